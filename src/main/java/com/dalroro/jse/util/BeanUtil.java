/*
 * Turns a bean into a map from property name to getter value, using JavaBeans introspection.
 */
package com.dalroro.jse.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean工具
 */
public final class BeanUtil {
	private BeanUtil() {}

	/**
	 * Bean转Map(可读属性，不含class)
	 * @param bean
	 * @param ignoreNull 是否忽略值为null的属性
	 */
	public static Map<String, Object> bean2Map(Object bean, boolean ignoreNull){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Stopping at Object.class leaves out getClass, so no class entry appears; a null bean
			// fails here and surfaces as a RuntimeException.
			BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
			for(PropertyDescriptor pd : info.getPropertyDescriptors()){
				Method getter = pd.getReadMethod();
				// Write-only properties have no getter and are skipped.
				if(getter == null){
					continue;
				}
				Object value = getter.invoke(bean);
				if(value != null || !ignoreNull){
					map.put(pd.getName(), value);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return map;
	}
}
