package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;
import de.belterix.support.util.Log;

class ProfileOpenValidator extends BaseValidator implements FormActionHandler
{
    static Log LOG = Log.create( "Validator: ProfilOeffnen" );

    /**
    * Sends a document message with the validator parameters.
    */
    @Override
    public void execute(Form form)
    {
        // params is passed on unchanged, with an empty third argument. Empty params is not checked
        // here.
        new DocumentMessage(47, params, "", form);
    }
}
