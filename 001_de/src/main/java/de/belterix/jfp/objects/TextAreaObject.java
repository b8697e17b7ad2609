/*
 * Implements an editable multi-line form field on top of a Swing text area. configure reads font,
 * colours, limits, flags and an optional validator chain from the object's XML node, then builds
 * the text area with a document that limits lines and length, and sizes it for the current zoom.
 * Every insertion or removal in that document calls notifyChange, which informs the form, the
 * object's group and any plugin change callback. refreshState applies the hidden, view and active
 * flags and the container's activation rule to the component, and most message, key and focus
 * handlers call it after changing state. Printing lays the text out again with metrics at the
 * print font size and can draw ruled lines, while the padded text area stretches its font metrics
 * so the configured number of lines fills the field height.
 */
package de.belterix.jfp.objects;

import de.belterix.util.LinkUrl;
import de.belterix.util.Util;
import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.fonts.TextBlock;
import de.belterix.jfp.fonts.TextMetrics;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Utilities;

class TextAreaObject 
		extends ObjectGenobj
		implements
			FocusListener,
			KeyListener,
			NamedValue,
			Refreshable,
            MouseListener { 

	static Reporter log = Reporter.create( TextAreaObject.class.getName() );
	/**
	 * Null until configure runs; getValue checks for null, but most other methods assume configure
	 * has already created the component.
	 */
	public PaddedTextArea textArea;
	/**
	 * Besides the display height, this becomes the row limit of the LineLimitedDocument and the
	 * number of ruled lines drawn; a value of 0 there means no row limit.
	 */
	public int visibleLines = 2;

	// ------------------
	// local properties 
	// ------------------
	int maxLength = 0;            			// text length restriction of raw text, 0 = unlimited
	/**
	 * Factor applied to the font's line spacing, both for the distance between ruled lines and for
	 * the printed text layout.
	 */
	double lineSpacing = 0.85;
	boolean mustFill = false;               // required field
	boolean showBorder = true;
	/**
	 * Configured background, reapplied by refreshState whenever the component is enabled.
	 */
	int red,green,blue;						// background color
    Color foreground;
    /**
     * Holds the graphics colour across drawRuledLines so it can be restored afterwards.
     */
    Color savedForeground;
    FontStyle fontInfo = new FontStyle();
    
	/**
	 * Stays null unless the form runs validators during setup; every use checks for null, and
	 * without it no preprocessing, validation or formatting happens.
	 */
	ValidatorChain inputFormatter = null;

	// plugin callback ids, -1 if none assigned
	int setFocusCallbackId = -1;
	int killFocusCallbackId = -1;
	int changeCallbackId = -1;
    
    /**
     * Ruling width in points; any value above 0.001 turns ruled lines on in print and
     * isVisibleWithPrinting.
     */
    double lineSize = 0.5;
    /**
     * Derived by rescale, never below 0.01.
     */
    double lineSizePixels;
	/**
	 * Built lazily by drawRuledLines and cleared by rescale, so a zoom change rebuilds it with the
	 * new width.
	 */
	Stroke lineStroke = null;
	Stroke savedStroke = null;

    /**
     * Underline stroke width for printing, derived from font size and zoom in rescale;
     * printLineStroke is cached and cleared the same way as lineStroke.
     */
    double printLineWidth;
    Stroke printLineStroke = null;    

	public TextAreaObject() {
		super();
		// Lets GETTYPE answer with the textarea type id.
		xmlType = JfpObjectType.TEXTAREA.getTypeID();
	}

	/**
	 * The textarea will NOT be printed if
	 *   - it is set to "hidden" or 
	 *   - it is set to not "active" or
	 *   - it contains no text (or just
	 *     whitespace characters) and 
	 *   - no line ruling is turned on.
	 */
	public boolean isVisibleWithPrinting() {
		if (true == xmlHidden) {
			return false;
		}
		if (false == xmlPrint) {
			return false;
		}
		// getValue("") yields "" for whitespace-only text, so only real content makes the field
		// printable here.
		if ( getValue("").trim().length() > 0 ) {
			return true;
		}		
		// to be honest: we should measure the current (device-) linewidth and
		// make sure that it will be visible...
		if (lineSize > 0.001) {
			return true;
		}		
		return false;
	}
    
    /**
     * Font size used for print and PDF output: the given size reduced
     * by the configured downsizing.
     */
	public double fontSizeForPrint(double size) {
		// Negative downsizing is clamped to 0, so the result is never larger than the input: size
		// 10 with downsizing 1.5 gives 8.5, with downsizing -2 it stays 10.
		return size - Math.max(0, form.getBean().getTextareaPdfAndPrintFontdownsizing());
	}
    
	public void configure(DomCursor cursor, int id ) {
        
		// Must come first: the print size below, rescale and the foreground colour all read
		// fontInfo.
		fontInfo.loadFrom(cursor);
        
		// Record the reduced print font size in the configuration.
		double size = fontSizeForPrint( fontInfo.fontSize );
		// The attribute is written only when downsizing actually applies, e.g. 10 reduced to 8.5
		// stores 8.5 rounded to cents; with no downsizing the node is left alone.
		if (size < fontInfo.fontSize) {
			cursor.setAttribute("pdf_and_print_fontdownsizing", Util.roundToCents(size) );
		}
        
		// generic 
		lineSpacing = cursor.getAttribute("lineheight", 0.85);
		xmlGroup = cursor.getAttribute("group", 0);
		mustFill = cursor.getAttribute("mustfill", false);
		showBorder = cursor.getAttribute("border", true);
        
		visibleLines = cursor.getAttribute("lines", 2);

		// The tab flag is passed as the text area's wrapped flag, which isHighlighted reports.
		textArea = new PaddedTextArea(this, xmlTab);
		// Read before the document and the initial text are set, so the length limit already
		// applies to the configured text.
		maxLength = cursor.getAttribute("maxlen", 0);
        
		textArea.addFocusListener(this);
		textArea.setLineWrap(true);
		rescale(true);
		textArea.setWrapStyleWord(true);
		// countRows measures wrapped rows through the text area, so wrapping is switched on before
		// this document is installed.
		textArea.setDocument(new LineLimitedDocument(this, this, visibleLines));
			
		textArea.addKeyListener(this);
        textArea.addMouseListener(this);
		
		form.add(textArea);
		// setText goes through LineLimitedDocument.insertString, so the configured text is trimmed
		// to the row and length limits and fires notifyChange.
		textArea.setText(cursor.getText(""));

		// Each channel defaults to 255, giving a white background when unset.
		red   = cursor.getAttribute("red"  , 255);
		green = cursor.getAttribute("green", 255);
		blue  = cursor.getAttribute("blue" , 255);

		textArea.setBackground(new Color(red,green,blue));

		textArea.setOpaque(!cursor.getAttribute("transparent", false));
	    // Editable only when both the node and the container allow it.
	    textArea.setEnabled(cursor.getAttribute("active", true) && form.isContainerAllowingEnabling());

	    // Not editable: use the form's background color.
		if (false == textArea.isEnabled()) {
			textArea.setBackground(form.getBackgroundColorDisabledField());
		}
		foreground = new Color(fontInfo.fontRed, fontInfo.fontGreen, fontInfo.fontBlue);
		textArea.setForeground(foreground);
        
		// Default 0.0 means no ruled lines; the bean flag forces 0 and writes it back into the
		// node.
		lineSize = cursor.getAttribute("linesize", 0.0);
		if ( true == form.getBean().getAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE) ) {
			lineSize = 0.0;
			cursor.setAttribute("linesize", 0.0d);
		}
		if (cursor.getAttribute("nobarrier", "").length() != 0) {
			textArea.setToolTipText(cursor.getAttribute("nobarrier", ""));
		}

		if (form.isValidatorSet2BeExecutedInPrvSetup()) {
			inputFormatter = ValidatorChain.createFromConfig(cursor, xmlName);
		} 
   
	    // Shown only when viewable and not hidden; focusable only when also enabled.
	    textArea.setVisible(xmlView && !xmlHidden);
	    FormPrinter.setFocusable(textArea, textArea.isEnabled() && textArea.isVisible());

	    if (inputFormatter != null) {
	    	textArea.setText(inputFormatter.transformDisplay(cursor.getText("")));
	    }
		textArea.setBorder( createBorder() );
		refreshState();
		rescale(true);
        
        activateToolTips( cursor.getAttribute("nobarrier", "").trim().length() > 0);		
	}
	
	
	public void refresh() {
		// Runs the chain's init transform on the current text before the state is reapplied.
		if (inputFormatter != null) {
			textArea.setText(inputFormatter.applyInit(textArea.getText(), this));
		}
		refreshState();
	}	
	
	public boolean setValue(String value) {
		String input = value;
		// Null counts as empty. The comparison uses getValue(""), so whitespace-only content
		// equals an empty input: current "  " with input null leaves the spaces unchanged. The
		// method always returns true.
		if (null == input) {
			input = "";
		}
		if (!getValue("").equals(input.trim())) {
			textArea.setText(input.trim());
		}
		return true;
	}

	/**
	 * Returns the text area's content, or the given value
	 * if the content is empty or whitespace only.
	 */
	public String getValue(String initialValue) {
		String ret = initialValue;
		if (null != textArea) {
			// Whitespace-only content falls back to initialValue, as does a call before configure
			// created the text area.
			ret = new String(textArea.getText()); 
			if (ret.trim().length() <= 0) {
				ret = initialValue;
			}
		}
		return(ret);
	}

    public void prepareSerialize() {
		// Writes the current value into the object's XML node, with "" for empty or
		// whitespace-only text.
		xmlCursor.setValue(getValue(""));
    }
    
	/**
	 * Convenience-Method for Validator/Tester
	 * 
	 */
	public int getTextLength() {
		int ret = -1;
		// Trimmed length, so 0 for empty or whitespace-only text; createBorder and
		// isMustFillMissing rely on it.
		return getValue("").trim().length();
	}	
	
	public JComponent getComponent() {
		return textArea;
	}
	
    /**
     * Applies font, bounds and line strokes from the current
     * geometry and zoom.
     */
	public void rescale( boolean updateFont) {
		if (updateFont) {
			// Rounds to the nearest whole size: 10 at zoom 1.25 is 12.5, plus 0.5, truncated to
			// 13.
			int size = (int)( (fontInfo.fontSize * form.getZoomFactorsPhysicalValue()) + 0.5 );
			Font font = form.createFontPreferrablyUsingFontManager(fontInfo.fontFace, fontInfo.getStyleFlags(), size);			
	    	textArea.setFont(font);
	    	int occupiedVerticalSpace = 0;
	    	if (showBorder) {
	    		// Move the left and upper edge 2 pixels outward and
	    		// enlarge the element by 4 pixels to make room for the border.
	        	textArea.setBounds( loc.uiLeft - 2,  loc.uiTop - 2, loc.uiWidth + 4, loc.uiHeight + 4);
	        	// We need the border's thickness (in pixels)...
	        	Insets borderSize = textArea.getBorder().getBorderInsets(textArea);
	        	// Vertical space taken by the border, subtracted before the lines are fitted.
	        	occupiedVerticalSpace = Math.abs(borderSize.top) + Math.abs(borderSize.bottom);
	    	} else {
	        	textArea.setBounds( loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
	        	// Without a border a fixed 4 pixels is kept free.
	        	occupiedVerticalSpace = 4;	        	
	    	}	    	
	    	// Spreads the remaining height over visibleLines by padding the font metrics; see
	    	// PaddedTextArea.adjustSpacing.
	    	textArea.adjustSpacing( loc.uiHeight - occupiedVerticalSpace, visibleLines, font );
		}  
	    // Converts the line size from points to millimetres, then to user pixels at the current
	    // zoom.
	    lineSizePixels = Location.scaleToUser( form.getZoomFactorsPhysicalValue(), ( lineSize / 72.0 * FieldConstants.MM_PER_INCH ) );
		// The floor keeps the stroke width above zero.
		if (lineSizePixels < 0.01) {
		    lineSizePixels = 0.01;
		}
		// Cached strokes are dropped so the next draw or print rebuilds them with the new widths.
		lineStroke = null;
		printLineWidth = PageUnits.computeSize(fontInfo.fontSize, form.getZoomFactorsPhysicalValue());
		printLineStroke = null;
	}
    
    /**
     * Create the border matching the current state.
     *
     */
	public Border createBorder() {
		Border ret = form.bStandardBorder;
		// While printing, a raised bevel in the background colour is used.
		if (form.isPrinting()) {
			ret = BorderFactory.createBevelBorder(BevelBorder.RAISED
					, textArea.getBackground()
		            , textArea.getBackground());
		} else if (showBorder) {
			// On screen the state is a bit sum, 8 focused, 1 required, 2 has text, 4 enabled, so a
			// focused, enabled, required, empty field gives 13 for getCorrespondingBorder. With
			// showBorder off the border is null.
			int newState = 0;
			if (FormPrinter.hasFocus(textArea)) {
				newState += 8;
			}
			if (mustFill) {
				newState += 1;		
			}
			if ( getTextLength() > 0) {
				newState += 2;
			}
			if (textArea.isEnabled()) {
				newState += 4;
			}
			ret = getCorrespondingBorder(newState);
		} else {
			ret = null;
		}
		return ret;
	}   
	
	/**
	 * Returns TRUE if the object is a required field that is
	 * still empty while enabled and visible.
	 */
	public boolean isMustFillMissing() {
		// Starts from the required flag; text, a disabled component or a hidden component each
		// clear it.
		boolean missing = mustFill;
		if ( getTextLength() > 0 ) {
			missing = false;
		}
    	if (false == textArea.isEnabled()) {
    		missing = false;
    	}
    	if (false == textArea.isVisible()) {
    		missing = false;
    	}		
		return missing;
	}
	
    /**
     * Notifies the form, the group and the change callback
     * after the component's value changed.
     */
    public void notifyChange() {
    	// Called by LineLimitedDocument after inserts and removals. The group receives the raw
    	// text; the plugin receives getValue(""), which is "" for whitespace-only text.
    	form.objectValueChanged(this);
        if (xmlGroup != 0) {
        	new MessageGroup( 
                		JfpObjectType.TEXTAREA.getTypeID(), 
                		xmlGroup, 
                        Message.SET_GROUPVALUE,                                         
                        textArea.getText(), form );
        }
        if (changeCallbackId != -1) {
        	new MessagePlugin(changeCallbackId, getValue(""), form);
        }
    	
    } 	
	
	/**
	 * Return encoded value to be submitted to servlet.
	 */
	public String httpDataCollect( String url ) {
		String value;
		// Without a name nothing is added; otherwise "&name=value" is appended, with both parts
		// URL-encoded and the value trimmed.
		if (xmlName.length() == 0) {
			return url;
		}
		value = getValue("").trim();
		log.info(logName() + "httpDataCollect Name: '" + xmlName + "' value: '" + value + "'");
		return url + "&" +  LinkUrl.urlEncode(xmlName) + "=" + LinkUrl.urlEncode(value);
	}	
	
	public DomCursor getConfig() {
		return null;
	}	
	
	public void destruct() {
		// Only detaches the component from the form.
		form.remove(textArea);
	}
	
	// -----------------------------------------------------
	// Drawing of pure graphics text ruling
	// -----------------------------------------------------
	
	public void drawRuledLines( Graphics2D g) {
		// Colour and stroke are saved here and restored at the end, so the caller's graphics state
		// is unchanged.
		savedForeground = g.getColor();
		g.setColor(foreground);
		// Keep current Stroke object instance...
		savedStroke = g.getStroke();
		if (null == lineStroke) {        
	        // Built once and reused until rescale clears it.
	        lineStroke = new BasicStroke( (float)(lineSizePixels)
	            			// cap: 2 = square
	                ,       2
	            			// join: 1 = round
	                ,       1
	            );
		}
        g.setStroke(lineStroke);
		// Uses a copy with the print size so the ruling matches the printed text, not the screen
		// font.
		FontStyle printFont = new FontStyle(fontInfo);
		printFont.fontSize = fontSizeForPrint(fontInfo.fontSize);
		TextMetrics metrics = form.textMeasurer.createMetrics( form.getBean().getFontcreator(), printFont, form.getZoomFactorsPhysicalValue(), true);
		// Distance from the top of a line to its ruling: text size plus descent.
		int xShift = (int)( 
				(metrics.getPointSize() 
				+ metrics.getDescent()
				)
			    * form.getZoomFactorsPhysicalValue()
            );
        int currentLine = loc.uiTop;
        // The first rule is based at loc.uiTop. Each further line adds spacing * lineSpacing *
        // zoom, truncated to int at every step, so spacing 12, factor 0.85, zoom 1 gives 10.2,
        // which becomes a 10-pixel step each time.
        for (int i=0; i < visibleLines; i++) {
        	if (i > 0) {
        		// Abstand zwischen den Linien (linesize ignorieren ;-)
        		currentLine = (int)( currentLine
        			+ metrics.getLineSpacing() * lineSpacing 
        			* form.getZoomFactorsPhysicalValue());
        	}
        	g.drawLine( 
        			loc.uiLeft, currentLine + xShift, 
        			loc.uiRight, currentLine + xShift);
        }
		if (null != savedStroke) {
			g.setStroke(savedStroke);
		}
        // Cancel manipulations
		if (null != savedForeground) {
			g.setColor(savedForeground);
		}
	}
	
	public void print( Graphics2D g ) {
		// Ruled lines are drawn even for blank prints; only the text is skipped.
		if (lineSize > 0.001) {
			drawRuledLines(g);
		}
		if ( (true == form.isBlankoPrint() )) {
			return;
		}
		
		// Cleared so the restore at the end happens only if the underline stroke was installed.
		savedStroke = null;
		FontStyle printFont = new FontStyle(fontInfo);
		printFont.fontSize = fontSizeForPrint(fontInfo.fontSize);		

        // Only underlined fonts swap in the print line stroke.
        if ( (null != printFont) && printFont.underline) {
        	savedStroke = g.getStroke();
            if (null == printLineStroke) {
                printLineStroke = new BasicStroke( (float)(printLineWidth)
                    			// cap: 2 = square
                        ,       2
                    			// join: 1 = round
                        ,       1
                    );
			}
			g.setStroke(printLineStroke);
		}
		String origText = getValue("");
		// The escaped copy is used only for the debug log.
		String escaped = Util.replace(origText, "\r", "\\r");
		escaped = Util.replace(escaped, "\n", "\\n");
		log.debug("about to print: '" + escaped + "'");		
		// Carriage returns are removed from the printed text.
		log.debug("Neu 25.01.2008 - entferne nun alle '\r'-Zeichen aus dem Printstrom-.");		
		// Only CR characters are stripped; LF still breaks lines in the layout.
		String replaced = Util.replace(origText, "\r", "");		
		de.belterix.jfp.fonts.TextAtomizer layout = new de.belterix.jfp.fonts.TextAtomizer();
		// Wraps the text at the field width in page units; the returned flag is only logged.
		boolean fontsCreated = layout.atomizeWrapped(
				form.getBean().getFontcreator(),
				loc.wWidth * PageUnits.UNITS_PER_MM,
				replaced,
				printFont,
				form.textMeasurer,
				form.getZoomFactorsPhysicalValue(),
				true);
		if ( true == fontsCreated ) {
			log.debug(logName() + "one or more new fonts created during printing process.");								
		}
		layout.layoutScaled(loc.wWidth, lineSpacing);
		// The final argument is true only when no ruled lines are drawn.
		layout.paint(g, TextAreaField.deviceBox(loc), 1, lineSpacing, false, form.getZoomFactorsPhysicalValue(), false, lineSize > 0.001 ? false : true);
		if (null != savedStroke) {
			g.setStroke(savedStroke);
		}
	 
	}	 
	
	/**
	 * Return TRUE to indicate that
	 * the message was handled.
	 */
	public boolean message( Message message ) {
		// Unhandled commands, unknown attribute ids and a non-focusable PREPARE_GRABFOCUS return
		// false; every other handled case returns true.
		boolean ret = true;
		switch (message.cmd) {
			case Message.SETVALUE:
			case Message.SET_GROUPVALUE: {
				// set the value
				if (textArea.getText().equals(message.spar1)) {
					break; 
				}
				// With the group set to 0 during setText, the notifyChange fired by the document
				// sends no group message; the group is restored right after.
				int lastGroup = xmlGroup; 
				// Prevent children from sending data reply to their master.
				xmlGroup = 0;
				textArea.setText(message.spar1);
				xmlGroup = lastGroup;				
				// Only a direct SETVALUE is forwarded to the group; a SET_GROUPVALUE is not
				// forwarded again, so group members do not loop.
				if ( xmlGroup != 0 && Message.SET_GROUPVALUE != message.cmd ) {					
		           new MessageGroup( 
	                		JfpObjectType.TEXTAREA.getTypeID(), 
	                		xmlGroup, 
	                        Message.SET_GROUPVALUE,                                         
	                        textArea.getText(), form );
		        }				
				if (null != inputFormatter) {
					if (null != form) {
						inputFormatter.onFieldChanged( getValue(""), this );
					}									
				}
				refreshState();
				break; 				
			}			
			case Message.GRABFOCUS: {
				textArea.requestFocus();
				break; 				
			}
			case Message.GETVALUE: {
				message.spar1 = textArea.getText();
				break; 				
			}
			case Message.ACTIVATE:
			{
                if (form.isContainerAllowingActivation()) {
                	xmlActive = true;
                	refreshState();
                }				
				break; 
			}			
			case Message.DEACTIVATE:
			{
                xmlActive = false;
                refreshState();				
				break; 
			}			
			case Message.RESET: {
				// erase
				if ( textArea.getText().equals("") ) {
					break;
				}
				textArea.setText("");
			    if (0 != xmlGroup) {
		           new MessageGroup( 
	                		JfpObjectType.TEXTAREA.getTypeID(), 
	                		xmlGroup, 
	                        Message.SET_GROUPVALUE,                                         
	                        textArea.getText(), form );
		        }				
				break; 				
			}
			
			case Message.SHOW: { 
				// SHOW and HIDE only toggle xmlHidden; refreshState applies the result to the
				// component.
				xmlHidden = false;
				refreshState();
				break;
			}
			case Message.HIDE: {
				xmlHidden = true;
				refreshState();
				break;
			}
			case Message.PLUGINKILLFOCUSMETHOD: {
				log.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + message.ipar1);				
				// The plugin callback ids are only stored here; focusGained, focusLost and
				// notifyChange use them.
				killFocusCallbackId = message.ipar1;
				break;
			}
			case Message.PLUGINSETFOCUSMETHOD: {
				log.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + message.ipar1);				
				setFocusCallbackId = message.ipar1;
				break;
			}
			case Message.PLUGINCHANGEMETHOD: {
				log.info(logName() + " PLUGINCHANGEMETHOD assigned: " + message.ipar1);				
				changeCallbackId = message.ipar1;
				break;
			}
			
			case Message.GETFLAGPRINT: {
				message.bpar1 = xmlPrint;
				break;
			}			
			
			case Message.GETFLAGVIEW: {
				message.bpar1 = xmlView;
				break;
			}
			
			case Message.GETFLAGACTIVE: {
				message.bpar1 = xmlActive;
				break;
			}
			
			case Message.GETFLAGHIDDEN: {
				message.bpar1 = xmlHidden;
				break;
			}
			
			case Message.GETGROUP: {
				message.ipar1 = xmlGroup;
				break;
			}
			case Message.GETPAGE: {
				message.ipar1 = xmlPage;
				break;
			}
			case Message.GETTYPE: {
				message.ipar1 = xmlType;
				break;
			}

			case Message.GETSUBTYPE: {
				message.ipar1 = xmlSubtype;
				break;
			}
			case Message.GETFOCUSSTATE: {
				// Answers from Swing's focus owner, not from the form's grab-focus uid.
				message.bpar1 = textArea.isFocusOwner();			
				break; 
			}
			case Message.TRIGGER: {
				if (inputFormatter != null) {
					// The calculated value is sent back to this object as SETVALUE, so it takes
					// the SETVALUE path above, including the group broadcast.
					String value = inputFormatter.transformCalculated("", this);
					new MessageId(uid, Message.SETVALUE, value, form);
				}
				break;
			}
			case Message.GETSTATE_MUSTFILL: {
				message.bpar1 = isMustFillMissing();
				break;
			}
			case Message.GLOBVAR_IN: {
				JfpGlobVarReadInterface in = null;
				// Anything other than a JfpGlobVarReadInterface is ignored, and nameless fields
				// never read globals.
				if ( (null != message.obj1) && (message.obj1 instanceof JfpGlobVarReadInterface) ) {
					in = (JfpGlobVarReadInterface)message.obj1;
				}
				if ( ( 0 < xmlName.length() ) && (null != in) ) {
					if (true == in.contains(xmlName)) {
						String value = in.getValue(xmlName, "");
						if (false == textArea.getText().equals(value)) {
							textArea.setText(value);
						}
					}					
				}
				if (inputFormatter != null) {
					// Independent of the name check, the chain may ask for this object to be set
					// to message.spar1.
					if ( true == inputFormatter.check( message,  form ) ) {
						new MessageId(uid, Message.SETVALUE, message.spar1, form);
					}				
				}
				break; 
			}
			case Message.GLOBVAR_OUT: {
				log.info(logName() + "received a GLOBVAR_OUT Message");				
				// globVarOutWorker receives the raw text, including whitespace.
				globVarOutWorker(message.obj1, xmlName, textArea.getText());
				break;
			}
			case Message.PREPARE_GRABFOCUS: {
			    // If focusable, this object registers as the form's grab-focus object; otherwise
			    // the message counts as unhandled.
			    if (isGrabFocusable(textArea)) {
			    	new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
					break;
			    }
				return false;
			}            			
			case Message.GETATTRIBUTE: {
				// attribute value as text
				switch (message.ipar1) {
				// Id 1 returns the raw text; the other ids are named attribute constants, and
				// unknown ids set ret to false.
				case 1:
					message.spar1 = textArea.getText();
					break;
				case AttributeNames.X_POSITION:
					message.spar1 = "" + loc.wLeft;
					break;
				case AttributeNames.FONT:
					message.spar1 = "" + fontInfo.fontFace + " " + fontInfo.fontSize;
					log.info(logName() + "Returnwert für Message.ATT_RECHTER_TEXTRAND ist:'" + message.spar1 + "'");
					break;
				case AttributeNames.VAL_PARAM_1:
                    message.spar1 = "";
                    // Only the first validator is consulted, and only a ValidatorBase yields a
                    // value; otherwise the answer is "".
                    if (null != inputFormatter) {
                    	if (inputFormatter.validators.size() > 0) {
                    		Object validator = inputFormatter.validators.get(0);
							if (validator instanceof ValidatorBase) {
								message.spar1 = ((ValidatorBase)validator).getValue();
							}
                    	}
                    }
					log.info(logName() + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + message.spar1 + "'");
					break;
				case AttributeNames.XML_NAME:
					message.spar1 = "" + xmlName;
					break;
				case AttributeNames.ACTIVE:
                    message.spar1 = BooleanFlags.toFlag( xmlActive );
					break;
				case AttributeNames.HIDDEN:
                    message.spar1 = BooleanFlags.toFlag( xmlHidden );
					break;
				case AttributeNames.VIEW:
                    message.spar1 = BooleanFlags.toFlag( xmlView );
					break;
				case AttributeNames.PRINT:
                    message.spar1 = BooleanFlags.toFlag( xmlPrint );
					break;
				case AttributeNames.TAB:
                    message.spar1 = BooleanFlags.toFlag( xmlTab );
					break;
					
				case AttributeNames.HEIGHT:
					message.spar1 = "" + loc.wHeight;
					break;	
					
				case AttributeNames.X_POS_SCREEN:
					message.spar1 = "" + ( getScreenPosLT().x );
					break;
					
				case AttributeNames.Y_POS_SCREEN:
					message.spar1 = "" + ( getScreenPosLT().y );
					break;		

				default: {
					ret = false;
					break;
				}
				}
				break;
			}
			case Message.EDIT_MODE_CHANGED: {
				refreshState();
				break;
			}
			case Message.GET_OBJECT_TYPE: {
				message.ipar1 = JfpObjectType.TEXTAREA.getTypeID();
				break;
			}
			case Message.PLUGIN_DISCONNECT: {
				// drop all plugin callbacks
				if (Reporter.infoOn) {
					if (-1 != changeCallbackId) {
						changeCallbackId = -1;
						log.info(logName() + " removed plugin_change callback-method.");				
					}
					if (-1 != setFocusCallbackId) {
						setFocusCallbackId = -1;
						log.info(logName() + " removed plugin_setfocus callback-method.");				
					}
					if (-1 != killFocusCallbackId) {
						killFocusCallbackId = -1;
						log.info(logName() + " removed plugin_killfocus callback-method.");				
					}
				} else {
					killFocusCallbackId = -1;
					setFocusCallbackId = -1;
					changeCallbackId = -1;
				}				
				break;
			}
			case Message.CENTER_IF_GONE: { 
			    centerIfGone();
				break; 				
			}
			case Message.IS_FILLED: {
				// Uses the trimmed raw text, matching getTextLength.
				message.bpar1 = textArea.getText().trim().length() > 0;
				break;
			}
			
			default:	{
				ret = false;
				break;
			}
		}
		return ret;
	}
	
    public int getMaxLength() {
		return maxLength;
	}

	public void focusGained(FocusEvent e) {
		// Acts only when the form marked this object as the grab-focus target, and then clears the
		// mark even if the focus change is temporary.
		if ( false == form.equalsGrabFocusObjectUID(uid) ) {
			return;
		}
		form.setGrabFocusObjectUID(-1);
		if (e.isTemporary()) {
			return;
		}		
		if (null != inputFormatter) {
			// The chain may rewrite the value on entry; setValue trims it.
			setValue(inputFormatter.preprocess( getValue("") ));
		}
        if (setFocusCallbackId != -1) {
        	new MessagePlugin(setFocusCallbackId, getValue(""), form);
        }
		centerIfGone();
		// Redraws the border with the focus bit set.
		textArea.setBorder( createBorder() );
	}
    
	/**
	 * Validates and formats the input; on invalid input the focus
	 * is kept and a message is shown.
	 */
	public void focusLost(FocusEvent e) {
		// The same grab-focus check as focusGained; temporary focus loss is ignored.
		if ( false == form.equalsGrabFocusObjectUID(uid) ) {
			return;
		}
		if (e.isTemporary()) {
			return;
		}
		
        if (null != inputFormatter) {
        	// Empty input skips validation but is still formatted and passed to onComponentEvent.
        	if (getValue("").length() == 0 || inputFormatter.validate( getValue(""), this )) {
        		setValue( inputFormatter.format(getValue("")) );
        		inputFormatter.onComponentEvent(getValue(""), this, textArea, form.getAWTContainer());
        	} else {
               // On invalid input, focus is requested back and this object is marked as grab-focus
               // target so the following focusGained passes its check.
               textArea.requestFocus();
               form.setGrabFocusObjectUID(uid);
               if (!form.isAutomated()) {
	               Frame frame = form.getBean().getFrame();
	               JOptionPane errorMon = new JOptionPane(
	            		   inputFormatter.getErrorMessage(),
		            	   JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION
		               );
	               JDialog mon = errorMon.createDialog( frame, "Ungültige Eingabe" );
	               // show blocks until the dialog is closed; automated forms skip the dialog. The
	               // return below skips the border update and the kill-focus callback.
	               mon.show();
	               mon.dispose();
               }
               return;
           }
        }
		textArea.setBorder( createBorder() );
		if (killFocusCallbackId != -1) {
        	new MessagePlugin(killFocusCallbackId, getValue(""), form);
		}
	}
    
	public void keyReleased( KeyEvent e ) {
		if (null != inputFormatter) {   
			if (null != form) {
				// Gives the chain the current value after each key release.
				inputFormatter.notifyFieldChange( getValue(""), this );
			}									
		}
		// Updates the border after each key, because the has-text bit may have changed.
		refreshState();
	}
	
	public void keyPressed( KeyEvent e ) {
	}
	
	public void keyTyped( KeyEvent e ) { 
	}

	/**
	 * Applies the hidden/visible/enabled state to the component.
	 */
	public void refreshState() {
		boolean enabled;		
		JComponent comp = textArea;
		// Hidden overrides view; in both invisible cases the field is also disabled and not
		// focusable.
		if ( false == xmlHidden ) {
			if (true == xmlView) {
				comp.setVisible(true);
				// The container's activation rule can keep an active field disabled.
				enabled = xmlActive && form.isContainerAllowingActivation();
				comp.setEnabled(enabled);
				FormPrinter.setFocusable(comp, enabled );
				comp.setBorder( createBorder() );
				// The disabled colour replaces the configured one when not enabled.
				comp.setBackground( enabled ? 
						new Color(red,green,blue) : 
							form.getBackgroundColorDisabledField() );
			} else {
				comp.setVisible(false);
				comp.setEnabled(false);
				FormPrinter.setFocusable(comp, false );
			}
		} else {
			comp.setVisible(false);
			comp.setEnabled(false);
			FormPrinter.setFocusable(comp, false );
		}
	}
	
	
	public String getTitle() {
		if (null != inputFormatter) {
			// Without a chain the title is empty.
			return inputFormatter.collect(form);
		}
		return "";
	}	
	
	
	public boolean isFocusOwner() {
		// Answers whether the area can grab focus, not whether it currently owns focus.
		return isGrabFocusable(textArea);
	}

	/** Called by the form (ObjectGenobj.setup): the object's node goes on to configure. */
	public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) {
		configure(new DomCursor(c), uidP);
	}
	
	// ---------------------------
	// MouseListener-part
	// ---------------------------	

    public void mouseClicked(final MouseEvent e) {
    	// Any click is forwarded as a context-menu event, but only when the bean has listeners.
    	if (getForm().getBean().hasContextMenuListeners()) {
    		getForm().getBean().onContextMenu(
					ContextMenuInfo.create(e, this) );
    	}
    }
    
	public void mouseEntered (final MouseEvent ev) {
	}
	public void mouseExited  (final MouseEvent ev) {
	}
	public void mousePressed (final MouseEvent ev) {
	}
	public void mouseReleased(final MouseEvent ev) {
	}    
	
	
	/**
	 * For internal use only... 
	 * 
	 * Document attached to text area
	 * such that typing beyond a maximum
	 * number of lines or characters will cause the
	 * keystroke to be consumed.  
	 * 
	 */
	public static class LineLimitedDocument extends PlainDocument {

		/**
		 * Object whose text area is measured and notified; configure passes the same instance for
		 * owner and outer.
		 */
		private TextAreaObject owner;
		/**
		 * Maximum wrapped rows; 0 disables the row check.
		 */
		private int maxRows;
		/**
		 * Cached row count, -1 before the first count.
		 */
		private int rowCount;
		/**
		 * Single-character inserts left before countRowsAfter recounts.
		 */
		private int rowCountdown;
		/**
		 * Supplies the length limit through getMaxLength.
		 */
		private final TextAreaObject outer;
		
		/** Construct a LineLimitedDocument for a specified maximum number of lines */
		public LineLimitedDocument( TextAreaObject outer, TextAreaObject owner, int maxRows ) {
		    super();
			this.outer = outer;
			rowCount = -1;
			rowCountdown = 0;
		    this.owner = owner;
			this.maxRows = maxRows;
		}

		/** Return the actual number of rows currently in the text area */
		public int countRows() {
			
			rowCount = 0;
			// A full count zeroes the countdown, so the next cached single-character check
			// recounts at once and then restarts at 15.
			rowCountdown = 0;
			
			if (null == owner.textArea) {
				return 0;
			}
		    int	len = getLength(),
		    	index = 0,
		    	nextLine = 0;
		    
		    try 
		    {
		        // Walks the wrapped rows: each row end from Utilities.getRowEnd plus one starts
		        // the next row. A negative end or a BadLocationException stops the walk with the
		        // rows counted so far.
		        while ( index < len ) {
		            nextLine = Utilities.getRowEnd( owner.textArea, index );
		            if (nextLine < 0) break;
		            rowCount++;
		            index = Math.min( nextLine + 1, len );
		        }
		    } catch ( BadLocationException x ) {
		    	// keep the rows counted so far
		    }
		    
		    // A trailing newline opens an empty last row, so "ab\n" counts as 2 rows.
		    if ( ( getLength() > 0 ) && (owner.textArea.getText().charAt( getLength() - 1 ) == '\n' ) ) 
		    {
		        rowCount++;
		    }
			
			return rowCount;
		}

		/** Estimate future number of lines given current number and number of additional rows added */
		public int countRowsAfter( String insert ) {

			if (null == insert) return 0;
			
            // Small limits and multi-character inserts always get an exact count.
            if (maxRows <= 6) {
                return countRows();
            }
			if (insert.length() > 1) {
				return countRows();
			} else {
	        
				// check for EOL character in inserted text;
				// use countRows() if found
				if ( insert.indexOf( '\n' ) >= 0 ) return countRows();
				
				// use countRows() if at or past threshold
				if ( rowCount >= maxRows ) return countRows();
				
				// use countRows() if apparently bootstrapping
				if ( rowCount <= 0 ) return countRows();
				
				// otherwise recount only every 15 single-character inserts
				rowCountdown--;
				if ( rowCountdown <= 0 ) {
		    		rowCount = countRows();
		    		rowCountdown = 15;
		    		return rowCount;
		    	} else {
				    return rowCount;
		    	}
			}
		}

	    /** Callback when text insert occurs */
		@Override
	    public void insertString( int offset, String txt, AttributeSet a ) throws BadLocationException {
		
			// Without an owner the insert is dropped silently.
			if (owner == null) return;
		    boolean inserted = false; 
            int maxlen = outer.getMaxLength();
		    // With neither limit the text is inserted directly.
		    if ( 0 == maxRows && 0 == maxlen) {
		        super.insertString( offset, txt, a );
		        inserted = true;
		    } else {
	            boolean dontContinue = false;
	            int index = 0;
	            if (txt.indexOf( '\n' ) >= 0) {
	                // Text containing a newline is refused whole when the rows are already full; a
	                // full length limit refuses any text.
	                if ( 0 != maxRows && countRows() == maxRows ) {
	                    java.awt.Toolkit.getDefaultToolkit().beep();
	                    dontContinue = true;
	                }
	            }
				if (0 != maxlen) {
					if (getLength() == maxlen) {
	                    java.awt.Toolkit.getDefaultToolkit().beep();
						log.debug(outer.logName() + "maxlen reached");
						dontContinue = true;
					}
				}
	            
	            if (false == dontContinue) { 
			        // The whole fragment is inserted and then checked against both limits.
			        super.insertString( offset, txt, a );
			        if ( (0 == maxRows || countRowsAfter( txt ) <= maxRows) 
			        		&& (0 == maxlen || (getLength() <= maxlen)))
			        {
						inserted = true;
			        } else {
			            // remove fragment if it pushed us over the line,
			            // then insert it character by character
			            super.remove( offset, txt.length() );
						while ( (index < txt.length()) && ( false == dontContinue ) ) {
		                    String currentChar = txt.substring( index, index + 1);
			                if ('\n' == (currentChar).charAt( 0 ) && 0 != maxRows && countRows() == maxRows) {
			                    java.awt.Toolkit.getDefaultToolkit().beep();
			                    dontContinue = true;
			                } else if ( (0 != maxlen) && (getLength() == maxlen) ) {
			                    java.awt.Toolkit.getDefaultToolkit().beep();
								log.debug(outer.logName() + "maxlen reached");
								dontContinue = true;
			                } else {
		                        super.insertString( offset + index, currentChar, a );
		                        // A character that wraps past the row limit is taken back and
		                        // insertion stops.
		                        if ( 0 != maxRows && countRowsAfter( currentChar ) > maxRows ) {
		                            super.remove( offset + index, 1 );
					                java.awt.Toolkit.getDefaultToolkit().beep();
		                            dontContinue = true;
		                        } else {
			                    	inserted = true;		                            
		                        }
			                }
			                index++;
			            }	            
			        }
	            }
		    }

		    // Notify change       
		    if (inserted) {
			    // Fires only if at least one character was kept.
			    owner.notifyChange();
		    }
	    }
	    

		@Override
	    protected void postRemoveUpdate( AbstractDocument.DefaultDocumentEvent dl ) {
	    	// Also runs for the internal rollbacks in insertString, since they use remove, so
	    	// notifyChange can fire for text that was never kept.
	    	super.postRemoveUpdate( dl );
		    // Notify change
	    	if (null != owner) owner.notifyChange();
	    }
	}	
	
	
	/**
	 * Text area whose font metrics are padded so that the requested
	 * number of lines fills the available height.
	 */
	static class PaddedTextArea
			extends JTextArea 
			implements Highlightable {
		
		/**
		 * Holds the flag passed by configure, which is the object's tab flag, reported by
		 * isHighlighted.
		 */
		private boolean wrapped;
		/**
		 * Pixels added to the real ascent and descent by PaddedFontMetrics; negative values shrink
		 * lines.
		 */
		private int extraAscent;
		private int extraDescent;
		private final TextAreaObject outer;
		
		public PaddedTextArea(TextAreaObject outer, boolean wrapped) {
			super();
			this.outer = outer;
			extraAscent = 0;
			extraDescent = 0;	
			this.wrapped = wrapped;
		}
		
		public boolean isHighlighted() {
			return wrapped;
		}

		public JToolTip createToolTip() {
			return new ObjectToolTip();		
		}

		/**
		 * Distributes the difference between the available height and the
		 * height of the given number of lines alternately onto the extra
		 * ascent and descent (negative if there is too little space).
		 * 
		 * @param available available height in pixels
		 * @param numberOfLines number of lines to fit
		 * @param unitFont font used to measure a line
		 */
		public void adjustSpacing(int available, int numberOfLines, Font unitFont) {
			// Uses the unpadded metrics from super so earlier padding does not distort the
			// measurement.
			int currentHeight = (super.getFontMetrics(unitFont).getHeight());
			double dist = currentHeight * numberOfLines;
			extraAscent = 0;
			extraDescent = 0;
			int line = 0;
			if (available >= dist) {
				// Extra per line is rounded up from the excess and handed out alternately, ascent
				// first: line height 15, 2 lines, available 40 gives 10 / 2 = 5, plus 0.5, rounded
				// to 6, so ascent +3 and descent +3.
				line = (int) Math.round(0.5 + ((available - dist) / numberOfLines));
				while( line > 0 ) {
					if (line > 0) {
						extraAscent++;
						line--;
					}
					if (line > 0) {
						extraDescent++;
						line--;
					}					
				}
			} else {
				// When space is short the same rule shrinks: available 26 for 30 gives 2, plus
				// 0.5, rounded to 3, so ascent -2 and descent -1.
				line = - (int) Math.round(0.5 + ((dist - available) / numberOfLines));
				while( line < 0 ) {
					if (line < 0) {
						extraAscent--;
						line++;
					}
					if (line < 0) {
						extraDescent--;
						line++;
					}					
				}				
			}
		}
		
		@Override
		public FontMetrics getFontMetrics(Font f) {
			FontMetrics fm = super.getFontMetrics(f);
			// Every metrics request is wrapped, so Swing's line height, which adds leading, ascent
			// and descent, includes the padding.
			return new PaddedFontMetrics(this, fm);
		}		
		
		
		/**
		 * Intentionally does nothing.
		 */
		@Override
		public void scrollRectToVisible(Rectangle r) {
		}
        
		/**
		 * Moves the focus to the next (or, with SHIFT, the previous)
		 * component when TAB is pressed.
		 */
        @Override
		protected void processComponentKeyEvent(KeyEvent e) {
            super.processComponentKeyEvent(e);
            // The text area handles the key first; then a TAB press moves focus, backwards when
            // SHIFT is held.
            if ((KeyEvent.VK_TAB == e.getKeyCode() || '\t' == e.getKeyChar()) && KeyEvent.KEY_PRESSED == e.getID()) {
                int modifiers = e.getModifiers();
                if ((modifiers & java.awt.event.KeyEvent.SHIFT_MASK) == java.awt.event.KeyEvent.SHIFT_MASK) {
                    FocusManager.getCurrentManager().focusPreviousComponent(this);
                } else {
                    FocusManager.getCurrentManager().focusNextComponent(this);
                }
                e.consume(); // don't propagate, or we'll get it twice.
            }
		}
        
        /**
         * TAB keys are consumed and never inserted as text.
         */
        @Override
        protected void processKeyEvent(KeyEvent anEvent) {
            super.processKeyEvent(anEvent);
            // Tab checks cover both the key code and the typed character, and run after the
            // superclass has handled the event.
            if ((KeyEvent.VK_TAB == anEvent.getKeyCode() || '\t' == anEvent.getKeyChar())) {
                anEvent.consume();
            }
            
        }
            
		/**
		 * Padding layer:
		 * 
		 * Adds the extra ascent and descent of the text area
		 * to the delegate's metrics.
		 * 
		 */
		private static class PaddedFontMetrics 
			extends FontMetrics {
			
			/**
			 * Real metrics; everything except ascent and descent is passed through unchanged, so
			 * widths and wrapping stay the same.
			 */
			private FontMetrics delegate;
			private final PaddedTextArea outer;
			
			public PaddedFontMetrics(
					PaddedTextArea outer,
					FontMetrics metrics) {
				
				// FontMetrics must be built with a font, so the delegate's font is reused.
				super( metrics.getFont() );
				this.outer = outer;
				delegate = metrics;
			}

			/**
			 * @see java.awt.FontMetrics#getAscent()
			 */
			@Override
			public int getAscent() {
				// Reads the text area's current padding on every call, so adjustSpacing takes
				// effect without new metrics.
				return delegate.getAscent() + outer.extraAscent;
			}

			/**
			 * @see java.awt.FontMetrics#getDescent()
			 */
			@Override
			public int getDescent() {
				return delegate.getDescent() + outer.extraDescent;
			}
			
			/**
			 * @see java.awt.FontMetrics#getLeading()
			 */
			@Override
			public int getLeading() {
				return delegate.getLeading();
			}

			/**
			 * @see java.awt.FontMetrics#getMaxAdvance()
			 */
			@Override
			public int getMaxAdvance() {
				return delegate.getMaxAdvance();
			}

			/**
			 * @see java.awt.FontMetrics#charWidth(char)
			 */
			@Override
			public int charWidth(char ch) {
				return delegate.charWidth(ch);
			}

			/**
			 * @see java.awt.FontMetrics#bytesWidth(byte[], int, int)
			 */
			@Override
			public int bytesWidth(byte[] data, int off, int len) {
				return delegate.bytesWidth(data, off, len);
			}

			/**
			 * @see java.awt.FontMetrics#charsWidth(char[], int, int)
			 */
			@Override
			public int charsWidth(char[] data, int off, int len) {
				return delegate.charsWidth(data, off, len);
			}

			/**
			 * @see java.awt.FontMetrics#charWidth(int)
			 */
			@Override
			public int charWidth(int codePoint) {
				return delegate.charWidth(codePoint);
			}			

		}
	}
}
