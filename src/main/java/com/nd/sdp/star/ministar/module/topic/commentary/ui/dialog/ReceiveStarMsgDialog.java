/*
 * Displays the dialog_receive_star_msg layout in a dialog using the SendFlowerDialog style, with
 * no behaviour of its own beyond showing it.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.sdp.star.ministar.R;

public class ReceiveStarMsgDialog extends Dialog {
    
    public ReceiveStarMsgDialog(Context context) {
        super(context, R.style.SendFlowerDialog);
        LayoutInflater myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root element's layout_* attributes are ignored by the
        // inflater.
        View view = myInflater.inflate(R.layout.dialog_receive_star_msg, null);
        setContentView(view);
    }
}
