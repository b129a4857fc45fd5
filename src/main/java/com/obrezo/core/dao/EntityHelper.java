package com.obrezo.core.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;
import org.apache.ibatis.type.JdbcType;

/**
 * 实体类与数据表的映射：类名、属性名按驼峰转下划线得到表名、列名，主键为属性id。
 */
public class EntityHelper {

	private static final Map<Class<?>, JdbcType> JDBC_TYPES = new HashMap<Class<?>, JdbcType>();
	static {
		JDBC_TYPES.put(String.class, JdbcType.VARCHAR);
		JDBC_TYPES.put(Integer.class, JdbcType.INTEGER);
		JDBC_TYPES.put(Long.class, JdbcType.BIGINT);
		JDBC_TYPES.put(Short.class, JdbcType.SMALLINT);
		JDBC_TYPES.put(Double.class, JdbcType.DOUBLE);
		JDBC_TYPES.put(Float.class, JdbcType.FLOAT);
		JDBC_TYPES.put(Boolean.class, JdbcType.BOOLEAN);
		JDBC_TYPES.put(BigDecimal.class, JdbcType.DECIMAL);
		JDBC_TYPES.put(java.util.Date.class, JdbcType.TIMESTAMP);
		JDBC_TYPES.put(java.sql.Timestamp.class, JdbcType.TIMESTAMP);
		JDBC_TYPES.put(java.sql.Date.class, JdbcType.DATE);
		JDBC_TYPES.put(byte[].class, JdbcType.BLOB);
	}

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
		private final List<EntityColumn> entityClassColumns = new ArrayList<EntityColumn>();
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
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
					continue;
				}
				JdbcType jdbcType = JDBC_TYPES.get(ClassUtils.primitiveToWrapper(field.getType()));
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
			if (Character.isUpperCase(c) && i > 0) {
				sb.append('_');
			}
			sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
