package de.belterix.jfp.validation;

import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.CharConverter;
import de.belterix.jfp.validation.api.InputFilter;
import de.belterix.jfp.validation.api.OutputFormatter;

class LowerCaseConverter extends BaseValidator implements CharConverter,InputFilter,OutputFormatter {

	@Override
	public char convertChar(char c) {
		return(Character.toLowerCase(c));
	}

	@Override
	public String filterInput(String cont) {
		return(cont.toLowerCase());
	}

	@Override
	public String formatOutput(String cont) {
		return(cont.toLowerCase());
	}
}
