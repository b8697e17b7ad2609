package de.belterix.commons.pdf;

/**
 * Version of this package.
 */
public class Version {

 /*
  * The VERSION string consists of the major release version (letter B)
  * followed by a revision.
  * <p>
  */
  public final static String VERSION = "B1-23";
}
