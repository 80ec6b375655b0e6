/*
 * Holds the store configuration as an enum singleton and publishes the store root URL as a global
 * REST argument under the key that RequireUrl's placeholders name.
 */
package com.nd.android.storesdk;

import android.text.TextUtils;

import com.nd.android.storesdk.common.ConstDefine;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 商城配置信息
 *
 */

public enum  ConfigManager {
    INSTANCE;

    private IStoreConfig mConfigInterface;

    public void setStoreConfig(IStoreConfig configInterface) {
        mConfigInterface = configInterface;

        // The root is resolved once here, so a config whose URL changes later is not seen until
        // setStoreConfig is called again.
        ClientResource.bindGlobalArgument(ConstDefine.UrlResourceConst.URL_RESOURCE_KEY, getStoreUrl());
    }

    public long getCurrentUid() {
        // Returns 0 until a config is set.
        return mConfigInterface == null ? 0 : mConfigInterface.getCurrentUid();
    }

    private String getStoreUrl() {
        String storeUrl = "http://store-api.example/v0.1/";
        // A null config or an empty URL keeps the built-in default root.
        if(mConfigInterface != null && !TextUtils.isEmpty(mConfigInterface.getStoreUrl())) {
            storeUrl = mConfigInterface.getStoreUrl();
        }

        return storeUrl;
    }

}
