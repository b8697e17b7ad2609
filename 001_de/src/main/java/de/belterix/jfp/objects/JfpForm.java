/*
 * Holds one loaded form as a DOM document (formDocument) and, alongside it, a list of live form
 * objects built from the document's OBJECTS node, and drives loading, painting, printing, saving
 * and runtime edits of both. Every loader fills formDocument first and then calls parseForm2,
 * which reads page size, colours, server and workflow settings into formValues, rebuilds the
 * object list through addObjects and loads the form's plugin. Painting and printing walk the
 * object list page by page and rescale each object's bounds from zoomFactor. Before anything reads
 * the document for saving, exporting or cloning, prepareSerialize makes every object write its
 * state back into its own DOM node. Dynamic page and object edits change a DOM node first and then
 * recreate the affected object from that node through addObjects, while messageRezeptor routes
 * commands to objects by index, type, name, group or frame, or runs form-level actions.
 */
package de.belterix.jfp.objects;

import de.belterix.util.FileUtil;
import de.belterix.util.JarLoader;
import de.belterix.util.LinkUrl;
import de.belterix.util.MeltedJar;
import de.belterix.util.SettingsDump;
import de.belterix.util.UrlHelper;
import de.belterix.util.Util;
import de.belterix.render.core.BoundingBox;
import de.belterix.pdf.form.FormPdfGenerator;
import de.belterix.pdf.form.PdfDocument;
import de.belterix.pdf.form.WinAnsiEncoder;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Base64;
import de.belterix.util2.BooleanFlags;
import de.belterix.core.util.ChecksumBuilder;
import de.belterix.util2.Reporter;
import de.belterix.util2.FontDescriptor;
import de.belterix.util2.FontFactory;
import de.belterix.util2.PropertyStore;
import de.belterix.core.util.RuntimeInfo;
import de.belterix.core.util.SettingsView;
import de.belterix.xml.CiraliVersion;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;
import de.belterix.xml.XmlDocument;
import de.belterix.jfp.FormConstants;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.PrintOption;
import de.belterix.jfp.references.AttachmentRef;
import de.belterix.jfp.data.FormSource;
import de.belterix.jfp.references.Ref;
import de.belterix.jfp.events.ActionMessage;
import de.belterix.jfp.events.CallbackConnection;
import de.belterix.jfp.events.EditEvent;
import de.belterix.jfp.events.FieldEvent;
import de.belterix.jfp.events.MenuCommand;
import de.belterix.jfp.events.PluginReceptor;
import de.belterix.jfp.fonts.TextMeasurer;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.interfaces.JfpGlobVarInterface;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.interfaces.JfpSetFocusInterface;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PluginInterface;
import de.belterix.jfp.plugin.Viewpoint;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/** <b>JfpForm stellt ein CIRALI-Formular dar.</b><br>
 * Diese Klasse kapselt die Operationen auf der CIRALI-Formular Datenstruktur,
 * die in einem XML-Dokument im DOM-Tree abgespeichert wird: Laden, Darstellen,
 * Drucken und Speichern des Formulares.<br>
 */
public class JfpForm extends MouseAdapter
  implements PluginReceptor, JfpObjectsReaderWriterInterface, JfpDynamicForms, JfpSetFocusInterface {

 private static Reporter log = Reporter.create(JfpForm.class.getName());

  public final static int MODE_ZERO 	= 0;
  public final static int MODE_ONE 		= 1;
  public final static int MODE_TWO 		= 2;
  public final static int MODE_THREE 	= 3;
  public final static int MODE_FOUR 	= 4;
  public final static int MODE_FIVE 	= 5;

  private FormSource formSource = null;

	/** Anzahl der Objektänderungen an diesem Formular. */
	private int objectChangeCount = 0;
	/**
	 * Counts every call to setFormChanged, including calls that leave the flag as it was, so it
	 * grows faster than the number of real dirty-state transitions; read through
	 * getFormChangeCount.
	 */
	private int formChangeCount = 0;

    /**
     * Load type recorded after a failed load or save; isLoadReferenceValid treats it, like any
     * value other than 0, 1 and 2, as not reloadable, so reloadForm refuses to act.
     */
    public final static int NO_INDEX				= -1;

    public final static int TYPE_ZERO				= 0;
    public final static int TYPE_ONE				= 1;
    public final static int TYPE_TWO				= 2;
    public final static int TYPE_THREE				= 3;

	/**
	 * File name or URL that reloadForm hands back to the bean; always set together with
	 * formLoadType in setFormnameAndResetChangedFlag.
	 */
	private String formLoadReference ;
	/**
	 * reloadForm reads 0 as a file, 1 as a URL and 2 as a jar; saveFormFile records 2 for jar
	 * packages and 0 for plain files, and failures record NO_INDEX.
	 */
	private int formLoadType = NO_INDEX;
	/**
	 * Reset to 0 at the start of every parse; otherwise it changes only through setCurrentPage.
	 */
	private int currentPage = 0;

  /**
   * Free key/value store for callers; putAppSpecificData copies the key with new String, so a null
   * key throws there, and getAppSpecificData rejects null keys explicitly.
   */
  private Map appSpecificData = new HashMap();

  JfpBean bean=null;

	/**
	 * Background used until parseForm2 reads FORMINFO.BACKGROUND, where each missing colour
	 * channel falls back to 192.
	 */
	private Color backgroundColor = new Color(212, 208, 200);
	/**
	 * Dark edge colour shared by the plain bevel borders; setBorderColors never changes it, unlike
	 * grayColor and lightGrayColor.
	 */
	private Color borderShadowColor = new Color( 80, 80, 80 );

  private final int DEFAULT_ZOOM_STEP = 1;
  /**
   * Set by requestFontRefresh and cleared at the start of each parse; only read through
   * isFontRefreshNeeded.
   */
  private boolean fontRefreshNeeded=false;

	/**
	 * True once parseForm2 has finished; resetForm clears it together with the object list.
	 */
	private boolean formParsed=false;

	private boolean editLocked=false;

	/**
	 * Read by enableAntialiasing and disableAntialiasing; while false, both leave the Graphics2D
	 * rendering hint untouched.
	 */
	private boolean antialiasing=AttrBoolean.ANTIALIASING.getDefaultValue();

	private boolean editing=false;

	private boolean printing=false;

	/**
	 * Created by the first addFormListener; while it is null, fireFormnameChanged only informs the
	 * bean.
	 */
	private LinkedList formListeners = null;

	/**
	 * First object created by the latest parse, or null for an empty form; assignInitialFocus
	 * centres on it.
	 */
	private JfpObject initialFocusObject = null;

  /**
   * Jar package the form was read from by loadFormFromFile; when it has a default entry,
   * saveFormFile writes the form back into this jar instead of a plain XML file.
   */
  MeltedJar meltedJar;

  /**
   * Second document used only as the source for areaPagesCopy with DYNAMIC_DOCUMENT and for
   * areaGetNumPages; it must be set through setDynamicDocument before such a copy, otherwise the
   * copy logs an error and returns.
   */
  private FormDocument dynamicDocument = null;

  	/**
  	 * Base colours for the bevel borders below; because each Border captures its colours when
  	 * created, setBorderColors rebuilds every border after replacing these.
  	 */
  	Color grayColor=Color.gray;
  	Color lightGrayColor=Color.lightGray;
  	Border bevelBorderUp=BorderFactory.createBevelBorder( BevelBorder.LOWERED, lightGrayColor , grayColor );
    Border bevelBorderUpGreen=BorderFactory.createBevelBorder( BevelBorder.LOWERED, grayColor, Color.green, Color.green, lightGrayColor );
    Border bevelBorderUpRed=BorderFactory.createBevelBorder( BevelBorder.LOWERED, grayColor, Color.red, Color.red, lightGrayColor );

    /**
     * bevelBorderDown frames each page in paintPages, inset by one pixel.
     */
    Border bevelBorderDown=BorderFactory.createBevelBorder( BevelBorder.RAISED, lightGrayColor, grayColor );
    Border bevelBorderDownGreen=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, Color.green, Color.green, lightGrayColor );
    Border bevelBorderDownRed=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, Color.red, Color.red, lightGrayColor );

    Border bevelBorderPlain=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor );
    Border bevelBorderPlainShadow=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor, borderShadowColor, lightGrayColor );
    Border bevelBorderPlainShadow2=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor, borderShadowColor, lightGrayColor );

    /**
     * Raw version attribute of the document root as text; parseForm2 stores '[unknown]' when the
     * root lacks it, and the initial text stays when the root is not an element.
     */
    private String ciraliVersion="unknown CIRALI version";
    /**
     * Parsed format version, fetched from formDocument by getCiraliFormatVersion as long as it
     * still equals DEFAULT.
     */
    private CiraliVersion ciraliFormatVersion =CiraliVersion.DEFAULT;

    /**
     * Prefixes of the system field names that receive the form hash; candidates are upper-cased
     * before the prefix test, so 'sys_form_hash_2' matches SYS_FORM_HASH.
     */
    private static final String[] SYS_FORM_FIELDS = {

			"SYS_FORM_HASH",
			"SYS_FORM_PRINT",
			"SYS_FORM_SEND",
			"SYS_FORM_SAVE"
	};

	/** diese Funktion überprüft, ob der übergebene Feldname mit einem der
	 * Scriptingfeldnamen (SYS_FORM_FIELDS) beginnt.<br>
	 *
	 * @param strFieldName
	 * @return boolean
	 */
    public boolean isSysFormField( String strFieldName ){

    	boolean returnvalue = false;

    	// A null or empty name is never a system field.
    	if ( null == strFieldName || 0 == strFieldName.length() )
    		return returnvalue;

    	// Only the candidate is upper-cased, so the prefixes must stay upper case; e.g.
    	// 'Sys_Form_Print' becomes 'SYS_FORM_PRINT' and matches the second entry, and the loop
    	// stops at the first hit.
    	final String strUpperCaseFieldName = strFieldName.toUpperCase();

    	for ( int iIndex=0;
    					  iIndex < SYS_FORM_FIELDS.length;
    					  iIndex++ ) {

    		if ( true == strUpperCaseFieldName.startsWith( SYS_FORM_FIELDS[ iIndex ] ) ) {
    			returnvalue = true;
    			break;
    			}
    		}
    		return returnvalue;
    	}

    /** Diese Member-Variable deklariert, ob im Formularobjektenbaum ein
     * Formularobject vom Typ TEXT oder BARCODE enthalten ist, dessen
     * Formularfeldname einer der Scriptingfeldnamen (SYS_FORM_FIELDS) ist.
     *
     * TRUE bedeutet, dass mindestens ein solches Objekt vorhanden ist
     * FALSE bedeutet, es wurde überprüft: Es existieren keine solchen Objekte.
     * NULL bedeutet es wurde noch nicht überprüft
     */
    Boolean hashInUse = null;

    /**
     * Live form objects in load order; an object's position here is the index passed to initialize
     * and the index used by FieldEvent, removeObject and message type 1, and removals shift the
     * positions of later objects down.
     */
    ObjectList objects = new ObjectList();

    /**
     * Recreated for each parse and reset and dropped by resetForm; its scale follows zoomFactor
     * and is switched to the printer scale only while printPage runs.
     */
    TextMeasurer textMeasurer;

    /**
     * Scale handed to BoundingBox.updateDevice for every object; resetZoom restores this start
     * value, zoomIn multiplies it by 1.5 and zoomOut by two thirds, and only setZoomFactor's
     * runnable and printPage change it.
     */
    private double zoomFactor = 1.7575;
    /**
     * Dirty flag; only setFormChanged assigns it, and it reports real transitions to the bean.
     */
    private boolean formChanged = false;
    private String formName = "";
    /**
     * DOM source of truth for the form: objects write back into it before saving, and dynamic
     * edits rebuild objects from its nodes. loadFormFromFile replaces the instance, while the URL
     * and stream loaders refill the existing one.
     */
    FormDocument formDocument = new FormDocument();
    /**
     * URL built by parseForm2 from WORKFLOW.TRANSPONDER for the HTTP and SOAP protocols, null
     * otherwise; together with transponderProtocol it decides hasFormSource.
     */
    private String dcturi = null;
    private String process = null;
    private String transponderProtocol = null;
    /**
     * tanPopup and ejectAutoStart are read from WORKFLOW attributes only when a transponder
     * protocol node exists, falling back to the bean's attributes; otherwise they keep the values
     * from the previous form.
     */
    private boolean tanPopup = true;
    private boolean ejectAutoStart = false;

    /** Breite des Formularblattes in mm */
    protected double pageWidth  = 210;

    /** Höhe des Formularblattes in mm  */
    protected double pageHeight = 297;
  	/**
  	 * Form-level string settings, cleared and refilled on each parse: server values, workflow and
  	 * protocol parameters, subject, attachment options, and the current system hash values written
  	 * by saveForm, sendForm and printForm.
  	 */
  	private SettingsDump formValues = new SettingsDump();

  String sourceCodeFileName = null;
  /**
   * Gets disconnected at the start of each parse, told about every named object created by
   * addObjects, loads the form's plugin at the end of parseForm2, and backs the request and finish
   * hooks further down.
   */
  private PluginLoader pluginHost = new PluginLoader();

	/** enthält die Id des Objektes, dem es allein erlaubt ist den Fokus zu
	 * übernehmen. Bei -1 dürfen alle Objekte den Fokus anfordern.
	 */
	private int grabFocusObject = -1;

  /**
   * Replaced in the constructor; addGlobalVar writes into it and notifyGlobalVarsIn sends the
   * whole pool to one target.
   */
  private JfpGlobVarInterface globalVars=
    new GlobalVarPool(
      "Neues Formular");

  /**
   * Cleared before every paint; if it is set while painting, paint reapplies the zoom so that
   * layouts are computed again with the new fonts.
   */
  private boolean newFontsCreated = false;

    /** diese Funktion prüft, ob Text- oder Barcodeobjekte des Formulares
     *  einen der System Formularfeldnamen (SYS_FORM_FIELDS) verwenden.
     */
    public Boolean isHashInUse( boolean forceCheck ) {

    	// The cached answer is reused unless forceCheck is set. Clearing it first lets the loop
    	// use null as 'no match yet' and stop at the first text, barcode or matrix-code object
    	// whose name starts with a system prefix.
    	if ( null == hashInUse ||
             true == forceCheck ) {

    		hashInUse = null;

			for ( int iObjectIndex=0;
					  iObjectIndex < objects.size() &&
					  null == hashInUse		          ;
					  iObjectIndex++ ) {
				if ( ( JfpObjectType.TEXT.getTypeID() == objects.get( iObjectIndex ).objectType ||
					 JfpObjectType.BARCODE.getTypeID() == objects.get( iObjectIndex ).objectType ||
					 JfpObjectType.MATRIXCODE.getTypeID() == objects.get( iObjectIndex ).objectType     ) &&
					isSysFormField( objects.get( iObjectIndex ).name ) ) {

					hashInUse = new Boolean( true );
					}
				}

			// No match leaves null, which becomes FALSE so later calls without forceCheck skip the
			// scan; parseForm2 and onObjectChanged reset the cache to null.
			if ( null == hashInUse )
				hashInUse = new Boolean( false );

			if ( true == hashInUse.booleanValue() )
				log.debug( "isHashInUse -  found that this form uses one or more hash value(s)" );
			else
				log.debug( "isHashInUse -  found that this form does not use any hash value(s)" );
    		}

		return hashInUse;
	}

