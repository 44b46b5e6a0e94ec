/*
 * Exports posted amounts as a downloadable file rendered from report.ftl, with text from the
 * report bundle and the file name from the decoded name parameter. Only POST reaches it, and
 * execute prepares the offline context before returning SUCCESS.
 */
package com.fendara.example;

import com.fendara.common.struts2.SavePageAsOfflineFile;
import com.fendara.common.struts2.interceptor.I18nBundleAware;
import com.fendara.common.struts2.interceptor.OnlyPostAllow;
import com.fendara.common.util.ActionUtil;

/**
 * 示例: 按模版report.ftl导出金额报表, 标题取自report.properties
 */
public class ReportAction extends SavePageAsOfflineFile implements I18nBundleAware, OnlyPostAllow {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled through setAmounts from repeated amounts parameters, such as 1234.5 and 2 in the
	 * test.
	 */
	private Double[] amounts;

	public String execute() {
		initOfflineContext();
		return SUCCESS;
	}

	public String getI18nBundle() {
		return "report";
	}

	protected String getFileName() {
		return ActionUtil.getDecodedParameter("name");
	}

	protected String getOfflineFileTemplate() {
		return "report.ftl";
	}

	public Double[] getAmounts() {
		return amounts;
	}

	public void setAmounts(Double[] amounts) {
		this.amounts = amounts;
	}
}
