/*
 * When the form is initialized, sends it a document message of type OPEN_PROFILE_WITH_DLG,
 * carrying the parameters and an empty string as its two texts. Nothing is checked or returned.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.DebugLog;

class ProfileOpenValidator extends BaseValidator implements FormActionHandler
{
    static DebugLog LOG = DebugLog.create( "Validator: ProfilOeffnen" );

    /**
    * Sends a document message with the validator parameters.
    */
    @Override
    public void initForm(JfpForm form)
    {
        new DocumentMessage(Message.OPEN_PROFILE_WITH_DLG, params, "", form);
    }
}
