package de.belterix.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The font caches' ring map drops the key put least recently once it is full.
 */
public class FjdRingMapTest {

	@Test
	public void evictsTheLeastRecentlyPutKey() {
		FjdRingMap map = new FjdRingMap(2);
		map.put("a", 1);
		map.put("b", 2);
		map.put("a", 3);
		map.put("c", 4);
		assertEquals(2, map.size());
		assertFalse(map.containsKey("b"));
		assertEquals(3, map.get("a"));
		assertTrue(map.containsKey("c"));
	}
}
