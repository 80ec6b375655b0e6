package com.nd.android.storesdk;

/**
 * 商城Config配置信息接口
 * 主要设置：当前登录用户的uid，商城的URL
 */
public interface IStoreConfig {

    /**
     * 当前登录登录用户的uid
     * @return uid
     */
    long getCurrentUid();

    /**
     * 得到商城的URL
     */
    String getStoreUrl();
}
