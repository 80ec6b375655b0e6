/*
 * Implements ICategoryService: list and detail queries go through one shared CategoryDao, while
 * the DAO-returning query builds a separate CategoryCacheDao.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.CategoryInfo;
import com.nd.android.storesdk.bean.goods.CategoryInfoList;
import com.nd.android.storesdk.dao.CategoryCacheDao;
import com.nd.android.storesdk.dao.CategoryDao;
import com.nd.android.storesdk.service.ICategoryService;
import com.nd.smartcan.frame.exception.DaoException;

public class CategoryService implements ICategoryService {
    private CategoryDao mCategoryDao;

    public CategoryService() {
        mCategoryDao = new CategoryDao();
    }

    @Override
    public CategoryInfoList getCategoryList(long categoryId, boolean needGrandson) throws DaoException {
        return mCategoryDao.getCategoryList(categoryId, needGrandson);
    }

    @Override
    public CategoryCacheDao getCategoryListDao(long categoryId, boolean needGrandson) {
        // Builds a fresh CategoryCacheDao on every call from the id and grandson flag; it is not
        // mCategoryDao, and nothing is fetched or thrown here.
        return new CategoryCacheDao(categoryId, needGrandson);
    }

    @Override
    public CategoryInfo getCategoryDetail(long categoryId) throws DaoException {
        return mCategoryDao.getCategoryDetail(categoryId);
    }

}
