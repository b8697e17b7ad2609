/*
 * Keeps named global values in an XML document whose root is CIRALI_JFP_VARPOOL, and loads that
 * document from a file or saves it to one. readGlobVarPool builds an instance from an existing
 * file; addValue, getValue and contains work on the in-memory document, and writeGlobVarPool
 * exports it.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpGlobVarInterface;

import java.io.File;

class JfpGlobVarStorage implements JfpGlobVarInterface {

  private XmlDocument xml = new XmlDocument();

  private static Logger logger = Logger.getLogger(JfpGlobVarStorage.class.getName());

  String strGlobVarPoolDesc = "";
  
  public JfpGlobVarStorage(String strGlobVarPoolDesc) {
    xml.create("CIRALI_JFP_VARPOOL");
    this.strGlobVarPoolDesc = strGlobVarPoolDesc;
  }

  public boolean writeGlobVarPool(String strPathToStammdatenFile) {
    // A failed export is logged and reported as false, and the in-memory values are kept.
    if (false == xml.exportFile(strPathToStammdatenFile)) {
      logger.error(strPathToStammdatenFile + " konnte nicht geschrieben werden.");
      return false;
    } else {
      logger.info(strPathToStammdatenFile + " wurde gespeichert.");
    }
    return true;
  }

  @Override
  public boolean contains(String tagname) {
    return xml.locate(tagname).isValid();
  }

  /**
   * Normalizes the path with JfpCt.makePlattformConform first. It returns null when the file is
   * missing, parsing fails or a RuntimeException occurs, so only a parsed file yields an instance.
   */
  public static JfpGlobVarStorage readGlobVarPool(String _strPathToStammdatenFile, String strGlobVarPoolDesc) {
    String strPathToStammdatenFile = JfpCt.makePlattformConform(_strPathToStammdatenFile); 
    
    JfpGlobVarStorage RetVal = null;
    try {
      File f = new File(strPathToStammdatenFile);
      
      if (f.exists()) {
        RetVal  = new JfpGlobVarStorage(strGlobVarPoolDesc);
        logger.info("parsing file: " + strPathToStammdatenFile);
        if (false == RetVal.parseFile(strPathToStammdatenFile)) {
          return null;
        }
        logger.info(strPathToStammdatenFile + " wurde eingelesen.");
      } else {
        logger.error(strPathToStammdatenFile + " existiert nicht");
      }
    } catch (RuntimeException ex) {
      RetVal = null;
      logger.error("caught exception: " + ex.getMessage());
    }
    return RetVal;
  }
  
  private boolean parseFile(String strPathToStammdatenFile) {
    return (xml.parseFile(strPathToStammdatenFile));
  }

  @Override
  public void addValue(String strName, String strValue) {
    xml.add(strName, strValue);
    
  }

  @Override
  public String getValue(String strName, String strDefault) {
    return xml.getValue(strName, strDefault);
  }

}
