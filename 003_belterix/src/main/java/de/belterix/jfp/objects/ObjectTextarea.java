/*
 * A form object that shows a multi-line, word-wrapped Swing text area, built from XML attributes
 * in prvsetup and placed on the form. Its document subclass limits input to the configured number
 * of lines and characters, and each accepted insert or removal calls onDocumentContentChanged,
 * which notifies the form, a group and an optional plugin. Focus, key and message handlers run the
 * optional validator set, refresh border and enabled state through payAttentionToComponentState,
 * and answer value and flag queries. print draws optional per-line underlines and renders the text
 * with a font reduced for PDF and print. prvsetup must run first, because most other methods use
 * area without a null check.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpUrlRef;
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
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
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

/**
 * Registers itself as focus, key and mouse listener on its own text area in prvsetup, so the
 * listener methods below only ever see events from area.
 */
class ObjectTextarea extends ObjectGenobj implements FocusListener, KeyListener, GenobjMustfill, 
GenobjLateConstruct, MouseListener {

	static Logger logger = Logger.getLogger(ObjectTextarea.class.getName());
	
	/**
	 * Null until prvsetup creates it; getValue guards against that, most other members do not.
	 */
	public JfpTextArea area;
	
	// value after setup, compared by isChanged()
	String initialValue; 
	
	/**
	 * The "lines" attribute serves three purposes: the document's line limit, the line-spacing fit
	 * in rescale, and the number of underlines drawn by print_underline.
	 */
	public int xmlLines = 2;
	/**
	 * 0 means no character limit; read by the document through getMaxLen on every insert.
	 */
	int maxlen = 0;
	/**
	 * Factor applied to the font height for line steps when printing, both for underlines and for
	 * the atomizer layout.
	 */
	double xmlLineheight = 0.85;
	boolean xmlMustfill = false;
	boolean xmlBorder = true;
	/**
	 * Background color components, each 255 by default; payAttentionToComponentState rebuilds the
	 * active background from them.
	 */
	int xmlRed;
	int xmlGreen;
	int xmlBlue;
	/**
	 * Text color from the font attributes; print_underline also draws the underlines in it.
	 */
	Color xmlColor;
	Color oldcolor;
	CiraliFont xmlFont = new CiraliFont();
	ValidatorSet vset = null;
	/**
	 * Plugin callback ids; -1 means none is registered. PLUGIN* messages set them and
	 * PLUGIN_DISCONNECT resets them.
	 */
	int plugin_setfocus=-1;
	int plugin_killfocus=-1;
	int plugin_change=-1;
	/**
	 * Underline thickness in points; values above 0.001 make print draw underlines and keep the
	 * object printable even when empty.
	 */
	double xmlLinesize=0.5;
	/**
	 * Recomputed by rescale, which also nulls stroke so print_underline builds a new stroke of the
	 * new width on its next call.
	 */
	double scaled_linesize;
	Stroke stroke=null;
	Stroke oldstroke=null;
	
	/**
	 * Width used for the font's own underline attribute when printing; its stroke is cached the
	 * same way.
	 */
	double scaled_underline_linesize;
	Stroke scaled_underline_stroke=null;
	
	/**
	 * Text area whose wantsTab answer comes from the constructor flag, which prvsetup takes from
	 * xmlTab; Tab keys move focus instead of inserting a tab.
	 */
	@SuppressWarnings("serial")
	class JfpTextArea extends JTextArea implements WantsTabReturnable {
		
		private boolean hasTab;
	
	    public JfpTextArea(boolean hasTab) {
	        super();
	        this.hasTab = hasTab;
	    }

	    @Override
	    public boolean wantsTab()  {
	        return hasTab;
	    }
	    
	    @Override // javax.swing.JTextArea
	    public JToolTip createToolTip() {  
	    	return new ObjectToolTip();  
	    }
	    
	    /*
	    the following section of code is used to create additional (or reduced) linespacing, by adding
	    extra space to the ascent and descent of the font metrics used by the text area.
	     */
		private int additionalPrecedingLinespace = 0;
		/**
		 * Both values may become negative; recalcLineSpacing sets them and every
		 * LineSpacingFontMetrics created by getFontMetrics reads them, so a line's height changes
		 * by their sum.
		 */
		private int additionalFollowingLinespace = 0;
	    /**
	     * Delegates everything to the wrapped metrics except ascent and descent, which get the
	     * extra spacing added.
	     */
	    private class LineSpacingFontMetrics extends FontMetrics {
	        private FontMetrics fontMetrics;
	        public LineSpacingFontMetrics(FontMetrics fontMetrics) {
	            super(fontMetrics.getFont());
	            this.fontMetrics = fontMetrics;
	        }
	        @Override
			public int getAscent() { 
	        	return fontMetrics.getAscent() + additionalPrecedingLinespace;        			
	        }
	        @Override
			public int getDescent() { 
	        	return fontMetrics.getDescent() + additionalFollowingLinespace;       			
	        }
	        @Override
			public int getLeading() { return fontMetrics.getLeading(); }
	        @Override
			public int getMaxAdvance() { return fontMetrics.getMaxAdvance(); }
	        @Override
			public int charWidth(char ch) { return fontMetrics.charWidth(ch); }
	        @Override
			public int bytesWidth(byte[] data, int off, int len) {
	            return fontMetrics.bytesWidth(data, off, len);
	        }
	        @Override
			public int charsWidth(char[] data, int off, int len) {
	            return fontMetrics.charsWidth(data, off, len);
	        }
	        @Override
			public int charWidth(int codePoint) {
	            return fontMetrics.charWidth(codePoint);
	        }
	    }
	    
	    // _uiHeight is the displayed height available for the text.
	    // _xmlLines is the XML specified requested number of lines for this object - the difference between the available
	    // height and the font's line heights is distributed alternately onto the preceding and following linespace.
	    public void recalcLineSpacing(int _uiHeight,int _xmlLines,Font aFont) {
	    	     		    
	       // Calls super so the unmodified font height is used; the overridden getFontMetrics
	       // would already include the current extra spacing and the fit would drift.
	       FontMetrics aFontMetrics = super.getFontMetrics(aFont);
	       
	       // Natural height of the requested number of lines.
	       double zaehler2 = _xmlLines*aFontMetrics.getHeight();
	       
	       additionalPrecedingLinespace=0;
	       additionalFollowingLinespace=0;
	       
	       int LineSpacingReduction=0;
	       
	       // Equal heights also take this branch: 0 divided by the lines plus 0.5 rounds to 1, so
	       // one extra pixel goes to the preceding space.
	       if (_uiHeight>=zaehler2) {
	    	   
	    	   // The per-line difference gets 0.5 added before rounding, so it rounds up. Example:
	    	   // height 100, 4 lines, font height 20 gives 80, (100-80)/4 = 5, 5.5 rounds to 6.
	    	   LineSpacingReduction = (int) Math.round(0.5+(double) (_uiHeight-zaehler2)/ (double) _xmlLines);
	    	   // Hands out single pixels alternately, preceding first. An odd 5 becomes 3
	    	   // preceding and 2 following; the 6 above becomes 3 and 3.
	    	   while (LineSpacingReduction > 0) {	    		   
	    		   if (LineSpacingReduction>0) {
	        		   additionalPrecedingLinespace++;
	        		   LineSpacingReduction--;	        		   
	    		   }
	    		   if (LineSpacingReduction>0) {
	        		   additionalFollowingLinespace++;
	        		   LineSpacingReduction--;	        		   
	    		   }	    		   
	    	   }	    	   
	       } else {
	    	   // the line reduction value is evenly distributed between the preceding and following linespace.
	    	   LineSpacingReduction = -(int) Math.round(0.5+((double)(zaehler2 - _uiHeight))/((double) _xmlLines ));
	    	   while (LineSpacingReduction < 0) {
	        		if (LineSpacingReduction < 0) {
	            		additionalPrecedingLinespace--;
	            		LineSpacingReduction++;
	        		}
	        		if (LineSpacingReduction < 0) {
	            		additionalFollowingLinespace--;
	            		LineSpacingReduction++;	       
	        		}	
	    	   }
	       }	       
	    }
	    
	    @Override
		public FontMetrics getFontMetrics(Font font) {
	        // Each metrics request from the UI delegate passes through here, so the adjusted
	        // ascent and descent set the painted line height.
	        FontMetrics originalFontMetrics = super.getFontMetrics(font);
	        return new LineSpacingFontMetrics(originalFontMetrics);
	    }
	    
	    // scrolling is disabled, the text area is used without a scroll pane
	    @Override
		public void scrollRectToVisible(Rectangle r) {
	        // Ignores every request, so caret movement never scrolls the area's content through
	        // this method.
	        return;
	    }
	    
	    @Override
		protected void processComponentKeyEvent(KeyEvent e) {
	        super.processComponentKeyEvent(e);
	        // Only the pressed Tab event moves focus: backwards with Shift, forwards without.
	        // Consuming it keeps the Tab out of the text.
	        if ((e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar()=='\t') && e.getID() == KeyEvent.KEY_PRESSED) {
	            if ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK) {
	                FocusManager.getCurrentManager().focusPreviousComponent(this);                    
	            } else {
	                FocusManager.getCurrentManager().focusNextComponent(this);                    
	            }
	            e.consume();
	        }       
	    }    
	    
	    @Override
		protected void processKeyEvent(KeyEvent e) {
	        super.processKeyEvent(e);
	        // Marks every Tab key event, of any event type, as consumed once normal processing has
	        // finished.
	        if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar()=='\t') {
	        	e.consume();
	        }            
	    }
	}

	/**
	 * Document that enforces the line limit (maxLines, 0 = unlimited) and the outer object's
	 * maxlen (0 = unlimited), and reports content changes to the owning field.
	 */
	public class ObjectTextareaDocument extends PlainDocument {

		private ObjectTextarea field;
		private int     maxLines;	
		
		/**
		 * -1 means nothing has been counted yet; the threshold is the countdown to the next exact
		 * recount in countLines.
		 */
		private int memorizedCountLines=-1;
		private int CountLinesThreshhold=0;					
		
		public ObjectTextareaDocument(ObjectTextarea _field, int _maxLines) {
			super();
			field = _field;
			maxLines = _maxLines;
		}

		// counts the displayed (wrapped) rows of the text area.
		// getLength() returns the number of characters stored in this document.		
		public int countLinesExact() {
			
			// Resetting the threshold to 0 makes the next cached path in countLines recount at
			// once and then restart its countdown at 15.
			memorizedCountLines = 0;
			CountLinesThreshhold = 0;
			
			// Before prvsetup has created the area, the document counts 0 rows.
			if (null==field.area) return 0;
			
		    int len = getLength();
		    int offset = 0;
		    try {
		        while (offset < len) {
		        	// getRowEnd reports where the visual row containing offset ends under the
		        	// area's current wrap width, so wrapped rows are counted, not just
		        	// newline-separated lines.
		        	int end = Utilities.getRowEnd(field.area, offset);
		            if (end < 0) {
		            	break;
		            }
		            memorizedCountLines++;
		            // Steps one past the row end to the start of the next row, clamped to the
		            // document length.
		            end = Math.min(end + 1, len);
		            offset = end;
		        }
		    } catch (BadLocationException bad) {
		        // ignored, the rows counted so far are returned
		    }
		    // add an extra line if the text has an *enter*
		    // at the end of the last line.
		    if (getLength() > 0 && '\n' == field.area.getText().charAt(getLength() - 1)) {
		    	memorizedCountLines++;
		    }
		    return memorizedCountLines;
		}
		
		/**
		 * Cheaper count used after an insert: toBeInserted only decides between an exact count and
		 * the memorized one, which can lag behind the real row count.
		 */
		public int countLines(String toBeInserted) {
			
			if (null == toBeInserted) return 0;
			
			// small text areas are always counted exactly
			if (maxLines <= 6) return countLinesExact();
			
			// inserts of more than one character are counted exactly
			if (toBeInserted.length() > 1) {
				return countLinesExact();
			}
			
			// <toBeInserted> is just ONE character here
			
			if (toBeInserted.indexOf('\n')>=0) {
				return countLinesExact();
			}
			
			// count exactly when the limit has been reached
			if (memorizedCountLines >= maxLines) {
				return countLinesExact();
			}
			
			// count exactly when nothing has been counted yet
			if (memorizedCountLines <= 0) {
				return countLinesExact();
			}

			// otherwise use the memorized count and recount only every 15 calls

			CountLinesThreshhold--;
			// After a recount sets 15, the next 14 cached calls return the memorized value and the
			// 15th recounts.
			if (CountLinesThreshhold <= 0) {
				int ret = countLinesExact();
				CountLinesThreshhold = 15;
				return ret;
			}
			return memorizedCountLines;
		}
	    
	    /*
	    Inserts the text only as far as the maximum number of lines and the maximum length allow.
	    If the whole text does not fit, it is inserted character by character until the limit is reached.
	     */
	    @Override
		public void insertString(int offset, final String text, final AttributeSet attributes) 
	    throws BadLocationException {
	    	
	    	// Without an owning field the insert is dropped without notice.
	    	if (field == null) return;
	    	
	    	boolean bContentChanged = false;
	    	
	    	int maxlen = ObjectTextarea.this.getMaxLen();
	        
			// if no limiting boundary is given (maxLines is the number of lines, and maxlen is the maximum number of total characters)
			if (0 == maxLines && 0 == maxlen) {
			    super.insertString(offset, text, attributes);
			    bContentChanged = true;
	
			} else { // check lines count and maxlen length first
				
				boolean bisFull = false;
				
				/*
					if text to be inserted contains a line break, 
					the user can't insert this when already all lines are used.
			     */
				if (text.indexOf('\n')>=0) {
					// Text with a line break is rejected outright when all lines are already in
					// use, measured by an exact count.
					if (0 != maxLines && countLinesExact()==maxLines) {
						Toolkit.getDefaultToolkit().beep();
						bisFull = true;
					}
				}
				
				if (0 != maxlen) {
					// A document already at maxlen rejects any insert, even an empty one.
					if (getLength()==maxlen) {
						Toolkit.getDefaultToolkit().beep();
						logger.debug(ObjectTextarea.this.logName()+"maxlen reached");
						bisFull = true;
					}
				}
				
				// Do the insert now, unless the document is already full
				if (false == bisFull) {
				    super.insertString(offset, text, attributes);
				    // the insert happens first, and then the limits are checked
				    if ((0 != maxLines && countLines(text) > maxLines) || (0 != maxlen && getLength() > maxlen)) {
				    	// super.remove goes through postRemoveUpdate, so undoing the trial insert
				    	// also reports a content change.
				    	super.remove(offset, text.length());
				    	for (int i=0; i < text.length() && false == bisFull; i++) {				    		

				    		String aChar = text.substring(i, i+1);

				    		// In the character loop, a newline stops the insert only when every
				    		// line is already used.
				    		if ('\n' == aChar.charAt(0) && 0 != maxLines && countLinesExact()==maxLines) {
				    			Toolkit.getDefaultToolkit().beep();
				    			bisFull = true;
				    		} else if (0 != maxlen && getLength()==maxlen) {
				    			Toolkit.getDefaultToolkit().beep();
				    			logger.debug(ObjectTextarea.this.logName()+"maxlen reached");
				    			bisFull = true;
				    		} else {
								super.insertString(offset+i, aChar, attributes);
						    	// A character that makes the text wrap past maxLines is taken out
						    	// again and ends the loop; the characters before it stay.
						    	if (0 != maxLines && countLines(aChar) > maxLines) {
						    		super.remove(offset+i, 1);
						    		Toolkit.getDefaultToolkit().beep();
						    		bisFull = true;
						    	} else {
						    		bContentChanged = true;
						    	}
				    		}
				    	}
				    } else {
				    	bContentChanged = true;
				    }				    
				}
			}
	        // A partial insert still counts as a change and notifies the field.
	        if (bContentChanged) field.onDocumentContentChanged();
	    }
		
		@Override
		protected void postRemoveUpdate(
			AbstractDocument.DefaultDocumentEvent chng) {

			// Every removal reports a change, including the rollbacks in insertString and the
			// removal JTextComponent.setText performs before inserting.
			super.postRemoveUpdate(chng);
			
			if (null != field) {
				field.onDocumentContentChanged();
			}			
		}
	}
	
	/**
	 * Tags the object with the TEXTAREA type id, which GETTYPE returns until XML setup changes
	 * xmlType.
	 */
	public ObjectTextarea() {
		super();
		xmlType = JfpObjectType.TEXTAREA.getTypeID();		
	}
	
	@Override
	public boolean isVisibleWithPrinting() {
		if ( true == xmlHidden ) return false;
		if ( false == xmlPrint ) return false;
		if ( getValue("").trim().length() > 0 ) return true;
		if ( xmlLinesize > 0.001 ) return true;
		return false;
	}
	
	/**
	 * Subtracts the bean's downsizing, clamped at 0 so a negative setting never enlarges the font.
	 * Example: 10 with downsizing 1.5 gives 8.5.
	 */
	public double getDownsizedPdfAndPrintFontsize(double dXMLFontsize) {
		return dXMLFontsize - Math.max(0.0,form.getBean().getTextareaPdfAndPrintFontdownsizing());
		
	}
	
	@Override
	public void prvsetup(XmlCursor cursor, int uidP) { 
		// The font must be parsed before the first rescale, which builds the AWT font from it.
		xmlFont.xmlParseAttributes(cursor);
		
		double downsizedFontsize = getDownsizedPdfAndPrintFontsize(xmlFont.size);
		// Writes the reduced size back as an attribute only when it is really smaller.
		if (downsizedFontsize < xmlFont.size) {
			cursor.setAttribute("pdf_and_print_fontdownsizing",JfpCt.round(downsizedFontsize));
		}
		
		xmlLineheight = cursor.getDoubleAttribute("lineheight",0.85);
		xmlGroup = cursor.getIntAttribute("group",0);
		xmlMustfill = cursor.getBoolAttribute("mustfill",false);
		xmlBorder = cursor.getBoolAttribute("border",true);

		xmlLines = cursor.getIntAttribute("lines",2);
		
    	area = new JfpTextArea(xmlTab);
    	maxlen = cursor.getIntAttribute("maxlen",0);
    	
    	area.addFocusListener(this);
    	area.setLineWrap(true);   	
    	// First sizing pass; it runs again at the end, once the object's own border is set, so the
    	// line spacing uses that border's insets.
    	rescale(true);

    	area.setWrapStyleWord(true);
    	
    	// The document gets xmlLines as its line limit, so the number of displayed lines also
    	// limits input.
    	area.setDocument(new ObjectTextareaDocument(this,xmlLines));
    	area.addKeyListener(this); 
        area.addMouseListener(this);
    	form.add(area);
    	// The XML text goes through the document limits and already triggers
    	// onDocumentContentChanged during setup.
    	area.setText(cursor.getValue(""));
    	
		xmlRed   = cursor.getIntAttribute("red",255);
		xmlGreen = cursor.getIntAttribute("green",255);
		xmlBlue  = cursor.getIntAttribute("blue",255);
		area.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
		area.setOpaque(!cursor.getBoolAttribute("transparent",false));
		
    	// Enabled only if the "active" attribute is true and the form container allows enabling; a
    	// disabled area gets the form's disabled background.
    	area.setEnabled(
    			cursor.getBoolAttribute("active",true)
    			&&
    			form.isContainerAllowingEnabling()
    			);
    	
    	if (false == area.isEnabled()) {
    		area.setBackground(form.getBackgroundColorDisabledField());
    	}
    	
    	xmlColor = new Color(xmlFont.red, xmlFont.green, xmlFont.blue);
    	area.setForeground(xmlColor);
    	
    	// <linesize> (=line underlining) may be ignored by a bean attribute
    	xmlLinesize = cursor.getDoubleAttribute( "linesize" , 0.0 );
    	
		// A bean attribute can switch underlines off; writing 0 back to the cursor keeps the
		// serialized XML consistent with that.
		if ( true == form.getBean().getAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE) ) {
	    	xmlLinesize = 0.00;
			cursor.setAttribute("linesize",0.00);
		}
    	
		// A non-empty "nobarrier" attribute becomes the tooltip; activateToolTips at the end is
		// turned on by the same condition.
		if (0 != cursor.getStringAttribute("nobarrier","").length()) {
			area.setToolTipText(cursor.getStringAttribute("nobarrier",""));
		}
		
    	// The validator set exists only if the form allows parsing it here; while vset is null,
    	// every validator step in this class is skipped.
    	if (form.isValidatorSet2BeExecutedInPrvSetup()) {
    		vset=ValidatorSet.parse(cursor,xmlName);
    	}

		area.setVisible(xmlView && !xmlHidden);
		
		Jre131Focus.setFocusable(area, area.isEnabled() && area.isVisible());
    	
    	// The validator's construct replaces the text set from the XML value above.
    	if (vset != null)
    		area.setText(vset.construct(cursor.getValue("")));
    	// Baseline for isChanged; it is trimmed because the comparison there is trimmed too.
    	initialValue = getValue("").trim();
    	
		area.setBorder(getBorder());

		// Recomputes visibility, enabled state, focusability, border and background from
		// xmlHidden, xmlView and xmlActive, overriding the values set above.
		payAttentionToComponentState();
		
		rescale(true);
		
		activateToolTips(cursor.getStringAttribute("nobarrier","").trim().length() > 0);
		
	}
	
	// called after all objects on form have been constructed.
	@Override
	public void late_construct() {
    	// the value is formatted by the validator set, if there is one
    	if (vset != null) {
    		// Runs after every object of the form exists, so the validator can use other objects
    		// while it formats the value.
    		area.setText(vset.late_construct(area.getText(),this));
    	}
		payAttentionToComponentState();
	}
		
	@Override
	public boolean setValue(String _newValue) {
		// Null becomes "". The trimmed new value is compared with the untrimmed current one, so "a
		// " is rewritten as "a". Always returns true.
		String newValue = _newValue;
		if (null==newValue) newValue="";
		String oldText = this.getValue("");
        if (!oldText.equals(newValue.trim())) {
            area.setText(newValue.trim());
        }
		return true;
	}
	
	@Override
	public String getValue( String _defaultValue ) {
		// Returns the full untrimmed text, or the default when the area is missing or the text is
		// blank or only whitespace.
		String RetVal = _defaultValue;
		if (null!=area) {
			RetVal = new String( area.getText() );
			if (RetVal.trim().length()<=0) RetVal = _defaultValue;
		}
		return RetVal;
    }
	
	@Override
	public void prepareSerialize() {
		if (vset != null) {
			setValue(vset.postformat(getValue("")));
	    	vset.prepareSerialize(getValue(""),this,area,form.getAWTContainer());
		}
    	xmlCursor.setValue(getValue(""));		
	}

  	public int getEffectiveLength() {
  		int RetVal = -1;
  		// Trimmed length, so whitespace-only text counts as empty for borders and must-fill
  		// checks.
  		RetVal = getValue("").trim().length();
  		return RetVal;
  	}
		
	@Override
	public JComponent getComponent() {
		return area;
	}
	
	@Override
	public void rescale( boolean withcomponents ) {
		
    	if ( withcomponents ) {
			// Adds 0.5 before truncating to round the zoomed size. Example: 10 at zoom 1.25 gives
			// 12.5 + 0.5, which is 13.
			int javasideFontsize = (int) ( xmlFont.size * form.getZoomFactorsPhysicalValue() + 0.5 );
			Font aFont = form.createFontPreferrablyUsingFontManager(xmlFont.face, xmlFont.getAWTFontAttributes(), javasideFontsize);

    		area.setFont(aFont);
    		
        	int dBorderDelta = 0;
        	if (xmlBorder) {
        		// With a border, the component extends 2 pixels beyond the logical location on
        		// each side, and the border's top and bottom insets are taken off the height used
        		// for line fitting.
        		area.setBounds(loc.uiLeft-2,loc.uiTop-2,loc.uiWidth+4,loc.uiHeight+4);
        		Insets is;
                is = area.getBorder().getBorderInsets(area);
        		dBorderDelta = Math.abs(is.top) + Math.abs(is.bottom);
        	} else {
        		area.setBounds(loc.uiLeft,loc.uiTop,loc.uiWidth,loc.uiHeight);
        		// Without a border, a fixed 4 pixels is subtracted instead.
        		dBorderDelta = 4;
        	}
    		
    		// the line spacing is fitted to the UI height without the border pixels
    		area.recalcLineSpacing(loc.uiHeight-dBorderDelta, xmlLines,aFont);    		
    	}

    	// linesize is given in points, converted to millimetres
    	scaled_linesize = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), (xmlLinesize/72.0*25.4));
    	if (scaled_linesize < 0.01) scaled_linesize = 0.01;
    	stroke = null;

		scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size,form.getZoomFactorsPhysicalValue());
		scaled_underline_stroke = null;
	}

	
	public Border getBorder() {
		// The form's standard border is the result only if neither branch below assigns one.
		Border RetVal = form.bStandardBorder;
		if (form.isPrinting()) {
			// For printing, a bevel border in the background color on both sides.
			RetVal = BorderFactory.createBevelBorder(BevelBorder.RAISED, area.getBackground(), area.getBackground());
		} else {
			if (xmlBorder) {
				// Bit mask for getCorrespondingBorder: 1 must-fill, 2 non-empty, 4 enabled, 8
				// focus owner. A focused, enabled, empty must-fill field gives 1 + 4 + 8 = 13.
				int Mode = 0;
				
		         if (Jre131Focus.isFocusOwner(area)) Mode += 8;
		                           
				if ( xmlMustfill ) Mode++;
				if ( getEffectiveLength()>0 ) Mode += 2;
				if ( true == area.isEnabled() ) Mode += 4;
				
				RetVal = getCorrespondingBorder(Mode);
			} else {
				// Without the border attribute, the area has no border at all.
				RetVal = null;
			}
		}
		return RetVal;
	}
	
	@Override
	public boolean isMustFillField() {
		// True only for a must-fill field that is empty after trimming, enabled and visible.
		boolean bRetVal = xmlMustfill;
		if (this.getEffectiveLength()>0) bRetVal = false;
		if (false == area.isEnabled()) bRetVal = false;
		if (false == area.isVisible()) bRetVal = false;
		
		return bRetVal;
	}
	
	public void onDocumentContentChanged() {
		
		// Called from the document after accepted inserts and after every removal; the group
		// message carries the raw, untrimmed text.
		form.objectValueChanged(this);
		
		if (xmlGroup != 0)
			new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,area.getText(),form);
		if (plugin_change != -1)
			new MessagePlugin(plugin_change,getValue(""),form);    	
	}
	
	@Override
	public String httpDataCollect( String collected ) {
	
		// Unnamed objects add nothing. Otherwise appends "&name=value" with both parts URL-encoded
		// and the value trimmed.
		if (xmlName.length()==0) return collected;		
		String strValue = getValue("").trim();		
		logger.info(logName()+"httpDataCollect Name: '"+xmlName+"' value: '"+strValue+"'");		
		return collected + "&"+JfpUrlRef.encode4URL(xmlName)+"="+JfpUrlRef.encode4URL( strValue );
	}
	
	public XmlCursor GetXmlClusterCursor() {
		return null;
	}
	
	@Override
	public void destruct() {
		// Only removes the component from the form; listeners stay registered on area.
		form.remove(area);
	}
	
	// =================================================================================
	// Interface FocusListener
	// =================================================================================
	
	@Override
	public void focusGained( FocusEvent evt ) {
		
		// Proceeds only when form.equalsGrabFocusObjectUID accepts this uid; if so, the grab-focus
		// uid is cleared to -1 before anything else.
		if (false == form.equalsGrabFocusObjectUID(uid)) {
			return;
		}		
		
		form.setGrabFocusObjectUID(-1);		

		// Temporary focus changes, such as switching windows, do not run preformat or the plugin.
		if ( evt.isTemporary() ) {
	   		return;
		} 
		  
	   	// The validator's preformat turns the stored form of the value into the editing form on
	   	// entry.
	   	if (vset != null) setValue(vset.preformat(getValue("")));

		if (plugin_setfocus != -1)		
	     	new MessagePlugin(plugin_setfocus,getValue(""),form);

	   	// centerIfGone runs before the border refresh so the focus bit (8) in getBorder sees the
	   	// focused area.
	   	centerIfGone();
        area.setBorder(getBorder());
	}
	
	@Override
	public void focusLost( FocusEvent evt ) {

		if (false == form.equalsGrabFocusObjectUID(uid)) {
			return;
		}
		
		// Temporary losses are ignored here too, so neither validation nor postformat runs.
		if (evt.isTemporary()) {
			return;
		}
	
		// An invalid value stops here: check_validity has already asked for focus back, and
		// postformat, the border refresh and the plugin are skipped.
		if (false == check_validity()) return;
		  
	   	if (vset != null) {
	   		setValue(vset.postformat(getValue("")));
	    	vset.focusLost(getValue(""),this,area,form.getAWTContainer());
	   	}
	   	
	   	area.setBorder(getBorder());
		
		if (plugin_killfocus != -1)
	     	new MessagePlugin(plugin_killfocus,getValue(""),form);  	
	}
	
	private boolean isChanged() {
		// Without a baseline the comparison cannot be made, so the method reports "unchanged".
		if (null == initialValue) {
			logger.error("as <initialValue> is null, isChanged() always returns the default value (=false=!!");
			return false;
		}	
		// Both sides are trimmed, so changes in surrounding whitespace only do not count.
		return !getValue("").trim().equals(initialValue);
	}
	
	private boolean check_validity() {
     	
    	// non-empty fields are validated, mandatory or not
    	if (vset != null && getValue("").length() != 0) {
    		if ( ! vset.checkValidityAfterPreformat(getValue(""),this) ) {
    			if ( ! form.isAutomated() ) {
        			area.requestFocus();
        			
        			// Recording this uid as the grab-focus object makes the focus handlers act for
        			// this object when focus returns.
        			form.setGrabFocusObjectUID(uid);
        			
        			Frame frame = form.getBean().getFrame();
        	        JOptionPane optionPane = new JOptionPane(
    						vset.getErrtext(),
            				JOptionPane.INFORMATION_MESSAGE,
            				JOptionPane.DEFAULT_OPTION);
    				// The dialog from JOptionPane.createDialog is modal, so setVisible blocks
    				// until the user closes it, and only then is it disposed.
    				JDialog dialog = optionPane.createDialog(frame,"Ung\u00fcltige Eingabe");
    				dialog.setVisible(true);    				
    				dialog.dispose();
    	    	}
    	    	// In automated mode no dialog is shown, but the value is still reported invalid.
    	    	return false;
    		}
    	}
    	
    	return true;
    }
    	
	// =================================================================================
	// Interface KeyListener
	// =================================================================================

	@Override
	public void keyPressed( KeyEvent e ) {
		return;
	}

	@Override
	public void keyReleased( KeyEvent e ) {
    	// The validator sees the text after each key release; the state refresh that follows
    	// updates the border, whose non-empty bit follows the typing.
    	if (null != vset && null != form)
    		vset.keyReleased(getValue(""),this);

       	payAttentionToComponentState();
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		return; 
	}
	
	
	public void payAttentionToComponentState() {		
    	
		JComponent aC = area;

		// Visible objects get enabled, focusable and colored from xmlActive together with the
		// container's permission; hidden ones are also disabled and made unfocusable.
		if ( false == xmlHidden && true == xmlView) {

			aC.setVisible(true);
	    	
			boolean bActive = xmlActive && form.isContainerAllowingActivation() ;
			aC.setEnabled(bActive);
			Jre131Focus.setFocusable(aC, bActive);

			aC.setBorder(getBorder());
			aC.setBackground(bActive?new Color(xmlRed, xmlGreen, xmlBlue):form.getBackgroundColorDisabledField());
			
		} else {
	    	aC.setVisible(false);
	    	aC.setEnabled(false);
	        Jre131Focus.setFocusable(aC, false);
		}
	}
	
	@Override
	public String getMustFillMessage() {
		// Without a validator set, the must-fill message is empty.
		if (vset != null)
			return vset.getMustfillMessage(form);
		else
			return "";
    }

	@Override
	public boolean isGrabFocusable() {
		return super.isGrabFocusable(area);
    }
		
	/**
	 * Read by ObjectTextareaDocument on every insert, so a changed maxlen applies to the next
	 * insert.
	 */
	public int getMaxLen() {
    	return maxlen;
    }

	
   	// =================================================================================
   	// Message-Empfangsroutine
   	// =================================================================================
	
	@Override
    public boolean message(Message msg) {
		
		// Dispatches form messages; true means this object handled the message, false that it did
		// not recognise it or refused it.
		switch (msg.cmd) {
			case Message.SETVALUE:
			case Message.SET_GROUPVALUE: {
				// Identical text is a no-op, so no change notification and no group echo occur.
				if (area.getText().equals(msg.spar1)) return true;
				
				// the group is switched off while setting the text, so no group message is sent from the document
				int oldGroup = xmlGroup;
				// Group is zeroed during setText so the document's change callback sends no group
				// message; form and plugin notifications still happen.
				xmlGroup = 0;
				area.setText(msg.spar1);				
				xmlGroup = oldGroup;
				
				// Only a plain SETVALUE is passed on to the group; a value that came from the
				// group is not sent back, which keeps group members from echoing each other.
				if (xmlGroup != 0 && Message.SET_GROUPVALUE != msg.cmd) {
					new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,area.getText(),form);
				}
		    	if (null != vset && null != form)
		    		vset.contentChanged(getValue(""),this);
		    	payAttentionToComponentState();
				return true;
			}
			case Message.GRABFOCUS:
				area.requestFocus();
				return true;
			case Message.GETVALUE:
				msg.spar1 = area.getText();
				return true;
			case Message.ACTIVATE:
				if (form.isContainerAllowingActivation()) {
					xmlActive = true;
					payAttentionToComponentState();
				}
				return true;
			case Message.DEACTIVATE:
				xmlActive = false;
				payAttentionToComponentState();
				return true;
			case Message.RESET:
				// Already-empty text is left untouched, so no change notification occurs.
				if (area.getText().equals("")) return true;
				area.setText("");
		
				if ( xmlGroup != 0 )		
					new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,area.getText(),form);
			
				return true;
			case Message.SHOW:
				xmlHidden = false;
				payAttentionToComponentState();
				return true;
			case Message.HIDE:
				xmlHidden = true;
				payAttentionToComponentState();
				return true;
			case Message.PLUGINKILLFOCUSMETHOD:
				logger.info(logName()+" PLUGINKILLFOCUSMETHOD assigned: "+msg.ipar1);
				plugin_killfocus = msg.ipar1;
	    		return true;
			case Message.PLUGINSETFOCUSMETHOD:
				logger.info(logName()+" PLUGINSETFOCUSMETHOD assigned: "+msg.ipar1);
				plugin_setfocus = msg.ipar1;
				return true;
			case Message.PLUGINCHANGEMETHOD:
				logger.info(logName()+" PLUGINCHANGEMETHOD assigned: "+msg.ipar1);
	    		plugin_change = msg.ipar1;
	    		return true;
			case Message.GETFLAGPRINT:
		     	msg.bpar1=xmlPrint;
		    	return true;
		    case Message.GETFLAGVIEW:
		    	msg.bpar1=xmlView;
		    	return true;
			case Message.GETFLAGACTIVE:
		    	msg.bpar1=xmlActive;
		    	return true;
			case Message.GETFLAGHIDDEN:
		    	msg.bpar1=xmlHidden;
		    	return true;
			case Message.GETGROUP:
		     	msg.ipar1=xmlGroup;
		    	return true;
		    case Message.GETPAGE:
		    	msg.ipar1=xmlPage;
		    	return true;
			case Message.GETTYPE:
		    	msg.ipar1=xmlType;
		    	return true;
			case Message.GETSUBTYPE:
				msg.ipar1=xmlSubtype;
		    	return true;
			case Message.GETFOCUSSTATE:
				msg.bpar1=area.isFocusOwner();
				return true;
			case Message.TRIGGER:
				if (vset != null) {
					// The validator supplies a new value, which arrives as a SETVALUE message
					// addressed to this object's uid and goes through the SETVALUE path above.
					String newval = vset.contentFeeder("", this); 
					new MessageId(uid,Message.SETVALUE,newval,form);
				}
				return true;
			case Message.GETSTATE_ENABLED:
		    	msg.bpar1=area.isEnabled();
		    	return true;
			case Message.GETSTATE_FOCUSABLE:
		    	msg.bpar1=area.isFocusable();
		    	return true;		    	
			case Message.GETSTATE_VISIBLE:
		    	msg.bpar1=area.isVisible();
		    	return true;
		    case Message.GETSTATE_MUSTFILL: 
		    	msg.bpar1=isMustFillField();
		    	return true;
		    case Message.GLOBVAR_IN: {
				JfpGlobVarReadInterface globVarPool = null;
				// Only a pool implementing JfpGlobVarReadInterface is used; a named object takes
				// the pool value when the pool contains its name.
				if ( null != msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface ) {
					globVarPool = (JfpGlobVarReadInterface) msg.obj1;
				}				
				if (this.xmlName.length()>0 && null != globVarPool) {
					if ( true == globVarPool.contains(this.xmlName) ) {
	    				String strNewValue = globVarPool.getValue(this.xmlName,"");
	    				if (false == area.getText().equals(strNewValue)) { 
							area.setText( strNewValue );
	    				}
					}
				} 
				
				if (null != vset) {
					// The validator may also claim the message; its value in msg.spar1 is then set
					// through a SETVALUE message.
					if ( true == vset.messageRezeptor(msg,form) ) {
						new MessageId(uid,Message.SETVALUE,msg.spar1,form);
					}
				}
	  		  	return true;
		    }
		    case Message.GLOBVAR_OUT: {
	    		logger.info(logName()+"received a GLOBVAR_OUT Message");
	    		// Hands the raw, untrimmed text to globVarOutWorker under this object's name.
	    		globVarOutWorker(msg.obj1,xmlName, area.getText());
				return true;
		    }
			case Message.PREPARE_GRABFOCUS:
				// Refuses with false when the area cannot take focus, so the form records no
				// grab-focus object for it.
				if (isGrabFocusable(area)) {
					new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT,uid,form);
					return true;
				}
				return false;
			case Message.GETATTRIBUTE: {
				boolean bRetVal = true;
				// ipar1 selects the attribute, and 1 is a literal id that returns the text;
				// unknown ids make the message return false.
				switch (msg.ipar1) {
					case 1:
						msg.spar1 = area.getText();
						break;
					case ObjectAttribute.ATT_X_POS_WORLD:
						msg.spar1 = ""+loc.wLeft;
						break;
					case ObjectAttribute.ATT_FONT_FACE_AND_SIZE:
						msg.spar1 = ""+xmlFont.face+" "+xmlFont.size;
						logger.info(logName()+"Returnwert f\u00fcr Message.ATT_RECHTER_TEXTRAND ist:'"+msg.spar1+"'");
						break;
					case ObjectAttribute.ATT_VALPARAMS_1:
						msg.spar1 = "";
						// Reports the parameters of the first validator only, and only when it is
						// a ValidatorBaseclass; otherwise the result is "".
						if (null != vset && vset.list.size() > 0) {
							Object obj = vset.list.get(0);
							if (obj instanceof ValidatorBaseclass) {
								msg.spar1 = ((ValidatorBaseclass) obj).getParams();
							}
						}
						logger.info(logName()+"Returnwert f\u00fcr Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'"+msg.spar1+"'");
						break;
					case ObjectAttribute.ATT_XML_NAME:
						msg.spar1 = ""+xmlName;
						break;
					case ObjectAttribute.ATT_XML_ACTIVE:
						msg.spar1 = FjdBoolean.getValueAsString(xmlActive);
						break;
					case ObjectAttribute.ATT_XML_HIDDEN:
						msg.spar1 = FjdBoolean.getValueAsString(xmlHidden);
						break;
					case ObjectAttribute.ATT_XML_VIEW:
						msg.spar1 = FjdBoolean.getValueAsString(xmlView);
						break;
					case ObjectAttribute.ATT_XML_PRINT:
						msg.spar1 = FjdBoolean.getValueAsString(xmlPrint);
						break;
					case ObjectAttribute.ATT_XML_TAB:
						msg.spar1 = FjdBoolean.getValueAsString(xmlTab);
						break;
					case ObjectAttribute.ATT_HEIGHT:
						msg.spar1 = ""+loc.wHeight;
						break;
					case ObjectAttribute.ATT_X_POS_SCREEN:
						msg.spar1 = ""+getScreenPosLT().x;
						break;
					case ObjectAttribute.ATT_Y_POS_SCREEN:
						msg.spar1 = ""+getScreenPosLT().y;
						break;
					default:
						bRetVal = false;
						break;
				}
				return bRetVal;
			}
			case Message.EDIT_MODE_CHANGED:
				payAttentionToComponentState();
				return true;
			case Message.GET_OBJECT_TYPE:
				msg.ipar1 = JfpObjectType.TEXTAREA.getTypeID();
				return true;
			case Message.PLUGIN_DISCONNECT:
				// Both branches clear all three callbacks; the debug branch also logs each one
				// that was set.
				if (Logger.debug) {
					if (-1 != plugin_change) {
						plugin_change = -1;
						logger.info(logName()+" removed plugin_change callback-method.");
					}
					if (-1 != plugin_setfocus) {
						plugin_setfocus = -1;
						logger.info(logName()+" removed plugin_setfocus callback-method.");
					}
					if (-1 != plugin_killfocus) {
						plugin_killfocus = -1;
						logger.info(logName()+" removed plugin_killfocus callback-method.");
					}
				} else {
					plugin_killfocus = -1;
					plugin_setfocus = -1;
					plugin_change = -1;
				}
				return true;
			case Message.CHECK_VALI_VALIDITY:
				// Runs the same validation as focusLost, including the dialog and the focus grab
				// on failure.
				msg.retval = check_validity();
				return true;
			case Message.CENTER_IF_GONE:
				centerIfGone();
				return true;
			case Message.IS_FILLED:
				msg.bpar1 = area.getText().trim().length() > 0;
				return true;
			case Message.UPDATE_INITIAL_VALUE:
				// Resets the isChanged baseline to the current trimmed value and tells the
				// validator set about the new baseline.
				initialValue = getValue("").trim();
				if (null != vset && null != form) {
					vset.initialValueChanged(getValue(""),this);
				}
				return true;
			case Message.IS_CHANGED:
				msg.bpar1 = isChanged();
				return true;
			default: return false;
		}
		
	} // message


	@Override
	public void mouseClicked(MouseEvent e) {
		
    	// Every click, of any button, is forwarded as a context-menu callback, but only when the
    	// bean has context-menu listeners.
    	if (getForm().getBean().hasContextMenuListeners()) {
			getForm().getBean().onContextMenu( JfpContextMenuCallback.getInstance(e,this) );
		}	
	}


	@Override
	public void mouseEntered(MouseEvent e) {
	}


	@Override
	public void mouseExited(MouseEvent e) {
	}


	@Override
	public void mousePressed(MouseEvent e) {
	}


	@Override
	public void mouseReleased(MouseEvent e) {
	}

	public void print_underline(Graphics2D g) {
		
		// Color and stroke are saved here and restored at the end, so the caller's graphics state
		// is unchanged afterwards.
		oldcolor = g.getColor();
		g.setColor(xmlColor);
		oldstroke = g.getStroke();		
		
		if (null == stroke)
			stroke = new BasicStroke((float) scaled_linesize,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND);
		g.setStroke(stroke);
		
		int ypos=loc.uiTop;
		
		// Uses the same reduced font as the printed text, so the underlines sit under the printed
		// lines.
		CiraliFont dsFont = new CiraliFont(xmlFont);
		dsFont.size = getDownsizedPdfAndPrintFontsize(xmlFont.size);
		JfpTextmetricsFontData curfontdata = form.textmetrics.registerFont(form.getBean().getFontcreator(), dsFont, form.getZoomFactorsPhysicalValue(), true);
		// Distance from the top of a line to its underline: the font size plus the descent,
		// zoomed.
		int ypos_l = (int)((curfontdata.getSize() + curfontdata.descent())*form.getZoomFactorsPhysicalValue());
		
		// one underline per line
		for (int ctr=0; ctr < xmlLines;ctr++) {
			// Each step is truncated to int, so fractions are lost line by line. Example: uiTop
			// 100, height 10, lineheight 0.85, zoom 1 give tops 100, 108, 116, since 108 + 8.5 is
			// cut to 116.
			if (ctr>0) ypos=(int)(ypos+curfontdata.height()*xmlLineheight*form.getZoomFactorsPhysicalValue());			
			g.drawLine(loc.uiLeft, ypos+ypos_l , loc.uiRight , ypos+ypos_l);
		}
		
		if (null != oldstroke) g.setStroke(oldstroke);
		if (null != oldcolor) g.setColor(oldcolor);
	}

	@Override
	public void print(final Graphics2D g) {
		
		// Underlines are drawn before the blank-print check, so blank forms still show the lines.
		if ( xmlLinesize > 0.001 ) print_underline(g);
							
		if ( true == form.isBlankoPrint() ) return;
		
		CiraliFont dsFont;
		oldstroke = null;
		
		dsFont = new CiraliFont(xmlFont);
		dsFont.size = getDownsizedPdfAndPrintFontsize(xmlFont.size);
		// With the font's underline flag, the underline stroke is installed here and restored
		// after rendering; the color is not touched.
		if (null!=dsFont && dsFont.underline) {			

			oldstroke = g.getStroke();
			if (null == scaled_underline_stroke)
				scaled_underline_stroke = new BasicStroke((float) scaled_underline_linesize,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_ROUND);
			g.setStroke(scaled_underline_stroke);											
		}

		// Whitespace-only text prints as an empty string, because getValue returns the default ""
		// for it.
		String strValue = getValue(""); 
		
		// Copy with line breaks made visible, used for the log line only.
		String visibleBreaks = strValue;    			
		visibleBreaks = JfpCt.replace(visibleBreaks, "\r", "\\r");
		visibleBreaks = JfpCt.replace(visibleBreaks, "\n", "\\n");
		logger.debug("about to print: '"+visibleBreaks+"'");
		
		// all '\r' characters are removed from the print stream
		logger.debug("Neu 25.01.2008 - entferne nun alle '\r'-Zeichen aus dem Printstrom-.");
		// Only '\r' is removed; '\n' stays and is handled by the atomizer when it breaks lines.
		strValue = JfpCt.replace(strValue, "\r", "");
		
		JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
		if (true == atomizer.atomize(form.getBean().getFontcreator(), loc.wWidth * 2.84495, strValue, dsFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true)) {
			logger.debug(logName()+"one or more new fonts created during printing process.");
		}		
				
		// Lines are assembled against the object's world width using the same line-height factor
		// as the underlines.
		atomizer.lineAssemblerMm(loc.wWidth,xmlLineheight);			
		atomizer.renderFramePrecise(g, loc, 1, xmlLineheight,false,form.getZoomFactorsPhysicalValue(),false , !(xmlLinesize>0.001));				
		
		if (null != oldstroke) g.setStroke(oldstroke);
		
	}

}
