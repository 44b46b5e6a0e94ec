/*
 * Writes, reads and deletes cookies, URL-encoding values on write and decoding them on read with a
 * charset from /cookie.properties. Path, domain, encoding and the deletion max-age are read from
 * that classpath file once, when the class loads; path defaults to "/" and encoding to "UTF-8".
 * Overloads without a request or response take them from ServletActionContext. The map overloads
 * call the single-cookie writer for each entry.
 */
package com.fendara.common.util;

import com.opensymphony.util.TextUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * @description 工具:Cookie相关操作
 */
public class CookieUtil {
	
	/**
	 * Filled by the first getBundleString call, which happens while the constants below
	 * initialize, and never reloaded after that.
	 */
	private static Properties config;
	
	static class Constants {
		/**
		 * cookie.context.path : 设置cookie的应用路径
		 */
		public static String COOKIE_CONTEXT_PATH = "cookie.context.path";
		/**
		 * cookie.domain : 设置cookie的域名
		 */
		public static String COOKIE_DOMAIN = "cookie.domain";
		/**
		 * cookie.encoding : cookie编码方法
		 */
		public static String COOKIE_ENCODING = "cookie.encoding";
		/**
		 * cookie.max.age : 删除cookie时设置的有效期
		 */
		public static String COOKIE_MAX_AGE = "cookie.max.age";
	}
	
	/**
	 * Must stay above the constants: static fields initialize in textual order, and the
	 * getBundleString calls below read this path while loading.
	 */
	private static String default_config = "/cookie.properties";
	
	private final static String COOKIE_CONTEXT_PATH = getBundleString(Constants.COOKIE_CONTEXT_PATH, "/");
	
	private final static String COOKIE_ENCODING = getBundleString(Constants.COOKIE_ENCODING, "UTF-8");
	
	/**
	 * Unlike path and encoding, no default is given; the parsed value is used only by
	 * removeCookie.
	 */
	private final static int COOKIE_MAX_AGE = TextUtils.parseInt(getBundleString (Constants.COOKIE_MAX_AGE));
	
	/**
	 * Null when cookie.domain is absent; cookies then carry no domain unless a caller passes one.
	 */
	private final static String COOKIES_DOMAIN = getBundleString(Constants.COOKIE_DOMAIN);
	
