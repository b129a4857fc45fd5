/*
 * Foreign key actions, each carrying the SQL written after ON DELETE or ON UPDATE; NONE writes NO
 * ACTION.
 */
package com.obrezo.ddlutils.model;

/**
 * 外键的级联动作。
 */
public enum CascadeActionEnum {
	CASCADE("CASCADE"), SET_NULL("SET NULL"), RESTRICT("RESTRICT"), NONE("NO ACTION");

	private final String sql;

	CascadeActionEnum(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
