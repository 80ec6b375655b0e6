/*
 * Pop-up that shows a star-reply notice with its tip text and the experience gained. It has two
 * buttons. The "go to see" button opens the comment screen for the reply's topic, but only when
 * the dialog was created with an Activity context. Either button dismisses the dialog.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;
import com.nd.sdp.star.ministar.module.topic.main.entity.StarReplyData;
import com.nd.sdp.star.ministar.module.topic.main.util.TopicMainUtils;

/**
 * 明星回复提示弹出框
 */
public class TopicMainStarReplayDlg extends Dialog {
	private TextView mtvTip;
	private TextView mtvExp;
	private Button   mbtnClose;
	private Button	 mbtnGotoSee;
	
	private Context mContext;
	private StarReplyData mData;
	
	public TopicMainStarReplayDlg(Context context, StarReplyData data) {
		// The dialog style is fixed here, unlike the other dialogs, which take a style from the
		// caller.
		super(context, R.style.Style_Topic_Main_Background_Trans_Dlg);
		this.mContext = context;
		mData = data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.topic_main_star_reply_u_dlg);
		
		mbtnClose = (Button)findViewById(R.id.topic_main_close_dlg);
		mbtnGotoSee = (Button)findViewById(R.id.topic_main_btn_goto_see);
		mtvTip = (TextView)findViewById(R.id.topic_main_tv_tip);
		mtvExp = (TextView)findViewById(R.id.topic_main_tv_exp);
		
		mbtnClose.setOnClickListener(mClickListener);
		mbtnGotoSee.setOnClickListener(mClickListener);
		
		initView();
	}
	
	/**数据初始化**/
	private void initView(){
		mtvTip.setText(mData.mstrTip);
		int miExp = mData.miExp;
		// Shows the gain as a label, e.g. miExp 5 shows "EXP + 5".
		mtvExp.setText("EXP + " + "" + miExp);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();

			// Only the "go to see" button navigates; the close button, like any other click, falls
			// through to dismiss.
			if (viewId == R.id.topic_main_btn_goto_see) {
				if(mData != null){
					// 跳转到评论页面
					if(mContext instanceof Activity){
						TopicMainUtils.jumpToCommentActivity((Activity)mContext, mData.mstrTopicId);
					}
				}
			}
			dismiss();
		}
	};
}
