/*
 * Shared keys, codes and type numbers for the topic main screen; TopicMainUtils uses the comment
 * request code and the video cache folder name.
 */
package com.nd.sdp.star.ministar.module.topic.main.util;

public final class TopicMainConstants
{
    /**
     * 原图地址key
     */
    public static final String KEY_ORIGINAL_PIC_URL = "KEY_ORIGINAL_PIC_URL";

    /**
     * 视频地址key
     */
    public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";

    /**
     * Request code passed to startActivityForResult when the comment screen opens.
     */
    public static final int START_COMMENT_ACTIVITY_CODE = 24;

    public static final String KEY_VIDEO_PROGRESS = "KEY_VIDEO_PROGRESS";
    public static final String MINI_STAR_VIDEO = "MINI_STAR_VIDEO";

    public static final class Topic_Type
    {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_TEXT = 1;
        /**
         * Each value is the one before plus one, so TYPE_AUDIO is 2 and TYPE_VIDEO is 3.
         */
        public static final int TYPE_AUDIO = TYPE_TEXT + 1;
        public static final int TYPE_VIDEO = TYPE_AUDIO + 1;
    }
}
