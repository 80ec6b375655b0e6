package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.concurrent.Executor;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.command.CommandHandler: runs a command off
 * the main thread (on its own executor when it names one) and gives the result or the exception to
 * the callback on the main thread.
 */
public final class CommandHandler {
    private CommandHandler() {
    }

    public static <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        postCommand(command, callback, null);
    }

    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback,
            HandlePolicy policy) {
        SafeAsyncTask<T> task = new SafeAsyncTask<T>() {
            @Override
            protected T call() throws Exception {
                return command.execute();
            }

            @Override
            protected void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onException(Exception e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        };
        Executor executor = null;
        if (command instanceof IExecuteTask) {
            IExecuteTask executeTask = (IExecuteTask) command;
            executor = executeTask.getExecutor();
            if (executeTask.needTask()) {
                executeTask.beginTask(task);
            }
        }
        task.execute(executor);
    }
}
