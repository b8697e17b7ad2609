package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharConverter;
import de.belterix.jfp.validation.api.InputFilter;
import de.belterix.jfp.validation.api.OutputFormatter;

/**
 * convertChar uses the locale-independent Character method, while both String conversions use the
 * default locale.
 */
class UpperCaseConverter extends BaseValidator implements CharConverter,InputFilter,OutputFormatter {
	@Override
	public char convertChar(char c) {
		return(Character.toUpperCase(c));
	}

	@Override
	public String filterInput(String cont) {
		return(cont.toUpperCase());
	}


	@Override
	public String formatOutput(String cont) {
		return(cont.toUpperCase());
	}
}
