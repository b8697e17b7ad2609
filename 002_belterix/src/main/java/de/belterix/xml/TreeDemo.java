/*
 * Loads a fixed XML file and shows it in a browser, logging at start and at end.
 */
package de.belterix.xml;

import de.belterix.util.DebugLog;

public class TreeDemo {
  static DebugLog log=DebugLog.create("Qa");
  public static void runDemo(String[] args){
    log.verbose("QA launched");
    XmlDocument2 doc=new XmlDocument2();
    doc.loadFile("c:/tmp/baum.xml");
    doc.showInBrowser();
    log.verbose("QA finished");
  }

}
