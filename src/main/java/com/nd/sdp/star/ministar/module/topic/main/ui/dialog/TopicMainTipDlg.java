/*
 * Confirmation dialog with a tip text and two text buttons, using labels and a theme given by the
 * caller. The dialog width is set to 80% of the screen width. A click on either button first calls
 * the matching method of the listener, if one is set, and then dismisses the dialog.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.star.ministar.R;

/**
 * 提示对话框
 */
public class TopicMainTipDlg extends Dialog {

	private TextView mtvTip;
	private TextView mtvLeft;
	private TextView mtvRight;
	
	private Context mContext;
	private String mstrTip;
	private String mstrLeft;
	private String mstrRight;
	
	/**
	 * Defaults to the standard tip layout. setLayoutResID only takes effect if it is called before
	 * the dialog is first shown, because onCreate reads the value once.
	 */
	private int mLayoutResID = 0;
	
	/**点击监听*/
	private OnTopicMainCommonDlgClickListener mListener;
	
	public interface OnTopicMainCommonDlgClickListener {
		void onLeftBtnClicked();
		
		void onRightBtnClicked();
	}
	
	/**
	 * Resid is the dialog theme passed to Dialog, not a layout.
	 */
	public TopicMainTipDlg(Context context, String strTip, String strLeftBtn, String strRightBtn, int Resid) {
		super(context, Resid);
		this.mContext = context;
		mstrTip 	= strTip;
		mstrLeft 	= strLeftBtn;
		mstrRight 	= strRightBtn;
		mLayoutResID = R.layout.topic_main_tip_dlg;
	}

	public void setOnListener(OnTopicMainCommonDlgClickListener listener) {
		this.mListener = listener;
	}
	
	public void setLayoutResID(int layoutResID) {
		this.mLayoutResID = layoutResID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Any layout used here must contain all three text ids looked up below, or setText fails
		// on a null view.
		setContentView(mLayoutResID);
		setDlgSize();
		mtvTip = (TextView) findViewById(R.id.topic_main_dlg_tv_tip);
		mtvTip.setText(mstrTip);
		
		mtvLeft = (TextView) findViewById(R.id.topic_main_dlg_tv_left);
		mtvLeft.setText(mstrLeft);
		
		mtvRight = (TextView) findViewById(R.id.topic_main_dlg_tv_right);
		mtvRight.setText(mstrRight);
		
		mtvLeft.setOnClickListener(clickListener);
		mtvRight.setOnClickListener(clickListener);
	}

	/** 设置Dialog大小属性 **/
	private void setDlgSize() {
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Integer math gives the width, e.g. 1080 px × 80 / 100 = 864 px; the height is not
		// changed.
		lp.width = dm.widthPixels * 80 / 100;// 屏幕宽度的比例设置dialog的宽度
		getWindow().setAttributes(lp);
	}

	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int viewId = v.getId();

			// The listener is called before dismiss, so it runs while the dialog is still showing.
			if (R.id.topic_main_dlg_tv_left == viewId) {
				if (mListener != null) {
					mListener.onLeftBtnClicked();
				}
				dismiss();
			}else if(R.id.topic_main_dlg_tv_right == viewId) {
				if (mListener != null){
					mListener.onRightBtnClicked();
				}
				dismiss();
			} else {
				dismiss();
			}
		}
	};
}
