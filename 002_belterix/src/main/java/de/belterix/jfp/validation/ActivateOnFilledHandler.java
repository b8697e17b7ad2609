/*
 * Switches the fields named in the comma-separated params list on or off, depending on whether the
 * triggering field has content. When it switches them off, it also resets them. The three
 * callbacks handleField, onValueChanged and onContent all go through applyActivation, and
 * handleField then returns the content unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.ContentListener;

class ActivateOnFilledHandler extends BaseValidator implements FieldEventHandler, FormFieldListener, ContentListener {
	private static DebugLog logger=DebugLog.create("ActivateOnFilled");

	@Override
	public String handleField(String cont, ObjectGenobj source_obj) {
		applyActivation(cont, source_obj);
		return(cont);
	}

	@Override
	public void onValueChanged(String cont, ObjectGenobj source_obj) {
		applyActivation(cont, source_obj);
	}

	@Override
	public void onContent(String cont, ObjectGenobj source_obj) {
		applyActivation(cont, source_obj);
	}

	private void applyActivation(String cont, ObjectGenobj source_obj) {
	    // 9 activates the listed fields, 10 deactivates them
	    int action=Message.DEACTIVATE;
	    // Any non-empty content, including content made only of spaces, selects ACTIVATE. Empty
	    // content keeps DEACTIVATE.
	    if(cont.length()>0 ) { 
	        action=Message.ACTIVATE;
	    }
	    int ctr=0;
	    String obj;
	    // The segment index grows until getSegment returns null. Empty segments, such as the
	    // middle one in 'a,,b', are skipped by the length check.
	    while(null!=(obj=StringUtils.getSegment(params,ctr,","))) {
	        ctr++;
	        if(obj.length()>0)  {
	            // Each field gets the action twice, once as an object property message and once as
	            // a frame message. On deactivation both kinds are followed by a RESET.
	            new ObjectPropertyMessage(obj,action,0,source_obj.getForm());
	            new FrameMessage(obj,action,0,source_obj.getForm());
	            if(Message.DEACTIVATE==action) {
	                new ObjectPropertyMessage(obj,Message.RESET,0,source_obj.getForm());
	            }
	            if(Message.DEACTIVATE==action) {
	                new FrameMessage(obj,Message.RESET,0,source_obj.getForm());
	            }
	        }
	    }
	}
}