/** Setzt das Objekt, das exklusiv den Fokus übernehmen darf.
 * -1 gibt den Fokus für alle Objekte frei.
	 * @param dNewGrabFocusObject
	 */
	public void setGrabFocusObject( int dNewGrabFocusObject ) {

		// Releasing a focus that is already free does nothing, not even logging.
		if ( -1 == grabFocusObject && -1 == dNewGrabFocusObject )
			return;

		// -1 releases the grab, so acceptsFocus lets every object take the focus again.
		if ( -1 == dNewGrabFocusObject  ) {
			grabFocusObject = -1;

            log.debug( "m_dNewGrabFocusObject set to '-1'." );
			return;
			}

        if ( -1 == dNewGrabFocusObject           ) {
    			grabFocusObject = dNewGrabFocusObject;
                log.debug( "m_GrabFocusObjectName set to: '" + grabFocusObject + "'." );
    		}
    	else if ( dNewGrabFocusObject != grabFocusObject ) {
    		// A different id replaces the current holder; passing the current holder's id again
    		// changes nothing and logs nothing.
    		grabFocusObject = dNewGrabFocusObject;
                log.debug( "m_GrabFocusObjectName set to: '" + grabFocusObject + "'." );
    		}

		}

	/**
	 * Prüft, ob das Objekt mit der übergebenen Id den Fokus übernehmen darf.<br>
	 *
	 * @param  dObjectThatWantsFocus
	 * @return TRUE - der Fokus wird gewechselt<br>
	 * 		   FALSE - der Fokus wird nicht genommen.
	 */
	public boolean acceptsFocus( final int dObjectThatWantsFocus) {

		            /* wenn kein Fokus beansprucht wird ==> alle dürfen ihn */
		if ( -1 == grabFocusObject )
			return true;

		// While a grab is active, -1 never gets the focus and only the exact grabbing id does;
		// e.g. with grabFocusObject 7, id 7 returns true while 3 or -1 return false.
		if ( -1 == dObjectThatWantsFocus  	 )
			return false;

		if ( dObjectThatWantsFocus == grabFocusObject )
			return true;

		return false;

		}

	/**
	 * True only when the latest parse found FORMINFO.OPTIONS with addfields set to true; since
	 * formValues is cleared on each parse, the key is missing for any other form.
	 */
	public boolean hasAddFieldsOption( ) {
	 	return formValues.containsKey( "FORMINFO.OPTIONS.addfields" );
		}

    /**
	 * Liefert die Hintergrundfarbe des Formulares zurück.<br>
     *
     * @return backgroundColor
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Replaces each base colour only when it is non-null, rebuilds all nine bevel borders from the
     * result, and invalidates the bean so it lays out and paints again. setBackgroundColor calls
     * this with its lightened colour as the first argument and its shaded colour as the second.
     */
    public void setBorderColors( Color gray, Color light ) {

    	if ( null != gray )
    		grayColor = gray;
    	if ( null != light )
    		lightGrayColor = light;

    	bevelBorderUp=BorderFactory.createBevelBorder( BevelBorder.LOWERED, grayColor , lightGrayColor );
	    bevelBorderUpGreen=BorderFactory.createBevelBorder( BevelBorder.LOWERED, grayColor, Color.green, Color.green, lightGrayColor );
	    bevelBorderUpRed=BorderFactory.createBevelBorder( BevelBorder.LOWERED, grayColor, Color.red, Color.red, lightGrayColor );

	    bevelBorderDown=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, lightGrayColor  );
	    bevelBorderDownGreen=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, Color.green, Color.green, lightGrayColor );
	    bevelBorderDownRed=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, Color.red, Color.red, lightGrayColor );

	    bevelBorderPlain=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor );
	    bevelBorderPlainShadow=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor, borderShadowColor, lightGrayColor );
	    bevelBorderPlainShadow2=BorderFactory.createBevelBorder( BevelBorder.RAISED, grayColor, borderShadowColor, borderShadowColor, lightGrayColor );

    	if ( null != getBean() )
    		getBean().invalidate();

    	}

    /**
	 * Setzt die Hintergrundfarbe des Formulares, wahlweise auch die daraus
	 * abgeleiteten Randfarben und die Hintergrundfarbe des Panels.<br>
	 *
	 * @param newBackgroundColor
	 * @param bOverrideBorderColor
     * @param bAlterPanelColor
	 */
	public void setBackgroundColor( final Color newBackgroundColor,
									final boolean bOverrideBorderColor,
									final boolean bAlterPanelColor
							 ) {

        // A null colour changes nothing, not even the Swing default set at the end.
        if ( null == newBackgroundColor )
            return;

    	backgroundColor = newBackgroundColor;
    	// With bOverrideBorderColor the border colours follow the background: a lightened and a
    	// shaded variant of it are handed to setBorderColors.
    	if ( true == bOverrideBorderColor ) {
	        Color lightGray = FormConstants.lightenBackground( backgroundColor );
	        Color grayColor = FormConstants.grayShade( backgroundColor );

            setBorderColors( lightGray, grayColor );
            }

    	// The panel is recoloured only on request and only when a bean exists.
    	if ( null != getBean() &&
    		 true == bAlterPanelColor ) {
    		getBean().setBackground( backgroundColor );
    		}

    	// UIManager.put changes a global Swing default, so it reaches disabled combo boxes whose
    	// UI reads that default afterwards, not only those of this form.
    	UIManager.put("ComboBox.disabledBackground", backgroundColor );
    	}

  /** Constructor of Class Formular.<br>
   */
  public JfpForm(JfpBean bean)
  {
    // setBean must run first because setFormName below fires fireFormnameChanged, which calls
    // getBean().propagateFormnameChangedFlag.
    setBean(bean);

    log.info("ctor reached ..");

    // Replaces the pool created by the field initialiser.
    globalVars=new GlobalVarPool("Leerer varpool eines neuen Formulares");

    setFormName( bean.getFormnameUnknown() );

  }

    /**
     * Returns null when no text, barcode or matrix-code object uses a system field name. Otherwise
     * it computes the hash, stores it under SYS_FORM_SAVE and SYS_FORM_HASH, and sends an
     * ActionMessage with code 40; the message type 40 branch of messageRezeptor copies these
     * formValues into the matching system fields.
     */
    public final String saveForm() {

    	String strHash = null;

    	// forceCheck rescans the objects, because names may have changed since the cached answer
    	// was computed.
    	if ( isHashInUse( true ) ) {

    		strHash = computeFormHash();

    		formValues.put( "SYS_FORM_SAVE", strHash   );
    		formValues.put( "SYS_FORM_HASH", strHash );
    		new ActionMessage( 40, 0, this );
    		}

    	return strHash;
		}

    /**
     * Same steps as saveForm, but the hash is recorded under SYS_FORM_SEND.
     */
    public final String sendForm() {

    	String strHash = null;

    	if ( isHashInUse( true ) ) {

    		strHash = computeFormHash();

    		formValues.put( "SYS_FORM_SEND", strHash   );
    		formValues.put( "SYS_FORM_HASH", strHash );
    		new ActionMessage( 40, 0, this );
    		}

    	return strHash;
		}

    /**
     * Same steps as saveForm, but the hash is recorded under SYS_FORM_PRINT.
     */
    public final String printForm() {

    	String strHash = null;

    	if ( isHashInUse( true ) ) {

    		strHash = computeFormHash();

    		formValues.put( "SYS_FORM_PRINT", strHash   );
    		formValues.put( "SYS_FORM_HASH", strHash      );
    		new ActionMessage( 40, 0, this );
    		}

    	return strHash;
		}

    /**
     * Lets every object rewrite the template through substituteValues, starting from the empty
     * strValue, and feeds the bytes of the result into a ChecksumBuilder whose finished value is
     * returned. The bytes come from getBytes, which uses the platform default charset.
     */
    public String computeFormHash() {

    	String strSumme = "";
    	String strValue = "";

    	 ChecksumBuilder checksumBuilder= new ChecksumBuilder();

    	checksumBuilder.update( substituteValues( strValue ).getBytes() );

   		return checksumBuilder.finish();
		}

  /******************* PAGE-API ********************/

  /** This function return the width of the site of the form in mm*/
  public double getPageWidth()
  {
    return (this==null)?210:pageWidth;
  }

  /** This function return the height of the site of the form in mm*/
  public double getPageHeight()
  {
    return (this==null)?297:pageHeight;
  }
  /**
   * Converts millimetres to points at 72 points and 25.4 mm per inch; e.g. 210 mm gives 210 * 72 /
   * 25.4, about 595.3 points.
   */
  public double scaleToPoints( int dPagebreiteInMillimeter ) {

	  return ( dPagebreiteInMillimeter * 72.0 / 25.4 );

   		}

  /******************* end of PAGE-API ********************/

  public void addNodeValues(DomCursor domConstants,GlobalVarPool globConsts)
  {
	  // Walks the sibling list at the cursor: an element with element children recurses into them,
	  // and a leaf element stores its path and text in the pool.
	  while(domConstants.hasElement())
	  	{
		  // Descent uses a duplicate, so the caller's cursor still sits on the current sibling
		  // when moveToNextSibling advances it below.
		  DomCursor itemCursor = domConstants.duplicate();

	      if ( true == itemCursor.moveToFirstChild() &&
		  	   itemCursor.hasElement() )
		  {
			  addNodeValues(itemCursor, globConsts);
		  }

		  else
	    {
	    	  // Only leaves contribute, keyed by getPath(false); an inner element's own text is
	    	  // never stored.
	    	  globConsts.addValue(domConstants.getPath(false),domConstants.getText(""));
	    	  log.debug("Name: "+domConstants.getPath(false)+" value: "+domConstants.getText(""));
	    }
	  domConstants.moveToNextSibling();
	  }
  	}

  /** Diese Funktion nimmt eine Profildatei (*.xml, cirali-data oder CIRALI)
   * und fügt deren Daten in dafür geeignete Formular-Komponenten ein.
   * Diese Daten werden dann per GLOBVAR_IN Nachricht an alle Komponenten verteilt.<br>
   */
  public void parseXmlProfile( String strFilename )  {
	    String strWurzelElement = null;

      XmlDocument xml = new XmlDocument();

	    // A file that cannot be parsed is only logged; no values are distributed.
	    if ( xml.loadFromFile( strFilename ) ) {

          DomCursor profilcursor=xml.getRootNode();

		    strWurzelElement = profilcursor.getTagName();

		    log.debug( "XML-Type is: " + strWurzelElement );

		    // The root tag, compared case-insensitively, selects the format: a data document is
		    // flattened to path keys, a full form document contributes the values of its input
		    // objects.
		    if ( strWurzelElement.equalsIgnoreCase( "cirali-data" ) ) {

	            log.debug( "about to parse " + strWurzelElement );

	            GlobalVarPool globConsts=
	    	      new GlobalVarPool("Tempor\u00e4rer VariablenPool zum Einlesen einer cirali-data-XML Profildatei.");

	            // Nested elements are flattened into path keys by addNodeValues, starting at the
	            // root's first child.
	            if(true == profilcursor.moveToFirstChild() &&
	    	       profilcursor.hasElement())
	            {
	    	      addNodeValues(profilcursor,globConsts);
	            }

	    	    // The pool goes out as an EditEvent with code 34, which messageRezeptor logs as
	    	    // GLOBVAR_IN, so components can take over their values.
	    	    new EditEvent(
	    	  		          34,
	    	    		      globConsts,
	    		  			  this
	    		  		     );

	            log.debug("Message.GLOBVAR_IN ausgel\u00f6st");

	        }

		    else if ( strWurzelElement.equalsIgnoreCase( "CIRALI" ) ) {

		          log.debug("about to parse "+strWurzelElement);

		    	  GlobalVarPool globConsts=
		              new GlobalVarPool("Tempor\u00e4rer VariablenPool zum Einlesen einer cirali-data-XML Profildatei."
		              );

		          // The same file is parsed a second time, as a form document, to reach its
		          // OBJECTS node and read object values by name.
		          FormDocument xml1 = new FormDocument();

		          if(xml1.loadFromFile( strFilename )) {
		        	DomCursor nodeOBJEKTE= xml1.findNode("OBJECTS");

		        	String strObjektName="";
		        	String strValue="";

		        	nodeOBJEKTE.moveToFirstChild();
		        	while(nodeOBJEKTE.hasElement()) {

                      String tagname= nodeOBJEKTE.getTagName();
		        	  // Only the four input tag types are imported, and only when their name
		        	  // attribute is not blank after trimming; the value comes from getObjectValue
		        	  // with that name.
		        	  if(tagname.equals("TEXTAREA") ||
		        		 tagname.equals("TEXTFIELD") ||
						 tagname.equals("CHECKBOX")  ||
						 tagname.equals("DROPDOWN")      )
		        	    {
						  strObjektName=nodeOBJEKTE.getAttribute("name","");
						  if(strObjektName.trim().length()>= 1)
						  	{
							  strValue=xml1.getObjectValue(strObjektName,"");
							  globConsts.addValue(strObjektName,strValue);
							  log.debug("parseXMLProfile - extracted: "+
								  					  	"fieldname:'"+strObjektName+
								  					  	"' value:'"+strValue+"'.");
						  	}
		        	    }
		        	  nodeOBJEKTE.moveToNextSibling();
		        	  }

		    	    new EditEvent(
		    	    			  34,
		    	    			  globConsts,
		    		  			  this
		    		  			 );

		            log.debug("Message.GLOBVAR_IN ausgel\u00f6st");
		            }
		          else
		          {
		              log.error("parseXMLProfile, die Profildatei im Cirali-Format: '"+
				    		            strFilename+"' konnte nicht zur Daten\u00fcbernahme eingelesen werden "+
				    		            "(CiraliXmlDocument::parseFile-Fehler).");
		          }
		    }

		    else {
		      // Any other root tag is logged as an unknown type and nothing is imported.
		      log.error( "parseXMLProfile - die Profildatei: '" +
				              strFilename +
				    		              "' besitzt den unbekannten XML Dateityp:" +
				    		              strWurzelElement            );

		    	}

	        }
	    else {

	          log.error( "parseXMLProfile - die Profildatei: '"     +
			             strFilename +
			    		 "' konnte nicht zur Daten\u00fcbernahme eingelesen werden " +
			    		 "(XmlDocument::parseFile-Fehler)."   );

	    	}

		}

  /** Diese Funktion nimmt eine Profildatei (*.xfd)
   * und fügt deren Daten in dafür geeignete Formular-Komponenten ein.
   * Diese Daten werden dann per GLOBVAR_IN Nachricht an alle Komponenten verteilt.<br>
   */
  public void parseXfdProfile( String strFilename ) {

	  XmlDocument xml = new XmlDocument();
      DomCursor profilcursor;

	    if ( xml.loadFromFile( strFilename ) ) {

          // With the bean attribute JETFORM set, the profile sits in a package wrapper: the cursor
          // moves to the next element named like the first Resource and descends Content, Data,
          // DataGroup and profil to the values. Without it, the root element holds the values
          // directly.
          if(getBean().getAttribute(AttrBoolean.JETFORM))
          {
        	  /* Profildaten liegen im JetForm-Paketformat vor */
              profilcursor=xml.findNode( "jfxpf:Package.jfxpf:Resource" );
              profilcursor.moveToNextSameName();
              profilcursor=profilcursor.getChild( "jfxpf:Content" );
              profilcursor=profilcursor.getChild( "xfa:Data" );
              profilcursor=profilcursor.getChild( "xfa:DataGroup" );
              profilcursor=profilcursor.getChild("profil");
          }
          else
        	  profilcursor=xml.getRootNode();

          	GlobalVarPool globConsts=
              new GlobalVarPool("Tempor\u00e4rer VariablenPool zum Einlesen einer XFD Profildatei.");

              /* Zeiger auf den ersten Eintrag positionieren */
          profilcursor.moveToFirstChild();

          // Only direct children of the profile element are read, without recursion: each tag name
          // becomes a variable name and its text the value. A file that cannot be loaded is
          // ignored silently.
          while ( profilcursor.hasElement() )
            {
	      	  globConsts.addValue(profilcursor.getTagName(),profilcursor.getText(""));
              profilcursor.moveToNextSibling();
            }

    	    new EditEvent(
						  34,
    	    			  globConsts,
	  			          this
	  			         );

            log.debug(
		      "Message.GLOBVAR_IN ausgel\u00f6st"
		      );
	        }

		}

  /** Liest eine Profildatei (*.xfd oder *.xml) ein und übernimmt deren Daten
   * in die Formular-Komponenten.<br>
   */
  public void parseProfile( String strFilename ) {

    log.debug("about to parse profile file: '"+strFilename+"'.");

    // Dispatches by extension, ignoring case: '.xfd' goes to the XFD reader, every other name,
    // whatever its extension, to the XML reader. A null name throws.
    if(strFilename.toUpperCase().endsWith(".XFD"))
        parseXfdProfile( strFilename );
    else
        parseXmlProfile( strFilename );

		}

	/**
	 * Creates form objects from the sibling elements starting at the cursor and appends each to
	 * objects, until the siblings run out, the list holds 250000 objects, or iMaxObjects objects
	 * have been initialized. Returns only the newly appended objects, or null when none were
	 * appended; dynamic edits pass 1 to rebuild a single object from its DOM node.
	 */
	ObjectList addObjects(DomCursor domObjects,int iMaxObjects)
	{
		ObjectList addedObjects=null;
	    int index;
	    // Start index of this batch; the post-processing below covers exactly the objects appended
	    // from here on.
	    int countOfObjects=objects.size();
	    boolean analysed;

        ArrayList singleObjectExceptionNames=new ArrayList();
        boolean exceptionRegisteredYet;

    while(domObjects.hasElement() &&
	      objects.size()< 250000 &&
	      iMaxObjects>0) {
		      analysed=false;

		      String tagname= domObjects.getTagName();

	      // Each tag maps to one class through independent if statements; tags that match none
	      // leave analysed false and are reported below.
	      if(tagname.equals(strLINE)) {
	        objects.add( new LineObject() );
	        analysed=true;
	        }
	      if(tagname.equals(strRECTANGLE)) {
		    objects.add( new RectangleObject() );
	        analysed=true;
	        }

	      if(tagname.equals(strCHECKBOX)) {
		    objects.add( new CheckBoxObject() );
	        analysed=true;
	        }

	      // INFO becomes a MemoObject when its customizable attribute is true, otherwise an
	      // InfoObject.
	      if(tagname.equals(strINFO)) {
	        if(false == domObjects.getAttribute("customizable",false))
	          {
		      objects.add( new InfoObject() );
	          analysed=true;
	          }
	        else
	          {
		      objects.add( new MemoObject() );
	          analysed=true;
	          }
	      	}

	      // TEXT and TEXTCLUSTER share TextObject and differ only in the constructor argument, 1
	      // or 2.
	      if(tagname.equals(strTEXT)) {
	        objects.add( new TextObject(1) );
	        analysed=true;
	      	}

	      if(tagname.equals("TEXTCLUSTER")) {
	        objects.add( new TextObject(2) );
	        analysed=true;
	    	}

	      if(tagname.equals(strTEXTFIELD)) {
	        objects.add( new ObjectTextField() );
	        analysed=true;
	    	}

	      // ignorelines set to true selects TextAreaField instead of TextAreaObject.
	      if(tagname.equals(strTEXTAREA)) {
		    if(false == domObjects.getAttribute("ignorelines",false))
		      {
		      objects.add( new TextAreaObject() );
		      analysed=true;
		      }
		    else
		      {
	          objects.add( new TextAreaField() );
	          analysed=true;
		      }
	    	}

	      if(tagname.equals(strBARCODE)) {
	        objects.add( new BarcodeObject() );
	        analysed=true;
	    	}

	      if(tagname.equals(strMATRIXCODE)) {
	        objects.add( new MatrixCodeObject() );
	        analysed=true;
	    	}

	      if(tagname.equals(strIMAGE)) {
	        objects.add( new ImageObject() );
	        analysed=true;
	    	}

	      // The dropdown implementation depends on RuntimeInfo.isModernRuntime.
	      if(tagname.equals(strDROPDOWN)) {
		    if ( RuntimeInfo.isModernRuntime() )
	          objects.add( new ObjectDropdown() );
	        else
	          objects.add( new DropdownObject() );
	        analysed=true;
	    	}

	      if(tagname.equals(strFRAME)) {
	        objects.add( new FrameObject() );
	        analysed=true;
	    	}

	      if(tagname.equals(strCONTAINER)) {
	        objects.add( new ContainerObject() );
	        analysed=true;
	    	}

          if(tagname.equals(strBUTTON)) {
	        objects.add( new ButtonObject() );
	        analysed=true;
	        }

	      if(tagname.equals(strHOTSPOT)) {

	        objects.add( new HotspotObject() );
	        analysed=true;
	        }

	      if(analysed)
	      	{
	        try {

	          // The new object is the last element, so size()-1 is its index. It receives the
	          // form, the bean, its DOM cursor and that index. An object whose initialize throws
	          // stays in the list and does not count against iMaxObjects.
	          objects.get(objects.size()-1).initialize(this,
	                                                    getBean(),
	                                                    domObjects,
	                                                    objects.size()-1);
	          iMaxObjects--;
	        	}
	        catch(RuntimeException e)
	    	{
	    	  /* jede Exceptionklasse wird nur einmal dem Benutzer gemeldet */
	    	  exceptionRegisteredYet=true;
	    	  // Exceptions are de-duplicated by class name, ignoring case: the first of each class
	    	  // prints a stack trace and shows a decoupled message, later ones are only logged.
	    	  // Here exceptionRegisteredYet being true means the class has not been seen yet.
	    	  for(index=0;(index<singleObjectExceptionNames.size())&&
	    	               (exceptionRegisteredYet==true);index++)
	    	    {
	    	      if(0==e.getClass().getName().compareToIgnoreCase((String)singleObjectExceptionNames.get(index)))
	    	        exceptionRegisteredYet=false;
	    	    }
	    	  if(exceptionRegisteredYet==true)
	    	    {
	    		e.printStackTrace();

	    		singleObjectExceptionNames.add(e.getClass().getName());
	    		getBean().showDecoupledMessage("Objektinitialisierung(en) fehlgeschlagen.",
																	     e.getMessage());

	    	    }
	    	  else
	    	    {
	    		log.logException(e);
	    	    }
	    	}
	      	}
    else if ( !tagname.equals("CELL") ) {
		    // Unknown tags are logged but stay in the DOM, so they are written back on save; CELL
		    // elements are skipped without logging.
		    log.error("addObjects - Ein Objekt mit dem unbekanntem Objekttyp: " +
		    		  tagname +
		              " konnte nicht eingelesen werden!"    );

		    log.debugOnce("Erkl\u00e4rung: Das Objekt bleibt jedoch im DOM-Tree " +
					      "erhalten und wird beim Abspeichern wieder mit rausgeschrieben-."
	                 );
	    	}

      // Advances the caller's cursor as well, so after return it points past the last consumed
      // sibling.
      domObjects.moveToNextSibling();

    	}

    // Post-processing runs only when something was appended, and marks the form changed.
    if(objects.size()-countOfObjects > 0)
      {
	    setFormChanged(true);
	    addedObjects=new ObjectList();
	    for(index=countOfObjects;index<objects.size();index++)
	      {
		    JfpObject temp=objects.get(index);

		    // Refreshable objects refresh before finishLoading, in list order.
		    if (temp instanceof Refreshable)
	        {
	          ((Refreshable)temp).refresh();
	        }

            temp.finishLoading();

            // Named objects are announced to the plugin host so the plugin can address them;
            // unnamed objects are not.
            if(null != temp.name && temp.name.length()> 0)
	            {
                pluginHost.connectDynamicObject(temp.name,this);
	            }

		    addedObjects.add(temp);
	      }
      }

	        return addedObjects;
	}

  /**
   * Rebuilds all runtime state from formDocument, which the caller must already have filled. It
   * clears per-form values, reads FORMINFO (options, background, page size, server values) and
   * WORKFLOW (transponder URL or protocol parameters, subject, attachments), recreates every
   * object, loads the plugin, and leaves the form parsed and unchanged. It returns true whenever
   * it completes; failures surface as RuntimeExceptions that the loaders catch.
   */
  private boolean parseForm2()
  {
    log.info("parseForm() - entering");
    // Per-form state is reset first so that objects, plugin connections and values from the
    // previous form do not leak into this one.
    currentPage=0;
    initialFocusObject = null;
    pluginHost.disconnect(this);
    // Forces the next isHashInUse to rescan the new objects.
    hashInUse = null;
    formValues.clear();

    final DomCursor baseCursor = formDocument.getRootNode();

    if ( baseCursor.hasElement() ) {
    	ciraliVersion = baseCursor.getAttribute( "version", "[unknown]");
    	log.debug("parsing CIRALI version: "+ciraliVersion );
    	}

    DomCursor nodeOptions=formDocument.findNode("FORMINFO.OPTIONS");
    // The addfields option is stored only when true; a missing node or attribute leaves the key
    // absent.
    if(nodeOptions.hasElement()  &&
       true == nodeOptions.getAttribute("addfields",false))
      	formValues.put( "FORMINFO.OPTIONS.addfields", BooleanFlags.toFlag( true ) );

      DomCursor nodeBaseColors=formDocument.findNode("FORMINFO.BACKGROUND");
      // Missing channels default to 192 each, and true, true also derives the border colours and
      // recolours the panel.
      setBackgroundColor( new Color(nodeBaseColors.getAttribute("red",  192),
					              nodeBaseColors.getAttribute("green",192),
					              nodeBaseColors.getAttribute("blue", 192)
	                         ), true, true );

      fontRefreshNeeded= false;
      DomCursor nodePageSize = formDocument.findNode("FORMINFO.PAGESIZE");
      // Page size in mm; a missing node or attribute falls back to 210 by 297.
      pageWidth =nodePageSize.getAttribute("width",210.0);
      pageHeight=nodePageSize.getAttribute("height",297.0);

    if(FormConstants.isVerbose())
    {
      log.info("Forms pagesize is width: "  +pageWidth+
								  											" height: "+pageHeight);
    }

  	/** Einsammeln der Formularservervalues */
    DomCursor nodeFormServer;
	nodeFormServer = formDocument.findNode("FORMINFO.FORMSERVER");

    // Every child of FORMINFO.FORMSERVER is copied into formValues under its tag name; a repeated
    // tag overwrites the earlier value.
    if(nodeFormServer.hasElement()){

        String s1;

        nodeFormServer.moveToFirstChild();
    	while(nodeFormServer.hasElement())
    	{
    		s1= nodeFormServer.getTagName();
    		formValues.put( s1, nodeFormServer.getText( "" )
	                      );
    		nodeFormServer.moveToNextSibling();
    	}
    }

    // Cleared so that a form without transponder data does not inherit the previous form's URL and
    // process.
    process= null;
    dcturi = null;
  	/** Einsammeln der evtl vorhandenen Informationen, die sich auf den Datencontainer
  	 *  beziehen. */
  	DomCursor nodeTransponderProtocol =formDocument.findNode("WORKFLOW.TRANSPONDER.PROTOCOL");
  	// The whole workflow block depends on WORKFLOW.TRANSPONDER.PROTOCOL existing; its text is
  	// upper-cased before comparison.
  	if(nodeTransponderProtocol.hasElement())
  	{
		tanPopup=formDocument.findNode("WORKFLOW").getAttribute("tanpopup",getBean().getAttribute(AttrBoolean.TAN_POPUP));
		ejectAutoStart=formDocument.findNode("WORKFLOW").getAttribute("ejectautostart",getBean().getAttribute(AttrBoolean.EJECT_AUTO_START));

  	  transponderProtocol=nodeTransponderProtocol.getText("").toUpperCase();
  	  if(transponderProtocol.equalsIgnoreCase("HTTP") ||
  		 transponderProtocol.equalsIgnoreCase("SOAP")   )
  	    {
		  /* aus HOST, PORT und SERVICE wird die URL zum DcT-Container konstruiert */
		  if(formDocument.findNode("WORKFLOW.TRANSPONDER.HOST").hasElement())
		    {
	          DomCursor nodeTransponder=formDocument.findNode("WORKFLOW.TRANSPONDER.HOST");
		      if(formDocument.findNode("WORKFLOW.TRANSPONDER.ENCRYPTION").getText("UNKNOWN").equalsIgnoreCase("SSL"))
		        dcturi="https://";
			  else
		        dcturi="http://";

		      log.debug("dcturi is: "+dcturi );
		      dcturi=dcturi+nodeTransponder.getText("");
	          nodeTransponder=formDocument.findNode("WORKFLOW.TRANSPONDER.PORT");
		      // An empty PORT text adds no colon.
		      if(0 != nodeTransponder.getText("").length())
		      {
		        dcturi=dcturi+":";
		        dcturi=dcturi+nodeTransponder.getText("");
		      }
		      nodeTransponder=formDocument.findNode("WORKFLOW.TRANSPONDER.SERVICE");
		      dcturi=dcturi+nodeTransponder.getText("/dct/dct");
		      nodeTransponder=formDocument.findNode("WORKFLOW.TRANSPONDER.PROCESS");
		      // PROCESS falls back to 'UNKNOWN' and is also published in formValues, as is the
		      // ENCRYPTION text.
		      process=nodeTransponder.getText("UNKNOWN");
	                formValues.put( "PROCESS",process );
                nodeTransponder=formDocument.findNode("WORKFLOW.TRANSPONDER.ENCRYPTION");
                formValues.put( "ENCRYPTION",nodeTransponder.getText("UNKNOWN")
			    );
		    }
	    }
	  else if(transponderProtocol.equalsIgnoreCase("OSCI"))
	    {
	      // For this protocol the children of its parameter node under WORKFLOW.TRANSPONDER are
	      // copied into formValues by tag name; a missing node is only logged.
	      nodeTransponderProtocol =formDocument.findNode("WORKFLOW.TRANSPONDER.OSCI");

		  String key  = "";
		  String value = "";

		  if(nodeTransponderProtocol.hasElement())
		    {
	          log.debug("start of the OSCI protocol parameters parsing");
              nodeTransponderProtocol.moveToFirstChild();
              while(nodeTransponderProtocol.hasElement())
                {
	          	  key = nodeTransponderProtocol.getTagName();
	          	  value = nodeTransponderProtocol.getText("");

	          	  // Values are stored in full; only the log shortens certificate entries to their
	          	  // first 20 characters followed by ' ...'.
	          	  formValues.put( key , value );

	          	  /* Zertifikate werden nur gekürzt protokolliert */
	          	  if ( -1 == key.toUpperCase().indexOf( "INTERMED_CER" ) &&
	          			  			   -1 == key.toUpperCase().indexOf( "BACKEND_CER"  )    )
                    log.debug(key+" : "+value);
                  else
                	log.debug(key+" : "+value.substring(0,Math.min(20,value.length() ) )+" ...");
                  nodeTransponderProtocol.moveToNextSibling();
                  }
	          log.debug("end of the OSCI protocol parameters parsing");
	    	} else {
    			log.error("The entry \"WORKFLOW.TRANSPONDER.PROTOCOL\" is: "+transponderProtocol+
    					  " but the node \"WORKFLOW.TRANSPONDER.OSCI\" could not be found in the document");
                }
        	}
    	}
      log.info("dcturi: "+dcturi 		);

      /** prüfen, ob ein Betreff vergeben wurde */

      DomCursor nodeSubject=formDocument.findNode("WORKFLOW.TRANSPONDER.SUBJECT");

      // The subject is published only when its node exists; an empty text falls back to the
      // default given here.
      if(nodeSubject.hasElement())
        formValues.put( "WORKFLOW.TRANSPONDER.SUBJECT",nodeSubject.getText("Cirali Formular")
		  );

      /** prüfen, ob workflow attachments unterstützung aktiviert ist */

      String filter = null;
      String maxsize = null;
      String sigma = null;

      nodeSubject=formDocument.findNode("WORKFLOW.ATTACHMENTS");

      // Attachment support is flagged with '1'; filter, maxsize and sigma are stored only when
      // they are not blank after trimming.
      if(nodeSubject.hasElement()) {

        formValues.put( "WORKFLOW.ATTACHMENTS","1");

        filter = nodeSubject.getAttribute("filter", "" );
        if ( 0 < filter.trim().length() )
        	formValues.put( "WORKFLOW.ATTACHMENTS.filter", ""+filter );

        maxsize = nodeSubject.getAttribute("maxsize", "" );
        if ( 0 < maxsize.trim().length() )
        	formValues.put( "WORKFLOW.ATTACHMENTS.maxsize", ""+maxsize );

        sigma = nodeSubject.getAttribute("sigma", "" );
        if ( 0 < sigma.trim().length() )
            formValues.put( "WORKFLOW.ATTACHMENTS.sigma", ""+sigma );

        }

    // Drops the old objects and text measurer before the new measurer is created and the objects
    // are rebuilt.
    resetForm();

    textMeasurer= new TextMeasurer();

    DomCursor domCursor= formDocument.findNode("OBJECTS");
    if(true == domCursor.hasElement() )
    {
      domCursor.moveToFirstChild();
      if(true == domCursor.hasElement())
      {
        // The first object created becomes the candidate for the initial focus; a failed or empty
        // batch leaves it null.
        ObjectList addedObjects = addObjects( domCursor, 250000 );
        if ( null != addedObjects )
          initialFocusObject = addedObjects.first();
      }
      else
      {
        log.notice("Failed to find XML-Node 'OBJECTS' - form seems to be empty !!!");
      }
    }
    else
    {
      log.notice("Failed to find XML-Node 'OBJECTS' - form seems to be empty !!!");
    }

    // Plugin inputs: the source file name and code text, plus optional data under CONTROLLER.DATA,
    // which is base64-decoded only when a CODE node exists and the DATA text is non-empty;
    // otherwise button stays null.
    String file			= formDocument.findNode("CONTROLLER.SOURCECODEFILENAME").getText("");
    DomCursor domCode = formDocument.findNode("CONTROLLER.CODE");
    String code			= domCode.getText("");
    byte[] button		= null;
    if(domCode.hasElement())
    {
      domCode = formDocument.findNode("CONTROLLER.DATA");
      if(domCode.hasElement())
      {
          byte[] bytes=
            domCode.getText("").getBytes();
          if(bytes.length>0)
          {
            button=Base64.decodeData(bytes, true);
          }
          else
          {
            button=null;
          }
      }
    }

    // The plugin also receives the bean's frame, this form and meltedJar as set by the latest file
    // load.
    pluginHost.loadPlugin(file,
                     		  code,
                     		  getBean().getFrame(),
                     		  this,
                     		  button,
                     		  meltedJar);

    if(true == Reporter.debugOn )
        log.debug("StringMap holds: "+formValues );

    log.info("parseForm() - leaving");

    // addObjects marks the form changed, so the flag is cleared once here at the end of parsing.
    setFormChanged(false);
    formParsed = true;
    getBean().getContainerEx().regenMenuBar();

    return true;
  }

  /**
   * @param strUrl
   * @param strFormnamenfilter
   * @return der aus der URL ermittelte Formularname
   */
  public static String extractFormNameFromURL( String strUrl,
								   String strFormnamenfilter) {
	  // Derives a local file name from a URL. When the filter is non-empty and occurs in the URL,
	  // the text after its last occurrence is kept and cut at the first '&' and then at '?';
	  // otherwise the text after the last '/' is kept and cut at '?'. A result without any dot
	  // gets '.xml' appended.
	  String strFormName = strUrl;
	  String strFileSeparator = "/";

	  log.debug("entering extractFormNameFromURL "+
		  			"unmodified default filename is: '"+strUrl+"'.");

	  if(strFormnamenfilter.length()> 0 &&
		 -1 != strFormName.indexOf( strFormnamenfilter) ) {
		  /** Trenne nach dem letzten Vorkommen des Formularnamenfilters */
		  final String strTemp = AppUtils.reverse( strFormName );
		  strFormName = AppUtils.reverse( strTemp.substring(
	     						  0,
	                              strTemp.indexOf(
												  AppUtils.reverse( strFormnamenfilter )
											     )
	            						  )
		  								);

		  /** evtl. vorhandene HTTP GET-PARAMETER rausschneiden */
		  int iIndexAmpersand = -1;
		  if ( ( iIndexAmpersand = strFormName.indexOf("&") ) !=
				  -1                                                      )
			  strFormName = strFormName.substring( 0, iIndexAmpersand );

		  /** evtl. vorhandene HTTP GET-PARAMETER rausschneiden */
		  int iIndexFragezeichen = -1;
		  if ( ( iIndexFragezeichen = strFormName.indexOf("?") ) !=
				  -1                                                      )
			  strFormName = strFormName.substring( 0, iIndexFragezeichen );

		  log.debug( "filename from URL form: " +
						"changed by formnamefilter to: " +
						strFormName );
		  }

	  /** die Verzeichnis-Sections rausreißen */
	  else {
		  if ( -1 != strFormName.indexOf( strFileSeparator ) ) {
			  /** Trenne nach dem letzten Verzeichnisseparator */
			  final String strTemp = AppUtils.reverse( strFormName );
			  strFormName = AppUtils.reverse( strTemp.substring(
					  							   0,
					  							   strTemp.indexOf( strFileSeparator )
					  											   )
		  										);
			  }

		  /** evtl. vorhandene HTTP GET-PARAMETER rausschneiden */
		  int iIndexFragezeichen = -1;
		  if ( ( iIndexFragezeichen = strFormName.indexOf("?") ) !=
				  -1                                                      )
			  strFormName = strFormName.substring( 0, iIndexFragezeichen );
		  }

	  /** Prüfung auf vorhandene File-Extension */
	  if ( -1 == strFormName.indexOf( '.' )   ) {
		  // The dot may be anywhere in the name, so 'v1.2form' counts as having an extension and
		  // stays unchanged.
		  strFormName += ".xml";
		  log.debug( "filename from URL form was changed to: '"+
									strFormName+
									"' because a fileextension was missing." );

		  }

	  /** verbliebene '?' Zeichen werden durch '_' ersetzt */
 	    if ( -1 != strFormName.indexOf( '?' )      ) {
		    strFormName = Util.replaceAll( strFormName, "?", "_" );
 	        log.debug( "filename from URL form was changed to: '" +
		    		   										 strFormName +
								    					 "' because the resulting filename still contained '?' characters." );
		    }

 	    log.debug( "leaving extractFormNameFromURL with retval: '" + strFormName + "'." );

	    return strFormName;
	    }

	/** laden eines formulares mittels einer URL. */
	public boolean loadFormFromUrl(String strFormnamenfilter,
                                   int formLoadType
                                  ) {

        // The first parameter is used as the URI to load, and it also becomes the load reference
        // and the input for the name extraction below.
        log.debug("downstream and parsing of the cirali xml form from "+
                            "the given url is about to start");

         // Loading and parsing must both succeed; otherwise the method returns false and the
         // previous name and load data stay.
         if ( formDocument.loadUri( strFormnamenfilter ) &&
              parseForm2() ) {
                 log.debug( "Das CIRALI XML FORMULAR "+
                 			"konnte erfolgreich als Datenstrom eingelesen und geparsed werden." );

                 // The bean's PROFILE attribute, when non-empty, is imported right after parsing.
                 if ( getBean().getAttribute(AttrString.PROFILE).length() != 0   )
                     parseProfile( getBean().getAttribute(AttrString.PROFILE) );

                // The name comes from the URL through the bean's FORM_NAME_FILTER; recording it
                // also clears the changed flag and sets the current directory.
                setFormnameAndResetChangedFlag( extractFormNameFromURL(
                        strFormnamenfilter,
                        getBean().getAttribute( AttrString.
                                               FORM_NAME_FILTER
                                              )
                        ),
                        formLoadType,
                        strFormnamenfilter
                       );

                 // The plugin and the bean are told only after name and load data are in place.
                 pluginHost.plugin.formParseFinished();
                 getBean().formStateChanged(this);
				 log.debug("Loading finished." );

                 return true;
             }

		return false;
		}

    /** laden eines formulares aus einem InputStream. */
    public boolean loadFormFromStream( final String strFormname,
									   final InputStream ins,
									   final int iLoadmode) {
    			boolean returnvalue = true;

        log.info( "requested to load form: '" +
        		strFormname +
        		"' from an inputstream."    );

        Exception ex = null;

        try {

            // A stream the document cannot read returns false with the changed flag cleared, but
            // the form name and objects are left as they were.
            if ( false == formDocument.readFrom( ins ) ) {
            	setFormChanged( false );
			    return false;
				}

            log.debug( "Der XML Datenstrom wird eingelesen." );

            // parseForm2's result is returned, but the name is recorded and the plugin notified
            // regardless of it.
            returnvalue = parseForm2();

            // The name serves as both form name and load reference, with the caller's load mode as
            // load type.
            setFormnameAndResetChangedFlag(strFormname,
					                                    iLoadmode,
					                                    strFormname             );

            pluginHost.plugin.formParseFinished();

            getBean().formStateChanged(this);

            log.debug( "Loading finished." );
            }

        catch(RuntimeException e) {

        	// Any runtime failure falls back to the unknown form name with NO_INDEX, so reloadForm
        	// refuses to reload afterwards.
        	ex = e;
            }

        if ( null != ex ) {

        	setFormnameAndResetChangedFlag( getBean().getFormnameUnknown(), NO_INDEX,""                     );

        	if ( JfpBean.getShowUserFeedbackMessageBoxes() ) {
    		    getBean().showMessage("Datei von InputStream laden",
					                          "Das Formular: '"+strFormname+"'  konnte nicht geladen werden.\n"+
	                                  ex.getMessage()                             );
        		}

		    log.error(ex.getMessage());

            ex.printStackTrace();

            returnvalue = false;
            }

        return returnvalue;
        }

  public boolean loadFormFromFile(String filename)
  {
    boolean returnvalue = true;
    File pruefdatei = null;

    log.debug("requested to load form from file: "+filename);

    // Leftover objects are only logged here; parseForm2 clears them through resetForm.
    if(objects.size() > 0)
    {
      log.error("formLoadFromFile sigma is not 0! sigma is:"+
                objects.size());
    }

    String modifiedFileName;
    String currentDir = getBean().getAttribute(AttrString.JFP_BASE_DIR);

    Exception ex = null;

    try
    {
      modifiedFileName=filename;

      log.debug("formLoadFromFile: input filename: "+modifiedFileName+" CurrentDir is: "+currentDir				);

      pruefdatei = new File(modifiedFileName);

      // Relative names are tried first under the JFP_BASE_DIR attribute passed through
      // Util.withTrailingSeparator, then as a plain concatenation with the base directory;
      // absolute names are used as given.
      if ( false == FileUtil.isAbsolutePath( modifiedFileName ) )
        {
          log.info("Lade Formular. Relative Pfadangabe: "+modifiedFileName);

		  modifiedFileName=
			    Util.withTrailingSeparator(currentDir)+
			    modifiedFileName;

		  pruefdatei = new File(modifiedFileName);
              if ( false == FileUtil.fileExists(pruefdatei) )
              {
                modifiedFileName=
                    currentDir+
                    filename;
                pruefdatei = new File(modifiedFileName);
              }
          }
        else
        {
          log.info("Lade Formular. Absolutpfadangabe: "+modifiedFileName);
          }

		// A missing file returns false without resetting the form; the message text differs by
		// whether the name contains ':'.
		if ( null == pruefdatei ||
				 false == FileUtil.fileExists(pruefdatei) ) {
    		if ( -1 == filename.indexOf( ':' ) ) {
    			if ( JfpBean.getShowUserFeedbackMessageBoxes() )
                  getBean().showMessage("Formular \u00f6ffnen",
                          "<html><P><font color=blue>"+
    					                   "Das Formular: <b>'"+filename+"'</b> konnte nicht im "+
                                           "</font></P>"+
                                           "<P><font color=blue>"+
                                           "aktuellen Verzeichnis '<b>"+currentDir+"'</b> gefunden "+
                                           "werden.</font></P></html>"                                    );
    			return false;
	    		}
			else {
        		if ( JfpBean.getShowUserFeedbackMessageBoxes() )
    			  getBean().showMessage("Formular \u00f6ffnen",
						                  "<html><P><font color=blue>"+
							                   "Das Formular: <b>'"+filename+"'</b> konnte nicht gefunden "+
							                   "werden.</font></P></html>"                                 );
        		return false;
    			}
			}

        log.info("used formname is: "+modifiedFileName	);

        // A fresh document replaces the old one before reading, so after a failed read the old
        // document is gone too.
        formDocument = new FormDocument();

        log.debug("Der XML Datenstrom wird eingelesen.");

        // A file that JarLoader reads as a jar with a default entry is loaded from that entry;
        // anything else is parsed as plain XML. meltedJar is kept so saveFormFile can write back
        // into the jar.
        meltedJar = JarLoader.readFile(modifiedFileName);

        if(null != meltedJar && meltedJar.hasDefaultEntry())
          {
            log.debug("the jarfile: "+modifiedFileName+" has successfully been melted.");
            InputStream ins=meltedJar.openDefaultEntry();
            if(null == ins)
              throw new RuntimeException
			            ("Format error: The form 'default.cirali' could not been read from "+
			                "the package-root of the jarfile: "+modifiedFileName);

            if( false == formDocument.readFrom(ins))
              throw new RuntimeException("Parserfehler oder Dateilesefehler.\n");
          }
        else
        {
          log.info("about to call xml.parseFile('"+modifiedFileName+"')"	);
          if( false == formDocument.loadFromFile(modifiedFileName))
            throw new RuntimeException("Parserfehler oder Dateilesefehler.\n");
        }

        log.info("about to call parseForm()");
        returnvalue = parseForm2();
        log.info("about to call setFormnameAndResetChangedFlag()");
        // Load type 0, so reloadForm reloads through formLoadFromFile and the current directory
        // follows the file's parent directory.
        setFormnameAndResetChangedFlag(modifiedFileName          ,
                                       0                           ,
                                       modifiedFileName
                                      );
        pluginHost.plugin.formParseFinished();
        getBean().formStateChanged(this);
      }

    catch(RuntimeException e) {

    	ex = e;

    	log.logException(e);
    	}

	// Unlike loadFormFromStream, a failure here also resets the objects, not only the name and
	// load data.
	if ( null != ex ) {

		resetForm();

		setFormnameAndResetChangedFlag( getBean().getFormnameUnknown(),
				NO_INDEX,
				""
				);

		if ( JfpBean.getShowUserFeedbackMessageBoxes() ) {
			getBean().showMessage("Datei \u00f6ffnen",
                                      "Das Formular: '"+filename+
                                      "'  konnnte nicht geladen werden.\n"+
	                                  ex.getMessage()+"\n"                   );
				}

		log.error(ex.getMessage());

		ex.printStackTrace();

		returnvalue = false;
		}

    return returnvalue;
	}

  /*********** repaint + "print" the form****************/

    private void paintPages(Graphics2D g2)
    {
      int i;
      Rectangle rect=
            getBean().getVisibleRect();
      // getPageCount(1) means at least one page is painted, even for an empty form. Pages whose
      // device box misses the visible rectangle are skipped; on the others only renderable objects
      // of that page are drawn, followed by the page frame if isBorderPainted allows it.
      for(int page=0;page<getPageCount(1);page++ )
      {
          BoundingBox pageb = new BoundingBox();
          pageb.set(0.0,0.0,getPageWidth(),getPageHeight());
          pageb.updateDevice(zoomFactor,page,getPageHeight());

      if(rect.intersects(pageb.getBounds()))
      {

        for ( i=0; i < objects.size();
              i++ )
          {
            if ( objects.get(i).page == page &&
                 objects.get(i).isRenderable()	  )
              {
                objects.get(i).paint(g2);
              }
          }
        if ( true == isBorderPainted() ) {
          // The frame is inset by one pixel on each side, so its width and height shrink by two.
          bevelBorderDown.paintBorder( null, g2, 1 ,
                                                 1 + pageb.pixTop,
                                                 pageb.pixWidth   - 1 - 1,
                                                 pageb.pixHeight  - 1 - 1        );
          }
      }
     }

    }

	/**
	 * Subclasses can return false to paint pages without the bevel frame.
	 */
	protected boolean isBorderPainted() {
      return true;
			}

  /**
   * Paints all pages and then the active edit manager on top. If painting created new fonts, the
   * zoom is reapplied, which recomputes every layout on the event thread, and the flag is cleared.
   */
  public void paint(Graphics g)
  {
    Graphics2D g2=(Graphics2D)g;
    JfpEditManagerInterface editmanager;

    setNewFontsCreated(false);

    paintPages(g2);
    if(null != (editmanager=getEditManager()))
    {
      editmanager.paint(g2);
    }

    if ( true == isNewFontsCreated() ) {
    	log.debug( "detected that new fonts were created, need to paint again" );
    	setZoomFactor( zoomFactor );
    	setNewFontsCreated( false );

        if ( true == isNewFontsCreated() )
           	log.error( "unexpectedly detected AGAIN that new fonts were created => " );

    	}

  }

  /**
   * Druckt alle Objekte der Seite pageIndex.
   *
   * @return false, wenn die Seite und alle Folgeseiten keine druckbaren Objekte enthalten
   */
  public boolean printPage( Graphics g, JfpBean pageable, int printWidth, int printHeight, int pageIndex )  {
    Graphics2D g2=(Graphics2D)g;
    int i;
    int counterOfProcessedObjectsDueToPageindex = 0;
    double oldZoomFactor = zoomFactor;

    // Printer scale that fits the page width into printWidth, then multiplied by 4.167 while the
    // graphics are scaled down by the same factor, so objects are laid out at a higher resolution;
    // e.g. printWidth 595 and a toDevice result of 210 give about 2.833, then about 11.81.
    double printersZoomFactor = printWidth /
                                BoundingBox.toDevice( 1.0,getPageWidth());

    final double resolution_increment_factor = 4.167;

    log.debug( "The used resolution_increment_factor is: "+ resolution_increment_factor );

	printersZoomFactor *= resolution_increment_factor;

    zoomFactor=printersZoomFactor;

      AffineTransform previousTransform = g2.getTransform();
      g2.scale(
		(1.0/resolution_increment_factor),
		(1.0/resolution_increment_factor) );
      if(null != textMeasurer)
	{
	  textMeasurer.setScale(printersZoomFactor);
	}
      log.debug("update_to_printer() printersZoomFactor is: "+printersZoomFactor+
                " resolution_increment_factor is: "+resolution_increment_factor);

      int max_pageindex=-1;

      for ( i = 0; i < objects.size(); i++ ) {

		  // Only objects with printable content count, both for this page and for max_pageindex,
		  // the highest page that still has printable content.
		  if ( objects.get(i).hasPrintableContent() ) {

    	      max_pageindex = Math.max( max_pageindex, objects.get(i).page );
    	      if ( objects.get(i).page == pageIndex ) {

              // Bounds are recomputed for printing with page 0 and page height 0.0, while the
              // restore below uses the object's own page and the page height.
              objects.get(i).bounds.updateDevice( printersZoomFactor,
        				                                0,
        				                                0.0                  );

              // zoomFactor is switched to the printer scale around each object's layout and paint
              // and restored right after, so the screen state holds again between objects.
              zoomFactor=printersZoomFactor;

		      objects.get(i).updateLayout(false);

	          objects.get(i).paintForPrint(g2);

	          // Restores screen bounds and layout with the old zoom, so the printed object keeps
	          // its place on screen.
	          objects.get(i).bounds.updateDevice(oldZoomFactor,objects.get(i).page,getPageHeight());

	          zoomFactor=oldZoomFactor;

	          objects.get(i).updateLayout(false);

	          counterOfProcessedObjectsDueToPageindex++;
    		    }
    	    }
      }
      // The transform is restored only after all objects, since the scaling applies to the whole
      // page.
      g2.setTransform(previousTransform);

      log.debug( "highest pageindex (zero-based) containing printable objects is: " +
		  max_pageindex );

      if(null != textMeasurer)
	    {
		  textMeasurer.setScale(oldZoomFactor);
	    }

      zoomFactor=oldZoomFactor;

      // max_pageindex is -1 when nothing is printable, so page 0 of such a form ends printing and,
      // when message boxes are enabled, tells the user why.
      if( max_pageindex < pageIndex &&
	      0 == counterOfProcessedObjectsDueToPageindex 	    )
	    {
    	    log.notice("Druckvorgang: Seite "+        pageIndex +
		    		" beinhaltet keine druckbaren Objekte und "+
		    		"die Folgeseiten sind ebenfalls leer ==> Der Druckvorgang wird abgebrochen."
		  );
    	    if ( 0 == pageIndex &&
                 JfpBean.getShowUserFeedbackMessageBoxes() ) {
            	pageable.showMessage( "Druckvorgang",
			    	                     	"Dieses Formular enth\u00e4lt auf keiner Seite irgendwelche "+
		                                    "sichtbaren Inhalte. Beim Druckvorgang wird keine Seite "+
		                                    "ausgegeben."
    	                                 );

                }
    	    return false;
	    }

    return true;
  }

    public String substituteValues( String returnvalue ) {
    			// Threads the text through every object's substitute in list order, so each object
    			// sees the previous object's output.
    			int iIndex = 0;
    			for (  iIndex=0;
				   	 iIndex < objects.size() ;
				   	 iIndex++ )
    			returnvalue = objects.get(iIndex).substitute( returnvalue );

    		return returnvalue;
    		}

  public int countObjectsNamed(String name)
  {
    // Names match exactly and case-sensitively, unlike getObjectByName; a null name counts
    // nothing.
    int counter=0;

    if(null==name)
      return 0;

    for(int index=0;index<objects.size();index++)
      {
        if(name.equals(objects.get(index).name))
          counter++;
      }
    return counter;
  }

    /**
     * Writes the runtime flags into the DOM attributes, removing an attribute when it holds its
     * default (active, view and print true, hidden false) and setting it otherwise, then lets the
     * object serialize its own content. It has to run before the document is saved, exported or
     * copied.
     */
    public void syncObjectFlags( JfpObject objectCopy ) {

		if ( objectCopy.isActive() )
			objectCopy.attributes.removeAttribute("active");
		else
			objectCopy.attributes.setAttribute("active", false );

		if ( objectCopy.isHidden() )
			objectCopy.attributes.setAttribute("hidden", true );
		else
			objectCopy.attributes.removeAttribute("hidden");

		if ( objectCopy.isInView() )
			objectCopy.attributes.removeAttribute("view");
		else
			objectCopy.attributes.setAttribute("view", false );

		if ( objectCopy.isPrintEnabled() )
			objectCopy.attributes.removeAttribute("print");
		else
			objectCopy.attributes.setAttribute("print", false );

    		objectCopy.prepareSerialize();
    	}

    /**
     * Syncs every object into the DOM; savePdf, exportXml, saveFormData, saveFormFile and
     * cloneDocument call it before reading formDocument.
     */
    public void prepareSerialize()
    {
        int objectIndex;

        log.debug("prepareSerialize, s\u00e4mtliche dynamische Objekte werden aufgerufen "+
                        "Ihren Inhalt in den DOM-Tree zur\u00fcckzuschreiben.");
        for ( objectIndex=0;
        		  objectIndex < objects.size();
        		  objectIndex++ )
        	syncObjectFlags( objects.get( objectIndex ) );
    }

    /**
	 * @param pageindex
	 */
	public void prepareSerializePage(int pageindex)
    {
    	// Same as prepareSerialize, restricted to objects whose page equals pageindex;
    	// objectSetPosition uses it before moving a frame.
    	int objectIndex;

		JfpObject objectCopy;

		log.debug(
			"prepareSerialize, s\u00e4mtliche dynamische Objekte, die sich auf der Formularseite:'"+
			pageindex+
			"' befinden, werden aufgerufen "+
			"Ihren Inhalt in den DOM-Tree zur\u00fcckzuschreiben."
		);
    	for(objectIndex=0;
        		  objectIndex < objects.size();
        		  objectIndex++)
    		{

				objectCopy= objects.get(objectIndex);

			if(pageindex == objectCopy.page)
    	  	{
				syncObjectFlags(objectCopy);
			}
    	}

    }

	/** sammelt die unausgefüllten Pflichtfelder; exklusive Checkbox-Gruppen
	 * werden nur einmal gezählt. */
	public RequiredFieldCollector
           countMustfillViolations2( int limitEntries ) {

    // limitEntries goes to the collector; the counting below does not look at it.
    RequiredFieldCollector rfc= new RequiredFieldCollector(limitEntries);

		     try {

		    	 SettingsDump checkedGroup = new SettingsDump();
		            /** Wenn die Prüfung ignoriert wird => return 0;*/
		        if ( true == getBean().getAttribute( AttrBoolean.NO_MUSTFILL ) ) {
		        	log.debug("with no_mustfill-mode switched on, countMustfillViolations() will always return 0");
		        	return rfc;
		        	}

	    	// Every NamedValue object with a missing required value counts once, except
	    	// checkboxes: all members of one exclusive group count once, keyed by groupExclusive
	    	// as text. E.g. three empty checkboxes of group 4 and one empty text field give
	    	// requiredCount 2.
	    	for(int index=0;index < objects.size();index++) {

  	                            if( objects.get(index) instanceof NamedValue &&
	                        		  ((NamedValue)(objects.get(index))).isMustFillMissing() ) {
                                            // Called for every violating object, including
                                            // checkbox group members that add nothing to the
                                            // count.
                                            rfc.setEventId(index);

	                            if ( objects.get( index ) instanceof CheckBoxObject ) {

		            		if ( false == checkedGroup.containsKey( ""+
		            				((CheckBoxObject)objects.get(index)).groupExclusive ) ) {

		            		    final String key =
		            		    	""+((CheckBoxObject)objects.get(index)).groupExclusive;

		            			checkedGroup.put(key, key);

			            		rfc.requiredCount++;
			            		rfc.addMissing(((NamedValue)(objects.get(index))).getTitle());
                  }
	                            }
	            else {

	                            rfc.requiredCount++;
	                            rfc.addMissing(((NamedValue)(objects.get(index))).getTitle());
	                        }
	                    }
	    	}
		     }

		    catch( Exception e ) {

	    		// Exceptions are only printed and logged; the counts gathered so far are returned.
	    		e.printStackTrace();

	    		log.error(e.getMessage());
	    	}

		return rfc;
		}

	public boolean isPointOnObject(int dFormsPageId,int xmm,int ymm)
  {
      // Hit-tests objects in list order against their device bounds, inclusive on all four edges.
      // Each hit gets a FieldEvent with the point relative to its top-left corner, and the first
      // object whose reply succeeds ends the search; xmm and ymm are compared with the objects'
      // pix bounds.
      int counter=0;
      boolean alreadyHandled=false;

      while(
	    	(false==alreadyHandled) &&
	        (counter<objects.size())
	        )
        {
          if(xmm >= objects.get(counter).bounds.pixLeft &&
             xmm <= objects.get(counter).bounds.pixRight &&
             ymm >= objects.get(counter).bounds.pixTop &&
             ymm <= objects.get(counter).bounds.pixBottom
             )
          	{
	        FieldEvent jfpevent=new FieldEvent(counter,
								                	     dFormsPageId,
												         xmm - objects.get(counter).bounds.pixLeft,
												         ymm - objects.get(counter).bounds.pixTop,
												         this);
            alreadyHandled=jfpevent.reply.success;
          	}
          counter++;
        }

      return alreadyHandled;
    }

	/**
	 * The same hit test with event code 8.
	 */
	public boolean isPointOverObject(int x_mm,int y_mm) {

		return isPointOnObject(8, x_mm, y_mm);
	}

  /**
   * The same hit test with event code 1.
   */
  public boolean isPointClickable(int x_mm,int y_mm)
  {

    return isPointOnObject(1, x_mm, y_mm);
  }

    /**
     * Returns saveToFile's result, replaced by the read-back check when READ_AFTER_WRITE is set;
     * saveFormFile treats true as success.
     */
    public boolean writeToFile(final String strNewFilename) {

        log.debug("JfpForm - entering writeToFile filename:"+strNewFilename );

    	/** Umwandeln des Dateinamens, damit die betriebssystemspezifischen
    	 *  Pfadtrennzeichen verwendet werden. */

        final String strNormedFileName=Util.normalizePath(strNewFilename);
        log.debug("JfpForm - writeToFile PlattformConform filename:"+strNormedFileName );

        FormReadBack frb= null;

        // The reader is built from the document before the file is written.
        if(getBean().getAttribute(AttrBoolean.READ_AFTER_WRITE))
          frb = new FormReadBack(formDocument);

        boolean bIsDiskFull = formDocument.saveToFile( strNormedFileName );

            if(null != frb)
            {
              bIsDiskFull=frb.verify(getBean(),strNormedFileName);
            }
        log.debug("JfpForm - leaving writeToFile");

        return bIsDiskFull;
    	}

	/**
	 * Stores the serialized document as the jar's default entry and writes the whole jar to the
	 * normalized path, returning writeJar's result.
	 */
	private boolean writeToJar(final String strNewFilename, final MeltedJar jaroo ) {

        log.debug("JfpForm - entering writeToJar" );

    	/** Umwandeln des Dateinamens, damit die betriebssystemspezifischen
    	 *  Pfadtrennzeichen verwendet werden. */

        final String strNormedFileName=Util.normalizePath(strNewFilename);

        jaroo.setDefaultEntry(formDocument.toBytes());

        boolean bIsDiskFull = jaroo.writeJar( strNormedFileName );

        log.debug("JfpForm - leaving writeToJar");

        return bIsDiskFull;
    	}

  /**
   * Sends the command to every object whose objectType equals the given type, in list order;
   * handleMessage results are ignored.
   */
  public void sendToObjectsOfType(int ObjectType,MenuCommand me)
  {
    int index;

    for(index=0;index<objects.size();index++)
      {
        if(ObjectType==objects.get(index).objectType)
          {
            objects.get(index).handleMessage(me);
          }
      }
  }

  /**
   * uid is a list index. The object's DOM node is removed first, then its list entry, so later
   * objects move down one position; the form is marked changed and repainted.
   */
  public void removeObject(int uid)
  {
    log.debug("executing removeObject upon uid: "+uid+" sigma old is: "+objects.size());
    objects.get(uid).attributes.removeElement();
    objects.remove(uid);
    setFormChanged(true);
    log.debug("sigma new is: "+objects.size());
    getBean().repaint();
  }

    /**
     * Routes a command by me.type: 1 by list index, 2 by object type, 3 to the first name match
     * ignoring case, 4 by type and subtype, 5 to an exclusive checkbox group, 6 as a broadcast, 7
     * to the objects inside a named frame, 8 to the plugin host, 9 to every exact name match, and
     * 10 to form-level actions. The result reports whether the command was handled.
     */
    public boolean messageRezeptor(MenuCommand me) {
        int objectIndex=0;
        boolean isfound=false;

        switch(me.type)
        {
        case 1:
            // An index outside the list means not handled.
            if(me.index >= 0 &&
               me.index <objects.size())
            {
                return objects.get(me.index).handleMessage(me);
            }
            return false;

        case 2:
            // isfound is true when any object matched, whatever handleMessage returned.
            for(objectIndex=0;objectIndex<objects.size();objectIndex++)
            {
                if(objects.get(objectIndex).objectType == me.objectType)
                {
                    isfound=true;
                    objects.get(objectIndex).handleMessage(me);
                }
            }
            return isfound;

        case 3:
        {
            JfpObject jfpObject =
                getObjectByName(me.name);

            if(jfpObject==null)
                return false;
            return jfpObject.handleMessage(me);
        }

        case 4:
            for(objectIndex=0;objectIndex<objects.size();objectIndex++)
            {
                if(objects.get(objectIndex).objectType == me.objectType &&
                   objects.get(objectIndex).subType == me.subId)
                {
                    isfound=true;
                    objects.get(objectIndex).handleMessage(me);
                }
            }
            return isfound;

		case 5:
		{
			// true means every matching group member accepted the message; handleMessage runs only
			// for objects whose type and group both match.
			boolean allGroupmembersHandled=true;
			try {
				for(objectIndex=0;objectIndex<objects.size();objectIndex++)
				{
				  // Each object of the requested type is cast to CheckBoxObject; a failing cast is
				  // caught below and the result gathered so far is returned.
				  if(objects.get(objectIndex).objectType == me.objectType &&
				     ((CheckBoxObject)objects.get(objectIndex)).groupExclusive == me.subId &&
				     false == objects.get( objectIndex ).handleMessage( me ) )
				  {
					  allGroupmembersHandled=false;
				  }
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				log.error(e.getMessage());
			}
			return allGroupmembersHandled;
		}

        case 6:
            if(34 == me.messageType)
                log.debug(" received MT_GLOBAL.GLOBVAR_IN");
            switch(me.messageType)
            {
            // Every object must agree: me.success starts true and the loop stops as soon as an
            // object leaves it false.
            case 69:
                me.success=true;
                for(objectIndex=0;objectIndex<objects.size() && true == me.success;objectIndex++)
                {
                    objects.get(objectIndex).handleMessage(me);
                }
                return me.success;
            default:
                // Other broadcasts reach every object and return false.
                for(objectIndex=0;objectIndex<objects.size();objectIndex++)
                {
                    objects.get(objectIndex).handleMessage(me);
                }
                break;
            }
            break;

	    case 7:
	    {
      		JfpObject frameo=getObjectByName(me.name);
    		  if(frameo==null)
    			    return false;
    		  if(frameo.objectType != JfpObjectType.FRAME.getTypeID())
    			    return false;
    		  // A frame's members are the objects on the frame's page whose bounds the frame's
    		  // bounds contain; a missing name or an object that is not a frame means not handled.
    		  for(objectIndex=0;objectIndex<objects.size();objectIndex++)
    		    {
    			  if(objects.get(objectIndex).page == frameo.page &&
    			     frameo.bounds.contains(objects.get(objectIndex).bounds))
    			    {
    			      isfound=true;
    			      objects.get(objectIndex).handleMessage(me);
    			    }
    		    }
    		  return isfound;
	    }

        case 8:
                return pluginHost.messageRezeptor(me);

        case 9:
        {
            boolean nameFound=false;

            for(objectIndex=0;
                objectIndex<objects.size();
                objectIndex++)
            {
                // Unlike type 3, names are compared case-sensitively and every matching object
                // receives the message; true when at least one accepted it.
                if(objects.get(objectIndex).name.equals(me.name) &&
                   true == objects.get( objectIndex ).handleMessage( me ) )
                {
                    nameFound = true;
                }
            }
            return nameFound;
        }

        case 10:

            switch(me.messageType)
            {
            case 32:
                log.debug(
			          "received FORM_LOAD_URL event"
                          );
                getBean().execValiWebSeiteAnzeigen(new LinkUrl(me.payload));
                break;

            case 39:
                log.debug("received CALL_PLUGIN event:");
                PluginCaller.call(me.payload, this);
                break;

            // Copies the current system values from formValues into every text, barcode or
            // matrix-code object whose upper-cased name starts with a system prefix, defaulting to
            // '' when a value is absent; saveForm, sendForm, printForm and onObjectChanged rely on
            // this.
            case 40:
                /* die Systemfelder erhalten die aktuellen Hashwerte */
                for(objectIndex=0;objectIndex<objects.size();objectIndex++)
                {
                    if(JfpObjectType.TEXT.getTypeID() == objects.get(objectIndex).objectType ||
                       JfpObjectType.BARCODE.getTypeID() == objects.get(objectIndex).objectType ||
                       JfpObjectType.MATRIXCODE.getTypeID() == objects.get(objectIndex).objectType)
                    {
                        String strName = objects.get(objectIndex).name.toUpperCase();
                        if(strName.length() > 0)
                        {
                            for(int iIndex=0; iIndex < SYS_FORM_FIELDS.length; iIndex++)
                            {
                                if(strName.startsWith(SYS_FORM_FIELDS[iIndex]))
                                    objects.get(objectIndex).setValue(formValues.get(SYS_FORM_FIELDS[iIndex], ""));
                            }
                        }
                    }
                }
                return true;

            case 41:
                log.debug(
			          "received OPEN_MAIL event"
                          );
                getBean().getContainerEx().execMailto( me.payload );
                break;

            case 42:
            {
                log.debug(
			          "received DO_SEITENSPRUNG event"
                          );

                int dest;

                try {

			log.debug( "about to parse the target page number [integer]:'" +
    					me.payload +
    					"'"
    					);

                    // The payload is a 1-based page number; a non-number falls back to an object
                    // name, whose zero-based page becomes 1-based by adding 1. E.g. payload '3'
                    // and an object on page index 2 both jump to page 3.
                    dest = Integer.parseInt( me.payload );

			 log.debug( "the 1-based target Page parsed is: " +
    					dest
    					);
                }

                catch(NumberFormatException e) {

                	log.error(
			          "Die Funktion SEITENSPRUNG kann wegen eines "+
			          "Parametrierungsfehlers nicht ausgef\u00fchrt werden - Integer erwartet: '"+
			          me.payload+
			          "'.");

                	log.error( e.getMessage() );

                	e.printStackTrace();

                	dest = -1;
    				}

               	if ( -1 == dest ) {
               		/* der Parameter kann auch ein Objektname sein */
               		JfpObject targetObject = getObjectByName( me.payload );
               		if ( targetObject != null )
               			dest = targetObject.page + 1;
               	}

                if ( -1 != dest ) {

			// Negative targets are ignored with an error, and 0 is treated as page 1.
			if(dest<0)
			    {
					log.error(
						  "Message.DO_SEITENSPRUNG Index ist kleiner 0 "+
						  "- obwohl die Seitenangabe 1-based sein sollte-. "+
						  "Ignoriere den Sprungbefehl"
					);
                    }
                else if(0 == dest)
                    {
					log.error(
					    "Message.DO_SEITENSPRUNG Index ist 0 "+
                    	"- obwohl die Seitenangabe 1-based sein sollte-. "+
						"Springe trotzdem auf die erste Seite"
		  					);

                    getBean().formJump2Page( 1 );
                    }
                else
	                getBean().formJump2Page(dest);

                }
                break;
            }
            case 43:
                getBean().formEject();
                break;
            case 44:
            	// me.number becomes the only object allowed to take the focus, and -1 releases it.
            	this.setGrabFocusObject( me.number );
            	break;
            case 46:
        		getBean().formSaveAsProfileToHarddiscWithSaveAsDialog();
    			break;
            case 47:
				getBean().parseProfileFromOpenDlg();
			    break;

            case 52:
            	// The bean's frame is returned to the sender through me.target.
            	me.target= getBean().getFrame();
            	return true;

            case 53:
            {
                log.notice("received DO_OBJEKTSPRUNG event");
                // Scrolls so the named object's device rectangle is visible; an unknown name
                // returns false.
                JfpObject targetObject = getObjectByName(me.payload);
                if(targetObject == null)
                {
                    log.notice("Objekt "+me.payload+" not found");
                    return false;
                }
                log.notice("received DO_OBJEKTSPRUNG event");
                centerOn(new Rectangle(targetObject.bounds.pixLeft,
                                       targetObject.bounds.pixTop,
                                       targetObject.bounds.pixWidth,
                                       targetObject.bounds.pixHeight));
                return true;
            }

            case 55:
            {
                // A relative URL is resolved against the bean's application path, and the link's
                // target is kept.
                LinkUrl link = new LinkUrl(me.payload);
                String applicationPath = getBean().getApplicationPath();
                log.debug("Message.FORM_LOAD_URL_RELATIVELY\nLoad-Dir is: "+applicationPath+
                          " URL: "+link.getUrl()+" Target: "+link.getTarget());
                LinkUrl absoluteLink = link.withUrl(UrlHelper.resolve(applicationPath, link.getUrl()));
                getBean().getContainerEx().execValiWebSeiteAbsolut(absoluteLink);
                break;
            }

            case 56:

                log.debug(
			          "Message.FORM_LOAD_URL_ABSOLUTELY\nURL: "+me.payload
                          );
                getBean().getContainerEx().execValiWebSeiteAbsolut(new LinkUrl(me.payload));
                break;

            case 58:
                removeObject(me.number);
                break;

            case 60:
                // Copies the named RESOURCES object onto page getPageCount(1), the page after the
                // last occupied one, at the object's resource position; the insert call at that
                // index only marks the form changed. An unknown name is logged.
                if(objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.RESOURCES, me.payload) >= 0)
                {
                    areaPagesInsert(JfpDynamicForms.areaPagesInsertArea.OBJECTS, getPageCount(1), 1);
                    JfpDynamicForms.Tupel tupel = objectGetPosition(JfpDynamicForms.objectGetPositionArea.RESOURCES,
                                                                    me.payload);
                    objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                               JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                               "", me.payload, "", getPageCount(1), tupel.x_mm, tupel.y_mm);
                    rePaint();
                    break;
                }
                log.error("Im Objektbereich RESOURCE konnte kein Objekt mit dem Namen: '"+
                          me.payload+"' gefunden werden.");
                break;

            case 61:
            	// Removes me.count pages starting at the zero-based page me.number, then repaints.
            	log.notice("received request to remove "+ me.count+" pages. Starting with page: "+ me.number);
            	areaPagesRemove(JfpDynamicForms.areaPagesRemoveArea.OBJECTS, me.number, me.count);
            	rePaint();
            	break;

            case 62:
            	// The form itself is returned to the sender through me.target.
            	me.target= this;
            	return true;

            case 64:
            {
                log.debug(
			          "Message.FORM_LOAD_DOC_RELATIVELY - "+
			          "rel File is: "+
			          me.payload
                          );

            // Relative document paths are resolved against JFP_BASE_DIR and normalized before the
            // bean opens them.
            final String absFile =
            	Util.normalizePath(
	                     	  		Util.resolvePath(
									              getBean().getAttribute(AttrString.JFP_BASE_DIR
	                            	        )                   ,
					  	        		      me.payload
					  	        			)
								);

                log.debug(
			  			      "Message.FORM_LOAD_DOC_RELATIVELY - "+
	                          "abs File is: "+
			  			      absFile
			              );

                getBean().loadDocInRegisteredApplication( absFile );
                break;
            }

            case 65:
                log.debug(
			          "Message.FORM_LOAD_DOC_ABSOLUTELY from: "+
			          me.payload );

                getBean().loadDocInRegisteredApplication( me.payload );
                break;

            case 68:
            	// Calls formDocument.getNodeValue with payload and parameter and returns the
            	// result in payload.
            	me.payload = formDocument.getNodeValue(me.payload, me.parameter);
            	return true;

            default:
                break;
            }
            break;

        default:
            break;
        }
    	return false;
    	}

  public int getPageCount(int numPages)
  {
    // Returns the larger of numPages and one more than the highest object page; callers pass 1 for
    // at least one page. E.g. objects on pages 0 and 3 give 4, and no objects give numPages.
    for(int index=0;index<objects.size();index++)
      {
	    if(objects.get(index).page+1 > numPages)
        numPages=objects.get(index).page+1;
        }

    return numPages;
  }

  /**
   * Applies a new zoom on the Swing event thread, so the call returns at once and zoomFactor
   * changes only when the runnable runs. The runnable remembers the viewport's page and position,
   * rescales every object's bounds and layout, resizes the bean and scrolls back to the same
   * place.
   */
  public void setZoomFactor(final double newZoomFactor)
  {
	  	class Run implements Runnable {

		  private double targetZoomFactor;

		  public Run(final double newZoomFactor) {
			  super();

			  this.targetZoomFactor = newZoomFactor;
	  		}

	  	public void run() {

          	getBean().startEierUhr();

          	Viewpoint viewpoint=getViewpoint();

          	BoundingBox bounds = new BoundingBox();

          	JViewport viewport = getBean().getViewport();

          	/* Seite, auf der die Ansicht vor dem Zoomen stand */
          	int page=bounds.toUnits(
	     		              ( null != viewport ? viewport.getViewPosition().y
	     					: 0),
  		  							  zoomFactor,
					          getPageHeight()
					         );

          	// The page under the viewport top and the viewpoint were both computed with the old
          	// zoom above, before it is replaced here.
          	zoomFactor=this.targetZoomFactor;

          	if ( textMeasurer != null ) {
          		textMeasurer.setScale(this.targetZoomFactor);
          		}

          	// Each object is re-placed with its page and the page height, then laid out again.
          	for(int i=0;i<objects.size();i++)
          	{
          		if( null != objects.get(i)) {
              		objects.get(i).bounds.updateDevice(zoomFactor,objects.get(i).page,getPageHeight());

              		objects.get(i).updateLayout(true);
          		}
          	}

          	// The bean is resized to its preferred size before the scroll position is restored.
          	getBean().setSize(getBean().getPreferredSize());

          	if ( null != viewport ) {
          		// The saved position is converted back with the new zoom; this branch runs only
          		// with a viewport, when getViewpoint also returned a value.
          		bounds.set(viewpoint.xpos,viewpoint.ypos,getPageWidth(),getPageHeight());
          		bounds.updateDevice(getZoomFactor(),page,getPageHeight());

          		Rectangle rectangle = bounds.getBounds();

          		getBean().getViewport().setViewPosition(
          				new Point(
          						rectangle.x,
          						rectangle.y
          						)
          			);
          		}

          	getBean().invalidate();
          	getBean().repaint();

          	getBean().stopEierUhr();
  			}
		}

  	SwingUtilities.invokeLater(
  			new Run(newZoomFactor)
  			);
	}

  public double getPrintScale()
  {
      double scale=1.0;
        // 0.1 for format version 2, 1.0 otherwise; reading the version may show a one-time message
        // (see getCiraliFormatVersion).
        switch(getCiraliFormatVersion().getVersion())
        {
	        case 2:
	          scale=0.1;
	          break;

	        default:
	          break;
        	}

      return scale;
  }

  public double getZoomFactor()
  {
    return zoomFactor;
  }

  public void resetForm() {

      formParsed=false;
      objects.clear();

      // The measurer is reset and dropped; parseForm2 creates a new one after resetForm.
      if ( null != textMeasurer ) {
    	  textMeasurer.reset();
    	  textMeasurer = null;
    	  }

	  }

  /** erstellt aus dem DOM-Tree xml ein PDF in der Datei filename. */
    public static boolean renderPdf( final FontFactory fontFactory,
		       		  final FormDocument xml,
				  					final String filename,
				  					final PrintOption[] options ) {
    	// Builds the PDF from the DOM alone, so callers must sync objects first, as savePdf does.
    	// Options are applied in array order, null keeps the generator defaults, and text is
    	// encoded with WinAnsiEncoder.
    	boolean bDiskFull = false;

    	new PdfDocument( xml );

    	final FormPdfGenerator pdf = new FormPdfGenerator();

    	if(null != options)
    	{
    		for(int i=0;i<options.length;i++)
    		{
    			pdf.setOption(options[i].getCode(), options[i].getFlag());
    		}
    	}

    	bDiskFull = pdf.generateForm(xml, fontFactory, WinAnsiEncoder.getInstance()).saveTo(filename);

        return bDiskFull;
    	}

    public boolean savePdf(String filename,PrintOption[] options) {
      boolean bDiskFull = false;

      getBean().startEierUhr();

      // '.pdf' is appended unless the name already ends with it in any case; e.g. 'out' becomes
      // 'out.pdf', while 'OUT.PDF' stays.
      if(false == filename.toUpperCase().endsWith(".PDF"))
        filename+=".pdf";

      log.info("About to save the file: "+filename);

      // Objects write their state into the DOM before rendering reads it.
      prepareSerialize();
      bDiskFull=renderPdf(getBean().getFontcreator(),
			      formDocument,
						filename,
						options);

      getBean().stopEierUhr();

      return bDiskFull;
    }

    public boolean exportXml(String filename)
    {
      // Writes a flat data document with one element per named input object, the same four types
      // parseXmlProfile imports from form documents; its root tag is one parseXmlProfile accepts.
      XmlDocument xml = new XmlDocument();
      boolean success=true;

      xml.createDocument("cirali-data");

      prepareSerialize();

      DomCursor element= formDocument.findNode("OBJECTS");
      boolean exportAllObjects = false;
      String name;
      element.moveToFirstChild();
      CallbackConnection cc;

      while(element.hasElement()) {
            String tagname="";

            // With exportAllObjects false, only the four input tag types with a non-empty name
            // attribute are exported.
            if((exportAllObjects   ||
               (tagname=element.getTagName()).equals("TEXTAREA")    ||
               tagname.equals("TEXTFIELD")                          ||
               tagname.equals("CHECKBOX")                           ||
               tagname.equals("DROPDOWN")                                ) &&
               element.getAttribute("name","").length() != 0)
            {
			  // Dropdown values are requested from the object through a CallbackConnection with
			  // code 6 and written only when the reply succeeds; the other types use the node
			  // text.
			  if(tagname.equals("DROPDOWN"))
				{
					 name=element.getAttribute("name","");
					 cc=new CallbackConnection(name,
					 		                    6,
					  		                    0,
					   		                    this);
					 if(cc.reply.success)
					   xml.setText(name,cc.reply.payload);
				}
			  else xml.setText(element.getAttribute("name",""),
				               element.getText(""));
            }
            element.moveToNextSibling();
      }

      log.debug("exportiere Daten in XML nach: "+filename);

      success=xml.saveToFile(filename);

      return success;
    }

    public boolean saveFormData(String filename) {

    	boolean bIsDiskFull = true;

        try {

            log.debug(
			          "entering formSaveData filename: "+
                      filename
                      );

            getBean().startEierUhr();

          prepareSerialize();

          /** Plattformkonformer Dateiname */
          final String normalizedFilename=Util.normalizePath(filename);

          log.debug(
			          "formSaveData - about to save the formdata to the file: "+
			          filename
                      );

          // Only the data part of the document is written (exportData, stripping static content
          // when STRIP_STATIC is set); the form name and changed flag stay as they are.
          bIsDiskFull=formDocument.
	    	  							exportData(
	    	  								     getBean().getAttribute(AttrBoolean.STRIP_STATIC)
		    	  								     ).
		    	      	  saveToFile( normalizedFilename );

            log.debug(
			          "the formdata has been written"
                      );
          }

          catch(RuntimeException e) {

             log.error(e.getMessage());
             log.logException(e);

                if ( JfpBean.getShowUserFeedbackMessageBoxes() ) {
            	getBean().
		      					showMessage(
		      								getBean().
	                                          	 getContainerName     (    ),
	                                    		  "Beim Abspeichervorgang ist "+
	                                    		  "der folgende Fehler "+
				  	                              "aufgetreten:\n"+
		                                          e.getMessage()+
		                                          "\n\n"+
	  	                                          "Bitte werfen Sie auch einen "+
	  	                                          "Blick in die Javakonsole."
						                              );

                  }

                // A failure returns false after the message; the finally block stops the wait
                // cursor on both paths.
                return false;

            }

          finally {

            getBean().stopEierUhr      (    );

            }

    	return bIsDiskFull;
    }

    public boolean saveFormFile(String filename) {

    	boolean bIsDiskFull = true;

        try {

            log.debug(
			          "entering formSave filename: "+
                      filename
                      );

            getBean().startEierUhr();

          /* ohne Jarpaket erhält der Dateiname die Endung .cirali, sofern er nicht
           * bereits auf .xml oder .cirali endet */
          if ((null == meltedJar                 ||
               false == meltedJar.hasDefaultEntry()
              )                                  &&
              !( filename.toLowerCase().endsWith(".xml") ||
                 filename.toLowerCase().endsWith(".cirali")
              ))
            filename+= ".cirali";

          // E.g. 'antrag' becomes 'antrag.cirali', while 'a.XML' keeps its name because the check
          // lower-cases it; names of jar-based forms are never changed.
          log.debug(
			          "formSave - about to save the file: "+
			          filename
                      );

          prepareSerialize();

          // Jar forms are written back into the jar with load type 2, others as XML with load type
          // 0. Only a successful write records the name, which also clears the changed flag and,
          // for type 0, makes the file's directory current.
          if(null != meltedJar &&
             false != meltedJar.hasDefaultEntry())
            {
              bIsDiskFull=writeToJar(filename, meltedJar);
              if(true == bIsDiskFull)
                setFormnameAndResetChangedFlag(filename, 2, filename);
            }
          else
          {
              bIsDiskFull=writeToFile(filename);
              if(true == bIsDiskFull)
                setFormnameAndResetChangedFlag( filename ,
                                                0        ,
			                                    filename             );
          }
          }

          catch(RuntimeException e) {

              // A failed save forgets the form's name and load data, so reloadForm refuses to act
              // afterwards.
              setFormnameAndResetChangedFlag(
                      getBean().getFormnameUnknown(),
                      NO_INDEX,"" );
             log.error(e.getMessage());
             log.logException(e);

                if ( JfpBean.getShowUserFeedbackMessageBoxes() ) {
            	getBean().
		      					showMessage(
		      								getBean().
	                                          	 getContainerName     (    ),
	                                    		  "Beim Abspeichervorgang ist "+
	                                    		  "der folgende Fehler "+
				  	                              "aufgetreten:\n"+
		                                          e.getMessage()+
		                                          "\n\n"+
	  	                                          "Bitte werfen Sie auch einen "+
	  	                                          "Blick in die Javakonsole."
						                              );

                    }

                return false;

            }

          finally {

            getBean().stopEierUhr      (    );

            }

    	return bIsDiskFull;
    }

    public void resetZoom() {

	    setZoomFactor(1.7575);

	    }

    /**
	 * vergrößert die Darstellung<br>
	 */
    public void zoomIn() {
  	  // E.g. from the start zoom 1.7575 one step gives 2.63625.
  	  final double newZoomFactor = 1.5 * getZoomFactor();

        log.debug( "formZoomIn() zooms to: "+newZoomFactor );

  	  setZoomFactor( newZoomFactor );

  }

  /**
	 * verkleinert die Darstellung
	 */
    public void zoomOut() {

      // The inverse of zoomIn: 2.63625 comes back to about 1.7575.
      setZoomFactor( 0.6666666666666666 * getZoomFactor() );
      }

  /**
   * Marks the form dirty only; unlike onObjectChanged it neither counts the change nor clears
   * system hash values.
   */
  public void onObjectUpdated(JfpObject object)
  {
    setFormChanged(true);
  }

  public void onObjectChanged(JfpObject object)
  {
    // A changed value makes stored hashes stale: while hashes are in use, every system value is
    // cleared, message 40 writes the empty values into the system fields, and the cache is reset
    // so the next save, send or print rescans.
    objectChangeCount++;

	if ( null != hashInUse &&
			true == hashInUse.booleanValue() ) {
		for ( int iIndex= 0;
					  iIndex < SYS_FORM_FIELDS.length;
					  iIndex++ ) {

			formValues.put( SYS_FORM_FIELDS[ iIndex ] , "" );
			}

		new ActionMessage( 40, 0, this );

        hashInUse = null;

		log.debug( "no Hash in use anymore." );
		}

    setFormChanged(true);
  }

    /**
     * Case-insensitive first match in list order; null or blank names find nothing, and the name
     * is not trimmed for the comparison, so ' a' does not match 'a'.
     */
    public JfpObject getObjectByName(String name) {

        JfpObject selectedObject=null;

        if(null == name)
            return null;

        String sourceName=name;

        if(sourceName.trim().length()<=0)
            return null;

        for(int index=0;index < objects.size() &&
	    							  (selectedObject == null);index++)
        {
            if(null != objects.get(index)       &&
	       sourceName.equalsIgnoreCase(objects.get(index).name))
	    			selectedObject=objects.get(index);
        }
        return selectedObject;
    }

  public boolean isFormChanged()
  {
    return formChanged;
  }

  public void setFormChanged(boolean changed)
  {
  	// The counter increases on every call; the bean hears only real changes, with old and new
  	// value.
  	formChangeCount++;

  	if ( changed != formChanged ) {

  		boolean previousValue = formChanged;
  		formChanged = changed;
        log.debug(
		          "new FormChangedFlag is: "+
		          formChanged
                  );

        getBean().propagateFormChangedFlag( previousValue, changed );
  		}
  }
	public void jumpToPage(int page)
	{
		log.error("sorry, but: jump2Page is not implemented yet");
	}

	public int areaGetNumPages(areaGetNumPagesArea objectsArea)
	{
		// Counts come from the documents, not from the object list, and negative counts become 0;
		// DYNAMIC_DOCUMENT gives 0 while none is set.
		int numPages=0;

		if(JfpDynamicForms.areaGetNumPagesArea.OBJECTS == objectsArea)
		{
            numPages=formDocument.getObjectPageCount();
            if(numPages<0)
                numPages=0;
		}
        if(JfpDynamicForms.areaGetNumPagesArea.DYNAMIC_DOCUMENT == objectsArea &&
           null != dynamicDocument)
        {
            numPages=dynamicDocument.getObjectPageCount();
            if(numPages<0)
                numPages=0;
        }
        if(JfpDynamicForms.areaGetNumPagesArea.RESOURCES == objectsArea)
        {
            numPages=formDocument.getResourcePageCount();
            if(numPages<0)
                numPages=0;
        }

		return numPages;
	}

    /**
     * Moves every object on page nPage or later down by numPages pages. A negative page, a null
     * area or a non-positive count returns silently. At or past the last occupied page nothing
     * moves; the form is only marked changed and repainted.
     */
    public void areaPagesInsert(areaPagesInsertArea objectsArea, int nPage, int numPages)
    {
        boolean handeled=false;

        if(nPage < 0)
            return;

        if(null == objectsArea)
            return;

        if(numPages <= 0)
    		return;

        if(objectsArea.equals(JfpDynamicForms.areaPagesInsertArea.OBJECTS))
        {
            handeled=true;
            getBean().containerGrabFocus();
            if(nPage >= getPageCount(1))
            {
                setFormChanged(true);
                log.debug("sigma new is: "+objects.size());
                getBean().repaint();
            }
            else
                if(nPage >= 0)
                {
                    log.debug("executing areaPagesInsertThread upon ObjectsArea: 'OBJECTS'. "+
                                    "Inserting: "+numPages+" at PAGE: "+nPage+" (zero-based-number).");
                    // Candidates are collected first, because each one is removed and recreated,
                    // which would disturb a loop over the live list.
                    ArrayList<JfpObject> objectsToBePaged=new ArrayList<JfpObject>();
                    JfpObject temp;
                    int objectIndex;
                    int objectCount=objects.size();
                    for(objectIndex=0;
                        objectIndex<objectCount;
                        objectIndex++)
                    {
                        temp=objects.get(objectIndex);
                        if(temp.page>=nPage &&
                           temp.page>=nPage)
                        {
                            objectsToBePaged.add(temp);
                        }
                    }
                    for(int itemIndex=0;
                        itemIndex<objectsToBePaged.size();
                        itemIndex++)
                    {
                        temp=objectsToBePaged.get(itemIndex);
                        // temp.page += numPages updates the object and the value written into its
                        // node in one step, and the recreated object reads its new page from that
                        // node.
                        temp.attributes.setAttribute("page", temp.page+=numPages);
                        // addObjects appends at the end, so shifted objects get new list indices
                        // behind the unshifted ones.
                        objectCount=objects.indexOf(temp);
                        objects.remove(objectCount);
                        /* erzeugt das Objekt neu aus seinem DOM-Knoten */
                        addObjects(temp.attributes,1);
                    }
                    setFormChanged(true);
                }
        }
        if(!handeled)
        {
            log.error(
			  "unhandled classtype in call upon areaPagesInsert: "+
			  objectsArea.getClass().getName()
                          );
        }

    	}

    /**
     * OBJECTS: the name must exist and the object must answer a CallbackConnection with code 59
     * with a reply number equal to the type id. RESOURCES: a node with that name must exist with a
     * tag equal to the type's XML tag, ignoring case. An empty name gives false.
     */
    public boolean checkObjectExists(objectExistsArea FormsArea, String name, JfpObjectType id)
    {
        log.debug("executing objectExists");

        boolean pruefergebnis=false;

        if(name.length() > 0)
        {
      	  boolean handeled=false;

    	if(FormsArea.equals(JfpDynamicForms.objectExistsArea.OBJECTS))
    	 {
    	    handeled=true;
            int pruefindex=objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.OBJECTS, name);
            CallbackConnection cc=new CallbackConnection( name,
                                     59,
                                     0,
                                     this);

           if(pruefindex >= 0 &&
              id.getTypeID() == cc.reply.number)
             pruefergebnis=true;
    	}
    if(FormsArea.equals(JfpDynamicForms.objectExistsArea.RESOURCES))
    {
               handeled=true;
               DomCursor c = formDocument.findNamedNode(FormsArea.nodename(),
                            name);
    	  if(true == c.hasElement() &&
                 c.getTagName().equalsIgnoreCase(id.getXMLTagname()) )
    	    pruefergebnis=true;
    }

    if(!handeled)
        {
          log.error(
		    "unhandled classtype in call upon objectExists: "+
		    FormsArea.getClass().getName()
                    );
          pruefergebnis=false;
        }
    }
    return pruefergebnis;
    }

