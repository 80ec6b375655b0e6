/*
 * Drives the web page activity through AppDriver and Robolectric's shadow WebView, without running
 * any page script. Links are handed to the WebViewClient by hand, and bridge calls go straight to
 * the DefJsBridge registered under the name "Bridge". File transfers answer asynchronously, so
 * answer reads the result back from the last JavaScript the activity evaluated and parses it. MAC
 * signatures from the UC bridge are checked by posting them to the local UC server through
 * validate.
 */
package com.nd.commonResource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.nd.commonResource.activity.WebViewActivity;
import com.nd.sdp.star.ministar.AppDriver;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.webview.DefJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

import localserver.LocalServers;

/** The web page: an http page URL, its links, and the JS bridges its page calls. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void anHttpPageOpensInTheWebPageAndFollowsItsLinks() {
        AppDriver.start();
        String url = "http://portal.example/news?title=News";
        WebViewActivity page = (WebViewActivity) AppDriver.open(url);
        WebView webView = page.findViewById(R.id.wvContent);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The page shows the title it was given in the URL's title parameter.
        assertTrue(AppDriver.texts(page).contains("News"));

        // A link on the same host loads inside the page.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://portal.example/sports");
        assertEquals("http://portal.example/sports", shadow.getLastLoadedUrl());
        // A link to another host does not load in the page. It starts an ACTION_VIEW intent for
        // that URL instead.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/ad");
        assertEquals("another site stays out of the page", "http://portal.example/sports", shadow.getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://other.example/ad"), browser.getData());

        // A cmp URL counts as handled, so the call returns true, and the app routes it to that
        // component, here the sign-in screen.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "cmp://com.nd.sdp.uc_component/login"));
        assertEquals(UcLoginActivity.class, AppDriver.follow().getClass());

        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "webview://reload");
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.VISIBLE, page.findViewById(R.id.flLoading).getVisibility());

        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "webview://close");
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePagesBridgesMoveFilesThroughCsAndSignThroughUc() throws Exception {
        // The test signs in through the real login screen, filling in the fields and tapping the
        // button.
        signIn(AppDriver.start(), "fan01", "fan01pass");
        // signed in, the app starts its main page; this test goes to a web page instead
        AppDriver.waitFor("the main page", () -> UCManager.getInstance().getCurrentUser() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        WebViewActivity page = (WebViewActivity) AppDriver.open("http://portal.example/files");
        WebView webView = page.findViewById(R.id.wvContent);
        DefJsBridge bridge = (DefJsBridge) shadowOf(webView).getJavascriptInterface("Bridge");

        byte[] bytes = "a note from the page".getBytes(StandardCharsets.UTF_8);
        File file = new File(page.getCacheDir(), "note.txt");
        Files.write(file.toPath(), bytes);
        // A new session id is made on each run. The upload and the download must use the same one.
        String session = UUID.randomUUID().toString();
        // Bridge parameters are nested: detailParam is itself JSON text inside the outer JSON,
        // which is why the inner object is turned into a string first.
        bridge.invokeMethod("cs", "upLoadFile", new JSONObject().put("localUrl", file.getPath()).put("detailParam",
                new JSONObject().put("session", session).put("dentry", new JSONObject().put("path", "/web")).toString())
                .toString());
        // The upload's answer carries the new dentry id, which the download then uses to fetch the
        // same file back.
        String dentryId = answer(webView, false).getJSONObject("result").getString("dentry_id");

        File dir = new File(page.getCacheDir(), "downloads");
        // The target directory must exist before the download. The file is written there as
        // name.ext, so here as copy.txt.
        dir.mkdirs();
        bridge.invokeMethod("cs", "downLoadFile", new JSONObject().put("localUrl", dir.getPath()).put("detailParam",
                new JSONObject().put("session", session).put("name", "copy").put("ext", "txt")
                        .put("dentry", new JSONObject().put("dentry_id", dentryId)).toString()).toString());
        // The answer gives the local path it wrote, which must be the expected file, and its bytes
        // must match the uploaded ones.
        File copy = new File(answer(webView, true).getString("local_file_path"));
        assertEquals(new File(dir, "copy.txt"), copy);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // getMACContent puts its payload under returnMessage as JSON text, so it is parsed a
        // second time to reach the access token, mac and nonce.
        JSONObject signed = new JSONObject(bridge.invokeMethod("UC", "getMACContent",
                new JSONObject().put("url", "http://portal.example/api/items?page=1").toString()));
        JSONObject mac = new JSONObject(signed.getString("returnMessage"));
        // the UC server accepts the signature for that request
        assertEquals(200, validate(mac.getString("access_token"), new JSONObject().put("mac", mac.getString("mac"))
                .put("nonce", mac.getString("nonce")).put("http_method", "GET")
                .put("request_uri", "/api/items?page=1").put("host", "portal.example")));
        assertFalse("a request to another host is not signed", new JSONObject(bridge.invokeMethod("UC",
                "getMACContent", new JSONObject().put("url", "http://uc.example/v0.93/users/1").toString()))
                .getBoolean("result"));
    }

    @Test
    public void aPageSignsAtTheServerTimeOfTheLastTokenRefresh() throws Exception {
        AppDriver.signedIn();
        WebViewActivity page = (WebViewActivity) AppDriver.open("http://portal.example/files");
        DefJsBridge bridge = (DefJsBridge) shadowOf((WebView) page.findViewById(R.id.wvContent))
                .getJavascriptInterface("Bridge");
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertTrue(UCManager.getInstance().refreshToken());
        JSONObject signed = new JSONObject(bridge.invokeMethod("UC", "getMACContent",
                new JSONObject().put("url", "http://portal.example/api/items").toString()));
        String nonce = new JSONObject(signed.getString("returnMessage")).getString("nonce");
        // The nonce begins with a millisecond timestamp, ending at the first colon. Refreshing the
        // token must align that timestamp with the server's time, so it lies within a minute of
        // currentTimeMillis.
        long stamp = Long.parseLong(nonce.substring(0, nonce.indexOf(':')));
        assertTrue("not an hour ahead", Math.abs(stamp - System.currentTimeMillis()) < 60 * 1000);
    }

    @Test
    public void anUploadWithExtendDataButNoInfoOrMetaJsonIsStored() throws Exception {
        AppDriver.signedIn();
        WebViewActivity page = (WebViewActivity) AppDriver.open("http://portal.example/files");
        WebView webView = page.findViewById(R.id.wvContent);
        DefJsBridge bridge = (DefJsBridge) shadowOf(webView).getJavascriptInterface("Bridge");
        File file = new File(page.getCacheDir(), "note.txt");
        Files.write(file.toPath(), "a note".getBytes(StandardCharsets.UTF_8));
        // extend_upload_data is passed as JSON text holding only other_name, with no info or meta
        // field. The upload must still return a dentry id.
        bridge.invokeMethod("cs", "upLoadFile", new JSONObject().put("localUrl", file.getPath()).put("detailParam",
                new JSONObject().put("session", UUID.randomUUID().toString())
                        .put("dentry", new JSONObject().put("path", "/web"))
                        .put("extend_upload_data", new JSONObject().put("other_name", "Note").toString()).toString())
                .toString());
        assertTrue(answer(webView, false).getJSONObject("result").has("dentry_id"));
    }

    /**
     * Fills in the UC login screen's account and password fields and taps login. The sign-in
     * finishes asynchronously, so the caller waits for it.
     */
    private static void signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(com.nd.sdp.uc.R.id.login_account)).setText(account);
        ((EditText) login.findViewById(com.nd.sdp.uc.R.id.etPsw)).setText(password);
        login.findViewById(com.nd.sdp.uc.R.id.btn_login).performClick();
    }

    /** Waits for the page's success callback of a transfer and returns its returnMessage. */
    private static JSONObject answer(WebView webView, boolean isDownload) throws Exception {
        // Quotes inside the callback's argument are escaped, so they are unescaped before
        // matching. The is_down_file flag tells an upload answer from a download answer, so a
        // leftover upload callback is not taken for the download's.
        String done = "is_down_file':" + isDownload;
        // A one-element array lets the lambda hand out the script it matched.
        String[] script = new String[1];
        AppDriver.waitFor("the page's answer", () -> {
            script[0] = shadowOf(webView).getLastEvaluatedJavascript();
            return script[0] != null && script[0].startsWith("Bridge.callbackSuccess(")
                    && script[0].replace("\\'", "'").contains(done);
        });
        // Cuts out the second argument of the callback, the text between the first ',' and the
        // final ');'. Escaped quotes are undone before parsing. returnMessage inside it is JSON
        // text again, so it is parsed twice.
        String result = script[0].substring(script[0].indexOf("','") + 3, script[0].lastIndexOf("');"));
        return new JSONObject(new JSONObject(result.replace("\\'", "'").replace("\\\"", "\""))
                .getString("returnMessage"));
    }

    /**
     * Posts the JSON body to the UC server's valid action for the token and returns the HTTP
     * status. The host is resolved through LocalServers, and 200 means the signature was accepted.
     */
    private static int validate(String token, JSONObject body) throws Exception {
        URL url = new URL("http://" + LocalServers.address("uc.example") + "/v0.93/tokens/" + token + "/actions/valid");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }
}
