/*
 * Bottom sheet with three text items. setItemText and setSelectBtnCallBack belong before the first
 * show, because onCreate copies the texts into the views once. The window is then pinned to the
 * bottom at full width, and onClick dismisses before routing the tap to the matching callback
 * method.
 */
package com.nd.sdp.star.starmodule.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.R;

/**
 * A sheet of three choices at the bottom of the screen; a tap calls its callback and closes it.
 */
public class CommonBottomSelectDialog extends Dialog implements View.OnClickListener {
    public interface SelectItemCallBack {
        void onFirstItem();

        void onSecondItem();

        void onThirdItem();
    }

    private SelectItemCallBack mCallBack;
    /**
     * Slot i fills the i-th id in onCreate; a slot never set stays null, and its item shows empty
     * text.
     */
    private final String[] mTexts = new String[3];

    public CommonBottomSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setSelectBtnCallBack(SelectItemCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Texts set after the dialog has been created do not reach the views already filled.
     */
    public void setItemText(String first, String second, String third) {
        mTexts[0] = first;
        mTexts[1] = second;
        mTexts[2] = third;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starmodule_bottom_select_dialog);
        // Bottom gravity and a MATCH_PARENT width are applied after setContentView, so the sheet
        // spans the screen width at its foot.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] ids = {R.id.starmodule_select_first, R.id.starmodule_select_second, R.id.starmodule_select_third};
        for (int i = 0; i < ids.length; i++) {
            TextView item = (TextView) findViewById(ids[i]);
            item.setText(mTexts[i]);
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes even when no callback is set.
        dismiss();
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.starmodule_select_first) {
            mCallBack.onFirstItem();
        } else if (v.getId() == R.id.starmodule_select_second) {
            mCallBack.onSecondItem();
        } else {
            mCallBack.onThirdItem();
        }
    }
}
