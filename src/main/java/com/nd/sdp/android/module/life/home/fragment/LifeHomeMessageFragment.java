/*
 * Shows a single message line with an optional link. afterCreate sets a click handler and restores
 * the last stored event, kept as JSON in shared preferences, through setMessage. setMessage keeps
 * the event as the view's tag and shows its "rewards_desc" body value; a click reads that tag back
 * and opens the body's "link" value through AppFactory page routing.
 */
package com.nd.sdp.android.module.life.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.life.R;
import com.nd.sdp.android.module.life.base.LifeImEventInfo;
import com.nd.sdp.star.starmodule.ui.StarFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.IOException;

/**
 * 首页 -- 消息
 *
 */
public class LifeHomeMessageFragment extends StarFragment {

    private TextView message_text_view;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_message;
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        message_text_view = (TextView) findById(R.id.message_text_view);
        message_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set by setMessage is the only state the click reads; with no event or no
                // link the click does nothing.
                LifeImEventInfo info = (LifeImEventInfo) message_text_view.getTag();
                if (info != null && info.getBody() != null) {
                    Object link = info.getBody().get("link");
                    if (link != null) {
                        AppFactory.instance().goPage(getContext(),  String.valueOf(link));
                    }
                }
            }
        });

        String json = new SharedPreferencesUtil(
                        getContext(), "event_pblcomponent_mascot_store_name").getString("event_pblcomponent_mascot_store_key");
        if (json != null && json.trim().length() > 0) {
            try {
                // A parse failure is only printed, leaving the layout's text and no tag.
                LifeImEventInfo info = JsonUtils.json2pojo(json, LifeImEventInfo.class);
                setMessage(info);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    public void setMessage(LifeImEventInfo info) {
        // The tag is replaced even for a null event, so a later click uses the latest event and a
        // null event clears both text and link.
        message_text_view.setTag(info);
        if (info != null && info.getBody() != null) {
            Object text = info.getBody().get("rewards_desc");
            if (text != null) {
                message_text_view.setText(String.valueOf(text));
            } else {
                message_text_view.setText("");
            }
        } else {
            message_text_view.setText("");
        }
    }

}
