/*
 * When the form is initialised, sends an EXEC_MAILTO document message built from params. Params
 * without a comma are sent as they are. With a comma, the message is sent only if the text before
 * the first colon is "mailto" in any case, and it then carries an extra empty argument.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;
import de.belterix.jfp.message.Message;

class MailLinkHandler extends de.belterix.jfp.validation.api.BaseValidator implements
        de.belterix.jfp.validation.api.FormActionHandler {
  static DebugLog log = DebugLog.create("Validator: OpenMail");

  @Override
  public void initForm(de.belterix.jfp.objects.JfpForm form) {
    if ( -1 == this.params.indexOf(',')) {
      new de.belterix.jfp.message.DocumentMessage(Message.EXEC_MAILTO, this.params, form);
    } else {
      String strFIRST_ID = StringSplitter.getSegment(this.params, 0, ":");
      if (strFIRST_ID.equalsIgnoreCase("mailto")) {
        new de.belterix.jfp.message.DocumentMessage(Message.EXEC_MAILTO, this.params, "", form);
      }
    }
  }
}
