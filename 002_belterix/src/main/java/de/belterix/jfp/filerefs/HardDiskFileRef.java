package de.belterix.jfp.filerefs;

import de.belterix.lib.util.Log;
import de.belterix.support.DecimalFormatter;

/**
 Simple file system reference - a file stored on the hard disk
 */

public class HardDiskFileRef implements JfpFileRef {
  static Log LOG = Log.getLogger("JfpFileRef_HardDiscFile");

  public String fileName;
  public String fileExtension;
  public String filesDirectory;

  /**
   * copy() does not carry this flag over; a copy starts with false.
   */
  public boolean appendExtension = false; // if true toString() appends fileExtension
  protected String displayName = "";

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public void setDisplayName(String strNewValue) {
    displayName = strNewValue;
  }

  @Override
  public JfpRef copy() {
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

    LOG.info("ctor: " + getFullPath());

  } // 5 / ctor

  @Override
  public String getFullPath() {
    return DecimalFormatter.normalizePath(DecimalFormatter.normalizeDirectory(filesDirectory) + fileName + fileExtension);
  }

  @Override
  public String toString() {
    String strRetVal = (null != displayName ?
                        displayName : "");
    if(appendExtension) {
      strRetVal += fileExtension;
    } // if set to append extension

    return strRetVal;
  } // 1 / toString

} // class HardDiskFileRef
