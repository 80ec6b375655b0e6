/*
 * Component entry point for the home pages: it maps page names to activities, reads properties
 * from intents or from component config, and picks a LifeEnvironment from the host environment
 * type. It keeps the current user's uid in userId. It uses that uid to register message-channel
 * tags on startup or login, and to unregister them on a user change or logout. Three AppFactory
 * events registered in afterInit go to handler methods named as strings, which refresh open
 * LifeHomeActivity instances, store and show mascot messages, or open LevelUpActivity. A static
 * WeakReference lets the static property helpers reach the latest constructed instance.
 */
package com.nd.sdp.android.module.life.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nd.sdp.android.module.life.command.SettingCmd;
import com.nd.sdp.android.module.life.command.URLParam;
import com.nd.sdp.android.module.life.home.LifeHomeActivity;
import com.nd.sdp.android.module.life.home.LifeOtherHomeActivity;
import com.nd.sdp.android.module.life.levelup.LevelUpActivity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LifeComponent extends StarComponent {
    private static final String TAG = LifeComponent.class.getSimpleName();

    /**
     * Points at the most recently constructed instance; because it is weak, instance() returns
     * null before any construction or once the component has been collected.
     */
    private static WeakReference<LifeComponent> mInstance;
    /**
     * uid whose tags are currently registered; 0 means none, and onLogOutEvent uses that to skip
     * unregistering.
     */
    private long userId;
    /**
     * One-shot flag, set through setRestartOnLogout and cleared by the next logOutEvent.
     */
    private static boolean restartOnLogout;

    public LifeComponent() {
        mInstance = new WeakReference<>(this);
    }

    public static LifeComponent instance() {
        return mInstance == null ? null : mInstance.get();
    }

    @Override
    public void onInit() {
        long start = System.currentTimeMillis();
        super.onInit();
        Log.d(TAG, "RuntimeComponent--onInit:" + (System.currentTimeMillis() - start) + "ms");
    }

    @Override
    public void afterInit() {
        long start = System.currentTimeMillis();
        super.afterInit();
        //设置环境
        setEnv();
        // Covers a user already logged in when the component starts; a later loginInEvent for the
        // same uid then changes nothing.
        onLoginInEvent();
        //注册监听事件
        AppFactory.instance().registerEvent(getContext(), LifeConstant.EVENT_PBL_PERSONAL_INFO_CHANGE, getId(), "onPersonalInfoChange", true);
        AppFactory.instance().registerEvent(getContext(), LifeConstant.EVENT_PBLCOMPONENT_MASCOT, getId(), "onPblcomponentMascot", true);
        AppFactory.instance().registerEvent(getContext(), LifeConstant.EVENT_PBLCOMPONENT_LEVELUP, getId(), "onPblcomponentUpdate", true);
        Log.d(TAG, "RuntimeComponent--afterInit:" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * get extra property of intent.
     * Falls back to the component's configured property when the intent has no such extra.
     */
    public static String getProperty(Intent intent, String property) {
        if (intent.hasExtra(property)) {
            // An extra that exists but is not a string still wins here, and getStringExtra then
            // returns null.
            return intent.getStringExtra(property);
        }
        ComponentBase com = instance();
        // Null when no component instance is reachable.
        return com == null ? null : com.getProperty(property);
    }

    /**
     * Image property from the component config; null when no instance is reachable.
     */
    public static Drawable getPropertyDrawable(String property) {
        ComponentBase com = instance();
        return com == null ? null : com.getPropertyImage(property);
    }

    /**
     * get extra property of intent.
     * Falls back to the component's configured property when the intent has no such extra.
     */
    public static boolean getPropertyBool(Intent intent, String property, boolean value) {
        if (intent.hasExtra(property)) {
            // Only a case-insensitive "true" counts, so "TRUE" gives true while "yes" or a
            // non-string extra gives false; the default is ignored once the extra exists.
            value = "true".equalsIgnoreCase(intent.getStringExtra(property));
        } else {
            ComponentBase com = instance();
            if (com != null) {
                // When no instance is reachable the caller's default is returned unchanged.
                value = com.getPropertyBool(property, value);
            }
        }
        return value;
    }

    /**
     * Only FORMAL and FORMAL_B select LifeEnvironment.FORMAL; every other type, including UNKNOWN
     * and any unlisted one, selects DEV.
     */
    private void setEnv() {
        ProtocolConstant.ENV_TYPE env_type = getEnvironment();
        LogHandler.d(TAG, "env = " + env_type);
        switch (env_type) {
            case DEV:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            //*************测试环境**********************/
            case TEST:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case PRESSUER_TEST:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case INTEGRATION:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case FORMAL:
                LifeEnvironment.setCurrent(LifeEnvironment.FORMAL);
                break;
            case FORMAL_B:
                LifeEnvironment.setCurrent(LifeEnvironment.FORMAL);
                break;
            case UNKNOWN:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case PRE_FORMAL:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case AWS:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            case PARTY_HOME:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
            default:
                LifeEnvironment.setCurrent(LifeEnvironment.DEV);
                break;
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        PageWrapper pageWrapper = null;
        switch (page.getPageName()) {
            case "me":
                pageWrapper = new PageWrapper(LifeHomeActivity.class.getName());
                break;
            case "others":
                pageWrapper = new PageWrapper(LifeOtherHomeActivity.class.getName());
                break;
            default:
                break;
        }
        if (pageWrapper != null && page.getParam() != null) {
            // The HashMap constructor copies the entries, so the wrapper gets its own map rather
            // than the caller's.
            HashMap<String, String> param = new HashMap<>(page.getParam());
            pageWrapper.setParam(param);
        }
        return pageWrapper;
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        long start = System.currentTimeMillis();
        super.loginInEvent(param);
        // onLoginInEvent swaps tags only when the uid has changed, while onRegisterSuccess runs on
        // every login.
        onLoginInEvent();
        onRegisterSuccess();
        Log.d(TAG, "RuntimeComponent--loginInEvent:" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Registers the shared tag_pblcomponent_all and a per-user tag, for example
     * tag_pblcomponent_1024 for uid 1024; it skips uids of 0 or less and repeated calls for the
     * same uid.
     */
    private void onLoginInEvent() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = currentUser.getUser();
            if (user != null && user.getUid() > 0 && userId != user.getUid()) {
                //用户变化时先注销上一个用户的标签，再注册新用户的标签
                onLogOutEvent();
                // userId is updated before the tags are built because the per-user tag reads the
                // field.
                userId = user.getUid();
                Set<String> tags = new HashSet<>();
                tags.add("tag_pblcomponent_all");
                tags.add("tag_pblcomponent_" + userId);
                MapScriptable param = new MapScriptable<>();
                param.put("tags", tags);
                AppFactory.instance().triggerEvent(getContext(), "event_msg_channel_tag_reg", param);
            }
        }
    }

    /**
     * Treats a logged-in user with a positive uid and a null or blank nickname (for example "  ",
     * which trims to empty) as newly registered, and reports its org name and uid through
     * SettingCmd.register. An AccountException from getUserInfo(false) is printed and leaves user
     * null, so nothing is sent.
     */
    private void onRegisterSuccess() {
        //用户注册事件
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = null;
            try {
                user = currentUser.getUserInfo(false);
            } catch (AccountException e) {
                e.printStackTrace();
            }
            if (user != null) {
                if (user.getUid() > 0 && (user.getNickName() == null || user.getNickName().trim().isEmpty())) {
                    String orgName = URLParam.getOrgName(user);
                    long userId = user.getUid();
                    Log.d(getClass().getSimpleName(), "用户注册事件:" + orgName + "-" + userId);
                    SettingCmd.register(orgName, userId);
                }
            }
        }
    }

    /**
     * Static, so it can be set before any instance exists; it affects only the next logOutEvent.
     */
    public static void setRestartOnLogout(boolean onLogout) {
        restartOnLogout = onLogout;
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        onLogOutEvent();
        if (restartOnLogout) {
            // Cleared first, so the flag is used up even when there is no launch intent or the
            // activity stack is empty.
            restartOnLogout = false;
            //如果需要重新启动,则重新启动应用
            PackageManager packageManager = getContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(getContext().getPackageName());
            if (intent == null) {
                return;
            }
            // The launch intent is started from the last activity on ActivityStack and then every
            // stacked activity is finished; with an empty stack nothing restarts.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Activity activity = ActivityStack.getLast(Activity.class);
            if (activity != null) {
                activity.startActivity(intent);
                ActivityStack.finishAll();
            }
        }
    }

    /**
     * Unregisters the same two tags that onLoginInEvent registered for userId, then resets userId
     * to 0 so the next login with any positive uid registers again.
     */
    private void onLogOutEvent() {
        if (userId != 0) {
            Set<String> tags = new HashSet<>();
            tags.add("tag_pblcomponent_all");
            tags.add("tag_pblcomponent_" + userId);
            MapScriptable param = new MapScriptable<>();
            param.put("tags", tags);
            AppFactory.instance().triggerEvent(getContext(), "event_msg_channel_tag_unreg", param);
        }
        userId = 0;
    }

    /**
     * Calls updateHead on each open LifeHomeActivity; the null return is the event reply.
     */
    public MapScriptable onPersonalInfoChange(Context context, MapScriptable data) {
        List<LifeHomeActivity> activities = ActivityStack.getAll(LifeHomeActivity.class);
        if (activities != null && activities.size() > 0) {
            for (LifeHomeActivity activity : activities) {
                if (activity != null)
                    activity.updateHead();
            }
        }
        return null;
    }

    /**
     * Keeps the raw event JSON under a fixed SharedPreferences name and key, then passes the
     * parsed info to each open LifeHomeActivity; data that cannot be parsed does nothing.
     */
    public MapScriptable onPblcomponentMascot(Context context, MapScriptable data) {
        LifeImEventInfo lifeImEventInfo = parseLifeImEventInfo(data);
        if (lifeImEventInfo != null) {
            SharedPreferencesUtil sp = new SharedPreferencesUtil(context, LifeConstant.EVENT_PBLCOMPONENT_MASCOT_STORE_NAME);
            sp.putString(LifeConstant.EVENT_PBLCOMPONENT_MASCOT_STORE_KEY, lifeImEventInfo.getJsonString());

            List<LifeHomeActivity> activities = ActivityStack.getAll(LifeHomeActivity.class);
            if (activities != null && activities.size() > 0) {
                for (LifeHomeActivity activity : activities) {
                    if (activity != null)
                        activity.setMessage(lifeImEventInfo);
                }
            }
        }
        return null;
    }

    /**
     * Opens LevelUpActivity with the parsed info, also adding the string form of the body's
     * rewards_desc as KEY_CONTENT_TEXT when present; NEW_TASK is required because context need not
     * be an activity.
     */
    public MapScriptable onPblcomponentUpdate(Context context, MapScriptable data) {
        LifeImEventInfo lifeImEventInfo = parseLifeImEventInfo(data);
        if (lifeImEventInfo != null) {
            Intent intent = new Intent(context, LevelUpActivity.class);
            if (lifeImEventInfo.getBody() != null && lifeImEventInfo.getBody().get("rewards_desc") != null) {
                intent.putExtra("KEY_CONTENT_TEXT", String.valueOf(lifeImEventInfo.getBody().get("rewards_desc")));
            }
            intent.putExtra(LifeConstant.EXTRA_IM_EVENT_INFO, lifeImEventInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return null;
    }

    /**
     * A missing extras entry becomes the text "null" through String.valueOf and is rejected along
     * with blank text. Valid JSON becomes a LifeImEventInfo that keeps the raw text, and a
     * non-blank body string is parsed again into a HashMap body. If only the body parse throws
     * IOException, the object comes back without a body; if the outer parse throws, null is
     * returned.
     */
    private LifeImEventInfo parseLifeImEventInfo(MapScriptable data) {
        LifeImEventInfo lifeImEventInfo = null;
        String dataString = String.valueOf(data.get(LifeConstant.EXTRA_IM_EVENT_INFO));
        Log.d("Pblcomponent","接收消息组件事件:"+dataString);
        if (!"null".equals(dataString) && !dataString.trim().isEmpty()) {
            try {
                lifeImEventInfo = JsonUtils.json2pojo(dataString, LifeImEventInfo.class);
                if(lifeImEventInfo == null){
                    return null;
                }
                lifeImEventInfo.setJsonString(dataString);
                if (lifeImEventInfo.getBodyString() != null && lifeImEventInfo.getBodyString().trim().length() > 0) {
                    HashMap body = JsonUtils.json2pojo(lifeImEventInfo.getBodyString(), HashMap.class);
                    lifeImEventInfo.setBody(body);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lifeImEventInfo;
    }

}
