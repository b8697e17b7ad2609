package de.belterix.jfp.validation;

import de.belterix.xml.FontStyle;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.jfp.events.CallbackConnection;
import de.belterix.jfp.events.FieldEvent;
import de.belterix.jfp.objects.AttributeNames;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.AttributeValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;

/**
 * Copies the attributes named in params from a reference field to the object being validated, each
 * time a value is validated.
 */
class AttributeReferenceValidator extends ValidatorBase implements AttributeValidatorHook {
    static Reporter log = Reporter.create("BezieheStatischeAttribute");

//=== Interface Hook ===============================================================================================

    public boolean setParams( String strNewAttributes )
    {
    boolean result = true;

        super.setParams( strNewAttributes );

        log.debug( "setParams: " + strNewAttributes );

        params = strNewAttributes;

        if( strNewAttributes.length() <= 0 )
            result = false;

        return( result );
    }

    public String validate( String strNewValue, JfpObject objRef )
    {
        // The new value is passed through unchanged; the attribute copy is only a side effect.
        processAttributes( strNewValue, objRef );

        return strNewValue;
    }

//=== general ======================================================================================================

    /** params: reference field name, followed by the attribute names to copy from it to the target object.
     * Event 50 reads an attribute from the reference field, event 51 sets it at the target object.
     */
    protected void processAttributes( String strNewValue, JfpObject objRef )
    {
    String strAttributeName, strFieldName, strFieldValue;
	CallbackConnection cc;
	FieldEvent cc2;
    int size = 0;
    int iAttributeIdx = 1;
    int attrId;

        // Field 0 of params is the reference field name. Attribute names start at field 1, so
        // "Ref,Color,Font" copies Color and then Font from Ref.
        strFieldName = StringUtil.fieldAt( params, 0, "," );

        strFieldValue = "";

        strAttributeName = StringUtil.fieldAt( params, iAttributeIdx++, "," );

        // The loop ends when fieldAt returns null, that is, after the last comma-separated entry.
        while( null != strAttributeName )
        {
            if( 0 < strAttributeName.length() )
            {
                attrId = AttributeNames.getAttributeId( strAttributeName );

                switch( attrId )
                {
                // Id 0 means the name is not registered. The entry is logged and skipped.
                case 0:
                    log.error( "Es ist kein Attribut mit dem Namen: '" + strAttributeName + "' registriert." );
                break;

                // Attribute 13 is read as an object value, not a string. It is forwarded only if
                // it is a FontStyle; a null or other object is skipped without a log entry.
                case 13:
                    cc = new CallbackConnection( strFieldName, 50, attrId, objRef.getForm() );
                    if( false == cc.result.success )
                        log.error( "reference field:'" + strFieldName + "' was not able to return the attributevalue of: '" + strAttributeName + "'" );
                    else if( null != cc.result.objectValue )
                    {
                        // instanceof binds tighter than !=, so this tests (objectValue instanceof
                        // FontStyle).
                        if( false != cc.result.objectValue instanceof FontStyle )
                        {
                            FontStyle fontStyle = (FontStyle)cc.result.objectValue;

                            cc2 = new FieldEvent( objRef.getIndex(), 51, attrId, fontStyle, objRef.getForm() );

                            if( false == cc2.result.success )
                                log.error( "Das Zielobjekt: '" + objRef.getName() + "' hat den neuen Attributewert: '" + fontStyle + "' zum Attribut: '" + strAttributeName + "' nicht angenommen." );
                        }
                    }
                break;

                default:
                    cc = new CallbackConnection( strFieldName, 50, attrId, objRef.getForm() );
                    if( false == cc.result.success )
                        log.error( "reference field:'" + strFieldName + "' was not able to return the attributevalue of: '" + strAttributeName + "'" );
                    else
                    {
                        // Every other attribute is copied as its string value.
                        strFieldValue = cc.result.stringValue;

                        cc2 = new FieldEvent( objRef.getIndex(), 51, attrId, strFieldValue, objRef.getForm() );

                        if( false == cc2.result.success )
                            log.error( "Das Zielobjekt: '" + objRef.getName() + "' hat den neuen Attributewert: '" + strFieldValue + "' zum Attribut: '" + strAttributeName + "' nicht angenommen." );
                    }
                break;
                }
            }
            else
                log.error( "Die leere Zeichenkette ist als Attributname wenig sinnvoll." );

            strAttributeName = StringUtil.fieldAt( params, iAttributeIdx++, "," );
        }
    }

}
