/*
 * Exercises GeneratorTableDao end to end against the database of the Spring context: creating
 * tables from TableModel beans, altering and dropping them, foreign keys, and raw SQL with paging,
 * plus the continueOnError rule of a Platform used directly. Results are checked by reading
 * information_schema, so the assertions test what the database actually stored. All tests share
 * one context, and after each test every table the tests create is dropped, whether the test
 * passed or not.
 */
package com.obrezo.core.dao.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.pagehelper.Page;
import com.obrezo.core.dao.GeneratorTableDao;
import com.obrezo.core.dao.model.ColumnModel;
import com.obrezo.core.dao.model.TableModel;
import com.obrezo.ddlutils.Platform;
import com.obrezo.ddlutils.PlatformFactory;
import com.obrezo.ddlutils.model.CascadeActionEnum;
import com.obrezo.ddlutils.model.Database;
import com.obrezo.ddlutils.model.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;

public class GeneratorTableDaoImpTest {
	private static ClassPathXmlApplicationContext context;
	private static GeneratorTableDao dao;

	@BeforeClass
	public static void load() {
		context = new ClassPathXmlApplicationContext("backend-context.xml");
		dao = context.getBean(GeneratorTableDao.class);
	}

	@AfterClass
	public static void close() {
		context.close();
	}

	@After
	public void dropTables() {
		// Lists every table name any test creates; if exists lets the statement succeed when a
		// test made only some of them.
		dao.executeBySQL("drop table if exists gen_child, gen_parent, gen_item, gen_alter, gen_altered, gen_sql");
	}

	/**
	 * Sets both charLen and intLen to length, so one helper serves both text and numeric columns.
	 */
	static ColumnModel column(String name, String type, int length, int decimals) {
		ColumnModel column = new ColumnModel();
		column.setName(name);
		column.setColumnType(type);
		column.setCharLen(length);
		column.setIntLen(length);
		column.setDecimalLen(decimals);
		return column;
	}

	static TableModel table(String name, String comment, ColumnModel... columns) {
		TableModel table = new TableModel();
		table.setName(name);
		table.setComment(comment);
		table.setColumnList(Arrays.asList(columns));
		return table;
	}

	/**
	 * A non-nullable 32-character varchar key, the length GUIDKeyGenerator produces.
	 */
	static ColumnModel key() {
		ColumnModel id = column("id", "varchar", 32, 0);
		id.setIsPk(true);
		id.setIsNull(false);
		return id;
	}

	@SuppressWarnings("unchecked")
	private static List<String> firstColumn(String sql, String table, String order) {
		RowMapper<String> first = (rs, row) -> rs.getString(1);
		// The schema and table filter is appended to each query before the order clause, and the
		// table name is bound as a named parameter.
		return dao.queryForList(sql + " where table_schema = database() and table_name = :table" + order,
				Collections.singletonMap("table", table), first);
	}

	private static List<String> columns(String table) {
		return firstColumn("select concat_ws('|', column_name, column_type, is_nullable, column_key,"
				+ " coalesce(column_default, ''), column_comment) from information_schema.columns", table,
				" order by ordinal_position");
	}

	private static List<String> tableComment(String table) {
		return firstColumn("select table_comment from information_schema.tables", table, "");
	}

	@Test
	public void createTableWritesEachTypeWithKeyNotNullDefaultsAndComments() throws Exception {
		ColumnModel name = column("name", "varchar", 20, 0);
		name.setIsNull(false);
		// A quote in the default and a quote plus a backslash in the comment test the escaping end
		// to end.
		name.setDefaultValue("n'a");
		name.setComment("it's a \\ name");
		ColumnModel price = column("price", "number", 8, 2);
		price.setDefaultValue("1.5");
		ColumnModel created = column("created", "dateTime", 0, 0);
		created.setDefaultTime(true);
		ColumnModel count = column("qty", "int", 11, 0);
		count.setDefaultValue("3");
		TableModel model = table("gen_item", "items", key(), name, price, created, count, column("notes", "clob", 0, 0),
				column("data", "blob", 0, 0));
		// Creating the same model twice, with a row inserted in between, must succeed and leave
		// the table empty, so createTable replaces an existing table.
		dao.createTable(model);
		dao.executeBySQL("insert into gen_item (id) values ('a')");
		dao.createTable(model);
		// price with length 8 and 2 decimals is expected as decimal(10,2) and its default 1.5 as
		// 1.50; the time default reads back as current_timestamp(), and n'a as 'n''a'.
		assertEquals(Arrays.asList("id|varchar(32)|NO|PRI||", "name|varchar(20)|NO||'n''a'|it's a \\ name",
				"price|decimal(10,2)|YES||1.50|", "created|datetime|YES||current_timestamp()|",
				"qty|int(11)|YES||3|", "notes|longtext|YES||NULL|", "data|longblob|YES||NULL|"), columns("gen_item"));
		assertEquals(Collections.singletonList("items"), tableComment("gen_item"));
		assertTrue(dao.selectBySQL("select * from gen_item").isEmpty());
	}