	/**
	 * 添加response的cookie
	 * 
	 * @param response
	 * @param keyValues
	 */
	@SuppressWarnings("rawtypes")
	public static void addCookie(HttpServletResponse response, Map keyValues) {
		// Null or empty maps write nothing; every key must be a String or the cast fails.
		if (keyValues == null || keyValues.size() <= 0) return;
		Iterator iterator = keyValues.keySet().iterator();
		String key;

		while (iterator.hasNext()) {
			key = (String) iterator.next();
			Object obj = keyValues.get(key);
			// Skips null and empty-string values, whereas the path/domain overload below skips
			// only null.
			if (obj == null || obj.equals("")) {
				continue;
			}
			CookieUtil.addCookie(response, key, obj,  COOKIE_CONTEXT_PATH, COOKIES_DOMAIN);
		}
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param response
	 * @param keyValues
	 * @param path
	 * @param domain
	 */
	@SuppressWarnings("rawtypes")
	public static void addCookie(HttpServletResponse response, Map keyValues, String path, String domain) {
		if (keyValues == null || keyValues.size() <= 0) return;
		Iterator iterator = keyValues.keySet().iterator();
		String key;

		while (iterator.hasNext()) {
			key = (String) iterator.next();
			Object obj = keyValues.get(key);
			// Only null is skipped here, so an empty-string value is still written as an empty
			// cookie.
			if (obj == null) {
				continue;
			}
			CookieUtil.addCookie(response, key, obj,  path, domain);
		}
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param response
	 * @param name
	 * @param obj
	 */
	public static void addCookie(HttpServletResponse response, String name, Object obj) {
		addCookie(response, name, obj, COOKIE_CONTEXT_PATH, COOKIES_DOMAIN);
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param response
	 * @param name
	 * @param obj
	 * @param path
	 * @param domain
	 */
	public static void addCookie(HttpServletResponse response, String name, Object obj, String path, String domain ) {
		// A null value writes nothing.
		if (obj == null) return;
		try {
			// The value's toString() is URL-encoded, e.g. "a b" becomes "a+b" and "中" under UTF-8
			// becomes "%E4%B8%AD"; getCookieValue decodes it back.
			final Cookie cookie = new Cookie(name, URLEncoder.encode(obj.toString(), COOKIE_ENCODING));
			if (path != null) {
				cookie.setPath( path );
			}
			// An explicit domain wins; a null one falls back to the configured domain, and with
			// both null no domain is set.
			if (domain != null) {
				cookie.setDomain(domain);
			} else if (COOKIES_DOMAIN != null) {
				cookie.setDomain(COOKIES_DOMAIN);
			}
			
			// 设置保存版本
			cookie.setVersion(cookie.getVersion() + 1);
			// A new Cookie starts at version 0, so the line above always sets version 1.
			response.addCookie(cookie);
		} catch (UnsupportedEncodingException e) {
			// Encoding failures, such as an unknown cookie.encoding, and any other error are
			// printed, and no cookie is added.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param keyValues
	 */
	@SuppressWarnings("rawtypes")
	public static void addCookie(Map keyValues) {
		// Uses the response bound to the current Struts action context, as do the other overloads
		// without a response.
		addCookie(ServletActionContext.getResponse(), keyValues);
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param keyValues
	 * @param path
	 * @param domain
	 */
	@SuppressWarnings("rawtypes")
	public static void addCookie(Map keyValues, String path, String domain) {
		addCookie(ServletActionContext.getResponse(), keyValues, path, domain);
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param name
	 * @param obj
	 */
	public static void addCookie(String name, Object obj) {
		addCookie(ServletActionContext.getResponse(), name, obj,  COOKIE_CONTEXT_PATH, COOKIES_DOMAIN);
	}
	
	/**
	 * 添加response的cookie
	 * 
	 * @param name
	 * @param obj
	 * @param path
	 * @param domain
	 */
	public static void addCookie(String name, Object obj, String path, String domain) {
		addCookie(ServletActionContext.getResponse(), name, obj,  path, domain);
	}

	/**
	 * 获取cookie.properties中的相关配置
	 * 
	 * @param name
	 * @return
	 */
	private static String getBundleString(String name) {
		return getBundleString(name, null);
	}
	
	/**
	 * 获取cookie.properties中的相关配置
	 * 
	 * @param name
	 * @param defaultString
	 * @return
	 */
	private static String getBundleString (String name, String defaultString) {
		// Loads the file only on first use; if it is absent, config stays empty and every lookup
		// returns its default.
		if (config == null) {
			config = new Properties();
			try {
				InputStream is = CookieUtil.class.getResourceAsStream(default_config);
				if (is != null) {
					config.load(is);
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			// Returns defaultString for a missing key, e.g. no cookie.context.path gives "/".
			return config.getProperty(name, defaultString);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 根据cookie名称获取值
	 * 
	 * @param request
	 * @param name
	 * @return
	 */
	public static String getCookieValue(HttpServletRequest request, String name) {
		// Returns null for a null request, a request with no cookies, or no matching name.
		if (request == null) {
			return null;
		}
		
		Cookie[] cookies = request.getCookies();
		if (cookies == null || cookies.length == 0) {
			return null;
		}
		
		for (Cookie cookie : cookies) {
			// Names match without case, and the first match in the request's order wins.
			if (name.equalsIgnoreCase(cookie.getName())) {
				try {
					// Reverses addCookie's encoding, e.g. "%E4%B8%AD" gives "中"; if decoding
					// fails, the raw value is returned.
					return URLDecoder.decode(cookie.getValue(), COOKIE_ENCODING);
				} catch (Exception e) {
					return cookie.getValue();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 根据cookie名称获取值
	 * 
	 * @param name
	 * @return
	 */
	public static String getCookieValue(String name) {
		return getCookieValue(ServletActionContext.getRequest(), name);
	}
	
	/**
	 * 删除response的cookie
	 * 
	 * @param response
	 * @param keys
	 */
	@SuppressWarnings("rawtypes")
	public static void removeCookie(HttpServletResponse response, Map keys) {
		// Only the keys are used; the map values are ignored.
		if(keys == null || keys.size() == 0) return;
		Iterator iter = keys.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			removeCookie(response, key);
		}	
	}

	/**
	 * 删除response的cookie
	 * 
	 * @param response
	 * @param key
	 */
	public static void removeCookie(HttpServletResponse response, String key) {
		// A null or empty key writes nothing.
		if(key == null || "".equals(key)) return;

		// Deletes by sending a same-named empty cookie carrying the configured max-age, path and
		// domain, not the path or domain a caller may have passed to addCookie.
		Cookie cookie = new Cookie(key, "");
		cookie.setMaxAge(COOKIE_MAX_AGE);
		cookie.setValue("");
		cookie.setPath(COOKIE_CONTEXT_PATH);
		
		// 设置cookie所关联的主机
		if (COOKIES_DOMAIN != null) {
			cookie.setDomain(COOKIES_DOMAIN);
		}
		response.addCookie(cookie);
	}
	/**
	 * 删除response的cookie
	 * 
	 * @param keys
	 */
	@SuppressWarnings("rawtypes")
	public static void removeCookie(Map keys) {
		removeCookie(ServletActionContext.getResponse(), keys);
	}
	/**
	 * 删除response的cookie
	 * 
	 * @param key
	 */
	public static void removeCookie(String key) {
		removeCookie(ServletActionContext.getResponse(), key);
	}

}
