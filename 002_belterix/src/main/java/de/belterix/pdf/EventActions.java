/*
 * Keeps one ScriptAction per event name, created on first request and reused afterwards, and
 * renders them all into an /AA additional-actions entry.
 */
package de.belterix.pdf;

import java.util.ArrayList;

public class EventActions {
	ArrayList handlers=new ArrayList();
	
	public ScriptAction getHandler(String event,boolean restoreOldValueOnValiFailure)
	{
		for(int ctr=0;ctr<handlers.size();ctr++)
		{
			ScriptAction handler=(ScriptAction)handlers.get(ctr);
			if(handler.fieldName.equals(event))
			{	
					if(restoreOldValueOnValiFailure)
						handler.memorizeValue();
					return handler;
			}
		}
		
		ScriptAction handler=new ScriptAction(event);
		handlers.add(handler);
		if(restoreOldValueOnValiFailure)
			handler.memorizeValue();
		return handler;
	}
	
	public String actionDictionary()
	{
		// With no handlers nothing is emitted, so callers can append the result unconditionally.
		if(handlers.size()==0) return "";
		
		String ret="/AA <<";
		
		for(int ctr=0;ctr<handlers.size();ctr++)
		{
			ScriptAction handler=(ScriptAction)handlers.get(ctr);
			ret+=handler.toAction();
		}
		ret+=" >>\n";
			
		return ret;
	}
}
;
