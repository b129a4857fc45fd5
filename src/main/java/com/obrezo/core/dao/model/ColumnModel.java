/*
 * Mutable bean describing one column to create or one column read back: name, label, owning table,
 * type name, comment, lengths and default, plus key and null flags.
 */
package com.obrezo.core.dao.model;

/**
 * 数据表字段模型。
 */
public class ColumnModel {

	private String name;
	private String label;
	private String tableName;
	private String columnType;
	private String comment;
	/**
	 * Character, integer-digit and decimal-digit lengths are plain ints that start at zero.
	 */
	private int charLen;
	private int intLen;
	private int decimalLen;
	private String defaultValue;
	/**
	 * In the tests, setting this gives the column a current_timestamp default.
	 */
	private boolean defaultTime;
	private boolean isPk;
	/**
	 * Starts true, so a column allows nulls unless setIsNull(false) is called, as the key columns
	 * in the tests do.
	 */
	private boolean isNull = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getCharLen() {
		return charLen;
	}

	public void setCharLen(int charLen) {
		this.charLen = charLen;
	}

	public int getIntLen() {
		return intLen;
	}

	public void setIntLen(int intLen) {
		this.intLen = intLen;
	}

	public int getDecimalLen() {
		return decimalLen;
	}

	public void setDecimalLen(int decimalLen) {
		this.decimalLen = decimalLen;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(boolean defaultTime) {
		this.defaultTime = defaultTime;
	}

	/**
	 * The getIsPk and getIsNull names make the bean property names isPk and isNull.
	 */
	public boolean getIsPk() {
		return isPk;
	}

	public void setIsPk(boolean isPk) {
		this.isPk = isPk;
	}

	public boolean getIsNull() {
		return isNull;
	}

	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}
}
