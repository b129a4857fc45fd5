/*
 * Round-trips Person objects, lists and nested maps through the JsonUtils write and read helpers.
 */
package com.obrezo.core.utils;

import static org.junit.Assert.assertEquals;

import com.obrezo.example.Person;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilsTest {

	private static Person person(String id, String name, int age) {
		Person person = new Person(name, age);
		person.setId(id);
		return person;
	}

	@Test
	public void writesObjectsAndListsLeavingOutFilteredProperties() {
		// Naming id in the filter array leaves it out, and properties are expected in alphabetical
		// order, age before userName.
		assertEquals("{\"age\":31,\"userName\":\"ann\"}",
				JsonUtils.converJsonStr(person("1", "ann", 31), new String[] { "id" }));
		// A null filter leaves every property in.
		assertEquals("[{\"age\":31,\"id\":\"1\",\"userName\":\"ann\"},{\"age\":27,\"id\":\"2\",\"userName\":\"bob\"}]",
				JsonUtils.converJsonList(Arrays.asList(person("1", "ann", 31), person("2", "bob", 27)), null));
	}

	@Test
	public void readsObjectsMapsAndLists() {
		Person ann = JsonUtils.converObjectFromJson("{\"userName\":\"ann\",\"age\":31}", Person.class);
		assertEquals("ann", ann.getUserName());
		assertEquals(Integer.valueOf(31), ann.getAge());

		Map<String, Object> map = JsonUtils.converMapFromJson("{\"name\":\"order\",\"lines\":[{\"qty\":2}]}");
		assertEquals("order", map.get("name"));
		// Nested JSON objects and arrays come back as maps and lists, and the number 2 as an
		// Integer.
		assertEquals(Collections.singletonList(Collections.singletonMap("qty", 2)), map.get("lines"));
		// Array elements keep their own types, here a string and an integer.
		assertEquals(Arrays.asList("a", 1), JsonUtils.converMapFromJson("{\"tags\":[\"a\",1]}").get("tags"));

		// Person.class gives the element type of the list.
		List<Person> people = JsonUtils.converListFromJson(Person.class, "[{\"userName\":\"bob\",\"age\":27}]");
		assertEquals("bob", people.get(0).getUserName());
		assertEquals(Integer.valueOf(27), people.get(0).getAge());
	}
}
