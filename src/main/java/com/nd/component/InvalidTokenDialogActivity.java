/*
 * Builds a small dialog layout in code, a message above one button, and routes both the button and
 * the back key to the same exit, so the user cannot leave without signing in again.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Shown (as a dialog) when the server no longer accepts the user's token: the only way on is to
 * sign in again, which closes the main container and opens the sign-in page.
 */
public class InvalidTokenDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside would otherwise close the dialog without signing in.
        setFinishOnTouchOutside(false);
        setTitle(R.string.maincomponent_token_invalid_title);
        // 16 dp in pixels; at density 2.0 this is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(this);
        message.setText(R.string.maincomponent_token_invalid);
        layout.addView(message);
        Button button = new Button(this);
        button.setText(R.string.maincomponent_login_again);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInAgain();
            }
        });
        layout.addView(button);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        signInAgain();
    }

    private void signInAgain() {
        // Local broadcast, so only receivers in this app's process see it; the container is told
        // to close, the sign-in page opens, and then this dialog finishes.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY"));
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
        finish();
    }
}
