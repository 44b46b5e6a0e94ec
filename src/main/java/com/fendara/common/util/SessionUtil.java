/*
 * Reads, writes and removes attributes of the HTTP session of the current Struts request. Each
 * method calls getSession(), which creates a session when the request has none, so even reads and
 * removals can start one.
 */
package com.fendara.common.util;

import javax.servlet.http.HttpSession;

/**
 * Session工具类
 */
public class SessionUtil {

	/**
	 * 获取Session值
	 * @param key
	 * @return
	 */
	public static Object getSessionValue(String key) {
		return ActionUtil.getRequest().getSession().getAttribute(key);
	}
	
	public static <T> T getSessionValue(String key, Class<T> clazz) {
		// The cast is unchecked and erased at run time, so a type mismatch shows up as a
		// ClassCastException where the caller uses the result, not here.
		return (T) ActionUtil.getRequest().getSession().getAttribute(key);
	}
	
	/**
	 * 清除session数据.
	 * @param key
	 */
	public static void removeSessionValue(String key) {
		ActionUtil.getRequest().getSession().removeAttribute(key);
	}
	
	/**
	 * 清除当前用户session中指定的项目.
	 * @param includes
	 */
	public static void cleanUserSessionData(String[] includes) {
		// A null or empty list returns without touching or creating a session.
		if (includes == null || includes.length == 0) {
			return;
		}
		HttpSession session = ActionUtil.getRequest().getSession();
		for (String in : includes) {
			session.removeAttribute(in);
		}
	}
	
	/**
	 * 设置Session值
	 * @param key 名
	 * @param obj 值
	 */
	public static void setSessionValue(String key, Object obj) {
		ActionUtil.getRequest().getSession().setAttribute(key, obj);
	}
	
}
