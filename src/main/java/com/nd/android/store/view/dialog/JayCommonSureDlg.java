/*
 * A one-button confirmation dialog that shows an optional title and a tip message. The constructor
 * stores both strings, and onCreate binds them to the inflated layout. The title view is removed
 * when no title is given. Tapping the OK view or touching outside the dialog closes it.
 */
package com.nd.android.store.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.android.store.R;

public class JayCommonSureDlg extends Dialog {

    public JayCommonSureDlg(Context context, String strTitle, String strTip, int Resid) {
        // Resid is passed to Dialog as the theme resource for this dialog's window.
        super(context, Resid);
        mstrTitle = strTitle;
        mstrTip = strTip;
    }

    private String mstrTitle;
    private String mstrTip;

    public interface CommitTipDlgClickListener {
        public void onLeft();
        public void onRight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.store_common_sure_dlg);
        TextView tvTittle = (TextView) findViewById(R.id.tv_dlg_title);
        // A null or empty title sets the view to GONE, so it takes no space and the tip sits at
        // the top.
        if(TextUtils.isEmpty(mstrTitle)){
            tvTittle.setVisibility(View.GONE);
        }else{
            tvTittle.setText(mstrTitle);
        }

        TextView tvTip = (TextView) findViewById(R.id.tv_dlg_tip);
        tvTip.setText(mstrTip);


        findViewById(R.id.tv_tip_ok).setOnClickListener(clickListener);

        setCanceledOnTouchOutside(true);
    }

    /**
     * onCreate reads this field when the dialog is first created. Whatever listener the field
     * holds at that point is the one attached to the OK view. The default only dismisses.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
