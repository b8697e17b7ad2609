/*
 * When the form is initialised, sends a DO_OBJEKTSPRUNG document message that uses the whole
 * parameter string as the target, so the form jumps to the named object; the string is sent as
 * given, even when it is empty.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

/**
 * Springt zu dem im Parameter benannten Objekt.
 **/

class ObjectJumpHandler extends BaseValidator implements FormActionHandler {

    static DebugLog LOG = DebugLog.create("Validator: ObjektSprung");

    @Override
    public void initForm(JfpForm form) {
        new DocumentMessage(Message.DO_OBJEKTSPRUNG, this.params, "", form);
    }
}
