/*
 * Before the action runs, finds the resource bundle named by an I18nBundleAware action. The
 * stack's getTexts call is tried first, then a direct lookup by name and the context locale. When
 * either finds a bundle, a TextProvider for it is pushed onto the value stack; other actions pass
 * through untouched.
 */
package com.fendara.common.struts2.interceptor;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.LocaleProvider;
import com.opensymphony.xwork2.TextProvider;
import com.opensymphony.xwork2.TextProviderFactory;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.util.LocalizedTextUtil;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * i18n国际化特殊处理拦截器.
 * 对实现I18nBundleAware的Action,查找其指定名称的ResourceBundle,
 * 并将基于该ResourceBundle的TextProvider压入值栈.
 */
public class I18nBundleInterceptor extends AbstractInterceptor{

	private static final long serialVersionUID = 4435599942094448715L;

	/**
	 * 拦截方法
	 */
	public String intercept(ActionInvocation invocation) throws Exception {
		
		Object action = invocation.getAction();
		
		// 只处理实现接口I18nBundleAware的Action
		if (action instanceof I18nBundleAware) {
			// 从Action中得到I18n Bundle名
			final String name = ((I18nBundleAware)action).getI18nBundle();
			// Evaluates an expression built from the name, e.g. "messages" becomes
			// getTexts('messages'); a null result falls through to the direct lookup below.
			ResourceBundle bundle = (ResourceBundle) invocation.getStack().findValue("getTexts('"+name+"')");
			if (bundle == null) {
				bundle = LocalizedTextUtil.findResourceBundle(name, (Locale)invocation.getStack().getContext().get(ActionContext.LOCALE));
			}
			if (bundle != null) {
				// Captured once into a final variable so the anonymous LocaleProvider always
				// answers with this request's locale.
				final Locale locale = (Locale)invocation.getStack().getContext().get(ActionContext.LOCALE);
				TextProviderFactory tpf = new TextProviderFactory();
				TextProvider textProvider = tpf.createInstance(bundle, new LocaleProvider() {
					public Locale getLocale() {
						return locale;
					}
				});
				// Pushed after the action is already on the stack, so it sits above the action for
				// the rest of this invocation; if no bundle is found, nothing is pushed.
				invocation.getStack().push(textProvider);
			}
		}
		
		return invocation.invoke();
	}
}
