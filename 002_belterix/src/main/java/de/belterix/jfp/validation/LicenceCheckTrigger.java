package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.message.ScriptMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.FormActionHandler;

/** Startet eine Überprüfung der Lizenz **/
class LicenceCheckTrigger  extends BaseValidator implements FormActionHandler
{
static de.belterix.common.util.Logger LOG = de.belterix.common.util.Logger.create("Validator: EFormulareCheckLicence");

@Override
public void  onFormTrigger(Form form)
{
 LOG.debug("received trigger event");
 // Sends paramString to the form's container on every trigger; nothing is returned or checked.
 new ScriptMessage(38,paramString,form.getContainer());   
}
}
