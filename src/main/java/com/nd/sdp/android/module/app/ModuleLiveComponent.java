package com.nd.sdp.android.module.app;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * sample组件<br/>
 * 继承自ComponentBase
 */
public class ModuleLiveComponent extends ComponentBase {
	/**
	 * Most overrides only delegate to ComponentBase. The empty goPage and goPageForResult, and
	 * getPage returning null, mean page requests routed to this component open nothing.
	 */
	private static final String TAG = "ModuleLiveComponent";
	/**
	 * sample: 组件初始化成功后，此接口将会执行<br/>
	 */
	@Override
	public void afterInit() {
		super.afterInit();
	}
	/**
	 * sample: 组件加载时调用，此处不做任何处理<br/>
	 */
	@Override
	public void onInit() {
	}
	/**
	 * sample: 接受其他组件消息<br/>
	 * @param context：上下文
	 * @param methodName: 方法名
	 * @param param: 参数
	 */
	@Override
	protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
		// Events are passed to ComponentBase unchanged, and its result is returned as is.
		return super.receiveEvent(context, methodName, param);
	}
	
	/**
	 * sample: 登录事件<br/>
	 * @param param: 事件参数
	 */
	@Override
	public void loginInEvent(MapScriptable param) {
		super.loginInEvent(param);
	}

	/**
	 * sample: 退出登录事件<br/>
	 * @param param: 事件参数
	 */
	@Override
	public void loginOutEvent(MapScriptable param) {
		super.loginOutEvent(param);
	}
    /**
    * sample: 当用户退出时，此接口被调用。<br/>
	 */
	@Override
	public void logOutEvent(MapScriptable param) {
		super.logOutEvent(param);
	}
	/**
	 * sample: 获取运行环境<br/>
	 */
	@Override
	public ProtocolConstant.ENV_TYPE getEnvironment() {
		return super.getEnvironment();
	}
	/**
	 * sample: 当网络状态变化时，此接口被调用。<br/>
	 * @param param: 网络状态参数
	 */
	@Override
	public void onNetWorkChange(MapScriptable param) {
		super.onNetWorkChange(param);
	}
	
	/**
	 * sample: 组件销毁时调用，此处不做任何处理<br/>
	 */
	@Override
	public void onDestroy() {
	}
	
	/**
	 * sample: 重写此接口，屏蔽跳页时实际界面的跳转。<br/>
	 * @param context: 上下文
	 */
	@Override
	public void goPage(Context context, PageUri page) {
	}
	
	/**
	 * sample: 不提供自定义页面<br/>
	 * @param context: 上下文
	 */
	@Override
	public PageWrapper getPage(final Context context, final PageUri page) {
		// Both parameters are ignored, so every PageUri gets null.
		return null;
	}

	/**
	 * sample: 屏蔽带回调的跳页<br/>
	 */
	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
	}

}
