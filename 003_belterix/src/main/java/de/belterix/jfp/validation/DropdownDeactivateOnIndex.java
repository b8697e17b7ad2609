/*
 * On any dropdown index change, walks the comma-separated parameter list and deactivates each
 * named entry on the source object's form. Each name gets two messages: one to the globally named
 * object and one to a frame of that name. The new index itself is not used.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

/**
 * Mit diesem Validator werden die parametrierten Elemente eines Wismar deaktiviert,
 * sobald sich die aktuelle Dropdown-Auswahl &auml;ndert.
 */
class DropdownDeactivateOnIndex extends ValidatorBaseclass
  implements ValidatorInterfaceDropdownIndexChanged
{
  public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj)
  {
    // The loop has no bound of its own: a null entry from parseEntry ends the list, and empty
    // entries are skipped.
    for (int ctr = 0; ; ctr++)
    {
      String strObjParam = Jre131.parseEntry(m_params, ctr, ",");
      if (strObjParam == null) break;
      if (strObjParam.length() > 0)
      {
        new MessageNameGlobal(strObjParam, Message.DEACTIVATE, 0, source_obj.getForm());
        new MessageFrame(strObjParam, Message.DEACTIVATE, 0, source_obj.getForm());
      }
    }
  }
}
