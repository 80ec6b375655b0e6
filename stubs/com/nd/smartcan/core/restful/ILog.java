package com.nd.smartcan.core.restful;

/** Stand-in for the maker's SDK interface com.nd.smartcan.core.restful.ILog: a log sink. */
public interface ILog {
    void e(String key, String msg);

    void i(String key, String msg);

    void d(String key, String msg);

    void w(String key, String msg);
}
