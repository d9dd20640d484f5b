/*
 * Checks that MsgGetter parses the JSON in the msg parameter, its head into a HeadBean and its
 * body into a JSONObject, and that ResponseForApp.jsonOut writes itself to the response as UTF-8
 * JSON.
 */
package com.dalroro.jxe.model;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class MsgGetterTest {

	@Test
	public void headAndBodyComeFromMsg() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("msg", "{\"head\":{\"token\":\"t1\",\"version\":\"2.1\",\"platform\":\"ios\"},\"body\":{\"id\":7}}");
		HeadBean head = MsgGetter.getHead(request);
		assertEquals("t1", head.getToken());
		assertEquals("2.1", head.getVersion());
		assertEquals("ios", head.getPlatform());
		assertEquals(7, MsgGetter.getBody(request).getIntValue("id"));
	}

	@Test
	public void jsonOutWritesTheResponse() throws Exception {
		ResponseForApp app = new ResponseForApp();
		app.setResultCode(AsyncResponse.SUCC);
		app.setMessage("成功");
		MockHttpServletResponse response = new MockHttpServletResponse();
		app.jsonOut(response);

		assertEquals("application/json;charset=UTF-8", response.getContentType());
		// Decoding explicitly as UTF-8 lets the non-ASCII message check the encoding jsonOut wrote
		// with; AsyncResponse.SUCC is expected to appear as resultCode 1.
		JSONObject json = JSON.parseObject(new String(response.getContentAsByteArray(), "UTF-8"));
		assertEquals(1, json.getIntValue("resultCode"));
		assertEquals("成功", json.getString("message"));
	}
}
