/*
 * Carries out schema changes: each operation gets a fresh ddlutils Platform over the
 * JdbcTemplate's data source and hands it the request. Table and column definitions arrive as
 * TableModel and ColumnModel. They are mapped to ddlutils Table and Column objects, and the
 * model's type name is turned into a JDBC type code, a size and a default. Raw SQL strings go
 * straight to the JdbcTemplate inherited from JdbcSqlDao, which also supplies the paged queries.
 */
package com.obrezo.core.dao.imp;

import com.obrezo.core.dao.GeneratorTableDao;
import com.obrezo.core.dao.model.ColumnModel;
import com.obrezo.core.dao.model.TableModel;
import com.obrezo.ddlutils.Platform;
import com.obrezo.ddlutils.PlatformFactory;
import com.obrezo.ddlutils.model.CascadeActionEnum;
import com.obrezo.ddlutils.model.Column;
import com.obrezo.ddlutils.model.Database;
import com.obrezo.ddlutils.model.Table;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class GeneratorTableDaoImp extends JdbcSqlDao implements GeneratorTableDao {
	static Logger logger = LoggerFactory.getLogger(GeneratorTableDaoImp.class);

	/**
	 * 获取数据库平台对象。
	 */
	public Platform getPlatform() {
		// A new Platform is built on every call; nothing is kept between operations.
		return PlatformFactory.createNewPlatformInstance(getJdbcTemplate().getDataSource());
	}

	/**
	 * 执行建表SQL语句。
	 * 
	 * @param sql
	 *            建表SQL语句
	 */
	public void createTableBySQL(String sql) {
		logger.debug(sql);
		// Runs the text through execute, which returns nothing; executeBySQL below returns the
		// affected-row count instead.
		getJdbcTemplate().execute(sql);
	}

	public int executeBySQL(String sql) {
		logger.debug(sql);
		return getJdbcTemplate().update(sql);
	}

	/**
	 * Builds a Database that holds just this table, with columns converted one by one in list
	 * order, and asks the platform to create it.
	 */
	public void createTable(TableModel model) throws SQLException {
		List<ColumnModel> columnList = model.getColumnList();
		Platform platform = getPlatform();
		Table table = new Table();
		table.setName(model.getName());
		table.setDescription(model.getComment());
		Column column = null;
		for (ColumnModel cm : columnList) {
			column = transModelToColumn(platform, cm);
			table.addColumn(column);
		}
		Database dataBase=new Database();
		dataBase.addTable(table);
		platform.createModel(dataBase,true,false);
	}
	/**
	 * Maps the type name, ignoring case, to a JDBC type. varchar uses charLen as its size, and int
	 * uses intLen. number gets precision intLen+decimalLen and scale decimalLen, so 8 and 2 give
	 * NUMERIC(10,2). dateTime and date both become TIMESTAMP. clob and blob get no size. Any other
	 * name leaves the type code unset. A default is copied only when it is not blank.
	 */
	private void parseColumnType(Platform platform, Column column, ColumnModel model) {
		if ("varchar".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.VARCHAR);
			column.setSize(String.valueOf(model.getCharLen()));
			if (StringUtils.isNotBlank(model.getDefaultValue())) {
				column.setDefaultValue(model.getDefaultValue());
			}

		} else if ("number".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.NUMERIC);
			column.setSizeAndScale(model.getIntLen() + model.getDecimalLen(), model.getDecimalLen());
			if (StringUtils.isNotBlank(model.getDefaultValue())) {
				column.setDefaultValue(model.getDefaultValue());
			}
		} else if ("dateTime".equalsIgnoreCase(model.getColumnType())
				|| "date".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.TIMESTAMP);
			if (model.isDefaultTime()) {
				// A date column marked as default-time gets the literal default sysdate instead of
				// the model's defaultValue.
				column.setDefaultValue("sysdate");
			}
		} else if ("int".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.INTEGER);
			column.setSize(String.valueOf(model.getIntLen()));
			if (StringUtils.isNotBlank(model.getDefaultValue())) {
				column.setDefaultValue(model.getDefaultValue());
			}
		} else if ("clob".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.CLOB);

		} else if ("blob".equalsIgnoreCase(model.getColumnType())) {
			column.setTypeCode(Types.BLOB);
		}
	}

	public void dropTable(final String tableName) {
		Platform platform = getPlatform();
		Table table = new Table();
		table.setName(tableName);
		// Dropping needs only the name, so a bare Table inside an empty Database is enough to
		// describe it.
		platform.dropTable(new Database(), table,false);

	}

	public boolean isExistTable(String tableName) throws Exception {
		Platform platform = getPlatform();
		return platform.isExistTable(tableName);
	}

	public void updateTableComment(String tableName, String comment) throws Exception {
		Platform platform = getPlatform();
		platform.updateTableComment(tableName, comment,false);
	}

	public void addColumn(String tableName, ColumnModel cm) throws Exception {
		Platform platform = getPlatform();
		Column column = transModelToColumn(platform, cm);
		platform.addColumn(tableName, column,false);
	}

	/**
	 * The column is converted the same way as in createTable; the old columnName tells the
	 * platform which column to change.
	 */
	public void updateColumn(String tableName, String columnName, ColumnModel cm) throws Exception {
		Platform platform = getPlatform();
		Column column = transModelToColumn(platform, cm);
		platform.updateColumn(tableName, columnName, column,false);
	}

	/**
	 * 将字段模型转换为数据库列对象。
	 */
	public Column transModelToColumn(Platform platform, ColumnModel cm) {
		Column column = new Column();
		parseColumnType(platform, column, cm);
		column.setName(cm.getName());
		column.setDescription(cm.getComment());
		// These flags are only ever switched on; otherwise the new Column keeps its own defaults.
		// A column that may not be null becomes required.
		if (cm.getIsPk()) {
			column.setPrimaryKey(true);
		}
		if (!cm.getIsNull()) {
			column.setRequired(true);
		}
		return column;
	}

	public void dropColumn(String tableName, String columnName) throws Exception {
		Platform platform = getPlatform();
		platform.dropColumn(tableName, columnName);
	}

	public void addForeignKey(String fkName, String pkTableName, String fkTableName, String pkField, String fkField,
			CascadeActionEnum onDelete, CascadeActionEnum onUpdate) throws Exception {
		Platform platform = getPlatform();
		platform.addForeignKey(fkName, pkTableName, fkTableName, pkField, fkField, onDelete, onUpdate);
	}

	public void dropForeignKey(final String tableName, final String fkName) throws Exception {
		Platform platform = getPlatform();
		platform.dropForeignKey(tableName, fkName);
	}

	@Override
	public List<Map<String, Object>> selectBySQL(String sql) throws SQLException {
		return getJdbcTemplate().queryForList(sql);
	}

	@Override
	public void updateTableName(String newTableName , String oldTableName)
			throws Exception {
		// The rename is skipped when the names differ only in case, for example ORDERS to orders,
		// so no statement is issued.
		if(!newTableName.equalsIgnoreCase(oldTableName))
		{
			Platform platform = getPlatform();
			platform.updateTableName(newTableName , oldTableName);
		}
		
	}
}
