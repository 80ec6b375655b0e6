/*
 * Builds a bottom tab bar from a JSON list of pages and shows the selected page's activity inside
 * a content area, using a LocalActivityManager that receives this activity's lifecycle calls,
 * results and saved state. onCreate first fills the tab list with initailizeTabItem, then inflates
 * one footer item per entry in initComponent, and finally runs initComponentValue to apply
 * colours, open the current tab and register badge listeners; resetTags repeats the same sequence
 * after clearAll empties every per-tab collection. Badge changes reach onChange, are posted to a
 * Handler, and dealWithIcon redraws the count bubble of the tab with that page name. A local
 * broadcast receiver lets other code finish this activity, exit the application, show or hide a
 * floating window view, or rebuild the tabs.
 */
package com.nd.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.draggabletip.GooViewListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.defaultBusiness.CallForKeyCodeBackIsHomeImp;
import com.nd.component.update.AppUpdate;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * tab总容器
 */
public final class MainContainerActivity extends FragmentActivity implements View.OnClickListener, IBadgetChangeListener {
    /**
     * Position of the selected tab in mTabItemInfoList. setTextViewValue compares each footer item
     * against it to pick pressed or normal styling. onSaveInstanceState stores it under
     * PARAM_INDEX so the selection survives recreation.
     */
    private int mCurrentIndex = 0;

    private static final String TAG = "MainContainerActivity";

    private static final String preUrl = "http://portal.example/client";
    
    /** 图标大小微调值 */
    private static final float FINE_TUNE_ICON_SIZE = 0.5F;
    /** 默认图标大小（dp） */
    private static final int DEFAULT_ICON_SIZE = 32;

    /**
     * Bundle key for the embedded activities' state, saved from and restored into
     * mLocalActivityManager.
     */
    private static final String STATES_KEY = "android:states";

    /**
     * Offset added to the loop counter when tagging footer views. onClick parses the tag back into
     * a list index, so tags and list positions have to stay equal.
     */
    private static final int INDEX_0 = 0;

    /**
     * Tab entries in display order. Footer views, mTabViewList and the view tags all follow this
     * order, so a rebuild has to clear and refill them together, as clearAll and resetTags do.
     */
    private List<TabItemInfo> mTabItemInfoList = new ArrayList<TabItemInfo>();

    /**
     * Label view of each footer item, indexed the same way as mTabItemInfoList;
     * initOrResetFootView relies on the two lists having equal length.
     */
    private List<TextView> mTabViewList = new ArrayList<TextView>();

    /**
     * Content area that holds the decor view of the embedded activity for the current tab.
     */
    private LinearLayout mContainer;

    /**
     * Footer bar that receives one inflated item per tab; applyExternalProperties also sets its
     * background.
     */
    private LinearLayout mfootContainer;

    /**
     * Runs the tab pages as embedded activities. Its dispatch calls are made from this activity's
     * own lifecycle callbacks.
     */
    private LocalActivityManager mLocalActivityManager;

    /**
     * Gets the first chance to handle each key event in dispatchKeyEvent.
     */
    private ICallForKeyCodeBack mCallKeyBack;

    /**
     * Touch-down position on a badge, used to measure how far the finger moved before release.
     */
    private float mStartX, mStartY;

    /**
     * Straight-line distance from the touch-down point to the latest move event; below
     * DEFAULT_SHIFT_LIMIT, a release counts as a tap on the tab.
     */
    private double mShift;

    public static final String PARAM_INDEX = "index";

    /**
     * Badge count view of each tab, keyed by the tab's page name, so dealWithIcon can find the
     * bubble named in a badge update.
     */
    private Map<String, TextView> msgCountMap = new HashMap<String, TextView>();

    /**
     * Drag listener already attached to a badge, kept per page name so later updates reset it
     * instead of creating a second one.
     */
    private Map<String, GooViewListener> msgCountGooViewListenerMap = new HashMap<String, GooViewListener>();

    /**
     * Component id taken from the launching intent. Its IBadget, if it has one, is registered
     * under the page name "not".
     */
    private String mComPonentId = null;

    private AppUpdate mAppUpdate = AppUpdate.instance();

    /**
     * Broadcast action that finishes this activity and then asks ProtocolUtils to exit the
     * application.
     */
    public static final String ACTION_EXIT_APPLICATION = "com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION";

    public static final String ACTION_FINISH_MAINCONTAINERACTIVITY = "com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY";

    /**
     * Broadcast action whose boolean extra shows or hides the floating view.
     */
    public static final String ACTION_CHANGE_SUSPEND_VIEW_STATUS = "change.suspend.view.status";

    /**
     * Broadcast action that rebuilds the tab bar through resetTags.
     */
    public static final String ACTION_RESET_TAGS_WHEN_CHANGE = "reset.tag.when.change";

    /**
     * Page URL of the tab opened last. startTargetActivity uses its protocol to choose intent
     * flags, and resetTags uses it to reselect the same tab after a rebuild.
     */
    private String mLastTagUri = "";

    /**
     * Update task from checkUpdate, kept so the next check or onDestroy can cancel it.
     */
    private AsyncTask mUpdateAsyncTask;

    /**
     * Whether analytics events are sent. useDataAnalytics reads it from the main component,
     * defaulting to true.
     */
    private boolean mIsUseDataAnalytics = true;

    /** 默认偏移限制，用于过滤单击事件 */
    private static final int DEFAULT_SHIFT_LIMIT = 10;

    /**
     * Page name reported with the analytics page start and end events in onResume and onPause.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    /**
     * Label colour of the selected tab. 0 means not loaded yet, so initComponentValue reads it
     * from resources only then, and applyExternalProperties may override it.
     */
    private int mPressColor;

    /**
     * Label colours for unselected tabs. When this is null, setTextViewValue falls back to the
     * single colour mNormalColor.
     */
    private ColorStateList mNormalColorStateList;

    private int mNormalColor;

    /**
     * Makes sure the timing trace for the first embedded tab activity is recorded only once.
     */
    private boolean haveRecord = false;

    /**
     * View added directly to the window manager as an overlay. It is null whenever no overlay is
     * attached.
     */
    private View mFloatView;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * The order of steps matters. initailizeTabItem has to fill mTabItemInfoList before the item
     * width is divided by the tab count and before initComponent inflates one footer item per
     * entry. initComponentValue then opens the chosen tab, and it needs mContainer, which
     * initComponent looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("appPerformance", " begin MainContainerActivity  onCreate ");
        setContentView(R.layout.maincomponent_activity_main_container);
        Log.w("appPerformance", " end MainContainerActivity  setContentView ");
        if (getIntent() != null) {
            mComPonentId = getIntent().getStringExtra("key_maincomponent_id");
        }
        // Single mode is turned on, so only the embedded activity started last stays resumed while
        // this activity is resumed.
        mLocalActivityManager = new LocalActivityManager(this, true);

