package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.objects.ObjectGenobj;

/** German currency amount: digits, at most one comma and a leading minus.
 *  The number of decimals can be given as parameter (default 2).
 */
class GermanCurrencyValidator extends ValidatorBase implements CharMatcher, Checker, Formatter, Unquoter {


    static Reporter log = Reporter.create("GermanCurrencyAmount");
    /**
     * -1 means no parameter, which gives the default of 2 decimals.
     */
    int params_maxDecimals = -1;

    public boolean setValue(String aParamString) {
        super.setValue(aParamString);

        if (aParamString.length() == 0) {

            return true;

        } // no params given
        else {



            try {

                this.params_maxDecimals = Integer.parseInt(aParamString);
                // Negative numbers and non-numeric text both fall back to -1. "3" gives 3
                // decimals, and "-5" gives the default of 2.
                this.params_maxDecimals = Math.max(this.params_maxDecimals, -1);

            } catch (NumberFormatException e) {

                this.params_maxDecimals = -1;

            } // EO catch NumberFormatException

        } // EO params exist

        return true;
    } // setParams

    /**
     * Keystroke filter. It allows backspace, digits, one comma, and one minus at index 0. It also
     * limits digits after the comma.
     */
    public boolean matches(char chr, String modifiedValue, int modifiedIdx, String replacedText) {

        boolean ret;

        if (chr == '\b') {
            ret = true;    // -- no computation needed, in each case we allow.
        } // Backspace

        else if ((chr >= '0' && chr <= '9')
                 || chr == ','
                 || chr == '-'
                ) {
            ret = true;    // -- tentatively.

            if (chr == ',' && (modifiedValue.indexOf(',') != -1)) { // -- comma only allowed once
                ret = false;
            } // EO not allowed


            // A selected minus is replaced by the typed character.
            boolean minusSelected = (null != replacedText) && (replacedText.indexOf('-') != -1);

            if (chr == '-' && (modifiedValue.indexOf('-') != -1) && !minusSelected) { // -- minus only allowed once
                ret = false;
            } // EO not allowed


            if (chr == '-' && (modifiedIdx != 0) && !minusSelected) { // -- minus only allowed as firsts token
                ret = false;
            } // EO not allowed


            // Nothing may be typed in front of an existing minus, so the minus stays first.
            if ((0 == modifiedIdx)    // -- We are at start.
                && modifiedValue.indexOf('-') != -1 && !minusSelected) { // -- minus only allowed as firsts token

                ret = false;
            } // EO not allowed

            // minus allowed before digits, digits allowed behind minus
            // minus allowed without digits behind, but thats checked with the dataValidateHook upon the way out only
            // minus allowed with digits but only at the first (= zeroth) position (kind of)

            if (ret) {

                int numDigsDec = 2; // -- default of 2 desired decimals

                if (-1 != this.params_maxDecimals) { // -- was there a param .. apply it
                    numDigsDec = this.params_maxDecimals;
                } //


                // With 0 decimals a comma is never accepted.
                if (0 == numDigsDec) {
                    if (chr == ',') {
                        ret = false;
                    } // -- no decimals, so no comma
                } else {
                    //---------- locks until BEHIND comma AND selected Text all around

                    String _sAfterComma = AppUtils.fieldAt(modifiedValue, 1, ",");

                    if (_sAfterComma == null) // no comma found
                    {
                        _sAfterComma = "";
                    } // EO no comma

                    // With "12,34" and 2 decimals, length 5 minus 2 gives 3. Typing at index 3 or
                    // later is refused unless text is being replaced. Without a comma the suffix
                    // is "" and nothing is locked.
                    if (modifiedIdx >= modifiedValue.length() - _sAfterComma.length()

                            && // is position behind comma (including the comma)

                            (null == replacedText // adding new content
                             || 0 == replacedText.length()) // our pasted content is EMPTY,  in fact the paste operation simply ONLY replaces the selected textRange


                            && _sAfterComma.length() >= numDigsDec
                       ) { // REQUIRED && with enough digits


                        ret = false; // +++ lock
                    } // enough decimals already

                } // EO scope OK

            } // EO still valid

        } // EO inputCharAllowed

        else {
            ret = false;
        } // EO SWITCH

        return ret;
    } // isAllowedChar

