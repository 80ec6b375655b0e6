package com.nd.smartcan.appfactory.Config.Bean;

/**
 * 配置表  获取配置项api接口
 */
public interface IConfigBean {

	/**
	 * 获取 配置在xml文件中设置的configid值
	 * @return 返回  configId
	 */
	String getConfigId();

	/**
	 * 获取 configId为此bean中的下 键为key的值
	 * @param key 键
	 * @return 返回 对应key的值
	 */
	String getProperty(String key);
	/**
	 * 获取 configId为此bean中的下【数组】中第一项元素  键为key的值 
	 * @param groupName 对应的groupname
	 * @param key 键
	 * @return 返回 对应数组groupname 中第一项元素key的值
	 */
	String getProperty(String groupName, String key);

	/**
	 * 获取 configId为此bean中的下【数组】中第index项元素  键为key的值 
	 * @param groupName 对应的groupname
	 * @param index 对应group的索引号
	 * @param key 键
	 * @return 返回 对应数组groupname 中第index项元素key的值
	 */
	String getProperty(String groupName, int index, String key);

	/**
	 * 获取  configId为此bean 中groupName 属性的个数
	 * @param groupName  被查找的组名
	 * @return groupName 属性的个数
	 */
	int getGroupItemCount(String groupName);
}
