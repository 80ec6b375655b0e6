package com.nd.sdp.uc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Started again and again by PollingUtils while incremental organization sync is on: each run
 * fetches the signed-in user's information afresh from the server (so the org nodes it carries are
 * current) on a worker thread, then stops.
 */
public class OrgSyncService extends Service {

    private static final String TAG = "OrgSyncService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CurrentUser user = UCManager.getInstance().getCurrentUser();
                    if (user != null) {
                        user.getUserInfo(true);
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "org sync failed: " + e.getMessage());
                }
                stopSelf(startId);
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }
}
