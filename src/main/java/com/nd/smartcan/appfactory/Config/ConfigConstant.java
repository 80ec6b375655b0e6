package com.nd.smartcan.appfactory.Config;

/**
 * 配置表 配置项 静态变量
 */
public final class ConfigConstant {
	//配置项里面 properties 那一组子 json 数据
	public static final String KEY_PROPERTIES = "properties";

	/**
	 * Private constructor; the class holds only constants and is never instantiated.
	 */
	private ConfigConstant(){
		
	}
}
