/*
 * Base model for creation and update times. create and update stamp the current clock, while the
 * setters let stored values be put back.
 */
package com.dalroro.jxe.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 基础模型(创建与更新时间)
 */
public class Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private Date createTime;	// 创建时间
	private Date updateTime;	// 更新时间

	/**
	 * Each call takes a new Date and replaces any earlier value.
	 */
	public void create(){
		this.createTime = new Date();
	}

	public void update(){
		this.updateTime = new Date();
	}

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
