/*
 * Runs as an IntentService, so onHandleIntent handles one intent at a time on a worker thread, and
 * the blocking network call and file write stay off the main thread. Each intent fetches the JSON
 * reply with ClientResource, decodes the package into the cache folder and then starts the
 * installer on a content URI from UpdateFileProvider.
 */
package com.nd.component.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Downloads the package of a new app version ({"file_name", "data": Base64} from the update
 * server) into the cache folder "update", then offers the user its install. Stopped on logout.
 */
public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    public static final String EXTRA_URL = "url";
    public static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or one without the url extra is dropped without logging.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(new ClientResource(url).get(String.class));
            File dir = new File(getCacheDir(), "update");
            // mkdirs runs only when the folder is missing, and a failure goes to the catch below.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // getName keeps only the last path segment, so a file_name of "a/b.apk" is written as
            // "update/b.apk". A file with the same name is overwritten.
            File file = new File(dir, new File(reply.getString("file_name")).getName());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(reply.getString("data"), Base64.DEFAULT));
            }
            Logger.i(TAG, "downloaded " + file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The authority must match the provider's manifest entry. getUriForFile throws if the
            // file lies outside the provider's configured paths.
            install.setDataAndType(UpdateFileProvider.getUriForFile(this,
                    getPackageName() + UpdateFileProvider.AUTHORITY_SUFFIX, file), PACKAGE_TYPE);
            // NEW_TASK is needed because this starts an activity from a service. The read grant
            // lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (Exception e) {
            // Any failure (network, a missing JSON key, IO) is only logged, with no retry and no
            // message to the user.
            Logger.w(TAG, "download of " + url + " failed: " + e);
        }
    }
}
