/*
 * Gathers the store SDK's shared constants: the REST URL placeholder name and its ${...} form, a
 * parameter key, paging sizes and a client type label. The placeholder must stay the key wrapped
 * in ${}, since ConfigManager binds the root under the bare key.
 */
package com.nd.android.storesdk.common;

/**
 * 商城常量
 *
 */
public class ConstDefine {

    /**
     * restful中url的变量 和 替代值
     */
    public static class UrlResourceConst {
        /**
         * 商城根URL
         */
        public static final String URL_RESOURCE_KEY = "baseURL";
        /**
         * 要替代成的字段
         */
        public static final String URL_RESOURCE_CONTENT = "${baseURL}";
    }

    public static class ParamKeyConst {
        public static final String ADDITION = "addition";
    }
    //分页的大小
    public static final int PAGE_SIZE = 20;
    //最大的分页size大小
    public static final int MAX_PAGE_SIZE = 100;

    public static final String FORUM_CLIENT_TYPE = "Android";
}
