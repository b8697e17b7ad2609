/*
 * When the form is initialised, sends a script message with code 38 and the parameter string to
 * the form's bean, and does nothing else.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.ScriptMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;

/** Startet eine Überprüfung der Lizenz **/
class LicenceCheckTrigger  extends BaseValidator implements FormActionHandler
{
static de.belterix.util.DebugLog LOG = de.belterix.util.DebugLog.create("Validator: EFormulareCheckLicence");

@Override
public void  initForm(JfpForm form)
{
 LOG.debug("received trigger event");
 new ScriptMessage(38,params,form.getBean());   
}
}
