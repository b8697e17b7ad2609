/*
 * Asks the form to save the profile through a dialog when this validator's function is triggered.
 * It passes the parameter string m_params along unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class ProfilSpeichernUnter extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger
    {
    static Logger logger = Logger.getLogger("Validator: ProfilSpeichernUnter");

    //------------------------------------------------------------------------
    @Override
    public void function_trigger(JfpForm form)
        {
        // The new MessageForm is not kept, so building it is the whole action; the empty string
        // fills its text slot.
        new MessageForm(Message.SAVE_PROFILE_WITH_DLG, m_params, "", form);
        }
    }
