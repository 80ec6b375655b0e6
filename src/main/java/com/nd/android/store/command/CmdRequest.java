package com.nd.android.store.command;

import android.content.Context;

import com.nd.android.store.exception.CmdException;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * A mall request for a page's postCommand: execute() runs executeRequest() off the main thread,
 * and a failure reaches the callback as a CmdException whose message the user can read.
 */
public abstract class CmdRequest<T> extends RequestCommand<T> {
    protected final Context mContext;

    public CmdRequest(Context context) {
        mContext = context.getApplicationContext();
    }

    public abstract T executeRequest() throws Exception;

    @Override
    public T execute() throws Exception {
        try {
            return executeRequest();
        } catch (Exception e) {
            throw CmdException.parse(mContext, e);
        }
    }
}
