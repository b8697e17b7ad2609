/*
 * Plugin form handlers: parsing logs the document's file name and returns the document unchanged,
 * saving builds a file name from form fields, and finishing a save shows a confirmation dialog.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.jfp.plugin.PhaselisPlugin;

import javax.swing.JOptionPane;

public class Torpedo extends PhaselisPlugin {
	
	Logger logger = new Logger("TORPEDO");
	
	public CiraliXmlDocument formParseRequest(CiraliXmlDocument aXmlC)
	{
		logger.debug( aXmlC.getFileName() );
		return (aXmlC);
	}
	
	public String formSaveRequest()
	{
		info("TorpedoSaveRequest");
		String strPath="H:\\torpedo\\todo";
		String strNachname="";
		String strVorname="";
		String strPersonalmassnahme="";
		String strOE="";
		String strZeitpunkt_Tag="";
		String strZeitpunkt_Monat="";
		String strZeitpunkt_Jahr="";
		
		strNachname=getString("NACHNAME","");
		strVorname=getString("VORNAME", "");
		strPersonalmassnahme=getString("PERSONALMASSNAHME", "");
		strOE=getString("OE", "");
		strZeitpunkt_Tag=getString("ZEITPUNKT_TAG", "");
		strZeitpunkt_Monat=getString("ZEITPUNKT_MONAT", "");
		strZeitpunkt_Jahr=getString("ZEITPUNKT_JAHR", "");
		// Joins the fields as PERSONALMASSNAHME_JAHR+MONAT+TAG_NACHNAME_VORNAME_OE, then removes
		// all spaces and dots before adding .cirali. For example, Neu, empty date fields, A B, C.
		// and 1.2 give Neu__AB_C_12.cirali.
		String strFullpath=strPersonalmassnahme+"_"+strZeitpunkt_Jahr+strZeitpunkt_Monat+strZeitpunkt_Tag+"_"+strNachname+"_"+strVorname+"_"+strOE;
		String strTempPath=strFullpath.replace(" ","");
		strFullpath=strTempPath.replace(".","");
		strFullpath=strFullpath+".cirali";
		logger.debug(strFullpath);
		info(strFullpath);
		return(strFullpath);
	}
	
public void formSaveFinished()
{
	info("Torpedo Saved");
	// A null parent gives a modal dialog, and this call blocks until the user closes it.
	JOptionPane.showMessageDialog(null, "Dokument erfolgreich gespeichert.", "Dokument", JOptionPane.INFORMATION_MESSAGE);
	
}
}
