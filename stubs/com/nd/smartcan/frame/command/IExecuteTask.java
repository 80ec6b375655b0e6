package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.concurrent.Executor;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.frame.command.IExecuteTask: a command that
 * wants the task running it (to cancel it) and may choose the executor it runs on.
 */
public interface IExecuteTask {
    /** The executor to run on, or null for CommandHandler's own. */
    Executor getExecutor();

    /** Whether CommandHandler hands the running task to beginTask. */
    boolean needTask();

    void cancel();

    void beginTask(SafeAsyncTask task);
}
