/*
 * Lets an action add a cookie by name and read one back as a string.
 */
package com.fendara.common.struts2.interceptor;

/**
 * Action支持cookie值的获取.
 */
public interface CookieNameAware {

	void addCookie(String cookieName, Object value);
	
	String getCookie(String cookieName);
}
