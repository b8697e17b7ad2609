/*
 * An attachment is built either from a file on disk or from an ATTACHMENT element under an
 * XmlCursor, and write2DOM writes that same element back, so the two form a round trip through the
 * form's XML. A failing constructor does not throw: it logs, leaves valid false and keeps whatever
 * fields it had already set. newInstance makes a field-by-field copy, as JfpRef asks. writeFile
 * decodes the content back to bytes on disk, and saveAsFile wraps it with an overwrite prompt and
 * an error message.
 */
package de.belterix.jfp.references;

import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.util.FileUtil;
import de.belterix.util.Util;
import de.belterix.commons.core.Base64;
import de.belterix.util2.Reporter;
import de.belterix.commons.xml.XmlCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;

import javax.swing.JOptionPane;

/**
 * A JfpRef_Attachment holds the content of a file, base64 encoded, together with
 * its name, mime type and size
 *
 */


public class JfpRef_Attachment implements JfpRef
{
    private static Reporter log = Reporter.create (JfpRef_Attachment.class.getName ());
    
    private static final String saveTitle= "Formular lokal zwischenspeichern";
    
    private String fileName;
    private String mimeType;
    private String displayName = "";
    private String content;

    /**
     * An estimate, not a measured size: twice the encoded length plus 1000, or whatever number the
     * XML carried.
     */
    private long encodedSize;
    /**
     * Size of the original file in megabytes (1 MB = 1048576 bytes), not of the encoded text.
     */
    private double sizeMb;            
    /**
     * Becomes true only at the end of a constructor that got through all its reads; a missing
     * file, a wrong element or any exception leaves it false.
     */
    private boolean valid = false;

    
    // Ref-Stuff
    //
    
    public JfpRef newInstance() {
        // The private constructor reads no file and parses no XML; every field is then copied, and
        // the String fields can be shared because Strings are immutable.
        JfpRef_Attachment ref = new JfpRef_Attachment();
        ref.fileName     = fileName;
        ref.mimeType     = mimeType;
        ref.displayName  = displayName ;
        ref.content      = content;
        ref.encodedSize  = encodedSize;
        ref.sizeMb       = sizeMb;
        ref.valid        = valid;
        return ref;
    }
    
    /**
     * Used only by newInstance, which fills every field itself.
     */
    private JfpRef_Attachment() {}
    
    public JfpRef_Attachment(String sPath) {
        try {
            // A missing file is not an error: nothing is set, displayName stays empty and valid
            // stays false.
            if (FileUtil.fileExists (sPath)) {
                File fh = new File (sPath);
                displayName = fh.getName ();
                fileName = fh.getName ();
                // The mime type is guessed from a file URL built from the path, with
                // content/unknown as the fallback.
                mimeType =FileUtil. guessContentType ("file://" + sPath, "content/unknown");
                log.debug ("guessMimetype -  mimetype of: '" + sPath + "' is: '" + mimeType + "'.");
                byte[] data = Util.readFileBytes (fh);
                content = new String (Base64.encodeBase64 (data, false));
                // For example, 3000 encoded characters give 3000 * 2 + 1000 = 7000.
                encodedSize= content.length()* 2 + 1000;
                // For example, a 524288-byte file gives 524288 / 1048576 = 0.5.
                sizeMb= fh.length () / (1024.0 * 1024.0);
                
                valid = true;
            }
        } catch (Exception e) {
            log.error ("JfpRef_Attachment - Fehler: " + e.getMessage ());
            log.debug ("setze m_bIsValid auf false-.");
            valid = false;
        }
    }

