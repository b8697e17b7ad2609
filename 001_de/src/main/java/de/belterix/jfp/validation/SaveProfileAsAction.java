package de.belterix.jfp.validation;

import de.belterix.jfp.events.ActionMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.base.EnterAction;
import de.belterix.jfp.validation.base.ValidatorBase;
import de.belterix.util2.Reporter;

/**
 * Save the Profile with the configured name.
 */
class SaveProfileAsAction extends ValidatorBase implements EnterAction {

    static Reporter log = Reporter.create("Validator: ProfilSpeichernUnter");

    /**
     * [Enter]-Validator
     *
     */
    public void execute(JfpForm dieserFormularcontroller) {
        // Same pattern as the other Enter actions. config is passed as the profile name, with an
        // empty third argument.
        new ActionMessage(46, config, "", dieserFormularcontroller);
    }
}
