/*
 * Loads a CIRALI XML form from a file, a jar, a URL or a stream, decrypting it first when it is
 * marked as encrypted. It then turns each child of the OBJECTS node into a form object and acts as
 * the hub between those objects, the hosting JfpBean and the connected plugin. Messages sent to
 * the form are routed by their type to one object, a group of objects or all of them, or are
 * handled as form-level commands. The DOM in xml and the object list obj must stay in step:
 * objects write their state back into their own nodes through prepareSerialize before any save,
 * export or page rearrangement, and moved objects are rebuilt from their updated nodes through
 * addObjects. Zoom changes are applied later on the Swing event thread and rescale every object's
 * location, and the dynamic-forms operations copy pages and objects between the OBJECTS, RESOURCES
 * and dynamic-document areas.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpJarReader;
import de.belterix.cirali.core.JfpMeltedJar;
import de.belterix.cirali.core.JfpStringMap;
import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Base64;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.FjdCreatesFont_FontDescriptor;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdStringMapInterface;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.Sha1;
import de.belterix.commons.core.VMVersion;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.pdf.PdfDocument;
import de.belterix.commons.pdf.PdfEncoding;
import de.belterix.commons.pdf.XmlToPdf;
import de.belterix.commons.security.FjdAES;
import de.belterix.commons.security.FjdRSA;
import de.belterix.commons.xml.CiraliVersion;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.DefinerLocal;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.JfpPdfOption;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpGlobVarInterface;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.interfaces.JfpSetFocusInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PluginInterface;
import de.belterix.jfp.plugin.Viewpoint;
import de.belterix.jfp.references.JfpFormRef;
import de.belterix.jfp.references.JfpRef;
import de.belterix.jfp.references.JfpRef_Attachment;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextMetrics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * One instance holds one loaded form for one JfpBean. The bean must be set before anything else
 * runs, because formname changes, dialogs, attributes and repaints all go through getBean(). The
 * form's own mousePressed and mouseReleased take pixel coordinates rather than events, so they are
 * overloads and do not replace the MouseAdapter handlers.
 */
