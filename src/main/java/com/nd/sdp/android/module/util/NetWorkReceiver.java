/*
 * On each broadcast, checks connectivity through NetworkUtil and posts a NetWorkEvent on the
 * default EventBus. The state is -1 when there is no connection; otherwise it is the connected
 * type.
 */
package com.nd.sdp.android.module.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.module.communication.NetWorkEvent;

import de.greenrobot.event.EventBus;

/**
 * - 接收网络状态改变广播，将相应的网络状态封装成对象，借助EventBus发送给目标。
 *
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is kept only when the connectivity check fails, so subscribers read it as "no
        // network".
        int state = -1;
        if (!NetworkUtil.isNetworkConnected(context)) { // 没有网络连接
            EventBus.getDefault().post(new NetWorkEvent(state));
        } else {
            state = NetworkUtil.getConnectedType(context);
            EventBus.getDefault().post(new NetWorkEvent(state));

        }
    }
}
