package de.belterix.jfp;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;

/**
 * Determines the module name and the application path.
 */
public class JfpApplicationPath {

  static Logger logger = new Logger(JfpApplicationPath.class.getName());

  private static String strCachedApplicationPath = null;

  private String strCachedModulename = null;

  public static String getDefaultModulename() {
    return "jfp.jar";
  }

  /* @return the modulename, replaced by the build module name unless it is still the unreplaced token. */
  String getModulename() {

    if (null == strCachedModulename) {

      strCachedModulename = getDefaultModulename();

      final String strANTS_MODULENAME = "jfp.jar";
      final String strCONTROLSTRING = "@ANTS_MODULENAME@";

      // The build replaces the literal on the left. If it still equals the unreplaced token, the
      // default module name is kept.
      if (false == strANTS_MODULENAME.equalsIgnoreCase(strCONTROLSTRING))
        strCachedModulename = strANTS_MODULENAME;

      logger.note("getModulename() returns: ".concat(strCachedModulename));
    }

    return strCachedModulename;
  }

  /**
   * Supplies the path where the start class is located.
   */
  public static String getApplicationPath() {
    // strCachedApplicationPath is not assigned in this class, so the path is determined again on
    // every call.
    if (null == strCachedApplicationPath) {
      final JfpApplicationPath aJfpApplicationPath = new JfpApplicationPath();
      return JfpCt.getApplicationPath( //
          "" + aJfpApplicationPath.getClass()//
              .getResource("")//
          , "/de/belterix/jfp/" //
          , aJfpApplicationPath.getModulename() //
          );
    }

    return strCachedApplicationPath;
  }

}
