/*
 * When the form is initialised, closes the dialog frame if the form is a dialog form; otherwise it
 * only logs a notice.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.util.DebugLog;

class OnCloseHandler extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.FormActionHandler {
	static DebugLog log = DebugLog.create("Validator: " + OnCloseHandler.class.getName());

  @Override
  public void initForm(de.belterix.jfp.objects.JfpForm form) {
    handleClose(form);
  }
  private void handleClose(de.belterix.jfp.objects.JfpForm form) {
    log.notice("Hi from " + this.getClass().getName() + "onClose formtype is: " + form.getClass().getName());
    // Only a JfpDialogForm has a dialog frame to close; any other form type is left open.
    if (form instanceof JfpDialogForm) {
      JfpDialogForm f = (JfpDialogForm) form;
      f.getDialogFrame().close(); 
    }
  }
}
