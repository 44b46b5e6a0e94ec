/*
 * Formats a number with a DecimalFormat pattern, building a new formatter on each call with the
 * default locale's symbols.
 */
package com.fendara.component.util;

import java.text.DecimalFormat;

/**
 * 字符串工具类
 */
public final class StringUtils {

	/**
	 * 按DecimalFormat模式格式化数字, 如"##,##0.00"将1234.5格式化为"1,234.50"
	 */
	public static String formatNumber(Number value, String format) {
		return new DecimalFormat(format).format(value);
	}
}
