/*
 * Removes pages from a form after the user confirms. The string hook only records its form object
 * in the form field. The trigger hook then asks a yes/no question and sends REMOVE_PAGES with that
 * object's UID and the page count from params. The string hook has to run before the trigger, or
 * form is still null.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;

import javax.swing.JOptionPane;

class PagesRemoveValidator extends ValidatorBase
   implements ReferenceValidatorHook, AttributeValidatorHook {
   static Reporter LOG = Reporter.create("Validator: PagesRemove");

   /**
    * Set by validate(String, …) and used as the UID source when removing pages.
    */
   ObjectGenobj form;

   public String validate(String f, ObjectGenobj form)
   {
     this.form = form;
     return f;
   }

   /**
    * Methode zum Entfernen von Seiten aus einem JfpForm.
    * Die Methode wird bei einem function_trigger Ereignis aufgerufen.
    *
    * Der Parameter legt die Anzahl der zu entfernenden Formular-Seiten fest.
    */
   public void validate(JfpForm pages)
   {
   	boolean confirmed = false;
   	String   question;
   	String   title="Formularseite(n) entfernen";
   	String   p=params;
   	int      howMuch=1;//default: seite löschen

   	LOG.notice("received a function_trigger");
   	
   	// A blank or unparsable parameter means one page. Any integer is taken as given, so "3"
   	// removes the current page plus 2 following pages.
   	try {
   		if ( 0 < p.trim().length())
   			howMuch=Integer.parseInt(p.trim());
      }
      catch ( Exception err)
      {
      	howMuch=1;// default.
      }

      question="";

		if( 1==howMuch )
		  question="Möchten Sie wirklich die aktuelle Seite entfernen?";
		else
		  question="Möchten Sie wirklich die aktuelle Seite zusammen " +
		    "mit "+(howMuch-1)+" Folgeseiten entfernen?";

      // Only the Yes button confirms. No, or closing the dialog, removes nothing.
      confirmed=(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
            pages.getBean().getFrame()
           ,question
           ,title
           ,JOptionPane.YES_NO_OPTION));

      if(confirmed)
         new MessageForm(Message.REMOVE_PAGES, form.getUID() , howMuch, pages);
	}
}
