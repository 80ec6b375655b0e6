package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandCallback;

/**
 * Adapts a StarCallBack to the command framework, as StarRequestMafWrapper adapts the request.
 */
public class StarCallBackMafWrapper<T> extends StarCallBackWrapper<T> implements CommandCallback<T> {
    public StarCallBackMafWrapper(StarCallBack<T> base) {
        super(base);
    }
}
