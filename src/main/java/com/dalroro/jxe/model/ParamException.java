/*
 * Checked exception for bad input; the controllers answer it with code -2.
 */
package com.dalroro.jxe.model;

/**
 * 参数异常
 */
public class ParamException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParamException(String message) {
		super(message);
	}
}
