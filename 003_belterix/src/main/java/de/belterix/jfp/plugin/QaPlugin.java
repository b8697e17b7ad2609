package de.belterix.jfp.plugin;

import de.belterix.commons.core.Logger;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Test plugin. Handler names join the event and the object name, with each '.' in the object name
 * written as "__", so 'tf1.test' becomes changetf1__test.
 */
public class QaPlugin extends PhaselisPlugin
{
   
   /**
    * Static, so all instances share one logger.
    */
   static Logger logger = new Logger ("QaPlugin");

   public QaPlugin ()
   {
   }

   public void log (String txt)
   {
      // Each message goes both into the form field "log" and to the logger.
      set ("log", txt);
      logger.plugin_info (txt);
   }

   public void connect ()
   {
   // These are static switches, so info and debug output is turned on for every plugin, not only
   // this one.
   Logger.plugin_info = true;
   Logger.plugin_debug = true;
   logger.note ("connect()");
  }

   public void disconnect ()
   {
      log ("disconnect()");
   }




   /**
    *   Methode fuer 'change' von 'tf1.test'.
    */
   public void changetf1__test ()
   {
      log ("change tf1.test");
   }

   /**
    *   Methode fuer 'change' von 'tf1'.
    */
   public void changetf1 ()
   {
      log ("change tf1");
   }

   /**
    *   Methode fuer 'change' von 'ta1'.
    */
   public void changeta1 ()
   {
      log ("change ta1");
   }

   /**
    *   Methode fuer 'change' von 'sdd1'.
    */
   public void changesdd1 ()
   {
      log ("change sdd1");
   }

   /**
    *   Methode fuer 'change' von 'edd1'.
    */
   public void changeedd1 ()
   {
      log ("change edd1");
   }

   /**
    *   Methode fuer 'change' von 'cb1'.
    */
   public void changecb1 ()
   {
      log ("change cb1");
   }

   /**
    *   Methode fuer 'change' von 'bu1'.
    */
   public void changebu1 ()
   {
      log ("change bu1");
   }

   /**
    *   Methode fuer 'change' von 'hs1'.
    */
   public void changehs1 ()
   {
      log ("change hs1");
   }

   /**
    *   Methode fuer 'enter' von 'tf2'.
    */
   public void entertf2 ()
   {
      log ("enter tf2");
   }

   /**
    *   Methode fuer 'enter' von 'ta2'.
    */
   public void enterta2 ()
   {
      log ("enter ta2");
   }

   /**
    *   Methode fuer 'enter' von 'sdd2'.
    */
   public void entersdd2 ()
   {
      log ("enter sdd2");
   }

   /**
    *   Methode fuer 'enter' von 'edd2'.
    */
   public void enteredd2 ()
   {
      log ("enter edd2");
   }

   /**
    *   Methode fuer 'enter' von 'cb2'.
    */
   public void entercb2 ()
   {
      log ("enter cb2");
   }

   /**
    *   Methode fuer 'enter' von 'bu2'.
    */
   public void enterbu2 ()
   {
      log ("enter bu2");
   }

   /**
    *   Methode fuer 'enter' von 'hs2'.
    */
   public void enterhs2 ()
   {
      log ("enter hs2");
   }

   /**
    *   Methode fuer 'exit' von 'tf3'.
    */
   public void exittf3 ()
   {
      log ("exit tf3");
   }

   /**
    *   Methode fuer 'exit' von 'ta3'.
    */
   public void exitta3 ()
   {
      log ("exit ta3");
   }

   /**
    *   Methode fuer 'exit' von 'sdd3'.
    */
   public void exitsdd3 ()
   {
      log ("exit sdd3");
   }

   /**
    *   Methode fuer 'exit' von 'edd3'.
    */
   public void exitedd3 ()
   {
      log ("exit edd3");
   }

   /**
    *   Methode fuer 'exit' von 'cb3'.
    */
   public void exitcb3 ()
   {
      log ("exit cb3");
   }

   /**
    *   Methode fuer 'exit' von 'bu3'.
    */
   public void exitbu3 ()
   {
      log ("exit bu3");
   }

   /**
    *   Methode fuer 'exit' von 'hs3'.
    */
   public void exiths3 ()
   {
      log ("exit hs3");
   }

   /**
    *  Methode am FokusTextfeld tf4.focus mit Feedback und mehreren Gedankenstrichen im Namen
    */
   public void exittf4__focus ()
   {
      // Logged before the check, so every exit value shows up in the log.
      log (value);
      // Exact, case-sensitive match; any other value lets the focus leave.
      if(value.equals("stop")){
         setFocus("tf1");
         log ("focus moves to tf1");
      }
      else {
         log ("focus exits tf4.focus");
      }
   }

