/*
 * Fetches the live resource list through the DAO that BaseService supplies.
 */
package com.nd.sdp.android.module.service;

import com.nd.sdp.android.module.base.BaseService;
import com.nd.sdp.android.module.dao.LiveDao;
import com.nd.sdp.android.module.domain.LiveResources;
import com.nd.smartcan.frame.exception.DaoException;

public class LiveService extends BaseService<LiveDao> {
    /**
     * A DaoException passes through to the caller, and nothing is cached here.
     */
    public LiveResources getLiveList() throws DaoException {

        return getDao().getLiveResList();

    }
}
