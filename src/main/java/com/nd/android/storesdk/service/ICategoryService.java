/*
 * Declares category lookups: a list under a category id, optionally with grandchildren, one
 * category's detail, and a CategoryCacheDao for the same list query.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.dao.CategoryCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

public interface ICategoryService {
    CategoryInfoList getCategoryList(long categoryId, boolean needGrandson) throws DaoException;

    CategoryCacheDao getCategoryListDao(long categoryId, boolean needGrandson);

    CategoryInfo getCategoryDetail(long categoryId) throws DaoException;
}
