/*
 * Entry points that wrap a request and its callback in command adapters and post the pair to the
 * framework's CommandHandler.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandHandler;

public class StarCommandHelper {
    /**
     * 发起一个http命令
     * @param request 请求
     * @param callBack 回调
     */
    public static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        // The HTTP variants add a short wait for the network before the request, and turn failures
        // into StarCmdException with a message.
        StarRequestMafWrapper<T> requestWrapper = new StarRequestHttpWrapper<T>(request);
        StarCallBackMafWrapper<T> callBackWrapper = new StarCallBackHttpWrapper<T>(callBack);
        CommandHandler.postCommand(requestWrapper, callBackWrapper);
    }

    /**
     * 发起一个命令
     * @param request 请求
     * @param callBack 回调
     */
    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        // Plain adapters: this path adds no network wait and no exception parsing.
        StarRequestMafWrapper<T> requestWrapper = new StarRequestMafWrapper<T>(request);
        StarCallBackMafWrapper<T> callBackWrapper = new StarCallBackMafWrapper<T>(callBack);
        CommandHandler.postCommand(requestWrapper, callBackWrapper);
    }
}
