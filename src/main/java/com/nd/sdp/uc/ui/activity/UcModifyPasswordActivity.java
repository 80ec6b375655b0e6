package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Changes the password with a code sent by SMS to the user's mobile number. Opened with
 * is_initialization_password=true right after a sign-in with the initial password: the sign-in
 * goes on only once the password is changed, and going back signs out to a fresh sign-in page.
 */
public class UcModifyPasswordActivity extends UcFindPasswordActivity {

    private boolean mIsInitPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsInitPassword = getIntent().getBooleanExtra("is_initialization_password", false);
        super.onCreate(savedInstanceState);
        if (mIsInitPassword) {
            mTip.setText(R.string.uc_component_mod_init_pw_hint);
            mTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getTitleText() {
        return mIsInitPassword ? R.string.uc_component_mod_init_pw : R.string.uc_component_mod_pw;
    }

    @Override
    protected void onReset() {
        UcScreens.toast(this, getString(R.string.uc_component_mod_pw_success));
        if (mIsInitPassword) {
            finishLoginPage();
            UcComponentUtils.skipLoginPage(this);
        }
        finish();
    }

    @Override
    protected int getFailText() {
        return R.string.uc_component_mod_pw_fail;
    }

    @Override
    public void onBackPressed() {
        if (mIsInitPassword) {
            // The sign-in page below would sign in again by itself, so a new one is opened with
            // automatic sign-in off, and the user signed in with the initial password is dropped.
            PreferencesConfig.getInstance(this).setAutoLogin(false);
            UCManager.getInstance().clearLogin(false);
            finishLoginPage();
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
        }
        super.onBackPressed();
    }

    private void finishLoginPage() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UcLoginActivity.ACTION_FINISH_ACTIVITY));
    }
}
