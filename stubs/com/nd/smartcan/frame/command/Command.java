package com.nd.smartcan.frame.command;

/**
 * Stand-in for the maker's SDK interface com.nd.smartcan.frame.command.Command: a piece of work that
 * CommandHandler runs off the main thread.
 */
public interface Command<T> {
    T execute() throws Exception;
}
