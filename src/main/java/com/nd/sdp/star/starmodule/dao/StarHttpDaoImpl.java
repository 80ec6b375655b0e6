/*
 * StarHttpDao backed by the framework's RestDao. GET, POST and PUT delegate to the inherited
 * methods, while PATCH and DELETE build a ClientResource directly so they can carry a data object
 * and any result type. Each ResourceException from those two is rethrown as DaoException, so
 * callers see the same checked type as from the inherited calls.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class StarHttpDaoImpl extends RestDao<String> implements StarHttpDao {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> returnType) throws Exception {
        return super.get(uri, param, returnType);
    }

    @Override
    public <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> returnType) throws Exception {
        return super.post(uri, data, param, returnType);
    }

    @Override
    public <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> returnType) throws Exception {
        return super.put(uri, data, param, returnType);
    }

    @Override
    public <T> T doPatch(String uri, Object data, Map<String, Object> param, Class<? extends T> returnType) throws Exception {
        ClientResource cr = new ClientResource(uri);
        cr.bindArgument(param);
        cr.addField(data);
        try {
            return cr.patch(returnType);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> returnType) throws Exception {
        ClientResource cr = new ClientResource(uri);
        cr.bindArgument(param);
        cr.addField(data);
        try {
            return cr.delete(returnType);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
