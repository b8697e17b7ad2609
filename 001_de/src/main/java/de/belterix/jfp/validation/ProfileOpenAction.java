package de.belterix.jfp.validation;

import de.belterix.jfp.messaging.ActionMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.ReferenceValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.Reporter;

/**
 * Profil oeffnen: sendet die Aktion mit den Parametern
 *
 */
class ProfileOpenAction extends ValidatorBase
implements ReferenceValidatorHook {

 static Reporter profileLog
	= Reporter.create("Validator: ProfilOeffnen");


  public void execute (JfpForm me ) {

       // Params pass through unchanged as action 47, with an empty second argument.
       new ActionMessage(47,params,"",me );
  }

}
