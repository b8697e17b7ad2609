package de.belterix.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

/**
 * this class helps to filter the display of file structures
 * to a specific set of file extensions. It is kind of a
 * convenience wrapper for the standard java file filter but
 * it uses one comma separated string to give all the extensions.
 * It also provides a description which can be presented to
 * the user. So it combines two things in one package.
 */
public class DocumentFileFilter extends FileFilter implements java.io.FileFilter {
    static Reporter LOG = Reporter.create("JfpFileFilter");

    /**
     * Accepts every file, because accept() lets any pattern ending in ".*" through.
     */
    public final static DocumentFileFilter ALL_FILES = new DocumentFileFilter(".*", "Alle Dateien", true);
    public final static DocumentFileFilter CIRALI_FORM = new DocumentFileFilter(".cirali,.xml", "Cirali Formular", true);
    public final static DocumentFileFilter SIGNATURE_KEY_FILE = new DocumentFileFilter(".p12", "Signierschlüssel", true);
    public final static DocumentFileFilter ENCRYPTION_KEY_FILE = new DocumentFileFilter(".p12", "Verschlüsselungsschlüssel", true);
    public final static DocumentFileFilter PDF_FORM = new DocumentFileFilter(".pdf", "PDF Formular", true);
    public final static DocumentFileFilter MASTER_DATA_TEXT = new DocumentFileFilter(".txt", "Stammdaten Textdatei", true);
    /**
     * This is the only preset that rejects directories.
     */
    public final static DocumentFileFilter JAVA_ARCHIVE = new DocumentFileFilter(".jar", "Java Archiv-Dateien", false);
    /**
     * Matching is by name suffix, so a two-part extension like this works.
     */
    public final static DocumentFileFilter PROFILE_XML = new DocumentFileFilter(".profil.xml", "Profildaten-Dateien", true);

    /**
     * This filter is for File.listFiles and keeps directories only.
     */
    public static java.io.FileFilter DIRECTORY_FILTER = new java.io.FileFilter() {

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            return false;
        }

    };

    String description = "", pattern = "";
    boolean acceptDirectories = true;

    public DocumentFileFilter(String pattern, String description, boolean acceptDirectories) {
        if (null != pattern) {
            this.pattern = pattern;
        }
        if (null != description) {
            this.description = new String(description);
        }
        this.acceptDirectories = acceptDirectories;
    }

    /**
     * Directories are decided by the flag alone, before any extension test.
     */
    public boolean accept(File fileToAccept) {
        if (fileToAccept.isDirectory()) {
            return acceptDirectories;
        }

        // This also holds for lists like ".txt,.*", where every other extension is then ignored.
        if (pattern.endsWith(".*")) {
            return true;
        }

        // The loop runs until AppUtils.fieldAt returns null. The file name is lowercased, but each
        // extension is compared as fieldAt returns it, so patterns should be written in lower
        // case.
        for (int i=0; true; i++) {
            String extension = AppUtils.fieldAt(pattern, i, ",");
            if (extension == null) {
                break;
            }
            if (fileToAccept.getName().toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public String getPattern() {
        return pattern;
    }
}
