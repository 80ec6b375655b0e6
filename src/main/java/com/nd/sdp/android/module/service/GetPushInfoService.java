/*
 * Pulls push information for live shows by passing each call straight to the DAO that BaseService
 * supplies; a DaoException reaches the caller unchanged.
 */
package com.nd.sdp.android.module.service;

import com.nd.sdp.android.module.base.BaseService;
import com.nd.sdp.android.module.dao.GetLiveShowPreviewInfoDao;
import com.nd.sdp.android.module.domain.ModuleLiveMessageBean;
import com.nd.sdp.android.module.domain.ModuleLiveShowPushInfoResult;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 拉推送信息服务
 */
public class GetPushInfoService extends BaseService<GetLiveShowPreviewInfoDao> {

    /**
     * Returns the push info result just as the DAO builds it.
     */
    public ModuleLiveShowPushInfoResult getPushInfoResult() throws DaoException {
        return getDao().getPushInfoResult();
    }

    /**
     * Returns all push info as one message bean, unchanged here.
     */
    public ModuleLiveMessageBean getAllPushInfoResult() throws DaoException {
        return getDao().getAllPushInfoResult();
    }
}
