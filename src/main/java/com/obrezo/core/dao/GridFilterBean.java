/*
 * One node of a grid filter tree. A field node holds a field, an operator code and a value, while
 * a group node holds child filters. The prefix tells whether the node joins its siblings with AND
 * or OR. The int constants are the codes stored in op, prefix and groupType.
 */
package com.obrezo.core.dao;

import java.util.ArrayList;
import java.util.List;

public class GridFilterBean {
	public static final int ROLE_undefined = 0;// 不限定
	public static final int ROLE_nofilter = 1;// 没过滤
	public static final int ROLE_contains = 2;// 包含
	public static final int ROLE_equal = 3;// 等于
	public static final int ROLE_notequal = 4;// 不等
	public static final int ROLE_beginWith = 5;// 开始于
	public static final int ROLE_endWith = 6;//结束于
	public static final int ROLE_less = 7;// 小于
	public static final int ROLE_lessOrEqual = 8;// 小于等于
	public static final int ROLE_greater = 9;//大于
	public static final int ROLE_greaterOrEqual = 10;
	public static final int ROLE_timeSlot=11;//时间段
	
	public static final int PREFIX_AND=1;
	public static final int PREFIX_OR=2;
	
	/**
	 * Codes stored in groupType: a single field test, a nested group of child filters, or a
	 * between range.
	 */
	public static final int GROUP_TYPE_FIELD=1;
	public static final int GROUP_TYPE_GROUP=2;
	public static final int GROUP_TYPE_BETWEEN=3;
	
	/**
	 * Defaults to a single-field node.
	 */
	public Integer groupType=GROUP_TYPE_FIELD;

	private Integer prefix = PREFIX_AND;//前缀	(1 and 2 or)

	private String field;// 字段
	private Integer op = ROLE_undefined;
	private Object value;// 值
	
	/**
	 * Child filters; the list stays null until addFilter or setFilters supplies one.
	 */
	List<GridFilterBean> filters;

	public GridFilterBean() {
		super();
	}

	public GridFilterBean(String field, Object value) {
		this.field = field;
		this.op = ROLE_undefined;
		this.value = value;
	}

	/**
	 * A null op keeps the ROLE_undefined default rather than clearing it.
	 */
	public GridFilterBean(String field, Integer op, Object value) {
		this.field = field;
		if (op != null) {
			this.op = op;
		}
		this.value = value;
	}
	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Integer getOp() {
		return op;
	}

	public void setOp(Integer op) {
		this.op = op;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Integer getPrefix() {
		return prefix;
	}

	public void setPrefix(Integer prefix) {
		this.prefix = prefix;
	}
	public List<GridFilterBean> getFilters() {
		return filters;
	}
	public void setFilters(List<GridFilterBean> filters) {
		this.filters = filters;
	}
	
	public Integer getGroupType() {
		return groupType;
	}
	public void setGroupType(Integer groupType) {
		this.groupType = groupType;
	}
	/**
	 * Creates the child list on first use, so callers need not set it up.
	 */
	public void addFilter(GridFilterBean filter)
	{
		if(this.filters==null)
		{
			this.filters=new ArrayList<GridFilterBean>();
			this.filters.add(filter);
		}
		else
		{
			this.filters.add(filter);
		}
		
	}
}
