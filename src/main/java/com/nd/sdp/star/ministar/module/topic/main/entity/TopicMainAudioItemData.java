/*
 * Parses the JSON text of an audio post into clip picture, raw picture, voice URL, duration and
 * extra-object strings, which the getters then return. Parsing happens once, in the constructor.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainAudioItemData {
    private String mstrClipPic;
    private String mstrRawPic;
    private String mstrAudioUrl;
    private String mstrObj;
    private String mstrDuration;

    public TopicMainAudioItemData(String strDataJson){
        parseJson(strDataJson);
    }
    /**
     * optString gives an empty string for a missing key, so absent fields become "" rather than
     * null. If the text is not valid JSON, the exception is only printed and every field stays
     * null, so callers must handle both empty and null values.
     */
    private void parseJson(String strDataJson){
        JSONObject mJsonObject;

        try{
            mJsonObject = new JSONObject(strDataJson);
            mstrClipPic = mJsonObject.optString("clipPic");
            mstrRawPic = mJsonObject.optString("rawPic");
            mstrAudioUrl = mJsonObject.optString("voice");
            mstrDuration = mJsonObject.optString("duration");
            mstrObj = mJsonObject.optString("obj");

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public String getClipPicUrl(){
        return mstrClipPic;
    }
    public String getRawPic(){
        return mstrRawPic;
    }
    public String getAudioUrl(){
        return mstrAudioUrl;
    }
    public String getDuration(){
        return mstrDuration;
    }
    public String getExtObj(){
        return mstrObj;
    }

}
