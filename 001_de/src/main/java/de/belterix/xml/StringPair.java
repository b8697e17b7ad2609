/*
 * Mutable key and value strings that start empty rather than null.
 */
package de.belterix.xml;

	public class StringPair{
		String key = "";
		String value = "";
	}
