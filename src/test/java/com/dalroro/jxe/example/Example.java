/*
 * Shows a controller built on WebCtrl answering a paged list and a lookup by writing JSON into
 * MockHttpServletResponse objects. It then prints what a Condition builds from a few clauses. main
 * feeds fixed inputs and prints each body; nothing is checked.
 */
package com.dalroro.jxe.example;

import com.dalroro.jxe.control.WebCtrl;
import com.dalroro.jxe.model.AsyncResponse;
import com.dalroro.jxe.model.Condition;
import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.PageParam;
import com.dalroro.jxe.model.ParamException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The library at work in a caller's controller: run with the README's example command.
 */
public class Example {

	/**
	 * A caller's controller.
	 */
	static class UserCtrl extends WebCtrl {
		private List<String> users = Arrays.asList("ann", "bob", "cid");

		// one page of the users
		public void list(PageParam pageParam, HttpServletResponse response) throws IOException {
			pageParam.setData((long) users.size());
			int from = pageParam.getStartIndex().intValue();
			// Math.min keeps the last page inside the list: if the start index is 2 with page size
			// 2 over three users, to is min(4, 3) = 3 and the page holds only cid.
			int to = Math.min(from + pageParam.getPageSize().intValue(), users.size());
			Page<String> page = new Page<String>();
			page.setResult(AsyncResponse.SUCC);
			page.setPageData(pageParam, users.subList(from, to));
			print(getQueryResponse(page), response);
		}

		// one user by name; a missing name is a bad parameter
		public void find(String name, HttpServletResponse response) throws IOException {
			try {
				// verifyParams throws before the lookup, so the error response goes out with code
				// -2; an unknown name instead goes out as a null query result, code 0.
				verifyParams(name);
				print(getQueryResponse(users.contains(name) ? name : null), response);
			} catch (ParamException e) {
				print(getErrResponse(e), response);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		UserCtrl ctrl = new UserCtrl();
		PageParam pageParam = new PageParam();
		pageParam.setPageNo(2L);
		pageParam.setPageSize(2L);
		MockHttpServletResponse response = new MockHttpServletResponse();
		ctrl.list(pageParam, response);
		System.out.println("list, page 2 of 2: " + response.getContentAsString());

		response = new MockHttpServletResponse();
		ctrl.find("bob", response);
		System.out.println("find bob:          " + response.getContentAsString());

		response = new MockHttpServletResponse();
		ctrl.find(null, response);
		System.out.println("find no name:      " + response.getContentAsString());

		Condition condition = new Condition();
		condition.addCondition("status = 1");
		condition.addCondition("nickName", Condition.CDT_LIKE, "'%an%'", Condition.SEP_AND);
		condition.addOrderBy("createTime", true);
		// Condition's output is only printed here, so its exact SQL text is not pinned.
		condition.resetLimit(0L, 19L);
		System.out.println("condition:        " + condition.getCondition() + condition.getOrderBy() + condition.getLimit());
	}
}
