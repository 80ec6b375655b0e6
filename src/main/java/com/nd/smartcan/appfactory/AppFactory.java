/*
 * Holds a single process-wide object that owns the protocol handlers and routes page navigation,
 * event dispatch and component lookup to them. A call to init runs build, which parses the
 * component list, creates the "cmp" and "http" handlers, registers components by reflection, reads
 * app/config.json, initializes the components and records the locale. Only after build does it
 * store the configuration, run afterBuild, switch the network converter and start a thread that
 * sets the log4j level. Until then every public method that calls checkConfiguration throws
 * IllegalStateException. onDestroy clears this state so a later init builds everything again.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.html.HtmlPageManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class with a private constructor, so instance() is the only way to obtain it.
 */
public final class AppFactory {

    private AppFactory(){

    }

    /**
     * Volatile so the unlocked null check in instance() sees an object that was fully constructed
     * under the class lock.
     */
    private static volatile AppFactory mManager = null;

    private static final String LOG_INIT_CONFIG =
            "Initialize Appfactory with configuration-------------------begin----------";

    private static final String LOG_INIT_CONFIG_END =
            "Initialize Appfactory with configuration-------------------end----------";

    private static final String ERROR_INIT_CONFIG_WITH_NULL =
            "appfactory configuration can not be initialized with null";

    private static final String WARNING_RE_INIT_CONFIG =
            "Try to initialize Appfactory which had already been initialized before. "
                    + "To re-init Appfactory with new configuration "
                    + "call Appfactory.onDestroy() at first.";

    private static final String ERROR_NOT_INIT =
            "Appfactory must be init with configuration before using";

    /**
     * config.json 中的 env 值
     */
    private int mCurrentCompile = 0;

    private static final String TAG = "Appfactory";

    /**
     * Either the caller's own list from init(config, list) or a list parsed in initializeResource;
     * the same list is passed to registration, initialization and afterBuild.
     */
    private List<ComponentEntry> componentEntries;

    /**
     * Created in initializeProtocol; null before init and after onDestroy, so the public methods
     * call checkConfiguration before using it.
     */
    private ProtocolManager mProtocolManager;

    /**
     * Parsed from app/config.json in initializeCurrentEvn; stays null if that parse fails, and
     * getEnvironment then returns null for every key.
     */
    private JSONObject configJsonObject;

    /**
     * AppFactory配置 如context
     */
    private volatile AppFactoryConfig configuration;

    /**
     * 国家
     */
    private String country = null;

    /**
     * 语言环境
     */
    private String lang = null;

    /**
     * Double-checked locking: only the first caller creates the object, and later callers skip the
     * lock. Creating the object does not initialize it; init must still be called.
     */
    public static AppFactory instance() {
            if (mManager == null) {
                synchronized (AppFactory.class) {
                    if (mManager == null) {
                        mManager = new AppFactory();
                    }
                }
            }
            return mManager;
    }

    /**
     * Takes the same class lock as init, so a teardown cannot interleave with a build. After it
     * runs, isInited returns false and the next init rebuilds handlers and components from
     * scratch.
     */
    public void onDestroy() {
        LogHandler.w(TAG,"AppFactory  onDestroy 方法被调用--------------------------------");

        synchronized (AppFactory.class) {
        	try {
                if (mProtocolManager != null) {
                    mProtocolManager.onDestroy();
                }
                mProtocolManager = null;
                configuration = null;
                configJsonObject = null;
                country = null;
                lang = null;
                // When the list came from init(config, list), this empties the caller's own list
                // object, because the field holds that same reference.
                if(componentEntries != null){
                    componentEntries.clear();
                }
                componentEntries = null;
                // Resetting the strategy lets setIgetAsertsStrategy accept a new value after the
                // next init.
                mIGetAsertsStrategy = null;
			} catch (Exception e) {
				LogHandler.w(TAG, "onDestroy error " + e.getMessage());
			}
        }
    }

    public Handler getUiHandler() {
        checkConfiguration();
        return configuration.mHandler;
    }

    /**
     * Only "cmp" and "http" are registered in initializeProtocol, so "https" is looked up as
     * "http". For example, getProtocol("https") returns the HtmlPageManager.
     */
    public IResourceProtocol getProtocol(String key) {
        checkConfiguration();
        String mogoKey = key;
        if ("https".equals(key)) {
            mogoKey = "http";
        }
        return mProtocolManager.getProtocol(mogoKey);
    }

