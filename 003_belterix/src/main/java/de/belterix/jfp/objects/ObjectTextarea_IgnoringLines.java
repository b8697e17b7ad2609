/*
 * A Swing text-area form field that stores its text, edits, validates, serializes and prints it,
 * and keeps the wrapped text inside a fixed box. prvsetup reads the XmlCursor attributes, builds
 * the JfpTextArea with its own document, registers this object as focus, key, mouse and document
 * listener, and sizes everything; late_construct then clears m_bisSetupPhase. Each insertion
 * passes through ObjectTextarea_IgnoringLines_Document, which calls bTry2FitTheContentIntoTheBox;
 * that measures text with the shared m_currentAtomizer and may lower xmlFont.size toward fsmin,
 * refreshing the Swing font on each step. While m_bisSetupPhase is true, which setup and
 * programmatic setText calls arrange, content may overflow the box without a beep or message box.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.textmetrics.LayoutUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtom;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextLine;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class ObjectTextarea_IgnoringLines extends ObjectGenobj
              implements FocusListener,
                         KeyListener,
                         ActionListener,
                         MouseListener,
                         MouseMotionListener,
                         GenobjMustfill,
                         GenobjLateConstruct,
                         DocumentListener
{
  /**
   * One logger shared by all instances and used by the inner classes as well.
   */
  static Logger logger = Logger.getLogger(ObjectTextarea_IgnoringLines.class.getName());
  /**
   * The editor component; it stays null until prvsetup creates it, which is why insertString,
   * getValue and resetFontSizeIfFieldEmpty check it first.
   */
  public JfpTextArea area;
  /**
   * Trimmed text captured at the end of prvsetup and again on UPDATE_INITIAL_VALUE; isChanged
   * compares the current trimmed value against it.
   */
  String initialValue;
  
  /**
   * Line count read from the "lines" attribute, default 2.
   */
  public int xmlLines = 2;
  /**
   * Character limit from the "maxlen" attribute; 0 means no limit, otherwise insertString stops
   * adding characters once the length would pass it.
   */
  int maxlen = 0;
  /**
   * Factor applied to the font's line height when wrapping, fit-testing and drawing ruled lines.
   */
  double xmlLineheight = 0.85;
  boolean xmlMustfill = false;
  boolean xmlBorder = true;
  boolean xmlCustomizable = false;
    /**
     * Background colour channels from the "red", "green" and "blue" attributes, each defaulting to
     * 255; payAttentionToComponentState reapplies them whenever the field is active.
     */
    int xmlRed;
    int xmlGreen;
    int xmlBlue;
    /**
     * Text colour built from the font's colour channels in prvsetup and reused as the ruled-line
     * colour when printing.
     */
    Color xmlColor;
    Color oldcolor;

    /**
     * Font description parsed from the cursor; its size is a double that auto-shrink, the context
     * menu and the keyboard shortcuts change at runtime.
     */
    CiraliFont xmlFont = new CiraliFont();

    /**
     * Font data and atomizer rebuilt by updateJavasideFontsize on every font change; the atomizer
     * is also reused for fit tests, so each test overwrites its wrapped lines.
     */
    JfpTextmetricsFontData m_currentFontData = null;
  public JfpTextmetricsTextAtomizer m_currentAtomizer = null;
  /**
   * True during setup and around programmatic setText calls; while set, overflow is accepted
   * silently and the font is not reset when the field empties.
   */
  protected boolean m_bisSetupPhase = false;
  
 public ObjectTextareaIgnoreLines_SectionView m_SectionView;

	/**
	 * Upper bound for the font size; the font can only grow back to it, and resizing is enabled
	 * only when it differs from xmlfsmin.
	 */
	int xmlfsbase;
	public double getFontsize() { return xmlFont.size; }
	protected int getfsbase() { return xmlfsbase; }
	protected void setfsbase(int newValue) { xmlfsbase = newValue; }
	/**
	 * Lower bound for the font size; auto-shrink and the reduce action never go below it.
	 */
	int xmlfsmin; 
	protected int getfsmin() { return xmlfsmin;   }
	protected void setfsmin (int newValue) { xmlfsmin = newValue;   }

  /**
   * Validators for this field; it stays null unless the form asks for them during prvsetup, and
   * every validator hook is skipped then.
   */
  ValidatorSet vset = null;
  /**
   * Plugin callback ids for focus gain, focus loss and change; -1 means no callback is assigned.
   */
  int plugin_setfocus  = -1;
  int plugin_killfocus = -1;
  int plugin_change    = -1;
  /**
   * Thickness of the printed ruled lines in points; values up to 0.001 mean that no ruled lines
   * are drawn.
   */
  double xmlLinesize   = 0.5;
  /**
   * xmlLinesize converted to scaled user units by rescale, with a floor of 0.01.
   */
  double scaled_linesize;
  /**
   * Cached stroke for the ruled lines, set to null by rescale so print_underline rebuilds it with
   * the new width.
   */
  Stroke stroke = null;
  Stroke oldstroke = null;
  
  /**
   * Width and cached stroke for printing an underlined font, recomputed from the font size and
   * zoom whenever the font or zoom changes.
   */
  double scaled_underline_linesize;
  Stroke scaled_underline_stroke = null;
  /**
   * Context menu built lazily by getContextMenu; it stays null while neither font resizing nor
   * customizing applies.
   */
  JPopupMenu m_ContextMenu = null;
  /**
   * Each label constant is both the menu item text and the action command that actionPerformed
   * compares against.
   */
  JMenuItem m_MenuItem_FontsizeReduce = null;	public static final String strFONTSIZE_REDUCE    = "Schrift verkleinern";
  JMenuItem m_MenuItem_FontsizeEnlarge = null;	public static final String strFONTSIZE_ENLARGE   = "Schrift vergroessern";
  JMenuItem m_MenuItem_FontsizeReset = null;	public static final String strFONTSIZE_RESET     = "Schrift zurücksetzen";

  JMenuItem m_MenuItem_RemoveUSERCreatedField = null;
  JMenuItem m_MenuItem_EDITUSERCreatedField = null;  
  public static final String strEDITUSERCreatedField    = "Größe oder Position verändern";
  public static final String strRemoveUSERCreatedField  = "Feld löschen";
  /**
   * Editor pane that installs its own UI and tooltip and turns Tab into focus traversal instead of
   * text input.
   */
  class JfpTextArea extends ObjectTextareaIgnoreLines_TextareaEditorPane implements WantsTabReturnable {
    private boolean hasTab;

    /**
     * Logs the default UI once before replacing it with the custom UI bound to the owning field.
     */
    public JfpTextArea(ObjectTextarea_IgnoringLines aOBJ, boolean hasTab) {
    	super(aOBJ);
      this.hasTab = hasTab;
      logger.debug_once("default UI is: " + this.getUI().getClass().getName());
      super.setUI(new ObjectTextareaIgnoreLines_MyWindowsTextAreaUI(aOBJ));
    }

    /**
     * Returns the Tab flag passed at construction, which prvsetup takes from xmlTab.
     */
    public boolean wantsTab() {
      return hasTab;
    }

  public JToolTip createToolTip() {
    return new ObjectToolTip();
  }

  /**
   * The empty body means caret moves and insertions never scroll an enclosing container.
   */
  public void scrollRectToVisible(Rectangle r) {
  }

    /**
     * Runs normal processing first, then moves focus forward, or backward with Shift, and consumes
     * the event so no tab character is inserted.
     */
    protected void processComponentKeyEvent(KeyEvent e) {
      super.processComponentKeyEvent(e);
      if ((e.getKeyCode() == KeyEvent.VK_TAB

) || (e.getKeyChar() == '\t')) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            // Focus moves only on KEY_PRESSED, so one keystroke moves it once.
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
              FocusManager.getCurrentManager().focusPreviousComponent(this);
            } else {
              FocusManager.getCurrentManager().focusNextComponent(this);
            }
          e.consume();
        }
      }
    }

    /**
     * Marks every Tab event consumed after normal processing, so later checks of isConsumed treat
     * Tab as already handled.
     */
    protected void processKeyEvent(KeyEvent e) {
      super.processKeyEvent(e);
      if ((e.getKeyCode() == KeyEvent.VK_TAB) || (e.getKeyChar() == '\t')) {
        e.consume();
      }


    }
  }


