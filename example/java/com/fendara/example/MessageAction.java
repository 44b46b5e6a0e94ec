/*
 * Writes the message for request parameter key straight to the response, in the locale named by
 * parameter locale and with parameter arg filling its argument; NONE means no result is rendered.
 */
package com.fendara.example;

import com.fendara.common.util.ActionUtil;
import com.fendara.common.util.I18nMessages;
import com.opensymphony.xwork2.ActionSupport;

/**
 * 示例: 按参数locale(如zh_CN)取i18n/message_*.xml中的消息, 以参数arg填充{0}
 */
public class MessageAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	public String execute() {
		I18nMessages messages = I18nMessages.getMessages(ActionUtil.getParameter("locale"));
		ActionUtil.response(messages.getString(ActionUtil.getParameter("key"), ActionUtil.getParameter("arg")) + "\n");
		return NONE;
	}
}
