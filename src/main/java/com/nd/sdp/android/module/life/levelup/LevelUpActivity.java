/*
 * Shows a level-up screen whose body text arrives as HTML in the KEY_CONTENT_TEXT intent extra.
 * The body is hidden when the text is missing or blank, and the button closes the screen.
 */
package com.nd.sdp.android.module.life.levelup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;

public class LevelUpActivity extends Activity{

    public static final String KEY_CONTENT_TEXT = "KEY_CONTENT_TEXT";

    private TextView starapp_life_level_up_content;
    private TextView starapp_life_level_up_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starapp_life_level_up_activity);

        // Both views are looked up before loadData and initClick run, because those methods use
        // them.
        starapp_life_level_up_content = (TextView)this.findViewById(R.id.starapp_life_level_up_content);
        starapp_life_level_up_btn = (TextView)this.findViewById(R.id.starapp_life_level_up_btn);

        loadData();
        initClick();
    }

    private void loadData() {
        String content = this.getIntent().getStringExtra(KEY_CONTENT_TEXT);
        // A missing, empty or whitespace-only extra hides the content view, so no empty text area
        // is left showing.
        if (content == null || content.trim().length() <= 0) {
            starapp_life_level_up_content.setVisibility(View.GONE);
        } else {
            starapp_life_level_up_content.setText(Html.fromHtml(content));
            starapp_life_level_up_content.setVisibility(View.VISIBLE);
        }
    }

    private void initClick() {
        starapp_life_level_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelUpActivity.this.finish();
            }
        });
    }
}
