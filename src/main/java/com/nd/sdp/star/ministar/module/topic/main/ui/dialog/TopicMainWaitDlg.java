/*
 * Loading dialog showing a fixed tip and a spinning image, which the user cannot close by touching
 * outside it. Each show marks the image visible, and that restarts its animation.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.main.ui.commonView.TopicMainWaitingImageView;

public class TopicMainWaitDlg extends Dialog {
	private String mstrTip;
	private TextView mtvTip;
	private TopicMainWaitingImageView mWaitingImageView;

	public TopicMainWaitDlg(Context context, String strTip, int Resid) {
		super(context, Resid);
		this.mstrTip = strTip;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.topic_main_wait_dlg);
		
		mWaitingImageView = (TopicMainWaitingImageView)findViewById(R.id.topic_main_wait_img_view);
		
		mtvTip = (TextView)findViewById(R.id.topic_main_wait_tv_tip);
		mtvTip.setText(mstrTip);
		// Touches outside the dialog do not close it; Dialog's back-key cancel is left as
		// configured elsewhere.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void show() {
		// super.show runs onCreate the first time, so the image view exists before the next line.
		// Setting it visible restarts the spin on every show.
		super.show();
		mWaitingImageView.setVisibility(View.VISIBLE);
	}
}
