/*
 * Callback wrapper that turns a raw failure into a StarCmdException carrying a display message
 * before passing it on.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.exception.StarExceptionParser;

public class StarCallBackHttpWrapper<T> extends StarCallBackMafWrapper<T> {
    public StarCallBackHttpWrapper(StarCallBack<T> base) {
        super(base);
    }

    @Override
    public void onFail(Exception e) {
        e = StarExceptionParser.parse(e);
        super.onFail(e);
    }
}
