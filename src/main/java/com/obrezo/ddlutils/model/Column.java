/*
 * Mutable description of one column to create, read by MySqlPlatform when it writes a column
 * definition.
 */
package com.obrezo.ddlutils.model;

/**
 * 列模型，typeCode为java.sql.Types中的类型。
 */
public class Column {

	private String name;
	private String description;
	private int typeCode;
	/**
	 * Kept as text and written inside parentheses as given; null leaves the type without a size.
	 */
	private String size;
	/**
	 * Written after the size only when greater than zero, so 0 gives DECIMAL(8) rather than
	 * DECIMAL(8,0).
	 */
	private int scale;
	/**
	 * MySqlPlatform turns sysdate, in any case, into CURRENT_TIMESTAMP and writes other values as
	 * quoted literals.
	 */
	private String defaultValue;
	private boolean primaryKey;
	private boolean required;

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

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getScale() {
		return scale;
	}

	public void setSizeAndScale(int size, int scale) {
		this.size = String.valueOf(size);
		this.scale = scale;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
