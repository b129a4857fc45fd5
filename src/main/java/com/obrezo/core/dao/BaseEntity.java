package com.obrezo.core.dao;

import java.io.Serializable;

/**
 * 实体类对象的基类。
 * 
 */
public interface BaseEntity extends Serializable {

	/**
	 * 获取实体对象的ID值
	 * 
	 * @return 实体对象的ID值
	 */
	String getId();

	/**
	 * 设置实体对象的ID值
	 * 
	 * @param id 实体对象的ID值
	 */
	void setId(String id);
}
