/*
 * Builds the request URL templates once, in a static block, and binds the current service URLs and
 * org name as global arguments. Each template starts with the ${_comment}, ${_topic} or ${_gift}
 * key and carries ${_orgName}, the same keys that BaseParam.putGlobal binds here. setServiceUrl
 * repeats that binding so the bound values follow later changes in TopicConstants.
 */
package com.nd.sdp.star.ministar.common;

public class URLConstants {

    /**
     * Set only by the static block below and used as templates; placeholders such as ${startAt} or
     * ${topicId} are not bound in this class.
     */
    public static  String GET_COMMENT;
    public static  String GET_COMMENT_TIME;

    public static  String SEND_COMMENT;
    public static  String SEND_COMMENT_STAR;

    public static  String TOPIC_LIST;

    public static  String TOPIC_DATA;

    public static  String TOPIC_LIST_INIT;

    public static  String PRAISE_TOPIC;

    public static  String DELETE_TOPIC;

    public static  String COLLECT_DATA_URL;

    public static  String GET_GIFT;

    public static  String SEND_GIFT;

    static {
        // The static block runs once, on the class's first use. When that first use is the
        // setServiceUrl call at the end of TopicComponent.setEnv, these lines and setServiceUrl
        // bind the same environment values.
        BaseParam.putGlobal(BaseParam.SERVICE_TOPIC, TopicConstants.SERVICE_TOPIC);
        BaseParam.putGlobal(BaseParam.SERVICE_COMMENT, TopicConstants.SERVICE_COMMENT);
        BaseParam.putGlobal(BaseParam.SERVICE_GIFT, TopicConstants.SERVICE_GIFT);
        BaseParam.putGlobal(BaseParam.ORG_NAME, TopicConstants.ORG_NAME);

        // 获取评论列表
        GET_COMMENT = "${" + BaseParam.SERVICE_COMMENT + "}"
                + "/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/${startAt}/${itemCnt}/${userType}?userProperty.topicId=${userProperty.topicId}&operation=${operation}";

        // Same query as GET_COMMENT, with an extra createTime parameter.
        GET_COMMENT_TIME = "${" + BaseParam.SERVICE_COMMENT + "}"
                + "/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/${startAt}/${itemCnt}/${userType}?userProperty.topicId=${userProperty.topicId}&operation=${operation}&createTime=${createTime}";

        // 发送评论
        SEND_COMMENT = "${" + BaseParam.SERVICE_COMMENT + "}"
                + "/v0.8/${" + BaseParam.ORG_NAME + "}/data?responseCode=comment";
        // 明星发送评论
        SEND_COMMENT_STAR = "${" + BaseParam.SERVICE_COMMENT + "}"
                + "/v0.8/${" + BaseParam.ORG_NAME + "}/data/star?responseCode=comment";

        //获取话题
        TOPIC_LIST = "${" + BaseParam.SERVICE_TOPIC + "}/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/" +
                "0/3/topic" +
                "?userId=${"+BaseParam.USER_ID+"}&operation=${operation}&createTime=${createTime}";

        //获取一条话题
        TOPIC_DATA = "${" + BaseParam.SERVICE_TOPIC + "}/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/" +
                "0/3/topic" +
                "?userId=${" + BaseParam.USER_ID + "}&uid=${topicId}";

        //获取话题初始化
        TOPIC_LIST_INIT = "${" + BaseParam.SERVICE_TOPIC + "}/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/" +
                "0/3/topic" +
                "?userId=${"+BaseParam.USER_ID+"}&operation=${operation}";

        //赞topic
        PRAISE_TOPIC = "${" + BaseParam.SERVICE_TOPIC + "}/v0.8/${" + BaseParam.ORG_NAME + "}/event";
        //删除topic
        DELETE_TOPIC = "${" + BaseParam.SERVICE_TOPIC + "}/v0.8/${" + BaseParam.ORG_NAME + "}/event";

        //收藏topic
        COLLECT_DATA_URL = "${" + BaseParam.SERVICE_TOPIC + "}/v0.8/${" + BaseParam.ORG_NAME + "}/event";

        //获取礼物接口
        GET_GIFT = "${" + BaseParam.SERVICE_GIFT + "}/dynamic/${" + BaseParam.ORG_NAME + "}/data/query/0/0/Gift";

        //发送礼物
        SEND_GIFT = "${" + BaseParam.SERVICE_GIFT + "}/v0.8/${" + BaseParam.ORG_NAME + "}/event?responseCode=userReward";
    }

    public static void setServiceUrl() {

        // Rebinds all four keys from the current TopicConstants fields. Callers must assign those
        // fields first, and the templates themselves are not rebuilt.
        BaseParam.putGlobal(BaseParam.SERVICE_TOPIC, TopicConstants.SERVICE_TOPIC);
        BaseParam.putGlobal(BaseParam.SERVICE_COMMENT, TopicConstants.SERVICE_COMMENT);
        BaseParam.putGlobal(BaseParam.SERVICE_GIFT, TopicConstants.SERVICE_GIFT);
        BaseParam.putGlobal(BaseParam.ORG_NAME, TopicConstants.ORG_NAME);

    }

}
