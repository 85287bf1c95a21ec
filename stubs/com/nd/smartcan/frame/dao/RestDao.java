// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.dao.RestDao): a DAO over a REST resource, sending JSON through ClientResource.
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

public abstract class RestDao<T> {

    public RestDao() {
        init();
    }

    /** Called once from the constructor; subclasses set up their state here. */
    protected void init() {
    }

    protected abstract String getResourceUri();

    /** A CA certificate to trust; null uses the system's. */
    protected String getCAString() {
        return null;
    }

    /** The scheme to force; null keeps the URL's. */
    protected String getProtocol() {
        return null;
    }

    /** Sent with each request as trace information; null sends none. */
    protected String getTraceInfo() {
        return null;
    }

    private ClientResource resource(String url, Map<String, Object> urlVariables, Map<String, Object> optionalAttribute) {
        ClientResource cr = new ClientResource(url, getCAString(), getProtocol(), getTraceInfo());
        cr.setOptions(optionalAttribute);
        cr.bindArgument(urlVariables);
        return cr;
    }

    protected <R> R get(String url, Map<String, Object> urlVariables, Class<R> returnClass) throws DaoException {
        return get(url, urlVariables, returnClass, null);
    }

    protected <R> R get(String url, Map<String, Object> urlVariables, Class<R> returnClass,
                        Map<String, Object> optionalAttribute) throws DaoException {
        try {
            return resource(url, urlVariables, optionalAttribute).get(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R get(String url, Map<String, Object> urlVariables, TypeReference<R> typeReference,
                        Map<String, Object> optionalAttribute) throws DaoException {
        try {
            return parse(resource(url, urlVariables, optionalAttribute).get(), typeReference);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R post(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass) throws DaoException {
        return post(url, data, urlVariables, returnClass, null);
    }

    protected <R> R post(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass,
                         Map<String, Object> optionalAttribute) throws DaoException {
        ClientResource cr = resource(url, urlVariables, optionalAttribute);
        cr.addField(data);
        try {
            return cr.post(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R put(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass) throws DaoException {
        return put(url, data, urlVariables, returnClass, null);
    }

    protected <R> R put(String url, Object data, Map<String, Object> urlVariables, Class<R> returnClass,
                        Map<String, Object> optionalAttribute) throws DaoException {
        ClientResource cr = resource(url, urlVariables, optionalAttribute);
        cr.addField(data);
        try {
            return cr.put(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R put(String url, Object data, Map<String, Object> urlVariables, TypeReference<R> typeReference,
                        Map<String, Object> optionalAttribute) throws DaoException {
        ClientResource cr = resource(url, urlVariables, optionalAttribute);
        cr.addField(data);
        try {
            return parse(cr.put(), typeReference);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    protected <R> R delete(String url, Map<String, Object> urlVariables, Class<R> returnClass,
                           Map<String, Object> optionalAttribute) throws DaoException {
        try {
            return resource(url, urlVariables, optionalAttribute).delete(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static <R> R parse(String json, TypeReference<R> typeReference) throws DaoException {
        try {
            return Json2Std.getObectMapper().readValue(json, typeReference);
        } catch (IOException e) {
            throw new DaoException(0, e.getMessage());
        }
    }
}
