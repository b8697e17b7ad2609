package de.belterix.jfp.validation;

import de.belterix.jfp.dialog.TimeEntryDialog;
import de.belterix.jfp.html.Form;
import de.belterix.jfp.html.FormFieldContext;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.validation.base.CharFilter;
import de.belterix.jfp.validation.base.ClickHandler;
import de.belterix.jfp.validation.base.ContentTransformer;
import de.belterix.jfp.validation.base.FieldEventListener;
import de.belterix.jfp.validation.base.FieldRule;
import de.belterix.jfp.validation.base.FieldUiListener;
import de.belterix.jfp.validation.base.FocusListener;
import de.belterix.jfp.validation.base.HelperButtonProvider;
import de.belterix.jfp.validation.base.InputValidator;
import de.belterix.jfp.validation.base.MouseEventHandler;
import de.belterix.jfp.validation.base.ValueValidator;
import de.belterix.support.util.Log;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Validator for a time field (HH:MM) with a helper button that opens an input dialog.
 */
class TimeFieldValidator extends TimeBaseValidator implements CharFilter, InputValidator, ValueValidator, FieldUiListener, FieldRule, FieldEventListener, FocusListener, ClickHandler, ContentTransformer, HelperButtonProvider, MouseEventHandler 
{
	static Log LOG = Log.create("ValidatorUhrzeit");

	/**
	 * Null while no helper button is shown. onFieldUpdate creates it, and onCheck and onClick
	 * remove it and reset it to null, so onFieldUpdate can create it again.
	 */
	MustfillCheckboxManager helperButton;
	
	@Override
	public char filterChar(char c)
	{
		// Slash, dash and comma are turned into the colon, so "8-30" or "8,30" reach the field as
		// "8:30".
		if(c=='/'||c=='-'||c==',')
			c=':';
		return c;
	}

	@Override
	public boolean validateInput(char c, String cont, int caretpos, String selectedtext)
	{
		System.out.println(selectedtext);
		// Backspace is accepted before any length rule, so a full field can still be shortened.
		if ('\b' == c)
			return true;
		
		if(c=='\n') // accept ENTER
			return true;

		// Hours have at most two digits: after "12" only a colon may follow, so a further '3' is
		// rejected.
		if(cont.length()>=2 && -1==cont.indexOf(':') && ':' != c ) // don't accept the 3rd charcater unless it is a colon
			return false;

		// At most one colon per field.
		if(-1!=cont.indexOf(':') && ':'==c) // don't accept a second colon
			return false;

		// Five characters already form "HH:MM". With a selection, the typed character replaces it,
		// so the limit does not apply then.
		if (cont.length() >= 5 && null == selectedtext) // don't accept to much digits - all needed information is already there
			return false;

		// accept any digit and a colon
		if ( ( ('0'<=c&&'9'>=c) ||  ':'==c))
			return true;

		return false;
	}

	@Override
	public String onKey(JComponent field, int UID, int keyCode, char keyChar, String cont, FormFieldContext c, int xofs, int yofs)
	{
		// Key code 10 is ENTER (KeyEvent.VK_ENTER). It opens the dialog, and every other key
		// leaves the content unchanged.
		if( 10 == keyCode )
		{
			return openDialog(field, UID, cont, c, xofs, yofs);
		}

		return cont;
	}

	@Override
	public boolean validateContent(String cont, FormObject obj)
	{
		// Blank content is valid. Otherwise errorText takes the result of validate, where an empty
		// string means valid, so a valid input also clears the previous message.
		cont = cont.trim();

		if( 0 == cont.length() )
			return true;

		if( 0 != (this.errorText = validate(cont)).length() )
			return false;

		return true;
	}

	@Override
	public String postProcess(String cont)
	{
		// Same steps as validate, but any failure returns "" and so clears the field. Example: "8"
		// becomes "08:00" and "9:" becomes "09:00".
		cont = cont.trim();

		if( 0 == cont.length() )
			return cont;

		cont = normalize(cont);

		if( false == isSyntaxValid(cont) )
			return "";

		JfpTime aUhrzeit = parseTime(cont);

		if( false == isRangeValid(aUhrzeit) )
			return "";

		return format(aUhrzeit);
	}

	@Override
	public String openDialog(JComponent field, int UID, String cont, FormFieldContext c, int xofs, int yofs)
	{
		String strRetVal = cont; // should be returned to the caller

		TimeEntryDialog aDlg = null;

		// The dialog's owner is the frame if there is one, otherwise the enclosing dialog.
		if( null != c.getFrame() )
			aDlg = new TimeEntryDialog( c.getFrame(), "Uhrzeit erfassen:", cont );
		else
			aDlg = new TimeEntryDialog( c.getDialog(), "Uhrzeit erfassen:", cont );

		// The dialog is modal, so show returns only after it is closed, and resultCode is read
		// after that.
		aDlg.setModal(true);
		aDlg.setSize(aDlg.getWidth(), aDlg.getHeight());
		aDlg.setLocationRelativeTo(aDlg.getParent());
		aDlg.show(true);

		// Only resultCode 1 takes the dialog text. Any other result returns cont unchanged.
		if (1 == aDlg.resultCode)
		{
			strRetVal = aDlg.resultText;
		}

		return strRetVal;
	}

	@Override
	public String onMouse(JComponent field, int UID, String cont, MouseEvent e, FormFieldContext c, int xofs, int yofs)
	{
		// A right click (BUTTON3_MASK) opens the dialog. Other clicks leave the content as it is.
		if( 0 != (MouseEvent.BUTTON3_MASK & e.getModifiers() ) )
		{
			return openDialog( field, UID, cont, c, xofs, yofs );
		}
		else
			return cont;
	}

	@Override
	public void onFieldUpdate(int uid, JComponent formfield, String cont, Form aJfpForm)
	{
		FormFieldContext aJAWTContainer = aJfpForm.getContainer();

	    // The button is created at most once per instance, and only when the application does not
	    // set NO_HELPER_BUTTON.
	    if(null == helperButton && false == aJfpForm.getApplication().getAttribute(AttrBoolean.NO_HELPER_BUTTON))
	    {
	    	helperButton = new MustfillCheckboxManager( this, uid, "vali_icon.gif", formfield, aJfpForm);
	    		aJAWTContainer.add( helperButton, 0 );
			aJAWTContainer.repaint( helperButton.getX(), helperButton.getY(), helperButton.getWidth(), helperButton.getHeight() );
            helperButton.validate();
            aJAWTContainer.validate();
	    }
	}

	@Override
	public void onEnable(JComponent formfield)
	{
		if(null != helperButton)
		{
			// Puts the button just right of the field as a square whose side is the field height.
			helperButton.setBounds(formfield.getX()+formfield.getWidth(),formfield.getY(), formfield.getHeight(), formfield.getHeight());
			helperButton.repaint();
		}
	}

	@Override
	public void onCheck(String cont, FormObject source_obj, JComponent formfield, FormFieldContext c)
	{
		if(null != helperButton)
		{
			// The button's bounds are read for the repaint before the field is nulled, so the old
			// area is redrawn without it.
			c.remove( helperButton );

			c.repaint( helperButton.getX(), helperButton.getY(), helperButton.getWidth(), helperButton.getHeight() );

			helperButton = null;
		}
	}

	@Override
	public void onClick(FormFieldContext c)
	{
		if(null!=helperButton)
		{
			c.remove( helperButton );

			helperButton = null;
		}
	}
}
