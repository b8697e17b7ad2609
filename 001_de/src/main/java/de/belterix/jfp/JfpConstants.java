/*
 * Package-level constants: the property file name and an enabled switch.
 */
package de.belterix.jfp;

class JfpConstants {
    final static String FILE_NAME = "jfp.properties";
    public final static boolean ENABLED = true;
}
