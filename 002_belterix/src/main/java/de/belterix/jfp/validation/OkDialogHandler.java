package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.util.DebugLog;
import de.belterix.jfp.message.Message;

class OkDialogHandler extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.FormActionHandler {
	static DebugLog log = DebugLog.create("Validator: " + OkDialogHandler.class.getName());

  @Override
  public void initForm(de.belterix.jfp.objects.JfpForm form) {
		runOkAction(form, this.params);
  }
  /**
   * @param formArg
   * die aufgabe der methode dialog ok ist es die objekte des dialoges in das bereits vorhandene hauptdokument zurück zu kopieren.
   */
  private void runOkAction(de.belterix.jfp.objects.JfpForm formArg, String strParams) {
    log.debug("entering " + this.getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());

    if (formArg instanceof JfpDialogForm) {
      JfpDialogForm dialogForm = (JfpDialogForm) formArg;
      JfpForm masterForm = dialogForm.getMasterForm();
      String strResourceFrameName = dialogForm.getStrResourceFrameName();
      // ressourcenbereich des hauptdokumentes wird gelöscht
      masterForm.objectRemove(JfpDynamicForms.objectRemoveArea.RESOURCES, strResourceFrameName);
      dialogForm.prepareSerialize();
      // objekte des dialoges zurück in den ressourcenbereich des hauptdokumentes kopieren
      dialogForm.objectCopy(masterForm,JfpDynamicForms.objectCopySourceArea.OBJECTS, JfpDynamicForms.objectCopyTargetArea.RESOURCES, "", strResourceFrameName, "", dialogForm.getCiraliPageIdx(),dialogForm.getCirali_x_pos_mm(), dialogForm.getCirali_y_pos_mm());
      dialogForm.getDialogFrame().close();
      // Non-blank params name an object in the master form, which gets a message after the copy
      // and render.
      if (strParams.trim().length() > 0) {
        new de.belterix.jfp.message.NamedObjectMessage(strParams, Message.TRIGGER, 0, masterForm);
      }
    }

    log.debug("leaving " + this.getClass().getName() + "::onOk formtype is: " + formArg.getClass().getName());
  }
}
