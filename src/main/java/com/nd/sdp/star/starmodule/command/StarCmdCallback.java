package com.nd.sdp.star.starmodule.command;

import com.nd.smartcan.frame.command.CommandCallback;

/**
 * The result of a command posted by a star screen (StarActivity, StarFragment).
 */
public interface StarCmdCallback<T> extends CommandCallback<T> {
}
