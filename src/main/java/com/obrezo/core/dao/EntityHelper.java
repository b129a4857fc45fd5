/*
 * Builds a table description of an entity class by reflection, with each instance field becoming
 * one column whose JDBC type name comes from the field's Java type. getEntityTable creates a new
 * EntityTable on every call and fills its private fields directly, so nothing is cached or shared
 * between callers.
 */
package com.obrezo.core.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.type.JdbcType;
import org.springframework.jdbc.core.StatementCreatorUtils;

/**
 * 实体类与数据表的映射：类名、属性名按驼峰转下划线得到表名、列名，主键为属性id。
 */
public class EntityHelper {

	/**
	 * Immutable triple, such as user_name, userName, VARCHAR for a String field named userName.
	 */
	public static class EntityColumn {
		private final String column;
		private final String property;
		private final String jdbcType;

		EntityColumn(String column, String property, String jdbcType) {
			this.column = column;
			this.property = property;
			this.jdbcType = jdbcType;
		}

		public String getColumn() {
			return column;
		}

		public String getProperty() {
			return property;
		}

		public String getJdbcType() {
			return jdbcType;
		}
	}

	public static class EntityTable {
		private final String name;
		/**
		 * The getter returns this list itself, so changes made by callers show up in the table.
		 */
		private final List<EntityColumn> entityClassColumns = new ArrayList<EntityColumn>();
		/**
		 * Stays null when no field is named id.
		 */
		private EntityColumn idColumn;

		EntityTable(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public EntityColumn getIdColumn() {
			return idColumn;
		}

		public List<EntityColumn> getEntityClassColumns() {
			return entityClassColumns;
		}
	}

	public static EntityTable getEntityTable(Class<?> entityClass) {
		EntityTable table = new EntityTable(camelToUnderline(entityClass.getSimpleName()));
		// Walks up to but not including Object, so subclass fields come first; if several classes
		// declare id, the last one seen, the highest superclass, becomes the id column.
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
					continue;
				}
				// Spring gives a java.sql.Types code; codes that JdbcType does not know come back
				// null and are stored as OTHER.
				JdbcType jdbcType = JdbcType.forCode(StatementCreatorUtils.javaTypeToSqlParameterType(field.getType()));
				EntityColumn column = new EntityColumn(camelToUnderline(field.getName()), field.getName(),
						(jdbcType == null ? JdbcType.OTHER : jdbcType).name());
				table.entityClassColumns.add(column);
				if ("id".equals(field.getName())) {
					table.idColumn = column;
				}
			}
		}
		return table;
	}

	/**
	 * 驼峰转下划线，如userName为user_name，UserInfo为user_info。
	 */
	private static String camelToUnderline(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Each uppercase letter after the first gets its own underscore, so userID becomes
			// user_i_d.
			if (Character.isUpperCase(c) && i > 0) {
				sb.append('_');
			}
			sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
