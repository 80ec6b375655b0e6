/*
 * Wraps one config entry's map and answers lookups from its "properties" sub-map, either by a
 * plain key or by a key inside an element of a named list (a "group"). The constructor picks out
 * that sub-map once. The getters first call isProEmpty, which logs and reports empty when the key
 * is empty or the sub-map was never set, so a bean built from null or malformed data returns null
 * or 0 instead of throwing.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.ConfigConstant;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;
import java.util.Map;

/**
 * 配置表 配置项 单元数据管理
 */
public final class ConfigBean implements IConfigBean {
	private static final String TAG = "ConfigBean";

	/**
	 * Stays null when the entry has no "properties" Map, and every getter then gives an empty
	 * result.
	 */
	private Map<String, Object> propertyData = null;
	private String mConfigId = null;

	/**
	 * 构造器 json数据 设置
	 * @param setData 一配置项 json数据
	 */
	public ConfigBean(String configId, Map<String, Object> setData) {
		mConfigId = configId;
		if (null != setData) {
			Object data = setData.get(ConfigConstant.KEY_PROPERTIES);
			// Example: {"properties":[1,2]} holds a List, not a Map, so only the warning is logged
			// and propertyData stays null.
			if (null == data || !(data instanceof Map<?,?>)) {
				Logger.w(TAG, "configId is " + configId + " propertiesis null or 不是一个Map");
			} else {
				@SuppressWarnings("unchecked")
				Map<String, Object> temp = (Map<String, Object>) data;
				propertyData = temp;
			}
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nd.smartcan.appfactory.Config.Bean.IConfigBean#getConfigId()
	 */
	@Override
	public String getConfigId() {
		return mConfigId;
	}

	/*
	 * (non-Javadoc)
	 * @see com.nd.smartcan.appfactory.Config.Bean.IConfigBean#getProperty(java.lang.String)
	 */
	@Override
	public String getProperty(String key) {
		String result = null;
		if (!isProEmpty(key)) {
			Object valuetemp = propertyData.get(key);
			// Only String values are returned, so an Integer or Boolean stored under the key
			// yields null. The grouped lookup below instead calls toString on any value.
			if (null != valuetemp && valuetemp instanceof String) {
				result = valuetemp.toString();
			}
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nd.smartcan.appfactory.Config.Bean.IConfigBean#getProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public String getProperty(String groupName, String key) {
		// Shorthand for the first element of the group.
		return getProperty(groupName, 0, key);
	}
	/*
	 * (non-Javadoc)
	 * @see com.nd.smartcan.appfactory.Config.Bean.IConfigBean#getProperty(java.lang.String, int, java.lang.String)
	 */
	@Override
	public String getProperty(String groupName, int index, String key) {
		String result = null;
		if (!isProEmpty(key) && !TextUtils.isEmpty(groupName)) {
			Object photoobject = propertyData.get(groupName);
			if (null != photoobject && photoobject instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<Object> group = (List<Object>) photoobject;
				
				if (null != group) {
					int size = group.size();
					
					// Example: group "photos" = [{"url":"a"},{"url":"b"}]; index 1 with key "url"
					// gives "b", while index 2 fails this range check, logs size 2 and returns
					// null.
					if (index >= 0 && index < size) {
						Object singlePro = group.get(index);
						if (null != singlePro && singlePro instanceof Map<?,?>) {
							@SuppressWarnings("unchecked")
							Map<String, Object> singleMap = (Map<String, Object>) singlePro;
							if (null != singleMap && null !=singleMap.get(key)) {
								// Any non-null value is converted with toString, so a number 3
								// comes back as "3".
								result = singleMap.get(key).toString();
							}
						}
					} else {
						Logger.w(TAG, "configId is " + mConfigId + "groupName=" + groupName +"index=" + index + " group size is " + size);
					}		
				}
			}
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.nd.smartcan.appfactory.Config.Bean.IConfigBean#getGroupItemCount(java.lang.String)
	 */
	@Override
	public int getGroupItemCount(String groupName) {
		int result = 0;
		if (isProEmpty(groupName)) {
			result = 0;
		} else {
			Object group = propertyData.get(groupName);
			// A missing group, or one that is not a List, counts as 0 items.
			if (group instanceof List<?>) {
				result = ((List<?>) group).size();
			}
		}
		return result;
	}
	
	/**
	 * 判断 json数据是否为null或者属性内容为空
	 * @return true 为空 否则返回false
	 */
	private boolean isProEmpty(String key) {
		boolean isEmpty = false;
		if (TextUtils.isEmpty(key) || null == propertyData) {
			isEmpty = true;
			Logger.w(TAG, "configId is " + mConfigId + "key=" + key + "propertyData is null" + (null == propertyData));
		}
		return isEmpty;
	}

}
