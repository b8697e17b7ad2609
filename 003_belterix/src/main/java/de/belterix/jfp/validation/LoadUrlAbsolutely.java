/*
 * Function-trigger validator: when fired, it constructs a MessageForm with
 * Message.FORM_LOAD_URL_ABSOLUTELY, the unmodified m_params and the triggering form. The instance
 * is discarded, so any effect comes from its construction.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: lädt eine absolute URL.
 */
class LoadUrlAbsolutely extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    static Logger logger = Logger.getLogger("Validator: LoadUrlAbsolutely");

    @Override
    public void function_trigger(JfpForm form) {
        new MessageForm(Message.FORM_LOAD_URL_ABSOLUTELY, m_params, form);
    }

}
