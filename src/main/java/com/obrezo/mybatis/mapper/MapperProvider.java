/*
 * Builds SQL text for MyBatis provider annotations from the table description that EntityHelper
 * returns for an entity class. Each provider method reads the map MyBatis passes in under the
 * @Param names ("classType" or "obj"), fills MyBatis' SQL builder and returns its string. The
 * static helpers turn the table's column metadata into a select list, #{...} placeholders and an
 * id equality condition. When the prefix is "obj", the placeholders address properties of the
 * bound entity.
 */
package com.obrezo.mybatis.mapper;

import com.obrezo.core.dao.EntityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.SQL;

public class MapperProvider {

	public String select(HashMap<String, Object> args) throws Exception {

		Class classType = (Class) args.get("classType");
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(classType);
		SQL sql = new SQL();

		sql.SELECT(returnSelectColumnsName(table));
		sql.FROM(table.getName());
		return sql.toString();
	}

	public String selectCount(HashMap<String, Object> args) throws Exception {

		Class classType = (Class) args.get("classType");
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(classType);
		SQL sql = new SQL();

		sql.SELECT("count(1)");
		sql.FROM(table.getName());
		return sql.toString();
	}

	/**
	 * The WHERE placeholder has no prefix, so a table with id column user_id and property userId
	 * gives user_id=#{userId}.
	 */
	public String selectByPrimaryKey(HashMap<String, Object> args) throws Exception {

		Class classType = (Class) args.get("classType");
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(classType);
		SQL sql = new SQL();

		sql.SELECT(returnSelectColumnsName(table));
		sql.FROM(table.getName());
		sql.WHERE(returnWhereDefineForId(null, table));

		return sql.toString();
	}

	public String insert(HashMap<String, Object> args) throws Exception {

		Object obj = args.get("obj");
		SQL sql = new SQL();
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(obj.getClass());

		sql.INSERT_INTO(table.getName());
		// Columns come from a HashMap, so their order in the INSERT follows hash order. Each
		// VALUES call pairs a column with its own placeholder, which keeps the column and value
		// lists aligned.
		Map<String, String> columns = returnInsertColumnsList("obj", table);
		columns.entrySet().stream().forEach(entry -> {
			sql.VALUES(entry.getKey(), entry.getValue());
		});

		return sql.toString();
	}

	public String delete(HashMap<String, Object> args) throws Exception {

		Class classType = (Class) args.get("classType");
		Object obj = args.get("param");
		SQL sql = new SQL();
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(obj.getClass());
		sql.DELETE_FROM(table.getName());

		return sql.toString();
	}

	public String deleteByPrimaryKey(HashMap<String, Object> args) throws Exception {

		Class classType = (Class) args.get("classType");
		SQL sql = new SQL();
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(classType);
		sql.DELETE_FROM(table.getName());
		sql.WHERE(returnWhereDefineForId(null, table));

		return sql.toString();
	}

	public String updateByPrimaryKey(HashMap<String, Object> args) throws Exception {

		Object obj = args.get("obj");
		SQL sql = new SQL();
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(obj.getClass());
		sql.UPDATE(table.getName());
		Map<String, String> columns = returnInsertColumnsList("obj", table);
		EntityHelper.EntityColumn idColumn = table.getIdColumn();
		columns.entrySet().stream().forEach(entry -> {
			// The id column is matched case-insensitively and left out of SET, so the key appears
			// only in the WHERE condition built with the same "obj" prefix.
			if (!entry.getKey().equalsIgnoreCase(idColumn.getColumn())) {
				sql.SET(entry.getKey() + "=" + entry.getValue());
			}
		});
		sql.WHERE(returnWhereDefineForId("obj", table));

		return sql.toString();
	}

	public String updateByPrimaryKeySelective(HashMap<String, Object> args) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String save(HashMap<String, Object> args) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String saveSelective(HashMap<String, Object> args) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * A null or blank prefix gives a bare property. For example, prefix "obj", column id and
	 * property userId give "id=#{obj.userId}".
	 */
	public static String returnWhereDefineForId(String prefix, EntityHelper.EntityTable table) {

		if (StringUtils.isNoneBlank(prefix))
			prefix += ".";
		else
			prefix = "";
		EntityHelper.EntityColumn idColumn = table.getIdColumn();
		return idColumn.getColumn() + "=#{" + prefix + idColumn.getProperty() + "}";
	}

	/**
	 * Entries are keyed by column name, so a repeated column name keeps only the last placeholder.
	 * For example, prefix "obj", property name and jdbcType VARCHAR give
	 * "#{obj.name,jdbcType=VARCHAR}".
	 */
	public static Map<String, String> returnInsertColumnsList(String prefix, EntityHelper.EntityTable table) {

		Map<String, String> columns = new HashMap<>();
		String param;
		if (StringUtils.isNoneBlank(prefix)) {
			prefix += ".";
		} else {
			prefix = "";
		}
		for (EntityHelper.EntityColumn column : table.getEntityClassColumns()) {
			param = "#{" + prefix + column.getProperty() + ",jdbcType=" + column.getJdbcType() + "}";
			columns.put(column.getColumn(), param);
		}

		return columns;
	}

	public static String returnSelectColumnsName(EntityHelper.EntityTable table) {

		List<String> columnNames = new ArrayList();
		table.getEntityClassColumns().stream().forEach(column -> {
			// Aliasing each column to its property, e.g. "user_name as userName", labels result
			// columns by property name in the returned rows.
			columnNames.add(column.getColumn() + " as " + column.getProperty());
		});

		return StringUtils.join(columnNames, ",");
	}

}
