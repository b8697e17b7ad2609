/*
 * Forwards every event it listens to, whether a field, toggle, text or index change or a form
 * trigger, to recalculate, which ignores the event's data. recalculate sends a named-object
 * message and a frame message with code 28 to each object named in the comma-separated parameter
 * string.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.html.FormFieldContext;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.Actions;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.BooleanEventHandler;
import de.belterix.jfp.validation.base.ContentTransformer;
import de.belterix.jfp.validation.base.FormActionHandler;
import de.belterix.jfp.validation.base.FormFieldListener;
import de.belterix.jfp.validation.base.IndexChangeHandler;

import javax.swing.JComponent;

class RecalculationTrigger extends BaseValidator implements ContentTransformer, BooleanEventHandler,FormFieldListener, IndexChangeHandler, FormActionHandler
{
static de.belterix.common.util.Logger LOG = de.belterix.common.util.Logger.create("RecalculationTrigger");

@Override
public void onFieldChange(String cont, FormObject source_obj, JComponent formfield,FormFieldContext fieldContext) 
{
 // The form must be an Actions instance, or the cast throws ClassCastException.
 recalculate((Actions)source_obj.getForm());
}

@Override
public void onToggle(boolean on, FormObject source_obj)
{ 
 recalculate((Actions)source_obj.getForm());
}

@Override
public void onTextChange(String cont, FormObject source_obj)	
{ 
 recalculate((Actions)source_obj.getForm());
}

@Override
public void  onIndexChange(int newindex,FormObject source_obj)
{ 
 recalculate((Actions)source_obj.getForm());
}

@Override
public void  onFormTrigger(Form form)
{
 recalculate((Actions)form);
}

public void recalculate(Actions form)
{ 
 String obj;   
	 // The loop ends when getSegment returns null after the last segment.
	 for(int ctr=0 ; (obj = StringUtils.getSegment(paramString, ctr, ",")) != null; ctr++)
	 {
	  // Empty segments are skipped, so "a,,b" notifies only a and b.
	  if(obj.length()>0)
		{ 
		 new NamedObjectMessage(obj,28,0,form);
		 new FrameMessage(obj,28,0,form);
		}
	 }	
}
}
