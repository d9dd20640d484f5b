/*
 * Checks BaseCtrl's helpers: field checks on a bean, null checks on parameters, SQL LIKE patterns
 * and date formatting. Each bean case breaks at most the field whose message is expected.
 */
package com.dalroro.jxe.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dalroro.jxe.model.ParamException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class BaseCtrlTest {

	/**
	 * Order matters: verifyEntity reports the first field that fails in this order.
	 */
	private static final String[] FIELDS = {"name", "mobile", "telephone", "email", "age"};

	private BaseCtrl ctrl = new BaseCtrl();

	@Test
	public void goodEntityPasses() throws ParamException {
		// The telephone field accepts either a landline with area code or a mobile number, and an
		// age of 0 passes.
		ctrl.verifyEntity(new Member("张三", "13912345678", "0571-1234567", "a@b.com", 0), FIELDS);
		ctrl.verifyEntity(new Member("张三", "13912345678", "15912345678", "a@b.com", 3), FIELDS);
	}

	@Test
	public void entityNamesFirstNullFieldInOrder() {
		// Both mobile and telephone are null; mobile is reported because it comes first in FIELDS.
		assertEquals("mobile不能为空", verify(new Member("张三", null, null, "a@b.com", 1)));
	}

	@Test
	public void entityNamesBadlyFormedField() {
		// Each line breaks one field: an empty name counts as a format error rather than an empty
		// value, then a mobile starting 12, a landline missing its leading 0, an email without @,
		// and a negative age.
		assertEquals("name格式不正确", verify(new Member("", "12345", "15912345678", "a@b.com", 1)));
		assertEquals("mobile格式不正确", verify(new Member("张三", "12912345678", "15912345678", "a@b.com", 1)));
		assertEquals("telephone格式不正确", verify(new Member("张三", "13912345678", "571-1234567", "a@b.com", 1)));
		assertEquals("email格式不正确", verify(new Member("张三", "13912345678", "15912345678", "a.b.com", 1)));
		assertEquals("age格式不正确", verify(new Member("张三", "13912345678", "15912345678", "a@b.com", -1)));
	}

	@Test
	public void paramsMustNotBeNull() throws ParamException {
		ctrl.verifyParams("a", 1);
		try {
			// One null argument fails the whole call, with a fixed message that names no
			// parameter.
			ctrl.verifyParams("a", null);
			fail();
		} catch (ParamException e) {
			assertEquals("参数异常", e.getMessage());
		}
	}

	@Test
	public void likePatterns() {
		assertEquals("%ab", ctrl.leftFuzzy("ab"));
		assertEquals("ab%", ctrl.rightFuzzy("ab"));
		assertEquals("%ab%", ctrl.totalFuzzy("ab"));
		assertEquals("2024-%", ctrl.dateFuzzy(2024));
		// Month and day are padded to two digits, so 3 becomes 03 and 7 becomes 07.
		assertEquals("2024-03-%", ctrl.dateFuzzy(2024, 3));
		assertEquals("2024-11-07 %", ctrl.dateFuzzy(2024, 11, 7));
	}

	@Test
	public void formatDateIgnoresNull() {
		Date date = new Date();
		assertNull(ctrl.formatDateIgnoreNull(null));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), ctrl.formatDateIgnoreNull(date));
	}

	private String verify(Member member) {
		try {
			ctrl.verifyEntity(member, FIELDS);
		} catch (ParamException e) {
			return e.getMessage();
		}
		return null;
	}

	public static class Member {
		private String name;
		private String mobile;
		private String telephone;
		private String email;
		private Integer age;

		public Member(String name, String mobile, String telephone, String email, Integer age) {
			this.name = name;
			this.mobile = mobile;
			this.telephone = telephone;
			this.email = email;
			this.age = age;
		}

		public String getName() {
			return name;
		}
		public String getMobile() {
			return mobile;
		}
		public String getTelephone() {
			return telephone;
		}
		public String getEmail() {
			return email;
		}
		public Integer getAge() {
			return age;
		}
	}
}
