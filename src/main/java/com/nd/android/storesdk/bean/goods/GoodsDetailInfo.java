/*
 * Extends GoodsSummaryInfo, so one JSON object fills both the inherited summary fields and the
 * detail ones here: description, show_volume, image_list and the nested sale_strategy. All are
 * read-only; image_list and sale_strategy stay null when absent.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One goods in full: the summary fields plus description, images, sold count and sale strategy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsDetailInfo extends GoodsSummaryInfo {
    private static final long serialVersionUID = 1L;

    @JsonProperty("description")
    private String mDescription;

    /**
     * A long, so large counts fit; a missing key reads as 0.
     */
    @JsonProperty("show_volume")
    private long mShowVolume;

    @JsonProperty("image_list")
    private List<String> mImageList;

    @JsonProperty("sale_strategy")
    private SaleStrategy mSaleStrategy;

    public String getDescription() {
        return mDescription;
    }

    public long getShowVolume() {
        return mShowVolume;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public SaleStrategy getSaleStrategy() {
        return mSaleStrategy;
    }
}
