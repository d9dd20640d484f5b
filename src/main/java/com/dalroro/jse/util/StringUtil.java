/*
 * Null-tolerant string checks, plus conversion from camel case to snake case.
 */
package com.dalroro.jse.util;

/**
 * 字符串工具
 */
public final class StringUtil {
	private StringUtil() {}

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str){
		return str == null || str.length() == 0;
	}

	/**
	 * 每个参数都非null且含非空白字符
	 */
	public static boolean isNotBlank(String... strs){
		for(String str : strs){
			// Whitespace-only counts as blank; with no arguments at all the result is true.
			if(str == null || str.trim().length() == 0){
				return false;
			}
		}
		return true;
	}

	/**
	 * 驼峰转下划线：updateTime,date Desc -> update_time,date desc
	 */
	public static String toUnderlineCase(String str){
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			// An underscore goes only before a capital that follows a lowercase letter or digit,
			// so userID gives user_id and URL gives url.
			if(i > 0 && Character.isUpperCase(c)){
				char prev = str.charAt(i - 1);
				if(Character.isLowerCase(prev) || Character.isDigit(prev)){
					builder.append('_');
				}
			}
			builder.append(c);
		}
		return builder.toString().toLowerCase();
	}
}
