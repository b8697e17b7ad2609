/*
 * Switches UI states and object activation depending on whether chosen form fields are filled or
 * empty. The comma-separated parameters are split once into four lists. At form start and on each
 * transform, the fill conditions are reduced to one boolean. That boolean is pushed to the bean's
 * UI states and, as activate or deactivate messages, to the listed objects.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.FormActionHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class FieldStateToggler extends BaseValidator implements ContentModifier, FormActionHandler
{
static de.belterix.util.DebugLog LOG = de.belterix.util.DebugLog.create(FieldStateToggler.class.getName());	
/**
 * Stays true until loadNames runs, so the parameter list is parsed only on the first refresh.
 */
boolean initialized = true;
ArrayList names = new ArrayList();   
ArrayList objectNames = new ArrayList();   
ArrayList filledNames = new ArrayList();   
ArrayList emptyNames = new ArrayList();   

@Override
public void initForm(JfpForm form)
{
 refreshStates(form);
}

@Override
public String transform(String cont, ObjectGenobj source_obj)
{
 refreshStates(source_obj.getForm());	
 return cont;   
}

private void refreshStates(JfpForm form)
{
 if(initialized)
  loadNames();   
 
 // Nothing is done when there are no targets to switch or no conditions to test.
 if(names.isEmpty() && objectNames.isEmpty())
 return;
 
 
 if(filledNames.isEmpty() && emptyNames.isEmpty())
 return;
 
 boolean newState = computeNewState(form);
 setUIStates(form, names.iterator(), newState);
 applyObjectStates(form, objectNames.iterator(), newState);
}

private void applyObjectStates(JfpForm form, Iterator it, boolean newState)
{
 String obj;
 int action = Message.ACTIVATE;
 
 if(false == newState)
 		action = Message.DEACTIVATE; 
 
 while(it.hasNext())
 {	  
  obj = (String)it.next();
	 if(obj.length()>0 )
	 {
	  new ObjectPropertyMessage(obj,action,0,form);
	  new FrameMessage(obj,action,0,form);		  
	  
	  // Deactivated objects are also reset, through both the property message and the frame
	  // message.
	  if(Message.DEACTIVATE == action)
	  					  new ObjectPropertyMessage(obj,Message.RESET,0,form);

	  if(Message.DEACTIVATE == action)
	  					  new FrameMessage(obj,Message.RESET,0,form);
	 }
 }
}

private void setUIStates(JfpForm form, Iterator it, boolean newState)
{
 while(it.hasNext())
 {	  
  form.getBean().setUIState((String)it.next(),newState);
 }	 
}

private boolean isFieldFilled(JfpForm form, String strFormFieldName)
{
 NamedObjectMessage msg = new NamedObjectMessage(strFormFieldName,Message.IS_FILLED,0, form);
 // A query that is not answered counts as not filled.
 if(false == msg.message.retval) 
  return false;
 else
	{ 
	return msg.message.bpar1;
	}
}

private boolean computeNewState(JfpForm form)
{
 int state_to_be_activated = 0;
 int state_to_be_Deactivated = 0;
 Iterator it;
   
 for(it = filledNames.iterator(); it.hasNext();)
 {
  if(isFieldFilled(form,(String)it.next()))
	  state_to_be_activated++;
  else
	  state_to_be_Deactivated++;
 }
 
 for(it = emptyNames.iterator(); it.hasNext();)
 {
  if(isFieldFilled(form,(String)it.next()))
	  state_to_be_Deactivated++;
  else
	  state_to_be_activated++;
 }
 // True only if every SYS_FILLED field is filled and every SYS_EMPTY field is empty. A single
 // failed condition deactivates.
 return (state_to_be_Deactivated > 0 ? false : true);
}

private void loadNames()
{
  	initialized = false;
  	String obj;
  	// Names before any marker go to names. For "a,SYS_FILLED,x,SYS_EMPTY,y" the lists become names
  	// [a], filledNames [x] and emptyNames [y].
  	ArrayList list = names;
		for(int ctr=0;(obj = StringUtils.getSegment(params,ctr,","))!=null; ctr++)
		{
		 if(obj.trim().length()>0)
		 {
		 // Markers match only without surrounding blanks, and added names keep their blanks.
		 if(obj.equalsIgnoreCase("SYS_OBJECTS"))
		  list = objectNames;
		 else if(obj.equalsIgnoreCase("SYS_FILLED"))
		  list = filledNames;
		 else if(obj.equalsIgnoreCase("SYS_EMPTY"))
		  list = emptyNames;
		 else 
				list.add(obj);
		 }
		 else
		 	LOG.debug("Eine leere Zeichenkette ist als referenzierender Name generell nicht geeignet.");  
		}
}


}
