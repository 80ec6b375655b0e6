package com.nd.smartcan.frame.command.policy;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.command.policy.HandlePolicy: how
 * CommandHandler should treat a posted command. The code only ever passes null (the default way:
 * run off the main thread, answer on it), so this stand-in holds no settings.
 */
public class HandlePolicy {
}
