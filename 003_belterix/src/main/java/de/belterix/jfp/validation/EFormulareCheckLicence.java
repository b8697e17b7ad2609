/*
 * On a function trigger, logs the event and sends a bean container message with code 38 to the
 * form's bean, passing the parameter string unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.MessageBeanContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

/**
 * L&ouml;st beim Funktionsausl&ouml;ser die Lizenzpr&uuml;fung f&uuml;r eFormulare aus.
 */
class EFormulareCheckLicence extends ValidatorBaseclass
  implements ValidatorInterfaceFunctionTrigger
{
  static Logger logger = Logger.getLogger("Validator: EFormulareCheckLicence");

  public void function_trigger(JfpForm form)
  {
    logger.debug("received trigger event");
    new MessageBeanContainer(
      38,
      m_params,
      form.getBean()
      );
  }
}
