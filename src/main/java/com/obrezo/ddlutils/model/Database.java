/*
 * Ordered list of tables, which createModel creates in insertion order; the getter returns the
 * list itself.
 */
package com.obrezo.ddlutils.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库模型：要建立的表。
 */
public class Database {

	private final List<Table> tables = new ArrayList<Table>();

	public void addTable(Table table) {
		tables.add(table);
	}

	public List<Table> getTables() {
		return tables;
	}
}
