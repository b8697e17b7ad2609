/*
 * Validates a time-of-day field using TimeBaseValidator's static normalize, parse, range check and
 * format. Characters are mapped and checked as they are typed, and postProcess writes valid input
 * as HH:MM. Enter, a right click or the helper button opens a modal time chooser. The helperButton
 * field is created on field update, placed on enable, and removed on check or click.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.dlg.DlgTimeChooser;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.jfp.validation.api.KeyHandler;
import de.belterix.jfp.validation.api.PostProcessor;
import de.belterix.jfp.validation.api.MouseHandler;
import de.belterix.jfp.validation.api.FieldUpdateListener;
import de.belterix.jfp.validation.api.EnableListener;
import de.belterix.jfp.validation.api.ContentTransformer;
import de.belterix.jfp.validation.api.DialogOpener;
import de.belterix.jfp.validation.api.ClickListener;
import de.belterix.util.DebugLog;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Validator for a time field (HH:MM) with a helper button that opens an input dialog.
 */
class TimeFieldValidator extends TimeBaseValidator implements CharFilter, KeyInputValidator, ValueValidator, KeyHandler, PostProcessor, MouseHandler, FieldUpdateListener, EnableListener, ContentTransformer, DialogOpener, ClickListener 
{
	static DebugLog LOG = DebugLog.create("ValidatorUhrzeit");

	/**
	 * Null while no button is shown, which also stops onFieldUpdate from adding a second one.
	 */
	JfpValiHelperButton helperButton;
	
	@Override
	public char filterChar(char c)
	{
		// Slash, dash and comma typed as separators become the colon that parseTime expects.
		if(c=='/'||c=='-'||c==',')
			c=':';
		return c;
	}

	@Override
	public boolean validateInput(char c, String cont, int caretpos, String selectedtext)
	{
		System.out.println(selectedtext);
		if ('\b' == c)
			return true;
		
		if(c=='\n') // accept ENTER
			return true;

		// After two characters without a colon, only a colon is taken: with "12" typed, "3" is
		// refused but ":" passes.
		if(cont.length()>=2 && -1==cont.indexOf(':') && ':' != c ) // don't accept the 3rd charcater unless it is a colon
			return false;

		if(-1!=cont.indexOf(':') && ':'==c) // don't accept a second colon
			return false;

		// Five characters such as "12:30" fill the field; when text is selected this limit is
		// skipped.
		if (cont.length() >= 5 && null == selectedtext) // don't accept to much digits - all needed information is already there
			return false;

		// accept any digit and a colon
		if ( ( ('0'<=c&&'9'>=c) ||  ':'==c))
			return true;

		return false;
	}

	@Override
	public String onKey(JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs)
	{
		if( KeyEvent.VK_ENTER == keyCode )
		{
			return openDialog(field, UID, cont, c, xofs, yofs);
		}

		return cont;
	}

	@Override
	public boolean validate(String cont, ObjectGenobj obj)
	{
		cont = cont.trim();

		if( 0 == cont.length() )
			return true;

		// Calls the inherited static validate(String), which returns an empty string for valid
		// input and the error text otherwise.
		if( 0 != (this.errorMessage = validate(cont)).length() )
			return false;

		return true;
	}

	@Override
	public String postProcess(String cont)
	{
		cont = cont.trim();

		if( 0 == cont.length() )
			return cont;

		// normalize completes short input, so "9" and "9:" become "09:00" and "12" becomes
		// "12:00". Text failing the syntax or range checks is then cleared.
		cont = normalize(cont);

		if( false == isSyntaxValid(cont) )
			return "";

		JfpTime aUhrzeit = parseTime(cont);

		if( false == isRangeValid(aUhrzeit) )
			return "";

		return format(aUhrzeit);
	}

	@Override
	public String openDialog(JComponent field, int UID, String cont, JfpAWTContainer c, int xofs, int yofs)
	{
		String strRetVal = cont; // should be returned to the caller

		DlgTimeChooser aDlg = null;

		// The dialog gets the container's frame as owner if there is one, otherwise its dialog.
		if( null != c.getFrame() )
			aDlg = new DlgTimeChooser( c.getFrame(), "Uhrzeit erfassen:", cont );
		else
			aDlg = new DlgTimeChooser( c.getDialog(), "Uhrzeit erfassen:", cont );

		aDlg.setModal(true);
		aDlg.setSize(aDlg.getWidth(), aDlg.getHeight());
		aDlg.setLocationRelativeTo(aDlg.getParent());
		// The dialog is modal, so show returns only after it is closed, before m_RetVal is read
		// below.
		aDlg.show(true);

		// Only RESULT_OK takes the dialog text. Any other result returns cont unchanged.
		if (DlgTimeChooser.RESULT_OK == aDlg.m_RetVal)
		{
			strRetVal = aDlg.m_RetObject;
		}

		return strRetVal;
	}

	@Override
	public String onMouse(JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs)
	{
		// Only the third mouse button opens the dialog; any other click keeps the content.
		if( 0 != (MouseEvent.BUTTON3_MASK & e.getModifiers() ) )
		{
			return openDialog( field, UID, cont, c, xofs, yofs );
		}
		else
			return cont;
	}

	@Override
	public void onFieldUpdate(int uid, JComponent formfield, String cont, JfpForm aJfpForm)
	{
		JfpAWTContainer aJAWTContainer = aJfpForm.getAWTContainer();

	    // A button is created only when none exists and the bean attribute NO_HELPER_BUTTON is
	    // false.
	    if(null == helperButton && false == aJfpForm.getBean().getAttribute(AttrBoolean.NO_HELPER_BUTTON))
	    {
	    	helperButton = new JfpValiHelperButton( this, uid, "vali_icon.gif", formfield, aJfpForm);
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
			// Places a square button just right of the field: a field at x 100 with width 80 and
			// height 20 gets a 20 by 20 button at x 180.
			helperButton.setBounds(formfield.getX()+formfield.getWidth(),formfield.getY(), formfield.getHeight(), formfield.getHeight());
			helperButton.repaint();
		}
	}

	@Override
	public void onCheck(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c)
	{
		if(null != helperButton)
		{
			c.remove( helperButton );

			// Repaints the area the button occupied, then clears the field so the next field
			// update can create a fresh button.
			c.repaint( helperButton.getX(), helperButton.getY(), helperButton.getWidth(), helperButton.getHeight() );

			helperButton = null;
		}
	}

	@Override
	public void onClick(JfpAWTContainer c)
	{
		if(null!=helperButton)
		{
			c.remove( helperButton );

			helperButton = null;
		}
	}
}
