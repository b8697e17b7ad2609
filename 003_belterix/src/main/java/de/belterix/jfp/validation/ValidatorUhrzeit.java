package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.dlg.DlgTimeChooser;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpTime;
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

import javax.swing.JComponent;

class ValidatorUhrzeit 
	extends ValidatorUhrzeitBaseclass
	implements
						 ValidatorInterfaceCharReplacement, // folgende Verbesserungen an Zeichenfolgen vornehmen: "-" => ":", "/" => ":", "," => ":"
						 ValidatorInterfaceCharRefusal, // keine Ziffer oder ":" dann ist das Zeichen ungueltig
						 ValidatorInterfaceCheckValidity, // Pruefung auf Richtigkeit
						 ValidatorInterfaceKeyReleased2,
						 ValidatorInterfacePostformat, // Vervollstaendigung nach Richtigkeitspruefung
						 ValidatorInterfaceMouseEvent, // Dialogmoeglichkeit
						 ValidatorInterfaceFocusGained, // fuer Buttoneinfuegung
						 ValidatorInterfaceBoundsChanged, // fuer Button-Position/Groesse-Aktualisierung
						 ValidatorInterfaceFocusLost, // fuer Button-Entfernung
						 ValidatorInterfaceErfasseDatumPerDialog, // Uhrzeiterfassung per Dialog
						 ValidatorInterfaceDestruct  // zum Aufraeumen des Knopfes
						 {
	
	static Logger logger = Logger.getLogger( "ValidatorUhrzeit" );
	
	JfpValiHelperButton m_Button;
	
  
	
	
	/**
	 * Separators typed as '/', '-' or ',' become ':'. Every other character passes through
	 * unchanged.
	 */
	@Override
	public char charReplacement( char c )
	{
		switch ( c )
		{
		default: return c;
		
		case '/':
		case '-':
		case ',':
		case ':': return ':';
		}
		
		
	}
	
	
	/**
	 * Returns true to accept the character. Checks run in order. Backspace and newline always
	 * pass. Without a colon at most two digits are allowed, so after "12" a '3' is refused but ':'
	 * is accepted. A second colon is refused. Five characters, as in "12:30", block further input
	 * unless selectedtext is non-null. Last, only digits and ':' are accepted.
	 */
	@Override
	public boolean checkCharRefusal( char c, String cont, int caretpos, String selectedtext )
	{
		System.out.println( selectedtext );
		if ( c == '\b' ) // immer zulassen
		return true;
		else
		if ( c == '\n' ) // immer zulassen
		return true;
		else
		// ohne Doppelpunkt hoechstens zwei Stellen
		if ( cont.length() >= 2 && -1 == cont.indexOf( ':' ) && c != ':' )
		return false;
		else
		// nur ein Doppelpunkt
		if ( -1 != cont.indexOf( ':' ) && c == ':' )
		return false;
		else
		if ( cont.length() >= 5 && selectedtext == null ) // volle Laenge nur mit Selektion ueberschreibbar
		return false;
		else
		// keine Ziffer oder ":" dann ist das Zeichen ungueltig
		if ( ( c >= '0' && c <= '9' ) || c == ':' )
		return true;
		else
		return false;
		
	}
	
	@Override
	public String keyReleased( JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs )
	{
		
		// Enter opens the time dialog, and its result replaces the content. Other keys leave cont
		// unchanged.
		if ( KeyEvent.VK_ENTER  == keyCode )
		{
			return erfasseDatumPerDialog( field, UID, cont, c, xofs, yofs );
		}
		
		return cont;
	}
	
	
	
	/**
	 * Empty input returns true and leaves m_errtext as it was. Non-empty input always overwrites
	 * m_errtext with the result of the single-argument check.
	 */
	@Override
	public boolean checkValidity( String cont, ObjectGenobj obj )
	{
		
		// leere Uhrzeit immer als richtig erkannt
		cont = cont.trim();
		if ( 0 != cont.length() )
		{
			// nichtleerer Fehlertext bedeutet ungueltige Uhrzeit
			if ( 0 != ( m_errtext = this.checkValidity( cont ) ).length() )
			{
				return false;
			}
			
		}
		return true;
	}
	
	
	/**
	 * Auto-completion runs before the syntax check, so short inputs can still pass. Input that
	 * fails syntax or existence after completion is cleared to "".
	 */
	@Override
	public String postformat( String cont )
	{
		
		// leeren Wert einfach weiterreichen
		cont = cont.trim();
		if ( 0 == cont.length() )
		return cont;
		
		
		// unvollstaendige Eingaben ergaenzen, wurscht ob vorher falsch oder richtig
		cont = try2AutoComplete( cont );
		
		if ( false == isUhrzeitSyntacticallyValid( cont ) )
		return "";
		
		
		
		JfpTime aUhrzeit = getUhrzeit( cont );
		
		if ( false == isUhrzeitExisting( aUhrzeit ) )
		return ""; /* Uhrzeit existiert nicht */
		
		
		
		return makeGermanFullUhrzeit( aUhrzeit );
		
	}
	

	/**
	 * The owner is the frame if there is one, otherwise the dialog. The modal show blocks until
	 * the dialog closes. Only RESULT_OK takes m_RetObject; any other outcome keeps cont.
	 */
	@Override
	public String erfasseDatumPerDialog( JComponent field, int UID, String cont, JfpAWTContainer c, int xofs, int yofs )
	{
		String strRetVal = cont;
		
		DlgTimeChooser aDlg = null;
		if ( null != c.getFrame() )
		{
			aDlg = new DlgTimeChooser( c.getFrame(), "Uhrzeit erfassen:", cont );
		}
		else
		{
			aDlg = new DlgTimeChooser( c.getDialog(), "Uhrzeit erfassen:", cont );
		}
		aDlg.setModal( true );
		aDlg.setSize( aDlg.getWidth(), aDlg.getHeight() );
		aDlg.setLocationRelativeTo( aDlg.getParent() );
		aDlg.show( true );
          
          
		if ( DlgTimeChooser.RESULT_OK == aDlg.m_RetVal )
		{
			strRetVal = aDlg.m_RetObject;
		}
		
		
		return strRetVal;
	}
	
	
	
	@Override
	public String  mouseEvent(  JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs )
          
	{
		// Only the right mouse button opens the dialog; other clicks return cont unchanged.
		if ( ( InputEvent.BUTTON3_MASK & e.getModifiers() ) != 0 ) // Rechtsklick?
		{
			return erfasseDatumPerDialog( field, UID, cont, c, xofs, yofs );
		}

		return cont;
	}

	/**
	 * Creates the helper button only while none exists, and only when the form's NO_HELPER_BUTTON
	 * attribute is false. A repeated focusGained with a button present does nothing.
	 */
	@Override
	public void focusGained( int uid, JComponent formfield, String cont, JfpForm aJfpForm )
	{
		JfpAWTContainer aJAWTContainer = aJfpForm.getAWTContainer();

		if ( null == m_Button )
		{
			if ( false == aJfpForm.getBean().getAttribute( AttrBoolean.NO_HELPER_BUTTON ) )
			{
				m_Button = new JfpValiHelperButton( this, uid, "vali_icon.gif", formfield, aJfpForm );
				aJAWTContainer.add( m_Button, 0 );
				aJAWTContainer.repaint( m_Button.getX(), m_Button.getY(), m_Button.getWidth(), m_Button.getHeight() );
				m_Button.validate();
				aJAWTContainer.validate();
			}
		}
	}

	@Override
	public void boundsChanged( JComponent formfield )
	{
		// irgendein event, welches bedeutet, dass wir den Button neu platzieren sollen.
		if ( null != m_Button )
		{
			// Places a square button directly right of the field, with a side equal to the field
			// height. A field at x 100, width 80, height 20 gets a 20 by 20 button at x 180.
			m_Button.setBounds
					(
							formfield.getX() + formfield.getWidth(),
							formfield.getY(),
							formfield.getHeight(),
							formfield.getHeight()
					);
			m_Button.repaint();
		}
	}

	@Override
	public void focusLost( String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c )
	{
		if ( null != m_Button )
		{
			c.remove( m_Button );
			// The repaint reads the button's bounds, so it must run before m_Button is cleared.
			// Clearing the reference lets the next focusGained create a new button.
			c.repaint( m_Button.getX(), m_Button.getY(), m_Button.getWidth(), m_Button.getHeight() );
			m_Button = null;
		}
	}

	@Override
	public void destruct( JfpAWTContainer c )
	{
		// fuer den Fall, dass das focusLost nicht kommen sollte, weil das Feld aus einer Page genommen wird
		if ( null != m_Button )
		{
			c.remove( m_Button );
			m_Button = null;
		}
	}

	
}
