package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.events.BeanMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.hooks.ReferenceValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;

/** Sendet beim Auslösen die Nachricht 38 mit den Parametern an die Bean des Formulars.
 */
class LicenceCheckValidator extends ValidatorBase implements ReferenceValidatorHook
{
    static Reporter log = Reporter.create( "Validator: EFormulareCheckLicence" );

    public void apply( JfpForm dialogRef )
    {
        log.debug( "received trigger event" );

        // params is forwarded as is. An empty or malformed string is not checked here.
        new BeanMessage(
                  38
                , params, dialogRef.getBean() );
    }

}
