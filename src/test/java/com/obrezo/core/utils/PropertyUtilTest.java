/*
 * Checks that getPropertyValue falls back to the default when no properties or no such key exist,
 * and returns the stored value otherwise.
 */
package com.obrezo.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class PropertyUtilTest {

	@Test
	public void readsTheSetValueOrTheDefault() {
		// Reset first so properties set by another test cannot change the first assertion.
		PropertyUtil.setProperties(null);
		assertEquals("fallback", PropertyUtil.getPropertyValue("app.name", "fallback"));
		Properties properties = new Properties();
		properties.setProperty("app.name", "backend");
		PropertyUtil.setProperties(properties);
		assertEquals("backend", PropertyUtil.getPropertyValue("app.name", "fallback"));
		assertEquals("fallback", PropertyUtil.getPropertyValue("app.other", "fallback"));
	}
}
