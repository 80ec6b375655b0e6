/*
 * Holds the parsed configuration table for the whole process. instance() lazily creates the single
 * manager, init(Context) parses the asset file once into a map keyed by configId, and
 * getConfigBean wraps one entry in a new ConfigBean. init must run first, or getConfigBean throws
 * IllegalStateException.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * class 配置文件管理器及其数据处理
 */

public final class ConfigManager {
	private static final String TAG = "ConfigManager";
	private static final String CONFIG_ASSETS_PATH = "testconfig.json";

	/**
	 * Being volatile, together with the second null check inside the lock, keeps two threads from
	 * each creating a manager.
	 */
	private static volatile ConfigManager mManager = null;

	private volatile Map<String, Object> mAllConfig = null;// 配置表解析结果
	private volatile Object haveInitial = null;// 初始化标志

	private ConfigManager() {
	}

	/**
	 * 单例模式获取实例对象
	 * 
	 * @return ConfigManager
	 */
	public static ConfigManager instance() {
		if (null == mManager) {
			synchronized (ConfigManager.class) {
				if (null == mManager) {
					mManager = new ConfigManager();
				}
			}
		}
		return mManager;
	}

	/**
	 * 初始化 多线程安全模式
	 * 
	 * @param ctx
	 *            context
	 */
	public void init(Context ctx) {
		if (null == ctx) {
			throw new IllegalArgumentException("检查发现context是null");
		}
		// 多线程 安全模式
		if (null == mAllConfig) {
			synchronized (ConfigManager.class) {
				if (null == mAllConfig) {
					long st = System.currentTimeMillis();
					mAllConfig = ConfigUtils.parseAllConfig(ctx, CONFIG_ASSETS_PATH);
					// This is set even when parsing returns null, so getConfigBean stops throwing
					// and instead logs and returns null. Because mAllConfig is still null in that
					// case, a later init call parses again.
					haveInitial = new Object();
					int sum = 0;
					if (null != mAllConfig) {
						sum = mAllConfig.size();
					}
					Logger.w(TAG, "解析配置文件耗时[" + (System.currentTimeMillis() - st) + "]ms 一共 " + sum + " 配置项");
				}
			}
		}
	}

	/**
	 * 获取 配置配置表中的每一项
	 * 
	 * @param configId
	 *            配置项唯一标识
	 * @return bean 如果没有返回null
	 */
	public IConfigBean getConfigBean(String configId) {
		ConfigBean bean = null;
		if (null == haveInitial) {
			throw new IllegalStateException("还没有初始化，请先初始化");
		} else {
			if (TextUtils.isEmpty(configId)) {
				Logger.w(TAG, "解析配置文件 configId 是null");
			} else if (null == mAllConfig) {
				Logger.w(TAG, "解析配置文件 发现初始化json文件----mAllConfig 是null");
			} else {
				// Each call builds a fresh ConfigBean. An entry that is absent or not a Map gives
				// null.
				Object object = mAllConfig.get(configId);
				if (null != object && object instanceof Map<?, ?>) {
					@SuppressWarnings("unchecked")
					Map<String, Object> data = (Map<String, Object>)object;
					bean = new ConfigBean(configId, data);
				}
			}
		}
		return bean;
	}
}
