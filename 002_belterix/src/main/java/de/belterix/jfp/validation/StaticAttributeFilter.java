/*
 * Copies attributes from a reference object to the object being transformed and leaves the content
 * itself untouched, because transform calls applyAttributes and returns cont as given. The first
 * comma-separated parameter names the reference object, and each further segment names an
 * attribute. Each attribute is read with a GETATTRIBUTE message and written to the source object's
 * UID with a SETATTRIBUTE message. A failure is logged for that attribute, and the loop goes on
 * with the next name.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.xml.FontStyle;
import de.belterix.jfp.html.AttributeNames;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.message.ObjectCommandMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;

/**
 * Uebertraegt die in den Parametern genannten Attribute des im ersten Parameter
 * benannten Objektes auf das eigene Zielobjekt.
 */
class StaticAttributeFilter extends BaseValidator implements ContentModifier {

static DebugLog LOG = DebugLog.create("BezieheStatischeAttribute");

    @Override
    public boolean setParams(String _params) {
    super.setParams(_params);
    LOG.debug("setParams: " + _params);
    this.params = _params;
    // Only an empty string returns false; the parameters are stored and logged either way.
    if (_params.length() <= 0) {
      return false;
    } else {
    return true;
    }
  }

   @Override
   public String transform(String cont, ObjectGenobj source_obj) {
     applyAttributes(cont, source_obj);
     // cont is returned unchanged, and the attributes change only as a side effect.
     return cont;
   }

   protected void applyAttributes(String strNewValue, ObjectGenobj source_obj) {
    // Parameter: Objektname, gefolgt von den zu uebernehmenden Attributnamen
    String strObjektname = StringUtils.getSegment(this.params,0,",");
    String strNewAttributeValue = "";
    int AttributeIndex = 0;
    NamedObjectMessage m = null;
    String strAttributeName = "";

    // Attribute names start at segment 1, because segment 0 holds the object name.
    int ctr = 1;
    boolean more = true;
    // The loop ends only when getSegment returns null. Example: "Ref,a,b" handles a and b and
    // stops at segment 3, while "Ref,,b" logs the empty segment 1 and still goes on to b.
    do {
        strAttributeName = StringUtils.getSegment(this.params,ctr,",");
        if (strAttributeName != null) {
            if (strAttributeName.length() > 0) {
                AttributeIndex = AttributeNames.getAttributeId(strAttributeName);
                switch (AttributeIndex) {
                    // The font format arrives as a FontStyle object in obj1 rather than as the
                    // string spar1, so it needs its own branch.
                    case AttributeNames.FONT_FORMAT:
                        m = new NamedObjectMessage(strObjektname, Message.GETATTRIBUTE, AttributeIndex, source_obj.getForm());
                        if (false == m.message.retval) {
                            LOG.error("reference field:'" + strObjektname + "' was not able to return the attributevalue of: '" + strAttributeName + "'");
                        } else {
                            if (null != m.message.obj1) {
                                // A reply whose obj1 is null or not a FontStyle is skipped without
                                // a log entry.
                                if (false != m.message.obj1 instanceof FontStyle) {
                                    FontStyle xmlFont = (FontStyle) m.message.obj1;
                                    // The value goes to source_obj.getUID(), while the error
                                    // message names source_obj itself.
                                    ObjectCommandMessage sCtr = new ObjectCommandMessage(source_obj.getUID(), Message.SETATTRIBUTE, AttributeIndex, xmlFont, source_obj.getForm());
                                    if (false == sCtr.message.retval) {
                                        LOG.error("Das Zielobjekt: '" + source_obj.getXmlName() + "' hat den neuen Attributewert: '" + xmlFont +
                                                "' zum Attribut: '" + strAttributeName +
                                                "' nicht angenommen.");
                                    }
                                }
                            }
                        }
                        break;
                    // Names that getAttributeId does not recognise are only logged; nothing is
                    // read or written for them.
                    case AttributeNames.ATT_UNKNOWN:
                        LOG.error("Es ist kein Attribut mit dem Namen: '" + strAttributeName + "' registriert.");
                        break;
                    default:
                        m = new NamedObjectMessage(strObjektname, Message.GETATTRIBUTE, AttributeIndex, source_obj.getForm());
                        if (false == m.message.retval) {
                            LOG.error("reference field:'" + strObjektname + "' was not able to return the attributevalue of: '" + strAttributeName + "'");
                        } else {
                            // All other attributes are copied in their string form, taken from
                            // spar1.
                            strNewAttributeValue = m.message.spar1;
                            // Danach senden wir das Ding zurueck
                            ObjectCommandMessage sCtr = new ObjectCommandMessage(source_obj.getUID(), Message.SETATTRIBUTE, AttributeIndex, strNewAttributeValue, source_obj.getForm());
                            if (false == sCtr.message.retval) {
                                LOG.error("Das Zielobjekt: '" + source_obj.getXmlName() + "' hat den neuen Attributewert: '" + strNewAttributeValue +
                                        "' zum Attribut: '" + strAttributeName +
                                        "' nicht angenommen.");
                            }
                        }
                } // end switch
            } else {
                LOG.error("Die leere Zeichenkette ist als Attributname wenig sinnvoll.");
            }
        } else {
            more = false;
        } // no more data

        // ctr advances after every segment, including empty and unknown ones, so each position is
        // visited exactly once.
        ctr++;
    } while (more != false);
  }
}