/**
 * Document that only accepts characters while the whole text still fits the field's box and its
 * maxlen.
 */
public class ObjectTextarea_IgnoringLines_Document extends DefaultStyledDocument {
private ObjectTextarea_IgnoringLines field;

public ObjectTextarea_IgnoringLines_Document(ObjectTextarea_IgnoringLines _field) {
super();
field = _field;
}

/**
 * Null or empty input inserts nothing. Otherwise characters go in one at a time while the length
 * stays within maxlen and the field accepts before-text plus that single character plus
 * after-text. Trace with maxlen 5, document "abc", inserting "xyz" at 3: x makes length 4, y makes
 * 5, and z would make 6, so the loop stops with "abcxy". Each fit test may shrink the font as a
 * side effect.
 */
public void insertString (int offset, String str, AttributeSet a) throws BadLocationException {
	// The outer field's editor is checked, not this document's owner; before the editor exists
	// nothing is inserted.
	if (null==area) return;
	int i=0;
	if (null!=str && str.length()>0) {
	 String strVorDerEinfuegePosition    = getText(0, offset);
	 String strHinterDerEinfuegePosition = getText(offset, getLength() - offset);
	 // The full text that would result if every character were accepted; it is compared with the
	 // actual result after the loop.
	 String targetText = strVorDerEinfuegePosition + str + strHinterDerEinfuegePosition;
	 // insert char by char as long as the content still fits into the box
	 while ( 	(0==field.getMaxLen() || (getLength()+1)<=field.getMaxLen())
		   && i<=str.length()-1
		   && true==field.bTry2FitTheContentIntoTheBox( strVorDerEinfuegePosition 
		  		                                        + str.substring(i,i+1)
		  		                                        + strHinterDerEinfuegePosition))
		  {
		  // The accepted character is appended to the prefix so the next fit test measures all
		  // text accepted so far.
		  String aChar = str.substring(i,i+1);
		  super.insertString(offset+i, aChar, a);
		  strVorDerEinfuegePosition = strVorDerEinfuegePosition + aChar;
		  i=i+1;
		  }
		// The loop stopped early, either on maxlen or on the fit test.
		if (false == targetText.equals(this.getText(0, getLength())))
			{
	    if (field.m_bisSetupPhase)
	    	{
	    		// During setup the whole target text replaces the content through the superclass
	    		// methods, which bypass the fit loop, so loaded values are never cut.
	    		super.remove(0, getLength());
	    		super.insertString(0, targetText, a);
	    		logger.debug(field.logName() + " applying content overfilling");
	    	}
	    else
	    	{
				// Outside setup the partial insert stays and the user only hears a beep.
				Toolkit.getDefaultToolkit().beep();
				logger.debug(field.logName() + " content cut !!! overfilling the box is not allowed outside setup phase");
	      }
      // This check can only be true outside setup, so it only logs that content was cut.
      if (false == targetText.equals(this.getText(0, getLength())))
      {
      	logger.debug(field.logName() + " insertString - cutted content - space is not sufficient");
        return;
      }
	}
}

}
}

  /**
   * Marks the object with the textarea type id, which the message handlers also report.
   */
  public ObjectTextarea_IgnoringLines()
{
  super();
  xmlType=JfpObjectType.TEXTAREA.getTypeID();
}

/**
 * Hidden or non-printing fields are skipped; otherwise the field prints if it has non-blank text
 * or ruled lines to draw.
 */
public boolean isVisibleWithPrinting() {
  if (true==xmlHidden) return false;
  if (false==xmlPrint) return false;

  if (getValue("").trim().length()>0) return true;
  if (xmlLinesize > 0.001) return true;
  return false;
  }


/**
 * Both bounds are integers, so this is true exactly when fsbase and fsmin differ.
 */
protected boolean isFontEnabled2ResizeDynamically() { return (Math.abs(getfsbase() - getfsmin()) > 0.01); }
/**
 * Enforces fsmin <= size <= fsbase by moving a bound, never the size. Example: size 10.5 with
 * fsbase 10 gives fsbase ceil(10.5) = 11; size 10.5 with fsmin 12 gives fsmin floor(10.5) = 10.
 */
protected void normalizeFontsizeRelations()
  {
    if (getfsbase()<xmlFont.size)
    {
      logger.error(logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizebase:" + getfsbase() 
                 + " was lower than the current fontsize:" + xmlFont.size);
      setfsbase((int)Math.ceil(xmlFont.size));
    }
    if (getfsmin()>xmlFont.size)
    {
      logger.error(logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizemin:" + getfsmin() 
                 + " was larger than the current fontsize:" + xmlFont.size);
      setfsmin((int)Math.floor(xmlFont.size));
    }
}

/**
 * Called after text removal. It resets the font to fsbase only outside setup, only when the editor
 * has focus, only with resizing enabled, and only when getValue is empty, which includes
 * whitespace-only text.
 */
protected void resetFontSizeIfFieldEmpty()
{
  if (true==m_bisSetupPhase) return;
  
	if (null==area) return;
  if (null!=area && false==Jre131Focus.isFocusOwner(area))
  {
    logger.debug(logName() + "abort fontsize-reset cause area has not the focus");
    return;
  }
  if (isFontEnabled2ResizeDynamically())
   {
 	 if (0==getValue("").length())
 	 {
		xmlFont.size = getfsbase();
		on_XML_FontSize_Changed();	   			 
		logger.debug("resetFontSizeIfFieldEmpty - " + logName() + " resetting fontsize to fsbase: " + getfsbase());
	 }
   }
}

/**
 * Order matters here: the font is parsed first because the fsbase and fsmin defaults derive from
 * its size, and the editor must exist before rescale because onFontsizeChanged sets its font and
 * bounds. The document is installed before setText so the initial value passes through the fit
 * logic while m_bisSetupPhase lets it overflow.
 */
