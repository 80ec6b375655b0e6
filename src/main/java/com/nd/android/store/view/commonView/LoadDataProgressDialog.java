/*
 * Shows progress dialogs for an Activity while loads run, with two independent channels. Each
 * channel has its own counter and dialog: the normal dialog can be closed with the back key, and
 * the block dialog cannot be cancelled. Every lock call raises the counter and shows a new dialog
 * in place of any previous one. Unlock calls lower the counter and dismiss the dialog once it
 * reaches zero.
 */
package com.nd.android.store.view.commonView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {
    private ProgressDialog mProgressDialog;
    private ProgressDialog mBlockProgressDialog;
    /**
     * Counts outstanding lockLoadData calls. The back-key handler can drive it below zero, and the
     * next lock resets it to zero.
     */
    private int                     mDataLoadLock = 0;
    private int                     mDataLoadLock_Block = 0;
    private Activity                mActivity;

    public LoadDataProgressDialog(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * Does nothing once the Activity is finishing. Otherwise any dialog already shown on the same
     * channel is dismissed and replaced, so only one dialog per channel is visible.
     */
    protected void showProgress(String strContext, boolean isBlock)
    {
        if (mActivity.isFinishing())
        {
            return;
        }
        if (isBlock) {
            if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
            mBlockProgressDialog = new ProgressDialog(mActivity);
            mBlockProgressDialog.setMessage(strContext);
            mBlockProgressDialog.setIndeterminate(true);
            // Not cancelable, so the block dialog stays until unLockLoadData_Block or
            // dismissProgress(true) closes it.
            mBlockProgressDialog.setCancelable(false);
            mBlockProgressDialog.show();
        }else {
            if (mProgressDialog != null && !mActivity.isFinishing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage(strContext);
            // Back dismisses the dialog and takes one lock off the counter, but mProgressDialog
            // keeps its reference until dismissProgress. Returning false leaves the key
            // unconsumed.
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                                     int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        mDataLoadLock = mDataLoadLock - 1;

                        dialog.dismiss();
                    }
                    return false;
                }
            });

            // Exceptions thrown by show are swallowed, so the counter may stay raised with no
            // dialog on screen.
            try {
                if (mProgressDialog != null)
                    mProgressDialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Resets that channel's counter to zero whatever locks are still outstanding, then closes its
     * dialog.
     */
    public void dismissProgress(boolean isBlock)
    {
        if (isBlock) {
            mDataLoadLock_Block = 0;
            if (mBlockProgressDialog != null) {
                mBlockProgressDialog.dismiss();
                mBlockProgressDialog = null;
            }
        }else {
            mDataLoadLock = 0;
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    public void lockLoadData(String text)
    {
        if (mDataLoadLock < 0) {
            mDataLoadLock = 0;
        }
        mDataLoadLock++;
        showProgress(text, false);
    }

    public void lockLoadData_Block(String text)
    {
        if (mDataLoadLock_Block < 0) {
            mDataLoadLock_Block = 0;
        }
        mDataLoadLock_Block++;
        showProgress(text, true);
    }

    protected boolean isLockLoadData()
    {
        return mDataLoadLock > 0;
    }

    /**
     * Example: counter 2 becomes 1 and the dialog stays, then 1 becomes 0 and the dialog closes.
     * At 0 or below, the dialog is closed anyway.
     */
    public void unLockLoadData()
    {
        if (mDataLoadLock > 0) {
            mDataLoadLock--;

            if (mDataLoadLock == 0) {
                dismissProgress(false);
            }
        } else {
            dismissProgress(false);
        }
    }

    /**
     * Follows the same counting as unLockLoadData, but for the non-cancelable block dialog.
     */
    public void unLockLoadData_Block()
    {
        if (mDataLoadLock_Block > 0) {
            mDataLoadLock_Block--;

            if (mDataLoadLock_Block == 0) {
                dismissProgress(true);
            }
        } else {
            dismissProgress(true);
        }
    }

}
