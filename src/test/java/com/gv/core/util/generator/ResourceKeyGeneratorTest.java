/*
 * Checks that ResourceKeyGenerator.gen gives the same key for the same text and that the key is
 * all decimal digits, so it is never negative.
 */
package com.gv.core.util.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceKeyGeneratorTest {

	@Test
	public void sameTextGivesSameNonNegativeKey() {
		String key = ResourceKeyGenerator.gen("用户管理user!list.action");
		assertEquals(key, ResourceKeyGenerator.gen("用户管理user!list.action"));
		assertTrue(key, key.matches("\\d+"));
	}
}
