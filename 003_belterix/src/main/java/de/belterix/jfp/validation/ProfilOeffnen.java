/*
 * Function-trigger validator: when fired, it constructs a MessageForm with
 * Message.OPEN_PROFILE_WITH_DLG, the raw m_params, an empty extra string and the triggering form.
 * The instance is discarded, so any effect comes from its construction.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: öffnet ein Profil.
 */
class ProfilOeffnen extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    static Logger logger = Logger.getLogger("Validator: ProfilOeffnen");

    @Override
    public void function_trigger(JfpForm form) {
        new MessageForm(Message.OPEN_PROFILE_WITH_DLG, m_params, "", form);
    }

}