   /**
    *  Methode am FokusTextarea ta4.focus mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void exitta4__focus ()
   {
      if(value.equals("stop")){
         // Setting the focus back to the same field keeps the user in it.
         setFocus("ta4.focus");
         log ("focus remains in ta4.focus");
      }
      else {
         log ("focus exits ta4.focus");
      }
   }

   /**
    *  Methode am FokusSelectbox mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void exitsdd4__focus ()
   {
      if(value.equals("stop")){
         setFocus("sdd4.focus");
         log ("focus remains in sdd4.focus");
      }
      else {
         log ("focus exits sdd4.focus");
      }
   }

   /**
    *  Methode am FokusEditDropdown mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void exitedd4__focus ()
   {
      if(value.equals("stop")){
         setFocus("edd4.focus");
         log ("focus remains in edd4.focus");
      }
      else {
         log ("focus exits edd4.focus");
      }
   }

   /**
    *  Methode am FokusCheckbox mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void exitcb4__focus ()
   {
      // A checked box keeps the focus.
      if(true==bvalue){
         setFocus("cb4.focus");
         log ("focus remains in cb4.focus");
      }
      else {
         log ("focus exits cb4.focus");
      }
   }

   /**
    *  Methode am FokusButton mit Feedback und mehreren Underscores im Namen.
    */
   public void exitbu4__focus ()
   {
     // Reads tf4.focus, not this button, and compares with "stopp" ignoring case, unlike the other
     // handlers' exact "stop".
     String str = getString("tf4.focus", "");
     if(str.equalsIgnoreCase("stopp"))
     {
       setFocus ("bu4.focus");
       log("focus remains on bu4.focus");
     }
     else
     {
       log ("focus exits bu4.focus");
     }
   }
   
   
   
   /**
    *  Methode am FokusTextfeld tf4.focus mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void entertf4__focus ()
   {
      log ("entering tf4.focus");
   }

   /**
    *  Methode am FokusTextarea ta4.focus mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void enterta4__focus ()
   {
      log ("entering ta4.focus");
   }

   /**
    *  Methode am FokusSelectbox mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void entersdd4__focus ()
   {
      log ("entering sdd4.focus");
   }

   /**
    *  Methode am FokusEditDropdown mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void enteredd4__focus ()
   {
      log ("entering edd4.focus");
   }

   /**
    *  Methode am FokusCheckbox mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void entercb4__focus ()
   {
      log ("entering cb4.focus");
   }

   /**
    *  Methode am FokusButton mit Feedback und mehreren Gedankenstrichen im Namen.
    */
   public void enterbu4__focus ()
   {
      log ("entering bu4.focus");
   }


   /**
    * Handler for a click on bu4.focus
    */
   public void changebu4__focus ()
   {
      log ("pressed bu4.focus button");
   }







   /**
    * validates the postleitzahl on exit
    */
   public void exitpostleitzahl ()
   {
      log ("Hi from exitpostleitzahl");
      // The result is ignored; the dialogs and focus changes inside the check are the only
      // feedback.
      postleitzahlOk ();
   }
   
   
   void QueryAttribute (String strObjectName, String strAttributeName)
   {
      logger.note (strObjectName + "::" + strAttributeName + " = " + objectGetAttribute (strObjectName, strAttributeName));
   }
   
   
   void Query (String strObjectName)
   {
      QueryAttribute (strObjectName, "hidden");
      QueryAttribute (strObjectName, "view");
      QueryAttribute (strObjectName, "print");
      QueryAttribute (strObjectName, "active");
      QueryAttribute (strObjectName, "tab");
      // Side effect: after the attribute dump the object is deactivated, then "active" is queried
      // again to show the change.
      deactivate (strObjectName);
      QueryAttribute (strObjectName, "active");
   }
   
   
   
   private boolean postleitzahlOk ()
   {
      // Runs on every postcode check, so tf4.focus is deactivated each time.
      Query ("tf4.focus");
      
      int hilf = 0;
      String eingabe;

      eingabe = getString ("postleitzahl", "");

      // An empty postcode counts as valid.
      if (eingabe.length() == 0)
         return true;

      // Eingabe nicht genau 5 Zeichen?
      if (eingabe.length() != 5) {
         showInformationWindow ("Die Postleitzahl muss genau 5 Ziffern lang sein.", "Unvollst\u00e4ndige Eingabe");
         logger.note ("postleitzahlOk about to call setFocus(\"postleitzahl\");");
         setFocus ("postleitzahl");
         return false;
      }

      // Eingabe != Ziffern?
      try
      {
         // parseInt accepts a leading sign, so the first character is also checked to be a digit.
         hilf = Integer.parseInt (eingabe);
         if (hilf < 0 || !Character.isDigit (eingabe.charAt (0))) {
            // Sends negative input to the same message as non-digit input.
            throw new NumberFormatException();
         }
         return true;
      }
      catch (NumberFormatException e)
      {
         showInformationWindow ("Die Postleitzahl darf nur Ziffern enthalten.", "Falsche Eingabe");
         setFocus ("postleitzahl");
         return false;
      }
   }  // postleitzahlOk

   private void showInformationWindow(String message, String title)
   {
         String text      = message;
         Component frame = getParentComponent();
         // The dialog still appears; only its text is replaced.
         if (null == frame) {
            text = "Frame is null!!";
         }
         JOptionPane.showMessageDialog (frame, text, title, JOptionPane.INFORMATION_MESSAGE);
   }  // showInformationWindow
}
