package de.belterix.jfp.validation;
import de.belterix.jfp.dlg.DlgTimeChooser;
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
import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.AttrBoolean;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Time editor field validator <br />
 *
 */
class TimeValidator extends TimeValidatorBase 
implements CharConverter, CharMatcher, ComplexTransform, Checker, Unquoter, ValidatorInterfaceErfasseDatumPerDialog, EventHandler, ComponentAction, ComponentVisitor, ValueValidatorHook, PageAction {

    static Reporter timeLog = Reporter.create ("ValidatorUhrzeit");
    
    JfpValiHelperButton helperButton;

    // Slash, Minus und Komma werden als Separator erlaubt
    
    public char convert(char c) {
        // Slash, minus and comma all become ':', so any of them works as the hour/minute
        // separator.
        switch (c) {
        
            case '/': return ':';          
            case '-': return ':';          
            case ',': return ':';         
        }
        return c; }

    /**
     * Acceptable chars for a time ( Digit and ':' ) <br>
     */
    
    public boolean matches(char c, 
                              String text, int pos, String selected) {
        
        System.out.println(selected);
        // Backspace and Enter always pass, so deleting and opening the picker with Enter still
        // work.
        if ( c == '\b' ) { return true; }
        if ( c == '\n' ) { return true; }
       
        // Once two characters are typed without a ':', only ':' may follow. This keeps at most two
        // hour digits before the separator.
        if ( text.length() >= 2 ) { 	
            if ( -1 == text.indexOf(':') && c != ':' ) {
                return false; }            
        }
        
        // Only one ':' is allowed per value.
        if ( -1 != text.indexOf(':') && c == ':' ) { return false; }
        // Five characters, as in "12:30", is the limit unless a selection is being replaced.
        if ( text.length() >= 5 && selected == null ) { return false; }
        if ( ((c >= '0') && (c <= '9') || c == ':' ) ) { return true; }
        return false;
    }

   
    /**
     * Handle ENTER-Key on the time field <br>
     * ENTER opens the time picker
     */
    public String transform(JComponent gui,int refIdx, 
                                 int vk_code, char ch ,
                                 String currentContent,JfpAWTContainer cr,int x,int y ) {
    	
        // 10 is the Enter key code. Any other key leaves the content unchanged.
        if ( KeyEvent.VK_ENTER == vk_code ) {
           return erfasseDatumPerDialog( gui,refIdx,currentContent, cr, x, y);
        }
        return currentContent;
    }

    
    
    /**
     * Pads hour-only input: "9" -> "09:00", "14" -> "14:00", "9:" -> "09:00". Anything else, e.g.
     * "9:5", is returned as is.
     */
    private String normalizeTime(String text) {
       
        if ( 1 == text.length() &&  Character.isDigit(text.charAt(0) ) ) {
            text = "0"+text.charAt(0)+":00"; }
        
        if ( 2 == text.length() &&  Character.isDigit(text.charAt(0)) && Character.isDigit(text.charAt(1)) ) {
              text += ":00"; }     
        
        if ( 2 == text.length() &&  Character.isDigit(text.charAt(0)) && ':' == text.charAt(1) ) {
              text = "0"+text.charAt(0)+":00"; }
        
        return text;
    }
    
    
    /**
     * Validate a time string ( -> Super) and with simple plain rules
     */    
    public boolean check(String text, ObjectGenobj me) {
        
        String used = text.trim();
        if ( 0 == used.length() ) { 
            return true; }
        
        // Normalized the same way as in format, so validate and format agree on what is a valid
        // time.
        used = normalizeTime(used);
        
        if( false == isEmptyOrValidTime(used) ) {
            errorMessage = message;
            return false;
        }
        
        TimeValue t = parseTime(used);
        
        // The text can be well-formed yet out of range, e.g. "25:70", which is reported
        // separately.
        if( false == isInRange(t) ) {
            errorMessage = "Diese Uhrzeit existiert nicht.";
            return false;
        }
        return true;
    }


    /**
     * Formats the input of the time field.
     * <br>
     * The following actions are taken:<br>
     * 1. Empty input is accepted <br>
     * 2. Time is normalized ( 9: -> 09:00, 9 -> 09:00 etc.. ) <br>
     * 3. Input checked and invalid times dismissed, resets the field <br>
     * 4. The input is checked for valid range and returned formatted <br>
     *
     */
    public String unquote(String text) {
        
        String used = text.trim();
        if( 0 == used.length() ) {
            return used; 
          }

        used = normalizeTime(used);
        
        // Invalid or out-of-range input formats to "", which clears the field.
        if( false == isEmptyOrValidTime(used)) {
            return ""; }
        
        TimeValue t = parseTime(used);
                
        if ( false == isInRange(t) ) {
        	return "";
        }

        return formatTime(t);
    }

    /**
     * Die TimePicker-Invocation erzeugt einen neuen Uhrzeit-Dialog,
     * der mit dem momentanen Feldinhalt vorbelegt wird
     */
    public String erfasseDatumPerDialog( JComponent gui, int refIdx, String content, JfpAWTContainer cr, int x, int y) {

        DlgTimeChooser timer = null;
        String retval = content;

        // The dialog is owned by the host's frame if it has one, otherwise by its dialog.
        if( null != cr.getFrame() ) {
            timer = new DlgTimeChooser(cr.getFrame(),"Uhrzeit erfassen:",content);
        }
        else {
            timer = new DlgTimeChooser(cr.getDialog(),"Uhrzeit erfassen:",content);
        }
        
        // Modal, so show blocks until the dialog closes. Only then are result and value read.
        timer.setModal(true);
        timer.setSize( timer.getWidth(),timer.getHeight());
        timer.setLocationRelativeTo(timer.getParent() );
        timer.show(true);

        // 1: Dialog mit OK beendet
        if ( DlgTimeChooser.RESULT_OK == timer.m_RetVal ) {
           retval = timer.m_RetObject;
        }
        
        // Any result other than 1 keeps the content the picker was opened with.
        return retval;

    }

    /**
     * Mit der rechten Maustaste wird der TimePicker gestartet
     */
    public String handle( JComponent me,int refIdx, String ip , 
                                    MouseEvent e,JfpAWTContainer cr, int x, int y) {
    	
        // Only a right click opens the picker. Other clicks return the content unchanged.
        if (0 != (e.getModifiers() & e.BUTTON3_MASK))  {
           return erfasseDatumPerDialog( me,refIdx, ip, cr, x, y);
        } 
        else  {
           return ip;
        }
    }

    
    // ---- layout of the help button -------------------------------------------------------------------------------

    /**
     * Hilfsbutton anlegen <br>
     */
    
    public void perform(int refIdx, JComponent me, String iconAufruf, JfpForm form) {
  
    	// At most one helper button per validator. A second call while one exists does nothing.
    	JfpAWTContainer ui = form.getAWTContainer();
    	
        // Kein Hilfsbutton, wenn das Attribut NO_HELPER_BUTTON gesetzt ist
                
        if( null == helperButton &&
            false == form.getBean().getAttribute(AttrBoolean.NO_HELPER_BUTTON) ) {

            helperButton = new JfpValiHelperButton(this,refIdx, "vali_icon.gif", me, form);
            // Index 0 places the button above the other components of the container.
            ui.add(helperButton,0);
            ui.repaint(helperButton.getX(),helperButton.getY(), helperButton.getWidth(), helperButton.getHeight() );
            helperButton.validate();
            ui.validate();
        }
    }

    /**
     * Hilfsbutton rechts neben dem Feld platzieren <br>
     */
    public void visit(JComponent me) {

        if ( null != helperButton ) {
            // A square button as tall as the field, directly to its right. For example, a field at
            // x=100, width 80, height 20 gives bounds (180, y, 20, 20).
            helperButton.setBounds( me.getX()+me.getWidth(),me.getY(),me.getHeight(),me.getHeight());
            helperButton.repaint();
        }
    }

    
    /**
     * Removes the help button from the screen and repaints its area <br>
     */
    
    public void validate(String content,ObjectGenobj me,JComponent c,JfpAWTContainer ui) {

        // The repaint uses the button's bounds before the reference is dropped. Nulling it lets
        // addHelperButton create a new one later.
        if( null != helperButton ) {
            ui.remove(helperButton);
            ui.repaint(helperButton.getX(),helperButton.getY(), helperButton.getWidth(), helperButton.getHeight() );
            helperButton = null;
        }
    }

   /**
    * Removes the help button from the screen without repaint
    * <br>
    */
   
   public void perform(JfpAWTContainer ui) {
       
       // Same as clearHelperButton but without repainting the vacated area.
       if ( null != helperButton ) {
           ui.remove(helperButton);
           helperButton = null;
       }
   }
}
