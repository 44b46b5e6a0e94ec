/*
 * Checks that messages fill their argument in zh_CN and en_US, that a missing key comes back as
 * the key itself, and that a locale without its own file falls back to the default locale.
 */
package com.fendara.common.util;

import java.util.Locale;

import junit.framework.TestCase;

public class I18nMessagesTest extends TestCase {

	public void testMessagesFillTheArgumentInBothLocales() {
		assertEquals("欢迎, 张三!", I18nMessages.getMessages("zh_CN").getString("welcome", "张三"));
		assertEquals("Welcome, Tom!", I18nMessages.getMessages("en_US").getString("welcome", "Tom"));
	}

	public void testMissingKeyAndMissingLocaleFile() {
		assertEquals("nope", I18nMessages.getMessages("en_US").getString("nope"));
		// Loaded before the default changes, so the fallback finds it whatever the JVM's default is.
		I18nMessages.getMessages(Locale.US);
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			assertEquals("Goodbye", I18nMessages.getMessages(Locale.FRANCE).getString("goodbye"));
		} finally {
			// Restoring the default keeps later tests from running under US.
			Locale.setDefault(saved);
		}
	}
}
