package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class DialogOnOk extends ValidatorBaseclass
                 implements ValidatorInterfaceFunctionTrigger
{
	static Logger logger = Logger.getLogger("Validator: " + DialogOnOk.class.getName());
	
	public void function_trigger(JfpForm form)
	{
		onOk(form, m_params);
	}

	/**
	 * Writes the dialog's objects back into the master form as the resource they came from, then
	 * closes the dialog. Other form types are only logged.
	 */
	private void onOk(JfpForm formArg, String strParams)
	{
		logger.debug("entering " + getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());

		// now get  the mirror holding all the goodies:
		if (formArg instanceof JfpDialogForm)
		{
         JfpDialogForm dialogForm = (JfpDialogForm)formArg;

			// it also holds a link to the masterform:
         JfpForm masterForm = dialogForm.getMasterForm();
		
			// now we have to replace the resource frameworm being in the masterform with the current state in the dialog
			// which is going to feed the masterform.
			
			String strResourceFrameName = dialogForm.getStrResourceFrameName();

			// first delete old entry from the masterform
			masterForm.objectRemove(JfpDynamicForms.objectRemoveArea.RESOURCES, strResourceFrameName);
			
			// now write the currently displayed object Wismar as new data to the masterform
			// first, cause we're gonna serialize that state, we have to revert some stuff:
			dialogForm.prepareSerialize();

			// The copy is placed at the page and position recorded when the dialog was opened, so
			// the resource keeps its location.
			dialogForm.objectCopy(masterForm
			                     , JfpDynamicForms.objectCopySourceArea.OBJECTS,
			                       JfpDynamicForms.objectCopyTargetArea.RESOURCES,
			                       "", strResourceFrameName, "", dialogForm.getCiraliPageIdx()
			                                                   , dialogForm.getCirali_x_pos_mm()
			                                                   , dialogForm.getCirali_y_pos_mm());


			// now close the dialog
			dialogForm.getDialogFrame().close();
		

			// Sent after the dialog is closed, so the named call runs on the master form. Blank
			// parameters send nothing.
			if (0 < strParams.trim().length()) 
			{
				// if there has been any call to make we'll make it "masterform":
				new MessageName(strParams, Message.TRIGGER, 0, masterForm);
			}
		}
		
		logger.debug("leaving " + getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());
		// now the state of the wismar from the dialog is in the main formular
	}
}
