/*
 * Converts text to lower case at three stages: each typed character through filterChar, and whole
 * strings through applyFormat and postProcess. The two String conversions use the default locale;
 * the Character one does not.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;

class LowerCaseConverter extends BaseValidator implements CharFilter, TextFormatter, PostProcessor {

	@Override
	public char filterChar(char c) {
		return(Character.toLowerCase(c));
	}

	@Override
	public String applyFormat(String cont) {
		return(cont.toLowerCase());
	}

	@Override
	public String postProcess(String cont) {
		return(cont.toLowerCase());
	}
}
