/*
 * Names the resource bundle that I18nBundleInterceptor loads for the implementing action.
 */
package com.fendara.common.struts2.interceptor;

/**
 * Action提供所使用的i18n ResourceBundle名称
 */
public interface I18nBundleAware {

	String getI18nBundle();
}
