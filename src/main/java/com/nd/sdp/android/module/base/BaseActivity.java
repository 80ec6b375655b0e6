package com.nd.sdp.android.module.base;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the live show's activities: view lookup, the orientation check and the soft keyboard.
 */
public class BaseActivity extends FragmentActivity {

    protected View findView(int id) {
        return findViewById(id);
    }

    /** True while the screen is in landscape. */
    public boolean isScreenOnLanscope() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /** A tap on the content outside the inputs closes the soft keyboard. */
    public void bindHideSoftInputOnRootClick() {
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }
}
