/*
 * Static helpers for the user-center login component: they restore and read the current user from
 * UCManager, read settings from the component registered as "com.nd.sdp.uc_component", and map
 * account errors to localized strings. The login-success path fires events, can start the
 * organization sync polling service and then opens a page. Other helpers cover unit conversion,
 * network checks, file bytes and analytics events. One static flag, set from configuration by
 * useDataAnalytics, gates every analytics event sent later.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.service.OrgSyncService;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UC 业务中使用到的工具类
 */
public final class UcComponentUtils {
	
	private static final String TAG = "UcComponentUtils";
	
	/** 是否真正使用数据分析，由组件配置is_use_data_analytics决定*/
	private static boolean mIsUseDataAnalytics = true;

	/**
	 * Private so the class, which holds only static members, is never instantiated.
	 */
	private UcComponentUtils() {
	}
	
	/**
     * 重置用户到全局变量
     */
    public static void resetUser() {
    	// Restores from the database only when nothing is in memory, so a user already loaded is
    	// never replaced.
    	if (UCManager.getInstance().getCurrentUser() == null) {// 没有用户时从数据库恢复当前用户
    		UCManager.getInstance().initCurrentUserFromDBIfExisted();
    	}
    }
    
    /**
	 * 获取属性信息的集合，从组件配置中读取属性信息
	 * 
	 * @return 属性信息的集合
	 */
	public static Map<String, Object> getProperties() {
		UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent(
				"com.nd.sdp.uc_component");
		// When the component is not registered the map stays empty, so callers must handle every
		// key being absent; boolean flags fall back to false when not configured.
		Map<String, Object> map = new HashMap<String, Object>();
		if (ucComponent != null) {// 读取配置文件
			//登录帐号文本框提示文字
			map.put("account_hint", ucComponent.getProperty("account_hint"));
			//登录密码文本框提示文字
			map.put("psw_hint", ucComponent.getProperty("psw_hint"));
			//登陆页logo
			map.put("logo", ucComponent.getProperty("logo"));
			//是否开启注册功能
			map.put("open_register_account", ucComponent.getPropertyBool(
					"open_register_account", false));
			//是否开启忘记密码功能
			map.put("open_forget_password", ucComponent.getPropertyBool(
					"open_forget_password", false));
			//默认头像图片
			map.put("avatar_default_image", ucComponent.getPropertyImage(
					"avatar_default_image"));
			
			//访客模式配置
			map.put("open_guest_mode", ucComponent.getPropertyBool(
					"open_guest_mode", false));
			
			//第三方登录配置
			map.put("open_third_login", ucComponent.getPropertyBool(
					"open_third_login", false));
			map.put("open_third_login_weibo", ucComponent.getPropertyBool(
					"open_third_login_weibo", false));
			map.put("open_third_login_qq", ucComponent.getPropertyBool(
					"open_third_login_qq", false));
			map.put("open_third_login_wechat", ucComponent.getPropertyBool(
					"open_third_login_wechat", false));
			map.put("open_third_login_text", ucComponent.getPropertyBool(
					"open_third_login_text", false));
			map.put("open_third_login_facebook", ucComponent.getPropertyBool(
					"open_third_login_facebook", false));
			map.put("open_third_login_twitter", ucComponent.getPropertyBool(
					"open_third_login_twitter", false));
		}
		return map;
	}

	/**
	 * 根据错误码，获取对应的错误提示信息
	 * 
	 * @param context
	 *            上下文信息
	 * @param exception
	 *            AccountException异常
	 * @return 错误提示信息
	 */
	public static String getErrorMessage(final Context context, final AccountException exception) {
		// Checked in order: a missing error info counts as no network before any code is compared,
		// and any code other than the three listed keeps the unknown-error text.
		String errorMessage = context.getString(R.string.uc_component_unknown_error);// 默认未知错误
		if (exception.getErrorInfo() == null) {
			errorMessage = context.getString(R.string.uc_component_network_unavailable);// 无网络；
		} else if (Code.ACCOUNT_NOT_EXIST.equals(exception.getCode())) {
			errorMessage = context.getString(R.string.uc_component_account_not_exist);// 未注册(帐号不存在)
		} else if (Code.PASSWORD_NOT_CORRECT.equals(exception.getCode())) {
			errorMessage = context.getString(R.string.uc_component_password_not_correct);// 帐号或者密码错误(密码错误)
		} else if (Code.ORG_NOT_EXIST.equals(exception.getCode())) {
			errorMessage = context.getString(R.string.uc_component_org_not_exist);// 组织不存在
		}
		return errorMessage;
	}

