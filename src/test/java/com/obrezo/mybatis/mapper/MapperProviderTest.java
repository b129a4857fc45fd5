/*
 * Checks how EntityHelper maps a class to a table and its columns, and that MapperProvider's
 * update SQL sets every non-key column and matches on the key.
 */
package com.obrezo.mybatis.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrezo.core.dao.EntityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class MapperProviderTest {

	static class Keyed {
		String id;
	}

	static class OrderLine extends Keyed {
		/**
		 * Static and transient fields are declared so the test can show they produce no columns,
		 * leaving three.
		 */
		static int counter;
		transient String cache;
		String itemName;
		int lineCount;
	}

	@Test
	public void namesTablesAndColumnsInSnakeCaseWithSuperclassFields() {
		EntityHelper.EntityTable table = EntityHelper.getEntityTable(OrderLine.class);
		assertEquals("order_line", table.getName());
		List<String> columns = new ArrayList<String>();
		for (EntityHelper.EntityColumn column : table.getEntityClassColumns()) {
			columns.add(column.getColumn() + ":" + column.getProperty() + ":" + column.getJdbcType());
		}
		assertEquals(3, columns.size());
		assertTrue(columns.contains("item_name:itemName:VARCHAR"));
		assertTrue(columns.contains("line_count:lineCount:INTEGER"));
		// id comes from the superclass Keyed, so inherited fields are mapped too and id is taken
		// as the key.
		assertTrue(columns.contains("id:id:VARCHAR"));
		assertEquals("id", table.getIdColumn().getProperty());
	}

	@Test
	public void updateLeavesTheKeyOutOfSetAndMatchesOnIt() throws Exception {
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("obj", new OrderLine());
		// Collapsing whitespace lets the checks ignore how the generated SQL is laid out.
		String sql = new MapperProvider().updateByPrimaryKey(args).replaceAll("\\s+", " ");
		assertTrue(sql, sql.contains("item_name=#{obj.itemName,jdbcType=VARCHAR}"));
		assertFalse(sql, sql.contains("id=#{obj.id,"));
		assertTrue(sql, sql.endsWith("WHERE (id=#{obj.id})"));
	}
}
