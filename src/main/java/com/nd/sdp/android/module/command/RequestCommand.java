/*
 * A framework command that posts itself to CommandHandler with a callback and an optional handling
 * policy. It keeps the async task it runs in, so cancel can reach that task.
 */
package com.nd.sdp.android.module.command;

import com.nd.smartcan.frame.command.BaseCommand;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.IExecuteTask;
import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.util.SafeAsyncTask;

public abstract class RequestCommand<T> extends BaseCommand<T> implements IExecuteTask {
    protected SafeAsyncTask mTask;

    public RequestCommand() {
    }

    public boolean needTask() {
        return true;
    }

    public void post(CommandCallback<T> callback) {
        // Passes a null policy, leaving the handling choice to CommandHandler.
        this.post(callback, (HandlePolicy) null);
    }

    public void post(CommandCallback<T> callback, HandlePolicy policy) {
        CommandHandler.postCommand(this, callback, policy);
    }

    public void cancel() {
        // Does nothing until beginTask has stored a task.
        if (this.mTask != null) {
            this.mTask.cancel(true);
        }

    }

    public void beginTask(SafeAsyncTask task) {
        this.mTask = task;
    }
}
