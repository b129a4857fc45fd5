/*
 * Fills a new bean from a map through Spring's BeanWrapper, which converts each value to its
 * property's type.
 */
package com.obrezo.core.utils;

import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyAccessorFactory;

public class BeanToMapUtil {

	/**
	 * 新建type的对象，以map中同名的值设置其属性。
	 */
	public static <T> T convertMap(Class<T> type, Map map) throws Exception {
		T obj = type.newInstance();
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(obj);
		// The true flag skips map keys that have no writable property instead of failing.
		wrapper.setPropertyValues(new MutablePropertyValues(map), true);
		return obj;
	}
}
