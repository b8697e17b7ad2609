package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

import java.io.File;
import java.io.IOException;

/**
 * XAVER Seite anzeigen -- <p>
 * Validator, der das Programm Xaver (DAFam/bin/xaver.exe unterhalb des
 * JFP-Basisverzeichnisses) mit der Option <i>-id</i> und den Parametern
 * des Validators startet.<p>
 * Wird das Programm nicht gefunden, so wird eine Meldung angezeigt.
 */
class XaverSeiteAnzeigen extends ValidatorBaseclass implements
    ValidatorInterfaceFunctionTrigger
{
  static Logger logger = Logger.getLogger("Validator: XaverSeiteAnzeigen");
  
  /**
   * Computed once from the first form's base directory and then reused by every instance and form.
   */
  static String strPath2XaverExe = null;

  String strGetPath2XaverExe(JfpForm form)
  {
    if ( null == strPath2XaverExe)
    {
      strPath2XaverExe = form.getBean().getAttribute(AttrString.JFP_BASE_DIR) + "/DAFam/bin/xaver.exe";
    }
    return strPath2XaverExe;
  }
  
  public void function_trigger(JfpForm form)
  {
    File aFile = new File(strGetPath2XaverExe(form));
    // Only existence is checked; a failure at launch is logged and shown below.
    if ( aFile.exists() ) // path does exist for sure
    {
      logger.debug("The application: " + strGetPath2XaverExe(form) + " exists in the filesystem-.");
      String cmd = "";
      
      if (Ct.isRunningOnWin32Platform())
      {
        // Runtime.exec(String) splits the command at whitespace, so the path is quoted on Win32
        // and has its spaces encoded elsewhere. m_params is appended as is, so spaces in it
        // separate arguments.
        cmd = "\"" + strGetPath2XaverExe(form) + "\" -id " + m_params;  
      }
      else
      {
        cmd = JfpCt.withEncodedSpaces(strGetPath2XaverExe(form)) + " -id " + m_params;
      }
      logger.debug("About to launch the external application using the following commandline: " + cmd);
      
      try
      {
        // Starts the process without waiting for it; its streams are closed, not read.
        Process p = Runtime.getRuntime().exec(cmd);
        p.getOutputStream().close();
        p.getInputStream().close();
        p.getErrorStream().close();
        logger.debug("Launching the external application succeeded-. commandline follows:\n" + cmd);
      }
      catch (IOException e)
      {
        logger.error("Error bringing up the external application commandline follows:\n" + cmd);
        logger.error("Caught: " + e);
        e.printStackTrace();
        form.getBean().showMessage(
            "XaverSeiteAnzeigen",
            "Das Programm Xaver konnte unter dem Pfad: \"" + strGetPath2XaverExe(form) + "\" nicht gestartet werden." );
      }
    }
    else // pfad aufs Programm ist noch nicht gefunden
    {
      logger.debug("The specified application: " + strGetPath2XaverExe(form) + " could not be found in the filesystem-.");
      // Shows the full path checked, so the user can see where the program was expected.
      form.getBean().showMessage(
          "XaverSeiteAnzeigen",
          "Das Programm Xaver konnte unter dem Pfad: \"" + strGetPath2XaverExe(form) + "\" nicht gefunden werden." );
    }
  }
}
