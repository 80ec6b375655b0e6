/*
 * Sends a chat message through the DAO that BaseService supplies, turning DAO failures into a null
 * result.
 */
package com.nd.sdp.android.module.service;

import com.nd.sdp.android.module.base.BaseService;
import com.nd.sdp.android.module.dao.ModuleLiveSendMessageDao;
import com.nd.sdp.android.module.domain.ModuleLiveSendMessageInfo;
import com.nd.sdp.android.module.domain.SendMessageResultInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 发送聊天信息Service
 */
public class SendLiveMessageService extends BaseService<ModuleLiveSendMessageDao> {

    public SendMessageResultInfo sendMessage(ModuleLiveSendMessageInfo info) {
        try {
            // The info object goes to the DAO as given.
            return getDao().sendMessage(info);
        } catch (DaoException e) {
            e.printStackTrace();
        }
        // Reached only after a DaoException has been printed, so callers must check for null
        // instead of catching.
        return null;
    }

}
