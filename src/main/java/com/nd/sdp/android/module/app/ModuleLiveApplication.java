/*
 * Hooks the SmartCanApp startup callbacks. beforeCreate turns off the user profile setting and
 * logs the locale language. afterCreate starts the download helper and AppFactory on the calling
 * thread, selects a UCManager environment, and starts a login with fixed arguments whose callbacks
 * only log. The other lifecycle overrides log and delegate to super. onTerminate also tears down
 * AppFactory, and onConfigurationChanged passes the new configuration to ProtocolUtils for locale
 * changes. AppFacSleepTask offers a way to run the same AppFactory init off the main thread.
 */
package com.nd.sdp.android.module.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.nd.sdp.android.module.util.LogUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.SmartCanApp;
import com.nd.smartcan.frame.downservice.CommonDownServiceHelper;

import java.util.Locale;

public class ModuleLiveApplication extends SmartCanApp {
	private static final String TAG = "ContainerApplication";
	/**
	 * sample: 程序启动时回调此接口方法<br/>
	 */
	@Override
	protected void beforeCreate() {
		super.setUserProFile(false);
		String lan = Locale.getDefault().getLanguage();
		Log.i(TAG, "beforeCreate------------------------" + lan);
	}
	   /**
     * sample: 程序启动时回调此接口方法，初始化应用工厂并登录<br/>
     */
    @Override
    protected void afterCreate() {
        // The download helper is set up before AppFactory is initialized.
        CommonDownServiceHelper.initializeDown(this);
        Log.i(TAG, "afterCreate------------------------");

        AppFactoryConfig appFactoryConfig = new AppFactoryConfig.Builder(this).build();
        // AppFactory is initialized here on the main thread; AppFacSleepTask makes the same call
        // inside doInBackground.
        AppFactory.instance().init(appFactoryConfig);
        
      //获取sdk单例对象
        UCManager ucManager = UCManager.getInstance();
        //设置运行环境
        ucManager.setEnv(UCEnv.forValue(4));
        // Logs the thread id so the thread that starts the login can be seen in the log.
        Log.i(TAG, "afterCreate------------8000----begin--------" + Thread.currentThread().getId());
      // The outcome is only logged and no state is kept, so no shown code depends on the login
      // having finished.
      ucManager.login("10000000000", "PASSWORD_PLACEHOLDER", "ORG_NAME_PLACEHOLDER", new LoginCallback() {
      @Override
      public void onSuccess(CurrentUser currentUser) {
          LogUtils.d(TAG, "登录成功");
      }
      @Override
      public void onFailed(AccountException e) {
          LogUtils.d(TAG, "登录失败");
      }
      @Override
      public void onCanceled() {
          LogUtils.d(TAG, "取消登录");
      }
      });
    }
	

    /**
     * sample 异步初始化应用工厂<br/>
     */
    public class AppFacSleepTask extends AsyncTask<AppFactoryConfig, Void, Boolean> {

        @Override
        protected Boolean doInBackground(AppFactoryConfig... params) {
            Log.i(TAG, "doInBackground--------begin----------------");
            LogHandler.i(TAG, "开始异步初始化应用工厂---------------------------");
            // The init runs only with exactly one argument; for example, execute() with no
            // arguments gives a length of 0, so the init is skipped.
            if (params != null && params.length == 1 && params[0] instanceof AppFactoryConfig) {
                AppFactory.instance().init(params[0]);
            }

           
            // true is returned even when the init was skipped.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isInitializeAppFactorySuccess) {
            Log.i(TAG, "doInBackground--------end----------------");
        }
    }

	/**
	 * sample: 程序结束时回调此接口方法<br/>
	 * 
	 */
	@Override
	public void onTerminate() {
		Log.i(TAG, "onTerminate------------------------");
		// AppFactory is torn down before the superclass runs; Android calls onTerminate only in
		// emulated process environments.
		AppFactory.instance().onDestroy();
		super.onTerminate();
	}

	/**
	 * sample: 内存不足时回调此接口方法<br/>
	 * 
	 */
	@Override
	public void onLowMemory() {
		Log.i(TAG, "onLowMemory------------------------");
		super.onLowMemory();
	}
	/**
	 * sample: app创建前回调此接口方法<br/>
	 * 
	 */
	@Override
	protected void attachBaseContext(Context base) {
		Log.i(TAG, "attachBaseContext------------------------");
		super.attachBaseContext(base);	
	}
	/**
	 * sample: 设备配置变化时回调此接口方法<br/>
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// super runs first, so the base configuration is updated before ProtocolUtils reacts to
		// the locale change.
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged------------------------");
		ProtocolUtils.configurationLocalChange(newConfig);//因为语言地区切换，和国际化关联。
	}

}
