/*
 * Base URLs for the topic, comment and gift services plus an org name, with one group per
 * environment. TopicComponent.setEnv copies one group into TopicConstants according to the
 * reported environment type.
 */
package com.nd.sdp.star.ministar.common;

/**
 * 打包环境标识
 *
 */
public class ENV {
    /**
     * 测试及开发环境
     */
    public static final String TEST_TOPIC = "http://topic.debug.service.example";
    public static final String TEST_COMMENT = "http://comment.debug.service.example";
    public static final String TEST_GIFT = "http://gift.debug.service.example";
    public static final String TEST_ORG = "";

    /**
     * setEnv chooses this group for the DEV environment type, and the TEST_* group for TEST.
     */
    public static final String DEV_TOPIC = "http://topic.dev.service.example";
    public static final String DEV_COMMENT = "http://comment.dev.service.example";
    public static final String DEV_GIFT = "http://gift.dev.service.example";
    public static final String DEV_ORG = "";

    /**
     * 预发布环境
     */
    public static final String PRE_FORMAL_TOPIC = "http://topic.beta.service.example";
    public static final String PRE_FORMAL_COMMENT = "http://comment.beta.service.example";
    public static final String PRE_FORMAL_GIFT = "http://gift.beta.service.example";
    public static final String PRE_FORMAL_ORG = "YOUR_PRE_ORG_NAME";

    /**
     * 正式环境
     */
    public static final String FORMAL_TOPIC = "https://topic.service.example";
    public static final String FORMAL_COMMENT = "https://comment.service.example";
    public static final String FORMAL_GIFT = "https://gift.service.example";
    public static final String FORMAL_ORG = "YOUR_ORG_NAME";

    /**
     * Chosen for FORMAL_B: it has its own service hosts but the same org name text as FORMAL.
     * FORMAL_* also serves as the fallback for any unlisted environment type.
     */
    public static final String FORMAL_B_TOPIC = "https://topicb.service.example";
    public static final String FORMAL_B_COMMENT = "https://commentb.service.example";
    public static final String FORMAL_B_GIFT = "https://giftb.service.example";
    public static final String FORMAL_B_ORG = "YOUR_ORG_NAME";


}
