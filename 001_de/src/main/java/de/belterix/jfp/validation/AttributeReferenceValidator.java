/*
 * Copies attribute values from a named reference field onto the object being validated. setValue
 * stores the comma-separated parameter list, and validate runs processAttributes on every call,
 * then returns the new value unchanged. processAttributes reads field 0 as the reference field
 * name and each later field as an attribute name. For each attribute it asks the reference field
 * for the value by name, then sends it to the target object by UID. Failures are logged and the
 * loop goes on with the next attribute.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.xml.FontStyle;
import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.objects.AttributeNames;
import de.belterix.jfp.objects.ObjectGenobj;

class AttributeReferenceValidator extends ValidatorBase implements AttributeValidatorHook {
    static Reporter log = Reporter.create("BezieheStatischeAttribute");

//=== Interface Hook ===============================================================================================

    public boolean setValue( String strNewAttributes )
    {
    boolean result = true;

        super.setValue( strNewAttributes );

        log.debug( "setParams: " + strNewAttributes );

        // processAttributes parses params again on each validate, so a later setValue takes effect
        // on the next call.
        params = strNewAttributes;

        // An empty parameter string makes setValue return false, since there is no reference field
        // to read; params is still stored.
        if( strNewAttributes.length() <= 0 )
            result = false;

        return( result );
    }

    public String validate( String strNewValue, ObjectGenobj objRef )
    {
        processAttributes( strNewValue, objRef );

        // Only the attribute copying is a side effect; the value itself passes through untouched.
        return strNewValue;
    }

//=== general ======================================================================================================

    /** params: reference field name, followed by the attribute names to copy from it to the target object.
     * Event 50 reads an attribute from the reference field, event 51 sets it at the target object.
     */
    protected void processAttributes( String strNewValue, ObjectGenobj objRef )
    {
    String strAttributeName, strFieldName, strFieldValue;
	MessageName cc;
	MessageId cc2;
    int size = 0;
    int iAttributeIdx = 1;
    int attrId;

        // Example: params "ref,ATTR_A,,ATTR_B" gives strFieldName "ref", then handles ATTR_A, logs
        // the empty field, and handles ATTR_B in turn.
        strFieldName = AppUtils.fieldAt( params, 0, "," );

        strFieldValue = "";

        strAttributeName = AppUtils.fieldAt( params, iAttributeIdx++, "," );

        // The loop ends when fieldAt returns null past the last field; iAttributeIdx starts at 1
        // so the reference field name is never treated as an attribute.
        while( null != strAttributeName )
        {
            if( 0 < strAttributeName.length() )
            {
                attrId = AttributeNames.getAttributeId( strAttributeName );

                switch( attrId )
                {
                // An unregistered name is only logged; no message is sent for it.
                case AttributeNames.UNKNOWN:
                    log.error( "Es ist kein Attribut mit dem Namen: '" + strAttributeName + "' registriert." );
                break;

                case AttributeNames.FONT_FORMAT:
                    // The reply is read from cc.msg right after construction, so the reference
                    // field has answered before the next line runs.
                    cc = new MessageName( strFieldName, Message.GETATTRIBUTE, attrId, objRef.getForm() );
                    if( false == cc.msg.retval )
                        log.error( "reference field:'" + strFieldName + "' was not able to return the attributevalue of: '" + strAttributeName + "'" );
                    else if( null != cc.msg.obj1 )
                    {
                        // The font format is passed on as the FontStyle object from obj1, not as
                        // text; a null obj1 or an object of another type is skipped without a log
                        // entry.
                        if( false != cc.msg.obj1 instanceof FontStyle )
                        {
                            FontStyle fontStyle = (FontStyle)cc.msg.obj1;

                            cc2 = new MessageId( objRef.getUID(), Message.SETATTRIBUTE, attrId, fontStyle, objRef.getForm() );

                            if( false == cc2.msg.retval )
                                log.error( "Das Zielobjekt: '" + objRef.getXmlName() + "' hat den neuen Attributewert: '" + fontStyle + "' zum Attribut: '" + strAttributeName + "' nicht angenommen." );
                        }
                    }
                break;

                default:
                    cc = new MessageName( strFieldName, Message.GETATTRIBUTE, attrId, objRef.getForm() );
                    if( false == cc.msg.retval )
                        log.error( "reference field:'" + strFieldName + "' was not able to return the attributevalue of: '" + strAttributeName + "'" );
                    else
                    {
                        // Every other attribute is copied as the string the reference field
                        // returned in spar1.
                        strFieldValue = cc.msg.spar1;

                        cc2 = new MessageId( objRef.getUID(), Message.SETATTRIBUTE, attrId, strFieldValue, objRef.getForm() );

                        if( false == cc2.msg.retval )
                            log.error( "Das Zielobjekt: '" + objRef.getXmlName() + "' hat den neuen Attributewert: '" + strFieldValue + "' zum Attribut: '" + strAttributeName + "' nicht angenommen." );
                    }
                break;
                }
            }
            else
                log.error( "Die leere Zeichenkette ist als Attributname wenig sinnvoll." );

            strAttributeName = AppUtils.fieldAt( params, iAttributeIdx++, "," );
        }
    }

}