    /**
     * Checks only the character set. It does not check how many commas there are or where the
     * minus is. A '.' fails here.
     */
    public boolean check(String originatorValue, ObjectGenobj va) {
        boolean result = true;

        char cur;
        for (int curIdx = 0; curIdx < originatorValue.length(); curIdx++) {

            cur = originatorValue.charAt(curIdx);

            if ((cur < '0' || cur > '9')
                    && (cur != ',')
                    && (cur != '-')
                    ) {
                result = false;

                this.errorMessage = "Bitte nur Ziffern und maximal ein Komma eingeben. Das Zeichen '" + cur + "' kann nicht verwertet werden.";

                break;
            } // char not accepted
        } // EO for all chars in string



        return result;
    } // validateContent

    /**
     * Dots are the grouping separators that formatValue inserts. They are removed so the value
     * passes validateContent and can be regrouped.
     */
    public String format(String origValue) {
        String s = Util.replaceAll(origValue, ".", "");
        return s;
    } // stripValue


    public String unquote(String currentContent) {

        String s = "";



        if (currentContent.length() == 0) {
            s = "";
        }
        else {
            // --- digits before the comma - - -

            String beforeComma = AppUtils.fieldAt(currentContent, 0, ",");


            /* --- check if starting with minus  --*/
            boolean isNegative = false;
            if (beforeComma.startsWith("-")){
                isNegative = true;
                beforeComma = beforeComma.substring(1,beforeComma.length());
            } // starts with minus


            // Groups digits by three from the right. "1234567" becomes "1.234.567".
            if (beforeComma.length() > 3) {
                // --- >3 means 1 dot or more.

                String reverse = AppUtils.reverse(beforeComma);

                String mod = "";


                for (int i = 0; i < reverse.length(); i++) {


                    if ((0 != i)
                            && (0 == (i % 3))) {
                        mod += '.';
                    } // insert a dot

                    mod += reverse.charAt(i);

                } // insert dots


                beforeComma = AppUtils.reverse(mod);


            } // EO >3 digits, dot insertion needed
            
            // ",5" becomes "0,50" and "-" becomes "-0,00".
            if (0==beforeComma.length()) {
                beforeComma = "0";
            } // insert 0


            // Everything after the comma is dropped without rounding. "12,7" becomes "12".
            if (0 == this.params_maxDecimals) // -- desired are no digits
            {
                s = beforeComma;
                if (isNegative) s = '-' + s;
                return s;
            } // EO no digits desired

            int __nrDigsTotal = 2;

            if (-1 != this.params_maxDecimals) // -- was there a param .. apply it
            {
                __nrDigsTotal = this.params_maxDecimals;
            } //


            /* --- DIGITS ---*/
            // -- Get Digits
            String afterComma = AppUtils.fieldAt(currentContent, 1, ",");
            if (afterComma == null) {afterComma = "";} // enforce empty string

            // -- cut surplus digits
            if (afterComma.length() > __nrDigsTotal) {
                // Extra decimals are cut, not rounded. With 2 decimals "1,239" becomes "1,23", and
                // "1,5" is padded to "1,50".
                afterComma = afterComma.substring(0, __nrDigsTotal);
            }

            // -- otherwise its "OK" or "not filled" - - > add tailing 0 if required
            for (; afterComma.length() < __nrDigsTotal;) {
                afterComma += "0";


            }

            // The minus is added back only after grouping, so it never counts as a digit. "-1234"
            // becomes "-1.234,00".
            if (isNegative) beforeComma = '-' + beforeComma;

            s = beforeComma + ',' + afterComma;

        } // EO has content   ==  length > 0


        return s;
    } // formatValue


}
