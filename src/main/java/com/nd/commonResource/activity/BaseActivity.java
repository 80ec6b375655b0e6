/*
 * Pushes each activity of this type onto ActivityStack2 in onCreate and removes it in onDestroy,
 * so every subclass is registered there.
 */
package com.nd.commonResource.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import utils.ActivityStack2;

public class BaseActivity extends FragmentActivity {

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
