/*
 * Copies attribute values from a source object, looked up by name, onto the object being
 * constructed, once during late construction. The parameter string names the source object first
 * and then the attributes, comma separated. Each attribute name is mapped to an attribute index
 * and read from the source with a GETATTRIBUTE message. The value is then written to the target,
 * addressed by its UID, with SETATTRIBUTE. The font format travels as a CiraliFont object, and
 * every other attribute travels as the string from spar1. Every failure is logged and the loop
 * goes on with the next name.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectAttribute;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

/**
 * Kopiert den Wert eines statischen Attributes vom stammobjekt in den zielbaum.
 */

class BezieheStatischeAttribute extends ValidatorBaseclass implements
        ValidatorInterfaceLateConstruct {
    static Logger logger = Logger.getLogger("BezieheStatischeAttribute");


    /**
     * Returns false only for an empty parameter string; any non-empty string is accepted here
     * without checking its entries.
     */
    public boolean setParams(String _params) {
        super.setParams(_params);
        logger.debug("setParams: " + _params);
        m_params = _params;
        if (_params.length() <= 0)
            return false;
        else
            return true;
    }

    /**
     * The content passes through unchanged; the only effect is the attribute copying done by doIt.
     */
    public String late_construct(String cont, ObjectGenobj source_obj) {
        doIt(cont, source_obj);
        return cont;
    }

    protected void doIt(String strNewValue, ObjectGenobj source_obj) {
        // Entry 0 is the source object's name, so attribute names start at index 1 (ctr = 1); for
        // "Quelle,a,b" the attributes are a and b.
        String strObjektname = Jre131.parseEntry(m_params, 0, ",");
        String strAttributeName = "";
        String strNewAttributeValue = "";
        int ctr = 1;
        int AttributeIndex = 0;
        MessageName m = null;
        MessageId mId = null;

        // The loop ends when parseEntry returns null, after the last entry.
        while (null != (strAttributeName = Jre131.parseEntry(m_params, ctr, ","))) {
            if (strAttributeName.length() > 0) {
                /**
                 * Anhand des Attributnamens wird der Attributeindex bestimmt.
                 */
                AttributeIndex = ObjectAttribute.getAttributeIndex(strAttributeName);
                switch (AttributeIndex) {
                // Unknown names are only logged; no message is sent for them.
                case ObjectAttribute.ATT_UNKNOWN:
                    logger.error("Es ist kein Attribut mit dem Namen: '" + strAttributeName + "' registriert.");
                    break;

                // The font format comes back as an object in obj1 rather than as a string, so it
                // is forwarded as an object, and only when it is a CiraliFont; any other result is
                // dropped without a log entry.
                case ObjectAttribute.ATT_FONT_FORMAT:
                    m = new MessageName(strObjektname, Message.GETATTRIBUTE, AttributeIndex, source_obj.getForm());
                    if (false == m.msg.retval)
                        logger.error("reference field:'" + strObjektname + "' was not able to return the attributevalue of: '" + strAttributeName + "'");
                    else {
                        if (null != m.msg.obj1 && false != m.msg.obj1 instanceof CiraliFont) {
                            CiraliFont xmlFont = (CiraliFont) m.msg.obj1;
                            mId = new MessageId(source_obj.getUID(), Message.SETATTRIBUTE, AttributeIndex, xmlFont, source_obj.getForm());
                            if (false == mId.msg.retval)
                                logger.error("Das Zielobjekt: '" + source_obj.getXmlName() + "' hat den neuen Attributewert: '" + xmlFont + "' zum Attribut: '" + strAttributeName + "' nicht angenommen.");
                        }
                    }
                    break;

                default:
                    // Every other attribute is read as the string in spar1 and set on the target
                    // with that same attribute index.
                    m = new MessageName(strObjektname, Message.GETATTRIBUTE, AttributeIndex, source_obj.getForm());
                    if (false == m.msg.retval)
                        logger.error("reference field:'" + strObjektname + "' was not able to return the attributevalue of: '" + strAttributeName + "'");
                    else {
                        strNewAttributeValue = m.msg.spar1;
                        mId = new MessageId(source_obj.getUID(), Message.SETATTRIBUTE, AttributeIndex, strNewAttributeValue, source_obj.getForm());
                        if (false == mId.msg.retval)
                            logger.error("Das Zielobjekt: '" + source_obj.getXmlName() + "' hat den neuen Attributewert: '" + strNewAttributeValue + "' zum Attribut: '" + strAttributeName + "' nicht angenommen.");
                    }
                    break;
                }

            } else {
                // An empty entry such as the middle one in "Quelle,,a" is logged and skipped.
                logger.error("Die leere Zeichenkette ist als Attributname wenig sinnvoll.");
            }
            // The counter advances in both branches, so empty or failing entries cannot stall the
            // loop.
            ctr++;
        }
    }
}
