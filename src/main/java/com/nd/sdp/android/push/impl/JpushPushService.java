/*
 * Maps the push interface onto the JPush SDK, passing the stored context to each SDK call. Tag and
 * alias requests give the SDK a callback that translates its result: status 0 goes to onSuccess
 * with the SDK's description and tag set, and any other status goes to onFail with that code.
 * Stop, resume and the stopped check hand straight through to the SDK.
 */
package com.nd.sdp.android.push.impl;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nd.sdp.android.push.inf.IPushInterface;
import com.nd.sdp.android.push.inf.SetTagAndAliaCallback;

import java.util.Set;

class JpushPushService implements IPushInterface{
	private Context context = null;
	public JpushPushService(Context context){
		this.context = context;
	}

	@Override
	public void init() {
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
	}

	@Override
	public void setTag(final Set<String> tags, final SetTagAndAliaCallback callback) {
		// Initialises the SDK again, with debug mode on, before setting tags, so tags can be set
		// even if init was not called first; setAlias and setAliasAndTag do not do this.
		JPushInterface.init(context);
		JPushInterface.setDebugMode(true);
		JPushInterface.setTags(context, tags, new TagAliasCallback(){
			@Override
			public void gotResult( int  status ,  String  desc ,  Set < String >  tags){
				if(status == 0){
					callback.onSuccess(desc,tags);
				}else{
					callback.onFail(status);
				}
			}
		});
	}

	@Override
	public void setAlias(String aliaName,final SetTagAndAliaCallback callback) {
		JPushInterface.setAlias(context,aliaName,new TagAliasCallback(){
			@Override
			public void gotResult( int  status ,  String  desc ,  Set < String >  tags){
				if(status == 0){
					callback.onSuccess(desc,tags);
				}else{
					callback.onFail(status);
				}
			}
		});
	}

	@Override
	public void setAliasAndTag(Set<String> tags, String aliasName,final SetTagAndAliaCallback callback) {
		JPushInterface.setAliasAndTags(context,aliasName,
				tags,new TagAliasCallback(){
					@Override
					public void gotResult( int  status ,  String  desc ,  Set < String >  tags){
						if(status == 0){
							callback.onSuccess(desc,tags);
						}else{
							callback.onFail(status);
						}
					}
		});
	}

	@Override
	public boolean isPushStoped() {
		return JPushInterface.isPushStopped(context);
	}

	@Override
	public void stopPush() {
		JPushInterface.stopPush(context);
	}

	@Override
	public void resumePush() {
		JPushInterface.resumePush(context);
	}
}
