package de.belterix.jfp;

/**
 * Client parameter settings.
 *
 */
public class BCDefiner {

   // Name of the client parameter file
   public static final String strFileNameClientParams =  "jfp.properties";
  /**
   * This is a compile-time constant, so classes reading it must be recompiled after a change.
   */
  public static final boolean bShowMenuBar = true;

    // EOF BCDefiner.java
}
