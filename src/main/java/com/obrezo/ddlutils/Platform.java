/*
 * Contract for running schema changes in one database dialect; PlatformFactory picks the
 * implementation from the connected product.
 */
package com.obrezo.ddlutils;

import com.obrezo.ddlutils.model.CascadeActionEnum;
import com.obrezo.ddlutils.model.Column;
import com.obrezo.ddlutils.model.Database;
import com.obrezo.ddlutils.model.Table;

/**
 * 数据库平台：按所连数据库的方言生成并执行DDL。continueOnError为true时记录失败的语句并继续，否则抛出异常。
 */
public interface Platform {

	void createModel(Database database, boolean dropTablesFirst, boolean continueOnError);

	void dropTable(Database database, Table table, boolean continueOnError);

	boolean isExistTable(String tableName);

	void updateTableComment(String tableName, String comment, boolean continueOnError);

	void addColumn(String tableName, Column column, boolean continueOnError);

	/**
	 * columnName is the existing column; column may carry a different name, which renames it.
	 */
	void updateColumn(String tableName, String columnName, Column column, boolean continueOnError);

	/**
	 * Unlike the create and alter calls above, the column-drop, foreign-key and rename calls take
	 * no continueOnError flag.
	 */
	void dropColumn(String tableName, String columnName);

	void addForeignKey(String fkName, String pkTableName, String fkTableName, String pkField, String fkField,
			CascadeActionEnum onDelete, CascadeActionEnum onUpdate);

	void dropForeignKey(String tableName, String fkName);

	/**
	 * The new name comes first, then the old one.
	 */
	void updateTableName(String newTableName, String oldTableName);
}
