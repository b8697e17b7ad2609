/*
 * Decides which files a file dialog or a directory listing shows, by comparing lower-cased file
 * names against one or more extension suffixes. Because it extends the Swing FileFilter and also
 * implements java.io.FileFilter, one instance serves both JFileChooser and File.listFiles. Shared,
 * preconfigured instances cover the formats the application opens, and a separate anonymous filter
 * keeps only directories.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class JfpFileFilter extends FileFilter implements java.io.FileFilter
{
    static Logger logger = Logger.getLogger("JfpFileFilter");

    /**
     * Any extension string ending in ".*" makes accept take every file without looking at its
     * name, which is what this shared instance relies on.
     */
    public static final JfpFileFilter allFileExtensions                  = new JfpFileFilter(".*", "Alle Dateien", true);
    public static final JfpFileFilter theCiraliFormFileFilter            = new JfpFileFilter(".cirali,.xml", "Cirali Formular", true);
    public static final JfpFileFilter theP12SignFileFilter                = new JfpFileFilter(".p12", "Signierschl\u00fcssel", true);
    public static final JfpFileFilter theP12CryptFileFilter                = new JfpFileFilter(".p12", "Verschl\u00fcsselungsschl\u00fcssel", true);
    public static final JfpFileFilter theJfpPdfFileFilter                = new JfpFileFilter(".pdf", "PDF Formular", true);
    public static final JfpFileFilter theStammdatenImportFileFilter      = new JfpFileFilter(".txt", "Stammdaten Textdatei", true);
    /**
     * Unlike the other shared filters this one rejects directories, so File.listFiles with it
     * returns only the .jar files of one folder.
     */
    public static final JfpFileFilter theJarFilesNoDirs                  = new JfpFileFilter(".jar", "Java Archiv-Dateien", false); // just the jar files
    public static final JfpFileFilter theJfpFileFilterBenutzerProfilAbspeichern = new JfpFileFilter(".profil.xml", "Profildaten-Dateien", true);

    // filtering all directories
    public static java.io.FileFilter DirectoryFilter = new java.io.FileFilter() {
       public boolean accept(File file) {
         if (file.isDirectory()) {
            return true;
         }
         return false;
       }
    };


    String strFileDescription="";
    /**
     * Compared against the lower-cased file name, so entries must be written in lower case to ever
     * match.
     */
    String strFileExtension="";
    boolean bDirectories2BeAccepted = true;

    public JfpFileFilter(String strFileExtension, String strFileDescription, boolean bDirectories2BeAccepted)
    {
        // A null argument keeps the empty default, so later calls never see null in these fields.
        if (null!=strFileExtension)     this.strFileExtension = strFileExtension;
        if (null!=strFileDescription)   this.strFileDescription = new String(strFileDescription);

        this.bDirectories2BeAccepted = bDirectories2BeAccepted;
    }


    public boolean accept(File file)
    {
        if (file.isDirectory()) {return bDirectories2BeAccepted;}
        if (strFileExtension.endsWith(".*")) {return true;}


        // the extension string may hold several comma separated extensions
        String curext;
		// Entries are fetched by index until Ct.parseEntry returns null; with the entries .cirali
		// and .xml, the name "Form.XML" becomes "form.xml" and matches the second one.
		for (int ctr = 0; (curext = Ct.parseEntry(strFileExtension, ctr, ",")) != null; ctr++) {
            if (file.getName().toLowerCase().endsWith(curext)) return true;
		}
		return false;
    }


    public String getDescription()
    {
        return strFileDescription;
    }

    public String getExtension()
    {
    	return strFileExtension;
    }
}
