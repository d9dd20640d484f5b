/*
 * Binds BaseDao to User; all the behaviour under test lives in BaseDao.
 */
package com.dalroro.jxe.ibatis;

public class UserDao extends BaseDao<User> {
}
