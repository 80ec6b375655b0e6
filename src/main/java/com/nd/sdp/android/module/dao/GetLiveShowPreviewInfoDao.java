/*
 * Fetches live-show data properties from the social service through the inherited doGet, in two
 * forms, each parsed into its own result class.
 */
package com.nd.sdp.android.module.dao;

import com.nd.sdp.android.module.base.BaseDao;
import com.nd.sdp.android.module.domain.ModuleLiveMessageBean;
import com.nd.sdp.android.module.domain.ModuleLiveShowPushInfoResult;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 描述：预览图的资源
 */
public class GetLiveShowPreviewInfoDao extends BaseDao<ModuleLiveShowPushInfoResult> {

    /**
     * Asks only for the title and message properties; null fills doGet's second argument, and a
     * DaoException reaches the caller.
     */
    public ModuleLiveShowPushInfoResult getPushInfoResult() throws DaoException {
        return doGet("http://social.example/v0.8/YOUR_APP_ID/data/onLive/dataproperties?objProperties=title,message", null, ModuleLiveShowPushInfoResult.class);

    }

    /**
     * The same request without the property filter, so every property comes back.
     */
    public ModuleLiveMessageBean getAllPushInfoResult() throws DaoException {
        return doGet("http://social.example/v0.8/YOUR_APP_ID/data/onLive/dataproperties", null, ModuleLiveMessageBean.class);

    }

}
