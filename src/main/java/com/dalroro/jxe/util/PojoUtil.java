/*
 * Converts objects to another class by writing them to JSON with fastjson and parsing that JSON
 * back as the target class. It works on single objects, on lists element by element, and on a
 * Page's table list.
 */
package com.dalroro.jxe.util;

import com.alibaba.fastjson.JSON;
import com.dalroro.jxe.model.Page;

import java.util.ArrayList;
import java.util.List;

public class PojoUtil {
	public static <T> T convert(Object object, Class<T> clazz) {
		return JSON.toJavaObject(JSON.parseObject(JSON.toJSONString(object)), clazz);
	}
	
	public static <T> List<T> convert(List<?> list, Class<T> clazz) {
		List<T> result = null;
		// A null or empty list gives null, not an empty list.
		if(list != null && list.size() > 0) {
			result = new ArrayList<T>();
			for (Object object : list) {
				result.add(convert(object, clazz));
			}
			return result;
		}
		return result;
	}
	
	@SuppressWarnings("rawtypes")
	public static <T> Page<T> convert(Page page, Class<T> clazz) {
		Page<T> result = new Page<T>();
		// Result and page parameters are copied over unchanged; only the table list is converted
		// to the target class.
		result.setResult(page.getResult());
		result.setPageParam(page.getPageParam());
		result.setTableList(convert(page.getTableList(), clazz));
		return result;
	}
}
