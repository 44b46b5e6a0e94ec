/*
 * Renders a FreeMarker template into an in-memory file and exposes it through the download getters
 * that a Struts stream result reads: content type, attachment disposition, byte length and stream.
 * Subclasses supply the template path and file name, then call initOfflineContext. That method
 * processes the template against a model built from the value stack, this action and the servlet
 * request, response and context, then encodes the text with getExportContentEncoding into a byte
 * stream. The stream and its length live in fields, so initOfflineContext must run before the
 * getters are read.
 */
package com.fendara.common.struts2;

import com.fendara.common.util.ActionUtil;
import com.fendara.component.util.StringUtils;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.inject.Inject;
import com.opensymphony.xwork2.util.ValueStack;

import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.views.freemarker.FreemarkerManager;

/**
 * 将页面按模版生成离线文件并导出给客户端
 */
public abstract class SavePageAsOfflineFile extends ActionSupport {
	
	/**
	 * 序列ID号。
	 */
	private static final long serialVersionUID = -5005041670846492087L;
	
	/**
	 * Cfg配置参数对象
	 */
	private Configuration configuration;
	
	/**
	 * 导出的离线文件的流大小
	 */
	private long contentLength;
	
	/**
	 * Freemarker管理器
	 */
	private FreemarkerManager freemarkerManager;

	/**
	 * 离线文件流
	 */
	private InputStream offlineFileStream;
	
	/**
	 * ObjectWrapper对象
	 */
	private ObjectWrapper wrapper;
	
	/**
	 * Inner, non-static class, so each instance is bound to the action that created it.
	 * format(Object) returns an empty string for null or non-numeric input; the other overloads do
	 * so for null only.
	 */
	public class NumberFormatter {
		
		/**
		 * Null yields an empty string; otherwise delegates with the fixed pattern "##,##0.00", so
		 * templates need not pass one.
		 */
		public String format( Number value ) {
			if (value==null)
				return "";
			else 
				return format(value, "##,##0.00");
		}
		
		public String format( Number value, String format ) {
			if (value==null)
				return "";
			else
				return StringUtils.formatNumber(value, format);
		}
		
		/**
		 * Lets templates pass an untyped value; the cast routes it to the Number overload, where
		 * null becomes an empty string.
		 */
		public String format( Object value, String format ) {
			return format((Number)value, format);
			
		}
		
		public String format( Object value ) {
			if (value==null)
				return "";
			else if (value instanceof Number)
				return format((Number)value);
			else
				return "";
		}
	}
	
	/**
	 * 存放所有模版都需要调用的数据格式化方法
	 */
	private static NumberFormatter numberFormatter;
	
	/**
	 * 获取所有模版都需要调用的数据格式化方法
	 */
	public NumberFormatter getNumberFormatter() {
		// Created lazily on first call and kept in a static field, so all later actions share it,
		// and its enclosing instance is whichever action called this first.
		if(numberFormatter == null) {
			numberFormatter = new NumberFormatter();
		}
		return numberFormatter;
	}
	
	/**
	 * 创建输出的对象结果。
	 */
	private TemplateModel createModel() throws TemplateModelException {
		// 得到servletContext
		ServletContext servletContext = ActionUtil.getServletContext();
		// 得到request
		HttpServletRequest request = ActionUtil.getRequest();
		// 得到response
		HttpServletResponse response = ActionUtil.getResponse();
		// 得到ValueStack
		ValueStack stack = ServletActionContext.getContext().getValueStack();
		// 创建TemplateModel
		return freemarkerManager.buildTemplateModel(stack, this, servletContext, request, response, wrapper);
	}
	
