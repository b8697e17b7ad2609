package de.belterix.jfp;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrInt;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerInterface;
import de.belterix.jfp.interfaces.JfpBeanProperty;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.jfp.message.MessageBean;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.references.JfpFormRef;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.URL;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Swing panel that hosts one JfpForm. Settings live in an attribute map with per-attribute
 * defaults, and each change is fired as a property change. Host callbacks are looked up on
 * new_container by instanceof, with a logged fallback when it is absent.
 */
public class JfpBean extends JPanel
implements
		  java.awt.print.Printable
		, java.awt.event.MouseListener
		, java.awt.event.MouseMotionListener
		, java.awt.event.MouseWheelListener
		, java.awt.event.KeyListener
		, MessageRezeptor
		, Scrollable
		, ComponentListener
		, JfpBeanContainerGetParamsClientInterface
		, JfpActionPerformedExInterface
		, JfpDialogServicesInterface
		, JfpBeanContainerDeliverImageFromEnvironment
		, JfpBeanContainerDeliverImageFromURL
		, JfpBeanContainerCallbackOnFormClose
		, JfpBeanContainerCallbackFormSave
		, de.belterix.jfp.objects.JfpAWTContainer
		, java.io.Serializable
		, de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState
		, de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand
		, de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener
{

	static Logger logger = Logger.getLogger(JfpBean.class.getName());

	/**
	 * Holds the object that readObject builds from XML. It is transient because it exists only
	 * between readObject and readResolve.
	 */
	private transient Object _objectInstance = null;

	/**
	 * Referenz auf das JfpBeanContainerInterface Objekt, das entweder
	 * einen realen Container spiegelt oder, falls das
	 * nicht gesetzt wird, ein Dummy-Objekt, das nur Vorgabewerte
	 * liefern kann.
	 */
	JfpBeanContainerInterface container = new JfpContainerDummy(); // ++ preset
	/**
	 * Callback target for params, app data dir and environment images. getImage consults container
	 * instead, so the two can differ.
	 */
	private Object new_container;

	JViewport m_Viewport;
	JfpForm form;


	JfpParamsClientInterface m_JfpParamsClientInterface;
	boolean m_isValid = false;
	private static JfpPdfOption[] XML2PDFOptions;

	private JfpAttributeMap m_JfpAttributeMap = new JfpAttributeMap();



    /**
     * Caches the first non-null client from the container. A null answer is not cached, so the
     * lookup is retried on every call until it succeeds. Meanwhile callers get the dummy instead
     * of null.
     */
    @Override
    public JfpParamsClientInterface getJfpParamsClientInterface()
    {
        JfpParamsClientInterface retVal = null;
        if (null == m_JfpParamsClientInterface)
        {
            if (null != new_container)
            {
                if (new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface)
                {
                    m_JfpParamsClientInterface = ((de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface)new_container).getJfpParamsClientInterface();
                    if (null!= m_JfpParamsClientInterface)
                    {
                        logger.debug("got a valid JfpParamsClientInterface from the BeanContainer");
                    }
                    else
                    {
                        logger.debug("getJfpParamsClientInterface - container implements JfpBeanContainerGetParamsClientInterface but returned null");
                    }
                }
                else
                {
                    logger.debug("getJfpParamsClientInterface - container doesn't implement JfpBeanContainerGetParamsClientInterface");
                }
            }
            else
            {
                logger.error("getJfpParamsClientInterface - container is null");
            }
        } // -- if

        retVal = m_JfpParamsClientInterface;
        if (null == retVal)
        {
            retVal = JfpParamsClientDummy.getJfpParamsClientDummy();
        }
        return retVal;
    }





	/**
	 * True only when a form is loaded and that form reports an edit manager.
	 */
	@Override
	public boolean isInEditMode()
	{
		boolean bRetVal = false;
		if(null != formGetEditManagerInterface()) { bRetVal=true; }
		return bRetVal;
	} // --  isInEditMode() -----------------------------------------------------




	de.belterix.jfp.interfaces.JfpEditManagerInterface formGetEditManagerInterface()
	{
		if(form != null)
		{
			return form.getEditManagerInterface();
		}
		return null;
	} // --  formGetEditManagerInterface() ---------------------------------


	@Override
	public void componentHidden(ComponentEvent e) {  }

	/**
	 * A move is treated like a resize, so the edit manager can reposition its overlays.
	 */
	@Override
	public void componentMoved(ComponentEvent e)
	{
		de.belterix.jfp.interfaces.JfpEditManagerInterface aIF = formGetEditManagerInterface();
		if(null != aIF)
		{
			aIF.onComponentResized();
			repaint();
		}
	} // -- componentMoved() ---------------------------------------------------

	@Override
	public void componentResized(ComponentEvent e)
	{
		de.belterix.jfp.interfaces.JfpEditManagerInterface aIF = formGetEditManagerInterface();
		if(null != aIF)
		{
			aIF.onComponentResized();
			repaint();
		}
	} // -- componentResized() -------------------------------------------------

	@Override
	public void componentShown(ComponentEvent e) { /* do nothing - so far */ }

	// --

	public String getAPPDATA_DIR()
	{
		// Each failure reason is logged first. Any case without a capable container falls back to
		// getJfpBaseDir.
		if(null == new_container) {
			logger.error("- getAPPDATA_DIR - as the bean container is not (yet?) set, the container callback upon '"
				+ de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir.class.getName() +"' is not (yet?) possible."
				);
		}
		else if(false == new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)
		{
			logger.error("- getAPPDATA_DIR - the bean container :'"
				+  new_container.getClass().getName()
				+ "' does NOT implement the interface '" + de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir.class.getName() +"'."
				+ "This container callback gets lost."
				);
		}

		if( null != new_container && new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)
		{
			return ((de.belterix.jfp.interfaces.JfpBeanContainerGetAppDataDir)new_container).getAPPDATA_DIR();
		}

		logger.error("getAPPDATA_DIR - container not yet set!");
		return getJfpBaseDir();
	} // --  getAPPDATA_DIR() -------------------------------------------------


	/**
	 * Logs the dimensions of the bean, the viewport and the view position.
	 */
	public void dumpViewPortData(String strWhen) {

		if (null == m_Viewport) {
			logger.note("dumpViewPortData - The viewport member is null.");
			return;
		}

		java.awt.Point pt = m_Viewport.getViewPosition();
		String strBeanDim = "BeanDim w:" + getWidth() + " h: " + getHeight();
		String strViewPortDim = "ViewPortDim w:" + m_Viewport.getWidth() + " h: " + m_Viewport.getHeight();
		String strViewPositionDim = "ViewPos x:" + pt.x + " y: " + pt.y;

		logger.debug(strWhen + " model: " + strBeanDim + " - " + strViewPortDim + " - " + strViewPositionDim);
	}



/**
 * Liefert das aktuell gesetzte Container-Interface-Objekt.
 *
 * @return Referenz auf das Container-Interface-Objekt
 */
public JfpBeanContainerInterface getContainerEx() {
	return container;	
}



JfpForm getForm()
{
	return form;
} // --  getForm() ----------------------------------------------------------


@Override
public boolean isValid()
{
	// AWT layout consults isValid(), so this flag, not the usual layout state, decides whether
	// validate() lays out the panel.
	return m_isValid;
} // --  isValid() ---------------------------------------------------------


/**
 * Deserialization hands back the XML-built instance from readObject instead of this shell. The
 * fields of the shell itself are never filled.
 */
private Object readResolve() throws java.io.ObjectStreamException
{
   return _objectInstance;
}


/**
* Serialisiert diese Bean als XML.
*/
private void writeObject(java.io.ObjectOutputStream out)
throws java.io.IOException
{
	// The whole bean goes to the stream as XML instead of default field serialization. readObject
	// must read the same format back.
	IOUtil.writeAsXML(out, this);
}

/**
* Deserialisiert diese Bean aus XML.
*/
private void readObject(java.io.ObjectInputStream in)
throws java.io.IOException, ClassNotFoundException
{
	_objectInstance = IOUtil.readAsXML(in);
}



public void propagateFormChangedFlag(
	  boolean oldValue
	, boolean newValue)
{

	// fire that
	firePropertyChange(
	JfpBeanProperty.FORM_CHANGED_FLAG.toString()
	, Boolean.toString(oldValue)
	, Boolean.toString(newValue));
}

public void propagateFormnameChangedFlag(
	  String strOldValue
	, String strNewValue)
{

	// fire that
	firePropertyChange(
	JfpBeanProperty.FORMNAME.toString()
	, strOldValue
	, strNewValue);
}






// formStateChanged ---------------------------------------------------------------------
/**  
 * Methode, die dann laufen soll, wenn neue Formulardaten in das 
 * existierende JfpBean-Objekt transferiert wurden.
 */
public void formStateChanged(JfpForm form) {

    String strNewFormname = getFormnameUnknown();
    if (null != form) {
        strNewFormname = form.getFormname();
        // Only load type 0 runs the version check. Other load types only log.
        if (0 == form.getFormLoadType()) {
            payAttention2formVersionCheck();
        } else {
            logger.debug("formStateChanged - payAttention2formVersionCheck wird nurmehr durchgef\u00fchrt falls eine Datei vom Dateisystem geladen wird.");
        }
    }

    // The old value is always "". Listeners therefore get an event for any non-empty name, even an
    // unchanged one, while an empty name fires nothing.
    firePropertyChange(JfpBeanProperty.FORMNAME.toString(), "", strNewFormname);
}


/**
 * Fragt beim Formularserver die aktuelle Formularversion ab und bietet,
 * falls dort eine neuere Version vorliegt, das Laden dieser Version an.
 */
void payAttention2formVersionCheck()
{

    // The whole version check is skipped unless FORM_VERSION_CHECK is true. An unset attribute
    // uses its AttrBoolean default.
    if (   true == getAttribute(AttrBoolean.FORM_VERSION_CHECK) ) // ++ Es finden Prüfungen statt.
    {

    logger.debug("formversioncheck: starting ");

    if (   null != getForm()
      && false == getForm().hasUser2BeInformedAboutNewVersion()
      ) {

		logger.debug("formversioncheck: assembling the URL");

         boolean bSuccess = false;
         XmlDocument xml = null;
         String urlstr = "";
         try {
             FjdStringMapReadInterface map = getForm().getStringMapReadInterface();
            String strHREF        = map.find("HREF"        , "");
            
            String strNameMANDANT= "";
            String strValueMANDANT= "";            
            // A UID wins over the numeric ID, and an ID counts only when it is greater than 0. If
            // neither is present the name stays empty and the check stops at the precondition
            // below.
            if (map.find("MANDANTUID", "").length() > 0) {
                strNameMANDANT = "MANDANTUID";
                strValueMANDANT= map.find(strNameMANDANT, "");
            } else {
                int dMandantID = map.getInt("MANDANTID", -1);
                if (dMandantID > 0) {
                    strNameMANDANT = "MANDANTID";
                    strValueMANDANT= map.find(strNameMANDANT, "");
                } // -- if
            } // --  if.else
            
            String strNameFORM= "";
            String strValueFORM= "";
            if (map.find("FORMUID", "").length() > 0) {
                strNameFORM = "FORMUID";
                strValueFORM= map.find(strNameFORM, "");
            } else {
                int dFORMID = map.getInt("FORMID", -1);
                if (dFORMID > 0) {
                    strNameFORM = "FORMID";
                    strValueFORM= map.find(strNameFORM, "");
                } // -- if
            } // --  if.else
            
            String strFORMVERSION = map.find("FORMVERSION" , "");

            // All four values must be non-empty. If one is missing, bSuccess stays false and the
            // only trace is the "aborted due to some unknown parseURL() problem(s)" log.
            if(   strHREF.length()        > 0
            && strNameMANDANT.length() > 0
            && strNameFORM.length() > 0
            && strFORMVERSION.length() > 0)
            {
              // HREF must carry a query. Its query is replaced, not extended: "srv/get?x=1"
              // becomes "srv/get?FORMUID=..." with only the mandant and form pairs. Without a '?',
              // nothing is requested.
              int pos =  strHREF.indexOf('?');
              if (-1 != pos)
              {

                    urlstr = strHREF.substring(0, pos); // -- ohne den Query-Teil

                    urlstr+="?" + JfpUrlRef.encode4URL(strNameMANDANT) + "=" + JfpUrlRef.encode4URL(strValueMANDANT);
                    urlstr+="&" + JfpUrlRef.encode4URL(strNameFORM) + "=" + JfpUrlRef.encode4URL(strValueFORM);

                    // urlstr, without getforminfo, is what the prompt later receives. Only the
                    // info request carries the extra flag.
                    String getInfoUrlstr = urlstr + "&getforminfo=yes";

					xml                        = new XmlDocument();
	                logger.debug("formversioncheck: the resulting URL is: " + getInfoUrlstr + "");
                    xml.parseUrl                (getInfoUrlstr);
                    logger.debug("formversioncheck: after xml.parseUrl("+getInfoUrlstr+");");
                    bSuccess = true;

                 } // -- if
              }
              else
              {
                  logger.debug("formversioncheck:ois hi 1");
              }
         } catch (RuntimeException e) {
             logger.debug("formversioncheck: caught an parseUrl exception: " + e.getMessage());
             bSuccess = false;

         }

         if (   true == bSuccess
            && null != xml
            )
         {
             // wir interpretieren 'xml'
             try
             {

                 XmlCursor c = xml.getCursor();
                 // The reply must have a FORMINFO root whose first child is FORMSERVER. Any other
                 // shape is ignored without a prompt.
                 if(c.getName().equalsIgnoreCase("FORMINFO"))
                 {
                     c.firstChild();

                     if(c.getName().equalsIgnoreCase("FORMSERVER"))
                     {
                         c.firstChild();
                         for( ; c.isValid() ; c.nextSibling())
                         {
                             logger.debug("formversioncheck: Name: " + c.getName() + " value: " + c.getValue(""));
                             if(c.getName().equalsIgnoreCase("FORMVERSION"))
                             {
                                 // A FORMVERSION element without a value gives -1000, which is
                                 // lower than any positive current version. Example: server "7"
                                 // against stored "5" prompts, while "5" against "5" only logs.
                                 String strVersionNum = c.getValue("-1000");
                                 int vnew = Integer.parseInt(strVersionNum);
                                 // The stored FORMVERSION was checked to be non-empty, but it is
                                 // not checked to be numeric. A NumberFormatException lands in the
                                 // catch below.
                                 int vold = Integer.parseInt(getForm().getStringMapReadInterface().find("FORMVERSION", ""));
                                 if (   vnew > vold
                                      && false == getForm().hasUser2BeInformedAboutNewVersion()
                                     )
                                 {
                                     // The flag is recorded here, before invokeLater, because the
                                     // prompt itself runs later on the event thread.
                                     getForm().memorizeUserKnowsAboutNewVersion();

                                     // Die Rückfrage an den Benutzer läuft im Event-Dispatch-Thread.
                                     class setLoadNewFormVersionFromServer implements Runnable
                                     {
                                         String urlstr;
                                         JfpBean aJfpBean;

                                         public setLoadNewFormVersionFromServer(String urlstr, JfpBean newJfpBean)
                                         {
                                             this.urlstr = urlstr;
                                             aJfpBean = newJfpBean;
                                         } // -- setLoadNewFormVersionFromServer() ---------------------------

                                         @Override
                                         public void run()
                                         {
                                             logger.debug("posting ask user request");
                                             new MessageBean(48, this.urlstr, aJfpBean);
                                         } // -- run() -------------------------------------------------
                                     } // -- setLoadNewFormVersionFromServer
                                     SwingUtilities.invokeLater(
                                             new setLoadNewFormVersionFromServer(
                                                     urlstr
                                                   , this));
                                     // Stops at the first newer FORMVERSION, so only one prompt is
                                     // posted per check.
                                     break;

                                 } // -- if
                                 else
                                 {
                                     logger.debug("formversioncheck info: "
                                      + "\n" + "the current formversion is: " + vold
                                      + " \n" + "the new server formversion is:" + vnew);
                                 } // -- if.else
                             } // --  if
                         } // -- for
                     } // -- if
                     else
                     {
                         logger.debug("formversioncheck: ois hi 2");
                     } // --  if.else
                 } // --  if
              } // -- try
              catch (RuntimeException e)
              {
               logger.debug("formversioncheck failed: " + e.getMessage());
// A failure while interpreting the reply records the same flag as a posted prompt does.
getForm().memorizeUserKnowsAboutNewVersion();
              } // -- catch
          } // -- if
          else
          {
              logger.debug("formversioncheck: aborted due to some unknown parseURL() problem(s)");
          } // -- if.else

        } // -- if
  	  else
      {
        logger.debug("one or more preconditions for formversioncheck are not true");
      } // -- if.else
    } // --  if
} // -- payAttention2formVersionCheck() ------------------------------------------

/**
 * {@inheritDoc}
 */
@Override
 public Image getImageFromEnvironment( String relFilename)
 {
 	Image retVal = null;
	// Container images are tried only when CUSTOM_ICONS is true. A null from the container, or a
	// missing or unsuitable container, falls through to the bundled resource.
	if (true == getAttribute(AttrBoolean.CUSTOM_ICONS))
	{
		
		if (    null != new_container
			&& new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment) 
		{
			retVal = ((de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment) new_container)
				.getImageFromEnvironment(relFilename);
		} // -- if
		else if(null == new_container) 
		{
			logger.error("- getImageFromEnvironment - as the bean container is not (yet?) set, the container callback upon '"
				+ de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment.class.getName() +"' is not (yet?) possible."
				);
		} // --  if
		else if(false == new_container instanceof de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment)
		{
			logger.error("- getImageFromEnvironment - the bean container :'"
				+  new_container.getClass().getName()
				+ "' does NOT implement the interface '" + de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment.class.getName() +"'."
				+ "This container callback gets lost."
				);
		} // --  if.else
	} // -- if

	
	// -- otherwise fall back to the image bundled with the library
    if (null == retVal)
    {
        // relFilename is resolved under /de/belterix/jfp/ on the class path. For example "icons/a.gif"
        // becomes "/de/belterix/jfp/icons/a.gif". An unknown name yields null, which is logged.
        URL url2BeLoaded = this.getClass().getResource("/de/belterix/jfp/" + relFilename);
        retVal = (null == url2BeLoaded
        		? null
        		: Toolkit.getDefaultToolkit().getImage(url2BeLoaded)
	    );
    } // --  if
    
    if(null == retVal)
    {
        logger.error("getImageFromEnvironment - no image information could be found for: " + relFilename);
    }

    return retVal;
 } // --  getImageFromEnvironment() ---------------------------------------

/**
 * uses an already installed container which implements the <code>JfpBeanContainerDeliverImageFromURL</code>
 * one or falls back to loading via the default toolkit.
 *
 * @return the image demanded
 * @param url2BeLoaded contains the image data the JfpBean needs
 */
@Override
public Image getImage(URL url2BeLoaded)
{
	// This uses container, which is preset to a dummy, not new_container. A null URL yields null
	// only in the toolkit fallback.
	if ( null != getContainerEx()
		&& getContainerEx() instanceof JfpBeanContainerDeliverImageFromURL) 
	{
		return ((JfpBeanContainerDeliverImageFromURL)getContainerEx()).getImage(url2BeLoaded);
	}
	return (null == url2BeLoaded				
		? null
		: Toolkit.getDefaultToolkit().getImage(url2BeLoaded)
		);
		
} // --  getImage() ----------------------------------------------------

/**
 * Attributes that were never set return the default from the attribute constant. Once set, the
 * stored value is returned even if it equals the default.
 */
public String getAttribute(AttrString attr2BeFound)
{
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------

public int getAttribute(AttrInt attr2BeFound)
{
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------

public boolean getAttribute(AttrBoolean attr2BeFound)
{
	if(m_JfpAttributeMap.contains(attr2BeFound))
	{
		return m_JfpAttributeMap.getValue(attr2BeFound);
	} // --  if
	return attr2BeFound.getDefaultValue();
} // --  getAttribute() ----------------------------------------------------


public String setAttribute(AttrString attr2BeFound, String newValue)
{
	logger.debug("set " + attr2BeFound + " to '" + newValue + "'");
	String strOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, newValue);
	// firePropertyChange sends nothing when old and new values are equal and non-null. Re-setting
	// the same value is therefore silent.
	firePropertyChange(attr2BeFound.toString(), strOldVal, newValue);
	return strOldVal;
} // --  setAttribute() ----------------------------------------------------


public int setAttribute(AttrInt attr2BeFound, int dNewValue)
{
	int dOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, new Integer(dNewValue));
	// Values are fired as strings, so equal ints compare equal and send no event.
	firePropertyChange(attr2BeFound.toString(), Integer.toString(dOldVal), Integer.toString(dNewValue));
	return dOldVal;

} // --  setAttribute() ----------------------------------------------------

public boolean setAttribute(AttrBoolean attr2BeFound, boolean bNewValue)
{
	boolean bOldVal = m_JfpAttributeMap.addreplace(attr2BeFound, new Boolean(bNewValue));
	firePropertyChange(attr2BeFound.toString(), Boolean.toString(bOldVal), Boolean.toString(bNewValue));
	return bOldVal;
} // --  setAttribute() ----------------------------------------------------


/**
 * Setzt die PDF-Optionen für interaktive bzw. schreibgeschützte Ausgabe.
 * @param bNewValue true, falls PDF-Ziel von <code>xml2pdf</code>-Lauf interaktiv sein soll.
 *
 */
public boolean setInteractivePDF(boolean bNewValue)
{


	// XML2PDFOptions is static, so the last call on any bean decides the options for all beans.
	// The attribute itself stays per bean.
	if (true == bNewValue)
	{
		XML2PDFOptions = JfpPdfOption.getPDF_InteractiveOptions();
	} // --  if
	else
	{
		XML2PDFOptions = JfpPdfOption.getPDF_ReadOnlyOptions();
	} // --  if.else

	return setAttribute(AttrBoolean.INTERACTIVE_PDF, bNewValue);
} // --  setInteractivePDF() ---------------------------------------------

public boolean isInteractivePDF() 
{
	return getAttribute(AttrBoolean.INTERACTIVE_PDF);	
}

public int setMaxScrollUnitIncrement(int dNewValue)
{
	return setAttribute( AttrInt.MAX_SCROLL_UNIT_INCREMENT, dNewValue);
} // --  setMaxScrollUnitIncrement() --------------------------------------

public int getMaxScrollUnitIncrement()
{
	int retval = getAttribute(AttrInt.MAX_SCROLL_UNIT_INCREMENT);
	// Zero or negative means unset and is replaced by 30. For example, -5 yields 30.
	return ((retval <= 0) ? 30 : retval);
} // --  getMaxScrollUnitIncrement() --------------------------------------

public int setMaxWaitMillisAWTQueueSync(int dNewValue)
{
	return setAttribute( AttrInt.MAX_WAIT_MILLIS_AWT_QUEUE_SYNC, dNewValue);
} // --  setMaxWaitMillisAWTQueueSync() ----------------------------------


public boolean isFormChanged()
{
    if (null == getForm()) {
        return false;
    }
    return getForm().isFormChanged();
} // --  isFormChanged()-------------------------------------------------------------

/** 
 * checks whether a form is loaded
 */
public boolean isFormLoaded()
{
	// Only the form reference is checked, not its content or load state.
	if(null == form) {
		return false;
	}
	return true;
} // --  isFormLoaded() ---------------------------------------------------------


public boolean setIsFormChanged(boolean bNewValue)
{
    if (null == getForm()) {
        return false;
    }

    // Returns the previous flag. Without a form, nothing is set and false is returned.
    boolean bRetVal = getForm().isFormChanged();
    getForm().setIsFormChanged(bNewValue);
    return bRetVal;
} // --  setIsFormChanged() ---------------------------------------------------

public void setFormRef(JfpFormRef newFormRefValue) {
    if (null != getForm())
    {
        getForm().setFormRef(newFormRefValue);
    }
}

public final JfpFormRef getFormRef() {
	if (null != form) {
		return form.getFormRef();
	}
	return null;
} /* getFormRef() */

public boolean setJetform(boolean bNewValue)
{
	return setAttribute(AttrBoolean.JETFORM, bNewValue);
}

public boolean setServerSideStorage(boolean bNewValue)
{
	return setAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE, bNewValue);
} /* setServerSideStorage() */

