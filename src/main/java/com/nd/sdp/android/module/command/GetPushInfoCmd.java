/*
 * Builds requests that fetch push information through GetPushInfoService: one yields a
 * ModuleLiveShowPushInfoResult, the other a ModuleLiveMessageBean. Each factory call returns a new
 * CmdRequest. The service is taken from BaseCmd's cache only when the request executes, not when
 * it is built.
 */
package com.nd.sdp.android.module.command;

import com.nd.sdp.android.module.base.BaseCmd;
import com.nd.sdp.android.module.domain.ModuleLiveMessageBean;
import com.nd.sdp.android.module.domain.ModuleLiveShowPushInfoResult;
import com.nd.sdp.android.module.service.GetPushInfoService;

public class GetPushInfoCmd extends BaseCmd {

    /**
     * Gives BaseCmd's generic lookup a typed, no-argument form; returns null if the service could
     * not be created.
     */
    private static GetPushInfoService getService() {
        return getService(GetPushInfoService.class);
    }

    public static CmdRequest<ModuleLiveShowPushInfoResult> getPushInfoResult() {
        return new CmdRequest<ModuleLiveShowPushInfoResult>() {
            @Override
            public ModuleLiveShowPushInfoResult mExecute() throws Exception {
                return fetchPushInfoResult();
            }

            public ModuleLiveShowPushInfoResult fetchPushInfoResult() throws Exception {
                // A null service throws here; CmdRequest.execute catches it and the request yields
                // null.
                return getService().getPushInfoResult();
            }
        };
    }

    public static CmdRequest<ModuleLiveMessageBean> getAllPushInfoResult() {
        return new CmdRequest<ModuleLiveMessageBean>() {
            @Override
            public ModuleLiveMessageBean mExecute() throws Exception {
                return fetchAllPushInfoResult();
            }

            public ModuleLiveMessageBean fetchAllPushInfoResult() throws Exception {
                return getService().getAllPushInfoResult();
            }
        };
    }
}