public class JfpForm extends MouseAdapter implements
		MessageRezeptor,
		JfpObjectsReaderWriterInterface,
		JfpDynamicForms,
		JfpSetFocusInterface
{
	/**
	 * A single logger is shared by all instances; its debug output includes object names and, in
	 * part, certificate values.
	 */
	private static Logger logger = Logger.getLogger(JfpForm.class.getName());
	
	/**
	 * Application-defined form categories, stored through setAppSpecificFormType. Every parseForm
	 * resets the stored value to FORMTYPE_UNKNOWN, so callers must set it again after each load.
	 */
	public static final int FORMTYPE_UNKNOWN = 0;
	public static final int FORMTYPE_NEW_EMPLOYEE = 1;
	public static final int FORMTYPE_CHANGE_EMPLOYEE_DATA = 2;
	public static final int FORMTYPE_BLANKO_FORM = 3;
	public static final int FORMTYPE_FILLED_FORM = 4;
	public static final int FORMTYPE_FAVOURITES = 5;

	/**
	 * Set and read only through setFormRef and getFormRef; no other code in this class reads it.
	 */
	private JfpFormRef m_FormRef = null;
	
	/**
	 * Diagnostic counters. Each call of objectValueChanged and setIsFormChanged increments one of
	 * them, including calls that leave the changed flag as it was. The getNum...Calls getters
	 * expose them read-only.
	 */
	private int dNumObjectValueChangedCalls = 0;
	private int dNumFormChangedCalls = 0;

	/**
	 * Records how the current form was loaded. Together with m_strFormLoadReferenceString it
	 * drives isformReloadPossible and formReload, and only FROMFILE, FROMURL and FROMJAR can be
	 * reloaded. After a failed load or save, -1 (UNKNOWN) is stored, so reload is refused.
	 */
	public static final int FORMLOADTYPE_UNKNOWN = -1;
	public static final int FORMLOADTYPE_FROMFILE = 0;
	public static final int FORMLOADTYPE_FROMURL = 1;
	public static final int FORMLOADTYPE_FROMJAR = 2;
	public static final int FORMLOADTYPE_FROMINPUTSTREAM = 3;

	/**
	 * The path or URL that formReload hands back to the bean's loader. A failed load stores an
	 * empty string here.
	 */
	private String m_strFormLoadReferenceString;
	private int m_dFormLoadType = FORMLOADTYPE_UNKNOWN;
	private int dAppSpecificFormType = FORMTYPE_UNKNOWN;
	/**
	 * Raw map of values owned by the caller, keyed by string. Reloading a form does not clear it.
	 */
	private Map mapAppSpecificData = new HashMap();
	/**
	 * Host bean. Getters and setters use it unguarded, so a null bean makes most methods throw.
	 */
	JfpBean m_theJfpBean = null;
	
	/**
	 * Background used for disabled fields. parseForm passes the form's FORMINFO.BACKGROUND color
	 * to setBackgroundColor, which overwrites this field, so after a load it holds the form
	 * background rather than this gray.
	 */
	private Color BackgroundColorDisabledField = new Color(212, 208, 200);

	/**
	 * Used only to build the deactivated borders and never reassigned.
	 */
	private Color BorderColorDisabledField = new Color(80, 80, 80);

	/**
	 * Gap in pixels between the page rectangle and the page border that update paints.
	 */
	private final int m_NumGapPels = 1;
	
	/**
	 * Set by memorizeUserKnowsAboutNewVersion, reset to false by every parseForm, and returned as
	 * is by hasUser2BeInformedAboutNewVersion.
	 */
	private boolean m_bUserAlreadyInformedAboutNewVersion = false;
	
	/**
	 * True only from the end of a successful parseForm until the next destruct.
	 */
	private boolean bIsValid = false;
	
	/**
	 * Set by setAutomated and read by isAutomated; neither method acts on the value beyond storing
	 * it.
	 */
	private boolean automated = false;

	/**
	 * Starts from the attribute's default value and is read only by payAttention2AntialiasingON
	 * and payAttention2AntialiasingOFF.
	 */
	private boolean antialiasing = AttrBoolean.ANTIALIASING.getDefaultValue();

	/**
	 * Set by setBlankoPrint and returned by isBlankoPrint; the printing code in this class does
	 * not read it.
	 */
	private boolean m_isBlankoPrint = false;
	
	/**
	 * Set by setPrinting and returned by isPrinting; update_to_printer neither reads nor changes
	 * it.
	 */
	private boolean bIsSprinting = false;
	
	/**
	 * Created by the first addFormnameChangedListener call. While it is null, no listener has ever
	 * been registered and notification skips this list.
	 */
	private LinkedList m_FormnameChangedListeners = null;
	
	/**
	 * First focusable object found by the last parseForm, used by assignInitialFocus. It stays
	 * null when the form has no objects or none of them can take focus.
	 */
	private ObjectGenobj m_firstFocusableObject = null;
	
	/**
	 * Jar contents from the last formLoadFromFile, or null when that file was not a jar. When it
	 * holds a default form, formSave writes the form back into it through writeToJar. URL and
	 * stream loads leave it unchanged.
	 */
	JfpMeltedJar m_JfpMeltedJar;
	
	/**
	 * Source document for the DYNAMIC_DOCUMENT area. It must be supplied through
	 * setDynamicDocument before areaPagesCopy or areaGetNumPages can use that area.
	 */
	private CiraliXmlDocument m_JfpDynamicForms_DynamicDocument = null;

	/**
	 * Every bevel border below is built from these two colors. A BevelBorder keeps the colors it
	 * was built with, so changing these fields alone changes nothing until
	 * setHighContrastBorderColor rebuilds the borders.
	 */
	Color normalBorderColor = Color.gray;

	Color contrastBorderColor = Color.lightGray;

	/**
	 * Borders for objects in focus are LOWERED and all others RAISED. The mustfill variants put
	 * green or red in the inner highlight and shadow slots for the satisfied and unsatisfied
	 * states.
	 */
	Border bInFocusBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
		contrastBorderColor, normalBorderColor);

	Border bMustFill_Satisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
		normalBorderColor, Color.green, Color.green, contrastBorderColor);

	Border bMustFill_UnSatisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
		normalBorderColor, Color.red, Color.red, contrastBorderColor);

	Border bStandardBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		contrastBorderColor, normalBorderColor);

	Border bMustFill_Satisfied = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		normalBorderColor, Color.green, Color.green, contrastBorderColor);

	Border bMustFill_UnSatisfied = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		normalBorderColor, Color.red, Color.red, contrastBorderColor);

	/**
	 * The deactivated variants use BorderColorDisabledField in place of a state color. The
	 * satisfied and unsatisfied in-focus variants are built from identical arguments.
	 */
	Border bDeactivatedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		normalBorderColor, BorderColorDisabledField);

	Border bDeactivatedBorder_Satisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		normalBorderColor, BorderColorDisabledField, BorderColorDisabledField, contrastBorderColor);

	Border bDeactivatedBorder_UnSatisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.RAISED,
		normalBorderColor, BorderColorDisabledField, BorderColorDisabledField, contrastBorderColor);

	/**
	 * Raw version attribute of the root element, set by parseForm. It becomes "[unknown]" when
	 * that attribute is missing.
	 */
	private String m_strCirali_Formatstring = "unknown CIRALI version";
	
	/**
	 * Parsed version, filled lazily by getCiraliVersion on its first call and not reset by
	 * parseForm.
	 */
	private CiraliVersion m_CiraliVersion = CiraliVersion.VERSIONNUMBER_NOT_YET_PARSED;
	
	/**
	 * Name prefixes that mark a text, barcode or matrixcode object as a display for a form hash.
	 * Each prefix is also the key under which theStringMap holds that hash, and matching is done
	 * on the upper-cased object name.
	 */
	private static final String[] aHashPrefixes = new String[]{
		"SYS_FORM_HASH", "SYS_FORM_PRINT", "SYS_FORM_SEND", "SYS_FORM_SAVE"
	};

	/**
	 * Three-state cache for isHashInUse. Null means the value was never computed or was
	 * invalidated, which parseForm and objectValueChanged both do.
	 */
	Boolean m_bHashInUse = null;

	/**
	 * All form objects in creation order. A position in this list is the index handed to setup and
	 * used by MessageId routing and removeObject, and it sets the order of hit tests and name
	 * lookups.
	 */
	GenobjList obj = new GenobjList();
	
	/**
	 * Text metrics for the current zoom. parseForm recreates them, zoom changes and printing
	 * rescale them, and destruct releases them; the field is null before the first load.
	 */
	JfpTextmetricsTextMetrics textmetrics;

	/**
	 * Current zoom factor, which formZoom100 restores to this same initial value. Only the zoom
	 * runnable changes it for good; update_to_printer changes it briefly and then restores it.
	 */
	private double m_dZoomFactorsPhysicalValue = 1.7575;

	/**
	 * Changed flag, written only through setIsFormChanged so that the bean is notified of every
	 * real transition.
	 */
	private boolean m_bIsFormChanged = false;
	
	private String m_strFormname = "";

	/**
	 * DOM of the loaded form. formLoadFromFile replaces the instance, whereas URL and stream loads
	 * parse into the existing one. Form objects hold cursors into this document.
	 */
	CiraliXmlDocument xml = new CiraliXmlDocument();
	
	/**
	 * Transponder settings taken from the WORKFLOW node. Every parseForm resets dcturi and process
	 * to null and sets them only for the HTTP or SOAP protocol with a HOST node present; protocol
	 * is assigned only when a PROTOCOL node exists.
	 */
	private String dcturi = null;
	private String process = null;
	private String protocol = null;
	
	/**
	 * Taken from WORKFLOW attributes when a transponder protocol node exists, with the bean's
	 * attributes as defaults. Otherwise they keep their previous values.
	 */
	private boolean tanpopup = true;
	private boolean ejectautostart = false;

	/**
	 * Page size in mm from FORMINFO.PAGESIZE. All pages share this size and are stacked vertically
	 * by this height in world and screen coordinates.
	 */
	protected double m_WorldSpace_PageWidth_mm = 210.0;
	protected double m_WorldSpace_PageHeight_mm = 297.0;
	
	/**
	 * Key/value store filled by parseForm (form options, FORMSERVER entries, transponder and
	 * attachment settings) and by the hash refreshers. It is flushed at the start of each
	 * parseForm.
	 */
	private JfpStringMap theStringMap = new JfpStringMap();

	String formid = null;
	
	/**
	 * Owns the plugin connection. parseForm disconnects it first and connects it again with the
	 * new controller code near its end.
	 */
	private PluginContainer pluginContainer = new PluginContainer();
	
	/**
	 * Index of the object that currently holds the grab focus, or -1 for none.
	 */
	private int m_dNewGrabFocusObject = -1;

	/**
	 * Global variable pool. The constructor replaces the instance created here.
	 */
	private JfpGlobVarInterface m_GlobVarPool = new JfpGlobVarStorage("Neues Formular");
	
	/**
	 * paint clears this flag before painting and reads it afterwards; a true value triggers one
	 * more layout pass through the zoom runnable.
	 */
	private boolean m_bNewFontsCreated = false;

	
	/**
	 * Case-insensitive prefix test against aHashPrefixes; null or empty names give false. For
	 * example, "sys_form_print_2" upper-cases to "SYS_FORM_PRINT_2", which starts with
	 * "SYS_FORM_PRINT", so the result is true.
	 */
	public boolean hasHashPrefix( String strName ){
		if( null == strName || 0 == strName.length() ) return false;
		String strUpper = strName.toUpperCase();
		
		for( int i = 0; i < aHashPrefixes.length; i++ ){
			if( strUpper.startsWith( aHashPrefixes[ i ] ) ){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Reports whether any text, barcode or matrixcode object carries a hash-prefixed name. The
	 * answer is cached in m_bHashInUse, and the scan runs only when the cache is null or
	 * bForcedRecalc is true; the refreshHash methods always force it.
	 */
	public Boolean isHashInUse( boolean bForcedRecalc ){

			if( null == m_bHashInUse  ||   true == bForcedRecalc)
			{
				m_bHashInUse = null;
				// The loop condition also tests the cache, so the scan ends at the first matching
				// object.
				for( int ctr = 0; ctr < obj.sigma() && null == m_bHashInUse; ctr++ ){
					if( 
						(JfpObjectType.TEXT.getTypeID() == obj.get( ctr ).xmlType || JfpObjectType.BARCODE.getTypeID() == obj.get( ctr ).xmlType || JfpObjectType.MATRIXCODE.getTypeID() == obj.get( ctr ).xmlType)
						&&
						hasHashPrefix( obj.get( ctr ).xmlName )
					){
						m_bHashInUse = new Boolean( true );
					}
				}
				// No match was found, so false is cached; later calls skip the scan until the
				// cache is invalidated or a recalculation is forced.
				if( null == m_bHashInUse ){
					m_bHashInUse = new Boolean( false );
				}
				
				if( true == m_bHashInUse.booleanValue() ){
					logger.debug( "isHashInUse -  found that this form uses one or more hash value(s)" );
				} else {
					logger.debug( "isHashInUse -  found that this form does not use any hash value(s)" );
				}
			}
		
			return m_bHashInUse;
	}
	

	/**
	 * -1 clears the grab-focus object. Clearing when nothing is set returns at once without
	 * logging, and setting the same non-negative value again changes nothing and logs nothing.
	 */
	public void setGrabFocusObjectUID( int dNewGrabFocusObject ){
		if( -1 == m_dNewGrabFocusObject  &&  -1 == dNewGrabFocusObject ){
			return;
		}
		if( -1 == dNewGrabFocusObject ){
			m_dNewGrabFocusObject = -1;
			logger.debug( "m_dNewGrabFocusObject set to '-1'." );
			return;
		}
		if( -1 == dNewGrabFocusObject ){
			m_dNewGrabFocusObject = dNewGrabFocusObject;
			logger.debug( "m_GrabFocusObjectName set to: '" + m_dNewGrabFocusObject + "'." );
			return;
		}
		if( dNewGrabFocusObject != m_dNewGrabFocusObject )
		{
			m_dNewGrabFocusObject = dNewGrabFocusObject;
			logger.debug( "m_GrabFocusObjectName set to: '" + m_dNewGrabFocusObject + "'." );
		}
		
	}


	/**
	 * While no grab-focus object is set, every uid matches, including -1. Once one is set, -1
	 * never matches and any other uid matches only when it is equal.
	 */
	public boolean equalsGrabFocusObjectUID( int dUID ){
		if( -1 == m_dNewGrabFocusObject ){
			return true;
		}
		if( -1 == dUID ){
			return false;
		}
		return dUID == m_dNewGrabFocusObject;
	}
	
	/**
	 * The key is written only by parseForm when FORMINFO.OPTIONS has addfields="true", and the
	 * flush at the start of each parseForm removes it again.
	 */
	public boolean bIsFormCustomizable(){
		return theStringMap.contains( "FORMINFO.OPTIONS.addfields" );
	}
	
	public Color getBackgroundColorDisabledField()
	{
		return BackgroundColorDisabledField;
	}

	/**
	 * A null argument keeps the current color. All ten borders are then rebuilt, because each
	 * border object holds the colors it was built with. Note that the rebuilt in-focus border
	 * passes normal and contrast in the opposite order from the field initializer.
	 */
	public void setHighContrastBorderColor(
			Color newNormalBorderColor,
			Color newContrastBorderColor)
	{
		if( null != newNormalBorderColor )
		{
			normalBorderColor = newNormalBorderColor;
		}
		if( null != newContrastBorderColor )
		{
			contrastBorderColor = newContrastBorderColor;
		}
		bInFocusBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			normalBorderColor, contrastBorderColor);

		bMustFill_Satisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			normalBorderColor, Color.green, Color.green, contrastBorderColor);

		bMustFill_UnSatisfied_InFocus = BorderFactory.createBevelBorder(BevelBorder.LOWERED,
			normalBorderColor, Color.red, Color.red, contrastBorderColor);

		bStandardBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			normalBorderColor, contrastBorderColor);

		bMustFill_Satisfied = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			normalBorderColor, Color.green, Color.green, contrastBorderColor);

		bMustFill_UnSatisfied = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			normalBorderColor, Color.red, Color.red, contrastBorderColor);

		bDeactivatedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
			normalBorderColor, BorderColorDisabledField);

		bDeactivatedBorder_Satisfied_InFocus = BorderFactory.createBevelBorder(
			BevelBorder.RAISED,
			normalBorderColor,
			BorderColorDisabledField,
			BorderColorDisabledField,
			contrastBorderColor);

		bDeactivatedBorder_UnSatisfied_InFocus = BorderFactory.createBevelBorder(
			BevelBorder.RAISED,
			normalBorderColor,
			BorderColorDisabledField,
			BorderColorDisabledField,
			contrastBorderColor);

		// Invalidating the bean lets its components be laid out and painted again with the new
		// border objects.
		if( null != getBean() ){
			getBean().invalidate();
		}
	}


	/**
	 * Null is ignored. Otherwise the value becomes the disabled-field background, optionally
	 * derives new border colors through DefinerLocal, and optionally becomes the bean's
	 * background.
	 */
	public void setBackgroundColor(
		Color newValue,
		boolean bAutoRecalcContrastColor,
		boolean bAutoAdaptBeanBackground )
	{
		if( null == newValue ) return;
		
		BackgroundColorDisabledField = newValue;
		if( bAutoRecalcContrastColor ){
			setHighContrastBorderColor(
				DefinerLocal.getNewNormalBorderColor(newValue),
				DefinerLocal.getNewContrastBorderColor(newValue));
		}
		
		if( null != getBean() ){
			if( true == bAutoAdaptBeanBackground ){
				getBean().setBackground( newValue );
			}
		}
		// UIManager defaults are shared by the whole Swing application, so this also changes the
		// disabled background of combo boxes outside this form.
		UIManager.put("ComboBox.disabledBackground", newValue);
		
	}


	/**
	 * The bean must be non-null: its getFormnameUnknown supplies the first form name, and name
	 * changes are propagated through it.
	 */
	public JfpForm(JfpBean aJfpBean){
		// setBean must run first, because setFormname below notifies the bean through getBean().
		setBean(aJfpBean);
		logger.info("ctor reached ..");
		
		// Replaces the pool created by the field initializer.
		m_GlobVarPool = new JfpGlobVarStorage("Leerer varpool eines neuen Formulares");
		setFormname(aJfpBean.getFormnameUnknown());
	}
	
		/**
		 * Returns null and changes nothing when no hash field exists. Otherwise it hashes the
		 * current form data and stores the result under both SYS_FORM_SAVE and SYS_FORM_HASH.
		 */
		final public String refreshHash_FormSave()
		{
				String strRetVal = null;
				if( isHashInUse( true ) )
				{
			
					// The same value goes under the save-specific key and the generic key, so
					// fields named with either prefix show it.
					strRetVal = getFormDataHashcode();
					theStringMap.addreplace( "SYS_FORM_SAVE", strRetVal );
					theStringMap.addreplace( "SYS_FORM_HASH", strRetVal );
			
					// The form is passed as the receiver, so its HASH_VAL_CHANGED handling in
					// messageRezeptor copies the stored hashes into the matching fields.
					new MessageForm(
					Message.HASH_VAL_CHANGED,
					0,
					this);
				}
				return strRetVal;
		}
	
		/**
		 * Works like refreshHash_FormSave but writes SYS_FORM_SEND together with SYS_FORM_HASH.
		 */
		final public String refreshHash_FormSend()
		{
				String strRetVal = null;
				if( isHashInUse( true ) )
				{
			
					strRetVal = getFormDataHashcode();
					theStringMap.addreplace( "SYS_FORM_SEND", strRetVal );
					theStringMap.addreplace( "SYS_FORM_HASH", strRetVal );
			
					new MessageForm(
					Message.HASH_VAL_CHANGED,
					0,
					this);
				}
				return strRetVal;
		}
	
		/**
		 * Works like refreshHash_FormSave but writes SYS_FORM_PRINT together with SYS_FORM_HASH.
		 */
		final public String refreshHash_FormPrint()
		{
				String strRetVal = null;
				if( isHashInUse( true ) )
				{
			
					strRetVal = getFormDataHashcode();
					theStringMap.addreplace( "SYS_FORM_PRINT", strRetVal );
					theStringMap.addreplace( "SYS_FORM_HASH", strRetVal );
			
					new MessageForm(
					Message.HASH_VAL_CHANGED,
					0,
					this);
				}
				return strRetVal;
		}
	
		/**
		 * Builds the payload with httpDataCollect("") and returns its SHA-1 as hex text. When the
		 * form qualifies for encrypted sending, the payload is the encrypted one and not the
		 * per-object field data.
		 */
		public String getFormDataHashcode(){
			String retVal = "";
			String data = "";
			
			Sha1 sha = new Sha1();
			data = httpDataCollect( data );
			// String.getBytes() without an argument uses the platform default charset, so the same
			// form data can hash differently on systems with different defaults.
			byte[] buffer = data.getBytes();
			sha.calc( buffer );
			retVal = sha.GetHexHash();
			
			return retVal;
		}
	
		/**
		 * Pages are stacked vertically, so page n starts at n times the page height; on a 297 mm
		 * page, page 2 starts at 594 mm.
		 */
		public double getWorldSpace_PageOffset_mm(int page)
		{
			return page * getWorldSpace_PageHeight_mm();
		}
	
		/**
		 * Returns the width parsed from FORMINFO.PAGESIZE, or the initial 210 mm before any form
		 * has been parsed.
		 */
		public double getWorldSpace_PageWidth_mm()
		{
			return (this == null) ? 210.0 : m_WorldSpace_PageWidth_mm;
		}
	
		public double getWorldSpace_PageHeight_mm()
		{
			return (this == null) ? 297.0 : m_WorldSpace_PageHeight_mm;
		}
	
		/**
		 * Walks siblings starting at cp, descends into any node that has children, and adds each
		 * leaf to the pool keyed by its dotted path. The cursor passed in is advanced to the end
		 * of its sibling chain.
		 */
		public void parseLevel(XmlCursor cp, JfpGlobVarStorage aGVP)
		{
			while (cp.isValid())
			{
				// Descent uses a copy, so cp keeps its place and can step to the next sibling
				// after the recursion returns.
				XmlCursor copy = cp.copy();
				if (true == copy.firstChild() && copy.isValid())
				{
					parseLevel(copy, aGVP);
				} else
				{
					aGVP.addValue(cp.getDottedName(false), cp.getValue(""));
					logger.debug("Name: " + cp.getDottedName(false) + " value: " + cp.getValue(""));
				}
				cp.nextSibling();
			}
		}
	
		/**
		 * Accepts two file layouts, told apart by the root tag: a nested cirali-data tree, or a
		 * complete CIRALI form whose field values are taken over. Either way the collected values
		 * are broadcast as GLOBVAR_IN. An unreadable file or an unknown root tag is only logged.
		 */
		public void parseXMLProfile(String profileFile)
		{
			XmlDocument profile = new XmlDocument();
			if (profile.parseFile(profileFile))
			{
				XmlCursor cp = profile.getCursor();
				String strTagWithXmlfiletype = cp.getName();
				logger.debug("XML-Type is: " + strTagWithXmlfiletype);
	
				if (strTagWithXmlfiletype.equalsIgnoreCase("cirali-data"))
				{
					logger.debug("about to parse " + strTagWithXmlfiletype);
					
					JfpGlobVarStorage aGVP = new JfpGlobVarStorage("Temporärer VariablenPool zum Einlesen einer cirali-data-XML Profildatei.");
					
					// Moving to the first child first means the root element itself never becomes
					// a variable; a root without children sends an empty pool.
					if (true == cp.firstChild() && cp.isValid())
					{
						parseLevel(cp, aGVP);
					}
	
					// The temporary pool goes out with the message; this form's own m_GlobVarPool
					// is not filled here.
					new MessageGlobal(
					Message.GLOBVAR_IN,
					aGVP,
					this);
					logger.debug("Message.GLOBVAR_IN ausgelöst");
	
				}
	
				else if (strTagWithXmlfiletype.equalsIgnoreCase("CIRALI"))
				{
					logger.debug("about to parse " + strTagWithXmlfiletype);
					JfpGlobVarStorage aGVP = new JfpGlobVarStorage("Temporärer VariablenPool zum Einlesen einer cirali-data-XML Profildatei.");
					// The file is parsed a second time as a CiraliXmlDocument so that
					// getNamedValue can read field values by name.
					CiraliXmlDocument ciraliprof = new CiraliXmlDocument();
	
					if (ciraliprof.parseFile(profileFile))
					{
						XmlCursor cursor = ciraliprof.locate("OBJECTS");
						String fieldname = "";
						String value = "";
						cursor.firstChild();
						while (cursor.isValid())
						{
							String tagname = cursor.getName();
	
							// Only these four field tags carry values to take over; all other
							// objects in the source form are skipped.
							if (tagname.equals("TEXTAREA")
								|| tagname.equals("TEXTFIELD")
								|| tagname.equals("CHECKBOX")
								|| tagname.equals("DROPDOWN"))
							{
								fieldname = cursor.getStringAttribute("name", "");
								// Fields without a name, or with a blank one, cannot be matched
								// and are ignored.
								if (fieldname.trim().length() >= 1)
								{
									value = ciraliprof.getNamedValue(fieldname, "");
									aGVP.addValue(fieldname, value);
									logger.debug("parseXMLProfile - extracted: fieldname:'" + fieldname + "' value:'" + value + "'.");
								}
							}
							cursor.nextSibling();
						}
						new MessageGlobal(
						Message.GLOBVAR_IN,
						aGVP,
						this);
						logger.debug("Message.GLOBVAR_IN ausgelöst");
					}
					else
					{
						logger.error("parseXMLProfile, die Profildatei im Cirali-Format: '" + profileFile + "' konnte nicht zur Datenübernahme eingelesen werden (CiraliXmlDocument::parseFile-Fehler).");
					}
				}
				else
				{
					logger.error("parseXMLProfile - die Profildatei: '" + profileFile + "' besitzt den unbekannten XML Dateityp:" + strTagWithXmlfiletype);
				}
			}
			else
			{
				logger.error("parseXMLProfile - die Profildatei: '" + profileFile + "' konnte nicht zur Datenübernahme eingelesen werden (XmlDocument::parseFile-Fehler).");
			}
		}
	
		/**
		 * Reads a flat list of name/value children into a pool and broadcasts it as GLOBVAR_IN.
		 * When the file cannot be parsed, nothing happens and nothing is logged.
		 */
		public void parseXFDProfile(String profileFile)
		{
			XmlDocument profile = new XmlDocument();
			if (profile.parseFile(profileFile))
			{
				XmlCursor cp;
	
				// With the JETFORM attribute set, the values sit deep inside the package
				// structure. The path steps over the first located jfxpf:Resource node before
				// descending to the "profil" node.
				if (getBean().getAttribute(AttrBoolean.JETFORM))
				{
					cp = profile.locate("jfxpf:Package.jfxpf:Resource");
					cp.nextEqual();
					cp = cp.locate("jfxpf:Content");
					cp = cp.locate("xfa:Data");
					cp = cp.locate("xfa:DataGroup");
					cp = cp.locate("profil");
				}
				else
				{
					cp = profile.getCursor();
				}
	
				JfpGlobVarStorage aGVP = new JfpGlobVarStorage("Temporärer VariablenPool zum Einlesen einer XFD Profildatei.");
	
				// Only direct children are read, by tag name; nested structure below them is not
				// walked.
				cp.firstChild();
				while (cp.isValid())
				{
					aGVP.addValue(cp.getName(), cp.getValue(""));
					cp.nextSibling();
				}
	
				new MessageGlobal(
				Message.GLOBVAR_IN,
				aGVP,
				this);
				logger.debug("Message.GLOBVAR_IN ausgelöst");
	
			}
	
		}
	
		/**
		 * The choice is made by case-insensitive file extension: ".XFD" goes to parseXFDProfile
		 * and every other extension to parseXMLProfile. The argument must not be null.
		 */
		public void parseProfile(String profileFile)
		{
			logger.debug("about to parse profile file: '" + profileFile + "'.");
			if( profileFile.toUpperCase().endsWith( ".XFD") ){
				parseXFDProfile(profileFile);
			}else{
				parseXMLProfile(profileFile);
			}
		}
	
		/**
		 * Creates one form object for each recognized sibling element, starting at cursor. It
		 * stops when the siblings run out, when the form reaches 250000 objects, or when
		 * remainingObjects2BeImported objects have been set up. It returns the newly created
		 * objects, or null when none was added.
		 */
		GenobjList addObjects(XmlCursor cursor, int remainingObjects2BeImported)
		{
			GenobjList retVal = null;
			String tstr = "";
			boolean done = false;
			int old_obj_sigma = obj.sigma();
			ArrayList memorizedExceptionNames = new ArrayList();
			
			// Moving and rebuilding code calls this with a limit of 1, so only the node under the
			// cursor is turned back into an object.
			while( cursor.isValid()
				&&
				obj.sigma() < 250000
				&&
				remainingObjects2BeImported > 0
			)
			{
				done = false;
				tstr = cursor.getName();
	
				if (tstr.equals(strLINE))
				{
					obj.add(new ObjectLine());
					done = true;
				}
	
				if (tstr.equals(strRECTANGLE))
				{
					obj.add(new ObjectRectangle());
					done = true;
				}
	
				if (tstr.equals(strCHECKBOX))
				{
					obj.add(new ObjectCheckbox());
					done = true;
				}
	
				// An INFO node with customizable="true" becomes an editable memo; otherwise it
				// becomes a plain info object.
				if( tstr.equals( strINFO ))
				{
					if( false == cursor.getBoolAttribute( "customizable", false ) )
					{
						obj.add(new ObjectInfo());
						done=true;
					}
					else
					{
						obj.add( new ObjectMemo() );
						done = true;
					}
				}
	
				if (tstr.equals(strTEXT))
				{
					obj.add(new ObjectText(1));
					done = true;
				}
	
				// TEXTCLUSTER shares the ObjectText class with TEXT and differs only in the
				// constructor argument.
				if (tstr.equals("TEXTCLUSTER"))
				{
					obj.add(new ObjectText(2));
					done = true;
				}
	
				if (tstr.equals(strTEXTFIELD))
				{
					obj.add(new ObjectTextfield());
					done = true;
				}
	
				if (tstr.equals(strTEXTAREA))
				{
					// The ignorelines attribute selects a separate textarea class; it defaults to
					// false, giving the normal textarea.
					if (false == cursor.getBoolAttribute("ignorelines", false))
					{
						obj.add(new ObjectTextarea());
						done = true;
					}
					else
					{
						obj.add(new ObjectTextarea_IgnoringLines());
						done = true;
					}
				}
	
				if (tstr.equals(strBARCODE))
				{
					obj.add(new ObjectBarcode());
					done = true;
				}
	
				if (tstr.equals(strMATRIXCODE))
				{
					obj.add(new ObjectMatrixcode());
					done = true;
				}
	
				if (tstr.equals(strIMAGE))
				{
					obj.add(new ObjectImage());
					done = true;
				}
	
				if (tstr.equals(strDROPDOWN))
				{
					// The dropdown implementation is picked by the VMVersion check, so the same
					// form can produce different object classes on different JVMs.
					if (VMVersion.isVM_Level_1_4())
					{
						obj.add(new ObjectDropdown());
					} else
					{
						obj.add(new ObjectDropdown_JVM_15_Compat());
					}
					done = true;
				}
	
				if (tstr.equals(strFRAME))
				{
					obj.add(new ObjectFrame());
					done = true;
				}
	
				if (tstr.equals(strCONTAINER))
				{
					obj.add(new ObjectContainer());
					done = true;
				}
	
				if (tstr.equals(strBUTTON))
				{
					obj.add(new ObjectButton());
					done = true;
				}
	
				if (tstr.equals(strHOTSPOT))
				{
					obj.add(new ObjectHotspot());
					done = true;
				}
	
				// setup runs on the object just appended, and obj.sigma() - 1 is its own list
				// index.
				if (done)
				{
					try
					{
						obj.get(obj.sigma() - 1).setup(
							this,
							getBean(),
							cursor,
							obj.sigma() - 1);
						// Only a setup that completes counts against the limit, so a node whose
						// setup throws does not use up the quota.
						remainingObjects2BeImported--;
					}
					catch( RuntimeException e )
					{
						// each exception class is reported to the user only once
						boolean bFirstTime = true;
						for( int i = 0; (i < memorizedExceptionNames.size()) && ( true == bFirstTime ); i++ ){
							if( 0 == e.getClass().getName().compareToIgnoreCase(
									(String) memorizedExceptionNames.get( i ) )
							)
							{
								bFirstTime = false;
							}
						}
						if( true == bFirstTime ){
							e.printStackTrace();
							memorizedExceptionNames.add( e.getClass().getName() );
							getBean().showDecoupledMessage(
								"Objektinitialisierung(en) fehlgeschlagen.",
								e.getMessage() );
						}else{
							logger.error( e );
						}
					}
				}
				else
				{
					
					// CELL nodes are skipped silently; any other unknown tag is logged, but its
					// node stays in the DOM.
					if( !tstr.equals("CELL") )
					{
						logger.error("addObjects - Ein Objekt mit dem unbekanntem Objekttyp: "
							+ tstr
							+ " konnte nicht eingelesen werden!");
						logger.debug_once(
						"Erklärung: Das Objekt bleibt jedoch im DOM-Tree erhalten und wird beim Abspeichern wieder mit rausgeschrieben-.");
					}
				}
	
				// The cursor itself is advanced, so when this returns it sits after the last
				// sibling it processed.
				cursor.nextSibling();
			}
	
	
			// The post-processing below runs only after the whole batch is set up, so
			// late_construct sees every object added in the same call.
			int obj_delta = obj.sigma() - old_obj_sigma;
			if( obj_delta > 0 ){
				// Adding objects marks the form as changed; parseForm clears the flag again after
				// its initial load.
				setIsFormChanged( true );
				retVal = new GenobjList();
				for( int i = old_obj_sigma; i < obj.sigma(); i++ ){
					ObjectGenobj aObj = obj.get( i );
					if( aObj instanceof GenobjLateConstruct ){
						((GenobjLateConstruct) aObj).late_construct();
					}
					aObj.invalidate();
	
					if( null != aObj.xmlName && aObj.xmlName.length() > 0 ){
						// Only named objects are connected to the plugin, because the plugin
						// addresses objects by name.
						pluginContainer.connectDynamicObject2ThePlugin(
							aObj.xmlName,
							this );
					}
					retVal.add( aObj );
				}
			}
	
			return retVal;
		}
	
		/**
		 * Shows a modal OK/Cancel dialog with a 50-column password field and returns the entered
		 * text. Empty input gives null. The button that was pressed is not read, and strCertID is
		 * not used.
		 */
		public String getPassword(String strTitle, String strCertID)
		{
			JPanel panel = new JPanel();
			final JPasswordField passwordField = new JPasswordField(50);
			panel.add(new JLabel("Password: "));
			panel.add(passwordField);
			
			JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION)
			{
				// Without this override the dialog would focus its default button, so the user
				// would have to click into the field before typing.
				public void selectInitialValue()
				{
					passwordField.requestFocusInWindow();
				}
			};
			pane.createDialog(getBean(), strTitle).setVisible(true);
			
			// getPassword() returns a char array; the text is turned into a String only when it is
			// not empty.
			String password =
				(passwordField.getPassword().length == 0)
					? null
					: new String(passwordField.getPassword());
				
			return password;  
		}
	
		/**
		 * cEnc is the WORKFLOW.ENCRYPTION node. The RSA key id comes from its CERTIFICATE child,
		 * the private key file is found or chosen, its password is asked for, and the AES session
		 * key in SECRETKEY is decrypted. With that key OBJECTS, then RESOURCES if present, then
		 * each attachment is decrypted and its checksum checked. Any failure returns false.
		 */
		private boolean decryptForm(XmlCursor cEnc)
		{
			String strRsaKeyID ="";
			Base64 b64 = new Base64();
			
				logger.info("This Cirali is encrypted ...");
				XmlCursor temp = cEnc.locate("CERTIFICATE");
			   if (!temp.isValid())
			   {
			   	logger.error("Certificate tag not available.");
			   	return false;
			   }
			   strRsaKeyID = temp.getStringAttribute("id","");
			   if (strRsaKeyID.length() == 0)
			   {
			   	logger.error("No RSA Key ID defined!!");
			   	return false;
			   }
			   
			   String strDirUserhome = System.getProperty( "user.home" );
			   // The default key location is the user's home directory, then fjd, cirali, keystore
			   // and private, and finally the key id with ".key". For id "K7" the last part is
			   // "K7.key".
			   String strFullPathPrivateKey = strDirUserhome + File.separator + "fjd" + File.separator + "cirali" + File.separator + "keystore" + File.separator + "private" + File.separator + strRsaKeyID + ".key";
			   File fPrivateKey = new File(strFullPathPrivateKey);
			   
			   // When the key is not at its default place, the user may pick a file. Cancel
			   // aborts. Approve switches to the chosen file. Any other dialog result keeps the
			   // missing default path, and loading that key then fails.
			   if (!fPrivateKey.exists())
			   {
			   	JFileChooser fc = new JFileChooser();	
			   	fc.setDialogTitle("Formular ist verschlüsselt! ID: " + strRsaKeyID);
			   	fc.setPreferredSize(new Dimension(1024,768));
			  		int nReturn = fc.showOpenDialog(null);
			  		
			  		if(nReturn == JFileChooser.CANCEL_OPTION)
			  		{
			  			logger.error("Key with the ID " + strFullPathPrivateKey + " could not be found.");
			  			return false;
			  		}else if(nReturn == JFileChooser.APPROVE_OPTION)
			  		{	
			  			fPrivateKey = fc.getSelectedFile();
			  			strFullPathPrivateKey = fPrivateKey.getAbsolutePath();	
			  	   }
			   }
			   
			   // The key id is the dialog title; a null result (empty input) aborts before any key
			   // is read.
			   String pass = getPassword("Privater Schlüssel: " + strRsaKeyID, strRsaKeyID);
			   
			   if (pass == null)
			   {
			   	logger.error("No password input!");
			   	return false;
			   }
			   
				FjdRSA rsa = new FjdRSA();
				if (!rsa.getPrivateKeyFromCertificateFile(strFullPathPrivateKey ,pass))
				{
					logger.error("Key, KeyPassword or the format is wrong.");
					return false;
				}
				
			   // SECRETKEY holds the Base64 text of the AES session key after RSA encryption with
			   // the public key. It is decoded and then decrypted with the private key.
			   temp = cEnc.locate("SECRETKEY");
			   String strEncryptedAES = temp.getValue("");
			   if(strEncryptedAES.length()==0)
			   {	
			   	logger.error("Could not find the encrypted AES Key");
			   	return false;
			   }
			   FjdAES aes = new FjdAES();
			   
			   byte[] bEncryptedAES = b64.decode( strEncryptedAES.getBytes() );
			   
				aes.setSessionKey(rsa.decryptAESKey(bEncryptedAES, rsa.getPrivateKey()));
				if (aes.getSessionKey() == null)
				{
					logger.error("The aesKey is not decryptable!");
					return false;
				}
					  
				 // The encrypted payload is read from the form's root document xml, not from cEnc;
				 // the two must therefore belong to the same document.
				 temp = xml.locate("OBJECTS");
				 if (!temp.isValid())
				 {
				 	logger.error("No Objects tag found.");
				 	return false;
				 }
				 
				 String encryptedObjects = temp.getValue("");
				 if (encryptedObjects.length() == 0)
				 {
				 	logger.error("The objects are empty.");
				 	return false;	
				 }
				 
				 // The checksum attribute holds the SHA-256 of the plain bytes, RSA-encrypted and
				 // Base64-encoded. This mirrors the values that httpDataCollect produces.
				 String strEncObjectHash = temp.getStringAttribute("checksum","");
				 if (strEncObjectHash.length() == 0)
				 {
				 	logger.error("The ObjectHash is empty");
				 	return false;
				 }
				 
				 String strDecObjectHash = new String(rsa.decryptBytes(b64.decode( strEncObjectHash.getBytes() ), rsa.getPrivateKey()));
				 
				 byte[] bObjects = aes.decryptBytesWithAES( b64.decode( encryptedObjects.getBytes() ) );
				 
				 try
				 {

					MessageDigest digest = MessageDigest.getInstance("SHA-256");
					byte[] objectHash = digest.digest(bObjects);

					// Both digests are turned into Strings with the default charset before
					// comparing, so they match only when the byte arrays decode to equal text.
					if (!strDecObjectHash.equals(new String(objectHash)))
					{
						logger.error("Objecthash differs, objects changed!");
						return false;
					}

				 }
				 catch (NoSuchAlgorithmException e)
				 {
					logger.error(e);
					return false;
				 }

			
				// The encrypted node is removed and the parsed plain subtree is attached under the
				// root. From here on the document is already changed, so a failure further down
				// still leaves OBJECTS decrypted.
				temp.delete();
				
				XmlDocument objectsxml = new XmlDocument();
				objectsxml.parseByteArray(bObjects);
				
				XmlCursor objCursor = xml.getCursor();
				objCursor.addSubtree(objectsxml.getCursor());
				
				
				// RESOURCES is optional. When present, it is checked and replaced in exactly the
				// same way as OBJECTS.
				temp = xml.locate("RESOURCES");
				
				if (temp.isValid())
				{
					String encryptedResources = temp.getValue("");
					if (encryptedResources.length() == 0)
					{
						logger.error("The resources are empty.");
						return false;	
					}
					
					String strEncResourceHash = temp.getStringAttribute("checksum","");
					if (strEncResourceHash.length() == 0)
					{
						logger.error("The ResourceHash is empty");
						return false;
					}
					
					String strDecResHash = new String(rsa.decryptBytes(b64.decode( strEncResourceHash.getBytes() ), rsa.getPrivateKey()));
					 
					byte[] bResources = aes.decryptBytesWithAES( b64.decode( encryptedResources.getBytes() ) );
					
					 try
					 {
					 	MessageDigest digest = MessageDigest.getInstance("SHA-256");
						byte[] resHash = digest.digest(bResources);

						if (!strDecResHash.equals(new String(resHash)))
						{
							logger.error("Resourcehash differs, resources changed!");
							return false;
						}
					 
					 }
					 catch (NoSuchAlgorithmException e)
					 {
						logger.error(e);
						return false;
					 }		 
					 
					temp.delete();
					
					XmlDocument resourcesxml = new XmlDocument();
					resourcesxml.parseByteArray(bResources);
					
					XmlCursor resCursor = xml.getCursor();
					resCursor.addSubtree(resourcesxml.getCursor());
				}	
				
				// Attachments are decrypted in place: each ATTACHMENT keeps its node and its
				// filename attribute, and its value becomes the plain text. One bad attachment
				// aborts the whole method.
				temp = xml.locate("ATTACHMENTS");
				
				if (temp.isValid())
				{
					
					XmlCursor cAttachment = temp.locate("ATTACHMENT");
					while (cAttachment.isValid())
					{
							
					 	String encryptedAttachment = cAttachment.getValue("");
					 	if (encryptedAttachment.length() == 0)
						{
							logger.error("The Attachment is empty.");
							return false;	
						}
					 	
					 	String strEncAttachmentHash = cAttachment.getStringAttribute("checksum","");
						if (strEncAttachmentHash.length() == 0)
						{
							logger.error("The AttachmentHash is empty");
							return false;
						}			
						
						String strAttachmentFile = cAttachment.getStringAttribute("filename","");
						String strDecAttHash = new String(rsa.decryptBytes(b64.decode( strEncAttachmentHash.getBytes() ), rsa.getPrivateKey()));	
						
						byte[] bAttachment = aes.decryptBytesWithAES( b64.decode( encryptedAttachment.getBytes() ) );	
						
						try
						{
							MessageDigest digest = MessageDigest.getInstance("SHA-256");
							byte[] attHash = digest.digest(bAttachment);
							
							if (!strDecAttHash.equals(new String(attHash)))
							{
								logger.error("Attachment - Hash from " + strAttachmentFile + " differs, attachment changed!");
								return false;
							}
						
						}
						catch (NoSuchAlgorithmException e)
						{
							logger.error(e);
							return false;
					 	}
							
						cAttachment.setValue(new String(bAttachment));
						cAttachment.nextEqual();
							
					}
				}
			return true;
		}
	
	
		/**
		 * Rebuilds all form state from the already parsed xml. Order matters: decryption first,
		 * then a reset of the caches and the string map, then reading the settings, then creating
		 * the objects, and the plugin last, so that it connects to objects that already exist. It
		 * returns false only when decryption fails.
		 */
		private boolean parseForm()
		{
			logger.info("parseForm() - entering");
			logger.info("Testing for Encryption ...");
			XmlCursor cursorc = xml.locate("WORKFLOW.ENCRYPTION");
			XmlCursor temp = cursorc.locate("ENCRYPTED");
			// A missing ENCRYPTED node reads as "false", so plain forms skip decryption.
			if (temp.getValue("false").equalsIgnoreCase("true")) 
			{
				if (!decryptForm(cursorc))
				{
					JOptionPane.showMessageDialog( null, 
						"<html><body>Formular kann nicht geöffnet werden.<br />" +
						"Fehler beim Entschlüsseln des Formulars.</body></html>", 
						"Verschlüsseltes Formular",
						JOptionPane.ERROR_MESSAGE);
					
				    // Nothing below runs, so the previous objects, string map and plugin
				    // connection are left as they were.
				    return false;
				}
			}
		
			dAppSpecificFormType = FORMTYPE_UNKNOWN;
		
			m_firstFocusableObject = null;
	
			// The plugin is disconnected before the string map is flushed and the objects are
			// destroyed.
			pluginContainer.disconnect(this);
			m_bHashInUse = null;
			theStringMap.Flush();
	
			XmlCursor cursor = xml.getCursor();
			if (cursor.isValid())
			{
				m_strCirali_Formatstring = cursor.getStringAttribute( "version", "[unknown]" );
				logger.debug("parsing CIRALI version: " + m_strCirali_Formatstring);
			}
	
			cursor = xml.locate( "FORMINFO.OPTIONS" );
			if( cursor.isValid() ){
				if( true == cursor.getBoolAttribute( "addfields", false ) )
				{
					theStringMap.addreplace(
						"FORMINFO.OPTIONS.addfields",
						FjdBoolean.getValueAsString( true ) );
				}
			}
	
			cursor = xml.locate("FORMINFO.BACKGROUND");
	
			// The form background defaults to RGB 192/192/192. Border contrast colors and the bean
			// background are derived from it as well.
			setBackgroundColor(
				new Color(
					cursor.getIntAttribute(
						"red",
						192),
					cursor.getIntAttribute(
						"green",
						192),
					cursor.getIntAttribute(
						"blue",
						192)
				),
				true,
				true );
	
			m_bUserAlreadyInformedAboutNewVersion = false;
	
			cursor = xml.locate("FORMINFO.PAGESIZE");
			// A missing PAGESIZE node or missing attributes give A4 in mm, 210 by 297.
			m_WorldSpace_PageWidth_mm = cursor.getDoubleAttribute("width", 210.0);
			m_WorldSpace_PageHeight_mm = cursor.getDoubleAttribute("height", 297.0);
			if (DefinerLocal.isDebugMode())
			{
				logger.info(
					"Forms pagesize is width: "
						+ m_WorldSpace_PageWidth_mm
						+ " height: "
						+ m_WorldSpace_PageHeight_mm);
			
			}
	
			// Every child of FORMSERVER is copied to the string map under its tag name. A later
			// child with the same name overwrites an earlier one.
			cursor = xml.locate("FORMINFO.FORMSERVER");
			if (cursor.isValid())
			{
				cursor.firstChild();
				while (cursor.isValid())
				{
					String strName = cursor.getName();
					theStringMap.addreplace( strName, cursor.getValue( "" ) );
	
					cursor.nextSibling(); 
				}
			}
	
			process = null;
			dcturi = null;
			cursor = xml.locate("WORKFLOW.TRANSPONDER.PROTOCOL");
			if (cursor.isValid())
			{
				// Both flags are read from the WORKFLOW element and fall back to the bean's
				// attributes; they are updated only when a PROTOCOL node exists.
				tanpopup = (xml.locate("WORKFLOW")).getBoolAttribute(
						"tanpopup",
						getBean().getAttribute( AttrBoolean.TAN_POPUP ) );
				ejectautostart =
					(xml.locate("WORKFLOW")).getBoolAttribute(
						"ejectautostart",
						getBean().getAttribute( AttrBoolean.EJECT_AUTO_START ) );
	
				// The protocol is stored upper-cased, so getProtocol returns, for example, "HTTP"
				// even when the form says "http".
				protocol = cursor.getValue("").toUpperCase();
				if ( protocol.equalsIgnoreCase("HTTP")
					 || protocol.equalsIgnoreCase("SOAP"))
				{
					cursor = xml.locate(
							"WORKFLOW.TRANSPONDER.HOST");
					// The endpoint is built from the scheme, HOST, an optional port and SERVICE.
					// With ENCRYPTION SSL, HOST srv, PORT 8443 and no SERVICE, the result is the
					// https prefix, srv, ":8443" and the default "/dct/dct" in that order.
					if (cursor.isValid())
					{
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.ENCRYPTION");
						if (cursor.getValue("UNKNOWN")
								.equalsIgnoreCase("SSL"))
						{
							dcturi = "https://";
						} else
						{
							dcturi = "http://";
						}
		
						logger.debug("dcturi is: " + dcturi);
		
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.HOST");
						dcturi += cursor.getValue("");
		
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.PORT");
		
						// An empty PORT value adds no colon, so the endpoint then uses the
						// scheme's default port.
						if (0 != cursor.getValue("").length())
						{
							dcturi += ":";
							dcturi += cursor.getValue("");
						}
		
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.SERVICE");
						dcturi += cursor.getValue(
								"/dct/dct");
		
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.PROCESS");
						process = cursor.getValue("UNKNOWN");
						
						// PROCESS and ENCRYPTION are also put into the string map for readers of
						// the map, defaulting to "UNKNOWN".
						theStringMap.addreplace("PROCESS", process);
		
						cursor = xml.locate(
								"WORKFLOW.TRANSPONDER.ENCRYPTION");
						theStringMap.addreplace("ENCRYPTION", cursor.getValue("UNKNOWN"));
						
					}
				}
	
				else if (protocol.equalsIgnoreCase("OSCI"))
				{
					// OSCI parameters are copied one to one from the children of the OSCI node
					// into the string map; a missing OSCI node is only logged.
					cursor = xml.locate("WORKFLOW.TRANSPONDER.OSCI");
					if (cursor.isValid())
					{
						logger.debug(
							"start of the OSCI protocol parameters parsing");
	
						cursor.firstChild();
						while (cursor.isValid())
						{
							String strName = cursor.getName();
							String strValue = cursor.getValue("");
							theStringMap.addreplace( strName, strValue );
							// certificates are logged only in part
							if (
								-1
									!= strName
											.toUpperCase()
											.indexOf(
												"INTERMED_CER")
								|| -1
									!= strName
											.toUpperCase()
											.indexOf(
												"BACKEND_CER"))
							{
								logger.debug(
									strName
										+ " : "
										+ strValue.substring(
											0,
											Math.min(
												20,
												strValue.length()))
										+ " ...");
							} else
							{
								logger.debug(
									strName + " : " + strValue);
							}
							cursor.nextSibling();
						}
						logger.debug(
							"end of the OSCI protocol parameters parsing");
					} else
					{
						logger.error(
							"The entry \"WORKFLOW.TRANSPONDER.PROTOCOL\" is: "
								+ protocol
								+ " but the node \"WORKFLOW.TRANSPONDER.OSCI\" could not be found in the document");
					}
				}
			}
	
			logger.info("dcturi: " + dcturi);
	
			cursor =
				xml.locate(
					"WORKFLOW.TRANSPONDER.SUBJECT");
			if (cursor.isValid())
			{
				// The subject is stored only when the SUBJECT node exists; a node without a value
				// stores the default "Cirali Formular".
				theStringMap.addreplace( "WORKFLOW.TRANSPONDER.SUBJECT", cursor.getValue( "Cirali Formular" ) );
			}
	
			// Attachment settings are stored as strings. Blank filter, maxsize or sigma attributes
			// leave their keys out of the map.
			cursor = xml.locate("WORKFLOW.ATTACHMENTS");
			if (cursor.isValid())
			{
				theStringMap.addreplace( "WORKFLOW.ATTACHMENTS", "1" );
				String str = cursor.getStringAttribute(
						"filter",
						"");
				if (str.trim().length() > 0)
				{
					theStringMap.addreplace( "WORKFLOW.ATTACHMENTS.filter", str );
				}
				str = cursor.getStringAttribute(
						"maxsize",
						"");
				if (str.trim().length() > 0)
				{
					theStringMap.addreplace( "WORKFLOW.ATTACHMENTS.maxsize", str );
				}
				str = cursor.getStringAttribute(
						"sigma",
						"");
				if (str.trim().length() > 0)
				{
					theStringMap.addreplace( "WORKFLOW.ATTACHMENTS.sigma", str );
				}
			}
	
			cursor = xml.locate("WORKFLOW.ENCRYPTION.CERTIFICATE");
			if (cursor.isValid())
			{
				// The map records only that an encryption certificate is present; httpDataCollect
				// reads the certificate itself from the DOM.
				theStringMap.addreplace( "PUBCERT", "yes" );
			}
	
			// Old objects are flushed and fresh text metrics created before the OBJECTS node is
			// read, so no object from the previous form survives a reload.
			destruct();
			textmetrics = new JfpTextmetricsTextMetrics();
			
			cursor = xml.locate("OBJECTS");
			if (true == cursor.isValid())
			{
				cursor.firstChild();
				if( true == cursor.isValid() )
				{
					// The form-wide object limit doubles as the batch limit, so every recognized
					// child of OBJECTS is imported.
					GenobjList addedObjects = addObjects(cursor, 250000);
					if (null != addedObjects)
						m_firstFocusableObject = addedObjects.getFirstFocusableObject();	
				}
				else
				{
					logger.note( "Failed to find XML-Node 'OBJECTS' - form seems to be empty !!!" );
				}
			}
			else
			{
				logger.note( "Failed to find XML-Node 'OBJECTS' - form seems to be empty !!!" );
			}
	
			String sourcecodeFilename;
			// Missing controller nodes give empty strings; these are still passed to
			// pluginContainer.connect.
			cursor = xml.locate("CONTROLLER.SOURCECODEFILENAME");
			sourcecodeFilename = cursor.getValue("");
	
			String pluginCode = "";
			cursor = xml.locate("CONTROLLER.CODE");
			pluginCode = cursor.getValue("");
	
			byte[] data = null;
			// DATA is read only when the CODE node exists. Its content is Base64-decoded, and an
			// empty value becomes null.
			if (cursor.isValid())
			{
				cursor = xml.locate("CONTROLLER.DATA");
				if (cursor.isValid())
				{
					String pluginData = cursor.getValue("");
					data = pluginData.getBytes();
					if( data.length > 0 ){
						data =  Base64.decodeBase64( data, true );	
					}
					else
					{
						data = null;
					}
				}
			}
	
			// The jar from the last file load is handed to the plugin; after a URL or stream load
			// this can be the jar of an earlier file load.
			pluginContainer.connect(
					sourcecodeFilename,
					pluginCode,
					getBean().getFrame(),
					this,
					data,
					m_JfpMeltedJar);
	
			if (true == Logger.debug)
			{
				logger.debug("StringMap holds: " + theStringMap);
			}
	
			logger.info("parseForm() - leaving");
	
	
			// addObjects set the changed flag while building the objects; a freshly loaded form
			// must start unchanged.
			setIsFormChanged( false );
	
			bIsValid = true;
	
			// The menu bar is rebuilt last, once validity, the string map and the plugin reflect
			// the new form.
			getBean().getContainerEx().regenMenuBar();
	
			return true;
		}
	
		/**
		 * Derives a local file name from a URL. With a non-empty filter found in the URL, the text
		 * after the filter's last occurrence is taken and cut at the first "&" and "?". Otherwise
		 * the text after the last "/" is taken and cut at "?". The filter must not be null.
		 */
		public static String extractFormNameFromURL(String strFormName, String strformnamefilter)
		{
			String strRetVal = strFormName;
			final String strSlash = "/";
			
			logger.debug("entering extractFormNameFromURL unmodified default filename is: '" + strFormName + "'.");
			
	
			// For example, "host/get?doc=antrag&x=1" with filter "doc=" gives "antrag&x=1", then
			// "antrag", which gains ".xml" below.
			if( strformnamefilter.length() > 0 && -1 != strRetVal.indexOf( strformnamefilter ) ){
				// the part behind the last occurrence of the filter
				strRetVal = Ct.reverse( strRetVal );
				strRetVal = Ct.reverse(
					strRetVal.substring(
						0,
						strRetVal.indexOf(
							Ct.reverse( strformnamefilter )
						)
					)
				);
				int pos;
				if( -1 != (pos = strRetVal.indexOf("&")) ){
					strRetVal = strRetVal.substring(0,pos);
				}
				if( -1 != (pos = strRetVal.indexOf("?")) ){
					strRetVal = strRetVal.substring(0,pos);
				}
				logger.debug( "filename from URL form: changed by formnamefilter to: " + strRetVal );
			} else{
				// Without a filter, "dir/antrag.cirali?id=7" gives "antrag.cirali?id=7" and then
				// "antrag.cirali".
				if( -1 != strRetVal.indexOf( strSlash ) ){
					strRetVal = Ct.reverse( strRetVal );
					strRetVal = Ct.reverse(
							strRetVal.substring(0,strRetVal.indexOf( strSlash ))
						);
				}
				int pos;
				if( -1 != (pos = strRetVal.indexOf("?")) ){
					strRetVal = strRetVal.substring(0,pos);
				}
			}
			// A name without any dot is taken to be XML, so ".xml" is appended.
			if( -1 == strRetVal.indexOf('.') ){
				strRetVal += ".xml";
				logger.debug( "filename from URL form was changed to: '" + strRetVal + "' because a fileextension was missing.");
			}
			if( -1 != strRetVal.indexOf( '?' ) ){
				strRetVal = JfpCt.replaceSubstring( strRetVal, "?", "_" );

				logger.debug( "filename from URL form was changed to: '" + strRetVal	+ "' because the resulting filename still contained '?' characters." );
			}
	
			logger.debug("leaving extractFormNameFromURL with retval: '" + strRetVal	+ "'.");
			
			return strRetVal;
		}
	
		/**
		 * Parses the URL into the existing xml document, rebuilds the form, and applies a profile:
		 * the PROFILE attribute when set, otherwise CIRALI.PROFIL.XML in the user's home
		 * directory. It returns false when parsing fails or a RuntimeException occurs.
		 */
		public boolean formLoadFromURL(String urlstr, final int d_FORMLOADTYPE)
		{
			boolean bRetVal = true;
			
			String formname = extractFormNameFromURL( urlstr, 
					getBean().getAttribute(AttrString.FORM_NAME_FILTER) );
			logger.info("requested to load form: '" + formname + "' via the url: '" + urlstr + "'.");
			
			RuntimeException eGen = null;
			try
			{
				// An unreadable URL returns false at once; nothing is reset and no message is
				// shown.
				if( false == xml.parseUrl(urlstr) ){
					setIsFormChanged( false );
					return false;
				}
				logger.debug("Der XML Datenstrom wird eingelesen.");
	
				bRetVal = parseForm();
				
				logger.debug("Das CIRALI XML FORMULAR konnte erfolgreich eingelesen und geparsed werden.");
				
				// A profile is applied on every URL load; a missing default profile file only
				// produces parser log entries.
				if( getBean().getAttribute(AttrString.PROFILE).length() != 0 ){
					parseProfile( getBean().getAttribute(AttrString.PROFILE) );
				}else{
					parseProfile(   JfpCt.makePlattformConform( JfpCt.addSlashAtEndIfNeeded( System.getProperty( "user.home" ) ) )  + "CIRALI.PROFIL.XML");
				}
				
				// The URL itself becomes the reload reference, so formReload can fetch it again
				// with the given load type.
				setFormnameAndResetChangedFlag(formname, d_FORMLOADTYPE, urlstr);
				// The plugin is told that parsing has finished only after the name and load type
				// are set.
				pluginContainer.plugin.formParseFinished();
				getBean().formStateChanged(this);   
				logger.debug( "Loading finished." );
	
			}
			catch( RuntimeException e )
			{
				eGen = e;
			}
			// On a runtime error the name falls back to the bean's unknown name with load type -1,
			// so formReload refuses until the next load succeeds.
			if( null != eGen )
			{
				setFormnameAndResetChangedFlag(getBean().getFormnameUnknown(), -1, "");
				if( JfpBean.getShowUserFeedbackMessageBoxes() ){
					getBean().showMessage(
						"Datei von URL laden",
						"Das Formular: '"
							+ formname
							+ "'  konnte nicht geladen werden.\n"
							+ eGen.getMessage());
				}
				logger.error(eGen.getMessage());
				eGen.printStackTrace();
				bRetVal = false;
			}
			
			return bRetVal;
			
		}
	
		/**
		 * Works like formLoadFromURL for an already open stream, except that no profile is applied
		 * and the given form name is also the reload reference.
		 */
		public boolean formLoadFromStream(
					String form,
					InputStream is,
					final int formLoadType)
		{
			boolean bRetVal = true;
			logger.info("requested to load form: '" + form + "' from an inputstream.");
			RuntimeException eGen = null;
			try
			{
				if( false == xml.parseStream(is) ){
					setIsFormChanged( false );
					return false;
				}
				logger.debug("Der XML Datenstrom wird eingelesen.");
	
				bRetVal = parseForm();
				
				setFormnameAndResetChangedFlag(form, formLoadType, form);

				pluginContainer.plugin.formParseFinished();
				getBean().formStateChanged(this);  
				logger.debug( "Loading finished." );
			}
			catch( RuntimeException e )
			{
				eGen = e;
			}
			if( null != eGen )
			{
				setFormnameAndResetChangedFlag(getBean().getFormnameUnknown(), -1, "");
				if( JfpBean.getShowUserFeedbackMessageBoxes() ){
					getBean().showMessage(
						"Datei von InputStream laden",
						"Das Formular: '"
							+ form
							+ "'  konnte nicht geladen werden.\n"
							+ eGen.getMessage());
				}
				logger.error(eGen.getMessage());
				eGen.printStackTrace();
				bRetVal = false;
			}
			
			return bRetVal;
			
		}
	
		/**
		 * Resolves shortfilename, reads it either as a jar holding a default form or as a plain
		 * XML file, and rebuilds the form. Afterwards the file's directory becomes the bean's
		 * current directory.
		 */
		public boolean formLoadFromFile(String shortfilename)
		{
		
				boolean bRetVal = true;
				logger.debug("requested to load form from file: " + shortfilename);
				// Loading over existing objects is only logged; parseForm destroys them later
				// anyway.
				if( obj.sigma() > 0 ){
					logger.error("formLoadFromFile sigma is not 0! sigma is:" + obj.sigma());
				}
				String jfpBaseDir = getBean().getAttribute(AttrString.JFP_BASE_DIR);
				RuntimeException eGen = null;
				try
				{
					String filename = shortfilename;
					logger.debug(
						"formLoadFromFile: input filename: "
							+ filename
							+ " CurrentDir is: "
							+ jfpBaseDir);
		
					File theFile = new File (filename);
		
					// A relative name is first joined to JFP_BASE_DIR with a separator. When no
					// file exists there, the name is appended to the base directory as it is.
					if( false == JfpFileSystem.bIsAbsoluteFilename( filename ) )
					{
						logger.info("Lade Formular. Relative Pfadangabe: " + filename);
		
						filename = JfpCt.addSlashAtEndIfNeeded(jfpBaseDir) + filename;
						theFile = new File (filename);
						if (false 
								== JfpFileSystem.bFileExists(theFile) )
						{
							filename = jfpBaseDir + shortfilename;
							theFile = new File (filename);
		
						}
					}else{
						logger.info("Lade Formular. Absolutpfadangabe: " + filename);
					}
					
					if( null == theFile || false == JfpFileSystem.bFileExists( theFile ) )
					{
						// A name without ":" is reported as missing from the current directory. A
						// name with ":" (a drive or scheme prefix) gets a shorter message.
						if( -1 == shortfilename.indexOf( ':' ) ){
							if( JfpBean.getShowUserFeedbackMessageBoxes() ){
							getBean().showMessage(
									"Formular öffnen",
									"<html><P><font color=blue>Das Formular: <b>'"
										+ shortfilename
										+ "'</b> konnte nicht im </font></P><P><font color=blue>aktuellen Verzeichnis '<b>"
										+ jfpBaseDir
										+ "'</b> gefunden werden.</font></P></html>");
							}
						}else{
							if( JfpBean.getShowUserFeedbackMessageBoxes() ){
								getBean().showMessage(
										"Formular öffnen",
										"<html><P><font color=blue>Das Formular: <b>'"
											+ shortfilename
											+ "'</b> konnte nicht gefunden werden.</font></P></html>");
							}
						}
						return false;
					}
		
					logger.info("used formname is: " + filename);
				        
					// A new document replaces the old one, so object cursors into the previous DOM
					// no longer point into this form.
					xml = new CiraliXmlDocument();
					logger.debug("Der XML Datenstrom wird eingelesen.");
					logger.error( (new File(filename)).getAbsolutePath() );
					// Every file is tried as a jar first; when it holds no default form, the plain
					// XML branch below reads it.
					m_JfpMeltedJar = JfpJarReader.readFile( filename );
					
					if( null != m_JfpMeltedJar && m_JfpMeltedJar.containsDefaultForm() ){
						logger.debug("the jarfile: " + filename + " has successfully been melted." );
						InputStream is = m_JfpMeltedJar.getDefaultFormsStream();
						if( null == is ){
							throw new RuntimeException(
								"Format error: The form 'default.cirali' could not been read from the package-root of the jarfile: " + filename
							);
						}
						if( false == xml.parseStream( is ) ){
							throw new RuntimeException("Parserfehler oder Dateilesefehler.\n");
						}
					}else{
						logger.info("about to call xml.parseFile('" + filename + "')");
						if( false == xml.parseFile( filename ) ){
							throw new RuntimeException("Parserfehler oder Dateilesefehler.\n");
						}
					}
		
					logger.info("about to call parseForm()");
		
					bRetVal = parseForm();
		
					logger.info("about to call setFormnameAndResetChangedFlag()");
		
					// The load type 0 is FORMLOADTYPE_FROMFILE, also for jars, so formReload goes
					// through the bean's file loader.
					setFormnameAndResetChangedFlag(filename, 0, filename);
					
					pluginContainer.plugin.formParseFinished();
					getBean().formStateChanged(this);  
					
				}
				catch( RuntimeException e )
				{
					eGen = e;
					logger.error( e );
				}
				if( null != eGen )
				{
					// A failure after the DOM was replaced destroys the objects built so far,
					// leaving an empty, invalid form under the unknown name.
					destruct();
					setFormnameAndResetChangedFlag(getBean().getFormnameUnknown(), -1, "");
					if( JfpBean.getShowUserFeedbackMessageBoxes() ){
						getBean().showMessage(
							"Datei öffnen",
							"Das Formular: '"
								+ shortfilename
								+ "'  konnnte nicht geladen werden.\n"
								+ eGen.getMessage()
								+ "\n");
					}
					
					logger.error(eGen.getMessage());
					eGen.printStackTrace();
					bRetVal = false;
				}
		
				return bRetVal;
		}
		
	
		/**
		 * Paints page by page. A page whose screen rectangle does not meet the visible part of the
		 * bean is skipped entirely; on visible pages, each object of that page that is visible on
		 * screen paints itself, followed by the page border.
		 */
		private void update(Graphics2D g)
		{
			Rectangle VisibleRect = getBean().getVisibleRect();
			// getPageSigma(1) makes an empty form still show one page.
			for (int page = 0; page < getPageSigma(1); page++)
			{
				
				Location loc = new Location();
				loc.set( 0.0, 0.0, getWorldSpace_PageWidth_mm(), getWorldSpace_PageHeight_mm() );
				loc.transformToUser( m_dZoomFactorsPhysicalValue,
					page,
					getWorldSpace_PageHeight_mm() );
				Rectangle rect = loc.getUserRect();
				if( VisibleRect.intersects( rect ) ){
					for( int ctr = 0; ctr < obj.sigma(); ctr++ ){
						if(  obj.get( ctr ).xmlPage == page 
								&&
								obj.get( ctr ).isVisibleOnScreen()
						){
							obj.get(ctr).update( g );
						}
					}
					// Subclasses can suppress the border through bIsStandardPageBorder2BePainted.
					if( true == bIsStandardPageBorder2BePainted() ){
						bStandardBorder.paintBorder(
							null,
							g,
							1,
							m_NumGapPels + loc.uiTop,
							loc.uiWidth - m_NumGapPels - 1,
							loc.uiHeight - m_NumGapPels - 1 );
					}
				}
			}
	
		}
	
	
		/**
		 * Hook for subclasses; this class always paints the page border.
		 */
		protected boolean bIsStandardPageBorder2BePainted()
		{
			return true;
		}
	
	
		/**
		 * Clears the new-fonts flag, paints the pages and then the edit manager's overlay. When
		 * fonts were created during this pass, the current zoom is applied again so that every
		 * object is laid out with the new font metrics.
		 */
		public void paint(Graphics g )
		{
			Graphics2D g2D = (Graphics2D) g;
			
			setNewFontsCreated(false);
			
			update(g2D );
			
		
			JfpEditManagerInterface aIF = getEditManagerInterface();
			if( null != aIF ){
				aIF.paint( g2D );
			}
			
			
			if( true == getNewFontsCreated() ){
				logger.debug( "detected that new fonts were created, need to paint again" );
				// setZoomFactorsPhysicalValue only schedules the rescale on the event thread; the
				// layout pass and its repaint happen after this paint returns.
				setZoomFactorsPhysicalValue(m_dZoomFactorsPhysicalValue);
				setNewFontsCreated(false);
				if( true == getNewFontsCreated() ){
					logger.error( "unexpectedly detected AGAIN that new fonts were created => " );
				}
			}
	
		}
	
	
	
		/**
		 * Prints one page into a printer graphics context of size xdim by ydim pixels. Each
		 * printable object of that page is laid out at printer zoom, printed, and laid out again
		 * at screen zoom. It returns false when page and all later pages hold no printable
		 * objects, which tells the caller to stop.
		 */
		public boolean update_to_printer(
				Graphics g,
				JfpBean browser,
				int xdim,
				int ydim,
				int page)
		{
			Graphics2D g2 = (Graphics2D) g; 
		
			int ctr;
			int dNumPrintableObjectsOnPage = 0;
			
			// The screen zoom is saved here and restored after printing, because objects read the
			// form's zoom while rescaling.
			double m_dScreenZoom_PhysicalValue_ValidDuringPrintOnly = m_dZoomFactorsPhysicalValue;
		
			// The printer zoom is the factor that makes the page width fill xdim pixels.
			double printersZoomFactor = xdim / Location.scaleToUser( 1.0, getWorldSpace_PageWidth_mm() );
		
			// rendered at a higher resolution and scaled down again on the printer's graphics
			double resolution_increment_factor = 4.167;
			logger.debug( "The used resolution_increment_factor is: " + resolution_increment_factor );
			// The zoom is multiplied by the factor and the graphics scaled by its inverse, so the
			// printed size stays the same while objects are laid out at finer detail.
			printersZoomFactor = (printersZoomFactor * resolution_increment_factor);  
		            
			m_dZoomFactorsPhysicalValue = printersZoomFactor;
		             
			AffineTransform at = g2.getTransform();
		            
			g2.scale( 1 / resolution_increment_factor, 1 / resolution_increment_factor );
			if( null != textmetrics )
			{
				textmetrics.rescale( printersZoomFactor );
			}
		
		
			logger.debug(	"update_to_printer() printersZoomFactor is: "
				+ printersZoomFactor 
				+ " resolution_increment_factor is: "
				+ resolution_increment_factor );
				
			// The highest page with printable objects is tracked over all pages, not only the
			// requested one, so the caller learns when the last printable page has been passed.
			int highestPageWithPrintableObjects = -1;
			for( ctr = 0; ctr < obj.sigma(); ctr++ ){
				if( obj.get( ctr ).isVisibleWithPrinting() ){
					highestPageWithPrintableObjects = Math.max(
							highestPageWithPrintableObjects,
							obj.get( ctr ).xmlPage);
		                     
					if(  obj.get( ctr ).xmlPage == page  ){
		
						
						// Page index 0 and offset 0 are used because each printed page has its own
						// graphics, starting at the top of the paper.
						obj.get( ctr ).loc.transformToUser(printersZoomFactor, 0, 0.0 );
		
						m_dZoomFactorsPhysicalValue = printersZoomFactor;
						obj.get( ctr ).rescale( false );
						obj.get( ctr ).print( g2 );
		
						// Restoring location and zoom right after printing each object leaves the
						// screen layout as it was.
						obj.get( ctr ).loc.transformToUser(
							m_dScreenZoom_PhysicalValue_ValidDuringPrintOnly,
							obj.get( ctr ).xmlPage,
							getWorldSpace_PageHeight_mm() );
		
						m_dZoomFactorsPhysicalValue = m_dScreenZoom_PhysicalValue_ValidDuringPrintOnly;
						obj.get( ctr ).rescale( false );
						dNumPrintableObjectsOnPage++;
		
					}
				}
			}
			
		     
			g2.setTransform(at);
		
			logger.debug(	"highest pageindex (zero-based) containing printable objects is: "
				+ highestPageWithPrintableObjects );
		
		
			if( null != textmetrics )
			{
				textmetrics.rescale( m_dScreenZoom_PhysicalValue_ValidDuringPrintOnly );
			}
		
			m_dZoomFactorsPhysicalValue = m_dScreenZoom_PhysicalValue_ValidDuringPrintOnly;
		
			// For example, with printable objects on pages 0 and 1, page 2 returns false. On a
			// form with nothing printable, page 0 returns false and shows the empty-form message.
			if (
				highestPageWithPrintableObjects < page
					&& 0 == dNumPrintableObjectsOnPage )
			{
				logger.note("Druckvorgang: Seite "
						+ page
						+ " beinhaltet keine druckbaren Objekte und die Folgeseiten sind ebenfalls leer ==> Der Druckvorgang wird abgebrochen.");
		
				if (0 == page && JfpBean.getShowUserFeedbackMessageBoxes() )
				{
					browser.showMessage(
							"Druckvorgang",
							"Dieses Formular enthält auf keiner Seite irgendwelche sichtbaren Inhalte. Beim Druckvorgang wird keine Seite ausgegeben."
								);
				}
				return false;
			}
			else
				return true;
	
		}
	
	
		/**
		 * Appends the data to send to str. When WORKFLOW.ENCRYPTION is present, its ENCRYPTED
		 * value is "false" or missing, and its CERTIFICATE holds a PEM certificate, OBJECTS,
		 * RESOURCES and attachments are encrypted as URL-encoded fields. Otherwise every object
		 * appends its own fields.
		 */
		public String httpDataCollect(String str)
		{
			boolean bEncrypt = false;
			logger.info("Testing for Encryption ...");
			XmlCursor cursorc = xml.locate("WORKFLOW.ENCRYPTION");
			
			if (cursorc.isValid())
			{
				XmlCursor temp = cursorc.locate("ENCRYPTED");
				if (temp.getValue("false").equalsIgnoreCase("false"))
				{
					temp = cursorc.locate("CERTIFICATE");
					String certString = temp.getValue("");
					// From this point on, the plain per-object collection below is skipped, even
					// when the key setup that follows fails and no encrypted fields are added.
					if (certString.startsWith("-----BEGIN CERTIFICATE"))
					{
						bEncrypt = true;
						FjdRSA rsa = new FjdRSA();
						if (rsa.getPublicKeyFromCertificate(certString)) 
						{
			      		    FjdAES aes = new FjdAES();
			       		    if (aes.generateAESKey()) 
			       		    {
								XmlCursor cObjects = xml.locate("OBJECTS");
								if (cObjects.isValid())
								{
									try
									{
										
										// MessageDigest.digest resets the digest, so the same
										// instance can serve the objects, resources and each
										// attachment in turn.
										MessageDigest digest = MessageDigest.getInstance("SHA-256");
										byte[] objectHash = digest.digest(xml.exportByteArray(cObjects));
										byte[] encObjectHash = rsa.encryptBytes(objectHash);
										
										Base64 b64 = new Base64();
										String strObjectHash = new String(b64.encode(encObjectHash));
										
										byte[] encryptedObjects = aes.encryptBytesWithAES(xml.exportByteArray(cObjects));
										String strEncryptedObjects = new String(b64.encode(encryptedObjects));
										
										// Each payload is AES-encrypted, Base64-encoded and
										// URL-encoded as ISO-8859-1; its checksum is the SHA-256
										// of the plain bytes, RSA-encrypted and Base64-encoded.
										// decryptForm reverses exactly this layout.
										str += "&OBJECTS=" + URLEncoder.encode(strEncryptedObjects,"ISO-8859-1") + "&OBJCHECKSUM=" + URLEncoder.encode(strObjectHash,"ISO-8859-1");
										
										XmlCursor cRes = xml.locate("RESOURCES");
										if (cRes.isValid())
										{
											byte[] resHash = digest.digest(xml.exportByteArray(cRes));
											byte[] encResHash = rsa.encryptBytes(resHash);
											String strResHash = new String (b64.encode(encResHash));
											
											byte[] encryptedRes = aes.encryptBytesWithAES(xml.exportByteArray(cRes));
											String strEncryptedRes = new String(b64.encode(encryptedRes));
											
											str += "&RESOURCES=" + URLEncoder.encode(strEncryptedRes,"ISO-8859-1") + "&RESCHECKSUM=" + URLEncoder.encode(strResHash,"ISO-8859-1");
										}
										
											
										// Attachments are read from the top-level ATTACHMENTS
										// node, the place setAttachments uses, and are numbered
										// from 1: ATTACHMENT1, ATTCHECKSUM1, ATTNAME1, and so on.
										XmlCursor cAttachments = xml.locate("ATTACHMENTS");
										if (cAttachments.isValid())
										{
											XmlCursor cAttachment = cAttachments.locate("ATTACHMENT");
											int ctr = 0;
											while (cAttachment.isValid())
											{
												ctr++;
												
												byte[] attHash = digest.digest(cAttachment.getValue("").getBytes());
												byte[] encAttHash = rsa.encryptBytes(attHash);
												String strAttHash = new String (b64.encode(encAttHash));
												
												byte[] encryptedAtt = aes.encryptBytesWithAES(cAttachment.getValue("").getBytes());
												String strEncryptedAtt = new String(b64.encode(encryptedAtt));
											
												str += "&ATTACHMENT" + ctr + "=" + URLEncoder.encode(strEncryptedAtt,"ISO-8859-1");
												str += "&ATTCHECKSUM" + ctr + "=" + URLEncoder.encode(strAttHash,"ISO-8859-1");
												
												String strAttFileName = cAttachment.getStringAttribute("filename","");
												str += "&ATTNAME" + ctr + "=" + URLEncoder.encode(strAttFileName,"ISO-8859-1");
												cAttachment.nextEqual();
											}
										}
										
										str += "&ENCRYPTED=true";						
										
										// The session key is RSA-encrypted with the certificate's
										// public key, so only the private key holder can decrypt
										// the payloads.
										byte[] encAES = rsa.encryptAES(aes.getSessionKey());	
										str += "&SECRETKEY=" + URLEncoder.encode(new String(b64.encode(encAES)), "ISO-8859-1");
										
										
									}
									catch(NoSuchAlgorithmException e) 
									{
										e.printStackTrace();
										// Any encoding or algorithm failure discards everything,
										// including the text passed in as str.
										return "";
									} catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
										return "";
									}
							
								}
			    	    	   
			       			}
						}
					}

				}
			}
			// Objects append their fields in list order, so the result and the hash built from it
			// depend on object order.
			if( !bEncrypt )
			{
				for( int ctr = 0; ctr < obj.sigma(); ctr++ ){
		            str = obj.get(ctr).httpDataCollect( str );
				}
			}
			return str;
		}
	
	
		/**
		 * Counts exact, case-sensitive name matches, unlike findObjectByName, which ignores case
		 * and returns only the first match. A null name gives 0.
		 */
		public int countNumObjects(String strObjName)
		{
			if( null == strObjName ) return 0;
			int dRetVal = 0;
			for( int ctr = 0; ctr < obj.sigma(); ctr++ )
			{
				if( strObjName.equals(obj.get(ctr).xmlName) )
				{
					dRetVal++;
				}
			}
			return dRetVal;
		}
	
	
		/**
		 * Writes an object's state flags into its DOM node and stores only non-default values:
		 * active=false, hidden=true, view=false and print=false. A flag at its default removes the
		 * attribute. The object then writes its own content.
		 */
		public void prepareSerialize( final ObjectGenobj aFormObject ){
			if (aFormObject.isXmlActive())
			{
				aFormObject.xmlCursor.removeAttribute("active");
			}
			else
			{
				aFormObject.xmlCursor.setAttribute("active", false);
			}
		
			if (!aFormObject.isXmlHidden())
			{
				aFormObject.xmlCursor.removeAttribute("hidden");
			}
			else
			{
				aFormObject.xmlCursor.setAttribute("hidden", true);
			}
		
			if (aFormObject.isXmlView())
			{
				aFormObject.xmlCursor.removeAttribute("view");
			}
			else
			{
				aFormObject.xmlCursor.setAttribute("view", false);
			}
		
			if (aFormObject.isXmlPrint())
			{
				aFormObject.xmlCursor.removeAttribute("print");
			}
			else
			{
				aFormObject.xmlCursor.setAttribute("print", false);
			}
	
			aFormObject.prepareSerialize();
		}
    
		/**
		 * Every object writes back into the DOM. Saves, exports, clones and page removal call this
		 * first so the DOM matches what the user sees.
		 */
		public void prepareSerialize()
		{
			logger.debug("prepareSerialize, sämtliche dynamische Objekte werden aufgerufen Ihren Inhalt in den DOM-Tree zurückzuschreiben.");
	
			for (int ctr = 0; ctr < obj.sigma(); ctr++)
			{
				prepareSerialize( obj.get(ctr) );
			}
			
		}
    
		/**
		 * Works like prepareSerialize() but only for objects on the given zero-based page.
		 */
		public void prepareSerialize( int page )
		{
			logger.debug("prepareSerialize, sämtliche dynamische Objekte, die sich auf der Formularseite:'" + page + "' befinden, werden aufgerufen Ihren Inhalt in den DOM-Tree zurückzuschreiben.");
	
			// a focused textfield on this page commits its pending input first
			for (int ctr = 0; ctr < obj.sigma(); ctr++)
			{
				 ObjectGenobj aFormObject = obj.get(ctr);
				 if( page == aFormObject.xmlPage ){
					if( null != getFocusOwner()
						&& getFocusOwner().getUID() == aFormObject.getUID()
						&& aFormObject.getXmlType() == 5 )
					{
						FocusEvent evt2 = new FocusEvent(
						aFormObject.getComponent(),
						FocusEvent.FOCUS_LOST );

						( (ObjectTextfield) aFormObject ).focusLost(
						evt2);
					}
				}
			}
	
			// The second pass runs only after the commit, so the committed text is part of what
			// gets serialized.
			for (int ctr = 0; ctr < obj.sigma(); ctr++)
			{
				 ObjectGenobj aFormObject = obj.get(ctr);
				 if( page == aFormObject.xmlPage ){
					prepareSerialize( aFormObject );
				}
			}
			
		}
	
		/**
		 * Counts unsatisfied required fields and collects their messages, up to maxVisibleMessages
		 * messages. With the NO_MUSTFILL attribute, an empty result is returned. For example,
		 * three required checkboxes in exclusive group 4 plus one required text field count as 2
		 * violations. Any exception ends the scan and returns what was counted so far.
		 */
		public JfpMustfillConditions countMustfillViolations( final int maxVisibleMessages )
		{
			JfpMustfillConditions mustfillConditions = new JfpMustfillConditions( maxVisibleMessages );
			try
			{
				// exclusive checkbox groups are counted only once
				JfpStringMap map2AvoidDblCountedCbGroups = new JfpStringMap();
				
				if( true == getBean().getAttribute( AttrBoolean.NO_MUSTFILL ) ){
					logger.debug( "with no_mustfill-mode switched on, countMustfillViolations() will always return 0" );
					return mustfillConditions;	
				}
				for (int ctr = 0; ctr < obj.sigma(); ctr++)
				{
					if( obj.get(ctr) instanceof GenobjMustfill
						&&
						( (GenobjMustfill) obj.get(ctr) ).isMustFillField() )
					{
			
						// Each required field's index is reported; the conditions object keeps the
						// first one for setFocus2FirstMufiField.
						mustfillConditions.payAttention2FirstMustfillFieldsID( ctr );
			
						if( obj.get(ctr) instanceof ObjectCheckbox )
						{
							
							// The group number is turned into a string to serve as a map key; the
							// first checkbox of a group counts and supplies the message.
							if( !map2AvoidDblCountedCbGroups.contains( "" + ((ObjectCheckbox) obj.get( ctr )).xmlGroupExclusive ) )
							{
								String strGroupEx = "" + (((ObjectCheckbox) obj.get( ctr )).xmlGroupExclusive);
								map2AvoidDblCountedCbGroups.addreplace( strGroupEx, strGroupEx );
								mustfillConditions.violations++;
								mustfillConditions.payAttention2MustFillMessage( ((GenobjMustfill) obj.get(ctr)).getMustFillMessage() ); 
							}
						}
						else
						{
							mustfillConditions.violations++;
							mustfillConditions.payAttention2MustFillMessage( ((GenobjMustfill) obj.get(ctr)).getMustFillMessage() ); 							
						}
						
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				logger.error(ex.getMessage());
			}
			return mustfillConditions;
		}
	
	
		/**
		 * Hit-tests the objects in list order, with inclusive edges, and sends each hit object the
		 * mouse message in object-local coordinates. It stops at the first object whose handler
		 * sets retval. A click at (105, 40) on an object whose top-left corner is at (100, 30)
		 * arrives as (5, 10).
		 */
		public boolean propagateMouseMessage(
			int MouseMessage,
			int x_in_pixels,
			int y_in_pixels)
		{
			boolean bCommandExecutedOnce = false;
			for (int ctr = 0;
				false == bCommandExecutedOnce && ctr < obj.sigma();
				ctr++)
			{
				if ((x_in_pixels >= obj.get(ctr).loc.uiLeft)
					&& (x_in_pixels <= obj.get(ctr).loc.uiRight)
					&& (y_in_pixels >= obj.get(ctr).loc.uiTop)
					&& (y_in_pixels <= obj.get(ctr).loc.uiBottom))
				{
					MessageId msg =
						new MessageId(
							ctr,
							MouseMessage,
							x_in_pixels - obj.get(ctr).loc.uiLeft,
							y_in_pixels - obj.get(ctr).loc.uiTop,
							this);
					// Overlapping objects earlier in the list therefore win; later ones are tried
					// only when the earlier ones decline.
					bCommandExecutedOnce = msg.msg.retval;
				}
			}
	
			return bCommandExecutedOnce;
		}
	
		/**
		 * Uses mouse message code 8; the code is passed on unchanged.
		 */
		public boolean mousePressed(int x_in_pixels, int y_in_pixels)
		{
			return propagateMouseMessage(
				8,
				x_in_pixels,
				y_in_pixels);
		}
	
		/**
		 * Uses mouse message code 1; the code is passed on unchanged.
		 */
		public boolean mouseReleased(int x_in_pixels, int y_in_pixels)
		{
			return propagateMouseMessage(
				1,
				x_in_pixels,
				y_in_pixels);
		}
	
		/**
		 * Asks the plugin for a file name first. An empty answer writes to _filename, checking the
		 * file after writing when READ_AFTER_WRITE is set. "0" refuses. Any other answer writes
		 * under that name in the current directory.
		 */
		public boolean writeToFile(String _filename)
		{
			boolean bRetVal = true;
	
	
			// The plugin's answer must not be null, because its length is read directly.
			String strFilename = formSaveRequest();
			if (strFilename.length() != 0)
			{
	
					// the plugin answers "0" to refuse saving
					if( !strFilename.equalsIgnoreCase( "0" ) )
					{
						bRetVal =
							xml.exportFile(
								getBean().getJfpCurrentDir()
									+ File.separator
									+ strFilename );
					}else{
						return false;
					}
			}
			else
			{
	
				logger.debug("JfpForm - entering writeToFile filename:" + _filename);
	
				String filename = JfpCt.makePlattformConform(_filename);
				logger.debug("JfpForm - writeToFile PlattformConform filename:" + filename);
			
		
				JfpFormReadAfterWriteData data = null;
				// The snapshot for the read-after-write check is taken from the DOM before
				// exporting, so it can be compared with the file as written.
				if( getBean().getAttribute( AttrBoolean.READ_AFTER_WRITE ) )
				{
					data = new JfpFormReadAfterWriteData( xml );
				}
		                
				bRetVal = xml.exportFile(filename);
		                
				if( bRetVal && null != data )  
				{
					bRetVal = data.doTheReadAfterWriteCheck( getBean(), filename );
				}
		
				logger.debug("JfpForm - leaving writeToFile");
			}
	
			return bRetVal;
		}
		
		/**
		 * Replaces the jar's default form with the serialized DOM and writes the whole jar to the
		 * file. The caller must have called prepareSerialize first.
		 */
		private boolean writeToJar(String _filename, JfpMeltedJar aMeltedJar )
		{
			logger.debug("JfpForm - entering writeToJar");
	
			String filename = JfpCt.makePlattformConform(_filename);
		
			boolean bRetVal = true;
			aMeltedJar.setDefaultFormBytes( xml.exportByteArray() );
		
		
			bRetVal = aMeltedJar.exportFile( filename );
			
			logger.debug("JfpForm - leaving writeToJar");
			return bRetVal;
		}
	
	
		/**
		 * Sends msg to every object whose xmlType equals type; the object results are ignored.
		 */
		public void typeMessage(int type, Message msg)
		{
			for (int ctr = 0; ctr < obj.sigma(); ctr++)
			{
				if (obj.get(ctr).xmlType == type)
				{
					obj.get(ctr).message(msg);
				}
			}
		}
	
	
		/**
		 * The uid is used as the list index. The object's DOM node is deleted first, so a later
		 * save no longer contains it, and then the object is taken out of the list.
		 */
		public void removeObject( final int uid )
		{
			logger.debug(
			"executing removeObject upon uid: "
				+ uid
				+ " sigma old is: "
				+ obj.sigma());
	
			obj.get(uid).xmlCursor.delete();
	
			obj.removeObject( uid );
			setIsFormChanged( true );
			logger.debug("sigma new is: " + obj.sigma());
			getBean().repaint();
		}
	
		/**
		 * Routes a message by msg.type: one object by index, objects by type, group or name,
		 * objects inside a frame, the plugin, or form-level commands in msg.cmd. It returns true
		 * when the message was handled; broadcast and several command branches fall through to
		 * false.
		 */
		public boolean messageRezeptor(Message msg)
		{
			boolean rc = false;
			switch (msg.type)
			{
				case 1 :
					// Type 1 addresses one object by its list index; an index outside the list is
					// rejected instead of throwing.
					if (msg.objid < 0 || msg.objid >= obj.sigma())
					{
						return false;
					}
					return obj.get(msg.objid).message(msg);

				// Type 2 reaches every object of msg.objtype and returns true when at least one
				// matched, whatever the objects answered.
				case 2 :
					for (int ctr = 0; ctr < obj.sigma(); ctr++)
					{
						if (obj.get(ctr).xmlType == msg.objtype)
						{
							rc = true;
							obj.get(ctr).message(msg);
						}
					}
					return rc;

				// Type 3 reaches the first object whose name matches case-insensitively and
				// returns that object's answer.
				case 3 :
				{
					ObjectGenobj myobj = findObjectByName(msg.objname);
					if( myobj == null )
					{
						return false;
					}
					return myobj.message(msg);
				}

				// Type 4 requires both type and group to match, and the result again reports only
				// whether any object matched.
				case 4 :
					for (int ctr = 0; ctr < obj.sigma(); ctr++)
					{
						if (
							obj.get(ctr).xmlType == msg.objtype
								&& obj.get(ctr).xmlGroup == msg.objgroup)
						{
							rc = true;
							obj.get(ctr).message(msg);
						}
					}
					return rc;

				// Type 5 casts matching objects to ObjectCheckbox. The result is false when any of
				// them answers false, and a failing cast is caught and logged, keeping rc as it
				// stands.
				case 5 :
					rc = true;
					try
					{
						for (int ctr = 0; ctr < obj.sigma(); ctr++)
						{
							if (obj.get(ctr).xmlType == msg.objtype
								&& ((ObjectCheckbox) obj.get(ctr)).xmlGroupExclusive == msg.objgroup
								&& false == obj.get(ctr).message(msg))
							{
								rc = false;
							}
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						logger.error(ex.getMessage());
					}
					return rc;

				// Type 6 goes to all objects. Apart from the validity check, the objects' answers
				// are ignored and the method returns false.
				case 6 :
					if (Message.GLOBVAR_IN == msg.cmd)
					{
						logger.debug(" received MT_GLOBAL.GLOBVAR_IN");
					}
					switch (msg.cmd)
					{
						case Message.CHECK_VALI_VALIDITY :
							// stops at the first object that fails validation
							msg.retval = true;
							for (int ctr = 0;
								ctr < obj.sigma()
									&& true == msg.retval;
								ctr++)
							{
								obj.get(ctr).message(msg);
							}
							return msg.retval;

						default :
							for (int ctr = 0; ctr < obj.sigma(); ctr++)
							{
								obj.get(ctr).message(msg);
							}
							break;
					}
					break;

				// Type 7 goes to every object on the named frame's page whose location lies within
				// the frame. It returns false when the name is unknown or does not belong to a
				// FRAME.
				case 7 :
				{
					ObjectGenobj frameobj = findObjectByName(msg.objname);
					if( frameobj == null )
					{
						return false;
					}
					if( frameobj.xmlType != JfpObjectType.FRAME.getTypeID() ){
						return false;
					}
					for (int ctr = 0; ctr < obj.sigma(); ctr++)
					{
						if( obj.get(ctr).xmlPage == frameobj.xmlPage
							&&
							frameobj.loc.contains( obj.get(ctr).loc ) )
						{
							rc = true;
							obj.get(ctr).message(msg);
						}
					}
					return rc;
				}

				// Type 8 is handed to the plugin container unchanged.
				case 8 :
					return pluginContainer.messageRezeptor( msg );

				// Type 9 uses a case-sensitive name match, unlike type 3, and sends the message to
				// every object with that name. It returns true when any of them answered true.
				case 9 :
					rc = false;
					for (int ctr = 0; ctr < obj.sigma(); ctr++)
					{
						if( obj.get(ctr).xmlName.equals( msg.objname )
							&& true == obj.get(ctr).message(msg) )
						{
							rc = true;
						}
					}
					return rc;

				// Type 10 holds form-level commands; parameters and results travel in msg.spar1,
				// ipar1, ipar2 and obj1.
				case 10 :
					switch( msg.cmd ){

						case Message.FORM_VALI_WebSeiteAnzeigen :
							logger.debug("received FORM_LOAD_URL event");
							getBean().execValiWebSeiteAnzeigen( new JfpUrlRef( msg.spar1 ) );
							break;

						case Message.CALL_PLUGIN :
							logger.debug("received CALL_PLUGIN event:");
							PluginDirectExecuter.execPluginDirect( msg.spar1, this );
							break;

						case Message.HASH_VAL_CHANGED :
						{
							// text, barcode and matrixcode objects named after a hash prefix show the current hash
							String strXmlName = "";
							for (int ctr = 0; ctr < obj.sigma(); ctr++)
							{
								if( JfpObjectType.TEXT.getTypeID() == obj.get(ctr).xmlType
									|| JfpObjectType.BARCODE.getTypeID() == obj.get(ctr).xmlType
									|| JfpObjectType.MATRIXCODE.getTypeID() == obj.get(ctr).xmlType )
								{
									strXmlName = obj.get(ctr).xmlName.toUpperCase();
									if( strXmlName.length() > 0 ){
										for( int i = 0; i < aHashPrefixes.length; i++ ){
											if( strXmlName.startsWith( aHashPrefixes[ i ] ) ){
												// An empty string is written when no hash is stored
												// under the prefix, for example right after
												// objectValueChanged cleared the values.
												obj.get(ctr).setValue( theStringMap.find( aHashPrefixes[ i ], "" ) );
											}
										}
									}
								}
							}
							return true;
						}

						case Message.EXEC_MAILTO :
							logger.debug("received OPEN_MAIL event");
							getBean().getContainerEx().execMailto(msg.spar1);
							break;

						// spar1 is a 1-based page number or an object name. "3" jumps to page 3. A
						// name whose object lies on xmlPage 2 also jumps to page 3. Text that is
						// neither a number nor a known name leaves the target at -1 and does
						// nothing.
						case Message.DO_SEITENSPRUNG :
						{
							logger.debug("received DO_SEITENSPRUNG event");
							
							int dTargetPage = -1;
							
							try{
								logger.debug(
									"about to parse the target page number [integer]:'"
									+ msg.spar1
									+ "'");
								dTargetPage = Integer.parseInt( msg.spar1 );
								logger.debug(
									"the 1-based target Page parsed is: "
									+ dTargetPage );
							}
							catch( NumberFormatException ex )
							{
								logger.error(
									"Die Funktion SEITENSPRUNG kann wegen eines Parametrierungsfehlers nicht ausgeführt werden - Integer erwartet: '"
									+ msg.spar1
									+ "'.");
								logger.error( ex.getMessage() );
								ex.printStackTrace();
								dTargetPage = -1;
							}

							// no page number given: jump to the page of the named object
							if( -1 == dTargetPage )
							{
								ObjectGenobj myobj = findObjectByName( msg.spar1 );
								if( myobj != null )
								{
									dTargetPage = myobj.xmlPage + 1;
								}
							}

							// After parsing, 0 is treated as page 1, and a negative number other
							// than -1 is ignored.
							if( -1 != dTargetPage )
							{
								if( dTargetPage < 0 )
								{
									logger.error("Message.DO_SEITENSPRUNG Index ist kleiner 0 - obwohl die Seitenangabe 1-based sein sollte-. Ignoriere den Sprungbefehl");
								}
								else if( 0 == dTargetPage ){
									logger.error("Message.DO_SEITENSPRUNG Index ist 0 - obwohl die Seitenangabe 1-based sein sollte-. Springe trotzdem auf die erste Seite");
									getBean().formJump2Page( 1 );
								}
								else
								{
									getBean().formJump2Page( dTargetPage );
								}
							}
							break;
						}

						case Message.FORM_EJECT :
							getBean().formEject();
							break;

						case Message.FORM_SET_GRABFOCUS_OBJECT :
							setGrabFocusObjectUID( msg.ipar1 );
							break;

						case Message.SAVE_PROFILE_WITH_DLG :
							getBean().formSaveAsProfileToHarddiscWithSaveAsDialog();
							break;

						case Message.OPEN_PROFILE_WITH_DLG :
							getBean().parseProfileFromOpenDlg();
							break;

						// The parent frame is returned in obj1.
						case Message.GET_PARENTFRAME :
							msg.obj1 = getBean().getFrame();
							return true;

						// The object is brought into view through centerIfGone using its current
						// screen rectangle; an unknown name returns false.
						case Message.DO_OBJEKTSPRUNG :
						{
							logger.note("received DO_OBJEKTSPRUNG event");
							ObjectGenobj myobj = findObjectByName( msg.spar1 );
							if( myobj == null ){
								logger.note("Objekt " + msg.spar1 + " not found");
								return false;
							}
							logger.note("received DO_OBJEKTSPRUNG event");
							centerIfGone(
								new Rectangle(
									myobj.loc.uiLeft,
									myobj.loc.uiTop,
									myobj.loc.uiWidth,
									myobj.loc.uiHeight));
							return true;
						}

						// The relative URL is resolved against the application path before it is
						// opened.
						case Message.FORM_LOAD_URL_RELATIVELY :
						{
							JfpUrlRef params =
								new JfpUrlRef(msg.spar1);
							String strAppPath =
								getBean().getApplicationPath();
							logger.debug(
									"Message.FORM_LOAD_URL_RELATIVELY\nLoad-Dir is: "
											+ strAppPath
											+ " URL: "
											+ params.getUrl()
											+ " Target: "
											+ params.getTarget());
							params =
								params.valueWithNewUrl(
									JfpUrlHelper.convert2AbsolutePath(
										strAppPath,
										params.getUrl()));
							getBean().getContainerEx().execValiWebSeiteAbsolut(
									params);
							break;
						}

						case Message.FORM_LOAD_URL_ABSOLUTELY :
							logger.debug(
									"Message.FORM_LOAD_URL_ABSOLUTELY\nURL: "
											+ msg.spar1);
							getBean().getContainerEx().execValiWebSeiteAbsolut(
									new JfpUrlRef(msg.spar1));
							break;

						case Message.FORM_REMOVE_OBJECT :
							removeObject( msg.ipar1 );
							break;

						// The RESOURCES object named by spar1 is copied to its resource
						// coordinates onto a page index equal to the current page count. Because
						// the inserted empty page does not raise getPageSigma, that index is the
						// new last page: with objects on pages 0 to 2, the copy lands on page 3.
						case Message.ADD_PAGES_FROM_OBJECT_STATIC :
						{
							// appends the named RESOURCES page as a new last page
							int pageIdx2BeCopied = objectGetPageIndex(
								JfpDynamicForms.objectGetPageIndexArea.RESOURCES,
								msg.spar1 );
							if( pageIdx2BeCopied >= 0 ){
								// Inserting at or beyond the last page only marks the form as
								// changed; the page exists once the copied object is placed on it.
								areaPagesInsert(
									JfpDynamicForms.areaPagesInsertArea.OBJECTS,
									getPageSigma(1),
									1 );
								Tupel pos = objectGetPosition(
									JfpDynamicForms.objectGetPositionArea.RESOURCES,
									msg.spar1 );
								objectCopy(
									JfpDynamicForms.objectCopySourceArea.RESOURCES,
									JfpDynamicForms.objectCopyTargetArea.OBJECTS,
									"",
									msg.spar1,
									"",
									getPageSigma(1),
									pos.x_mm,
									pos.y_mm );
								rePaint();
								break;
							}
							logger.error( "Im Objektbereich RESOURCE konnte kein Objekt mit dem Namen: '" + msg.spar1
								+ "' gefunden werden." );
							break;
						}

						// ipar1 is the zero-based first page and ipar2 the number of pages to
						// remove.
						case Message.REMOVE_PAGES :
							logger.note( "received request to remove " + msg.ipar2 + " pages. Starting with page: "
								+ msg.ipar1 );
							areaPagesRemove(
								JfpDynamicForms.areaPagesRemoveArea.OBJECTS,
								msg.ipar1,
								msg.ipar2 );
							rePaint();
							break;

						// Hands out this form as its dynamic-forms interface through obj1.
						case Message.GET_DYNAMICFORMSINTERFACE :
						{
							JfpDynamicForms theInterface = this;
							msg.obj1 = theInterface;
							return true;
						}

						// A relative document path is resolved against JFP_BASE_DIR and opened in
						// the application registered for it.
						case Message.FORM_LOAD_DOC_RELATIVELY :
						{
							logger.debug(
									"Message.FORM_LOAD_DOC_RELATIVELY - rel File is: "
											+ msg.spar1);
							String strAbsPath =
								JfpCt.makePlattformConform(
									JfpCt.absolutePath(
										getBean().getAttribute(
											AttrString.JFP_BASE_DIR),
										msg.spar1));
							logger.debug(
									"Message.FORM_LOAD_DOC_RELATIVELY - abs File is: "
											+ strAbsPath);
							getBean().loadDocInRegisteredApplication(
								strAbsPath);
							break;
						}

						case Message.FORM_LOAD_DOC_ABSOLUTELY :
							logger.debug(
									"Message.FORM_LOAD_DOC_ABSOLUTELY from: "
											+ msg.spar1);
							getBean().loadDocInRegisteredApplication(
								msg.spar1);
							break;

						// spar1 carries the name in and the resource value out, and spar2 is the
						// default value.
						case Message.GET_RESOURCEVALUE :
							msg.spar1 = xml.getNamedValueRESOURCES( msg.spar1, msg.spar2 );
							return true;

						default :
							break;
					}
					break;

				default :
					break;
			}
			return false;
		}
	
		
		/**
		 * Returns the highest used page number (one-based) or dMinimumSeitenwert, whichever is
		 * larger. Objects on pages 0 and 4 with a minimum of 1 give 5, and an empty form gives the
		 * minimum.
		 */
		public int getPageSigma(int dMinimumSeitenwert)
		{
			int dRetVal = dMinimumSeitenwert;
			int objectsPage = 0;
	
			for (int ctr = 0; ctr < obj.sigma(); ctr++)
			{
	
				objectsPage = obj.get(ctr).xmlPage + 1;
	
				if (objectsPage > dRetVal)
					dRetVal = objectsPage;
			}
	
			return dRetVal;
		}
	
		/**
		 * Applies a new zoom on the event thread. It notes the page and mm position currently in
		 * view, rescales text metrics and every object location, resizes the bean, and scrolls
		 * back to the same world position.
		 */
		class setZoomFactorsPhysicalValueThread implements Runnable
		{
		
			double dNewZoomFactorsPhysicalValue = 0;
		
			public setZoomFactorsPhysicalValueThread(double dNewValue)
			{
				dNewZoomFactorsPhysicalValue = dNewValue;
			}
		
			public void run()
			{
				JViewport vport;
				getBean().startEierUhr();
		
				// getViewpoint returns null exactly when the bean has no viewport, and vp is used
				// only when vport is non-null.
				Viewpoint vp = getViewpoint();
				Location loc = new Location();
				
				vport = getBean().getViewport();
		
				// The page index is computed with the old zoom, before the zoom field changes,
				// because it is derived from old pixel coordinates.
				int currpage =
					loc.calcPageIdx(
						(null != vport)
							? vport.getViewPosition().y
							: 0,
						m_dZoomFactorsPhysicalValue,
						getWorldSpace_PageHeight_mm());
		           
				m_dZoomFactorsPhysicalValue = dNewZoomFactorsPhysicalValue;
		                     
				if (textmetrics != null)
				{
					textmetrics.rescale( dNewZoomFactorsPhysicalValue );
				}
		                   
				// Every object's location is recomputed from its world coordinates for its page,
				// so all layout follows the new zoom.
				for (int ctr = 0; ctr < obj.sigma(); ctr++)
				{
					if( null != obj.get( ctr ) ){
						obj.get( ctr ).loc.transformToUser(
								m_dZoomFactorsPhysicalValue,
								obj.get( ctr ).xmlPage,
								getWorldSpace_PageHeight_mm());
						obj.get( ctr ).rescale( true );
					}
				}
		                  
				// The preferred size depends on the new zoom, so the bean is resized before the
				// scroll position is restored.
				getBean().setSize( getBean().getPreferredSize() );
		                 
				// keeps the previously visible position in view
				if( null != vport ){
					loc.set( vp.xpos, vp.ypos, getWorldSpace_PageWidth_mm(), getWorldSpace_PageHeight_mm() );
					loc.transformToUser( getZoomFactor(), currpage,	getWorldSpace_PageHeight_mm());
					Rectangle rect = loc.getUserRect();
					getBean().getViewport().setViewPosition( new Point( rect.x, rect.y ) );
				}
				getBean().invalidate();
				getBean().repaint();
		                            
				getBean().stopEierUhr();
			}
		
		}
	
	
		/**
		 * Runs later on the event thread, so getZoomFactor still returns the old value right after
		 * the call. Two quick formZoomIn calls therefore both start from the same zoom.
		 */
		public void setZoomFactorsPhysicalValue( double dNewZoomFactorsPhysicalValue )
		{
			SwingUtilities.invokeLater( new setZoomFactorsPhysicalValueThread( dNewZoomFactorsPhysicalValue ) );
		}
	
	
		/**
		 * Returns the factor from the form's coordinate units to mm: 0.1 for version ID 2,
		 * otherwise 1.0. For example, a coordinate of 250 in such a version means 25 mm.
		 */
		public double getConversionFactor_Unit2MM()
		{
			double RetVal = 1.0;
	
			switch( getCiraliVersion().getID() ){
				case 2 :
					RetVal = 0.1;
				break;
	
				default :
				break;
			}
			
			return RetVal;
		}
	
	
		public double getZoomFactor()
		{
			double RetVal;
	
			RetVal = m_dZoomFactorsPhysicalValue;
			return RetVal;
	
		}
	
	
		/**
		 * Marks the form invalid, drops all objects and frees the text metrics; the DOM and the
		 * plugin connection are left untouched.
		 */
		public void destruct()
		{
			bIsValid = false;
			obj.flush();
			if( textmetrics != null )
			{
				textmetrics.destruct();
				textmetrics = null;
			}
		}
	
		/**
		 * Converts the given DOM to PDF using the supplied font creator and options. The
		 * PdfDocument built first is replaced by the transformer's result. It returns the export
		 * result.
		 */
		public static boolean convert2Pdf(
			final FjdCreatesFonts createsFonts,
			final CiraliXmlDocument xml,
			String pdfFilename,
			JfpPdfOption[] Options)
		{
			boolean bRetVal = false;
		
			PdfDocument pdfdoc = new PdfDocument(xml);
		
			XmlToPdf transformer = new XmlToPdf();
		
		
			if (null != Options)
			{
				for (int d = 0; d < Options.length; d++)
				{
					transformer.setOption( Options[d].getOption(),  Options[d].getState());
				}
			}
		        
			pdfdoc =
				transformer.transform(
					xml,
					createsFonts,
					PdfEncoding.getEncoder()
				);
	
			bRetVal = pdfdoc.exportFile( pdfFilename );
	
			return bRetVal;
		}
	        
	        
		/**
		 * Appends ".pdf" unless the name already ends with it in any letter case, writes the
		 * objects' state into the DOM, and converts that DOM.
		 */
		public boolean formSavePdf(String filename, final JfpPdfOption[] Options)
		{
			boolean bRetVal = false;
		
			getBean().startEierUhr();
			String Upperfilename = filename.toUpperCase();
			if( false == Upperfilename.endsWith( ".PDF" ) )
			{
				filename += ".pdf";
			}
			logger.info("About to save the file: " + filename);
		
			prepareSerialize();
		
			bRetVal =
				convert2Pdf(
					getBean().getFontcreator(),
					xml,
					filename,
					Options);
		
			getBean().stopEierUhr();
			
			return bRetVal;       
		}
	
		/**
		 * Writes a cirali-data document of name/value entries for the named TEXTAREA, TEXTFIELD,
		 * CHECKBOX and DROPDOWN fields. parseXMLProfile accepts that root tag when reading it
		 * back.
		 */
		public boolean formSaveAsProfile(String strFilename)
		{
			XmlDocument odoc = new XmlDocument();
			odoc.create("cirali-data");
			prepareSerialize();
		
			XmlCursor cursor = xml.locate("OBJECTS");
			boolean bStripstatic = true;
			cursor.firstChild();
			while (cursor.isValid())
			{
				String tagname = "";
				// tagname is assigned only inside the second operand. While bStripstatic is true
				// that operand always runs; with false it would be skipped, tagname would stay
				// empty, and dropdowns would be written from their DOM value.
				if (
					bStripstatic == false
		
						|| ((tagname = cursor.getName()).equals("TEXTAREA")
							|| tagname.equals("TEXTFIELD")
							|| tagname.equals("CHECKBOX")
							|| tagname.equals("DROPDOWN")))
				{
					if (cursor.getStringAttribute("name", "").length()
						!= 0)
					{
						// dropdowns store the selected value, not the DOM content
						if (tagname.equals("DROPDOWN"))
						{
							String strName = cursor.getStringAttribute("name", "");
							
							MessageName m =
									new MessageName(
										strName,
										Message.GETVALUE,
										0,
										this);
												
							// A dropdown that does not answer GETVALUE is left out of the profile.
							if( m.msg.retval )
							{
								odoc.add(strName, m.msg.spar1);
							}
						}
						else
						{
							odoc.add(
								cursor.getStringAttribute("name", ""),
								cursor.getValue(""));
						}
					}
				}
				cursor.nextSibling();
			}
		
			logger.debug("exportiere Daten in XML nach: " + strFilename);
			return odoc.exportFile(strFilename);
		}
		
	
	
		/**
		 * Writes the objects' state into the DOM and exports a data set made from it; the
		 * STRIP_STATIC attribute is passed to createDataset. The hourglass is stopped in every
		 * case by the finally block.
		 */
		public boolean formSaveData(String _filename)
		{
			boolean RetVal = false;
			try
			{
				logger.debug("entering formSaveData filename: " + _filename);
		
				getBean().startEierUhr();
		
				prepareSerialize();
		
				String filename = JfpCt.makePlattformConform(_filename);
		
				logger.debug(
					"formSaveData - about to save the formdata to the file: "
						+ _filename);
		
			
				RetVal =
					xml.createDataset( getBean().getAttribute( AttrBoolean.STRIP_STATIC ) ).exportFile(
						filename);
		
				logger.debug("the formdata has been written");
			}
			catch( RuntimeException ex )
			{
				logger.error(ex.getMessage());
				logger.error(ex);
				if( JfpBean.getShowUserFeedbackMessageBoxes() ){
					getBean().showMessage(
						getBean().getContainerName(),
						"Beim Abspeichervorgang ist der folgende Fehler aufgetreten:\n"
							+ ex.getMessage()
							+ "\n\nBitte werfen Sie auch einen Blick in die Javakonsole.");
				} 
				RetVal = false;
				return RetVal;
			}
			finally
			{
				getBean().stopEierUhr();
			} 
		
			return RetVal;
		}
	
		/**
		 * Saves the whole form. The plugin may supply a name, in the current directory, or refuse
		 * with "0". Without a jar, ".cirali" is added unless the name ends in ".xml" or ".cirali".
		 * A jar-backed form writes back into its jar. On success the name, load type and current
		 * directory are updated.
		 */
		public boolean formSave(String filename)
		{
			boolean RetVal = true;
		
			String strFilename = formSaveRequest();
			if (strFilename.length() != 0)
			{
		
				if (!strFilename.equalsIgnoreCase("0"))
				{
				// the name the plugin gives is written into the current directory (see writeToFile)
				filename = getBean().getJfpCurrentDir() + File.separator + strFilename;
				} else
				{
					return false;
				}
		           
			}
		
			logger.error( "What we do: " + filename);
			try
				{
					logger.debug("entering formSave filename: " + filename);
	
					getBean().startEierUhr();
					if( 
							null == m_JfpMeltedJar
							||
							false == m_JfpMeltedJar.containsDefaultForm() )
					{
							if( !filename.toLowerCase(). endsWith( ".xml" )
									&&
									!filename.toLowerCase(). endsWith( ".cirali" )
							){             
								filename += ".cirali";
							}
						}
		
							logger.debug(
							"formSave - about to save the file: " + filename);
		
		
					prepareSerialize();
		
					// The jar branch keeps the given name without adding an extension.
					if( 	null != m_JfpMeltedJar  &&  false != m_JfpMeltedJar.containsDefaultForm() )
					{
						RetVal = writeToJar( filename, m_JfpMeltedJar );
							if( true == RetVal )
							{
								setFormnameAndResetChangedFlag(filename, FORMLOADTYPE_FROMJAR, filename);
							}
						}
						else
						{
							// With a plugin name, the file is exported directly. Otherwise
							// writeToFile is called, which asks the plugin once more.
							RetVal = (strFilename.length() != 0) ? xml.exportFile( filename ) : writeToFile( filename );
		                                                
							if( true == RetVal )
							{
								// The saved file becomes the reload reference, and its directory
								// becomes the current directory.
								setFormnameAndResetChangedFlag(filename,  FORMLOADTYPE_FROMFILE, filename);
							}
						}
				}
				catch( RuntimeException ex )
				{
				// After a runtime error the form name is reset to the unknown name with type -1,
				// which also disables reload.
				setFormnameAndResetChangedFlag(getBean().getFormnameUnknown(), -1, "");
					logger.error(ex.getMessage());
					logger.error(ex);
					if( JfpBean.getShowUserFeedbackMessageBoxes() ){
						getBean().showMessage(
							getBean().getContainerName(),
							"Beim Abspeichervorgang ist der folgende Fehler aufgetreten:\n"
							+ ex.getMessage()
							+ "\n\nBitte werfen Sie auch einen Blick in die Javakonsole.");
					}
					RetVal = false;
					return RetVal;
				}
				finally
				{
					getBean().stopEierUhr();
				} 
		
				return RetVal;
		}
	
	
	
	
		/**
		 * Restores the zoom the form starts with.
		 */
		public void formZoom100()
		{
			setZoomFactorsPhysicalValue(1.7575);
		} 
	
		/**
		 * Zooming in by 1.5 and out by 2/3 cancel each other out: 1.7575 becomes 2.63625 and then
		 * 1.7575 again, up to rounding.
		 */
		public void formZoomIn()
		{
			double dNewValue =  1.5 * getZoomFactor();
			logger.debug( "formZoomIn() zooms to: " + dNewValue );
			setZoomFactorsPhysicalValue( dNewValue );
			
		} 
	
		public void formZoomOut()
		{
			setZoomFactorsPhysicalValue( 0.6666666666666666 * getZoomFactor() );
			
		} 
		/**
		 * Any attribute change of an object marks the form as changed; the object itself is not
		 * inspected.
		 */
		public void objectAttributeChanged( ObjectGenobj arg0){
			setIsFormChanged( true );
		}
	
	
		/**
		 * A value change blanks every stored hash, tells the hash fields through HASH_VAL_CHANGED,
		 * and clears the cache. Later changes skip this block until isHashInUse runs again, for
		 * example through a refreshHash call.
		 */
		public void objectValueChanged( ObjectGenobj arg0){
			dNumObjectValueChangedCalls++;
			// any change invalidates the hash values shown in the form
			if( null != m_bHashInUse && true == m_bHashInUse.booleanValue() )
			{
				for( int i = 0; i < aHashPrefixes.length; i++ ){
					theStringMap.addreplace(aHashPrefixes[ i ], "");
				}
				new MessageForm(
					Message.HASH_VAL_CHANGED,
					0,
					this);
				m_bHashInUse = null;
				logger.debug( "no Hash in use anymore." );
			}
			setIsFormChanged( true );
		}
	
	
		/**
		 * Returns the first object in list order whose name equals the argument, ignoring case.
		 * Null, empty or blank names return null without a search.
		 */
		public ObjectGenobj findObjectByName(final String _csName2BeFound)
		{
			if( null == _csName2BeFound) return null;
			
			String csName2BeFound = _csName2BeFound;
			if( csName2BeFound.trim().length() <= 0 ) return null;
			
	
			ObjectGenobj RetVal = null;
			int ctr;
	
			for (ctr = 0; ctr < obj.sigma() && null == RetVal; ctr++)
			{
				if (
					null != obj.get(ctr)
						&& csName2BeFound.equalsIgnoreCase(obj.get(ctr).xmlName))
				{
					RetVal = obj.get(ctr);
				}
			}
			
			return RetVal;
		}
	
	
	
		public boolean isFormChanged()
		{
			return m_bIsFormChanged;
		} 
		
		
	
		/**
		 * Every call is counted, but the bean is notified only on a real transition, with the old
		 * and the new value.
		 */
		public void setIsFormChanged( boolean newValue){
			dNumFormChangedCalls++;
			if( newValue != m_bIsFormChanged ){
				boolean bOldVal = m_bIsFormChanged;
				
				m_bIsFormChanged = newValue;
			
				logger.debug("new FormChangedFlag is: " + m_bIsFormChanged);
				getBean().propagateFormChangedFlag(
					bOldVal,
					newValue);
			}
		}
	
	
		/**
		 * Only logs; page jumps are done through the bean's formJump2Page.
		 */
		public void jump2Page(int i)
		{
			logger.error( "sorry, but: jump2Page is not implemented yet" );
		}
	
	
		/**
		 * Returns the number of pages in the chosen area, with negative results clamped to 0. An
		 * unset dynamic document or an unknown area also gives 0.
		 */
		public int areaGetNumPages( final JfpDynamicForms.areaGetNumPagesArea aObjectArea )
		{
			int retval = 0; 
			
		        if( JfpDynamicForms.areaGetNumPagesArea.OBJECTS == aObjectArea )
		        {
				retval = xml.getPagenum();
				if(retval < 0){
					retval = 0;
				}
		        }
			if( 	JfpDynamicForms.areaGetNumPagesArea.DYNAMIC_DOCUMENT == aObjectArea &&
					null != m_JfpDynamicForms_DynamicDocument )
			{
				retval = m_JfpDynamicForms_DynamicDocument.getPagenum();
				if(retval < 0){
					retval = 0;
				}
			}
		        if( JfpDynamicForms.areaGetNumPagesArea.RESOURCES == aObjectArea )
		        {
				retval = xml.getPagenumRESOURCES();
				if(retval < 0){
					retval = 0;
				}
			}
		        return retval;
		}
	
		/**
		 * Inserts empty pages into the OBJECTS area by shifting every object on or after the
		 * zero-based index down by the given count. A negative index, a null area or a
		 * non-positive count returns at once.
		 */
		public void areaPagesInsert(
			JfpDynamicForms.areaPagesInsertArea aObjectArea,
			int dZeroBasedPageIndex,
			int numPages2BeInserted)
		{
			boolean bHit = false;
			if( dZeroBasedPageIndex < 0 ){
				return;
			}
			if( null == aObjectArea ){
				return;
			}
			if( numPages2BeInserted <= 0 ){
				return;
			}
			if( aObjectArea.equals(JfpDynamicForms.areaPagesInsertArea.OBJECTS) )
			{
				bHit = true;

				getBean().containerGrabFocus();

				// When the index is at or after the last used page, no object needs to move,
				// because pages exist only through the objects on them.
				if (dZeroBasedPageIndex >= getPageSigma(1))
				{
					setIsFormChanged( true );
					logger.debug("sigma new is: " + obj.sigma());
					getBean().repaint();
				}
				else if( dZeroBasedPageIndex >= 0 )
				{
					logger.debug(
					"executing areaPagesInsertThread upon ObjectsArea: 'OBJECTS'. Inserting: "
						+ numPages2BeInserted
						+ " at PAGE: "
						+ dZeroBasedPageIndex
						+ " (zero-based-number).");

					// Objects to move are collected first and changed afterwards, because removing
					// them while iterating over obj would shift the indices.
					ArrayList objects2BeMoved = new ArrayList();
					int objsigma = obj.sigma();
					for (int i = 0; i < objsigma;i++)
					{
						ObjectGenobj aObj = obj.get( i );
					
						if (aObj.xmlPage >= dZeroBasedPageIndex)
						{	
							if (aObj.xmlPage >= dZeroBasedPageIndex)
							{						
								objects2BeMoved.add(aObj);
							}
						}
					}

					// moved objects are recreated from their updated DOM nodes
					Iterator it = objects2BeMoved.iterator();	
					while (it.hasNext())
					{
						ObjectGenobj aObj = (ObjectGenobj) it.next();
						// The new page is written to both the field and the DOM attribute;
						// inserting 2 pages at page 1 moves objects from pages 1 and 2 to pages 3
						// and 4.
						aObj.xmlCursor.setAttribute(
							"page",
							aObj.xmlPage += numPages2BeInserted );

						int objIndex = obj.getObjectIdx(aObj);							
						obj.removeObject(objIndex);

						// The object is rebuilt from its updated node, so its location is
						// recomputed for the new page.
						addObjects( aObj.xmlCursor, 1 );
					}

					setIsFormChanged( true );

				}
			}
			
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon areaPagesInsert: " + aObjectArea.getClass().getName() );
			}
			
		}
	
		/**
		 * In OBJECTS, checks that the named object exists and that its GET_OBJECT_TYPE answer
		 * matches the type ID. In RESOURCES, checks that the node exists and that its tag equals
		 * the type's XML tag name, ignoring case. An empty name gives false, and the name must not
		 * be null.
		 */
		public boolean objectExists(
			final JfpDynamicForms.objectExistsArea aObjectArea,
			final String strObjectname,
			final JfpObjectType objectType ){
			logger.debug( "executing objectExists" );
			boolean bRetVal = false;
			if( strObjectname.length() > 0 ){
				boolean bHit = false;
				int dObjectsPageIndex = -1;
			        if( aObjectArea.equals(JfpDynamicForms.objectExistsArea.OBJECTS) )
			        {
					bHit = true;
		                
					dObjectsPageIndex = objectGetPageIndex(
	                                objectGetPageIndexArea.OBJECTS,
	                                strObjectname );
		                
					MessageName m =
						new MessageName(
							strObjectname,
							Message.GET_OBJECT_TYPE,
							0,
							this);
		                            			                
					// An object that does not answer GET_OBJECT_TYPE leaves ipar1 at its initial
					// value, so the type check decides the result.
					if( (dObjectsPageIndex >= 0 ) && (objectType.getTypeID() == m.msg.ipar1) )
					{
						bRetVal = true;
					}
			        }
		                if( aObjectArea.equals(JfpDynamicForms.objectExistsArea.RESOURCES) )
		                {
					bHit = true;
		
					XmlCursor cursor = xml.locateNameEx(
				                aObjectArea.nodename(),
				                strObjectname );
		
				      if( true == cursor.isValid()
			                  &&
								cursor.getName().equalsIgnoreCase(
									objectType.getXMLTagname()
								)
		                    )
		                {
					bRetVal = true;
				}  
	
			        }
		                
				if( false == bHit ){
					logger.error( "unhandled classtype in call upon objectExists: " + aObjectArea.getClass().getName() );
					bRetVal = false;
				}
			}
		        
		        return bRetVal;
			   
		}
	
		/**
		 * An object exists when a page index can be found for it. In RESOURCES a missing name also
		 * writes an error entry through objectGetPageIndex.
		 */
		public boolean objectExists(final JfpDynamicForms.objectExistsArea aObjectArea, final String strObjectname)
		{
			logger.debug( "executing objectExists" );
			boolean bHit = false;
			boolean bRetVal = false;
			int dObjectsPageIndex = -1;
	
			if( aObjectArea.equals(JfpDynamicForms.objectExistsArea.OBJECTS) )
			{
				bHit = true;
		
				dObjectsPageIndex = objectGetPageIndex(
				        objectGetPageIndexArea.OBJECTS,
				        strObjectname );
			}
			if( aObjectArea.equals(JfpDynamicForms.objectExistsArea.RESOURCES) )
			{
				bHit = true;
		
				dObjectsPageIndex = objectGetPageIndex(
				        objectGetPageIndexArea.RESOURCES,
				        strObjectname );
			}
					 
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon objectExists: " + aObjectArea.getClass().getName() );
				bRetVal = false;
			}else if( dObjectsPageIndex >= 0 ){
				bRetVal = true;
			}
			return bRetVal;
		}
	
	
		/**
		 * Renames only the first object whose name matches case-insensitively; the new name is not
		 * checked for uniqueness.
		 */
		public void objectRename(
			final JfpDynamicForms.objectRenameArea area,
			final String oldName,
			final String newName )
		{
			int dRetVal = -1;
			if( area == JfpDynamicForms.objectRenameArea.OBJECTS )
			{
				final int objsigma = obj.sigma();
				for (int i = 0; i < objsigma && -1 == dRetVal; i++)
				{
					ObjectGenobj aObj = obj.get(i);
					if( null != aObj && aObj.getXmlName().equalsIgnoreCase(oldName)){
						aObj.setXmlName(newName);
						dRetVal = 1;
					}
				}
			}
	 	
		}
		
		
		/**
		 * In OBJECTS the named object is removed from the DOM and the list; for a FRAME, every
		 * object on its page lying within it is removed too. In RESOURCES the node is deleted, and
		 * frames are removed through JfpFrame. A missing object is logged and changes nothing.
		 */
		public void objectRemove(final JfpDynamicForms.objectRemoveArea aObjectArea, final String strObjectname)
		{
			logger.debug( "executing objectRemove" );
			boolean bHit = false;
			if( aObjectArea.equals(JfpDynamicForms.objectRemoveArea.OBJECTS) )
			{
				bHit = true;
		
				ObjectGenobj aObj = findObjectByName(strObjectname);
				if( null != aObj ){
					ArrayList objects2BeRemoved = new ArrayList();
		
					// a frame is removed together with all objects it contains
					if( JfpObjectType.FRAME.getTypeID() == aObj.xmlType )
					{
						ObjectGenobj frameobj = aObj;
						int sigma = obj.sigma();
					
						for (int ctr = 0; ctr < sigma; ctr++)
						{
							aObj = obj.get(ctr);
							if(
								aObj.xmlPage == frameobj.xmlPage
								&& frameobj.loc.contains(aObj.loc) )
								{
								objects2BeRemoved.add( aObj );
							}
						}
					}
					else
					{
							objects2BeRemoved.add( aObj );
					}
		
					Iterator it =
						objects2BeRemoved.iterator();
						while( it.hasNext() )
						{
					
							aObj = (ObjectGenobj) it.next();
		
							// The DOM node is deleted before the list entry, so no later save can
							// write the object back.
							aObj.xmlCursor.delete();
							
							int objIndex = obj.getObjectIdx( aObj );
							obj.removeObject(objIndex );
						}
					setIsFormChanged(true);
		
				}
				else
				{
					logger.debug(
				"objectRemove - no object '"
					+ strObjectname
					+ "' could be found by name in the objectsarea '"
					+ aObjectArea.nodename()
					+ "'" );
				}
			}
			else
				
			if( aObjectArea.equals(JfpDynamicForms.objectRemoveArea.RESOURCES) )
			{
				bHit = true;
		
			XmlCursor cursor = xml.locateNameEx(
						aObjectArea.nodename(),
						strObjectname );
		
				if( true == cursor.isValid()  )
				{
				// Frames in RESOURCES are removed through JfpFrame.removeFrame instead of a single
				// delete, so their contents go with them.
				if( cursor.getName().equals( "FRAME" ) )
				{
					logger.debug( "removing FRAME: '" + strObjectname + "' from area 'RESOURCES'" );
					JfpFrame.removeFrame(
						aObjectArea.nodename(),
						strObjectname,
						xml );
				}
				else
				{
						cursor.delete();
				}
		
					setIsFormChanged(true);
				}
				else
				{
					logger.error("objectRemove - failed to find XML-Node '" + aObjectArea.nodename() + "'->'" + strObjectname + "'");
				}
			}
			if( false == bHit ){
				logger.error("unhandled classtype in call upon objectRemove: " + aObjectArea.getClass().getName() );
			}
	
		}
		
		/**
		 * Resizes only the first FRAME in OBJECTS whose name matches case-insensitively; other
		 * object types and unknown names are ignored without a log.
		 */
		public void objectSetDimension(
			final JfpDynamicForms.objectSetDimensionArea aObjectArea,
			final String strObjectname,
			final JfpDynamicForms.Tupel newDimension )
		{
			int dRetVal = -1;
			if( aObjectArea == JfpDynamicForms.objectSetDimensionArea.OBJECTS )
			{
				int objsigma = obj.sigma();
				for (int i = 0; i < objsigma && -1 == dRetVal; i++)
				{
					ObjectGenobj aObj = obj.get(i);
					if( 	null != aObj
							&& aObj.getXmlName().equalsIgnoreCase(strObjectname)
							&& JfpObjectType.FRAME.getTypeID() == aObj.xmlType )
					{
						aObj.setDimension( newDimension.x_mm, newDimension.y_mm );
						dRetVal = 1;
					}
				}
			}
	 	
		}
		
		/**
		 * Replaces the OBJECTS object named strPOS_FRAME with a copy of the RESOURCES object
		 * strRESOURCE_FRAME, placed on the same page and at the same position. The copy then takes
		 * over the replaced object's name. Both objects must exist, and a resource frame must fit
		 * into the target: a 90×60 frame into a 100×50 frame fails on height and nothing changes.
		 */
		public void objectReplace(
			final JfpDynamicForms.objectReplaceSourceArea aSourceArea,
			final String strRESOURCE_FRAME,
			final JfpDynamicForms.objectReplaceTargetArea aTargetArea,
			final String strPOS_FRAME
		)
		{
			boolean bHit = false;
			if(  JfpDynamicForms.objectReplaceSourceArea.RESOURCES == aSourceArea &&
				   JfpDynamicForms.objectReplaceTargetArea.OBJECTS == aTargetArea
			  ){
				bHit = true;
				
				if( false == objectExists( JfpDynamicForms.objectExistsArea.OBJECTS, strPOS_FRAME ) ){
					logger.error( "Das Objekt mit dem Namen '" + strPOS_FRAME +
						"' konnte nicht im Objektbereich OBJECTS gefunden werden." );
					return;
				}
				
				if( false == objectExists( JfpDynamicForms.objectExistsArea.RESOURCES, strRESOURCE_FRAME ) ){
		
					logger.error( "Das Objekt mit dem Namen '" + strRESOURCE_FRAME +
						"' konnte nicht im Objektbereich RESOURCES gefunden werden." );
					return;
				}
	
				// Position, size and page are read before the removal below, because afterwards
				// the name no longer resolves.
				Tupel t = objectGetPosition( objectGetPositionArea.OBJECTS, strPOS_FRAME );
				Tupel dimPOSFRAME = objectGetDimension( JfpDynamicForms.objectGetDimensionArea.OBJECTS, strPOS_FRAME );
				int pageIdxOfPOS_FRAME = objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.OBJECTS, strPOS_FRAME );
	
				boolean bisFRAME = objectExists( JfpDynamicForms.objectExistsArea.RESOURCES, strRESOURCE_FRAME, JfpObjectType.FRAME );
	
				// a replacing frame must fit into the replaced one
				if( bisFRAME ){
					Tupel dimRESOURCEFRAME =
						objectGetDimension( JfpDynamicForms.objectGetDimensionArea.RESOURCES, strRESOURCE_FRAME); 
					if( dimRESOURCEFRAME.x_mm > dimPOSFRAME.x_mm ){
						logger.error( "objectReplace - the new object's does not fit into the original objects width ..." +
						"width('" + strRESOURCE_FRAME + "') is: " + dimRESOURCEFRAME.x_mm 
							+ " but width('" + strPOS_FRAME + "') is only: " + dimPOSFRAME.x_mm );
					}
					if( dimRESOURCEFRAME.y_mm > dimPOSFRAME.y_mm ){
						logger.error( "objectReplace - the new object's does not fit into the original objects height ..." +
							"height('" + strRESOURCE_FRAME + "') is: " + dimRESOURCEFRAME.y_mm
							+ " but height('" + strPOS_FRAME + "') is only: " + dimPOSFRAME.y_mm );
					}
					if( dimRESOURCEFRAME.x_mm > dimPOSFRAME.x_mm
						|| 
						dimRESOURCEFRAME.y_mm > dimPOSFRAME.y_mm
					){
						return;
					}
				}
		          
				// The old object goes first, so the renamed copy is the only object left with that
				// name.
				objectRemove( JfpDynamicForms.objectRemoveArea.OBJECTS, strPOS_FRAME );
				
				objectCopy(
					JfpDynamicForms.objectCopySourceArea.RESOURCES,
					JfpDynamicForms.objectCopyTargetArea.OBJECTS,
					"",
					strRESOURCE_FRAME,
					"",
					pageIdxOfPOS_FRAME,
					t.x_mm,
					t.y_mm );
	
				// The copy keeps its resource name until this rename, so later lookups by the old
				// name find the replacement.
				if (objectExists( JfpDynamicForms.objectExistsArea.OBJECTS, strRESOURCE_FRAME ) ){
					objectRename( JfpDynamicForms.objectRenameArea.OBJECTS, strRESOURCE_FRAME, strPOS_FRAME	);
				}
				rePaint();
	
			}
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon objectReplace due to: " + aSourceArea.getClass().getName()
				+ " or " + aTargetArea.getClass().getName() );
			}
		}
		
		/**
		 * Removes pages [dZeroBasedPageIndex, dZeroBasedPageIndex + numPages2BeRemoved) from
		 * OBJECTS. Objects on those pages are deleted, and objects on later pages move up by the
		 * count and are rebuilt. For example, removing 1 page at page 1 of a 4-page form deletes
		 * page 1 and moves pages 2 and 3 to 1 and 2.
		 */
		public void areaPagesRemove(
			final JfpDynamicForms.areaPagesRemoveArea aObjectArea,
			final int dZeroBasedPageIndex,
			final int numPages2BeRemoved )
		{
			boolean bHit = false;
			logger.info( "entering areaPagesRemove - Thread "	+ Thread.currentThread() );	
			logger.info( "areaPagesRemove - outer Thread threadname is: " + Thread.currentThread().getName()
				+ " toString() is: " + Thread.currentThread() );
			
			// Serializing every object first makes the DOM current, because the moved objects are
			// rebuilt from their nodes below.
			prepareSerialize();
		
			if( aObjectArea.equals(JfpDynamicForms.areaPagesRemoveArea.OBJECTS) )
			{
				bHit = true;
	
				getBean().containerGrabFocus();
	
				logger.debug(	"removing " + numPages2BeRemoved	+ " pages from area 'OBJECTS', beginning with PAGE " + dZeroBasedPageIndex
					+ " (0-based number).");
	
				ArrayList objects2BeMoved = new ArrayList();
				ArrayList objects2BeRemoved = new ArrayList();
				
				int objsigma = obj.sigma();
				for (int i = 0; i < objsigma; i++){
					ObjectGenobj aObj = obj.get( i );
					if (aObj.xmlPage >= dZeroBasedPageIndex){	
						if (aObj.xmlPage >= dZeroBasedPageIndex && aObj.xmlPage < (dZeroBasedPageIndex + numPages2BeRemoved))
						{	
							objects2BeRemoved.add( aObj );
						}
						else
						{
							objects2BeMoved.add( aObj );
						}
					}
				}
	
				Iterator it = objects2BeRemoved.iterator();	
				while (it.hasNext())
				{
					ObjectGenobj aObj = (ObjectGenobj) it.next();
	
					aObj.xmlCursor.delete();
					int objIndex = obj.getObjectIdx(aObj);
					obj.removeObject(objIndex);
				}
	
				it = objects2BeMoved.iterator();	
				while( it.hasNext() )
				{
					final ObjectGenobj aObj = (ObjectGenobj) it.next();
					// The page is lowered in both the field and the DOM attribute before the
					// object is rebuilt from its node.
					aObj.xmlCursor.setAttribute(
						"page",
						aObj.xmlPage -= numPages2BeRemoved );		
	
					int objIndex = obj.getObjectIdx( aObj );
					obj.removeObject(objIndex);
	
					addObjects(
						aObj.xmlCursor,
						1 );
				}
	
				setIsFormChanged( true );
				logger.info( "leaving areaPagesRemoveThread - run - Thread " + Thread.currentThread() );
	
			}
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon areaPagesRemove: " + aObjectArea.getClass().getName() );
			}
			logger.info( "leaving areaPagesRemove - Thread " + Thread.currentThread() );
		}
	
		/**
		 * Must be called before areaPagesCopy or areaGetNumPages use the DYNAMIC_DOCUMENT area;
		 * null clears it.
		 */
		public void setDynamicDocument(final CiraliXmlDocument dynamic_ciralidoc )
		{
			m_JfpDynamicForms_DynamicDocument = dynamic_ciralidoc;
		}
	
		/**
		 * Copies numPages2BeCopied consecutive pages from the dynamic document or from RESOURCES
		 * onto consecutive target pages in OBJECTS, shifted by the offsets. Prefix and postfix
		 * must be blank, otherwise nothing is copied. Other combinations of areas do nothing and
		 * log nothing.
		 */
		public void areaPagesCopy(
			 JfpDynamicForms.areaPagesCopySourceArea source,
			 JfpDynamicForms.areaPagesCopyTargetArea target,
			 String strPrefix,
			 int dZeroBasedSourcePageIdx,
			 String strPostfix,
			 int dZeroBasedTargetPageIdx,
			 int numPages2BeCopied,
			 double xOffset,
			 double yOffset ){
			
	
			if( strPrefix.trim().length() > 0 ){
				logger.error( "areaPagesCopy - please keep using an empty <strPrefix> as the prefix logic is not implemented/working yet: !!!" );
				return;
			}
			
			if( strPostfix.trim().length() > 0 ){
				logger.error( "areaPagesCopy - please keep using an empty <strPostfix> as the postfix logic is not implemented/working yet: !!!" );
				return;
			}
	
			if( source.equals(JfpDynamicForms.areaPagesCopySourceArea.DYNAMIC_DOCUMENT)
				&&
				target.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS)
			)
				{
					if( null == m_JfpDynamicForms_DynamicDocument )
					{
						logger.error(
							"Sie müssen mit der Methode 'setDynamicDocument' ein DYNAMIC_DOCUMENT setzen, BEVOR Sie diese Methode aufrufen.");
						return;
					}
						
					int sourcedoc_pagenum = m_JfpDynamicForms_DynamicDocument.getPagenum();
					int sourcePageIdx = 0;
					int targetPageIdx = 0;
					
					// Source page idx is copied to target page dZeroBasedTargetPageIdx + idx.
					// Pages beyond the source's page count are logged and skipped.
					for( int idx = 0; idx < numPages2BeCopied; idx++){
						sourcePageIdx = dZeroBasedSourcePageIdx + idx;
						targetPageIdx = dZeroBasedTargetPageIdx + idx;		
						if( sourcePageIdx < sourcedoc_pagenum ){
							JfpPage aPage = new JfpPage();
							if( true == aPage.parsePage(
								"OBJECTS",
								sourcePageIdx,
								m_JfpDynamicForms_DynamicDocument ) ){
								if( target.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS)){
									logger.debug( 
										"copying PAGE: '" + sourcePageIdx + "' from area " + source.nodename() + " to area " + target.nodename()
										+ " upon PAGE: " + dZeroBasedTargetPageIdx + " (zerobased-pagenum)." );
									if( true == aPage.addPageAbsolute(
											this,
											xml,
											"OBJECTS",
											targetPageIdx,
											xOffset,
											yOffset ) )
									{
										setIsFormChanged( true );
									}
								}else{
									logger.error( "sorry das Kopieren in den objektbereich '" + target.nodename() + "' wurde noch nicht implementiert" );
								}
							}
						}else{
							logger.error( "Das 'DYNAMIC_DOCUMENT' hat " + sourcedoc_pagenum + " Seiten. Die Seite mit dem Index: " + sourcePageIdx + " existiert nicht." );
						}
					}
	
				}
			else if( 	source.equals(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES)
				&&
				target.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS)
			)
				{
					// There is no page-count check for RESOURCES; a page that parsePage cannot
					// read is skipped without a log.
					int sourcePageIdx = 0;
					int targetPageIdx = 0;
					
					for( int idx = 0; idx < numPages2BeCopied; idx++){
						sourcePageIdx = dZeroBasedSourcePageIdx + idx;
						targetPageIdx = dZeroBasedTargetPageIdx + idx;		
						JfpPage aPage = new JfpPage();
						if( true == aPage.parsePage(
							source.nodename(),
							sourcePageIdx,
							xml ) ){
							if( target.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS)){
								logger.debug( 
									"copying PAGE: '" + sourcePageIdx + "' from area " + source.nodename() + " to area " + target.nodename()
									+ " upon PAGE: " + dZeroBasedTargetPageIdx + " (zerobased-pagenum)." );
								if( true == aPage.addPageAbsolute(
										this,
										xml,
										"OBJECTS",
										targetPageIdx,
										xOffset,
										yOffset ) )
								{
									setIsFormChanged( true );
								}
							}else{
								logger.error( "sorry das Kopieren in den objektbereich '" + target.nodename() + "' wurde noch nicht implementiert" );
							}
						}
					}
	
				}
		}
	
		/**
		 * Copies within this form; see the overload with a target form.
		 */
		public void objectCopy(
			final JfpDynamicForms.objectCopySourceArea source,
			final JfpDynamicForms.objectCopyTargetArea target,
			final String strPrefix,
			final String strObjectname,
			final String strPostfix,
			final int dZeroBasedTargetPage,
			final double xPos,
			final double yPos )
		{
		objectCopy( this, source, target,   strPrefix,  strObjectname, strPostfix,  dZeroBasedTargetPage,  xPos, yPos );
		}
		
		/**
		 * Looks the source object up in this form's DOM and copies it into targetForm's area node,
		 * on the given page at xPos and yPos. Frames are copied with their contents through
		 * JfpFrame. Only copies into OBJECTS create live objects; a copy into RESOURCES only adds
		 * XML. Prefix and postfix must be blank.
		 */
		public void objectCopy(
			final JfpForm targetForm,
			final JfpDynamicForms.objectCopySourceArea source,
			final JfpDynamicForms.objectCopyTargetArea target,
			final String strPrefix,
			final String strObjectname,
			final String strPostfix,
			final int dZeroBasedTargetPage,
			final double xPos,
			final double yPos )
		{
			
	
			if( strPrefix.trim().length() > 0 ){
				logger.error( "objectCopy - please keep using an empty <strPrefix> as the prefix logic is not implemented/working yet: !!!" );
				return;
			}
			
			if( strPostfix.trim().length() > 0 ){
				logger.error( "objectCopy - please keep using an empty <strPostfix> as the postfix logic is not implemented/working yet: !!!" );
				return;
			}
	
			if( source.equals(JfpDynamicForms.objectCopySourceArea.RESOURCES)
				|| source.equals(JfpDynamicForms.objectCopySourceArea.OBJECTS)
				)
			{
				if( !target.equals(JfpDynamicForms.objectCopyTargetArea.OBJECTS)
					&&
					!target.equals(JfpDynamicForms.objectCopyTargetArea.RESOURCES)
				)
				{
					logger.error( "sorry, das Kopieren in den Objektbereich '" + target.nodename() + "' wurde noch nicht implementiert" );
				}
				else
				{			
				
					XmlCursor cursor = xml.locateNameEx(
						source.nodename(),
						strObjectname );
					if( true == cursor.isValid()  )
					{
						if( cursor.getName().equals( "FRAME" ) )
						{
							JfpFrame aFrame = new JfpFrame();
							if( true == aFrame.parseFrame( source.nodename(), strObjectname, xml ) )
							{
								logger.debug(
									"copying FRAME: '" + aFrame.getName()
									+ "' from area 'RESOURCES' to area 'OBJECTS' upon PAGE: " + dZeroBasedTargetPage + " (zerobased-pagenum)." );
								if( true == aFrame.addFrameAbsolute(
										targetForm,
										targetForm.xml,
										target.nodename(),
										dZeroBasedTargetPage,
										xPos,
										yPos ) )
								{
									targetForm.setIsFormChanged( true );
								}
							}
						}
						else{
		
							XmlCursor c_dest = targetForm.xml.locate( target.nodename() );
							
							if( true == c_dest.isValid() ){
								
								// c_dest now points at the new copy, so the original coordinates
								// read next are still the source node's values.
								c_dest = c_dest.addSubtree( cursor );
								c_dest.setAttribute( "page", dZeroBasedTargetPage );
								
								// coordinates are rounded to two decimals, end points keep their offset
								double x = c_dest.getDoubleAttribute( "x", 0 );
								// The (int) cast cuts toward zero, so xPos 12.3456 is stored as
								// 12.34.
								c_dest.setAttribute( "x", (int)(xPos * 100)/ 100d );
								double y = c_dest.getDoubleAttribute( "y", 0 );
								c_dest.setAttribute( "y", (int) (yPos * 100)/ 100d );
	
								double x2 = c_dest.getDoubleAttribute( "x2", Double.MAX_VALUE );
								if( x2 != Double.MAX_VALUE )
								{
									// End points keep the object's extent. A line from x 10 to x2
									// 40 copied to xPos 50 gets x2 80.
									c_dest.setAttribute( "x2", (int) ((xPos + x2 -x) * 100) / 100f );
								}
	
								double y2 = c_dest.getDoubleAttribute( "y2", Double.MAX_VALUE );
								if( y2 != Double.MAX_VALUE )
								{
									c_dest.setAttribute( "y2", (int) ((yPos + y2 -y) * 100) / 100f);
								}
								
								// Only the OBJECTS area has live objects, so only there is the
								// copied node turned into one.
								if(  "OBJECTS".equalsIgnoreCase( target.nodename() ))
								{
									targetForm.addObjects( c_dest, 1 );
								}
								
								targetForm.setIsFormChanged( true );
							}else{
								logger.error( "Es konnte kein '" + target.nodename() + "'- Knoten im Formular gefunden werden." );
							}
						}
					}
					else
					{
						logger.error("objectCopy - failed to find XML-Node '" + source.nodename() + "'->'" + strObjectname + "'");
					}
				}
			}
		}
		/**
		 * Returns width and height in world units, or null when the object is not found. In
		 * OBJECTS they come from the live location; in RESOURCES from the node's attributes.
		 */
		public Tupel objectGetDimension(
			final JfpDynamicForms.objectGetDimensionArea aObjectArea,
			final String strObjectname )
		{
	
			JfpDynamicForms.Tupel dRetVal = null;
			boolean bHit = false;
			
				if( aObjectArea.equals(JfpDynamicForms.objectGetDimensionArea.OBJECTS) )
				{
					bHit = true;
		
					ObjectGenobj obj = findObjectByName(strObjectname);
					if( null != obj ){
						dRetVal = new JfpDynamicForms.Tupel(
							obj.loc.wWidth,
							obj.loc.wHeight );
				}
				}
		
			if( aObjectArea.equals(JfpDynamicForms.objectGetDimensionArea.RESOURCES) )
			{
				bHit = true;
		
				
				XmlCursor cursor = xml.locateNameEx(
					aObjectArea.nodename(),
					strObjectname );
				if( true == cursor.isValid()  )
				{
					// A LINE node has no width attribute, so its size is the absolute difference
					// of its end points, with defaults x 0, y 0, x2 100, y2 10.
					if( cursor.getName().equals( "LINE" ) )
						{
						double x = cursor.getDoubleAttribute( "x", 0 );
						double y = cursor.getDoubleAttribute( "y", 0 );
						double x2 = cursor.getDoubleAttribute( "x2", 100 );
						double y2 = cursor.getDoubleAttribute( "y2", 10 );
						
						dRetVal = new Tupel( Math.abs( x - x2 ), Math.abs( y - y2 ));
					} else
					{
						dRetVal = new Tupel(
								cursor.getDoubleAttribute( "width", 100 ),
								cursor.getDoubleAttribute( "height", 10 ));
					}
				}
				else
				{
					logger.error( "objectGetDimension - failed to find XML-Node '" + aObjectArea.nodename() + "'->'" + strObjectname + "'" );
				}
		
			}
		
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon objectGetDimension: " + aObjectArea.getClass().getName() );
			}
			
			return dRetVal;
		}
	
		/**
		 * Returns the zero-based page index, or -1 when the object is not found. A RESOURCES node
		 * without a page attribute counts as page 0.
		 */
		public int objectGetPageIndex( final JfpDynamicForms.objectGetPageIndexArea aObjectArea, final String strObjectname ){
	
			int dRetVal = -1;
			boolean bHit = false;
			
				if( aObjectArea.equals(JfpDynamicForms.objectGetPageIndexArea.OBJECTS) )
				{
					bHit = true;
		
					ObjectGenobj obj = findObjectByName(strObjectname);
					if( null != obj ){
						dRetVal = obj.xmlPage;
					}
	
				}
		
			if( aObjectArea.equals(JfpDynamicForms.objectGetPageIndexArea.RESOURCES) )
			{
				bHit = true;
		
				
				XmlCursor cursor = xml.locateNameEx(
					aObjectArea.nodename(),
					strObjectname );
				if( true == cursor.isValid()  )
					{
						dRetVal = cursor.getIntAttribute( "page", 0 );
				}
				else
				{
					logger.error("objectGetPageIndex - failed to find XML-Node '" + aObjectArea.nodename() + "'->'" + strObjectname + "'");
				}
		
			}
		
			if( false == bHit ){
				logger.error("unhandled classtype in call upon objectGetPageIndex: " + aObjectArea.getClass().getName() );
			}
			
			return dRetVal;
	
		}
	
		
		/**
		 * Returns the top-left position in world units, or null when the object is not found.
		 */
		public Tupel objectGetPosition(
			final JfpDynamicForms.objectGetPositionArea aObjectArea,
			final String strObjectname )
		{
			JfpDynamicForms.Tupel dRetVal = null;
			boolean bHit = false;
			if( aObjectArea.equals(JfpDynamicForms.objectGetPositionArea.OBJECTS) )
			{
				bHit = true;
	
				ObjectGenobj obj = findObjectByName(strObjectname);
				if( null != obj ){
					dRetVal = new JfpDynamicForms.Tupel(
							obj.loc.wLeft,
						obj.loc.wTop );
				} 
		}
		if( aObjectArea.equals(JfpDynamicForms.objectGetPositionArea.RESOURCES) )
			{
				bHit = true;
		
				XmlCursor cursor = xml.locateNameEx(
					aObjectArea.nodename(),
					strObjectname );
				if( true == cursor.isValid()  )
				{
				// For a LINE the top-left is the smaller coordinate on each axis, so a line from
				// (40, 5) to (10, 20) reports (10, 5).
				if( cursor.getName().equals( "LINE" ) )
				{
					double x = cursor.getDoubleAttribute( "x", 0 );
					double y = cursor.getDoubleAttribute( "y", 0 );
					double x2 = cursor.getDoubleAttribute( "x2", 100 );
					double y2 = cursor.getDoubleAttribute( "y2", 10 );
	
					dRetVal = new Tupel( Math.min( x, x2 ), Math.min( y, y2 ) );
				} else
				{
					dRetVal = new Tupel(
						cursor.getDoubleAttribute( "x", 0 ),
						cursor.getDoubleAttribute( "y", 0 ) );
				}
				}
				else
				{
					logger.error( "objectGetDimension - failed to find XML-Node '" + aObjectArea.nodename() + "'->'" + strObjectname + "'" );
				}
			}
		
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon objectGetPageIndex: " + aObjectArea.getClass().getName() );
			}
			
			return dRetVal;
		}
	
	
		
		/**
		 * Moves the named OBJECTS object to a page and a position. A frame is read from the DOM
		 * with its contents, removed, and added again at the target. Any other object gets new
		 * page and x/y attributes, its end points shift by the same amount, and it is rebuilt from
		 * its node.
		 */
		public void objectSetPosition(
			final JfpDynamicForms.objectSetPositionArea aObjectArea,
			final String strObjectname,
			final int dZeroBasedPageIndex,
			final double x_mm,
			final double y_mm)
		{
			boolean bHit = false;
			if( aObjectArea.equals(JfpDynamicForms.objectSetPositionArea.OBJECTS) )
			{
				bHit = true;
	
	
				ObjectGenobj aObj = findObjectByName(strObjectname);
				if( null == aObj ){
					logger.debug(
				"objectSetPosition - no object '"
					+ strObjectname
					+ "' could be found by name in the objectsarea '"
					+ aObjectArea.nodename()
					+ "'" );
				}else{
					if( JfpObjectType.FRAME.getTypeID() == aObj.xmlType ){
					XmlCursor cursor = xml.locateNameEx(
							aObjectArea.nodename(),
							strObjectname );
				
		
					if( true == cursor.isValid() ){
						// The frame's page is serialized before parseFrame reads the DOM, so the
						// contents carry their current values.
						prepareSerialize( aObj.xmlPage );
						
						JfpFrame aFrame = new JfpFrame();
						if( true == aFrame.parseFrame( aObjectArea.nodename(), strObjectname, xml ) )
						{
							// Removing the frame also removes the objects it contains;
							// addFrameAbsolute recreates them at the new place.
							objectRemove( JfpDynamicForms.objectRemoveArea.OBJECTS, strObjectname );
							
							logger.debug(
								"executing objectSetPosition in area 'OBJECTS'" );
							
							if( true == aFrame.addFrameAbsolute(
										this,
									xml,
										aObjectArea.nodename(),
										dZeroBasedPageIndex,
										x_mm,
										y_mm ) )
							{
								setIsFormChanged( true );
							}
						}
						else
						{
							logger.error( "Frame '" + strObjectname + "' could not be found in the objectarea: '" + aObjectArea.nodename() + ". (parseFrame returned false)");
						}
					}
					else
					{
						logger.error(
								"objectSetPosition - failed to find XML-Node '"
									+ aObjectArea.nodename()
									+ "'->'"
									+ strObjectname
									+ "'");
					}
				}
				else
				{	
					prepareSerialize( aObj );
		
					int pageIndex = dZeroBasedPageIndex;
					aObj.xmlCursor.setAttribute( "page", pageIndex );
					
					// The shift is measured from the live location. An object at wLeft 20 moved to
					// 35 has dx 15, so its x2 of 60 becomes 75.
					double dx = x_mm - aObj.loc.wLeft;
					double dy = y_mm - aObj.loc.wTop;
					aObj.xmlCursor.setAttribute( "x", x_mm );
					aObj.xmlCursor.setAttribute( "y", y_mm );
	
					double x = aObj.xmlCursor.getDoubleAttribute( "x2",
								Double.MAX_VALUE );
	
					if( Double.MAX_VALUE != x )
					{
						aObj.xmlCursor.setAttribute(
								"x2",
							(int) ((x + dx) * 100) / 100f );
					}
			
						double y = aObj.xmlCursor.getDoubleAttribute( "y2",
								Double.MAX_VALUE );
					
					if( Double.MAX_VALUE != y )
						{
							aObj.xmlCursor.setAttribute(
								"y2",
									(int) ((y + dy) * 100) / 100f );
						}
		
					
					// The object is rebuilt from its changed node so that its location matches the
					// new attributes.
					int objIndex = obj.getObjectIdx( aObj );
					obj.removeObject(objIndex );
					
					addObjects( aObj.xmlCursor, 1 );
				}
			}
			}
			if( false == bHit ){
				logger.error( "unhandled classtype in call upon objectSetPosition: " + aObjectArea.getClass().getName() );
			}
			
		}
	
		/**
		 * Applying the current zoom again recomputes every object's layout and repaints later on
		 * the event thread.
		 */
		public void rePaint(){
			setZoomFactorsPhysicalValue(	m_dZoomFactorsPhysicalValue );
		}
	
		/**
		 * Builds one reference per attachment node. The "tailed" attribute on WORKFLOW.ATTACHMENTS
		 * chooses between the top-level ATTACHMENTS node and WORKFLOW.ATTACHMENTS itself. It
		 * returns an empty array, never null, when there are none.
		 */
		public JfpRef_Attachment[] getAttachments() {
			JfpRef_Attachment[] RetVal = new JfpRef_Attachment[0];
			XmlCursor c = xml.locate( "WORKFLOW.ATTACHMENTS");
			// "tailed" attachments are kept in a separate top level ATTACHMENTS node
			boolean tailed = c.getBoolAttribute("tailed", false);
			// The children are counted in a first pass so the array can be sized; the second pass
			// fills it in the same order.
			int count = 0;
			
			if (tailed)
			{
				c = xml.locate( "ATTACHMENTS");
			}
			else
			{
				c = xml.locate( "WORKFLOW.ATTACHMENTS" );
			}
			if( c.isValid() ){
				c.firstChild();
				while (c.isValid())
				{
					count++;
					c.nextSibling();
				}
			} 
			
			if (0 == count){
				return RetVal;
			}
		
			RetVal = new JfpRef_Attachment[count];
			count = 0;
			if (tailed)
			{
				c = xml.locate( "ATTACHMENTS");
			} 
			else
			{
				c = xml.locate( "WORKFLOW.ATTACHMENTS" );
			}
		
			if( c.isValid() ){
				c.firstChild();
				while (c.isValid())
				{
					// Each reference gets its own cursor copy, because c moves on to the next
					// sibling.
					XmlCursor copy = c.copy();
					RetVal[ count ] = new JfpRef_Attachment(copy);
					count++;
					c.nextSibling();
				}
			}
			
			return RetVal;
		}
	
		/**
		 * Keeps only non-null JfpRef_Attachment entries, in their order, and passes them to
		 * setAttachments. When none remain, it passes null, which clears all attachments.
		 */
		public void setAttRefs( final JfpRef[] newAttachmentsRefs )
		{
			int countAtts = 0;
			for( int i = 0; i< newAttachmentsRefs.length; i++){
				if( null != newAttachmentsRefs[ i ] 
					&& newAttachmentsRefs[ i ] instanceof JfpRef_Attachment)
				{
				countAtts++;
				}
		        }
				
				if( 0 == countAtts ){
					setAttachments( null );
					return;
				}
				JfpRef_Attachment[] newAttachments = new JfpRef_Attachment[ countAtts ];
				countAtts = 0;
			    
				for( int i = 0; i< newAttachmentsRefs.length; i++){
					if( null != newAttachmentsRefs[ i ] 
					    && newAttachmentsRefs[ i ] instanceof JfpRef_Attachment)
					{
						newAttachments[ countAtts++ ] = (JfpRef_Attachment) newAttachmentsRefs[ i ];
					}
				}
				setAttachments( newAttachments );
		
		}
		
	
	
			/**
			 * Replaces all attachments. The old children are removed from wherever "tailed"
			 * points, WORKFLOW.ATTACHMENTS is created under WORKFLOW if missing, and "tailed" is
			 * always set to true. New attachments are therefore always written below a top-level
			 * ATTACHMENTS node, created if missing. The form is marked changed even when nothing
			 * was given.
			 */
			public void setAttachments( final JfpRef_Attachment[] newAttachments ){
					XmlCursor c = xml.locate( "WORKFLOW.ATTACHMENTS" );
					// removes the existing attachments first
					if( c.isValid() ){
								boolean tailed = c.getBoolAttribute("tailed", false);
								if (tailed) {
			c = xml.locate( "ATTACHMENTS");
			if( c.isValid() ){
				c.firstChild();
								// The cursor steps to the next sibling before the copy is deleted,
								// so deletion does not break the walk.
								while( c.isValid() ){
									XmlCursor copy = c.copy();
									c.nextSibling();
									copy.delete();
									}
							}
					}else{
									c.firstChild();
									while( c.isValid() ){
										XmlCursor copy = c.copy();
												c.nextSibling();
											copy.delete();
								}
								}
							}
							
					// Clearing happens only when WORKFLOW.ATTACHMENTS existed; a form without it
					// gets the node here.
					c = xml.locate("WORKFLOW.ATTACHMENTS");
					if (false == c.isValid()) {
							c = xml.locate( "WORKFLOW");
							c.addChild( "ATTACHMENTS", "" );
					}
		
			
					c = xml.locate("WORKFLOW.ATTACHMENTS");
					if (c.isValid()) {
							c.setAttribute("tailed", true );
					}
							
	
				   if( null != newAttachments ){
						c = xml.locate( "WORKFLOW.ATTACHMENTS" );
						if( c.isValid() ){
								boolean tailed = c.getBoolAttribute("tailed", false);
								if (tailed) {
									// A missing top-level ATTACHMENTS node is created as a child
									// of the root.
									c = xml.getCursor();
									c = xml.locate( "ATTACHMENTS");
									if (false == c.isValid()) {
											c = xml.getCursor();
											c.addChild( "ATTACHMENTS", "" );
											c = xml.locate( "ATTACHMENTS");
								}
								}
		
							}
							// Each attachment writes itself below the cursor prepared above.
							for( int i = 0; i < newAttachments.length; i++ ){
							newAttachments[i].write2DOM(c);
							}
				}
					
					setIsFormChanged( true );
			} 
	
	
			/**
			 * Focus moves in two steps. PREPARE_GRABFOCUS is sent at once and tells whether the
			 * object can take focus; GRABFOCUS follows later on the event thread. An object that
			 * declines, or an unknown uid, is only logged.
			 */
			private void setFocus( final int uid ){
	
				MessageId MsgId = new MessageId(
						uid,
						Message.PREPARE_GRABFOCUS,
						0,
						this );
				if( null != MsgId && null != MsgId.msg && true == MsgId.msg.retval ){
	
						class setFocusThread implements Runnable{
								int m_obj_uid;
								MessageRezeptor rezeptor;
							public setFocusThread( final int obj_uid, MessageRezeptor rezeptor ){
								this.m_obj_uid = obj_uid;
								this.rezeptor = rezeptor;
							}
							public void run(){
										new MessageId(
												m_obj_uid,
												Message.GRABFOCUS,
												0,
												rezeptor);
							}
						}
										
										// invokeLater lets pending events finish before focus
										// moves.
										SwingUtilities.invokeLater(
									new setFocusThread( uid, this ) 
										);
		
			        }
				else {
					logger.error( "Das Formularobjekt mit der ID: '" +	uid	+ "' existiert entweder nicht oder es kann den Fokus nicht übernehmen." );
	
				} 
			}
	
			/**
			 * Looks the object up by name, ignoring case, and moves focus to it; an unknown name
			 * is only logged.
			 */
			public void setFocus(final String objname) {
				ObjectGenobj myobj = findObjectByName(objname);
				if( myobj == null ){
					logger.error( "setFocus(...); - Das Formularobjekt mit dem Namen: '" + objname + "' konnte nicht gefunden werden." );
				}else{
		     		setFocus( myobj.uid );
				}
			}
		
			/**
			 * A named object is checked alone; an unknown name counts as valid and returns true.
			 * The name must not be null, since it is trimmed first.
			 */
			public boolean validate(String _objname) {
				String objname = _objname.trim();
				if( objname.length() > 0 ){
					ObjectGenobj myobj = findObjectByName(objname);
					
					if( null == myobj )
					{
						logger.error( "formObjectValidate: Es konnte kein Formularobjekt mit dem Namen '" + objname + "' gefunden werden.");
						return true;
					}
					else{
						MessageId msg =
							new MessageId(
								myobj.uid,
								Message.CHECK_VALI_VALIDITY,
								0,
								this);
						return msg.msg.retval;
					}
				}
				
				// no name given: the whole form is validated
				MessageGlobal msg = new MessageGlobal( Message.CHECK_VALI_VALIDITY, 0, this );
				return msg.msg.retval;
			}
		
			/**
			 * Asks each object in turn through GETFOCUSSTATE and returns the first one that
			 * handles the message and sets bpar1. It returns null when none does.
			 */
			private ObjectGenobj getFocusOwner()
			{
					ObjectGenobj retval = null;
					Message msg = new Message();
			
					msg.cmd = Message.GETFOCUSSTATE;
		
					for (int ctr = 0; ctr < obj.sigma(); ctr++)
					{
						// bpar1 is reset before each object, so a previous object's answer cannot
						// count for the next one.
						msg.bpar1 = false;
						if(	 obj.get(ctr).message(msg)
								&&
								true == msg.bpar1 )
						{
							retval = obj.get(ctr);
							// Setting the counter to the list size ends the loop after the first
							// hit.
							ctr = obj.sigma();
						}
					}
					
					return retval;
					
			}
			
			/**
			 * Turns the viewport's top-left pixel into a page index plus an mm position within
			 * that page. It returns null when the bean has no viewport.
			 */
			public Viewpoint getViewpoint()
			{
				JViewport viewpoint	= null;
				if( null != ( viewpoint = getBean().getViewport() ) ) {
					Point pt = viewpoint.getViewPosition();
					Viewpoint retVal = new Viewpoint();
			
					Location loc = new Location();
					retVal.page = loc.calcPageIdx(pt.y, m_dZoomFactorsPhysicalValue,	getWorldSpace_PageHeight_mm());
					loc.uLeft = pt.x;
					loc.uTop = pt.y;
					// The 20-pixel size only gives the Location a rectangle; only its left and top
					// are used.
					loc.uWidth = 20;
					loc.uHeight = 20;
					loc.transformToWorld(
							 m_dZoomFactorsPhysicalValue,
						retVal.page,
						getWorldSpace_PageHeight_mm());
					retVal.xpos = loc.wLeft;
					retVal.ypos = loc.wTop;
		
					return retVal;
				} else{
					logger.note( "Viewpoint getViewpoint - getViewPort() returns null-." );
			return null;
		}
			} 
		
	
		
			/**
			 * Does the reverse of getViewpoint on the event thread: converts page and mm position
			 * to pixels at the current zoom and scrolls there.
			 */
			class DoSetViewpoint implements Runnable {
				int page; 
				double xpos; 
				double ypos;
				public DoSetViewpoint( int page, double xpos, double ypos ){
					this.page = page;
					this.xpos = xpos;
					this.ypos = ypos;
				} 
				public void run()
				{
					JViewport viewpoint	= null;
					if( null != ( viewpoint = getBean().getViewport() ) ) {
						Location loc = new Location();
			
									loc.wLeft = xpos;
									loc.wTop = ypos;
									loc.wHeight = 20;
									loc.wWidth = 20;
					loc.transformToUser( m_dZoomFactorsPhysicalValue, page,	getWorldSpace_PageHeight_mm());
					Point pt = new Point();
					pt.x = loc.uiLeft;
					pt.y = loc.uiTop;
					viewpoint.setViewPosition(pt);
			} else{
						logger.note( "setViewpoint(int page, double xpos, double ypos) - getViewPort() returns null-." );
					}
		
		} 
			}  
				
					/**
					 * Scrolls later on the event thread, so the view has not moved yet when this
					 * returns.
					 */
					public void setViewpoint( final int page, final double xpos, final double ypos ){
			SwingUtilities.invokeLater( new DoSetViewpoint( page, xpos, ypos ) );
		} 
			
			/**
			 * Scrolls to the object's page with x at 0 and y at the object's top plus yoffset. An
			 * object at y 290 with offset 20 gives 310, which is clamped to 297 on A4. An unknown
			 * name is only logged.
			 */
			public void setViewpoint( final String frameOrObject, final double yoffset )
			{
					Tupel t = objectGetPosition( JfpDynamicForms.objectGetPositionArea.OBJECTS, frameOrObject );
					
					if( null != t ){
						int page = objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.OBJECTS,
							frameOrObject );
						double ypos = t.y_mm + yoffset;
						// keeps the position within the page
						double newypos = Math.max( 0, ypos );
						newypos = Math.min( newypos, getWorldSpace_PageHeight_mm());
						if( Math.abs(newypos - ypos) > 0.01d ){
							logger.note( "setViewpoint(String frameOrObject, double yoffset) - the out of page y-pos: " + ypos + " has been repositioned to: " + newypos );
						}                              
						setViewpoint( page, 0, newypos );
					}
					else
					{
						logger.note( "setViewpoint(String frameOrObject, double xoffset, double yoffset) - es gibt kein Objekt mit dem Namen: " + frameOrObject );
					}
		
			} 
	
	
	
	
		/**
		 * For each page from frompage to topage inclusive that has no dummy yet, adds a dummy
		 * object, and returns how many were added. Only the OBJECTS area is handled.
		 */
		public int occupyPagesWithDummies(
			 final JfpDynamicForms.occupyPagesWithDummiesArea aObjectArea,
			int frompage,
			int topage)
		{
	
			boolean bHit = false;
			int dRetVal = 0;
			if( aObjectArea.equals(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS) )
			{
				bHit = true;
		
				JfpDummyObject aDummy = new JfpDummyObject(
						this,
						obj );
		
	
				for( int page = frompage; page <= topage; page++ )
				{
					if( -1 == aDummy.findDummyOnPage( page ) )
					{
					aDummy.add2Page( page );
						dRetVal++;
					}
				}
			}
			
			if( false == bHit ){
				logger.error( "unhandled areatype in call upon occupyEmptyPages: " + aObjectArea.getClass().getName() );
			}
			return dRetVal;
	
		}
		
	
		/**
		 * Removes dummies from pages frompage to topage inclusive and returns how many pages had
		 * one removed. Only the OBJECTS area is handled.
		 */
		public int freePagesFromDummies(
			final  JfpDynamicForms.freePagesFromDummiesArea aObjectArea,
			int frompage,
			int topage)
		{
	
			boolean bHit = false;
			int dRetVal = 0;
			if( aObjectArea.equals(JfpDynamicForms.freePagesFromDummiesArea.OBJECTS) )
			{
						bHit = true;
		
				JfpDummyObject aDummy = new JfpDummyObject(
						this,
						obj );
		
			for( int page = frompage; page <= topage; page++ )
						{
					if( true == aDummy.removeFrom( page ) )
					{
							dRetVal++;
						}
					}
			}
			
			if( false == bHit ){
					logger.error( "unhandled areatype in call upon freeEmptyPages: " + aObjectArea.getClass().getName() );
				}
			
			return dRetVal;
	
		}
	
	
		/**
		 * The plugin request and notification hooks below pass straight through to the connected
		 * plugin and need pluginContainer.plugin to be set.
		 */
		public boolean formLoadFromFileRequest(){
			return pluginContainer.plugin.formLoadFromFileRequest();
		}
		public void formLoadFromFileFinished(){
			pluginContainer.plugin.formLoadFromFileFinished();
		}
	
		public boolean formLoadFromURLRequest(){
			return pluginContainer.plugin.formLoadFromURLRequest();
		}
		public void formLoadFromURLFinished(){
			pluginContainer.plugin.formLoadFromURLFinished();
		}
		
	
	
		/**
		 * The plugin's answer steers formSave and writeToFile: empty means use the caller's name,
		 * "0" means refuse, and anything else is a file name in the current directory.
		 */
		public String formSaveRequest()
		{
			return pluginContainer.plugin.formSaveRequest();
		}
		
		public void formSaveFinished()
		{
			pluginContainer.plugin.formSaveFinished();
		}
		
	
		public boolean formEjectRequest()
		{
			return pluginContainer.plugin.formEjectRequest();
		}
		public void formEjectFinished()
		{
			pluginContainer.plugin.formEjectFinished();
		}
		
	
		public boolean formPrintRequest()
		{
			return pluginContainer.plugin.formPrintRequest();
		}
		
	
		public void formPrintFinished()
		{
			pluginContainer.plugin.formPrintFinished();
		}
		
	
		/**
		 * Starts the edit mode that lets the user place a new object of the given field type.
		 */
		public void startUserPositionedFormObject( String strFIELDTYPE, int dFlavour )
		{
			JfpEditManagerObjectCreation.startEditMode(
				this, strFIELDTYPE, dFlavour );
			
		}
		/**
		 * Starts the edit mode for memo objects of the given field type.
		 */
		public void startUserEditsMemo(String strFIELDTYPE, int dFlavour)
		{
			JfpEditManagerObjectMemo.startEditMode( this, strFIELDTYPE, dFlavour );
		}
	/**
	 * Returns the edit manager held by JfpEditManagerBase, which may be null; paint checks for
	 * that.
	 */
	public JfpEditManagerInterface getEditManagerInterface()
	{
		JfpEditManagerInterface retVal = null;
		
			retVal = JfpEditManagerBase.getEditManager();
		
			if( null == retVal ){
	     		retVal = JfpEditManagerBase.getEditManager();
		}
			
			return retVal;
	}
	/**
	 * Returns the plugin of the container, which can be null when none is connected.
	 */
	public PluginInterface getPluginInterface()
	{
			if( null != pluginContainer )
					{
							return pluginContainer.plugin;
					}
					
					return null;
	}
	
		public boolean isValid()
		{
			return bIsValid;
		}
		
	
		public JfpBean getBean()
		{
			return m_theJfpBean;
		} 
	
	
		public void setBlankoPrint( boolean newValue )
		{
			m_isBlankoPrint = newValue;
		} 
	
	
		public boolean isBlankoPrint()
		{
			return m_isBlankoPrint;
		} 
	
	
		/**
		 * Serializes the objects into the DOM and returns an independent copy made by exporting to
		 * bytes and parsing them again. It returns null when either step fails.
		 */
		public CiraliXmlDocument getDocumentClone()
		{
			CiraliXmlDocument xmlRetVal = null; 
						
			logger.debug( "formSave - about to clone the xml-Document" );
			prepareSerialize();
			byte[] clonedDocument = xml.exportByteArray();
			if( null != clonedDocument ){
				CiraliXmlDocument xmldoc = new CiraliXmlDocument();
				if( true == xmldoc.parseByteArray( clonedDocument ) )
				{
					xmlRetVal = xmldoc;
				}
			}
						
			return xmlRetVal;
		}
	
	
		/**
		 * Read-only view of the same pool that addGlobVarData fills.
		 */
		public JfpGlobVarReadInterface getGlobVarReadInterface()
		{
			return	m_GlobVarPool;
		} 
	
		JfpGlobVarInterface getGlobVarInterface()
		{
			return m_GlobVarPool;
		} 
	
		
		public final String getProtocol()
		{
			return protocol;
		} 
	
		
		public final String getDctURI()
		{
			return dcturi;
		} 
	
		
		public final String getProcess()
		{
			return process;
		} 
	
		
		/**
		 * Read-only view of the string map that parseForm and the hash refreshers fill.
		 */
		public final FjdStringMapReadInterface getStringMapReadInterface()
		{
			return theStringMap;
		}  
	
	
		FjdStringMapInterface getStringMapInterface(){
			return theStringMap;
		} 
	
		
		public boolean isTanPopup()
		{
			return tanpopup;
		} 
	
	
		public boolean isEjectAutoStart()
		{
			return ejectautostart;
		} 
	
	
		/**
		 * Broadcasts a single variable named "TAN" with the new value to all objects.
		 */
		public void setTAN(final String strNewValue)
		{
			JfpGlobVarStorage aGVP = new JfpGlobVarStorage("Temporärer VariablenPool zum Einlesen einer cirali-data-XML Profildatei.");
			aGVP.addValue("TAN", strNewValue);
			
			new MessageGlobal(
				Message.GLOBVAR_IN,
				aGVP,
				this);
			logger.debug("setTAN Message.GLOBVAR_IN ausgelöst"); 
		} 
		
		boolean getNewFontsCreated()
		{
			return m_bNewFontsCreated;
		}
		
		void setNewFontsCreated( boolean bNewValue  )
		{
			m_bNewFontsCreated = bNewValue;
		}
		
		public final JfpFormRef getFormRef()
		{
			return	m_FormRef;
		}
		public void setFormRef(JfpFormRef newFormRefValue)
		{
			m_FormRef = newFormRefValue;
		}
		
		/**
		 * Stores the new name and notifies the bean and all listeners, even when the name did not
		 * change.
		 */
		public void setFormname(String strNewValue)
		{
			String strOldValue = m_strFormname;
			m_strFormname = strNewValue;
		
			notifyFormnameChangedListener(strOldValue, strNewValue);
			
		} 
		
		
		public String getFormname()
		{
			return m_strFormname;
		} 
		
	
		/**
		 * Sets the name, load type and reload reference, and clears the changed flag. A file load
		 * makes the file's directory the current directory: "/data/forms/a.cirali" gives
		 * "/data/forms". Every other type, including -1 after a failure, resets the current
		 * directory to the bean's default.
		 */
		public void setFormnameAndResetChangedFlag(
		final String newFormName,
		final int dFormLoadType,
		final String strFormLoadReferenceString)
		{
			setFormname( newFormName );
			m_dFormLoadType = dFormLoadType;
			m_strFormLoadReferenceString = strFormLoadReferenceString;
			logger.info("setFormnameAndResetChangedFlag - newFormName is:'" + newFormName + "'");
			logger.info("setFormnameAndResetChangedFlag - m_strFormLoadReferenceString is:'" + m_strFormLoadReferenceString + "'");
	
			setIsFormChanged( false );
			switch (dFormLoadType)
			{
				case FORMLOADTYPE_FROMFILE :
				{
					// the directory of the loaded file becomes the current directory
					File aFile = new File(newFormName);
					// A bare file name has no parent; that is logged and null is still passed on.
					String parent = aFile.getParent();
					if( null == parent ){
						logger.error("setFormnameAndResetChangedFlag - parent is null");
					}
					String strCurrentDir = JfpCt.makePlattformConform( parent );
					if( null == strCurrentDir ){
						logger.error("setFormnameAndResetChangedFlag - s is null");
					}
					JfpBean bean = getBean();
					if( null == bean ){
						logger.error("setFormnameAndResetChangedFlag - bean is null");
					}
					bean.setAttribute( 
						AttrString.JFP_CURRENT_DIR,
						strCurrentDir );
					break;
				}
				default :
					getBean().setAttribute(
						AttrString.JFP_CURRENT_DIR,
						JfpCt.makePlattformConform( getBean().getJfpDefaultCurrentDir() ) );
					break;
			}
		} 
	
	
		/**
		 * Returns the already-informed flag: false after each load until
		 * memorizeUserKnowsAboutNewVersion is called.
		 */
		public boolean hasUser2BeInformedAboutNewVersion()
		{
			return	m_bUserAlreadyInformedAboutNewVersion;
		} 
	
	
		public void memorizeUserKnowsAboutNewVersion()
		{
			m_bUserAlreadyInformedAboutNewVersion = true;	
		} 
	
	
		public double getZoomFactorsPhysicalValue()
		{
			return m_dZoomFactorsPhysicalValue;
		} 
		
		
		public int getAppSpecificFormType()
		{
			return dAppSpecificFormType;
		} 
		
		
		public void setAppSpecificFormType( int dNewValue )
		{
			dAppSpecificFormType = dNewValue;
		} 
		
		/**
		 * The key is copied into a new String, and a null key throws.
		 */
		public void addAppSpecificData( String strKey , Object	objNewValue ) 
		{
			mapAppSpecificData.put( new String( strKey ), objNewValue );
		} 
	
	
		/**
		 * Adds one value to the global variable pool.
		 */
		public void addGlobVarData( final String objname, final String value)
		{
			JfpGlobVarInterface globvarpool = getGlobVarInterface();
			if( null != globvarpool )
			{
				globvarpool.addValue( objname, value );
			}
		} 
		
		/**
		 * Sends GLOBVAR_IN with the global variable pool to the object named strName only.
		 */
		public void execVarimp( String strName )
		{
			new MessageName(
				strName,
				Message.GLOBVAR_IN,
				getGlobVarInterface(),
				this);
			logger.debug("und Message.GLOBVAR_IN für: " + strName + "ausgelöst");
		} 
		
		/**
		 * containsKey tells a stored null apart from a missing key. A stored null is returned as
		 * null; only a missing key gives the default.
		 */
		public Object getAppSpecificData( final String	strKey, final Object	objDefaultValue ) 
		{
			if( null == strKey ){
				throw new NullPointerException( "getAppSpecificData - key must not be null" );
			}
			if( false == mapAppSpecificData.containsKey( strKey ) )
			{
				return objDefaultValue;
			}
			else
			{
				return mapAppSpecificData.get( strKey );
			}
		} 
		
		/**
		 * Writes the DOM as it is; the caller must call prepareSerialize first when the objects'
		 * current values are wanted.
		 */
		public boolean exportDocument(final OutputStream out)
		{
			return xml.exportStream( out );
		}
		
		/**
		 * The message limit of 20 does not affect the count; only the number of violations is
		 * returned.
		 */
		public int countMufiViolations(){
			JfpMustfillConditions mufiConditions = countMustfillViolations( 20 );
			return mufiConditions.violations;
		}
		
		/**
		 * Shows the collected messages and moves focus to the first required field. It returns
		 * true when there was at least one violation, and a null title gets a default.
		 */
		public boolean payAttention2MufiViolations( final String strTitle, final int maxVisibleMessages ){
			JfpMustfillConditions mufiConditions = countMustfillViolations( maxVisibleMessages );
			if( 0 != mufiConditions.violations ){
				mufiConditions.showErrorMessage( this,	((null != strTitle)?strTitle:"Unausgefüllte Pflichtfelder!" ));
				mufiConditions.setFocus2FirstMufiField( this );
				return true;
			}else{
				return false;
			}
		}
		/**
		 * Also registers the bean with the drag-and-drop handler.
		 */
		void setBean(JfpBean newValue){
			m_theJfpBean = newValue;
			DragAndDropHandler.getInstance( m_theJfpBean );
		}
		
		/**
		 * The rendering hint is changed only while antialiasing is enabled; otherwise the graphics
		 * keeps whatever hint it had.
		 */
		void payAttention2AntialiasingON( Graphics2D g ){
			if( true == isAntialiasing() ){
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON); 		
			}
		}
		
		void payAttention2AntialiasingOFF( Graphics2D g ){
			if( true == isAntialiasing() ){
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF );		
			}
		}
		public void setAutomated(boolean newValue) {
			automated = newValue;
		}
		boolean isAutomated() {
			return automated;
		}
		public void setAntialiasing(boolean newValue) {
			antialiasing = newValue;
		}
		boolean isAntialiasing() {
			return antialiasing;
		}
		public void setPrinting( boolean newValue )
		{
			logger.debug( "setIsPrinting() new value is: " + newValue );
			bIsSprinting = newValue;
		}
		public boolean isPrinting(){
			return bIsSprinting;
		}
		
		Image getImage( final byte[] itsBytes ){
			return Toolkit.getDefaultToolkit().createImage( itsBytes );
		} 
		
		/**
		 * Tries the bean's font creator first and falls back to a plain AWT Font with the same
		 * face, style and size.
		 */
		public Font createFontPreferrablyUsingFontManager( String ciraliFontface, int style, int size){
	
			Font retVal = null;
			if( null != m_theJfpBean && null != m_theJfpBean.getFontcreator() )
			{
				retVal = m_theJfpBean.getFontcreator().create( new FjdCreatesFont_FontDescriptor( ciraliFontface, style, size ) );
			}
			if( null == retVal )
			{
				retVal = new Font( ciraliFontface, style, size );
			}
			
			return retVal;
		}
		public JfpAWTContainer getAWTContainer(){
			return m_theJfpBean;
		}
		public String getFormLoadReferenceString(){
			return m_strFormLoadReferenceString;
		}
		public int getFormLoadType(){
			return m_dFormLoadType;
		}
		
		/**
		 * Reload needs a non-empty reference string and a file, URL or jar load type; the stream
		 * type and -1 are refused.
		 */
		private boolean isformReloadPossible(){
			boolean bRetVal = false;
		
			if( null != getFormLoadReferenceString()
				&&
				getFormLoadReferenceString().length() > 0
			)
			{
				bRetVal = true;
		}
		
			switch( getFormLoadType() ){
				case JfpForm.FORMLOADTYPE_FROMFILE:
				break;
				case JfpForm.FORMLOADTYPE_FROMURL:
					break;
				case JfpForm.FORMLOADTYPE_FROMJAR:
				break;
	
				default :
			bRetVal = false;
			break;
			}
		
			return bRetVal;
		}
		
		/**
		 * Eject is possible as soon as either the endpoint or the protocol is known.
		 */
		public boolean isFormEjectPossible(){
			if( null == getDctURI() && null == getProtocol() )
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	
		/**
		 * Reloads through the bean's loader for the recorded type. Failure, or a form that cannot
		 * be reloaded, is reported in a message box when feedback boxes are enabled.
		 */
		public boolean formReload(){
			boolean bRetVal = false;
			if( isformReloadPossible() )
			{
				switch( getFormLoadType() ){
				case JfpForm.FORMLOADTYPE_FROMFILE:
					bRetVal = getBean().formLoadFromFile( getFormLoadReferenceString() );
				break;
				case JfpForm.FORMLOADTYPE_FROMURL:
				bRetVal = getBean().formLoadFromURL( getFormLoadReferenceString() );
				break;
				case JfpForm.FORMLOADTYPE_FROMJAR:
					bRetVal = getBean().formLoadFromJar( getFormLoadReferenceString() );
				break;
	
				default :
				break;
				}
		
				if( false == bRetVal )
				{
					if( JfpBean.getShowUserFeedbackMessageBoxes() ){
						getBean().showMessage(
							"Erneut laden",
							"<html><P><font color=blue>Bei der Ausführung dieser Funktion ist ein <b>unbekannter fehler</b> aufgetreten.</P></html>" );
					}
				}
			}else{
				if( JfpBean.getShowUserFeedbackMessageBoxes() ){
					getBean().showMessage(
						"Erneut laden",
						"<html><P><font color=blue>Diese Funktion kann derzeit <b>nicht</b> ausgeführt werden.</P></html>" );
				}
		
			}
			
			return bRetVal;
		}
		
		
		public int getNumObjectValueChangedCalls(){
			return dNumObjectValueChangedCalls;
		}
		
		public int getNumFormChangedCalls(){
			return dNumFormChangedCalls;
		}
		
		/**
		 * A null listener throws. The same listener can be added more than once and is then
		 * notified once per entry.
		 */
		public void addFormnameChangedListener( final InterfaceFormnameChange aListener )
		{
			if( null == aListener ){
				throw new NullPointerException( "aListener darf nicht null sein." );
			}
			if (null == m_FormnameChangedListeners)
			{
				m_FormnameChangedListeners = new LinkedList();
			}
			m_FormnameChangedListeners.add(aListener);
		}
		
		/**
		 * LinkedList.remove takes out only the first matching entry.
		 */
		public void removeFormnameChangedListener( final InterfaceFormnameChange aListener ){
			if( null != m_FormnameChangedListeners ){
				m_FormnameChangedListeners.remove( aListener );
			}
		}
		
		/**
		 * The bean is notified first, then the listeners in order of registration; they receive no
		 * arguments.
		 */
		private void notifyFormnameChangedListener(final String strOldValue, final String strNewValue) {
	         getBean().propagateFormnameChangedFlag(strOldValue, strNewValue);
			if( null != m_FormnameChangedListeners ){
				Iterator it = m_FormnameChangedListeners.iterator();
				while(it.hasNext()) {
							((InterfaceFormnameChange) it.next()).formnameChanged();
			       }
			}
		} 
	
	
		public String getCirali_Formatstring()
		{
			return m_strCirali_Formatstring;
		}
	
		/**
		 * Parses the version from the DOM on the first call only and caches it. Version IDs 1 and
		 * 5 show a decoupled message once, at that first call.
		 */
		public CiraliVersion getCiraliVersion()
		{
			if( 
					CiraliVersion.VERSIONNUMBER_NOT_YET_PARSED == m_CiraliVersion
					&&
					null != xml
				){
				m_CiraliVersion = xml.getCiraliXMLVersion();
				switch( m_CiraliVersion.getID() ){
					case 1:
						getBean().showDecoupledMessage(
							"CIRALI Formatversionsfehler",
							"Als CIRALI Formatversionszeichenkette wird eine Fließkommazahl wie z.Bsp. '4.0' erwartet,\n"
							+ "ihr Inhalt lautet aber : '"
							+ m_CiraliVersion.getFormatString()
							+ "' und ist somit fehlerhaft.\n\n"
							+ "Der Jfp beendet sich nun zwar nicht, als Folge könnte er sich aber in versionsabhängigen Bereichen fehlerhaft verhalten.");
					break;
		
					case 5:
						getBean().showDecoupledMessage(
							"Hinweis",
							"Die CIRALI Formatversion lautet: '" + m_CiraliVersion.getFormatString() + "'.\n"
							+ "Dieser JFP unterstützt evtl. nicht alle Features dieser neueren Formatversion.");
						break;
		
					default:break;
				}
			}
			
			return m_CiraliVersion;
		}
	
		/**
		 * Gives the initial focus to the first focusable object of the last load, if there is one.
		 */
		public void assignInitialFocus(){
			if( null == m_firstFocusableObject ){
				logger.note( "no object found that could get be assigned initial focus" );
			}else{
				logger.note( "the object that gets assigned the initial focus is: '" + m_firstFocusableObject.xmlName + "' id:" + m_firstFocusableObject.uid );
				setFocus( m_firstFocusableObject.uid );
			}
		}
	
	
		public void centerIfGone( Rectangle rectangle ){
			getAWTContainer().centerifgone( rectangle );		
		}
		
		/**
		 * In READ_ONLY mode validators are not run during setup.
		 */
		public boolean isValidatorSet2BeExecutedInPrvSetup(){
			if( true == getBean().getAttribute( AttrBoolean.READ_ONLY ) ){
				return false;
			}else{
				return true;
			}
		}
	
		/**
		 * Activation is refused while the container is in edit mode or READ_ONLY is set.
		 */
		public boolean isContainerAllowingActivation(){
			if( getAWTContainer().isInEditMode() ){
				return false;
			}
			if( getBean().getAttribute( AttrBoolean.READ_ONLY ) ){
				return false;
			}
			return true;
		}
	
	
		public boolean isContainerAllowingEnabling(){
			if( getBean().getAttribute( AttrBoolean.READ_ONLY ) ){
				return false;
			}
			else
			{
				return true;
			}
		}
	
		/**
		 * Adds and removes components on the bean, which serves as the AWT container.
		 */
		public Component add( Component comp ){
	
			return getAWTContainer().add( comp );
		}
		
		public void remove( Component comp ){
			getAWTContainer().remove( comp );
		}
		
		/**
		 * Asks the named object for the attribute through GETATTRIBUTE. When the object does not
		 * answer, the default is returned and the failure is logged.
		 */
		public String getObjectAttribute( String objname, int AttributeIndex, String strDefaultVal ){
			String retVal = strDefaultVal;
			MessageName m = new MessageName( objname,
				Message.GETATTRIBUTE,
				AttributeIndex, 
				this);
				
			if( false == m.msg.retval ){
				logger.error( "reference field:'" + objname	+ "' was not able to return the attributevalue of: '"
						+ ObjectAttribute.getAttributeName( AttributeIndex ) + "'" );
			}else{
				retVal = m.msg.spar1;
			}
			return retVal;
		}
		   	
		/**
		 * Maps the attribute name to its index. Unknown names and ATT_FONT_FORMAT return the
		 * default, and null or empty arguments throw IllegalArgumentException.
		 */
		public String getObjectAttribute(
		   			final String objname,
		   			final String strAttributeName,
			final String strDefaultVal ){
				
				if( null == objname || 0 == objname.length() ) throw new IllegalArgumentException( "invalid objname argument" );
				if( null == strAttributeName || 0 == strAttributeName.length() ) throw new IllegalArgumentException( "invalid strAttributeName argument" );
					
					String retVal = strDefaultVal;
					int AttributeIndex = 0;
						
					AttributeIndex = ObjectAttribute.getAttributeIndex( strAttributeName );
			switch( AttributeIndex ){
				case ObjectAttribute.ATT_UNKNOWN:	
						logger.error( "Es ist kein Attribut mit dem Namen: '" + strAttributeName + "' registriert." );
						return retVal;
					
					case ObjectAttribute.ATT_FONT_FORMAT:
						logger.error( "Die Methode getAttribute ist für das Attribut mit dem Namen: '" + strAttributeName	+"' noch nicht ausimplementiert." );
							return retVal;
	
			default:
				return getObjectAttribute( objname, AttributeIndex, strDefaultVal );
			}
			
		}
		
	
	/** Text measurer of part 001's text layout (jfp.fonts.TextAtomizer), used by 001's BarcodeObject. */
	de.belterix.jfp.fonts.TextMeasurer textMeasurer = new de.belterix.jfp.fonts.TextMeasurer();
	}
