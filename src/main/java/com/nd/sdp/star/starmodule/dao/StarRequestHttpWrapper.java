/*
 * Request wrapper that runs the wrapped request only once a network connection is present. It
 * gives the connection about half a second to appear and otherwise fails with an APP/NO_NETWORK
 * error, which StarExceptionParser maps to a no-network message.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.util.NetworkUtil;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

public class StarRequestHttpWrapper<T> extends StarRequestMafWrapper<T> {
    public StarRequestHttpWrapper(StarRequest<T> base) {
        super(base);
    }

    @Override
    public T execute(StarHttpDao dao) throws Exception {
        long start = System.currentTimeMillis();
        T result = null;
        boolean hasNet = false;
        if (NetworkUtil.isNetworkConnected()) {
            result = super.execute(dao);
        } else {
            // Polls every 250 ms while under 500 ms have passed. It checks at about 250 and 500
            // ms, then the third pass finds the time up and stops. An interrupt during sleep
            // propagates as InterruptedException.
            while (true) {
                if (System.currentTimeMillis() - start < 500L) {
                    // 等待
                    Thread.sleep(250L);
                    hasNet = NetworkUtil.isNetworkConnected();
                    if (hasNet) {
                        break;
                    }
                } else {
                    break;
                }
            }
            if (hasNet) {
                result = super.execute(dao);
            } else {
                ResourceException e = new ResourceException(null);
                e.setExtraErrorInfo(new ExtraErrorInfo("APP/NO_NETWORK", null, null, null, null, null));
                throw e;
            }
        }
        return result;
    }
}
