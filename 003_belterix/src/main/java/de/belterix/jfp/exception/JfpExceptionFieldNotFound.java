package de.belterix.jfp.exception;

/**
 * Ein im Formular referenziertes Feld wurde nicht gefunden.
 */
public class JfpExceptionFieldNotFound extends Exception {
	public JfpExceptionFieldNotFound(String message) {
		super(message);
	}
}
