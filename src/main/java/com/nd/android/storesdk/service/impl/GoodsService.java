/*
 * Implements IGoodsService over one GoodsDao for direct queries, turning numeric category ids into
 * strings before they reach it. The two DAO-returning methods instead build a new GoodsListDao
 * each call, carrying offset, amount and a category string.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsDao;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.android.storesdk.service.IGoodsService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GoodsService implements IGoodsService {
    private GoodsDao mGoodsDao;

    public GoodsService() {
        mGoodsDao = new GoodsDao();
    }

    @Override
    public GoodsSummaryList getGoodsSummaryList(long offset, int amount) throws DaoException {
        return mGoodsDao.getGoodsSummaryList(offset, amount);
    }

    @Override
    public GoodsListDao getGoodsListDao(long offset, int amount) {
        // An empty category string is what marks the unfiltered list, where the by-category
        // variant passes the id as text.
        return new GoodsListDao(offset, amount, "");
    }

    @Override
    public GoodsSummaryList getGoodsSummaryListByCategory(long categoryId, long offset, int amount) throws DaoException {
        // The long id becomes its decimal text, so 42 becomes "42", the same form
        // getGoodsListByCategoryDao uses.
        return mGoodsDao.getGoodsSummaryListByCategory(String.valueOf(categoryId), offset, amount);
    }

    @Override
    public GoodsListDao getGoodsListByCategoryDao(long categoryId, long offset, int amount) {
        return new GoodsListDao(offset, amount, String.valueOf(categoryId));
    }

    @Override
    public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException {
        return mGoodsDao.getGoodsDetail(goodsId);
    }

    @Override
    public GoodsAdditionList getGoodsAdditionList(List<String> goodsIdList) throws DaoException {
        return mGoodsDao.getGoodsAdditionList(goodsIdList);
    }
}
