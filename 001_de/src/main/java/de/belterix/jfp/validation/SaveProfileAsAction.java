/*
 * Enter action that builds a SAVE_PROFILE_WITH_DLG form message for the given form controller,
 * with the configured params and an empty string.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * Save the Profile with the configured name.
 */
class SaveProfileAsAction extends ValidatorBase implements ReferenceValidatorHook {

    static Reporter log = Reporter.create("Validator: ProfilSpeichernUnter");

    /**
     * [Enter]-Validator
     *
     */
    public void validate(JfpForm dieserFormularcontroller) {
        // The MessageForm is created and dropped at once; its construction is the whole action.
        new MessageForm(Message.SAVE_PROFILE_WITH_DLG, params, "", dieserFormularcontroller);
    }
}
