package de.belterix.jfp.exception;

/**
 * Der Zugriff (z.B. auf lokale Einstellungen) wurde verweigert.
 */
public class JfpExceptionAccessDenied extends Exception {
	public JfpExceptionAccessDenied(String message) {
		super(message);
	}
}
