package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Stand-in for the maker's SDK class com.nd.smartcan.frame.dao.RestDao: the base of the REST DAOs.
 * Each call sends one request through ClientResource: the params fill {@code ${name}} in the URL,
 * the body goes as JSON, and the reply is read into the given class. A failed request becomes a
 * DaoException.
 */
public abstract class RestDao<T> {
    protected abstract String getResourceUri();

    public <P> P get(String url, Map<String, Object> params, Class<P> type) throws DaoException {
        return send(url, null, params, resource -> resource.get(type));
    }

    public <P> P post(String url, Object body, Map<String, Object> params, Class<P> type) throws DaoException {
        return send(url, body, params, resource -> resource.post(type));
    }

    public <P> P put(String url, Object body, Map<String, Object> params, Class<P> type) throws DaoException {
        return send(url, body, params, resource -> resource.put(type));
    }

    public <P> P patch(String url, Object body, Map<String, Object> params, Class<P> type) throws DaoException {
        return send(url, body, params, resource -> resource.patch(type));
    }

    public <P> P delete(String url, Map<String, Object> params, Class<P> type) throws DaoException {
        return send(url, null, params, resource -> resource.delete(type));
    }

    private interface Request<P> {
        P send(ClientResource resource) throws ResourceException;
    }

    private static <P> P send(String url, Object body, Map<String, Object> params, Request<P> request)
            throws DaoException {
        ClientResource resource = new ClientResource(url);
        resource.bindArgument(params);
        if (body != null) {
            resource.addField(body);
        }
        try {
            return request.send(resource);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
