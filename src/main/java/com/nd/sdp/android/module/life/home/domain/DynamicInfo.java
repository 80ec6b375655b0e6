package com.nd.sdp.android.module.life.home.domain;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.module.life.R;

/**
 * Jackson model of the home page's dynamic part: {"dynamic": {"type": "Task"|"Topic", "tasks": [...],
 * "topic": {...}}}. A task of type "current" is open to do now; its link "sign" signs in for the day.
 */
public class DynamicInfo {
    @JsonProperty("dynamic")
    private Dynamic dynamic;

    public Dynamic getDynamic() {
        return dynamic;
    }

    public static class Dynamic {
        @JsonProperty("type")
        private String type;
        @JsonProperty("tasks")
        private Task[] tasks;
        @JsonProperty("topic")
        private Topic topic;

        public String getType() {
            return type;
        }

        public Task[] getTasks() {
            return tasks;
        }

        public Topic getTopic() {
            return topic;
        }
    }

    public static class Task {
        @JsonProperty("name")
        private String name;
        @JsonProperty("desc")
        private String desc;
        @JsonProperty("type")
        private String type;
        @JsonProperty("link")
        private String link;
        @JsonProperty("reward")
        private int reward;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        /** "+10 EXP" for a reward of 10; empty when the task gives none. */
        public CharSequence getRewardText(Context context) {
            return reward > 0 ? context.getString(R.string.starapp_life_task_reward, reward) : "";
        }
    }

    public static class Topic {
        @JsonProperty("pic1")
        private String pic1;
        @JsonProperty("text")
        private String text;

        public String getPic1() {
            return pic1;
        }

        public String getText() {
            return text;
        }
    }
}
