/*
 * Runs UserDao against an in-memory H2 database through a small Spring context of data source,
 * MyBatis session factory and DAO. Every test starts from an empty table and inserts its own
 * users. Web pages run a count and report total pages; app pages skip the count but still work out
 * hasNext.
 */
package com.dalroro.jxe.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalroro.jxe.model.Page;
import com.dalroro.jxe.model.PageParam;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(classes = UserDaoTest.DaoConfig.class)
public class UserDaoTest {

	@Configuration
	static class DaoConfig {
		@Bean
		public DataSource dataSource() {
			// The name carries H2's MODE=MySQL option, and the table is created here so it exists
			// before any mapper runs.
			DataSource dataSource = new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2)
					.setName("jxe;MODE=MySQL").build();
			new JdbcTemplate(dataSource).execute("create table t_user (id varchar(32) primary key, nick_name varchar(50),"
					+ " city varchar(50), hot boolean, top boolean, weight bigint, create_time timestamp, update_time timestamp)");
			return dataSource;
		}

		@Bean
		public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
			SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
			factory.setDataSource(dataSource);
			factory.setMapperLocations(new ClassPathResource("com/dalroro/jxe/ibatis/UserMapper.xml"));
			org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
			// Maps snake-case columns such as nick_name onto camel-case properties such as
			// nickName.
			configuration.setMapUnderscoreToCamelCase(true);
			factory.setConfiguration(configuration);
			return factory.getObject();
		}

		@Bean
		public UserDao userDao() {
			return new UserDao();
		}
	}

	@Autowired
	private UserDao userDao;

	@Autowired
	private DataSource dataSource;

	@Before
	public void emptyTable() {
		// The embedded database outlives each test in the shared context, so rows are deleted
		// before each one.
		new JdbcTemplate(dataSource).execute("delete from t_user");
	}

	@Test
	public void insertSetsTimesDefaultsAndId() {
		User user = user("ann", "beijing");
		// insert fills in what the caller left out: a 32-character lowercase hex id, both
		// timestamps, hot and top false, and weight 1.
		assertEquals(1, userDao.insert(user));
		assertTrue(user.getId().matches("[0-9a-f]{32}"));
		assertNotNull(user.getCreateTime());
		assertNotNull(user.getUpdateTime());
		assertFalse(user.getHot());
		assertFalse(user.getTop());
		assertEquals(Long.valueOf(1), user.getWeight());

		User row = userDao.selectByPrimaryKey(user.getId());
		assertEquals("ann", row.getNickName());
		assertEquals(Long.valueOf(1), row.getWeight());
		// Milliseconds must survive the round trip through the timestamp column.
		assertEquals(user.getCreateTime().getTime(), row.getCreateTime().getTime());
	}

	@Test
	public void updateChangesRowAndUpdateTime() {
		User user = user("ann", "beijing");
		userDao.insert(user);
		user.setCity("shanghai");
		// The update time is first forced to the epoch, so a later value on the stored row shows
		// that update set its own.
		user.setUpdateTime(new Date(0));
		assertEquals(1, userDao.update(user));
		User row = userDao.selectByPrimaryKey(user.getId());
		assertEquals("shanghai", row.getCity());
		assertTrue(row.getUpdateTime().getTime() > 0);
	}

	@Test
	public void countListAndDelete() {
		User ann = user("ann", "beijing");
		userDao.insert(ann);
		userDao.insert(user("bob", "beijing"));
		userDao.insert(user("cid", "shanghai"));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("city", "beijing");
		// The same filter works as a map or as an entity; the User with only city set matches cid,
		// so its null fields do not narrow the query.
		assertEquals(Long.valueOf(2), userDao.queryForCount(map));
		assertEquals(2, userDao.queryForList(map).size());
		User filter = new User();
		filter.setCity("shanghai");
		assertEquals(Long.valueOf(1), userDao.queryForCount(filter));
		assertEquals("cid", userDao.queryForList(filter).get(0).getNickName());

		// Delete by entity matches on the nickName given; once bob and ann are removed only cid is
		// left, so the unfiltered count is 1.
		assertEquals(1, userDao.delete(user("bob", null)));
		assertEquals(1, userDao.deleteByPrimaryKey(ann.getId()));
		assertNull(userDao.selectByPrimaryKey(ann.getId()));
		assertEquals(Long.valueOf(1), userDao.queryForCount(new HashMap<String, Object>()));
	}

	@Test
	public void webPagesCountFirst() {
		// Five users at page size 2 make ceil(5 / 2) = 3 pages: u1 and u2, then u3 and u4, then u5
		// alone with no next page.
		insertUsers(5);
		PageParam first = webPage(1);
		Page<User> page = userDao.queryForPage(first, new User());
		assertEquals(Integer.valueOf(1), page.getResult());
		assertEquals(Long.valueOf(5), first.getTotalCount());
		assertEquals(Long.valueOf(3), first.getTotalPages());
		assertPage(page, false, true, "u1", "u2");
		assertPage(userDao.queryForPage(webPage(2), new User()), true, true, "u3", "u4");
		assertPage(userDao.queryForPage(webPage(3), new User()), true, false, "u5");

		User filter = new User();
		filter.setCity("nowhere");
		assertEquals(Integer.valueOf(0), userDao.queryForPage(webPage(1), filter).getResult());
	}

	@Test
	public void sortWayAndKeyword() {
		insertUsers(3);
		PageParam pageParam = webPage(1);
		// The sort way is rewritten in place to column names, nickName desc becoming nick_name
		// desc, and ordering follows it, so u3 comes first.
		pageParam.setSortWay("nickName desc");
		Page<User> page = userDao.queryForPage(pageParam, new User());
		assertEquals("nick_name desc", pageParam.getSortWay());
		assertEquals("u3", page.getTableList().get(0).getNickName());

		pageParam = webPage(1);
		// A sort way carrying a second statement is replaced by create_time desc; the query still
		// runs and counts all three rows.
		pageParam.setSortWay("nick_name; drop table t_user");
		userDao.queryForPage(pageParam, new User());
		assertEquals("create_time desc", pageParam.getSortWay());
		assertEquals(Long.valueOf(3), pageParam.getTotalCount());

		pageParam = webPage(1);
		pageParam.setFuzzies("nickName,city");
		// The keyword is searched in nickName and city: only u2 has a 2 in either field, while
		// every city contains city, so exactly one row, u2, is expected.
		pageParam.setKeyword("2 city");
		page = userDao.queryForPage(pageParam, new HashMap<String, Object>());
		assertEquals(Long.valueOf(1), pageParam.getTotalCount());
		assertEquals("u2", page.getTableList().get(0).getNickName());
	}

	@Test
	public void appPagesProbeTheNextRow() {
		insertUsers(4);
		PageParam pageParam = appPage(1, 2);
		Page<User> page = userDao.queryForPage(pageParam, new User());
		assertPage(page, false, true, "u1", "u2");
		// App mode runs no count, so totalCount stays 0, yet hasNext is still true because a third
		// row exists.
		assertEquals(Long.valueOf(0), pageParam.getTotalCount());
		assertPage(userDao.queryForPage(appPage(2, 2), new User()), true, false, "u3", "u4");
		// Page 2 at size 3 starts at the fourth row, leaving only u4; page 3 at size 2 starts past
		// the end and gives result 0.
		assertPage(userDao.queryForPage(appPage(2, 3), new User()), true, false, "u4");
		assertEquals(Integer.valueOf(0), userDao.queryForPage(appPage(3, 2), new User()).getResult());
	}

	private void assertPage(Page<User> page, boolean hasPrev, boolean hasNext, String... names) {
		assertEquals(hasPrev, page.getPageParam().getHasPrev());
		assertEquals(hasNext, page.getPageParam().getHasNext());
		assertEquals(names.length, page.getTableList().size());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], page.getTableList().get(i).getNickName());
		}
	}

	private PageParam webPage(long pageNo) {
		PageParam pageParam = new PageParam();
		pageParam.setPageNo(pageNo);
		pageParam.setPageSize(2L);
		// Sorting by nickName makes u1, u2 and so on come back in insertion order for the
		// assertions.
		pageParam.setSortWay("nickName");
		return pageParam;
	}

	private PageParam appPage(long pageNo, long pageSize) {
		PageParam pageParam = webPage(pageNo);
		pageParam.setPageSize(pageSize);
		pageParam.setMode(PageParam.MODE_APP);
		return pageParam;
	}

	private void insertUsers(int count) {
		for (int i = 1; i <= count; i++) {
			userDao.insert(user("u" + i, "city" + i));
		}
	}

	private User user(String nickName, String city) {
		User user = new User();
		user.setNickName(nickName);
		user.setCity(city);
		return user;
	}
}
