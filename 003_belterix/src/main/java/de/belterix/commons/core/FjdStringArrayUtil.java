/*
 * Utility methods that build new String arrays from existing ones: concatenating two arrays,
 * appending a suffix to every item, reversing the order, splitting a string into entries, dropping
 * blank entries, and joining items back into one string. Each method treats a null array or null
 * text as empty instead of failing, and returns a new array rather than changing its input.
 * cleanedSplit is split followed by trim, so both split variants share split_internal and differ
 * only in whether blank entries survive.
 */
package de.belterix.commons.core;

public class FjdStringArrayUtil
    {

    public FjdStringArrayUtil()
        {
        super();
        }

    /**
     * Null arrays count as empty, so addItems(null, {"x"}) gives {"x"}. Null elements are copied
     * as they are, and the second array's items start at index first.length.
     */
    public static String[] addItems( String[] first,
            String[] second )
        {
        String[] commandlineArgs = null != first ? first : new String[0];
        String[] toBeAdded = null != second ? second : new String[0];

        String[] retval = new String[commandlineArgs.length + toBeAdded.length];

        for ( int i = 0; i < commandlineArgs.length; i++ )
            {
            retval[i] = commandlineArgs[i];
            }
        for ( int i = 0; i < toBeAdded.length; i++ )
            {
            retval[commandlineArgs.length + i] = toBeAdded[i];
            }
        return retval;
        }

    public static String[] appendPostfix2EachItem( String[] _listOfFieldnames,
            String characters )
        {
        String[] fieldNames = null != _listOfFieldnames ? _listOfFieldnames : new String[0];
        String strPostfix = null != characters ? characters : "";

        String[] retval = new String[fieldNames.length];
        for ( int i = 0; i < fieldNames.length; i++ )
            {
            // A null element becomes the bare suffix, so {"a", null} with "_x" gives {"a_x",
            // "_x"}.
            retval[i] = null != fieldNames[i] ? fieldNames[i] : "";
            retval[i] += strPostfix;
            }
        return retval;
        }

    /**
     * Always builds a fresh array, even for a single element, so callers can modify the result
     * without touching the input.
     */
    public static String[] reverseItemOrder( String[] _fieldNames )
        {
        String[] fieldNames = null != _fieldNames ? _fieldNames : new String[0];

        String[] retval = new String[fieldNames.length];
        for ( int i = 0; i < fieldNames.length; i++ )
            {
            retval[i] = fieldNames[fieldNames.length - 1 - i];
            }
        return retval;
        }

    public static String[] split(
            String currText,
            String breaker )
        {
        return split_internal( currText, breaker );
        }

    /**
     * Same entries as split, minus those that are empty or whitespace-only; the kept entries are
     * not trimmed themselves.
     */
    public static String[] cleanedSplit(
            String currText,
            String breaker )
        {
        String[] retval = split_internal( currText, breaker );
        return FjdStringArrayUtil.trim( retval );

        }

    /**
     * Asks Ct.parseEntry for entry 0, 1, 2, and so on until it returns null, then calls it again
     * for each index to fill the array. The text is therefore scanned twice.
     */
    private static String[] split_internal(
            String currText,
            String breaker )
        {
        String[] retval = new String[0];
        if ( null == currText )
            {
            return retval;
            }
        if ( null == breaker )
            {
            return new String[]
                {
                    currText
                };
            }

        // After the loop, sigma holds the first index for which Ct.parseEntry returned null, which
        // is the number of entries.
        int sigma = 0;
        // zeilen zahl feststellen
        for ( sigma = 0; Ct.parseEntry( currText, sigma, breaker ) != null; sigma++ )
            {
            }

        if ( sigma > 0 )
            {
            // Zeilen feststellen
            retval = new String[sigma];
            for ( int ctr = 0; ctr < sigma; ctr++ )
                {
                retval[ctr] = Ct.parseEntry( currText, ctr, breaker );
                }
            }
        return retval;
        }

    /** entfernt leere (und whitespace only) zeilen */
    public static String[] trim( String[] in )
        {
        String[] retval = new String[0];
        if ( null == in )
            {
            return retval;
            }
        // First pass counts the non-blank entries so the result can be sized exactly; the second
        // pass copies them. The original strings are kept unchanged, so {" a ", "  ", ""} gives {"
        // a "}.
        int elements2bKept = 0;
        for ( int i = 0; i < in.length; i++ )
            {
            if ( in[i].trim().length() > 0 )
                {
                elements2bKept++;
                }
            }

        if ( elements2bKept > 0 )
            {
            retval = new String[elements2bKept];

            // refill
            int currentIndex2bFilled = 0;

            for ( int i = 0; i < in.length; i++ )
                {
                if ( in[i].trim().length() > 0 )
                    {
                    retval[currentIndex2bFilled++] = in[i];
                    }
                }

            }
        return retval;
        }

    /** inverse zur standard split funktion. syntax umgedreht */
    public static String toString( String[] _result, String SEP )
        {
        // The separator follows every item, including the last, so {"a","b"} with "," gives
        // "a,b,". A null separator plain concatenates the items.
        String[] result = null != _result ? _result : new String[0];

        StringBuffer retval = new StringBuffer();
        for ( int i = 0; i < result.length; i++ )
            {
            retval.append( result[i] );
            if ( null != SEP )
                {
                retval.append( SEP );
                }
            }
        return retval.toString();
        }

    }
