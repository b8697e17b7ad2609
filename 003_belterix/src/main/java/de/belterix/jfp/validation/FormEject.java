/*
 * On a function trigger, sends a FORM_EJECT message with an empty string parameter to the form.
 * The validator's parameters play no part.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * Sendet beim Funktionsausl&ouml;ser die Eject-Nachricht an das Formular.
 */
class FormEject extends ValidatorBaseclass
  implements ValidatorInterfaceFunctionTrigger
{
  static Logger logger = Logger.getLogger("Validator: FormEject");

  public void function_trigger( JfpForm form )
  {
    new MessageForm(
      Message.FORM_EJECT,
      "",
      form
      );
  }
}