        // Restores the embedded activities from the bundle saved under STATES_KEY. A failure here
        // is only logged, so start-up continues with fresh embedded activities.
        try {
            mLocalActivityManager.dispatchCreate(savedInstanceState != null
                    ? savedInstanceState.getBundle(STATES_KEY) : null);
        } catch (Exception e) {
            LogHandler.e(TAG, "当前系统处于异常状况下面会出现这个问题，不影响" + e.getMessage());
        }

        MainComponentTagsUtils.getNewTabCount(this);
        // Starts from the first tab until the saved or configured index is applied below.
        setMainItem(INDEX_0);
        initailizeTabItem(this);
        // Width of one footer item in pixels, used to place badge bubbles. For example, 1080 px
        // across 4 tabs gives 270. With no tabs it stays at the full screen width.
        mTabItemWidth = getScreenWidth();
        if (mTabItemInfoList.size() > 0) {
            mTabItemWidth = getScreenWidth() / mTabItemInfoList.size();
        }
        // checkConfig always returns true, so this block always runs.
        if (checkConfig()) {
            initComponent();
            //用于记住之前下面的TAB选择项
            if (savedInstanceState != null) {
                // After recreation, the saved tab index is used and the configured default is
                // ignored.
                mCurrentIndex = savedInstanceState.getInt(PARAM_INDEX);
            } else {
                int tabIndex = getDefaultTabIndex();
                if (mTabItemInfoList != null && mTabItemInfoList.size() > 0) {
                    int tabCount = mTabItemInfoList.size();
                    // An out-of-range default wraps around the tab count. For example, a default
                    // of 7 with 3 tabs gives 7 % 3 = 1, and a negative value becomes 0.
                    if (tabIndex > tabCount) {
                        Logger.w(TAG, "打开应用时默认的TAB位置（从0开始）值（" + tabIndex + "）大于TAB数（" + tabCount + ")");
                        tabIndex = tabIndex % tabCount;
                        Logger.w(TAG, "打开应用时默认的TAB位置（从0开始）值对TAB数取余数(" + tabIndex + ")");
                    } else if (tabIndex < 0) {
                        tabIndex = 0;
                        Logger.w(TAG, "打开应用时默认的TAB位置（从0开始）值（" + tabIndex + "）小于0，设置为0");
                    }
                    mCurrentIndex = tabIndex;
                } else {
                    Logger.w(TAG, "TAB数为0，不设置打开应用时默认的TAB位置");
                }
            }
            // Opens the tab at mCurrentIndex and registers badges. addFloatView then attaches any
            // overlay configured on the main component.
            initComponentValue();
            addFloatView();
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(MainContainerActivity.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_MAINCONTAINERACTIVITY);
        filter.addAction(ACTION_EXIT_APPLICATION);
        filter.addAction(ACTION_CHANGE_SUSPEND_VIEW_STATUS);
        filter.addAction(ACTION_RESET_TAGS_WHEN_CHANGE);

        // Registered with LocalBroadcastManager, so only intents broadcast through it within this
        // process arrive here.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_FINISH_MAINCONTAINERACTIVITY)) {
                    finish();
                } else if (intent.getAction().equals(ACTION_EXIT_APPLICATION)) {
                    finish();
                    ProtocolUtils.doExitApplication();
                } else if (intent.getAction().equals(ACTION_CHANGE_SUSPEND_VIEW_STATUS)) {
                    // If no overlay was attached yet, tries to attach it first, so a status change
                    // can show an overlay that was configured after start-up.
                    if (mFloatView == null) {
                        addFloatView();
                    }
                    if (mFloatView != null) {
                        // The visibility flag comes from an extra. If the extra is missing, the
                        // default false hides the overlay.
                        boolean isVisible =
                                intent.getBooleanExtra("key_handler_suspend_view_change_status_param",
                                        false);
                        if (isVisible) {
                            mFloatView.setVisibility(View.VISIBLE);
                        } else {
                            mFloatView.setVisibility(View.GONE);
                        }
                    }
                } else if (intent.getAction().equals(ACTION_RESET_TAGS_WHEN_CHANGE)) {
                    resetTags(intent);
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        // The default key handler is replaced by the one held in MainComManager when that is
        // non-null.
        mCallKeyBack = new CallForKeyCodeBackIsHomeImp();
        ICallForKeyCodeBack call = MainComManager.instance().getCallForKeyCodeBack();
        if (call != null) {
            mCallKeyBack = call;
        }

        // Hands this activity to the main component. destroyContext in onDestroy undoes this.
        saveContext();
        useDataAnalytics();
        Log.w("appPerformance", " end MainContainerActivity  onCreate ");
        // Closes the startApp performance trace, using the begin time kept by MainComponentUtils
        // as its start.
        DataCollection.stopMethodTracing(this, "appFactoryPerformance", "startApp",
                ProtocolUtils.getPerInfo("startApp", "startApp", false,
                        "" + MainComponentUtils.getBeginTimeMills()));
    }

