package com.obrezo.mybatis.mapper;

import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 *
 * 提供基于实体类的类似SpringDataJPA功能的方法。
 *
 * selectByPrimaryKey, deleteByPrimaryKey, insert, updateByPrimaryKey
 *
 */
public interface EntityMapper {
	/**
	 * 获取一条记录
	 *
	 * @param <T>
	 * @param classType
	 * @param id
	 * @return
	 */
	@SelectProvider(type = MapperProvider.class, method = "selectByPrimaryKey")
	public <T> Map selectByPrimaryKey(@Param("classType") Class<T> classType, @Param("id") Object id);

	/**
	 * 保存一条记录
	 *
	 * @param <T>
	 * @param item
	 * @return
	 */
	@InsertProvider(type = MapperProvider.class, method = "insert")
	public <T> int insert(@Param("obj") T item);

	/**
	 * 根据主键进行删除操作
	 *
	 * @param <T>
	 * @param classType
	 * @param id
	 * @return
	 */
	@DeleteProvider(type = MapperProvider.class, method = "deleteByPrimaryKey")
	public <T> int deleteByPrimaryKey(@Param("classType") Class<T> classType, @Param("id") Object id);

	/**
	 * 根据主键进行更新操作,整个实体的所有字段都更新。
	 *
	 * @param <T>
	 * @param item
	 * @return
	 */
	@UpdateProvider(type = MapperProvider.class, method = "updateByPrimaryKey")
	public <T> int updateByPrimaryKey(@Param("obj") T item);
}
