/*
 * On form initialization, passes the parameter string to form.setFocus; a null form or empty
 * parameters change nothing.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

class FocusValidator extends BaseValidator implements FormActionHandler
{
	public void focusForm(JfpForm form)
	{
		if(null!=form && params.length()>0)
			{
				form.setFocus(params);
			}
	}
	
	@Override
	public void initForm(JfpForm form)
	{
		focusForm(form);
		
	}
}
