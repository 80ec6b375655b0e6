package com.nd.sdp.android.push.impl;

import android.content.Context;

import cn.jpush.android.api.d;
import cn.jpush.android.api.f;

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
		d.a(context);
		d.a(true);
	}

	@Override
	public void setTag(final Set<String> tags, final SetTagAndAliaCallback callback) {
		d.a(context);
		d.a(true);
		d.a( context, tags, new f(){
			@Override
			public void a( int  status ,  String  desc ,  Set < String >  tags){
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
		d.a(context,aliaName,new f(){
			@Override
			public void a( int  status ,  String  desc ,  Set < String >  tags){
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
		d.a(context,aliasName,
				tags,new f(){
					@Override
					public void a( int  status ,  String  desc ,  Set < String >  tags){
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
		return d.d(context);
	}

	@Override
	public void stopPush() {
		d.c(context);
	}

	@Override
	public void resumePush() {
		d.b(context);
	}
}
