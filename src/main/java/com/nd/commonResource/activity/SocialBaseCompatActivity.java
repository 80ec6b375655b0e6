/*
 * Does the same ActivityStack2 push on create and removal on destroy as BaseActivity, but on top
 * of CommonBaseCompatActivity, so subclasses of that base are registered too.
 */
package com.nd.commonResource.activity;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import utils.ActivityStack2;

public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    ActivityStack2.push(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack2.remove(this);
	}
}
