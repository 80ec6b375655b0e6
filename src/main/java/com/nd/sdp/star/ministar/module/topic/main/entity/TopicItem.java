/*
 * Jackson-mapped topic record whose fields all arrive as strings. The getters turn the like flag
 * into a boolean and the type into an int. When the text is not a number they fall back to false
 * and 0, so callers never see a parse exception.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TopicItem {
    @JsonProperty("topicId")
    private String mstrTopicId;
    @JsonProperty("data")
    private String mstrData;
    @JsonProperty("type")
    private String mstrType;
    @JsonProperty("likeNum")
    private String mstrLikeNum;
    @JsonProperty("commentNum")
    private String mstrCommentNum;
    @JsonProperty("isLikeTopic")
    private String mstrIsUp;
    @JsonProperty("createTime")
    private String mstrCreateTime;

    public String getTopicId(){
        return mstrTopicId;
    }
    public String getCreateTime(){
        return mstrCreateTime;
    }
    /**
     * Only text that parses to the integer 1 counts as liked, for example "1" or "01". Null, empty
     * or non-numeric text throws NumberFormatException, which is caught here and gives false.
     */
    public boolean getIsUp(){
        int iIsUp;
        try{
            iIsUp = Integer.parseInt(mstrIsUp);
            if (iIsUp == 1){
                return true;
            }else {
                return false;
            }
        }catch (NumberFormatException e){
            return false;
        }
    }
    public void setIsUp(String strIsUpStatus){mstrIsUp = strIsUpStatus;}
    public void setUpNum(String strUpNum){mstrLikeNum = strUpNum;}
    public String getUpNum(){
        return mstrLikeNum;
    }
    public String getCommentNum(){
        return mstrCommentNum;
    }
    /**
     * If the type text is null or not numeric, the initial 0 is returned, so a result of 0 can
     * also mean missing or bad input.
     */
    public int getType(){
        int iType = 0;
        try{
            iType = Integer.parseInt(mstrType);
        }catch (NumberFormatException e){

        }
        return iType;
    }
    public String getData(){
        return mstrData;
    }

}
