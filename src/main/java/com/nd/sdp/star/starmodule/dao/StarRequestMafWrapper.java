/*
 * Adapts a StarRequest to the framework's Command and IExecuteTask interfaces so CommandHandler
 * can run it, and keeps the task it runs on so it can be cancelled.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.IExecuteTask;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.concurrent.Executor;

public class StarRequestMafWrapper<T> extends StarRequestWrapper<T> implements Command<T>, IExecuteTask {

    public StarRequestMafWrapper(StarRequest<T> base) {
        super(base);
    }

    @Override
    public T execute() throws Exception {
        // Each run gets a fresh StarHttpDaoImpl, so no DAO state is shared between requests.
        return execute(new StarHttpDaoImpl());
    }

    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public boolean needTask() {
        return true;
    }

    protected SafeAsyncTask mTask;

    @Override
    public void cancel() {
        // Before beginTask supplies the task, cancel does nothing.
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void beginTask(SafeAsyncTask task) {
        this.mTask = task;
    }
}
