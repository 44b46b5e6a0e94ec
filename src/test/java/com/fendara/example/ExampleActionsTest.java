/*
 * Drives the example actions through StrutsTestCase's mock request, response and session. It
 * checks the download's headers and body, the bundle lookup, the POST-only rule and its GET
 * exemption, cookie encoding and decoding, and session storage across requests. userData turns a
 * query string into parameters and returns the first output line, and nextRequest starts over
 * while keeping the session.
 */
package com.fendara.example;

import com.fendara.common.struts2.SavePageAsOfflineFile;
import com.fendara.common.util.CookieUtil;
import com.opensymphony.xwork2.ActionProxy;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsTestCase;

/**
 * Runs the library's jobs through Struts' dispatcher and the example's struts.xml.
 */
public class ExampleActionsTest extends StrutsTestCase {

	public void testReportIsExportedAsADownload() throws Exception {
		// report.action accepts only POST, so each report test sets the method first.
		request.setMethod("POST");
		request.setParameter("name", "报表 1.txt");
		request.setParameter("amounts", new String[] { "1234.5", "2" });
		executeAction("/report.action");
		byte[] body = response.getContentAsByteArray();
		assertEquals("application/x-download", response.getContentType());
		// The name is percent-encoded as UTF-8 into the header, with the space written as %20.
		assertEquals("attachment;filename=%E6%8A%A5%E8%A1%A8%201.txt", response.getHeader("Content-Disposition"));
		// The length is compared with the byte count, not the character count, because the body
		// holds multi-byte characters.
		assertEquals(body.length, response.getContentLength());
		// Each amount appears formatted with grouping and two decimals, then as the raw Double:
		// 1234.5 gives 1,234.50 and 1234.5.
		assertEquals("金额报表\n1,234.50 1234.5\n2.00 2.0\n", new String(body, "UTF-8"));
	}

	public void testReportTitleComesFromTheBundleTheActionNames() throws Exception {
		request.setMethod("POST");
		request.setParameter("amounts", "1");
		executeAction("/report.action");
		// getText resolves the key against the bundle named by getI18nBundle, here report.
		assertEquals("金额报表", findValueAfterExecute("getText('report.title')"));
	}

	public void testGetReachesOnlyActionsThatAllowIt() throws Exception {
		request.setMethod("GET");
		ActionProxy proxy = getActionProxy("/report.action");
		// GET on a POST-only action ends at invalidate-request with status 405, and the null
		// stream shows that no file was built.
		assertEquals("invalidate-request", proxy.execute());
		assertEquals(405, response.getStatus());
		assertNull(((ReportAction) proxy.getAction()).getOfflineFileStream());
		// A fresh request is needed because the current response already holds the 405.
		nextRequest();
		request.setMethod("GET");
		// userData answers GET because its isAllowed returns true; with no city cookie sent, the
		// data is null.
		assertEquals("data=null", userData("store=cookie&op=get&name=city"));
	}

	public void testCookieValuesReachTheActionDecoded() throws Exception {
		request.setCookies(new Cookie[] { new Cookie("city", "%E4%B8%AD") });
		userData("store=cookie&op=get&name=none");
		// The raw cookie value is percent-decoded before it reaches the cookie map and the city
		// property.
		assertTrue(response.getContentAsString().endsWith("cookies={city=中}\n"));
		assertEquals("中", findValueAfterExecute("city"));
	}

	public void testCookieUserData() throws Exception {
		userData("store=cookie&op=put&name=city&value=北京 a");
		Cookie put = response.getCookie("city");
		// Put stores the value percent-encoded, with the space written as +, and sets the cookie
		// path to /.
		assertEquals("%E5%8C%97%E4%BA%AC+a", put.getValue());
		assertEquals("/", put.getPath());
		nextRequest();
		request.setCookies(new Cookie[] { put });
		// Sending the stored cookie back returns the value decoded.
		assertEquals("data=北京 a", userData("store=cookie&op=get&name=city"));
		nextRequest();
		userData("store=cookie&op=remove&name=city");
		assertEquals("", response.getCookie("city").getValue());
		// Remove answers with an emptied cookie whose max age is 0, which tells the browser to
		// drop it.
		assertEquals(0, response.getCookie("city").getMaxAge());
	}

	public void testSessionUserData() throws Exception {
		assertEquals("data=1", userData("store=session&op=put&name=a&value=1"));
		nextRequest();
		assertEquals("data=2", userData("store=session&op=put&name=b&value=2"));
		nextRequest();
		// Removing a echoes null, while b is still stored, as the next get shows.
		assertEquals("data=null", userData("store=session&op=remove&name=a"));
		nextRequest();
		assertEquals("data=2", userData("store=session&op=get&name=b"));
		nextRequest();
		userData("store=session&op=clean&name=a,b");
		nextRequest();
		assertEquals("data=null", userData("store=session&op=get&name=b"));
	}

	public void testNumberFormatterPrintsNullAndNonNumbersAsEmpty() {
		SavePageAsOfflineFile.NumberFormatter formatter = new ReportAction().getNumberFormatter();
		assertEquals("", formatter.format((Number) null));
		assertEquals("", formatter.format((Object) null, "0.0"));
		// A numeric-looking string is still not a Number, so it also prints empty.
		assertEquals("", formatter.format((Object) "12"));
	}

	public void testAddCookieMapSkipsNullAndEmptyValues() {
		// addCookie writes to the response held by ServletActionContext, so the response is bound
		// here without running an action.
		ServletActionContext.setResponse(response);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("a", "1");
		values.put("b", null);
		values.put("c", "");
		CookieUtil.addCookie(values);
		// The null and empty values add no cookie, which leaves only a.
		assertEquals(1, response.getCookies().length);
		assertEquals("a", response.getCookies()[0].getName());
	}

	public void testMalformedCookieEscapeIsKeptRaw() throws Exception {
		request.setCookies(new Cookie[] { new Cookie("city", "%zz") });
		userData("store=cookie&op=get&name=none");
		// An escape that cannot be decoded is passed through raw instead of failing the request.
		assertTrue(response.getContentAsString().endsWith("cookies={city=%zz}\n"));
	}

	/**
	 * Calls userData with the query's parameters and returns the first line it writes.
	 */
	private String userData(String query) throws Exception {
		// Pairs are split on & and = with no decoding, so values cannot contain either character,
		// and each pair needs an =.
		for (String pair : query.split("&")) {
			String[] nameValue = pair.split("=");
			request.setParameter(nameValue[0], nameValue[1]);
		}
		// Only the data= line is returned; tests that need the cookies line read the response
		// directly.
		return executeAction("/userData.action").split("\n")[0];
	}

	/**
	 * Starts a new request in the same session.
	 */
	private void nextRequest() {
		HttpSession session = request.getSession();
		// This replaces the request and response, so the session is saved first and attached again
		// to keep session data across requests.
		initServletMockObjects();
		request.setSession(session);
	}
}
