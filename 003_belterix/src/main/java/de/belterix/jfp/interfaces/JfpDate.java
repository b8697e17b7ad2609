package de.belterix.jfp.interfaces;

import java.util.GregorianCalendar;

/**
 * Ein Kalenderdatum aus Tag, Monat und Jahr, so wie es eingegeben wurde; das Jahr darf
 * zweistellig sein, bis asDateWith4YearDigits es erweitert.
 */
public class JfpDate {
	private final int day_1_to_31;
	private final int month_1_to_12;
	private final int year;

	public JfpDate(int day_1_to_31, int month_1_to_12, int year) {
		this.day_1_to_31 = day_1_to_31;
		this.month_1_to_12 = month_1_to_12;
		this.year = year;
	}

	public int getDay_1_to_31() {
		return day_1_to_31;
	}

	public int getMonth_1_to_12() {
		return month_1_to_12;
	}

	public int getYear() {
		return year;
	}

	/** zweistellige Jahre bis 40 werden zu 20xx, ab 41 zu 19xx */
	public JfpDate asDateWith4YearDigits() {
		if (year >= 100) return this;
		return new JfpDate(day_1_to_31, month_1_to_12, year + ((year <= 40) ? 2000 : 1900));
	}

	/** Tage von diesem Datum bis zum anderen; positiv, wenn das andere spaeter liegt */
	public long differenceInDays(JfpDate other) {
		return toEpochDay(other) - toEpochDay(this);
	}

	private static long toEpochDay(JfpDate d) {
		d = d.asDateWith4YearDigits();
		GregorianCalendar cal = new GregorianCalendar(d.year, d.month_1_to_12 - 1, d.day_1_to_31);
		return cal.toZonedDateTime().toLocalDate().toEpochDay();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof JfpDate)) return false;
		JfpDate a = asDateWith4YearDigits(), b = ((JfpDate) o).asDateWith4YearDigits();
		return a.day_1_to_31 == b.day_1_to_31 && a.month_1_to_12 == b.month_1_to_12 && a.year == b.year;
	}

	@Override
	public int hashCode() {
		JfpDate a = asDateWith4YearDigits();
		return (a.year * 13 + a.month_1_to_12) * 32 + a.day_1_to_31;
	}

	@Override
	public String toString() {
		return day_1_to_31 + "." + month_1_to_12 + "." + year;
	}
}
