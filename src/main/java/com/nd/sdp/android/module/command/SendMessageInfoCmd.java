/*
 * Builds a request that sends one live message through SendLiveMessageService and yields the send
 * result.
 */
package com.nd.sdp.android.module.command;

import com.nd.sdp.android.module.base.BaseCmd;
import com.nd.sdp.android.module.domain.ModuleLiveSendMessageInfo;
import com.nd.sdp.android.module.domain.SendMessageResultInfo;
import com.nd.sdp.android.module.service.SendLiveMessageService;

public class SendMessageInfoCmd extends BaseCmd {

    private static SendLiveMessageService getService() {
        return getService(SendLiveMessageService.class);
    }

    /**
     * msg is captured by the anonymous request and sent unchanged when it executes; a null service
     * or a thrown error gives a null result via CmdRequest.execute.
     */
    public static CmdRequest<SendMessageResultInfo> getPushInfoResult(final ModuleLiveSendMessageInfo msg) {
        return new CmdRequest<SendMessageResultInfo>() {
            @Override
            public SendMessageResultInfo mExecute() throws Exception {
                return sendMessageInfo();
            }

            public SendMessageResultInfo sendMessageInfo() throws Exception {
                return getService().sendMessage(msg);
            }
        };
    }
}
