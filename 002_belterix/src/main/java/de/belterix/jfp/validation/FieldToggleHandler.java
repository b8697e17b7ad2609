/*
 * Hides or shows the fields in the comma-separated params list according to a boolean taken from
 * checkboxChanged, or, in handleField, from the source object's value fetched with a GETVALUE
 * command message.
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

class FieldToggleHandler extends BaseValidator implements FieldEventHandler, BooleanEventHandler {
	@Override
	public String handleField(String cont, ObjectGenobj source_obj) {
		// bpar1 holds the queried state once the constructor has run.
		ObjectCommandMessage msgID=new ObjectCommandMessage(source_obj.getUID(),Message.GETVALUE,0,source_obj.getForm());
		switchFields(msgID.message.bpar1,source_obj);
		return cont;
	}

	@Override
	public void checkboxChanged(boolean on, ObjectGenobj source_obj) {
		switchFields(on,source_obj);
	}
	
	public void switchFields(boolean on,ObjectGenobj _obj) {
		int ctr=0;
		String obj;
		// params holds a comma separated list of field names
		while(null!=(obj=StringUtils.getSegment(params,ctr,","))) {
			ctr++;
			if(obj.length()>0)  {
				// The mapping is inverted: true hides and false shows, so a checked box hides the
				// fields. Unlike the activation handlers, no reset is sent.
				new ObjectPropertyMessage(obj,(on?Message.HIDE:Message.SHOW),0,_obj.getForm());
				new FrameMessage(obj,(on?Message.HIDE:Message.SHOW),0,_obj.getForm());
			}
		}

	}
}
