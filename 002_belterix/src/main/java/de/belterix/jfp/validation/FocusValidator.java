package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;

class FocusValidator extends BaseValidator implements FormActionHandler
{
	public void focusForm(Form form)
	{
		// A null form or empty params does nothing. Otherwise params is passed to setFocus.
		if(null!=form && params.length()>0)
			{
				form.setFocus(params);
			}
	}
	
	@Override
	public void execute(Form form)
	{
		focusForm(form);
		
	}
}
