package de.belterix.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WinAnsiEncoderTest {

	@Test
	public void mapsUnicodeToWinAnsiAndKeepsLatin1() {
		WinAnsiEncoder enc = WinAnsiEncoder.getInstance();
		assertEquals("\u0080 \u0085 \u008C", enc.translate("\u20AC \u2026 \u0152"));
		assertEquals("Stra\u00dfe \u00e4\u00f6\u00fc", enc.translate("Stra\u00dfe \u00e4\u00f6\u00fc"));
		assertNull(enc.translate(null));
	}
}
