/*
 * Checks PojoUtil.convert on an object, a list and a Page, copying the properties that share a
 * name, here a HeadBean's token into a TokenVo. An empty list converts to null, not to an empty
 * list, and a converted Page keeps an equal result and the same page param object while its table
 * list is converted.
 */
package com.dalroro.jxe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalroro.jxe.model.HeadBean;
import com.dalroro.jxe.model.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PojoUtilTest {

	/**
	 * Public, static and with an implicit no-argument constructor, so convert can create it from
	 * the class alone.
	 */
	public static class TokenVo {
		private String token;

		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
	}

	@Test
	public void objectAndListAreCopiedByProperty() {
		assertEquals("t1", PojoUtil.convert(head("t1"), TokenVo.class).getToken());
		List<TokenVo> list = PojoUtil.convert(Arrays.asList(head("t1"), head("t2")), TokenVo.class);
		assertEquals(2, list.size());
		assertEquals("t2", list.get(1).getToken());
		assertNull(PojoUtil.convert(new ArrayList<HeadBean>(), TokenVo.class));
	}

	@Test
	public void pageKeepsItsResultAndParam() {
		Page<HeadBean> page = Page.getSinglePage(Arrays.asList(head("t1")));
		Page<TokenVo> converted = PojoUtil.convert(page, TokenVo.class);
		assertEquals(page.getResult(), converted.getResult());
		assertSame(page.getPageParam(), converted.getPageParam());
		assertEquals("t1", converted.getTableList().get(0).getToken());
	}

	private HeadBean head(String token) {
		HeadBean head = new HeadBean();
		head.setToken(token);
		return head;
	}
}
