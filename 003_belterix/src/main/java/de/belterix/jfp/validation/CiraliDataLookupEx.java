/*
 * Variant of the lookup whose validator parameter names a form object; that object's trimmed
 * value, fetched with GETVALUE, becomes the configuration string for the inherited doit.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class CiraliDataLookupEx extends CiraliDataLookup
                      implements ValidatorInterfaceFunctionTrigger
{
	static Logger logger = Logger.getLogger(CiraliDataLookupEx.class.getName());

	public void function_trigger(JfpForm form)
	{
		String configString = "";

		// An empty parameter, or an object that does not answer or holds only blanks, leaves
		// configString empty, which shows a decoupled message asking for just the object name and
		// stops.
		if (m_params.length() > 0)
		{
			MessageName m = new MessageName(m_params, Message.GETVALUE, 0, form);
			if (m.msg.retval)
				configString = m.msg.spar1.trim();
		}
		
		if (0 == configString.length())
		{
			form.getBean().showDecoupledMessage(CiraliDataLookupEx.class.getName(),
                                             "Bitte geben Sie als Parameter nur den Namen des " +
                                             "Objektes an, das die CiraliDataLookup Konfugurationszeichenkette enthält.");
			return;
		}
		
		doit(form, configString);
	}
}
