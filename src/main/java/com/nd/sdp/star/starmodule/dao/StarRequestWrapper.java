/*
 * Decorator delegating execute to a replaceable base request; it is the root of the wrapper chain
 * built by StarCommandHelper.
 */
package com.nd.sdp.star.starmodule.dao;

public class StarRequestWrapper<T> extends StarRequest<T> {

    protected StarRequest<T> mBase;

    public StarRequest<T> getBase() {
        return mBase;
    }

    public void setBase(StarRequest<T> base) {
        this.mBase = base;
    }

    public StarRequestWrapper(StarRequest<T> base) {
        mBase = base;
    }

    @Override
    public T execute(StarHttpDao dao) throws Exception {
        // A missing base gives a null result instead of an error.
        return mBase == null ? null : mBase.execute(dao);
    }
}
