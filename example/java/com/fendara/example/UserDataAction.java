/*
 * Reads and writes one named user value, in the session when store is session and in cookies for
 * any other store value. op put stores value, remove deletes the name, clean removes each
 * comma-separated name, and any other op only reads. The response then echoes the value and the
 * request's cookie map, which Struts supplies through setCookiesMap along with city.
 */
package com.fendara.example;

import com.fendara.common.struts2.interceptor.GetMethodAllowed;
import com.fendara.common.struts2.interceptor.OnlyPostAllow;
import com.fendara.common.user.UserDataCookieManager;
import com.fendara.common.user.UserDataManager;
import com.fendara.common.user.UserDataSessionManager;
import com.fendara.common.util.ActionUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import org.apache.struts2.interceptor.CookiesAware;

/**
 * 示例: 按参数store(cookie或session)和op(put, get, remove, clean)读写用户数据
 */
public class UserDataAction extends ActionSupport implements CookiesAware, OnlyPostAllow, GetMethodAllowed {

	private static final long serialVersionUID = 1L;

	private Map<String, String> cookies;

	private String city;

	public String execute() {
		UserDataManager manager = "session".equals(ActionUtil.getParameter("store"))
				? new UserDataSessionManager() : new UserDataCookieManager();
		String op = ActionUtil.getParameter("op");
		String name = ActionUtil.getParameter("name");
		if ("put".equals(op)) {
			manager.putData(name, ActionUtil.getParameter("value"));
		} else if ("remove".equals(op)) {
			manager.removeData(name);
		} else if ("clean".equals(op)) {
			manager.cleanUserData(name.split(","));
		}
		// The value is read after the op runs, so a session put echoes the new value and a remove
		// echoes null.
		ActionUtil.response("data=" + manager.getData(name) + "\ncookies=" + cookies + "\n");
		return NONE;
	}

	/**
	 * Returning true lets GET through, although the action also implements OnlyPostAllow; in the
	 * test, GET reaches this action while report.action gets 405.
	 */
	public boolean isAllowed() {
		return true;
	}

	public void setCookiesMap(Map<String, String> cookies) {
		this.cookies = cookies;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
