/*
 * Runs the account login screen. onCreate reads component properties and saved preferences into
 * fields, binds the views, wires the listeners and then registers a local broadcast receiver. A
 * login click first runs a synchronous account-check event. It then calls UCManager.login with an
 * organization taken from the configured org or the virtual-organization choice, saves the session
 * details in PreferencesConfig, and either opens a password-change page or leaves through
 * successLogin. Third-party icons are laid out in pager rows of at most three, and their logins
 * rejoin the same successLogin path. The chosen organization name and full name are static, so
 * every instance shares them and they outlive onDestroy.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.ui.view.ThirdLoginViewPager;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 登录页
 *
 */
public class UcLoginActivity extends FragmentActivity implements CustomRelativeLayoutView.OnSizeChangedListener {
    private static final String TAG = "UcLoginActivity";

    /**
     * Request code used only for the built-in UcRegisterActivity; onActivityResult finishes this
     * screen when that request returns RESULT_OK.
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    /**
     * Local broadcast actions handled by the receiver from initLocalBroadcast: the first finishes
     * this activity, the second only hides the login dialog and leaves the screen open.
     */
    public static final String ACTION_FINISH_ACTIVITY = "com.nd.sdp.uc.ui.activity.action.FINISH_UC_LOGIN_ACTIVITY";
    public static final String ACTION_DISMISS_DIALOG = "com.nd.sdp.uc.ui.activity.action.DISMISS_UC_LOGIN_DIALOG";

    //自动登录
    private boolean mAutoLogin = false;

    //是否打开组织身份选择页面
    private boolean mOpenChooseIdentity = false;

    //用户代码
    private String mUid = "";

    //组织
    private String mOrg = "";

    //虚拟组织
    private String mVOrg = "";

    //是否使用增量组织
    private boolean mUseIncrementOrganization = false;

    //是否显示选择所在组织
    private boolean mShowChooseOrg = false;

    //是否打开游客模式
    private boolean mOpenGuestMode = false;

    //忘记密码的链接
    private String mForgetPasswordUri = "";

    //注册的链接
    private String mRegisterUri = "";

    //用户名密码控件
    private EditText mCetAccount;
    /**
     * Password field, prefilled from the component's password property and cleared again when the
     * launch Intent carries is_show_password set to false.
     */
    private EditText etPsw;
    //清除账号和密码
    private ImageView mIvDeleteAccount;
    private ImageView mIvDeletePsw;

    /**
     * Static, so a value set through the setters or the IM_RETURN_SELECT_ORG broadcast carries
     * over to later instances; findComponents restores from the cache only while the name is still
     * empty.
     */
    private static String mChooseOrgName = "";
    private static String mChooseOrgFullName = "";

    //忘记密码注册
    private RelativeLayout mRegAndForgetLayout;
    private TextView mTvForgetPsw;
    private TextView mTvRegister;

    //logo
    private ImageView mIvLogo;

    //登录
    private Button mBtnLogin;

    //选择所在组织
    private TextView mTvChooseOrg;
    private TextView mTvLoginOrg;

    // 键盘管理器
    private InputMethodManager mInputMethodManager;

    //登录提示框
    private ProgressDialog loginDialog;

    /**
     * The receiver is registered in initLocalBroadcast during onCreate and unregistered in
     * onDestroy; a non-null mReceiver means it is still registered.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    //软键盘
    private CustomRelativeLayoutView mRootLayout;

    //第三方登录
    private LinearLayout mRegisterLayout;
    private LinearLayout mThirdLoginLayout;

    private ImageView mIvQQLogin;
    private ImageView mIvWeiboLogin;
    private ImageView mIvWeChatLogin;
    private ImageView mIvTwitterLogin;
    private ImageView mIvFacebookLogin;
    /**
     * Set from the open_third_login property; onSizeChange checks it so that it only re-shows the
     * third-login row when that row was enabled.
     */
    private boolean mIsShowThirdLogin;

    /**
     * Holds the rows of icons that initThirdLoginView builds; it stays without an adapter when the
     * configured list is empty.
     */
    private ThirdLoginViewPager mThirdLoginViewPager;

    /**
     * Title bar shown only in guest mode; its left button hides the keyboard and finishes this
     * screen.
     */
    private UcActivityTitle mTitle;

