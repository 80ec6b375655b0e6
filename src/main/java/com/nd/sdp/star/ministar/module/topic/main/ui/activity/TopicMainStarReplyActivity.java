package com.nd.sdp.star.ministar.module.topic.main.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.star.ministar.R;

/**
 * The star-reply notice as a screen of its own; its close button finishes it.
 */
public class TopicMainStarReplyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_main_star_reply_u_dlg);
        findViewById(R.id.topic_main_close_dlg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
