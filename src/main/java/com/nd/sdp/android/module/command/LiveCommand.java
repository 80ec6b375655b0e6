/*
 * Builds a request that loads live resources from LiveService, taking the service from BaseCmd's
 * cache when the request runs. A failed service lookup or a failed call ends as a null result,
 * through CmdRequest.execute.
 */
package com.nd.sdp.android.module.command;

import com.nd.sdp.android.module.base.BaseCmd;
import com.nd.sdp.android.module.domain.LiveResources;
import com.nd.sdp.android.module.service.LiveService;

public class LiveCommand extends BaseCmd {

    private static LiveService getService() {
        return getService(LiveService.class);
    }

    public static CmdRequest<LiveResources> getLiveResource() {
        return new CmdRequest<LiveResources>() {
            @Override
            public LiveResources mExecute() throws Exception {
                return fetchLiveResources();
            }

            public LiveResources fetchLiveResources() throws Exception {
                return getService().getLiveList();
            }
        };
    }

}
