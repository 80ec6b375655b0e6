/*
 * Prefills the nickname field from the current user when one is loaded. On submit it trims the
 * text, refuses an empty value with a toast, then saves it with UcScreens.updateUser. Only after
 * the server accepts does saved() toast, optionally continue the sign-in, and close.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.util.Collections;

/**
 * Asks the signed-in user for a nickname and saves it on the UC server. With
 * is_send_event=true the sign-in then goes on (its login events are sent and the next page opens).
 */
public class UcCompleteInfoActivity extends Activity {

    private EditText mNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_screen_complete_info);
        UcScreens.bindTitle(this, 0);
        mNickname = (EditText) findViewById(R.id.uc_screen_nickname);
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Either the current user or its user may be null; the field then starts empty.
        if (currentUser != null && currentUser.getUser() != null) {
            mNickname.setText(currentUser.getUser().getNickName());
        }
        findViewById(R.id.uc_screen_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed, so a nickname of only spaces counts as empty and is refused.
        final String nickname = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            UcScreens.toast(this, getString(R.string.uc_component_empty_nickname));
            return;
        }
        // On failure updateUser only toasts and saved() never runs, so the screen stays open for
        // another try.
        UcScreens.updateUser(this, Collections.<String, Object>singletonMap("nick_name", nickname), new Runnable() {
            @Override
            public void run() {
                saved();
            }
        });
    }

    private void saved() {
        UcScreens.toast(this, getString(R.string.uc_component_complete_info_ok));
        // Defaults to false: opened without the extra, the screen only closes after saving.
        if (getIntent().getBooleanExtra("is_send_event", false)) {
            UcComponentUtils.skipLoginPage(this);
        }
        finish();
    }
}
