/*
 * Acts as the main application-factory component: it maps "cmp" page URIs to its activities,
 * handles events delivered through AppFactory, and passes badge changes to one listener.
 * beforeInitByAsyn registers the account-client listeners, onInit sets the update stage, afterInit
 * registers this component's event names and initializes DataTransfer, and afterInitByAsyn
 * registers the JS bridge objects; onDestroy removes the listeners. receiveEvent dispatches on the
 * event name, and getNewTabCount raises the badge event that comes back through
 * dealWithBadgetChange. saveContext and destroyContext hold the activity that goPageForResult
 * prefers when it starts a page for a result.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.component.Setting.SettingActivity;
import com.nd.component.update.AppUpdateAgent;
import com.nd.component.update.DownloadService;
import com.nd.component.utils.CsJsInterface;
import com.nd.component.utils.MACContentJsInterface;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.accountclient.OnGuestListener;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.update.AppUpdateHandler;

/**
 * 主组件
 */
public final class MainComponent extends ComponentBase implements IBadget {

    // 常量
    static final String STR_SUCCESS = "success";
    static final String STR_FALSE = "false";
    static final String STR_TRUE = "true";
    // 当前列表
    public final static String MAIN = "main";
    // 自组织列表
    public final static String SELF_TAB = "main_self_tab";
    // 编辑列表
    public final static String SET_TAB = "set_tab";
    // 性能参数
    public final static String SHOW_PERFORM_TAB = "benchmark";
    //URI
    public static final String URI_MAIN = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    /**
     * getPage matches URI_MAIN by containment plus page name, but URI_SETTING and
     * URI_MAIN_SELf_TAB by exact equality, so a query string on either of those two makes it
     * unmatched; the set tab is matched by page name only.
     */
    public static final String URI_MAIN_SET_TAB = "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab";
    public static final String URI_MAIN_SELf_TAB = "cmp://com.nd.smartcan.appfactory.demo.main_component/main_self_tab";
    public static final String URI_SETTING = "cmp://com.nd.smartcan.appfactory.demo.main_component/setting";

    //TAG
    private static final String TAG = "MainComponent";

    //注销成功事件
    static final String EVENT_UC_LOGOUT = "uc_on_logout";
    //注销失败事件
    static final String EVENT_UC_LOGOUT_FAIL = "uc_on_logout_fail";

    //悬浮窗事件参数
    private MapScriptable mFloatViewParam;

    /**
     * Set by saveContext and cleared by destroyContext; goPageForResult starts its activity from
     * here first so the result comes back to this activity.
     */
    private Activity mContext;

