/*
 * Checked exception for a failed start or stop, with or without the underlying cause attached.
 */
package com.dalroro.jse.lifecycle;

/**
 * 生命周期异常
 */
public class LifecycleException extends Exception {
	private static final long serialVersionUID = 1L;

	public LifecycleException(String message) {
		super(message);
	}

	public LifecycleException(String message, Throwable cause) {
		super(message, cause);
	}
}
