/*
 * Closes a Closeable, swallowing only IOException; runtime exceptions from close still reach the
 * caller.
 */
package com.dalroro.jse.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO工具
 */
public final class IOUtil {
	private IOUtil() {}

	/**
	 * 静默关闭，允许null
	 */
	public static void close(Closeable closeable){
		if(closeable != null){
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
