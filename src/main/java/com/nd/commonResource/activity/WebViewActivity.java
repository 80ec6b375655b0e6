/*
 * Shows one web page named in the launching intent, with a toolbar, a loading overlay with
 * progress bar and an error text. onCreate reads the extras, initComponent wires views and
 * configures the WebView, and initData loads the URL. mWebViewClient routes every link by scheme
 * and host, while mWebChromeClient drives progress, a one-minute load timeout through
 * LoadTimeoutHandler, and the title. Load, error and reload all toggle the same overlay views and
 * the refresh flag that onPrepareOptionsMenu reads.
 */
package com.nd.commonResource.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.R;
import com.nd.sdp.android.module.appfactorywebview.BaseWebView;
import com.nd.sdp.android.module.appfactorywebview.IWebSet;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.webview.DefJsBridge;
import com.nd.smartcan.webview.JsEventCenter;
import com.nd.smartcan.webview.NativeContext;
import com.nd.smartcan.webview.webinterface.IBaseDispatcher;
import com.nd.smartcan.webview.webinterface.IWebView;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.lang.reflect.Method;

import utils.jsbridge.LocalSaveBridge;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends SocialBaseCompatActivity implements IWebViewContainer {
    private static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Message code for the load timeout; the same value posts and cancels it.
     */
    private static final int WHAT = 1 << 16;
    /**
     * Timeout in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final int DURATION = 60 * 1000;
    /**
     * Progress at which the chrome client treats the page as fully loaded.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Links equal to this or the reload address, after lower-casing, act on the activity instead
     * of loading.
     */
    private static final String WEBVIEW_CLOSE_URL = "webview://close";
    private static final String WEBVIEW_RELOAD_URL = "webview://reload";

	// Params keys
    public static final String EXTRAS_URL = "extras_url";
    /**
     * Optional; when absent or empty the toolbar shows the page's own title.
     */
    public static final String EXTRAS_TITLE = "extras_title";
    /**
     * Optional boolean, default true; drives both zoom support and built-in zoom controls.
     */
    public static final String EXTRAS_ZOOM_SUPPORT = "extras_zoom_support";

    public static final String HTTP_PROTOCOL = "http://";
    public static final String HTTPS_PROTOCOL = "https://";
    public static final String CMP_PROTOCOL = "cmp://";

	// internal params
    private String mUrl;
    private String mTitle = "";
    private boolean isZoomSupport = true;
    /**
     * Set only after the WebView was paused by reflection, so onResume resumes it only after a
     * matching pause.
     */
    private boolean isOnPause = false;
    /**
     * True only after a load reached full progress with no error showing.
     */
    private boolean mNeedShowRefreshMenu = false;

    // customized views
    private BaseWebView mWebView;
    private FrameLayout mFlLoading;
    private ProgressBar mProgressBar;
    private TextView mTvError;
    private final JsEventCenter mJsEventCenter = new JsEventCenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_webview);
        // Without a usable URL the activity finishes before any view lookup or WebView setup.
        if (checkIsValidParam()) {
            initComponent();
            initData();
        } else {
            finish();
        }
    }

    /**
     * True only when the extras hold a non-empty URL; title and zoom are read only then. Extras
     * with a title but an empty URL give false and leave both defaults.
     */
    private boolean checkIsValidParam() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        boolean isValid = false;
        if (bundle != null) {
            mUrl = bundle.getString(EXTRAS_URL);
            if (!TextUtils.isEmpty(mUrl)) {
                isValid = true;
                if (bundle.containsKey(EXTRAS_TITLE)) {
                    // A present key holding null sets mTitle to null, which performReload checks
                    // for.
                    mTitle = bundle.getString(EXTRAS_TITLE);
                }
                if (bundle.containsKey(EXTRAS_ZOOM_SUPPORT)) {
                    isZoomSupport = bundle.getBoolean(EXTRAS_ZOOM_SUPPORT);
                }
            }
        }
        return isValid;
    }

    public void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        mWebView = (BaseWebView)findViewById(R.id.wvContent);
        mFlLoading = (FrameLayout)findViewById(R.id.flLoading);
        mProgressBar = (ProgressBar)findViewById(R.id.pbLoading);
        mTvError = (TextView)findViewById(R.id.tvError);
        // Must follow the findViewById calls, since it configures mWebView.
        initWebViewConfig();
    }

    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            getSupportActionBar().setTitle(mTitle);
        }
        try {
            // Exceptions from loadUrl are only printed; the activity stays open.
            mWebView.loadUrl(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the activity outright, unlike the back key, which walks web history
        // first.
        performBack();
        return true;
    }

    public void performBack() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 identifies refresh in onOptionsItemSelected and onPrepareOptionsMenu.
        MenuItem refresh = menu.add(Menu.NONE, 1, 100, R.string.common_refresh);
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        refresh.setIcon(R.drawable.general_top_icon_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == 1) {
            performReload(null);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem refresh = menu.findItem(1);
        if (refresh != null) {
            // The item exists from creation but shows only after a complete, error-free load.
            refresh.setVisible(mNeedShowRefreshMenu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void performReload(View view) {
        // Resets the overlay to loading at zero progress, shows the WebView and reloads; refresh
        // stays hidden until progress reaches 100 again.
        mFlLoading.setVisibility(View.VISIBLE);
        mTvError.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        // Only a null title blanks the toolbar; an empty one is left as is.
        if (mTitle == null) {
            getSupportActionBar().setTitle("");
        }
        mWebView.setVisibility(View.VISIBLE);
        mWebView.reload();
        updateMenu(false);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	try {
    		 if(isOnPause) {
    			if (mWebView != null) {
    				// Calls the WebView's public onResume by reflection; if that fails the error
    				// is printed and isOnPause stays true.
    				Method m = mWebView.getClass().getMethod("onResume");
                    m.invoke(mWebView, (Object[])null);
                }
                isOnPause = false;
    		 }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
    	super.onPause();
    	try {
            if (mWebView != null) {
            	// The flag is set only if the reflective pause succeeds.
            	Method m = mWebView.getClass().getMethod("onPause");
                m.invoke(mWebView, (Object[])null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebViewConfig() {
       // Web contents debugging is turned on only on API 19 or later and only in debuggable
       // builds.
       if (Build.VERSION.SDK_INT >= 19) {
           if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
               WebView.setWebContentsDebuggingEnabled(true);
           }
       }
       mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
       mWebView.OnWebSettingInitial(new IWebSet() {
           @Override
           public boolean doWebSetting(WebSettings mWebSettings) {
               mWebSettings.setJavaScriptEnabled(true);
               // Zoom and zoom controls follow the extras flag.
               mWebSettings.setSupportZoom(isZoomSupport);
               mWebSettings.setBuiltInZoomControls(isZoomSupport);
               mWebSettings.setDomStorageEnabled(true);
               mWebSettings.setAllowFileAccess(true);
               mWebSettings.setAppCacheEnabled(true);
               return true;
           }
       });
       mWebView.setWebViewClient(mWebViewClient);
       mWebView.setWebChromeClient(mWebChromeClient);

       mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
       mWebView.addJavascriptInterface(new LocalSaveBridge(this), "AndroidLocalSave");
       // the page calls the bridges that components registered with AppFactory as Bridge.invokeMethod(entry, ...)
       DefJsBridge bridge = new DefJsBridge(this, this, null);
       // Records the starting URL's host as the page host; a URL with no host gives null here.
       bridge.injectContextObject(NativeContext.PAGE_HOST, Uri.parse(mUrl).getHost());
       // The cast assumes the registered system-event component is a SystemEventCom.
       bridge.injectToJs(((SystemEventCom) AppFactory.instance()
               .getComponent(ProtocolConstant.ID_APP_FACTORY_SYSTEM_EVENT_COM)).getJsBridges());
       mWebView.addJavascriptInterface(bridge, "Bridge");
   }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: " + url);
            // The true returned below means the WebView never navigates on its own: http(s) links
            // on the starting host load in place, cmp links open AppFactory pages, the close and
            // reload addresses act here, and anything else is ignored.
            if (isValidUrl(url)) {
                // Hosts compare ignoring case, so a host differing only in letter case stays in
                // this WebView.
                if (isPageHost(url)) {
                    mWebView.loadUrl(url);
                } else {
                    // the bridges serve only the site this page opened on; another site opens in the browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else if (isValidCmpUrl(url)) {
                AppFactory.instance().goPage(WebViewActivity.this, url);
            } else if (url.toLowerCase().equals(WEBVIEW_CLOSE_URL)) {
                performBack();
            } else if (url.toLowerCase().equals(WEBVIEW_RELOAD_URL)) {
                performReload(null);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError: errorCode :" + errorCode + "  description:" + description + " failingUrl:" + failingUrl);
            // Only code -8 adds a toast; every error still switches to the error view.
            if (errorCode == -8) {
                Toast.makeText(WebViewActivity.this, R.string.common_network_not_available, Toast.LENGTH_SHORT).show();
            }
            onLoadError();
        }
    };

    private LoadTimeoutHandler mInternalHandler = new LoadTimeoutHandler();

    // Shows the load error for the activity carried in the message when loading timed out
    private static class LoadTimeoutHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The static handler holds no activity, so it arrives in msg.obj; onDestroy clears
            // pending messages before destruction.
            WebViewActivity activity = (WebViewActivity) msg.obj;
            if (activity != null) {
                activity.onLoadError();
            }
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Each step cancels the pending timeout and, below 100, posts a new one a minute out,
            // so loading fails only after a full minute without change. Progress 30 then 70
            // restarts the timer twice; reaching 100 leaves none pending.
            mInternalHandler.removeMessages(WHAT);
            if (newProgress != MAX_PROGRESS) {
                Message msg = new Message();
                msg.what = WHAT;
                msg.obj = WebViewActivity.this;
                mInternalHandler.sendMessageDelayed(msg, DURATION);
            } else {
                // A page that already errored can still report 100; the error view and hidden
                // refresh item then stay.
                if (mTvError.getVisibility() != View.VISIBLE) {
                    mFlLoading.setVisibility(View.GONE);
                    updateMenu(true);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when no non-empty title came with the intent.
            if (TextUtils.isEmpty(mTitle)) {
                getSupportActionBar().setTitle(title);
            }
        }
    };

    /**
     * Accepts http and https in any letter case; null or empty gives false.
     */
    public static boolean isValidUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String content = url.toLowerCase();
            return content.startsWith(HTTP_PROTOCOL) || content.startsWith(HTTPS_PROTOCOL);
        }
        return false;
    }

    private boolean isPageHost(String url) {
        // No host on either URL gives false, so such http(s) links open outside through
        // ACTION_VIEW.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
    }

    public static boolean isValidCmpUrl(String uri) {
        // Matches cmp in any letter case; null or empty gives false.
        return !TextUtils.isEmpty(uri) && uri.toLowerCase().startsWith(CMP_PROTOCOL);
    }

    private void onLoadError() {
        mTvError.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // Invisible rather than gone, so the WebView keeps its layout space.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.stopLoading();
        // The not-found title applies only when the toolbar has none yet.
        if (TextUtils.isEmpty(getSupportActionBar().getTitle())) {
            getSupportActionBar().setTitle(R.string.common_page_not_found);
        }
        updateMenu(false);
    }

    private void updateMenu(boolean needShowRefreshMenu) {
        mNeedShowRefreshMenu = needShowRefreshMenu;
        // Invalidating makes the system call onPrepareOptionsMenu again, which applies the new
        // flag.
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    protected void onDestroy() {
        // Detaches every view from the decor before the WebView is destroyed.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
        }
        // Drops any pending timeout so onLoadError is not called after destruction.
        mInternalHandler.removeMessages(WHAT);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks WebView history first and leaves only when there is nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public IWebView getWebView() {
        // Null when no WebView exists; otherwise a wrapper reading mWebView on each call.
        return mWebView == null ? null : new IWebView() {
            @Override
            public void evaluateJavascript(String script) {
                // API 19 and later evaluate the script directly; earlier versions load it as a
                // javascript: URL, which returns no result.
                if (Build.VERSION.SDK_INT >= 19) {
                    mWebView.evaluateJavascript(script, null);
                } else {
                    mWebView.loadUrl("javascript:" + script);
                }
            }

            @Override
            public String getCachedUrl() {
                // The URL currently shown, which can differ from the starting mUrl.
                return mWebView.getUrl();
            }
        };
    }

    @Override
    public View getView() {
        return mWebView;
    }

    @Override
    public JsEventCenter getJsEventCenter() {
        return mJsEventCenter;
    }

    @Override
    public IBaseDispatcher getDispatcher() {
        return null;
    }

    @Override
    public void openFrame(View view, ViewGroup.LayoutParams layoutParams) {
        // Frame views are added on top of the existing content with the given layout parameters.
        addContentView(view, layoutParams);
    }

}
