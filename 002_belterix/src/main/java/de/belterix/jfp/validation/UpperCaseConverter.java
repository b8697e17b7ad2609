package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.PostProcessor;

/**
 * filterChar uses the locale-independent Character method, while both String conversions use the
 * default locale.
 */
class UpperCaseConverter extends BaseValidator implements CharFilter, TextFormatter, PostProcessor {
	@Override
	public char filterChar(char c) {
		return(Character.toUpperCase(c));
	}

	@Override
	public String applyFormat(String cont) {
		return(cont.toUpperCase());
	}


	@Override
	public String postProcess(String cont) {
		return(cont.toUpperCase());
	}
}
