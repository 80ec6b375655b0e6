/*
 * Fixes the creation order for all subclasses: super.onCreate, then starting the PageDelegate,
 * then onBaseCreate, then afterCreate. It forwards both command-posting forms to the delegate. The
 * delegate is started again on restart and stopped in onStop, so every start is paired with a
 * stop.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.Map;

public abstract class StarCompatActivity extends CommonBaseCompatActivity
{
    /**
     * One delegate per activity; its onStart is called from onCreate and onRestart, and its onStop
     * from onStop.
     */
    private PageDelegate mPageDelegate = new PageDelegate(this);

    /**
     * final so that subclasses hook in only through onBaseCreate and afterCreate.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPageDelegate.onStart();

        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageDelegate.onStart();
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected <T> T findView(int resId)
    {
        // Unchecked cast; a mismatched type throws ClassCastException at the caller's assignment,
        // not here.
        return (T) findViewById(resId);
    }

    public <T> void postCommand(Command<T> command, CommandCallback<T> callback){
        mPageDelegate.postCommand(command, callback);
    }

    public <T> void postCommand(RetrieveDataCommand<T> command, T data, Map<String, Object> params, boolean isRetrieveObsJsonArray)
    {
        mPageDelegate.postCommand(command, data, params, isRetrieveObsJsonArray);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
