/*
 * One delivery address as the address calls read and write it: Jackson fills the private fields
 * from the JSON keys named on them, unknown keys are skipped, and the setters let a form change
 * every field but the id. Each place level carries both a numeric code and a name, which are set
 * separately, so nothing here keeps them matching. AddressDao sends every field but the id as a
 * request body and puts the id in the path instead.
 */
package com.nd.android.storesdk.bean.address;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A delivery address of the user; is_default 1 marks the default one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReceiptAddressInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances saved with Java serialization readable after fields
     * are added; a computed one would change with the class and reject them.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String id with no setter, so only JSON can fill it; an address built in code has it null.
     */
    @JsonProperty("id")
    private String mId;

    /**
     * Stored as an int, so a missing key reads as 0, that is, not the default.
     */
    @JsonProperty("is_default")
    private int mIsDefault;

    @JsonProperty("consignee")
    private String mConsignee;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("country_code")
    private int mCountryCode;

    @JsonProperty("country_name")
    private String mCountryName;

    @JsonProperty("province_code")
    private int mProvinceCode;

    @JsonProperty("province_name")
    private String mProvinceName;

    @JsonProperty("city_code")
    private int mCityCode;

    @JsonProperty("city_name")
    private String mCityName;

    @JsonProperty("county_code")
    private int mCountyCode;

    @JsonProperty("county_name")
    private String mCountyName;

    @JsonProperty("address")
    private String mAddress;

    public String getId() {
        return mId;
    }

    public int getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(int isDefault) {
        this.mIsDefault = isDefault;
    }

    public String getConsignee() {
        return mConsignee;
    }

    public void setConsignee(String consignee) {
        this.mConsignee = consignee;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public int getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(int countryCode) {
        this.mCountryCode = countryCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public int getProvinceCode() {
        return mProvinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.mProvinceCode = provinceCode;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        this.mProvinceName = provinceName;
    }

    public int getCityCode() {
        return mCityCode;
    }

    public void setCityCode(int cityCode) {
        this.mCityCode = cityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public int getCountyCode() {
        return mCountyCode;
    }

    public void setCountyCode(int countyCode) {
        this.mCountyCode = countyCode;
    }

    public String getCountyName() {
        return mCountyName;
    }

    public void setCountyName(String countyName) {
        this.mCountyName = countyName;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
}
