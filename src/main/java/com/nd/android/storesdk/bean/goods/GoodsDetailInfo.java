package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * One goods in full: the summary fields plus description, images, sold count and sale strategy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("description")
    private String mDescription;

    @JsonProperty("thumbnail")
    private String mThumbnail;

    @JsonProperty("price")
    private double mPrice;

    @JsonProperty("currency")
    private String mCurrency;

    @JsonProperty("inventory")
    private int mInventory;

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("pay_type")
    private int mPayType;

    @JsonProperty("show_volume")
    private long mShowVolume;

    @JsonProperty("image_list")
    private List<String> mImageList;

    @JsonProperty("sale_strategy")
    private SaleStrategy mSaleStrategy;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getThumbnail() {
        return mThumbnail;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public int getInventory() {
        return mInventory;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getType() {
        return mType;
    }

    public int getPayType() {
        return mPayType;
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
