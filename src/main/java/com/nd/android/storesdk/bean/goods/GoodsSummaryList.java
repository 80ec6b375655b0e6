/*
 * Holds one page of goods summaries as read by Jackson: the JSON keys items and version fill the
 * two fields, on top of whatever BaseListBean carries.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.storesdk.bean.common.BaseListBean;

import java.util.List;

/**
 * 描述
 * 商品简介列表
 */
public class GoodsSummaryList extends BaseListBean {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("items")
    private List<GoodsSummaryInfo> mItems;

    /**
     * Kept as a string exactly as received, and nothing here parses it.
     */
    @JsonProperty("version")
    private String mVersionID;

    public List<GoodsSummaryInfo> getItems() {
        return mItems;
    }

    public void setItems(List<GoodsSummaryInfo> items) {
        this.mItems = items;
    }

    public String getVersionID() {
        return mVersionID;
    }

    public void setVersionID(String version) {
        this.mVersionID = version;
    }
}
