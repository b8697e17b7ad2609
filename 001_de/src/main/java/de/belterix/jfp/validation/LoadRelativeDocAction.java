package de.belterix.jfp.validation;

import de.belterix.jfp.events.ActionMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.base.EnterAction;
import de.belterix.jfp.validation.base.ValidatorBase;
import de.belterix.util2.Reporter;

/**
 * Submits an action message to load the configured document relatively.
 */
class LoadRelativeDocAction extends ValidatorBase implements EnterAction {

    static Reporter log = Reporter.create("Validator: LoadDocRelatively");

    /**
     * [Enter]-Validator
     *
     */
    public void execute(JfpForm dieserFormularcontroller) {
        // The ActionMessage is created and not kept. Creating it is the whole action, with config
        // passed unchanged as the document to load.
        new ActionMessage(64, config,
                dieserFormularcontroller);
    }
}
