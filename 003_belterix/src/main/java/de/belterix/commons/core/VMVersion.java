/*
 * Parses a version string, such as the running VM's java.version property, into four integers and
 * orders versions by comparing those integers from left to right. The static constants are fixed
 * reference versions, and each static predicate compares a given version, or CurrentVMVersion
 * through its no-argument overload, against one of them with compareTo. The level checks combine a
 * lower-than predicate and an at-least predicate into a half-open range test. CurrentVMVersion is
 * parsed once, when the class is initialized.
 */
package de.belterix.commons.core;

public class VMVersion implements Comparable
{
    static final Logger logger = Logger.getLogger(VMVersion.class.getName());
    
    /**
     * reflects the current VM Version, as formatted in a System property. 
     * See Javadoc for class java.lang.Runtime
     */
    public static final VMVersion CurrentVMVersion = new VMVersion(System.getProperty("java.version", ""));
    /**
     * These are the reference versions for the predicates below; "1.6.0_12" parses to 1, 6, 0, 12.
     */
    public static final VMVersion VMVersion_1_6_0_12 = new VMVersion("1.6.0_12");
    public static final VMVersion VMVersion_1_6_0_08 = new VMVersion("1.6.0_08");
    public static final VMVersion VMVersion_1_6_0_00 = new VMVersion("1.6.0_00");
    public static final VMVersion VMVersion_1_5_0_00 = new VMVersion("1.5.0_00");
    public static final VMVersion VMVersion_1_4_0_00 = new VMVersion("1.4.0_00");
    
    /**
     * Kept unparsed for getShortVersionString; only the four ints take part in compareTo, so
     * strings that parse alike compare equal.
     */
    final String versionString;
    private int vm_major = 0;
    private int vm_minor = 0;
    private int sub_major = 0;
    private int sub_minor = 0;
    
    /**
     * Used by getLongVersionString; "1.6.0_12" renders as VersionString: '1.6.0_12' maj: 1 min: 6
     * sub_maj: 0 sub_min: 12.
     */
    @Override
    public String toString()
    {
        return "VersionString: '" + versionString + "' maj: " + vm_major + " min: " + vm_minor + " sub_maj: " + sub_major + " sub_min: " + sub_minor;
    }
    
