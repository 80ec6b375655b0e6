/*
 * A BaseDialog on the default transparent style whose two getters both return this same dialog,
 * whatever the button count.
 */
package com.nd.sdp.android.module.dialog;

import android.app.Dialog;
import android.content.Context;

public class ModuleLiveDialog extends BaseDialog {
    public ModuleLiveDialog(Context context, int layoutResID) {
        super(context, layoutResID);
    }

    public Dialog getTwoBthDialog()
    {
        return this;
    }

    public Dialog getOneBtnDialog()
    {
        return this;
    }
}
