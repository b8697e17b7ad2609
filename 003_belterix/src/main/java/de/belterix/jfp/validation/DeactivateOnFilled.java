/*
 * Deactivates the source object itself once it holds non-blank content and activates it again when
 * the content is blank. The same check runs at late construction, on every content change and on
 * focus loss, so the state follows the text on each of these events.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

import javax.swing.JComponent;

class DeactivateOnFilled extends ValidatorBaseclass
                      	    implements ValidatorInterfaceLateConstructWismar
                      	              ,ValidatorInterfaceContentChanged
                      	              ,ValidatorInterfaceFocusLost
{
   public String late_construct(String cont, ObjectGenobj source_obj)
   {
      doit(cont, source_obj);
      // The content is returned unchanged.
      return cont;
   }

   public void contentChanged(String cont, ObjectGenobj source_obj)
	{
   	doit(cont, source_obj);   	
	}

   public void focusLost(String cont, ObjectGenobj source_obj,
                         JComponent formfield, JfpAWTContainer c)
   {
   	doit(cont, source_obj);
   }
   
   /**
    * A null source object is ignored, and a negative UID sends no message; cont must be non-null
    * because it is trimmed.
    */
   private void doit(String cont, ObjectGenobj source_obj)
   {
   	if (null == source_obj)
   		return;
      int UID = source_obj.getUID();
      if(UID >= 0)
      {
      	int action = Message.DEACTIVATE;
      	// Whitespace-only content counts as empty: two spaces activate, while " 7 " deactivates.
      	if (0 == cont.trim().length())
      		action = Message.ACTIVATE;

	      new MessageId(UID, action, 0, source_obj.getForm());
      }
   }
}
