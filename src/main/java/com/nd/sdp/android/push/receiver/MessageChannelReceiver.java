/*
 * Handles JPush broadcasts and forwards their structured payload to app-factory events. onReceive
 * parses the extra string's body field as a second JSON document and routes on its event_addr: the
 * tag-registration address becomes a set-tag event carrying the tags, and any other address is
 * triggered as an event of that name carrying the body text.
 */
package com.nd.sdp.android.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nd.sdp.android.push.util.MessageChannelConstants;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageChannelReceiver extends BroadcastReceiver {
	
	public static final String TAG = "MessageChannelReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
     	try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG,"应答消息返回的action为："+intent.getAction());
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
	   	    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
	   	    Log.d(TAG,"接收到极光服务器推送的结构化数据内容为"+extras);
	   	    // A substring check on the raw text skips parsing unless event_addr, body and
	   	    // display_type all appear somewhere in it; it does not check where they appear.
	   	    if (!(extras==null || "".equals(extras) || extras.indexOf("event_addr")==-1|| extras.indexOf("body")==-1 || extras.indexOf("display_type")== -1)) {
	             JSONObject JSONExtras = new JSONObject(extras);
	             String extrasBody = JSONExtras.optString("body");
	             // The body field holds JSON text, so it is parsed a second time; if body is
	             // absent, optString yields an empty string and this constructor throws, ending in
	             // the catch below.
	             JSONObject JSONBody = new JSONObject(extrasBody);
	   	         extras = JSONBody.toString();
			     // Read from the inner body, not the outer extras; gives an empty string if
			     // absent.
			     String eventAddress = JSONBody.optString("event_addr");
			     //校验event_addr是否为打标签请求
			     if(eventAddress != null && "event_msg_channel_me".equals(eventAddress)){
			    	 JSONObject tagsObj = JSONBody.getJSONObject("body");
			    	 JSONArray tags = tagsObj.getJSONArray(MessageChannelConstants.MESSAGE_CHANNEL_KEY_TAGS);
			    	 // Collected into a set, so duplicate tags in the array collapse to one entry.
			    	 Set<String> tagSet = new HashSet<String>();
			    	 for(int i = 0;i < tags.length();i ++){
			    		 tagSet.add(tags.getString(i));
			    	 }
			    	 MapScriptable<String,Object> param = new MapScriptable<String,Object>();
			    	 param.put(MessageChannelConstants.MESSAGE_CHANNEL_KEY_TAGS,tagSet);
			    	 AppFactory.instance().triggerEvent(context,MessageChannelConstants.EVENT_PUSH_SET_TAG,param);//调用app-factory 标签注册
			     }else{
			    	 MapScriptable<String, Object> data = new MapScriptable<String, Object>();
			         data.put(MessageChannelConstants.MESSAGE_CHANNEL_INTENT_DATA,extras);
			         AppFactory.instance().triggerEvent(context, eventAddress, data);//调用app-factory 数据接收
			     }
			}
     	} catch (Exception e) {
			// Any failure, including a missing extras bundle or malformed JSON, is only logged and
			// the broadcast is otherwise dropped.
			e.printStackTrace();
			Log.d(TAG,"解析服务端数据出错");
		}
		
	}

  // 打印所有的 intent extra 数据
  private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Each key is read with the getter for its known type: notification id as int, connection
		// change as boolean, the extra as JSON listed field by field, and the rest as strings.
		for (String key : bundle.keySet()) {
			Log.d(TAG,"Bundle-key = "+key);
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
