package com.nd.sdp.star.ministar;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.store.view.base.SmartCanDelayedInitApp;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app's launcher: starts the framework (StarApp.appInit), opens the sign-in page and finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SmartCanDelayedInitApp) getApplication()).init();
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
        finish();
    }
}
