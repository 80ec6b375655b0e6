/*
 * Posts a chat-room message through the inherited doPost and returns the reply parsed as
 * SendMessageResultInfo, though the base class is typed on ModuleLiveMessageBean.
 */
package com.nd.sdp.android.module.dao;

import com.nd.sdp.android.module.base.BaseDao;
import com.nd.sdp.android.module.domain.ModuleLiveMessageBean;
import com.nd.sdp.android.module.domain.ModuleLiveSendMessageInfo;
import com.nd.sdp.android.module.domain.SendMessageResultInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class ModuleLiveSendMessageDao extends BaseDao<ModuleLiveMessageBean> {

    public SendMessageResultInfo sendMessage(ModuleLiveSendMessageInfo info) throws DaoException{
        // info goes in as the second argument and null as the third; a DaoException from the post
        // reaches the caller.
        return doPost(
                "http://social.example/v0.8/YOUR_APP_ID/tag/chatRoomComponent/push"
                ,info
                ,null
                ,SendMessageResultInfo.class);
    }
}