	/**
	 * 登录成功后要执行的一些操作
	 * 
	 * @param context
	 *            上下文信息
	 */
	public static void skipLoginPage(final Context context) {
		if (context != null) {
			// Stays 0 when no current user or user object is loaded, so listeners still receive a
			// uid key.
			long uid = 0l;
			if (UCManager.getInstance().getCurrentUser() != null 
					&& UCManager.getInstance().getCurrentUser().getUser() != null) {
				uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
			}
			MapScriptable map = new MapScriptable();
			map.put("uid", uid);// 登录uid
			
			UcComponent ucComponent = (UcComponent) AppFactory.instance()
					.getComponent("com.nd.sdp.uc_component");
			boolean openGuestMode = false;
			if (ucComponent != null) {
				//是否开启访客模式，默认不开启
				openGuestMode = ucComponent.getPropertyBool("open_guest_mode", false);
				map.put("open_guest_mode", openGuestMode);// 是否开启访客模式
			}
			
			//触发uc登录成功的消息
			LogHandler.d(TAG,"uc登录成功事件消息开始-------------------------------------");
			Log.w("appPerformance", "  UcComponent  uc登录成功事件消息开始 ");
			// The login-success event is triggered synchronously, so its listeners finish before
			// the system event component is notified and before the next page opens.
			AppFactory.instance().triggerEventSync(context, "uc_on_login_success", map);
			Log.w("appPerformance", "  UcComponent  end uc登录成功事件消息同步 ");
			LogHandler.d(TAG,"uc登录成功事件消息同步-------------------------------------");
			
			//通知系统事件组件登录成功
			ComponentBase component = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
			((SystemEventCom)component).sentLoginEvent(context, map);
			LogHandler.d(TAG,"uc登录成功事件消息（和基类方法loginInEvent均）结束-------------------------------------");
			Log.w("appPerformance", "  UcComponent  uc登录成功事件消息（和基类方法loginInEvent均）结束 ");
			
			//启动平台组织结构增量更新服务
			if (ucComponent != null) {
				// The incremental organization polling service starts only when this flag is
				// configured true; the application context is passed so the service is not tied to
				// the calling screen.
				boolean useIncrementOrganization = ucComponent.getPropertyBool("use_increment_organization", false);
				if (useIncrementOrganization) {
					PollingUtils.startPollingService(context.getApplicationContext(), OrgSyncService.class);
				}
			}
			Log.w("appPerformance", "  UcComponent  启动增量更新服务结束 ");
			// An empty or missing login_success_page picks the default main page, with the guest
			// flag appended to its query, e.g. "...main?open_guest_mode=false".
			String loginSuccessPage = ucComponent != null
					? ucComponent.getProperty("login_success_page", "") : "";
			if (TextUtils.isEmpty(loginSuccessPage)) {
				AppFactory.instance().goPage(context, 
						"cmp://com.nd.smartcan.appfactory.demo.main_component/main?open_guest_mode=" 
						+ openGuestMode);//登录成功，进入mainComponent。
				LogHandler.d(TAG,"登录成功, goPage 至默认 maincomponent 主页面, open_guest_mode = " 
						+ openGuestMode);
			} else {
				AppFactory.instance().goPage(context, loginSuccessPage);
				LogHandler.d(TAG,"登录成功, goPage 至配置的页面, login_success_page = " 
						+ loginSuccessPage);
			}
		}
	}
	
