package com.fendara.common.io;

import java.io.InputStream;

/**
 * 类路径资源读取
 */
public final class Resources {

	/**
	 * 从类路径根目录读取资源, 在Web应用中即WEB-INF/classes
	 * @param resource 资源路径, 如"i18n/message_zh_CN.xml"
	 * @return 资源的输入流, 找不到时返回null
	 */
	public static InputStream getResourceAsStream(String resource) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = Resources.class.getClassLoader();
		}
		return loader.getResourceAsStream(resource);
	}
}
