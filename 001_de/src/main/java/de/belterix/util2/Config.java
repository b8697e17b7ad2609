/*
 * Declares a keyed settings lookup: a presence check, an entry count and typed getters that each
 * take a default.
 */
package de.belterix.util2;

	public interface Config {
		//  meta
		String toString();
		int count();
		// getters
		boolean contains(String key);
		String getString(String key, String defaultValue);
		int getInt(String key, int defaultValue);
		boolean getBoolean(String key, boolean defaultValue);
		double getDouble(String key, double defaultValue);
	}