public void prvsetup(XmlCursor cursor,int uidP) {

	m_bisSetupPhase = true;
    xmlFont.xmlParseAttributes(cursor);    

	// Defaults bracket the parsed size. A size of 10.5 gives fsbase 11 and fsmin 10, enabling
	// resizing; a size of 10 gives 10 and 10, disabling it.
	setfsbase(cursor.getIntAttribute("fsbase", (int)Math.ceil(xmlFont.size)));
	setfsmin (cursor.getIntAttribute("fsmin",  (int)Math.floor(xmlFont.size)));
    normalizeFontsizeRelations();

    xmlLineheight = cursor.getDoubleAttribute("lineheight", 0.85);
    xmlGroup      = cursor.getIntAttribute("group",0);
    xmlMustfill   = cursor.getBoolAttribute("mustfill", false);
	xmlBorder = cursor.getBoolAttribute("border", true);
    xmlCustomizable  = cursor.getBoolAttribute("customizable", false);
   
    xmlLines = cursor.getIntAttribute("lines", 2);
    // The editor is created here, before the first rescale, which needs it.
    area = new JfpTextArea(this, xmlTab);
    maxlen = cursor.getIntAttribute("maxlen", 0);
    // This first rescale builds m_currentAtomizer, which the fit tests in the new document rely on
    // during the setText below.
    rescale(true);
    ObjectTextarea_IgnoringLines_Document aObjectTextarea_IgnoringLines_Document = new ObjectTextarea_IgnoringLines_Document(this);
    aObjectTextarea_IgnoringLines_Document.addDocumentListener(this);
    // The custom document replaces the default one, so all later insertions go through the fit
    // loop.
    area.setDocument(aObjectTextarea_IgnoringLines_Document);
    area.addFocusListener(this);
    area.addKeyListener (this);
    area.addMouseListener  (this);
    area.addMouseMotionListener  (this);
    form.add(area);
    // The initial text goes in during setup, so it may overflow without a message.
    area.setText(cursor.getValue(""));
    xmlRed   = cursor.getIntAttribute("red", 255);
    xmlGreen = cursor.getIntAttribute("green", 255);
    xmlBlue  = cursor.getIntAttribute("blue", 255);
    area.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
    // The editor is opaque unless the "transparent" attribute is true.
    area.setOpaque(true != cursor.getBoolAttribute("transparent", false));
    // The editor is enabled only when "active" is true and the container also allows enabling; a
    // disabled field gets the form's disabled background.
    area.setEnabled(cursor.getBoolAttribute("active", true) && form.isContainerAllowingEnabling());
    if (false==area.isEnabled())
    	area.setBackground(form.getBackgroundColorDisabledField());
    xmlColor = new Color(xmlFont.red, xmlFont.green, xmlFont.blue);
    area.setForeground(xmlColor);
    xmlLinesize = cursor.getDoubleAttribute("linesize", 0.0);
    // The bean attribute forces ruled lines off and writes 0.0 back to the cursor, so the change
    // is also serialized.
    if (   true == form.getBean().getAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE))
      {
      xmlLinesize = 0.0;
      cursor.setAttribute("linesize", 0.0);
      }

    // A non-empty "nobarrier" attribute becomes the tooltip, and the same test decides whether
    // tooltips are activated at the end.
    if (0 != cursor.getStringAttribute("nobarrier","").length())
    	area.setToolTipText(cursor.getStringAttribute("nobarrier",""));

    // Validators are parsed only when the form requests it; otherwise vset stays null.
    if (form.isValidatorSet2BeExecutedInPrvSetup())
    	{
	    vset = ValidatorSet.parse(cursor, xmlName);
    	}
  
    area.setVisible(xmlView && !xmlHidden);
	Jre131Focus.setFocusable(area, area.isEnabled() && area.isVisible());
    // The validators may transform the initial value through construct; this setText still runs
    // during setup.
    if (vset != null) area.setText(vset.construct(cursor.getValue("")));
    // The baseline for isChanged is taken after validator construction.
    initialValue = getValue("").trim();

	area.setBorder(getBorder());
    payAttentionToComponentState();
    // The second rescale reapplies the font and bounds after the text, border and state are in
    // place.
    rescale(true);
activateToolTips(cursor.getStringAttribute("nobarrier","").trim().length()>0);
    }

/**
 * Runs after all objects are constructed; clearing m_bisSetupPhase here makes later overflow beep
 * or show messages.
 */
public void late_construct() {
			if (vset != null) area.setText (vset.late_construct(area.getText(), this));
	    payAttentionToComponentState();
		m_bisSetupPhase = false;
  }


/**
 * Null becomes "". The trimmed new value is compared with getValue, which reports blank text as
 * "", and set only if it differs; the result is true in every case.
 */
public boolean setValue (String _newValue) {
	String newValue = (null==_newValue) ? "" : _newValue;
    String oldText = this.getValue("");

	if (!oldText.equals(newValue.trim()))
		area.setText(newValue.trim());
		return true;
	}

/**
 * Returns the default when there is no editor or the text is blank; non-blank text is returned
 * untrimmed. On any OS name other than "WINDOWS XP", repeated carriage returns are collapsed:
 * "a\r\r\rb" becomes "a\rb", and "a\r\n\rb" becomes "a\n\rb".
 */
public String getValue(String _defaultValue) {
	String RetVal = _defaultValue;
	if (null!=area) {
	  RetVal = new String(area.getText());
	  if (RetVal.trim().length()<=0)
	      RetVal = _defaultValue;
	}
      if (-1==Ct.getOsName().toUpperCase().indexOf("WINDOWS XP"))
              {
              logger.debug("doing #13; correction");
              while (-1!=(RetVal.indexOf("\r\r")))
                      RetVal = de.belterix.cirali.core.JfpCt.replace(RetVal, "\r\r"  , "\r");
              while (-1!=(RetVal.indexOf("\r\n\r")))
                      RetVal = de.belterix.cirali.core.JfpCt.replace(RetVal, "\r\n\r"  , "\n\r");
              }
      if (Logger.info) logger.info(logName() + "getValue returns: " + RetVal);
      return RetVal;
	}


public boolean  getXmlBorder() {
      return xmlBorder;
}
      
/**
 * The 2 pixels match the margin that onFontsizeChanged adds around a bordered editor.
 */
public int getSingleBorderHeightInPixel() {
  return 2;
}
  
  
/**
 * Applies validator post-formatting, then writes the value to the cursor. With resizing enabled it
 * writes the current size clamped into [fsmin, fsbase]; for example size 7 with fsmin 8 is stored
 * as 8.
 */
public void prepareSerialize() {
			if (vset!= null)
				{
				String strOldValue = getValue("");
				String strNewValue = vset.postformat(strOldValue);
				if (false==strOldValue.equals(strNewValue))
					setValue(strNewValue);

				vset.prepareSerialize(getValue(""),
		                          this, area, form.getAWTContainer());
				}
		  xmlCursor.setValue (getValue(""));
		if (isFontEnabled2ResizeDynamically())
		{
		    double downsizedFontsize = xmlFont.size;
		    downsizedFontsize = Math.max(downsizedFontsize, getfsmin());
		    downsizedFontsize = Math.min(downsizedFontsize, getfsbase());
		       
		    xmlCursor.setAttribute("fontsize", downsizedFontsize);
			xmlCursor.setAttribute("fsbase", getfsbase());
			xmlCursor.setAttribute("fsmin",  getfsmin());
		  }
	}

  /**
   * Trimmed length, so whitespace-only text counts as 0 for the border and must-fill checks.
   */
  public int getEffectiveLength() {
    int RetVal = -1;
	RetVal = getValue("").trim().length();
    return RetVal;}

public JComponent getComponent() { return area; }

/**
 * Number of ruled lines that fit the screen height: for uiHeight 100, a first-line height of 12,
 * factor 0.85 and zoom 1, 100 / 10.2 gives 10. The atomizer must already hold a first line.
 */
public int getMaxNumLines(JfpTextmetricsTextAtomizer atomizer)
	{
	int dRetVal = 10;
	double dDesiredLineHeight = atomizer.getLine(0).lineheight	* getXmlLineheight() 
								* getForm().getZoomFactor();
	dRetVal = (int) (loc.uiHeight / dDesiredLineHeight);
	return dRetVal;
	}

  /**
   * Refreshes the Swing font and bounds, then tells the form an attribute changed.
   */
  protected void on_XML_FontSize_Changed()
  	{
    onFontsizeChanged();
    form.objectAttributeChanged(this);
	}
  
  /**
   * Rebuilds the atomizer and editor font. A bordered editor grows by 2 pixels on every side so
   * the border sits outside the layout box: a box at (10,20) sized 100x50 becomes (8,18,104,54).
   * The underline width is then recomputed and its stroke dropped for rebuilding.
   */
  protected void onFontsizeChanged()
  	{
      updateJavasideFontsize();
      if (this.xmlBorder) {
      	area.setBounds(  loc.uiLeft  - 2,
      					 loc.uiTop   - 2,
      					 loc.uiWidth  + 4,
                           loc.uiHeight + 4);
	  } else {
	  	area.setBounds(loc.uiLeft,
	  				   loc.uiTop,
						 loc.uiWidth,
                         loc.uiHeight);
	   }

        if (Logger.debug) {
          Rectangle a = area.getBounds();
          logger.info("rescale - new width is: " + a.width + " new height: " + a.height);
          }

        double _zoom = form.getZoomFactorsPhysicalValue();
        scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, _zoom);
        scaled_underline_stroke = null;
  	}