	@Test
	public void altersTables() throws Exception {
		dao.createTable(table("gen_alter", null, key()));
		assertTrue(dao.isExistTable("gen_alter"));
		dao.updateTableComment("gen_alter", "renamed's");
		// Renaming keeps the comment just set, which is then read under the new name.
		dao.updateTableName("gen_altered", "gen_alter");
		assertFalse(dao.isExistTable("gen_alter"));
		assertEquals(Collections.singletonList("renamed's"), tableComment("gen_altered"));
		dao.addColumn("gen_altered", column("title", "varchar", 10, 0));
		ColumnModel headline = column("headline", "varchar", 40, 0);
		headline.setComment("hl");
		// The single update renames title to headline, widens it to 40 and adds the comment hl.
		dao.updateColumn("gen_altered", "title", headline);
		assertEquals(Arrays.asList("id|varchar(32)|NO|PRI||", "headline|varchar(40)|YES||NULL|hl"),
				columns("gen_altered"));
		dao.dropColumn("gen_altered", "headline");
		assertEquals(Collections.singletonList("id|varchar(32)|NO|PRI||"), columns("gen_altered"));
		dao.dropTable("gen_altered");
		assertFalse(dao.isExistTable("gen_altered"));
	}

	@Test
	public void foreignKeyCascadesDeletesUntilItIsDropped() throws Exception {
		dao.createTable(table("gen_parent", null, key()));
		dao.createTable(table("gen_child", null, key(), column("parent_id", "varchar", 32, 0)));
		// With CASCADE on delete, removing p1 also removes c1, leaving one child row.
		dao.addForeignKey("fk_child_parent", "gen_parent", "gen_child", "id", "parent_id", CascadeActionEnum.CASCADE,
				CascadeActionEnum.CASCADE);
		dao.executeBySQL("insert into gen_parent values ('p1'), ('p2')");
		dao.executeBySQL("insert into gen_child values ('c1', 'p1'), ('c2', 'p2')");
		dao.executeBySQL("delete from gen_parent where id = 'p1'");
		assertEquals(1, dao.selectBySQL("select * from gen_child").size());
		dao.dropForeignKey("gen_child", "fk_child_parent");
		// Once the key is dropped nothing cascades, so c2 keeps parent_id p2 after p2 is deleted.
		dao.executeBySQL("delete from gen_parent where id = 'p2'");
		assertEquals("p2", dao.selectBySQL("select * from gen_child").get(0).get("parent_id"));
	}

	@Test
	public void runsAndPagesSql() throws Exception {
		dao.createTableBySQL("create table gen_sql (id int primary key, name varchar(10))");
		// executeBySQL returns the affected row count, three here.
		assertEquals(3, dao.executeBySQL("insert into gen_sql values (1, 'a'), (2, 'b'), (3, 'c')"));
		assertEquals(1, dao.update("update gen_sql set name = 'z' where id = 3"));
		List<Map<String, Object>> rows = dao.selectBySQL("select name from gen_sql order by id");
		assertEquals("z", rows.get(2).get("name"));
		// Two rows match id >= 2 and getTotal counts both, while the one-row page holds z, the
		// second of them; getDbType is expected to report MariaDB.
		Page page = dao.getPage(1, 1, "select name from gen_sql where id >= :min order by id",
				new HashMap<String, Object>(Collections.singletonMap("min", 2)));
		assertEquals(2, page.getTotal());
		assertEquals(Collections.singletonMap("name", "z"), page.get(0));
		assertEquals("mariadb", dao.getDbType());
	}

	@Test
	public void platformGoesOnAfterAFailingStatementOnlyWhenAsked() {
		Platform platform = PlatformFactory.createNewPlatformInstance(context.getBean(DataSource.class));
		Table missing = new Table();
		missing.setName("gen_missing");
		// With continueOnError the failing DROP is only logged; without it the DataAccessException
		// reaches the caller.
		platform.dropTable(new Database(), missing, true);
		try {
			platform.dropTable(new Database(), missing, false);
			fail("dropping a missing table must fail");
		} catch (DataAccessException expected) {
		}
	}
}
