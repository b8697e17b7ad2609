package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.interfaces.JfpPointInTime;
import de.belterix.jfp.interfaces.JfpTime;

import org.junit.Test;

/**
 * Validators wired as a form does it: addValidator(keyword, valparam), then the field's events.
 */
public class ValidatorSetTest {

	private static ValidatorSet set(String keyword, String params) {
		ValidatorSet vs = new ValidatorSet();
		assertTrue(keyword, vs.addValidator(keyword, params));
		return vs;
	}

	@Test
	public void dayDifferencesOverLeapDays() {
		assertEquals(2, new JfpDate(28, 2, 2024).differenceInDays(new JfpDate(1, 3, 2024)));
		assertEquals(1, new JfpDate(28, 2, 23).differenceInDays(new JfpDate(1, 3, 2023)));
		assertEquals(1, new JfpDate(25, 3, 2023).differenceInDays(new JfpDate(26, 3, 2023)));
		assertEquals(366, new JfpDate(1, 1, 24).differenceInDays(new JfpDate(1, 1, 2025)));
		assertEquals(-1, new JfpDate(1, 3, 2100).differenceInDays(new JfpDate(28, 2, 2100)));
		JfpPointInTime hin = new JfpPointInTime(new JfpDate(31, 12, 2023), new JfpTime(0, 30, 23));
		JfpPointInTime zurueck = new JfpPointInTime(new JfpDate(1, 1, 2024), new JfpTime(0, 15, 8));
		assertTrue(hin.compare(hin, zurueck) < 0);
		assertTrue(hin.compare(zurueck, hin) > 0);
	}

	@Test
	public void decimalComma() {
		ValidatorSet fk = set("fließkomma", "2");
		assertEquals("1234,50", fk.postformat(fk.preformat("1.234,5")));
		assertFalse(fk.checkCharRefusal(',', "1,2", 3, null));
		assertFalse(fk.checkCharRefusal('9', "1,25", 4, null));
		ValidatorSet betrag = set("betrag", "");
		assertEquals("-1.234.567,50", betrag.postformat("-1234567,5"));
		assertEquals("1234567,5", betrag.preformat("1.234.567,5"));
		assertFalse(betrag.checkCharRefusal('-', "12", 1, null));
	}

	@Test
	public void bankleitzahlHasEightDigits() {
		ValidatorSet vs = set("bankleitzahl", "");
		assertEquals("123 456 78", vs.postformat("12345678"));
		assertTrue(vs.checkValidityAfterPreformat("123 456 78", null));
		assertFalse(vs.checkValidityAfterPreformat("1234567", null));
		assertTrue(vs.getErrtext().contains("7 Stellen"));
		assertFalse(vs.checkCharRefusal('9', "12345678", 8, null));
		assertEquals("123 4567890", set("lampekontonummer", "").postformat("1234567890"));
	}

	@Test
	public void parseReadsValidateAndValparamAttributes() {
		XmlDocument xml = new XmlDocument();
		assertTrue(xml.parseString("<TEXTFIELD validate1=\"nurziffern\" validate3=\"betrag\" valparam3=\"0\" validate7=\"datum\"/>"));
		ValidatorSet vs = ValidatorSet.parse(xml.getCursor(), "feld");
		assertEquals(2, vs.list.size());
		assertEquals("1.234", vs.postformat("1234,56"));
	}

	@Test
	public void unknownOrBadlyParametrisedValidatorIsNotAdded() {
		ValidatorSet vs = new ValidatorSet();
		assertFalse(vs.addValidator("gibtsnicht", ""));
		assertFalse(vs.addValidator("java.lang.String", ""));
		assertFalse(vs.addValidator("uebertrageinhalt", ""));
		assertFalse(vs.addValidator("berechnedatumohnebundfeiertage", "01.01.2024,x,0,0"));
		assertEquals(0, vs.list.size());
	}
}
