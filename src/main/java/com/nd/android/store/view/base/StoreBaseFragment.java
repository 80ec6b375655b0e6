/*
 * Fragment counterpart of the store base activity. onActivityCreated is final and calls
 * onStatusBarTranslucent with the status bar height only when three things hold: the status bar
 * can be translucent, the host activity implements FragmentAdjustActivity, and that activity
 * agrees. postCommand, like the activity version, fails at once when offline. It can drop results
 * once the host is gone or finishing.
 */
package com.nd.android.store.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.exception.ErrorCode;
import com.nd.android.store.util.DisplayUtil;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.view.SmartCanFragment;

public abstract class StoreBaseFragment extends SmartCanFragment {

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (!DisplayUtil.statusBarCanBeTranslucent())
        {
            return;
        }
        
        // Host activities that do not implement FragmentAdjustActivity never get the adjustment,
        // so their fragments keep their layout as it is.
        if (getActivity() instanceof FragmentAdjustActivity)
        {
            FragmentAdjustActivity adjustActivity = (FragmentAdjustActivity)getActivity();
            if (adjustActivity.onStatusBarTranslucent(savedInstanceState))
            {
                int statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
                onStatusBarTranslucent(savedInstanceState, statusBarHeight);
            }
        }
    }
    
    /**
     * 沉浸式状态栏时，需要对Fragment的布局进行调整并加上statusBar高度
     * 
     * 例如：
     * LinearLayout root = (LinearLayout)mFragmentView.findViewById(R.id.linearLayout);
     * LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)root.getLayoutParams();
     * layout.setMargins(0, statusBarHeight + layout.topMargin, 0, layout.bottomMargin);
     * root.setLayoutParams(layout);
     * 
     * @param savedInstanceState
     * @param statusBarHeight
     */
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int statusBarHeight)
    {
        // The default only logs an error. Fragments whose host agrees to the adjustment should
        // override this to add statusBarHeight to their top spacing.
        Log.e("BaseFragment", this.getClass().getName() + "未实现沉浸式状态栏调整方法!");
    }
    
    /**
     * 封装后的post，默认在Activity结束后不再回调
     * @param command
     * @param callback
     */
    public <T> void postCommand(Command<T> command, final CmdCallback<T> callback)
    {
        postCommand(command, callback, true);
    }
    
    /**
     * 封装后的post，网络不可用时直接回调失败
     * @param command
     * @param callback
     * @param checkFinishing 检查Activity是否结束
     */
    public <T> void postCommand(Command<T> command, final CmdCallback<T> callback, boolean checkFinishing)
    {
        // The network check uses the host activity as the context.
        if (!NetworkUtil.isNetworkConnected(getActivity()))
        {
            callback.onFail(new CmdException(getString(R.string.store_login_network_unavailable),
                          null,
                          null,
                          ErrorCode.APP_NO_NETWORK));
            return;
        }
        
        if (checkFinishing) {
            super.postCommand(command, new CommandCallback<T>() {
                @Override
                public void onSuccess(T result) {
                    // getActivity is checked for null first because a detached fragment has no
                    // host. In that case the result is dropped, as it also is while the host is
                    // finishing.
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    if ((getActivity() != null) && !getActivity().isFinishing()) {
                        callback.onFail(e);
                    }
                }
                
            });
            
        } else {
            super.postCommand(command, callback);
        }
    }
    
    /**
     * 请求错误的时候，弹出异常信息；若异常信息为空，则弹出指定的默认Message
     * @param e
     * @param defaultMsgId
     */
    public void showToast(Exception e, Integer defaultMsgId) {
        // Unlike the activity version, this does not trim the message, so a message of only spaces
        // is shown as it is.
        if (e.getMessage() != null && e.getMessage().length() > 0) {
           ToastUtil.show(e.getMessage());
        } else {
            if (defaultMsgId != null) {
                ToastUtil.show(defaultMsgId);
            }
        }
    }
    
    
    /**
     * 当前Fragment显示时触发的事件
     */
    public void onShow() {
    }
    
    
    /**
     * Adds nothing beyond the platform behavior.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
}
