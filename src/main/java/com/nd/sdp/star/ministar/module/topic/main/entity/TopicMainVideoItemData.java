/*
 * Parses the JSON text of a video post into video URL, text and extra-object strings.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainVideoItemData {
    private String mstrVideoUrl;
    private String mstrTextContent;
    private String mstrObj;

    public TopicMainVideoItemData(String strDataJson){
        parseJson(strDataJson);
    }
    /**
     * Absent keys become empty strings. Invalid JSON only prints the stack trace and leaves every
     * field null.
     */
    private void parseJson(String strDataJson){
        JSONObject mJsonObject;

        try{
            mJsonObject = new JSONObject(strDataJson);
            mstrVideoUrl = mJsonObject.optString("video");
            mstrTextContent = mJsonObject.optString("text");
            mstrObj = mJsonObject.optString("obj");

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public String getVideoUrl(){
        return mstrVideoUrl;
    }
    public String getTextContent(){
        return mstrTextContent;
    }
    public String getExtObj(){
        return mstrObj;
    }
}
