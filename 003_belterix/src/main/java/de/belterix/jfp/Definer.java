package de.belterix.jfp;

/**
 *  String Versionsbezeichnung und pfadspezifische Angaben
 *
 */
public class Definer {

    // Interne Versionsbezeichnung
    private static final String strVERSION ="B1-0823";

    /**
     * getContainerVersion returns this value, and nothing in this class changes it.
     */
    private static String strCONTAINERVERSION = "unknown";

    // Returns the info about the Jar-Package
    public static String getVersion() {
      return strVERSION;
    }

    public static String getContainerVersion() {
      return strCONTAINERVERSION;
    }

    public final static String strProfildateiExtension = ".profil.xml";

  // eof Definer.java
}
