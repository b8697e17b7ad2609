package de.belterix.jfp.validation;

import de.belterix.util.StringArrays;

/**
 * Matches one or two digits, one or two digits, then two or four digits, separated by '.'.
 */
class DateFormatChecker implements JfpREInterface{

	int partCount=0;
	String[] dateParts=null;

	@Override
	public boolean match(String currText) {
		dateParts=StringArrays.splitNonEmpty(currText,".");
		// partCount is set even when the match fails, and getParenCount and getParen read the state of
		// the last call.
		partCount=dateParts.length;
		if(3 != partCount) {
			return false;
		}

		String str1 = dateParts[0];
		String str2 = dateParts[1];
		String str3 = dateParts[2];

		if(0 == str1.length() || str1.length() > 2) {
			return false;
		}

		if(0 == str2.length() || str2.length() > 2) {
			return false;
		}

		if(2 != str3.length() && 4 != str3.length()) {
			return false;
		}

		for(int i=0;i<str1.length();i++) {
			if(false==Character.isDigit(str1.charAt(i))) {
				return false;
			}
		}

		for(int i=0;i<str2.length();i++) {
			if(false==Character.isDigit(str2.charAt(i))) {
				return false;
			}
		}

		for(int i=0;i<str3.length();i++) {
			if(false==Character.isDigit(str3.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getParenCount() {
		// One more than the part count, since getParen indices start at 1.
		return partCount+1;
	}

	@Override
	public String getParen(int idxExtern) {
		// external indices start at 1
		int i=idxExtern-1;
		// Returns an empty string for indices past the last part and before any match.
		return (null != dateParts && i >= 0 && i < partCount) ? dateParts[i] : "";
	}
}
