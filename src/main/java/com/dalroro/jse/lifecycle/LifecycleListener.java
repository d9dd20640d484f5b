package com.dalroro.jse.lifecycle;

/**
 * 生命周期监听
 */
public interface LifecycleListener {
}
