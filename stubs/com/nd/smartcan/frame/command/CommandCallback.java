package com.nd.smartcan.frame.command;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.frame.command.CommandCallback: the outcome
 * of a posted command, delivered on the main thread.
 */
public interface CommandCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
