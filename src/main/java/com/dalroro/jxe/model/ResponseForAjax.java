/*
 * Response body for Ajax calls, adding a result code, message, data and count to AsyncResponse. In
 * WebCtrlTest the count is the list size for a list, 1 for a single object, and 0 for null or
 * empty data.
 */
package com.dalroro.jxe.model;

/**
 * Ajax请求返回Model
 */
public class ResponseForAjax extends AsyncResponse {
	private static final long serialVersionUID = 1L;

	private Integer result;		// 结果码
	private String message;		// 提示信息
	private Object data;		// 数据
	private Integer count;		// 数量

	public Integer getResult() {
		return result;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
}
