/*
 * Checks that HttpRequestListener binds the event's request for HttpHelper while the request
 * lives, that PowerHelper stores its value in that request's session as power, and that
 * requestDestroyed unbinds the request.
 */
package com.dalroro.jxe.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalroro.jxe.help.HttpHelper;
import com.dalroro.jxe.help.PowerHelper;

import javax.servlet.ServletRequestEvent;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class HttpRequestListenerTest {

	@Test
	public void powerLivesInTheBoundRequestsSession() {
		HttpRequestListener listener = new HttpRequestListener();
		MockHttpServletRequest request = new MockHttpServletRequest();
		ServletRequestEvent sre = new ServletRequestEvent(new MockServletContext(), request);

		listener.requestInitialized(sre);
		assertSame(request, HttpHelper.getRequest());
		PowerHelper.set("admin");
		assertEquals("admin", PowerHelper.get());
		assertEquals("admin", request.getSession().getAttribute("power"));
		PowerHelper.lose();
		assertNull(PowerHelper.get());
		PowerHelper.set("admin");
		// The value is set again just before destroy, so the last asserts show that unbinding
		// hides it from PowerHelper but leaves it in the session.
		listener.requestDestroyed(sre);

		assertNull(HttpHelper.getRequest());
		assertNull(PowerHelper.get());
		assertEquals("admin", request.getSession().getAttribute("power"));
	}
}
