package com.nd.sdp.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.uc.service.OrgSyncService;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.PollingUtils;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;
import java.util.Map;

public class UcComponent extends ComponentBase {

    private static final String TAG = "UcComponent";

    /**
     * Created lazily by showDialog and set back to null by dismissDialog; no other method touches
     * it.
     */
    private ProgressDialog mLogoutDialog;

    // 业务方第三方登录页面url
    private String mThirdLoginPage;
    // 业务方需要使用的第三方登录列表信息
    private List<Map<String, Object>> mThirdLoginInfoList;

    /**
     * All setup happens in afterInit; nothing runs here.
     */
    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        // Each of these three calls reads a component property and writes it into the UCManager
        // singleton before any events are subscribed.
        setEnv();
        setOrgName();
        setGuestMode();
        // The fourth argument is the name that reaches receiveEvent as its type; these three names
        // match receiveEvent branches compared with equalsIgnoreCase.
        AppFactory.instance().registerEvent(getContext(), "on_wechat_login", this.getId(), "on_wechat_login", true);
        AppFactory.instance().registerEvent(getContext(), "set_login_page", this.getId(), "set_login_page", true);
        AppFactory.instance().registerEvent(getContext(), "thirdparty_login_finish", this.getId(), "thirdparty_login_finish", true);
        // A non-empty v_org property turns on VORGManager, and it is also checked after each login
        // to record the current uid there.
        String vOrg = getProperty("v_org", "");
        if (!TextUtils.isEmpty(vOrg)) {
            VORGManager.getInstance().initVORGManager(vOrg);
            VORGManager.getInstance().setLoginOnVORG(true);
            // This registration names doImReturnSelectOrg, the public method with the same
            // (Context, MapScriptable) shape, rather than a receiveEvent branch, and is made only
            // when v_org is set.
            AppFactory.instance().registerEvent(getContext(), "im_return_select_org", this.getId(), "doImReturnSelectOrg", true);
        }
        // Registered whether or not v_org is set, so the third-party info list can always arrive.
        AppFactory.instance().registerEvent(getContext(), "third_login_info", this.getId(), "third_login_info", true);
    }

    @Override
    public void onDestroy() {
        LogHandler.i(TAG, "----------------- onDestroy -----------------");
        // Pairs with CsManager.initialize, which setEnv calls during afterInit.
        CsManager.onDestroy();
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String type, MapScriptable eventObj) {

        // isContextActivity is only used to gate changeAvatar; the other branches accept any
        // context.
        boolean isContextActivity = (context != null && (context instanceof Activity));
        boolean isParamNull = (eventObj == null);
        LogHandler.i(TAG, "UC 组件 receiveEvent, methodName=" + type + " isContextActivity== " + isContextActivity + " isParamNull " + isParamNull);

        // Unlike the other branches, changeAvatar is matched case-sensitively and needs both an
        // Activity context and a non-null map.
        if ("changeAvatar".equals(type) && isContextActivity && !isParamNull) {
            Object uidValue = eventObj.get("uid");
            Object idValue = eventObj.get("id");
            String uid = uidValue == null ? "" : String.valueOf(uidValue);
            String id = idValue == null ? "" : String.valueOf(idValue);
            // The uid key wins and id is the fallback. Example: uid missing and id 42 gives
            // wantUid "42"; if both are missing or empty, no activity is started.
            String wantUid = uid;
            if (TextUtils.isEmpty(wantUid)) {
                LogHandler.i(TAG, "receiveEvent, the uid is =" + uid);
                wantUid = id;
            }
            LogHandler.i(TAG, "receiveEvent, the wantUid is =" + wantUid);

            if (!TextUtils.isEmpty(wantUid)) {
                final Intent intent = new Intent();
                intent.setClassName(context, AvatarHandlerActivity.class.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uid", wantUid);
                context.startActivity(intent);
            }

        } else if ("on_wechat_login".equalsIgnoreCase(type)) {

            // 获取登录结果
            if (eventObj != null) {
                // login_result must be a String or absent; the cast would fail on any other type.
                String loginResult = (String) eventObj.get("login_result");
                LogHandler.i(TAG, "loginResult = " + loginResult);

                // 发送本地广播，关闭登录对话框
                final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                // The dismiss broadcast goes out before the result is checked, so the dialog
                // closes on success, cancel and failure alike.
                final Intent intent = new Intent("com.nd.sdp.uc.ui.activity.action.DISMISS_UC_LOGIN_DIALOG");
                localBroadcastManager.sendBroadcast(intent);
                LogHandler.d(TAG, "send local broadcast to dismiss login dialog");

                if ("success".equals(loginResult)) {
                    // Saving the org and auto-login flag lets a later getPage for the login url
                    // find a matching saved org and skip the login page.
                    PreferencesConfig.getInstance(context).setOrgName(getProperty("org"));
                    PreferencesConfig.getInstance(context).setAutoLogin(true);
                    // 设置vorg 当前用户
                    String vOrg = getProperty("v_org", "");
                    if (!TextUtils.isEmpty(vOrg)) {
                        // Assumes UCManager already holds a current user once the result is
                        // success.
                        VORGManager.getInstance().setCurrentUid(UCManager.getInstance().getCurrentUser().getUser().getUid());
                    }
                    // Order here: leave the login flow, report the login event, then broadcast so
                    // UcLoginActivity finishes.
                    UcComponentUtils.skipLoginPage(context);
                    EventAnalyzeUtil.sendLoginEvent(context, UCManager.getInstance().getCurrentUser());

                    // 发送本地广播，结束UcLoginActivity
                    final Intent intent1 = new Intent("com.nd.sdp.uc.ui.activity.action.FINISH_UC_LOGIN_ACTIVITY");
                    localBroadcastManager.sendBroadcast(intent1);
                    LogHandler.d(TAG, "send local broadcast to finish UcLoginActivity");

                } else if ("canceled".equals(loginResult)) {
                    LogHandler.e(TAG, "wechat login canceled");
                } else if ("failed".equals(loginResult)) {
                    LogHandler.e(TAG, "wechat login failed");
                    // exception must be an AccountException or absent; when it is absent, a
                    // failure shows no toast.
                    AccountException exception = (AccountException) eventObj.get("exception");
                    if (exception != null) {
                        // The code is compared as the string "16"; that code selects the
                        // apk-not-installed toast, and every other code gets the generic failure
                        // text followed by the resolved error message.
                        if (Integer.toString(16).equals(exception.getCode().getCode())) {
                            LogHandler.e(TAG, "apk not installed");
                            GlobalToast.showToast(getContext(), getContext().getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                        } else {
                            GlobalToast.showToast(getContext(), getContext().getString(R.string.uc_component_login_fail_chs) + UcComponentUtils.getErrorMessage(getContext(), exception), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        } else if ("set_login_page".equalsIgnoreCase(type)) {
            // 获取第三方登录跳转页面url
            if (eventObj != null) {
                // Only a non-empty String is kept; anything else leaves the previous
                // mThirdLoginPage in place. getPage uses this url when no user is logged in.
                Object obj = eventObj.get("page");
                LogHandler.i(TAG, "page = " + obj);
                if (obj instanceof String && !TextUtils.isEmpty(obj.toString())) {
                    mThirdLoginPage = obj.toString();
                } else {
                    LogHandler.e(TAG, "参数类型异常或内容为空，无法获取业务方第三方登录跳转页面信息");
                }
            } else {
                LogHandler.e(TAG, "set_login_page param is null!!!");
            }
        } else if ("thirdparty_login_finish".equalsIgnoreCase(type)) {
            // 获取第三方登录信息
            if (eventObj != null) {
                Object openId = eventObj.get("open_id");
                Object appId = eventObj.get("app_id");
                Object sourcePlat = eventObj.get("source_plat");
                Object thirdAccessToken = eventObj.get("third_access_token");
                // All four values must be non-empty Strings. Otherwise only an error is logged,
                // and no exchange_thirdparty_token_done event is fired, so a caller waiting on it
                // gets nothing.
                if (openId instanceof String && !TextUtils.isEmpty(openId.toString())
                        && appId instanceof String && !TextUtils.isEmpty(appId.toString())
                        && sourcePlat instanceof String && !TextUtils.isEmpty(sourcePlat.toString())
                        && thirdAccessToken instanceof String && !TextUtils.isEmpty(thirdAccessToken.toString())) {

                    // Captured as final so the success callback saves the same org name that was
                    // used to log in.
                    final String orgName = getProperty("org", "");
                    UCManager.getInstance().loginThirdPlatform(orgName, openId.toString(), appId.toString(), sourcePlat.toString(),
                            thirdAccessToken.toString(), new LoginCallback() {
                                @Override
                                public void onSuccess(CurrentUser user) {
                                    LogHandler.i(TAG, "third login success");
                                    PreferencesConfig.getInstance(UcComponent.this.getContext()).setOrgName(orgName);
                                    PreferencesConfig.getInstance(UcComponent.this.getContext()).setAutoLogin(true);
                                    // 设置vorg 当前用户
                                    String vOrg = UcComponent.this.getProperty("v_org", "");
                                    if (!TextUtils.isEmpty(vOrg)) {
                                        VORGManager.getInstance().setCurrentUid(user.getUser().getUid());
                                    }

                                    // The success event carries goPage pointing at
                                    // third_login_success, which getPage handles by leaving the
                                    // login flow without starting an activity.
                                    MapScriptable table = new MapScriptable();
                                    table.put("result", true);
                                    table.put("goPage", "cmp://com.nd.sdp.uc_component/third_login_success");
                                    AppFactory.instance().triggerEvent(UcComponent.this.getContext(), "exchange_thirdparty_token_done", table);
                                }

                                @Override
                                public void onCanceled() {
                                    LogHandler.i(TAG, "third login canceled");
                                    // Cancel and failure both report result false; exception is
                                    // "canceled" or "AccountException : " plus the server message.
                                    MapScriptable table = new MapScriptable();
                                    table.put("result", false);
                                    table.put("exception", "canceled");
                                    AppFactory.instance().triggerEvent(UcComponent.this.getContext(), "exchange_thirdparty_token_done", table);
                                }

                                @Override
                                public void onFailed(AccountException e) {
                                    LogHandler.i(TAG, "third login failed");
                                    MapScriptable table = new MapScriptable();
                                    table.put("result", false);
                                    table.put("exception", "AccountException : " + e.getErrorMessage());
                                    AppFactory.instance().triggerEvent(UcComponent.this.getContext(), "exchange_thirdparty_token_done", table);
                                }
                            });
                } else {
                    LogHandler.e(TAG, "参数类型异常或内容为空，无法获取业务方第三方登录信息");
                }
            } else {
                LogHandler.e(TAG, "thirdparty_login_finish param is null!!!");
            }
        } else if ("third_login_info".equalsIgnoreCase(type)) {
            // 获取第三方登录信息列表
            if (eventObj != null) {
                // The list is stored as given and handed out unchanged by getThirdLoginInfoList; a
                // value of another type fails the cast here.
                mThirdLoginInfoList = (List<Map<String, Object>>) eventObj.get("third_login_info");
            }
        }
        // Every branch falls through to the base class, whose result is returned.
        return super.receiveEvent(context, type, eventObj);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Paired begin and end markers for timing goPage; the end marker is only written when an
        // activity is started.
        android.util.Log.w("appPerformance", " begin UcComponent  goPage ");

        if (pageUri != null) {
            LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());
        }

        // 获取路由信息
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            final Intent intent = new Intent();
            intent.setClassName(context, pageWrapper.getClassName());
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pageWrapper.getClassName().equals(AvatarHandlerActivity.class.getName())) {
                // For the avatar page the uid comes from the url's page sequence, not from a query
                // parameter.
                intent.putExtra("uid", pageUri.getPageSeq());
                LogHandler.d(TAG, "uid = " + pageUri.getPageSeq());
            } else if (pageWrapper.getClassName().equals(UcLoginActivity.class.getName())) {
                Map<String, String> param = pageUri.getParam();
                if (param != null && param.size() > 0) {
                    // Boolean.valueOf is true only for "true" in any case. Example: "TRUE" gives
                    // true, while "yes" or a missing key gives false. The extra is added only when
                    // the url has at least one parameter.
                    Boolean isShowPassword = Boolean.valueOf(param.get("is_show_password"));
                    intent.putExtra("is_show_password", isShowPassword);
                }
            } else if (pageWrapper.getClassName().equals(UcModifyPasswordActivity.class.getName())) {
                Map<String, String> param = pageUri.getParam();
                if (param != null && param.size() > 0) {
                    Boolean isInitPassword = Boolean.valueOf(param.get("is_initialization_password"));
                    intent.putExtra("is_initialization_password", isInitPassword);
                }
            } else if (pageWrapper.getClassName().equals(UcCompleteInfoActivity.class.getName())) {
                // complete_info is always set for this page; is_send_event follows the same
                // parameter rule as the login page.
                intent.putExtra("complete_info", "complete_info");
                Map<String, String> param = pageUri.getParam();
                if (param != null && param.size() > 0) {
                    Boolean isSendEvent = Boolean.valueOf(param.get("is_send_event"));
                    intent.putExtra("is_send_event", isSendEvent);
                }
            }
            LogHandler.d(TAG, "startActivity " + intent.getClass().getName());
            context.startActivity(intent);

            android.util.Log.w("appPerformance", " end UcComponent  goPage ");
        }

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        if (pageUri != null) {
            LogHandler.d(TAG, "getPage, pageUri=" + pageUri.getPageUrl());

            // Only the cmp protocol is routed; anything else returns null and goPage starts
            // nothing.
            if (pageUri.getProtocol().equals("cmp")) {

                // Most pages are matched with contains, so query parameters can follow the path;
                // logout and third_login_success need an exact url. Example:
                // ".../login?open_guest_mode=false" still matches login.
                if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/login")) {
                    LogHandler.d(TAG, "getPage, login");

                    // With the open_guest_mode property on, the login page is reached only if the
                    // url carries open_guest_mode and its value is not "true". Example: a missing
                    // parameter or "true" redirects to the fixed main page url, while "false"
                    // continues to the login checks.
                    if (isGuestMode() == true) {
                        // 如果是开启游客模式，必须是要业务方传open_guest_mode参数，而且值为false时需要登录
                        Map<String, String> param = pageUri.getParam();

                        if (param == null || param.size() <= 0 || !param.containsKey("open_guest_mode")) {
                            LogHandler.d(TAG, "guest mode, skip the login page");
                            AppFactory.instance().goPage(getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
                            return null;
                        } else {
                            boolean isGuestMode = Boolean.valueOf(param.get("open_guest_mode"));
                            if (isGuestMode == true) {
                                LogHandler.d(TAG, "guest mode, skip the login page");
                                AppFactory.instance().goPage(getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
                                return null;
                            }
                        }
                    }

                    // Logged in: the login page is shown again only when the org property is set,
                    // v_org is empty and the saved org differs. Example: saved "a" and property
                    // "b" with no v_org falls through to UcLoginActivity; an empty org property
                    // skips login.
                    if (UCManager.getInstance().getCurrentUser() != null) {

                        android.util.Log.w("appPerformance", "  UcComponent  自动登录开始 ");
                        LogHandler.d(TAG, "already login");
                        // 判断当前组织
                        final String userOrgName = PreferencesConfig.getInstance(getContext()).getOrgName();
                        final String propOrgName = getProperty("org", "");
                        final String propVOrgName = getProperty("v_org", "");
                        if (!TextUtils.isEmpty(propOrgName) && TextUtils.isEmpty(propVOrgName) && !StringUtils.equals(userOrgName, propOrgName)) {
                            LogHandler.d(TAG, "user organization :" + userOrgName + " property organization :" + propOrgName);
                        } else {
                            LogHandler.d(TAG, "same organization, skip the login page");
                            // 设置vorg 当前用户
                            if (!TextUtils.isEmpty(propVOrgName)) {
                                VORGManager.getInstance().setCurrentUid(UCManager.getInstance().getCurrentUser().getUser().getUid());
                            }
                            UcComponentUtils.skipLoginPage(context);

                            // 如果开启组织成员增量更新，则开启OrgSyncService轮询服务
                            if (getPropertyBool("use_increment_organization", false)) {
                                PollingUtils.startPollingService(context, OrgSyncService.class);
                            }
                            return null;
                        }
                    } else if (!TextUtils.isEmpty(mThirdLoginPage)) {
                        // 跳转至业务方第三方登录页面
                        LogHandler.i(TAG, "跳转至业务方第三方登录页面, context = " + context + ", url = " + mThirdLoginPage);
                        AppFactory.instance().goPage(getContext(), mThirdLoginPage);
                        return null;
                    }
                    // Reached when no user is logged in and no third-party page is set, or when
                    // the saved org does not match.
                    return new PageWrapper(UcLoginActivity.class.getName());
                } else if ("cmp://com.nd.sdp.uc_component/logout".equals(pageUri.getPageUrl())) {
                    LogHandler.d(TAG, "getPage, logout");
                    // logout only posts the request, so the polling service is stopped before the
                    // logout result arrives.
                    logout(context);

                    // 如果开启组织成员增量更新，则停止OrgSyncService轮询服务
                    if (getPropertyBool("use_increment_organization", false)) {
                        PollingUtils.stopPollingService(context, OrgSyncService.class);
                    }
                    return null;
                } else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/avatar")) {
                    LogHandler.d(TAG, "getPage, avatar");
                    return new PageWrapper(AvatarHandlerActivity.class.getName());
                } else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/modify_password")) {
                    LogHandler.d(TAG, "getPage, modify password");
                    return new PageWrapper(UcModifyPasswordActivity.class.getName());
                } else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/choose_identity")) {
                    LogHandler.d(TAG, "getPage, choose identity");
                    return new PageWrapper(UcChooseIdentityActivity.class.getName());
                } else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/complete_info")) {
                    LogHandler.d(TAG, "getPage, complete info");
                    return new PageWrapper(UcCompleteInfoActivity.class.getName());
                } else if ("cmp://com.nd.sdp.uc_component/third_login_success".equals(pageUri.getPageUrl())) {
                    LogHandler.d(TAG, "getPage, third login success");
                    // Target of the goPage url sent in exchange_thirdparty_token_done; it leaves
                    // the login flow without opening a page.
                    UcComponentUtils.skipLoginPage(context);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Shows the progress dialog, then runs UCManager.logout through a RequestCommand whose
     * callback closes the dialog. Success clears auto-login, fires uc_on_logout synchronously and
     * then passes the same map to the system event component. Failure fires uc_on_logout_fail only
     * for an AccountException; any other exception just closes the dialog.
     */
    public void logout(Context context) {
        showDialog(context);

        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                UCManager.getInstance().logout(UcComponent.this.getContext());
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                dismissDialog();
                PreferencesConfig.getInstance(UcComponent.this.getContext()).setAutoLogin(false);
                LogHandler.d(TAG, "send logout success event");
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("success", "true");
                AppFactory.instance().triggerEventSync(UcComponent.this.getContext(), "uc_on_logout", mapScriptable);

                // The cast expects the component registered under this id to be a SystemEventCom.
                ComponentBase componentBase = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
                ((SystemEventCom) componentBase).sentLogOutEvent(UcComponent.this.getContext(), mapScriptable);
            }

            @Override
            public void onFail(Exception e) {
                dismissDialog();
                if (e instanceof AccountException) {
                    LogHandler.d(TAG, "send logout fail event");
                    Code errorCode = ((AccountException) e).getCode();
                    String errorMessage = ((AccountException) e).getErrorMessage();
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("logout_error_code", errorCode);
                    mapScriptable.put("logout_error_message", errorMessage);
                    AppFactory.instance().triggerEvent(UcComponent.this.getContext(), "uc_on_logout_fail", mapScriptable);
                }

            }
        });

    }

    private void setEnv() {

        // CsManager.initialize runs before the environment-specific CS setup. FORMAL and FORMAL_B
        // get the same product settings, and any other value falls to PreProduct.
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        LogHandler.d(TAG, "env = " + env);

        CsManager.initialize();
        switch (env) {
            case FORMAL:
                UCManager.getInstance().setUcEnv(UCEnv.Product);
                UCManager.getInstance().setCsEnv(UCEnv.Product);
                CsManager.setAllCsSDKForFORMAL();
                break;
            case FORMAL_B:
                UCManager.getInstance().setUcEnv(UCEnv.Product);
                UCManager.getInstance().setCsEnv(UCEnv.Product);
                CsManager.setAllCsSDKForFORMAL();
                break;
            case AWS:
                UCManager.getInstance().setUcEnv(UCEnv.AWS);
                UCManager.getInstance().setCsEnv(UCEnv.AWS);
                CsManager.setAllCsSDKForAWS();
                break;
            case PARTY_HOME:
                UCManager.getInstance().setUcEnv(UCEnv.PartyHome);
                UCManager.getInstance().setCsEnv(UCEnv.PartyHome);
                CsManager.setAllCsSDKForPartyHome();
                break;
            default:
                UCManager.getInstance().setUcEnv(UCEnv.PreProduct);
                UCManager.getInstance().setCsEnv(UCEnv.PreProduct);
                CsManager.setAllCsSDKForPreFORMAL();
        }

    }

    private void setOrgName() {

        // A missing org property becomes an empty string, which getPage also treats as having no
        // org to compare.
        String org = getProperty("org", "");
        UCManager.getInstance().setOrgName(org);

    }

    /**
     * Read again on every call, so getPage follows the current property value rather than the one
     * passed to UCManager at init.
     */
    private boolean isGuestMode() {
        return getPropertyBool("open_guest_mode", false);
    }

    private void setGuestMode() {
        UCManager.getInstance().setGuestMode(isGuestMode());
    }

    private void showDialog(Context context) {
        // The dialog is created with the context of the logout and released once dismissed.
        // Failures to show or dismiss are only printed.
        if (mLogoutDialog == null) {
            // A dialog that already exists is reused, so a second logout before dismissal shows
            // the same instance.
            mLogoutDialog = new ProgressDialog(context);
            mLogoutDialog.setMessage(getContext().getString(R.string.uc_component_logging_out));
        }
        try {
            mLogoutDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialog() {
        if (mLogoutDialog != null) {
            try {
                mLogoutDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLogoutDialog = null;
        }
    }

    /**
     * 【IM回调 - 发送广播通知选中的组织，并记录选中的组织名称】
     */
    public MapScriptable doImReturnSelectOrg(Context context, MapScriptable table) {
        Logger.d(TAG, "start doImReturnSelectOrg, table=" + table);

        try {
            Organization org = (Organization) table.get("org");
            String orgFullName = getOrgFullName(org);

            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG");
            intent.putExtra("org_name", org.getOrgName());
            intent.putExtra("org_full_name", orgFullName);
            localBroadcastManager.sendBroadcast(intent);
            UcLoginActivity.setChooseOrgName(org.getOrgName());
            UcLoginActivity.setChooseOrgFullName(orgFullName);

        } catch (Exception e) {
            Logger.e(TAG, "doImReturnSelectOrg:" + e.getMessage());
        }
        return null;
    }

    /**
     * Looks in the additional properties first and then in the extra info. Example: an empty
     * additional value with exinfo holding "X" returns "X"; a null org or no value in either gives
     * "".
     */
    private static String getOrgFullName(Organization org) {
        String fullName;
        if (org == null) {
            fullName = "";
        } else {
            fullName = MapHelper.getStringValueByKey(org.getAdditionalProperties(), "org_full_name", "");
            if (TextUtils.isEmpty(fullName)) {
                fullName = MapHelper.getStringValueByKey(org.getOrgExinfo(), "org_full_name", "");
            }
        }
        return fullName;
    }

    /**
     * Returns null until a third_login_info event has arrived.
     */
    public List<Map<String, Object>> getThirdLoginInfoList() {
        return mThirdLoginInfoList;
    }

}
