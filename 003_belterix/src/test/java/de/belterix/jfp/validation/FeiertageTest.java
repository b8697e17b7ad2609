/*
 * Checks the holiday tables of the federal and Hessian date validators. The private tables are
 * read by reflection, and each must hold at least the given number of entries. For every entry,
 * the weekday tag at the start of its comment must match the weekday that GregorianCalendar gives
 * for its date. An entry whose comment ends in a movable feast's name must fall at that feast's
 * offset from Easter Sunday, which is computed by the Bavarian validator's ostersonntag.
 */
package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.interfaces.JfpDate;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The holiday tables behind berechnedatumohne...feiertage (weekday noted in each
 * comment, movable feasts from Easter).
 */
public class FeiertageTest {
	private static final String[] WOCHENTAG = {"SO", "MO", "DI", "MI", "DO", "FR", "SA"};
	private static final String[] BEWEGLICH = {"Karfreitag", "Ostermontag", "Christi Himmelfahrt", "Pfingstmontag", "Fronleichnam"};
	/**
	 * Days from Easter Sunday, in the order of BEWEGLICH: Karfreitag -2, Ostermontag +1, Christi
	 * Himmelfahrt +39, Pfingstmontag +50, Fronleichnam +60.
	 */
	private static final int[] ABSTAND = {-2, 1, 39, 50, 60};

	@Test
	public void tablesMatchWeekdaysAndEaster() throws Exception {
		checkTable(new ValidatorDatumBerechnetMeidetBUNDFeiertage(), "BekannteBundFeiertage", 54);
		checkTable(new ValidatorDatumBerechnetMeidetHESSENFeiertage(), "BekannteHessischeFeiertage", 100);
	}

	private static void checkTable(Object vali, String fieldName, int minEntries) throws Exception {
		Field f = vali.getClass().getDeclaredField(fieldName);
		// setAccessible is needed because the table fields are read from outside their classes.
		f.setAccessible(true);
		Object[] table = (Object[]) f.get(vali);
		assertTrue(table.length >= minEntries);
		for (Object tag : table) {
			JfpDate d = (JfpDate) get(tag, "aDatum");
			String comment = (String) get(tag, "strComment");
			// Calendar counts months from 0, so the 1-to-12 month is lowered by one.
			GregorianCalendar cal = new GregorianCalendar(d.getYear(), d.getMonth_1_to_12() - 1, d.getDay_1_to_31());
			// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 maps Sunday to "SO" at index 0.
			assertEquals(tag.toString(), "(" + WOCHENTAG[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")", comment.substring(0, 4));
			for (int i = 0; i < BEWEGLICH.length; i++) {
				if (comment.endsWith(BEWEGLICH[i])) {
					GregorianCalendar soll = ValidatorDatumBerechnetMeidetBAYERNFeiertage.ostersonntag(d.getYear());
					soll.add(Calendar.DAY_OF_MONTH, ABSTAND[i]);
					// Both calendars are in the entry's own year, so comparing day-of-year
					// compares the full dates.
					assertEquals(tag.toString(), soll.get(Calendar.DAY_OF_YEAR), cal.get(Calendar.DAY_OF_YEAR));
				}
			}
		}
	}

	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
