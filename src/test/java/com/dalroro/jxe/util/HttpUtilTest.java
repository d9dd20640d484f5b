/*
 * Checks that HttpUtil.getWebAppUrl builds scheme, host, port and context path, leaving out the
 * port only when it is 80, and that getRedirectUri returns the servlet path without the context
 * path, with any query string appended after a question mark.
 */
package com.dalroro.jxe.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class HttpUtilTest {

	@Test
	public void webAppUrlDropsOnlyPort80() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServerName("example.org");
		request.setContextPath("/shop");
		request.setServerPort(80);
		assertEquals("http://example.org/shop", HttpUtil.getWebAppUrl(request));
		request.setServerPort(8080);
		assertEquals("http://example.org:8080/shop", HttpUtil.getWebAppUrl(request));
	}

	@Test
	public void redirectUriKeepsTheQuery() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/shop");
		request.setServletPath("/user/list");
		assertEquals("/user/list", HttpUtil.getRedirectUri(request));
		request.setQueryString("page=2");
		assertEquals("/user/list?page=2", HttpUtil.getRedirectUri(request));
	}
}
