/*
 * Base DAO over the smartcan RestDao that exposes its HTTP verbs as do* methods. Each takes a url,
 * query parameters and the class to decode the response into, and forwards to RestDao unchanged.
 * getResourceUri returns null, and every do* call carries its own url.
 */
package com.nd.sdp.android.module.base;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public abstract class BaseDao<T> extends RestDao<T> {

    protected BaseDao() {}

    @Override
    public String getResourceUri() {
        return null;
    }

    public <P> P doGet(String url, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        return super.get(url, param, returnClass);
    }

    public <P> P doPost(String url, Object bodyObject, Map<String, Object> param, Class<P> returnClass) throws
            DaoException {
        return super.post(url, bodyObject, param, returnClass);
    }

    public <P> P doPut(String url, Object bodyObject, Map<String, Object> param, Class<P> returnClass) throws
            DaoException {
        return super.put(url, bodyObject, param, returnClass);
    }

    public <P> P doPatch(String url, Map<String, Object> bodyObject, Map<String, Object> param, Class<P> returnClass)
            throws DaoException {
        // The patch body must be a Map, whereas post and put accept any Object.
        return super.patch(url, bodyObject, param, returnClass);
    }

    /**
     * Unlike the other four wrappers this one is protected, so only subclasses can issue deletes.
     */
    protected <P> P doDelete(String url, Map<String, Object> param, Class<P> returnClass) throws DaoException {
        return super.delete(url, param, returnClass);
    }

}
