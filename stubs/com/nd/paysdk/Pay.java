package com.nd.paysdk;

import android.app.Activity;

import com.nd.model.ChargeInfo;
import com.nd.model.PayState;

import localserver.LocalServers;
import localserver.StoreServer;

/**
 * Stand-in for the pay SDK's com.nd.paysdk.Pay, which takes the user through the payment of a charge.
 * No money moves: the user cancels, unless a test has called {@link #setPays(boolean)}; then the charge
 * is completed at the stand-in store server and the payment succeeds (it fails for a charge the server
 * does not know).
 */
public final class Pay {
    private static volatile boolean pays;

    private Pay() {
    }

    /** For tests only: whether the next payments go through. */
    public static void setPays(boolean pay) {
        pays = pay;
    }

    /** Pays the charge and tells the callback how it ended, on the calling thread. */
    public static void doPay(Activity activity, String charge, PayCallBack callBack) {
        PayState state = PayState.Cancel;
        if (pays) {
            state = LocalServers.server(StoreServer.class).completeCharge(charge) ? PayState.Success : PayState.Fail;
        }
        callBack.onComplete(new ChargeInfo(charge), state, state == PayState.Success ? 0 : -1);
    }
}
