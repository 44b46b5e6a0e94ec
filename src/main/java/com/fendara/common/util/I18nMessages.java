/*
 * Loads per-locale message tables from classpath XML files named i18n/message_<locale>.xml, where
 * each child of the root becomes a key holding its trimmed text. One instance per locale is cached
 * in a synchronized static map seeded with the default locale. getString falls back to the key
 * itself, and the argument overloads fill placeholders through MessageFormat.
 */
package com.fendara.common.util;

import com.fendara.common.io.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * i18n message getter(i18n support for Java code)
 */
public final class I18nMessages {
	private static final Log log = LogFactory.getLog(I18nMessages.class);
	
	private final Locale locale;
	private final Properties messages;
	
	public static I18nMessages getMessages(Locale locale) {
		log.debug("request for messages in locale = " + locale.toString());
		I18nMessages m = messagesMap.get(locale);
		if (m == null) {
			m = new I18nMessages(locale);
			messagesMap.put(m.getLocale(), m);
		}
		// A locale whose file is missing or empty stays cached, but the default locale's instance
		// is returned; e.g. fr_FR with no message_fr_FR.xml yields the default messages.
		if (m.isEmpty())
			m = messagesMap.get(Locale.getDefault());
		return m;
	}
	
	public static I18nMessages getMessages(String locale) {
		log.debug("request for messages in locale = " + locale);
		// Unlike the Locale overload, an empty table is returned as is, not replaced by the
		// default locale's.
		I18nMessages m = messagesMap.get(locale);
		if (m == null) {
			m = new I18nMessages(locale);
			messagesMap.put(m.getLocale(), m);
		}
		return m;
	}

	/**
	 * Declared before the static block below, which needs it to exist when it runs.
	 */
	private static Map<Locale, I18nMessages> messagesMap = Collections.synchronizedMap(new HashMap<Locale, I18nMessages>());
	static {
		// Seeds the fallback used by getMessages(Locale); if the default locale's file is missing,
		// that fallback is itself empty.
		messagesMap.put(Locale.getDefault(), new I18nMessages(Locale.getDefault()));
	}
	
	private static Properties unmarshall(InputStream instream) throws IOException, JDOMException {
		if (instream == null) {
			throw new IOException("i18n message InputStream is null!");
		}
		Properties messages = new Properties();

		SAXBuilder builder = new SAXBuilder();
		Document doc = builder.build(instream);
		Element root = doc.getRootElement();

		List<?> msg = root.getChildren();
		for (Iterator<?> iter = msg.iterator(); iter.hasNext();) {
			Element e = (Element) iter.next();
			// A repeated element name only logs a warning; the later element's text then replaces
			// the earlier one.
			if(messages.containsKey(e.getName())) {
				log.warn("the message key \"" + e.getName() + "\" already exists,please rename it.");
			}
			// For example, <hello> Hi {0} </hello> gives key "hello" with value "Hi {0}".
			messages.put(e.getName(), e.getTextTrim());
		}
		return messages;
	}

	private I18nMessages(Locale locale) {
		this.locale = locale;
		messages = getMessageBundle(locale);
	}
	
	private I18nMessages(String locale) {
		Locale loc = I18nUtils.toLocale(locale);
		this.locale = loc;
		messages = getMessageBundle(loc);
	}

	public final Locale getLocale() {
		return locale;
	}

	private Properties getMessageBundle(Locale locale) {
		try {
			log.debug("parsing i18n message definition from xml files...");
			// Locale.toString forms the file name, e.g. Locale.US gives i18n/message_en_US.xml and
			// Locale.CHINESE gives i18n/message_zh.xml.
			Properties messages = unmarshall(Resources.getResourceAsStream("i18n/message_" + locale + ".xml"));
			log.debug("i18n message definition from xml files parsed.");
			return messages;
		} catch (Exception ex) {
			log.error("Error parsing i18n message configs", ex);
		}
		// Any load or parse failure is logged and yields an empty table, which isEmpty then
		// reports.
		return new Properties();
	}

	public final String getString(String key) {
		try {
			// A missing key returns the key itself, so a non-null key always gets a non-null
			// string.
			return messages.getProperty(key, key);
		} catch (Exception e) {
			log.warn("Error getting key " + key);
		}
		return key;
	}

	public final String getString(String key, List<?> args) {
		try {
			// The list items fill the pattern, e.g. "Hi {0}" with ["world"] gives "Hi world"; a
			// null list or bad pattern returns the bare key.
			return MessageFormat.format(getString(key), args.toArray());
		} catch (Exception e) {
			log.warn("Error getting key " + key, e);
		}
		return key;
	}

	public final String getString(String key, Object[] args) {
		try {
			return MessageFormat.format(getString(key), args);
		} catch (Exception e) {
			log.warn("Error getting key " + key, e);
		}
		return key;
	}

	public final String getString(String key, String param) {
		// Wraps the single parameter as the only {0} argument.
		return getString(key, new String[]{param});
	}

	public final boolean isEmpty() {
		return messages.isEmpty();
	}
}