    /**
     * NOTE: 不支持key为null，直接返回null
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL key) {
        // The enum constant's toString() is used as the registry key, so it must match a name
        // passed to addProtocol.
        checkConfiguration();
        IResourceProtocol protocol = null;
        if (key != null) {
            protocol = mProtocolManager.getProtocol(key.toString());
        }
        return protocol;
    }

    /**
     * NOTE: key 为空时返回null
     *
     * @param key 组件标识
     */
    public ComponentBase getComponent(String key) {
        // Returns null for an empty key, and also when the "cmp" handler is missing or is not a
        // ComponentManager.
        checkConfiguration();
        ComponentBase component = null;
        if (TextUtils.isEmpty(key)) {
            return component;
        }
        IResourceProtocol protocol = mProtocolManager.getProtocol("cmp");
        if (protocol != null && protocol instanceof ComponentManager) {
            ComponentManager componentManager = (ComponentManager) protocol;
            return componentManager.getComponent(key);
        }
        return component;
    }

    /**
     * Registration goes only to the component handler; the html handler gets no subscription here.
     */
    public void registerEvent(Context context, String event, String componentId, String responseMethodName) {
        checkConfiguration();
        IResourceProtocol componentProtocol = mProtocolManager.getProtocol("cmp");
        componentProtocol.registerEvent(context, event ,componentId ,responseMethodName);
    }

