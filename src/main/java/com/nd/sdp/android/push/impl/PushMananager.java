/*
 * Picks the push backend from the application's manifest meta-data. A lazily created singleton
 * holds the context. Each getPushService call reads the MESSAGE_CHANNEL value and returns a new
 * service built on that context.
 */
package com.nd.sdp.android.push.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.android.push.inf.IPushInterface;

public class PushMananager {
	/** 元数据中指定推送渠道的键名，用来渠道判断 */
	public static final String PUSH_CHANNEL        = "MESSAGE_CHANNEL";
	private static PushMananager instance = null;
	private Context context = null;
	private PushMananager(Context context){
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static PushMananager getInstance(Context context){
		if(instance == null){
			instance = new PushMananager(context);
		}
		return instance;
	}
	
	public IPushInterface getPushService(){
		IPushInterface iPush = null;
		try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data at all, metaData is null and this throws
            // NullPointerException, which the generic catch below turns into the JPush fallback.
            String pushtype = appInfo.metaData.getString(PUSH_CHANNEL);
            // Only the exact value IMSDK selects the IMSDK service; a missing, empty, JPUSH or
            // unknown value, or a failed lookup, gives JPush.
            if(pushtype == null || "".equals(pushtype)){
            	iPush = new JpushPushService(context);
            }else if(pushtype.equals("IMSDK")){
            	iPush = new ImsdkPushService(context);
            }else if(pushtype.equals("JPUSH")){
            	iPush = new JpushPushService(context);
            }else{
            	iPush = new JpushPushService(context);
            }
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        	iPush = new JpushPushService(context);
        } catch (Exception e) {
        	e.printStackTrace();
        	iPush = new JpushPushService(context);
        }
		return iPush;
	}
}
