/*
 * Parses the JSON text of an image post into clip picture, raw picture, text and extra-object
 * strings, read back through the getters.
 */
package com.nd.sdp.star.ministar.module.topic.main.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMainImageItemData {
    private String mstrClipPic;
    private String mstrRawPic;
    private String mstrTextContent;
    private String mstrObj;

    public TopicMainImageItemData(String strDataJson){
        parseJson(strDataJson);
    }

    /**
     * Keys missing from the JSON give empty strings through optString. Malformed JSON is only
     * printed and leaves all four fields null, so callers must handle both cases.
     */
    private void parseJson(String strDataJson){
        JSONObject mJsonObject;

        try{
            mJsonObject = new JSONObject(strDataJson);
            mstrClipPic = mJsonObject.optString("clipPic");
            mstrRawPic = mJsonObject.optString("rawPic");
            mstrTextContent = mJsonObject.optString("text");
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
    public String getTextContent(){
        return mstrTextContent;
    }
    public String getExtObj(){
        return mstrObj;
    }
}
