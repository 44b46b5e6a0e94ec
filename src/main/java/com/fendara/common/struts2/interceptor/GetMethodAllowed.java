/*
 * Lets an action decide, on each request, whether RequestMethodInterceptor skips its POST-only
 * check.
 */
package com.fendara.common.struts2.interceptor;

/**
 * 对于实现了此接口的Action,isAllowed()返回true时表示允许使用Get方式提交数据.
 */
public interface GetMethodAllowed {
	
	boolean isAllowed();
}
