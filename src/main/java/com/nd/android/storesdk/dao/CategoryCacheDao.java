/*
 * Builds the cached request for one category's subtree or direct children. The constructor fixes
 * the category id and mode, and getDefaultDetailDefine turns them into an API path under
 * getResourceUri with a fixed expiry. Neither field changes after construction, so each id or mode
 * needs its own instance.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

/**
 * 缓存对象管理类
 */
public class CategoryCacheDao extends CacheDao<CategoryInfoList> {

    @Override
    public void bindParam(IDataLayer dl) {
        //待绑参数，一般在CacheDao时用到，RestDao时不会用到
    }

    private boolean mBGetAllTree = false;
    private long mId;

    public CategoryCacheDao(long id, boolean bGetAllTree) {
        mBGetAllTree = bGetAllTree;
        mId = id;
    }

    @Override
    protected String getResourceUri() {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("${baseURL}categories");
        return uriBuilder.toString();
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        String suffix = "tree";
        // Example: id 5 with bGetAllTree false gives ${baseURL}categories/show/5/child, and with
        // true gives ${baseURL}categories/show/5/tree.
        if (!mBGetAllTree) {
            suffix = "child";
        }
        uriBuilder.append("/show/").append(String.valueOf(mId)).append("/").append(suffix);
        return super.getDefaultDetailDefine().withApi(uriBuilder.toString()).withExpire(86400 * 10);
    }
}
