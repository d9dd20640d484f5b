/*
 * Start-then-stop contract; either call may fail with LifecycleException.
 */
package com.dalroro.jse.lifecycle;

/**
 * 生命周期
 */
public interface Lifecycle {

	public void start() throws LifecycleException;

	public void stop() throws LifecycleException;
}
