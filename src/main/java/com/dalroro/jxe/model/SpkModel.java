/*
 * Sort model with a String primary key.
 */
package com.dalroro.jxe.model;

import java.util.UUID;

/**
 * 字符串主键的排序模型
 */
public class SpkModel extends SortModel{

	private static final long serialVersionUID = 1L;

	private String id;	// 主键(无连字符UUID)

	public void generateID(){
		// A key that is already set is kept, so calling this twice, or after setId, changes
		// nothing.
		if(id == null){
			this.id = UUID.randomUUID().toString().replace("-", "");
		}
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