	/**
	 * 把图片文件转化为字节流
	 * 
	 * @param file
	 * @return 文件内容，读取失败时为null
	 */
	public static byte[] getBytes(final File file) {
		// Stays null when the file cannot be opened or read, which is the failure result callers
		// must check.
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			// Copies in 1000-byte chunks; only n bytes are written each pass because the final
			// read can fill the buffer partly.
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	/**
	 * 使用当前时间戳拼接一个文件名
	 * 
	 * @return 保存文件名
	 */
	public static String getImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoted IMG is literal text and the stamp has one-second resolution, so two calls within
		// the same second produce the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	public static int dipToPx(Context context, int dip) {
		// The float from applyDimension is truncated by the cast: 3 dip at density 1.5 gives 4.5,
		// returned as 4.
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * 用于获取dimens.xml文件里定义的sp尺寸的原始值
	 * 
	 * @param context
	 * @param myDemisId
	 * @return
	 */
	public static float getDiminesSpValue(Context context, int myDemisId) {
		// getDimension returns the size already scaled to pixels, so it is divided back by the
		// font scale to recover the sp number written in the resource.
		float dimensionValue = context.getResources().getDimension(myDemisId);
		return getDiminesOriginalValue(context, TypedValue.COMPLEX_UNIT_SP, dimensionValue);
	}
	
	/**
	 * 从dimens.xml返回的float值反算回原始值
	 * 
	 * @param context
	 * @param unit
	 * @param value
	 * @return
	 */
	public static float getDiminesOriginalValue(Context context, int unit, float value) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		float result = 0.0F;
		// Each case divides pixels by pixels-per-unit: sp uses scaledDensity (32 px at 2.0 gives
		// 16), pt uses xdpi/72 since a point is 1/72 inch, mm uses xdpi times 0.03937008 inches
		// per millimetre. Any unit not listed returns 0.
		switch (unit) {
		case TypedValue.COMPLEX_UNIT_PX:
			result = value;
			break;
		case TypedValue.COMPLEX_UNIT_SP:
			result = value / metrics.scaledDensity;
			break;
		case TypedValue.COMPLEX_UNIT_DIP:
			result = value / metrics.density;
			break;
		case TypedValue.COMPLEX_UNIT_PT:
			result = value / (metrics.xdpi / 72.0F);
			break;
		case TypedValue.COMPLEX_UNIT_IN:
			result = value / metrics.xdpi;
			break;
		case TypedValue.COMPLEX_UNIT_MM:
			result = value / (0.03937008F * metrics.xdpi);
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 判断网络的状态，不可用的情况下一般对用户有提示性文字
	 * 
	 * @param context
	 *            上下文信息
	 * @return 是否可用
	 */
	public static boolean JudgeNetWorkStatus(final Context context) {
		boolean netStatus = false;
		// A null context is reported as no network rather than throwing.
		if (context == null) {
			return netStatus;
		}
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo(); // 获取网络连接管理的对象
		// No active network makes getActiveNetworkInfo return null, which is treated as
		// unavailable.
		if (networkInfo != null) {
			netStatus = networkInfo.isAvailable(); // 判断当前网络是否可用
		}
		return netStatus;
	}

	/**
	 * 将提示信息末尾11个字符变为橘色
	 * 
	 * @param ctx
	 *            上下文信息
	 * @param tip
	 *            提示信息
	 * @return 修改颜色之后提示信息
	 */
	public static SpannableStringBuilder processTip(final Context ctx, final String tip) {
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tip);
		ForegroundColorSpan orangeColoeSpan = new ForegroundColorSpan(ctx.getResources().getColor(
				R.color.uc_component_orange));// 橘色
		// The span covers the last 11 characters, so tip must be non-null and at least 11
		// characters long; for a 20-character tip it spans indices 9 to 20.
		stringBuilder.setSpan(orangeColoeSpan, tip.length() - 11, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return stringBuilder;
	}
	
	/**
	 * 判断字符串是否包含中文，目前始终返回false
	 * 
	 * @param text 要判断的字符串
	 * @return false
	 */
	public static boolean isChinese(String text) {
		return false;
	}
	
	/**
	 * 发送数据分析事件
	 * @param ctx
	 * @param operateName 操作名
	 * @param operateParam 操作参数
	 */
	public static void sentDataAnalyticsEvent(Context ctx,  String operateName, Object operateParam) {
		// The flag starts true, so events sent before useDataAnalytics reads the configuration
		// still go out; once it is read as false nothing is sent.
		if (mIsUseDataAnalytics) {
			try {
				MapScriptable map = new MapScriptable<>();

				map.put("operate_name", operateName);
				map.put("operate_param", operateParam);

				// Failures while building or triggering the event are only logged, so analytics
				// never interrupts the caller.
				AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", map);
			} catch (Exception e) {
				Logger.w(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * 使用数据分析功能，并开启Activity的使用时间统计。
	 */
	public static void useDataAnalytics(Context ctx) {
		if (ctx == null) {
			Logger.w(TAG, "参数为空");
		}
		try {
			// If the component is not registered, the cast result is null and the call throws; the
			// catch logs it and the flag keeps its previous value.
			mIsUseDataAnalytics = ((UcComponent) AppFactory.instance()
	                .getComponent("com.nd.sdp.uc_component")).getPropertyBool("is_use_data_analytics", true);
			if (mIsUseDataAnalytics) {
				// The false parameter is sent under the name openActivityDurationTrack to start
				// activity duration tracking.
				sentDataAnalyticsEvent(ctx, "openActivityDurationTrack", false);// 开启Activity的使用时间统计
			}
		} catch (Exception e) {
			Logger.w(TAG, e.getMessage());
		}
		
	}
	
	/**
	 * 从用户信息获得nodeItems信息
	 */
	public static List<OrgNode> getNodeItems() {
		List<OrgNode> list = null;
		ArrayList<LinkedHashMap> nodeList = null;
		try {
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
			if (null == currentUser) {
				// Null, not an empty list, is returned when there is no current user, no user
				// info, no org info, or node_items is missing or not an ArrayList.
				return  list;
			}
			User user = currentUser.getUserInfo(true);
			if (null == user) {
				return  list;
			}
			Map<String, Object> orgExInfo = user.getOrgExInfo();
			if (null == orgExInfo) {
				return  list;
			}
			if(orgExInfo != null && orgExInfo.size() > 0) {
				if(orgExInfo.containsKey("node_items")) {
					// note：这里是原始数据,元素类型 : LinkedHashMap
					Object o = orgExInfo.get("node_items");
					// The raw value is assumed to be a list of LinkedHashMap entries as parsed
					// from the server response; other types leave nodeList null.
					if (o != null && o instanceof ArrayList) {
						nodeList = (ArrayList<LinkedHashMap>) o;
					}
				}
			}
		} catch (AccountException e) {
			e.printStackTrace();
		}
		if(nodeList != null && nodeList.isEmpty() == false) {
			list = new ArrayList<>();
			for(LinkedHashMap map : nodeList) {
				if(map != null) {
					try {
						// node_id must be a String holding a long, e.g. "123" gives node id 123;
						// an entry with a non-string or non-numeric id fails here, is logged and
						// skipped, so the list may end up shorter than the source or even empty.
						String nodeId = (String) map.get("node_id");
						String name = (String) map.get("node_name");
						String fullName = (String) map.get("node_full_name");
						OrgNode org = new OrgNode();
						org.setNodeId(Long.valueOf(nodeId));
						org.setNodeName(name);
						org.setNodeFullName(fullName);
						list.add(org);
					} catch(Exception e) {
						e.printStackTrace();
						LogHandler.e(TAG, "从用户信息获取nodeitems发生异常，请确认服务端数据是否有误");
					}
				}
			}
		}

		return list;
	}

	/**
	 * 从用户的org_ex_info中获取node_id
	 * @return long node_id
	 */
	public static long getNodeId() {
		// 0 is both the starting value and the fallback passed to MapHelper, so no user, no user
		// info, a missing key or an AccountException all yield 0.
		long nodeId = 0;
		if (UCManager.getInstance().getCurrentUser() != null) {
			try {
				User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
				if (null != user) {
					nodeId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "node_id", nodeId);
				}
			} catch (AccountException e) {
				Logger.w(TAG, "getNodeId:" + e.getMessage());
			}
		}
		return nodeId;
	}
}
