/*
 * Shows the life home page's dynamic area, reloaded on every resume: the loaded type string picks
 * either a list of task rows or a topic card with an optional image and text. Both setters first
 * hide the divider and both sections, so only the matching section shows, and everything stays
 * hidden when its data is empty. Task rows are reused across loads: setTaskSize trims or inflates
 * children until the container holds one row per task, and each row carries its Task as a view tag
 * that its click listener reads. Clicking a "current" task whose link is "sign" runs doSign, which
 * on success fires an event, reloads through loadData and shows a toast.
 */
package com.nd.sdp.android.module.life.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.command.CardCmd;
import com.nd.sdp.android.module.life.home.domain.DynamicInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活-首页-动态
 */
public class LifeHomeDynamicFragment extends StarFragment {

    private ImageView starapp_life_fragment_dynamic_top_line;
    private ViewGroup starapp_life_fragment_dynamic_task;
    private ViewGroup starapp_life_fragment_dynamic_topic;
    private ImageView starapp_life_fragment_dynamic_topic_image;
    private TextView starapp_life_fragment_dynamic_topic_text;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_dynamic;
    }

    @Override
    protected void afterCreate(View v, Bundle savedInstanceState) {
        starapp_life_fragment_dynamic_top_line = (ImageView) findById(R.id.starapp_life_fragment_dynamic_top_line);
        starapp_life_fragment_dynamic_task = (ViewGroup) findById(R.id.starapp_life_fragment_dynamic_task);
        starapp_life_fragment_dynamic_topic = (ViewGroup) findById(R.id.starapp_life_fragment_dynamic_topic);
        starapp_life_fragment_dynamic_topic_image = (ImageView) findById(R.id.starapp_life_fragment_dynamic_topic_image);
        starapp_life_fragment_dynamic_topic_text = (TextView) findById(R.id.starapp_life_fragment_dynamic_topic_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in afterCreate refreshes the content each time the fragment
        // comes back to the foreground.
        loadData();
    }

    public void loadData() {
        CardCmd.loadDynamicData(new StarCallBack<DynamicInfo>() {
            @Override
            public void onSuccess(DynamicInfo dynamicInfo) {
                if (dynamicInfo != null && dynamicInfo.getDynamic() != null && dynamicInfo.getDynamic().getType() != null) {
                    // A type other than "Task" or "Topic" leaves the views exactly as the previous
                    // load left them.
                    switch (dynamicInfo.getDynamic().getType()) {
                        case "Task":
                            setTaskData(dynamicInfo.getDynamic().getTasks());
                            break;
                        case "Topic":
                            setTopicData(dynamicInfo.getDynamic().getTopic());
                            break;
                    }
                }
            }
        });
    }

    private void setTaskData(DynamicInfo.Task[] tasks) {
        starapp_life_fragment_dynamic_top_line.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_task.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.GONE);

        if (tasks == null || tasks.length == 0) {
            return;
        }

        starapp_life_fragment_dynamic_top_line.setVisibility(View.VISIBLE);
        starapp_life_fragment_dynamic_task.setVisibility(View.VISIBLE);

        // This must run before the loop, which reads getChildAt(i) for every task index and would
        // get null for any row that does not exist yet.
        setTaskSize(tasks.length);

        for (int i = 0; i < tasks.length; i++) {
            View view = starapp_life_fragment_dynamic_task.getChildAt(i);
            DynamicInfo.Task task = tasks[i];

            // The tag is set even for a null task, so the click listener then finds null and does
            // nothing instead of acting on a task from an earlier load.
            view.setTag(task);

            if (task != null) {
                if (task.getName() != null) {
                    TextView tv_title = (TextView) view.findViewById(R.id.starapp_life_task_item_title);
                    tv_title.setText(task.getName());
                }
                else {
                    TextView tv_title = (TextView) view.findViewById(R.id.starapp_life_task_item_title);
                    tv_title.setText("");
                }

                if (task.getDesc() != null) {
                    TextView tv_desc = (TextView) view.findViewById(R.id.starapp_life_task_item_desc);
                    tv_desc.setText(task.getDesc());
                }
                else {
                    TextView tv_desc = (TextView) view.findViewById(R.id.starapp_life_task_item_desc);
                    tv_desc.setText("");
                }

                TextView tv_reward = (TextView) view.findViewById(R.id.starapp_life_task_item_reward);
                // The reward text is built by the Task from the context, not read as a raw field.
                tv_reward.setText(task.getRewardText(getContext()));
            }
        }
    }

    private void setTaskSize(int size) {
        // When the count already matches, the existing rows keep their colors and listeners and
        // are only refilled by the caller.
        if (size == starapp_life_fragment_dynamic_task.getChildCount()) {
            return;
        }

        // Rows are removed from the end, so the rows that remain keep their index-based colors;
        // with 5 rows and size 3, indices 4 and then 3 are removed.
        while (starapp_life_fragment_dynamic_task.getChildCount() > size) {
            starapp_life_fragment_dynamic_task.removeViewAt(starapp_life_fragment_dynamic_task.getChildCount() - 1);
        }

        for (int i = starapp_life_fragment_dynamic_task.getChildCount(); i < size; i++) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // Inflating with the container as root attaches the new row as its last child, which
            // is why getChildAt(i) below returns that row.
            layoutInflater.inflate(R.layout.starapp_life_fragment_dynamic_task_item, starapp_life_fragment_dynamic_task);

            View view = starapp_life_fragment_dynamic_task.getChildAt(i);

            View iv = view.findViewById(R.id.starapp_life_task_item_image);
            // The image background cycles through four colors by row index; the fifth row (i = 4)
            // gets the same color as the first.
            switch (i % 4) {
                case 0:
                    iv.setBackgroundColor(getColor(R.color.starapp_life_color_14));
                    break;
                case 1:
                    iv.setBackgroundColor(getColor(R.color.starapp_life_color_17));
                    break;
                case 2:
                    iv.setBackgroundColor(getColor(R.color.starapp_life_color_18));
                    break;
                case 3:
                    iv.setBackgroundColor(getColor(R.color.starapp_life_color_20));
                    break;
            }

            // The listener reads the tag at click time, so a reused row acts on whatever task the
            // latest setTaskData stored on it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicInfo.Task task = (DynamicInfo.Task) v.getTag();

                    if (task != null && task.getType() != null && task.getLink() != null) {
                        // A "current" task is handled in place only when its link is "sign"; other
                        // "current" links do nothing, and any other type opens its link as a page
                        // through AppFactory.
                        if ("current".equals(task.getType())) {
                            if ("sign".equals(task.getLink())) {
                                doSign(task);
                            }
                        }
                        else {
                            AppFactory.instance().goPage(getContext(), task.getLink());
                        }
                    }
                }
            });
        }
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    private void doSign(DynamicInfo.Task task) {
        CardCmd.sign(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap hashMap) {
                // The event carries an empty map, and loadData then fetches fresh data so the task
                // list reflects the sign-in.
                AppFactory.instance().triggerEvent(getContext(), "pbl_personal_info_change", new MapScriptable<>());
                loadData();
                // The toast text comes from result.reward_desc when the response has it, for
                // example {"result": {"reward_desc": "+5"}} shows "+5"; in every other case the
                // fixed success string is shown.
                if (hashMap != null) {
                    Object obj = hashMap.get("result");
                    if (obj != null && obj instanceof Map) {
                        Object value = ((Map) obj).get("reward_desc");
                        if (value != null) {
                            ToastUtil.show(String.valueOf(value));
                            return;
                        }
                    }
                }
                ToastUtil.show(R.string.starapp_life_sign_success);
            }
        });
    }

    private void setTopicData(DynamicInfo.Topic topic) {
        starapp_life_fragment_dynamic_top_line.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_task.setVisibility(View.GONE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.GONE);

        // The card is skipped only when both the picture and the text are null or empty;
        // whitespace-only values pass here and are then hidden one by one by the trimmed checks
        // below, e.g. pic1 " " with null text shows the divider and a card with both children
        // gone.
        if (topic == null || (TextUtils.isEmpty(topic.getPic1()) && TextUtils.isEmpty(topic.getText()))) {
            return;
        }

        starapp_life_fragment_dynamic_top_line.setVisibility(View.VISIBLE);
        starapp_life_fragment_dynamic_topic.setVisibility(View.VISIBLE);

        // The image is loaded asynchronously into the view; its visibility is set either way,
        // because the view may still be visible from an earlier load.
        if (topic.getPic1() != null && topic.getPic1().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(topic.getPic1(), starapp_life_fragment_dynamic_topic_image, ImageLoaderUtils.getOptions(48));
        }
        else {
            starapp_life_fragment_dynamic_topic_image.setVisibility(View.GONE);
        }

        if (topic.getText() != null && topic.getText().trim().length() > 0) {
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.VISIBLE);
            starapp_life_fragment_dynamic_topic_text.setText(topic.getText());
        }
        else {
            starapp_life_fragment_dynamic_topic_text.setVisibility(View.GONE);
        }
    }

}
