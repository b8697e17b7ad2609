/*
 * Stands for a form frame that has no Swing component, is not visible on screen or when printing,
 * and has nothing to set up or serialize. Its message handler only answers flag, group, page and
 * type queries from the inherited fields, returning false for every other command.
 */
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

  /**
   * Reads nothing from the element.
   */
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
    case Message.GETFLAGPRINT:
      msg.bpar1 = xmlPrint;
      return true;
    case Message.GETFLAGVIEW:
      msg.bpar1 = xmlView;
      return true;
    case Message.GETFLAGHIDDEN:
      msg.bpar1 = xmlHidden;
      return true;
    case Message.GETFLAGACTIVE:
      msg.bpar1 = xmlActive;
      return true;
    case Message.GETGROUP:
      msg.ipar1 = xmlGroup;
      return true;
    case Message.GETPAGE:
      msg.ipar1 = xmlPage;
      return true;
    case Message.GETTYPE:
      msg.ipar1 = xmlType;
      return true;
    case Message.GETSUBTYPE:
      msg.ipar1 = xmlSubtype;
      return true;
    // Returns xmlType, which the constructor sets to the frame type id.
    case Message.GET_OBJECT_TYPE:
      msg.ipar1 = xmlType;
      return true;
    default:
      return false;
    }// End switch
  }// end message
}// End of class
