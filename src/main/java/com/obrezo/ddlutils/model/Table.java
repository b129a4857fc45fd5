/*
 * Mutable table description: name, optional comment and an ordered column list that addColumn
 * appends to.
 */
package com.obrezo.ddlutils.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 表模型。
 */
public class Table {

	private String name;
	private String description;
	/**
	 * Column order here becomes the column order of the CREATE TABLE statement.
	 */
	private final List<Column> columns = new ArrayList<Column>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addColumn(Column column) {
		columns.add(column);
	}

	public List<Column> getColumns() {
		return columns;
	}
}