/**
 * True when objectGetPageIndex reports a page of 0 or more; for RESOURCES a found node without a
 * page attribute counts as page 0.
 */
public boolean objectExists(objectExistsArea objectsArea,String name)
    {
        log.debug("executing objectExists");

    	boolean handeled=false;
    	boolean pruefergebnis=false;
	    int pruefindex = -1;

	if(objectsArea.equals(JfpDynamicForms.objectExistsArea.OBJECTS))
	    {
	    	handeled=true;
	      pruefindex=objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.OBJECTS, name);
	    }

	if(objectsArea.equals(JfpDynamicForms.objectExistsArea.RESOURCES))
	    {
	      handeled=true;
	      pruefindex=objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.RESOURCES, name);
    	    }

    	if(!handeled)
    	    {
    		log.error(
			           "unhandled classtype in call upon objectExists: "+
			            objectsArea.getClass().getName()
	    				 );
    	    pruefergebnis=false;
    	    }
	else if(pruefindex >= 0)
	    pruefergebnis=true;

    	return pruefergebnis;
    }

	/**
	 * Renames only the first object whose name matches ignoring case; index serves as the found
	 * flag. Other areas are ignored silently.
	 */
	public void objectRename(objectRenameArea objectsArea, String strOldName, String strNewName)
	{
        int index=-1;
        if ( objectsArea == JfpDynamicForms.objectRenameArea.OBJECTS )
          {
            for( int indexOfObject = 0, n = objects.size( );
                 indexOfObject < n &&
                 index         == -1;
                 indexOfObject++       )
              {
                final JfpObject jfpObject = objects.get( indexOfObject );

                if(null != jfpObject &&
                   jfpObject.getName().equalsIgnoreCase( strOldName ) )
                    {
                    jfpObject.rename( strNewName );
                    index = 1;
                    }
              }
          }
    }

	public void objectRemove(objectRemoveArea objectsArea, String objectName) {

    	log.debug("executing objectRemove");

    	boolean handeled=false;
    	JfpObject temp = null;

    	if ( objectsArea.equals(JfpDynamicForms.objectRemoveArea.OBJECTS ) ) {
    		handeled=true;

    		// Lookup ignores case and takes the first match.
    		temp = getObjectByName( objectName );

			if ( null != temp ) {

				ArrayList<JfpObject> objectsToBeDeleted=new ArrayList<JfpObject>();
			                JfpObject temp2;

            	/* ein Frame wird samt aller darin liegenden Objekte entfernt */
            	if ( JfpObjectType.FRAME.getTypeID() == temp.objectType ) {
    				// A frame is removed together with every object on its page whose bounds it
    				// contains, found through the same containment test as message type 7.
    				JfpObject frame=temp;
    				int numObjects=objects.size();
    						for(int objectIndex=0;
    							objectIndex<numObjects;
    							objectIndex++)
    							{
    								temp2=objects.get(objectIndex);
    								if(temp2.page == frame.page &&
    								   frame.bounds.contains(temp2.bounds)
    								   )
    									{
    										objectsToBeDeleted.add(temp2);
    									}
    							}
    				}
                            else
                            {
                                    objectsToBeDeleted.add(temp);
                                }

    						for(int obj=0;
    							obj<objectsToBeDeleted.size();
    							obj++)
    							{
    								temp2=objectsToBeDeleted.get(obj);
    								// Each object's DOM node is removed before its list entry, as
    								// in removeObject.
    								temp2.attributes.removeElement();

    				int objectIndex = objects.indexOf(temp2);
    				objects.remove(objectIndex);
                }
    						setFormChanged(true);
                }
                else {
                	log.debug(
                			"objectRemove - "+
                			"no object '"+
                			objectName+
                			"' could be found by name in the objectsarea '"+
                			objectsArea.nodename()+"'"
                			);
                	}
    		}

    	else if ( objectsArea.equals( JfpDynamicForms.objectRemoveArea.RESOURCES ) ) {

    		handeled = true;

    		// In RESOURCES only the DOM changes; frames go through FrameLayout.removeFrame, any
    		// other node is deleted directly.
    		final DomCursor c = formDocument.findNamedNode( objectsArea.nodename(),
    				objectName );
    		if ( true == c.hasElement() ) {
    			if(c.getTagName().equals("FRAME"))
                {
                	log.debug(
                		  "removing FRAME: '"+
                		  objectName+
                		  "' from area 'RESOURCES'"
                		  );

                    FrameLayout.removeFrame(objectsArea.nodename(), objectName, formDocument);

                }
                else
                {

                    c.removeElement();

                }
    			setFormChanged(true);
    			}
    		else {
    			log.error(
                        "objectRemove - "+
                        "failed to find XML-Node '"+
                        objectsArea.nodename()+"'->'"+objectName+"'");
    			}
    		}

    	if(!handeled)
    	{
    				log.error("unhandled classtype in call upon objectRemove: "+
                      objectsArea.getClass().getName());
    	}
	}

	/**
	 * Only a frame in OBJECTS is resized: its flags are synced, width and height written into its
	 * node, and the object recreated from that node, so the new size applies to the recreated
	 * object. Other objects and areas are ignored silently.
	 */
	public void objectSetDimension(objectSetDimensionArea objectsArea, String name, Tupel d)
	{
    int index=-1;

        if(objectsArea==JfpDynamicForms.objectSetDimensionArea.OBJECTS)
        {
              final int numObjects = objects.size();
              for(int objectIndex=0;
                  objectIndex < numObjects &&
				  index == -1; objectIndex++)
              {
                  final JfpObject jfpObject = objects.get(objectIndex);

                if ( null != jfpObject &&
                	  jfpObject.getName().equalsIgnoreCase(name) &&
                	  JfpObjectType.FRAME.getTypeID() == jfpObject.objectType
		       ) {
                    syncObjectFlags(jfpObject);
                    jfpObject.attributes.setAttribute("width", d.x_mm);
                    jfpObject.attributes.setAttribute("height", d.y_mm);
                    objects.remove(objects.indexOf(jfpObject));
                    addObjects(jfpObject.attributes,1);
                    index=1;
                    }
                }
        }

    }

	/**
	 * Replaces a named OBJECTS object with a copy of a RESOURCES object on the same page at the
	 * same position, then gives the copy the replaced object's name. Both must exist, and a frame
	 * resource larger than the target in width or height is refused.
	 */
	public void objectReplace(objectReplaceSourceArea objectSourceArea, String srcStrObjectname,
                              objectReplaceTargetArea objectTargetArea, String objectTargetName)
  {
    Tupel d1,d2;
    int targetPage;

    boolean handeled=false;

    if(JfpDynamicForms.objectReplaceSourceArea.RESOURCES == objectSourceArea &&
       JfpDynamicForms.objectReplaceTargetArea.OBJECTS == objectTargetArea)
        {
      handeled=true;
      if ( false == objectExists(
	   						JfpDynamicForms.objectExistsArea.OBJECTS,
	   						objectTargetName
				   						)
	       )
          {
    	    log.error(
				   "Das Objekt mit dem Namen '"+
		     	   objectTargetName+
		     	   "' konnte nicht im Objektbereich OBJECTS gefunden werden." );

              return ;
          }

      if ( false == objectExists(
	   						JfpDynamicForms.objectExistsArea.RESOURCES,
								srcStrObjectname
				   						)
	       )
	      {
    	    log.error(
				  "Das Objekt mit dem Namen '"+
		     	   srcStrObjectname+
		     	   "' konnte nicht im Objektbereich RESOURCES gefunden werden."
		     );

              return ;
          }

      // Position, size and page of the target are read before it is removed below.
      d1 = objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,
                         objectTargetName);
      d2 = objectGetDimension(JfpDynamicForms.objectGetDimensionArea.OBJECTS,
                          objectTargetName);
      targetPage=objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.OBJECTS,
                                    objectTargetName);

      if(checkObjectExists(JfpDynamicForms.objectExistsArea.RESOURCES,
			   srcStrObjectname,
			   JfpObjectType.FRAME))
          {

              Tupel resourceDimension=objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,
                                          srcStrObjectname);
              if(resourceDimension.x_mm > d2.x_mm)
                  log.error(
			    "objectReplace - the new object's "+
                            "does not fit into the original objects width ..."+
                            "width('"+srcStrObjectname+"') is: "+
                            resourceDimension.x_mm+
                            " but width('"+objectTargetName+"') is only: "+
                            d2.x_mm
                            );
              if(resourceDimension.y_mm > d2.y_mm)
                  log.error(
			    "objectReplace - the new object's "+
                            "does not fit into the original objects height ..."+
                            "height('"+srcStrObjectname+"') is: "+
                            resourceDimension.y_mm+
                            " but height('"+objectTargetName+"') is only: "+
                            d2.y_mm
                            );
              if(resourceDimension.x_mm > d2.x_mm ||
                 resourceDimension.y_mm > d2.y_mm )
                  return ;
          }
      // The target goes before the copy arrives; the copy carries the resource's name until
      // objectRename gives it the target's name.
      objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS, objectTargetName);
      objectCopy(
                 JfpDynamicForms.objectCopySourceArea.RESOURCES,
                 JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                 "",srcStrObjectname,
                 "",
                 targetPage,
                 d1.x_mm,
                 d1.y_mm
                 );
      if ( objectExists( JfpDynamicForms.objectExistsArea.OBJECTS,
						 srcStrObjectname
					   )
	  ) {
          objectRename(JfpDynamicForms.objectRenameArea.OBJECTS,
                            srcStrObjectname,
                            objectTargetName);
	}
      rePaint();
    }

    if(!handeled)
        {
          log.error(
		    "unhandled classtype in call upon objectReplace due to: "+
		    objectSourceArea.getClass().getName()+" or "+
                        objectTargetArea.getClass().getName()
                    );
        }
    }

	/**
	 * Deletes the objects on pages pageToBegin to pageToBegin+count-1, DOM node and list entry,
	 * and moves objects on later pages up by count, recreating them from their updated nodes. E.g.
	 * pageToBegin 1 and count 2 empty pages 1 and 2, and an object on page 4 moves to page 2.
	 */
	public void areaPagesRemove(areaPagesRemoveArea numNrOfBox, int pageToBegin, int count)
    {
        int handeled=0;

        log.info("entering areaPagesRemove - Thread "+Thread.currentThread());

            log.info("areaPagesRemove - outer Thread threadname is: "+
                      Thread.currentThread().getName()+
                      " toString() is: "+
                      Thread.currentThread()
                    );

            if(numNrOfBox.equals(JfpDynamicForms.areaPagesRemoveArea.OBJECTS))
            {
                handeled=1;

                getBean().containerGrabFocus();
                log.debug("removing "+count+" pages from area 'OBJECTS', beginning with PAGE "+pageToBegin+" (0-based number).");

                ArrayList<JfpObject> objectsToBePaged=new ArrayList<JfpObject>();
                ArrayList<JfpObject> objectsToBeRemoved=new ArrayList<JfpObject>();

                JfpObject temp;
                int objectIndex;
                int objectCount=objects.size();
                for(objectIndex=0;
                    objectIndex<objectCount;
                    objectIndex++)
                {
                    temp=objects.get(objectIndex);
                    if(temp.page >= pageToBegin)
                    {
                        if(temp.page >= pageToBegin &&
                           temp.page < pageToBegin+count)
                        {
                            objectsToBeRemoved.add(temp);
                        }
                        else
                        {
                            objectsToBePaged.add(temp);
                        }
                    }
                }

                for(int obj=0;
                    obj<objectsToBeRemoved.size();
                    obj++)
                {
                    temp=objectsToBeRemoved.get(obj);

                    temp.attributes.removeElement();

                    objectCount=objects.indexOf(temp);
                    objects.remove(objectCount);
                }

                for(int obj=0;
                    obj<objectsToBePaged.size();
                    obj++)
                {
                    temp=objectsToBePaged.get(obj);
                    // temp.page -= count updates object and node together before the object is
                    // recreated at the end of the list.
                    temp.attributes.setAttribute("page", temp.page-=count);
                    objectCount=objects.indexOf(temp);
                    objects.remove(objectCount);
                    /* erzeugt das Objekt neu aus seinem DOM-Knoten */
                    addObjects(temp.attributes,1);
                }

                setFormChanged(true);
                log.info("leaving areaPagesRemoveThread - run - Thread "+
                          Thread.currentThread()
                          );
            }

        if(0 == handeled)
        {
            log.error(
		      "unhandled classtype in call upon areaPagesRemove: "+
		      numNrOfBox.getClass().getName()
                      );
	}
	log.info("leaving areaPagesRemove - Thread "+Thread.currentThread());
    	}

	/** setzt das Dokument, aus dem areaPagesCopy mit DYNAMIC_DOCUMENT kopiert. */
	public void setDynamicDocument ( FormDocument dynamicDoc ) {

		dynamicDocument = dynamicDoc;

   		}

	  /** Achtung - diese Funktion unterstützt Prefix und Postfix noch nicht;
	   *  diese müssen leer sein.
	   */
    public void areaPagesCopy( areaPagesCopySourceArea objectsSourceArea,
    		                       areaPagesCopyTargetArea objectsTargetArea,
                                   String strPrefix,
                                   int sourcePageNrOfBox,
                                   String strPostfix,
                                   int targetPageNrOfBox,
                                   int numPages,
                                   double d1,
                                   double d2) {

        // Copies numPages consecutive pages from the source area onto target pages starting at
        // targetPageNrOfBox, handing d1 and d2 to offsetObjectsToPage for each page. A non-empty
        // prefix or postfix aborts with an error.
        if(strPrefix.trim().length()>0)
            {
        	log.error(
        	              "areaPagesCopy - please keep using an empty "+
        	              "<strPrefix> as the prefix logic "+
        	              "is not implemented/working yet: !!!"
        	              );
        	 return ;
            }

        if(strPostfix.trim().length()>0)
            {
              log.error(
    	                	          "areaPagesCopy - please keep using an empty "+
    	                	          "<strPostfix> as the postfix logic "+
    	                	          "is not implemented/working yet: !!!"
    	                			  );
              return ;
            }

        if(objectsSourceArea.equals(JfpDynamicForms.areaPagesCopySourceArea.DYNAMIC_DOCUMENT) &&
           objectsTargetArea.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS))
            {
            if ( null == dynamicDocument ) {

                log.error(
                		  "Sie m\u00fcssen mit der Methode 'setDynamicDocument' "+
				          "ein DYNAMIC_DOCUMENT setzen, BEVOR "+
				          "Sie diese Methode aufrufen."
			  			  );

                return	;
            	}

            	int documentsPageCount = dynamicDocument.getObjectPageCount();

            	for ( int pageIndex=0;
            			  pageIndex < numPages;
            			  pageIndex++ ) {

            		int sourcePage = sourcePageNrOfBox + pageIndex;

            		int targetPage = targetPageNrOfBox + pageIndex;

            		// A source page past the end of the dynamic document is skipped with an error,
            		// and the loop goes on with the next index.
            		if ( sourcePage >= documentsPageCount )
            			{

                        log.error(
                        	 			"Das 'DYNAMIC_DOCUMENT' hat "+
                        	 			documentsPageCount+
                        	 			" Seiten. "+
                        	 			"Die Seite mit dem Index: "+
                        	 			sourcePage+
                        	 			" existiert nicht."
                        	 			);

                        continue;
                        }

            		// One mover per page: extractPage reads the source page, and
            		// offsetObjectsToPage writes its objects into this form's OBJECTS at the
            		// target page.
            		PageObjectMover mover = new PageObjectMover();

            		if ( true == mover.extractPage(
            						"OBJECTS",
            						sourcePage,
            						dynamicDocument
            						) ) {

            		if ( objectsTargetArea.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS) ) {

            			log.debug(
            					  "copying PAGE: '"+
            					  sourcePage+
            					  "' from area "+
            					  objectsSourceArea.nodename()+
            					  " to area "+
            					  objectsTargetArea.nodename()+
            					  " upon PAGE: "+
            					  targetPageNrOfBox+
            					  " (zerobased-pagenum)."
            					  );

    					if ( true == mover.offsetObjectsToPage(
                        		this,
        	                    formDocument,
        	                    "OBJECTS",
        	                    targetPage,
        	                    d1,
        	                    d2             						         ) ) {

    						setFormChanged(true);
                        }
                }

                else {

                    log.error(
							  "sorry das Kopieren in den objektbereich '"+
							  objectsTargetArea.nodename()+
							  "' wurde noch nicht implementiert"
							  );
                }
            		}
            	}
            }

		else if ( objectsSourceArea.equals(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES) &&
				objectsTargetArea.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS)    )
            {
            for (int pageIndex=0;
            	     pageIndex< numPages;
            	     pageIndex++)
                {
            	final int sourcePage     = sourcePageNrOfBox + pageIndex,
                	                       targetPage     = targetPageNrOfBox + pageIndex;

                PageObjectMover mover = new PageObjectMover();

                // The same per-page copy, with this form's own resource area as the source.
                if ( true == mover.extractPage(objectsSourceArea.nodename(),
                		                           sourcePage,
                    	                       formDocument            	 	)   ) {
                    if(objectsTargetArea.equals(JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS) )
                        {

                        log.debug(
				    		      "copying PAGE: '"+
						          sourcePage+
                        	      "' from area "+
                        	      objectsSourceArea.nodename()+
                        	      " to area "+
                        	      objectsTargetArea.nodename()+
                        	      " upon PAGE: "+
                        	      targetPageNrOfBox+
                        	      " (zerobased-pagenum)."
                        	      );

                        if(true == mover.offsetObjectsToPage(
                        		this,
        	                    formDocument,
        	                    "OBJECTS",
        	                    targetPage,
        	                    d1,
        	                    d2             						         )               ) {
                        setFormChanged(true);
                        }
                        }
                    else
                        {
                        log.error(
				    		      "sorry das Kopieren in den objektbereich '"+
				                  objectsTargetArea.nodename()+
                        	      "' wurde noch nicht implementiert"
                        	      );
                        }
                    }
                }
            }
    	}

	/**
	 * Copies within this form by passing this form as the target to copyObject.
	 */
	public void objectCopy(objectCopySourceArea area,
                               objectCopyTargetArea area1,
                               String strPrefix,
                               String srcStrObjectname,
                               String strPostfix,
                               int targetPage,
                               double d1,
                               double d2)
{
    copyObject(this,
	       area,
               area1,
               strPrefix,
               srcStrObjectname,
               strPostfix,
               targetPage,
               d1,
               d2);
}

    /**
     * Copies a named node from this form's RESOURCES or OBJECTS area into the given area of
     * targetForm's document. Frames are copied with their contents through FrameLayout; any other
     * node is deep-copied, placed on targetPage at d1 and d2, and turned into a live object of the
     * target form when the target area is OBJECTS.
     */
    public void copyObject(JfpForm targetForm,
                               objectCopySourceArea area,
                               objectCopyTargetArea area1,
                               String strPrefix,
                               String srcStrObjectname,
                               String strPostfix,
                               int targetPage,
                               double d1,
                               double d2)
  {
    if(strPrefix.trim().length()>0)
      {
        log.error("objectCopy - please keep using an empty "+
                        "<strPrefix> as the prefix logic "+
                        "is not implemented/working yet: !!!");
        return ;
      }

    if(strPostfix.trim().length()>0)
      {
        log.error("objectCopy - please keep using an empty "+
                        "<strPostfix> as the postfix logic "+
                        "is not implemented/working yet: !!!");
        return ;
      }

    // A non-empty prefix or postfix has already returned above.
    if(area.equals(JfpDynamicForms.objectCopySourceArea.RESOURCES) ||
       area.equals(JfpDynamicForms.objectCopySourceArea.OBJECTS))
      {
        if(area1.equals(JfpDynamicForms.objectCopyTargetArea.OBJECTS)   ||
	   area1.equals(JfpDynamicForms.objectCopyTargetArea.RESOURCES)    )
          {
        DomCursor c = formDocument.findNamedNode(area.nodename(),
                            srcStrObjectname);

            if ( true == c.hasElement() )
	      {
                if(c.getTagName().equals("FRAME"))
                {
                    FrameLayout framefkt=new FrameLayout();

                    if(true == framefkt.normalizeToFrame(area.nodename(),
                                                         srcStrObjectname,
                                                         formDocument))
                        {

                        log.debug(
				    		          "copying FRAME: '"+
				                      framefkt.getFrameName()+
                    	              "' from area 'RESOURCES'"	+
                    	              " to area 'OBJECTS' upon PAGE: "+
                    	              targetPage+
                    	              " (zerobased-pagenum)."
                    	              );

                        if(true == framefkt.copyObjectsToPage(
                                targetForm,
                                targetForm.formDocument,
                                                              area1.nodename(),
                                                              targetPage,
                                                              d1,
                                                              d2
                                                              )                                               )
                        {
                            targetForm.setFormChanged(true);
                        }
                    }
                }
                else
	            {

                DomCursor objectCursor=
                    targetForm.formDocument.findNode(area1.nodename());

                if ( true == objectCursor.hasElement() )
		  {
                    /** Kopieren */
                    DomCursor domObjekt =
		      objectCursor.appendDeepCopy(c);

                    // The copy's page, x and y are overwritten; all other attributes come from the
                    // source node.
                    domObjekt.setAttribute("page",targetPage);
                    double tmp;
                    /* Objekt auf die Zielposition verschieben, x2/y2 werden mitverschoben */
                    double tmp1 = domObjekt.getAttribute("x",0.0);
                    // Coordinates are truncated to two decimals: d1 12.349 becomes 12.34.
                    domObjekt.setAttribute("x",(int)(d1*100.0)/100.0);
                    double tmp2 = domObjekt.getAttribute("y",0.0);
                    domObjekt.setAttribute("y",(int)(d2*100.0)/100.0);

                    // Double.MAX_VALUE marks a missing x2 or y2. Endpoints keep their distance to
                    // x and y: an old line from x 10 to x2 30 copied to d1 50 gets x2 70.
                    tmp = domObjekt.getAttribute("x2",Double.MAX_VALUE);
		  if(tmp != Double.MAX_VALUE)
	      	{
		    domObjekt.setAttribute("x2",(int)((d1+tmp-tmp1)*100.0)/100.0F);
		}
                  tmp = domObjekt.getAttribute("y2",Double.MAX_VALUE);
                  if(tmp != Double.MAX_VALUE)
	      	{
		    domObjekt.setAttribute("y2",(int)((d2+tmp-tmp2)*100.0)/100.0F);
		}

                // Only copies into OBJECTS become live objects; a copy into RESOURCES stays in the
                // DOM only.
                if( "OBJECTS".equalsIgnoreCase(area1.nodename()) )

	      {
		    targetForm.addObjects(domObjekt,1);

		}
                    targetForm.setFormChanged(true);
		  }
                else
		  {
                    log.error("Es konnte kein '"+area1.nodename()+"'- Knoten im Formular"+
                                    " gefunden werden."
                            );
                  }
                }
              }
            else
	      {
                log.error(
                "objectCopy - failed to find XML-Node '"+area.nodename()+
                "'->'"+srcStrObjectname+"'"
                );
              }

	    }
        else
	  {
            log.error("sorry, das Kopieren in den Objektbereich '"+area1.nodename()+
                      "' wurde noch nicht implementiert"
                      );
          }
      }
  }