public boolean isServerSideStorage()
{
	return getAttribute(AttrBoolean.IS_SERVER_SIDE_STORAGE );
} /* isServerSideStorage() */

public boolean setDoServerSideHandshake(boolean bNewValue)
{
	return setAttribute(AttrBoolean.DO_SERVER_SIDE_HANDSHAKE, bNewValue);
}

public boolean setNoURLConnUserInteractionAllowed(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_URL_CONN_USER_ACTION_ALLOWED, bNewValue);
}

public boolean setWithoutInfoMenu(boolean bNewValue)
{
	return setAttribute(AttrBoolean.WITHOUT_INFO_MENU, bNewValue);
}


public boolean setNoFileOpen(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_OPEN, bNewValue);
} /* setNoFileOpen() */

public boolean setNoFileSave(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_SAVE, bNewValue);
} /* setNoFileSave()  */

public boolean setNoFileSend(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_FILE_SEND, bNewValue);
} /* setNoFileSend()  */


public boolean setReadOnly(boolean bNewValue)
{
	return setAttribute(AttrBoolean.READ_ONLY, bNewValue);
} /* setReadOnly()  */

public boolean isReadOnly() {
    return getAttribute(AttrBoolean.READ_ONLY);
}


public boolean setFormVersionCheck(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_CHECK, bNewValue);
} /* setFormVersionCheck()  */


