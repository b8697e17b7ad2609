package de.belterix.jfp.objects;

import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.validation.JfpValiHelperButton;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.commons.genrenderer.Location;
import de.belterix.util.LinkUrl;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpContextMenuable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
    ObjectTextField = Einfache Texteingabezeile
*/


class ObjectTextField
	extends ObjectGenobj
	implements FocusListener, KeyListener, ActionListener,MouseListener, NamedValue, Refreshable, DocumentListener
	{

	private static boolean fontListDump=false;		// Parameter to print out available fonts during print process. Debug-purposes!
	
	JTextField textField;
	static JTextField measureField;					// For measuring the textfields height
	int maxLength=255;								// Maximale Zeichenzahl

	static Reporter log=Reporter.create(ObjectTextField.class.getName());	// Create a Reporter
	ValidatorChain validator=null;					// Zur Pruefung der Eingabe
	int alignment=1;								// 1=left, 2=right, 4=center
	CiraliFont font=new CiraliFont();					// Informationen ueber Schriftart
	JfpTextmetricsFontData fontInfo=null;						// The current font instance

	protected boolean settingValue=false;			// Set while the value is set programmatically; inserts are then not truncated

	int fontSizeBase;								// Base for all the calculations and grafical output (print)
	int fontSizeMin;								// Fontsize not allowed to shrink underneath this value
	

	/**
	 * returns the current font size
	 * @return		the current font size
	 */
	
	public double getFontSize () {
		return (font.size);
	}
	
	/**
	 * returns the OriginalFontSize-Value
	 * @return Value
	 */
	protected int getFontSizeBase(){
		return this.fontSizeBase;
	}
	
	/**
	 * sets the OriginalFontSize-Value
	 * @param value the new value for this attribute
	 */
	
	protected void setFontSizeBase(int value){
		this.fontSizeBase=value;
	}
	
	/**
	 * returns the MinimalFontSize-Value
	 * @return value
	 */
	
	protected int getFontSizeMin(){
		return this.fontSizeMin;
	}

	/**
	 * sets the MinimalFontSize-Value
	 * @param value the new value for this attribute
	 */
	
	protected void setFontSizeMin(int value){
		this.fontSizeMin=value;
	}
	
	
	
	boolean ignoreFontHeight=false;					// Fill or not the whole height of the container
	boolean mustFill=false;
	boolean drawBorder = true;
	int red, green, blue;							// background

	Color foreground, savedColor;

	int  setFocusCallback =-1;
	int  killFocusCallback=-1;
	int  changeCallback=-1;
	double lineSize=0.5;
	double strokeWidth;
	Stroke stroke=null;
	Stroke savedStroke=null;
	double printStrokeWidth;
	Stroke printStroke=null;

	JPopupMenu popupMenu=null;
	JMenuItem smallerItem=null;
	JMenuItem biggerItem=null;
	JMenuItem resetItem=null;
	public static final String SHRINK_LABEL="Schrift verkleinern";
	public static final String GROW_LABEL="Schrift vergroessern";
	public static final String RESET_LABEL="Schrift zur\u00fccksetzen";

	private boolean suspended=false;
	private int pendingChanges=0;

	/**
	 * Set up a new Formitem
	 *
     */

	public ObjectTextField()
		{
        super();
		xmlType=JfpObjectType.TEXTFIELD.getTypeID();		// Identifikation
		}

	/**
	 * Report the underlying AWT Component.
	 * This component will be placed into the Caretakingcontainer for form positioning and displaying.
	 *
	 * @return the current JComponent
	 */
	public	JComponent getComponent()
		{
		return(textField);
		}


	/**
	 * Pruefe, ob das Objekt Daten enthaelt
	 *
	 * @return true if the form object contains any data
	 */

	public boolean isVisibleWithPrinting()
		{
		if(true==xmlHidden)		// Wenn Feld versteckt ist, dann keine Daten
			{
			return(false);
			}
		if(false==xmlPrint)		// Wenn Feld deaktiviert ist, dann keine Daten
			{
			return(false);
			}

		if(getValue("").trim().length()>0)
			{
			return(true);
			}

		// A visible underline counts as data even when the field is empty.
		if(lineSize>0.001)
			{
			return(true);
			}

		return(false);
		}


	/**
	 * Check if the current texfields size may be shrinked.<br>
	 * The decision is made - based on the fact, if there is a difference between
	 * the hosted fontsizeBase and the fontsizeMin values.
	 *
	 * @return	true=if this field is allowed to be shrinked
	 *
	 */
	protected boolean isShrinkable(){
		// Both sizes are ints, so any difference of 1 or more makes the field shrinkable.
		return ((Math.abs(getFontSizeBase()-getFontSizeMin()))>.01?true:false);
	}
	
	
	/**
	 * Enforce the actually used relations between all the fontsizes
	 * 
	 */
	
	protected void normalizeFontSizes(){
		// Keeps fsmin <= font size <= fsbase. For example, a font size of 10.5 with fsbase 10
		// raises fsbase to 11, and with fsmin 12 lowers fsmin to 10.
		if(getFontSizeBase()<font.size){
			log.error(logName()+"normalizeFontsizeRelations - "+
					"autocorrect a misrelation - the fontsizebase:"+getFontSizeBase()+
					" was lower than the current fontsize:"+font.size);
			setFontSizeBase((int)Math.ceil(font.size));
		}
		if (getFontSizeMin()>font.size){
			log.error(logName()+"normalizeFontsizeRelations - "+
					"autocorrect a misrelation - the fontsizemin:"+getFontSizeMin()+
					" was larger than the current fontsize:"+font.size);	
			setFontSizeMin((int)Math.floor(font.size));
		}
	}
	
	
	/**
	 * Upgrades the old xml-attributes 'fontdownsizing' and 'downsizedFontsize'
	 * to the 'fsmin' and 'fsbase' attributes of the fontshrink-feature.
	 * 
	 * @param 	node	the DomCursor we use to read and write our changes to.
	 */
	protected void upgradeFontShrinkAttributes(DomCursor node){
		// only for containers supporting the fontshrink-feature
		if(true==form.getBean().getAttribute(AttrBoolean.CONTAINER_USED_TO_SUPPORT_FONTSHRINKING)){			
					// Existing fsmin and fsbase attributes are never overwritten here. The old
					// attributes are removed either way.
					double downsizingfactor=0.;
					// If we found a 'fontdownsizing'-attribute in the xml, we take action						
					if(node.hasAttribute("fontdownsizing")) {
						downsizingfactor = Math.abs(node.getAttribute("fontdownsizing", 0.));
						node.removeAttribute("fontdownsizing");
						log.debug("payAttention2eformulareFontShrinkFeature - removed attribute: 'fontdownsizing'");					
						
						// create a valid set of minimal attributes
						if(false==node.hasAttribute("fsmin")) {
							// Example: font size 10 with fontdownsizing 2 gives fsmin 8, and a
							// downsizedFontsize of 7.5 then lowers it to 7. A factor of 0 keeps
							// the fsmin read in configure. A negative factor acts like a positive
							// one because of Math.abs.
							if(downsizingfactor>0)	// only touch fontSizeMin if a downsizing factor is active
								setFontSizeMin((int) Math.floor(font.size-downsizingfactor));
							double downsizedSize=node.getAttribute("downsizedFontsize", this.font.size);
							
							if(downsizedSize<getFontSizeMin()){		// otherwise we would have created an invalid attribute set!
										log.debug(logName()+"normalizeFontsizeRelations - "+
												"autocorrect a misrelation - the fontsizemin:"+getFontSizeMin()+
												" was larger than the current fontsize:"+downsizedSize);	
										setFontSizeMin((int)Math.floor(downsizedSize));
							}
							// now write the 'fsmin'-attribute to the xml
							node.setAttribute("fsmin", getFontSizeMin()); 
									
							log.debug("payAttention2eformulareFontShrinkFeature - new fsmin-value is: "+getFontSizeMin());
						}
					}
					// now look after a setting for downsizedFontsize 
					if(node.hasAttribute("downsizedFontsize")){
						// remove the old attribute
						node.removeAttribute("downsizedFontsize");
						log.debug("payAttention2eformulareFontShrinkFeature - removed attribute: 'downsizedFontsize'");
						if(false==node.hasAttribute("fsbase")){
							// map the old attribute to the current font.size-Value
							setFontSizeBase((int)Math.ceil(font.size));
							node.setAttribute("fsbase", getFontSizeBase());	
							log.debug("payAttention2eformulareFontShrinkFeature - new fsbase-value is: "+getFontSizeBase()+" new xmlFont.size-value is: "+font.size);
						}
					}
				}
	}
	
	/**
	 * Normalizes our scalable fontsizing after deleting the textfields content
	 */
	protected void resetFontSizeIfEmpty(){
		if(isShrinkable()){	
			// Whitespace-only content also counts as empty here and resets the font to fsbase.
			if (0==getValue("").length()){
				font.size=getFontSizeBase();	
				applyFontSize();
				log.debug(logName()+" removeUpdate - resetting fontsize to fsbase: "+getFontSizeBase() );					
			}
		}
	}
	

	/**
	 * Konfigurieren der aus einem XML-Item gewonnenen Informationen.<br>
	 * If 'fsmin' and 'fsbase' differ, the font of the field is shrunk to fit the width.<br>
	 * This is covered by the method: <b>rescale()</b> .<br>
	 * The final adjustments will be done within the method: <b>updateBounds()</b> .<br>
	 * Misrelations between the fontsize attributes are autocorrected.
	 *
	 *@param	node	XML infos
	 */

	public void prvsetup(XmlCursor cursor, int uidP)
		{
		DomCursor node = new DomCursor(cursor);
		// settingValue stays true for the initial text so it is inserted uncut. It is cleared only
		// in refresh().
		settingValue=true;
		font.xmlParseAttributes(cursor);											// XML Info in Font uebernehmen
		// now setup the values in the order: fontsize, fsbase, fsmin
		setFontSizeBase( node.getAttribute("fsbase",(int)Math.ceil(font.size)));
		setFontSizeMin ( node.getAttribute("fsmin", (int)Math.floor(font.size)));
		
		// The upgrade runs before normalizing, so values derived from the old attributes are also
		// forced into fsmin <= font size <= fsbase.
		upgradeFontShrinkAttributes(node);
		normalizeFontSizes();
		node.getAttribute("tab", true);

		textField		=	new TooltipTextField(this, "",1000, xmlTab);		// Objekt erzeugen
		maxLength=node.getAttribute("maxlen",255);					// beruecksichtigen vorhandener Attribute
		LimitedDocument document = new LimitedDocument(this,this);
		document.addDocumentListener(this);
		textField.setDocument(document);		
		textField.addFocusListener(this);							// Hinzufuegen von Listenern
		textField.addKeyListener(this);								// Hinzufuegen von Listenern
		textField.addMouseListener(this);							// Hinzufuegen von Listenern
		lineSize=node.getAttribute("linesize", 0.0);
		if(0!=node.getAttribute("nobarrier", "").length())	// Feststellen, ob ein Tooltip angezeigt werden soll
			{
			textField.	setToolTipText(	node.getAttribute("nobarrier","")		);
			}

		// An align value other than left, right or center keeps alignment 1 and the JTextField
		// default alignment.
		String align=node.getAttribute("align","left");
		if(align.equalsIgnoreCase("left"))
			{
			alignment=1;
			textField.setHorizontalAlignment(JTextField.LEFT);
			}
		if(align.equalsIgnoreCase("right"))
			{
			alignment=2;
			textField.setHorizontalAlignment(JTextField.RIGHT);
			}
		if(align.equalsIgnoreCase("center"))
			{
			alignment=4;
			textField.setHorizontalAlignment(JTextField.CENTER);
			}

		xmlGroup=node.getAttribute("group",0);
		red=node.getAttribute("red",255);
		green=node.getAttribute("green",255);
		blue=node.getAttribute("blue",255);
		textField.setBackground(new Color(red,green,blue));
		textField.setOpaque(true!=node.getAttribute("transparent", false));
		foreground=new Color(font.red, font.green, font.blue);
		textField.setForeground			(foreground);
		textField.setDisabledTextColor	(foreground);

		mustFill		=node.getAttribute("mustfill",false);

		// Only display modes 2 and 3 honour the ignorefontheight attribute. Every other mode
		// forces the field to the full bounds height.
		switch(form.getCiraliVersion().getID()) {
		  case 2:
		  case 3:
			ignoreFontHeight=node.getAttribute("ignorefontheight",false);
			break;
		  default:
			ignoreFontHeight=true;
			break;
		}
		drawBorder		=node.getAttribute("border",true);

		// This first layout sets the font before any text exists. The second call after setText
		// lets the shrink loop work on the loaded content, because that loop skips empty text.
		rescale(true);															

		log.info("About to add '"+xmlName+"' to the awtcontainer");
		form.add(textField);
		if(form.isValidatorSet2BeExecutedInPrvSetup())
			{
			validator=ValidatorChain.createFromConfig(node, xmlName);
			}
		if(false==textField.isEnabled())
			{
			textField.setBackground(form.getBackgroundColorDisabledField() );
			}
		textField.setVisible(xmlView && !this.xmlHidden);
		// Focusable only when the field is both enabled and visible.
		FormPrinter.setFocusable(textField, (textField.isEnabled() && textField.isVisible()));
		textField.setBorder(createBorder());
		if(null!=validator)		// Im Mode ohne Validierung sind diese Methode nicht verfuegbar!
			{
			// to correctly handle storing / displaying generic encoded characters
			setValue(validator.transformDisplay(node.getText("")));
			}
		else
			{
			setValue(node.getText(""));
			}
			
		refreshState();
		rescale(true);															
		
		boolean foo=node.getAttribute("nobarrier","").trim().length()>0;
		activateToolTips(foo);
	
		}

	public void refresh() {
		if(null!=validator)
			{
			setValue(validator.applyInit(textField.getText(),this));
			}
		refreshState();	
		settingValue=false;
	}
	
	public int getMaxLength(){
		return maxLength;
	}


	/**
	 * Window-Manager meldet Fokus-Uebergabe
	 *
	 */

	public void focusGained(FocusEvent e)
		{
		// Focus events for a field the container does not allow to take focus are ignored
		// entirely, including the border update and callbacks.
		if(false==form.equalsGrabFocusObjectUID(uid))
			{
			return;
			}
		form.setGrabFocusObjectUID(-1);

		if(e.isTemporary())
			{
			return;
			}

		textField.setBorder(createBorder());
		if(null!=validator)
			{
			setValue(validator.preprocess(getValue("")));
			validator.update(uid, textField, textField.getText(), form);
			}
		if(-1!=	setFocusCallback)
			{
			new MessagePlugin(setFocusCallback,getValue(""),form);
			}
		centerIfGone();
		}


	/**
	 * Window manager signalizes losing of focus.
	 *
	 */

	public void focusLost(FocusEvent e)
		{
		if(false==form.equalsGrabFocusObjectUID(uid))
			{
			return;
			}
		if(e.isTemporary())
			{
			return;
			}
		if(null!=e.getOppositeComponent())
			{
			// Moving focus into a ValidationPanel skips validation, formatting and the kill-focus
			// callback, so the panel can be used without the field's content being checked.
			if(e.getOppositeComponent() instanceof JfpValiHelperButton)
				{
				return;
				}
			}


		if(null!=validator)
			{
			// Empty content is never validated, but it still passes through transformFormat below.
			if(getValue("").length()!=0)
			if(!validator.validate(getValue(""), this))
				{
				// An invalid value pulls the focus back and marks the field as refocusing, which
				// message type 26 reports. Returning here skips the kill-focus callback.
				textField.requestFocus();
				dirty=true;
				form.setGrabFocusObjectUID(uid);
				if(!form.isAutomated())
					{
					Frame frame=form.getBean().getFrame();
					JOptionPane messagePane=new JOptionPane(validator.getErrorMessage(),JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
					JDialog dialog=messagePane.createDialog(frame, "Ung\u00fcltige Eingabe");
					dialog.show();		// Brings up the dialog.
					dialog.dispose();
					}
				return;
				}

			setValue(validator.format(getValue("")));

			validator.onComponentEvent(getValue(""), this, textField, form.getAWTContainer());
			}

		dirty=false;
		// Restoring appearance
		textField.setBorder(createBorder());

		if(-1!=	killFocusCallback)
			{
			new MessagePlugin(killFocusCallback,getValue(""),form);
			}
		}
	
	public int getTextLength ()
	{
		return (getValue("").trim().length());
	}
	
	private void beginUpdate() {
		suspended = true;
		pendingChanges = 0;
	}

	private void endUpdate() {
		suspended = false;
		// Any number of suppressed changes leads to exactly one notification. With none, nothing
		// is sent.
		if (pendingChanges > 0) {
			onContentChanged();
		}
	}
	
	public void onContentChanged() {
		if(suspended)
			{
			++pendingChanges;
			return;
			}
		form.objectValueChanged(this);
		if (xmlGroup != 0 ) {
			new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(),xmlGroup,Message.SET_GROUPVALUE, textField.getText(), form);
		}
		
		if (changeCallback != -1) {
			new MessagePlugin(changeCallback,getValue(""),form);
		}
		resetFontSizeIfEmpty();
		// now setup the visual state of the field
		refreshState();		
	}

	public void changedUpdate(DocumentEvent e)
		{
		}

	public void insertUpdate(DocumentEvent e)
		{
		onContentChanged();
		}

	public void removeUpdate(DocumentEvent e)
		{
		onContentChanged();
		}


	/**
	 * Anhaengen des Feldinhaltes an HTTP-GET-Request
	 *
	 * @param httpRequest	aktuelle HTTP-Anfrage.
	 * @return				die erweiterte HTTP-Anfrage
	 *
	 */

	public String httpDataCollect(String httpRequest) {
		// Fields without a name contribute nothing. The value is trimmed, and both name and value
		// are URL-encoded.
		if(0==xmlName.length()) {
			return(httpRequest);
		}

		String value=getValue("").trim();
		log.info(logName()+"httpDataCollect Name: '"+xmlName+"' value: '"+value+"'" );
		httpRequest+="&"+LinkUrl.urlEncode(xmlName)+"="+LinkUrl.urlEncode(value);
		return(httpRequest);
	}


	/**
	 * Checks whether a mandatory field is still left empty.<br>
	 *
	 * @return	true=	field must be filled, is enabled and visible, but contains no text
	 */

	public boolean isMustFillMissing()
		{
		boolean result=mustFill;

		if(getTextLength()>0)
			{
			result=false;
			}
		if(false==textField.isEnabled())
			{
			result=false;
			}
		if(false==textField.isVisible())
			{
			result=false;
			}

		return(result);
		}
	
	
	public Border createBorder() {
		Border result = this.form.bStandardBorder;
		
		// Flat style ignores drawBorder and always uses a bevel in the background colour.
		if (this.form.isPrinting())						
		{
			result = BorderFactory.createBevelBorder(BevelBorder.RAISED, this.textField.getBackground(), this.textField.getBackground());
		} 								
		else
			if (false == drawBorder)
			{
				result = null;
			}
			else 
			{											
				int bflags=0;
				if (FormPrinter.hasFocus(this.textField)) 
				{
					// Flag values: 8 focus, 1 mandatory, 2 has text, 4 enabled. For example, an
					// empty, enabled, mandatory field without focus gives 5.
					bflags+=8;
				}
				
				if (this.mustFill)
				{
					bflags+=1;
				}
				
				if ( 0 < getTextLength())
				{
					bflags+=2;
				}
					
				if (textField.isEnabled())
				{
					bflags+=4;
				}
					
				result = getCorrespondingBorder(bflags);
			}
				
		return result;
	}

	/**
	 * Sets the physical position and size of our visual component.
	 *
	 * <p>If drawBorder is true, the textfield gets a spacing of 2 pixels around its bounds.<br>
	 * If drawBorder is false, the vertical margins are removed using JTextField.setMargin() instead.
	 */
	protected void updateBounds() {
		// With a border the field reaches 2 pixels beyond the bounds on each side. For example,
		// bounds 10,20 with size 100x15 become 8,18 with size 104x19.
		if (this.drawBorder) {
			if (this.ignoreFontHeight) {
				this.textField.setBounds(loc.uiLeft - 2, 
					                     loc.uiTop - 2, 
					                     loc.uiWidth + 4,
					                     loc.uiHeight + 4);
			} else {
				// Unless ignoreFontHeight is set, the height comes from the font (preferred height
				// minus 2) rather than from the bounds.
				this.textField.setBounds(loc.uiLeft - 2, 
						                 loc.uiTop - 2, 
						                 loc.uiWidth + 4,
						                 this.textField.getPreferredSize().height - 2);
			}
		} else {	
			// remove vertical margins
		   Insets margin = this.textField.getInsets();
		   margin.bottom = 0;
		   margin.top = 0;
		   this.textField.setMargin(margin);
		 
		   if(this.ignoreFontHeight)
		   {
			  this.textField.setBounds(loc.uiLeft, 
					                   loc.uiTop, 
					                   loc.uiWidth, 
					                   loc.uiHeight);
		   } else {
			  this.textField.setBounds(loc.uiLeft, 
						               loc.uiTop, 
						               loc.uiWidth, 
						               this.textField.getPreferredSize().height - 2);
		   }
		}
		if(null!=validator)
			{
			validator.attach(textField);
			}
		
		printStrokeWidth=PageUnits.computeSize(font.size, this.form.getZoomFactorsPhysicalValue());	// Strichbreite beim Drucken
		printStroke=null;
	}



	/**
	 * Frame changed in dimension or Look and feel (or both).<br>
	 * If the field is shrinkable, the fontsize is reduced until the content fits into the width.
	 * <br>
	 * The bounds are set in updateBounds()<br>
	 *
	 * @param fontChanged	If true the system font is changed. Vice versa it is only resized.
	 */
	public void rescale(boolean fontChanged){
		if (fontChanged) {
			updateFont();									// New Font by New Scale
			 String content=getValue("");					// Calculate the new fontsize and line height
			 if(isShrinkable()&&0!=content.trim().length()){ 
				 boolean realignValid=false;
				 // Each pass lowers the size by at most 1 and never below fsmin, so the loop ends
				 // by the time fsmin is reached. fitsFontToWidth may already step the size down
				 // itself.
				 while(font.size>getFontSizeMin()&&false==realignValid){
					if(false==(realignValid=fitsFontToWidth(content))){
						font.size=Math.max(font.size-1.,getFontSizeMin());
						updateFont();
					}
				 }
			 }
			 
			 updateBounds();							// stretch to the right positions - check and set .height/.width values
		}
		// lineSize is in points. Dividing by 72 and multiplying by 25.4 gives millimetres, so 0.5
		// pt becomes about 0.176 mm before device scaling. The width is kept at least .01 so the
		// stroke never vanishes.
		strokeWidth=Location.scaleToUser(form.getZoomFactorsPhysicalValue(), lineSize/72*FieldConstants.MM_PER_INCH);	// Strichbreite auf dem Bildschirm
		if(strokeWidth<.01){
			strokeWidth=.01;
		}
		// Strokes are built lazily from the width, so clearing them forces a rebuild at the new
		// scale.
		stroke=null;

		printStrokeWidth=PageUnits.computeSize(font.size, form.getZoomFactorsPhysicalValue());	// Strichbreite beim Drucken
		printStroke=null;
	}

	/**
	 * findet keine Anwendung!
	 *
	 */
	public DomCursor getFormData()			// Feld enthaelt keine Formulardaten
		{
		return(null);
		}


	/**
	 * Setzt einen Wert in das Eingabefeld.
	 *
	 * @param s neuer Wert des Feldes. Darf null sein.
	 */

	public boolean setValue(String s)
		{
		if(null==s)
			{
			s="";
			}
		String trimmed=s.trim();
		// The comparison uses getText2, which reports whitespace-only content as "". Setting "  "
		// on an empty field, or any value equal after trimming, changes nothing and fires nothing.
		if(!getValue("").equals(trimmed))
			{
			// JTextField.setText removes and then inserts, which fires two document events.
			// Suspending notifications collapses them into a single onContentChanged call, so
			// group messages and change callbacks fire once per value.
			beginUpdate();
			textField.setText(trimmed);
			endUpdate();
			invalidate();
			}
		return(true);
		}

	/**
	 * Auslesen des Feldinhaltes
	 *
	 * @return	Feldinhalt
	 */

	public String getValue(String defaultText)
		{
		String result=defaultText;
		if(null!=textField)
			{
			result=textField.getText();
			// Whitespace-only content yields defaultText, and other content is returned untrimmed.
			// Before configure the default is always returned.
			if(result.trim().length()<=0)
				{
				result=defaultText;
				}
			}
		return(result);
		}


	/**
	 * Callback-Methode zum Zurueckschreiben von Daten in den internen Zwischenspeicher
	 *
	 */

	public void prepareSerialize()
		{
		xmlCursor.setValue(getValue(""));
		if(isShrinkable()){		
			// the stored fontsize must lie between fontSizeMin and fontSizeBase
			double fontSizeCalculated=Math.min(Math.max(this.font.size,this.getFontSizeMin()),this.getFontSizeBase());
			xmlCursor.setAttribute("fontsize", fontSizeCalculated);
			xmlCursor.setAttribute("fsbase", getFontSizeBase());
			xmlCursor.setAttribute("fsmin", getFontSizeMin());
		}
		}


	/**
	 * Abnehmen der Komponente vom Bildschirm
	 *
	 */

	public void destruct()
		{
		if(null!=validator)
			{
			// On detach the validator is attached to the panel instead of the removed field.
			validator.fire(form.getAWTContainer());
			}
		form.remove(textField);
		}


	/**
	 * Unterstreichung zeichnen
	 *
	 * @param	grp	Zeichenkontext
	 */

	public void drawUnderline(Graphics2D grp)
		{
		savedColor=grp.getColor();
		grp.setColor(foreground);
		savedStroke=grp.getStroke();
		if(null==stroke)
			{
			stroke=new BasicStroke((float)strokeWidth,BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND);
			}
		grp.setStroke(stroke);

		int	 baseLine	=	loc.uiTop;
		
		// the underline is placed using the base fontsize
		CiraliFont baseSize=new CiraliFont(font);
		// Measuring with fsbase keeps the underline at the same height however far the font has
		// been shrunk.
		baseSize.size=this.getFontSizeBase();
		JfpTextmetricsFontData persistant=form.textmetrics.registerFont(form.getBean().getFontcreator(),baseSize,form.getZoomFactorsPhysicalValue(),true);		
		// offset = (point size + descent) * scale, measured from the top of the bounds.
		int	 yOffset	=	(int)((persistant.getSize()+persistant.descent())*this.form.getZoomFactorsPhysicalValue());

		grp.drawLine(loc.uiLeft,baseLine+yOffset,loc.uiRight,baseLine+yOffset);
		if(null!=savedStroke)
			{
			grp.setStroke(savedStroke);
			}
		if(null!=savedColor)
			{
			grp.setColor(savedColor);
			}
		}


	/**
	 * Uebersetzen des Objekt in Postscript-Kommandos
	 *
	 * @param drawdesc aktuelle Zeichenkontext
	 */

	public void print(Graphics2D drawdesc)
		{
		if(lineSize>0.001)
			{
			drawUnderline(drawdesc);
			}
		// While the container prints, only the underline is drawn here and the text is left out.
		if(true==form.isBlankoPrint())
			{
			return;
			}
		savedStroke=null;
		if(null!=font)
			{
			if(font.underline)
				{
				savedStroke=drawdesc.getStroke();
				if(null==printStroke)
					{
					printStroke=new BasicStroke((float)printStrokeWidth,BasicStroke.CAP_SQUARE , BasicStroke.JOIN_ROUND);
					}
				drawdesc.setStroke(printStroke);
				}
			}
		JfpTextmetricsTextAtomizer fontLayout=new JfpTextmetricsTextAtomizer();
		if(true==fontLayout.atomize(form.getBean().getFontcreator(), getValue(""), font, form.textmetrics, form.getZoomFactorsPhysicalValue(), true))
			{
			log.error("new Fonts created during printing process.");
			}
		fontLayout.lineAssemblerMm(loc.wWidth,1.);

		CiraliFont storedStyle=new CiraliFont(font);
		storedStyle.size=this.getFontSizeBase();
		Location boundingBox2Print=new Location(loc);
		// Display modes above 3 centre the text box vertically. The box is measured at the base
		// font size, so shrinking does not move it.
		if(3<form.getCiraliVersion().getID()){
			// center the text box vertically within the bounds
			boundingBox2Print.wTop=loc.wTop+(loc.wBottom-loc.wTop-getBoxHeight2BeUsed(storedStyle))/2.;
			boundingBox2Print.transformToUser(form.getZoomFactor(), 0, 0.);								// because the top-value has changed - we must correct the x/y-values!
		}

		Location adjustedPosition2BeWritten=new Location(boundingBox2Print);
		// Differences up to 0.2 count as equal. Otherwise the top moves down by the point-size gap
		// between base and current font times the scale. With point sizes 10 and 8 at scale 1.5
		// that is 3.
		if(Math.abs(getFontSizeBase()-font.size)>0.2){
			// shift the text by the difference between the base font and the current font
			JfpTextmetricsFontData meaningLess=form.textmetrics.registerFont(form.getBean().getFontcreator(),storedStyle,form.getZoomFactorsPhysicalValue(),true);			
			double oldCurrentDifference=(meaningLess.getSize()-form.textmetrics.registerFont(form.getBean().getFontcreator(),font,form.getZoomFactorsPhysicalValue(),true).getSize())*form.getZoomFactorsPhysicalValue();
			adjustedPosition2BeWritten.uTop=adjustedPosition2BeWritten.uTop+oldCurrentDifference;
			adjustedPosition2BeWritten.uiTop=(int)adjustedPosition2BeWritten.uTop;
		
		}

		fontLayout.renderFramePrecise(drawdesc, adjustedPosition2BeWritten,alignment,1.,false,form.getZoomFactorsPhysicalValue() ,false, !(lineSize>0.001));		// den Text schreiben...
		if(null!=savedStroke)
			{
			drawdesc.setStroke(savedStroke);					// wieder Strichattribute setzen
			}
		
		// fontListDump is static and reset here, so the list is logged at most once per run.
		if(fontListDump){
			fontListDump=false;
			CiraliFont tryStyle2=new CiraliFont();
			
			tryStyle2.face="Helvetica";
			log.notice ("Fontlist for fontfamily: "+tryStyle2.face);
			for (int xx=1;xx<=100.;++xx){
				tryStyle2.size=xx;				
				double currentBoxSize=getBoxHeight2BeUsed(tryStyle2);
				log.notice ("Font: '"+tryStyle2.face+"' ptsize: '"+xx+" boxsize2BeUsed: '"+currentBoxSize+"'.");
			}
			tryStyle2.face="Courier";
			log.notice ("Fontlist for fontfamily: "+tryStyle2.face);
			for (int xx=1;xx<=100.;++xx){
				tryStyle2.size=xx;				
				double currentBoxSize=getBoxHeight2BeUsed(tryStyle2);				
				log.notice ("Font: '"+tryStyle2.face+"' ptsize: '"+xx+" boxsize2BeUsed: '"+currentBoxSize+"'.");
			}

			tryStyle2.face="Times New Roman";
			log.notice ("Fontlist for fontfamily: "+tryStyle2.face);
			for (int xx=1;xx<=100.;++xx){
				tryStyle2.size=xx;				
				double currentBoxSize=getBoxHeight2BeUsed(tryStyle2);	
				log.notice ("Font: '"+tryStyle2.face+"' ptsize: '"+xx+" boxsize2BeUsed: '"+currentBoxSize+"'.");
			}
			
		}
		
		}

	/**
	 * Receive Key-Button-Event
	 *
	 * @param e KeyEvent
	 */

	public void keyPressed(KeyEvent e) {
		// Ctrl with minus or plus, on the main keys or the keypad, shrinks or grows by one point,
		// the same as the popup menu.
		if (e.isControlDown() &&(e.getKeyCode() ==  KeyEvent.VK_SUBTRACT || e.getKeyCode() ==  KeyEvent.VK_MINUS) && canShrinkFont()){
			 shrinkFont();
		}
		if (e.isControlDown() &&(e.getKeyCode() ==  KeyEvent.VK_ADD || e.getKeyCode() ==  KeyEvent.VK_PLUS) && canGrowFont()){
			 growFont();
		}
	}

	/**
	 * Receive Key-Button-Event
	 * 
	 * @param e KeyEvent
	 */

	public void keyReleased(KeyEvent e) {
		if(null!=validator && null!=form)
		{
			validator.notifyFieldChange(this.getValue(""), this);
		}
		if(null!=validator) {
			int key=e.getKeyCode();
			char keyCharX=e.getKeyChar();
			String result=validator.transformKey(textField,getUID(), key,keyCharX, textField.getText(), form.getAWTContainer(),textField.getX(),textField.getY());
			// Field events with the transformed text are sent only for active fields.
			if(true==xmlActive){
				new MessageId(uid,Message.SETVALUE,result, form);
			}
		}
		refreshState();
	}


	/**
	 * A key was typed (keyPressed+keyReleased)
	 *
	 * @param e KeyEvent
	 */


	public void keyTyped(KeyEvent e) {
		if (validator != null) {
			char keyCharX = e.getKeyChar();
			char keyChar = validator.transform(keyCharX);
			// The validator may replace the typed character. Rejected characters are consumed so
			// they never reach the document.
			e.setKeyChar(keyChar);
			if (!validator.accept(keyChar, this.getValue(""),
					textField.getCaretPosition(), textField.getSelectedText())) {
				e.consume();
				return;
			}
		}
	}



	/**
	 * Verarbeiten von Nachrichten
	 *
	 * @param	msg	aktuelle Nachricht
	 * @return true=Nachricht wurde verarbeitet;false=Nachricht wurde nicht verarbeitet
	 */
	
	public boolean message(Message msg) {
		boolean result = true;
		
		switch(msg.cmd) {
			case Message.SETVALUE:
			case Message.SET_GROUPVALUE:
				// set the value; pass it on to the group unless it came from the group
				if (textField.getText().equals(msg.spar1))
				{
					break;
				}
				// Zeroing group while the value is set keeps onContentChanged from sending its own
				// MessageGroup, so a value received from the group (type 36) is not echoed back.
				// Values from other sources are forwarded below as type 36.
				int	saveGroup	=	xmlGroup;
				xmlGroup=0;
				// settingValue lets the incoming value bypass the width and length cut in
				// LimitedDocument.
				this.settingValue=true;
				setValue(msg.spar1);
				this.settingValue=false;
				xmlGroup=saveGroup;
				if(xmlGroup!=0 &&Message.SET_GROUPVALUE!=msg.cmd)
					{
					new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(),xmlGroup,Message.SET_GROUPVALUE, textField.getText(), form);
					}
				if(null!=validator && null!=form)
				{
					validator.onFieldChanged(this.getValue(""), this);
				}
				refreshState();	
			
			break;
			case Message.GRABFOCUS:
				textField.requestFocusInWindow();
				textField.setCaretPosition(0);
				textField.selectAll();
			
			break;
		   case Message.GETVALUE:
				msg.spar1 = textField.getText();				
			break;
			case Message.ACTIVATE:
				if (this.form.isContainerAllowingActivation())
				{
				this.xmlActive = true;
				this.refreshState();
				}		
			break;
			case Message.DEACTIVATE:
				this.xmlActive = false;
				this.refreshState();
			break;		
			case Message.RESET:
				// clear the value
				if (textField.getText().equals(""))
				{
					break;
				}
				setValue("");
				if(xmlGroup!=0)
					{
					new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(),xmlGroup,Message.SET_GROUPVALUE,"",form);
					}
				refreshState();
			
			break;
			case Message.SHOW:
					this.xmlHidden = false;
					this.refreshState();
			
			break;
			case Message.HIDE:
					this.xmlHidden = true;
					this.refreshState();
			
			break;
			case Message.PLUGINKILLFOCUSMETHOD:
				log.info (logName()+" PLUGINKILLFOCUSMETHOD assigned: "+msg.ipar1);
				killFocusCallback=msg.ipar1;
			
			break;
				case Message.PLUGINSETFOCUSMETHOD:
				 log.info (logName()+" PLUGINSETFOCUSMETHOD assigned: "+msg.ipar1);
				setFocusCallback=msg.ipar1;
			
			break;
			case Message.PLUGINCHANGEMETHOD:
			 	log.info (logName()+" PLUGINCHANGEMETHOD assigned: "+msg.ipar1);
				changeCallback=msg.ipar1;
			
			break;
			case Message.GETFLAGPRINT:
				msg.bpar1=xmlPrint;
			
			break;
			case Message.GETFLAGVIEW:
				msg.bpar1=xmlView;
				break;
			case Message.GETFLAGACTIVE:
				msg.bpar1=xmlActive;
			
			break;
			case Message.GETFLAGHIDDEN:
				msg.bpar1=xmlHidden;
			
			break;
			
			case Message.GETGROUP:
				msg.ipar1=xmlGroup;
			
			break;
			case Message.GETPAGE:
				msg.ipar1=xmlPage;
			
			break;
			case Message.GETTYPE:
				msg.ipar1=this.xmlType;
			
			break;
			case Message.GETSUBTYPE:
				msg.ipar1=xmlSubtype;
			
			break;
			case Message.GETDIRTY:
				msg.bpar1=dirty;							
				if(dirty&&validator!=null) {
					msg.spar1 = validator.getErrorMessage();
				}
			
			break;
			case Message.GETFOCUSSTATE:
				msg.bpar1=textField.isFocusOwner();					// Feld besitzt Fokus
			
			break;
						
			case Message.TRIGGER:
				{
					if(validator!=null){
						String calculated=validator.transformCalculated("",this);
						new MessageId(uid,Message.SETVALUE,calculated, form);	
					}
				}	

			break;
			case Message.GETSTATE_MUSTFILL:
				msg.bpar1 = isMustFillMissing();
			break;

			case Message.GLOBVAR_IN:
				// take over the value of a global variable
				JfpGlobVarReadInterface vars = null;
				if ( null != msg.obj1 && 
					msg.obj1 instanceof JfpGlobVarReadInterface )
				{
					vars = (JfpGlobVarReadInterface) msg.obj1; 
				}
				if (xmlName.length() > 0 && null != vars && 
					true == vars.contains(xmlName) ) 
				{
					String s = vars.getValue(xmlName, "");
					// An unchanged value is not set again, so no change notification fires.
					if ( false == textField.getText().equals(s) )
					{
						this.settingValue=true;
						setValue(s);
						this.settingValue=false;
					}
				}
				if (null != validator)
				{					
	        		if(true == validator.check(msg, form)) {
	        			new MessageId(uid, Message.SETVALUE, msg.spar1, form);
	            	}
				}
				refreshState();

			break;	
			case Message.GLOBVAR_OUT:
			     log.info (logName()+"received a GLOBVAR_OUT Message");
			     globVarOutWorker(msg.obj1, xmlName,textField.getText());
			break;
			case Message.PREPARE_GRABFOCUS:
				if(isGrabFocusable(textField))
				{
					new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
				}
				else
				{
					// A field without focus reports the message as unhandled.
					result = false;
				}
			break;
			case Message.GETATTRIBUTE:
				{
				// read an attribute
				boolean handled=true;
	            switch (msg.ipar1)
				{
				case 1:
					msg.spar1 = textField.getText();
					break;
				case AttributeNames.RIGHT_TEXT_MARGIN:
	                msg.spar1 = "" + (loc.uiLeft+getTextWidth(textField.getFont()));
					log.info (logName()+"Returnwert f\u00fcr Message.ATT_RECHTER_TEXTRAND ist:'"+msg.spar1+"'");
					break;
				case AttributeNames.X_POSITION:
					msg.spar1 = "" + loc.wLeft;
					break;
				case AttributeNames.CONTENT:
					msg.spar1 = textField.getText();
					break;
				case AttributeNames.FONT:
	            	msg.spar1 = "" + font.face + " " + font.size;
	            	log.info (logName()+"Returnwert f\u00fcr Message.ATT_RECHTER_TEXTRAND ist:'"+msg.spar1+"'");
	            	break;
				case AttributeNames.VAL_PARAM_1:
					msg.spar1 = "";
					if (null!=validator)
					{						
						if (validator.validators.size()>0)
						{
							Object obj=validator.validators.get(0);
							if (obj instanceof ValidatorBase)
							{
								msg.spar1 = ((ValidatorBase)obj).getStoredValue();
							}
						}						
					}
					log.info (logName()+"Returnwert f\u00fcr Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'"+msg.spar1+"'");					
					break;
				case AttributeNames.XML_NAME:
					msg.spar1 = "" + xmlName;
					break;
				case AttributeNames.ACTIVE:
					msg.spar1 = BooleanFlags.toFlag(xmlActive);
					break;
				case AttributeNames.HIDDEN:
					msg.spar1 = BooleanFlags.toFlag(xmlHidden);
					break;
				case AttributeNames.VIEW:
					msg.spar1 = BooleanFlags.toFlag(xmlView);
					break;
				case AttributeNames.PRINT:
					msg.spar1 = BooleanFlags.toFlag(xmlPrint);
					break;
				case AttributeNames.TAB:
					msg.spar1 = BooleanFlags.toFlag(this.xmlTab);
					break;
				case AttributeNames.HEIGHT:
					msg.spar1 = "" + loc.wHeight;
					break;
				case AttributeNames.BASELINE:
					{
					// top position of the first text line
					final JfpTextmetricsFontData metrics = getFontDataFromAtomizer(this.font);

					final double schriftgroesse = metrics.fontmetrics.getHeight() / 28.4495;
					final double schriftDunterlaenge = metrics.baseOffset() / PageUnits.UNITS_PER_MM;

					final double freiesVolumenOben = loc.wHeight-schriftgroesse ;
			        final double linieOben = loc.wTop +  (freiesVolumenOben*0.5) + schriftgroesse-schriftDunterlaenge;

					msg.spar1 = "" + linieOben;
					break;
					}
				case AttributeNames.X_POS_SCREEN:
					msg.spar1 = "" + getScreenPosLT().x;
					break;
				case AttributeNames.Y_POS_SCREEN:
					msg.spar1 = "" + getScreenPosLT().y;
					break;
				default:
					handled=false;
					break;
				}
				result = handled;
				}
			break;
			case Message.SETATTRIBUTE:
				{
				// write an attribute
				boolean handled=true;
	            switch (msg.ipar1)
				{
	            case AttributeNames.HEIGHT:
					try {
						// bottom is kept consistent with the new height and the layout is rebuilt.
						// A non-numeric value leaves bounds unchanged and reports the message as
						// unhandled.
						loc.wHeight = Double.parseDouble(msg.spar1);
						loc.wBottom = loc.wTop+loc.wHeight;
						rescale(true);		
						} catch (NumberFormatException ex) {
							log.error("SETATTRIBUTE- height-argument is invalid: "+ex.toString());
							handled=false;
						}
	            break;          				
				default:
					handled=false;
					break;
				}
				result = handled;
				}
			break;
			case Message.EDIT_MODE_CHANGED:
				refreshState();
			break;

			case Message.GET_OBJECT_TYPE:
				 msg.ipar1=JfpObjectType.TEXTFIELD.getTypeID();
			break;	
			
			case Message.PLUGIN_DISCONNECT:
				// remove the plugin callbacks
				if (Reporter.debugOn)
				{
					if (-1!=changeCallback)
					{
					     changeCallback=-1;
						 log.info (logName()+" removed plugin_change callback-method.");
					}

					if (-1!=setFocusCallback)
					{
					     setFocusCallback=-1;
						 log.info (logName()+" removed plugin_setfocus callback-method.");
					}

					if (-1!=killFocusCallback)
					{
					     killFocusCallback=-1;
						 log.info (logName()+" removed plugin_killfocus callback-method.");
					}						
				} else
				{
					// Both branches clear all three callbacks. With debug logging on, only the
					// callbacks that were actually set are logged.
					killFocusCallback=-1;
					setFocusCallback=-1;
					changeCallback=-1;
				}
			break;	
			case Message.POSTFORMAT:
				if(null!=validator)
				{
					this.setValue(validator.format(this.getValue("")));							
				}				
			    break;
			case Message.CHECK_VALI_VALIDITY:
				// check the validity of the current content
				if(validator!=null){
					if(getValue("").length()!=0){
		        		if(!msg.bpar1){
		        			log.error("CHECK_VALI_VALIDITY: Eingangswert von msg.retval ist false, sollte aber true sein!");
		        		}
		        		
		        		if (!validator.validate(getValue(""), this)) {
		    				
		    				if(!form.isAutomated())
		    					{
		    				    textField.requestFocus();
		    					Frame frame=form.getBean().getFrame();
		    					JOptionPane messagePane=new JOptionPane(validator.getErrorMessage(),JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION);
		    					JDialog dialog=messagePane.createDialog(frame, "Ung\u00fcltige Eingabe");
		    					dialog.show();		    
		    					dialog.dispose();
		    					}
		    				// msg.valid is only ever set to false here, so one message can pass
		    				// through several fields and any failure sticks.
		    				msg.bpar1=false;
			        	}
					}						
				}
			break;
			case Message.CENTER_IF_GONE:
				centerIfGone();
			break;
			case Message.IS_FILLED:
			msg.bpar1 = 0<textField.getText().trim().length();
			break;
			default:
				result = false;
				break;
		}
		return result;
	}
	

	/**
	 * Render the internal visual component using the currently posed state.
	 */
	public void refreshState(){			
		JComponent component = this.textField;
		// hidden wins over visible.
		if (!xmlHidden&&true==xmlView)
		{
			component.setVisible(true);			
			// A field is enabled and focusable only when it is active and the container is
			// editable. Otherwise it shows the container's default background.
			boolean civen=(xmlActive&&form.isContainerAllowingActivation());	
			component.setEnabled(civen);
			FormPrinter.setFocusable(component, civen);
			component.setBorder(createBorder());		
			component.setBackground(civen?new Color(red,green,blue):form.getBackgroundColorDisabledField());
		} else
		{
			component.setVisible(false);
			component.setEnabled(false);
			FormPrinter.setFocusable(component, false);
		}
	
	}
	
	/**
	 * Measure the width of the content using a specified font
	 * 
	 * @param f			the font to measure with
	 * @return			double	Informationen ueber die aktuelle Feldlaenge
	 */
		
	public double getTextWidth(Font f){
		double result=0.;
		FontMetrics fontMetrics=this.textField.getFontMetrics(f);
		if(null!=fontMetrics)
			{		
			Graphics g=this.form.getAWTContainer().getGraphics();
			Rectangle2D stringBounds=fontMetrics.getStringBounds(this.getValue(""), g);
			if(null!=g) g.dispose();
			result=stringBounds.getWidth();	
			}
		return(result);			
	}
	
	/**
	 * Check if 'text' fits within the boundingbox currently in use.
	 * 
	 * @param 	text	the string to check for width
	 *
	 * @return	[true=fits||currentFontMetric is null]||[false=notFits]
	 */
		
	protected boolean fitsInWidth(String text,JfpTextmetricsFontData currentFontData){
		boolean result=true;
		
		if (null!=currentFontData)
		{
			// the width is compared in points
			if(currentFontData.width(text)>loc.wWidth*PageUnits.UNITS_PER_MM) {
				return false;
			}
		} else {
			log.error(""+logName()+"bFitsInWidth - encountered a null -fontdata");
		}
			
		return(result);
	}

	 
	
	
	/**
	 * Check if the text fits into the width of the field.<br>
	 * If not, the fontsize is reduced step by step down to fontSizeMin.
	 *
	 * @param search A string to probe for fit
	 * @return true 		= if this string fits in between its physical boundaries
	 */
	protected boolean fitsFontToWidth(String search){
		// Empty String always fits
		if (0==search.length()) return (true);	
		if(false==fitsInWidth(search, fontInfo)){			
			// If nothing fits, the font is left at fsmin and the previous size is not restored.
			while(font.size>getFontSizeMin()){				// Font size must not shrink underneath this
				font.size=Math.max(font.size-1.,getFontSizeMin());			
				applyFontSize();								// The new font size is given to the widget
				if(true==fitsInWidth(search, fontInfo)){
					return(true);								// We fit
				}													
			}				
			return (false);										// we do not fit
		}
		return(true);		
	}
	

	public void mouseClicked(MouseEvent e)
		{
		if(null!=validator&&true == xmlView&&false==xmlHidden)
			{
			Rectangle mainRect=form.getAWTContainer().getVisibleRect();
			if(true==xmlActive)
			{
			textField.grabFocus();
			}
			// Coordinates passed to the validator are relative to the visible part of the panel.
			String result=validator.transformMouse(textField,getUID(), textField.getText(),e, form.getAWTContainer(),textField.getX()-mainRect.x,textField.getY()-mainRect.y);
			if(true==xmlActive){
				new MessageId(uid,Message.SETVALUE,result, form);
			}
			}			
		
		if (this.getForm().getBean().hasContextMenuListeners()) 
		{
			JfpContextMenuable info = ContextMenuInfo.create(e, this);
			this.getForm().getBean().onContextMenu(info);			
		}		
		
	}
	
	
	
	private JPopupMenu buildPopupMenu(){
		if (this.isShrinkable()){
			// The menu is built once per field, and the enabled state of its items is recalculated
			// every time it opens. Fields that are not shrinkable get no menu.
			if (null==this.popupMenu){
				this.popupMenu=new JPopupMenu("Einstellungen");
				this.smallerItem=new JMenuItem(SHRINK_LABEL);	
				this.smallerItem.addActionListener(this);
            	this.popupMenu.add(this.smallerItem);
            	this.smallerItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_MINUS, java.awt.Event.CTRL_MASK));
            	    
            	this.biggerItem=new JMenuItem(GROW_LABEL);
            	this.biggerItem.addActionListener(this);            	
            	this.popupMenu.add(this.biggerItem);
            	this.biggerItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_PLUS, java.awt.Event.CTRL_MASK));
            	    
            	this.resetItem=new JMenuItem(RESET_LABEL);
            	this.resetItem.addActionListener(this);  
            	this.popupMenu.add(this.resetItem);		
			}
			if (null!=this.smallerItem){
				this.smallerItem.setEnabled(this.canShrinkFont());			
			}
			if (null!=this.biggerItem){
				this.biggerItem.setEnabled(this.canGrowFont());			
			}
			if (null!=this.resetItem){
				this.resetItem.setEnabled(this.canResetFont());			
			}
			return this.popupMenu;
		} else {
			return null;			
		}
	}
	
	protected void showPopup(MouseEvent e){
		JPopupMenu popupMenu=buildPopupMenu();
		if(null!=popupMenu){                		            
            popupMenu.show(e.getComponent(), e.getX(),	e.getY());
		}
	}
	
	public void mouseEntered(MouseEvent e){
	}
	public void mouseExited(MouseEvent e){
	}
	public void mousePressed(MouseEvent e){
			// Popup menus are triggered on press on some platforms and on release on others, so
			// both handlers check isPopupTrigger.
			if (e.isPopupTrigger()) { 
                this.showPopup(e);            
            }    
	}
	
	public void mouseReleased(MouseEvent e){
			if (e.isPopupTrigger()) { 
				this.showPopup(e);    
				return;
			}    
	}
	
	// ////////////////////////////////////////////////
	// INTERNAL WORK ON LOW LEVEL TEXT SIZING CHANGES
	// ////////////////////////////////////////////////
	
	
	

	/**
	 * Check if the current fontsize is above the minimal fontsize.
	 * 
	 * @return	true == it is possible to shrink
	 */  
	protected boolean canShrinkFont()
		{
			boolean result=false;
			if (this.font.size>this.getFontSizeMin())
			{
				result=true;
			}			
			return 	result;	
		}
	
		/**
		 * Shrink the fontsize even more (within the allowed range) and repaint the element
		 */
		
	protected void shrinkFont(){
		if(this.isShrinkable()&&this.font.size>this.getFontSizeMin()){	
			this.font.size=Math.max(this.font.size-1.,this.getFontSizeMin());			
			applyFontSize();											// Size decreased, with all changes!
		}
	}
	

	
	/**
	 * Check if the current content still fits the width with the next bigger fontsize.
	 * 
	 * @return	true=	it is possible to grow
	 */    
	protected boolean canGrowFont(){
		boolean result=false;
		// At fsbase nothing can grow. Otherwise the check is whether the text still fits one point
		// larger, capped at fsbase.
		if ((this.getFontSizeBase()==this.font.size)){
			result=false;
		} else {
			CiraliFont tempStyle=new CiraliFont(this.font);	
			tempStyle.size=Math.min(this.font.size+1.,this.getFontSizeBase());	
			result=this.fitsInWidth(this.getValue(""), this.getFontDataFromAtomizer(tempStyle));
		}
		return 	result;	
	}
	
	/**
	 * Grow the fontsize towards fontsizeBase (within the allowed range) and repaint the element
	 */	
	protected void growFont(){
		if(this.isShrinkable()&&this.font.size<this.getFontSizeBase()){	
			this.font.size=Math.min(this.font.size+1.,this.getFontSizeBase());	
			applyFontSize();											// Size increased, with all changes!
		}
	}
	
	
	/**
	 * Check if the current content still fits the width with the base fontsize.
	 * 
	 * @return	true=	it is possible to reset
	 */    
	protected boolean canResetFont(){
		boolean result=false;
		// Reset is offered only when the whole text fits at fsbase.
		if (this.getFontSizeBase()==this.font.size){
			result=false;
		} else {
			CiraliFont tempStyle=new CiraliFont(this.font);	
			tempStyle.size=this.getFontSizeBase();	
			result=this.fitsInWidth(this.getValue(""), this.getFontDataFromAtomizer(tempStyle));
		}
		return 	result;	
	}
	
	
	/**
	 * Set the fontsize for this element to fontsizeBase and repaint the element
	 */
	protected void resetFont(){
		if(this.isShrinkable()){	
			this.font.size=this.getFontSizeBase();			
			applyFontSize();					
			log.debug(logName()+"new value of xmlFont.size is: "+font.size);
		}
	}
	
	public void actionPerformed(ActionEvent actionEvent){
		// we have three choices which gets performed depending on the given text!
		boolean pleaseRecognizeAction=false;					// set when the command is known
		log.debug("xmlFont.size is:"+font.size);		
       	// Commands are matched by the menu label text, so the labels also serve as action
       	// commands.
       	if (actionEvent.getActionCommand().equals(ObjectTextField.SHRINK_LABEL)){		       		
       		pleaseRecognizeAction=true;	
       		shrinkFont();
    	}
    	if (actionEvent.getActionCommand().equals(ObjectTextField.GROW_LABEL)){
    		pleaseRecognizeAction=true;	
     		growFont();
     	}
    	if (actionEvent.getActionCommand().equals(ObjectTextField.RESET_LABEL)){
    		pleaseRecognizeAction=true;	
    		resetFont();
    	}
    
		if(!pleaseRecognizeAction){
			log.debug("ignored the unknown action: "+actionEvent.getActionCommand());			
		}
	}

	/**
	 * Relayout and adjust repaint after changes of the fontSize of this element
	 */
	protected void applyFontSize(){
			updateFont();
			updateBounds();									// let the outlines be changed too.						
			form.objectAttributeChanged(this);
	}
		
	/**
	 * Update this fields textfield with the actual values of attribute 'font'.
	 */
	protected void updateFont(){		
		fontInfo=getFontDataFromAtomizer(font);
		textField.setFont(fontInfo.getFont());
	}
	
	/**
	 * Computes the height of a single line textfield using only the given font.<br>
	 * Without addMarginHeight the vertical margins are removed before measuring.
	 * 
	 * @return	int=	The height needed by the current font.
	 */
	public static int getTextfieldHeight(Font font,boolean addMarginHeight,int lineHeight){
		int result = lineHeight;
		// One measuring field is shared by all instances and created on first use.
		if(null==measureField)
			{
			measureField=new JTextField("",1000);
			}
		if(null!=measureField)
			{
			measureField.setFont(font);
			}
		if(addMarginHeight)
			{
		    result=measureField.getPreferredSize().height-2;
			}
		else
			{
			// remove vertical margins. Keep horizontal margins!
			Insets oldMargin=measureField.getMargin();
			Insets margin=measureField.getInsets();
			margin.bottom = 0;
			margin.top = 0;
			measureField.setMargin(margin);		
			result=measureField.getPreferredSize().height-2;
			// the shared measuring field gets its margin back for later calls
			measureField.setMargin(oldMargin);
			}
		return(result);
		}
	
	/**
	 * Collect the output of the validator.
	 *
	 * @return	the collected output, or "" without validator
	 */

	public String getTitle()
		{
		if(null!=validator)
			{
			return(validator.collect(form));
			}

		return("");
		}




	public boolean isGrabFocusable()
		{
		return(	isGrabFocusable(textField)	);	
		}
	
	public static class TooltipTextField extends JTextField implements Highlightable
		{
		private final  ObjectTextField outer;
		private boolean tabEnabled;

		public TooltipTextField(ObjectTextField outer, String s,int columns, boolean tabEnabled) {
			super(s, columns);
			this.outer = outer;
			this.tabEnabled = tabEnabled;
		}

		public boolean isHighlighted() {
			// Reports the tab flag passed in at construction.
			return tabEnabled;
		}

		public JToolTip createToolTip()
			{
			 return(new ObjectToolTip());
			}
		}

	static class LimitedDocument
		extends PlainDocument
		{
		private final ObjectTextField outer;
		private ObjectTextField owner;

		public LimitedDocument(ObjectTextField outer, ObjectTextField owner)
			{
			this.outer = outer;
			this.owner = owner;
			}

		public void insertString(int offset,String	str,AttributeSet	a)	throws BadLocationException
			{
			// Without an owner every insert is dropped silently.
			if(null==owner)
				{
				return;
				}

			if(null==str||str.length()<=0)
				{
				return;
				}

			int n=0;
			String history	=	getText(0,offset);
			String footer	=	getText(offset,getLength()-offset);
			String test 	=	history+str+footer;

			int maxLength=owner.getMaxLength();

			// take over characters as long as they fit the length limit and the width
			while((n<=(str.length()-1))&&(maxLength==0 || (getLength()+n+1)<=maxLength))
				{
				// Each character is tried against the whole resulting line. fitsFontToWidth may
				// shrink the field's font as a side effect, so typing into a shrinkable field can
				// lower font.size down to fsmin before any text is rejected. A maxLength of 0
				// turns off the length limit.
				if(!owner.fitsFontToWidth(history+str.substring(n,n+1)+footer)){
					break;  // Berechnungszeitintensive Operation!
				}
				history+=str.substring(n,n+1);
				n++;
				}

			// While settingValue is true, the whole string is inserted even if it exceeds the
			// width or the length limit. Only interactive input is cut. Otherwise only the first n
			// characters that passed are inserted, and the beep signals the cut.
			if(test.equals(history+footer)==true||owner.settingValue==true)
				{		// everything fits, or the value is set programmatically
				super.insertString(offset,str,a);
				return;
				}
			if(n>0)
				{
				super.insertString(offset,str.substring(0,n),a);
				}
			if(Reporter.infoOn)
				{
				log.info(owner.logName()+" insertString - cutted content: \nsoll: >"+test+"<\nist:  >"+getText(0,getLength())+"<");
				}

			Toolkit.getDefaultToolkit().beep();
			}
		}

	}
