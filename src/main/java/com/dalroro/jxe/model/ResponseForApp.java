/*
 * Response body for app clients. Unlike the Ajax form, the code sits in resultCode and the payload
 * in result, and it carries hasNext instead of a count; AppCtrlTest expects hasNext to be 1 or 0,
 * taken from the page's own flag.
 */
package com.dalroro.jxe.model;

/**
 * App请求返回Model
 */
public class ResponseForApp extends AsyncResponse {
	private static final long serialVersionUID = 1L;

	private Integer resultCode;	// 结果码
	private String message;		// 提示信息
	private Object result;		// 数据
	private Integer hasNext;	// 有无后一页(1/0)

	public Integer getResultCode() {
		return resultCode;
	}
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Object getResult() {
		return result;
	}
	public void setResult(Object result) {
		this.result = result;
	}
	public Integer getHasNext() {
		return hasNext;
	}
	public void setHasNext(Integer hasNext) {
		this.hasNext = hasNext;
	}
}
