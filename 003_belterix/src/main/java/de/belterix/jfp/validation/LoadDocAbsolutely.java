/*
 * Function-trigger validator: when fired, it creates a MessageForm carrying
 * Message.FORM_LOAD_DOC_ABSOLUTELY, the raw parameter string m_params and the triggering form. The
 * new object is not kept, so any effect comes from its construction.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: lädt ein Dokument über einen absoluten Pfad.
 */
class LoadDocAbsolutely extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    private static Logger logger = Logger.getLogger("Validator: LoadDocAbsolutely");

    @Override
    public void function_trigger(JfpForm form) {
        new MessageForm(Message.FORM_LOAD_DOC_ABSOLUTELY, m_params, form);
    }

}
