package de.belterix.jfp.validation;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util.Util;
import de.belterix.jfp.objects.ObjectGenobj;

class AccountNumberValidator extends ValidatorBase implements CharMatcher, Checker, Formatter, Unquoter {

	public boolean matches(char chr, String modifiedValue, int modifiedIdx, String replacedText) {
		boolean ret;

		if (chr == '\b') {
			ret = true;	// -- no computation needed, in each case we allow.
		} // Backspace

		else if (chr >= '0'
		   && chr <= '9') {

			ret = true;	// -- tentatively.


			// The 10-digit limit applies only when replacedText is null.
			if (modifiedValue.length() >= 10				// -- at most 10 digits
			&& (null == replacedText))
			{
				ret = false;
			} // EO check max 10 digits
		} // EO inputCharAllowed

		else {
			ret = false;
		} // EO SWITCH



		return ret;
	} // isAllowedChar





	/**
	 * Checks length only. Exactly 10 characters are required.
	 */
	public boolean check(String originatorValue,ObjectGenobj va) {
		boolean result =false;


		if(originatorValue.length() == 10) {

			result = true;
		} // value comes OK
		else {
				this.errorMessage = "Bitte die Kontonummer mit genau 10 Stellen angeben." +
		      " Sie haben bisher nur " + originatorValue.length() + " Stellen erfasst.";
		} // problem

		return result;
	} // validateContent


	/** Validator interface method which transforms the currently entered Value and returns a new value.
	 * Here: blanks are removed.
	 */
	public String format(String oldValue) {

		// Removes the blanks inserted by formatValue, so the 10 digits can be checked again.
		String s = Util.replaceAll(oldValue, " ", ""); // remove blanks.


		return s;
	} // stripValue


	/** Format a 10-digit account number as blank separated groups of 2, 3, 3 and 2 digits.
	 *  Other lengths are returned unchanged.
	 * @param oldValue String to format
	 */
	public String unquote(String oldValue) {

                String s = oldValue;

		// "1234567890" becomes "12 345 678 90".
		if (  s.length() != 10
		   )
		{

		} // EO not 10 digits
		else {

		String _beforeComma = s.substring(0,2);
		String _behindComma = s.substring(2,5); // end index is exclusive
		String _digsBeforeCominIdx5To8 = s.substring(5,8); // end index is exclusive
		String _digsAfterCominIdx8To10 = s.substring(8,10); // end index is exclusive


		s = _beforeComma + " " + _behindComma + " " + _digsBeforeCominIdx5To8 + " " + _digsAfterCominIdx8To10;

		}  // EO insert spaces in at the correct places


		return s;
	} // formatValue






} // EO Class AccountNumberValidator
