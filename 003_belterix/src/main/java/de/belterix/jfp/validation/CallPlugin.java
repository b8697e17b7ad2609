package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Fordert beim Formular über die Message 39 den Aufruf einer Methode aus einer
 * Klasse an. Die Parameter lauten: <Klasse>,<Methodenname>.
 * */
class CallPlugin extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger {
    static Logger logger = Logger.getLogger("Validator: CallPlugin");

    public CallPlugin() {
        super();
    }

    /**
     * Needs "<class>,<method>" in m_params; without a comma only an error is logged. Message 39
     * hands the whole parameter string unchanged to the form.
     */
    public void function_trigger(JfpForm form) {
        if (-1 == m_params.indexOf(','))
            logger.error("Dem CallPlugin-Validator müssen beim Aufruf als Parameter: <Klasse>,<Methodenname> mitgegeben werden.\nDie Parameter lauten aber: " + m_params);
        else {
            Ct.parseEntry(m_params, 0, ",");
            Ct.parseEntry(m_params, 1, ",");
            // 39 anfordern einer Methode aus einer bestimmten Klasse mit
            // übergabe aller Objekte:
            new MessageForm(Message.CALL_PLUGIN, m_params, form);
        }
    }
}