    public JfpRef_Attachment (XmlCursor xc)  {    
        try {
            // Only an element named exactly ATTACHMENT is accepted; missing attributes fall back
            // to empty strings and zero instead of failing.
            if (xc.isValid () && xc.getName ().equals ("ATTACHMENT")) {
                displayName = xc.getStringAttribute ("name","");
                fileName = xc.getStringAttribute ("filename","");
                mimeType = xc.getStringAttribute ("mimetype","");
                content = xc.getValue ("");
                encodedSize= xc.getIntAttribute ("encodedsize",0);
                sizeMb= xc.getDoubleAttribute ("size",0.0);                
                valid = true;
            } else {
                log.error ("JfpRef_Attachment - Programmiererfehler XmlCursor muss auf 'ATTACHMENT' zeigen.");
                log.debug ("setze m_bIsValid auf false-.");
                valid = false;
            }
        } catch (Exception ex) {
            log.error ("JfpRef_Attachment - Fehler: " + ex.getMessage ());
            log.debug ("setze m_bIsValid auf false-.");
            valid = false;
        }
    }

    public String getFilename() {
        return fileName;
    }
    
    public double getSizeInMB() {
        return sizeMb;
    }

    public String getNameShownToTheUser() {
        return displayName;
    }
    
    public void setNameShownToTheUser(String sName) {
        displayName= sName;
    }

    public boolean isValid () {
        return valid;
    }
    
    /**
     * Writes the element and attribute names that the XmlCursor constructor reads, so an
     * attachment can be saved and loaded again.
     */
    public void write2DOM (XmlCursor xc) {
        XmlCursor xca= xc.addChild ("ATTACHMENT",content);
        xca.setAttribute ("name",displayName);
        xca.setAttribute ("filename",fileName);
        xca.setAttribute ("mimetype",mimeType);
        xca.setAttribute ("encodedsize",(int)encodedSize);
        // The size uses the default locale and exactly two decimals, so 0.5 is written as 0.50, or
        // 0,50 in a German locale.
        NumberFormat nf= NumberFormat.getInstance ();
        nf.setMinimumFractionDigits (2);
        nf.setMaximumFractionDigits (2);
        xca.setAttribute ("size",nf.format (sizeMb));
    }

    /**
     * A name set to null through setNameShownToTheUser shows as an empty string.
     */
    public String toString() {
        String sRet= null != displayName ? displayName : "";
        return sRet;
    }
    
    /**
     * extract the embedded base64 encoded content and write it to a file  
     */
    public boolean writeFile (JfpDialogServicesInterface aDialogServices,  String sFileName) {
        boolean bOk= true;
        try {
            
            File outputFile = new File(sFileName);        
            FileOutputStream fOut = new FileOutputStream(outputFile);
            try {
                fOut.write(Base64.decodeBase64(content.getBytes(), true));
            } finally {
                // Closing in finally releases the file even when decoding or writing throws.
                fOut.close();
            }
        }
        catch (Exception ex) {
            log.error(ex.getMessage());
            bOk= false;
        }
        return bOk;
    }
    
    // returns 0 on success, -2 if the user declined to overwrite, -1 if writing failed
    public int saveAsFile(JfpDialogServicesInterface aDialogServices, String sFileName, boolean bCheckExistence) {
        
        int iResult= -1;
        
        // check existence
        File f= new File(sFileName);
        // The break makes this loop run at most once, and it asks only when the file exists and
        // the caller wants the check.
        while(true == f.exists() && bCheckExistence) {  // restart loop
            int mr= JOptionPane.showConfirmDialog(aDialogServices.getFrame(), "'" + sFileName + "' besteht bereits.\n" +
                    "Möchten Sie sie überschreiben?", "Dokument Speichern",  JOptionPane.YES_NO_OPTION);
            // Only an explicit No aborts; Yes and closing the dialog both go on to overwrite.
            if(JOptionPane.NO_OPTION == mr) {
                return -2;
            }
            break;
        }
        
        // False here covers both a target that cannot be written and content that cannot be
        // decoded; both end in the same message and -1.
        boolean bOk= writeFile(aDialogServices, sFileName);
        if (true == bOk) {
            iResult= 0;
        } else {
            // Datei -kann- nicht gespeichert werden.
            String sMessage = "<html><P><font color=blue>" +
                    "Die Datei konnte nicht abgespeichert werden. Eventuell ist die Datei schreibgeschützt." +
                    "</html>";
            aDialogServices.showMessage(JfpRef_Attachment.saveTitle, sMessage);
            iResult= -1;
        }
        
        return iResult;
    }
}
