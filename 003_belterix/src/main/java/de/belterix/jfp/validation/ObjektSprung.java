package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: springt zu einem Objekt.
 */
class ObjektSprung extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    static Logger logger = Logger.getLogger("Validator: ObjektSprung");

    /**
     * Sends code 53 with m_params and an empty second string. Nothing is stored or returned.
     */
    @Override
    public void function_trigger(JfpForm form) {
        new MessageForm(Message.DO_OBJEKTSPRUNG, m_params, "", form);
    }
}