public Tupel objectGetDimension( final objectGetDimensionArea
						        objectsArea        ,
                          final String name								)
{
	Tupel d = null;
	boolean handeled=false;

	// OBJECTS gives the live object's bounds width and height, or null when the name is unknown.
	if(objectsArea.equals( JfpDynamicForms.objectGetDimensionArea.OBJECTS ) )
    	{
	    handeled=true;

        final JfpObject frameo=getObjectByName(name);

        if(null != frameo)
        {
		 d = new Tupel(frameo.bounds.width,
				    frameo.bounds.height);
		}

	}

    else if(objectsArea.equals( JfpDynamicForms.objectGetDimensionArea.RESOURCES ) )
    {
      handeled=true;
      DomCursor c = formDocument.findNamedNode(objectsArea.nodename(),
                                   name);

        if ( true == c.hasElement() )
	    {
	    /** LINE besitzt keine Breite/Höhe, sondern Endpunkte */
            if(c.getTagName().equals("LINE"))
            {
	    	    // A LINE's size is the absolute span between its endpoints, with defaults (0,0) to
	    	    // (100,10); e.g. a line from (20,50) to (5,50) gives 15 by 0.
	    	    double x=c.getAttribute("x",0.0);
	    	    double y=c.getAttribute("y",0.0);
	    	    double x2=c.getAttribute("x2",100.0);
	    	    double y2=c.getAttribute("y2",10.0);
                d = new Tupel(Math.abs(x-x2),Math.abs(y-y2));
            }
            else
            {
                // Other resources use their width and height attributes, defaulting to 100 and 10.
                d = new Tupel(c.getAttribute("width",100.0),c.getAttribute("height",10.0));
            }
        }
      else
        {
	    log.error("objectGetDimension - failed to find XML-Node '"+objectsArea.nodename()+
	    				  "'->'"+name+"'"
	                        );
	    }
    }

	if(!handeled)
    {
       log.error(
				"unhandled classtype in call upon objectGetDimension: "+
				objectsArea.getClass().getName()
                );
	}

	return d;

}

