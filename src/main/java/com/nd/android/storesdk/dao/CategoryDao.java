package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Categories read straight from the server; CategoryCacheDao is the cached form of getCategoryList.
 */
public class CategoryDao extends RestDao<CategoryInfo> {

    @Override
    protected String getResourceUri() {
        return "${baseURL}categories";
    }

    /**
     * The children of a category (id 0: the top level), or with needGrandson its whole subtree.
     */
    public CategoryInfoList getCategoryList(long id, boolean needGrandson) throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/show/").append(id).append("/").append(needGrandson ? "tree" : "child");
        return get(uriBuilder.toString(), null, CategoryInfoList.class);
    }

    public CategoryInfo getCategoryDetail(long id) throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/").append(id);
        return get(uriBuilder.toString(), null, CategoryInfo.class);
    }
}
