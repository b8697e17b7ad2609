/*
 * Parses a Java version string of the form major.minor.subMajor_subMinor into four ints and orders
 * versions by comparing those ints in turn. CURRENT is built from the java.version system property
 * when the class initializes. The static isJava and isBefore helpers compare a given version, or
 * CURRENT, against fixed reference constants. Range checks such as isJava14 combine a lower
 * "before" test with an upper "or later" test.
 */
package de.belterix.util2;

/**
 * Parsed Java VM version (major, minor, sub-major and sub-minor number) with comparison helpers for the running VM.
 */
public class VMVersion implements Comparable {

  @Override
  public String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("VersionString: '");
    sb.append(versionString);
    sb.append("' maj: ");
    sb.append(major);
    sb.append(" min: ");
    sb.append(minor);
    sb.append(" sub_maj: ");
    sb.append(subMajor);
    sb.append(" sub_min: ");
    sb.append(subMinor);
    return sb.toString();
  }

  /**
   * Must stay declared above CURRENT: static fields initialize in order, and the constructor logs
   * through LOG, which would otherwise still be null.
   */
  static final Reporter LOG = Reporter.create(VMVersion.class.getName());
  /**
   * If the major field of the property is not numeric, the constructor throws here, and the whole
   * class then fails to initialize.
   */
  public static final VMVersion CURRENT = new VMVersion(System.getProperty("java.version", ""));
  public static final VMVersion V1_6_0_12 = new VMVersion("1.6.0_12");
  public static final VMVersion V1_6_0_00 = new VMVersion("1.6.0_00");
  public static final VMVersion V1_5_0_00 = new VMVersion("1.5.0_00");
  public static final VMVersion V1_4_0_00 = new VMVersion("1.4.0_00");

  final String versionString;
  private int major;
  private int minor;
  private int subMajor = 0;
  private int subMinor = 0;

  /**
   * Takes fields by index with AppUtils.fieldAt. For "1.6.0_12" the pieces read are "1", "6" and
   * "0_12", and the last is split on the underscore into 0 and 12. A blank minor or sub field
   * leaves that part at 0. A non-numeric part throws NumberFormatException, which is logged and
   * rethrown.
   */
  public VMVersion(final String version) {
    try {
      versionString = version;
      final String majorS = AppUtils.fieldAt(version, 0, ".");
      major = Integer.parseInt(majorS);
      final String minorS = AppUtils.fieldAt(version, 1, ".");
      minor = AppUtils.isBlank(minorS) ? 0 : Integer.parseInt(minorS);
      final String subMajor_minor_S = AppUtils.fieldAt(version, 2, ".");
      String sm_mi_S;
      if (false == AppUtils.isBlank(subMajor_minor_S)) {
        sm_mi_S = AppUtils.fieldAt(subMajor_minor_S, 0, "_");
        if (false == AppUtils.isBlank(sm_mi_S)) {
          subMajor = Integer.parseInt(sm_mi_S);
        }
        sm_mi_S = AppUtils.fieldAt(subMajor_minor_S, 1, "_");
        if (false == AppUtils.isBlank(sm_mi_S)) {
          subMinor = sm_mi_S == null ? 0 : Integer.parseInt(sm_mi_S);
        }
      }
      LOG.debug(this.toString());
    } catch (final NumberFormatException e) {
      LOG.error("exception caught during ctor!! :" + e);
      throw e;
    }

  }

  public static String getVersionString() {
    return CURRENT.versionString;
  }

  public static String describeCurrent() {
    return CURRENT.toString();
  }

  public static boolean isJava16OrLater(final VMVersion v) {
    return v.compareTo(V1_6_0_00) >= 0;
  }

  public static boolean isJava16OrLater() {
    return isJava16OrLater(CURRENT);
  }

  public static boolean isJava15OrLater(final VMVersion v) {
    return v.compareTo(V1_5_0_00) >= 0;
  }

  public static boolean isJava15OrLater() {
    return isJava15OrLater(CURRENT);
  }

  public static boolean isJava16_12OrLater(final VMVersion v) {
    return v.compareTo(V1_6_0_12) >= 0;
  }

  public static boolean isJava16_12OrLater() {
    return isJava16_12OrLater(CURRENT);
  }

  public static boolean isBeforeJava16(final VMVersion v) {
    return v.compareTo(V1_6_0_00) < 0;
  }

  public static boolean isJava15() {
    return isJava15(CURRENT);
  }

  public static boolean isBeforeJava14(final VMVersion version) {
    return version.compareTo(V1_4_0_00) < 0;
  }

  public static boolean isBeforeJava14() {
    return isBeforeJava14(CURRENT);
  }

  public static boolean isBeforeJava15(final VMVersion version) {
    return version.compareTo(V1_5_0_00) < 0;
  }

  public static boolean isBeforeJava15() {
    return isBeforeJava15(CURRENT);
  }

  public static boolean isJava14(final VMVersion version) {
    // True only from 1.4.0_00 up to, but not including, 1.5.0_00; isJava15 applies the same window
    // one step higher.
    if (isBeforeJava14(version)) {
      return false;
    }
    if (isJava15OrLater(version)) {
      return false;
    }
    return true;
  }

  public static boolean isBeforeJava16() {
    return isBeforeJava16(CURRENT);
  }

  public static boolean isJava15(final VMVersion version) {
    if (isBeforeJava15(version)) {
      return false;
    }
    if (isJava16OrLater(version)) {
      return false;
    }
    return true;
  }

  public static boolean isJava14() {
    return isJava14(CURRENT);
  }

  /**
   * Gives the same result as isJava16OrLater for any version.
   */
  public static boolean isJava16OrNewer(final VMVersion v) {
    if (isBeforeJava16(v)) {
      return false;
    }
    return true;
  }

  public static boolean isJava16OrNewer() {
    return isJava16OrNewer(CURRENT);
  }

  private int[] toIntArray() {
    return new int[]{major, minor, subMajor, subMinor};
  }

  /**
   * Compares directly and returns only -1, 0 or 1, which avoids the overflow that computing a - b
   * could hit.
   */
  private int compareComponents(final int a, final int b) {
    if (a > b) {
      return 1;
    }
    if (a < b) {
      return -1;
    }
    return 0;
  }

  /**
   * Compares major, minor, subMajor and subMinor in that order, and the first differing component
   * decides. For example, 1.6.0_12 against 1.6.0_00 ties on the first three and returns 1 on 12
   * versus 0. Any argument that is not a VMVersion throws ClassCastException.
   */
  public int compareTo(final Object o) {
    final int mine_[] = this.toIntArray();
    final int theirs_[] = ((VMVersion) o).toIntArray();

    int result = 0;
    for (int i = 0; i < mine_.length; i++) {
      result = compareComponents(mine_[i], theirs_[i]);
      if (0 != result) {
        return result;
      }
    }
    return result;
  }

} // class VMVersion
