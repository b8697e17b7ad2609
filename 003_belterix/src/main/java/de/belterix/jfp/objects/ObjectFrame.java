package de.belterix.jfp.objects;

import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;

import javax.swing.JComponent;

/**
 * Frame-Objekt
 */
class ObjectFrame extends ObjectGenobj
{

  /*
   * Konstruktor
   */
  public ObjectFrame()
  {
    // The frame has no component, setup or serialized state. It only answers state queries.
    xmlType = JfpObjectType.FRAME.getTypeID();
  }

  @Override
  public JComponent getComponent()
  {
    return null;
  }

  @Override
  public boolean isVisibleOnScreen()
  {
    return false;
  }

  @Override
  public boolean isVisibleWithPrinting()
  {
    return false;
  }

  @Override
  public void prvsetup(XmlCursor cursor, int uidP)
  {
  }

  @Override
  public void prepareSerialize()
  {
  }

  @Override
  public boolean message(Message msg)
  {
    switch (msg.cmd) {
    case 17:
      msg.bpar1 = xmlPrint;
      return true;
    case 18:
      msg.bpar1 = xmlView;
      return true;
    case 20:
      msg.bpar1 = xmlHidden;
      return true;
    case 19:
      msg.bpar1 = xmlActive;
      return true;
    case 21:
      msg.ipar1 = xmlGroup;
      return true;
    case 22:
      msg.ipar1 = xmlPage;
      return true;
    case 23:
      msg.ipar1 = xmlType;
      return true;
    case 24:
      msg.ipar1 = xmlSubtype;
      return true;
    // Answers with xmlType, the same as query 23.
    case 59:
      msg.ipar1 = xmlType;
      return true;
    // Unknown commands return false.
    default:
      return false;
    }// End switch
  }// end message
}// End of class
