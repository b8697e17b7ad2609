package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

/**
 * Mail Klient ans Betriebssystem weiterleiten <br />
 * <p>
 * Parameters without a comma are sent as they are,
 * parameters with a comma only if they begin with "mailto:".
 */
class OpenMailValidator extends ValidatorBase
	implements ReferenceValidatorHook {

	static Reporter mailLog
	= Reporter.create ("Validator: OpenMail");

	/**
	 * Execute a Mail Client on the computer
	 */
	public void validate( JfpForm me ) {

		// With no comma, the whole params string goes out as one action-41 message.
		if ( -1 == params.indexOf(',')) {
			new MessageForm(Message.EXEC_MAILTO,params,me);
		}
		else {
			// With a comma, only text whose part before the first ':' is "mailto" (any case) is
			// sent. Anything else does nothing.
			if( AppUtils.fieldAt(params,0,":").equalsIgnoreCase("mailto") ) {
				// mailto: parameters are passed on as mail address
				new MessageForm(Message.EXEC_MAILTO,params,"",me);
			}
		}
	}

}
