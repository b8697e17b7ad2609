/*
 * Describes a file by directory, base name and extension, together with a display name.
 * getAbsolutePath joins the parts into a path, and toString yields the label shown to the user.
 */
package de.belterix.jfp.filerefs;

import de.belterix.jfp.references.FullPathRef;
import de.belterix.jfp.references.JfpRef;
import de.belterix.util.DebugLog;
import de.belterix.support.DecimalFormatter;

/**
 Simple file system reference - a file stored on the hard disk
 */

public class HardDiskFileRef implements FullPathRef {
  static DebugLog LOG = DebugLog.create("JfpFileRef_HardDiscFile");

  public String fileName;
  public String fileExtension;
  public String filesDirectory;

  public boolean appendExtension = false; // if true toString() appends fileExtension
  protected String displayName = "";

  @Override
  public String getNameShownToTheUser() {
    return displayName;
  }

  @Override
  public void setNameShownToTheUser(String strNewValue) {
    displayName = strNewValue;
  }

  @Override
  public JfpRef newInstance() {
    // The copy keeps the four constructor values but not appendExtension, which starts as false
    // again.
    return new HardDiskFileRef(displayName, fileName, fileExtension, filesDirectory);
  }

  public HardDiskFileRef(
      String _strNameShownToTheUser,
      String strFileName,
      String strFileExtension,
      String strFilesDirectory) {

    this.displayName = _strNameShownToTheUser;
    this.fileName = strFileName;
    this.fileExtension = strFileExtension;
    this.filesDirectory = strFilesDirectory;

    LOG.info("ctor: " + getAbsolutePath());

  } // 5 / ctor

  @Override
  public String getAbsolutePath() {
    // The extension is appended exactly as given, so any separator dot must be part of
    // fileExtension, e.g. name "a" with extension ".xml" ends in "a.xml".
    return DecimalFormatter.normalizePath(DecimalFormatter.normalizeDirectory(filesDirectory) + fileName + fileExtension);
  }

  @Override
  public String toString() {
    // A null display name yields an empty label, e.g. with appendExtension set, a null name and
    // ".xml" give ".xml".
    String strRetVal = (null != displayName ?
                        displayName : "");
    if(appendExtension) {
      strRetVal += fileExtension;
    } // if set to append extension

    return strRetVal;
  } // 1 / toString

} // class HardDiskFileRef
