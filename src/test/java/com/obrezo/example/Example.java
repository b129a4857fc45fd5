/*
 * Runs the library end to end with the beans from backend-context.xml: it builds the person table
 * from Person's model, saves and reads back entities, pages a named query, then drops the table.
 */
package com.obrezo.example;

import com.obrezo.core.dao.EntityDao;
import com.obrezo.core.dao.GeneratorTableDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * A caller of the library: creates the person table, saves two people, reads one back, runs a named
 * query and drops the table.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("backend-context.xml")) {
			GeneratorTableDao tableDao = context.getBean(GeneratorTableDao.class);
			EntityDao entityDao = context.getBean(EntityDao.class);
			tableDao.createTable(Person.tableModel());
			// The finally block drops the table even if a save or query fails, so a rerun can
			// create it again.
			try {
				Person ann = new Person("ann", 31);
				entityDao.save(ann);
				entityDao.save(new Person("bob", 27));
				System.out.println("saved:     " + ann);
				System.out.println("read back: " + entityDao.selectById(Person.class, ann.getId()));
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("minAge", 18);
				// Runs the statement named find with minAge 18, starting at 0 with 10 rows, sorted
				// by age ascending.
				System.out.println("find minAge 18, by age: " + entityDao.selectByPage(Person.class, params, "find", 0,
						10, Collections.singletonMap("age", "asc")));
			} finally {
				tableDao.dropTable("person");
			}
		}
	}
}
