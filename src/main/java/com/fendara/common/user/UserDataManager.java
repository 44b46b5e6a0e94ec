package com.fendara.common.user;

/**
 * User Data Manager
 */
public interface UserDataManager {

	/**
	 * Get user data object
	 * @param name Name
	 * @return Object
	 */
	public String getData(String name);
	
	/**
	 * Typed lookup. The cookie implementation always returns null here.
	 */
	public <T> T getData(String name, Class<T> clazz);
	
	/**
	 * Put user data
	 * @param name Name
	 * @param value Object
	 */
	public void putData(String name, Object value);
	
	/**
	 * Remove user data
	 * @param name Name
	 */
	public void removeData(String name);
	
	
	/**
	 * 清除当前用户的数据项
	 * @param includes
	 */
	public void cleanUserData(String[] includes);
}
