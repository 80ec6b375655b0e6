/*
 * Cached counterpart of the category-aware goods summary request. The constructor fixes offset,
 * limit and category, and getDefaultDetailDefine builds the same goods/android URL as GoodsDao
 * with a fixed expiry. Each page or category therefore needs its own instance.
 */
package com.nd.android.storesdk.dao.goods;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public class GoodsListDao extends CacheDao<GoodsSummaryList> {

    private long mOffset;
    private int mLimitNum;
    private String mCategoryId = null;

    public GoodsListDao(long offset, int limitNum, String categoryId) {
        mOffset = offset;
        mLimitNum = limitNum;
        mCategoryId = categoryId;
    }

    /**
    * @ingroup Goods
    * @brief 默认详情，加载default/detail/下数据源
    * @retval DataSourceDefine 数据源定义
    */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(mOffset));
        param.put("limit", String.valueOf(mLimitNum));
        param.put("count", "true");
        StringBuilder uriBuilder = new StringBuilder(getResourceUri());
        uriBuilder.append("/android");
        // A null or empty category leaves goods/android?<params>; otherwise the id becomes one
        // extra path segment.
        if (!TextUtils.isEmpty(mCategoryId)) {
            uriBuilder.append("/").append(mCategoryId);
        }
        uriBuilder.append("?").append(ToolUtils.getParamString(param));
        // The expiry is 86400 * 10 = 864000, the same value used for category caching.
        return super.getDefaultDetailDefine().withApi(uriBuilder.toString())
                .withExpire(86400 * 10);
    }

    /**
    * @ingroup Goods
    * @brief 绑定参数
    * @param dl 数据层
    * @retval void
    */
    @Override
    public void bindParam(IDataLayer dl) {
        //待绑参数，一般在CacheDao时用到，RestDao时不会用到
    }

    /**
    * @ingroup Goods
    * @brief 获取资源标识
    * @retval String 资源标识
    */
    @Override
    public String getResourceUri() {
        // This override is public, unlike the protected one in the other DAOs, and returns the
        // same ${baseURL}goods root as GoodsDao.
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("${baseURL}").append("goods");
        return uriBuilder.toString();
    }
}
