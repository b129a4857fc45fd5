/*
 * Turns the model classes into MySQL DDL text and runs each statement through a JdbcTemplate built
 * on the given DataSource. Every statement goes through execute, which logs it and then either
 * rethrows or only logs a failure, depending on continueOnError. isExistTable is the only method
 * that reads rather than changes the schema, and the only one that binds a parameter.
 */
package com.obrezo.ddlutils.platform;

import com.obrezo.ddlutils.Platform;
import com.obrezo.ddlutils.model.CascadeActionEnum;
import com.obrezo.ddlutils.model.Column;
import com.obrezo.ddlutils.model.Database;
import com.obrezo.ddlutils.model.Table;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * MySQL及MariaDB的平台。DDL不能绑定参数，标识符、默认值和注释经转义后写入语句。
 */
public class MySqlPlatform implements Platform {
	private static final Logger logger = LoggerFactory.getLogger(MySqlPlatform.class);

	private final JdbcTemplate jdbcTemplate;

	public MySqlPlatform(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void createModel(Database database, boolean dropTablesFirst, boolean continueOnError) {
		for (Table table : database.getTables()) {
			// The existence check keeps dropTablesFirst from failing on a new table; without
			// dropTablesFirst an existing table makes CREATE TABLE fail, which then throws or is
			// logged according to continueOnError.
			if (dropTablesFirst && isExistTable(table.getName())) {
				dropTable(database, table, continueOnError);
			}
			List<String> definitions = new ArrayList<String>();
			List<String> keys = new ArrayList<String>();
			for (Column column : table.getColumns()) {
				definitions.add(columnDefinition(column));
				if (column.isPrimaryKey()) {
					keys.add(quote(column.getName()));
				}
			}
			// All key columns go into one composite PRIMARY KEY clause in column order; with no
			// key column the clause is left out.
			if (!keys.isEmpty()) {
				definitions.add("PRIMARY KEY (" + String.join(", ", keys) + ")");
			}
			execute("CREATE TABLE " + quote(table.getName()) + " (" + String.join(", ", definitions) + ")"
					+ comment(" COMMENT=", table.getDescription()), continueOnError);
		}
	}

	public void dropTable(Database database, Table table, boolean continueOnError) {
		execute("DROP TABLE " + quote(table.getName()), continueOnError);
	}

	public boolean isExistTable(String tableName) {
		// Counts matching rows in information_schema for the current connection's schema only; the
		// table name is bound, not concatenated.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES"
				+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?", Integer.class, tableName) > 0;
	}

	public void updateTableComment(String tableName, String comment, boolean continueOnError) {
		// A null comment becomes an empty literal, replacing any comment the table had.
		execute("ALTER TABLE " + quote(tableName) + " COMMENT=" + literal(StringUtils.defaultString(comment)),
				continueOnError);
	}

	public void addColumn(String tableName, Column column, boolean continueOnError) {
		execute("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + columnDefinition(column), continueOnError);
	}

	public void updateColumn(String tableName, String columnName, Column column, boolean continueOnError) {
		// CHANGE COLUMN takes the old name and then a full new definition, so it can rename the
		// column and always restates its type, nullability, default and comment.
		execute("ALTER TABLE " + quote(tableName) + " CHANGE COLUMN " + quote(columnName) + " "
				+ columnDefinition(column), continueOnError);
	}

	public void dropColumn(String tableName, String columnName) {
		// These structural calls pass false, so their failures always propagate.
		execute("ALTER TABLE " + quote(tableName) + " DROP COLUMN " + quote(columnName), false);
	}

	public void addForeignKey(String fkName, String pkTableName, String fkTableName, String pkField, String fkField,
			CascadeActionEnum onDelete, CascadeActionEnum onUpdate) {
		execute("ALTER TABLE " + quote(fkTableName) + " ADD CONSTRAINT " + quote(fkName) + " FOREIGN KEY ("
				+ quote(fkField) + ") REFERENCES " + quote(pkTableName) + " (" + quote(pkField) + ")"
				+ (onDelete == null ? "" : " ON DELETE " + onDelete.getSql())
				+ (onUpdate == null ? "" : " ON UPDATE " + onUpdate.getSql()), false);
	}

	public void dropForeignKey(String tableName, String fkName) {
		execute("ALTER TABLE " + quote(tableName) + " DROP FOREIGN KEY " + quote(fkName), false);
	}

	public void updateTableName(String newTableName, String oldTableName) {
		execute("RENAME TABLE " + quote(oldTableName) + " TO " + quote(newTableName), false);
	}

	private String columnDefinition(Column column) {
		// Appends name, type, optional (size[,scale]), NOT NULL, DEFAULT and COMMENT in that
		// order; for example title, VARCHAR, size 10, required, default a gives `title`
		// VARCHAR(10) NOT NULL DEFAULT 'a'.
		StringBuilder sql = new StringBuilder(quote(column.getName())).append(' ')
				.append(nativeType(column.getTypeCode()));
		if (column.getSize() != null) {
			sql.append('(').append(column.getSize());
			if (column.getScale() > 0) {
				sql.append(',').append(column.getScale());
			}
			sql.append(')');
		}
		if (column.isRequired()) {
			sql.append(" NOT NULL");
		}
		if (column.getDefaultValue() != null) {
			sql.append(" DEFAULT ").append("sysdate".equalsIgnoreCase(column.getDefaultValue())
					? "CURRENT_TIMESTAMP" : literal(column.getDefaultValue()));
		}
		return sql.append(comment(" COMMENT ", column.getDescription())).toString();
	}

	private static String nativeType(int typeCode) {
		// Only these six java.sql.Types codes are supported; any other code throws before any
		// statement runs.
		switch (typeCode) {
		case Types.VARCHAR:
			return "VARCHAR";
		case Types.NUMERIC:
			return "DECIMAL";
		case Types.TIMESTAMP:
			return "DATETIME";
		case Types.INTEGER:
			return "INT";
		case Types.CLOB:
			return "LONGTEXT";
		case Types.BLOB:
			return "LONGBLOB";
		default:
			throw new IllegalArgumentException("Unsupported column type code " + typeCode);
		}
	}

	private static String comment(String prefix, String comment) {
		// A blank or null comment yields an empty string, so no COMMENT clause is written.
		return StringUtils.isBlank(comment) ? "" : prefix + literal(comment);
	}

	private static String literal(String value) {
		// Doubles each backslash and each single quote, then wraps the result in single quotes;
		// n'a becomes 'n''a'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	private static String quote(String identifier) {
		// Wraps the name in backticks and doubles any backtick inside it, so a`b becomes `a``b`.
		return "`" + identifier.replace("`", "``") + "`";
	}

	private void execute(String sql, boolean continueOnError) {
		logger.debug(sql);
		try {
			jdbcTemplate.execute(sql);
		} catch (DataAccessException ex) {
			// Only Spring's DataAccessException is caught; with continueOnError it is logged with
			// the SQL and the caller carries on.
			if (!continueOnError) {
				throw ex;
			}
			logger.warn("Failed to execute " + sql, ex);
		}
	}
}
