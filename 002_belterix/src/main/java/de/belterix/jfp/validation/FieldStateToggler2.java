/*
 * Enables or disables the form objects and frames named in the comma-separated params from a
 * boolean state. That state comes either from a checkbox change or from the source object's own
 * current value.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.BooleanEventHandler;
import de.belterix.util.StringUtils;

class FieldStateToggler2 extends BaseValidator implements FieldEventHandler, BooleanEventHandler {
	
	@Override
	public String handleField(String cont,ObjectGenobj source_obj) {
		// The bpar1 field of the GETVALUE reply is taken as the source's current on/off state.
		ObjectCommandMessage msgID = new ObjectCommandMessage(source_obj.getUID(),Message.GETVALUE,0,source_obj.getForm());
		setFieldsEnabled(msgID.message.bpar1,source_obj);
		return cont;
	}


	@Override
	public void checkboxChanged(boolean on, ObjectGenobj source_obj) {
		setFieldsEnabled(on,source_obj);
	}

	
	public void setFieldsEnabled(boolean on, ObjectGenobj _obj ) {
		String obj;
		
		
		// enable or disable all objects listed in the configuration
		for (int ctr=0;( obj = StringUtils.getSegment(params,ctr,",")) != null;ctr++) {
			if ( obj.length() > 0 ) {
				
				// enable or disable the objects
				new ObjectPropertyMessage(obj,on ? Message.DEACTIVATE : Message.ACTIVATE,0,_obj.getForm());
				
				// enable or disable the frames
				new FrameMessage(obj,on ? Message.DEACTIVATE : Message.ACTIVATE,0,_obj.getForm());
				
				if ( on ) {
					new ObjectPropertyMessage(obj,Message.RESET,0,_obj.getForm());
				
					new FrameMessage(obj,Message.RESET,0,_obj.getForm());
				}
							
			}
		}
		
	}
}
