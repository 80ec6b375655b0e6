/*
 * Shows a titleless tip dialog with a message and two text buttons, sized to 60% of the screen
 * width. The caller builds it with three strings and a theme, may swap the layout and set a
 * listener, then shows it. onCreate inflates the layout, fills the three text views and wires both
 * buttons to one shared click handler, which reports the side tapped and then always dismisses.
 */
package com.nd.android.store.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.android.store.R;

public class CommonTipDlg extends Dialog {
	private Context mContext;
    private TextView mtvTip;
    private TextView mtvLeft;
    private TextView mtvRight;

    private String mstrTip;
    private String mstrLeft;
    private String mstrRight;

    /**
     * Set in the constructor. setLayoutResID only takes effect if called before onCreate runs, and
     * any replacement layout needs views with the ids tv_tip, tv_left and tv_Right.
     */
    private int mLayoutResID = 0;

    private OnCommonDlgClickListener mListener;
    public interface OnCommonDlgClickListener
    {
        void onLeftBtnClicked();
        void onRightBtnClicked();
    }

    public CommonTipDlg(Context context, String strTip, String strLeftBtn, String strRightBtn, int Resid) {
        // Resid is passed to Dialog as the theme, not as a layout.
        super(context, Resid);
        mContext = context;

        mstrTip = strTip;
        mstrLeft = strLeftBtn;
        mstrRight = strRightBtn;

        mLayoutResID = R.layout.store_common_tip_dlg;
    }

    public void setOnListener(OnCommonDlgClickListener listener) {
        mListener = listener;
    }

    public void setLayoutResID(int layoutResID) {
        mLayoutResID = layoutResID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, so this
        // order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(mLayoutResID);

        //设置dlg的size
        setDlgSize();

        mtvTip = (TextView)findViewById(R.id.tv_tip);
        mtvTip.setText(mstrTip);

        mtvLeft = (TextView)findViewById(R.id.tv_left);
        mtvLeft.setText(mstrLeft);

        mtvRight = (TextView)findViewById(R.id.tv_Right);
        mtvRight.setText(mstrRight);

        mtvLeft.setOnClickListener(clickListener);
        mtvRight.setOnClickListener(clickListener);
    }

    private void setDlgSize() {
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math: a 1080-pixel-wide display gives 1080 * 60 / 100 = 648 pixels, and the
        // height is left as the window's own.
        lp.width = dm.widthPixels * 60 / 100;
        getWindow().setAttributes(lp);
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.tv_left == id) {
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }

                dismiss();
            } else if (R.id.tv_Right == id) {
                if (mListener != null) {
                    mListener.onRightBtnClicked();
                }

                dismiss();
            } else {
                dismiss();
            }
        }
    };
}
