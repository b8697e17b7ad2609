/*
 * When the hook runs, sends an open-profile-with-dialog message from the form, carrying the params
 * unchanged and an empty second text.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 * Profil oeffnen: sendet die Aktion mit den Parametern
 *
 */
class ProfileOpenAction extends ValidatorBase
implements ReferenceValidatorHook {

 static Reporter profileLog
	= Reporter.create("Validator: ProfilOeffnen");


  public void validate (JfpForm me ) {

       new MessageForm(Message.OPEN_PROFILE_WITH_DLG,params,"",me );
  }

}
