/*
 * Read-only sale rules of one goods, nested in GoodsDetailInfo: the pattern picks the rule,
 * available_value is kept as a string, and three long time fields describe the window.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * How a goods may be bought: pattern 0 always, 1 in a time window, 2 in a window with a per-user limit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleStrategy implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("pattern")
    private int mPattern;

    @JsonProperty("available_value")
    private String mAvailableValue;

    /**
     * The two gap fields and time_end are longs whose unit is not fixed in this class; any key
     * missing from the JSON reads as 0.
     */
    @JsonProperty("time_start_gap")
    private long mTimeStartGap;

    @JsonProperty("time_end_gap")
    private long mTimeEndGap;

    @JsonProperty("time_end")
    private long mTimeEnd;

    public int getPattern() {
        return mPattern;
    }

    public String getAvailableValue() {
        return mAvailableValue;
    }

    public long getTimeStartGap() {
        return mTimeStartGap;
    }

    public long getTimeEndGap() {
        return mTimeEndGap;
    }

    public long getTimeEnd() {
        return mTimeEnd;
    }
}