    /**
     * Reads the analytics switch from the main component and, when it is on, sends the duration
     * tracking event. Any exception, including a failed cast of the component, is only logged, so
     * onCreate goes on.
     */
    private void useDataAnalytics() {
        try {
            MainComponent mainComponent =
                    (MainComponent) AppFactory.instance().getComponent(
                            "com.nd.smartcan.appfactory.demo.main_component");
            if (mainComponent != null) {
                mIsUseDataAnalytics = mainComponent.getPropertyBool(MainContainerConstant.IS_USE_DATA_ANALYTICS, true);
            }
            if (mIsUseDataAnalytics) {
                MainComponentUtils.sentDataAnalyticsEvent(this,
                        "openActivityDurationTrack", false);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 获取默认选择Tab的下标
     * 
     */
    private int getDefaultTabIndex() {
        // Returns the default_tab_index property, or 0 when the main component is absent. The
        // value is not checked here; onCreate wraps or clamps it against the tab count.
        int defaultTabIndex = 0;
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mainComponent != null) {
            defaultTabIndex = mainComponent.getPropertyInt("default_tab_index", 0);
            Logger.d(TAG, "打开应用时默认的TAB位置（从0开始：" + defaultTabIndex);
        }
        return defaultTabIndex;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Embedded state is stored only when the manager returns some. The tab index is always
        // stored.
        Bundle state = mLocalActivityManager.saveInstanceState();
        if (state != null) {
            outState.putBundle(STATES_KEY, state);
        }
        outState.putInt(PARAM_INDEX, mCurrentIndex);
    }

    /**
     * Full display width in pixels, taken from the default display's metrics.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 初始化页签信息 </br>
     * 
     * @param context
     *            上下文
     */
    public void initailizeTabItem(Context context) {
        // Picks the tab source. When is_open_self_tab is set, a JSON array stored under show_items
        // is used; if that is missing or empty, the items array of /pages/tab.json is read. Icon
        // paths are prefixed with the config path for the current environment.
        JSONArray proArr = null;
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        String data = null;
        boolean isOpenSelf = false;
        if (mainComponent != null) {
            isOpenSelf = mainComponent.getPropertyBool(IS_OPEN_SELF_TAB, false);
        }
        if (isOpenSelf) {
            data = MainComponentUtils.getStringFromStorage(context, "show_items");
        }
        String envi = ProtocolUtils.getLocalConfig();
        String path = ProtocolUtils.getConfigPrePath(context, envi);
        if (TextUtils.isEmpty(data)) {
            proArr = MainComponentUtils.getAllItemJsArr(context, "/pages/tab.json",
                    "items");
        } else {
            // Stored text that is not valid JSON leaves proArr null. Then no tabs are added and no
            // exception is thrown from this method.
            try {
                proArr = new JSONArray(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (proArr != null) {
            //目前Android的数组个数不能大于最大的Int的值，这样的数组本身就做不到，如果事实上确实给过来了，只取前Integer.MAX_VALUE
            try {
                int length =
                        proArr.length() > Integer.MAX_VALUE ? Integer.MAX_VALUE : proArr.length();
                for (int i = 0; i < length; i++) {
                    // Each item must carry page, text, image and image_selected keys, plus an
                    // optional param object. A missing key throws JSONException, which ends the
                    // loop but keeps the tabs added before it.
                    PageUri currentUrl = new PageUri(proArr.getJSONObject(i).getString("page"));
                    Map<String, String> param = MainComponentUtils.parseParam(proArr.getJSONObject(i), "param");
                    currentUrl.setParam(param);
                    addTabItemInfo(proArr.getJSONObject(i).getString("text"), path + "/"
                            + proArr.getJSONObject(i).getString("image"), path + "/"
                            + proArr.getJSONObject(i).getString("image_selected"), currentUrl);

                }
            } catch (JSONException e) {
                LogHandler.e(TAG, "initailizeTabItem 解析items 异常 " + e.getMessage());
            }
            // An array that yields no usable tab makes start-up fail with
            // IllegalArgumentException, because the footer and content area cannot be built
            // without tabs.
            if (mTabItemInfoList == null || mTabItemInfoList.size() == 0) {
                throw new IllegalArgumentException(path + "/pages/tab.json 初始化的时候无法识别 " + data);
            }
        }
    }

    /**
     * 添加Tab对象 </br>
     * 
     * @param sTabName
     *            名称
     * @param sNormalIconPath
     *            普通图像
     * @param sPressIconPath
     *            按压图像
     * @param sUri
     *            页面地址
     */
    private void addTabItemInfo(String sTabName, String sNormalIconPath, String sPressIconPath, PageUri sUri) {
        // Skips the entry when the URI is null, when AppFactory resolves no page for it, or when
        // the page has no class name. The tab list can therefore be shorter than the JSON array.
        if (sUri == null) {
            Logger.e(TAG, "请检查当前的tab.json 中页面url，sUri是null ");
            return;
        }
        PageWrapper pageWrapper = AppFactory.instance().getPage(this, sUri);
        if (pageWrapper == null) {
            Logger.e(TAG, "请检查当前的tab.json 中页面url，去getPage的时候发现是null " + sUri);
            return;
        }
        String sClassName = pageWrapper.getClassName();

        if (TextUtils.isEmpty(sClassName)) {
            return;
        }
        // The page wrapper and URI kept here are what startTargetActivity and badge registration
        // later read.
        TabItemInfo tabItemInfo = new TabItemInfo();
        tabItemInfo.setShowName(sTabName);
        tabItemInfo.setNormalIconPath(sNormalIconPath);
        tabItemInfo.setPressIconPath(sPressIconPath);
        tabItemInfo.setPageWrapper(pageWrapper);
        tabItemInfo.setCurrentUrl(sUri);
        mTabItemInfoList.add(tabItemInfo);
    }

    /**
     * Draws an anti-aliased filled oval that fills a w by h ARGB bitmap and serves as a badge
     * background. Bitmap.createBitmap rejects a zero or negative width or height with
     * IllegalArgumentException.
     */
    private Bitmap getOvalBitmap(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);

        RectF rectF = new RectF(0, 0, w, h);
        canvas.drawOval(rectF, p);
        return bitmap;
    }

    /** 单个tab宽度 */
    private int mTabItemWidth;

    /**
     * tab 组件初始化
     */
    private void initComponent() {
        // Inflates one footer item per tab and records each item's label and badge views in the
        // parallel collections. The loop count comes from mTabItemInfoList, so the list has to be
        // filled first.
        int length = mTabItemInfoList.size();
        mContainer = (LinearLayout) findViewById(R.id.main_frame_layout);
        mfootContainer = (LinearLayout) findViewById(R.id.main_foot_layout);

        ComponentBase componentBase =
                AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        // When is_show_tab is false, the footer is hidden, but its items are still created below.
        if (componentBase != null) {
            boolean isShowTab =
                    componentBase.getPropertyBool("is_show_tab", true);
            if (!isShowTab) {
                mfootContainer.setVisibility(View.GONE);
            }
        }

        Bitmap bitmap =
                BitmapFactory.decodeResource(MainContainerActivity.this.getResources(),
                        R.drawable.maincomponent_tab_msgcount_bg);
        int widthOfNumberTip = bitmap.getWidth();
        int heightOfNumberTip = bitmap.getHeight();
        int maxHeight = Tools.dipToPx(this, 65);
        if (heightOfNumberTip > maxHeight - 4) {
            heightOfNumberTip = maxHeight - 4;
        }
        bitmap.recycle();

        // 添加tabView
        for (int i = 0; i < length; i++) {
            // A width of 0 with weight 1.0 makes the footer items share the bar width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            ViewGroup itemStyleContain =
                    (ViewGroup) LayoutInflater.from(MainContainerActivity.this).inflate(
                            R.layout.maincomponent_activity_item_layout, null);
            mTabViewList.add((TextView) itemStyleContain.findViewById(R.id.main_foot_text));
            TextView tv = (TextView) itemStyleContain.findViewById(R.id.main_foot_count_msg);
            // The badge view is keyed by page name. Two tabs with the same page name share one
            // key, so the later tab's view replaces the earlier one.
            msgCountMap.put(mTabItemInfoList.get(i).getmPageName(), tv);
            // The tag is the tab's list position; onClick parses it back to choose the tab.
            itemStyleContain.setTag(i + INDEX_0);
            itemStyleContain.setVisibility(View.VISIBLE);
            itemStyleContain.setOnClickListener(this);
            itemStyleContain.setLayoutParams(params);
            // Inserting at position i keeps the footer order equal to the list order.
            mfootContainer.addView(itemStyleContain, i);
        }
    }

    /**
     * 添加悬浮视图
     */
    private void addFloatView() {
        // Takes a view and window layout params from the main component's float-view map and adds
        // the view straight to the window manager. If either entry is missing, nothing happens.
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mainComponent != null) {
            MapScriptable paramMap = mainComponent.getFloatViewParam();
            if (paramMap != null) {
                View child =
                        (View) paramMap
                                .get("key_handler_suspend_view_change_view_param");
                WindowManager.LayoutParams params =
                        (WindowManager.LayoutParams) paramMap
                                .get("key_handler_suspend_view_window_manager_param");
                if (child != null && params != null) {
                    mFloatView = child;
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    try {
                        wm.addView(child, params);
                    } catch (Exception e) {
                        // Clearing the reference after a failed add keeps removeFloatView from
                        // removing a view that was never attached.
                        mFloatView = null;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 移除悬浮视图
     */
    private void removeFloatView() {
        // Setting the reference to null after removal makes a second call a no-op.
        if (mFloatView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(mFloatView);
            mFloatView = null;
        }
    }

    /**
     * Tab数据初始化 </br>
     * 初始化底部显示内容 </br>
     * 初始化内容区组件Activity的controller与Activity关联起来
     */
    private void initComponentValue() {
        // Colours are read from resources only while unset. applyExternalProperties may then
        // replace them, and it has to run before startTargetActivity styles the footer.
        if (mPressColor == 0) {
            mPressColor =
                    this.getResources().getColor(R.color.maincomponent_main_foot_text_press);
        }
        if (mNormalColorStateList == null) {
            mNormalColorStateList =
                    this.getResources().getColorStateList(
                            R.color.maincomponent__foot_text_color);
        }

        applyExternalProperties();

        float scale = this.getResources().getDisplayMetrics().density;
        // Converts 32 dp to pixels, and the added 0.5 rounds to the nearest pixel when cast. For
        // example, density 1.33 gives 42.56 + 0.5 = 43.06, which becomes 43.
        mIconSize = (int) (DEFAULT_ICON_SIZE * scale + FINE_TUNE_ICON_SIZE);
        // The current tab is opened before badges are registered.
        startTargetActivity(mCurrentIndex);
        // For each tab, asks the page's component for its current badge, draws it, and registers
        // for later changes.
        for (TabItemInfo ele : mTabItemInfoList) {
            getAndRegiterBadget(ele.getCurrentUrl());
        }
        LogHandler.i(TAG, "mComPonentId------------- is " + mComPonentId);
        // Also listens to this activity's own component under the page name "not"; onDestroy
        // unregisters it the same way.
        IBadget iBadget = getIBadget(mComPonentId);
        if (iBadget != null) {
            iBadget.registerBadgetChange("not", this);
        }
    }

    /**
     * Always returns true, so every block guarded by it runs.
     */
    private boolean checkConfig() {
        return true;
    }

    /**
     * Foot View初始化
     */
    private void initOrResetFootView() {
        // Restyles every footer label for the current selection. It assumes mTabViewList holds one
        // view per tab, as initComponent builds them together.
        int size = mTabItemInfoList.size();
        for (int i = 0; i < size; i++) {
            setTextViewValue(mTabViewList.get(i), i);
        }
    }

    /**
     * The selected tab gets its pressed drawable and mPressColor. Other tabs get the multi-status
     * drawable and either the colour state list or, when that is null, mNormalColor. Icons are
     * sized mIconSize square and drawn above the text.
     */
    private void setTextViewValue(TextView tv, int index) {
        TabItemInfo tabItemInfo = mTabItemInfoList.get(index);
        if (tabItemInfo != null) {
            tv.setText(tabItemInfo.getShowName());
            Drawable drawable = null;
            if (index == mCurrentIndex) {
                drawable = tabItemInfo.getPressedDrawable(this);
                tv.setTextColor(mPressColor);
            } else {
                drawable = tabItemInfo.getMultiStatusDrawable(this);
                if (mNormalColorStateList != null) {
                    tv.setTextColor(mNormalColorStateList);
                } else {
                    tv.setTextColor(mNormalColor);
                }
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, mIconSize, mIconSize);
                tv.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    private void setMainItem(int mainIndex) {
        this.mCurrentIndex = mainIndex;
    }

    /** 图标大小 */
    private int mIconSize;

    /**
     * The tab index comes from the clicked view's tag; the badge touch listener also calls this
     * with the badge's parent view. Tapping the selected tab only notifies its embedded activity
     * with false. Tapping another tab opens it first and then notifies it with true.
     */
    @Override
    public void onClick(View v) {
        int preIndex = mCurrentIndex;
        int newIndex = Integer.valueOf(v.getTag() + "");
        String className = null;
        TabItemInfo tabItemInfo = mTabItemInfoList.get(newIndex);
        if (tabItemInfo != null) {
            className = tabItemInfo.getClassName();
        }
        if (newIndex == preIndex) {
            noticeOnClick(false, className);
        } else {
            startTargetActivity(newIndex);
            noticeOnClick(true, className);
        }
    }

    /**
     * 要打开Activity的显示 </br>
     * 
     * @param index
     *            目标index
     */
    private void startTargetActivity(int index) {
        // Hides the soft keyboard before switching, so it does not stay open over the new tab.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // With no tabs there is nothing to open; only the keyboard was hidden.
        if (mTabItemInfoList == null || (mTabItemInfoList.isEmpty())) {
            return;
        }
        // An index past the end falls back to the first tab. For example, index 3 with 3 tabs
        // opens tab 0.
        if (index >= mTabItemInfoList.size()) {
            index = 0;
        }
        setMainItem(index);
        TabItemInfo tabItemInfo = mTabItemInfoList.get(index);
        if (tabItemInfo != null) {
            mCurrentIndex = index;
            // The page URL is recorded before the activity is opened; the flag choice below reads
            // it.
            mLastTagUri = tabItemInfo.getCurrentUrl().getPageUrl();
            try {
                // Clears animations on the old content before removing it. An
                // IllegalArgumentException is only logged, so the switch goes on.
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View v = mContainer.getChildAt(i);
                    v.clearAnimation();
                }
                mContainer.clearAnimation();
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, e.getMessage());
            }

            try {
                mContainer.removeAllViews();
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, e.getMessage());
            }

            // 传递参数
            Intent intent = null;
            // Reuses the intent from the page wrapper when it has one, points it at the tab's
            // class, and merges in the tab's bundle extras.
            PageWrapper wrapper = tabItemInfo.getPageWrapper();
            if (wrapper != null) {
                intent = wrapper.getIntent();
            }
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClassName(this, tabItemInfo.getClassName());
            Bundle bundle = tabItemInfo.getBundle();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            PageUri testLastTagUri = new PageUri(mLastTagUri);
            String currentPro = testLastTagUri.getProtocol();
            // When the page URL has an empty protocol or the protocol cmp, FLAG_ACTIVITY_NEW_TASK
            // is added to the intent.
            if (TextUtils.isEmpty(currentPro) || "cmp".equals(currentPro)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Log.w("appPerformance", " begin mainComponent startActivity "
                    + tabItemInfo.getClassName() + " current url is " + mLastTagUri);
            String beginTimemills = System.currentTimeMillis() + "";
            // The class name is the embedded activity's id; noticeOnClick uses the same id to find
            // the activity through getActivity.
            Window subWindow = mLocalActivityManager.startActivity(tabItemInfo.getClassName(), intent);
            // Only the first tab opened in this activity's lifetime is timed.
            if (!haveRecord) {
                DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                        "startTabView",
                        ProtocolUtils.getPerInfo("startTabView",
                                tabItemInfo.getClassName(), false, beginTimemills));
                haveRecord = true;
            }
            Log.w("appPerformance", " end mainComponent startActivity ");
            //先从原来的父亲容器移除。
            removeFromParent(subWindow.getDecorView());
            mContainer.addView(subWindow.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            // Restyles the footer so the new index shows as pressed.
            initOrResetFootView();
        }
    }

    /**
     * Detaches the view from its current parent. A null view or a view without a parent returns at
     * once, and any exception, such as a parent that is not a ViewGroup, is logged.
     */
    private void removeFromParent(View view) {
        try {
            if (view == null || view.getParent() == null) {
                return;
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view); //这里可能会抛出IllegalStateException
        } catch (Exception e) {
            Logger.w(TAG, "要添加的孩子，先从原来的父亲容器移除" + e.getMessage());
        }
    }

    /**
     * 在Tab上点击时，通知实现了ItemOnClickListener的子界面
     * 
     * @param isChange
     *            true 表示切换Tab， false 表示重复点击当前的Tab
     * @param className
     *            子界面类名
     */
    private void noticeOnClick(boolean isChange, String className) {
        // Finds the embedded activity by class name and calls it only if it implements
        // ItemOnClickListener. Exceptions thrown by the callback are logged so they do not escape
        // the click.
        Activity currentAc = mLocalActivityManager.getActivity(className);
        boolean isShould = currentAc instanceof ItemOnClickListener;
        LogHandler.d(TAG,
                "调用子界面响应点击事件 调用 " + isShould + " the class is "
                        + (currentAc != null ? currentAc.getLocalClassName() : "currentAc is null")
                        + " isChange =" + isChange);
        if (isShould) {
            ItemOnClickListener lis = (ItemOnClickListener) currentAc;
            if (lis != null) {
                try {
                    lis.itemOnClick(isChange);
                } catch (Exception e) {
                    LogHandler.e(TAG, "调用子界面响应点击事件出现异常 " + e.getMessage());
                }
            }
        }
    }

    /**
     * Restores the current user first, then resumes the embedded activities. It fires the open-tab
     * and new-tab-count events, restarts the update check, and sends the analytics page start
     * events when enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.w("appPerformance", " begin MainContainerActivity  onResume ");
        resetUser();
        mLocalActivityManager.dispatchResume();

        AppFactory.instance().triggerEvent(MainContainerActivity.this,
                "event_send_open_tab_activity", null);
        MapScriptable table = new MapScriptable<String,String>();
        try {
            int count = MainComponentTagsUtils.getNewCountFromMore(this);
            table.put("new_tab_num", count);
            // show_red_msg is true only for a positive count; for example, a count of 0 sends
            // false.
            table.put("show_red_msg", count>0);
            AppFactory.instance().triggerEvent(MainContainerActivity.this,
                    "event_send_new_tab_count", table);
        } catch (Exception e) {
            Logger.w(TAG, "trigger event for new tab count fail!");
        }
        checkUpdate();

        if (mIsUseDataAnalytics) {
            MainComponentUtils
                    .sentDataAnalyticsEvent(this, "onPageStart",
                            PAGE_NAME);
            MainComponentUtils.sentDataAnalyticsEvent(this,
                    "onresume", null);
        }
        Log.w("appPerformance", " end MainContainerActivity  onResume ");
        // Ends every method trace still open once resume has finished.
        DataCollection.stopAllMethodTracing();
    }

    /**
     * Loads the user from the database only when UCManager has no current user in memory.
     */
    private void resetUser() {
        if (UCManager.getInstance().getCurrentUser() == null) {
            UCManager.getInstance().initCurrentUserFromDBIfExisted();
        }
    }

    /**
     * Passes isFinishing so the embedded activities know whether this pause comes before a finish.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(isFinishing());
        if (mIsUseDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent(this,
                    "onPageEnd", PAGE_NAME);
            MainComponentUtils.sentDataAnalyticsEvent(this,
                    "onpause", null);
        }
    }

    /**
     * Pending badge messages are removed so the handler does not run dealWithIcon after teardown.
     * An exception in the badge loop ends only that block; the receiver, update task, views and
     * overlay are still released afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            if (mTabItemInfoList != null) {
                for (TabItemInfo ele : mTabItemInfoList) {
                    PageUri currentUrl = ele.getCurrentUrl();
                    IBadget iBadget = getIBadget(currentUrl);

                    if (iBadget != null) {
                        String pageName = currentUrl.getPageName();
                        BadgetStatus badget = iBadget.queryBadget(pageName);
                        // Applies the last badge state before unregistering.
                        dealWithIcon(pageName, badget);
                        LogHandler.i(TAG, "取消------------注册角标监听事件 pageName=" + pageName + " 组件id 是 "
                                + currentUrl.getPlugin());
                        iBadget.unRegisterBadgetChange(pageName, this);
                    }
                }
            }
            //组件的id
            IBadget iBadget = getIBadget(mComPonentId);
            if (iBadget != null) {
                iBadget.unRegisterBadgetChange("not", this);
            }
            if (handler != null) {
                handler.removeMessages(BADGE_CHANGE);
            }
        } catch (Exception e) {
            LogHandler.e(TAG, "取消注册角标 unRegisterBadgetChange 出现问题" + e.getMessage());
        }
        
        // Unregisters once and clears the field, so the step is skipped if it is reached again.
        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        cancelCheckUpdate();
        try {
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
        // Passes isFinishing so the embedded activities are destroyed with the same finishing
        // status.
        mLocalActivityManager.dispatchDestroy(isFinishing());
        destroyContext();
        // Removes the overlay from the window manager, because it is not part of this activity's
        // view tree.
        removeFloatView();
    }

    /**
     * Forwards the stop to the embedded activities.
     */
    @Override
    public void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    /**
     * onActivityResult is protected, so the result is passed to the current embedded activity by
     * reflection. Invoking the Method found on Activity still runs the subclass's override.
     * Reflection failures are logged. Request code 101 with RESULT_OK then rebuilds the tabs from
     * the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //通过反射把结果转发给当前的子Activity
        Activity ac = mLocalActivityManager.getCurrentActivity();
        Method onActivityResult = null;
        try {
            onActivityResult =
                    Activity.class.getDeclaredMethod("onActivityResult", new Class[] { int.class,
                            int.class, Intent.class });
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(ac, new Object[] { requestCode, resultCode, data });
        } catch (NoSuchMethodException e) {
            LogHandler.e(TAG,
                    "onActivityResult NoSuchMethodException  requestCode " + requestCode
                            + " resultCode " + resultCode + " " + e.getMessage());
        } catch (InvocationTargetException e) {
            LogHandler.e(TAG,
                    "onActivityResult InvocationTargetException  requestCode " + requestCode
                            + " resultCode " + resultCode + " " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogHandler.e(TAG,
                    "onActivityResult IllegalAccessException  requestCode " + requestCode
                            + " resultCode " + resultCode + " " + e.getMessage());
        }
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK) {
            resetTags(data);
        }
    }

    /**
     * Empties all per-tab state, rereads the tab configuration and picks the tab to select. The
     * source_uri extra is compared as given with each tab's URL-encoded page URL, so it has to be
     * encoded already to match. If that gives 0, the encoded URL of the tab opened last is tried.
     * The footer and content are then rebuilt.
     */
    private void resetTags(Intent data) {
        clearAll();
        initailizeTabItem(this);
        int index = 0;
        if (data != null) {
            String sourceUri = data.getStringExtra("source_uri");
            if (!TextUtils.isEmpty(sourceUri)) {
                index = getCurIndex(sourceUri);

            }
        }
        // A result of 0 can mean no match or a match with the first tab; both cases fall back to
        // the tab opened last.
        if (index == 0) {
            if (!TextUtils.isEmpty(mLastTagUri)) {
                try {
                    String encode = URLEncoder.encode(mLastTagUri, "utf-8");
                    index = getCurIndex(encode);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        setMainItem(index);
        // Recomputes the item width for the new tab count, as onCreate does.
        mTabItemWidth = getScreenWidth();
        if (mTabItemInfoList.size() > 0) {
            mTabItemWidth = getScreenWidth() / mTabItemInfoList.size();
        }
        if (checkConfig()) {
            initComponent();
            initComponentValue();
        }
    }

    /**
     * Returns the index of the first tab whose URL-encoded page URL equals targetUri, or 0 when
     * none matches.
     */
    private int getCurIndex(String targetUri) {
        for (int i = 0; i < mTabItemInfoList.size(); i++) {
            try {
                String currentUri = URLEncoder.encode(mTabItemInfoList.get(i).getCurrentUrl().getPageUrl(), "utf-8");
                if (TextUtils.equals(targetUri, currentUri)) return i;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Getter for the selected-tab label colour; it stays 0 until initComponentValue has run.
     */
    public int getmPressColor() {
        return mPressColor;
    }

    /**
     * Getter for the normal label colour list; it is null after a hex colour property has replaced
     * it.
     */
    public ColorStateList getmNormalColorStateList() {
        return mNormalColorStateList;
    }

    /**
     * The installed handler sees the event first. Only when it returns false does normal dispatch
     * run; with no handler, normal dispatch runs directly.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatchKeyEvent = false;
        if (mCallKeyBack != null) {
            dispatchKeyEvent = mCallKeyBack.callForKeyCodeBack(this, event);
            if (!dispatchKeyEvent) {
                dispatchKeyEvent = super.dispatchKeyEvent(event);
            }
        } else {
            dispatchKeyEvent = super.dispatchKeyEvent(event);
        }
        return dispatchKeyEvent;
    }

    /**
     * Replaces the key handler; passing null restores plain dispatch.
     */
    public void setCallKeyBack(ICallForKeyCodeBack call) {
        mCallKeyBack = call;
    }

    // 检查组件版本更新
    private void checkUpdate() {
        // Cancels a previous check that is still running before starting a new one, and keeps the
        // new task so it can be cancelled later.
        cancelCheckUpdate();
        mUpdateAsyncTask =
                mAppUpdate.update(this, getPackageName(), new AppUpdate.DefaultUpdateListener(
                        getApplicationContext(), false), false, false);
    }

    // 取消更新组件版本
    private void cancelCheckUpdate() {
        // Only a task in the RUNNING state is cancelled and cleared; a finished or pending task
        // stays referenced until it is replaced.
        if (mUpdateAsyncTask != null && mUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mUpdateAsyncTask.cancel(true);
            mUpdateAsyncTask = null;
        }
    }

    /**
     * Message code that onChange uses to post badge updates to the handler.
     */
    private final static int BADGE_CHANGE = 0xA306;

    /**
     * Finds the badge view by page name; a null status or an unknown page changes nothing. Text is
     * shown only for the HAVE_MSG type, and other types clear it. Visibility finally follows
     * badget.isVisible.
     */
    private void dealWithIcon(String pageName, BadgetStatus badget) {
        LogHandler.i(TAG, "收到页面角标处理变化 pageName= " + pageName + " 状态是 "
                + (badget != null ? badget.toString() : "状态为null"));
        if (badget != null) {
            TextView textView = msgCountMap.get(pageName);
            if (textView != null) {
                LogHandler.i(TAG, "收到页面角标处理变化 pageName= " + pageName + " 找到相应的tab");
                String message = badget.getMessage();
                if (ProtocolConstant.TYPE_BADGET.HAVE_MSG.equals(badget.getType())) {
                    textView.setText(message);
                } else {
                    textView.setText("");
                }
                // Redraws the bubble only when the message is non-empty; otherwise the previous
                // background and size stay.
                setTipBackground(textView, badget);

                // With animation on, a drag listener is attached once per page and reset on later
                // updates. With animation off, the touch listener is removed.
                boolean isOpenAnimation = badget.isOpenAnimation();
                if (isOpenAnimation) {
                    TabItemInfo tabItemInfo = getTabItemInfoByPageName(pageName);

                    GooViewListener gooViewListener = msgCountGooViewListenerMap.get(pageName);
                    if (gooViewListener != null) {
                        gooViewListener.reset(false);
                    } else {
                        // With no tab found for the page name, the drag event carries an empty
                        // page URL.
                        String pageUrl = tabItemInfo == null ? "" : tabItemInfo.getCurrentUrl().getPageUrl();
                        final String pName = pageName;
                        final View parent = (View) textView.getParent();
                        final String finalPageUrl = pageUrl;

                        gooViewListener =
                                new GooViewListener(MainContainerActivity.this, textView,
                                        R.color.maincomponent_tab_tip_bg) {
                                    @Override
                                    public void onReset(boolean outOfRange) {
                                        Logger.d(TAG, "GooViewListener.onReset:" + outOfRange);
                                    }

                                    // When the badge is dragged away, fires
                                    // event_send_drag_tab_count with the page name and page URL,
                                    // so the owner can clear the count.
                                    @Override
                                    public void onDisappear(PointF dragEvent) {
                                        Logger.d(TAG, "GooViewListener.onDisappear:" + dragEvent);
                                        MapScriptable<String, String> table =
                                                new MapScriptable<String, String>();
                                        table.put("page_name", pName);
                                        table.put("page_url", finalPageUrl);
                                        Logger.d(TAG, "page_name =" + pName);
                                        Logger.d(TAG, "page_url =" + finalPageUrl);
                                        AppFactory.instance().triggerEvent(
                                                MainContainerActivity.this,
                                                "event_send_drag_tab_count", table);
                                    }

                                    // Tells a tap from a drag. For example, a down at (10,10) and
                                    // a move to (13,14) give sqrt(9+16) = 5, which is below 10, so
                                    // the release is a tap. The shift is reset on down, so a
                                    // release with no move also counts as a tap. The event is
                                    // always passed on to the drag logic.
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int action = event.getAction();
                                        switch (action) {
                                            case MotionEvent.ACTION_DOWN:
                                                mStartX = event.getX();
                                                mStartY = event.getY();
                                                mShift = 0;
                                                break;
                                            case MotionEvent.ACTION_MOVE:
                                                mShift =
                                                        Math.sqrt(Math.pow(
                                                                Math.abs(event.getX() - mStartX), 2)
                                                                + Math.pow(
                                                                        Math.abs(event.getY()
                                                                                - mStartY), 2));
                                                break;
                                            case MotionEvent.ACTION_UP:
                                                Logger.d(TAG, "display = " + mShift);
                                                if (mShift < DEFAULT_SHIFT_LIMIT) {
                                                    if (parent != null)
                                                    {
                                                        Logger.d(TAG, "触摸位移足够小，认为点击了未读消息红点");
                                                        // A tap on the badge selects its tab; onClick reads
                                                        // the tab index from the parent's tag.
                                                        MainContainerActivity.this.onClick(parent);
                                                    } else {
                                                        Logger.w(TAG, "未找到该未读消息textview对应的parent");
                                                    }
                                                }
                                                break;
                                        }
                                        return super.onTouch(v, event);
                                    }
                                };
                        textView.setOnTouchListener(gooViewListener);
                        msgCountGooViewListenerMap.put(pageName, gooViewListener);
                    }
                    Logger.d(TAG, "element.setOnTouchListener(gooViewListener)");
                } else {
                    textView.setOnTouchListener(null);
                }
                textView.setVisibility(badget.isVisible() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns the first tab whose page name equals pageName, or null when none matches.
     */
    private TabItemInfo getTabItemInfoByPageName(String pageName) {
        for (TabItemInfo info : mTabItemInfoList) {
            if (TextUtils.equals(pageName, info.getmPageName())) {
                return info;
            }
        }

        return null;
    }

    private int mTabBgColor;

    /**
     * Sizes and places the badge bubble only when the message is non-empty. With IsWork, size,
     * margins, colour and text size come from the status in dp. Otherwise a circle as wide as the
     * measured text plus 10 dp is used. Height is capped at 65 dp minus 2 dp in both cases.
     */
    private void setTipBackground(TextView textView, BadgetStatus badget) {
        if (badget != null && !TextUtils.isEmpty(badget.getMessage())) {
            float width = 0;
            float height = 0;
            float marginTop = 0;
            float marginRight = 0;
            int bgColor = getResources().getColor(R.color.maincomponent_tab_tip_bg);
            int maxHeight = Tools.dipToPx(this, 65) - Tools.dipToPx(this, 2);
            float textSize = 10;
            if (badget.IsWork()) {
                width = Tools.dipToPx(this, badget.getBgOvalWidth());
                height = Tools.dipToPx(this, badget.getBgOvalHeight());
                marginTop = Tools.dipToPx(this, badget.getBgMarginTop());
                marginRight = Tools.dipToPx(this, badget.getBgMarginRight());
                bgColor = badget.getBgColor();
                textSize = badget.getTextSize();
                textSize = dealWithFontSize(textSize);
                if (height > maxHeight) {
                    height = maxHeight;
                }
            } else {
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textSize = dealWithFontSize(textSize);
                mPaint.setTextSize(Tools.dipToPx(this, textSize));
                width =
                        (int) mPaint.measureText(badget.getMessage())
                                + Tools.dipToPx(this, 10);
                height = width;
                // The left margin below works out as mTabItemWidth - marginRight - width = 0.6 *
                // mTabItemWidth. For example, a 270 px tab with a 40 px bubble gives marginRight
                // 68 and a left edge at 162.
                marginRight = (int) (mTabItemWidth * 0.4f - width);
                if (height > maxHeight) {
                    height = maxHeight;
                }
                // A bubble wider than 40% of the tab gets a fixed 2 dp right margin instead, so
                // its left edge moves to tab width minus 2 dp minus its width.
                if (marginRight <= 0) {
                    marginRight = Tools.dipToPx(this, 2);
                }
                if (marginTop + height > maxHeight) {
                    marginTop = (maxHeight - height) / 3.0f;
                }
            }
            // TextView.setTextSize(float) reads the value as sp, while the measurement above
            // converted the same number with dipToPx.
            textView.setTextSize(textSize);
            Bitmap bkBitmap = getOvalBitmap((int) width, (int) height, bgColor);

            if (bkBitmap != null) {
                Drawable drawable = new BitmapDrawable(bkBitmap);
                textView.setBackgroundDrawable(drawable);
            }

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bubble is positioned by left and top margins alone, with its size fixed to the
            // computed width and height.
            params.setMargins((int) (mTabItemWidth - marginRight - width), (int) marginTop, 0, 0);
            params.width = (int) width;
            params.height = (int) height;
            textView.setLayoutParams(params);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread. Badge updates posted from any thread therefore touch
     * views on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BADGE_CHANGE:
                    Bundle data = msg.getData();
                    if (data != null) {
                        String pageName = data.getString("pageName");
                        BadgetStatus badget = (BadgetStatus) data.getParcelable("status");
                        dealWithIcon(pageName, badget);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * May be called on any thread. It packs the page name and status into a message for the
     * handler instead of touching views directly.
     */
    @Override
    public void onChange(String pageName, BadgetStatus badget) {
        Message message = new Message();
        message.what = BADGE_CHANGE;
        Bundle data = new Bundle();
        data.putString("pageName", pageName);
        data.putParcelable("status", badget);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Only pages whose plugin component implements IBadget get a badge. The current status is
     * drawn at once, then this activity registers for later changes.
     */
    private void getAndRegiterBadget(PageUri currentUrl) {
        IBadget iBadget = getIBadget(currentUrl);
        if (iBadget != null) {
            String pageName = currentUrl.getPageName();
            BadgetStatus badget = iBadget.queryBadget(pageName);
            dealWithIcon(pageName, badget);
            LogHandler.i(TAG, "注册角标监听事件 pageName=" + pageName + " 组件id 是 "
                    + currentUrl.getPlugin());
            iBadget.registerBadgetChange(pageName, this);
        }
    }

    /**
     * Resolves the page's plugin id to a component; a null URI gives null.
     */
    private IBadget getIBadget(PageUri currentUrl) {
        IBadget iBadget = null;
        if (currentUrl != null) {
            String comId = currentUrl.getPlugin();
            iBadget = getIBadget(comId);
        }
        return iBadget;
    }

    /**
     * Returns the component as IBadget, or null when it is absent or does not implement the
     * interface, because instanceof is false for null.
     */
    private IBadget getIBadget(String comId) {
        ComponentBase component = AppFactory.instance().getComponent(comId);

        boolean isOk = component instanceof IBadget;
        LogHandler.i(TAG, "通过组件ID " + comId + " 获取组件，并判断当前组件是否是 IBadget 是否= " + isOk);
        IBadget iBadget = null;
        if (isOk) {
            iBadget = (IBadget) component;
        }
        return iBadget;
    }

    /**
     * Receiver for the four local actions; it is set in onCreate and cleared after unregistering
     * in onDestroy.
     */
    BroadcastReceiver mReceiver;

    /**
     * Empties every per-tab collection and the footer so a rebuild does not add duplicates. The
     * content area is not touched here; the next startTargetActivity replaces it.
     */
    private void clearAll() {
        mTabItemInfoList.clear();
        mTabViewList.clear();
        msgCountMap.clear();
        msgCountGooViewListenerMap.clear();
        mfootContainer.removeAllViews();
    }

    /**
     * Gives the main component a reference to this activity while it is alive.
     */
    private void saveContext() {
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mainComponent != null) {
            mainComponent.saveContext(this);
            LogHandler.i(TAG, "save MainContainerActivity context");
        }
    }

    /**
     * Counterpart of saveContext, called from onDestroy.
     */
    private void destroyContext() {
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mainComponent != null) {
            mainComponent.destroyContext();
            LogHandler.i(TAG, "destroy MainContainerActivity context");
        }
    }

    /**
     * Main component property keys for tab label colours and tab bar background.
     */
    private static final String KEY_TABS_NORMAL_COLOR = "tabbar_item_text_color";

    private static final String KEY_TABS_PRESS_COLOR = "tabbar_item_selected_text_color";

    private static final String KEY_TABS_BACKGROUNDCOLOR = "tabbar_background_color";

    private static final String KEY_TABS_BACKGROUNDIMAGE = "tabbar_background_image_android";

    /**
     * Needs mfootContainer, so it runs only after initComponent. A normal colour property replaces
     * the colour state list with a single colour. Hex values that fail to parse are printed and
     * leave the previous colour in place.
     */
    private void applyExternalProperties() {
        MainComponent mainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mainComponent != null) {
            String textNormalColor = mainComponent.getProperty(KEY_TABS_NORMAL_COLOR);
            LogHandler.i(TAG, "textNormalColor = " + textNormalColor);
            if (!TextUtils.isEmpty(textNormalColor)) {
                try {
                    mNormalColor = MainComponentUtils.getColorFromHex(textNormalColor);
                    mNormalColorStateList = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String textPressColor = mainComponent.getProperty(KEY_TABS_PRESS_COLOR);
            LogHandler.i(TAG, "textPressColor = " + textPressColor);
            if (!TextUtils.isEmpty(textPressColor)) {
                try {
                    mPressColor = MainComponentUtils.getColorFromHex(textPressColor);

                    // With only a pressed colour given, the normal colour is frozen to the state
                    // list's default, or black without a list. After that, both labels use plain
                    // colours.
                    if (TextUtils.isEmpty(textNormalColor)) {
                        mNormalColor =
                                mNormalColorStateList == null ? getResources().getColor(
                                        android.R.color.black) : mNormalColorStateList
                                        .getDefaultColor();
                        mNormalColorStateList = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A background image takes priority; the background colour property is read only when
            // no image is set.
            Drawable bgImage = mainComponent.getPropertyImage(KEY_TABS_BACKGROUNDIMAGE);
            if (bgImage != null) {
                // setBackground exists from API 16; older releases use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mfootContainer.setBackground(bgImage);
                } else {
                    mfootContainer.setBackgroundDrawable(bgImage);
                }
            } else {
                String tabBgColor = mainComponent.getProperty(KEY_TABS_BACKGROUNDCOLOR);
                LogHandler.i(TAG, "tabBgColor = " + tabBgColor);
                if (!TextUtils.isEmpty(tabBgColor)) {
                    try {
                        mTabBgColor = MainComponentUtils.getColorFromHex(tabBgColor);
                        mfootContainer.setBackgroundColor(mTabBgColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static final String IS_OPEN_SELF_TAB = "is_open_self_tab";

    /**
     * Shrinks the text size to 60% for one device model on release 5.0 and leaves it unchanged
     * everywhere else. For example, 10 becomes 6.
     */
    private float dealWithFontSize(float textSize) {
        String MODEL = Build.MODEL;
        LogHandler.d(TAG, "MODEL = " + MODEL);

        String RELEASE = Build.VERSION.RELEASE;
        LogHandler.d(TAG, "RELEASE = " + RELEASE);

        if (MODEL.equals("SM-N9008V") && RELEASE.equals("5.0")) {
            textSize *= 0.6f;
        }
        return textSize;
    }
}
