package de.belterix.jfp.references;

import de.belterix.util.Util;
import de.belterix.lib.util2.DebugLog;

public class FileRef implements FullPathRef {
    
    static DebugLog log = DebugLog.create("JfpFileRef_HardDiscFile");

    public String folder;
    public String fileName;
    public String rootDir;
    public boolean showFileName= false; 

    protected String text    = "";
    
    public String getText() {
        return text;
    }

    public void setText(String sName) {
        text = sName;
    }
    
    /**
     * The copy does not carry showFileName, so its toString shows only the text.
     */
    public Ref copy() {
        return new FileRef(text, folder, fileName, rootDir);
    }
    public FileRef(String sName, String sFolder, String sFileName, String sRootdir) {
            text     = sName;
            folder   = sFolder;
            fileName = sFileName;
            rootDir  = sRootdir;     
            // The constructor already calls getFullPath, so rootDir, folder and fileName are
            // combined here.
            log.info("ctor: " + this.getFullPath());
    }
    
    /**
     * best guess for locating the data the ref refers to
     */
    public String getFullPath() {
        // Only rootDir gets a trailing separator. folder must end with its own separator, or it
        // runs straight into fileName.
        return Util.normalizePath(Util.withTrailingSeparator(rootDir) + folder + fileName);
    }
    
	public String toString() {
	    String sRet= null != text ? text : "";
	    if(showFileName) sRet += fileName; 
	    return sRet;
	}
    
}
