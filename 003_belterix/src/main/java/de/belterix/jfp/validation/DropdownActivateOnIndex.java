/*
 * Activates every object named in the comma-separated parameter list whenever the dropdown index
 * changes, sending ACTIVATE both as a global-name message and as a frame message. newindex is not
 * read, so any selection change activates all of them, and nothing here deactivates them again.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

class DropdownActivateOnIndex extends ValidatorBaseclass
                      implements ValidatorInterfaceDropdownIndexChanged
{
   public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj)
   {
		String strObjParam;
      int ctr;

		for (ctr=0; null != (strObjParam=Jre131.parseEntry(m_params, ctr, ",")); ctr++)
		{
			// Empty entries, e.g. from a doubled comma, are skipped; parseEntry returning null
			// ends the loop.
			if (strObjParam.length() > 0)
			{
         	new MessageNameGlobal(strObjParam, Message.ACTIVATE, 0, source_obj.getForm());
         	new MessageFrame(strObjParam, Message.ACTIVATE, 0, source_obj.getForm());
			}
		}
	}
}
