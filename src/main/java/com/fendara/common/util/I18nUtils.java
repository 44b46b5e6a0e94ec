/*
 * Turns a locale string such as zh_CN or en into a Locale by delegating to commons-lang
 * LocaleUtils.
 */
package com.fendara.common.util;

import java.util.Locale;

import org.apache.commons.lang.xwork.LocaleUtils;

/**
 * i18n工具类
 */
public final class I18nUtils {

	/**
	 * 将按Locale.toString格式书写的字符串(如"zh_CN", "en")转为Locale
	 */
	public static Locale toLocale(String locale) {
		return LocaleUtils.toLocale(locale);
	}
}
