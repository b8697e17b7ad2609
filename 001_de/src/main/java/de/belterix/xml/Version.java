/*
 * Holds one public constant string, VERSION, readable without an instance.
 */
package de.belterix.xml;

	public class Version {
		public static final String VERSION = "B1-6";
	}
