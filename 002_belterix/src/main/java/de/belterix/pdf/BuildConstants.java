/*
 * Holds the build identifier string that other constants reference.
 */
package de.belterix.pdf;

public class BuildConstants {

    public static final String BUILD_NUMBER = "B1-23";
}
// eof
