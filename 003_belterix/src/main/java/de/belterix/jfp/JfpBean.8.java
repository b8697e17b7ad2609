package de.belterix.jfp;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpUrlHelper;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.commons.fontcreation.Jfp_Fontcreator_Standard_Singleton;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpAppletContext;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpContextMenuable;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpFindExecutableInterface;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpGlobVarWriteInterface;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import java.awt.Desktop;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Implements the Swing component displaying the jfp form.
 */
public class JfpBean extends JPanel implements
			Printable,
			MouseListener, MouseMotionListener,
			MouseWheelListener, KeyListener, MessageRezeptor,Scrollable,ComponentListener,
            JfpBeanContainerGetParamsClientInterface,
            JfpActionPerformedExInterface, JfpDialogServicesInterface,
			JfpBeanContainerDeliverImageFromEnvironment,
			JfpBeanContainerDeliverImageFromURL,
			JfpBeanContainerCallbackOnFormClose,
			JfpBeanContainerCallbackFormSave,JfpAWTContainer,
			Serializable,
			JfpBeanContainerCallbackSetUIState,
			JfpBeanContainerCallbackExecuteUICommand,
			JfpBeanContainerCallbackContextMenuListener
{
	static Logger logger = Logger.getLogger(JfpBean.class.getName());

	/**
	 * Typed as Object; each capability, such as JfpFindExecutableInterface, is checked with
	 * instanceof where it is used.
	 */
	private Object new_container;
	JViewport m_Viewport;
	
	/** The current form to be displayed  **/
	JfpForm form;

    /**
     * Wird von Applikationen verwendet, die gezielte Betriebsmodus-Zustaende
     * abfragen wollen.
     */
	private boolean applet_mode=false;

	private String m_strInitialForm="";

	/** Use an EXTERNAL fontcreator rather than an individual bean font management. **/
	private FjdCreatesFonts m_CreatesFont= Jfp_Fontcreator_Standard_Singleton.getSingleton();


	/** Set by formSend() to request a decoupled form eject. **/
	private boolean m_bExecDecoupledFormEject=false;

	

	/** 
	 * holds a list of JfpBeanContainerCallbackContextMenuListener objects
	 */
	private 
	LinkedList contextMenuListeners=new LinkedList();
	
    /**
     * the map holding the bean's attributes
     */
    private 
    JfpAttributeMap m_JfpAttributeMap=new JfpAttributeMap();
    
    /**
     * sets the attribute enumerated as "CONTAINER_USED_TO_SUPPORT_FONTSHRINKING".
     * @param bNewValue new value to set
     * @return previous attributes value.
     */
    public boolean setContainerSupportsFontShrinking(boolean bNewValue){
        
        return setAttribute(AttrBoolean.CONTAINER_USED_TO_SUPPORT_FONTSHRINKING,bNewValue);
    }
	/**
	 * sets the attribute DIRECTLY_OVERWRITES_LOCAL_FORMS.
	 * @param bNewValue the belonging new boolean value
	 * @return boolean: old mode.
	 */
	public boolean setDirectlyOverwritesLocalForms(boolean bNewValue){
		return setAttribute(AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, bNewValue);
	}
	public boolean setVeilLocalForms(boolean bNewValue){
            return setAttribute(AttrBoolean.VEIL_LOCALS, bNewValue);
        }
	/**
	 * This method allows to set the debugSoap flag
	 * @return the old value
	 */
	public boolean setDebugSoap(boolean bNewValue){
		return setAttribute(AttrBoolean.DEBUG_SOAP, bNewValue);
	}
	
	/**
	 * This method allows to set the ValiInit flag
	 * @return the old value
	 */
	public boolean setValiInit(boolean bNewValue){
		return setAttribute(AttrBoolean.VALI_INIT, bNewValue);
	}
	
	/**
	 * This method allows to set or reset the custom icons flag
	 * @return the old value
	 */
	public boolean isCustomIcons(boolean bNewValue){
		return setAttribute(AttrBoolean.CUSTOM_ICONS, bNewValue);
	}
	
	/**
	 * This method allows to set or reset the read-after-write flag
	 * @return the old value
	 */
	public boolean isReadAfterWrite(boolean bNewValue){
		return 	setAttribute(AttrBoolean.READ_AFTER_WRITE, bNewValue);
	}

	/**
	 * This method allows to set or reset the mustfill-before-print flag
	 * @return the old value
	 */
	public boolean setMustfillBeforePrint(boolean bNewValue){
		return setAttribute(AttrBoolean.MUSTFILL_BEFORE_PRINT, bNewValue);
	}

	/**
	 * This method allows to set or reset the debug flag and updates the logging modes
	 * @return the old value
	 */
	public boolean setDebug(boolean bNewValue){
	    
		// The program flag must be set before updateLoggingModes so the update sees the new value.
		// The attribute map is written last.
		getJfpParamsClientInterface().setProgramDebugFlag(bNewValue);
		getJfpParamsClientInterface().updateLoggingModes();
		return setAttribute(AttrBoolean.DEBUG, bNewValue);
	}/**
	 * This method allows to query the debug flag
	 * @return the value
	 */
	public boolean getDebug(){
		return getAttribute(AttrBoolean.DEBUG);
	}

	public boolean setInfo(boolean bNewValue){
            // Logger.info is static, so this switches the info level for every logger in the JVM,
            // not just for this bean.
            Logger.info = bNewValue;
            
		// Same order as in setDebug: set the flag first, then update the logging modes.
		getJfpParamsClientInterface().setProgramInfoFlag(bNewValue); 
		getJfpParamsClientInterface().updateLoggingModes();
		return setAttribute(AttrBoolean.INFO, bNewValue);
	}
	/**
	 * Ermoeglicht Abfrage des Zustands des Informationslevels.
	 * @return ein boolean-Wert, ob das Info-Attribut gesetzt ist. (true)
	 */
	public boolean isInfo(){

		return getAttribute(AttrBoolean.INFO);
	}

	/**
	 * This method allows to set or reset the client mode flag
	 * @return the old value
	 * @param bNewValue new value for client mode
	 */
	public boolean setClientMode(boolean bNewValue){
		return setAttribute(AttrBoolean.CLIENT_MODE, bNewValue);
	}

	/** 
	 * Handles feature [INFO_TABBING]
	 * @param bNewValue => do process INFO-Tabbing
	 */
	public boolean setInfoTabbing(boolean bNewValue){
		return setAttribute(AttrBoolean.INFO_TABBING, bNewValue);  
	}

	
	/**
	 * setNoMustfill
	 * @param bNewValue the new value
	 * @return the old value
	 *
	 */
	public boolean setNoMustfill(boolean bNewValue){
		return setAttribute(AttrBoolean.NO_MUSTFILL,bNewValue);
	}

	public boolean isNoMustfill(){
		return getAttribute(AttrBoolean.NO_MUSTFILL);
	}
	/**
	 * setNoHelperButton
	 * @param bNewValue the new value
	 * @return the old value
	 */
	public boolean setNoHelperButton(boolean bNewValue){
		
		return setAttribute(AttrBoolean.NO_HELPER_BUTTON,bNewValue);
	}

	public boolean isNoHelperButton(){
		return getAttribute(AttrBoolean.NO_HELPER_BUTTON);
	}

	/**
	 * setAntiAliasing
	 * @param bNewValue 
	 * @return the oldValue
	 */
	public boolean setAntiAliasing(boolean bNewValue){
		return setAttribute(AttrBoolean.ANTIALIASING,bNewValue);
	}

	public boolean isAntiAliasing(){

		return getAttribute(AttrBoolean.ANTIALIASING);
	}

	/**
	 * setStripStatic
	 * @param bNewValue
	 * @return the old boolean value
	 */
	public boolean setStripStatic(boolean bNewValue){
		return setAttribute(AttrBoolean.STRIP_STATIC, bNewValue);
	}

	public boolean isStripStatic(){

		return getAttribute(AttrBoolean.STRIP_STATIC);
	}

	/**
	 * This method allows to set the RefreshJNIDllEachSession flag.
	 * @return the old value
	 */
	public boolean setRefreshJNIDllEachSession(boolean bNewValue){
		return setAttribute(AttrBoolean.REFRESH_JNI_DLL_EACH_SESSION, bNewValue);
	}
	public boolean getRefreshJNIDllEachSession(){
		return getAttribute(AttrBoolean.REFRESH_JNI_DLL_EACH_SESSION);
	}
	
	/**
	 * setAutomated - sets the Automated attribute and passes it on to the current form, if any.
	 * @param bNewValue - the boolean of the Automated parameter
	 * @return old value
	 */
	public boolean setAutomated(boolean bNewValue){
		// Only the form loaded right now gets the new value. The attribute keeps the value for
		// later reads through getAutomated.
		if (null!= form){
			form.setAutomated(bNewValue);
		}
		return setAttribute(AttrBoolean.AUTOMATED,bNewValue);
	}

	public boolean getAutomated(){
		return getAttribute(AttrBoolean.AUTOMATED);
	}	

	/**
	 * Tells the object, whether it acts as an applet.
	 * @param bNewValue - boolean belonging to appletMode
	 * @return the old value
	 */
	public boolean setAppletMode(boolean bNewValue){
            
		// Applet mode is kept outside the attribute map, so dumpProperties does not show it.
		boolean bRetVal=applet_mode;
		applet_mode=bNewValue;
		return bRetVal;
	}
	
	/**
	 * @return true if applet mode is on
	 */
	public boolean isAppletMode(){

		return applet_mode;
	}

	/** if there is a file location entered in the user preferences, return it (if the file exists),
	 * else return the default value
	 * @return the file path to the PDF reader executable
	 */
	private String getPDFReaderPath2BeUsed(){
		// The user preference wins only if that file exists. The default path is returned without
		// checking that it exists.
		String strRetVal=getAttribute(AttrString.PATH_2_ADOBE_READER_EXE_USER_PREF);
		if (false==JfpFileSystem.bFileExists(strRetVal)){
			strRetVal=getAttribute(AttrString.PATH_2_ADOBE_READER_EXE);
		}
		logger.debug("getPDFReaderPath2BeUsed returns: "+strRetVal);
		return strRetVal;
	}
	/** writes the path to the PDF reader to the user preference attribute
	 * @param newValue
	 * @return oldvalue
	 */
	public String setPath2UserPrefPDFReaderExe(String newValue){
		// Paths are stored in platform conform form, so the stored value can differ from the value
		// passed in.
		return setAttribute(AttrString.PATH_2_ADOBE_READER_EXE_USER_PREF,
				JfpCt.makePlattformConform(newValue));
	}
	/**
	 * set new value for the default location of the PDF reader.
	 * @param newValue
	 * @return oldvalue
	 */
	public String setPath2PDFReaderExe(String newValue){
		return setAttribute(AttrString.PATH_2_ADOBE_READER_EXE, JfpCt.makePlattformConform(newValue));
	}
	/** setzt den Pfad, wo der HTML-Browser sich befindet
	 * @param newValue    Pfad zur Browser-Programmdatei
	 */
	public String setPath2HTMLBrowserExe(String newValue){
		return setAttribute(AttrString.PATH_2_HTML_BROWSER_EXE, JfpCt.makePlattformConform(newValue));
	}
	public String setJfpTempDir(String newValue){
		return setAttribute(AttrString.JFP_TEMP_DIR, JfpCt.makePlattformConform(newValue));
	}
	public String getJfpTempDir(){
		return getAttribute(AttrString.JFP_TEMP_DIR);
	}


	public String setJfpUserHomeDir(String newValue){
		return setAttribute(AttrString.JFP_USER_HOME_DIR, JfpCt.makePlattformConform(newValue));
	}

        public String getJfpUserHomeDir(){
            return getAttribute(AttrString.JFP_USER_HOME_DIR);
        }

	public String setJfpBaseDir(String newValue){
		return setAttribute(AttrString.JFP_BASE_DIR, JfpCt.makePlattformConform(newValue));
	}

	public String getJfpBaseDir(){
		return getAttribute(AttrString.JFP_BASE_DIR);
	}

	/**
	 * setApplicationPath - the installation path of the application that starts the JFP.
	 * @param newValue
	 * @return the old value
	 */
	public String setApplicationPath(String newValue){
		return setAttribute(AttrString.JFP_APP_PATH, JfpCt.makePlattformConform(newValue));
	}
	/**
	 * returns Applications Path; if it is not set yet, it is taken from JfpApplicationPath.
	 * @return String applications path
	 */
	public String getApplicationPath(){
            // The application path is filled in lazily on first read. Any stored value, even an
            // empty one, is kept as is, because only the presence of the key is tested.
            if (false==m_JfpAttributeMap.contains(AttrString.JFP_APP_PATH)){
               setAttribute(AttrString.JFP_APP_PATH,JfpApplicationPath.getApplicationPath());
        }
        return getAttribute(AttrString.JFP_APP_PATH);
        }

	/** @param newValue */
	public String setJfpCurrentDir(String newValue) {
		return setAttribute(AttrString.JFP_CURRENT_DIR, JfpCt.makePlattformConform(newValue));
	}

        /** @return JFP current dir **/
	public String getJfpCurrentDir() {
		return getAttribute(AttrString.JFP_CURRENT_DIR);
	}

        /** sets the default current directory
         * @param newValue a new directory location
         */
	public String setJfpDefaultCurrentDir(String newValue) {
		return setAttribute(AttrString.JFP_DEFAULT_CURRENT_DIR, 
				JfpCt.makePlattformConform(newValue));
	}

	public String getJfpDefaultCurrentDir() {
		return getAttribute(AttrString.JFP_DEFAULT_CURRENT_DIR);
	}

	public String  setProfile(String newValue)
	{
		return setAttribute(AttrString.PROFILE,newValue);
	}
	public String  getProfile()
	{
		return getAttribute(AttrString.PROFILE);
	}
	public String  setProfileDir(String newValue)
	{
	    // Unlike the directory setters above, profile values are stored as given, without
	    // makePlattformConform.
	    return setAttribute(AttrString.PROFILE_DIR,newValue);
	}
	public String getProfileDir(){ 
		return getAttribute(AttrString.PROFILE_DIR);
	}
	public String setProfileExt(String newValue){
		return setAttribute(AttrString.PROFILE_EXT,newValue);
	}
	public String getProfileExt(){
	    return getAttribute(AttrString.PROFILE_EXT);
	}
	public String setContainerName(String newValue){
		return setAttribute(AttrString.CONTAINER_NAME,newValue);
	}
	public String getContainerName(){
		return getAttribute(AttrString.CONTAINER_NAME);
	}

	/**
	 * Without a form, the name is not stored anywhere, and false is returned.
	 */
	public boolean setFormname(String newValue){
            if (null != form){
		form.setFormname(newValue);
		return true;
            }
            return false;
	}
	/**
	 * The empty string stands for "no form loaded".
	 */
	public String getFormname(){
            if (null != form){
	        return form.getFormname();
            }
            return "";
	}

	public String setFormnameFilter(String newValue){
		return setAttribute(AttrString.FORM_NAME_FILTER,newValue);
	}
	public String getFormnameFilter(){
		return  getAttribute(AttrString.FORM_NAME_FILTER);
	}
	public String setFormnameUnknown(String newValue){
		// Null is stored as "", so getFormnameUnknown never returns null through this setter.
		return  setAttribute(AttrString.FORMNAME_UNKNOWN,null != newValue?newValue:"");
	}
	public String getFormnameUnknown(){
		return getAttribute(AttrString.FORMNAME_UNKNOWN);
	}


	public String setServerSideStorageURL(String newValue){
		
		return setAttribute(AttrString.SERVER_SIDE_STORAGE_URL, newValue);
	}
	/**
	 * set path to a debug dir.
	 * @param newValue - a path to a dir. 
	 * @return the oldValue
	 */
	public String setDebugDIR(String newValue){
		return setAttribute(AttrString.DEBUG_DIR, newValue);
	}
	/** returns DebugDir...
	 * @return the path to debugdir. 
	 */
	public String getDebugDIR(){
			return getAttribute(AttrString.DEBUG_DIR);
	}
	/**
	 * set specific path for the open/save dialog
	 * @param newValue
	 * @return the old value
	 */
	public String setOpenDlgDIR(String newValue){
		return setAttribute(AttrString.OPEN_DLG_DIR, newValue);
	}
	/**
	 * this way you get the preferred directory of the file dialog. 
	 * @return the string belonging to the dir
	 */
	public String getOpenDlgDIR(){
			return getAttribute(AttrString.OPEN_DLG_DIR);
	}

	public void setViewport(JViewport newValue){
		m_Viewport=newValue;
	}
	public JViewport getViewport(){
		return m_Viewport;
	}

	public String setInitialForm(String newValue){

		// The initial form is also a plain field and is not part of the attribute map.
		String oldValue=m_strInitialForm;
		m_strInitialForm=newValue;
		return oldValue;
	}
	public String getInitialForm(){
		return m_strInitialForm;
	}

	/**
	 * logs the attribute map
	 */
	public void dumpProperties(){
		logger.note(m_JfpAttributeMap.toString());
	}
	/** returns the value of the named object in the form.
	 * @param	objname	the objectname in the form
	 * @param	def	returned if no form is loaded or the object does not respond
	 */
	public String formGetObjectValue(java.lang.String objname,java.lang.String def){
		if (null != form){
			// The object's value comes back in spar1 and is valid only when retval is true.
			// Otherwise def is returned.
			MessageName msg=new MessageName(objname,6,null,form);
			if (!msg.msg.retval){
				logger.error("Das Formularobjekt mit dem Namen: '"+objname+"' reagiert nicht.");
				return(def);
			}else{
				return msg.msg.spar1;
			}
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return def;
		}
	}

	/** Setzt den Wert eines Formularobjekts ueber eine globale Nachricht.
	 * @param      objname   the objectname in the form
	 * @param   value   value to be set
	 */
	public boolean formSetObjectValueGlobal(java.lang.String objname, java.lang.String value){
		if (null != form){
			// Same as formSetObjectValue, but sent as a global name message.
			return  new MessageNameGlobal(objname,3,value,form).msg.retval;
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}

	/** writes a value from an external environment to the named form object.
	 *
	 * @param   objname   	the objectname in the form
	 * @param   value   	value to be set from externally
	 * @return the success flag of the message.
	 */
	public boolean formSetObjectValue(java.lang.String objname, java.lang.String value){
		if (null != form){
			return  new MessageName(objname,3,value,form).msg.retval;
		} else {
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}
	/** copy the form data to the given external storage
	 * @param globVarPool the storage to be used
	 * @return a boolean retval indicating successful method processing
	 */
	public boolean formDataWrite(JfpGlobVarWriteInterface globVarPool){
		 if (null != form){
			 // Write and read use different message codes, 35 here and 34 in formDataRead. Keep
			 // each one paired with its own direction.
			 MessageGlobal m=new MessageGlobal(35,globVarPool,form);
			 return m.msg.retval;
		 }else{
			 logger.error("Es ist derzeit kein Formular geladen.");
			 return false;
		 }

	}
	/** get the form data from the given external storage
	 * @param globVarPool the storage to be used
	 * @return a boolean retval indicating successful method processing
	 */
	public boolean formDataRead(JfpGlobVarReadInterface globVarPool){
		if (null != form){
			MessageGlobal m=new MessageGlobal(34,globVarPool,form);
			return m.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}

	}

	/**
	 * make the frame component visible
	 * @param strFrame  the name of the frame
	 * @return  a retval/success flag
	 */
	public boolean formFrameActivate(java.lang.String strFrame){
		if (null != form){
			// Activate and deactivate differ only in the message code, 9 versus 10.
			MessageFrame msg=new MessageFrame(strFrame,9,0,form);
			return msg.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}
	}

	/**
	 * make the frame component INVISIBLE
	 * @param strFrame  the name of the frame
	 * @return  a retval/success flag
	 */
	public boolean formFrameDeactivate(java.lang.String strFrame){
		if (null != form){
			MessageFrame msg=new MessageFrame(strFrame,10,0,form);
			return msg.msg.retval;
		}else{
			logger.error("Es ist derzeit kein Formular geladen.");
			return false;
		}
	}


	public void formObjectSetFocus(java.lang.String objname){
		if (null != form){
			form.setFocus(objname);
		}else{
			logger.error("formSetFocus - Es ist derzeit kein Formular geladen.");
		}
	}
	/**
	 * @param objname
	 */
	public boolean formValidate(java.lang.String objname){
		if (null != form){
			return this.form.validate(objname);
		}else{
			logger.error("formObjectValidate - Es ist derzeit kein Formular geladen.");
			// Without a form, validation counts as passed. This differs from the other form calls,
			// which report false.
			return true;
		}
	}

	/** caring about the plugable fontcreation.
	 * @param newValue the new fontmanager
	 */
	public void setCreateFontMgr(FjdCreatesFonts newValue){
		m_CreatesFont=newValue;
	}
	/** returns the current used font creator
	 * @return    	CreatesFonts instance.
	 */
	public  FjdCreatesFonts getFontcreator(){
		return m_CreatesFont;

	}
	/** requests a decoupled form eject, if a form is loaded. */
	public void formSend(){

		if (null != form){
			// Only raises the flag; no eject happens during this call. Without a form, nothing is
			// requested.
			m_bExecDecoupledFormEject=true;
		}

	}

	/**
	 * This bean never supplies a dialog.
	 */
	@Override
	public JDialog getDialog(){return null;}

	/** adds app specific data to the current form.
	 * @param strKey				the key of the data
	 * @param objNewValue			the data itself
	 * @return						boolean successful usage.
	 */
	public boolean addAppSpecificData(java.lang.String strKey,java.lang.Object objNewValue){
	    if (null != form){	    
		form.addAppSpecificData(strKey, objNewValue);
		return true;
	    }
	    return false;
	}

	/** get app specific data out of the form.
	 *
	 * @param strKey				the key of the data
	 * @param objDefaultValue		returned if no form is loaded
	 * @return						the Object from the form or the default value.
	 */
	public Object getAppSpecificData(java.lang.String strKey,java.lang.Object objDefaultValue){
	    // objDefaultValue is returned unchanged when no form is loaded; otherwise the form decides
	    // what to return.
	    if ( null != form ){
		return form.getAppSpecificData(strKey, objDefaultValue);
	    }
	    return objDefaultValue;
	}

	/** set an app specific type attribute to the form.
	 * @param        dNewValue        The int type of the Form
	 */
	public boolean setAppSpecificFormType(int dNewValue){
            if ( null!=form ){
		form.setAppSpecificFormType(dNewValue);
		return true;
            }
            return false;
	}
	/** delivers the currently set int type
	 * See the notes on the setAppSpecificFormType.
	 * @return    	int type of the current set Form, 0 if no form is loaded
	 */
	public int getAppSpecificFormType(){
	    // 0 is also returned when no form is loaded, so callers cannot tell that case apart from a
	    // form whose type is 0.
	    if (null!=form){
		return form.getAppSpecificFormType();
	    }
	    return 0;
	}

	/**
	 * @return the string map read interface of the current form, or null if no form is loaded
	 */
	public final FjdStringMapReadInterface getStringMapReadInterface(){
		// Callers must handle null when no form is loaded.
		if (null != form){
			return form.getStringMapReadInterface();
		}else{
			return null;
		}
	}
	/** returns whether the form is customizable.
	 * @return    	boolean value, false if no form is loaded
	 */
	public boolean isFormCustomizable(){
		if (null != form){
			return form.bIsFormCustomizable();
		}else{
			return false;
		}
	}

	/**
	 * @return delivers a clone of the form document, if available.
	 */
	public CiraliXmlDocument getDocumentClone(){
		// Null when no form is loaded.
		if (null !=form){
			return	form.getDocumentClone();
		}else{
			return null;
		}
	}

	/** sets the attachment dir.
	 * @param newValue
	 * @return oldvalue
	 */
	public String setAttachmentDIR(java.lang.String newValue){
		return setAttribute(AttrString.JFP_ATTACHMENT_DIR,newValue);
	}

	/** returns the attachment dir, or the current dir if it is empty or does not exist. */
	String getAttachmentDir(){
		// The length check assumes the attribute always yields a non-null string. An empty value
		// or a folder that does not exist both fall back to the current dir, and that fallback is
		// returned without any existence check.
		String retval= this.getAttribute(AttrString.JFP_ATTACHMENT_DIR);

		// Both tests are needed: an empty string would otherwise be handed to the folder check,
		// and a stale path would otherwise reach the attachment handling.
		if ((0 ==retval.length()) || (false==JfpFileSystem.bFolderExists(retval))) {
			retval=this.getAttribute(AttrString.JFP_CURRENT_DIR);
		}
		return retval;
	}


	/** command of the <url> tag.
	 *  In an applet context, server urls are shown by the applet; file urls and
	 *  any other context use defaultLoadURL.
	 * @param params JfpUrlRef the jfp internal mapping of the xml url tag.
	 */
	public void execValiWebSeiteAnzeigen(JfpUrlRef params){
		JfpBeanContainerInterface container=getContainerEx();

		// Only a container implementing JfpAppletContext gets applet handling. A null container
		// and every other container go through defaultLoadURL.
		if ((null != container)&&
			( container instanceof JfpAppletContext)){
			// The prefix test uses the raw URL, while the applet branch below opens the URL
			// expanded against the form.
			if (JfpUrlHelper.hasFilePrefix(params.getUrl())){
				logger.note("about to load the lokal file: "+params.getUrl());
				this.defaultLoadURL(params,false);

			}else{ //consider params.getUrl() as a server url
				logger.note("execValiWebSeiteAnzeigen - about to load the lokal file: "+params.getUrl());
				URL url=null;
				try
				{
				    // Without a loaded form the URL stays null, and nothing is shown or logged.
				    if (null != form){
					url= new URL(params.getExpandedUrl(form));
				    }
				}catch(MalformedURLException e){
					logger.error("Problem in execValiWebSeiteAnzeigen - Malformed URL contains: '"+ params.getUrl()+ "'\n"+ e );
				}
				// A malformed URL has already been logged above and also ends here with nothing
				// shown.
				if (url!=null){
					((JfpAppletContext)container).appletShowDocument(url, params.getTarget());
					logger.debug("execValiWebSeiteAnzeigen('"+params.getUrl()+"','"+params.getTarget()+"') wurde ausgef\u00fchrt-.");
				}
			}
		}else{
			this.defaultLoadURL(params,false);
		}

	}

	/**
	 * opens the given uri in the desktop browser
	 * @param redirect
	 */
	public void httpRedirect(String redirect){
        // The browser is opened later on the Swing event thread, so the caller returns before
        // browsing starts. IO and URI syntax errors are only printed, never reported back to the
        // caller.
        class httpRedirect implements Runnable{
            String redirect;
            public httpRedirect(String redirect){
                this.redirect=redirect;
            }
            @Override
            public void run(){
        		try {
					Desktop.getDesktop().browse(new URI(this.redirect));
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
            }
        }
        SwingUtilities.invokeLater(new httpRedirect(redirect));
    }

	/**
	 * Starts the application registered for the extension of the given existing file.
	 * The executable is looked up via the bean container, if it implements JfpFindExecutableInterface.
	 * @param str2Doc the file specification of the file whose extension will be evaluated.
	 * @return bRetVal a boolean, if an application has been launched.
	 */
	public boolean loadDocInRegisteredApplication(java.lang.String str2Doc){
		// The method returns false without logging when the file does not exist, when no container
		// is set, when the container cannot find executables, or when none is found for the
		// extension.
		boolean bRetVal=false;

		if (null == str2Doc){
			return false;
		}
		File aFile=new File(str2Doc);
		if (aFile.exists()){
			// The extension is taken from the last dot up to the end and keeps the dot. For
			// example, "c:/Temp.pdf" gives ".pdf". A missing dot (-1) is rejected and logged.
			if (-1!=str2Doc.lastIndexOf('.')){
				// A dot at index 0, as in ".pdf", leaves no file name in front of it and is
				// rejected with the same message as a missing dot.
				if (0!= str2Doc.lastIndexOf('.')){
					String strExt=str2Doc.substring(str2Doc.lastIndexOf('.'));
					String strExecutable=null;
					// This block only logs why the lookup cannot happen. The lookup itself is
					// guarded separately below, so removing these logs does not change the result.
					if (null==new_container){
						logger.error("- loadDocInRegisteredApplication - as the bean container is not (yet?) set, the container callback upon '"+JfpFindExecutableInterface.class.getName()+"' is not (yet?) possible.");
                                        }else{
					        if (false==new_container instanceof JfpFindExecutableInterface){
                                                    logger.error("- loadDocInRegisteredApplication - the bean container :'"+new_container.getClass().getName()+"' does NOT implement the interface '"+JfpFindExecutableInterface.class.getName()+"'.This container callback gets lost.");
                                                }
					}
					if (null!=new_container){
						if (new_container instanceof JfpFindExecutableInterface){
							// The extension, including its dot, is passed as both arguments of
							// findExecutable.
							strExecutable=((JfpFindExecutableInterface)new_container).findExecutable(strExt,strExt);
						}
					}
					if (null != strExecutable ){
						// The document path is made platform conform before launch. The temp dir
						// is passed along as the first argument of launchApp.
						bRetVal=JfpContainerHelper.launchApp(this.getJfpTempDir(),true,strExecutable,JfpCt.makePlattformConform(str2Doc));
					}
				}else{
					logger.error("LoadDocInRegisteredApplication - der Parameter:"+str2Doc+" mu\u00df eine Dateierweiterung enthalten. (wie z.Bsp. in:'c:/Temp.pdf')");
				}
			}else{
				logger.error("LoadDocInRegisteredApplication - der Parameter:"+str2Doc+" mu\u00df eine Dateierweiterung enthalten. (wie z.Bsp. in:'c:/Temp.pdf')");
			}

		}
		return bRetVal;
	}

	/** registers a context menu listener; null is ignored */
	public void addContextMenuListener(JfpBeanContainerCallbackContextMenuListener aListener){
		if (null != aListener){
			// Duplicates are not filtered, so a listener added twice is notified twice. remove
			// takes out only the first occurrence.
			contextMenuListeners.add(aListener);
		}
	}
	/** removes a context menu listener; null is ignored */
	public void removeContextMenuListener(JfpBeanContainerCallbackContextMenuListener aListener){
		if (null == aListener){
			return;
		}
		
		contextMenuListeners.remove(aListener);
	}
	/** @return true if at least one context menu listener is registered */
	public boolean hasContextMenuListeners(){
			// True as soon as one listener is registered, counting duplicates.
			return contextMenuListeners.size() > 0 ? true : false;
	}
	
	/** forwards the context menu event to all registered listeners */
	@Override
	public void onContextMenu(JfpContextMenuable contextMenuData) {
		// The LinkedList iterator fails fast. A listener that adds or removes context menu
		// listeners from inside onContextMenu makes this loop throw
		// ConcurrentModificationException.
		Iterator it=contextMenuListeners.iterator();
		while (it.hasNext()){
			((JfpBeanContainerCallbackContextMenuListener)it.next()).onContextMenu(contextMenuData);
		}
	}
		
}
