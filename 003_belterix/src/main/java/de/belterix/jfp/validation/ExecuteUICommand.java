/*
 * On a function trigger, passes the raw parameter string to the form's bean as a UI command to
 * execute.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Ein wie auch immer gearteter UI-Befehl wird ausgel&ouml;st
 */
public class ExecuteUICommand extends ValidatorBaseclass
        implements ValidatorInterfaceFunctionTrigger {
    static Logger logger = Logger.getLogger(ExecuteUICommand.class.getName());

    public void function_trigger(JfpForm form) {
        doIt(form);
    }

    /**
     * The parameter string is forwarded unchanged; nothing here parses or checks it.
     */
    private void doIt(JfpForm form) {
        form.getBean().executeUICommand(m_params);
    }
}
