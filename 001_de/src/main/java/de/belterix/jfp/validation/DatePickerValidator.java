/*
 * Validates date fields and lets the user pick a date in a dialog. convert turns separators into
 * dots while typing, matches limits which keys are accepted, check rejects values that are
 * malformed or name no real day, and unquote rewrites a value as TT.MM.JJJJ. Pressing Enter
 * (transform) or right-clicking (handle) opens a DateChooser preset with the current value. A
 * helper button shares the helperButton field: perform(offset, …) adds it once, visit places it,
 * and validate or perform(container) removes it and resets the field so a later perform can create
 * it again. Subclasses override check and prepareDate.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.dlg.DateChooser;
import de.belterix.jfp.callback.CharConverter;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ComplexTransform;
import de.belterix.jfp.callback.ComponentAction;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceErfasseDatumPerDialog;
import de.belterix.jfp.callback.ComponentVisitor;
import de.belterix.jfp.callback.EventHandler;
import de.belterix.jfp.callback.PageAction;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValueValidatorHook;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.util2.AppUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;

/**
 * Datums-Validator mit Datumsauswahl-Dialog und JfpValiHelperButton.
 */

class DatePickerValidator extends DateValidatorBase
       implements CharConverter, CharMatcher, ComplexTransform, Checker, Unquoter, ValidatorInterfaceErfasseDatumPerDialog, EventHandler, ComponentAction, ComponentVisitor, ValueValidatorHook, PageAction {
    /**
     * Null while no button is shown. perform uses this to avoid adding a second button.
     */
    JfpValiHelperButton helperButton;

    /**
   	 * Diese Methode normalisiert die Datums-Trenner-Zeichen
   	 * '/', '-' und ',' auf Punkt.
   	 * 
   	 * @param c Das zu prüfende Zeichen
   	 * @return Das zurückzugebende Zeichen:
   	 *         Punkt wenn Trenner oder
   	 *         Eingabe-Zeichen wenn kein Trenner 
   	 * */
    public char convert( char c)
    {
    	// Typing "1-2" or "1/2" therefore yields "1.2".
    	switch( c)
    	{
    		case '/':
    		case '-':
    		case ',':
    			return'.';

    		default:
    		return c;
    	}
    }



    /**
     * Backspace and newline are always accepted. Once the value has more than 9 characters, which
     * is a full TT.MM.JJJJ, further characters are refused unless special is non-null. Otherwise
     * only digits and dots pass.
     */
    public boolean matches( char chr,
                               String value,
                               int offset,
                               String special)
    {
   	 System.out.println( special);

        //remove function
        if(chr == '\b')
          return true;	

        if(chr == '\n')
          return true;	

        if(value.length() > 9 && special==null)
         return false;
		
        if((chr>='0' && chr<='9') 
           || chr == '.')
          return true;
        else
          return false;
    }

    public String transform(JComponent parent,
            int offset,
            int key,
            char chr,
            String value, JfpAWTContainer host, int CaretPos, int modifiers)
    {
        // Only the Enter key opens the dialog. Any other key returns the value unchanged.
        if(KeyEvent.VK_ENTER==key) // Return
            return erfasseDatumPerDialog(parent, offset, value, host, CaretPos, modifiers);
        else
            return value;
    }	

    /**
     * The checks run in two steps: first the shape of the value, then whether that shape names a
     * real day.
     */
    public boolean check(String value, ObjectGenobj form)
    {
      value = value.trim();

      // Erlaube auch ein leeres Feld.
      if(0==value.length())
         return true;
      else if (false==isValidDateOrEmpty( value))
      {
        errorMessage = DATE_FORMAT_HINT;
        return false;
      }

      // Teste auf gültiges Datum.
      if(false==isValidDate( parseDate( value)))
      {		
        errorMessage ="Dieses Datum existiert nicht.";
        return false;
      }

      return true;
    }


    /**
     * Modifiziert einen Datums-String in das Format {TT.MM.JJJJ}.
     * Ungültige Angaben ergeben einen leeren String.
     *
     * @param value das Datum, das in das Zielformat gewandelt werden soll
     */
    public String unquote(String value)
    {
      value = value.trim();

      if(0==value.length())
         return value;
      else if (false==isValidDateOrEmpty( value))
      {
        return "";
      }

      // Teste auf gültiges Datum.
      DateParts date= parseDate( value);
      if(false==isValidDate( date))
      {		
        return "";
      }

      return formatDate( date);
    }




    public String erfasseDatumPerDialog(JComponent parent,
            int offset,
            String value,
            JfpAWTContainer d, int CaretPos, int modifiers)
    {
      DateChooser dlg = null;

      // The dialog is owned by the container's frame if it has one, otherwise by its dialog.
      if(null!=d.getFrame())
        dlg = new DateChooser(d.getFrame(), "Datum erfassen:");
      else
        dlg = new DateChooser(d.getDialog(), "Datum erfassen:");

      dlg.setSize(dlg.getWidth(),dlg.getHeight());
      dlg.setLocationRelativeTo(dlg.getParent());

      java.util.Date myDate= null;

      boolean assigned= true;

      // Prepare reading date.
      String prepared= prepareDate(value);

      // A value in D.M.YYYY form has at least 8 characters. Shorter text is not used to preset the
      // dialog.
      if(prepared.length()>=8)
      {
        try
        {
          Date d2= new Date();
          // The day is set to 1 first so that a current day like 31 cannot roll over when the
          // month is changed to a shorter one. Fields are read as day, month and year, and Date
          // expects the year minus 1900 and a month from 0.
          d2.setDate (1);
          d2.setYear (Integer.parseInt(AppUtils.fieldAt(prepared,2,".")) - 1900);
          d2.setMonth(Integer.parseInt(AppUtils.fieldAt(prepared,1,".")) - 1);
          d2.setDate (Integer.parseInt(AppUtils.fieldAt(prepared,0,".")));

          myDate= dlg.select(d2);
        }
        catch( RuntimeException err)
        {
          assigned= false;
        }
      }
      else
        assigned= false;

      if(false==assigned)
        myDate= dlg.select();

      // user presses cancel
      if(null==myDate)
        return value;

      Calendar cal = Calendar.getInstance();
      cal.setTime(myDate);
            
            
      // Each part is padded with zeros, so day 5 of month 3 gives "05.03." followed by a
      // four-digit year.
      String s01 = Integer.toString(cal.get(Calendar.DATE));
      while(s01.length()<2)
        s01 = "0"+s01;

      String s02 = Integer.toString(cal.get(Calendar.MONTH)+1);
      while(s02.length()<2)
        s02 = "0"+s02;

      String s03 = Integer.toString(cal.get(Calendar.YEAR));
      while(s03.length()<4)
        s03 = "0"+s03;

      String rc= s01+"."+s02+"."+s03;

      log.notice("1 returning: "+rc);
      return unquote( rc);
    }
	
   

    public String handle(JComponent parent,
            int offset,
            String value,
            MouseEvent event, JfpAWTContainer modal, int CaretPos, int modifiers)
    {
        // Only the right mouse button (BUTTON3) opens the dialog.
        if ((InputEvent.BUTTON3_MASK &  event.getModifiers())!=0){
            return erfasseDatumPerDialog(parent, offset, value, modal, CaretPos, modifiers);
        }else
            return value;

    }

    /**
    * Pre-process the date that is used while picking a date. 
    * This can be overridden to get rid of formatting problems
    * that impact picking dates.
    */
    String prepareDate( String s)
    {
      return s;
    }
    
    
    /**
     * The button is created only if none is shown and the form's bean does not have
     * NO_HELPER_BUTTON set. It is added at index 0 of the container, then its area is repainted
     * and the layout revalidated.
     */
    public void perform(int offset, JComponent parent, String value, JfpForm form)
    {
        JfpAWTContainer modal = form.getAWTContainer();

        if(null==this.helperButton && !form.getBean().getAttribute( AttrBoolean.NO_HELPER_BUTTON))
          {
            this.helperButton= new JfpValiHelperButton(this
                		                        ,offset
                		                        ,"vali_icon.gif"
                		                        ,parent
                		                        ,form);
            modal.add(this.helperButton,0);
            modal.repaint(this.helperButton.getX()
            		,this.helperButton.getY()
            		,this.helperButton.getWidth()
            		,this.helperButton.getHeight());
            
            this.helperButton.validate();
            modal.validate();
        }
    }
	
   	
   	public void visit( JComponent parent)
   	{
   	  if(null!=this.helperButton)
   	  {
   		  // The button is square, with the field's height as its size, and sits just right of the
   		  // field.
   		  this.helperButton.setBounds(parent.getX()+parent.getWidth()
   				                     ,parent.getY(), parent.getHeight(), parent.getHeight());
        this.helperButton.repaint();
   	  }
   	}
    
    
	  public void validate(String value,
	  		                          ObjectGenobj form,
	  		                          JComponent parent,
	  		                          JfpAWTContainer modal)
	  {
	      // Removes the button, repaints the area it covered and clears the field, so the next
	      // perform creates a new button.
	      if(null!=this.helperButton)
	      {
	          modal.remove(this.helperButton);
	          modal.repaint(this.helperButton.getX()
	                       ,this.helperButton.getY()
	                       ,this.helperButton.getWidth()
	                       ,this.helperButton.getHeight());
	          this.helperButton = null;
	      }
	  }
	    
	    

	    
	    
    /**
     * Entfernt den JfpValiHelperButton aus dem Container.
     */
    public void perform(JfpAWTContainer d)
    {
        // Removes the button without repainting, unlike validate.
        if (null!=this.helperButton)
        {
            d.remove(this.helperButton);
            this.helperButton= null;
        }
    }
	
    
}
