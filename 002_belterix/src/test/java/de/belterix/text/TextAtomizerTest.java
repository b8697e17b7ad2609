package de.belterix.text;

import static org.junit.Assert.assertEquals;

import de.belterix.xml.FontStyle;
import org.junit.Test;

public class TextAtomizerTest {

	@Test
	public void wrapsGreedilyAndKeepsExplicitBreaks() {
		TextMetrics metrics = new TextMetrics();
		FontStyle font = new FontStyle();
		TextAtomizer atomizer = new TextAtomizer();
		atomizer.atomize("aaa bbb ccc\nddd", font, metrics, null, null);
		double twoWords = metrics.measure("aaa bbb", font, null);

		assertEquals(3, atomizer.layoutPt(twoWords + 0.01, 1.0));
		assertEquals("aaa bbb", atomizer.getLine(0).text);
		assertEquals("ccc", atomizer.getLine(1).text);
		assertEquals("ddd", atomizer.getLine(2).text);
	}

	@Test
	public void wordWiderThanLineStandsAlone() {
		TextMetrics metrics = new TextMetrics();
		FontStyle font = new FontStyle();
		TextAtomizer atomizer = new TextAtomizer();
		atomizer.atomize("a verylongword b", font, metrics, null, null);
		double narrow = metrics.measure("a", font, null) + 0.01;

		assertEquals(3, atomizer.layoutPt(narrow, 1.0));
		assertEquals("verylongword", atomizer.getLine(1).text);
	}
}
