/*
 * Model subclass that adds the hot, top and weight sort attributes. setDefSort fills any that are
 * still null with false, false and 1, and keeps values that were already set.
 */
package com.dalroro.jxe.model;

/**
 * 享有排序功能的模型(多继承替代)
 * 
 */
public class SortModel extends Model{

	private static final long serialVersionUID = 1L;

	private Boolean hot;	// 热门
	private Boolean top;	// 置顶
	private Long weight;	// 权重
	
	public void setDefSort(){
		if(hot == null){
			this.hot = false;
		}
		if(top == null){
			this.top = false;
		}
		if(weight == null){
			this.weight = 1L;
		}
	}
	
	public Boolean getHot() {
		return hot;
	}
	public void setHot(Boolean hot) {
		this.hot = hot;
	}
	public Boolean getTop() {
		return top;
	}
	public void setTop(Boolean top) {
		this.top = top;
	}

	public Long getWeight() {
		return weight;
	}

	public void setWeight(Long weight) {
		this.weight = weight;
	}
	
}
