package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Auslöser: öffnet eine E-Mail.
 */
class OpenMail extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {

    static Logger logger = Logger.getLogger("Validator: OpenMail");

    /**
     * The two branches use different MessageForm constructors. With a comma, an empty third
     * argument is added.
     */
    @Override
    public void function_trigger(JfpForm form) {
        if (-1 == this.m_params.indexOf(','))
        { // ohne Komma: Parameter unverändert weiterreichen
            new MessageForm(Message.EXEC_MAILTO, this.m_params, form);
        }
        else
        { // mit Komma: nur weiterreichen, wenn es eine mailto-Zeile ist
            String strFIRST_ID = Ct.parseEntry(this.m_params, 0, ":");
            if (strFIRST_ID.equalsIgnoreCase("mailto"))
            {
                new MessageForm(Message.EXEC_MAILTO, this.m_params, "", form);
            }
        }
    }
}