/**
 * Also used on zoom changes; when withcomponents is false only the line widths are recomputed.
 */
public void rescale(boolean withcomponents)
  {
    if (withcomponents) onFontsizeChanged();
    
    // Points become millimetres (/72*25.4) and are then scaled by zoom; 0.5 pt is about 0.176 mm
    // before scaling.
    scaled_linesize = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), (xmlLinesize / 72.0 * 25.4));
    if (scaled_linesize < 0.01) scaled_linesize = 0.01;
	  stroke = null;

      double _zoom = form.getZoomFactorsPhysicalValue();
      scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, _zoom);
    scaled_underline_stroke = null;
  }

public double getXmlLineheight() {
	return xmlLineheight;
}
      
/**
 * When printing, the result is a raised bevel drawn entirely in the background colour. Without a
 * border attribute it is null. Otherwise a mode is built from bits and mapped to a border; for
 * example a must-fill, empty, enabled, focused field gives 1+4+8 = 13.
 */
public Border getBorder()
	{
	Border RetVal = form.bStandardBorder;
	if (form.isPrinting())
		{
		RetVal = BorderFactory.createBevelBorder (BevelBorder.RAISED,
				                                  area.getBackground(),
												  area.getBackground());
		}
	else
      if (xmlBorder)
		{
        // bit flags: 1 mustfill, 2 filled, 4 enabled, 8 focused
        int Mode = Jre131Focus.isFocusOwner(area) 
                       ? 8 : 0;
		if (xmlMustfill)
			Mode ++;
		if (getEffectiveLength()>0)
			Mode += 2;
		if (area.isEnabled())
			Mode += 4;
		  RetVal = getCorrespondingBorder(Mode);
		}
	  else
			RetVal = null;
	return RetVal;
	}

public boolean isFieldCustomizable() { return xmlCustomizable; }
  
/**
 * True only for a must-fill field that is blank, enabled and visible.
 */
public boolean isMustFillField()
  {
  boolean bRetVal = xmlMustfill;
  if (getEffectiveLength()>0) bRetVal = false;
  if (false==area.isEnabled()) bRetVal = false;
  if (false==area.isVisible()) bRetVal = false;
  return bRetVal;
  }

/**
 * Notifies the form, pushes the raw text to other fields of the same group, and calls the change
 * plugin with the value.
 */
public void onDocumentContentChanged(boolean bDoCallResetFontSizeIfFieldEmpty)
{
form.objectValueChanged(this);
if (xmlGroup!=0)
  new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,area.getText(), form);
if (plugin_change!=-1)
  new MessagePlugin(plugin_change, getValue(""), form);
  
if (true==bDoCallResetFontSizeIfFieldEmpty) resetFontSizeIfFieldEmpty();
}
  
/**
 * Attribute changes are ignored; only removals can empty the field, so only they request the font
 * reset.
 */
public void changedUpdate(javax.swing.event.DocumentEvent documentEvent) { }
public void insertUpdate (javax.swing.event.DocumentEvent documentEvent) { onDocumentContentChanged(false); }
public void removeUpdate (javax.swing.event.DocumentEvent documentEvent) { onDocumentContentChanged(true); }

/**
 * Fields without a name add nothing; otherwise "&name=value" is appended with both parts
 * URL-encoded and the value trimmed.
 */
public String httpDataCollect(String str) {

	if (xmlName.length()==0) return str;
	String strValue = getValue("").trim();
	logger.info(logName() + "httpDataCollect Name: '" + xmlName +"' value: '" + strValue + "'");
	return str + "&" + JfpUrlRef.encode4URL(xmlName) + 
					   "=" +  JfpUrlRef.encode4URL(strValue);
	}

public XmlCursor GetXmlClusterCursor() {
	return null;
	}

/**
 * Removes the editor from the form.
 */
public void destruct() {
    form.remove(area);
    }

/**
 * Draws one horizontal line per line slot from uiLeft to uiRight in the text colour. The first
 * line sits (size + descent) * zoom below uiTop, and each later one moves down by height *
 * lineheight * zoom, truncated to int at every step. Needs m_currentAtomizer to exist. The
 * previous colour and stroke are restored at the end.
 */
public void print_underline(java.awt.Graphics2D g)
{
	oldcolor = g.getColor();
	g.setColor(xmlColor);
	oldstroke = g.getStroke();
	if (null==stroke)
		{
		stroke =  new BasicStroke((float) scaled_linesize ,
                                                                                          BasicStroke.CAP_SQUARE,
                                                                                          BasicStroke.JOIN_ROUND );
		}
	g.setStroke(stroke);
	
	JfpTextmetricsFontData curfontdata = form.textmetrics.registerFont(form.getBean().getFontcreator(), xmlFont,
																	   form.getZoomFactorsPhysicalValue(),
																	   true);


	int ypos_l = (int) ((curfontdata.getSize() + curfontdata.descent()) * form.getZoomFactorsPhysicalValue());
	int ypos   = loc.uiTop;
	int _i;

	int dMaxNumLines = this.getMaxNumLines(m_currentAtomizer);
	for (_i = 0; _i<dMaxNumLines ; _i++)
	{
		if (_i > 0)
		{
		    ypos = (int) (ypos + (curfontdata.height() * xmlLineheight) * form.getZoomFactorsPhysicalValue() );
		}
	       g.drawLine(loc.uiLeft,  ypos + ypos_l,
		              loc.uiRight, ypos + ypos_l);
	}

	if (null!=oldstroke) g.setStroke(oldstroke);
	if (null!=oldcolor) g.setColor(oldcolor);
}
  
/**
 * Ruled lines are drawn even for blank-form printing, which stops right after them. An underlined
 * font gets its own stroke, which is restored at the end.
 */
