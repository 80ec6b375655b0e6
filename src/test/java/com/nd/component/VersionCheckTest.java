/*
 * Drives the main component's version check against a local update server that the test reaches
 * over plain HTTP. Each test publishes a release through call(), triggers a check as a page would,
 * and then reads the resulting toast, started services and started activities from the Robolectric
 * shadows. The first test follows a check with nothing newer, and then a check that finds version
 * 2.0, through the download service to the install intent and the cached package. The second test
 * checks that automatic checks keep an hour apart across restarts, with a manual check in between.
 * The @After hook deletes version 2 so that later tests start with no newer release.
 */
package com.nd.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.component.update.DownloadService;
import com.nd.component.update.UpdateFileProvider;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import localserver.LocalServers;

/** The main component's version check against the update server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Test
    public void theCheckTellsThereIsNoNewerVersionThenDownloadsAndOffersAReleasedOne() throws Exception {
        AppDriver.start();
        Application app = RuntimeEnvironment.getApplication();
        // Starting the app may already have started services, so the list is emptied here and the
        // null assertion below only sees what this check starts.
        shadowOf(app).clearStartedServices();

        // No release has been posted yet, so the server has nothing newer than the installed
        // version and the check should answer "latest version".
        checkVersion(app);
        String latest = app.getString(R.string.maincomponent_check_update_error_latest_version);
        AppDriver.waitFor("the answer", () -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertNull("nothing is downloaded", shadowOf(app).getNextStartedService());

        byte[] apk = release();
        checkVersion(app);
        // The "2.0" is the version_name posted by release(), formatted into the updating message.
        String downloading = app.getString(R.string.maincomponent_updating, "2.0");
        AppDriver.waitFor("the answer", () -> downloading.equals(ShadowToast.getTextOfLatestToast()));

        // The check hands the download to DownloadService through a started-service intent rather
        // than downloading in place.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The intent service is run synchronously on the test thread, so the package is written
        // and the install activity is started before the next line reads them.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(DownloadService.PACKAGE_TYPE, install.getType());
        // the installer reads the package through the app's update file provider
        assertEquals(app.getPackageName() + UpdateFileProvider.AUTHORITY_SUFFIX, install.getData().getAuthority());
        // The file name in the content URI is the file_name that release() posted.
        assertEquals("ministar-2.0.apk", install.getData().getLastPathSegment());
        // The cached file must hold exactly the bytes that were base64-encoded into the release,
        // so the download wrote the decoded data unchanged.
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getCacheDir(), "update/ministar-2.0.apk").toPath()));
    }

    @Test
    @Config(instrumentedPackages = "com.nd.component.update") // its wall clock then follows the looper's
    public void automaticChecksKeepTheSetIntervalOfAnHourAcrossRestarts() throws Exception {
        // The release goes up before sign-in, so the first automatic check finds something newer
        // and starts the download service. That gives the test something to observe.
        release();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signedIn();
        // getNextStartedService removes the service it returns, so the later checks in this test
        // only see services started after this point.
        AppDriver.waitFor("the first check", () -> shadowOf(app).getNextStartedService() != null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the next checks answer within the start

        // Two minutes is well inside the hour, so the restart that follows must not trigger
        // another automatic check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        AppDriver.restart();
        AppDriver.waitForScreen(MainContainerActivity.class);
        AppDriver.idle();
        assertNull("no check within the hour", shadowOf(app).getNextStartedService());
        // A manual check ignores the interval, as the wait message says. The wait also consumes
        // the service it starts, so that service cannot satisfy the final assertion.
        checkVersion(app);
        AppDriver.waitFor("a check asked for, which always asks", () -> shadowOf(app).getNextStartedService() != null);
        // The clock is now 62 minutes past the first automatic check. The restart below is
        // expected to check again on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        AppDriver.restart();
        AppDriver.waitForScreen(MainContainerActivity.class);
        AppDriver.idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Offers version 2.0 on the update server; gives its package. */
    private static byte[] release() throws Exception {
        // These bytes are arbitrary. They only need to match the downloaded file byte for byte.
        byte[] apk = "the package of version 2.0".getBytes(StandardCharsets.UTF_8);
        // An empty path posts to the releases collection. The version_code of 2 is what
        // withdrawTheRelease later deletes at "/2".
        call("POST", "", new JSONObject().put("version_code", 2).put("version_name", "2.0")
                .put("file_name", "ministar-2.0.apk").put("data", Base64.getEncoder().encodeToString(apk)));
        return apk;
    }

    /** Asks the main component to check, as a page asking for it would, showing the result. */
    private static void checkVersion(Application app) {
        MapScriptable param = new MapScriptable();
        // The show-message flag makes the component report its answer as a toast, and both tests
        // wait on that toast.
        param.put(MainContainerConstant.BEGIN_CHECK_UPDATE_KEY_SHOW_MESSAGE, true);
        AppFactory.instance().triggerEvent(app, MainContainerConstant.BEGIN_CHECK_UPDATE, param);
    }

    @After
    public void withdrawTheRelease() throws Exception {
        call("DELETE", "/2", null); // the servers outlive a test: leave no newer version for the others
    }

    private static void call(String method, String path, JSONObject body) throws Exception {
        URL url = new URL("http://" + LocalServers.address("update.example") + "/v1/apps/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/releases" + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // A DELETE is sent with a null body, so no output stream is opened and no content type is
        // set.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Any status other than 200 fails the test, including
        // when it happens during setup or cleanup.
        assertEquals(200, connection.getResponseCode());
    }
}
