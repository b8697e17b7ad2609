package de.belterix.mp;

/**
 * Macht aus einer Formel wie "a+b*2" einen Term; jeder Name wird beim Parsen
 * ueber den ValueResolver aufgeloest.
 */
public interface Parser {
	Term parse(String formula, ValueResolver resolver) throws ParseException;
}
