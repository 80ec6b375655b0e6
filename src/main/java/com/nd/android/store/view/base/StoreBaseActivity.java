/*
 * Base for store screens that ties a few shared services to the activity lifecycle. onBaseCreate
 * locks the screen to portrait, puts the activity on ActivityStack, creates the progress dialog
 * and then calls the subclass's onBasicCreate. After that it registers a receiver for the store
 * LOGIN broadcast, and onDestroy reverses each of these steps. postCommand fails at once when
 * there is no network, and it can drop results that arrive after the activity starts finishing.
 * onStop saves whether the keyboard was showing, and onRestart shows it again.
 */
package com.nd.android.store.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.exception.ErrorCode;
import com.nd.android.store.util.ActivityStack;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.view.SmartCanActivity;

public abstract class StoreBaseActivity extends SmartCanActivity {

    private BroadcastReceiver mReceiveBroadCast;
    private LoadDataProgressDialog mProgressDialog;
    /**
     * Protected and only declared here. Subclasses read and set it themselves.
     */
    protected boolean mbGettingMore = false;
    /**
     * Written only in onStop when the activity is not finishing, and read in onRestart.
     */
    private boolean mSoftInputOnStop = false;
    
    /**
     * 当Activity载入布局完成后，一般完成控件初始化、绑定数据
     */
    protected abstract void onBasicCreate(Bundle savedInstanceState);

