/*
 * Gathers the titles of empty required fields and reports them in one warning dialog. Titles are
 * listed by name up to the constructor's limit; the rest, and any blank titles, are only counted.
 * Callers set requiredCount, which is used when no title was listed. The first event id given is
 * also kept, so focus can be sent to that field afterwards.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;

import javax.swing.JOptionPane;

 /***
  * Tool Class to keep track of required Fields that are still empty.
  * 
  */
 class RequiredFieldCollector {
   
   public RequiredFieldCollector(int listFirst) {
     maxListed = listFirst;
   }
   
  /**
   * Read by showMessage only when no title was listed; addMissing does not raise it.
   */
  public int requiredCount = 0;
   private int eventId = -1;
   private String missingFields = "";
   private int maxListed = 0;
   private int listedCount = 0;
   private int hiddenCount = 0;  
   
   private final String newline = "\n";
   
   public void addMissing(String title) {
     boolean isValidName = null != title && title.length() > 0;
     if (isValidName) {
       // The check comes before the increment, so listFirst titles get listed. With 3, the
       // fourth and later valid titles only raise hiddenCount.
       if (listedCount < maxListed) {
         if (missingFields.length()>0)
           missingFields += newline;
         missingFields += title;
         listedCount++;
       } else {
         hiddenCount++;
       }
     } else {
       // Null or empty titles cannot be shown, so they count as hidden even when the list still
       // has room.
       hiddenCount++;
     }
   }
   
   /**
    * With listFirst 2 and titles A, B and C, the dialog lists A and B on separate lines and adds a
    * line for one further field. The singular wording is used only for exactly one listed title
    * and none hidden.
    */
   public void showMessage(JfpForm f, String dialogTitle) {
     
     if (0 == listedCount) {
       String html = "<html>";
       if (1 == requiredCount)
         html += "Sie haben ein Pflichtfeld noch nicht ausgefüllt.";
         else html += "Sie haben " + Integer.toString(requiredCount) + " Pflichtfelder noch nicht ausgefüllt." + "";
       html += "</html>";
       f.getBean().showHTMLMessage(f.getAWTContainer().getFrame(), dialogTitle, html, JOptionPane.WARNING_MESSAGE);
     } else {
       String html = "<html>";
       if (1 == listedCount && 0 == hiddenCount)
         html += "Sie haben das folgende Pflichtfeld noch nicht ausgefüllt:" + newline + newline;
         else html += "Sie haben die folgenden Pflichtfeld(er) noch nicht ausgefüllt:" + newline + newline;
       html += missingFields;
       if (0 != hiddenCount) {
         if (1 == hiddenCount)
           html += newline + newline + "und 1 weiteres Pflichtfeld.";
           else html += newline + newline + "und " + Integer.toString(hiddenCount) +  " weitere Pflichtfelder.";
       }
       html += newline + "</html>";
       f.getBean().showHTMLMessage(f.getAWTContainer().getFrame(), dialogTitle, html, JOptionPane.WARNING_MESSAGE);
     }
   }
   
   /**
    * Only the first id is kept, so focus goes to the first reported field.
    */
   public void setEventId(int evtId) {
     if (-1 == eventId)
       eventId = evtId;
   }
   
   /**
    * Does nothing if no id was ever set.
    */
   public void dispatchEvent(JfpForm f) {
     if (-1 != eventId)
       new MessageId(eventId, Message.GRABFOCUS, 0, f);          
   }
    
 } // class_RequiredFieldCollector
