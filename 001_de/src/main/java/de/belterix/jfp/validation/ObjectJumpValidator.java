/*
 * On trigger, sends Message.DO_OBJEKTSPRUNG to the triggering form, with the raw parameter string
 * as the first text argument and an empty second one.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;

class ObjectJumpValidator extends ValidatorBase implements ReferenceValidatorHook {
    static Reporter log = Reporter.create("Validator: ObjektSprung");

    public void validate( JfpForm dialogRef )
    {
        new MessageForm( Message.DO_OBJEKTSPRUNG, params, "", dialogRef );
    }

}
