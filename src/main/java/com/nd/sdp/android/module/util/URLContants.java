/*
 * Holds the live module's endpoint URLs. The chat endpoints are LIVE_CHAT_BASE_URL plus a v0.8
 * path, and the stream URL query asks for non-publisher URLs.
 */
package com.nd.sdp.android.module.util;

/**
 * 直播模块的相关URL常量
 */
public class URLContants {

    /**
     * 直播聊天工程的基础URL
     */
    public static final String LIVE_CHAT_BASE_URL = "http://chat.example";

    /**
     * 获取串流的URL信息
     */
    public static final String GET_LIVE_URL_V01 = "http://stream.example/v1/streams/stream1/urls?is_publisher=false";

    /**
     * 开始直播，通知聊天系统
     */
    public static final String NOTIFY_LIVE_SHOW_IS_START                  = LIVE_CHAT_BASE_URL + "/v0.8/APP_ID_PLACEHOLDER/start/chatRoomComponent/live";

    /**
     * Uses the same path as GET_ALL_LIVE_PREVIEW_INFO_V01, with an objProperties query that lists
     * only title and message.
     */
    public static final String GET_LIVE_PREVIEW_INFO_V01                  = LIVE_CHAT_BASE_URL + "/v0.8/APP_ID_PLACEHOLDER/data/onLive/dataproperties?objProperties=title,message";

    /**
     * 获取多个正在直播的直播间信息
     */
    public static final String GET_ALL_LIVE_PREVIEW_INFO_V01              = LIVE_CHAT_BASE_URL + "/v0.8/APP_ID_PLACEHOLDER/data/onLive/dataproperties";

    /**
     * Push tag endpoint under chatRoomComponent on the same chat base.
     */
    public static final String GET_LIVE_JPUSH_INFO_V01                    = LIVE_CHAT_BASE_URL + "/v0.8/APP_ID_PLACEHOLDER/tag/chatRoomComponent/push";

}
