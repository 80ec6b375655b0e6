/*
 * Shared constants and mutable globals for the topic module. Holds the event, tag and page names
 * used by TopicComponent, the star flag, service URLs and org name that TopicComponent overwrites
 * during setup, and the cached user id.
 */
package com.nd.sdp.star.ministar.common;

import android.util.Log;

import com.nd.sdp.star.ministar.BuildConfig;
import com.nd.smartcan.accountclient.UCManager;

public class TopicConstants {

    //订阅消息标签注册
    public static final String EVENT_MSG_CHANNEL_REG = "event_msg_channel_tag_reg";
    //消息推送，取消标签注册
    public static final String EVENT_MSG_CHANNEL_UNREG = "event_msg_channel_tag_unreg";
    //标签，接收所有消息
    public static final String TAG_TOPIC_ALL = "tag_topic_all";
    //标签，接收单个消息
    public static final String TAG_TOPIC_ONE = "tag_topic_";
    //打开话题主页,主页面事件
    public static final String TOPIC_PAGE = "topic_main";
    public static final String COMMENT_PAGE = "comment";
    public static final String PERSON_PAGE = "person";
    //接收所有的消息
    public static final String EVENT_TOPIC_ALL = "event_topic_all";
    //接收某个人的消息，用于评论
    public static final String EVENT_TOPIC_ONE = "event_topic_one";
    //当前的用户UID
    public static long USER_ID = 0;

    public static final String PROPERTY_ORG = "org";

    //当前app是不是明星
    public static boolean IS_STAR = BuildConfig.IS_STAR;

    //类型topic的服务地址
    public static String SERVICE_TOPIC = "https://topic.service.example";
    //类型comment的服务地址
    public static String SERVICE_COMMENT = "https://comment.service.example";
    //类型gift的服务地址
    public static String SERVICE_GIFT = "https://gift.service.example";
    //orgName
    public static String ORG_NAME = "YOUR_ORG_NAME";

    /**
     * Refreshes USER_ID from the current account when one is available, and returns it.
     */
    public static long getUserId() {
        try {
            if (UCManager.getInstance() != null) {
                USER_ID = UCManager.getInstance().getCurrentUser().getUser().getUid();
            }
        } catch (Exception ex) {
            // A missing current user or user object throws inside the try and ends up here, so the
            // previously cached uid is returned, or 0 if none was ever read.
            ex.printStackTrace();
        }
        Log.i("user======", "" + USER_ID);
        return USER_ID;
    }
}
