/*
 * Keeps one static set of push tags for the device and, on every change, passes the whole set to
 * the push service or to JPush. onInit fetches the push service. afterInit starts AppFactory,
 * binds two events to setPushTag and removePushTag by method name, and adds the current user's uid
 * tag. Sign-in adds that uid tag again. Sign-out sends JPush an empty set and then empties the
 * local set.
 */
package com.nd.sdp.android.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nd.sdp.android.push.impl.PushMananager;
import com.nd.sdp.android.push.inf.IPushInterface;
import com.nd.sdp.android.push.inf.SetTagAndAliaCallback;
import com.nd.sdp.android.push.receiver.MessageChannelReceiver;
import com.nd.sdp.android.push.util.MessageChannelConstants;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashSet;
import java.util.Set;

public class MessageChannelComponent extends ComponentBase {
	private static final String TAG = "MessageChannelComponent";
	private MessageChannelReceiver listener;
	private IPushInterface mPushService = null;

	/**
	 * Static, so every instance shares one set. Each change sends the full set, so it must hold
	 * every tag meant to stay on the device.
	 */
	private static Set<String> allTags = new HashSet<String>();

	private String packageName = null;
	private String messageChannelType = null;
	private String jpush_channel = null;
	private String jpush_appkey = null;

	@Override
	public void afterInit() {
		// Any exception here, including one from the user lookup, is only printed, so the
		// component carries on without the uid tag until a sign-in sets it.
		try {
			super.afterInit();
			//初始化AppFactory框架
			AppFactoryConfig config = new AppFactoryConfig.Builder(getContext())
					.build();
			AppFactory.instance().init(config);

			//监听setPushTag事件
			AppFactory.instance().registerEvent(getContext(), "event_msg_channel_tag_reg", getId(), "setPushTag", true);
			AppFactory.instance().registerEvent(getContext(), MessageChannelConstants.EVENT_PUSH_REGISTER_DATALISTENER, getId(), "removePushTag", true);
			setUidTag();
			Log.d(TAG, "初始化消息通道组件执行");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adds the signed-in user's tag to the set and sets the whole set (at start and at each sign-in). */
	private void setUidTag() {
			//设置初始化TAG，一定要同用户id绑定，用于区分单点推送
			final long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
			String uidStr = String.valueOf(uid);
			// For example, uid 12345 gives the tag "tag_msg_channel_12345".
			String tag_msg_channel_uid = "tag_msg_channel_" + uidStr;
			Set<String> tags = new HashSet<String>();
			tags.add(tag_msg_channel_uid);
			// Tags added earlier stay in the set, and a repeated uid tag collapses into the one
			// already there.
			allTags.addAll(tags);
			JPushInterface.init(getContext());
			JPushInterface.setTags(getContext(), allTags, new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {
					Log.d(TAG, "注册初始化tag" + tag_msg_channel_uid + "结果为" + i);
				}
			});
	}

	//动态调用setTag方法
	public MapScriptable setPushTag(MapScriptable params){
		//param 格式为：{“tags”: ["tagName1"，“tagName2"……]} ,组件调用这个接口会把params传归来
		Log.d(TAG, "消息通道设置TAG操作执行");
		Log.d(TAG, "设置的TAG列表为" + params);
		MapScriptable result = new MapScriptable<>();
		// The caller must put a Set of strings under "tags". A different type fails this cast, and
		// a missing key makes addAll throw.
		Set<String> tags = (Set<String>) params.get("tags");
		allTags.addAll(tags);
		// Passes the accumulated set, not only the newly given tags. mPushService comes from
		// onInit, so that must have run first.
		mPushService.setTag(allTags, new SetTagAndAliaCallback(){
			@Override
			public void onSuccess(String aliaName, Set<String> tags) {
				Log.d(TAG, "TAG注册成功，ailiaName = " + aliaName + ";tags = " + tags);
			}
			@Override
			public void onFail(int errorCode) {
				Log.d(TAG, "TAG注册失败，错误码为" + errorCode);
			}
		});
		return result;
	}

	/** Removes the given tags ({"tags": Set}) from the set and sets what is left. */
	public MapScriptable removePushTag(MapScriptable params){
		// Tags not in the set are ignored. A missing "tags" entry makes removeAll throw.
		allTags.removeAll((Set<String>) params.get(MessageChannelConstants.MESSAGE_CHANNEL_KEY_TAGS));
		// Sends what remains, so the removed tags are left out of the next push to the service.
		mPushService.setTag(allTags, new SetTagAndAliaCallback(){
			@Override
			public void onSuccess(String aliaName, Set<String> tags) {
				Log.d(TAG, "TAG注销成功，tags = " + tags);
			}
			@Override
			public void onFail(int errorCode) {
				Log.d(TAG, "TAG注销失败，错误码为" + errorCode);
			}
		});
		return new MapScriptable<>();
	}

	protected MapScriptable receiveEvent(Context cxt, String eventName,
			MapScriptable data) {
		return super.receiveEvent(cxt, eventName, data);
	}
	public void onNetWorkChange(MapScriptable netState) {
		super.onNetWorkChange(netState);
	}

	public void loginInEvent(MapScriptable data) {
		super.loginInEvent(data);
		// Re-adds the uid tag for whoever is now signed in, alongside any tags still held.
		setUidTag();
	}

	public void logOutEvent(MapScriptable data) {
		//清空所有的tag,
		JPushInterface.init(getContext());
		JPushInterface.setDebugMode(true);
		// Passing an empty set asks JPush to drop every tag on this device. The callback only logs
		// the result code, with 0 meaning success.
		JPushInterface.setTags(getContext(), new HashSet<String>(), new TagAliasCallback() {
			public void gotResult(int code, String alias, Set<String> tagSet) {
				if(code == 0){
					Log.d(TAG, "清除所有TAG成功");
				}else{
					Log.d(TAG, "清除所有TAG失败");
				}
			}
		});
		//清除所有本地TAG
		allTags.clear();
		super.logOutEvent(data);
	}

	public ProtocolConstant.ENV_TYPE getEnvironment() {
		return super.getEnvironment();
	}

	@Override
	public void onInit() {
		Log.d(TAG, "MessageChannel消息组件初始化了");
		// Falls back to null when the component has no "app_key" property.
		jpush_appkey = this.getProperty("app_key", null);
		// setPushTag and removePushTag dereference this field, so they depend on this call.
		mPushService = PushMananager.getInstance(getContext()).getPushService();
	}

	@Override
	public void goPage(Context arg0, PageUri arg1) {
	}

	public void onDestroy() {
		Log.d(TAG, "注销广播监听");
	}

	@Override
	public PageWrapper getPage(Context arg0, PageUri arg1) {
		// The component has no pages to show.
		return null;
	}

	@Override
	public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

	}
}
