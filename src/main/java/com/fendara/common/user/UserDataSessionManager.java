/*
 * Keeps user data as attributes of the current HTTP session through SessionUtil, so any object
 * type can be stored and it lasts as long as the session.
 */
package com.fendara.common.user;

import com.fendara.common.util.SessionUtil;

/**
 * Session manager
 */
public class UserDataSessionManager implements UserDataManager {

	public String getData(String name) {
		return SessionUtil.getSessionValue(name, String.class);
	}
	
	public <T> T getData(String name, Class<T> clazz) {
		return SessionUtil.getSessionValue(name, clazz);
	}

	public void putData(String name, Object value) {
		SessionUtil.setSessionValue(name, value);
	}

	public void removeData(String name) {
		SessionUtil.removeSessionValue(name);
	}

	public void cleanUserData(String[] includes) {
		SessionUtil.cleanUserSessionData(includes);
	}
}
