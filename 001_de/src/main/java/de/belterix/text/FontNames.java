/*
 * Holds one public font-name constant for shared use.
 */
package de.belterix.text;

public class FontNames {

	public static final String fontName = "B1-10";

}
