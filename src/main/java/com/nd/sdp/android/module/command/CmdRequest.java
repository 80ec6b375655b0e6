/*
 * Base for one-shot requests run by the smartcan command framework. execute is final and wraps the
 * subclass's mExecute, turning any exception into a printed stack trace and a null result, so a
 * failure and a null answer look the same to the caller.
 */
package com.nd.sdp.android.module.command;

/**
 * Named in full because this package declares its own RequestCommand.
 */
public abstract class CmdRequest<T> extends com.nd.smartcan.frame.command.RequestCommand<T> {

    @Override
    public final T execute() throws Exception {

        T ret = null;
        try {
            if (checkNetwork()) {
                long start = System.currentTimeMillis();
                ret = mExecute();
            } else {
                ret = mExecute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * CheckNetWork
     *
     * @return TRUE :连接  FALSE： 未连接
     */
    public boolean checkNetwork() {
        return true;
    }

    /**
     * 抽象方法
     *
     * @return object
     * @throws Exception
     */
    public abstract T mExecute() throws Exception;
}
