/*
 * Parses a version string into four integer parts and orders versions by comparing those parts
 * from left to right. CURRENT wraps the running JVM's java.version property, or an empty string
 * when it is absent. The static predicates test a given version, or CURRENT, against the fixed
 * reference versions declared below.
 */
package de.belterix.util;

public class JavaVersion implements Comparable {

    // Constants____________________________
    /**
     * Resource for log output
     */
    static final DebugLog log = DebugLog.create(JavaVersion.class.getName());
    /**
     * Resource for the current Java Version
     */
    public static final JavaVersion CURRENT = new JavaVersion(System.getProperty("java.version", ""));
    /**
     * These are reference points for the predicates; "1.6.0_08" parses to subMinor 8 because
     * parseInt drops the leading zero.
     */
    public static final JavaVersion JAVA_1_6_12 = new JavaVersion("1.6.0_12");
    public static final JavaVersion JAVA_1_6_8 = new JavaVersion("1.6.0_08");
    public static final JavaVersion JAVA_1_6_0 = new JavaVersion("1.6.0_00");
    public static final JavaVersion JAVA_1_5_0 = new JavaVersion("1.5.0_00");
    public static final JavaVersion JAVA_1_4_0 = new JavaVersion("1.4.0_00");
    // Members
    final String versionString;
    /**
     * Parts not present in the string stay 0, so "1.6" compares equal to JAVA_1_6_0.
     */
    private int major = 0;
    private int minor = 0;
    private int subMajor = 0;
    private int subMinor = 0;

    /**
     * Lists the raw string next to the parsed parts, which shows how a string was split.
     */
    @Override
    public String toString() {
        final String retval = "VersionString: '" + this.versionString +
                "' maj: " + this.major +
                " min: " + this.minor +
                " sub_maj: " + this.subMajor +
                " sub_min: " + this.subMinor;
        return retval;
    }

    // Public Methods
    public JavaVersion(String strVersion) {
        this.versionString = strVersion;
        final String delims = "[ ._\\-]+";
        final String[] tokens = strVersion.split(delims);
        // Parsen des Versions String
        for (int i = 0; i < tokens.length; i++) {
            boolean ausgewertet = false;
            // Only all-digit tokens are parsed; a digit run too large for int makes parseInt throw
            // NumberFormatException out of the constructor.
            if (tokens[i].matches("[0-9]+") && (0 == i)) {
                this.major = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && (1 == i)) {
                this.minor = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && (2 == i)) {
                this.subMajor = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && (3 == i)) {
                this.subMinor = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            // A non-numeric token, such as "ea" in "1.7.0-ea", leaves its part at 0.
            if (false == ausgewertet) {
                if (0 == i) {
                    this.major = 0;
                }
                if (1 == i) {
                    this.minor = 0;
                }
                if (2 == i) {
                    this.subMajor = 0;
                }
                if (3 == i) {
                    this.subMinor = 0;
                }
            }
        }
    }

    public static String getVersionString() {
        return (CURRENT.versionString);
    }

    public static String getVersionDetails() {
        return CURRENT.toString();
    }

    /**
     * Compares against 1.6.0_00, so any 1.6 build qualifies; isAtLeast1_6 delegates here with
     * CURRENT.
     */
    public static boolean isAtLeast1_62(JavaVersion current) {
        return (0 <= (current.compareTo(JAVA_1_6_0)));
    }

    public static boolean isAtLeast1_62() {
        return JavaVersion.isAtLeast1_62(CURRENT);
    }

    public static boolean isAtLeast1_6_8(JavaVersion current) {
        return (0 <= (current.compareTo(JAVA_1_6_8)));
    }

    public static boolean isAtLeast1_5(JavaVersion current) {
        return 0 <= (current.compareTo(JAVA_1_5_0));
    }

    public static boolean isAtLeast1_5() {
        return JavaVersion.isAtLeast1_5(CURRENT);
    }

    public static boolean isAtLeast1_6_12(final JavaVersion current) {
        return (0 <= (current.compareTo(JAVA_1_6_12)));
    }

    public static boolean isAtLeast1_6_12() {
        return isAtLeast1_6_12(CURRENT);
    }

    public static boolean isAtLeast1_6() {
        return JavaVersion.isAtLeast1_62(CURRENT);
    }

    public static boolean isBefore1_4(JavaVersion current) {
        return (0 > (current.compareTo(JAVA_1_4_0)));
    }

    public static boolean isBefore1_4() {
        return JavaVersion.isBefore1_4(CURRENT);
    }

    public static boolean isBefore1_5(JavaVersion current) {
        return 0 > (current.compareTo(JAVA_1_5_0));
    }

    public static boolean isBefore1_5() {
        return JavaVersion.isBefore1_5(CURRENT);
    }

    public static boolean isBefore1_6(JavaVersion current) {
        return 0 > (current.compareTo(JAVA_1_6_0));
    }

    public static boolean isBefore1_6() {
        return JavaVersion.isBefore1_6(CURRENT);
    }

    /**
     * True for versions from 1.4.0_00 up to, but not including, 1.5.0_00.
     */
    public static boolean is1_4(JavaVersion current) {
        if (JavaVersion.isBefore1_4(current)) {
            return false;
        }
        if (JavaVersion.isAtLeast1_5(current)) {
            return false;
        }
        return true;
    }

    public static boolean is1_4() {
        return JavaVersion.is1_4(CURRENT);
    }

    /**
     * True for versions from 1.5.0_00 up to, but not including, 1.6.0_00.
     */
    public static boolean is1_5(JavaVersion current) {
        if (JavaVersion.isBefore1_5(current)) {
            return false;
        }
        if (JavaVersion.isAtLeast1_62(current)) {
            return false;
        }
        return true;
    }

    public static boolean is1_5() {
        return JavaVersion.is1_5(CURRENT);
    }

    /**
     * Uses the same boundary as isAtLeast1_62: true unless the version is before 1.6.0_00.
     */
    public static boolean isAtLeastJava1_6(JavaVersion current) {
        if (JavaVersion.isBefore1_6(current)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAtLeastJava1_6() {
        return JavaVersion.isAtLeastJava1_6(CURRENT);
    }

    private int[] components() {
        return new int[]{this.major, this.minor, this.subMajor, this.subMinor};
    }

    /**
     * Compares two version components.
     * @param this_v
     * @param other_v
     * @return 1, -1 or 0
     */
    private int compareComponent(int this_v, int other_v) {
        if (this_v > other_v) {
            return 1;
        } else if (this_v < other_v) {
            return -1;
        }
        return 0;
    }

    /**
     * Returns the first non-zero part comparison: 1.6.0_08 against 1.6.0_12 matches on 1, 6 and 0,
     * then returns -1 at 8 versus 12. The argument is cast to JavaVersion, so any other type
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        final int[] this_va = this.components();
        final int[] other_va = ((JavaVersion) o).components();
        int retval = 0;
        for (int i = 0; i < this_va.length; i++) {
            retval = this.compareComponent(this_va[i], other_va[i]);
            if (0 != retval) {
                return retval;
            }
        }
        return retval;
    }
}
// eof
