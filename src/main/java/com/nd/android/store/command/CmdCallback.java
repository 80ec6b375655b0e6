package com.nd.android.store.command;

import com.nd.smartcan.frame.command.CommandCallback;

/**
 * The outcome of a CmdRequest, given on the main thread by the store pages' postCommand.
 */
public interface CmdCallback<T> extends CommandCallback<T> {
}
