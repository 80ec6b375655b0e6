/*
 * Decorator that forwards success and failure to a replaceable base callback; subclasses override
 * one method and call super to keep forwarding.
 */
package com.nd.sdp.star.starmodule.dao;

public class StarCallBackWrapper<T> extends StarCallBack<T> {
    protected StarCallBack<T> mBase;

    public StarCallBack<T> getBase() {
        return mBase;
    }

    public void setBase(StarCallBack<T> base) {
        this.mBase = base;
    }

    public StarCallBackWrapper(StarCallBack<T> base) {
        mBase = base;
    }

    @Override
    public void onSuccess(T data) {
        // With no base set, results are dropped silently.
        if (mBase != null) {
            mBase.onSuccess(data);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mBase != null) {
            mBase.onFail(e);
        }
    }
}
