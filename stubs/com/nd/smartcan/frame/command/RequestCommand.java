package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.concurrent.Executor;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.command.RequestCommand: a command that
 * posts itself through CommandHandler and can cancel the task running it.
 */
public abstract class RequestCommand<T> extends BaseCommand<T> implements IExecuteTask {
    protected SafeAsyncTask mTask;

    public void post(CommandCallback<T> callback) {
        post(callback, null);
    }

    public void post(CommandCallback<T> callback, HandlePolicy policy) {
        CommandHandler.postCommand(this, callback, policy);
    }

    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public boolean needTask() {
        return true;
    }

    @Override
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void beginTask(SafeAsyncTask task) {
        mTask = task;
    }
}