    // 失效的监听器
    private OnInvalidTokenListener mOnInvalidTokenListener = new OnInvalidTokenListener() {

        // A kicked-out user sees InvalidTokenDialogActivity; NEW_TASK is required because
        // getContext() need not be an activity context, and SINGLE_TOP keeps a dialog already on
        // top from being launched again.
        @Override
        public void onInvalidToken() {
            Intent intent = new Intent(getContext(), InvalidTokenDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getContext().startActivity(intent);
        }

    };

    // guest 用户的监听器
    private OnGuestListener mOnGuestListener = new OnGuestListener() {
        @Override
        public void onGuestAccessDenied() {
            Logger.d(TAG, "guest mode, goto login page");
            // open_guest_mode=false asks the login page not to offer guest mode again, since guest
            // access was just denied.
            AppFactory.instance().goPage(getContext(),"cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    };


    @Override
    public void beforeInitByAsyn() {
        // 添加用户被踢的事件监听器
        Logger.d(TAG, "registerInvalidTokenListener");
        // The invalid-token listener is keyed by TAG, while the guest listener below is keyed by
        // its lower-cased form; onDestroy must use the same key to remove it.
        UCManager.getInstance().registerInvalidTokenListener(TAG, mOnInvalidTokenListener);

        // 添加用户被触发 guest 的监听器
        Logger.d(TAG, "registerGuestListener");
        UCManager.getInstance().registerGuestListener(TAG.toLowerCase(), mOnGuestListener);
    }

    @Override
    public void afterInitByAsyn() {
        // The JS bridge objects are registered only after asynchronous initialization has
        // finished.
        sendSecurityEvent();
    }

    @Override
    public void onInit(){
        //设置env
        setUpdateEnv();
    }

    /**
     * Maps the "stage" environment value to an update stage, ignoring case and surrounding spaces:
     * " Dev " becomes "dev" and selects STAGE_DEV, while null or an unknown value such as "prod"
     * keeps STAGE_RELEASE.
     */
    private void setUpdateEnv() {
        String stage = AppFactory.instance().getEnvironment("stage");
        AppUpdateHandler.STAGE_TYPE type = AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE;
        if (stage != null) {
            stage = stage.trim().toLowerCase();
            if (stage.equals("dev")) {
                type = AppUpdateHandler.STAGE_TYPE.STAGE_DEV;
            } else if (stage.equals("debug")) {
                type = AppUpdateHandler.STAGE_TYPE.STAGE_DEBUG;
            } else if (stage.equals("aws")) {
                type = AppUpdateHandler.STAGE_TYPE.STAGE_AWS;
            }
        }

        String env_client = AppFactory.instance().getEnvironment("env_client");

        // A missing env_client stays null and is passed to setType as null.
        if (env_client != null) {
            env_client = env_client.trim();
        }

        AppUpdateHandler.getInstance().setType(type, env_client);
        // Logs the normalized stage string, or null when it was not set, not the chosen enum.
        LogHandler.d(TAG, "stage: " + stage + ", env_client: " + env_client);
    }

    @Override
    public void afterInit() {
        // The fourth argument of each registration is the name this component receives for the
        // event; the UC logout names reach receiveEvent, and the others match
        // dealWithBadgetChange, the update-check key, dealWithTagsChange and getNewTabCount.
        AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGOUT, getId(), EVENT_UC_LOGOUT);
        AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGOUT_FAIL, getId(), EVENT_UC_LOGOUT_FAIL);

        //注册事件，组件触发事件
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.HANDLER_SUSPEND_VIEW_CHANGE_EVENT, getId(),
                MainContainerConstant.HANDLER_SUSPEND_VIEW_CHANGE_EVENT);
        //标记改变事件
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.HANDLER_BADGET_CHANGE_EVENT, getId(),
                METHOD_BADGET_CHANGE, true);
        //版本升级每间隔多长时间检查更新一次
        AppUpdateHandler.getInstance().setExpireTime(getPropertyInt("updataGapMinute", 1));

        //注册事件，触发检测版本
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.BEGIN_CHECK_UPDATE, getId(),
                MainContainerConstant.BEGIN_CHECK_UPDATE_METHOD, true);

