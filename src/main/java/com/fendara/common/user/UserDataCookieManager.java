/*
 * Keeps user data in cookies through CookieUtil: values are written in their string form, read
 * back as strings, and removed by sending an emptied cookie.
 */
package com.fendara.common.user;

import com.fendara.common.util.CookieUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基于Cookie的用户数据管理,所有内容将转化为cookie
 */
public class UserDataCookieManager implements UserDataManager {

	private static Log log = LogFactory.getLog(UserDataCookieManager.class);

	public String getData(String name) {
		return CookieUtil.getCookieValue(name);
	}

	/**
	 * Does nothing, so no cookies are cleared whatever is passed.
	 */
	public void cleanUserData(String[] includes) {
		//includes 不实现

	}

	@SuppressWarnings("unused")
	public <T> T getData(String name, Class<T> clazz) {
		//clazz 不实现
		log.warn("UserDataCookieManager <T> T getData(String name, Class<T> clazz) not implemented yet");
		// Returns null for every type; only getData(String) reads a cookie.
		return null;
	}

	public void putData(String name, Object value) {
		CookieUtil.addCookie(name, value);

	}

	public void removeData(String name) {
		CookieUtil.removeCookie(name);

	}

}
