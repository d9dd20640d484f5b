/*
 * Keeps listeners in an array that is never changed in place. Add and remove build a new array
 * under the instance lock and swap it in, so an array already returned by findLifecycleListeners
 * is not altered by later calls.
 */
package com.dalroro.jse.lifecycle;

/**
 * 生命周期监听管理
 */
public final class LifecycleSupport {

	/**
	 * The lifecycle of the listeners.
	 */
	private Lifecycle lifecycle = null;

	/**
	 * The lifecycle listeners.
	 */
	private LifecycleListener[] listeners = new LifecycleListener[0];

	public LifecycleSupport(Lifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	public void addLifecycleListener(LifecycleListener listener) {
		synchronized (this) {
			// Duplicates and null are accepted; each add appends exactly one slot.
			LifecycleListener[] result = new LifecycleListener[listeners.length + 1];
			for (int i = 0; i < listeners.length; i++)
				result[i] = listeners[i];
			result[listeners.length] = listener;
			listeners = result;
		}
	}

	public void removeLifecycleListener(LifecycleListener listener) {
		synchronized (this) {
			for (int i = 0; i < listeners.length; i++) {
				// Matches by identity and drops only the first match; a listener that is not
				// present leaves the array untouched.
				if (listeners[i] == listener) {
					LifecycleListener[] result = new LifecycleListener[listeners.length - 1];
					for (int j = 0, k = 0; j < listeners.length; j++)
						if (j != i)
							result[k++] = listeners[j];
					listeners = result;
					return;
				}
			}
		}
	}

	public LifecycleListener[] findLifecycleListeners() {
		return listeners;
	}
}
