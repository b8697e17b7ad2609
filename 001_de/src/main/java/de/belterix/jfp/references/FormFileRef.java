package de.belterix.jfp.references;

import de.belterix.util.Util;
import de.belterix.util2.Reporter;

public class FormFileRef extends JfpFileRef_HardDiscFile implements JfpFormRef {
    
    
    static Reporter log = Reporter.create("JfpFormRef_HardDiscFile");

    // fullPath is formed as rootdir + folder + filename
    
    public FormFileRef(String sName, String sFolder, String sFileName, String sRootdir) {
    	super(sName, sFolder, sFileName, sRootdir);
        // JfpFileRef_HardDiscFile's constructor has already logged once, so each construction logs the path twice.
        log.info("ctor: " + this.getAbsolutePath());
    }

    /** 
     * assemble the full path and load the form from it;
     * on success set the formref to this 
     */
    public boolean loadForm(de.belterix.jfp.JfpBean aTarget) {
        boolean bRet;
        
        String sFullPath= Util.normalizePath(getAbsolutePath());
        
        // Only when loading succeeds does the bean's form reference point to this object. On
        // failure the bean keeps its previous reference.
        bRet= aTarget.formLoadFromFile(sFullPath);
        if (false == bRet) {
            log.error("failed to load file: " + sFullPath);
        }
        else {  // set the current formRef in the JfpBean to this current FileRef
            aTarget.setFormRef(this);
        }
        return bRet;
    }
    
}
