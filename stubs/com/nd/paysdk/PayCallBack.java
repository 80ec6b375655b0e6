package com.nd.paysdk;

import com.nd.model.ChargeInfo;
import com.nd.model.PayState;

/**
 * Stand-in for the pay SDK's com.nd.paysdk.PayCallBack: told how a payment ended.
 */
public interface PayCallBack {
    void onComplete(ChargeInfo chargeInfo, PayState payState, int code);
}
