/*
 * Asks the form to perform a page jump (DO_SEITENSPRUNG) when this validator's function is
 * triggered. The parameter string m_params is passed as the message argument.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class SeitenSprung extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger
    {
    static Logger logger = Logger.getLogger("Validator: SeitenSprung");

    //------------------------------------------------------------------------
    @Override
    public void function_trigger(JfpForm form)
        {
        // Constructing the MessageForm is the whole action, since the object is discarded. The
        // empty string fills the message's text slot.
        new MessageForm(Message.DO_SEITENSPRUNG, m_params, "", form);
        }
    }
