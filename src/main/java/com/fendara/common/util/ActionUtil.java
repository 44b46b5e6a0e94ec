package com.fendara.common.util;

import com.opensymphony.xwork2.ActionContext;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * Action Utility
 */
public final class ActionUtil {

	public static String getActionName() {
		// Every method reads the current Struts context, so each works only on the thread handling
		// the request.
		return ActionContext.getContext().getName();
	}
	
	/**
	 * 获取返回代码(等号后面那个)
	 * @return
	 */
	public static String getResultCode() {
		// The result code the action returned, such as "success".
		return ServletActionContext.getContext().getActionInvocation().getResultCode();
	}

	/**
	 * Get decoded parameter
	 * @param name 参数名
	 * @return 解码URLDecoder
	 */
	public static String getDecodedParameter(String name) {
		String value = getParameter(name);
		// Decodes once more after the container's own decoding. "%2520" in the URL arrives as
		// "%20" and is returned as a space. Null or blank values are returned unchanged.
		if (org.apache.commons.lang.xwork.StringUtils.isNotBlank(value)) {
			try {
				// UTF-8 is always supported, so the catch is never reached. A malformed escape
				// such as "%zz" throws IllegalArgumentException, which is not caught here.
				value = URLDecoder.decode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return value;
	}
	/**
	 * @param String value
	 * @return 传入参数的解码URLDecoder
	 */
	public static String getDecodedParameterValue(String value) {
		// Applies the same decoding to a value obtained elsewhere. Blank values are returned as
		// given.
		if (org.apache.commons.lang.xwork.StringUtils.isNotBlank(value)) {
			try {
				value = URLDecoder.decode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return value;
	}
	/**
	 * 获取Action的命名空间
	 * @return 命名空间
	 */
	public static String getNamespace() {
		return ActionContext.getContext().getActionInvocation().getProxy().getNamespace();
	}

	/**
	 * Get URL parameter by name
	 * @param name Name
	 * @return Value
	 */
	public static String getParameter(String name) {
		return ServletActionContext.getRequest().getParameter(name);
	}

	/**
	 * Get URL parameter values by name
	 * @param name Name
	 * @return Value
	 */
	public static String [] getParameterValues(String name) {
		return ServletActionContext.getRequest().getParameterValues(name);
	}
	
	/**
	 * Get HttpServletRequest object
	 * @return HttpServletRequest
	 */
	public static HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}
	
	/**
	 * Get the deployed relative URI from request
	 * Example: /CMF/xxx/xxxx.action
	 * @return URI value
	 */
	public static String getRequestURI() {
		return ServletActionContext.getRequest().getRequestURI();
	}
	
	/**
	 * Get the deployed URL from request
	 * Example: http://localhost:8080/CMF/xxx/xxxx.action
	 * @return URL value
	 */
	public static String getRequestURL() {
		return ServletActionContext.getRequest().getRequestURL().toString();
	}
	
	/**
	 * Get HttpServletResponse object
	 * @return HttpServletResponse
	 */
	public static HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	/**
	 * Get ServletContext object
	 * @return ServletContext
	 */
	public static ServletContext getServletContext() {
		return ServletActionContext.getServletContext();
	}

	
	public static void response(String response) {
		// Writes the text as plain UTF-8.
		response(response, "UTF-8", "text/plain;charset=UTF-8");
	}

	public static void response(String str,String charSetEncode,String contentTypeStr) {
		try {
			HttpServletResponse response = ServletActionContext.getResponse();
			// Encoding and content type must be set before getWriter is called, or the writer
			// ignores them.
			response.setCharacterEncoding(charSetEncode);
			response.setContentType(contentTypeStr);
			// The writer is neither flushed nor closed here, and IO errors are dropped.
			response.getWriter().write(str);
		} catch (IOException e) {

		}
	}
	
	public static void sendError(int error) {
		try {
			// IO errors are dropped. On a committed response, sendError throws
			// IllegalStateException, which is not caught.
			ServletActionContext.getResponse().sendError(error);
		} catch (IOException e) {

		}
	}
}
