/*
 * Calls the address REST resource through RestDao: each method builds a path from getResourceUri,
 * sends nothing, a query string or a map that becomes the JSON body, and asks for the answer as a
 * given bean class. Create and full update both use toBody, which copies every editable field but
 * not the id, since the id goes in the path. Paged reading builds its query with
 * ToolUtils.getParamString, and district lookups share the same root.
 */
package com.nd.android.storesdk.dao;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfoList;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's delivery addresses and the districts to pick them from.
 */
public class AddressDao extends RestDao<ReceiptAddressInfo> {

    @Override
    protected String getResourceUri() {
        // Every path in this class starts from this string, so changing it moves all address
        // calls.
        return "${baseURL}address";
    }

    public ReceiptAddressInfo addAddress(ReceiptAddressInfo addressInfo) throws DaoException {
        return post(getResourceUri(), toBody(addressInfo), null, ReceiptAddressInfo.class);
    }

    /**
     * Replaces the whole address of addressInfo's id.
     */
    public ReceiptAddressInfo modifyAddressByPut(ReceiptAddressInfo addressInfo) throws DaoException {
        // addressInfo must already hold an id; with a null id the concatenated path ends in
        // "/null".
        return put(getResourceUri() + "/" + addressInfo.getId(), toBody(addressInfo), null,
                ReceiptAddressInfo.class);
    }

    /**
     * Changes only the default flag of addressInfo's address (1 makes it the default).
     */
    public ReceiptAddressInfo modifyAddressByPatch(ReceiptAddressInfo addressInfo) throws DaoException {
        // Only is_default goes in the body, so other edits made on addressInfo are not sent by
        // this call.
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("is_default", addressInfo.getIsDefault());
        return patch(getResourceUri() + "/" + addressInfo.getId(), jsonMap, null,
                ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo getAddressDetail(String addressId) throws DaoException {
        return get(getResourceUri() + "/" + addressId, null, ReceiptAddressInfo.class);
    }

    public ReceiptAddressInfo getDefaultAddress() throws DaoException {
        return get(getResourceUri() + "/default", null, ReceiptAddressInfo.class);
    }

    /**
     * Deletes an address; the answer is the deleted address.
     */
    public ReceiptAddressInfo deleteAddress(String addressId) throws DaoException {
        return delete(getResourceUri() + "/" + addressId, null, ReceiptAddressInfo.class);
    }

    /**
     * offset 20 and amount 10 give a query of offset=20, limit=10 and count=true joined by &, in
     * the HashMap's iteration order, which is not fixed.
     */
    public ReceiptAddressInfoList getAddressList(long offset, int amount) throws DaoException {
        Map<String, String> param = new HashMap<>();
        param.put("offset", String.valueOf(offset));
        param.put("limit", String.valueOf(amount));
        param.put("count", "true");
        return get(getResourceUri() + "?" + ToolUtils.getParamString(param), null, ReceiptAddressInfoList.class);
    }

    /**
     * The districts under parentCode: "100000" gives the provinces, a province's code its cities.
     */
    public DistrictList getDistrictList(String parentCode) throws DaoException {
        return get(getResourceUri() + "/districts/" + parentCode, null, DistrictList.class);
    }

    /**
     * Builds the body for add and full update; the id is left out, and the int codes go in as
     * numbers, 0 when unset.
     */
    private static Map<String, Object> toBody(ReceiptAddressInfo info) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("consignee", info.getConsignee());
        jsonMap.put("mobile", info.getMobile());
        jsonMap.put("country_code", info.getCountryCode());
        jsonMap.put("country_name", info.getCountryName());
        jsonMap.put("province_code", info.getProvinceCode());
        jsonMap.put("province_name", info.getProvinceName());
        jsonMap.put("city_code", info.getCityCode());
        jsonMap.put("city_name", info.getCityName());
        jsonMap.put("county_code", info.getCountyCode());
        jsonMap.put("county_name", info.getCountyName());
        jsonMap.put("address", info.getAddress());
        jsonMap.put("is_default", info.getIsDefault());
        return jsonMap;
    }
}
