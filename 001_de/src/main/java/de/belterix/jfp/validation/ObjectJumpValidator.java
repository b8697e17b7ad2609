package de.belterix.jfp.validation;

import de.belterix.util2.Reporter;
import de.belterix.jfp.events.ActionMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.hooks.ReferenceValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;

class ObjectJumpValidator extends ValidatorBase implements ReferenceValidatorHook
{
    static Reporter log = Reporter.create("Validator: ObjektSprung");

    public void apply( JfpForm dialogRef )
    {
        // Sends action 53 with the whole params string as its argument.
        new ActionMessage( 53, params, "", dialogRef );
    }

}
