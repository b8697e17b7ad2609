/*
 * Plain string helpers that work without regular expressions: literal replace-all, fetching the
 * n-th breaker-separated entry, a split that keeps empty entries, and boolean-to-"yes"/"no".
 */
package de.belterix.commons.core;

public class Jre131
{
    /**
     * Literal, left-to-right, non-overlapping replacement, so "aaa" with "aa" to "b" gives "ba".
     * An empty pattern leaves str unchanged.
     */
    public static String replaceAll(String str, String pattern, String replace) 
    {
        int s = 0;
        int e = 0;
        String result="";
    
        while (pattern.length() > 0 && (e = str.indexOf(pattern, s)) >= 0) 
        {
            result = result + str.substring(s, e) + replace;
            s = e+pattern.length();
        }
        result = result + str.substring(s);
        return result;
    }
    
    /**
     * Skips nr breakers and returns the text up to the next breaker or the end. For "a,b,c" with
     * ",": nr 1 gives "b", nr 2 gives "c", and nr 3 gives null.
     */
    public static String parseEntry(String src, int nr, String breaker)
        {
        int pos1 = 0;
        int pos2 = 0;
    
        for(int ctr = 0;ctr < nr;ctr++)
        {
            if ((pos1 = src.indexOf(breaker, pos1)) == -1)
            {
                return null;
            }
    
            pos1 += breaker.length();
        }
    
        if ((pos2 = src.indexOf(breaker, pos1)) == -1)
        {
            pos2 = src.length();
        }
    
        return src.substring(pos1, pos2);
        }

    /**
     * split function, keeps empty entries
     */
    public static String[] split(String str, String breaker)
    {
        // Counts the breakers first, because n breakers always yield n + 1 entries.
        int pos1 = 0;
        int brsigma = 0;
    
        // zeilen zahl feststellen
        while ((pos1 = str.indexOf(breaker, pos1)) != -1)
        {
            pos1 += breaker.length();
            brsigma++;
        }
    
        // For "a,,b" with ",": two breakers give three entries, "a", "" and "b".
        String[] arr = new String[brsigma + 1];
    
        // Zeilen feststellen
        for(int ctr = 0;ctr < brsigma + 1;ctr++)
        {
            arr[ctr] = parseEntry(str, ctr, breaker);
        }
    
        return arr;
    }
    
    /** creates either "yes" or "no" dependent on argument */
    public static String booleanToString(boolean b)
    {
        if (b)
        {
            return "yes";
        }
        else
        {
            return "no";
        }
    }
}
