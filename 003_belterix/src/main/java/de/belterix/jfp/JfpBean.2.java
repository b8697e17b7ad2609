package de.belterix.jfp;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpUrlConnection;
import de.belterix.cirali.core.JfpUrlConnectionGetHttpResponse;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Logger;
import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.xml.AsEncryptorUsable;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.AttrBoolean;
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
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Swing panel that holds at most one form at a time in form and loads and saves it. The save
 * methods return int codes where 0 always means success, while the meaning of each non-zero code
 * differs per method, so check the header comment of the method being called.
 */
public class JfpBean extends JPanel
			implements Printable,
								 MouseListener,
								 MouseMotionListener,
								 MouseWheelListener,
								 KeyListener,
								 MessageRezeptor,
								 Scrollable,
								 ComponentListener,
                 JfpBeanContainerGetParamsClientInterface,
                 JfpActionPerformedExInterface,
                 JfpDialogServicesInterface,
                 JfpBeanContainerDeliverImageFromEnvironment,
                 JfpBeanContainerDeliverImageFromURL,
                 JfpBeanContainerCallbackOnFormClose,
                 JfpBeanContainerCallbackFormSave,
                 JfpAWTContainer,
                 Serializable,
                 JfpBeanContainerCallbackSetUIState,
                 JfpBeanContainerCallbackExecuteUICommand,
                 JfpBeanContainerCallbackContextMenuListener {

	static Logger logger = Logger.getLogger( JfpBean.class.getName());


        JfpForm form;
        /**
         * Static, so every JfpBean instance passes the same PDF options to formSavePdf.
         */
        private static JfpPdfOption[] XML2PDFOptions;

	//------------------------------------------------------------------------------------------------------
	// boolean retval:  true means: all is ok, we can continue with our action
	//                  false means: - must NOT continue with ones action
	//------------------------------------------------------------------------------------------------------

	public boolean formLoadFromURL( String urlstr) {

		boolean		bRetVal	= true;
		Exception	eGen		= null;

		// The close hook is asked first; a veto aborts before the current form is touched.
		if( false == onFormClose())
		{
			logger.debug( "requested to load form aborted because onFormClose() returned false");

			return false;
		}

		if( null != form)
		{
			// The current form may also veto; with no form loaded this check is skipped.
			if( false == form.formLoadFromURLRequest())
			{
				logger.debug( "requested to load form aborted because formLoadFromURLRequest() returned false");
				return false;
			}
		}

		try
		{
			// stopEierUhr runs in the finally block, so it is reached on every path after this
			// point.
			startEierUhr();
			showStatus( "Loading new form from URL.");
			// The old form is replaced before the URL is even checked, so after a failed load the
			// previous form is gone.
			form = formDestructAndRecreate();
			JfpUrlConnection	urlConnect;
			urlConnect	= this.getUrlConnectionInstance( JfpUrlRef.getPreparedRawURL( urlstr));

			// bRetVal takes the result of each check, so every branch that does not reach
			// onFormLoadSucceeded leaves it false.
			if( true == ( bRetVal = urlConnect.hasCiraliFormAsResponse()))
			{
				if( true == ( bRetVal = form.formLoadFromURL( urlConnect.getUrlStr(), 1)))
				{
					onFormLoadSucceeded();
					form.formLoadFromURLFinished();
				}
				else
				{
					onFormLoadFailed();
					logger.error( "the given url DOES NOT RETURN a valid CIRALI-XML-form!");
					// Only the first 2000 bytes of the response body go to the log.
					urlConnect.log_FirstBytes_of_HttpBody( 2000);
					showDecoupledMessage( "Cirali Formular von URL laden",
							"Das Formular: "
							+ urlConnect.getUrlStr()
							+ " konnte nicht geladen werden.\n"
							+ "Der empfangene Datenstrom wurde auf der ->"
							+ " Javaconsole ausgegeben.");
				}
			}
			else
			{
				// A body that is not a form is shown to the user in a dialog; with no body at all,
				// only the connection state is reported.
				if( urlConnect.hasServer_Returned_a_HttpBody())
				{
					logger.error( "the given url DOES NOT RETURN a valid CIRALI-XML-form!");
					urlConnect.log_FirstBytes_of_HttpBody( 2000);
					showMessage( "Cirali Formular von URL laden",
							"Die Url:\n'"
							+ urlConnect.getUrlStr()
							+ "'\nliefert ein HTML-Dokument zur\u00fcck (siehe auch Javakonsole).\n\n"
							+ "Im Folgenden wird das HTML-Dokument in einem Dialog angezeigt.");
					logger.note( "for convenience, the received HTML-document is about to become visible.");
					BrowserControl.displayURLInDialog( this, urlConnect.getUrlStr(), "this");
				}
				else
				{
					showMessage( "Cirali Formular von URL laden",
							"Das Formular:\n"
							+ "'" + urlConnect.getUrlStr()
							+ "'\n"
							+ "konnte nicht geladen werden.\n"
							+ urlConnect.toString());
				}
				onFormLoadFailed();
			}
		}
		catch( IOException e)
		{
			// IOException and RuntimeException are both collected in eGen and handled once in
			// finally, which reports the failure and forces the result to false.
			eGen	= e;
		}
		catch( RuntimeException e)
		{
			eGen	= e;
		}
		finally
		{
			if( null != eGen)
			{
				onFormLoadFailed();
				showDecoupledMessage( getContainerName() + " Cirali Formular von URL laden",
						"Das Formular: "
						+ "\n'" + urlstr
						+ "'\nkonnte nicht geladen werden.\n\n"
						+ eGen.getMessage());
				logger.error( eGen.getMessage());
	      bRetVal	= false;
			}
			stopEierUhr();
		}
		return bRetVal;
	}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -3 = saving failed or was not started.
// otherwise the returncode of the underlying save routine.
//------------------------------------------------------------------------------------------------------

@Override
public int formSave()	{
	int dRetVal = -3;
	if( null != form)
	{
		// The flag is forced to true only for this call, so formSaveAs writes over the existing
		// local file without a dialog. The finally block restores the caller's value even if
		// formSaveAs throws.
		boolean bMemorized =
			getAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS);
		try
		{
			setAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, true);
			dRetVal	= this.formSaveAs();
		}
		finally
		{
			setAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS, bMemorized);
		}
	}
	else
	{
		logger.note( "The form is empty. You do not need to save a void form.");
		dRetVal = -1;
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -3 = saving failed or was not started.
// otherwise the returncode of the underlying save routine.
//------------------------------------------------------------------------------------------------------

public int formSaveAs()
{
	int result	= -3;

	if( null != form)
	{
		//============================================================================================
      // for debugging purposes, the module needs to be able to store the
      // form to the local hard disc.
      //============================================================================================

      String strMemorizedFormname	= form.getFormname();

      //============================================================================================
      // if there is a local debug dir given, we try to save the sent form that way
      //============================================================================================

      if( getAttribute( AttrString.DEBUG_DIR).length() > 0)
      {
      	// The debug copy comes in addition to the regular save. Its result is overwritten below,
      	// and its exceptions are only logged, never passed on.
      	try
        {
        	File file	= new File( strMemorizedFormname);

        	// Only the last name element is kept. Example: form name "sub/form.xml" with debug dir
        	// "/dbg" gives "/dbg/form.xml".
        	String strResultingLocalPath	= 
          	JfpCt.addSlashAtEndIfNeeded( getAttribute( AttrString.DEBUG_DIR))
            + file.getName();
					logger.note( "about to save the form to the local debug dir: "
						+ strResultingLocalPath);

        	result	= formSaveAsFile( strResultingLocalPath, false);

          if( 0 == result)
          	// 0 = Everything successful.
          {
          	form.formSaveFinished();
          }
        }
        catch( Exception ex)
        {
          logger.error( "error occured during save to the local debug dir: "
						+ ex.getMessage());
        }
      }

		// The hash is refreshed before the actual save and regardless of its outcome.
		form.refreshHash_FormSave();

		if( false == this.getAttribute( AttrBoolean.IS_SERVER_SIDE_STORAGE))
		{
			//--------------------------------------------------------------------------------------
			// the XML encryptor is swapped for the time of the save when local forms are to be veiled
			//--------------------------------------------------------------------------------------

			AsEncryptorUsable oldEncryptor	= XmlDocument.getEncryptor();
			try
			{
				if( this.getAttribute( AttrBoolean.VEIL_LOCALS))
				{
					// The encryptor is picked by this fixed name; any other value would change how
					// veiled local forms are stored.
					XmlDocument.setEncryptor( EncryptorFactory.getEncryptor( "DeepThought"));
				}

				//========================================================================================
				// we can decide if we are allowed to overwrite existing forms without asking the USER
				//========================================================================================
				if( getAttribute( AttrBoolean.DIRECTLY_OVERWRITES_LOCAL_FORMS))
				{
					//====================================================================================
					// the existing local file of the form is overwritten directly.
					//====================================================================================
					if( JfpFileSystem.bFileExists( form.getFormname())
						&&	0 == form.getFormLoadType()
					)
					{
						// A direct overwrite happens only when the file exists and
						// getFormLoadType() is 0. Otherwise the user picks the target in a dialog.
						if( true == JfpFileSystem.bIsAbsoluteFilename( strMemorizedFormname))
						{
							result	= formSaveAsFile( strMemorizedFormname, false);
							if( result == 0)
							{
								form.formSaveFinished();
							}
						}
						else
						{
							// A relative form name is resolved against JFP_CURRENT_DIR.
							result	=
								formSaveAsFile(
									JfpCt.addSlashAtEndIfNeeded(
										getAttribute( AttrString.JFP_CURRENT_DIR))
									+ strMemorizedFormname
									, false);
							if( result == 0)
							{
								form.formSaveFinished();
							}
						}
					}
					//====================================================================================
					// otherwise the USER chooses the target file.
					//====================================================================================
					else
					{
						result	= formSaveToHarddiscWithSaveAsDialog();
					}
				}
				else
				{
					result	= formSaveToHarddiscWithSaveAsDialog();
				}
			}
			finally
			{
				XmlDocument.setEncryptor( oldEncryptor);
			}
		}
		else
		{
			logger.info( "\nbegin serverside storage\n");

			if( ( result	= this.formSaveToServer()) == 0)
			{
				this.showMessage( "Formular serverseitig abspeichern"
					, "<html>" +
						"<P><font color=blue>"
						+	"Das Formular wurde gespeichert.</html>");
			}
			else
			{
				// A positive result is a server response code, while -1 comes from a failed check
				// or an exception. Every failure leaves this method as -3.
				if( result > 0)
				{
					this.showMessage( "Formular serverseitig abspeichern"
						, "<html>" +
							"<P><font color=blue>"
							+	"Das Formular wurde nicht gespeichert. "
							+	"Server Returncode: "
							+ result+ "</html>"
							);
				}
				else
				{
					this.showMessage( "Formular serverseitig abspeichern"
						, "<html>" +
							"<P><font color=blue>"
							+	"Das Formular wurde nicht gespeichert.</html>"
						);
				}
				result	= -3;
			}
			logger.info( "\n\nend serverside storage\n");

		}
	}
	else
	{
		logger.note( "The form is empty. You do not need to save a void form.");
		result	= -1;
	}
	return result;
}
//------------------------------------------------------------------------------------------------------

public int formSaveToServer()
{
	int rciRetVal = 0;
	String strRetVal="";
	URL url;
	URLConnection uc;
	OutputStream out;
	String commit = "";
	String tan = "";
	try
	{
		logger.debug( "entering JfpBean::formSaveToServer()");

		logger.debug( "before form.countMustfillViolations()");
		// Returns -1 when payAttention2MufiViolations returns true; nothing is sent then.
		if( form.payAttention2MufiViolations( "Absendevorbereitung", 20))
		{
			return -1;
		}

		String strServerSideStorageURL	=
			getAttribute( AttrString.SERVER_SIDE_STORAGE_URL);

		logger.info( "about to send the form via httppost to server: "
			+ strServerSideStorageURL);

		startEierUhr();
				logger.debug( "before new URL()");
				url = new URL( strServerSideStorageURL);
				logger.debug( "before openConnection");
				uc = url.openConnection();

        // These settings must be made before the connection is used. URLConnection rejects them
        // with IllegalStateException once connected.
        if( false ==
         this.getAttribute( AttrBoolean.NO_URL_CONN_USER_ACTION_ALLOWED))
        {
					logger.debug( "before setAllowUserInteraction(true);");
					uc.setAllowUserInteraction(true);
        }

				logger.debug( "before setDoOutput");
				// Without doOutput set, getOutputStream refuses to hand out a stream; for HTTP it
				// also makes the request a POST.
				uc.setDoOutput(true);
				logger.debug( "before setDoInput(true)");
				uc.setDoInput(true);
				logger.debug( "before prepareSerialize");
				// prepareSerialize must run before exportDocument writes the form into the request
				// body.
				form.prepareSerialize();
				logger.debug( "before getOutputStream");
				out = uc.getOutputStream();
				logger.debug( "before exportStream");
				form.exportDocument( out);
				logger.debug( "before out.flush()");
				out.flush();
				logger.debug( "before out.close()");
				// The body is flushed and closed before the response code is read, since reading
				// the response ends the request.
				out.close();

				logger.debug( "before getResponseCode");

				rciRetVal = JfpUrlConnectionGetHttpResponse.getResponseCode( uc);
				{
					String strHeaderField;
					int count;

					// list the header fields of the response
					logger.debug( "about to list the Header Fields");
					// getHeaderField(n) returns null past the last header, which ends the loop;
					// for HTTP, index 0 is the status line.
					for(	count = 0;
								null	!= (strHeaderField = uc.getHeaderField( count));
								count++
					)
					{
						logger.debug( "HeaderField("+count+"): " + strHeaderField);
					}
				}

				logger.debug( "The Servers ResponseCode is: " + rciRetVal
					+ " remember: only IE delivers a useful responsecode.");

	      boolean bDO_SERVER_SIDE_HANDSHAKE =
        	this.getAttribute( AttrBoolean.DO_SERVER_SIDE_HANDSHAKE);

	      if( false == bDO_SERVER_SIDE_HANDSHAKE)
        {
					// Without handshake any response counts as success, so a transfer that throws
					// no exception returns 0.
					rciRetVal =  200;		// without handshake the response code is not checked
        }

				if( 200 == rciRetVal)
				{
					if( true == bDO_SERVER_SIDE_HANDSHAKE)
						logger.info( "serversidestorage: the form has successfully been sent to the server.");
					else
					{
						logger.debug( "ignoring the servers returncode - remember: only IE delivers a useful responsecode.");
						logger.debug( "(use: '-serversidehandshake' in order to activate the handshake)");
					}
					// 200 is mapped to 0. Any other code is returned unchanged, and formSaveAs
					// shows it to the user as the server return code.
					rciRetVal = 0;
				}
				else
				{
					logger.info( "Die \u00dcbertragung ist leider fehlgeschlagen");
					logger.info( "Der Antwortcode des Servers lautete: "
						+ rciRetVal + ".\nNur der Internet Explorer liefert einen brauchbaren Antwortcode-.");
				}
	}
	catch( MalformedURLException e1)
	{
		logger.info( "MalformedURLException -Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e1.getMessage() +")"
			);
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
				+ e1.getMessage() +")"
			);
		// Each exception is shown to the user and returns -1.
		return -1;

	}
	catch( ProtocolException e2)
	{
		logger.info( "ProtocolException - Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e2.getMessage() +")");
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
        + e2.getMessage() +")"
			);
		return -1;
	}
	catch( IOException e3)
	{
		logger.info( "IOException - Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
			+ e3.getMessage() +")");
		this.showMessage( "Serverseitige Formularspeicherung "
			, "Der \u00dcbertragungsversuch ist fehlgeschlagen. ("
				+ e3.getMessage() +")"
			);
		return -1;
	}
	finally
	{
		url = null;
		uc = null;
		out = null;

		logger.debug( "about to leave JfpBean::formSaveToServer(), "
		  + "retval is: "
		  + rciRetVal);
	}

		return rciRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 = the profile could not be saved.
