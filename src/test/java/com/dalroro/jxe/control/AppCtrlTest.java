/*
 * Checks how AppCtrl maps outcomes onto ResponseForApp: the result code, the payload and the
 * hasNext flag. Each test builds its input directly, with no web request, and reads the fields
 * back.
 */
package com.dalroro.jxe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.PageParam;
import com.dalroro.jxe.model.ParamException;
import com.dalroro.jxe.model.ResponseForApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AppCtrlTest {

	private AppCtrl ctrl = new AppCtrl();

	@Test
	public void responseIsSuccessOnlyForOne() {
		// Success is 1; a failed count of 0 is reported as -3, not as 0.
		assertEquals(Integer.valueOf(1), ctrl.getResponse(1).getResultCode());
		assertEquals(Integer.valueOf(-3), ctrl.getResponse(0).getResultCode());
	}

	@Test
	public void queryResponseGivesCodeAndResult() {
		// Null, an empty list and an empty map are all answered with code 0, nothing found.
		assertEquals(Integer.valueOf(0), ctrl.getQueryResponse(null).getResultCode());
		assertEquals(Integer.valueOf(0), ctrl.getQueryResponse(new ArrayList<Object>()).getResultCode());
		assertEquals(Integer.valueOf(0), ctrl.getQueryResponse(Collections.emptyMap()).getResultCode());
		List<String> rows = Arrays.asList("a", "b");
		ResponseForApp response = ctrl.getQueryResponse(rows);
		assertEquals(Integer.valueOf(1), response.getResultCode());
		assertEquals(rows, response.getResult());
		// A value that is neither a collection nor a map is passed through unchanged as the
		// result.
		assertEquals("x", ctrl.getQueryResponse("x").getResult());
	}

	@Test
	public void pageGivesItsRowsAndHasNext() {
		List<String> rows = Arrays.asList("a", "b");
		Page<String> page = new Page<String>();
		PageParam pageParam = new PageParam();
		pageParam.setHasNext(true);
		page.setResult(1);
		// The page takes hasNext from the PageParam, so flipping the flag on that same object
		// later changes the next response.
		page.setPageData(pageParam, rows);
		ResponseForApp response = ctrl.getQueryResponse(page);
		assertEquals(Integer.valueOf(1), response.getResultCode());
		assertEquals(rows, response.getResult());
		assertEquals(Integer.valueOf(1), response.getHasNext());

		pageParam.setHasNext(false);
		assertEquals(Integer.valueOf(0), ctrl.getQueryResponse(page).getHasNext());

		// With a page result of 0, the code is 0 and the rows are withheld, even though the page
		// still holds them.
		page.setResult(0);
		response = ctrl.getQueryResponse(page);
		assertEquals(Integer.valueOf(0), response.getResultCode());
		assertNull(response.getResult());
	}

	@Test
	public void singlePageIsAnsweredByItsRows() {
		List<String> rows = Arrays.asList("a");
		// getSinglePage wraps all rows as one page: code 1 and hasNext 0, while an empty list
		// gives code 0.
		ResponseForApp response = ctrl.getQueryResponse(Page.getSinglePage(rows));
		assertEquals(Integer.valueOf(1), response.getResultCode());
		assertEquals(rows, response.getResult());
		assertEquals(Integer.valueOf(0), response.getHasNext());
		assertEquals(Integer.valueOf(0), ctrl.getQueryResponse(Page.getSinglePage(new ArrayList<String>())).getResultCode());
	}

	@Test
	public void errResponseTellsParamFromSystemFaults() {
		assertEquals(Integer.valueOf(-2), ctrl.getErrResponse(new ParamException("id")).getResultCode());
		assertEquals(Integer.valueOf(-3), ctrl.getErrResponse(new RuntimeException()).getResultCode());
	}
}
