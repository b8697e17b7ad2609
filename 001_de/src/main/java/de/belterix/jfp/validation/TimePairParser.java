package de.belterix.jfp.validation;


/** Simple Parser for fields which contain pairs of numbers separated by ':' Only up to 2 digits per part are allowed.
 */
class TimePairParser implements EntryAccess{
	int tokenCount = 0;
	String[] tokens = null;

    /**
     * Accepts exactly two colon-separated parts of 1 or 2 digits each. "7:05" is true. "123:4",
     * "7:" and "7:05:00" are false.
     */
    public boolean accepts (String entry) {
        boolean ret = false;
        tokens = entry.split(":", -1);
        tokenCount = tokens.length;

        if (2 == tokenCount) {

            /* Check that both parts are numeric  */
            String first = tokens[0];
            String second = tokens[1];

            if (   (0 != first.length())
                && (first.length() <= 2)
                && (0 != second.length())
                && (second.length() <= 2)
               ){

                ret = true; // until proved otherwise

                /* - - - check all chars whether contained characters are all from the set: 0..9  */

                for (int i = 0;
                     i < first.length();
                     i +=1) {

                    /* - - -  check digits  */
                    if (false == Character.isDigit(first.charAt(i))) {
                        ret = false;
                        break;
                    }

                } // for


                if (false == ret) {
                    /* we already have an invalid result */
                } // ret is false
                else {
                    /* so far so good, now check the second component */
                    ret = true; // until proved otherwise

                    for (int i = 0;
                         i < second.length();
                         i +=1) {

                        /* - - -  check digits  */
                        if (false == Character.isDigit(second.charAt(i))) {
                            ret = false;
                            break;
                        }

                    } // for
                } // second subtoken

            } // Valid format

        } // two tokens found

        return ret;
    } // accepts

    /**
     * One more than the token count because entryAt is 1-based.
     */
    public int length() { return tokenCount + 1;}
	public String entryAt(int i){

		String ret = "";

		// Index 1 maps to tokens[0]. Indexes past the last token return "".
		i -= 1;

		if (      (null != tokens)
			   && (i >= 0)
			   && (i < tokenCount)){
			ret = tokens[i];
		}

		return ret;
	} // entryAt
			
} // TimePairParser
