/*
 * Tests the MyBatis-backed EntityDao with the Person example entity: save as insert or update,
 * lookup and delete by id, named statements, and paging with sort maps. The person table is
 * created once from Person.tableModel through GeneratorTableDao, emptied before each test so
 * counts start at zero, and dropped at the end.
 */
package com.obrezo.core.dao.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obrezo.core.dao.EntityDao;
import com.obrezo.core.dao.GeneratorTableDao;
import com.obrezo.core.dao.GridFilterBean;
import com.obrezo.core.dao.PageRequestInfo;
import com.obrezo.example.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class MybatisEntityDaoTest {
	private static ClassPathXmlApplicationContext context;
	private static EntityDao dao;
	private static GeneratorTableDao tables;

	@BeforeClass
	public static void createTable() throws Exception {
		context = new ClassPathXmlApplicationContext("backend-context.xml");
		dao = context.getBean(EntityDao.class);
		tables = context.getBean(GeneratorTableDao.class);
		tables.createTable(Person.tableModel());
	}

	@AfterClass
	public static void dropTable() {
		tables.dropTable("person");
		context.close();
	}

	@Before
	public void clear() {
		tables.executeBySQL("delete from person");
	}

	private static Person save(String name, int age) {
		Person person = new Person(name, age);
		dao.save(person);
		return person;
	}

	/**
	 * Reads the arguments as key, value pairs, so params("a", 1, "b", 2) gives {a=1, b=2}; keys
	 * must be Strings.
	 */
	private static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static List<Object> names(List<?> rows) {
		List<Object> names = new ArrayList<Object>();
		for (Object row : rows) {
			// Entity rows give getUserName and map rows give their userName entry, so one helper
			// serves both kinds of select.
			names.add(row instanceof Person ? ((Person) row).getUserName() : ((Map<?, ?>) row).get("userName"));
		}
		return names;
	}

	@Test
	public void saveInsertsWithGeneratedKeyAndSelectByIdLoadsIt() {
		Person ann = save("ann", 31);
		// A new Person gets a 32-character generated id written back to the object.
		assertEquals(32, ann.getId().length());
		Person loaded = dao.selectById(Person.class, ann.getId());
		assertEquals(ann.getId(), loaded.getId());
		assertEquals("ann", loaded.getUserName());
		assertEquals(Integer.valueOf(31), loaded.getAge());
		// An unknown id gives null rather than an exception.
		assertNull(dao.selectById(Person.class, "unknown"));
	}

	@Test
	public void saveWithIdUpdatesTheRowAndKeepsItsKey() {
		Person ann = save("ann", 31);
		String id = ann.getId();
		ann.setAge(32);
		// Saving an object that already has an id updates that row: the id is unchanged and the
		// count stays at one.
		dao.save(ann);
		assertEquals(id, ann.getId());
		assertEquals(1, dao.selectForInt(Person.class, null, "count"));
		assertEquals(Integer.valueOf(32), dao.selectById(Person.class, id).getAge());
	}

	@Test
	public void deleteByIdRemovesOnlyThatRow() {
		Person ann = save("ann", 31);
		save("bob", 27);
		dao.deleteById(Person.class, ann.getId());
		assertNull(dao.selectById(Person.class, ann.getId()));
		assertEquals(1, dao.selectForInt(Person.class, null, "count"));
	}

	@Test
	public void namedStatementsQuery() {
		save("ann", 31);
		save("bob", 27);
		// find with minAge 30 keeps only ann (31); with userName bob it returns bob.
		assertEquals(Collections.singletonList("ann"), names(dao.select(Person.class, params("minAge", 30), "find")));
		assertEquals(Integer.valueOf(27), dao.selectOne(Person.class, params("userName", "bob"), "find").getAge());
		// findMap rows are maps keyed by property name, so age comes back as the number 27.
		assertEquals(27, dao.selectMap(Person.class, params("userName", "bob"), "findMap").get("age"));
		assertEquals(2, dao.selectListMap(Person.class, params(), "findMap").size());
		assertEquals(2, dao.selectForInt(Person.class, null, "count"));
		// An empty statement name still filters by the userName parameter and returns only bob.
		assertEquals(Collections.singletonList("bob"), names(dao.select(Person.class, params("userName", "bob"), "")));
	}

	@Test
	public void namedStatementsUpdateAndDelete() {
		save("ann", 31);
		save("bob", 27);
		// updateAge sets the age for the named user; deleteByName then removes bob, leaving one
		// row.
		dao.updateByStatment(Person.class, params("userName", "ann", "age", 40), "updateAge");
		assertEquals(Integer.valueOf(40), dao.selectOne(Person.class, params("userName", "ann"), "find").getAge());
		dao.delete(Person.class, params("userName", "bob"), "deleteByName");
		assertEquals(1, dao.selectForInt(Person.class, null, "count"));
	}

	@Test
	public void pagesAreSortedByTheSortMap() {
		save("ann", 31);
		save("bob", 27);
		save("cid", 45);
		Map<String, String> byAgeDesc = Collections.singletonMap("age", "desc");
		// The two numbers are a start offset and a row count: by age descending the order is cid
		// 45, ann 31, bob 27, so start 1 with count 2 skips cid and gives ann, bob.
		assertEquals(names(dao.selectByPage(Person.class, params(), "find", 1, 2, byAgeDesc)),
				Arrays.asList("ann", "bob"));
		// Start 0 with count 1 gives only the oldest, cid; null parameters are accepted here.
		assertEquals(names(dao.selectMapByPage(Person.class, null, "findMap", 0, 1, byAgeDesc)),
				Collections.singletonList("cid"));
		// The PageRequestInfo form carries start, count and sort map itself: start 0, count 2,
		// ascending by age gives bob (27), then ann (31).
		PageRequestInfo byAgeAsc = new PageRequestInfo() {
			public int getStart() {
				return 0;
			}

			public int getCount() {
				return 2;
			}

			public String getSort() {
				return null;
			}

			public Map<String, String> getSortMap() {
				return Collections.singletonMap("age", "asc");
			}

			public Map<String, GridFilterBean> getFilterRuleMap() {
				return null;
			}
		};
		assertEquals(Arrays.asList("bob", "ann"),
				names(dao.selectByPage(Person.class, params(), "find", byAgeAsc)));
		assertEquals(Arrays.asList("bob", "ann"),
				names(dao.selectMapByPage(Person.class, params(), "findMap", byAgeAsc)));
	}
}
