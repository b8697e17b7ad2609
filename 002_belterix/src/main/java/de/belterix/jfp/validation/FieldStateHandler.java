/*
 * Activates or deactivates the fields in the comma-separated params list according to a boolean,
 * and resets them when deactivating. The boolean comes directly from checkboxChanged, or, in
 * handleField, from the source object's current value.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.BooleanEventHandler;

class FieldStateHandler extends BaseValidator implements FieldEventHandler, BooleanEventHandler {

	@Override
	public String handleField(String cont, ObjectGenobj source_obj) {
		// The message constructor already performs the GETVALUE query, so its bpar1 result can be
		// read right after construction as the on/off state.
		ObjectCommandMessage msgID=new ObjectCommandMessage(source_obj.getUID(),Message.GETVALUE,0,source_obj.getForm());
		setFieldsState(msgID.message.bpar1,source_obj);
		return cont;
	}

	@Override
	public void checkboxChanged(boolean on, ObjectGenobj source_obj) {
		setFieldsState(on,source_obj);
	}
	
	public void setFieldsState(boolean on, ObjectGenobj source_obj) {
		int ctr=0;
		String strObjParam;
		// The loop ends when getSegment returns null. Empty segments are skipped.
		while(null!=(strObjParam=StringUtils.getSegment(params,ctr,","))) {
			ctr++;
			if(strObjParam.length()>0) {
				new ObjectPropertyMessage(strObjParam,(on?Message.ACTIVATE:Message.DEACTIVATE),0,source_obj.getForm());
				new FrameMessage(strObjParam,(on?Message.ACTIVATE:Message.DEACTIVATE),0,source_obj.getForm());
				// Deactivation also resets both the object property and the frame.
				if(!on) {
					new ObjectPropertyMessage(strObjParam,Message.RESET,0,source_obj.getForm());
				}
				if(!on)
					new FrameMessage(strObjParam,Message.RESET,0,source_obj.getForm());
			}
		}
	}

	
	

}
