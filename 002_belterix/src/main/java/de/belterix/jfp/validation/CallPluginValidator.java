/*
 * On execute, sends document message 39 with the full parameter string to the form, but only if
 * that string contains a comma. Without a comma nothing is sent and an error naming the parameters
 * is logged.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.DocumentMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;
import de.belterix.support.util.Log;
import de.belterix.util.StringSplitter;

class CallPluginValidator extends BaseValidator implements FormActionHandler
{
    static Log LOG = Log.create( "Validator: CallPlugin" );

    @Override
    public void execute(Form form)
    {
    	// Syntax: CallPluginValidator(Klasse, Methodenname)
    	
    	if (-1!=this.params.indexOf(','))
    	{
    		StringSplitter.getToken(this.params, 0, ",");
    		StringSplitter.getToken(this.params, 1, ",");
    		
    		new DocumentMessage(39, params, form);
    	}
    	else
    	{
    		 // A single class name with no comma lands here.
    		 LOG.error("Dem CallPlugin-Validator müssen beim Aufruf als Parameter: <Klasse>,<Methodenname> mitgegeben werden.\nDie Parameter lauten aber: " + params);
    	}
    }
}
