/*
 * Fetches goods data from the goods resource: paged summary lists, optionally narrowed to a
 * category, a single item's detail, and extra data for a batch of ids. The list calls put offset,
 * limit and count=true into a query string after the android path segment. The batch call POSTs
 * the id list as a JSON body. Each call returns the bean class it passes to get or post and throws
 * DaoException on failure.
 */
package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.GoodsAdditionList;
import com.nd.android.storesdk.bean.goods.GoodsDetailInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @defgroup Goods 商品接口
* 	   完成商品相关业务接口实现
 */
public class GoodsDao extends RestDao<GoodsSummaryInfo> {

    @Override
    protected String getResourceUri() {
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("${baseURL}").append("goods");
        return uriBuilder.toString();
    }

    /**
     * @ingroup Goods
     * @brief 获取商品列表信息（摘要）
     * @param offset 偏移量
     * @param limit 限制个数
     * @retval GoodsSummaryList 商品摘要列表
     * @throws DaoException
     */
    public GoodsSummaryList getGoodsSummaryList(long offset, int limit)
            throws DaoException {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        param.put("count", "true");
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        // Builds goods/android?<params>, the same URL that getGoodsSummaryListByCategory produces
        // for an empty category.
        uriBuilder.append("/android?").append(ToolUtils.getParamString(param));
        return get(uriBuilder.toString(), null, GoodsSummaryList.class);
    }

    /**
     * @ingroup Goods
     * @brief 根据商品类别获得商品摘要列表
     * @param categoryId 商品类别ID
     * @param offset 偏移量
     * @param limit 限制个数
     * @retval GoodsSummaryList 商品摘要列表
     * @throws DaoException
     */
    public GoodsSummaryList getGoodsSummaryListByCategory(String categoryId, long offset, int limit)
            throws DaoException {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(limit));
        param.put("count", "true");
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/android");
        // A null or empty categoryId omits the segment, so an empty id gives
        // goods/android?<params> and "12" gives goods/android/12?<params>.
        if (!TextUtils.isEmpty(categoryId)) {
            uriBuilder.append("/").append(categoryId);
        }
        uriBuilder.append("?").append(ToolUtils.getParamString(param));
        return get(uriBuilder.toString(), null, GoodsSummaryList.class);
    }

    /**
     * @ingroup Goods
     * @brief 获取商品详情
     * @param goodsId 商品ID
     * @retval GoodsDetailInfo 商品详情信息
     * @throws DaoException
     */
    public GoodsDetailInfo getGoodsDetail(String goodsId) throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        // goodsId is appended as-is, without encoding, so it must already be a valid path segment.
        uriBuilder.append("/").append(goodsId);
        return get(uriBuilder.toString(), null, GoodsDetailInfo.class);
    }

    /**
     * @ingroup Goods
     * @brief 获取商品附加信息
     * @param goodsIds 商品ID列表
     * @throws DaoException
     */
    public GoodsAdditionList getGoodsAdditionList(List<String> goodsIds) throws DaoException {
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/").append("addition");
        String data = "";
        try {
            // Any exception during conversion is printed and leaves data as the empty string,
            // which is still posted.
            data = JsonUtils.list2jsonStr(goodsIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The batch lookup is a POST to goods/addition rather than a GET with query parameters, so
        // the ids travel in the body.
        return post(uriBuilder.toString(), data, null, GoodsAdditionList.class);
    }
}
