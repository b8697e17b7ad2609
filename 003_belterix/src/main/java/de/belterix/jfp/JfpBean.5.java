package de.belterix.jfp;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.VMVersion;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.dlg.DlgDateienAuswahl;
import de.belterix.jfp.dlg.DlgJfpSettings;
import de.belterix.jfp.dlg.DlgProxyConfig;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrDouble;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.references.JfpRef;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.Serializable;
import java.util.Timer;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;

public class JfpBean extends JPanel implements Printable, MouseListener, 
	MouseMotionListener, MouseWheelListener, KeyListener, MessageRezeptor, Scrollable, ComponentListener, 
	JfpBeanContainerGetParamsClientInterface, JfpActionPerformedExInterface, JfpDialogServicesInterface, 
	JfpBeanContainerDeliverImageFromEnvironment, JfpBeanContainerDeliverImageFromURL, 
	JfpBeanContainerCallbackOnFormClose, JfpBeanContainerCallbackFormSave, JfpAWTContainer, 
	Serializable, JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand, 
	JfpBeanContainerCallbackContextMenuListener {
	
	//-----------------------------------------------------------------------------------------------------------------
	static Logger logger = Logger.getLogger (JfpBean.class.getName());
	//-----------------------------------------------------------------------------------------------------------------

	int unitIncr=0;
	JViewport m_Viewport;
	JfpForm form;
	Frame m_theOwnerFrame;
	String m_strSender= "";

	private boolean bSetZoomFactorRecursionBlocker = false;
	
	/**
	 * The starting value equals logical zoom 1.0.
	 */
	private double m_dZoomFactorsPhysicalValue = 1.7575;   // physikalischer Wert = 1.7575 * logischer Wert.
	private double m_fTextareaPdfAndPrintFontdownsizing=0;
	
	boolean m_isValid = false;
	
	private Timer   m_DecoupledFormEject_Timer ;
	
	
	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean messageRezeptor (Message msg) {
		// Nachrichten an den BeanContainer
		if (12==msg.type) {
			logger.debug ("received BEANCONTAINER message");
			if (getContainerEx () instanceof MessageRezeptor)
				return ((MessageRezeptor)getContainerEx ()).messageRezeptor (msg);
			logger.debug ("Hinweis - Der aktuelle BeanContainer: '"+getContainerEx ().getClass ().getName ()+"' unterstützt das Interface MessageRezeptor nicht.");
			if (msg.obj1 instanceof MessageRezeptor && 34==msg.cmd) {
	    		MessageGlobal m = new MessageGlobal (34, form.getGlobVarReadInterface (), (MessageRezeptor)msg.obj1);
	    		return (m.msg.retval);
			}

			return false;
		}

		// Cmd 48 always returns true, even with no form or an empty URL, so the message counts as
		// handled. Any other cmd returns false.
		switch (msg.cmd) {
		case 48:
			/*
			 * Rückfrage, ob eine neuere Formularversion vom Formularserver geladen werden soll.
			 */
			if (null != form) {
				String strFeatureTitle = "Formular Versionsüberprüfung";
				logger.debug ("received ask user request");
				// spar1 holds the URL of the newer form version. An empty value skips the whole
				// update.
				if (msg.spar1.length ()>0) {
					boolean bUpdateFormVersion = false;
					if (getAttribute (AttrBoolean.FORM_VERSION_AUTO_UPDATE)) {
						bUpdateFormVersion = true;
					} else if (JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog (getFrame (), "Zu diesem Formular existiert eine neuere Version auf dem Formularserver.\nMöchten Sie die neue Formularversion vom Server laden?", strFeatureTitle, JOptionPane.YES_NO_OPTION)) {
						bUpdateFormVersion = true;
					}

					if (bUpdateFormVersion) {

						// Reference and load type must be read before formLoadFromURL replaces the
						// form, because the data mix-in below reads the old data back from them.
						String LastLoadedFormReferenceString = form.getFormLoadReferenceString ();
						int lastFormLoadType = form.getFormLoadType ();

						logger.debug ("FormVersioncheck - the download-of-the-updated-form-url is: '"+msg.spar1+"'");
						logger.debug ("FormVersioncheck - the download-of-the-updated-form-step is beginning.");
						// The current form is marked unchanged before it is replaced by the
						// download.
						form.setIsFormChanged (false);
						formLoadFromURL (msg.spar1);
						
						logger.debug ("FormVersioncheck - the download-of-the-updated-form-step completed successfully.");
						if (true == getAttribute (AttrBoolean.FORM_VERSION_DATA_MIX_IN)) {
							// Data is only mixed in when the previous form had load type 0. It is
							// read back from the previous reference with parseProfile.
							if (0 == lastFormLoadType) {
								boolean bMixDataIn = false;
								if (getAttribute (AttrBoolean.FORM_VERSION_AUTO_MIX_IN_DATA)) {
									bMixDataIn = true;
								} else if (JOptionPane.YES_OPTION==JOptionPane.showConfirmDialog (getFrame (), "Die neue Formularversion wurde geladen.\nMöchten Sie die Inhaltsdaten des lokal abgespeicherten Formulares automatisch übernehmen?", strFeatureTitle, JOptionPane.YES_NO_OPTION)) {
									bMixDataIn = true;
								}
	
								if (bMixDataIn) {
									logger.debug ("FormVersioncheck - the data-mix-in-step is about to start.");
									form.parseProfile (LastLoadedFormReferenceString);

									if (getAttribute (AttrBoolean.FORM_VERSION_USER_CHECKS_CONTENT)) {
										showMessage ("Formular Versionsüberprüfung", "Die Inhaltsdaten des lokal abgespeicherten Formulares wurden übernommen.\nBitte überprüfen Sie die übernommenen Inhaltsdaten auf Ihre Richtigkeit.");
									}
									logger.debug ("FormVersioncheck - the data-mix-in-step completed successfully.");
								}
							}
						}
					}
				}
			}

			return true;
    	default:
    		return false;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean getScrollableTracksViewportHeight () {
		return false;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public boolean getScrollableTracksViewportWidth () {
		return false;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public Dimension getPreferredSize () {
		Dimension aDim = null;
		// Page size in millimetres at the current physical zoom, with the height multiplied by the
		// page count. Without a form, A4 at factor 1 is used.
		if (null != form)
			aDim = new Dimension (Location.scaleToUserInt (form.getZoomFactorsPhysicalValue (), form.getWorldSpace_PageWidth_mm ()), Location.scaleToUserInt (form.getZoomFactorsPhysicalValue (), form.getWorldSpace_PageHeight_mm ()*getNumberOfPages (1)));
		else
			aDim = new Dimension (Location.scaleToUserInt (1,  210), Location.scaleToUserInt (1, 297*getNumberOfPages (1)));	//A4-Format
		return aDim;
	}

	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public Dimension getPreferredScrollableViewportSize () {
		Dimension aDim = null;
		if (null != form) {
			// Unlike getPreferredSize, this always uses factor 1, so the suggested viewport size
			// does not follow the zoom.
			aDim = new Dimension (Location.scaleToUserInt (1, form.getWorldSpace_PageWidth_mm ()), Location.scaleToUserInt (1, form.getWorldSpace_PageHeight_mm ()*getNumberOfPages (1)));
			logger.info (" JfpBean::getPreferredSize() aDim.width: "+aDim.width+" aDim.height: "+aDim.height);
		} else
			aDim = new Dimension (Location.scaleToUserInt (1,  210), Location.scaleToUserInt (1, 297*getNumberOfPages (1)));	//A4-Format
		return aDim;
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Interface: Scrollable 
	@Override
	public int getScrollableUnitIncrement (final Rectangle visibleRect, final int orientation, final int direction) {
		unitIncr++;
		int currentposition = 0;
		if (orientation == SwingConstants.HORIZONTAL)
			currentposition = visibleRect.x;
		else
			currentposition = visibleRect.y;
		if (direction < 0) {
			// Scrolling back snaps to the previous multiple of the unit size. With unit 20 at
			// position 45 this returns 5, landing on 40. Already on a multiple such as 40, the
			// remainder is 0, so a full unit of 20 is returned instead. getMaxScrollUnitIncrement
			// must not be 0, or the division throws.
			int newPosition = currentposition -  (currentposition/getMaxScrollUnitIncrement ())* getMaxScrollUnitIncrement ();
			return (0==newPosition ? getMaxScrollUnitIncrement () : newPosition);
		}
		// Scrolling forward snaps to the next multiple. With unit 20 at position 45 this returns
		// (2+1)*20-45 = 15, landing on 60. At position 40 it returns a full 20.
		return ((currentposition/getMaxScrollUnitIncrement ())+1) * getMaxScrollUnitIncrement () - currentposition;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	// Interface: Scrollable 
	@Override
	public int getScrollableBlockIncrement (final Rectangle visibleRect, final int orientation, final int direction) {
		// One unit less than the visible extent, so one unit of the old view stays visible after a
		// block scroll. A height of 500 with unit 20 scrolls by 480.
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width - getMaxScrollUnitIncrement ();
		else
			return visibleRect.height - getMaxScrollUnitIncrement ();
	}

	//-----------------------------------------------------------------------------------------------------------------
	
	public void destruct () {
		logger.note ("destruct()");
		// Marked invalid first, then input listeners are detached, before resources are released.
		m_isValid = false;
		
		removeKeyListener (this);
		removeMouseListener (this);
		removeMouseMotionListener (this);

		removeComponentListener (this);
		
		// The timer is set to null here, so destruct may run only once per instance; a second call
		// fails on cancel.
		m_DecoupledFormEject_Timer.cancel ();
		m_DecoupledFormEject_Timer = null;

		// Any open edit is ended before the form's resources are released.
		JfpEditManagerInterface aIF = formGetEditManagerInterface ();
		if (null != aIF)
			aIF.endEditMode ();

		formDestructInOrder2ReleaseResources ();
		
		removeAll ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoom100 () {
		if (null != form)
			form.formZoom100 ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoomIn () {
		if (null != form)
			form.formZoomIn ();
	}
	
    /// <summary>
    /// Anpassen des momentan eingestellten Formulares auf die Viewport-Fenstergröße
    /// </summary>
    /// <param name="dOption">
    /// 1: Anpassen des Formular an den vorhandenen Platz in x-Richtung
    /// 2: Anpassen des Formular an den vorhandenen Platz in y-Richtung
    /// </param>
	public void formFitToPage (int dOption) {
		double dNewZoomFactorsPhysicalValue=1.0;
		
		if (null != form) {
			// Without a viewport there is no visible size to fit to, so the zoom stays unchanged.
			if (null==m_Viewport) {
				logger.note ("the viewport member is null. Can not calculate the appropriate zoomfactor.");
				return;
			}
			Location loc = new Location ();
			loc.set (0, 0, form.getWorldSpace_PageWidth_mm (), form.getWorldSpace_PageHeight_mm ());	//1 Seite
			loc.transformToUser (m_dZoomFactorsPhysicalValue, 0, form.getWorldSpace_PageHeight_mm ());
			Rectangle rect = loc.getUserRect ();
	        Rectangle beanBounds = m_Viewport.getVisibleRect ();
			double fNachkommaFak=1000.0d;
			// Scales the current physical zoom by the ratio of visible width to the page width at
			// that zoom, then truncates to three decimals. For example, 1.7575 * 800 / 600 =
			// 2.34333 becomes 2.343. The cast truncates rather than rounds, so the result is never
			// pushed above the exact fit.
			double dZoomObereKantezu100Prozent =   (int)(fNachkommaFak*(m_dZoomFactorsPhysicalValue*beanBounds.getWidth ()/rect.getWidth ()))/fNachkommaFak;
			double dZoomRechteKantezu100Prozent =   (int)(fNachkommaFak*(m_dZoomFactorsPhysicalValue*beanBounds.getHeight ()/rect.getHeight ()))/fNachkommaFak;
	        switch (dOption)
	        {
	            case 1: // Breite
	                dNewZoomFactorsPhysicalValue = dZoomObereKantezu100Prozent; 
	                break;
	            case 2: // Höhe
	            	dNewZoomFactorsPhysicalValue = dZoomRechteKantezu100Prozent;
	                break;
	            default:
	                // Any option other than 1 or 2 takes the smaller factor, so the whole page
	                // fits in both directions.
	                dNewZoomFactorsPhysicalValue = Math.min (dZoomObereKantezu100Prozent,dZoomRechteKantezu100Prozent);
	                break;
	        }

	        // setZoomFactor expects a logical value and multiplies by 1.7575 again, so the
	        // physical result is divided back here.
	        setZoomFactor (dNewZoomFactorsPhysicalValue / 1.7575);
		} else {
			logger.note ("the form member is null. Can not calculate the appropriate zoomfactor.");
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public void formZoomOut () {
		if (null != form)
			form.formZoomOut ();
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	void changeSettings () {
		DlgJfpSettings aDlg = new DlgJfpSettings (getFrame (), getJfpParamsClientInterface (), getAttribute (AttrString.JFP_USER_HOME_DIR));
		center (aDlg, getOwnerFrame ());
		aDlg.setModal (true);
		aDlg.setVisible (true);

		// Only return value 1 applies the new settings. Any other value discards them.
		if (1==aDlg.m_RetVal) {
			//Änderung übernehmen
			setZoomFactor (aDlg.getNewZoomFactorValue ());
			setPath2UserPrefPDFReaderExe (aDlg.getPDF_PATH ());
			getJfpParamsClientInterface ().updateLoggingModes ();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	void showDateiAnhangDlg () {
		// -1 is used when the key is absent and is passed on to the dialog as is. An empty or
		// blank filter keeps all file extensions.
		int dMaxSizeInMB = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.maxsize", -1);
		int dMaxSigma = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.sigma", -1);
		JfpFileFilter attachmentFileFilter = JfpFileFilter.allFileExtensions;
		String strAttachmentfilter = form.getStringMapReadInterface ().find ("WORKFLOW.ATTACHMENTS.filter", "").trim ();
		if (strAttachmentfilter.length ()>0)
			attachmentFileFilter = new JfpFileFilter (strAttachmentfilter, "Dateianhang", true);

		JfpRef[] atts = form.getAttachments ();

		DlgDateienAuswahl aDlg = new DlgDateienAuswahl (getFrame (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir ());
		center (aDlg, getOwnerFrame ());
		aDlg.setModal (true);
		aDlg.setVisible (true);

		// Only return value 1 applies the chosen attachments and remembers the start folder. Any
		// other value leaves the form unchanged.
		switch (aDlg.m_RetVal) {
		case 1:
			form.setAttRefs (aDlg.getAttachments ());
			setAttachmentDIR (aDlg.getOpenDlgStartDIR ());
			break;
		}
	}

	//-----------------------------------------------------------------------------------------------------------------
	void showDateiAnhangDlgC (final String strParam) {
		// The sender is the second "_"-separated part, e.g. "x_abc" gives "abc". Without such a
		// part, or with an empty one, no dialog is shown and m_strSender keeps its old value.
		String[] strParamParts = strParam.split ("_");
		String strSender = strParamParts.length > 1 ? strParamParts[1] : "";
		if (0==strSender.length ())
			return;
		m_strSender = strSender;
		int dMaxSizeInMB = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.maxsize", -1);
		int dMaxSigma = form.getStringMapReadInterface ().getInt ("WORKFLOW.ATTACHMENTS.sigma", -1);
		JfpFileFilter attachmentFileFilter = JfpFileFilter.allFileExtensions;
		String strAttachmentfilter = form.getStringMapReadInterface ().find ("WORKFLOW.ATTACHMENTS.filter", "").trim ();
		if (strAttachmentfilter.length ()>0)
			attachmentFileFilter = new JfpFileFilter (strAttachmentfilter, "Dateianhang", true);

		DlgDateienAuswahl aDlg = null;
		JfpRef[] atts = form.getAttachments ();

		// The dialog is parented to the form's frame if there is one, otherwise to its dialog.
		if (null != form.getAWTContainer ().getFrame ())
			aDlg = new DlgDateienAuswahl (form.getAWTContainer ().getFrame (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir (), strSender);
		else
			aDlg = new DlgDateienAuswahl (form.getAWTContainer ().getDialog (), this, "Dateianhang", "Dateianhang auswählen", attachmentFileFilter, atts, dMaxSizeInMB, dMaxSigma, getAttachmentDir (), strSender);

		aDlg.setSize (aDlg.getWidth (), aDlg.getHeight ());
		aDlg.setLocationRelativeTo (aDlg.getParent ());

		aDlg.setModal (true);
		
		aDlg.setVisible (true);

		switch (aDlg.m_RetVal) {
		case 1:
			form.setAttRefs (aDlg.getAttachments ());
			setAttachmentDIR (aDlg.getOpenDlgStartDIR ());
			break;
		}
	}
	
	//-----------------------------------------------------------------------------------------------------------------

	public void showCopyrightInfo () {
		
		// Rows for form data are only built when a form is loaded, and each row only when its
		// value is not blank.
		startEierUhr ();

		String strFilename = "";
		String strFormname = "";
		String strCiraliFormatVersion = "";
		String strCopyright = "";
		String strFormversion = "";
		String strFormencryption = "";
		
		
		if (null != form) {
			strFilename="<tr><td>Formular-Datei/-URL: </td><td>"+form.getFormname ()+"</td></tr>";
			FjdStringMapReadInterface strMap = form.getStringMapReadInterface ();
			if (strMap.find ("FORMNAME", "").trim ().length ()>0)
				strFormname="<tr><td>Formularname: </td><td>"+strMap.find ("FORMNAME", "")+"</td></tr>";
			strCiraliFormatVersion="<tr><td>Ciraliversion: </td><td>"+form.getCirali_Formatstring ()+"</td></tr>";
			
			if (strMap.find ("COPYRIGHT", "").trim ().length ()>0)
				strCopyright="<tr><td>Formularcopyright:    </td><td>"+strMap.find ("COPYRIGHT", "")+"</td></tr>";
			if (strMap.find ("FORMVERSION", "").trim ().length ()>0)
				strFormversion="<tr><td>Formularversion:    </td><td>"+strMap.find ("FORMVERSION", "")+"</td></tr>";

			//Formularverschlüsselung
			 if (0<XmlDocument.getEncryptor ().getDescriptionShownToUser ().trim ().length ())
				 strFormencryption="<tr><td>Verschlüsselung:    </td><td>"+XmlDocument.getEncryptor ().getDescriptionShownToUser ()+"</td></tr>";
			 
		}
		//-----
		long InsgesamtVerfuegbar = Runtime.getRuntime ().totalMemory () / 1024;
		long NochVerfuegbar = Runtime.getRuntime ().freeMemory () / 1024;
		// Used memory is total minus free, in KB. For example, 262144 - 100000 = 162144.
		long verbrauchteSpeichermenge = InsgesamtVerfuegbar - NochVerfuegbar;  

		DocumentBuilder db = XmlDocument.getDocumentBuilder ();

		// The text "null" is shown when no document builder is available.
		String strDocumentBuilderName = "null";
		if (null != db)
			strDocumentBuilderName = db.getClass ().getName ();
		
		//---
		
		String str2BeShown =  "<html>"
				+ "<table border=1>"
				+ "<tr><th colspan=\"2\"><h2>Java Formularprozessor</h2></th></tr>" 
				+ "<tr><th colspan=\"2\">2004-2020 Musterfirma GmbH</th></tr>" 
				+ "<tr><th colspan=\"2\">"+Definer.getVersion ()+"</th></tr>"
				+ "<tr><td>Java VM-Version:  </td><td>"+VMVersion.getShortVersionString ()+"</td></tr>"
				+ "<tr><td>Java VM-Hersteller:  </td><td>"+System.getProperty ("java.vendor", "unbekannt")+"</td></tr>"
				+ "<tr><td>Java Verzeichnis:  </td><td>"+System.getProperty ("java.home", "unbekannt")+"</td></tr>"
				+ "<tr><td>XML Parser:  </td><td>"+strDocumentBuilderName+"</td></tr>"
				;

		
		// Memory figures and the start folder are only listed when debug logging is on.
		if (Logger.debug) {
			str2BeShown = str2BeShown 
					+"<tr><td>Insgesamt verfügbare Speichermenge:  </td><td>"+InsgesamtVerfuegbar+" KB</td></tr>"
					+"<tr><td>Verbrauchte Speichermenge:  </td><td>"+verbrauchteSpeichermenge +" KB</td></tr>"
					+"<tr><td>Noch verfügbare Speichermenge:  </td><td>"+NochVerfuegbar +" KB</td></tr>"
					+ "<tr><td>Startordner:  </td><td>"+JfpCt.makePlattformConform (getApplicationPath ()) +"</td></tr>"
					;
		}
		
					str2BeShown = str2BeShown 
					+ "<tr><td>Basisverzeichnis:  </td><td>"+getAttribute (AttrString.JFP_BASE_DIR) +"</td></tr>"  
					+"<tr><td>Aktuelles-Formularverzeichnis:  </td><td>"+getAttribute (AttrString.JFP_CURRENT_DIR) +"</td></tr>"
					;
		if (strFilename.trim ().length ()>0) {
					str2BeShown = str2BeShown 
					+ strFilename;
		}

		if (strFormname.trim ().length ()>0) {
			str2BeShown = str2BeShown 
					+ strFormname;	//Formularname
		}

		if (strCiraliFormatVersion.trim ().length ()>0) {
			str2BeShown = str2BeShown 
					+ strCiraliFormatVersion ;	//ciraliversion
		}

		if (strCopyright.trim ().length ()>0) {
			str2BeShown = str2BeShown 
				+ strCopyright;	//copyright
		}
		
		if (strFormversion.trim ().length ()>0) {
				str2BeShown = str2BeShown 
					+ strFormversion;	//Formversion
		}

		 if (strFormencryption.trim ().length ()>0)
			 str2BeShown = str2BeShown 
					 + strFormencryption ;	 //Formularverschlüsselung
		 
			str2BeShown = str2BeShown + "<tr><td>Internet:     </td><td>https:\\www.musterfirma.example</td></tr>" +""
				+ "<tr><td>              </td><td>https:\\www.musterpartner.example</td></tr>"
				+ "<tr><td>Kontakt:      </td><td>Tel.: +49 30 1234567-0</td></tr>" +""
				+ "<tr><td>              </td><td>Fax.: +49 30 1234567-44</td></tr>" +""
				+ "<tr><td>              </td><td>E-Mail: kontakt@musterfirma.example</td></tr>" +""
				+ "<tr><td>Postadresse:  </td><td>Musterstraße 1, 12345 Musterstadt</td></tr>" +""
				+ "</table><b><p> </p></b>"+"</html>";
			
		showHTMLMessage (null, "Impressum", str2BeShown, -1);
		
		stopEierUhr ();
	}

	//-----------------------------------------------------------------------------------------------------------------
	/**
	 * Proxy-Konfigurationsdialog anzeigen.
	 */
	public void showProxyConfig () {
		new DlgProxyConfig (m_theOwnerFrame);
	}

	//-----------------------------------------------------------------------------------
    
	public double getZoomFactor () {
		// Inverse of setZoomFactor. After JfpCt.round, the result can differ slightly from the
		// value that was set.
		return (m_dZoomFactorsPhysicalValue/1.7575);
	}
	
	//-----------------------------------------------------------------------------------
	public void setZoomFactor (final double dNewZoomFactorsLogicalValue) {
		// Guards against re-entry: form.setZoomFactorsPhysicalValue or a listener of the property
		// change may call back into setZoomFactor, and a nested call is only logged and ignored.
		// The finally block clears the flag even when a step throws, so later zoom changes are not
		// blocked for good.
		if (false==bSetZoomFactorRecursionBlocker) {
			try {
				bSetZoomFactorRecursionBlocker = true;
				// Converts the logical zoom to the physical one, e.g. logical 1.0 gives 1.7575 and
				// logical 2.0 gives 3.515, before JfpCt.round. The form is updated before
				// listeners are told, so they already see the new zoom.
				m_dZoomFactorsPhysicalValue = JfpCt.round (dNewZoomFactorsLogicalValue*1.7575);
				if (null != form)
					form.setZoomFactorsPhysicalValue (m_dZoomFactorsPhysicalValue);
				firePropertyChange (AttrDouble.ZOOM_FACTOR.toString (), "", Double.toString (dNewZoomFactorsLogicalValue));
			} finally {
				bSetZoomFactorRecursionBlocker = false;
			}
		} else {
			logger.info ("bSetZoomFactorRecursionBlocker blocked recursive setZoomFactor execution");
		}
	}

	//-----------------------------------------------------------------------------------
	public void setTextareaPdfAndPrintFontdownsizing (final double fNewSetTextareaPdfAndPrintFontdownsizing) {
		// derzeit ohne Wirkung
	}

	//-----------------------------------------------------------------------------------
	public double getTextareaPdfAndPrintFontdownsizing () {
		return m_fTextareaPdfAndPrintFontdownsizing;
	}

	//-----------------------------------------------------------------------------------------------------------------

}
