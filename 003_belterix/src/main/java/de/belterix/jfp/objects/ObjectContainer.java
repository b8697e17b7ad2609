/*
 * Holds a string value that is never shown or printed. prvsetup reads the element value and, when
 * a validator set was parsed, passes it through construct; late_construct lets the set rework it
 * again, and prepareSerialize writes it back to the cursor. The message switch returns the value,
 * reports fixed flags (not viewable, hidden, inactive, not printed, group 0), runs validators on
 * TRIGGER, and on GLOBVAR_IN takes a new value from the message when the validator set accepts it.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorSet;

import javax.swing.JComponent;

/**
 * Container for globvars
 */
class ObjectContainer extends ObjectGenobj implements GenobjLateConstruct
{
  static Logger logger = Logger.getLogger(ObjectContainer.class.getName());

  /**
   * Der aktuelle Zustand des Feldes.
   */
  String xmlValue;

  /**
   * Null unless the form asks for validators to be parsed in prvsetup; while null, construction
   * steps and TRIGGER leave the value untouched.
   */
  ValidatorSet vset = null;

  public ObjectContainer()
  {
    xmlType = JfpObjectType.CONTAINER.getTypeID();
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
    if (form.isValidatorSet2BeExecutedInPrvSetup()) {
      vset = ValidatorSet.parse(cursor, xmlName);
    }
    xmlValue = cursor.getValue("");
    // Without a validator set the raw element value is kept.
    xmlValue = vset != null ? vset.construct(xmlValue) : xmlValue;

  }

  @Override
  public void prepareSerialize()
  {
    logger.debug(logName() + "ObjectContainer::prepareSerialize(): " + xmlName + " memorizing " + xmlValue);
    xmlCursor.setValue(xmlValue);
  }

  @Override
  public boolean message(Message msg)
  {// start message

    switch (msg.cmd) {
    case Message.CENTER_IF_GONE:
      centerIfGone();
      return true;
    case Message.GETVALUE: // current value
      msg.spar1 = xmlValue;
      return true;
    // These flag answers are fixed and ignore the xml fields; GETATTRIBUTE below reports the xml
    // fields instead.
    case Message.GETFLAGPRINT:
      msg.bpar1 = false;
      return true;
    case Message.GETGROUP:
      msg.ipar1 = 0;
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
    case Message.GETFLAGVIEW:
      msg.bpar1 = false;
      return true;
    case Message.GETFLAGHIDDEN:
      msg.bpar1 = true;
      return true;
    case Message.GETFLAGACTIVE:
      msg.bpar1 = false;
      return true;
    case Message.TRIGGER: // run validators
    {
      if (vset != null) {
        vset.function_trigger(form);
      }
    }
      return true;
    case Message.GLOBVAR_IN: { // globvar notification
      JfpGlobVarReadInterface globVarPool = null;
      if ((null != msg.obj1) && (msg.obj1 instanceof JfpGlobVarReadInterface))
      {
        globVarPool = (JfpGlobVarReadInterface) msg.obj1;
      }
      if (null != vset) {
        // The value is replaced by msg.spar1 only when the validator set's messageRezeptor returns
        // true.
        if (true == vset.messageRezeptor(msg, this.form)) {
          xmlValue = msg.spar1;
        }
      }// END if null != vset
    }
      return true;

    case Message.GETATTRIBUTE: // attribute query, attribute id in ipar1
    {
      boolean bRetVal = true;
      switch (msg.ipar1) {
      case ObjectAttribute.ATT_XML_ACTIVE:
        msg.spar1 = FjdBoolean.getValueAsString(this.xmlActive);
        break;
      case ObjectAttribute.ATT_XML_HIDDEN:
        msg.spar1 = FjdBoolean.getValueAsString(this.xmlHidden);
        break;
      case ObjectAttribute.ATT_XML_VIEW:
        msg.spar1 = FjdBoolean.getValueAsString(this.xmlView);
        break;
      case ObjectAttribute.ATT_XML_PRINT:
        msg.spar1 = FjdBoolean.getValueAsString(this.xmlPrint);
        break;
      case ObjectAttribute.ATT_XML_TAB:
        msg.spar1 = FjdBoolean.getValueAsString(this.xmlTab);
        break;
      default:
        // Attribute ids other than the five flags make the message return false.
        bRetVal = false;
        break;
      }

      return bRetVal;
    }


    case Message.GET_OBJECT_TYPE:
      msg.ipar1 = JfpObjectType.CONTAINER.getTypeID();
      return true;

    default:
      return false;
    }// end switch
  }// end message

  /**
   * Nach dem Einlesen des states
   */
  @Override
  public void late_construct()
  {
    if (vset != null) {
      // Runs after the state is read, letting the validator set return a replacement value.
      this.xmlValue = vset.late_construct(this.xmlValue, this);
    }
  }
}
