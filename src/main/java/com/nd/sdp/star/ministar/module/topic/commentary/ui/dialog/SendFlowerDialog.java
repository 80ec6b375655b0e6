/*
 * Displays a confirmation dialog after a flower is sent: the text "爱心 + " followed by the given
 * exp string, and an image whose colour depends on a type code.
 */
package com.nd.sdp.star.ministar.module.topic.commentary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;

public class SendFlowerDialog extends Dialog {
    /**
     * Type codes accepted by the constructor; any other value leaves the image with no background
     * set.
     */
    static int BLUE = 0x201;
    static int PINK = 0x202;
    static int GOLD = 0x203;
    private ImageView imageView;
    private Context context;
    
    public SendFlowerDialog(int type , String exp,Context context) {
        super(context, R.style.SendFlowerDialog);
        this.context = context;
        LayoutInflater myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = myInflater.inflate(R.layout.dialog_send_flower, null);
        setContentView(view);
        TextView textexp = (TextView) findViewById(R.id.exp);
        textexp.setText("爱心 + "+exp);
        checkState(type);
    }

    /**
     * The three checks are independent; for example, type 0x202 matches only PINK and sets the red
     * drawable.
     */
    private void checkState(int type) {
        imageView = (ImageView) findViewById(R.id.send_flower_img);
        if(type == BLUE){
            imageView.setBackgroundResource(R.drawable.send_flower_ok_blue);
        }
        if(type == PINK){
            imageView.setBackgroundResource(R.drawable.send_flower_ok_red);
        }
        if(type == GOLD){
            imageView.setBackgroundResource(R.drawable.send_flower_ok_yellow);
        }
    }
}
