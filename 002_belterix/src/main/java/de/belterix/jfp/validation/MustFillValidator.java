package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.MessageProvider;
import de.belterix.support.util.Log;

class MustFillValidator  extends BaseValidator implements MessageProvider
{
	private static Log LOG = Log.create("MustfillMessage");
	
	@Override
	public String getMessage(Form form)
	{
		// Falls back to the raw params. If resolving variables throws a RuntimeException, it is
		// only logged and the unresolved text is returned.
		String strRetval = params;
		try
		{
			strRetval = new VarImpFunctions().resolveVariables(params,null,form);
		} catch (RuntimeException ex)
		{
			LOG.logException( ex );
		}
		return strRetval;
	}
}
