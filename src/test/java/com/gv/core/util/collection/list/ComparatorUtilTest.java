/*
 * Sorts five people, two with a null age, by age and then name using ComparatorUtil. The result is
 * rendered as age-name tokens so the order can be compared as one string.
 */
package com.gv.core.util.collection.list;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ComparatorUtilTest {

	public static class Person {
		private final Integer age;
		private final String name;

		Person(Integer age, String name) {
			this.age = age;
			this.name = name;
		}
		public Integer getAge() {
			return age;
		}
		public String getName() {
			return name;
		}
	}

	private static String sort(String sortType) {
		List<Person> people = new ArrayList<Person>(Arrays.asList(new Person(30, "b"), new Person(null, "z"),
				new Person(20, "a"), new Person(30, "a"), new Person(null, "y")));
		people.sort(new ComparatorUtil(null, new String[] { "age", "name" }, sortType));
		StringBuilder order = new StringBuilder();
		for (Person person : people) {
			// A null age appends the text null, giving tokens such as nully.
			order.append(person.getAge()).append(person.getName()).append(' ');
		}
		return order.toString().trim();
	}

	@Test
	public void ascendingPutsNullsFirstAndLetsLaterPropertiesBreakTies() {
		// Nulls come first; equal ages fall back to name, so 30a precedes 30b and nully precedes
		// nullz.
		assertEquals("nully nullz 20a 30a 30b", sort("asc"));
		// only the exact "desc" reverses
		assertEquals("nully nullz 20a 30a 30b", sort("DESC"));
	}

	@Test
	public void descendingReversesAndPutsNullsLast() {
		// Reversal applies to name ties too, so 30b precedes 30a.
		assertEquals("30b 30a 20a nullz nully", sort("desc"));
	}
}
