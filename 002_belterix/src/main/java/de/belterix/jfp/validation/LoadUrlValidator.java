/*
 * On execute, sends document message 32 to the form with the parameter string as its text. No
 * check is made that the parameters are non-empty.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;
import de.belterix.support.util.Log;

class LoadUrlValidator extends BaseValidator implements FormActionHandler
{
    private static Log LOG = Log.create( "Validator: LoadUrl" );

    @Override
    public void execute(Form form)
    {
    	// LOAD-URL: params contain the URL
    	new DocumentMessage(32, params, form);
    }
}
