/*
 * Deactivates a comma-separated list of named objects while a checkbox is checked and reactivates
 * them when it is unchecked. The same doIt runs once at late construction, with bpar1 from a
 * MessageId sent to the source object's UID, and again on every checkbox state change.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

class DeactivateOnChecked  extends ValidatorBaseclass
                        implements ValidatorInterfaceLateConstructWismar,
                                   ValidatorInterfaceCheckboxStateChanged
{
   public String late_construct(String cont, ObjectGenobj source_obj)
   {
      MessageId    msgID = new MessageId(source_obj.getUID()
                                           , 6, 0, source_obj.getForm());

      doIt(msgID.msg.bpar1, source_obj);
      // The content is returned unchanged; late construction only brings the named objects in line
      // with the initial state.
      return cont;
   }

   public void checkboxStateChanged(boolean on, ObjectGenobj source_obj)
	{
   	doIt(on, source_obj);	
	}
   
   public void doIt(boolean on, ObjectGenobj _obj)
   {
      String obj;
      // parseEntry returning null ends the loop, and empty entries, e.g. from a doubled comma, are
      // skipped.
      for (int ctr=0; null != (obj = Jre131.parseEntry(m_params, ctr, ",")); ctr++)
      {
         if (obj.length() > 0)
         {
	         // Each name receives the same action twice, as a MessageNameGlobal and as a
	         // MessageFrame.
	         new MessageNameGlobal(obj, on ? Message.DEACTIVATE
	                                       : Message.ACTIVATE, 0, _obj.getForm());

	         new MessageFrame(obj, on ? Message.DEACTIVATE
	               						   : Message.ACTIVATE, 0, _obj.getForm());
	         
	         // Falls das Objekt gerade selektiert war, den Focus wegnehmen
	         if (on)
		         new MessageNameGlobal(obj, Message.RESET, 0, _obj.getForm());
	         // Only deactivation adds RESET to both targets; unchecking sends ACTIVATE alone.
	         if (on)
		         new MessageFrame(obj, Message.RESET, 0, _obj.getForm());
         }
      }
   }

}
