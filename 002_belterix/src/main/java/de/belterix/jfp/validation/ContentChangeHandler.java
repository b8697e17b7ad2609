/*
 * Sends an activate command to the source field's own UID when its content is blank, and a
 * deactivate command otherwise.
 */
package de.belterix.jfp.validation;

import javax.swing.JComponent;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ContentTransformer;

/**
 * Each of the three callbacks forwards the field content to the same message step; handleField
 * returns the content unchanged.
 */
class ContentChangeHandler extends BaseValidator implements FieldEventHandler, FormFieldListener, ContentTransformer {
	@Override
	public String handleField(String cont, ObjectGenobj source_obj) {
		sendMessage(cont,source_obj);
		return cont;
	}

	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj) {
		sendMessage(cont,source_obj);
	}

	@Override
	public void onCheck(String cont, ObjectGenobj source_obj,
			JComponent formfield, JfpAWTContainer context) {
		sendMessage(cont,source_obj);		
	}
	
	/**
	 * Nothing is sent for a null source or a negative UID. cont must not be null, since it is
	 * trimmed. Whitespace-only content counts as blank, so "  " activates and "x" deactivates.
	 */
	private void sendMessage(String cont, ObjectGenobj source_obj) {
		if ( null != source_obj ) {
			int UID = source_obj.getUID();
			if ( UID >= 0 ) {
				int action = Message.DEACTIVATE;
				if ( 0 == cont.trim().length() )
					action = Message.ACTIVATE;
				// The command is addressed by the source's own UID within its form, not to any
				// other object.
				new ObjectCommandMessage(UID,action,0,source_obj.getForm());
			}
		}
		
	}
}
