/*
 * Checks WebCtrl's Ajax responses and its JSON writer. Result codes split the same way as in the
 * app controller, and getQueryResponse also fills count from the data.
 */
package com.dalroro.jxe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.jxe.model.Model;
import com.dalroro.jxe.model.ParamException;
import com.dalroro.jxe.model.ResponseForAjax;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class WebCtrlTest {

	private WebCtrl ctrl = new WebCtrl();

	@Test
	public void responseIsSuccessOnlyForOne() {
		assertEquals(Integer.valueOf(1), ctrl.getResponse(1).getResult());
		assertEquals(Integer.valueOf(-3), ctrl.getResponse(0).getResult());
	}

	@Test
	public void queryResponseCountsTheData() {
		// Count is 0 for null or empty data, the size for a list, and 1 for a single object.
		assertResult(0, 0, ctrl.getQueryResponse(null));
		assertResult(0, 0, ctrl.getQueryResponse(new ArrayList<Object>()));
		assertResult(0, 0, ctrl.getQueryResponse(new HashMap<String, Object>()));
		assertResult(1, 3, ctrl.getQueryResponse(Arrays.asList("a", "b", "c")));
		assertResult(1, 1, ctrl.getQueryResponse(new Model()));
	}

	@Test
	public void errResponseTellsParamFromSystemFaults() {
		// Any exception other than ParamException, here IllegalStateException, counts as a system
		// fault.
		assertEquals(Integer.valueOf(-2), ctrl.getErrResponse(new ParamException("id")).getResult());
		assertEquals(Integer.valueOf(-3), ctrl.getErrResponse(new IllegalStateException()).getResult());
	}

	@Test
	public void printWritesUtf8JsonWithFormattedDates() throws Exception {
		Model model = new Model();
		model.create();
		MockHttpServletResponse response = new MockHttpServletResponse();
		ctrl.print(ctrl.getQueryResponse(model), response);

		// The body must be JSON in UTF-8; decoding as UTF-8 is what lets the Chinese success
		// message compare equal, and dates inside data must come out in yyyy-MM-dd HH:mm:ss form.
		assertTrue(response.getContentType().startsWith("application/json"));
		JSONObject json = JSON.parseObject(new String(response.getContentAsByteArray(), "UTF-8"));
		assertEquals("查询成功", json.getString("message"));
		// The expected string is built from the model's own createTime, so the test does not
		// depend on the clock.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(model.getCreateTime());
		assertEquals(date, json.getJSONObject("data").getString("createTime"));
	}

	private void assertResult(int result, int count, ResponseForAjax response) {
		assertEquals(Integer.valueOf(result), response.getResult());
		assertEquals(Integer.valueOf(count), response.getCount());
	}
}
