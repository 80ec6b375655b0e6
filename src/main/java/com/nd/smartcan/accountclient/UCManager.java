/*
 * UCManager is a process-wide singleton that runs the account-centre client: password, SMS-based,
 * third-party and SSO logins, token refresh and validation, logout, and request signing. Each
 * successful login passes through convertLoginResultToCurUser, which builds a CurrentUser holding
 * a MacToken, saves it through a CurrentUserDao and registers this object's handlers with
 * SecurityDelegate. From then on, every request passes the before-send handler, which adds either
 * an Orgname header for guests or a MAC Authorization header built from the stored token, the
 * saved server time and the realtime elapsed since login. The error handler turns server error
 * codes into a token refresh, a server-time resync or a cleared login. Base URLs live in
 * GlobalHttpConfig under UCBaseUrl, CSSessionUrl and CSBaseUrl, and the field mCurrentUser is the
 * shared state that almost every method reads or replaces.
 */
package com.nd.smartcan.accountclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.RegisterResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.receiver.LoginCancelReceiver;
import com.nd.smartcan.accountclient.receiver.LoginFailReceiver;
import com.nd.smartcan.accountclient.receiver.LoginSuccessReceiver;
import com.nd.smartcan.accountclient.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.smartcan.accountclient.thirdLogin.ThirdPlatformAuthFactoryManager;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用户中心管理入口
 */
public final class UCManager implements ICalculateMACContent {
    private static final String TAG = "UCManager";
    /**
     * One intent action serves two purposes: it detects whether an SSO app is installed, and it
     * launches that app's login activity.
     */
    private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";
    /**
     * These package-visible actions are the filters for the SSO result receivers that
     * startSSOLogin registers.
     */
    static final String ACTION_LOGIN_SUCCESS = "com.nd.smartcan.account.login.success";
    /**
     * This broadcast is sent by clearLogin when a logout completes, with the user being logged out
     * as the current_user extra.
     */
    private static final String ACTION_LOGOUT_SUCCESS = "com.nd.smartcan.account.logout.success";
    static final String ACTION_LOGIN_FAIL = "com.nd.smartcan.account.login.failed";
    static final String ACTION_LOGIN_CANCEL = "com.nd.smartcan.account.login.cancel";
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully constructed instance.
     */
    private static volatile UCManager sInstance;
    /**
     * Created once by initBeforeSendHandler and then reused, so every later initSecurityDelegate
     * call passes SecurityDelegate the same handler object, and clearLoginState can remove it by
     * reference.
     */
    private BeforeSendHandler mBeforeHandler;
    /**
     * Like mBeforeHandler, this is created once and reused for both adding and deleting in
     * SecurityDelegate.
     */
    private ErrorHandler mErrorHandler;
    /**
     * The SSO result receivers are non-null only between registration in startSSOLogin and
     * unregistering; they are nulled afterwards so a second unregister is skipped.
     */
    private LoginSuccessReceiver mLoginSuccessReceiver;
    private LoginFailReceiver mLoginFailReceiver;
    private LoginCancelReceiver mLoginCancelReceiver;
    /**
     * Holds the logged-in user and its MAC token. Null means not logged in. The IMember bridge,
     * the request signer, logout and the token methods all read this single reference.
     */
    private CurrentUser mCurrentUser;
    /**
     * Computed once in the constructor. It selects the content-provider DAO and enables
     * refreshCurrentUserFromDb, so state written by the SSO app is picked up before signing.
     */
    private boolean mIsSsoAppInstalled;
    private CurrentUserDao mCurrentUserDao;
    /**
     * Holds the third-party auth handler from the latest loginThirdPlatform call that found a
     * factory. Activity results, intents and third-party logout are forwarded to it.
     */
    private IThirdPlatformAuthBase mAuthBase;
    /**
     * This value is only ever replaced by a non-empty value, through setCsDownPreHostAgent.
     */
    private String csDownPreHostAgent = null;
    /**
     * An optional login implementation injected through setLogin. postData uses it for password
     * logins in place of a new LoginImpl, but never for third-party logins.
     */
    private Login mLogin;
    /**
     * When true, clearLoginState keeps the security handlers registered, and the before-send
     * handler may send an Orgname header in place of a MAC header.
     */
    private boolean mIsGuestMode;
    private String mOrgName;
    /**
     * Each listener field is a single slot: registering a listener replaces the previous one, and
     * unregistering clears it whatever name is given.
     */
    private OnGuestListener mOnGuestListener;
    private OnInvalidTokenListener mOnInvalidTokenListener = null;

    /**
     * Runs once per instance. It fills in any missing base URLs with defaults, upgrades the table
     * schema when the stored version is older, chooses the storage DAO, restores any persisted
     * user, and installs the IMember bridge.
     */
    private UCManager() {
        // Only arguments that are still unset are bound, so a URL set earlier through setBaseUrl
        // or setEnv survives construction. The default is the server root plus the API version
        // segment v0.93/.
        if (GlobalHttpConfig.getArgument("UCBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl()
                    + "v0.93/");
        }
        // The CS session and CS base URLs follow the same rule, using the version segment v0.1/.
        if (GlobalHttpConfig.getArgument("CSSessionUrl") == null) {
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl()
                    + "v0.1/");
        }
        if (GlobalHttpConfig.getArgument("CSBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("CSBaseUrl", MAFUri.getCsBaseUrl()
                    + "v0.1/");
        }

        // 判断表结构是否有升级
        if (isDBNewVersion()) {
            // The table definition is applied when the stored schema version is lower than the
            // constant version, as computed in isDBNewVersion.
            DbConfManager.shareInstance().updateTable(UCManagerConstant.UCMANAGER_JSON_DB);
        }
        
        // If an activity resolves the SSO action, another app manages the login, so user state is
        // read and written through a content provider shared with that app. Otherwise local
        // storage is used.
        mIsSsoAppInstalled = isSSOAppInstalled(AppContextUtils.getContext(), ACTION_SSO_LOGIN);
        Logger.i(TAG, "mIsSsoAppInstalled:" + mIsSsoAppInstalled);
        
        mCurrentUserDao = mIsSsoAppInstalled ? new CurrentUserDaoContentProviderImpl() : new CurrentUserDaoLocalImpl();
        // This must run after mCurrentUserDao is assigned, because it reads the persisted user
        // through the DAO and registers the security handlers if a user is found.
        initCurrentUserFromDBIfExisted();
        
