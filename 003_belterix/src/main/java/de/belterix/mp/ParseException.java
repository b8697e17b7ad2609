package de.belterix.mp;

/**
 * Syntaxfehler in einer Formel.
 */
public class ParseException extends Exception {
	public ParseException(String message) {
		super(message);
	}
}
