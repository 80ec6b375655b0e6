package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * The caller of goPageForResult: the activity that receives the result, and its request code.
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
