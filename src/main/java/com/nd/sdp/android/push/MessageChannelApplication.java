/*
 * Starts the AppFactory framework with a config built from this application, then fetches the push
 * service from the PushMananager singleton and initializes it.
 */
package com.nd.sdp.android.push;

import android.app.Application;

import com.nd.sdp.android.push.impl.PushMananager;
import com.nd.sdp.android.push.inf.IPushInterface;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;

public class MessageChannelApplication extends Application{
	private IPushInterface pushService = null;

	public void onCreate() {
		super.onCreate();
		//初始化AppFactory框架
		AppFactoryConfig config = new AppFactoryConfig.Builder(this).build();
		AppFactory.instance().init(config);
		//推送服务开启代码
		pushService = PushMananager.getInstance(getApplicationContext()).getPushService();
		// Runs only after the framework init above has finished.
		pushService.init();

	}
}
