package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.BooleanEventHandler;
import de.belterix.jfp.validation.api.FieldEventHandler;

class FieldStateHandler extends BaseValidator implements FieldEventHandler, BooleanEventHandler {

	@Override
	public String processValue(String cont, FormObject source_obj) {
		ObjectCommandMessage msgID=new ObjectCommandMessage(source_obj.getName(),6,0,source_obj.getForm());
		setFieldsState(msgID.message.boolParam,source_obj);
		return cont;
	}

	@Override
	public void onStateChanged(boolean on, FormObject source_obj) {
		setFieldsState(on,source_obj);
	}
	
	/**
	 * Same list handling as switchFields, but with 9 or 10. Switching off also sends 11 to each
	 * field.
	 */
	public void setFieldsState(boolean on, FormObject source_obj) {
		int ctr=0;
		String strObjParam;
		while(null!=(strObjParam=StringUtils.getSegment(params,ctr,","))) {
			ctr++;
			if(strObjParam.length()>0) {
				new ObjectPropertyMessage(strObjParam,(on?9:10),0,source_obj.getForm());
				new FrameMessage(strObjParam,(on?9:10),0,source_obj.getForm());
				// For each field, the 11 messages follow its 10 messages.
				if(!on) {
					new ObjectPropertyMessage(strObjParam,11,0,source_obj.getForm());
				}
				if(!on)
					new FrameMessage(strObjParam,11,0,source_obj.getForm());
			}
		}
	}

	
	

}
