package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

interface GlobalVarResolver
{
	/**
	 * Implementations get the current text plus the validators, global variables and form, and
	 * return the text to use instead.
	 */
	String resolve( String strRetval, ValidatorEntry[] validators, JfpGlobVarReadInterface globvars, Form form );
}
