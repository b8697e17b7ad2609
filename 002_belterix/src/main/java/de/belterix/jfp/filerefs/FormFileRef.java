/*
 * Represents a form stored as a file on the hard disk. loadForm hands the bean the normalized
 * absolute path and, on success, registers this reference as the bean's form reference.
 */
package de.belterix.jfp.filerefs;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.references.JfpFormRef;
import de.belterix.util.DebugLog;
import de.belterix.support.DecimalFormatter;

public class FormFileRef
  extends HardDiskFileRef
  implements JfpFormRef{
  static DebugLog LOG = DebugLog.create("JfpFormRef_HardDiscFile");

  public FormFileRef(
      String _strNameShownToTheUser,
      String strFileName,
      String strFileExtension,
      String strFilesDirectory) {
    super(_strNameShownToTheUser, strFileName, strFileExtension, strFilesDirectory);

    LOG.info("ctor: " + getAbsolutePath());
  } // 5 / ctor

  @Override
  public boolean loadForm(JfpBean theBean){
    String strAbsolutePathToFile = DecimalFormatter.normalizePath(getAbsolutePath());

    boolean RetVal = theBean.formLoadFromFile(strAbsolutePathToFile);

    // On failure the bean's form reference is left unchanged and only an error is logged.
    if (false == RetVal) {
      LOG.error("failed to load file: " + strAbsolutePathToFile);
    } else {
        theBean.setFormRef(this);
    }

    return RetVal;
  }

} // class FormFileRef