public void print(Graphics2D g)
  {
  if (xmlLinesize > 0.001)
    print_underline(g);
  if (true==form.isBlankoPrint()) return;
  oldstroke = null;
  if ((null !=xmlFont) && (xmlFont.underline))
    {
    oldstroke = g.getStroke();
    if (null== scaled_underline_stroke)
      scaled_underline_stroke =  new BasicStroke((float) scaled_underline_linesize  ,
                                                 BasicStroke.CAP_SQUARE,
                                                 BasicStroke.JOIN_ROUND );
    g.setStroke(scaled_underline_stroke);  
    }
	      

  String strValue = getValue("");
  String visibleBreaks = strValue;
  // The escaped copy only makes line breaks readable in the debug log.
  visibleBreaks = de.belterix.cirali.core.JfpCt.replace(visibleBreaks , "\r"  , "\\r"); 
  visibleBreaks = de.belterix.cirali.core.JfpCt.replace(visibleBreaks , "\n"  , "\\n"); 
  logger.debug("about to print: '" + visibleBreaks + "'");

  logger.debug("Neu 25.01.2008 - entferne nun alle '\r'-Zeichen aus dem Printstrom-.");
  // Carriage returns are removed so that only \n separates lines in the printed text.
  strValue = de.belterix.cirali.core.JfpCt.replace(strValue, "\r", "");

  // Printing uses its own atomizer, so the editor's shared atomizer is not changed.
  JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
  {
	boolean bhasMade =atomizer.atomize(form.getBean().getFontcreator(), strValue, xmlFont,
			form.textmetrics,
			form.getZoomFactorsPhysicalValue(),
			true);
	if (true==bhasMade)
	  logger.debug(logName() + "one or more new fonts created during printing process.");
  }
  // Wraps to the world width in millimetres with the configured line-height factor.
  atomizer.lineAssemblerMm(loc.wWidth, xmlLineheight);

  // The last argument is true only when no ruled lines were drawn.
  atomizer.renderFramePrecise(g, loc, 1,  
                      xmlLineheight, 
                      false, form.getZoomFactorsPhysicalValue(),
                      false,
                      !(xmlLinesize > 0.001));
        if (null!=oldstroke)
          g.setStroke(oldstroke);
  }
  

  // msg.cmd and msg.ipar1 carry the numeric command and attribute ids defined by Message
  public boolean message(Message msg) {
    switch (msg.cmd) {
	case Message.SETVALUE:
      case Message.SET_GROUPVALUE:
        {
          // Equal text is a no-op, which also stops group echo. The group id is cleared during
          // setText so the document listener does not broadcast, and the setup flag lets the value
          // overflow silently. Only SETVALUE, not SET_GROUPVALUE, then broadcasts to the group.
          if (area.getText().equals(msg.spar1)) return true;
          int temp = xmlGroup;
          xmlGroup = 0;
	      m_bisSetupPhase = true;
         area.setText(msg.spar1);
	     m_bisSetupPhase = false;
          xmlGroup = temp;
          if (xmlGroup!=0 && Message.SET_GROUPVALUE!=msg.cmd)
            {
            new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,area.getText(),
                             form);
            }
          
          if (null != vset && null!=form)
            vset.contentChanged(getValue(""), this);
          payAttentionToComponentState();
          }
        return true;

      case Message.GRABFOCUS:
        area.requestFocus();
        return true;

      case Message.GETVALUE:
        msg.spar1 = area.getText();
        return true;

      // Activation is accepted only when the container allows it; deactivation always applies.
      case Message.ACTIVATE:
        if (form.isContainerAllowingActivation())
          {
		xmlActive = true;
          payAttentionToComponentState();
          }
        return true;

      case Message.DEACTIVATE:
        xmlActive = false;
        payAttentionToComponentState();
        return true;

      // Clearing fires removeUpdate, which notifies the form and may reset the font; the group is
      // then told the new empty text.
      case Message.RESET:
        if (area.getText().equals("")) return true;
        area.setText("");
        if (xmlGroup!=0)
          {
          new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup, Message.SET_GROUPVALUE,
                           area.getText(), form);
          }
        return true;

      case Message.SHOW:
        xmlHidden = false;
        payAttentionToComponentState();
        return true;

      case Message.HIDE:
        xmlHidden = true;
        payAttentionToComponentState();
        return true;
  
      // These three commands store plugin callback ids used by focus and change events.
      case Message.PLUGINKILLFOCUSMETHOD:
        logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + msg.ipar1);
        plugin_killfocus =  msg.ipar1;
        return true;

      case Message.PLUGINSETFOCUSMETHOD:
        logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + msg.ipar1);
        plugin_setfocus = msg.ipar1;
        return true;
        
      case Message.PLUGINCHANGEMETHOD:
        logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
        plugin_change = msg.ipar1;
        return true;        

      case Message.GETFLAGPRINT:
        msg.bpar1 = xmlPrint;
        return true;
      case Message.GETFLAGVIEW:
        msg.bpar1 = xmlView;
        return true;
      case Message.GETFLAGACTIVE:
        msg.bpar1 = xmlActive;
        return true;
      case Message.GETFLAGHIDDEN:
        msg.bpar1 = xmlHidden;
        return true;  
      case Message.GETGROUP:
        msg.ipar1 = xmlGroup;
        return true;
      case Message.GETPAGE:
        msg.ipar1 = xmlPage;
        return true;
      case Message.GETTYPE:
        msg.ipar1 = xmlType;
        return true;
      case Message.GETSUBTYPE:
        msg.ipar1 = xmlSubtype;
        return true;
      case Message.GETFOCUSSTATE:
        msg.bpar1 = area.isFocusOwner();
        return true;

      // The validators produce a new value that is posted back to this field as a SETVALUE
      // message.
      case Message.TRIGGER:
        if (vset != null)
        {
          String newval = vset.contentFeeder("", this);
          new MessageId(uid, Message.SETVALUE, newval, form);
        }
        return true;


      case Message.GETSTATE_ENABLED:
        msg.bpar1 = area.isEnabled();
        return true;

      case Message.GETSTATE_FOCUSABLE:
        msg.bpar1 = area.isFocusable(); 
		return true;

	  case Message.GETSTATE_VISIBLE:
        msg.bpar1 = area.isVisible(); 
		return true;


      case Message.GETSTATE_MUSTFILL:
        msg.bpar1 = isMustFillField();
        return true;

      // The pool comes from obj1 and is used only if it implements the read interface. A named
      // field present in the pool takes its value under the setup flag, and the validators may
      // then request a SETVALUE with msg.spar1.
      case Message.GLOBVAR_IN:
	    JfpGlobVarReadInterface globVarPool=null;
	    if (null!=msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface)
	    	globVarPool = (JfpGlobVarReadInterface) msg.obj1;
	    if (xmlName.length()>0 && null!=globVarPool && true==globVarPool.contains(xmlName))
        {
   	      String strNewValue = globVarPool.getValue(xmlName,"");
   	      if (false==area.getText().equals(strNewValue))
	      {
	          m_bisSetupPhase = true;
	          area.setText( strNewValue);
	          m_bisSetupPhase = false;
	       }
        }
        if (vset != null)
        if (true==vset.messageRezeptor(msg, form))
	    	new MessageId(uid, Message.SETVALUE, msg.spar1, form);
        return true;

    	case Message.GLOBVAR_OUT:
      logger.info(logName() + "received a GLOBVAR_OUT Message");
    	globVarOutWorker(msg.obj1, this.xmlName, area.getText());
    	return true;	
      
        
      // Registers this field with the form as the grab-focus target when it can take focus.
      case Message.PREPARE_GRABFOCUS:
       if (isGrabFocusable(area)) {
	    new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
		return true;
	   }
	   else
        return false;

     // Sub-dispatch on the attribute id in ipar1; the answer is always a string in spar1, and
     // unknown ids return false.
     case Message.GETATTRIBUTE:
     boolean bRetVal = true;
     switch (msg.ipar1) 
     {
	     case ObjectAttribute.ATT_X_POS_WORLD: msg.spar1 = ""+loc.wLeft ; break;
       // Attribute id 1 returns the raw editor text.
       case 1:
       msg.spar1 = area.getText(); 
       break;
       case ObjectAttribute.ATT_FONT_FACE_AND_SIZE:
       msg.spar1 = xmlFont.face + " " + xmlFont.size; 
       logger.info(logName() + "Returnwert für Message.ATT_RECHTER_TEXTRAND ist:'" + msg.spar1 + "'");
       break;  
       // Parameters of the first validator only, or "" when there is none.
       case ObjectAttribute.ATT_VALPARAMS_1:
       msg.spar1 = "";
       if (null!=vset && vset.list.size() > 0)
       {
         Object obj = vset.list.get(0);
         if (obj instanceof ValidatorBaseclass)
        	msg.spar1 = ((ValidatorBaseclass)obj).getParams();
       }
       logger.info(logName() + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + msg.spar1 + "'");
       break;
     case ObjectAttribute.ATT_XML_NAME:
     	msg.spar1 = "" + this.xmlName;
     	break;
     case ObjectAttribute.ATT_XML_ACTIVE:
     	msg.spar1 = FjdBoolean.getValueAsString(this.xmlActive);
     	break;
     case ObjectAttribute.ATT_XML_HIDDEN:
     	msg.spar1 = FjdBoolean.getValueAsString(this.xmlHidden);
     	break;
     case ObjectAttribute.ATT_XML_VIEW:
     	msg.spar1 = FjdBoolean.getValueAsString(this.xmlView);
     	break;
     case ObjectAttribute.ATT_XML_PRINT:
     	msg.spar1 = FjdBoolean.getValueAsString(this.xmlPrint);
     	break;
     case ObjectAttribute.ATT_XML_TAB:
     	msg.spar1 = FjdBoolean.getValueAsString(this.xmlTab);
     	bRetVal = true;
		break;
     // "-1" means no atomizer has been built yet.
     case ObjectAttribute.ATT_LINESIGMA:
       msg.spar1 = "-1";
       if (null!=m_currentAtomizer)
       {
       msg.spar1 = "" + m_currentAtomizer.linesigma;
       }
     	break;
     	
     case ObjectAttribute.ATT_Y_POS_SCREEN: msg.spar1 = "" + getScreenPosLT().y; break;
     case ObjectAttribute.ATT_X_POS_SCREEN: msg.spar1 = "" + getScreenPosLT().x; break;
     case ObjectAttribute.ATT_HEIGHT: msg.spar1 = "" + loc.wHeight; break;
      default:
      bRetVal = false; 
      break;
      }
      return bRetVal;