    @Override
    protected final void onBaseCreate(Bundle savedInstanceState) {
        
        // Runs before onBasicCreate, so the orientation request comes before the subclass builds
        // its layout.
        if (lockScreenOrientation(savedInstanceState))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        ActivityStack.add(this);
        
        // Created before onBasicCreate, so subclasses may call lockLoadData during their own
        // setup.
        mProgressDialog = new LoadDataProgressDialog(this);
        
        this.onBasicCreate(savedInstanceState);
        
        // 收到登录广播时通知子类
        mReceiveBroadCast = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("com.nd.android.store.LOGIN"))
                {
                    onLoginIn();
                }
            }
        };
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.android.store.LOGIN");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. It is registered
        // after onBasicCreate, so a LOGIN broadcast sent earlier is not delivered.
        registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    
    /**
     * @brief 是否锁定为竖屏，不需要锁定时重写此方法，并返回false
     */
    protected boolean lockScreenOrientation(Bundle savedInstanceState)
    {
        return true;
    }
    
    protected void onLoginIn()
    {
        
    }
    
    /**
     * @brief 封装后的post，默认在Activity结束后不再回调
     */
    protected  <T> void postCommand(Command<T> command, final CmdCallback<T> callback)
    {
        postCommand(command, callback, true);
    }
    
    /**
     * @brief 封装后的post，网络不可用时直接回调失败；checkFinishing为true时Activity结束后不再回调
     */
    protected <T> void postCommand(Command<T> command, final CmdCallback<T> callback, boolean checkFinishing)
    {
        if (!NetworkUtil.isNetworkConnected(getApplicationContext()))
        {
            // The callback runs at once on the calling thread with ErrorCode.APP_NO_NETWORK, and
            // the command is never posted.
            callback.onFail(new CmdException(getString(R.string.store_login_network_unavailable),
                          null,
                          null,
                          ErrorCode.APP_NO_NETWORK));
            return;
        }
        if (checkFinishing) {
            // The wrapper forwards success or failure only while the activity is not finishing.
            // Otherwise the result is silently dropped.
            super.postCommand(command, new CommandCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    if (!isFinishing()) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if (!isFinishing()) {
                        callback.onFail(e);
                    }
                }
                
            });            
        } else {
            super.postCommand(command, callback);
        }
    }
    
    /**
     * 绑定隐藏键盘事件
     * 根布局未设置点击监听时，点击根布局隐藏键盘
     */
    protected void bindHideSoftInputOnRootClick() {
        // The first child of android.R.id.content is the layout set by setContentView, so call
        // this after the content view is set. If the content view is empty, nothing is bound.
        ViewGroup main = (ViewGroup) this.findViewById(android.R.id.content);
        if (main != null && main.getChildCount() > 0) {
            View rootView = main.getChildAt(0);
            // An existing root click listener is left in place, so any click handling of the
            // subclass's own wins.
            if (!rootView.hasOnClickListeners()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                    }
                });
            }
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard can be hidden only through the focused view's window token. With no focused
        // view, the call does nothing.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     */
    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The request is made only when an EditText has focus, so after a restart the keyboard
        // returns only if focus stayed on a text field.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus()  instanceof EditText) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }
    
    /**
     * 是否显示软键盘
     * 
     * @return
     */
    protected boolean isSoftInputVisible() {
        View decorView = getWindow().getDecorView();
        Rect i = new Rect();
        decorView.getWindowVisibleDisplayFrame(i);
        // The keyboard counts as visible when under 80% of the decor height is visible. For
        // example, a visible frame of 1000 px in a 1920 px decor gives 0.52, so this returns true,
        // while 1700 px gives 0.89 and returns false.
        int visiableHeight = i.bottom - i.top;
        int root = decorView.getHeight();
        return ((double)visiableHeight/(double)root) < 0.8;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Nothing is saved when the activity is finishing, so the flag keeps its previous value.
        if (!this.isFinishing()) {
            mSoftInputOnStop = isSoftInputVisible();
        }
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        
        if (mSoftInputOnStop)
        {
            // The 500 ms delay gives the restarted window time to regain focus before
            // showSoftInput checks the focused view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 500 );
        }
    }

    @Override
    protected void onDestroy()
    {
        // Teardown runs before super.onDestroy, in the reverse order of setup in onBaseCreate.
        ActivityStack.remove(this);
        if (mProgressDialog != null)
        {
            // Both dismiss modes are called, so neither the normal nor the block-style progress
            // dialog is left showing.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
        }
        if (mReceiveBroadCast != null)
        {
            unregisterReceiver(mReceiveBroadCast);
            // Cleared after unregistering, so the null check stops a second unregister call.
            mReceiveBroadCast = null;
        }
        super.onDestroy();
    }

    /**
     * 请求错误的时候，弹出异常信息；若异常信息为空，则弹出默认的Message
     * @param e
     */
    protected static void showToast(Exception e)
    {
        showToast(e, R.string.SHOP_BAD_REQUEST);
    }
    
    /**
     * 请求错误的时候，弹出异常信息；若异常信息为空，则弹出指定的默认Message
     * @param e
     * @param defaultMsgId
     */
    protected static void showToast(Exception e, Integer defaultMsgId)
    {
        // A message that is only whitespace counts as empty and falls back to defaultMsgId. A null
        // defaultMsgId shows no toast.
        if (e != null && e.getMessage() != null && e.getMessage().trim().length() > 0) {
            ToastUtil.show(e.getMessage());
        } else {
            if (defaultMsgId != null) {
                ToastUtil.show(defaultMsgId);
            }
        }
    }
    
    /**
     * 显示等待框
     */
    protected void lockLoadData() {
        // Passes an empty string, so the dialog is shown with empty text.
        this.lockLoadData("");
    }
    
    /**
     * 显示等待框
     */
    protected void lockLoadData(String text) {
        mProgressDialog.lockLoadData(text);
    }
    
    /**
     * 显示Block方式的等待框
     */
    protected void lockLoadDataByBlock() {
        this.lockLoadDataByBlock("");
    }
    
    /**
     * 显示Block方式的等待框
     */
    protected void lockLoadDataByBlock(String text) {
        mProgressDialog.lockLoadData_Block(text);
    }
    
    /**
     * 隐藏等待框
     */
    protected void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }
    
    /**
     * 隐藏Block方式的等待框
     */
    protected void unLockLoadDataByBlock() {
        mProgressDialog.unLockLoadData_Block();
    }
}
