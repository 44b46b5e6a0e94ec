package com.fendara.common.struts2.interceptor;

/**
 * 对于实现了此接口的Action,表示其下所有Action方法都只支持使用Post方式提交数据.<br/>
 * 除非同时通过GetMethodAllowed明确允许GET.
 */
public interface OnlyPostAllow {
	
}
