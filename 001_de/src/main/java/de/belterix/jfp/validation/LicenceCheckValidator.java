/*
 * On trigger, passes the raw parameter string to the bean of the form that fired it, in a message
 * with id 38; nothing is parsed or checked here.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.MessageBean;
import de.belterix.jfp.objects.JfpForm;

/** Sendet beim Auslösen die Nachricht 38 mit den Parametern an die Bean des Formulars.
 */
class LicenceCheckValidator extends ValidatorBase implements ReferenceValidatorHook {
    static Reporter log = Reporter.create( "Validator: EFormulareCheckLicence" );

    public void validate( JfpForm dialogRef )
    {
        log.debug( "received trigger event" );

        // The bean receives params exactly as configured.
        new MessageBean(
                  38
                , params, dialogRef.getBean() );
    }

}
