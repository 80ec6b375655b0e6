/*
 * Inflates a single tag row and sets its label from the tag string: STARTAG in any letter case
 * selects gift_star_tag, and anything else selects star_tag.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;

public class TagItemView extends RelativeLayout {
    private Context mContext;

    public TagItemView(Context context, final String tag) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.commentary_listview_item_star_tag, this, true);
        TextView tagText = (TextView) findViewById(R.id.tag_text);
        // A null tag throws NullPointerException here; mixed case such as StarTag also matches.
        if(tag.equalsIgnoreCase("STARTAG")) {
            tagText.setText(R.string.gift_star_tag);
        } else {
            tagText.setText(R.string.star_tag);
        }
    }
}
