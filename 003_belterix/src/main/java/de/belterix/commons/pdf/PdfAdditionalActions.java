package de.belterix.commons.pdf;

import java.util.ArrayList;

public class PdfAdditionalActions 
{/* PDF additional actions */
 /**
  * Holds one PdfEventHandler per event name, in the order first requested.
  */
 ArrayList handlers = new ArrayList();
 
 /* Returns event handler for specific event. If handler does not yet
    exist it creates one */

 public PdfEventHandler getHandler(String event, boolean restoreOldValueOnValiFailure) 
 {for (int ctr = 0; ctr < handlers.size(); ctr++) 
  {PdfEventHandler handler = (PdfEventHandler) handlers.get(ctr);
   if (handler.event.equals(event)) 
   {if (restoreOldValueOnValiFailure)
    {handler.switchValueRestaurationOn();}
    return handler;
   }
  }
  PdfEventHandler handler = new PdfEventHandler(event);
   handlers.add(handler);
   if (restoreOldValueOnValiFailure)
   {handler.switchValueRestaurationOn();}
  return handler;
 }

 /* Returns content of /AA dictionary */
 public String get() {
  // With no handlers, no /AA entry is written at all.
  if (handlers.size() == 0) {
   return "";
  }
  
  String ret = "/AA <<";
  for (int ctr = 0; ctr < handlers.size(); ctr++) {
   PdfEventHandler handler = (PdfEventHandler) handlers.get(ctr);
   ret += handler.get();
  }
  
  ret += " >>\n";
  return ret;
 }
}
