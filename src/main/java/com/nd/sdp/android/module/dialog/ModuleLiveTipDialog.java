/*
 * Builds a tip dialog with a message and one or two text buttons. getInstance creates a fresh
 * dialog from the tip layout and records it in a static field; initView fills the message and
 * button labels and binds both buttons to one callback; setDialogBtnMode hides or shows the second
 * button and its divider. Call them in that order, on the instance that getInstance has just
 * returned.
 */
package com.nd.sdp.android.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.R;

public class ModuleLiveTipDialog  extends BaseDialog{
    /**
     * Replaced on every getInstance call, and initView looks up its views on this instance, so
     * initView must follow the getInstance that created the dialog.
     */
    private static ModuleLiveTipDialog dialog = null;
    private boolean isDetached = false; //界面是否销毁

    private TextView mTipContent = null;
    private TextView mTextBtn1 = null;
    private TextView mTextBtn2 = null;

    private View mBtnDevideLine = null;
    public static final int DIALOG_BTN_MODE_ONE = 0;
    public static final int DIALOG_BTN_MODE_TWO = 1;
    /**
     * 提示对话框的点击接口
     */
    public interface ModuleLiveTipDialogClickCallback{
        void onBtnOneClick();
        void onBtnTwoClick(Dialog dialog);
    }



    private ModuleLiveTipDialog(Context context, int layoutResID) {
        super(context, layoutResID);
    }

    private ModuleLiveTipDialog(Context context, int theme, int layoutResID) {
        super(context, theme, layoutResID);
    }

    public static ModuleLiveTipDialog getInstance(Context context){
        // Never reuses a dialog; each call builds a new one.
        dialog = new ModuleLiveTipDialog(context,R.layout.module_live_tip_dialog);
        return dialog;
    }

    public Dialog initView(String msgContent,String btnText1,String btnText2 , final ModuleLiveTipDialogClickCallback callback)
    {
        mTipContent = (TextView) dialog.findViewById(R.id.module_live_tip_dialog_title);
        mTipContent.setText(msgContent);

        mTextBtn1 = (TextView) dialog.findViewById(R.id.module_live_tip_dialog_first_btn);
        mTextBtn1.setText(btnText1);
        // Neither click dismisses the dialog; the callback decides, and only the second button
        // passes the dialog to it.
        mTextBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBtnOneClick();
            }
        });

        mTextBtn2 = (TextView) dialog.findViewById(R.id.module_live_tip_dialog_btn_sencond_btn);
        mTextBtn2.setText(btnText2);
        mTextBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBtnTwoClick(ModuleLiveTipDialog.this);
            }
        });

        mBtnDevideLine = dialog.findViewById(R.id.module_live_tip_dialog_btn_devideline);

        return this;
    }

    /**
     * 设置点击按钮方式
     * @param modeType 点击方式
     * @return
     */
    public Dialog setDialogBtnMode(int modeType)
    {
        // Needs initView first, which fills the button and divider fields; a mode other than the
        // two constants changes nothing.
        if(modeType == DIALOG_BTN_MODE_ONE)
        {
            mBtnDevideLine.setVisibility(View.GONE);
            mTextBtn2.setVisibility(View.GONE);
        }

        if(modeType == DIALOG_BTN_MODE_TWO)
        {
            mBtnDevideLine.setVisibility(View.VISIBLE);
            mTextBtn2.setVisibility(View.VISIBLE);
        }

        return this;
    }
}