case Message.EDIT_MODE_CHANGED:
	 payAttentionToComponentState();
	 return true;

     case Message.GET_OBJECT_TYPE:
	msg.ipar1 = JfpObjectType.TEXTAREA.getTypeID();
	return true;

		       // Both branches leave all three callback ids at -1; the debug branch also logs each
		       // callback it removes.
		       case Message.PLUGIN_DISCONNECT:
			        if (Logger.debug)
			        {
				        if (-1!=plugin_change) {
					        plugin_change    = -1;
					        logger.info(logName() + " removed plugin_change callback-method.");
				        }
				        if (-1!=plugin_setfocus) {
					        plugin_setfocus  = -1;
					        logger.info(logName() + " removed plugin_setfocus callback-method.");
				        }
				        if (-1!=plugin_killfocus) {
					        plugin_killfocus = -1;
					        logger.info(logName() + " removed plugin_killfocus callback-method.");
				        }
			        }
			        else
			        {
				         plugin_killfocus = -1;
				         plugin_setfocus  = -1;
				         plugin_change    = -1;
			        }
			        return true;


case Message.CHECK_VALI_VALIDITY:
    msg.retval = check_validity();
	return true;
    
case Message.CENTER_IF_GONE:
	  centerIfGone();
	  return true;
  
case Message.IS_FILLED:
  msg.bpar1 = (area.getText().trim().length() > 0);
  return true;

// Re-baselines isChanged, then lets the validators react when both they and the form exist.
case Message.UPDATE_INITIAL_VALUE:
	initialValue = getValue("").trim();
	if (null==vset || null==form) return true;
	vset.initialValueChanged(getValue(""), this);
	return true;

case Message.IS_CHANGED:
  msg.bpar1 = isChanged();
  return true;

default:
return false;
    	}
   
   }

public int getMaxLen() {
	return maxlen;
	}

/**
 * Acts only when the form's grab-focus uid is this field, and then clears it to -1. Temporary
 * focus changes are ignored. Otherwise the validators preformat the value, the set-focus plugin
 * runs, and the border is refreshed to show focus.
 */
public void focusGained(FocusEvent evt) {
	if (false == form.equalsGrabFocusObjectUID(uid))
		return;
	
	form.setGrabFocusObjectUID(-1);
	
  
	if (evt.isTemporary()) return;
    if (vset!= null) setValue (vset.preformat(getValue("")));
	if (plugin_setfocus!=-1)
	  new MessagePlugin(plugin_setfocus,getValue(""), form);
    centerIfGone();
    area.setBorder(getBorder());
	}


/**
 * Uses the same grab-focus gate but does not clear it. If validation fails, check_validity has
 * already pulled focus back, so nothing else runs. Otherwise the value is post-formatted, the
 * validators are told, the border is refreshed and the kill-focus plugin runs.
 */
public void focusLost(FocusEvent evt)
	{
	if (false == form.equalsGrabFocusObjectUID(uid))
		return;

    if (evt.isTemporary()) return;
	if (false == check_validity())
    	return;
		
	if (vset!= null)
		{
		String strOldValue = getValue("");
		String strNewValue = vset.postformat(strOldValue);
		if (false==strOldValue.equals(strNewValue))
			setValue(strNewValue);
		
		vset.focusLost(getValue(""),
		               this, area, form.getAWTContainer());
    	}
	area.setBorder(getBorder());
	if (plugin_killfocus!=-1)
	  new MessagePlugin(plugin_killfocus,getValue(""), form);
	}



	/**
	 * A null baseline means prvsetup has not finished, so the field reports unchanged.
	 */
	private boolean isChanged()
		{
			if (null==initialValue)
			{
				logger.error("as <initialValue> is null, isChanged() always returns the default value (=false=!!");
				return false;
			}
			return !getValue("").trim().equals(initialValue);
		}

	/**
	 * Blank values and fields without validators are valid. An invalid value returns false;
	 * outside automated mode it also pulls focus back, marks this field as grab-focus target and
	 * shows a modal dialog with the validator's error text.
	 */
	private boolean check_validity() {
	if (null!=vset && getValue("").length()!=0) {
	  if (!vset.checkValidityAfterPreformat(getValue(""), this)) {
	    if (!form.isAutomated()) {
	      area.requestFocus();
		  form.setGrabFocusObjectUID(uid);
	      Frame frame = form.getBean().getFrame();
	      JOptionPane optionPane = new JOptionPane(vset.getErrtext(),
	                                               JOptionPane.INFORMATION_MESSAGE,
	                                               JOptionPane.DEFAULT_OPTION);
	      JDialog dialog = optionPane.createDialog(frame, "Ungültige Eingabe");
	      dialog.setVisible(true);
	      dialog.dispose();
	      }
	    return false;
	    }
	  }
	return true;
	}
	
  /**
   * Gives the validators each keystroke and refreshes state so the border's filled bit follows the
   * text.
   */
  public void keyReleased(KeyEvent e) {
		if (null!=vset && null!=form)
			vset.keyReleased(getValue(""), this);
		payAttentionToComponentState();
	}

  /**
   * Ctrl with main or keypad minus or plus resizes the font, the same actions as the context menu.
   */
  public void keyPressed (KeyEvent ke) {
		if (ke.isControlDown())
  	  if ((KeyEvent.VK_MINUS==ke.getKeyCode() || KeyEvent.VK_SUBTRACT==ke.getKeyCode()) && isFontsizeReducePossible())
  	  {
  	    payAttention2FontsizeReduce();
  	  }

		if (ke.isControlDown())
  	  if ((KeyEvent.VK_PLUS==ke.getKeyCode() || KeyEvent.VK_ADD==ke.getKeyCode()) && isFontsizeEnlargePossible())
  	  {
  	    payAttention2FontsizeEnlarge();
  	  }
	}

  public void keyTyped   (KeyEvent ke) {
	}

/**
 * Visible fields get enabled, focusable, bordered and coloured according to the active flag and
 * the container; hidden or non-viewed fields are hidden, disabled and not focusable.
 */
public void payAttentionToComponentState() {
  JComponent aC = area;
  if (  (false==xmlHidden)
      &&(true==xmlView))
    {
    aC.setVisible(true);
    boolean bActive = xmlActive && form.isContainerAllowingActivation();
    aC.setEnabled(bActive);
    Jre131Focus.setFocusable(aC, bActive);
    aC.setBorder(getBorder());
    aC.setBackground(bActive?new Color(xmlRed, xmlGreen, xmlBlue):form.getBackgroundColorDisabledField());
    }
  else
    {
    aC.setVisible(false);
    aC.setEnabled(false);
    Jre131Focus.setFocusable(aC, false);
    }
  }

/**
 * Wraps the given text with the shared atomizer, overwriting its state, and returns the first
 * line. The result is null when there is no atomizer, no line, or the form or bean is invalid.
 */
