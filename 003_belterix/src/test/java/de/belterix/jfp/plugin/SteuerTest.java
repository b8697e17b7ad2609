package de.belterix.jfp.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The income tax tariff of Steuer against values worked out by hand from its zones
 * (basic allowance up to 7664 EUR, two progression zones, 42 % from 52152 EUR).
 */
public class SteuerTest {

	private static Steuer ekst(double zve, int church) {
		Steuer s = new Steuer();
		s.ekstCalc(zve, church);
		return s;
	}

	@Test
	public void tariffZones() {
		assertEquals(0, ekst(7664, 0).lstlzz, 0);
		assertEquals(39800, ekst(10000, 0).lstlzz, 0);
		assertEquals(580700, ekst(30000, 0).lstlzz, 0);
		assertEquals(1728600, ekst(60000, 0).lstlzz, 0);
	}

	@Test
	public void solidarityAndChurchTax() {
		Steuer s = ekst(30000, 1);
		assertEquals(31938, s.solzlzz, 0);
		assertEquals(46456, s.kst1, 0);
		assertEquals(52263, s.kst2, 0);
		assertEquals(0, ekst(30000, 0).kst1, 0);
		assertEquals(0, ekst(9000, 0).solzlzz, 0);
	}
}
