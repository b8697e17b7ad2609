/*
 * When the form is initialized, starts an external program with the parameters after an -id
 * option. If the file is missing or cannot be started, shows a message through the form's bean
 * instead. The program path is derived once from the JFP_BASE_DIR attribute and kept in a static
 * field.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;
import de.belterix.support.DecimalFormatter;

import java.io.File;
import java.io.IOException;

class XaverValidator extends BaseValidator implements FormActionHandler
{
	static DebugLog LOG = DebugLog.create( "Validator: XaverSeiteAnzeigen" );
	
	/**
	 * Shared by all instances: the first form queried fixes the path, and later forms reuse it
	 * even if they have another base directory.
	 */
	static String xaverPath = null;

	String getXaverPath(JfpForm form)
	{
		if(null == xaverPath) 
		{
			xaverPath = form.getBean().getAttribute(AttrString.JFP_BASE_DIR)+"/DAFam/bin/xaver.exe"; 
		}
		
		return xaverPath;
	}
	
	/**
	* Launches the external Xaver program with the validator parameters as id,
	* or shows a message if the program cannot be found.
	*/
	@Override
	public void initForm(JfpForm form)
	{
    	File aFile = new File(getXaverPath(form));

    	if(aFile.exists())
		{
			LOG.debug("The application: "+getXaverPath(form)+" exists in the filesystem-.");
   		

			// cmd is only used in log lines; the process itself is started from the argument array
			// below.
			String cmd = "";
			
			if(StringSplitter.isWindows())
				cmd = '"'+getXaverPath(form)+'"'+ " -id "+ params; 
			else
				cmd = DecimalFormatter.escapePath(getXaverPath(form)) + " -id "+ params; 

			LOG.debug("About to launch the external application using the following commandline: "+cmd);
			
			try
			{
				// The array form passes params to the program as a single element, not split by a
				// shell.
				Process p = Runtime.getRuntime().exec(new String[] { getXaverPath(form), "-id", params });
				// The launch is not waited for; closing the three streams means nothing is written
				// to or read from the program.
				p.getOutputStream().close();
				p.getInputStream().close();
				p.getErrorStream().close();
				LOG.debug("Launching the external application succeeded-. commandline follows:\n"+cmd);
			}
			catch( IOException e)
			{
				LOG.error("Error bringing up the external application commandline follows:\n"+cmd);
				LOG.error("Caught: "+e);
				e.printStackTrace();
				form.getBean().showMessage( "XaverSeiteAnzeigen", "Das Programm Xaver konnte unter dem Pfad: \""+getXaverPath(form)+"\" nicht gestartet werden." );
			}
    	}
        else
        {
        	LOG.debug("The specified application: "+getXaverPath(form)+" could not be found in the filesystem-.");
        	form.getBean().showMessage( "XaverSeiteAnzeigen", "Das Programm Xaver konnte unter dem Pfad: \""+getXaverPath(form)+"\" nicht gefunden werden." );    		
        }
	}
}
