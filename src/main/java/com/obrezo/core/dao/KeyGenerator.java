package com.obrezo.core.dao;

/**
 * 主键生成器。
 * 
 */
public interface KeyGenerator {

	/**
	 * 获取全局唯一的字符串主键值
	 */
	String getNextKeyId();

}
