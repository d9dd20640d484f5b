/*
 * Builds URLs from the current servlet request: the web application's base address, and the
 * servlet path plus query string that can be used as a redirect target.
 */
package com.dalroro.jxe.util;

import com.dalroro.jse.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

public final class HttpUtil {
	private HttpUtil() {}
	
	public static String getWebAppUrl(HttpServletRequest request) {
		int port = request.getServerPort();
		String webapp = "http://" + request.getServerName();
		// Port 80 is dropped, so host "a" on port 8080 gives http plus "a:8080", while port 80
		// gives just "a"; the scheme is always http.
		webapp = port == 80 ? webapp : webapp + ":" + port;
		webapp = webapp + request.getContextPath();
		return webapp;
	}
	
	public static String getRedirectUri(HttpServletRequest request) {
		String redirectUri = request.getServletPath();
		String queryString = request.getQueryString();
		// A blank query string adds no "?".
		if(StringUtil.isNotBlank(queryString)) {
			redirectUri = redirectUri + "?" + queryString;
		}
		return redirectUri;
	}
}
