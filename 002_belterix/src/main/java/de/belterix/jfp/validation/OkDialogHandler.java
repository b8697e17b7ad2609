package de.belterix.jfp.validation;

import de.belterix.jfp.html.DialogForm;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.util.Logger;

class OkDialogHandler extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.FormActionHandler {
	static Logger log = Logger.create("Validator: " + OkDialogHandler.class.getName());

  @Override
  public void onAction(de.belterix.jfp.html.Form form) {
		runOkAction(form, this.params);
  }
  /**
   * @param formArg
   * die aufgabe der methode dialog ok ist es die objekte des dialoges in das bereits vorhandene hauptdokument zurück zu kopieren.
   */
  private void runOkAction(de.belterix.jfp.html.Form formArg, String strParams) {
    log.debug("entering " + this.getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());

    if (formArg instanceof DialogForm) {
      DialogForm dialogForm = (DialogForm) formArg;
      Form masterForm = dialogForm.getMasterForm();
      String strResourceFrameName = dialogForm.getResourceFrameName();
      // ressourcenbereich des hauptdokumentes wird gelöscht
      masterForm.objectRemove(JfpDynamicForms.objectRemoveArea.RESOURCES, strResourceFrameName);
      dialogForm.clearResources();
      // objekte des dialoges zurück in den ressourcenbereich des hauptdokumentes kopieren
      dialogForm.copyObjects(masterForm,JfpDynamicForms.objectCopySourceArea.OBJECTS, JfpDynamicForms.objectCopyTargetArea.RESOURCES, "", strResourceFrameName, "", dialogForm.getCopyMode(),dialogForm.getCopyFlags(), dialogForm.getCopyLevel());
      dialogForm.getRenderer().render();
      // Non-blank params name an object in the master form, which gets a message after the copy
      // and render.
      if (strParams.trim().length() > 0) {
        new de.belterix.jfp.message.NamedObjectMessage(strParams, 28, 0, masterForm);
      }
    }

    log.debug("leaving " + this.getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());
  }
}
