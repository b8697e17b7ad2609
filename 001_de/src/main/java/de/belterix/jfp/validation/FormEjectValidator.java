/*
 * When triggered, sends a FORM_EJECT message with empty text to the given form. No parameters are
 * read.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

/**
 *  Methode zum Auswurf des aktuellen Formulars.
 */
class FormEjectValidator extends ValidatorBase
   implements ReferenceValidatorHook {
   static Reporter LOG= Reporter.create("Validator: FormEject");

   public void validate(JfpForm pages)
   {
     new MessageForm(Message.FORM_EJECT,"", pages);
   }
}
