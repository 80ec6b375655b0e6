package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.util.SafeAsyncTask: runs call() off the
 * main thread and hands its result, or whatever it threw, to onSuccess/onException on the main
 * thread. A cancelled task answers nothing.
 */
public abstract class SafeAsyncTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "SafeAsyncTask");
        t.setDaemon(true);
        return t;
    });

    private final FutureTask<Void> mFuture = new FutureTask<>(this::run, null);

    protected abstract T call() throws Exception;

    protected abstract void onSuccess(T result);

    protected abstract void onException(Exception e);

    /** Starts the task on the given executor, or on a shared pool when it is null. */
    public void execute(Executor executor) {
        (executor != null ? executor : EXECUTOR).execute(mFuture);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return mFuture.isCancelled();
    }

    private void run() {
        Runnable answer;
        try {
            T result = call();
            answer = () -> onSuccess(result);
        } catch (Exception e) {
            answer = () -> onException(e);
        }
        final Runnable deliver = answer;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isCancelled()) {
                deliver.run();
            }
        });
    }
}