    /**
     * Page name sent with the onPageStart and onPageEnd analytics events; getClass() is the
     * runtime class, so a subclass reports its own name.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    /**
     * 登录监听
     */
    OnClickListener loginListener = new OnClickListener() {
        // Handles the login button, including the performClick that onStart issues for auto-login.
        // Every early return happens before showDialog, so a rejected input never leaves the
        // progress dialog showing.
        @Override
        public void onClick(View arg0) {

            // The keyboard is hidden only when the window's soft input mode is unspecified and
            // some view has focus; with any other mode it is left as it is.
            if (null != mInputMethodManager && WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED == getWindow().getAttributes().softInputMode) {
                if (null != getCurrentFocus()) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

            final String account = mCetAccount.getText().toString().trim();
            // The account check runs before the empty test, so registered handlers also see an
            // empty account; any message they return blocks the login and is shown as a toast.
            final String result = accountCheck(account);
            if (!TextUtils.isEmpty(result)) {
                GlobalToast.showToast(UcLoginActivity.this, result, Toast.LENGTH_SHORT);
                return;
            }

            //判空
            if (TextUtils.isEmpty(account)) {
                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_name), Toast.LENGTH_SHORT);
                return;
            }
            // Unlike the account, the password is not trimmed, so surrounding spaces are sent as
            // typed and a password made only of spaces passes the empty check.
            final String psw = etPsw.getText().toString();
            if (TextUtils.isEmpty(psw)) {
                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_psw), Toast.LENGTH_SHORT);
                return;
            }

            // The dialog is shown before the asynchronous login; the success, cancel and failure
            // callbacks each dismiss it first.
            showDialog();

            //登录
            final String orgName;
            // Without a virtual organization the configured org is sent. With one, the
            // organization picked on the choose-org screen or restored from the cache is sent
            // instead, which is still empty if none was picked.
            if (TextUtils.isEmpty(mVOrg)) {
                orgName = mOrg;
            } else {
                orgName = mChooseOrgName;
            }
            UCManager.getInstance().login(account, psw, orgName, new LoginCallback() {
                @Override
                public void onSuccess(CurrentUser currentUser) {
                    dismissDialog();
                    GlobalToast.showToast(
                            UcLoginActivity.this,
                            getString(R.string.uc_component_login_success_chs),
                            Toast.LENGTH_SHORT);
                    // These saved values let the next findComponents prefill the account, keep
                    // auto-login on and restore the chosen organization for the same virtual org.
                    PreferencesConfig.getInstance(UcLoginActivity.this).setAccount(account);
                    PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(orgName);
                    PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);
                    PreferencesConfig.getInstance(UcLoginActivity.this).setVOrgName(mVOrg);
                    PreferencesConfig.getInstance(UcLoginActivity.this).setChooseOrgName(mChooseOrgName);
                    PreferencesConfig.getInstance(UcLoginActivity.this).setChooseOrgFullName(mChooseOrgFullName);
                    // The virtual-organization manager is given the new uid only when a virtual
                    // org is configured.
                    if (!TextUtils.isEmpty(mVOrg)) {
                        VORGManager.getInstance().setCurrentUid(currentUser.getUser().getUid());
                    }
                    // After login, a background command looks up the user with the "uc.sdp.nd"
                    // realm and reads its extra info. A true initialization-password value sends
                    // the user to the modify-password page; every other outcome leaves through
                    // successLogin.
                    new RequestCommand<Boolean>() {

                        @Override
                        public Boolean execute() throws Exception {
                            try {
                                long uid = currentUser.getUser().getUid();
                                User user = UCManager.getInstance().getUserById(uid, "uc.sdp.nd", true);
                                Map<String, Object> realmExInfo = user.getRealmExInfo();
                                if (null != realmExInfo && realmExInfo.size() > 0
                                        && realmExInfo.containsKey("uc.sdp.nd.is_initialization_password")) {
                                    String data = (String) realmExInfo.get("uc.sdp.nd.is_initialization_password");
                                    // Boolean.valueOf ignores case, so "TRUE" and "true" both give
                                    // true and any other text gives false; a value that is not a
                                    // String makes the cast throw, which the catch below turns
                                    // into null.
                                    return Boolean.valueOf(data);
                                }
                            } catch (Exception e) {
                                Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                            }
                            // Null is returned when the key is absent or the lookup throws;
                            // onSuccess treats null the same as false.
                            return null;
                        }
                    }.post(new CommandCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Logger.i(TAG, "是否为初始化密码 : " + result);
                            if (null != result && result) {
                                // On this branch the activity is not finished and the dialog is
                                // already gone, so the login screen stays below the password page.
                                AppFactory.instance().goPage(UcLoginActivity.this,
                                        "cmp://com.nd.sdp.uc_component/modify_password?is_initialization_password=true");
                            } else {
                                //成功登录
                                successLogin();
                            }
                        }

                        // A failed command still counts as a normal login, so the password-state
                        // lookup can never block entry.
                        @Override
                        public void onFail(Exception e) {
                            Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                            successLogin();
                        }
                    });

                }

                // A cancelled login only hides the dialog, with no toast and nothing saved.
                @Override
                public void onCanceled() {
                    dismissDialog();
                }

                // The toast joins the generic failure text with the detail from
                // UcComponentUtils.getErrorMessage for the thrown AccountException.
                @Override
                public void onFailed(AccountException e) {
                    dismissDialog();
                    GlobalToast.showToast(UcLoginActivity.this,
                            getString(R.string.uc_component_login_fail_chs)
                                    + UcComponentUtils.getErrorMessage(UcLoginActivity.this, e),
                            Toast.LENGTH_SHORT);
                }
            });
        }
    };

    /**
     * 第三方登录的监听事件
     */
    OnClickListener thirdLoginListener = new OnClickListener() {
        // One listener serves every third-party icon. The clicked view is compared by identity
        // with the icon fields that initThirdLoginView assigned, and each branch reads that
        // platform's keys from the third-login component's properties.
        @Override
        public void onClick(final View view) {
            IThirdLoginParam loginParam = null;
            ComponentBase thirdLoginComponent = AppFactory.instance().getComponent("com.nd.sdp.thirdlogincom");
            // Without the third-login component the click only logs; the dialog has not been shown
            // yet, so nothing needs to be dismissed.
            if (null == thirdLoginComponent) {
                Logger.e("UcLoginActivity", "无法获取第三方登录组件，请检查是否加载该组件或组件ID是否正确！");
                return;
            }

            showDialog();
            if (view == mIvQQLogin) {
                //QQ登录
                String appKey = thirdLoginComponent.getProperty("qq_app_key_android", "");
                loginParam = new ThirdLoginParam.LoginParamBuilder()
                        .setAppKey(appKey)
                        .setPlatFormType("qq")
                        .build();

            } else if (view == mIvWeiboLogin) {
                //微博登录
                String appKey = thirdLoginComponent.getProperty("weibo_app_key_android", "");
                // If the component sets no redirect property, the fixed default address given here
                // is used.
                String redirectURL = thirdLoginComponent.getProperty(
                        "weibo_redirect_url_android",
                        "https://api.weibo.com/oauth2/default.html");
                loginParam = new ThirdLoginParam.LoginParamBuilder()
                        .setAppKey(appKey)
                        .setRedirectURL(redirectURL)
                        .setPlatFormType("sinawb")
                        .build();

            } else if (view == mIvWeChatLogin) {
                //微信登录
                String appKey = thirdLoginComponent.getProperty("wechat_app_key_android", "");
                String appSecret = thirdLoginComponent.getProperty("wechat_app_secret_android", "");

                // This platform does not go through loginThirdPlatform here. The activity named by
                // this property is started with the org and the app key and secret as extras, and
                // an empty name aborts with the dialog dismissed.
                String className = thirdLoginComponent.getProperty("wechat_wxentryactivity_class_path", "");
                Logger.i("UcLoginActivity", "wechat_wxentryactivity_class_path : " + className);
                if (TextUtils.isEmpty(className)) {
                    Logger.e("UcLoginActivity", "未设置微信WXEntryActivity路径，请检查！！！");
                    dismissDialog();
                    return;
                }

                Intent intent = new Intent();
                intent.setClassName(UcLoginActivity.this, className);
                intent.putExtra("org", mOrg);
                intent.putExtra("wechat_app_key_android", appKey);
                intent.putExtra("wechat_app_secret_android", appSecret);
                // The dialog stays showing after this return; in this class it is hidden only by
                // an ACTION_DISMISS_DIALOG broadcast, by onDestroy or by a later dismissDialog
                // call.
                startActivity(intent);
                return;
            } else if (view == mIvTwitterLogin) {
                //Twitter登录
                String appKey = thirdLoginComponent.getProperty("twitter_app_key_android", "");
                String appSecret = thirdLoginComponent.getProperty("twitter_app_secret_android", "");

                loginParam = new ThirdLoginParam.LoginParamBuilder()
                        .setAppKey(appKey)
                        .setAppSecret(appSecret)
                        .setPlatFormType("twitter")
                        .build();
            } else if (view == mIvFacebookLogin) {
                //Facebook登录
                String appId = thirdLoginComponent.getProperty("facebook_app_key_android", "");

                loginParam = new ThirdLoginParam.LoginParamBuilder()
                        .setAppKey(appId)
                        .setPlatFormType("facebook")
                        .build();
            }

            try {
                // A null return from loginThirdPlatform is taken to mean no login started, so the
                // dialog is hidden here instead of in a callback.
                if (null == UCManager.getInstance().loginThirdPlatform(UcLoginActivity.this, loginParam, mOrg, new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser user) {
                        dismissDialog();
                        // Unlike password login, only the org name and the auto-login flag are
                        // saved; no account name is stored, so the next launch does not prefill
                        // one from this path.
                        PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(mOrg);
                        PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);
                        if (!TextUtils.isEmpty(mVOrg)) {
                            VORGManager.getInstance().setCurrentUid(user.getUser().getUid());
                        }
                        //成功登录
                        successLogin();
                    }

                    @Override
                    public void onCanceled() {
                        dismissDialog();
                        Logger.e(TAG, "third login canceled");
                    }

                    @Override
                    public void onFailed(AccountException e) {
                        dismissDialog();
                        // Error code "16" gets its own not-installed toast; every other code shows
                        // the generic failure text plus the detail from getErrorMessage.
                        if ("16".equals(e.getCode().getCode())) {
                            // 应用未安装
                            Logger.e(TAG, "third login failed : apk not installed");
                            GlobalToast.showToast(UcLoginActivity.this,
                                    getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                        } else {
                            GlobalToast.showToast(UcLoginActivity.this,
                                    getString(R.string.uc_component_login_fail_chs)
                                            + UcComponentUtils.getErrorMessage(UcLoginActivity.this, e),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                })) {
                    dismissDialog();
                }
            } catch (ErrorParamException exception) {
                Logger.w(TAG, "thirdLoginListener:" + Log.getStackTraceString(exception));
                dismissDialog();
            }
        }
    };

    /**
     * title 按钮回调监听
     *
     */
    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {

        @Override
        public void onBtnClick(int clickType) {
            // For CLICK_LEFT the keyboard is hidden first. A failure while hiding is only
            // logged, so finish still runs.
            if (UcActivityTitle.CLICK_LEFT == clickType) {
                try {
                    if (null != getCurrentFocus()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
                finish();
            }

        }
    };

    /**
     * Static setters let other code fix the chosen organization before this screen exists; because
     * findComponents restores the cache only while the name is empty, a value set here wins over
     * the cache.
     */
    public static void setChooseOrgName(String chooseOrgName) {
        mChooseOrgName = chooseOrgName;
    }

    public static void setChooseOrgFullName(String chooseOrgFullName) {
        mChooseOrgFullName = chooseOrgFullName;
    }

    /**
     * findComponents must run before initComponents, because it assigns every view field that
     * initComponents and its helpers use; the broadcast receiver is registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcLoginActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcLoginActivity  onCreate ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_main);
        Log.w("appPerformance", "  end UcLoginActivity  setContentView ");
        findComponents();
        initComponents();

        UcComponentUtils.useDataAnalytics(this);
        initLocalBroadcast();
        Log.w("appPerformance", "  end UcLoginActivity  onCreate ");
    }

    /**
     * Pairs with onResume: onPageEnd here closes the onPageStart sent there for the same page
     * name.
     */
    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This fires only on the first onStart, not on a return from another page or the
        // background. performClick goes through loginListener, so an empty password still stops
        // it with a toast.
        if (mAutoLogin && !TextUtils.isEmpty(mUid)) {
            mAutoLogin = false;
            // 一进页面就自动进行登录的逻辑
            mBtnLogin.performClick();
        }
    }

    /**
     * Clears both text fields, drops the view references, hides the dialog and unregisters the
     * receiver inside one try block, so an exception is only logged and super.onDestroy still
     * runs. The static organization names and buttonBottom are not reset.
     */
    @Override
    protected void onDestroy() {
        try {
            mBtnLogin = null;
            mTvChooseOrg = null;
            mTvLoginOrg = null;
            if (null != mCetAccount) {
                mCetAccount.setText("");
                mCetAccount = null;
            }
            if (null != etPsw) {
                etPsw.setText("");
                etPsw = null;
            }
            mIvLogo = null;
            mIvDeleteAccount = null;
            mIvDeletePsw = null;
            mTvForgetPsw = null;
            mTvRegister = null;
            mRootLayout = null;
            mRegAndForgetLayout = null;
            mRegisterLayout = null;
            mThirdLoginLayout = null;
            mIvQQLogin = null;
            mIvWeiboLogin = null;
            mIvWeChatLogin = null;
            mIvTwitterLogin = null;
            mIvFacebookLogin = null;

            mUid = null;
            dismissDialog();
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;

            // The null check keeps a second pass from unregistering twice, since the field is
            // cleared right after unregistering.
            if (null != mReceiver) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    /**
     * 找到所有组件
     */
    private void findComponents() {
        // Holds the configured password only until it is written into etPsw further down; it stays
        // empty when the component is missing.
        String psw = "";
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        // Without the uc component every field keeps its initializer: no org or virtual org, an
        // empty uid, auto-login false and every optional feature off.
        if (null != componentBase) {
            mOrg = componentBase.getProperty("org", "");
            mVOrg = componentBase.getProperty("v_org", "");
            mUseIncrementOrganization = componentBase.getPropertyBool("use_increment_organization", false);
            Logger.d(TAG, "UseIncrementOrganization = " + mUseIncrementOrganization);
            mOpenGuestMode = componentBase.getPropertyBool("open_guest_mode", false);
            Logger.d(TAG, "OpenGuestMode = " + mOpenGuestMode);
            mUid = componentBase.getProperty("user_name", "");
            psw = componentBase.getProperty("password", "");
            // auto_login defaults to true when the property is missing. It is then combined with
            // the saved auto-login preference (default true), so both must allow it: a true
            // property with a saved false gives no auto-login.
            mAutoLogin = componentBase.getPropertyBool("auto_login", true);
            mShowChooseOrg = componentBase.getPropertyBool("show_choose_org", false);
            mForgetPasswordUri = componentBase.getProperty("on_reset_password_button_click", "");

            mRegisterUri = componentBase.getProperty("on_account_register_button_click", "");
            mOpenChooseIdentity = componentBase.getPropertyBool("open_choose_identity", false);
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }
        // A null or whitespace-only configured user name falls back to the account saved after the
        // last password login.
        if (null == mUid || TextUtils.isEmpty(mUid.trim())) {
            //缓存用户名
            mUid = PreferencesConfig.getInstance(this).getAccount("");
        }

        //是否自动登录
        mAutoLogin = PreferencesConfig.getInstance(this).isAutoLogin(true) && mAutoLogin;

        // The cache is used only with a virtual org and the choose-org row shown, only when no
        // name was set statically, and only when no virtual org was cached or it matches the
        // current one. For example, v_org "A" with "B" cached leaves the names empty.
        if (!TextUtils.isEmpty(mVOrg) && mShowChooseOrg) {
            String vorg = PreferencesConfig.getInstance(this).getVOrgName();
            //静态组织Name为空，且虚拟组织为空或者当前组织与上次登录为同一组织时，从缓存中取组织名
            if (TextUtils.isEmpty(mChooseOrgName) && (TextUtils.isEmpty(vorg) || TextUtils.equals(mVOrg, vorg))) {
                mChooseOrgName = PreferencesConfig.getInstance(this).getChooseOrgName();
                mChooseOrgFullName = PreferencesConfig.getInstance(this).getChooseOrgFullName();
            }
        }

        //标题
        mTitle = (UcActivityTitle) findViewById(R.id.common_title);
        //登录按钮
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        //选择所在组织
        mTvChooseOrg = (TextView) findViewById(R.id.choose_org);
        //登录组织显示
        mTvLoginOrg = (TextView) findViewById(R.id.login_org);
        // The organization label and the choose button share one visibility rule: both are shown
        // only when show_choose_org is true.
        mTvLoginOrg.setText(mChooseOrgFullName);
        int orgVis = mShowChooseOrg ? View.VISIBLE : View.GONE;
        mTvLoginOrg.setVisibility(orgVis);
        mTvChooseOrg.setVisibility(mShowChooseOrg ? View.VISIBLE : View.GONE);

        //账号
        mCetAccount = (EditText) findViewById(R.id.login_account);
        // The cursor is moved to the end of the prefilled account so typing continues after it.
        if (!TextUtils.isEmpty(mUid)) {
            mCetAccount.setText(mUid);
            Editable account = mCetAccount.getText();
            mCetAccount.setSelection(account.length());
        }
        //密码
        etPsw = (EditText) findViewById(R.id.etPsw);
        // The password from the component property is prefilled here; it is an empty string when
        // the property or the component is missing.
        etPsw.setText(psw);
        //logo
        mIvLogo = (ImageView) findViewById(R.id.login_img);
        //清除用户名密码
        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mTvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        //软键盘
        mRootLayout = (CustomRelativeLayoutView) findViewById(R.id.root_layout);

        mRegAndForgetLayout = (RelativeLayout) findViewById(R.id.reg_and_forget_layout);
        mRegisterLayout = (LinearLayout) findViewById(R.id.register_layout);
        mThirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);

        // This activity receives the layout's size callbacks through onSizeChange, which hides or
        // restores parts of the screen.
        mRootLayout.setOnSizeChangedListener(this);
        mThirdLoginViewPager = (ThirdLoginViewPager) findViewById(R.id.third_login_view_pager);
    }

    /**
     * 初始化所有组件布局控件
     */
    private void initComponents() {
        // The title bar, and with it the left button that finishes this screen, is visible only
        // when guest mode is on.
        mTitle.setVisibility(mOpenGuestMode ? View.VISIBLE : View.GONE);
        mTitle.setTitleBtnCallback(mTitleBtnCallback);
        // 登录监听
        mBtnLogin.setOnClickListener(loginListener);

        // Both fields get the default typeface so the account and password text render in the same
        // face.
        mCetAccount.setTypeface(Typeface.DEFAULT);
        etPsw.setTypeface(Typeface.DEFAULT);

        // Properties are applied before setDeleteView, which reads the current text; by then the
        // fields already hold the prefilled account and password.
        applyExternalProperties();
        // 设置删除按钮
        setDeleteView();

        //设置Logo
        setLogoView();

        // A configured reset-password URI is opened through AppFactory; otherwise the built-in
        // UcFindPasswordActivity is started.
        mTvForgetPsw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mForgetPasswordUri)) { //如果地址不为空，则跳转至该地址
                    AppFactory.instance().goPage(UcLoginActivity.this, mForgetPasswordUri);
                } else {
                    Intent intent = new Intent();
                    //跳转至找回密码的页面
                    intent.setClass(UcLoginActivity.this, UcFindPasswordActivity.class);
                    startActivity(intent);
                }
            }
        });

        // A configured register URI is opened through goPage and gives no result here; only the
        // built-in UcRegisterActivity is started for a result, so only it can trigger the finish
        // in onActivityResult.
        mTvRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mRegisterUri)) {
                    AppFactory.instance().goPage(UcLoginActivity.this, mRegisterUri);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UcLoginActivity.this, UcRegisterActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                }
            }
        });

        // 获取键盘管理器
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The extra defaults to true; false clears the prefilled password. This runs after
        // setDeleteView, so the password watcher hides the delete icon again.
        boolean isShowPassword = getIntent().getBooleanExtra("is_show_password", true);
        if (!isShowPassword) {
            etPsw.setText("");
        }

        //点击选择
        mTvChooseOrg.setOnClickListener(new OnClickListener() {
            // The tap only triggers the im_select_org event; this screen changes its organization
            // only through the IM_RETURN_SELECT_ORG branch of the receiver in initLocalBroadcast.
            @Override
            public void onClick(View v) {
                AppFactory.instance().triggerEvent(UcLoginActivity.this, "im_select_org", null);
            }
        });
        //初始化第三方登录
        initThirdLoginView();
    }

    /**
     * 判断输入的账号是否满足规则。
     *
     * @param account
     * @return "" 表示满足checkRule 否则返回 错误消息
     */
    private String accountCheck(String account) {
        // Asks every handler of uc_component_account_check about the account and gathers the
        // messages of those that fail. An empty result means the account passed.
        String result = "";
        try {
            MapScriptable param = new MapScriptable<String, Object>();
            param.put("account", account);
            MapScriptable[] maps = AppFactory.instance().triggerEventSync(this, "uc_component_account_check", param);
            Logger.d(TAG, "accountCheck triggerEventSync result=" + Arrays.toString(maps));
            // A null array from the event means no handler answered, which also passes.
            if (null != maps) {
                boolean pass = true;
                String msg;
                for (MapScriptable map : maps) {
                    // A map without a result key counts as passing. A failing map with an empty
                    // message blocks nothing, because only non-empty messages reach result.
                    pass = getMapBoolean(map, "result", true);
                    if (!pass) {
                        msg = getMapStr(map, "message", "");
                        if (!TextUtils.isEmpty(msg)) {
                            // Messages are joined with CRLF: two failures with "a" and "b" give
                            // "a\r\nb", which the caller shows in one toast.
                            if (!TextUtils.isEmpty(result)) {
                                result += "\r\n";
                            }
                            result += msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "accountCheck:" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the value as text through String.valueOf, or def when the key is missing or maps to
     * null; def is returned as given, even when it is null.
     */
    private static String getMapStr(Map map, Object key, String def) {
        String result = def;
        Object res = getMapValue(map, key, def);
        if (null != res) {
            result = String.valueOf(res);
        }
        return result;
    }

    /**
     * Parses the text with Boolean.parseBoolean, which ignores case: "True" gives true, while
     * "yes", "1" or any other text give false. A missing key falls back to the text of def.
     */
    private static boolean getMapBoolean(Map map, Object key, boolean def) {
        return Boolean.parseBoolean(getMapStr(map, key, String.valueOf(def)));
    }

    /**
     * Both a missing key and a key mapped to null yield def; a null map also yields def.
     */
    private static Object getMapValue(Map map, Object key, Object def) {
        Object result = def;
        if (null != map && map.containsKey(key)) {
            Object value = map.get(key);
            if (null != value) {
                result = value;
            }
        }
        return result;
    }

    private String getOrgFormAcc(String acc) {
        String org = "";
        int pos = acc.lastIndexOf("@");
        if (pos >= 1 && pos < acc.length() - 1) {
            org = acc.substring(pos + 1);
        }
        return org;
    }

    /**
     * Sends the login analytics event, then leaves the login screen; every path through this
     * method ends in finish().
     */
    private void successLogin() {
        //发送登录事件
        EventAnalyzeUtil.sendLoginEvent(this, UCManager.getInstance().getCurrentUser());

        // With identity choice on, the organization nodes are loaded on a background thread and
        // the decision is made in onPostExecute on the main thread.
        if (mOpenChooseIdentity) {
            new AsyncTask<Void, Void, List<OrgNode>>() {

                @Override
                protected List<OrgNode> doInBackground(Void... params) {
                    return UcComponentUtils.getNodeItems();
                }

                @Override
                protected void onPostExecute(List<OrgNode> orgNodes) {
                    super.onPostExecute(orgNodes);
                    // More than one node opens the choose-identity page; zero, one or a null list
                    // goes straight past the login page. If the component is missing, nothing
                    // opens but the screen still finishes.
                    if (null != orgNodes && orgNodes.size() > 1) {
                        ComponentBase ucComponent = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
                        if (ucComponent != null) {
                            ucComponent.goPage(UcLoginActivity.this, new PageUri("cmp://com.nd.sdp.uc_component/choose_identity"));
                        }
                    } else {
                        UcComponentUtils.skipLoginPage(UcLoginActivity.this);
                    }
                    finish();
                }
            }.execute();
        } else {
            //正常登录
            UcComponentUtils.skipLoginPage(this);
            finish();
        }
    }

    /**
     * Safe to call before any dialog exists, and after a dismiss has already run.
     */
    private void dismissDialog() {
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused, so repeated login attempts show the same instance.
     */
    private void showDialog() {
        if (null == loginDialog) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
        }
        loginDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user state is reset through UcComponentUtils on every resume, including a return
        // from another page.
        UcComponentUtils.resetUser();

        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    /**
     * 应用外部属性
     */
    private void applyExternalProperties() {
        // Hint and logo strings apply only when non-empty. The two flags count only when stored as
        // Boolean objects, so a stored string "true" leaves both entries hidden.
        Map<String, Object> map = UcComponentUtils.getProperties();
        //账号提示文字
        String accountHint = (String) map.get("account_hint");
        if (!TextUtils.isEmpty(accountHint)) {
            mCetAccount.setHint(accountHint);
        }

        //密码提示文字
        String passwordHint = (String) map.get("psw_hint");
        if (!TextUtils.isEmpty(passwordHint)) {
            etPsw.setHint(passwordHint);
        }


        //logo
        String logoPath = (String) map.get("logo");
        if (!TextUtils.isEmpty(logoPath)) {
            replaceLogo(logoPath);
        }

        //显示
        boolean isShowRegister = false;
        Object showRegister = map.get("open_register_account");
        if (null != showRegister && showRegister instanceof Boolean) {
            isShowRegister = (Boolean) showRegister;
        }
        if (isShowRegister) {
            mRegisterLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the hidden row, so the rest of the
            // layout does not shift.
            mRegisterLayout.setVisibility(View.INVISIBLE);
        }

        boolean isShowForgetPassword = false;
        Object showForgetPassword = map.get("open_forget_password");
        if (null != showForgetPassword && showForgetPassword instanceof Boolean) {
            isShowForgetPassword = (Boolean) showForgetPassword;
        }
        if (isShowForgetPassword) {
            mTvForgetPsw.setVisibility(View.VISIBLE);
        } else {
            mTvForgetPsw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 替换Logo
     *
     * @param logoPath Logo路径
     */
    private void replaceLogo(String logoPath) {
        // When the asset cannot be loaded as a drawable, the logo from the layout stays in place.
        BitmapDrawable drawable = ProtocolUtils.getAssertDrawable(this, logoPath);
        if (null != drawable) {
            mIvLogo.setImageDrawable(drawable);
        }
    }

    /**
     * 设置用户名密码的删除按钮的监听
     */
    private void setDeleteView() {
        // The initial state shows a delete icon only for a field that has text and already holds
        // focus.
        if (!TextUtils.isEmpty(mCetAccount.getText().toString()) && mCetAccount.isFocused()) {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(etPsw.getText().toString()) && etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        }
        // The text watchers show the icon for any non-empty text without checking focus; the focus
        // listeners below hide it again when focus leaves.
        mCetAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Gaining focus shows the icon only when the field has text; losing focus always hides it.
        mCetAccount.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == mCetAccount && hasFocus) {
                    if (!TextUtils.isEmpty(mCetAccount.getText().toString())) {
                        mIvDeleteAccount.setVisibility(View.VISIBLE);
                    } else {
                        mIvDeleteAccount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                }
            }
        });
        etPsw.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (view == etPsw && hasFocus) {
                    if (!TextUtils.isEmpty(etPsw.getText().toString())) {
                        mIvDeletePsw.setVisibility(View.VISIBLE);
                    } else {
                        mIvDeletePsw.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                }
            }
        });
        mIvDeleteAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the account also erases the saved account, so the next findComponents
                // has nothing cached to prefill; the password delete below touches nothing saved.
                mCetAccount.setText("");
                PreferencesConfig.getInstance(UcLoginActivity.this).setAccount("");
            }
        });
        mIvDeletePsw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPsw.setText("");
            }
        });
    }

    //软键盘显示控制
    static int buttonBottom = 0;

    /**
     * buttonBottom is static and only grows, so it keeps the largest button bottom seen across
     * instances. When flag is true and that bottom plus heightDiff reaches the screen height, the
     * logo and lower rows are hidden: 1200 + 800 >= 1920 hides them.
     */
    @Override
    public void onSizeChange(boolean flag, int heightDiff) {
        buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());
        if (flag && buttonBottom + heightDiff >= mRootLayout.screenHeight) {
            mIvLogo.setVisibility(View.GONE);
            mRegAndForgetLayout.setVisibility(View.INVISIBLE);
            mThirdLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            mIvLogo.setVisibility(View.VISIBLE);
            mRegAndForgetLayout.setVisibility(View.VISIBLE);
            if (mIsShowThirdLogin) {
                mThirdLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置Logo属性 图片是正方形
     */
    private void setLogoView() {
        //获取屏幕
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The logo is made a square a third of the screen width: a 1080-pixel-wide screen gives
        // 360 by 360, scaled to fit.
        int screenWidth = dm.widthPixels; //获取屏幕的宽

        //Logo动态设置
        ViewGroup.LayoutParams params = mIvLogo.getLayoutParams();
        params.width = screenWidth / 3;
        params.height = screenWidth / 3;

        mIvLogo.setLayoutParams(params);
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the two request codes listed here, a RESULT_OK shows the dialog again; every result,
        // whatever its code, is then passed on to UCManager.doActivityResult.
        if (resultCode == Activity.RESULT_OK && (64206 == requestCode
                || 140 == requestCode)) {
            showDialog();
        }
        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (null == data));
        UCManager.getInstance().doActivityResult(requestCode, resultCode, data);
        // Only a successful return from the built-in registration screen closes this screen.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * The receiver listens for three actions on the app-local broadcast manager and stays
     * registered from onCreate until onDestroy.
     */
    private void initLocalBroadcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_ACTIVITY);
        filter.addAction(ACTION_DISMISS_DIALOG);
        filter.addAction("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.d(TAG, "onReceive : action = " + action);
                if (ACTION_FINISH_ACTIVITY.equals(action)) {
                    finish();
                } else if (ACTION_DISMISS_DIALOG.equals(action)) {
                    dismissDialog();
                } else if ("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG".equals(action)) {
                    // Updates the shared static names and the label; getStringExtra returns null
                    // for a missing extra, which leaves the label empty and sends a null
                    // organization on the next login.
                    mChooseOrgName = intent.getStringExtra("org_name");
                    mChooseOrgFullName = intent.getStringExtra("org_full_name");
                    mTvLoginOrg.setText(mChooseOrgFullName);
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Reads open_third_login and the configured platform list, then builds pager rows of
     * icon-and-text cells, each row holding at most three cells. The fields for recognized
     * platforms are set so thirdLoginListener can match clicks.
     */
    private void initThirdLoginView() {
        UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (null != ucComponent) {
            // When the property is false the layout is made INVISIBLE; onSizeChange then never
            // shows it again.
            mIsShowThirdLogin = ucComponent.getPropertyBool("open_third_login", false);
            if (mIsShowThirdLogin) {
                mThirdLoginLayout.setVisibility(View.VISIBLE);
                List<Map<String, Object>> thirdLoginInfoList = ucComponent.getThirdLoginInfoList();
                // An empty or null list leaves the layout visible but with no adapter, so it shows
                // nothing.
                if (null != thirdLoginInfoList && thirdLoginInfoList.size() > 0) {
                    //viewpager里数据装载
                    List<View> thirdLoginLayoutLists = new ArrayList<>();

                    //布局
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;

                    // count is the number of cells in the current row; it returns to zero each
                    // time a row is handed to the pager list.
                    int count = 0;
                    for (int i = 0; i < thirdLoginInfoList.size(); i++) {
                        //配置的数据
                        Map<String, Object> map = thirdLoginInfoList.get(i);
                        String platform = (String) map.get("third_login_platform");
                        Drawable drawable = (Drawable) map.get("third_login_logo");
                        String text = (String) map.get("third_login_text");
                        // Entries missing a platform, a logo or a text are skipped and take no
                        // place in any row.
                        if (!TextUtils.isEmpty(platform) && null != drawable && !TextUtils.isEmpty(text)) {
                            //图标
                            ImageView iv = getThirdLoginImageView(drawable);
                            // A platform name outside these five still gets an icon and text on
                            // screen, but no click listener.
                            if ("qq".equals(platform)) {
                                mIvQQLogin = iv;
                                mIvQQLogin.setOnClickListener(thirdLoginListener);
                            } else if ("wechat".equals(platform)) {
                                mIvWeChatLogin = iv;
                                mIvWeChatLogin.setOnClickListener(thirdLoginListener);
                            } else if ("weibo".equals(platform)) {
                                mIvWeiboLogin = iv;
                                mIvWeiboLogin.setOnClickListener(thirdLoginListener);
                            } else if ("facebook".equals(platform)) {
                                mIvFacebookLogin = iv;
                                mIvFacebookLogin.setOnClickListener(thirdLoginListener);
                            } else if ("twitter".equals(platform)) {
                                mIvTwitterLogin = iv;
                                mIvTwitterLogin.setOnClickListener(thirdLoginListener);
                            }

                            //图标下面的text
                            TextView tv = getThirdLoginTextView(text);
                            // The text setting is read again for every entry; INVISIBLE keeps the
                            // text's space, so icons line up the same whether or not it is shown.
                            boolean isShowThirdLoginText = ucComponent.getPropertyBool("open_third_login_text",
                                    false);
                            if (isShowThirdLoginText) {
                                tv.setVisibility(View.VISIBLE);
                            } else {
                                tv.setVisibility(View.INVISIBLE);
                            }

                            ll.addView(getThirdLoginLayout(iv, tv), params);
                            count++;
                            ll.setWeightSum(count);
                            // A row becomes a page when it reaches three icons or at the end of
                            // the list. Example: five valid entries give pages of 3 and 2.
                            if (count == 3 || i == thirdLoginInfoList.size() - 1) {
                                thirdLoginLayoutLists.add(ll);
                                ll = new LinearLayout(this);
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                                count = 0;
                            }
                        }
                    }

                    // Flushes a partial row left by skipped entries at the end of the list: valid,
                    // valid, invalid leaves two cells that are added here. A row flushed inside
                    // the loop resets count, so nothing is added twice.
                    if (count > 0) {
                        thirdLoginLayoutLists.add(ll);
                    }
                    ThirdLoginAdapter thirdLoginAdapter = new ThirdLoginAdapter(thirdLoginLayoutLists);
                    mThirdLoginViewPager.setAdapter(thirdLoginAdapter);
                }
            } else {
                mThirdLoginLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each icon is a new ImageView holding the configured drawable, with no size set here.
     */
    private ImageView getThirdLoginImageView(Drawable drawable) {
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private TextView getThirdLoginTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // getDimension already returns pixels, so the size is given in pixel units to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uc_component_sp14));
        textView.setTextColor(getResources().getColor(R.color.uc_component_login_third_login_logo_text_color));

        return textView;
    }

    /**
     * Builds one cell: the icon above the text in a vertical layout whose weight sum is 1.
     */
    private View getThirdLoginLayout(ImageView iv, TextView tv) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setWeightSum(1);

        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivParams.gravity = Gravity.CENTER;
        // The icon takes a 0.6 weight of the cell's sum of 1; the text has no weight and keeps its
        // wrapped height.
        ivParams.weight = 0.6f;
        ll.addView(iv, ivParams);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.addView(tv, tvParams);

        return ll;
    }
}
