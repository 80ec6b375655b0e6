/*
 * Declares goods queries: paged summaries, overall or within one category, single-item detail and
 * additions for a list of goods ids. Each paged query has a variant returning a GoodsListDao
 * instead, which declares no DaoException.
 */
package com.nd.android.storesdk.service;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.dao.goods.GoodsListDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IGoodsService {
    GoodsSummaryList getGoodsSummaryList(long offset, int amount) throws DaoException;

    GoodsListDao getGoodsListDao(long offset, int amount);

    GoodsSummaryList getGoodsSummaryListByCategory(long categoryId, long offset, int amount) throws DaoException;

    GoodsListDao getGoodsListByCategoryDao(long categoryId, long offset, int amount);

    GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException;

    GoodsAdditionList getGoodsAdditionList(List<String> goodsIdList) throws DaoException;
}
