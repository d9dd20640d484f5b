/*
 * Pins the SQL text that Condition builds: a blank condition is dropped, camel case fields become
 * snake case, a condition with a null value is left out, and order by, group by and limit take
 * their expected form.
 */
package com.dalroro.jxe.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConditionTest {

	@Test
	public void conditionsJoinWithAndWithoutSeparator() {
		Condition condition = new Condition();
		condition.addCondition(" ");
		assertNull(condition.getCondition());
		condition.addCondition("status = 1");
		condition.addCondition("userName", Condition.CDT_EQ, "'a'", Condition.SEP_AND);
		condition.addCondition("createTime", Condition.CDT_GT, "'2024-01-01'", Condition.SEP_OR);
		condition.addCondition("weight", Condition.CDT_LT, null, Condition.SEP_AND);
		assertEquals(" status = 1  and user_name = 'a'  or create_time > '2024-01-01' ", condition.getCondition());
	}

	@Test
	public void orderGroupAndLimit() {
		Condition condition = new Condition();
		condition.addOrderBy("updateTime");
		condition.addOrderBy("weight", true);
		condition.addGroupBy("userName");
		condition.addGroupBy("type");
		// The two values are taken as first and last row, inclusive: 20 and 29 give offset 20 and
		// count 29 - 20 + 1 = 10.
		condition.resetLimit(20L, 29L);
		assertEquals(" order by update_time,weight desc", condition.getOrderBy());
		assertEquals(" group by user_name,type", condition.getGroupBy());
		assertEquals(" limit 20,10", condition.getLimit());
	}
}
