/*
 * Validates and formats a date-entry field. While the user types, '/', '-' and ',' become '.', and
 * only digits and dots are accepted up to ten characters. Enter or a right click opens a
 * DateChooser dialog, and the chosen date is written back as DD.MM.YYYY. On focus the field gets a
 * helper button beside it, which follows bounds changes and is removed on focus loss or destruct.
 * checkValidity and postformat rely on the base-class parsing, and empty content is valid and
 * stays empty.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.jfp.dlg.DateChooser;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBoundsChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDestruct;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceErfasseDatumPerDialog;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusGained;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased2;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;


class ValidatorDatum extends ValidatorDateBaseclass implements ValidatorInterfaceCharReplacement,
                                                               ValidatorInterfaceCharRefusal,
                                                               ValidatorInterfaceKeyReleased2,
                                                               ValidatorInterfaceCheckValidity,
                                                               ValidatorInterfacePostformat,
                                                               ValidatorInterfaceMouseEvent,
                                                               ValidatorInterfaceFocusGained,
                                                               ValidatorInterfaceBoundsChanged,
                                                               ValidatorInterfaceFocusLost,
                                                               ValidatorInterfaceDestruct,
                                                               ValidatorInterfaceErfasseDatumPerDialog
{

    /**
     * The helper button exists only while the field has focus. It is created in focusGained and
     * set back to null in focusLost and destruct, so at most one button is shown at a time.
     */
    JfpValiHelperButton m_Button;


    /**
     * Maps the other separators to dots, so typing "1/2-24" gives "1.2.24".
     */
    public char charReplacement (char c)
    {
        if ( c == '/' || c == '-' || c == ',')
            return '.';
        else
            return c;
    }




    /**
     * Returning true accepts the character. Backspace and Enter are always accepted, before the
     * length check.
     */
    public boolean checkCharRefusal (char c, String cont, int caretpos, String selectedtext)
    {
        System.out.println(selectedtext);
        if ( c == KeyEvent.VK_BACK_SPACE) return true;
        if ( c == KeyEvent.VK_ENTER)      return true;


        // Ten characters already fill "DD.MM.YYYY", so further input is refused unless a selection
        // exists for the new character to replace.
        if ( cont.length() > 9 && selectedtext == null)
        {
            return false;
        }

        // && binds tighter than ||, so this accepts any digit or a dot.
        if ( c >= '0' && c <= '9' || c == '.' ) return true;

        return false;
    }



    /**
     * Only Enter opens the date dialog; any other key leaves the content as it is.
     */
    public String keyReleased( JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs)
    {
        if ( KeyEvent.VK_ENTER == keyCode)
        {
            cont = erfasseDatumPerDialog(field, UID, cont, c, xofs, yofs);
        }
        return cont;
    }



    /**
     * Empty content is valid. For other content the base-class error text is stored in m_errtext,
     * where the caller can read it after a false result.
     */
    public boolean checkValidity( String cont, ObjectGenobj obj)
    {
        cont = cont.trim();



        if (    0 != cont.length()
             && 0 != (m_errtext = ValidatorDateBaseclass.checkValidity(cont)).length())
            return false;

        return true;
    }


    /**
     * Content that cannot be parsed or names no real date becomes "", which clears the field. A
     * valid date is rewritten in full form, with the day and month padded to two digits.
     */
    public String postformat( String cont)
    {
        cont = cont.trim();

        if ( 0 == cont.length())
            return cont;

        if ( false == isDateSyntacticallyValid(cont))
            return "";

        JfpDate aDatum = getDatum(cont);
        if( false == isDateExisting(aDatum))
            return "";


        return makeGermanFullDate(aDatum);
    }



    /**
     * The dialog is parented to the container's frame if there is one, otherwise to its dialog.
     */
    public String erfasseDatumPerDialog ( JComponent field,
                                          int UID,
                                          String cont,
                                          JfpAWTContainer c,
                                          int xofs_onScreen,
                                          int yofs_onScreen)
    {
        DateChooser dlg = null;

        if ( null != c.getFrame())
            dlg = new DateChooser(c.getFrame(), new String("Datum erfassen:"));
        else
            dlg = new DateChooser(c.getDialog(), new String("Datum erfassen:"));

        dlg.setSize(dlg.getWidth(),dlg.getHeight());

        // Centers the dialog over its parent window.
        dlg.setLocationRelativeTo(dlg.getParent());

        Date d = null;


        boolean bWasShownWithCurrentDate=true;

        // Content of at least eight characters, such as "1.1.2024", opens the dialog at that date.
        // Shorter content, and content whose parts are not numbers, opens it without a preset
        // date.
        String helpcont = getFullDateString(cont);
        if ( helpcont.length() >= 8)
            try
            {

                Date currentDate = new Date();
                // The day is set to 1 before the month is changed. Otherwise, on the 31st of a
                // month, setting April would roll over into May. The real day is set last.
                currentDate.setDate( 1);
                currentDate.setYear( Integer.parseInt(Ct.parseEntry(helpcont,2,".")) - 1900);
                currentDate.setMonth(Integer.parseInt(Ct.parseEntry(helpcont,1,".")) - 1);
                currentDate.setDate( Integer.parseInt(Ct.parseEntry(helpcont,0,".")));
                d = dlg.select(currentDate);
            }
            catch (RuntimeException ex)
            {
                bWasShownWithCurrentDate=false;
            }
        else
            bWasShownWithCurrentDate=false;

        if ( false == bWasShownWithCurrentDate)
            d = dlg.select();

		// A null result from the dialog keeps the old content.
		if (d == null) return cont;

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d);

        String tmp = Integer.toString(c2.get(Calendar.DAY_OF_MONTH));
        while ( 2 > tmp.length())
            tmp = "0" + tmp;
        String retval = (new StringBuilder()).append(tmp).append('.').toString();
        tmp = Integer.toString(c2.get(Calendar.MONTH) + 1);
        while ( 2 > tmp.length())
             tmp = "0" + tmp;
        retval = (new StringBuilder()).append(retval).append(tmp).append('.').toString();
        tmp = Integer.toString(c2.get(Calendar.YEAR));
        while ( 4 > tmp.length())
             tmp = "0" + tmp;
        retval = (new StringBuilder()).append(retval).append(tmp).toString();
        logger.note("1 returning: " + retval);
        // The built string goes through postformat, so the same rules apply as for typed input.
        return postformat(retval);
    }


    public String mouseEvent( JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs)
    {
        // Only the right mouse button opens the dialog; other clicks return the content unchanged.
        if (( InputEvent.BUTTON3_MASK & e.getModifiers()) != 0)
        {
            return erfasseDatumPerDialog(field, UID, cont, c, xofs, yofs);
        }
        else
        {
            return cont;
        }
    }


    /**
     * Returns the input unchanged; erfasseDatumPerDialog uses the result as the text it parses for
     * the dialog's start date.
     */
    String getFullDateString(String in)
    {
        return in;
    }


    public void focusGained(int uid, JComponent formfield, String cont,
                                     JfpForm aJfpForm)
    {
        JfpAWTContainer aJAWTContainer = aJfpForm.getAWTContainer();

	    // The button is built once per focus, and not at all when the form's bean sets
	    // NO_HELPER_BUTTON.
	    if ( null == m_Button)
        {
            if ( false == aJfpForm.getBean().getAttribute(AttrBoolean.NO_HELPER_BUTTON))
            {
                m_Button = new JfpValiHelperButton ( this,
                                                     uid,
                                                     "vali_icon.gif",
                                                     formfield,
                                                     aJfpForm);

                // Index 0 puts the button at the top of the container's z-order, so it is painted
                // above the other components.
                aJAWTContainer.add( m_Button, 0);
                aJAWTContainer.repaint(m_Button.getX(),m_Button.getY(),m_Button.getWidth(),m_Button.getHeight());
                m_Button.validate();
                aJAWTContainer.validate();
             }
	    }
    }


    /**
     * Places a square button just right of the field, with sides equal to the field height. A
     * field at x 100, width 80 and height 20 gives a 20 by 20 button at x 180.
     */
    public void boundsChanged(JComponent formfield)
    {
        if ( null != m_Button)
        {
            m_Button.setBounds( formfield.getX() + formfield.getWidth(),
                                formfield.getY()                      ,
                                formfield.getHeight()                 ,
                                formfield.getHeight());
            m_Button.repaint();
        }
    }



    public void focusLost (String cont,ObjectGenobj source_obj, JComponent formfield,JfpAWTContainer c)
    {
        if ( null != m_Button)
        {
            // Removing a component does not repaint the area it covered, so that area is repainted
            // from the button's bounds before the field is cleared.
            c.remove(m_Button);
            c.repaint(m_Button.getX(),m_Button.getY(),m_Button.getWidth(),m_Button.getHeight());
            m_Button=null;
        }
    }




    public void destruct (JfpAWTContainer c)
    {
        if ( null != m_Button)
        {
            c.remove(m_Button);
            m_Button=null;
        }
    }


}
