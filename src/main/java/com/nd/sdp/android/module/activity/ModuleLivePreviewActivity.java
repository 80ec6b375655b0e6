/*
 * Shows the live preview screen: it sets the layout and the toolbar title, then hosts one
 * ModuleLivePreviewFragment in the container frame. The pause, resume and destroy overrides only
 * call super.
 */
package com.nd.sdp.android.module.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.nd.sdp.android.module.R;
import com.nd.sdp.android.module.base.BaseActivity;
import com.nd.sdp.android.module.fragment.ModuleLivePreviewFragment;

public class ModuleLivePreviewActivity extends BaseActivity {
	
	private static final String TAG = ModuleLivePreviewActivity.class.getSimpleName();
	private TextView mTitleBarText = null;
	private ModuleLivePreviewFragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_live_activity_live_preview);
		mTitleBarText = (TextView) findViewById(R.id.toolbar_title);
		mTitleBarText.setText(R.string.module_live_show_xuanxuan_live);
		initView();		 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		FragmentManager fm = this.getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager has already restored earlier
		// fragments in super.onCreate, so reusing one avoids stacking a duplicate over it.
		Fragment existing = fm.findFragmentById(R.id.module_live_container_framelayout);
		if (existing instanceof ModuleLivePreviewFragment) {
			fragment = (ModuleLivePreviewFragment) existing;
			return;
		}
		fragment = new ModuleLivePreviewFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.module_live_container_framelayout, fragment);
        // commit is asynchronous, so the fragment is not yet attached when initView returns.
        transaction.commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