        //注册tag is modified
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.TAGS_IS_MODIFIED, getId(),
                METHOD_TAGS_CHANGE, true);

        //注册新列表数量事件
        AppFactory.instance().registerEvent(getContext(), MainContainerConstant.EVENT_SEND_NEW_TAB_COUNT, getId(),
                "getNewTabCount", true);

        //data_tranfer_setting
        DataTransferConfiguration configuration = new DataTransferConfiguration
                .Builder(getContext())
                .handler(new Handler())
                .build();
        // The no-argument Handler binds to the calling thread's Looper, so afterInit has to run on
        // a thread that has one, or the constructor throws.
        DataTransfer.getInstance().init(configuration);
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "unregisterInvalidTokenListener");
        UCManager.getInstance().unregisterInvalidTokenListener(mOnInvalidTokenListener);

        Logger.d(TAG, "unregisterGuestListener");
        // Removes the guest listener by the same lower-cased key used to register it.
        UCManager.getInstance().unregisterGuestListener(TAG.toLowerCase());

        // Cleans up data held by MainComponentUtils once both listeners are removed.
        MainComponentUtils.cleanPreData();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // With no context or URI nothing starts; the check below is then always true.
        if ((context == null) || (pageUri == null)) {
            return;
        }
        if (pageUri != null) {
            LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());
        }
        // Only pages that getPage resolves are started; for a null result, such as guest mode
        // requested by a logged-in user, the call does nothing.
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = new Intent();
            intent.setClassName(context, pageWrapper.getClassName());
            // For the set tab, source_uri is the only extra passed through. Its value must be a
            // String, or the implicit cast to String throws.
            if (SET_TAB.equals(pageUri.getPageName())) {
                if ((pageUri.getParam() != null) && pageUri.getParam().containsKey("source_uri")) {
                    intent.putExtra("source_uri", pageUri.getParam().get("source_uri"));
                }
            } else {
                // DragGridViewActivity is told it was opened as if for a result;
                // MainContainerActivity receives this component's id, and CLEAR_TOP brings back an
                // existing instance and finishes the activities above it.
                if (pageWrapper.getClassName().equals(DragGridViewActivity.class.getName())) {
                    intent.putExtra("is_go_page_for_result", true);
                } else if (pageWrapper.getClassName().equals(MainContainerActivity.class.getName())) {
                    intent.putExtra(MainContainerConstant.KEY_MAINCOMPONENT_ID, getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            context.startActivity(intent);
        }
    }

    /**
     * Checks for an update of this application's own package; the table argument is not read.
     */
    public void onCheckVersion(Context context, MapScriptable table) {
        AppUpdateAgent.getInstance().update(context, AppFactory.instance().getApplicationContext().getPackageName());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the "cmp" protocol is resolved, and the main page is tested first, so any URL
        // containing URI_MAIN with page name "main" never reaches the later branches.
        if ((pageUri != null) && "cmp".equals(pageUri.getProtocol())) {
            if (pageUri.getPageUrl().contains(URI_MAIN) && MAIN.equals(pageUri.getPageName())) {
                if ((pageUri.getParam() != null) && pageUri.getParam().containsKey(MainContainerConstant.OPEN_GUEST_MODE)) {
                    // Boolean.valueOf is true only for "true" in any case; for example
                    // "?open_guest_mode=true" with a logged-in user yields null, so the main
                    // container is not opened.
                    boolean open_guest_mode = Boolean.valueOf(pageUri.getParam().get(MainContainerConstant.OPEN_GUEST_MODE));
                    if (open_guest_mode && (UCManager.getInstance().getCurrentUser() != null)) {
                        return null;
                    }
                }

                return new PageWrapper(MainContainerActivity.class.getName());
            } else if (URI_SETTING.equals(pageUri.getPageUrl())) {
                return new PageWrapper(SettingActivity.class.getName());
            } else if (URI_MAIN_SELf_TAB.equals(pageUri.getPageUrl())) {
                return new PageWrapper(MainSelfTabActivity.class.getName());
            } else if (SET_TAB.equals(pageUri.getPageName())) {
                return new PageWrapper(DragGridViewActivity.class.getName());
            } else if (SHOW_PERFORM_TAB.equals(pageUri.getPageName())) {
                return new PageWrapper(ShowPerformActivity.class.getName());
            }
        }
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        // Only request code 101, the drag-grid tab editor, is handled; other codes and a missing
        // activity context are ignored silently.
        if ((iCallBackListener == null) || (iCallBackListener.getActivityContext() == null)) {
            return;
        }

        if (iCallBackListener.getRequestCode() == 101) {
            Intent intent = new Intent(iCallBackListener.getActivityContext(), DragGridViewActivity.class);
            if ((pageUri.getParam() != null) && pageUri.getParam().containsKey("source_uri")) {
                intent.putExtra("source_uri", pageUri.getParam().get("source_uri"));
            }
            // If no activity was saved, the parent of the caller's activity starts the page, as
            // for an activity hosted inside a tab; with neither, only an error is logged.
            if (mContext != null) {
                mContext.startActivityForResult(intent, iCallBackListener.getRequestCode());
            } else if (iCallBackListener.getActivityContext().getParent() != null) {
                iCallBackListener.getActivityContext().getParent().startActivityForResult(intent, iCallBackListener.getRequestCode());
            } else {
                LogHandler.e(TAG, "MainContainerActivity为空，无法跳转");
            }
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String s, MapScriptable mapScriptable) {

        // Stays null except when the base class handles an unknown event.
        MapScriptable mapScriptable_out = null;

        // UC logout names are compared ignoring case, the other names exactly. On logout, after
        // the toast and the move to login, the main container is closed by local broadcast, the
        // download service by a global broadcast, other activities by "finish all activity", and
        // DownloadService is stopped.
        if (EVENT_UC_LOGOUT.equalsIgnoreCase(s)) {
            Toast.makeText(context, context.getString(R.string.maincomponent_logout_success_chinese), Toast.LENGTH_SHORT).show();
            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login");
            //通知MainContainerActivity退出
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY");
            localBroadcastManager.sendBroadcast(intent);

            //通知DownloadService退出
            Intent exitIntent = new Intent("com.nd.smartcan.appfactory.intent.action.ACTION_DOWNLOAD_EXIT");
            context.sendBroadcast(exitIntent);

            //跳转到登录页面时才发送finish all activity广播
            Intent finishAll=new Intent("finish all activity");
            context.sendBroadcast(finishAll);

            Intent IntentMessageNoticeService = new Intent(context, DownloadService.class);
            context.stopService(IntentMessageNoticeService);

        } else if (EVENT_UC_LOGOUT_FAIL.equalsIgnoreCase(s)) {
            // NONE_CODE is taken as a network failure and gets a message built from two strings;
            // any other code, or none, gets the generic failure message.
            Code code = (Code)mapScriptable.get("logout_error_code");
            String toastMessage;
            if (null != code && code == Code.NONE_CODE) {
                //因为网络问题导致注销失败
                toastMessage = context.getString(R.string.maincomponent_log_out_error) + context.getString(R.string
                        .maincomponent_network_unavailable);
            } else {
                //注销失败
                toastMessage = context.getString(R.string.maincomponent_logout_fail_chinese);
            }
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
        } else if (METHOD_BADGET_CHANGE.equals(s)) {
            dealWithBadgetChange(context, mapScriptable);
        } else if (MainContainerConstant.BEGIN_CHECK_UPDATE_METHOD.equals(s)) {
            // The message is shown by default; only a real Boolean under the show-message key
            // changes that, so a String "false" still shows it. Without a context, no check is
            // started.
            boolean isParamNotNull = (null != mapScriptable);
            boolean isContextNotNull = (null != context);
            LogHandler.i(TAG, "收到一个版本检查更新事件------------------------isParamNotNull= " + isParamNotNull + " " +
                    "isContextNotNull =" + isContextNotNull);

            boolean isShowBool = true;
            if (isParamNotNull) {
                Object object = mapScriptable.get(MainContainerConstant.BEGIN_CHECK_UPDATE_KEY_SHOW_MESSAGE);
                if (null != object && object instanceof Boolean) {
                    isShowBool = ((Boolean)object).booleanValue();
                    LogHandler.i(TAG, "收到一个版本检查更新事件------------开启消息提示------------isShowBool= " + isShowBool);
                }
            }
            if (isContextNotNull) {
                MainComponentUtils.beginCheckVersion(context, isShowBool);
            }

        } else if (MainContainerConstant.HANDLER_SUSPEND_VIEW_CHANGE_EVENT.equals(s)) {
            //事件触发
            mFloatViewParam = mapScriptable;
            // The payload is stored before the status is read, so getFloatViewParam returns it
            // even when the Boolean is missing; a missing status or payload throws
            // NullPointerException on unboxing, which is caught, and no broadcast is sent.
            boolean status = false;
            try {
                status = (Boolean)mapScriptable.get(MainContainerConstant.KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM);
                //显示
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent intent = new Intent("change.suspend.view.status");
                intent.putExtra(MainContainerConstant.KEY_HANDLER_SUSPEND_VIEW_CHANGE_STATUS_PARAM, status);
                localBroadcastManager.sendBroadcast(intent);
            } catch (NullPointerException e) {
                e.printStackTrace();
                LogHandler.e(TAG, "未传入值：是否显示悬浮窗");
            }
        } else {
            // Any other event name goes to the base class, whose result is the only value
            // returned.
            mapScriptable_out = super.receiveEvent(context, s, mapScriptable);
        }

        return mapScriptable_out;
    }

    /**
     * The same name registers the badge event in afterInit and picks its branch in receiveEvent.
     */
    private static final String METHOD_BADGET_CHANGE = "dealWithBadgetChange";

    /**
     * 角标状态改变时，通知已注册的监听器
     */
    public MapScriptable dealWithBadgetChange(Context context, MapScriptable mapScriptable) {
        // Forwards only a BadgetStatus value; the page name may be null, and nothing happens when
        // no listener is registered.
        if (mapScriptable != null) {
            Object obj = mapScriptable.get(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM);
            String pageName = (String)mapScriptable.get(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME);

            boolean isBadgetStatusNotNull = (null != obj && obj instanceof BadgetStatus);

            LogHandler.i(TAG, "收到一个角标状态改变事件 pageName=" + pageName + " 是否有状态内容 " + isBadgetStatusNotNull);
            if (isBadgetStatusNotNull) {

                BadgetStatus badgetStatus = (BadgetStatus)obj;
                LogHandler.i(TAG, "收到一个角标状态改变事件 状态内容 是" + badgetStatus.toString());
                if (null != mIBadgetChangeListener) {
                    mIBadgetChangeListener.onChange(pageName, badgetStatus);
                }
            }

        }
        return null;
    }

    @Override
    public BadgetStatus queryBadget(String pageName) {
        return null;
    }

    /**
     * Holds one listener: each registration replaces the previous one whatever the page name.
     */
    private IBadgetChangeListener mIBadgetChangeListener;

    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        mIBadgetChangeListener = iBadgetChangeListener;
    }

    @Override
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
    }

    /**
     * 收到新列表数量后，触发自组织列表的角标改变事件
     *
     * @param context
     * @param mapScriptable
     * @return
     */
    public MapScriptable getNewTabCount(Context context, MapScriptable mapScriptable) {
        // For example new_tab_num 3 triggers a visible HAVE_MSG badge with message "3" for
        // SELF_TAB through the badge event, which afterInit routed to dealWithBadgetChange; zero
        // or a negative count sends no event.
        Integer num = (Integer)mapScriptable.get("new_tab_num");
        Boolean showRedMsg = (Boolean)mapScriptable.get("show_red_msg");

        if (num > 0) {
            MapScriptable param = new MapScriptable();

            BadgetStatus badgetStatus = new BadgetStatus();
            badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            badgetStatus.setMessage(String.valueOf(num));
            badgetStatus.setIsVisible(true);
            param.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, badgetStatus);
            param.put(MainContainerConstant.KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, MainComponent.SELF_TAB);

            AppFactory.instance().triggerEvent(getContext(), MainContainerConstant.HANDLER_BADGET_CHANGE_EVENT, param);
        }

        return null;
    }

    private static final String METHOD_TAGS_CHANGE = "dealWithTagsChange";

    /**
     * Broadcasts locally that tags changed so listeners reset them, passing source_uri when
     * present; a NullPointerException is caught and printed, and null is always returned.
     */
    public MapScriptable dealWithTagsChange(Context trigContext, MapScriptable mapScriptable) {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(trigContext);
            Intent intent = new Intent("reset.tag.when.change");
            if ((mapScriptable != null) && mapScriptable.containsKey("source_uri")) {
                intent.putExtra("source_uri", (String)mapScriptable.get("source_uri"));
            }
            localBroadcastManager.sendBroadcast(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the payload of the last suspend-view event, or null before the first.
     */
    public MapScriptable getFloatViewParam() {
        return mFloatViewParam;
    }

    public void saveContext(Activity context) {
        this.mContext = context;
    }

    public void destroyContext() {
        if (null != mContext) {
            mContext = null;
        }
    }

    /**
     * 注册js接口
     */
    private void sendSecurityEvent() {
        // Each bridge object gets its own map holding the object and the name it is exposed under
        // to JavaScript ("UC", "cs" and "PhotoSelector"), sent with the application context so no
        // activity is retained.
        MapScriptable param = new MapScriptable();

        MACContentJsInterface offlineSecurity = new MACContentJsInterface();
        param.put("key_js_object", offlineSecurity);
        param.put("key_js_name", "UC");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
                "event_register_appfactory_jsbridge", param);

        MapScriptable csParam = new MapScriptable();
        CsJsInterface csJsInterface = new CsJsInterface();
        csParam.put("key_js_object", csJsInterface);
        csParam.put("key_js_name", "cs");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
                "event_register_appfactory_jsbridge", csParam);

        MapScriptable paramPhoto = new MapScriptable();
        PhotoPickerJsInterface photoPickerJsInterface = new PhotoPickerJsInterface();
        paramPhoto.put("key_js_object", photoPickerJsInterface);
        paramPhoto.put("key_js_name", "PhotoSelector");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
                "event_register_appfactory_jsbridge", paramPhoto);
    }

}
