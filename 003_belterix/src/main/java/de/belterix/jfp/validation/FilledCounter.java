/*
 * Counts how many of the comma-separated named objects hold non-blank content and returns that
 * count as the field content. It runs both at late construction and whenever content is fed. The
 * incoming content is ignored, so the field always shows the fresh count.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Late-Construction: Lege die Anzahl der nichtleeren parametrierten
 * Objekte als Content fest.
 */
class FilledCounter extends ValidatorBaseclass
  implements ValidatorInterfaceLateConstruct,
             ValidatorInterfaceContentFeeder
{
  public String contentFeeder(String cont, ObjectGenobj source_obj)
  {
    return doIt(cont, source_obj);
  }

  public String late_construct(String cont, ObjectGenobj source_obj)
  {
    return doIt(cont, source_obj);
  }

  public String doIt(String in, ObjectGenobj source_obj)
  {
    int sigma = 0;

    for (int ctr = 0; ; ctr++)
    {
      String strObjectName = Jre131.parseEntry(m_params, ctr, ",");
      if (strObjectName == null) break;
      if (strObjectName.length() > 0)
      {
        MessageName m = new MessageName(strObjectName, Message.GETVALUE, 0, source_obj.getForm());
        // An object counts only if GETVALUE succeeded and its value is not just whitespace.
        // Example: the values 5, three spaces and x give 2, and a name whose GETVALUE fails is not
        // counted.
        if (m.msg.retval && m.msg.spar1.trim().length() != 0)
        {
          sigma++;
        }
      }
    }
    return Integer.toString(sigma);
  }
}
