/*
 * Implements the push interface with no push backend behind it: every setter and the stop and
 * resume calls return at once, and no callback is ever invoked.
 */
package com.nd.sdp.android.push.impl;

import android.content.Context;

import com.nd.sdp.android.push.inf.IPushInterface;
import com.nd.sdp.android.push.inf.SetTagAndAliaCallback;

import java.util.Set;

class ImsdkPushService implements IPushInterface{
	private Context context = null;
	public ImsdkPushService(Context context){
		this.context = context;
	}

	@Override
	public void init() {

	}

	@Override
	public void setTag(Set<String> tags, SetTagAndAliaCallback callback) {

	}

	@Override
	public void setAlias(String aliaName, SetTagAndAliaCallback callback) {

	}

	@Override
	public void setAliasAndTag(Set<String> tags, String aliasName,
			SetTagAndAliaCallback callback) {

	}

	/**
	 * Always reports push as running, since stopPush never changes any state here.
	 */
	@Override
	public boolean isPushStoped() {
		return false;
	}

	@Override
	public void stopPush() {

	}

	@Override
	public void resumePush() {

	}

}
