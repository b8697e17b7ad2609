/*
 * On a dropdown index change, uses the new index to pick one '|'-separated entry from a
 * container's value and writes it to receiver objects. The first comma-separated parameter names
 * the initial container. Each later parameter is either another container, which becomes the new
 * source for the receivers after it, or a receiver that gets the current entry through a global
 * SETVALUE.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;

/**
 * Bei Dropdown-Selektion passive Objekte &auml;ndern
 */
class DropdownSetIndexedContent extends ValidatorBaseclass
  implements ValidatorInterfaceDropdownIndexChanged
{
  public void dropdownIndexChanged(int newindex, ObjectGenobj source_obj)
  {
    String currentObjectName, currentContainerName = Jre131.parseEntry(m_params, 0, ",");
    if (null == currentContainerName)
    {
      return; // missing container
    }

    // initial value
    MessageName m = new MessageName(currentContainerName, Message.GETVALUE, 0, source_obj.getForm());
    // Example: a container value of a|b|c with new index 1 selects b, since parseEntry counts from
    // 0, as the parameter lookup above shows.
    String currentContainerValue = Jre131.parseEntry(m.msg.spar1, newindex, "|");

    //
    //--- receivers
    //
    for (int ctr = 1; ; ctr++)
    {
      currentObjectName = Jre131.parseEntry(m_params, ctr, ",");
      if (currentObjectName == null) break;

      //
      //--- Container liefern ab hier den Wert, alle anderen Objekte erhalten ihn
      //
      currentObjectName = Jre131.parseEntry(m_params, ctr, ",");
      // An empty container or receiver name ends the whole loop, so no later receiver is served.
      if (currentContainerName.length() == 0) break; // fail
      if (currentObjectName.length() == 0) break; // fail

      // The object's type decides its role: a container replaces the source value for every
      // following receiver instead of receiving a value itself.
      if (source_obj.getForm().objectExists(JfpDynamicForms.objectExistsArea.OBJECTS, currentObjectName, JfpObjectType.CONTAINER))
      {
        currentContainerName = currentObjectName;
        m = new MessageName(currentContainerName, Message.GETVALUE, 0, source_obj.getForm());
        currentContainerValue = Jre131.parseEntry(m.msg.spar1, newindex, "|");
      }
      else
      {
        new MessageNameGlobal(currentObjectName, Message.SETVALUE, currentContainerValue, source_obj.getForm());
      }
    }
  }
}
