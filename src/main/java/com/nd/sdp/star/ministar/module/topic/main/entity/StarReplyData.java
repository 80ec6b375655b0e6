/*
 * Plain holder for a topic id, an experience value and a tip, all set once by the constructor and
 * read through public fields.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

public class StarReplyData {
    public String mstrTip;
    public String mstrTopicId;
    public int miExp;

    public StarReplyData(String strTopicId, int iExp, String strTip) {
        mstrTip = strTip;
        mstrTopicId = strTopicId;
        miExp = iExp;
    }
}