public boolean setFormVersionCheckAutoUpdate(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_AUTO_UPDATE, bNewValue);
} /* setFormVersionCheckAutoUpdate()  */


public boolean setFormVersionCheck_DataMixIn(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_DATA_MIX_IN, bNewValue);
} /* setFormVersionCheck_DataMixIn() */


public boolean setFormVersionCheck_UserChecksContent(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_USER_CHECKS_CONTENT, bNewValue);
} /* setFormVersionCheck_UserChecksContent() */


public boolean setFormVersionCheck_AutoMixInData(boolean bNewValue)
{
	return setAttribute(AttrBoolean.FORM_VERSION_AUTO_MIX_IN_DATA, bNewValue);
} /* setFormVersionCheck_AutoMixInData() */

public boolean setEjectAutoStart(boolean bNewValue)
{
	return setAttribute(AttrBoolean.EJECT_AUTO_START, bNewValue);
} /* setEjectAutoStart()  */

public boolean setTanPopup(boolean bNewValue)
{
	return setAttribute(AttrBoolean.TAN_POPUP, bNewValue);
} /* setTanPopup()  */

public boolean setNoSaveAsPDF(boolean bNewValue)
{
	return setAttribute(AttrBoolean.NO_SAVE_AS_PDF, bNewValue);
} /* setNoSaveAsPDF()  */

public boolean setTextareaIgnoreXmlLinesize(boolean bNewValue)
{
	return setAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE, bNewValue);
} /* setTextareaIgnoreXmlLinesize()  */

} // -- JfpBean () ---------------------------------------------------------------------
