package de.belterix.jfp.validation;

import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.api.ReferenceValidatorHook;
import de.belterix.jfp.validation.api.ValidatorBase;
import de.belterix.util2.Reporter;

/**
 *  Methode zum Auswurf des aktuellen Formulars.
 */
class FormEjectValidator extends ValidatorBase
   implements ReferenceValidatorHook
{
   static Reporter LOG= Reporter.create("Validator: FormEject");

   /**
    * Sends the eject request on every trigger, with an empty argument and without asking.
    */
   public void onTrigger(JfpForm pages)
   {
     new ActionMessage(43,"", pages);
   }
}