public JfpTextmetricsTextLine getTextLineObject(String strNewContent) {
	if (null == m_currentAtomizer) return null;
	if (   null!=getForm() && getForm().isValid()
		&& null!=getForm().getBean() && getForm().getBean().isValid())
	{
		m_currentAtomizer.atomize(form.getBean().getFontcreator(), strNewContent, xmlFont,
						   		  form.textmetrics,
	                			  form.getZoomFactorsPhysicalValue(),
	                			  false);
	    m_currentAtomizer.lineAssemblerMm(loc.wWidth, xmlLineheight);
	    JfpTextmetricsTextLine RetVal = null;
	    if (null != m_currentAtomizer.getLine(0))
	    	RetVal = m_currentAtomizer.getLine(0);
	    return RetVal;
	}
	return null;
}

/**
 * Wraps the candidate with the shared atomizer and rejects it when the frame height in mm exceeds
 * the box height, when the line count exceeds the atomizer's physical limit (-1 means no limit),
 * or when one atom is wider than the box. Message boxes appear only when requested and outside
 * setup. The width test runs only after the height tests pass.
 */
protected boolean bDoesContentFitIntoTheBox(String strNewContent, boolean bShowMessageBox) {
    boolean bRetVal = true;
	m_currentAtomizer.atomize(form.getBean().getFontcreator(), strNewContent, xmlFont,
					   		  form.textmetrics,
                			  form.getZoomFactorsPhysicalValue(),
                			  false);
    m_currentAtomizer.lineAssemblerMm(loc.wWidth, xmlLineheight);

   if ( m_currentAtomizer.getTextAreaFrameHeightInMm() > loc.wHeight ) 
	{
    	bRetVal = false;
    	logger.debug("bDoesContentFitIntoTheBox - m_currentAtomizer.getTextAreaFrameHeightInMm() is: " + m_currentAtomizer.getTextAreaFrameHeightInMm() + " loc.wHeight is: " + loc.wHeight); 
	}
   if (true == bRetVal)
	{
	   int maxAtomizerLines = m_currentAtomizer.getMaxPhysicalLinesNumber(loc.wHeight, xmlLineheight);
	   if  (    ( -1 != maxAtomizerLines )
		     && m_currentAtomizer.linesigma > maxAtomizerLines ) 
		{
			bRetVal = false;
			logger.debug("bDoesContentFitIntoTheBox - m_currentAtomizer.linesigma is: " + m_currentAtomizer.linesigma + " maxAtomizerLines is:" + maxAtomizerLines);
		}
	}


   if ((true==bShowMessageBox) && (false==bRetVal) && (false==m_bisSetupPhase))
   {
	   form.getBean().showMessage("Einfügeoperation",
                       		      "Das Eingabefeld ist voll." + "\n" + "Bevor Sie mit dem Einfügen weiterer Zeichen/Zeilen fortfahren müssen Sie einige Zeichen/Zeilen aus dem Eingabefeld entfernen.");
   }
	if (true == bRetVal)
	{
		if (true == m_currentAtomizer.bIsThereAnAtomLargerThanTheBoxWidth())
		{
			bRetVal = false;
			logger.debug("bDoesContentFitIntoTheBox - an atom is larger than the box width -.");
			if ((true==bShowMessageBox) && (false==m_bisSetupPhase))
			{
				form.getBean().showMessage("Einfügeoperation",
          		        		  		   "Ein Wort ist breiter als die Feldbreite-."
          		        		  		    + '\n'
          		        		  		    + "Bitte fügen Sie ein Leerzeichen ein oder kürzen Sie das überlange Wort - bevor Sie weitere Zeichen einfügen.");
			}
		}
	}
	return bRetVal;
}

/**
 * Empty text always fits. If the first test fails, the size drops by one point, clamped at fsmin,
 * and is retested each time. Example: size 12 with fsmin 9 tests 12, 11, 10 and 9, and only the
 * test at 9 may show a message. On failure the font stays at fsmin.
 */
public boolean bTry2FitTheContentIntoTheBox(String strContent) {

	if (0 == strContent.length()) return true;
	// shrink the font step by step down to fsmin until the content fits
	if (false == bDoesContentFitIntoTheBox(strContent, (xmlFont.size > getfsmin()) ? false : true))
	{
		while (xmlFont.size > getfsmin())
		{
			xmlFont.size = Math.max(xmlFont.size-1, getfsmin());
			on_XML_FontSize_Changed();
			if (true == bDoesContentFitIntoTheBox(strContent, (xmlFont.size > getfsmin()) ? false : true))
				return true;
		}
		return false;
	}
	return true;
}

/**
 * With validators and a visible field, the validators get the click together with the editor
 * position relative to the bean's visible area, and an active field posts their value as SETVALUE.
 * Context-menu listeners are notified either way.
 */
public void mouseClicked(MouseEvent e) {
		if ((vset != null) && (true == xmlView) && (false == xmlHidden)) {
			java.awt.Rectangle rect = form.getBean().getVisibleRect();
			if (true == xmlActive) area.grabFocus();
			String newval = vset.mouseEvent(area, getUID(),
			                                area.getText(), e,
			                                form.getAWTContainer(),
			                                area.getX() - rect.x,
			                                area.getY() - rect.y);
			if (true == xmlActive)
				new MessageId(uid, Message.SETVALUE, newval, form);
			}
    
		if (getForm().getBean().hasContextMenuListeners())
      getForm().getBean().onContextMenu(JfpContextMenuCallback.getInstance(e, this));
}


/**
 * Returns no menu in edit mode. The menu is built once: font items only when resizing is enabled,
 * customize items only for customizable fields, with a separator when both apply. It stays null
 * when neither applies. Item enabled states are refreshed on every call.
 */
private JPopupMenu getContextMenu()
{
  if (form.getBean().isInEditMode()) return null;
  
  if (null == m_ContextMenu)
  	{
  	if (isFontEnabled2ResizeDynamically())
  	{
		if (null == m_ContextMenu)
		{
			m_ContextMenu = new JPopupMenu("Einstellungen");
		}

		m_MenuItem_FontsizeReduce = new JMenuItem(strFONTSIZE_REDUCE);
		m_MenuItem_FontsizeReduce.addActionListener(this);
		m_ContextMenu.add(m_MenuItem_FontsizeReduce);
		m_MenuItem_FontsizeReduce.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK));
		
		m_MenuItem_FontsizeEnlarge = new JMenuItem(strFONTSIZE_ENLARGE);
		m_MenuItem_FontsizeEnlarge.addActionListener(this);
		m_ContextMenu.add(m_MenuItem_FontsizeEnlarge);
		m_MenuItem_FontsizeEnlarge.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, KeyEvent.CTRL_MASK));

		m_MenuItem_FontsizeReset = new JMenuItem(strFONTSIZE_RESET);
		m_MenuItem_FontsizeReset.addActionListener(this);
		m_ContextMenu.add(m_MenuItem_FontsizeReset);
	}

	if (   true == isFieldCustomizable()   )
	    	{
	      	if (null==m_ContextMenu)
	      	{
		        m_ContextMenu = new JPopupMenu("Einstellungen");
		    }
		    else m_ContextMenu.addSeparator();
	        
	        m_MenuItem_EDITUSERCreatedField = new JMenuItem(strEDITUSERCreatedField);
	        m_MenuItem_EDITUSERCreatedField.addActionListener(this);
	        m_ContextMenu.add(m_MenuItem_EDITUSERCreatedField);

			m_MenuItem_RemoveUSERCreatedField = new JMenuItem(strRemoveUSERCreatedField);
			m_MenuItem_RemoveUSERCreatedField.addActionListener(this);
			m_ContextMenu.add(m_MenuItem_RemoveUSERCreatedField);
	    	}
	  }

	if (null!=m_MenuItem_FontsizeReduce)
		m_MenuItem_FontsizeReduce.setEnabled(isFontsizeReducePossible());
	
	if (null!=m_MenuItem_FontsizeEnlarge)
		m_MenuItem_FontsizeEnlarge.setEnabled(isFontsizeEnlargePossible());

	if (null!=m_MenuItem_FontsizeReset)
		m_MenuItem_FontsizeReset.setEnabled(isFontsizeResetPossible());
	
	return m_ContextMenu;
}

