package de.belterix.jfp.references;

import de.belterix.util.Util;
import de.belterix.util2.Reporter;

public class JfpFileRef_HardDiscFile implements FullPathRef {
    
    static Reporter log = Reporter.create("JfpFileRef_HardDiscFile");

    public String folder;
    public String fileName;
    public String rootDir;
    public boolean m_bShowFileExtension= false; 

    protected String text    = "";
    
    public String getNameShownToTheUser() {
        return text;
    }

    public void setNameShownToTheUser(String sName) {
        text = sName;
    }
    
    /**
     * The copy does not carry m_bShowFileExtension, so its toString shows only the text.
     */
    public JfpRef newInstance() {
        return new JfpFileRef_HardDiscFile(text, folder, fileName, rootDir);
    }
    public JfpFileRef_HardDiscFile(String sName, String sFolder, String sFileName, String sRootdir) {
            text     = sName;
            folder   = sFolder;
            fileName = sFileName;
            rootDir  = sRootdir;     
            // The constructor already calls getAbsolutePath, so rootDir, folder and fileName are
            // combined here.
            log.info("ctor: " + this.getAbsolutePath());
    }
    
    /**
     * best guess for locating the data the ref refers to
     */
    public String getAbsolutePath() {
        // Only rootDir gets a trailing separator. folder must end with its own separator, or it
        // runs straight into fileName.
        return Util.normalizePath(Util.withTrailingSeparator(rootDir) + folder + fileName);
    }
    
	public String toString() {
	    String sRet= null != text ? text : "";
	    if(m_bShowFileExtension) sRet += fileName; 
	    return sRet;
	}
    
}
