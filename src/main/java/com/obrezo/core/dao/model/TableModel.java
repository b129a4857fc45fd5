/*
 * Mutable bean for one table: its name, comment and ordered column list.
 */
package com.obrezo.core.dao.model;

import java.util.List;

/**
 * 数据表模型。
 */
public class TableModel {

	private String name;
	private String comment;
	/**
	 * Null until setColumnList is called; the list passed in is kept as it is.
	 */
	private List<ColumnModel> columnList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<ColumnModel> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<ColumnModel> columnList) {
		this.columnList = columnList;
	}
}
