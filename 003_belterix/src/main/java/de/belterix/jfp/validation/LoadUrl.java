/*
 * Function-trigger validator: when fired, it constructs a MessageForm with
 * Message.FORM_VALI_WebSeiteAnzeigen, the raw m_params and the form. The instance is not kept, so
 * any effect comes from its construction.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: lädt eine URL.
 */
class LoadUrl extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    private static Logger logger = Logger.getLogger("Validator: LoadUrl");

    @Override
    public void function_trigger(JfpForm form) {
        new MessageForm(Message.FORM_VALI_WebSeiteAnzeigen, m_params, form);
    }
}
