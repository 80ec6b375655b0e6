/*
 * Supplies the app-level setup that the delayed-init base runs once from init(). appInit sets up
 * the image loader, the SmartCan AppFactory, logging and the account client, in that order.
 * onTerminate tears down the AppFactory before the base class releases its delegate.
 */
package com.nd.android.store.view.base;

import android.content.Context;

import com.nd.android.store.NDConstants;
import com.nd.android.store.exception.InvalidTokenListener;
import com.nd.android.store.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import org.apache.log4j.Level;

public class StarApp extends SmartCanDelayedInitApp
{
    /*
     * 重写父类方法(Overridden Methods)
     */
    
    /**
     * @see com.nd.android.store.view.base.SmartCanDelayedInitApp#appInit()
     */
    @Override
    protected void appInit() {
        // 初始化ImageLoader
        ImageLoaderUtils.initImageLoader(getApplicationContext());
        // smart can 应用的初始化
        AppFactoryConfig config = new AppFactoryConfig.Builder(this).build();
        // The config is built from this Application, so the factory gets the app-wide context.
        AppFactory.instance().init(config);
        // 初始化日志配置
        ConfigureLog4J.getInstance().setRootLevel(Level.OFF);
        // The root level is set to OFF before configure runs, so configuration starts with all
        // logging switched off.
        ConfigureLog4J.getInstance().configure();
        // Account初始化
        UCManager.getInstance().setEnv(UCEnv.forValue(NDConstants.UC_SITE));
        // The shared listener is registered here so the account client can report invalid tokens
        // to it.
        InvalidTokenListener invalidListener = InvalidTokenListener.getInstance();
        UCManager.getInstance().registerInvalidTokenListener(invalidListener);
    }
    /*
     * 重写系统方法(Overriden system Methods)
     */
    
    /**
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate()
    {
        // This runs before super.onTerminate, so the factory is destroyed before mAppDelegate is
        // released.
        AppFactory.instance().onDestroy();
        super.onTerminate();
    }

    
    /**
     * @see android.app.Application#attachBaseContext(android.content.Context)
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
