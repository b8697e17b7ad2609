package de.belterix.jfp.validation;

import de.belterix.jfp.html.DialogForm;
import de.belterix.util.Logger;

class OnCloseHandler extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.FormActionHandler {
	static Logger log = Logger.create("Validator: " + OnCloseHandler.class.getName());

  @Override
  public void onAction(de.belterix.jfp.html.Form form) {
    handleClose(form);
  }
  private void handleClose(de.belterix.jfp.html.Form form) {
    log.notice("Hi from " + this.getClass().getName() + "onClose formtype is: " + form.getClass().getName());
    // Only dialog forms are re-rendered on close; other forms are only logged.
    if (form instanceof DialogForm) {
      DialogForm f = (DialogForm) form;
      f.getRenderer().render(); 
    }
  }
}
