/*
 * Checks DBMetaDataService against a real table created from raw SQL in the Spring context. It
 * covers column metadata read for a table name, column metadata read for a query, and the rule
 * that tells a query from a table name. The table is created once before all tests and dropped
 * after them.
 */
package com.obrezo.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrezo.core.dao.model.ColumnModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DBMetaDataServiceTest {
	private static ClassPathXmlApplicationContext context;
	private static GeneratorTableDao tables;
	private static DBMetaDataService service;

	@BeforeClass
	public static void createTable() {
		context = new ClassPathXmlApplicationContext("backend-context.xml");
		tables = context.getBean(GeneratorTableDao.class);
		service = context.getBean(DBMetaDataService.class);
		// id and body carry comments but title has none, so the first test sees both a comment and
		// a null.
		tables.createTableBySQL("create table meta_note (id int primary key comment 'the key',"
				+ " title varchar(20), body text comment 'the text')");
	}

	@AfterClass
	public static void dropTable() {
		tables.dropTable("meta_note");
		context.close();
	}

	private static List<String> describe(List<ColumnModel> columns) {
		List<String> described = new ArrayList<String>();
		for (ColumnModel column : columns) {
			described.add(column.getTableName() + "|" + column.getName() + "|" + column.getLabel() + "|"
					+ column.getColumnType() + "|" + column.getComment());
		}
		return described;
	}

	@Test
	public void loadsTheColumnsOfATableWithComments() throws Exception {
		assertEquals(Arrays.asList("meta_note|id|id|INTEGER|the key", "meta_note|title|title|VARCHAR|null",
				"meta_note|body|body|TEXT|the text"), describe(service.loadColumn("meta_note")));
	}

	@Test
	public void loadsTheColumnsOfAQueryByTheirLabels() throws Exception {
		// For a query the label is the alias ident while the name stays id and the table stays
		// meta_note; the where clause matches no rows, yet the column is still returned.
		assertEquals(Arrays.asList("meta_note|id|ident|INTEGER|the key"),
				describe(service.loadColumn("select id as ident from meta_note where title is null")));
	}

	@Test
	public void tellsSqlFromATableName() {
		assertTrue(DBMetaDataService.isSql("select a from t"));
		assertFalse(DBMetaDataService.isSql("meta_note"));
		// A bare table name is wrapped as select * from it; SQL text comes back unchanged,
		// including its case and line breaks.
		assertEquals("select * from meta_note", DBMetaDataService.toSql("meta_note"));
		assertEquals("select a from t", DBMetaDataService.toSql("select a from t"));
		assertEquals("SELECT a\nFROM t", DBMetaDataService.toSql("SELECT a\nFROM t"));
	}
}
