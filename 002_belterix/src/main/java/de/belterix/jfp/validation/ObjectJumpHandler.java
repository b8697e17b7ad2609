package de.belterix.jfp.validation;

import de.belterix.core.util.AppLog;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;

/**
 * Springt zu dem im Parameter benannten Objekt.
 **/

class ObjectJumpHandler extends BaseValidator implements FormActionHandler {

    static AppLog LOG = AppLog.create("Validator: ObjektSprung");

    @Override
    public void run(Form form) {
        // The whole parameter string is passed as the jump target; the message object is not kept.
        new DocumentMessage(53, this.params, "", form);
    }
}
