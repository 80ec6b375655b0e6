/*
 * Base callback for request results: subclasses must handle success, and failure by default shows
 * an error toast.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;

public abstract class StarCallBack<T> {
    public abstract void onSuccess(T data);
    public void onFail(Exception e) {
        ToastUtil.show(e, R.string.starapp_common_unknown_request_error);
    }
}
