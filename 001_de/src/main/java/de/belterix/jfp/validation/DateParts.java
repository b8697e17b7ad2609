/*
 * Mutable holder of day, month and year as public ints, set directly or by constructor.
 */
package de.belterix.jfp.validation;

class DateParts {
	public int day;

	public int month;

	public int year;

	public DateParts() {
		super();

	} // ctor

	public DateParts(int iDay, int iMonth, int iYear) {
		super();

		day = iDay;
		month = iMonth;
		year = iYear;

	}
} // EO Class DateParts
