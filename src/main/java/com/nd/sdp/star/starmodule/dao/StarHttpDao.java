/*
 * Abstraction over the five HTTP verbs that a request receives in execute. Each call takes a uri,
 * arguments bound to it and the class to parse the response into, and may throw any exception.
 */
package com.nd.sdp.star.starmodule.dao;

import java.util.Map;

public interface StarHttpDao {
    <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> returnClass) throws Exception;

    <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> returnClass) throws Exception;

    <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> returnClass) throws Exception;

    <T> T doPatch(String uri, Object data, Map<String, Object> param, Class<? extends T> returnClass) throws Exception;

    <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> returnClass) throws Exception;
}
