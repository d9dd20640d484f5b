/*
 * One null-and-empty check for lists: true only with at least one element.
 */
package com.dalroro.jse.util;

import java.util.List;

/**
 * 列表工具
 */
public final class ListUtil {
	private ListUtil() {}

	/**
	 * 非null且非空
	 */
	public static boolean isNotBlank(List<?> list){
		return list != null && !list.isEmpty();
	}
}
