package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * Submits an action message to load the configured document relatively.
 */
class LoadRelativeDocAction extends ValidatorBase implements ReferenceValidatorHook {

    static Reporter log = Reporter.create("Validator: LoadDocRelatively");

    /**
     * [Enter]-Validator
     *
     */
    public void validate(JfpForm dieserFormularcontroller) {
        // The MessageForm is created and not kept. Creating it is the whole action, with config
        // passed unchanged as the document to load.
        new MessageForm(Message.FORM_LOAD_DOC_RELATIVELY, params,
                dieserFormularcontroller);
    }
}
