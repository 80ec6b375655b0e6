/*
 * Views are built entirely in code by setData, which may be called again with new data: the old
 * heading and rows are dropped first, so the group never holds rows from two calls.
 */
package com.nd.component.Setting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;

/**
 * One group of the settings screen: its name, then one row per item that opens the item's page.
 */
public class SettingGroup extends LinearLayout {

    public SettingGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(String groupName, List<ConfigSettingItem> items) {
        removeAllViews();
        // 12 dp in pixels, shared by the heading and the rows; the heading's bottom padding is a
        // third of it, so 36 px becomes 12.
        int padding = Tools.dipToPx(getContext(), 12);
        TextView title = new TextView(getContext());
        title.setText(groupName);
        title.setTextColor(Color.GRAY);
        title.setPadding(padding, padding, padding, padding / 3);
        addView(title);
        // The loop variable is final so that each click listener keeps its own row's item.
        for (final ConfigSettingItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.getName());
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.instance().goPage(getContext(), item.getPage());
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A one-pixel gap below each row separates the white rows.
            params.bottomMargin = 1;
            addView(row, params);
        }
    }
}
