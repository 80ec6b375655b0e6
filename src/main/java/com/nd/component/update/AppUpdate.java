package com.nd.component.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.component.R;
import com.nd.component.utils.MainComponentGlobalToast;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.update.AppUpdateHandler;

import org.json.JSONObject;

/**
 * Asks the app-update server whether a newer version of an app than the installed one is offered,
 * and hands the answer to a listener; the default listener downloads a newer version.
 */
public final class AppUpdate {
    private static final String TAG = "AppUpdate";
    private static final String CHECK_URL = "https://update.example/v1/apps/${package}/update?version_code=${version_code}";
    /** The stored wall-clock time of the last automatic check, which outlives the process. */
    private static final String LAST_AUTO_CHECK = "app_update_last_auto_check";
    private static final AppUpdate INSTANCE = new AppUpdate();

    private AppUpdate() {
    }

    public static AppUpdate instance() {
        return INSTANCE;
    }

    /** A version the server offers. */
    public static final class VersionInfo {
        public final int versionCode;
        public final String versionName;
        /** Where the package of this version is downloaded from. */
        public final String url;

        VersionInfo(int versionCode, String versionName, String url) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.url = url;
        }
    }

    /**
     * Reports the answer as a toast when asked to, and starts DownloadService for a newer version.
     */
    public static class DefaultUpdateListener {
        private final Context mContext;
        private final boolean mIsShowMessage;

        public DefaultUpdateListener(Context context, boolean isShowMessage) {
            mContext = context.getApplicationContext();
            mIsShowMessage = isShowMessage;
        }

        public void onNoNewVersion() {
            show(mContext.getString(R.string.maincomponent_check_update_error_latest_version));
        }

        public void onNewVersion(VersionInfo info) {
            show(mContext.getString(R.string.maincomponent_updating, info.versionName));
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra(DownloadService.EXTRA_URL, info.url);
            mContext.startService(intent);
        }

        public void onFail(Exception e) {
            Logger.w(TAG, "update check failed: " + e);
            show(mContext.getString(R.string.maincomponent_check_update_error_network));
        }

        private void show(String message) {
            if (mIsShowMessage) {
                MainComponentGlobalToast.showToast(mContext, message, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * @param isManual false for the automatic check (every resume of the main container), which is
     *            skipped when the last automatic one is younger than the update handler's interval
     * @param isShowChecking whether a "checking" toast is shown first
     * @return the running check, or null when it was skipped
     */
    public AsyncTask update(Activity activity, String packageName, DefaultUpdateListener listener,
            boolean isManual, boolean isShowChecking) {
        if (!isManual) {
            long now = System.currentTimeMillis();
            long gap = AppUpdateHandler.getInstance().getExpireTime() * 60 * 1000L;
            String last = MainComponentUtils.getStringFromStorage(activity, LAST_AUTO_CHECK);
            if (last != null && now - Long.parseLong(last) < gap) {
                return null;
            }
            MainComponentUtils.saveStringToStorage(activity, LAST_AUTO_CHECK, String.valueOf(now));
        }
        if (isShowChecking) {
            MainComponentGlobalToast.showToast(activity, activity.getString(R.string.maincomponent_checking_update),
                    Toast.LENGTH_SHORT);
        }
        return check(activity, packageName, listener);
    }

    /**
     * Checks now, in the background; the listener is called on the main thread.
     */
    public AsyncTask check(Context context, final String packageName, final DefaultUpdateListener listener) {
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, packageName + " is not installed, checking from version 0");
        }
        final int versionCode = installed;
        return new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    ClientResource resource = new ClientResource(CHECK_URL);
                    resource.bindArgument("package", packageName);
                    resource.bindArgument("version_code", versionCode);
                    JSONObject reply = new JSONObject(resource.get(String.class));
                    if (!reply.optBoolean("has_new_version")) {
                        return null;
                    }
                    return new VersionInfo(reply.getInt("version_code"), reply.optString("version_name"),
                            reply.getString("url"));
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    listener.onFail((Exception) result);
                } else if (result == null) {
                    listener.onNoNewVersion();
                } else {
                    listener.onNewVersion((VersionInfo) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
