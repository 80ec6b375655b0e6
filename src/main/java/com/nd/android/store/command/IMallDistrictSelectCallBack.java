package com.nd.android.store.command;

/**
 * How the district picker gets its lists: the ...FromMap methods show a list loaded before and ask
 * the server only when there is none; the ...FromServer methods always ask.
 */
public interface IMallDistrictSelectCallBack {
    void getProvinceListFromServer();

    void getCityListFromServer(int provinceCode);

    void getTownListFromServer(int provinceCode, int cityCode);

    void getProvinceListFromMap();

    void getCityListFromMap(int provinceCode);

    void getTownListFromMap(int provinceCode, int cityCode);
}
