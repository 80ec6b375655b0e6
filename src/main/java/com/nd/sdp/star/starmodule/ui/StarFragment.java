/*
 * Base fragment that turns resume/pause and hide/show transitions into onShow and onHide calls,
 * using mFront to track whether it is currently shown. It keeps the attaching activity as
 * mContext. Like StarActivity, it wraps command callbacks so that results are dropped once the
 * host activity is gone or finishing.
 */
package com.nd.sdp.star.starmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.star.starmodule.command.StarCmdCallback;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.view.SmartCanFragment;

public abstract class StarFragment extends SmartCanFragment
{
    protected Context mContext;
    /**
     * Starts true and is changed only by onHiddenChanged, which keeps it equal to !hidden.
     */
    protected boolean mFront = true;

    /**
     * 设置状态栏透明
     */
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int statusBarHeight)
    {
        // The default only logs an error naming the subclass; subclasses are expected to override
        // it.
        Log.e("StarFragment", getClass().getName()+"未实现沉浸式状态栏调整方法!");
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public <T> void postCommand(Command<T> command, final StarCmdCallback<T> callback)
    {
        postCommand(command, callback, true);
    }

    public <T> void postCommand(Command<T> command, final StarCmdCallback<T> callback, boolean checkFinishing)
    {
        // Checks the host activity, which is null once the fragment is detached; in that case the
        // result is dropped.
        if (checkFinishing)
        {
            super.postCommand(command, new CommandCallback<T>()
            {
                @Override
                public void onSuccess(T data)
                {
                    if (getActivity() != null && !getActivity().isFinishing())
                    {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(Exception e)
                {
                    if (getActivity() != null && !getActivity().isFinishing())
                    {
                        callback.onFail(e);
                    }
                }
            });
        }
        else
        {
            super.postCommand(command, callback);
        }
    }

    @Override
    @Deprecated
    public void onPause()
    {
        super.onPause();
        // onHide and onShow fire on pause and resume only while the fragment is front, so a hidden
        // fragment gets no onShow when its activity resumes.
        if (isFront())
        {
            onHide();
        }
    }

    @Override
    @Deprecated
    public void onResume()
    {
        super.onResume();
        if (isFront()) {
            onShow();
        }
    }

    public boolean isFront() {
        return mFront;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Acts only on a real change while the fragment is added. For example, if mFront is true
        // and hidden is true, mFront becomes false and onHide runs; a repeated hidden=true is then
        // ignored.
        if (mFront == hidden && isAdded()) {
            mFront = !hidden;
            if (mFront) {
                onShow();
            } else {
                onHide();
            }
        }
    }

    public void onHide()
    {

    }

    public void onShow()
    {

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Holds the host activity as the fragment's context from attach onward.
        mContext = activity;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
