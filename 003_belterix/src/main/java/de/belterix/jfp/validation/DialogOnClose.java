/*
 * Closes the dialog frame when triggered from a dialog form; any other form type is only logged
 * and left as is. Nothing is copied back to the master form, unlike the OK trigger.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class DialogOnClose extends ValidatorBaseclass
                    implements ValidatorInterfaceFunctionTrigger
{
   static Logger logger = Logger.getLogger("Validator: " + DialogOnClose.class.getName());

   public void function_trigger(JfpForm form)
	{
		onClose(form);
	}

	private void onClose(JfpForm form)
	{
		logger.note("Hi from " + getClass().getName() + "onClose formtype is: " + form.getClass().getName());
		if (form instanceof JfpDialogForm)
		{
			JfpDialogForm f = (JfpDialogForm)form;
			f.getDialogFrame().close();
		}
	}

}
