/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package de.belterix.util;

public class AppException extends Exception {
	public AppException(String mess) {
		super(mess);
	}
}