	/**
	 * 获取离线文件导出信息
	 * @see org.apache.struts2.dispatcher.StreamResult
	 */
	public String getContentDisposition() {
		// Percent-encodes the name as UTF-8 bytes so a non-ASCII file name fits the header; if
		// encoding throws, the raw name is sent instead.
		try {
			// URLEncoder turns spaces into '+', so they are sent as "%20". For example, "报表 1.doc"
			// becomes "%E6%8A%A5%E8%A1%A8%201.doc".
			return "attachment;filename=" + URLEncoder.encode(getFileName(), "UTF-8").replace("+", "%20");
		} catch(Exception ex) {
			return "attachment;filename=" + getFileName();
		}
	}
	/**
	 * 获取离线文件大小信息
	 * @see org.apache.struts2.dispatcher.StreamResult
	 */
	public long getContentLength() {
		// Stays 0 until initOfflineContext succeeds; it is then the full byte count, because
		// available() on an unread ByteArrayInputStream returns the array length, e.g. 6 for "报表"
		// in UTF-8.
		return contentLength;
	}

	/**
	 * 获取离线文件类型信息
	 * @see org.apache.struts2.dispatcher.StreamResult
	 */
	public String getContentType() {
		return "application/x-download";
	}
	
	/**
	 * 经过protected声明的 getExportContentEncoding这个方法,
	 * 可以在子类定义时,进行重写.
	 */ 
	protected String getExportContentEncoding(){
		// The same encoding turns the rendered text into bytes in initOfflineContext, so an
		// override changes both the file's charset and its length.
		return "UTF-8";
	}
	
	/**
	 * 获取文件名称. <br> 每个继承此类的实现该方法完成离线文件命名。
	 * 
	 * @return 文件名称。
	 */
	protected abstract String getFileName();
	
	/**
	 * 提供离线文件的数据信息给框架
	 * @see org.apache.struts2.dispatcher.StreamResult
	 */
	public InputStream getOfflineFileStream() throws UnsupportedEncodingException, IOException, TemplateException {
		// Null until initOfflineContext has succeeded; this body itself throws none of the
		// declared exceptions.
		return offlineFileStream;
	}
	
	/**
	 * 获取Offline离线文件的模版文件名称 <br>
	 * 为相对于freemarkerManager.getConfiguration(servletContext)的模版路径。
	 */
	protected abstract String getOfflineFileTemplate();
	
	
	/**
	 * 获取离线文件的模版加工成的文件内容
	 * @return 模版处理后的文本
	 * @throws IOException
	 * @throws TemplateException
	 */
	private String getResultString() throws IOException, TemplateException {
		// 得到cfg配置参数对象
		this.configuration = freemarkerManager.getConfiguration(ActionUtil.getServletContext());
		// Set before createModel runs because createModel passes this field to buildTemplateModel;
		// the other order would hand it the previous value, null on first use.
		this.wrapper = configuration.getObjectWrapper();
		// 获取Template对象
		Template template = configuration.getTemplate(getOfflineFileTemplate());
		// 创建输出的对象结果
		TemplateModel model = createModel();
		//写出
		StringWriter writer = new StringWriter();
		// The whole result is built in memory as one String before any of it is streamed.
		template.process(model, writer);
		return writer.toString();
	}
    
    /**
     * 初始化离线文件的相关流程 <br> 获取离线文件模版 ——>构建离线文件 ——> 离线文件输出给框架
     */
    protected void initOfflineContext() {
        // 调用框架进行离线文件的写出
    	try {
	        //生成离线文件流
			offlineFileStream = new ByteArrayInputStream(getResultString().getBytes(getExportContentEncoding()));
	        //获取大小。
			contentLength = offlineFileStream.available();
		} catch (Exception e) {
			// Only the message is printed; offlineFileStream and contentLength keep their previous
			// values, null and 0 on a fresh action.
			System.err.println("initOfflineContext error:" + e.getLocalizedMessage());
		} 
    }
	
	/**
	 * Struts injects its FreemarkerManager here; getResultString and createModel both depend on it
	 * being set first.
	 */
	@Inject
	public void setFreemarkerManager(FreemarkerManager freemarkerManager) {
		this.freemarkerManager = freemarkerManager;
	}
}
