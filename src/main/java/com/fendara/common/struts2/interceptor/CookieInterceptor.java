/*
 * Extends the standard Struts cookie interceptor so each cookie value is URL-decoded with a
 * configurable charset before it goes into the cookie map and onto the value stack.
 */
package com.fendara.common.struts2.interceptor;

import com.opensymphony.xwork2.util.ValueStack;

import java.net.URLDecoder;
import java.util.Map;

/**
 * 标准CookieInterceptor的扩展实现,处理Cookie中可能为中文的情况.
 * 如果Cookie使用URLEncoder.encode经过UTF-8编码,则使用此拦截器将其中的值恢复,使用URLDecoder进行中文转换.
 */
public class CookieInterceptor extends org.apache.struts2.interceptor.CookieInterceptor {

	private static final long serialVersionUID = -7448441190202775687L;

	// 表示Cookie名称和值时使用的字符编码方式,默认为UTF-8编码
	private String encoding = "UTF-8";

	/**
	 * 覆盖基类的该方法,在其中进行编码转换
	 */
	protected void populateCookieValueIntoStack(final String cookieName,
			final String cookieValue, final Map cookiesMap,
			final ValueStack stack) {
		// A decoding failure keeps the raw value; under UTF-8, "%E4%B8%AD" decodes to "中" and
		// "a+b" to "a b".
		try {
			cookiesMap.put(cookieName, URLDecoder.decode(cookieValue, encoding));
		} catch (Exception e) {
			// 发生异常时直接使用原始值
			cookiesMap.put(cookieName, cookieValue);
		}
		// Reads back from the map so the stack gets the same decoded or raw value.
		stack.setValue(cookieName, cookiesMap.get(cookieName));
	}

	/**
	 * 设置编码方式,Struts2根据配置文件传入配置
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

}
