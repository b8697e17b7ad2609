/*
 * Supplies text for the form by passing the parameter string through VarImpFunctions.parse with
 * the form.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.TextCollector;
import de.belterix.util.DebugLog;

class MustFillValidator  extends BaseValidator implements TextCollector
{
	private static DebugLog LOG = DebugLog.create("MustfillMessage");
	
	@Override
	public String collectText(JfpForm form)
	{
		// Starts as the raw parameters, so a RuntimeException during parsing still returns them.
		String strRetval = params;
		try
		{
			strRetval = new VarImpFunctions().parse(params,null,form);
		} catch (RuntimeException ex)
		{
			LOG.logException( ex );
		}
		return strRetval;
	}
}