    public void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
    	checkConfiguration();
        IResourceProtocol componentProtocol = mProtocolManager.getProtocol("cmp");
        componentProtocol.registerEvent(context, event ,componentId ,responseMethodName, isSyn);
    }

    /**
     * The event goes to the component handler first and then, if an "http" handler is registered,
     * to the html handler as well.
     */
    public void triggerEvent(Context context, String event, MapScriptable param) {
        checkConfiguration();
        IResourceProtocol componentProtocol = mProtocolManager.getProtocol("cmp");
        componentProtocol.triggerEvent(context, event ,param);

        IResourceProtocol httpProCol = mProtocolManager.getProtocol("http");
        if (httpProCol != null) {
        	httpProCol.triggerEvent(context, event ,param);
		}

    }

    public void triggerEventAsync(Context context, String event, MapScriptable param) {
    	checkConfiguration();
        IResourceProtocol componentProtocol = mProtocolManager.getProtocol("cmp");
        componentProtocol.triggerEventAsync(context, event, param);

        IResourceProtocol httpProCol = mProtocolManager.getProtocol("http");
        if (httpProCol != null) {
        	httpProCol.triggerEventAsync(context, event ,param);
		}
    }

    /**
     * Only the component handler's results are returned; the html handler is still called, but its
     * return value is dropped.
     */
    public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
    	checkConfiguration();
        IResourceProtocol componentProtocol = mProtocolManager.getProtocol("cmp");
        MapScriptable[] m = componentProtocol.triggerEventSync(context, event, param);

        IResourceProtocol httpProCol = mProtocolManager.getProtocol("http");
        if (httpProCol != null) {
        	httpProCol.triggerEventSync(context, event ,param);
		}

        return m;
    }

    /**
     * 协议是否已经注册
     *
     * @return true 存在 false 不存在
     */
    public boolean existProtocol(String key) {
        checkConfiguration();
        return mProtocolManager.existProtocol(key);
    }

    /**
     * Reads under the class lock and never throws, unlike the other accessors, so it can be used
     * to test readiness before calling them.
     */
    public boolean isInited() {
        synchronized (AppFactory.class) {
            return configuration != null;
        }
    }

    /**
     * 用于Activity跳转
     */
    public void goPage(Context context, String url) {
        // An invalid URL is ignored without an error; isValidPageUrl has already logged the
        // reason.
        checkConfiguration();
        PageUri uri = new PageUri(url);
        if (isValidPageUrl(uri)) {
        	getProtocol(uri.getProtocol()).goPage(context, uri);
        }
    }

    /**
     * 用于Fragment获得
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null instead of throwing when the URL fails validation.
        checkConfiguration();
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
            return null;
        }

        return getProtocol(pageUri.getProtocol()).getPage(context, pageUri);
    }

    /**
     * pageForResult 提供点对点回调
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener reponseListener) {
        // Validation runs first, then the protocol is restricted to "cmp"; http pages are rejected
        // with a log message and the listener is never called.
        checkConfiguration();

        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
            return;
        }

        if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + pageUri.getPageUrl());
            return;
        }

        IResourceProtocol componentProtocol = getProtocol("cmp");
        componentProtocol.goPageForResult(pageUri, reponseListener);
    }

    public Context getApplicationContext() {
        checkConfiguration();
        return configuration.context;
    }

    /**
     * A null list is rejected before anything is stored. A non-null list is stored first, so
     * initializeResource skips parsing build.json. The assignment also happens when the factory is
     * already initialized, but no rebuild follows in that case.
     */
    public void init(AppFactoryConfig wantConfiguration , List<ComponentEntry> aComponentEntries) {
        synchronized (AppFactory.class) {
            if(aComponentEntries == null){
                throw new IllegalArgumentException("第二个参数不能为空");
            }
            componentEntries = aComponentEntries;
            initializeAppFac(wantConfiguration);
        }
    }

    public void init(AppFactoryConfig wantConfiguration) {
        synchronized (AppFactory.class) {
            initializeAppFac(wantConfiguration);
        }
    }

    /**
     * The configuration field is set only after build returns, so build works from the parameter
     * rather than from the public accessors. afterBuild runs after the field is set. The DNS
     * switch and the log-level thread run on every call, including repeated ones.
     */
    private void initializeAppFac(AppFactoryConfig wantConfiguration){
        if (wantConfiguration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        if (configuration == null) {
            Log.i(TAG, LOG_INIT_CONFIG);

            build(wantConfiguration);
            configuration = wantConfiguration;
            // The timestamp is taken just before afterBuild and handed to the tracing call, so the
            // recorded span covers afterBuild.
            long startMills = System.currentTimeMillis();
            afterBuild();
            DataCollection.stopMethodTracing(wantConfiguration.context,"appFactoryPerformance","app_life_timeend_business_com_after_ini",
                    ProtocolUtils.getPerInfo("app_life_timeend_business_com_after_ini", TAG, false, ""+startMills));
            Log.d(TAG, LOG_INIT_CONFIG_END);
        } else {
            Log.w(TAG, WARNING_RE_INIT_CONFIG);
        }

        boolean isOpenDns = isOpenDns();
        LogHandler.i(TAG, "is open DNS " + isOpenDns);
        ClientResourceOption.enableNetworkConverter(isOpenDns);
        
        // The log level is set off the calling thread; any exception is logged and otherwise
        // ignored, so init does not wait for or fail on it.
        new Thread(new Runnable() {
			@Override
			public void run() {
				try {
		            setLogConfig(isProduct());
				} catch (Exception e) {
					Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
				}
			}
		}).start();
        
    }
    
    /**
     * Lowercases and trims the env value first, then true only when it equals "8" or "9". A
     * missing key gives "" or null, so false.
     */
    private boolean isEnvProduct() {
        String env = getEnvironment("env");

        if (!TextUtils.isEmpty(env)) {
            env = env.toLowerCase().trim();
        }

        return "8".equals(env) || "9".equals(env);
    }
    
    /**
     * True only when the trimmed, lowercased env value equals "10".
     */
    private boolean isAwsProduct() {
        String env = getEnvironment("env");
        if (!TextUtils.isEmpty(env)) {
        	env = env.toLowerCase().trim();
        }
        return "10".equals(env);
    }

    /**
     * Lowercases and then trims the value, so a stage of " Release " becomes "release" and returns
     * true.
     */
    private boolean isProduct() {
        String stage = getEnvironment("stage");
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase().trim();
        }
        return "release".equals(stage);
    }

    /**
     * A release stage sets the root level to WARN and any other stage to ALL. Both appenders are
     * enabled before configure() applies the settings.
     */
    private void setLogConfig(boolean isProduct) {
        if (isProduct) {
            ConfigureLog4J.getInstance().setRootLevel(Level.WARN);
        } else {
            ConfigureLog4J.getInstance().setRootLevel(Level.ALL);
        }
        
        ConfigureLog4J.getInstance().setUseFileAppender(true);
        ConfigureLog4J.getInstance().setUseLogCatAppender(true);
        ConfigureLog4J.getInstance().configure();
    }

    /**
     * True when env is "10", or when stage is "release" and env is "8", "9" or "5". For example,
     * stage "release" with env "5" gives true, and stage "debug" with env "8" gives false. Missing
     * keys give false.
     */
    private boolean isOpenDns() {
        String stage = getEnvironment("stage");
        String env = getEnvironment("env");
        boolean isProduct = false;
        if (isAwsProduct()) {
        	isProduct = true;
        } else {
        	if (!TextUtils.isEmpty(stage)) {
        		stage = stage.toLowerCase().trim();
        	}
        	if (!TextUtils.isEmpty(env)) {
        		env = env.toLowerCase().trim();
        	}
            isProduct = ("release".equals(stage) && ("8".equals(env) || "9".equals(env) || "5".equals(env))) || "10".equals(env);
		}
        return isProduct;
    }

    /**
     * Returns null for an empty key or an unparsed config. optString returns "" for an absent key.
     * It does not call checkConfiguration, so it can be used during build once
     * initializeCurrentEvn has run.
     */
    public final String getEnvironment(String key) {
        if (!TextUtils.isEmpty(key) && configJsonObject != null) {
            return configJsonObject.optString(key);
        }
        return null;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    private IGetAsertsStrategy mIGetAsertsStrategy;

    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }

    /**
     * 设置读取Aserts文件夹的策略，只能设置一次
     */
    public void setIgetAsertsStrategy(String who, IGetAsertsStrategy strategy) {
        // Only a non-null stored value blocks later calls. If null is passed first, the field
        // stays null and a later call can still set it.
        if (mIGetAsertsStrategy == null) {
            mIGetAsertsStrategy = strategy;
            Logger.w(TAG, "更新设置了读取Aserts文件夹的策略,谁触发设置" + who);
        } else {
            Logger.w(TAG, "无法重复设置读取Aserts文件夹的策略" + who);
        }
    }

    /**
     * The guard used by the public accessors; it throws until initializeAppFac has stored the
     * configuration.
     */
    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    /**
     * 是否是有效的Page URL
     */
    public boolean isValidPageUrl(PageUri pageUri) {

        // A null URI returns false before the configuration check, so that case never throws.
        if (pageUri == null) {
            return false;
        }

        checkConfiguration();

        try {
			if (!pageUri.isValid()) {
			    Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
			    return false;
			}

			// For "cmp", the URL's plugin must already be registered with the component handler.
			// If that handler is missing, control falls through to the final false.
			if ("cmp".equals(pageUri.getProtocol())) {
			    final String comId = pageUri.getPlugin();
			    if(mProtocolManager == null){
			    	LogHandler.w(TAG,"mProtocolManager is  null");
			    	return false;
			    }
			    final IResourceProtocol pro = mProtocolManager.getProtocol("cmp");
			    if (pro != null) {
			        final boolean haveRegister = pro.haveRegister(comId);
			        if (!haveRegister) {
			            Logger.e(TAG, "当前url 中的组件 comId=" + comId + "未注册，请检查 " + pageUri.getPageUrl());
			        }
			        return haveRegister;
			    }
			} else if ("http".equals(pageUri.getProtocol())) {
			    return true;
			} else if ("https".equals(pageUri.getProtocol())) {
			    return true;
			}
		} catch (Exception e) {
			LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
		}

        return false;
    }

    /**
     * The order matters. Registration needs the handler from initializeProtocol and the list from
     * initializeResource, and initializeComponent needs the configJsonObject read by
     * initializeCurrentEvn.
     */
    private void build(AppFactoryConfig setConfiguration) {

        initializeResource(setConfiguration);
        initializeProtocol(setConfiguration);
        registerComponent();

        initializeCurrentEvn(setConfiguration);

        long beginTimemills = System.currentTimeMillis();
        initializeComponent();
        DataCollection.stopMethodTracing(setConfiguration.context,"appFactoryPerformance","app_life_timeend_business_com",
                ProtocolUtils.getPerInfo("app_life_timeend_business_com", TAG, false, ""+beginTimemills));

        country = Locale.getDefault().getCountry();
        lang = Locale.getDefault().getLanguage();

        LogHandler.i(TAG, "当前国家是 " + country + "当前语言环境是 " + lang);
    }

    /**
     * The file path is built from the local config prefix. optInt stores 0 when "env" is absent.
     * On a JSONException, configJsonObject and mCurrentCompile keep their earlier values.
     */
    private void initializeCurrentEvn(AppFactoryConfig setConfiguration) {

        String configLocal = ProtocolUtils.getLocalConfig();
        final String build_config = ProtocolUtils.getConfigPrePath(setConfiguration.context, configLocal);

        String json = JsonFileUtils.getJosnFromFile(setConfiguration.context, build_config + "/app/config.json");
        try {
            if(json != null){
                json = json.trim();
            }
            configJsonObject = new JSONObject(json);
            mCurrentCompile = configJsonObject.optInt("env");
            LogHandler.i(TAG, build_config + "/app/config.json 中的 env= " + mCurrentCompile);
        } catch (JSONException e1) {
            LogHandler.e(TAG, build_config + "/app/config.json 失败，请检查文件是否存在并且符合json语法" + e1.getMessage());
        }
    }

    /**
     * Hands the same entry list to the protocol manager for its post-build step, after the
     * configuration has been stored.
     */
    private void afterBuild() {
        mProtocolManager.afterBuild(componentEntries);
    }

    /**
     * Parsing runs only when no list was supplied through init(config, list); the list comes from
     * the build.json and announce.json paths.
     */
    private void initializeResource(AppFactoryConfig setConfiguration) {
        if(componentEntries == null){
            IComponentParser parser = new JsonComponentParserImp();
            String configLocal = ProtocolUtils.getLocalConfig();
            final String build_config = ProtocolUtils.getConfigPrePath(setConfiguration.context, configLocal);
            parser.init(setConfiguration.context, build_config + "/components/build.json",
                    build_config + "/components/announce.json");
            componentEntries = parser.getComponentEntries();
            Logger.w(TAG, "组件配置数据还没有初始化,需要初始化");
        }
    }

    /**
     * Replaces any earlier manager with a new one that has exactly two handlers, "cmp" and "http";
     * every other key is absent.
     */
    private void initializeProtocol(AppFactoryConfig setConfiguration) {
        mProtocolManager = new ProtocolManager(setConfiguration);
        mProtocolManager.addProtocol("cmp", new ComponentManager(setConfiguration));
        mProtocolManager.addProtocol("http", new HtmlPageManager(setConfiguration));
    }

    private void initializeComponent() {
       mProtocolManager.initialize(componentEntries, configJsonObject);
    }

    /**
     * Each entry is keyed by namespace and name. An entry whose class cannot be created is logged
     * and skipped, and an exception in one entry does not stop the rest. SystemEventCom is
     * registered last under a fixed key, but not when the list is null, because of the early
     * return.
     */
    private void registerComponent() {

        if(componentEntries == null){
            return;
        }

        final IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");

        String componentKey = null;
        for (ComponentEntry entry : componentEntries) {
            try {
                componentKey = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
                ComponentBase com = getComponentInstance(entry.mEntryClass);
                if (com != null) {
                    mIResourceProtocol.registerComponent(componentKey, com);
                    Log.i(TAG, "注册组件成功 " + "类名称是 " + entry.mEntryClass + " key=" + componentKey);
                } else {
                    Log.w(TAG, "反射组件失败，请检查 " + "类名称是 " + entry.mEntryClass + " key=" + componentKey);
                }
            }catch (Exception e){
                Logger.e(TAG,"组件注册异常 key " + componentKey + " error is " + e.getMessage());
            }

        }
        mIResourceProtocol.registerComponent("KEY_APP_FACTORY_SystemEventCom_ID", new SystemEventCom());
    }

    /**
     * Returns null when the class name does not resolve or the created object is not a
     * ComponentBase; registerComponent treats both cases as a reflection failure.
     */
    private ComponentBase getComponentInstance(String mEntryClass) {

        Class<?> cls = ReflectHelper.getClass(mEntryClass);

        if (cls == null) {
            return null;
        }

        Log.w(TAG, "开始---反射组件------------" + cls);
        Object viewInstance = ReflectHelper.getClassInstance(cls);
        Log.w(TAG, "结束---反射组件----------- " + cls);

        if (viewInstance instanceof ComponentBase) {
            return (ComponentBase) viewInstance;
        }

        return null;
    }

}
