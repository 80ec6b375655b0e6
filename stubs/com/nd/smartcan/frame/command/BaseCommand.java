package com.nd.smartcan.frame.command;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.command.BaseCommand: the base of the
 * commands that subclasses complete with execute().
 */
public abstract class BaseCommand<T> implements Command<T> {
}
