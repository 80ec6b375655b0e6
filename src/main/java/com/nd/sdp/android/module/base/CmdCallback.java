/*
 * Base callback whose onFail only writes a debug log; subclasses supply the other CommandCallback
 * methods.
 */
package com.nd.sdp.android.module.base;

import android.util.Log;

import com.nd.smartcan.frame.command.CommandCallback;

public abstract class CmdCallback<T> implements CommandCallback<T> {

    @Override
    public void onFail(Exception e) {
        Log.d("CmdCallbck","服务器发送错误，为返回错误原因");
    }
}
