package com.nd.smartcan.frame.view;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.view.PageDelegate: posts a page's
 * commands (the owner may be an activity, a fragment's activity, a component, a dialog or null).
 * Answers that come between onStop() and the next onStart() wait and are given at that onStart(),
 * so a stopped page is not updated; a page that is never stopped gets them at once.
 */
public class PageDelegate {
    private final List<Runnable> mWaiting = new ArrayList<>();
    private boolean mStopped;

    /** The owner only says whose commands these are; this stand-in needs nothing from it. */
    public PageDelegate(Object owner) {
    }

    public void onStart() {
        mStopped = false;
        List<Runnable> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        for (Runnable answer : waiting) {
            answer.run();
        }
    }

    public void onStop() {
        mStopped = true;
    }

    public <T> void postCommand(Command<T> command, final CommandCallback<T> callback) {
        CommandHandler.postCommand(command, new CommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer(() -> callback.onSuccess(result));
            }

            @Override
            public void onFail(Exception e) {
                answer(() -> callback.onFail(e));
            }
        });
    }

    /** Starts the command's load; its listener gets the results (see CacheDao). */
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> params,
            boolean force) {
        command.retrieveData(listener, params, force);
    }

    private void answer(Runnable answer) {
        if (mStopped) {
            mWaiting.add(answer);
        } else {
            answer.run();
        }
    }
}
