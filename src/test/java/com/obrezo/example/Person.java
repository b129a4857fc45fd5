/*
 * Defines the example entity and the TableModel its table is created from, whose column names
 * match the fields in snake case; id is the varchar primary key and the other two columns may be
 * null.
 */
package com.obrezo.example;

import com.obrezo.core.dao.BaseEntity;
import com.obrezo.core.dao.model.ColumnModel;
import com.obrezo.core.dao.model.TableModel;

import java.util.Arrays;

/**
 * The example's entity: table person, columns id, user_name and age.
 */
public class Person implements BaseEntity {
	/**
	 * Not set by either constructor; Example reads it after save to select the row back.
	 */
	private String id;
	private String userName;
	private Integer age;

	public Person() {
	}

	public Person(String userName, Integer age) {
		this.userName = userName;
		this.age = age;
	}

	/** The model that GeneratorTableDao.createTable makes the person table from. */
	public static TableModel tableModel() {
		TableModel table = new TableModel();
		table.setName("person");
		table.setComment("people");
		table.setColumnList(Arrays.asList(column("id", "varchar", 32, true), column("user_name", "varchar", 50, false),
				column("age", "int", 11, false)));
		return table;
	}

	/**
	 * Builds one column; the same length fills both char and int length so one helper serves
	 * varchar and int columns, and only the key column is non-nullable.
	 */
	private static ColumnModel column(String name, String type, int length, boolean pk) {
		ColumnModel column = new ColumnModel();
		column.setName(name);
		column.setColumnType(type);
		column.setCharLen(length);
		column.setIntLen(length);
		column.setIsPk(pk);
		column.setIsNull(!pk);
		return column;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return "Person[id=" + id + ", userName=" + userName + ", age=" + age + "]";
	}
}
