/*
 * Test entity for t_user with nickName and city; getHot, getTop and getWeight, which UserDaoTest
 * reads, are inherited through SpkModel.
 */
package com.dalroro.jxe.ibatis;

import com.dalroro.jxe.model.SpkModel;

public class User extends SpkModel {

	private static final long serialVersionUID = 1L;

	private String nickName;
	private String city;

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
