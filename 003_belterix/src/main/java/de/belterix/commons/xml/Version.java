/*
 * Holds the library's version string as a compile-time constant.
 */
package de.belterix.commons.xml;

public class Version {

    public final static String VERSION = "B1-6";    
}
