package com.nd.sdp.star.starmodule.dao;

/**
 * One unit of work for StarCommandHelper: fetch through the given dao and return the result, or
 * throw to report failure.
 */
public abstract class StarRequest<T> {
    /**
     * 返回数据
     * @param dao 从 Dao 获取数据
     * @return 返回的数据
     */
    public abstract T execute(StarHttpDao dao) throws Exception;
}
