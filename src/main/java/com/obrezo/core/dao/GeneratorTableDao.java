/*
 * Contract for building and changing database schema at run time. It offers raw SQL execution,
 * paged and list queries with named parameters, and table creation from a TableModel. It also
 * changes a table's comment, name, columns and foreign keys. GeneratorTableDaoImp implements it by
 * handing schema changes to a ddlutils Platform.
 */
package com.obrezo.core.dao;

import com.github.pagehelper.Page;
import com.obrezo.core.dao.model.ColumnModel;
import com.obrezo.core.dao.model.TableModel;
import com.obrezo.ddlutils.model.CascadeActionEnum;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public interface GeneratorTableDao {

	void createTableBySQL(String sql);

	int executeBySQL(String sql);

	/**
	 * The JdbcSqlDao implementation receives these two ints as pageNo and pageSize.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	Page getPage(int startIndex, int maxIndex, String sql,
			Map<String, Object> parameters) throws Exception;

	List queryForList(final String sql, final Map parameter,
			final RowMapper rowMap);

	int update(final String sql);

	void createTable(TableModel table) throws SQLException;

	void dropTable(final String tableName);

	boolean isExistTable(String tableName) throws Exception;

	void updateTableComment(String tableName, String comment)
			throws Exception;

	/**
	 * The new name comes first, then the old name.
	 */
	void updateTableName(String newTableName, String oldTableName)
			throws Exception;

	void addColumn(String tableName, ColumnModel cm) throws Exception;

	void dropColumn(String tableName, String columnName) throws Exception;

	void updateColumn(String tableName, String columnName, ColumnModel cm)
			throws Exception;

	/**
	 * onDelete and onUpdate set the cascade behaviour of the key that links fkField in fkTableName
	 * to pkField in pkTableName.
	 */
	void addForeignKey(String fkName, String pkTableName, String fkTableName,
			String pkField, String fkField, CascadeActionEnum onDelete,
			CascadeActionEnum onUpdate) throws Exception;

	public void dropForeignKey(final String tableName, final String fkName)
			throws Exception;

	public String getDbType();

	public List<Map<String, Object>> selectBySQL(String sql) throws Exception;

}
