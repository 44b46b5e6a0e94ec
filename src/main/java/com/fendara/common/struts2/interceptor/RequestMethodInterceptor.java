/*
 * Returns the "invalidate-request" result instead of invoking an OnlyPostAllow action when the
 * request is not POST. An action that also implements GetMethodAllowed with isAllowed true skips
 * this check, and every other action is invoked unchanged.
 */
package com.fendara.common.struts2.interceptor;

import com.fendara.common.util.ActionUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * 请求方式拦截器.
 * 处理GetMethodAllowed和OnlyPostAllow的情况。
 * <p/>
 * 对于OnlyPostAllow限制的Action未检测到post请求方式，将提示client无效请求
 */
public class RequestMethodInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = -9156754307990214986L;
	
	/**
	 * 无效请求跳转。
	 */
	private static final String INVALIDATE_METHOD ="invalidate-request";
	/**
	 * 不论使用何种请求方式，只要请求的Action未实现GetMethodAllowed 或 OnlyPostAllow，
	 * 直接放行。 对于实现了GetMethodAllowed接口且允许的，直接放行。 对于实现了OnlyPostAllow接口，如不是Post请求，
	 * 将跳转到无效请求页面
	 */
	public String intercept(ActionInvocation invocation) throws Exception {
		
		Object action = invocation.getAction();
		
		if (action instanceof GetMethodAllowed
				&& ((GetMethodAllowed) action).isAllowed()) {
			
			return invocation.invoke();
			
		} else if (action instanceof OnlyPostAllow) {

			String method = ActionUtil.getRequest().getMethod();
			
			// Compared without case, so "POST" and "post" both pass; GET, HEAD, PUT and any other
			// method get the invalid-request result.
			if (!"post".equalsIgnoreCase(method)) {
				
				return INVALIDATE_METHOD;
			}

		}
		return invocation.invoke();
	}
}
