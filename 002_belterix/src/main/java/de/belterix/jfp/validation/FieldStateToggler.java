package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.FrameMessage;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.message.ObjectPropertyMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.ContentProvider;
import de.belterix.jfp.validation.base.FormActionHandler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sets one computed boolean state on the listed UI elements and objects, based on whether the
 * listed fields are filled or empty.
 */
public class FieldStateToggler extends BaseValidator implements ContentProvider, FormActionHandler
{
static de.belterix.common.util.Logger LOG = de.belterix.common.util.Logger.create(FieldStateToggler.class.getName());	
/**
 * True means the name lists are not loaded yet. loadNames runs once, so later changes to
 * paramString are not reread.
 */
boolean initialized = true;
ArrayList names = new ArrayList();   
ArrayList objectNames = new ArrayList();   
ArrayList filledNames = new ArrayList();   
ArrayList emptyNames = new ArrayList();   

@Override
public void onFormTrigger(Form form)
{
 refreshStates(form);
}

@Override
public String buildContent(String cont, FormObject source_obj)
{
 refreshStates(source_obj.getForm());	
 return cont;   
}

private void refreshStates(Form form)
{
 if(initialized)
  loadNames();   
 
 // Nothing happens when there are no targets or no conditions.
 if(names.isEmpty() && objectNames.isEmpty())
 return;
 
 
 if(filledNames.isEmpty() && emptyNames.isEmpty())
 return;
 
 boolean newState = computeNewState(form);
 setUIStates(form, names.iterator(), newState);
 applyObjectStates(form, objectNames.iterator(), newState);
}

private void applyObjectStates(Form form, Iterator it, boolean newState)
{
 String obj;
 // On false, code 11 is also sent to both message types after code 10.
 int action = 9;
 
 if(false == newState)
 		action = 10; 
 
 while(it.hasNext())
 {	  
  obj = (String)it.next();
	 if(obj.length()>0 )
	 {
	  new ObjectPropertyMessage(obj,action,0,form);
	  new FrameMessage(obj,action,0,form);		  
	  
	  if(10 == action)
	  					  new ObjectPropertyMessage(obj,11,0,form);

	  if(10 == action)
	  					  new FrameMessage(obj,11,0,form);
	 }
 }
}

private void setUIStates(Form form, Iterator it, boolean newState)
{
 while(it.hasNext())
 {	  
  form.getContainer().setUIState((String)it.next(),newState);
 }	 
}

private boolean isFieldFilled(Form form, String strFormFieldName)
{
 NamedObjectMessage msg = new NamedObjectMessage(strFormFieldName,71,0, form);
 if(false == msg.message.success) 
  return false;
 else
	{ 
	return msg.message.booleanValue;
	}
}

/**
 * The result is true only if every SYS_FILLED field is filled and every SYS_EMPTY field is empty.
 * A field whose query fails counts as not filled.
 */
private boolean computeNewState(Form form)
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
 return (state_to_be_Deactivated > 0 ? false : true);
}

private void loadNames()
{
  	initialized = false;
  	String obj;
  	ArrayList list = names;
		// The markers SYS_OBJECTS, SYS_FILLED and SYS_EMPTY switch the target list for all names
		// that follow. Names before any marker go to names.
		for(int ctr=0;(obj = StringUtils.getSegment(paramString,ctr,","))!=null; ctr++)
		{
		 if(obj.trim().length()>0)
		 {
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