/**
	 * @param objectsArea
	 * @param name
	 * @return
	 *
	 * Watch out: the pageindex in the form is zero based !
	 */
public int objectGetPageIndex(objectGetPageIndexArea objectsArea, String name)
    {
	// Returns a zero-based page, or -1 when the object or node is not found or the area is not
	// handled.
	int index=-1;
	boolean handeled=false;

    	if(objectsArea.equals(JfpDynamicForms.objectGetPageIndexArea.OBJECTS))
    	    {
    	    handeled=true;

    	    JfpObject jfpObject=getObjectByName(name);

    	    if(null != jfpObject)
    	      {
			  		  index=jfpObject.page;
    	      }
    		}

    	else if(objectsArea.equals(JfpDynamicForms.objectGetPageIndexArea.RESOURCES))
    	    {
    	    handeled=true;
    	    DomCursor c = formDocument.findNamedNode(objectsArea.nodename()      ,
                        				 name             );
    	    if ( true == c.hasElement() )
    	      {
    	        // A resource node without a page attribute counts as page 0.
    	        index= c.getAttribute( "page", 0 );
    	      }
    	    else
    	      {
    	    	log.error(
                "objectGetPageIndex - failed to find XML-Node '" +
    	        objectsArea.nodename( )                             +
    	        "'->'"                                              +
    	        name                                                +
    	        "'"
    	        );
    	      }

    	    }
    	if(!handeled)
    	    {
    	        log.error(
		"unhandled classtype in call upon objectGetPageIndex: "+
			   objectsArea.getClass().getName()
                  );
    	    }
    	return index;
    }

	public Tupel objectGetPosition(objectGetPositionArea objectsArea, String name){

		Tupel d = null;
		boolean handeled=false;

	if(objectsArea.equals(JfpDynamicForms.objectGetPositionArea.OBJECTS))
	    {
	    handeled=true;

        JfpObject frameo=getObjectByName(name);

        if(null != frameo)
        {
			d = new Tupel(frameo.bounds.x,
				    frameo.bounds.y);
		}

	}

	else if(objectsArea.equals( JfpDynamicForms.objectGetPositionArea.RESOURCES ) )
    {
		handeled=true;
		DomCursor c = formDocument.findNamedNode(objectsArea.nodename(),
                                   name);

		if(true == c.hasElement() )
	    {
	    	/** LINE besitzt keine Position, sondern Endpunkte */
      if(c.getTagName().equals("LINE"))
            {
	    	    // A LINE's position is the smaller endpoint coordinate on each axis; e.g. from
	    	    // (20,50) to (5,40) gives (5,40).
	    	    double x=c.getAttribute("x",0.0);
	    	    double y=c.getAttribute("y",0.0);
	    	    double x2=c.getAttribute("x2",100.0);
	    	    double y2=c.getAttribute("y2",10.0);
                d = new Tupel(Math.min(x,x2),Math.min(y,y2));
            }
            else
            {
                // Other resources use x and y, defaulting to 0.
                d = new Tupel(c.getAttribute("x" , 0.0),
                            c.getAttribute("y" , 0.0));
      }
        }
      else
        {
	    log.error("objectGetDimension - failed to find XML-Node '"+objectsArea.nodename()+
	    		          "'->'"+name+"'"
	                        );
	    }

    }

	if(!handeled)
    {
	  log.error(
		"unhandled classtype in call upon objectGetPageIndex: "+
		objectsArea.getClass().getName()
                );
    }

	    return d;

	}

	/**
	 * Moves a named OBJECTS object to targetPage at d1 and d2. A frame moves with everything it
	 * contains, by normalizing it in the DOM, removing it with its members and copying it back;
	 * any other object has its node updated and is recreated from it. An unknown name is only
	 * logged.
	 */
	public void objectSetPosition(objectSetPositionArea objectsArea, String name,
                                  int targetPage, double d1, double d2)
    {
        JfpObject jfpObject=null;
        int index=-1;
        double dx,dy;
        boolean handeled=false;

        if(objectsArea.equals(JfpDynamicForms.objectSetPositionArea.OBJECTS))
        {
      handeled=true;

      jfpObject=getObjectByName(name);

      if(null != jfpObject)
        {
            if(JfpObjectType.FRAME.getTypeID() == jfpObject.objectType)
            {
        		if ( true == formDocument.
        						findNamedNode(
										  			objectsArea.nodename(),
										  		    name
    	                 							)   .
        		hasElement()                               )
        		{
        			// The frame's page is synced first so that the frame and its members carry
        			// their current state into the copy.
        			prepareSerializePage(jfpObject.page);

        			FrameLayout layoutFktSource = new FrameLayout();
        			if(true == layoutFktSource.normalizeToFrame(
        					                        objectsArea.nodename(),
        					                        name,
        					                        formDocument	                   )	)
        			{
        				// The frame and its contained objects leave the list before FrameLayout
        				// copies them back at the new place.
        				objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS, name);
    				log.debug(
                		        "executing objectSetPosition in area 'OBJECTS'");

        				if ( true == layoutFktSource.copyObjectsToPage(
        															     this,
        															     formDocument,
        															     objectsArea.nodename(),
        															     targetPage,
        															     d1,
        															     d2 			    )	   )
                    {
        					setFormChanged(true);
                    }
    				}
        			else
                    {
        				log.error( "Frame '"+
                                          name+
                				  				"' could not be found in the objectarea: '"+
                				  				objectsArea.nodename()+
										       ". (parseFrame returned false)"
                                 				);
                    }
        			}
        		else {
        			log.error(
					              "objectSetPosition - failed to find XML-Node '"+
					              objectsArea.nodename()+"'->'"+name+"'"
                               );
                    }
				}
            else
            {
                /* Flags in den DOM-Knoten schreiben, Position setzen und
                 * das Objekt aus dem Knoten neu erzeugen */
                syncObjectFlags(jfpObject);

        		jfpObject.attributes.setAttribute("page", targetPage);
				// The offset is taken from the live bounds before the node changes, so x2 and y2
				// move by the same amount; e.g. moving x from 10 to 25 shifts x2 from 40 to 55.
				// Unlike copyObject, x and y are not rounded here.
				dx = d1 - jfpObject.bounds.x;
				dy = d2 - jfpObject.bounds.y;
        		jfpObject.attributes.setAttribute("x", d1);
        		jfpObject.attributes.setAttribute("y", d2 );

				double testvalue = jfpObject.attributes.getAttribute("x2",Double.MAX_VALUE);

				if(Double.MAX_VALUE != testvalue	  )
				{
				    jfpObject.attributes.setAttribute("x2",
												(int)((testvalue + dx)*100.0)/
												100.0F	  		);
				}

				testvalue = jfpObject.attributes.getAttribute("y2",Double.MAX_VALUE);

				if( Double.MAX_VALUE != testvalue           )
				{
				    jfpObject.attributes.setAttribute("y2",
												(int)((testvalue + dy)*100.0)/
												100.0F 					  );
				}

				// The object is removed and recreated from its updated node, so it ends up at the
				// end of the list.
				index=objects.indexOf(jfpObject);
				objects.remove(index);
				addObjects(jfpObject.attributes,1);
			  }
        }
        else
        {
            log.debug(
			  		"objectSetPosition - "+
					"no object '"+
					name+
					"' could be found by name in the objectsarea '"+
					objectsArea.nodename()+"'"
                            );
        }
        }
        if(!handeled)
        {
            log.error(
			  "unhandled classtype in call upon objectSetPosition: "+
			  objectsArea.getClass().getName()
                        );
        }
    	}

	/**
	 * Reapplying the current zoom rescales every object and repaints on the event thread.
	 */
	public void rePaint() {
        setZoomFactor( zoomFactor );
    }

    public AttachmentRef[] getAttachments()
    {
        // Two passes over WORKFLOW.ATTACHMENTS: the first counts the children to size the array,
        // the second wraps each child. No node or no children gives an empty array, never null.
        AttachmentRef[] list=new AttachmentRef[0];

        DomCursor attachments;

        int counter=0;
        attachments= formDocument.findNode("WORKFLOW.ATTACHMENTS");
        if(attachments.hasElement())
        {
            attachments.moveToFirstChild();
            while(attachments.hasElement())
            {
                counter++;
                attachments.moveToNextSibling();
            }
        }
        if(0 == counter)
            return list;

        AttachmentRef[] result=new AttachmentRef[counter];
        int i=0;
        attachments= formDocument.findNode("WORKFLOW.ATTACHMENTS");
        if(attachments.hasElement())
        {
            attachments.moveToFirstChild();
            while(attachments.hasElement())
            {
                // Each reference gets its own duplicate, so it keeps its position while the loop
                // cursor moves on.
                DomCursor attachment=attachments.duplicate();

                result[i]=new AttachmentRef(attachment);
                i++;
                attachments.moveToNextSibling();
            }
        }
        return result;
    }

    public void setAttachmentsFromArray(Ref[] list)
    {
        // Keeps only AttachmentRef entries, in order; if none remain, the existing attachments are
        // cleared.
        int i=0;
        for(int j=0;j<list.length;j++)
        {
            if(null != list[j] && list[j] instanceof AttachmentRef)
                i++;
        }
        if(0 == i)
        {
            setAttachments((AttachmentRef[])null);
            return;
        }

        AttachmentRef[] attach=
                        new AttachmentRef[i];
        i=0;
        for(int j=0;j<list.length;j++)
        {
            if(null != list[j] && list[j] instanceof AttachmentRef)
                attach[i++]=(AttachmentRef)list[j];
        }
        setAttachments(attach);
    }

    public void setAttachments(AttachmentRef[] list)
    {
        DomCursor attachments;

        attachments= formDocument.findNode("WORKFLOW.ATTACHMENTS");
        if(attachments.hasElement())
        {
            attachments.moveToFirstChild();
            while(attachments.hasElement())
            {
                DomCursor attachment=attachments.duplicate();

                // The cursor steps to the next sibling before the current node is removed, so the
                // removal does not break the iteration.
                attachments.moveToNextSibling();
                attachment.removeElement();
            }
        }

        // The ATTACHMENTS node is created under WORKFLOW when it is missing.
        if(false == formDocument.findNode("WORKFLOW.ATTACHMENTS").hasElement())
            formDocument.findNode("WORKFLOW").addChild("ATTACHMENTS","");

        // A null list only clears; every element of a non-null list must be non-null, since
        // writeTo is called on each.
        if(null != list)
        {
            attachments= formDocument.findNode("WORKFLOW.ATTACHMENTS");
            for(int j=0;j<list.length;j++)
            {
                list[j].writeTo(attachments);
            }
        }
        setFormChanged(true);
    }

	private void centerOnObjectFrame( final int objectId ) {

		// Asks the object with a FieldEvent with code 45; only a successful reply queues a second
		// FieldEvent with code 5 on the event thread, otherwise the failure is logged.
		final FieldEvent pageCenter =
				new FieldEvent( objectId,
								45,
								0,
								this                                       ) ;

		if ( null != pageCenter &&
			 null != pageCenter.reply &&
			 true == pageCenter.reply.success   ) {

			class Run implements Runnable {
 				int objectId;
 				PluginReceptor receptor;

 				public Run(final int objectId, final PluginReceptor receptor) {
					super();

					this.objectId = objectId;
					this.receptor = receptor;
					}

 				public void run() {
 					new FieldEvent( 	objectId,
 										5,
 										0,
 										receptor					);
 					}
 				}

 			SwingUtilities.invokeLater(
 									   new Run( objectId, this )
 									  );

			}
		else
 			log.error("Das Formularobjekt mit der ID: '" +
 								  	objectId +
 								  	"' existiert entweder nicht " +
 								  	"oder es kann den Fokus nicht \u00fcbernehmen." );

		}

    /**
     * Looks the name up ignoring case and centres on the object's id; an unknown name is only
     * logged.
     */
    public void setFocus(final String fieldname) {

		final JfpObject jfpObject = getObjectByName( fieldname );

		if ( null == jfpObject  ) {
				log.error( "setFocus(...); - Das Formularobjekt mit dem Namen: '" +
                                   fieldname +
                                               "' konnte nicht gefunden werden."      );
				return ;
				}

		centerOnObjectFrame( jfpObject.id );

    	}

	/**
	 * Converts the viewport's top-left corner into page and position with the current zoom;
	 * fromDevice works on a 20 by 20 device box at that point. Returns null without a viewport.
	 */
	public Viewpoint getViewpoint()
  {
    Viewpoint v;
    BoundingBox bounds;
    JViewport viewport;

	if ( null != (viewport = getBean().getViewport() ) ) {

      Point viewPosition= viewport.getViewPosition();

      v=new Viewpoint();
      bounds= new BoundingBox();
      v.page= bounds.toUnits(viewPosition.y,
                             zoomFactor,
                             getPageHeight()
                             );
      bounds.deviceX = viewPosition.x;
      bounds.deviceY = viewPosition.y;
      bounds.deviceWidth = 20.0;
      bounds.deviceHeight = 20.0;

      bounds.fromDevice(zoomFactor,v.page,getPageHeight());
      v.xpos=bounds.x;
      v.ypos=bounds.y;

      return v;
      }
	log.notice( "Viewpoint getViewpoint - getViewPort()"+
           " returns null-." );
	return null;
  }

  /** setViewpoint: positioniert die Ansicht asynchron auf die übergebene
   * Seite und Position.
   */
	public void setViewpoint( final int page, final double xpos, final double ypos) {

			  // Runs later on the event thread and converts page and position to device
			  // coordinates with the zoom current at that time.
			  class Run implements Runnable {
				int pageNumber;
				double xValue;
				double yValue;

				public Run(int pageNumber, double xValue, double yValue) {
					super();

					this.pageNumber = pageNumber;
					this.xValue = xValue;
					this.yValue = yValue;
				}

				public void run() {
					JViewport viewport;

					if ( null != (viewport = getBean().getViewport() ) ) {

					  BoundingBox bounds = new BoundingBox();

					  bounds.x = xValue;
					  bounds.y = yValue;

					  bounds.height = 20.0;
					  bounds.width = 20.0;

					  bounds.updateDevice(
						      						 	  	zoomFactor,
								  						pageNumber,
								  						getPageHeight()
								 						);
					  Point direkt	=new Point();
					  direkt.x = bounds.pixLeft;
					  direkt.y = bounds.pixTop;
					  viewport.setViewPosition(direkt);
					  }
					else {
				      log.notice( "setViewpoint(int page, double xpos, double ypos) - getViewPort()"+
				                       	 " returns null-." );
						}
					}
				}

				SwingUtilities.invokeLater(
										   new Run( page, xpos, ypos )
										  );

		}

	/**
	 * Scrolls to the named object's page at x 0 and y equal to the object's y plus yoffset,
	 * clamped to 0 through the page height. E.g. y 280 with offset 30 on a 297 mm page gives 297,
	 * and the correction is logged because it exceeds 0.01.
	 */
	public void setViewpoint( final String frameOrObject, final double yoffset ) {
		  final JfpDynamicForms.Tupel subscriptionWrap =
				  	objectGetPosition( JfpDynamicForms.objectGetPositionArea.OBJECTS, frameOrObject );

		  if ( null != subscriptionWrap			) {

			    final int page =
                	objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.OBJECTS, frameOrObject );

                final double unsafeYPos = subscriptionWrap.y_mm + yoffset;

                final double nyoffset = Math.min( Math.max( 0.0, unsafeYPos), getPageHeight() );

                if ( Math.abs( nyoffset - unsafeYPos ) > 0.01 )
                	log.notice( "setViewpoint(String frameOrObject, double yoffset)"+
    			                " - the out of page y-pos: " + unsafeYPos + " has been repositioned to: "+ nyoffset );

                setViewpoint( page, 0.0, nyoffset               );
				}
		  else {
			    log.notice( "setViewpoint(String frameOrObject, double xoffset, double yoffset)"+
		                    " - es gibt kein Objekt mit dem Namen: "+ frameOrObject                 );
			    }
		}

  /** belegt leere Seiten im Bereich start..endInclusive mit Platzhalterobjekten.
   *
   * @param objectsArea
   * @param start
   * @param endInclusive
   * @return Anzahl der belegten Seiten
   */
    public int occupyPagesWithDummies(occupyPagesWithDummiesArea objectsArea, int start,int endInclusive)
    {
        // For each page from start to endInclusive on which LineObjectFactory finds no line
        // (findLineIndex returns -1), one line is created; returns how many were created.
        LineObjectFactory factory;
        boolean handeled=false;
        int i;
        int numAddedPages=0;

        if(objectsArea.equals(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS))
            {
            handeled=true;
            factory = new LineObjectFactory(this,objects);
            for(i=start;i<=endInclusive;i++)
                {
                if(-1 == factory.findLineIndex(i))
                    {
                        factory.createLine(i);
                        numAddedPages++;
                    }
                }
            }
        if(!handeled)
            {
                log.error(
				  "unhandled areatype in call upon occupyEmptyPages: "+
				  objectsArea.getClass().getName()
                          );
            }
        return numAddedPages;
    	}

  /** entfernt die Platzhalterobjekte von den Seiten start..endInclusive.
   *
   * @param objectsArea
   * @param start
   * @param endInclusive
   * @return Anzahl der befreiten Seiten
   */
    public int freePagesFromDummies(freePagesFromDummiesArea objectsArea, int start,int endInclusive)
    {
        // For each page from start to endInclusive, counts the pages where
        // LineObjectFactory.removeLine reports a removal.
        LineObjectFactory factory;
        boolean handeled=false;
        int numRemovedPages=0;
        int i;

        if(objectsArea.equals(JfpDynamicForms.freePagesFromDummiesArea.OBJECTS))
            {
            handeled=true;
            factory = new LineObjectFactory(this,objects);
            for(i=start;i<=endInclusive;i++)
                {
                if(true == factory.removeLine(i))
                    {
                        numRemovedPages++;
                    }
                }
            }
        if(!handeled)
            {
                log.error(
				  "unhandled areatype in call upon freeEmptyPages: "+
				  objectsArea.getClass().getName()
                          );
            }
        return numRemovedPages;
    	}

    /**
     * These request and finish pairs forward load, save, eject and print events to
     * pluginHost.plugin without further logic.
     */
    public boolean isLoadFromFileRequested()
    {
        return pluginHost.plugin.formLoadFromFileRequest();
    }

	public void finishLoadFromFile()
    {
        pluginHost.plugin.formLoadFromFileFinished();
    }

    public boolean isLoadFromUrlRequested()
    {
        return pluginHost.plugin.formLoadFromURLRequest();
    }

    public void finishLoadFromUrl()
    {
        pluginHost.plugin.formLoadFromURLFinished();
    }

    public boolean isSaveRequested()
    {
        return pluginHost.plugin.formSaveRequest();
    }

    public void finishSave()
    {
        pluginHost.plugin.formSaveFinished();
    }

    public boolean isEjectRequested()
    {
        return pluginHost.plugin.formEjectRequest();
    }

    public void finishEject()
    {
        pluginHost.plugin.formEjectFinished();
    }

    public boolean isPrintRequested()
    {
        return pluginHost.plugin.formPrintRequest();
    }

    public void finishPrint()
    {
        pluginHost.plugin.formPrintFinished();
    }

    /**
     * Both helpers delegate to a static show method with this form, the object name and the
     * message type.
     */
    public void showObjectMessage(String objectname,int messageType)
    {
        ObjectMessage.show(this,objectname,messageType);
    }

    public void showObjectHint(String objectname,int messageType)
    {
        ObjectHint.show(this,objectname,messageType);
    }

	/**
     * @return der aktive EditManager
     */
	public JfpEditManagerInterface getEditManager() {

            JfpEditManagerInterface returnValue =
                        EditManagerBase.getActiveManager( );

            if (null == returnValue )
                returnValue = EditManagerBase.getActiveManager( );

            return returnValue;
		  	}

    public PluginInterface getPlugin()
    {
    if(null != pluginHost)
                return pluginHost.plugin;
    return null;
    }

  public boolean isFormParsed()
  {
    return formParsed;
  }

  public JfpBean getBean()
  {
    return bean;
  }

	public void setEditing(boolean b) {

    	this.editing = b;
  		}

    public boolean isEditing() {

    	return this.editing;
  		}

   /**
     * @return eine Kopie des Formulardokumentes oder null
     */
    public FormDocument cloneDocument() {

        FormDocument formDc=null;
        byte[] bbb;

            log.debug( "formSave - about to clone the xml-Document" );

        // Syncs the objects first, then serializes the document and parses the bytes into a new
        // FormDocument, giving an independent copy; returns null when serialization or parsing
        // fails.
        prepareSerialize();

        bbb=formDocument.toBytes();
        if(null != bbb)
        {
            FormDocument copy=new FormDocument();
            if(true == copy.fromBytes(bbb))
                formDc=copy;
        }
        return formDc;
        }

  /**
   * The same pool is handed out through a read-only interface here and through the writable one
   * inside the package.
   */
  public JfpGlobVarReadInterface getGlobalVars()    {

      return globalVars;
  	}

  JfpGlobVarInterface getWritableGlobalVars()    {

      return globalVars;
      }

  public final String getTransponderProtocol() {
  	return transponderProtocol;
  }

  public final String getDcturi() {
  	return dcturi;
  }

  public final String getProcess() {
  	return process;
  }

  /**
   * Returns the live map through a read-only view type, so later parses show up in what callers
   * hold.
   */
  public final SettingsView getFormValues() {

      return formValues;

  	}

    PropertyStore getFormValuesInternal() {

        return formValues;

	    }

  public boolean isTanPopup() {
  	return tanPopup;
  }

  public boolean isEjectAutoStart() {
	  	return ejectAutoStart;
	  }

    /**
     * Sends a pool holding only the variable TAN through an EditEvent with code 34, the same way
     * the profile importers distribute values.
     */
    public void setTAN(String tan) {

  		GlobalVarPool globConsts=
	  	      new GlobalVarPool("Tempor\u00e4rer VariablenPool zum Einlesen einer cirali-data-XML Profildatei.");

	  		globConsts.addValue("TAN", tan);

	  	    new EditEvent(
			  		          34,
			  		          globConsts,
			    		      this
			    		     );

	        log.debug(
			  "setTAN Message.GLOBVAR_IN ausgel\u00f6st"
	        );
  	  	}

  boolean isNewFontsCreated() {

  	return newFontsCreated;
  	}

  void setNewFontsCreated( boolean newFontsCreated ) {

  	this.newFontsCreated = newFontsCreated;
  	}

  	public final FormSource getFormSource() {
  		return formSource;
  	}

  	public void setFormSource(FormSource value) {

  		this.formSource = value;
  	}

  	/**
  	 * Fires the change to the bean and the listeners even when the name is the same.
  	 */
  	public void setFormName(String value) {

  		final String oldValue = this.formName;

  	    this.formName = value;

  		fireFormnameChanged( oldValue , value );

  		}

  	public String getFormName()    {

  	return this.formName;
  		}

  	/**
  	 * Records name, load type and reference together, clears the changed flag, and sets the bean's
  	 * current directory: for type 0 the parent of the name, e.g. '/data/forms' for
  	 * '/data/forms/a.xml', otherwise the bean's default directory.
  	 */
  	public void setFormnameAndResetChangedFlag(String newFormName, int loadType, String loadReference) {

  		setFormName(newFormName);
  		formLoadType = loadType;
  		formLoadReference = loadReference;

  		log.info("setFormnameAndResetChangedFlag - newFormName is:'"+newFormName+"'");
  		log.info("setFormnameAndResetChangedFlag - m_strFormLoadReferenceString is:'"+formLoadReference+"'");

  		setFormChanged(false);

  		switch(loadType)
  		{
  		case 0:
  		{
  			/* das aktuelle Verzeichnis folgt dem Verzeichnis der geladenen Datei */
  			File file = new File(newFormName);
  			AttrString attribute = AttrString.JFP_CURRENT_DIR;
  			String parent = file.getParent();
  			if(null == parent)
  				log.error("setFormnameAndResetChangedFlag - parent is null");
  			String normalizedParent = Util.normalizePath(parent);
  			if(null == normalizedParent)
  				log.error("setFormnameAndResetChangedFlag - s is null");
  			JfpBean jfpBean = getBean();
  			if(null == jfpBean)
  				log.error("setFormnameAndResetChangedFlag - bean is null");
  			jfpBean.setAttribute(attribute, normalizedParent);
  			break;
  		}
  		default:
  			getBean().setAttribute(AttrString.JFP_CURRENT_DIR, Util.normalizePath(getBean().getJfpDefaultCurrentDir()));
  			break;
  		}
  	}

  public boolean isFontRefreshNeeded()
  {
    return fontRefreshNeeded;
  }

  public void requestFontRefresh()
  {
    fontRefreshNeeded=true;
  }

  public double getCurrentZoom()
  {
      return zoomFactor;
  }

  public int getCurrentPage()
  {
    return currentPage;
  }

  public void setCurrentPage(int page)
  {
    currentPage=page;
  }

    public void putAppSpecificData(String key,Object value)
  {
    // The key is copied into a new String before it is stored.
    appSpecificData.put(new String(key),value);
  }

  public void addGlobalVar(String name,String value)
  {
    // A null pool leaves the value unstored.
    JfpGlobVarInterface list= getWritableGlobalVars();
    if(null != list)
      list.addValue(name,value);
  }

  public void notifyGlobalVarsIn(final String target)
  {
    // Sends the whole writable pool to one named target with code 34.
    new CallbackConnection(target,
                           34,
                           getWritableGlobalVars(),
                           this);

        log.debug(
		  "und Message.GLOBVAR_IN f\u00fcr: "+
		  target+
		  "ausgel\u00f6st"
         );
  }

    /**
     * containsKey separates a key stored with a null value, which returns null, from a missing
     * key, which returns defaultValue.
     */
    public Object getAppSpecificData(final String key, final Object defaultValue) {

    	if(null == key) {
    		throw new NullPointerException("getAppSpecificData - key must not be null");
    		}

  	if(false == appSpecificData.containsKey(key))

  		return defaultValue;
  	else
  		return appSpecificData.get(key);
  	}

    /**
     * Writes the DOM as it is, without prepareSerialize, so object state that has not been synced
     * is not included.
     */
    public boolean writeToStream( OutputStream outs) {

        return formDocument.writeTo( outs );
    	}

    /**
     * requiredCount is increased for every violation regardless of the 20 handed to the collector.
     */
    public int countMustfillViolations() {

        return countMustfillViolations2(20).requiredCount;
            }

  /**
   * Returns true when required fields are missing; the collector then shows its message, with a
   * default text when message is null, and dispatches its event.
   */
  public boolean showMustfillDialog( String message, int maxCount ) {

    final RequiredFieldCollector fields = countMustfillViolations2( maxCount );

        if ( 0 != fields.requiredCount )  {

                    fields.showMessage(this, (null != message) ? message:"Unausgef\u00fcllte Pflichtfelder!");

            fields.dispatchEvent(this);

            return true;
  }

        return false;

    	}

    /**
     * @param jfpBean
     */
    void setBean( final JfpBean jfpBean) {
            bean = jfpBean;
            DragAndDropHandler.getInstance(bean);
            }

    /**
     * Both antialiasing helpers only touch the hint when antialiasing is enabled for this form, so
     * callers can bracket drawing without checking.
     */
    void enableAntialiasing(Graphics2D g2) {

        if ( true == isAntialiasing()           ) {

      		g2.setRenderingHint(  RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON
								);
            }
    	}

    void disableAntialiasing(Graphics2D g2) {

    	if ( true == isAntialiasing() )
            g2.setRenderingHint(  RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF
						);
    	}

    public void setEditLocked(boolean editLocked) {

        this.editLocked = editLocked;
    }

    boolean isEditLocked() {

        return editLocked;
    }

    public void setAntialiasing(boolean antialiasing) {

        this.antialiasing = antialiasing;
    }

    boolean isAntialiasing() {

        return antialiasing;
    }

    public void setPrinting( boolean b ) {

    	log.debug(
    		  "setIsPrinting() new value is: "+
    		  b
              );

            printing = b;
       	}

    public boolean isPrinting() {

    	return printing;
    	}

    /**
     * Toolkit images load asynchronously, so width and height can be unknown right after creation.
     */
    Image createImage2(final byte[] bytes) {

    	return Toolkit.getDefaultToolkit().createImage( bytes );
    	}

    /**
     * Asks the bean's font creator first and falls back to a plain AWT Font when there is no bean,
     * no creator, or the creator returns null.
     */
    public Font getFont(final String fontname, final int style, final int fontsize) {

    	Font font		= null;

    	if ( null != ( this.bean ) &&
    	    null != this.bean.getFontcreator() ) {

    		font = this.bean.getFontcreator().createFont( new FontDescriptor( fontname,
    																	  style,
    																	  fontsize
    																	 ) );

    		}

    	if ( null == font )
    		font = new Font( fontname, style, fontsize );

    	return font;
    	}

    public PageContainer getPageContainer( ) {

    	return this.bean;

    	}

    public String getFormLoadReference(){

        return  formLoadReference;
    	}

    public int getFormLoadType(){

    	return  formLoadType;
    	}

    /**
     * Needs a non-empty reference and load type 0, 1 or 2; the NO_INDEX set after a failed load or
     * save fails this check.
     */
    private boolean isLoadReferenceValid() {

    	boolean returnValue = false;

        if( null != getFormLoadReference() &&
            getFormLoadReference().length() > 0      )
        			    	returnValue = true;

        switch(getFormLoadType())
        {
        case 0:
        case 1:
    	case 2:
        	break;

        default:
        	returnValue = false;
        	break;
        }

    	return    returnValue;
    	}

	/**
	 * True when either the container URL or the transponder protocol is set.
	 */
	public boolean hasFormSource() {

	      if(null == getDcturi() &&
	         null == getTransponderProtocol()		)
	        return false;
	      return true;
	}

    /**
     * Reloads through the bean according to the load type, 0 file, 1 URL and 2 jar; a failure, or
     * a form that cannot be reloaded, shows a message when message boxes are enabled.
     */
    public boolean reloadForm() {

    	boolean result = false;

        if(isLoadReferenceValid())
        {
            switch(getFormLoadType())
            {
            case 0:

                result= getBean().formLoadFromFile( getFormLoadReference() );
                break;

            case 1:

                result = getBean().
              				formLoadFromURL(getFormLoadReference());

                break;

            case 2:

                result= getBean().formLoadFromJar( getFormLoadReference() );

                break;

            default:
	            break;
            }

            if(false == result &&
        	JfpBean.getShowUserFeedbackMessageBoxes()) {
		        getBean().showMessage("Erneut laden",

				"<html><P><font color=blue>Bei der Ausf\u00fchrung dieser "+
				"Funktion ist ein <b>unbekannter fehler</b> aufgetreten.</P>"+
				"</html>");
            }
        }
        else
        {
        	if(JfpBean.getShowUserFeedbackMessageBoxes()) {
		        getBean().showMessage("Erneut laden",

				"<html><P><font color=blue>Diese "+
				"Funktion kann derzeit <b>nicht</b> ausgef\u00fchrt werden.</P>"+
				"</html>");
			}
        }

        return result;
    	}

    public int getObjectChangeCount() {

    	return objectChangeCount;
    	}

	public int getFormChangeCount() {

		return formChangeCount;
		}

        /**
         * A null listener throws; the same listener added twice is notified twice.
         */
        public void addFormListener( final FormListener aListener ) {

		if ( null == aListener	)
			throw new NullPointerException("aListener darf nicht null sein.");

		if ( null == formListeners )
			formListeners = new LinkedList();

		formListeners.add( aListener );

		}

       /**
        * Removes the first registration of the listener only.
        */
       public void removeFormListener( final FormListener aListener ) {

   		if ( null != formListeners	)
   			formListeners.remove( aListener );

   		}

       /**
        * The bean is informed first, then the listeners in registration order.
        */
       private void fireFormnameChanged( String oldValue, String newValue ) {

       	getBean().propagateFormnameChangedFlag( oldValue,
										   newValue    );

       	if ( null != formListeners ) {

    		final java.util.Iterator anIterator = formListeners.iterator( );

    		while ( anIterator.hasNext( ) ) {

    			final FormListener listener =	(FormListener)anIterator.next();

    			listener.formnameChanged();
    			}

    		}

		}

       public String getCiraliVersion()	{

    	   return ciraliVersion;
    	   }

	public CiraliVersion getCiraliFormatVersion() {

		// While the cached value is DEFAULT it is read from the document; value 1 shows a format
		// error message and value 5 a notice. If the document reports DEFAULT again, the next call
		// repeats the lookup and any message.
		if ( CiraliVersion.DEFAULT ==
				ciraliFormatVersion &&
				null != formDocument                 ) {

			ciraliFormatVersion = formDocument.getVersion();

			switch ( ciraliFormatVersion.getVersion()) {

			case 1:

				getBean().showDecoupledMessage(
						"CIRALI Formatversionsfehler",
						"Als CIRALI Formatversionszeichenkette wird eine Flie\u00dfkommazahl wie "+
						"z.Bsp. '4.0' erwartet,\nihr Inhalt lautet aber : '" +
						ciraliFormatVersion.getFormatString() +
						"' und ist somit fehlerhaft.\n\n"+
						"Der Jfp beendet sich nun zwar nicht, als Folge k\u00f6nnte"+
						" er sich aber in versionsabh\u00e4ngigen Bereichen fehlerhaft verhalten."
					);
				break;

			case 5:

				getBean().showDecoupledMessage(
						"Hinweis",
						"Die CIRALI Formatversion lautet: '" +
						ciraliFormatVersion.getFormatString() +
						"'.\nDieser JFP unterst\u00fctzt evtl. nicht alle Features dieser neueren Formatversion."
						);

				break;

			default:
				break;
				}
			}

		return this.ciraliFormatVersion;
		}

    /**
     * setzt den Fokus auf das Objekt, das beim Laden den initialen Fokus erhalten soll
     */
    public void assignInitialFocus()
    {
      // Centres on the first object of the latest parse through the same two-step FieldEvent
      // exchange as setFocus.
      if(null == initialFocusObject)
      {
        log.notice(
            "no object found that could get be assigned initial focus"
            );
      }
      else
      {
        log.notice(
          "the object that gets assigned the initial focus is: '"+
          initialFocusObject.name+"' id:"+initialFocusObject.id
                  );

        centerOnObjectFrame( initialFocusObject.id );

      }
    }

    /**
     * Delegates to the page container's centerifgone with the given rectangle.
     */
    public void centerOn(Rectangle dockingConstraints) {

    	getPageContainer().centerifgone( dockingConstraints );
    	}

	public boolean isWritable() {

		boolean returnValue = true;

		if(true == getBean().getAttribute(AttrBoolean.READ_ONLY
	               ))
			returnValue = false;

		return returnValue;
		}

	/**
	 * Unlike isWritable and isUserEditable, which only check READ_ONLY, this also returns false
	 * while the page container is in edit mode.
	 */
	public boolean isEditable() {

		boolean returnValue = true;

		if ( getPageContainer().isInEditMode() ) {
			returnValue = false;
			}
		else
			if(true == getBean().getAttribute(AttrBoolean.READ_ONLY
                  ) )
				returnValue = false;

		return returnValue;
	}

	public boolean isUserEditable() {

		boolean returnValue = true;

		if(true == getBean().getAttribute(AttrBoolean.READ_ONLY
			    ))
				returnValue = false;

		return returnValue;
	}

	public Component addComponent(java.awt.Component aComponent) {

		return getPageContainer().add(aComponent);
		}

    public void removeComponent(java.awt.Component aComponent) {

    	getPageContainer().remove(aComponent);
    	}

  /**
   * Asks the named object for an attribute value through a CallbackConnection with code 50 and the
   * attribute id; an unsuccessful reply is logged and defaultValue returned.
   */
  public String getReferenceAttribute(String referenceName,
                                     int attributeId,
                                     String defaultValue)
	{
        final CallbackConnection cc =
                new CallbackConnection( referenceName,
                                        50,
                                        attributeId,
                                        this                                          );

        if(false == cc.reply.success)
        {
          log.error(
			    "reference field:'"+
			    referenceName+
			    "' was not able to return the attributevalue of: '"+
			    AttributeNames.getAttributeName(attributeId)+"'"
                          );
          return defaultValue;
        }

        return cc.reply.payload;
	}

  /**
   * Both names must be non-empty or an IllegalArgumentException is thrown.
   */
  public String getAttribute2(String strObjectName, String strAttributeName, String strDefault) {
		int dAttributeId = 0;

		if(null == strObjectName || 0 == strObjectName.length()	)
		{
		  throw new IllegalArgumentException("invalid objname argument");
		}

		if(null == strAttributeName || 0 == strAttributeName.length()	)
		{
		  throw new IllegalArgumentException("invalid strAttributeName argument");
		}

		// Id 0 means no attribute of that name is registered and id 13 is rejected as not
		// implemented; both return strDefault, and any other id is fetched from the named object.
		dAttributeId = AttributeNames.getAttributeId( strAttributeName );

		switch(dAttributeId)
		{
		case 0:

				log.error(
			  		    "Es ist kein Attribut mit dem Namen: '"+
			  		    strAttributeName+
			  		    "' registriert."
                  );

		  		return strDefault;

		case 13:

				log.error(
			  		    "Die Methode getAttribute ist f\u00fcr das Attribut mit dem Namen: '"+
			  		    strAttributeName+
			  		    "' noch nicht ausimplementiert."
                  );

		  		return strDefault;

		default:
		        return getReferenceAttribute( strObjectName, dAttributeId, strDefault );
		}
		}

}
