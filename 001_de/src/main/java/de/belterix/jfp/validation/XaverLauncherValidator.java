/*
 * Starts an external program in the background and passes the parameter string after -id. The
 * program path is built from the JFP_BASE_DIR attribute of the first form seen and cached in a
 * static field shared by all instances. If the file is missing, or starting it throws, the user
 * gets a message instead. The child's streams are closed right after start, and the process is not
 * waited for.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.objects.JfpForm;

import java.io.File;
import java.io.IOException;

//*******************************************************************************************
//* Startet das Programm Xaver mit dem Parameter als -id im Hintergrund.
//*******************************************************************************************
class XaverLauncherValidator extends ValidatorBase implements ReferenceValidatorHook {
	static Reporter log = Reporter.create("Validator: XaverSeiteAnzeigen");
	/**
	 * Set once by getXaverPath; later forms reuse this path even if their base directory differs.
	 */
	static String xaverPath = null;

	public XaverLauncherValidator()
	{
	}

	String getXaverPath(JfpForm form)
	{
		if (null == xaverPath)
		{
			xaverPath = form.getBean().getAttribute(AttrString.JFP_BASE_DIR) + "/DAFam/bin/xaver.exe";
		}
		return xaverPath;
	}

	public void validate(JfpForm form)
	{
		File f = new File(getXaverPath(form));
		if (f.exists())
		{
			log.debug("The application: " + getXaverPath(form) + " exists in the filesystem-.");

			String strLine = "";
			// Runtime.exec(String) splits the command line at whitespace. On Windows the path is
			// wrapped in quotes; on other systems it goes through Util.encodeSpaces.
			if (AppUtils.isWindows())
			{
				strLine = "\"" + getXaverPath(form) + "\" -id " + params;
			}
			else
			{
				strLine = Util.encodeSpaces(getXaverPath(form)) + " -id " + params;
			}
			log.debug("About to launch the external application using the following commandline: " + strLine);
			try
			{
				Process p = Runtime.getRuntime().exec(strLine);
				// Closing all three streams at once means the child's output is never read and the
				// validator returns without waiting.
				p.getOutputStream().close();
				p.getInputStream().close();
				p.getErrorStream().close();
				log.debug("Launching the external application succeeded-. commandline follows:\n" + strLine);
			}
			catch (IOException ex)
			{
				log.error("Error bringing up the external application commandline follows:\n" + strLine);
				log.error("Caught: " + ex);
				ex.printStackTrace();
				// Launch failures are logged and also shown to the user, naming the path that was
				// tried.
				form.getBean().showMessage("XaverSeiteAnzeigen",
						"Das Programm Xaver konnte unter dem Pfad: \"" + getXaverPath(form) + "\" nicht gestartet werden.");
			}
		}
		else
		{
			log.debug("The specified application: " + getXaverPath(form) + " could not be found in the filesystem-.");
			form.getBean().showMessage("XaverSeiteAnzeigen",
					"Das Programm Xaver konnte unter dem Pfad: \"" + getXaverPath(form) + "\" nicht gefunden werden.");
		}
	}
}
