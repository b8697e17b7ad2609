/*
 * Classifies a format string by parsing it as a double and bucketing the value into a version
 * code, held with the original string and a German description in an immutable object. DEFAULT
 * marks a string not yet parsed, and unparseable input yields VERSION_INVALID and logs an error.
 */
package de.belterix.xml;

import de.belterix.util2.Reporter;

public class CiraliVersion {

  private static Reporter LOG = Reporter.create (CiraliVersion.class.getName());


  private final String formatString;
  private final String description;
  private final int version;

  /**
   * Codes 0 and 1 mark not-yet-parsed and unparseable strings, while 2 to 5 follow the numeric
   * ranges chosen in parse.
   */
  public static final int VERSION_UNKNOWN = 0;
  public static final int VERSION_INVALID = 1;
  public static final int VERSION_LEGACY = 2;
  public static final int VERSION_3 = 3;
  public static final int VERSION_4 = 4;
  public static final int VERSION_5 = 5;


  public static final CiraliVersion DEFAULT = new CiraliVersion("", "Defaultwert, die Formatzeichenkette des CiraliXML-Formulares wurde bis jetzt noch nicht 'geparsed'.", VERSION_UNKNOWN);

  private CiraliVersion(String formatString, String desc, int version) {
    this.formatString = formatString;
    this.description = desc;
    this.version = version;
  }


  public int getVersion() {
    return this.version;
  }


  public String getDescription() {
    return this.description;
  }


  public String getFormatString() {
    return this.formatString;
  }


  public String toString() {
    return "formatversion: '" + formatString + "' version description: '" + description + "'";
  }



  /**
   * Bounds are half-open: "2.99" gives LEGACY, "3" gives VERSION_3, "4.5" gives VERSION_4 and "12"
   * gives VERSION_5, while "NaN" fails every comparison and lands in VERSION_5. Each path assigns
   * a new instance or throws, so DEFAULT is never returned.
   */
  public static CiraliVersion parse(String f) {
    CiraliVersion ret = DEFAULT;
    try {
      double dbl = Double.parseDouble (f);

      if (dbl<3) {
        ret = new CiraliVersion(f, "URALT VERSION, arbeitet noch mit 1/10 mm Auflösung", VERSION_LEGACY);
      } else if (dbl<4) {
        ret= new CiraliVersion(f, "Für Formatstring Werte von 3.0 - 3.99", VERSION_3);
      } else if (dbl<5) {
        ret= new CiraliVersion(f, "Für Formatstring Werte von 4.0 - 4.99", VERSION_4);
      } else {
        ret= new CiraliVersion(f, "Für Formatstring Werte >=5.0", VERSION_5);
      }

    }
    catch (NumberFormatException nfe) {
      ret = new CiraliVersion(f, "Eine ungültige Double Angabe im Cirali Formatstring führte zu einer NumberFormatException",    VERSION_INVALID);
      LOG.error("Caught an NumberFormatException while Double-parsing the Cirali_Formatstring-. " + nfe);
    }

    return ret;
  }

}
