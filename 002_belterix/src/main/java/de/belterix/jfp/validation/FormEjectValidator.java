/*
 * On a form action, sends the form a document message with code 43 and an empty argument, and does
 * nothing else.
 */
package de.belterix.jfp.validation;

import de.belterix.util.Logger;

class FormEjectValidator extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.FormActionHandler {
	static Logger log = Logger.create("Validator: FormEject");

  @Override
  public void onAction(de.belterix.jfp.html.Form form) {
		new de.belterix.jfp.message.DocumentMessage(43, "", form);
  }
}