        // Exposes login state to the data layer. Logged in means mCurrentUser is non-null, and the
        // member id is the uid as a decimal string, or an empty string when there is no user
        // object.
        MemberWrapper.instance().setImplement(new IMember() {
            @Override
            public boolean isLogin() {
                return mCurrentUser != null;
            }

            @Override
            public String memberSeq() {
                return isLogin() && mCurrentUser.getUser() != null ? String.valueOf(mCurrentUser.getUser().getUid()) : "";
            }

            @Override
            public String getId() {
                return memberSeq();
            }
        });
    }

    /**
     * 获取用户中心管理类实例函数
     * <p>
     * UCManager为单例，访问示例如下：<br>
     * {@code
     *      UCManager.getInstance().func(...)
     * }
     * <p>
     * 
     * @return UCManager实例
     */
    public static UCManager getInstance() {
        // Double-checked locking. The unsynchronized check avoids taking the lock once an instance
        // exists, and the second check inside the lock stops two threads that both saw null from
        // each building an instance.
        if (sInstance == null) {
            synchronized (UCManager.class) {
                if (sInstance == null) {
                    sInstance = new UCManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 用户登录函数(异步)
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * <强制> 用户名、密码不能为空.
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @param callback
     *            回调接口
     */
    public void login( String loginName, String password, LoginCallback callback ) {
        // Delegates with a null organisation name, which the body builder later leaves out
        // entirely.
        login( loginName, password, null, callback );
    }

    /**
     * 用户登录函数(异步)
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * <强制> 用户名、密码不能为空.
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @param orgName
     *            组织唯一标识
     * @param callback
     *            回调接口
     */
    @TargetApi( Build.VERSION_CODES.CUPCAKE )
    public void login( String loginName, String password, String orgName, LoginCallback callback ) throws
            IllegalArgumentException {
        // Passes null options on to the five-argument overload, so no timeout or retry overrides
        // reach the Login implementation.
        login( loginName, password, null, orgName, callback );
    }

    /**
     * 用户登录函数(异步)
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * <强制> 用户名、密码不能为空.
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @param options
     *            登录选项
     * @param orgName
     *            组织唯一标识
     * @param callback
     *            回调接口
     */
    public void login( String loginName, String password, LoginOptions options, String orgName, LoginCallback
            callback ) throws
            IllegalArgumentException {
        // Only null is rejected here. Empty strings pass through to the server unchanged.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The plain password is salted and hashed here, so loginWithEncrypt receives the
        // already-hashed value it places in the body as it is.
        password = UCUtil.encryptMD5WithSalt(password);
        loginWithEncrypt( loginName, password, options, orgName, callback );

    }

    /**
     * 用户登录函数(异步)
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * <强制> 用户名、密码不能为空.
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @param options
     *            登录选项
     * @param orgName
     *            组织唯一标识
     * @param callback
     *            回调接口
     */
    public void loginWithEncrypt( String loginName, String password, LoginOptions options, String orgName, LoginCallback
            callback ) throws
            IllegalArgumentException {
        // Callers that already hold the hashed password call this method directly and skip the
        // hashing step done in login.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The body is built in pieces. The object is left open here so optional fields can be
        // appended, and the closing brace is added last.
        String strBody = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"", loginName, password);

        // Every asynchronous password login carries device identity: a unique device id from
        // Tools, the fixed type android, and the device model name.
        strBody += String.format(",\"imei\":\"%s\"", Tools
                .getUniqueIdentification(AppContextUtils.getContext()));
        strBody += (",\"device_type\":\"android\"");
        strBody += String.format(",\"device_desc\":\"%s\"", Build.MODEL);
        // org_name is included only for a non-empty organisation name. For example, orgName "" and
        // orgName null both give a body without that key.
        if (!TextUtils.isEmpty(orgName)) {
            strBody += String.format(",\"org_name\":\"%s\"", orgName);
        }
        strBody += "}";
        // isThird false makes postData use the injected login or a LoginImpl. No third-party info
        // is attached to the resulting user.
        postData( false, options, strBody, callback, null, null );
    }

    /**
     * 使用第三方登录
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * 
     * @param activity
     *            the Activity to use to deliver a ThirdPlatformLoginListener
     * @param loginParam
     *            a ThirdLoginParam object in which to place the login param
     * @param callback
     *            a CallbackCallback object in which to receive the callback
     * @return the third platform auth handler, or null if no auth factory is available
     * @throws ErrorParamException
     *             When check parameters exception
     * 
     *             <p>
     *             UCManager.getInstance().loginThirdPlatform(...)
     * 
     */
    public IThirdPlatformAuthBase loginThirdPlatform( Activity activity, IThirdLoginParam loginParam, LoginCallback
            callback ) throws ErrorParamException {
        // Overload with no organisation name. It returns null when no third-party factory is
        // loaded.
        return loginThirdPlatform( activity, loginParam, null, callback);
    }

    /**
     * Forwards an Activity result to the auth handler of the latest third-party login. It does
     * nothing when no third-party login has been started.
     */
    public void doActivityResult( int requestCode, int resultCode, Intent data ) {
        if (mAuthBase != null) {
            mAuthBase.authorizeCallBack( requestCode, resultCode, data );
        }
    }

    /**
     * Runs the login on an AsyncTask. The network call happens in doInBackground, while the user
     * state and the callback are updated in onPostExecute, which AsyncTask runs on the main
     * thread.
     */
    @TargetApi( Build.VERSION_CODES.CUPCAKE )
    private void postData( final boolean isThird, final LoginOptions options, final String strBody,
                           final LoginCallback callback, final IThirdPlatformLoginInfo loginInfo,
                           final IThirdLoginParam loginParam ) {

        new AsyncTask<Void, Integer, LoginResult>() {

            @Override
            protected LoginResult doInBackground( Void... params ) {
                LoginResult result = null;
                Login login = null;
                try {
                    // Third-party logins always get a fresh ThirdLoginImpl. An injected mLogin
                    // only replaces the password login.
                    if (isThird) {
                        login = new ThirdLoginImpl();
                    } else if (mLogin != null) {
                        login = mLogin;
                    } else {
                        login = new LoginImpl();
                    }

                    // A ResourceException becomes a LoginResult carrying an AccountException
                    // instead of propagating. onPostExecute then tells success from failure by
                    // checking that one value.
                    result = login.login(strBody, options);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    result = new LoginResult();
                    result.setException( toAccountException(e) );
                }
                return result;
            }

            @Override
            protected void onPostExecute( LoginResult result ) {
                // Success requires a non-null result without an exception. The current user is
                // built, stored and signed in before the callback runs, so callback code also sees
                // the new user through getCurrentUser.
                if (result != null && result.getException() == null) {
                    convertLoginResultToCurUser(result, loginInfo, loginParam);
                    if (callback != null) {
                        callback.onSuccess( mCurrentUser );
                    }
                } else {
                    if (callback != null) {
                        LoginResult resultRet = result;
                        // A null result from the Login implementation is reported as a failure
                        // with status -1 and no extra info, so onFailed always receives a non-null
                        // exception.
                        if (resultRet == null) {
                            resultRet = new LoginResult();
                            resultRet.setException( new AccountException( new com.nd.smartcan.core.restful.Status( -1 ), null )  );
                        }
                        callback.onFailed( resultRet.getException() );
                    }
                }
            }

        }.execute();
    }

    /**
     * The in-memory user is replaced only when the result has no exception. On failure the
     * previous user, if any, is left as it was.
     */
    private void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam loginParam) {
        if (result.getException() == null) {
            mCurrentUser = new CurrentUser();
            // The new User holds only the uid. Profile fields such as the nick name are not filled
            // in here.
            User user = new User(result.getUid());
            mCurrentUser.setUserInfo( user );
            MacToken token = new MacToken();
            token.setAccessToken( result.getAccessToken() );
            token.setRefreshToken( result.getRefreshToken() );
            token.setExpireAt( result.getExpireAt() );
            token.setMacKey( result.getMacKey() );
            token.setMacAlgorithm( result.getMacAlgorithm() );
            // The server time at login is kept with the token, and the elapsed realtime set below
            // marks the moment it was taken. getMACContent adds the difference between the two to
            // estimate the current server time.
            token.setCurrentTime( result.getServerTime() );
            mCurrentUser.setMacToken( token );
            mCurrentUser.setLoginTime( SystemClock.elapsedRealtime() );

            // Third-party details are kept only when both are present. isloginThirdPlatform and
            // logoutThirdPlatform later test exactly these two values.
            if (loginInfo != null && loginParam != null) {
                mCurrentUser.setTPLoginInfo( loginInfo );
                mCurrentUser.setTPLoginParam( loginParam );
            }

            // 保存当前登录的用户到DB
            saveUserToDB( mCurrentUser, true );
            // Registers the MAC source and both handlers, so requests made after this point carry
            // the new token's Authorization header.
            initSecurityDelegate();
        }
    }

    /**
     * 使用第三方登录
     * <p>
     * 该方法为异步函数，当用户登录成功或者失败，{@code callback}将获得不同的回调。用户若需要同步获得用户登录信息，请使用同步方法
     * {@link #login(String, String, String)}
     * <p>
     * 
     * @param activity
     *            the Activity to use to deliver a ThirdPlatformLoginListener
     * @param loginParam
     *            a ThirdLoginParam object in which to place the login param
     * @param orgName
     *            组织唯一标识
     * @param callback
     *            a CallbackCallback object in which to receive the callback
     * @return the third platform auth handler, or null if no auth factory is available
     * @throws ErrorParamException
     *             When check parameters exception
     * 
     *             <p>
     *             UCManager.getInstance().loginThirdPlatform(...)
     * 
     */
    public IThirdPlatformAuthBase loginThirdPlatform( Activity activity, IThirdLoginParam loginParam, String orgName, LoginCallback
            callback ) throws ErrorParamException {
        // A third-party component must have registered a factory. Without one, the error is
        // logged, null is returned and the callback is never invoked.
        IThirdPlatformAuthFactory factory = ThirdPlatformAuthFactoryManager.getInstance().getFactory();
        IThirdPlatformAuthBase authBase = null;
        if (factory == null) {
            LogHandler.e( TAG, "无法获取第三方登录工厂类，请检查是否加载第三方登录组件！" );
        } else {
            // The handler is stored in mAuthBase before auth starts, so activity results and
            // intents that arrive during the flow can be routed to it.
            mAuthBase = factory.getThirdLoginHandler( loginParam );
            authBase = loginThirdPlatform(activity, orgName, callback, mAuthBase);
        }
        return authBase;
    }

    /**
     * 用户登录函数(同步)
     * <p>
     * 因为该函数会执行网络操作所以不能在UI线程中去执行该操作。如果需要在UI线程去执行该函数，请使用异步方法
     * {@link #login(String, String, LoginCallback)}
     * <p>
     * <强制> 用户名、密码不能为空.
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @return 登录结果
     * @throws IllegalArgumentException
     *             入参为null
     */
    public LoginResult login( String loginName, String password, String orgName ) throws IllegalArgumentException {
        // Synchronous overload with no options. Like the method it calls, it blocks on the
        // network.
        return login( loginName, password, null, orgName );
    }

    /**
     * 登录函数(同步)
     * <p>
     * 在处理网络请求时会进行阻塞等待。访问示例如下：<br>
     * {@code
     *      UCManager.getInstance().func(...)
     * }
     * <p>
     * 访问为同步执行，因此需要在子线程中运行。<br>
     * {@code
     *      new AsyncTask<Void, Void, ObjectName>(){
     *         protected ObjectName doInBackground(Void... params) {
     *            return UCManager.getInstance().func(...);
     *         }
     *         protected void onPostExecute(ObjectName object) {
     *            handleResult();
     *         }
     *      }.execute()
     * }
     * <p>
     * 
     * @param loginName
     *            用户名：可以为邮箱，手机号码，用户ID，用户昵称。
     * @param password
     *            用户密码：密码使用MD5(MD5(password)+salt)不可逆加密后的值
     * @param orgName
     *            组织唯一标识
     * @param options
     *            请求代理选项
     * @return LoginResult对象
     */
    public LoginResult login( String loginName, String password, LoginOptions options, String orgName ) throws IllegalArgumentException {
        // Only null arguments are rejected. The plain password is hashed below, not by the caller.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // ${UCBaseUrl} is a placeholder resolved from the argument bound under that name in
        // GlobalHttpConfig, which the constructor or setBaseUrl sets.
        String url = "${UCBaseUrl}tokens";
        ClientResource cr = new ClientResource( url );
        String body;

        // Unlike the asynchronous path, this body carries no device fields. The only optional
        // field is org_name, added for a non-empty organisation name.
        if (TextUtils.isEmpty( orgName )) {
            body = String.format( "{\"login_name\":\"%s\",\"password\":\"%s\"}", loginName, UCUtil
                    .encryptMD5WithSalt( password ) );
        } else {
            body = String.format( "{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}", loginName, UCUtil
                    .encryptMD5WithSalt( password ), orgName );
        }

        cr.addField( body );
        // Each option overrides the ClientResource default only when it is non-zero, so 0 means
        // keep the default. For example, readTimeout 0 with connectionTimeout 5000 sets only the
        // connection timeout.
        if (options != null) {
            int connectionTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryAttempts = options.getRetryAttempts();
            int retryDelays = options.getRetryDelays();
            if (connectionTimeout != 0) {
                cr.setConnectionTimeout( connectionTimeout );
            }
            if (readTimeout != 0) {
                cr.setReadTimeout( readTimeout );
            }
            if (retryAttempts != 0) {
                cr.setRetryAttempts( retryAttempts );
            }
            if (retryDelays != 0) {
                cr.setRetryDelay( retryDelays );
            }
        }
        LoginResult result;
        try {
            // Server errors are caught and folded into the returned result, so this method only
            // throws IllegalArgumentException.
            result = cr.post( new LoginResult.LoginResultConverter() );
        } catch (ResourceException e) {
            Logger.w(TAG, "login:" + e.getMessage());
            result = new LoginResult();
            result.setException( toAccountException(e) );
        }
        // This runs on success and failure alike, on the calling thread.
        // convertLoginResultToCurUser ignores a result that carries an exception, so a failure
        // leaves the current user untouched and is only visible in the returned result.
        convertLoginResultToCurUser(result, null, null);
        return result;
    }


    /**
     * 提交换密码请求
     *
     * @param phoneNum
     *            手机号码
     * @param newNum
     *            新密码
     * @param code
     *            短信验证码
     * @return 是否成功提交
     * @throws IllegalArgumentException
     *             入参为null
     * @throws AccountException
     *             服务端返回错误
     */
    public boolean resetPassword( String phoneNum, String newNum, String code ) throws IllegalArgumentException,
            AccountException {
        // Delegates with no organisation name.
        return resetPassword( phoneNum, newNum, code, null );
    }

    /**
     * 提交换密码请求
     *
     * @param phoneNum
     *            手机号码
     * @param newNum
     *            新密码
     * @param code
     *            短信验证码
     * @param orgName
     *            组织唯一标识
     * @return 是否成功提交
     * @throws IllegalArgumentException
     *             入参为null
     * @throws AccountException
     *             服务端返回错误
     */
    public boolean resetPassword( String phoneNum, String newNum, String code, String orgName ) throws
            IllegalArgumentException, AccountException {
        boolean ret = false;
        // A null phone, password or code throws before any request is made.
        if (phoneNum == null || newNum == null || code == null) {
            throw new IllegalArgumentException();
        }

        try {

            String resetPwUrl = MAFUri.getHttpConfigValueUcBaseUrl()
                    + "users/password/actions/reset";
            ClientResource cr = new ClientResource( resetPwUrl );
            // These fields form the PUT body: the phone number, the SMS code, and the salted hash
            // of the new password, plus org_name only when it is non-empty.
            cr.addField( "mobile", phoneNum );
            cr.addField( "mobile_code", code );
            cr.addField( "new_password", UCUtil.encryptMD5WithSalt( newNum ) );
            if (!TextUtils.isEmpty( orgName )) {
                cr.addField( "org_name", orgName );
            }

            // Success means the PUT finished without a ResourceException. A failure is rethrown as
            // an AccountException carrying the server status and error info, so this method never
            // returns false.
            cr.put();
            ret = true;

        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw  toAccountException(e);
        }

        return ret;
    }

    /**
     * Installs this object as the MAC content source and adds the two handlers to
     * SecurityDelegate. It is called after a login, after a stored user is restored or re-read,
     * and when guest mode is switched on.
     */
    public void initSecurityDelegate() {
        initBeforeSendHandler();
        initErrorHandler();
        SecurityDelegate.getInstance().setCalculateMACContent( this );
        SecurityDelegate.getInstance().addBeforeSendHandler( mBeforeHandler );
        SecurityDelegate.getInstance().addErrorHandler( mErrorHandler );
        LogHandler.i( TAG, "initSecurityDelegate success === " );
    }

    /**
     * Keeps both the HTTP status and the server's extra error info, so callers and the error
     * handler can read the error code.
     */
    private static AccountException toAccountException( ResourceException e ) {
        return new AccountException( e.getStatus(), e.getExtraErrorInfo() );
    }

    // 以下为单点登录

    /**
     * 开始SSO登录
     *
     * @param ctx 上下文对象
     * @param cb  返回回调
     * @return 是否成功开始SSO登录
     */
    public boolean startSSOLogin( Context ctx, ILoginCallback cb ) {
        // Delegates with no organisation name, so the SSO intent carries no org_name extra.
        return startSSOLogin( ctx, null, cb );
    }

    /**
     * 开始SSO登录
     *
     * @param ctx 上下文对象
     * @param cb  返回回调
     * @return 是否成功开始SSO登录
     */
    public boolean startSSOLogin(Context ctx, String orgName, ILoginCallback cb) {

        boolean ret = false;

        // This checks again with the given context instead of using the constructor's flag.
        // Without an SSO app nothing is registered and false is returned.
        if (isSSOAppInstalled(ctx, ACTION_SSO_LOGIN)) {
            // With no callback, receivers left from an earlier call are unregistered through ctx
            // and cleared, so no stale callback fires later.
            if (cb == null) { // 由sso设置登录回调的情况
                if (mLoginSuccessReceiver != null) {
                    ctx.unregisterReceiver(mLoginSuccessReceiver);
                }
                if (mLoginFailReceiver != null) {
                    ctx.unregisterReceiver(mLoginFailReceiver);
                }
                if (mLoginCancelReceiver != null) {
                    ctx.unregisterReceiver(mLoginCancelReceiver);
                }
                mLoginSuccessReceiver = null; mLoginFailReceiver = null; mLoginCancelReceiver = null;
            } else {
                // Receivers are reused across calls and given the new callback, then registered
                // with ctx for the success, fail and cancel actions. onDestory later unregisters
                // them through the context it is given.
                if (mLoginSuccessReceiver == null) {
                    mLoginSuccessReceiver = new LoginSuccessReceiver();
                }
                mLoginSuccessReceiver.setCallback(cb);
                ctx.registerReceiver(mLoginSuccessReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));
                if (mLoginFailReceiver == null) {
                    mLoginFailReceiver = new LoginFailReceiver();
                }
                mLoginFailReceiver.setCallback(cb);
                ctx.registerReceiver(mLoginFailReceiver, new IntentFilter(ACTION_LOGIN_FAIL));

                if (mLoginCancelReceiver == null) {
                    mLoginCancelReceiver = new LoginCancelReceiver();
                }
                mLoginCancelReceiver.setCallback(cb);
                ctx.registerReceiver(mLoginCancelReceiver, new IntentFilter(ACTION_LOGIN_CANCEL));
            }

            // User state is reloaded from storage first, so a login already completed in the SSO
            // app is seen before deciding whether to open the login screen.
            initCurrentUserFromDBIfExisted();
            CurrentUser currentUser = getCurrentUser(); //直接走cache接口

            // If a user is already logged in, the callback fires at once and no activity is
            // started. The method still returns true.
            if (currentUser != null) { // 已登录，直接回调
                if (cb != null) {
                    cb.onLoginSuccess(currentUser);
                }
            } else {
                // Opens the SSO app's login activity. The receivers registered above handle the
                // success, fail and cancel broadcasts.
                Intent intent = new Intent( ACTION_SSO_LOGIN );

                if(!TextUtils.isEmpty(orgName)) {
                    intent.putExtra( "org_name", orgName );
                }

                ctx.startActivity( intent );
            }
            ret = true;
        }
        return ret;
    }

    /**
     * 取消注册广播接收者，sso登录成功后都会有一个广播，有广播接收者知晓
     *
     * @param ctx 上下文对象
     */
    public void onDestory(Context ctx) {
        // Unregisters through the given context, then nulls the fields so later calls, including
        // startSSOLogin with no callback, skip the unregister.
        if (mLoginSuccessReceiver != null) {
            ctx.unregisterReceiver(mLoginSuccessReceiver);
        }
        if (mLoginFailReceiver != null) {
            ctx.unregisterReceiver(mLoginFailReceiver);
        }
        if (mLoginCancelReceiver != null) {
            ctx.unregisterReceiver(mLoginCancelReceiver);
        }
        mLoginSuccessReceiver = null; mLoginFailReceiver = null; mLoginCancelReceiver = null;
    }

    /**
     * 退出登录，会发送登出消息给服务端
     *
     * @param ctx 上下文对象
     * @throws AccountException 帐号异常
     */
    public void logout(Context ctx) throws AccountException {
        // Logs out and sends the logout-success broadcast.
        logout(ctx, true);
    }

    /**
     * 退出登录，会发送登出消息给服务端
     *
     * @param ctx                         上下文对象
     * @param sendLogoutSuccessBroadcast  当logout成功后是否发送logoutSuccess通知
     * @throws AccountException           帐号异常
     */
    public void logout(Context ctx, boolean sendLogoutSuccessBroadcast) throws AccountException {

        // Does nothing when no user is logged in, so no request is sent and no broadcast is made.
        if (mCurrentUser != null) {
            // The DELETE targets the token resource named by the current access token.
            String url = "${UCBaseUrl}tokens/"
                    + mCurrentUser.getMacToken().getAccessToken();
            ClientResource cr = new ClientResource( url );

            try {
                // Local state is cleared only after the server accepts the DELETE. If it fails, an
                // AccountException is thrown and the user stays logged in locally and in storage.
                cr.delete();
                //第三方登录需要重新登出
                logoutThirdPlatform(ctx);
                // The third-party logout runs before clearLogin, because it reads the third-party
                // param and info from mCurrentUser, and clearLogin nulls that field.
                clearLogin(sendLogoutSuccessBroadcast);
            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
    }

    /**
     * 清除用户登录信息
     */
    public void clearLogin() {
        // Clears the login and sends the logout-success broadcast.
        clearLogin(true);
    }

    /**
     * 清除用户登录信息
     *
     * @param sendLogoutSuccessBroadcast 当logout成功后是否发送logoutSuccess通知
     */
    public void clearLogin(boolean sendLogoutSuccessBroadcast) {
        // Removes the stored user by uid and optionally broadcasts. clearLoginState then runs in
        // every case, even when no user was set.
        if (mCurrentUser != null) {
            long uid = mCurrentUser.getUser().getUid();
            deleteUserFromDB(uid);
            if (sendLogoutSuccessBroadcast) {
                // The broadcast is sent before clearLoginState, so its current_user extra still
                // holds the user being logged out.
                sendLogoutSuccessBroadcast(AppContextUtils.getContext());
            }
        }
        clearLoginState();
    }

    /**
     * 登出第三方平台
     *
     * @param context
     */
    private void logoutThirdPlatform(Context context) {
        // The platform logout is skipped when the user has no third-party param or info, or when
        // mAuthBase is null. It calls the synchronous logout on the handler.
        if (mCurrentUser != null) {
            IThirdLoginParam loginParam = mCurrentUser.getThirdLoginParam();
            IThirdPlatformLoginInfo thirdLoginInfo = mCurrentUser.getTPLoginInfo();
            if (loginParam == null || thirdLoginInfo == null || mAuthBase == null) {
                return;
            }
            mAuthBase.doLogoutSync(context, thirdLoginInfo);
        }
    }

    /**
     * 清除用户登录态信息
     */
    public void clearLoginState() {
        // In guest mode the handlers stay registered, so requests without a user still get the
        // Orgname header. Otherwise both are removed from SecurityDelegate.
        if (!mIsGuestMode) {
            SecurityDelegate.getInstance().deleteBeforeSendHandler( mBeforeHandler );
            SecurityDelegate.getInstance().deleteErrorHandler( mErrorHandler );
        }
        mCurrentUser = null;
    }

    private void sendLogoutSuccessBroadcast( Context ctx ) {
        Intent intent = new Intent();
        intent.setAction( ACTION_LOGOUT_SUCCESS );
        // Reads the user through getInstance(). The extra holds null when no user is set.
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        intent.putExtra("current_user", user);
        Logger.d(TAG, " send broadcast login success ");
        ctx.sendBroadcast( intent );
    }

    /**
     * 验证Token是否有效
     *
     * @param token
     *            Token序列号
     * @return Token是否有效
     * @throws AccountException
     *             帐号异常
     */
    public boolean validateToken( String token ) throws AccountException {
        // Returns false with no request when the token is null or no MAC token is held. Otherwise
        // it returns true or throws an AccountException.
        boolean ret = false;
        if (token != null && mCurrentUser != null && mCurrentUser.getMacToken() != null) {
            String url = "${UCBaseUrl}tokens/" + token
                    + "/actions/valid";
            ClientResource cr = new ClientResource( url );

            String strUrl = (String) GlobalHttpConfig.getArgument( "UCBaseUrl" );
            // The nonce is the saved server time in milliseconds, a colon and 8 random letters or
            // digits, for example 1000000:aB3dE9xZ. Unlike getMACContent, it adds no elapsed time.
            String nonce = mCurrentUser.getMacToken().getCurrentTime().getTime()
                    + ":" + generateMixRandomCode( 8 );
            // The host is the authority part of the base URL, that is host and optional port
            // without the scheme or path.
            String strHost = Uri.parse( strUrl ).getAuthority();
            // The signed text is the nonce, the method, the URL and the host, each followed by a
            // newline. It is then HMAC-SHA256 signed with the token's MAC key and Base64 encoded.
            String strMacContent = nonce + "\n"
                    + "POST" + "\n"
                    + strUrl + "\n" + strHost
                    + "\n";
            strMacContent = encryptHMac256( strMacContent, getCurrentUser().getMacToken().getMacKey() );

            // The body carries the MAC along with each input used to compute it: nonce, method,
            // URL and host.
            String strBody = String.format(
                    "{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
                    strMacContent, nonce, "POST", strUrl, strHost );
            try {
                cr.post( strBody );
                ret = true;
            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
        return ret;
    }

    /**
     * 刷新Token
     *
     * @param token
     *            需要刷新的token
     * @return 是否成功
     * @throws AccountException
     *             帐号异常
     */
    @Deprecated
    public boolean refreshToken( String token ) throws AccountException {
        // The argument is ignored. The refresh token stored with the current user is used instead.
        return refreshToken();
    }

    /**
     * 刷新Token
     * 
     * @return 是否成功
     * @throws AccountException
     *             帐号异常
     */
    public boolean refreshToken() throws AccountException {
        boolean ret = false;
        // Requires a current user whose MAC token has a non-empty refresh token. Otherwise it
        // returns false without sending a request.
        if (getCurrentUser() != null && getCurrentUser().getMacToken() != null
                && !TextUtils.isEmpty(getCurrentUser().getMacToken().getRefreshToken())) {
            String token = getCurrentUser().getMacToken().getRefreshToken();
            String url = "${UCBaseUrl}tokens/" + token
                    + "/actions/refresh?persist=1";
            ClientResource cr = new ClientResource( url );
            try {
                // Posts with no body and converts the reply with the login converter, since the
                // refresh answer carries the same token fields as a login.
                LoginResult result = cr.post( null, new LoginResult.LoginResultConverter() );
                // A new MacToken replaces the old one on the same CurrentUser object. The uid and
                // third-party details are kept, and the login time is reset to pair with the new
                // server time.
                MacToken newToken = new MacToken();
                newToken.setAccessToken( result.getAccessToken() );
                newToken.setRefreshToken( result.getRefreshToken() );
                newToken.setExpireAt( result.getExpireAt() );
                newToken.setMacKey( result.getMacKey() );
                newToken.setMacAlgorithm( result.getMacAlgorithm() );
                newToken.setCurrentTime( result.getServerTime() );
                mCurrentUser.setMacToken( newToken );
                mCurrentUser.setLoginTime( SystemClock.elapsedRealtime() );

                // 保存当前登录的用户到DB
                saveUserToDB( mCurrentUser, true );
                // ret is set before the old refresh token is deleted, and that delete cannot
                // throw, so a completed refresh always returns true.
                ret = true;

                // 由于新token已返回，删除旧token
                deleteRefreshToken( token );

            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
        return ret;
    }

    /**
     * 删除RefreshToken
     * 
     * @param refreshToken
     */
    private void deleteRefreshToken(String refreshToken) {
        // The refresh token is bound into the ${refresh_token} placeholder through bindArgument
        // instead of being concatenated into the path.
        String url = "${UCBaseUrl}refresh_tokens/" + "${refresh_token}";
        ClientResource cr = new ClientResource( url );

        try {
            cr.setRetryAttempts(1);
            cr.bindArgument("refresh_token", refreshToken);
            cr.delete();
        } catch (ResourceException e) {
            // A failure is only logged. The refresh has already succeeded and been saved by this
            // point.
            Logger.w(TAG, "删除RefreshToken失败，不影响使用" + e.getMessage());
        }
    }

    /**
     * <模板> 获取登录页面验证码图片URL，此方法不需要登录认证
     *
     * @return 验证码图片地址
     */
    public String getCheckCodeImageUrl() {
        // Always returns null.
        return null;
    }

    /**
     * 向该手机发送短信
     *
     * @param phoneNum
     *            手机号码
     * @param opType
     *            操作类型
     * @return 是否成功
     * @throws IllegalArgumentException
     *             不合法参数
     * @throws AccountException
     *             帐号异常
     */
    public boolean sendSMSCodeToUser( String phoneNum, SMSOpType opType ) throws IllegalArgumentException,
            AccountException {
        // Delegates with no organisation name.
        return sendSMSCodeToUser( phoneNum, null, opType );
    }

    /**
     * 向该手机发送短信
     *
     * @param phoneNum
     *            手机号码
     * @param opType
     *            操作类型
     * @return 是否成功
     * @throws IllegalArgumentException
     *             不合法参数
     * @throws AccountException
     *             帐号异常
     */
    public boolean sendSMSCodeToUser( String phoneNum, String orgName, SMSOpType opType ) throws
            IllegalArgumentException,
            AccountException {
        boolean ret = false;
        // The phone number and the operation type are both required, and each has its own error
        // message.
        if (phoneNum == null) {
            throw new IllegalArgumentException( "mobile can not be null" );
        }
        if (opType == null) {
            throw new IllegalArgumentException( "type can not be null" );
        }

        try {

            String sendSMSUrl = MAFUri.getHttpConfigValueUcBaseUrl() + "smses";
            ClientResource cr = new ClientResource( sendSMSUrl );
            cr.addField( "mobile", phoneNum );
            if(!TextUtils.isEmpty( orgName )) {
                cr.addField( "org_name", orgName );
            }
            // The operation type is sent as its numeric id field, not its name.
            cr.addField( "op_type", String.valueOf( opType.id ) );

            cr.post();
            ret = true;

        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        // As in resetPassword, the result is true on success and an AccountException otherwise.
        return ret;
    }

    /**
     * 使用手机号注册用户
     * <p>
     * 注册后获得登入帐号<b>user_name</b>和<b>nick_name</b>
     *
     * @param phoneNum
     *            手机号码
     * @param pwd
     *            用户密码
     * @param checkCode
     *            验证码
     * @return 注册结果
     * @throws IllegalArgumentException
     *             非法参数
     * @throws AccountException
     *             帐号异常
     */
    public User registeUser( String phoneNum, String pwd, String checkCode ) throws IllegalArgumentException,
            AccountException {
        // Delegates with no organisation name and no realm.
        return registeUser(phoneNum, pwd, checkCode, null, null);
    }

    /**
     * 使用手机号注册用户
     * <p>
     * 注册后获得登入帐号<b>user_name</b>和<b>nick_name</b>
     *
     * @param phoneNum
     *            手机号码
     * @param pwd
     *            用户密码
     * @param checkCode
     *            验证码
     * @param orgName
     *            组织唯一标识
     * @param realm
     *            标识
     * @return 注册结果
     * @throws IllegalArgumentException
     *             非法参数
     * @throws AccountException
     *             帐号异常
     */
    public User registeUser( String phoneNum, String pwd, String checkCode, String orgName, String realm ) throws
            IllegalArgumentException, AccountException {
        // A null phone, password or code throws before any request.
        if (phoneNum == null || pwd == null || checkCode == null) {
            throw new IllegalArgumentException();
        }

        String url = "${UCBaseUrl}users";
        ClientResource cr = new ClientResource( url );
        String body;
        // The body is opened here. Optional fields are appended only when non-empty, and the
        // object is closed below.
        body = String.format("{\"mobile\":\"%s\",\"password\":\"%s\",\"mobile_code\":\"%s\"",
                             phoneNum, UCUtil.encryptMD5WithSalt(pwd), checkCode);
        if(!TextUtils.isEmpty( orgName )) {
            body += String.format(",\"org_name\":\"%s\"", orgName);
        }
        if(!TextUtils.isEmpty( realm )) {
            body += String.format(",\"realm\":\"%s\"", realm);
        }
        body += "}";

        try {
            // The response supplies the id, nick name and user name, which become a new User. No
            // login happens, so the current user is unchanged.
            RegisterResult registerResult =
                    cr.post(body, new RegisterResult.LoginResultConverter());
            User user = new User(registerResult.getUserId());
            user.setNickName(registerResult.getNickName());
            user.setUserName(registerResult.getUserName());
            return user;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 使用手机号注册用户
     *
     * @param mobile
     *            手机号码
     * @param pwd
     *            用户密码
     * @param checkCode
     *            验证码
     * @param orgName
     *            组织唯一标识
     * @param realm
     *            标识
     * @param userName
     *            自定义登入帐号
     * @param nickName
     *            自定义用户昵称
     * @param nodeId
     *            注册需要加入的节点id
     * @return 注册结果
     * @throws IllegalArgumentException
     *             非法参数
     * @throws AccountException
     *             帐号异常
     */
    public User registerUser( String mobile, String pwd, String checkCode, String orgName, String realm, String userName,
                              String nickName, long nodeId ) throws
            IllegalArgumentException, AccountException {
        // Same required arguments as registeUser. This variant can also set a user name, a nick
        // name and a node to join.
        if (mobile == null || pwd == null || checkCode == null) {
            throw new IllegalArgumentException();
        }

        String url = "${UCBaseUrl}users";
        ClientResource cr = new ClientResource( url );
        // The body is built as a map and serialized with JsonUtils. node_id is added only for
        // positive ids, so 0 or a negative value omits it.
        Map<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("mobile", mobile);
        userMap.put("password", UCUtil.encryptMD5WithSalt(pwd));
        userMap.put("mobile_code", checkCode);
        if(!TextUtils.isEmpty( orgName )) {
            userMap.put("org_name", orgName);
        }
        if(!TextUtils.isEmpty( realm )) {
            userMap.put("realm", realm);
        }
        if(!TextUtils.isEmpty( userName )) {
            userMap.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            userMap.put("nick_name", nickName);
        }
        if (nodeId > 0L) {
            userMap.put("node_id", nodeId);
        }
        String json;
        try {
            json = JsonUtils.map2jsonStr(userMap);
        } catch (IOException e) {
            Logger.w(TAG, "registeUser:" + e.getMessage());
            throw new IllegalArgumentException(e);
        }
        try {
            cr.addField(json);
            // The response is mapped straight to a User. The current user is not changed.
            return cr.post(User.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "" + e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 按照关键字搜索用户
     * 
     * @param key
     *            需要匹配的关键字
     * @param size
     *            每页的搜索用户数
     * @param page
     *            当前页的序号
     * @return 匹配关键字的用户信息List
     * @throws DaoException
     *             帐号异常
     */
    public List<User> searchUser(String key, int size, int page) throws DaoException {
        // Delegates to a user DAO created through UCDaoFactory on each call.
        return UCDaoFactory.getInstance().newUserDao().search(key, size, page);
    }

    /**
     * 获取当前登录用户信息
     *
     * @return CurrentUser
     */
    public CurrentUser getCurrentUser() {
        // Returns the in-memory user without reading storage. initCurrentUserFromDBIfExisted and
        // refreshCurrentUserFromDb are the methods that reload it.
        return mCurrentUser;
    }

    /**
     * 设置当前用户信息
     */
    public void setCurrentUser( CurrentUser currentUser ) {
        // Only replaces the in-memory reference. Nothing is saved and no handlers are registered.
        mCurrentUser = currentUser;
    }

    /**
     * The ICalculateMACContent implementation set on SecurityDelegate. It returns JSON holding
     * access_token, mac and nonce, or null when no token is held. isEPP is not used.
     */
    @Override
    public String getMACContent( IRequestDelegate request, boolean isEPP ) {
        // When an SSO app is installed, the user may have changed in the shared store, so it is
        // re-read before signing.
        refreshCurrentUserFromDb();

        String authContent = null;

        if (getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            String tokenIdValue = getCurrentUser().getMacToken().getAccessToken();
            // Current server time is estimated as the saved server time plus the realtime elapsed
            // since it was saved. For example, 1000000 ms saved with 5000 ms elapsed gives a nonce
            // time of 1005000.
            long interval = SystemClock.elapsedRealtime() - getCurrentUser().getLoginTime();
            long timeStampValue = getCurrentUser().getMacToken().getCurrentTime().getTime() + interval;
            String nonce = timeStampValue + ":"
                    + generateMixRandomCode( 8 );
            String host = request.getHost();
            String requestUrl = request.getURI();
            // The text layout matches validateToken, but uses the request's own method, URI and
            // host.
            String strResult = nonce + "\n"
                    + UCUtil.methodToString( request.getMethod() ) + "\n"
                    + requestUrl + "\n" + host
                    + "\n";
            // The MAC key of the current token is the HMAC key, so after a refresh the new key is
            // used at once.
            String mAC = encryptHMac256( strResult, getCurrentUser().getMacToken().getMacKey() );

            authContent = String.format( "{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", tokenIdValue,
                    mAC, nonce );
        }

        return authContent;
    }

    /**
     * Active only with an SSO app installed. The stored user is adopted when none is in memory, or
     * when both hold tokens whose saved server times differ. A null stored user never clears the
     * in-memory one.
     */
    private void refreshCurrentUserFromDb() {
        if (mIsSsoAppInstalled) {
            CurrentUser userDB = mCurrentUserDao.get();

            if (userDB != null && (getCurrentUser() == null || (userDB.getMacToken() != null
                    && getCurrentUser().getMacToken() != null && userDB.getMacToken().getCurrentTime().getTime() != getCurrentUser()
                    .getMacToken().getCurrentTime().getTime()))) {

                setCurrentUser(userDB);
                // The handlers are installed again after the in-memory user is swapped for the
                // stored one.
                initSecurityDelegate();
            }
        }
    }

    /**
     * 获取服务器时间，并更新该服务器时间为currentTime
     *
     * @return 是否成功
     * @throws AccountException
     *             帐号异常
     */
    public boolean updateServerTime() throws AccountException {

        // Returns false without a request when nobody is logged in.
        if (getCurrentUser() == null) {
            return false;
        }

        final boolean ret;
        String url = "${UCBaseUrl}server/time";
        ClientResource cr = new ClientResource( url );

        try {
            // Replaces the saved server time and resets the login time, so later nonces are
            // computed from the fresh pair. The updated user is saved so an SSO-shared store sees
            // the change.
            Date result = cr.get( new GetServerTimeResult.GetServerTimeConverter() );
            mCurrentUser.getMacToken().setCurrentTime( result );
            mCurrentUser.setLoginTime( SystemClock.elapsedRealtime() );
            // 保存当前登录的用户到DB
            saveUserToDB( mCurrentUser, true );
            // As with the other calls, a failure throws, so false is returned only when no user is
            // logged in.
            ret = true;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
        return ret;
    }

    /**
     * 根据User_id查询用户信息
     * <p>
     * 如果需要强制从网络获取，参见
     * {@link #getUserById(long, String, boolean)}
     * <p>
     * 
     * @param uid
     * @param realm
     * @return user 用户信息对象
     * @throws DaoException
     */
    public User getUserById(long uid, String realm) throws DaoException {
        // Not forced, so the DAO may answer from its cache.
        return getUserById(uid, realm, false);
    }

    /**
     * 根据User_id查询用户信息
     * <p>
     * <b>网络获取数据，需要实现在子线程进行<b>
     * <p>
     * 
     * @param uid
     * @param realm
     * @param isForced
     *            true，强制从网络获取
     * @return user 用户信息对象
     * @throws DaoException
     */
    public User getUserById(long uid, String realm, boolean isForced) throws DaoException {
        return UCDaoFactory.getInstance().newUserDao().get(uid, realm, isForced);
    }

    /**
     * Performs the same computation as the public override, but formats the result as an
     * Authorization header value with a leading space, such as  MAC id="token",nonce="n",mac="m".
     * The before-send handler uses this version.
     */
    private String getMACContent( IRequestDelegate request ) {

        refreshCurrentUserFromDb();

        String authContent = null;

        if (getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            String tokenIdValue = getCurrentUser().getMacToken().getAccessToken();
            long interval = SystemClock.elapsedRealtime() - getCurrentUser().getLoginTime();
            long timeStampValue = getCurrentUser().getMacToken().getCurrentTime().getTime() + interval;
            String nonce = timeStampValue + ":" + generateMixRandomCode( 8 );
            String host = request.getHost();
            String requestUrl = request.getURI();
            String strResult = nonce + "\n" + UCUtil.methodToString( request.getMethod() )
                    + "\n" + requestUrl
                    + "\n" + host + "\n";
            String mAC = encryptHMac256( strResult, getCurrentUser().getMacToken().getMacKey() );

            authContent = " MAC id=\"" + tokenIdValue + "\",nonce=\"" + nonce + "\",mac=\"" + mAC + "\"";
        }

        return authContent;
    }

    /**
     * The handler is created once. For each request it sends Orgname for a guest with an
     * organisation name and no user; otherwise it sends an Authorization header whose value is
     * null when no token is held.
     */
    private void initBeforeSendHandler() {
        if (mBeforeHandler == null) {
            mBeforeHandler = new BeforeSendHandler() {
                @Override
                public void handle( IRequestDelegate request ) throws ResourceException {
                    if (mIsGuestMode && !TextUtils.isEmpty(mOrgName) && mCurrentUser == null) {
                        request.setRequestHead("Orgname", mOrgName);
                    } else {
                        request.setRequestHead("Authorization",
                                getMACContent(request));
                    }

                }
            };
        }
    }

    /**
     * Only AUTH_TOKEN_EXPIRED and AUTH_INVALID_TIMESTAMP attempt recovery. An invalid token clears
     * the login and notifies its listener, guest denial notifies the guest listener, and any other
     * code or missing info gives 0.
     */
    private void initErrorHandler() {
        if (mErrorHandler == null) {
            mErrorHandler = new ErrorHandler() {
                @Override
                public int handle( IRequestDelegate request, ResourceException exception ) {
                    // 仅在令牌刷新或服务器时间更新成功时返回1
                    int ret = 1;

                    ExtraErrorInfo info = exception.getExtraErrorInfo();
                    if (info != null && !TextUtils.isEmpty( info.getCode() )) {
                        if (info.getCode().equals( Code.AUTH_TOKEN_EXPIRED.getCode() )) {
                            try {
                                // A failed refresh request becomes 0. On success the new token is
                                // already in mCurrentUser, which is where later signatures read it
                                // from.
                                refreshToken( getCurrentUser().getMacToken().getRefreshToken() );
                            } catch (AccountException e) {
                                Logger.w(TAG, "ErrorHandler.handle:" + e.getErrorMessage());
                                ret = 0;
                            }
                        } else if (info.getCode().equals( Code.AUTH_INVALID_TIMESTAMP.getCode() )) {
                            try {
                                // Resyncs the saved server time that nonces are built from.
                                updateServerTime();
                            } catch (AccountException e) {
                                Logger.w(TAG, "ErrorHandler.handle:" + e.getErrorMessage());
                                ret = 0;
                            }
                        } else if (info.getCode().equals( Code.AUTH_INVALID_TOKEN.getCode() )) {
                            // Clears local login state and sends the logout broadcast before the
                            // listener runs. An exception from the listener is caught and logged,
                            // so the handler still returns 0.
                            clearLogin();
                            if (mOnInvalidTokenListener != null) {
                                Logger.d(TAG, "onInvalidToken start");
                                long t = System.currentTimeMillis();
                                try {
                                    mOnInvalidTokenListener.onInvalidToken();
                                } catch (Exception e) {
                                    Logger.e(TAG, "onInvalidToken error" + e.getMessage());
                                }
                                Logger.d(TAG, "onInvalidToken end, time=" + (System.currentTimeMillis() - t) + "ms");
                            }
                            ret = 0;
                        } else if (info.getCode().equals( Code.GUEST_ACCESS_DENIED.getCode() )) {
                            // Guest denial leaves the login state as it is. Only the listener is
                            // told, and its exceptions are caught the same way.
                            if (mOnGuestListener != null) {
                                Logger.d(TAG, "onGuestAccessDenied start");
                                long t = System.currentTimeMillis();
                                try {
                                    mOnGuestListener.onGuestAccessDenied();
                                } catch (Exception e) {
                                    Logger.e(TAG, "onGuestAccessDenied error" + e.getMessage());
                                }
                                Logger.d(TAG, "onGuestAccessDenied end, time=" + (System.currentTimeMillis() - t) + "ms");
                            }
                            ret = 0;
                        } else {
                            ret = 0;
                        }



                    } else {
                        ret = 0;
                    }
                    return ret;
                }
            };
        }
    }

    /**
     * Returns true when at least one activity can handle an intent with the given action.
     */
    private static boolean isSSOAppInstalled( Context context, String action ) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent( action );
        List<ResolveInfo> list = pm.queryIntentActivities( intent, PackageManager.GET_ACTIVITIES );
        return list.size() > 0;
    }

    /**
     * Uses the bytes of the key and content in the platform default charset. A 32-byte HMAC
     * encodes to 44 Base64 characters, so the only line break DEFAULT adds is the trailing one,
     * which trim removes. Any failure is logged and gives an empty string.
     */
    private static String encryptHMac256( String content, String key ) {
        String result = "";
        try {
            SecretKey secretKey = new SecretKeySpec( key.getBytes(), "HmacSHA256" );

            Mac mac = Mac.getInstance( secretKey.getAlgorithm() );

            mac.init( secretKey );
            result = Base64.encodeToString( mac.doFinal( content.getBytes() ), Base64.DEFAULT ).trim();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return result;
    }

    /*
     * 获取长度为sum含有大小写字母和数字的字符串
     */
    private static String generateMixRandomCode(int sum) {
        // Each of the sum characters is picked uniformly from these 62 letters and digits with
        // SecureRandom. sum 8 gives 62^8, about 2.2e14, possible codes.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sum; i++) {
            int number = random.nextInt( base.length() );
            sb.append( base.charAt( number ) );
        }
        return sb.toString();
    }

    /**
     * 将{@linkplain CurrentUser}信息保存到本地
     *
     * @param currentUser
     */
    public void saveUserToDB(CurrentUser currentUser, boolean isCurrentUser) {
        // A null user is ignored. isCurrentUser is not used, and whatever user is passed goes to
        // the DAO.
        if (currentUser != null) {
            mCurrentUserDao.save( currentUser );
        }
    }

    private void deleteUserFromDB(long userId) {
        // Deletes by uid through the same DAO that save and get use, which is the shared content
        // provider when an SSO app is installed.
        mCurrentUserDao.delete(userId);
    }

    /**
     * Makes the stored user the in-memory one, including null, which clears any in-memory user.
     * Handlers are installed only when a user was found.
     */
    public void initCurrentUserFromDBIfExisted() {
        CurrentUser user = mCurrentUserDao.get();
        setCurrentUser(user);
        if (user != null) {
            initSecurityDelegate();
        }
    }

    /**
     * 设置UC服务的URL
     * <p>
     * 如需按环境设置，请使用函数{@link #setEnv(UCEnv)}
     * <p>
     * <建议> 在请求任何服务之前优先调用该方法设置
     * 
     * @param url
     */
    public void setBaseUrl( String url ) {
        // Affects later requests whose URLs use ${UCBaseUrl}. Paths such as tokens are appended
        // directly, so the value should end with a slash, as the defaults do.
        GlobalHttpConfig.bindArgument( "UCBaseUrl", url );
    }

    /**
     * 设置第三方同步环境Url
     * <p>
     * <强制> 指定CS环境的URL
     * 
     * @param url
     */
    public void setCSSessionUrl( String url ) {
        GlobalHttpConfig.bindArgument( "CSSessionUrl", url );
    }

    /**
     * 设置第三方API环境Url
     * <p>
     * <强制> 指定CS环境的URL
     * 
     * @param url
     */
    public void setCSBaseUrl( String url ) {
        GlobalHttpConfig.bindArgument( "CSBaseUrl", url );
    }

    /**
     * 设置需要接入的环境URL：Product、AWS、PartyHome等
     * <p>
     * 如需设置其他内网环境的URL，请使用函数{@link #setBaseUrl(String)}
     * <p>
     * 
     * @param env
     *            环境类型枚举
     */
    public void setEnv( UCEnv env ) {
        // Sets all three URLs from the environment's server roots plus the same version segments
        // as the constructor defaults.
        setBaseUrl( MAFUri.getUcServerUrl( env )
                            + "v0.93/" );
        setCSSessionUrl( MAFUri
                                 .getCsSessionUrl( env )
                                 + "v0.1/" );
        setCSBaseUrl( MAFUri.getCsBaseUrl( env )
                              + "v0.1/" );
    }

    /**
     * 设置需要接入的UC环境URL：Product、AWS、PartyHome等
     * <p>
     * 如需设置其他内网环境的URL，请使用函数{@link #setBaseUrl(String)}
     * <p>
     * 
     * @param env
     *            环境类型枚举
     */
    public void setUcEnv( UCEnv env ) {
        // Changes only UCBaseUrl and leaves both CS URLs as they are.
        setBaseUrl( MAFUri.getUcServerUrl( env )
                + "v0.93/" );
    }

    /**
     * 设置需要接入的CS环境URL：Product、AWS、PartyHome等
     * <p>
     * 如需设置其他内网环境的URL，请使用函数{@link #setCSBaseUrl(String)}和
     * {@link #setCSSessionUrl(String)}
     * <p>
     * 
     * @param env
     *            环境类型枚举
     */
    public void setCsEnv( UCEnv env ) {
        // Changes only the two CS URLs.
        setCSSessionUrl( MAFUri.getCsSessionUrl( env )
                + "v0.1/" );
        setCSBaseUrl( MAFUri.getCsBaseUrl( env )
                + "v0.1/" );
    }

    /**
     * 获取当前环境
     * 
     * @return 当前环境，无法识别时为null
     */
    public UCEnv getEnv() {
        // Matches by substring against each environment's root in a fixed order and returns the
        // first hit, so when one root contains another, the earlier environment wins. No match
        // gives null.
        String url = (String) GlobalHttpConfig.getArgument(
                "UCBaseUrl");

        return url.contains(MAFUri.getUcServerUrl(UCEnv.Product)) ? UCEnv.Product :
                url.contains(MAFUri.getUcServerUrl(UCEnv.Development)) ? UCEnv.Development :
                        url.contains(MAFUri.getUcServerUrl(UCEnv.Test)) ? UCEnv.Test :
                                url.contains(MAFUri.getUcServerUrl(UCEnv.QA)) ? UCEnv.QA :
                                        url.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct)) ? UCEnv.PreProduct :
                                                url.contains(MAFUri.getUcServerUrl(UCEnv.AWS)) ? UCEnv.AWS :
                                                        url.contains(MAFUri.getUcServerUrl(UCEnv.PartyHome)) ? UCEnv.PartyHome : null;
    }

    /**
     * 释放实例，使实例下次调用时从新实例化 <bold>不建议平常使用，建议内部调试使用</bold>
     */
    public static void releaseInstance() {
        // Only the reference is dropped. The next getInstance builds a new instance, which reruns
        // the constructor, reloads the stored user and registers its own handlers.
        sInstance = null;
    }

    /**
     * <模板> 根据{@linkplain User}ID查询到Avatar URL地址
     *
     * @return 用户Avatar Url
     */
    public String getAvatarWithUid(long uid, String orgName, int size) {
        // A new DAO is created on each call. Both avatar methods only delegate.
        return new UserAvatarDao().getAvatar(uid, orgName, size);
    }

    /**
     * <模板> 根据{@linkplain User}ID查询到Avatar URL地址
     *
     * @return 用户Avatar Url
     */
    public String getAvatarWithUidInEnvProduct(long uid, String orgName, int size) {
        return new UserAvatarDao().getAvatarInEnvProduct(uid, orgName, size);
    }

    /**
     * 注册Token失效监听
     * 
     * @param onInvalidTokenListener
     */
    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // Only one listener is kept. A non-null listener replaces the old one with a warning, and
        // null is refused so the old one stays.
        Logger.i(TAG, "注册Token失效监听：" + onInvalidTokenListener);
        if (onInvalidTokenListener != null) {
            if (mOnInvalidTokenListener != null) {
                Logger.w(TAG, "原Token失效监听被覆盖");
            }
            mOnInvalidTokenListener = onInvalidTokenListener;
        } else {
            Logger.w(TAG, "监听不可为空");
        }
    }

    /**
     * 注册Token失效监听, 默认最多只有一个生效
     * @param name 注册名
     */
    public void registerInvalidTokenListener(String name, OnInvalidTokenListener onInvalidTokenListener) {
        // The name is only logged and checked for emptiness. It does not select a slot, so any
        // registration replaces the single listener.
        Logger.w(TAG, name + "注册Token失效监听");
        if(TextUtils.isEmpty(name)) {
            Logger.w(TAG, "Token失效监听注册名不能为空，注册失败");
        } else {
            registerInvalidTokenListener(onInvalidTokenListener);
        }
    }

    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // Clears the slot whichever listener is passed.
        mOnInvalidTokenListener = null;
    }


    public void unregisterInvalidTokenListener(String name) {
        Logger.i(TAG, name + "取消注册Token失效监听");
        if(TextUtils.isEmpty(name)) {
            Logger.w(TAG, "Token失效监听注册名不能为空，取消注册失败");
        } else {
            // Clears the single slot whatever non-empty name is given, even if another caller
            // registered the current listener.
            mOnInvalidTokenListener = null;
        }
    }

    /**
     * 获取csDownPreHostAgent，在CS下载链接中插入中间代理的回源域名的host
     *
     * @return csDownPreHostAgent
     */
    public String getCsDownPreHostAgent() {
        return csDownPreHostAgent;
    }

    /**
     * 设置csDownPreHostAgent，在CS下载链接中插入中间代理的回源域名的host，
     * 空值不会覆盖已有的值
     *
     * @param who 用来标记哪个项目在调用这个函数
     * @param csDownPreHostAgent
     */
    public void setCsDownPreHostAgent(String who, String csDownPreHostAgent) {
        // Empty or null values are ignored, so the last non-empty value stays.
        if(!TextUtils.isEmpty(csDownPreHostAgent)){
            Logger.w(TAG, "setCsDownPreHostAgent who " + who + " 值是 "  + csDownPreHostAgent);
            this.csDownPreHostAgent = csDownPreHostAgent;
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
    	// Clears the list and detail caches for organisations, organisation nodes and users, each
    	// through a fresh DAO.
    	new OrganizationCacheDao().clearListCache();
    	new OrganizationCacheDao().clearDetailCache();
    	new OrgNodeCacheDao().clearListCache();
    	new OrgNodeCacheDao().clearDetailCache();
    	new UserCacheDao().clearListCache();
    	new UserCacheDao().clearDetailCache();
    }
    
    /**
     * 处理第三方授权回跳
     * 
     * @param thirdLoginParam
     *          第三方登录参数
     */
    public void handleThirdPlatformIntent(Activity activity, IThirdLoginParam thirdLoginParam) {
    	// Does nothing unless a third-party login has stored an auth handler.
    	if (mAuthBase != null) {
    		mAuthBase.handleIntent(activity, thirdLoginParam);
    	}
    }
    
    /**
     * 获取全局AuthBase,不建议使用此函数
     */
    public IThirdPlatformAuthBase getAuthBase() {
    	return mAuthBase;
    }

    /**
     * 设定游客模式
     * @param isGuestMode
     */
    public void setGuestMode(boolean isGuestMode) {
        // Turning guest mode on installs the handlers even without a user, so requests can carry
        // Orgname. Turning it off does not remove them.
        mIsGuestMode = isGuestMode;
        if (mIsGuestMode) {
            initSecurityDelegate();
        }
    }

    public boolean isGuest() {
        // A guest is guest mode with no logged-in user, so logging in while in guest mode ends
        // guest status without changing the flag.
        return mIsGuestMode && getCurrentUser() == null;
    }

    /**
     * 注册游客登录信息响应类
     * @param name
     * @param guestListener
     */
    public void registerGuestListener(String name, OnGuestListener guestListener) {
        // Uses the same single-slot rule as the token listener. An empty name or a null listener
        // is refused; otherwise the old listener is replaced.
        LogHandler.d(TAG, name + " 注册游客模式监听");
        if(TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，注册失败");
        } else {
            if(guestListener == null) {
                LogHandler.e(TAG, "监听不可为空，注册失败");
            } else {
                if(mOnGuestListener != null) {
                    LogHandler.d(TAG, "原游客模式监听被覆盖");
                }
                mOnGuestListener = guestListener;
            }
        }
    }

    /**
     * 解除游客监听类
     * @param name  调用解除的类名
     */
    public void unregisterGuestListener(String name) {
        LogHandler.d(TAG, name + " 取消注册游客模式监听");
        if(TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，取消注册失败");
        } else {
            // Clears the slot for any non-empty name.
            mOnGuestListener = null;
        }
    }

    /**
     * 为成员中心自定义登录功能提供的依赖注入接口
     * @param name
     * @param login
     */
    public void setLogin(String name, Login login) {
        LogHandler.d(TAG, name + " 设置登录实现");
        if(TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，设置失败");
        } else {
            // null is accepted here, which puts LoginImpl back in use for later password logins.
            mLogin = login;
        }
    }

    /**
     * 设定组织唯一标识
     * @param orgName   组织标识
     */
    public void setOrgName(String orgName){
        // Read by the before-send handler to fill the Orgname header in guest mode.
        this.mOrgName = orgName;
    }

    /**
     * 获取设置的组织唯一标识
     * @return 唯一标识
     */
    public String getOrgName() {
        return mOrgName;
    }

    /**
     * 判断是否是第三方登录
     *
     * @return 是否为第三方登录
     */
    public boolean isloginThirdPlatform() {
        // True only when the stored third-party param has a non-empty platform type. Those details
        // are stored only by a successful third-party login.
        return (getCurrentUser() != null && getCurrentUser().getThirdLoginParam() != null
                && !TextUtils.isEmpty(getCurrentUser().getThirdLoginParam().getPlatformType()));
    }

    /**
     * Starts the platform's auth. Its success callback builds a body from the platform's user id
     * and access token and posts it as a third-party login, so the final user reaches callback
     * only after two asynchronous steps.
     */
    private IThirdPlatformAuthBase loginThirdPlatform( final Activity activity, final String orgName, final LoginCallback
            callback, IThirdPlatformAuthBase authBase ) {
        LogHandler.d( TAG, "ThirdPlatformAuthBase is null : " + ( authBase == null  ) );
        if (authBase != null) {
            try {
                authBase.doAuth( activity, new IThirdPlatformLoginListener() {
                    @Override
                    @TargetApi( Build.VERSION_CODES.CUPCAKE )
                    public void onSuccess( IThirdPlatformLoginInfo loginInfo, int requestCode, IThirdLoginParam loginParam ) {
                        String body;
                        // The body sends the platform user id as open_id, the app key as app_id,
                        // the platform type as source_plat and the platform access token, with
                        // org_name added for a non-empty organisation name.
                        if(TextUtils.isEmpty( orgName )) {
                            body = String.format(
                                    "{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                                    loginInfo.getUserID(),
                                    loginParam.getAppKey(),
                                    loginParam.getPlatformType(),
                                    loginInfo.getAccessToken());
                        } else {
                            body = String.format(
                                    "{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                                    loginInfo.getUserID(),
                                    loginParam.getAppKey(),
                                    loginParam.getPlatformType(),
                                    loginInfo.getAccessToken(),
                                    orgName);
                        }
                        // isThird true selects ThirdLoginImpl. Passing loginInfo and loginParam
                        // means both are stored on the resulting user for logout and
                        // isloginThirdPlatform.
                        postData( true, null, body, callback,
                                  loginInfo, loginParam );
                    }

                    @Override
                    public void onCancel( int requestCode, IThirdLoginParam loginParam ) {
                        // Cancel goes to onCanceled instead of onFailed, so callers can tell the
                        // two apart.
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    }

                    @Override
                    public void onFail( int errorCode, int requestCode, IThirdLoginParam loginParam ) {
                        if (callback != null) {
                            // A platform failure is reported with status -1 and the platform error
                            // code as text in ExtraErrorInfo. For example, errorCode 3 gives code
                            // "3".
                            AccountException exception = new AccountException( new com.nd.smartcan.core.restful.Status( -1 )
                                    , new ExtraErrorInfo( Integer.toString( errorCode ), null, null, null,
                                                          null, null ) );
                            callback.onFailed( exception );
                        }
                    }
                } );
            } catch (ErrorParamException e) {
                // A parameter error thrown by doAuth is reported to the callback in the same form
                // and does not reach the caller. Without a callback it is dropped.
                if (callback != null) {
                    AccountException exception = new AccountException( new com.nd.smartcan.core.restful.Status( -1 )
                            , new ExtraErrorInfo( Integer.toString( e.getErrCode() ), null, null, null, null, null )  );
                    callback.onFailed( exception );
                }
            }
        }
        // The handler is returned even when auth failed to start, and null only when the handler
        // passed in was null.
        return authBase;
    }

    /**
     * 判断数据库表结构是否是新版本
     * @return true，新版本；false，旧版本
     */
    private boolean isDBNewVersion() {
        // Compares the table's stored version with the version constant. For example, stored 2 and
        // constant 3 returns true, and the constructor then calls updateTable.
        int oldVer = DbConfManager.shareInstance().getVersion(UCManagerConstant.getTableName());
        int newVer = UCManagerConstant.getVersion();
        Logger.d(TAG, "oldVer = " + oldVer);
        Logger.d(TAG, "newVer = " + newVer);
        return oldVer < newVer;
    }

    /**
     * 进行接口对接
     * @param callback 回调接口
     * @param orgName  组织唯一标识
     * @param openId   第三方用户ID
     * @param appId    第三方应用ID
     * @param sourceId 第三方平台类型
     * @param accessToken   token获取的access_token
     */
    public void loginThirdPlatform(String orgName, String openId, String appId,
                                   String sourceId, String accessToken,
                                   LoginCallback callback) {

        // Skips the platform auth step. A token the caller already holds is wrapped in login info
        // and param objects, so the stored user matches one from the interactive flow.
        final IThirdPlatformLoginInfo thirdLoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                .setUserID(openId)
                .setAccessToken(accessToken)
                .build();

        final IThirdLoginParam thirdLoginParam = new ThirdLoginParam.LoginParamBuilder()
                .setAppKey(appId)
                .setPlatFormType(sourceId)
                .build();

        String body;
        if(TextUtils.isEmpty( orgName )) {
            body = String.format(
                    "{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                    openId,
                    appId,
                    sourceId,
                    accessToken);
        } else {
            body = String.format(
                    "{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                    openId,
                    appId,
                    sourceId,
                    accessToken,
                    orgName);
        }
        // Makes the same post as the interactive flow. On success the third-party details are
        // stored with the user; on failure the error goes to callback.onFailed.
        postData( true, null, body, callback, thirdLoginInfo, thirdLoginParam );
    }
}
