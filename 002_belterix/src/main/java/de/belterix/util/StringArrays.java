package de.belterix.util;

/**
 * Static methods 4 common String[] array treatment
 */
public class StringArrays {

    /**
     * concatenates two string arrays; null arrays count as empty.
     * @param first
     * @param second
     * @return the concatenated array
     */
    public static String[] concat(String[] first, String[] second) {
        // Null inputs count as empty. The result is always a new array holding the same element
        // references.
        final String[] commandlineArgs = null != first ? first : new String[0];
        final String[] toBeAdded = null != second ? second : new String[0];
        final String[] retval = new String[commandlineArgs.length + toBeAdded.length];
        for (int i = 0; i < commandlineArgs.length; i++) {
            retval[i] = commandlineArgs[i];
        }
        for (int i = 0; i < toBeAdded.length; i++) {
            retval[commandlineArgs.length + i] = toBeAdded[i];
        }
        return retval;
    }

    public static String[] appendSuffix(final String[] items, final String characters) {
        final String[] fieldNames = null != items ? items : new String[0];
        final String strPostfix = null != characters ? characters : "";
        final String[] retval = new String[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            // A null element becomes "" before the suffix: {"a", null} with "_x" gives {"a_x",
            // "_x"}.
            retval[i] = null != fieldNames[i] ? fieldNames[i] : "";
            retval[i] = retval[i] + strPostfix;
        }
        return retval;
    }

    public static String[] reverse(final String[] _fieldNames) {
        // Returns a new array; a null input gives an empty one.
        final String[] fieldNames = null != _fieldNames ? _fieldNames : new String[0];
        final String[] retval = new String[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
            retval[i] = fieldNames[fieldNames.length - 1 - i];
        }
        return retval;
    }

    /**
     * wrapper methods
     * - - - - -  - -- - - -- - - - -- - -- -
     */
    public static String[] split(String currText, final String breaker) {
        // Null text gives an empty array; a null breaker gives the whole text as one element.
        return splitOn(currText, breaker);
    }

    /**
     * Splits the text on the delimiters and removes the blank tokens.
     * @param currText input text
     * @param breaker field delimiters
     * @return token array
     */
    public static String[] splitNonEmpty(
            final String currText,
            final String breaker) {
        final String retval[] = splitOn(currText, breaker);
        return removeBlanks(retval);
    }

    /**
     * Splits the text on the delimiters.
     * @param currText
     * @param breaker
     * @return token array
     */
    private static String[] splitOn(
            final String currText,
            final String breaker) {
        String[] retval = new String[0];
        if (null == currText) {
            return retval;
        }
        if (null == breaker) {
            return new String[]{currText};
        }
        // The token count is the first index for which StringSplitter.token returns null. Each
        // token is then fetched again by its index.
        int sigma = 0;
        while (null != StringSplitter.token(
                currText,/* in */
                sigma,/*idx*/
                breaker/*delimiters*/)) {
            sigma++;
        }
        if (sigma > 0) {
            retval = new String[sigma];
            for (int ctr = 0; ctr < sigma; ctr++) {
                retval[ctr] = StringSplitter.token(
                        currText,
                        ctr,
                        breaker);
            }
        }
        return retval;
    }

    /**
     * Copies the entries that are not blank.
     * @param _in string array to be removed off blanks
     * @return string array with all entries > 0 lenght kept
     */
    public static String[] removeBlanks(final String _in[]) {
        String[] retval = new String[0];
        if (null == _in) {
            return retval;
        }
        final String in[] = _in;
        int elements2bKept = 0;
        // Null elements are not allowed, since trim() on them throws NullPointerException. Kept
        // entries stay untrimmed: {" a ", "  ", ""} gives {" a "}. Counting first gives the result
        // its exact size.
        for (int i = 0; i < in.length; i++) {
            if (in[i].trim().length() > 0) {
                elements2bKept++;
            }
        }
        if (elements2bKept > 0) {
            retval = new String[elements2bKept];
            int currentIndex2bFilled = 0;
            for (int i = 0; i < in.length; i++) {
                if (in[i].trim().length() > 0) {
                    retval[currentIndex2bFilled++] = in[i];
                }
            }
        }
        return retval;
    }

    /**
     * Joins the entries, appending the separator after each one.
     * @return the joined string
     */
    public static String join(String[] _result, String SEP) {
        String[] result = null != _result ? _result : new String[0];
        final StringBuffer retval = new StringBuffer();
        // The separator follows every entry, the last one included: {"a", "b"} with "," gives
        // "a,b,". A null SEP joins with no separator, and a null entry appends "null".
        for (int i = 0; i < result.length; i++) {
            retval.append(result[i]);
            if (null != SEP) {
                retval.append(SEP);
            }
        }
        return retval.toString();
    }
}
// eof