// -2 = The USER has denied to overwrite the existing file.
//------------------------------------------------------------------------------------------------------

public int formSaveAsProfile( String strFilename, boolean askBeforeOverwrite)
{
	File aFileView = new File( strFilename);
	if( true == aFileView.exists())
	{
		if( askBeforeOverwrite)
		{
			Frame frame	= getFrame();
			// With YES_NO_OPTION, 1 is NO_OPTION. Only an explicit No cancels; closing the dialog
			// returns -1 and the save goes ahead.
			if( 1 == JOptionPane.showConfirmDialog( frame,
							"'"
							+ strFilename
							+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
							"Profildatei speichern",
							JOptionPane.YES_NO_OPTION)
			)
			{
				return -2;
			}
		}
	}
	if( true == form.formSaveAsProfile( strFilename))
	{
		return 0;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER has denied to overwrite the existing file, or saving failed.
//------------------------------------------------------------------------------------------------------

public int formSaveAsPDF( String strFilename, boolean askBeforeOverwrite)
{
	logger.debug( " entering formSaveAsPDF - strFilename: "
		+ strFilename);

	if( null != form)
	{
		File aFileView = new File( strFilename);
		if( true == aFileView.exists())
		{
			if( askBeforeOverwrite)
			{
				if( 1 == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument als PDF Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		// A failed PDF save returns -2, the same code as a refused overwrite.
		if( true == form.formSavePdf( strFilename, XML2PDFOptions))
		{
			return 0;
		}
    else
    {
      if( JfpBean.getShowUserFeedbackMessageBoxes())
      {
        showMessage( "Formular speichern unter",
                    "<html>" +
                      "<P><font color=blue>"
                      +	"Das Formular konnte nicht gespeichert werden. "
                      +	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
      }
    }
    return -2;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER had rejected the SaveRequestCallback or has denied to overwrite the existing file.
// -3 = the form could not be saved.
//------------------------------------------------------------------------------------------------------

public int formSaveAsFile( String strFilename, boolean askBeforeOverwrite)
{
	logger.debug( " entering formSaveAsFile - strFilename: "
		+ strFilename);

	if( null != form)
	{
		// A non-empty request string takes over the target: "0" rejects the save (-2), and any
		// other value is a file name relative to the current directory.
		String retStringSR	= form.formSaveRequest();

		if( retStringSR.length() != 0)
		{
			if( retStringSR.equalsIgnoreCase( "0"))
			{
				return -2;
			}
			// Names that resolve outside the current directory, such as "../x.xml", are refused
			// with -3 before anything is written.
			if( false == isWithinDir( form.getBean().getJfpCurrentDir(), retStringSR))
			{
				logger.error( "the requested filename leaves the current directory: " + retStringSR);
				return -3;
			}
			// If this save fails, the method falls through and saves to strFilename instead.
			if( true == form.formSave( form.getBean().getJfpCurrentDir() + File.separator + retStringSR))
			{
				return 0;
			}
		}

		if( true == JfpFileSystem.bFileExists( strFilename))
		{
			if( askBeforeOverwrite)
			{
				if( 1 == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		if( true == form.formSave( strFilename))
		{
			return 0;
		}
		if( getShowUserFeedbackMessageBoxes())
		{
			showMessage( "Formular speichern unter",
				"<html>" +
					"<P><font color=blue>"
					+ "'"
					+ strFilename
					+	"' konnte nicht gespeichert werden.\n"
					+	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
		}
		return -3;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// 0 = Everything successful.
// -1 there is no formular loaded.
// -2 = The USER has denied to overwrite the existing file, or saving failed.
//------------------------------------------------------------------------------------------------------

public int formSaveData( String strFilename, boolean askBeforeOverwrite)
{
	logger.debug( " entering formSaveData - strFilename: "
		+ strFilename);

	if( null != form)
	{
		File aFileView = new File( strFilename);
		if( true == aFileView.exists())
		{
			if( askBeforeOverwrite)
			{
				if( 1 == JOptionPane.showConfirmDialog( getFrame(),
								"'"
								+ strFilename
								+ "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
								"Dokument Speichern",
								JOptionPane.YES_NO_OPTION)
				)
				{
					return -2;
				}
			}
		}
		if( true == form.formSaveData( strFilename))
		{
			return 0;
		}
		if( getShowUserFeedbackMessageBoxes()) showMessage( "Formular speichern",
		  "<html>" +
		    "<P><font color=blue>"
		    +	"Das Formular konnte nicht gespeichert werden. "
		    +	"Eventuell ist die Datei schreibgesch\u00fctzt.</html>");
		// A failed save returns -2 here, unlike formSaveAsFile, which returns -3.
		return -2;
	}
	return -1;
}
//------------------------------------------------------------------------------------------------------
// return values:
// -1 = The USER didn't approve the Save-Dialog.
// 0 = Everything successful.
// 1 = there is no formular loaded.
// n = returncode from formSaveAsProfile
//------------------------------------------------------------------------------------------------------

public int formSaveAsProfileToHarddiscWithSaveAsDialog()
{
	int dRetVal	= -1;

	if( null != form)
	{
		startEierUhr();

		String profileDir	= this.getAttribute( AttrString.PROFILE_DIR);
		String profile		= this.getAttribute( AttrString.PROFILE);

		JFileChooser dlg = new JFileChooser();

	    // Profil speichern nach
    	String strProfileDir = getAttribute( AttrString.JFP_CURRENT_DIR);
	    // Start directory priority: PROFILE, then PROFILE_DIR, then JFP_CURRENT_DIR; empty or null
	    // values are skipped.
	    if( null != profileDir && profileDir.length() > 0)
	    {
	    	strProfileDir = profileDir;
	    }
	    if( null != profile && profile.length() > 0)
	    {
	    	strProfileDir = profile;
	    }
		dlg.setCurrentDirectory( new File( strProfileDir));

		JfpFileFilter filter = JfpFileFilter.theJfpFileFilterBenutzerProfilAbspeichern;
		dlg.setFileFilter( filter);
		dlg.setSelectedFile( new File( "Benutzerprofil"+filter.getExtension().toLowerCase()));

		center( dlg, this.getOwnerFrame());

		// Stopped before the dialog opens, so it is not running while the user chooses.
		stopEierUhr();

		if( JFileChooser.APPROVE_OPTION == dlg.showDialog( this.getFrame(),
			"Profildaten speichern"))
		{
			String strAbsPath   = dlg.getSelectedFile().getPath();
			// The extension is added only if the whole path has no '.', so a dot in a directory
			// name also suppresses it.
			if( -1	== strAbsPath.indexOf( '.'))
			{
				strAbsPath	+= filter.getExtension();
			}

			dRetVal	= 0;
			if( 0 != (dRetVal = formSaveAsProfile( strAbsPath, true)))
			{
				switch( dRetVal)
				{
					// A refused overwrite (-2) is only logged; every other failure is shown to the
					// user.
					case -2:
						logger.info( "The USER didn't like to overwrite an existing file.");
						break;
					default:
						showMessage( "Profildatei speichern", "Die Profildatei konnte nicht gespeichert werden.");
				}
			}
		}
		else
		{
			logger.info( "The USER didn't approve the FileSave-Dialog-.");
		}
	}
	else
	{
		this.showStatus( "Es ist dezeit kein Formular geladen.");
		// Returns 1 when no form is loaded, not -1 as in the other save methods.
		dRetVal	= 1;
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return values:
// -1 = The USER didn't approve the Save-Dialog.
// 1 = there is no formular loaded.
// 2 = The USER had rejected the SaveRequestCallback.
// n = returncode from formSaveAsFile
//------------------------------------------------------------------------------------------------------

public int formSaveToHarddiscWithSaveAsDialog()
{
	int dRetVal	= -1;
  String strFilename	= "";

	logger.debug( "entering formSaveToHarddiscWithSaveAsDialog");

	if( null == form)
	{
		this.showStatus( "Es ist dezeit kein Formular geladen.");
		return 1;
	}
	//	FormsaveRequest
	if( form.formSaveRequest().length() != 0)
	{
  	strFilename = form.formSaveRequest();
		// "0" means the save request was rejected, which returns 2.
		if( !strFilename.equalsIgnoreCase( "0"))
		{
			// Same directory containment check as in formSaveAsFile; it returns -3, a code the
			// header comment does not list.
			if( false == isWithinDir( getJfpCurrentDir(), strFilename))
			{
				logger.error( "the requested filename leaves the current directory: " + strFilename);
				return -3;
			}
			dRetVal	= this.formSaveAsFile( getJfpCurrentDir()+File.separator+strFilename, false);
		}
		else
		{
			return 2;
		}
	}
	else
	{
		// FormsaveDefinite
		startEierUhr();

		JFileChooser dlg = new JFileChooser();
  	dlg.setCurrentDirectory( new File( this.getAttribute( AttrString.JFP_CURRENT_DIR)));
    dlg.setFileFilter( JfpFileFilter.theCiraliFormFileFilter);
	  dlg.setSelectedFile( new File( JfpForm.extractFormNameFromURL( form.getFormname(),
    	this.getAttribute( AttrString.FORM_NAME_FILTER))));

	  center( dlg, this.getOwnerFrame());

		stopEierUhr();

		if( JFileChooser.APPROVE_OPTION == dlg.showDialog( this.getFrame(),"Formular speichern unter"))
		{
      logger.debug( "formSaveToHarddiscWithSaveAsDialog choosen filename choosen by the USER: "
          + dlg.getSelectedFile().getPath());

      // Here the user is asked before an existing file is overwritten.
      dRetVal	= this.formSaveAsFile( dlg.getSelectedFile().getPath(), true);
			form.formSaveFinished();
    }
		else
		{
			logger.debug( "The USER didn't approve the FileSave-Dialog-.");
		}
	}
	return dRetVal;
}
//------------------------------------------------------------------------------------------------------
// return value == true: the Acrobat Reader process could be started.
//------------------------------------------------------------------------------------------------------

public boolean launchFileInAcrobatReader( String strAcroPath, String strPDFFile)
{
	// The result only tells whether a process could be started; the reader's exit status is never
	// checked.
	boolean bAcroAutoStarted = false;

	// both paths are quoted, as they may contain blanks

	String strCommandLine =
	  "\"" + strAcroPath
 			+ "\" \"" + JfpCt.makePlattformConform( strPDFFile)
      + "\"";

		try
	{
		logger.info( "Trying to launch the Acrobat Reader-.");

  	// Runtime.exec never returns null and signals failure with IOException, so reaching the next
  	// line means the process was created.
  	Process aRT =	Runtime.getRuntime().exec( strCommandLine);
		if( null != aRT)
		{
			bAcroAutoStarted = true;
		}
	}
	catch( IOException e)
	{
		e.printStackTrace();
	}

	return bAcroAutoStarted;
}
//------------------------------------------------------------------------------------------------------
// return value == true: the file name joined to the directory stays inside that directory.
//------------------------------------------------------------------------------------------------------

private static boolean isWithinDir( String strDir, String strName)
{
	try
	{
		// Both paths are made canonical, so "..", "." and links are resolved before they are
		// compared.
		File base	= new File( strDir + File.separator).getCanonicalFile();
		File target	= new File( strDir + File.separator + strName).getCanonicalFile();
		// Path.startsWith compares whole name elements: "/forms2/a" does not start with "/forms".
		// A name that resolves to the directory itself, such as "" or ".", is also refused.
		// Example: dir "/forms" with name "../etc/x" gives "/etc/x", which returns false.
		return target.toPath().startsWith( base.toPath()) && !target.equals( base);
	}
	catch( IOException e)
	{
		logger.error( e.getMessage());
		// If the paths cannot be resolved, the name counts as outside the directory.
		return false;
	}
}



	}
