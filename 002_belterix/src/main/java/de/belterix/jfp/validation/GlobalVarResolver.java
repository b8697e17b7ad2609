/*
 * Declares one operation that derives a string from strRetval, the validators, global variables
 * and form.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;

interface GlobalVarResolver
{
	String evaluate( String strRetval, TypedName[] validators, JfpGlobVarReadInterface globvars, JfpForm form );
}