    public VMVersion(String strVersion)
    {
        versionString = strVersion;
        
        // One or more spaces, dots, underscores or hyphens separate tokens, so "1.6.0_12" gives 1,
        // 6, 0, 12 and "1.6.0-beta" gives 1, 6, 0, beta.
        String delims = "[ ._\\-]+";
        // A leading delimiter yields an empty first token, so ".5" leaves vm_major 0 and sets
        // vm_minor 5; tokens after the fourth match no position and are ignored.
        String[] tokens = strVersion.split(delims);
        for (int i = 0; i < tokens.length; ++i)
        {
            // look for int value at position 0, 1, 2, 3
            // set variable accordingly, else set value explicitly to 0
            boolean ausgewertet = false;
            // Only an all-digit token fills its position; a digit run too large for an int makes
            // parseInt throw NumberFormatException out of the constructor.
            if (tokens[i].matches("[0-9]+") && i == 0)
            {
                vm_major = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && i == 1)
            {
                vm_minor = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && i == 2)
            {
                sub_major = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            if (tokens[i].matches("[0-9]+") && i == 3)
            {
                sub_minor = Integer.parseInt(tokens[i]);
                ausgewertet = true;
            }
            // A non-numeric token leaves its field 0, so "1.6.0-beta" compares equal to 1.6.0_00.
            if (!ausgewertet)
            {
                if (i == 0) vm_major = 0;
                if (i == 1) vm_minor = 0;
                if (i == 2) sub_major = 0;
                if (i == 3) sub_minor = 0;
            }
        }
    }

    public static String getShortVersionString()
    {
        return CurrentVMVersion.versionString;
    }
    
    public static String getLongVersionString()
    {
        return CurrentVMVersion.toString();
    }
    
    /**
     * True for 1.6.0_00 itself and anything later, for example "9.0.1", whose major 9 exceeds 1.
     */
    public static boolean isVM_Version_1_6_0_00_and_Higher(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_6_0_00) >= 0) return true;
        else return false;
    }
    
    public static boolean isVM_Version_1_6_0_00_and_Higher()
    {
        return isVM_Version_1_6_0_00_and_Higher(CurrentVMVersion);
    }
    
    public static boolean isVM_Version_1_6_0_08_and_Higher(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_6_0_08) >= 0) return true;
        else return false;
    }
    
    public static boolean isVM_Version_1_6_0_08_and_Higher()
    {
        return isVM_Version_1_6_0_08_and_Higher(CurrentVMVersion);
    }
    
    public static boolean isVM_Version_1_5_0_00_and_Higher(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_5_0_00) >= 0) return true;
        else return false;
    }

    public static boolean isVM_Version_1_5_0_00_and_Higher()
    {
        return isVM_Version_1_5_0_00_and_Higher(CurrentVMVersion);
    }
    
    public static boolean isVM_Version_1_6_0_12_and_Higher(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_6_0_12) >= 0) return true;
        else return false;
    }

    public static boolean isVM_Version_1_6_0_12_and_Higher()
    {
        return isVM_Version_1_6_0_12_and_Higher(CurrentVMVersion);
    }
    
    /**
     * Strictly lower, so 1.4.0_00 itself gives false.
     */
    public static boolean isVM_Version_Lower_1_4_0_00(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_4_0_00) < 0) return true;
        else return false;
    }
    
    public static boolean isVM_Version_Lower_1_4_0_00()
    {
        return isVM_Version_Lower_1_4_0_00(CurrentVMVersion);
    }
    
    public static boolean isVM_Version_Lower_1_5_0_00(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_5_0_00) < 0) return true;
        else return false;
    }
    
    public static boolean isVM_Version_Lower_1_5_0_00()
    {
        return isVM_Version_Lower_1_5_0_00(CurrentVMVersion);
    }
    
    public static boolean isVM_Version_Lower_1_6_0_00(VMVersion current)
    {
        if (current.compareTo(VMVersion_1_6_0_00) < 0) return true;
        else return false;
    }
    
    public static boolean isVM_Version_Lower_1_6_0_00()
    {
        return isVM_Version_Lower_1_6_0_00(CurrentVMVersion);
    }
    
    /**
     * True from 1.4.0_00 up to but excluding 1.5.0_00, for example 1.4.2_19; a version parsed with
     * major 0 falls below that range and gives false.
     */
    public static boolean isVM_Level_1_4(VMVersion current)
    {
        if (isVM_Version_Lower_1_4_0_00(current)) return false;
        if (isVM_Version_1_5_0_00_and_Higher(current)) return false;
        return true;
    }
    
    public static boolean isVM_Level_1_4()
    {
        return isVM_Level_1_4(CurrentVMVersion);
    }
    
    public static boolean isVM_Level_1_5(VMVersion current)
    {
        if (isVM_Version_Lower_1_5_0_00(current)) return false;
        if (isVM_Version_1_6_0_00_and_Higher(current)) return false;
        return true;
    }
    
    public static boolean isVM_Level_1_5()
    {
        return isVM_Level_1_5(CurrentVMVersion);
    }
    
    /**
     * Same test as isVM_Version_1_6_0_00_and_Higher, written as not lower than 1.6.0_00.
     */
    public static boolean isVM_Level_1_6_and_Higher(VMVersion current)
    {
        if (isVM_Version_Lower_1_6_0_00(current)) return false;
        return true;
    }
    
    public static boolean isVM_Level_1_6_and_Higher()
    {
        return isVM_Level_1_6_and_Higher(CurrentVMVersion);
    }
    
    private int[] getValues()
    {
        return new int[]{vm_major, vm_minor, sub_major, sub_minor};
    }
    
    private int find_larger(int this_v, int other_v)
    {
        if (this_v > other_v) return 1;
        if (this_v < other_v) return -1;
        return 0;
    }

    // signum, greater zero: this > other
    public int compareTo(Object o)
    {
        // Compares major, minor, sub_major and sub_minor in that order and returns -1 or 1 at the
        // first difference, so 1.10 is above 1.9 because 10 > 9. An argument that is not a
        // VMVersion fails the cast with ClassCastException.
        int[] this_va = getValues();
        int[] other_va = ((VMVersion)o).getValues();
        int retval = 0;
        
        for (int i = 0; i < this_va.length; ++i)
        {
            retval = find_larger(this_va[i], other_va[i]);
            if (0 != retval) return retval;
        }
        return retval;
    }
}