/**
 * Shows the menu at the mouse position in the clicked component's coordinates.
 */
protected void payAttention2PopupMenu(MouseEvent e) {
	JPopupMenu menu = getContextMenu();
  if ( null==menu ) return;
   	menu.show(e.getComponent(),
  	                e.getX(),
  	                e.getY());
}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  /**
   * Press and release are both checked because Swing reports the popup trigger on press on some
   * platforms and on release on others; only the right button counts.
   */
  public void mousePressed(MouseEvent e)
  {
    if ( 0 != (e.getModifiers() & e.BUTTON3_MASK) )
	 if (e.isPopupTrigger())
	  payAttention2PopupMenu(e);
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if ( 0 != (e.getModifiers() & e.BUTTON3_MASK) )
	  if (e.isPopupTrigger() )
	  	payAttention2PopupMenu(e);
  }

  
/**
 * Steps down one point, never below fsmin, and only with resizing enabled.
 */
protected boolean isFontsizeReducePossible() { return xmlFont.size > getfsmin(); }
protected void payAttention2FontsizeReduce()
 		{
 		    if (true==isFontEnabled2ResizeDynamically())
 		    {
				if (xmlFont.size > getfsmin())
				{
			 		xmlFont.size = Math.max(xmlFont.size-1, getfsmin());
			 		on_XML_FontSize_Changed();
 		  		}
  		    }
 		}

/**
 * Measures the text with a copy of the font one point larger, capped at fsbase, using a separate
 * atomizer so the shared one is untouched. Example: size 9 with fsbase 12 tests 10. Only the frame
 * height is checked.
 */
protected boolean isFontsizeEnlargePossible() 
	{
		   boolean bRetVal = true;
		   if (xmlFont.size == getfsbase()) bRetVal = false;
		   else
		   {
			   JfpTextmetricsTextAtomizer lookahead_atomizer = new JfpTextmetricsTextAtomizer();
			   CiraliFont dsFont = new CiraliFont(xmlFont);
			   dsFont.size = Math.min(xmlFont.size+1, getfsbase());
			   lookahead_atomizer.atomize(form.getBean().getFontcreator(), getValue(""), dsFont,
				  form.textmetrics, 
				  form.getZoomFactorsPhysicalValue(),
				  false);
			   lookahead_atomizer.lineAssemblerMm(loc.wWidth, xmlLineheight); 
			   if ( lookahead_atomizer.getTextAreaFrameHeightInMm() > loc.wHeight ) 
			   {
				   bRetVal = false;
			   }
		   }
		   return bRetVal;
	}

/**
 * Steps up one point, capped at fsbase, without checking that the text still fits.
 */
protected void payAttention2FontsizeEnlarge()
 		{ 
		   if (true==isFontEnabled2ResizeDynamically())
		   {	   
		 		if (xmlFont.size < getfsbase())
		 		{
		    		xmlFont.size = Math.min(xmlFont.size+1, getfsbase());
		    		on_XML_FontSize_Changed();
		 		}
		   }
 		}

/**
 * Like isFontsizeEnlargePossible, but tests the text at the full fsbase size.
 */
protected boolean isFontsizeResetPossible() 
{
	   boolean bRetVal = true;
	   if (xmlFont.size == getfsbase()) bRetVal = false;
	   else
	   {
		   JfpTextmetricsTextAtomizer lookahead_atomizer = new JfpTextmetricsTextAtomizer();
		   CiraliFont dsFont = new CiraliFont(xmlFont);
		   dsFont.size = getfsbase();
		   lookahead_atomizer.atomize(form.getBean().getFontcreator(), getValue(""), dsFont,
			  form.textmetrics, 
			  form.getZoomFactorsPhysicalValue(),
			  false);
		   lookahead_atomizer.lineAssemblerMm(loc.wWidth, xmlLineheight); 
		   if ( lookahead_atomizer.getTextAreaFrameHeightInMm() > loc.wHeight ) 
		   {
			   bRetVal = false;
		   }
	   }
	   return bRetVal;
}

protected void payAttention2RemoveUSERCreatedField()
{

}


/**
 * Jumps straight to fsbase; the menu item is only enabled when isFontsizeResetPossible passed.
 */
protected void payAttention2FontsizeReset()
{
	if (true==isFontEnabled2ResizeDynamically())
  	{
	  	xmlFont.size = getfsbase();
 		on_XML_FontSize_Changed();
  	}
}



/**
 * Matches the action command against the label constants. Removing asks a yes/no question, where 0
 * is yes, before posting FORM_REMOVE_OBJECT; editing starts the resize mode for this field.
 */
public void actionPerformed(ActionEvent e)
	{
		boolean bActionExecuted = false;
		if (e.getActionCommand().equals(strFONTSIZE_REDUCE))
			{
				bActionExecuted = true;
				payAttention2FontsizeReduce();
			}

		if (e.getActionCommand().equals(strFONTSIZE_ENLARGE))
				{
				bActionExecuted = true;
				payAttention2FontsizeEnlarge();
				}
		if (e.getActionCommand().equals(strFONTSIZE_RESET))
			{
				bActionExecuted = true;
				payAttention2FontsizeReset();
			}

		if (e.getActionCommand().equals(strRemoveUSERCreatedField))
		{
			bActionExecuted = true;
			if (0==JOptionPane.showConfirmDialog(this.form.getBean().getOwnerFrame(),
  										"Soll dieses Feld wirklich gelöscht werden ?", 
										"Feld löschen", 
										JOptionPane.YES_NO_OPTION)
			   )
				new MessageForm(Message.FORM_REMOVE_OBJECT, uid, form);
		}
		
		if (e.getActionCommand().equals(strEDITUSERCreatedField))
		{
			bActionExecuted = true;
			JfpEditManagerObjectResizing.startEditMode(this.form, this);
		}
	
		if (false==bActionExecuted) logger.debug("ignored the unknown action: " + e.getActionCommand());
	}

/**
 * A blank field is measured as "Text" so there is always text to wrap. The Swing font takes the
 * family, style and integer size of the first atom's font, so the editor matches what the atomizer
 * measured.
 */
protected void updateJavasideFontsize()
{
	m_currentAtomizer = new JfpTextmetricsTextAtomizer();
    m_currentAtomizer.atomize(form.getBean().getFontcreator(), getValue("Text"), xmlFont,
		                      form.textmetrics,
				  			  form.getZoomFactorsPhysicalValue(),
				  			  false);
    m_currentAtomizer.lineAssemblerMm(loc.wWidth, xmlLineheight);

    m_currentFontData = ((JfpTextmetricsTextAtom)m_currentAtomizer.getLine(0).getAtoms().get(0)).fontData;
	int atomizersfontsize = m_currentFontData.getFont().getSize();
	int fontsize = atomizersfontsize;
	
      area.setFont(new Font(m_currentFontData.getFont().getFamily(),
            				m_currentFontData.getFont().getStyle(),
            				fontsize));
    if (atomizersfontsize != fontsize)
      logger.debug_once("updateJavasideFontsize -using atomizer fs - decremented : " + fontsize);
    else
      logger.debug_once("updateJavasideFontsize - using atomizer fs: " + fontsize);
}
  

/**
 * Dragging and moving both pass the component coordinates to moveEditShadow.
 */
public void mouseDragged(MouseEvent e) {
	moveEditShadow(e.getX(), e.getY());
}

public void mouseMoved(MouseEvent e) {
	moveEditShadow(e.getX(), e.getY());
}
  

  /**
   * Empty when there are no validators.
   */
  public String getMustFillMessage() {
  	if (vset!=null) return vset.getMustfillMessage(form);
  	return "";
  	}

/**
 * Delegates the focus check to the editor component.
 */
@Override
    public boolean isGrabFocusable() { return isGrabFocusable(this.area); }
}
