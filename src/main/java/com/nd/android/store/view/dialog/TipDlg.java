/*
 * A two-button prompt dialog. Its OK and cancel views, and the dialog's own cancel, report to an
 * optional Action. Without an Action the buttons only dismiss. With an Action set, the dialog
 * stays open after a button tap unless the callback closes it. The text setters look up views from
 * the layout that onCreate sets, so call them after the dialog has been created, for example after
 * show().
 */
package com.nd.android.store.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.android.store.R;

public class TipDlg extends Dialog {

    public TipDlg(Context context, int ResID) {
        // ResID is the theme resource passed to Dialog.
        super(context, ResID);
    }

    /**
     * action() runs for the OK view. cancel() runs for the cancel view and also when the dialog
     * itself is cancelled. An implementation must dismiss the dialog itself if it should close.
     */
    public interface Action {
        public void action();
        public void cancel();
    }

    /**
     * Stays null until setAction is called. The click handlers read it at click time, so setAction
     * can be called before or after show().
     */
    private Action mAction = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.store_tip_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an Action, this tap does not dismiss the dialog, so a no-op action() leaves
                // it on screen.
                if(mAction != null){
                    mAction.action();
                }else{
                    dismiss();
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAction != null){
                    mAction.cancel();
                }else{
                    dismiss();
                }
            }
        });

        // This is installed during onCreate, so any cancel listener a caller set earlier through
        // setOnCancelListener is replaced. With no Action, a cancel still closes the dialog as
        // usual.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAction != null) {
                    mAction.cancel();
                }
            }
        });
    }

    /**
     * 设置对话框的文字和颜色
     *
     * @param content 对话框的文本
     * @param color 对话框文本的颜色
     */
    public void setContent(String content, int color) {
        // color is a packed ARGB int, as TextView.setTextColor expects, not a color resource id.
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvContent.setTextColor(color);
    }

    /**
     * 设置取消按钮的文本
     */
    public void setCancelText(String text){
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(text);
    }

    /**
     * 设置执行动作
     *
     * @param action 执行动作的内容
     */
    public void setAction(Action action) {
        mAction = action;
    }

    /**
     * 设置动作按钮的文本
     */
    public void setActionText(String text){
        TextView tvAction = (TextView) findViewById(R.id.tv_ok);
        tvAction.setText(text);
    }

    /**
     * 同时设置取消和动作按钮的文本
     */
    public void setButtonText(String cancelText, String actionText){
        // Same effect as calling setCancelText and setActionText one after the other.
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setText(cancelText);

        TextView tvAction = (TextView) findViewById(R.id.tv_ok);
        tvAction.setText(actionText);
    }
}
