/*
 * Filters files for both Swing file choosers and java.io listings by matching names against a
 * comma-separated list of endings. Preset instances cover the application's file kinds. Each
 * instance accepts or rejects directories through its own flag, and an extension list ending in
 * ".*" accepts every file.
 */
package de.belterix.support;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;

public class ExtensionFileFilter extends FileFilter implements java.io.FileFilter
{
  static DebugLog LOG = DebugLog.create("JfpFileFilter");

  public static final ExtensionFileFilter ALL_FILES = new ExtensionFileFilter(".*"                   ,"Alle Dateien"          ,true );
  public static final ExtensionFileFilter CIRALI_FORM = new ExtensionFileFilter(".cirali,.xml"        ,"Cirali Formular"       ,true );
  public static final ExtensionFileFilter SIGNATURE_KEY_FILES= new ExtensionFileFilter(".p12",        "Signierschlüssel"       ,true );
  public static final ExtensionFileFilter ENCRYPTION_KEY_FILES= new ExtensionFileFilter(".p12",        "Verschlüsselungsschlüssel"   ,true );
  public static final ExtensionFileFilter PDF_FORM= new ExtensionFileFilter(".pdf",                    "PDF Formular"          ,true );
  public static final ExtensionFileFilter TEXT_FILE = new ExtensionFileFilter(".txt"                 ,"Stammdaten Textdatei" ,true );
  public static final ExtensionFileFilter JAR_FILE = new ExtensionFileFilter(".jar"                  ,"Java Archiv-Dateien" ,false);
  public static final ExtensionFileFilter PROFILE_XML = new ExtensionFileFilter(".profil.xml"        ,"Profildaten-Dateien" ,true );
  public static java.io.FileFilter DIRECTORY_ONLY = new java.io.FileFilter()
  {
    public boolean accept(File file)
    {
      if(file.isDirectory())
      {
        return true;
      }
      return false;
    }
  };


  String description = "";
  String extensions  = "";
  boolean acceptDirectories = true;

  public ExtensionFileFilter(String strExtensions, String strDescription, boolean pAcceptDirectories)
  {
    // Null arguments keep the empty defaults, so accept and getDescription never work on null
    // fields.
    if (null != strExtensions) {extensions = strExtensions;}
    if (null != strDescription) {description = new String(strDescription);}
    acceptDirectories = pAcceptDirectories;
  }

  public boolean accept(File file)
  {
    // The flag decides directories before any name check, so JAR_FILE hides folders while the
    // other presets let the user navigate.
    if(file.isDirectory()) {return acceptDirectories;}
	// Tests the end of the whole list, so ".txt,.*" also accepts everything.
	if(extensions.endsWith(".*"))
	{
        return true;
    }

    String currTest = "";
    // Keeps fetching the segment at index ctr until getSegment returns null, and returns on the
    // first match.
    for(int ctr = 0; (currTest = StringSplitter.getSegment(extensions,ctr,",")) != null; ctr++)
	{
	  // Only the file name is lowercased, so extensions must be given in lower case; "A.PDF"
	  // becomes "a.pdf" and matches ".pdf".
	  if(file.getName().toLowerCase().endsWith(currTest))
	  {
		return true;
	  }
    }
    return false;
  }
  public String getDescription()
  {
      return description;
  }
  public String getExtensions()
  {
      return extensions;
  }
}
