/*
 * Sends an activation message to the object the validator is attached to whenever its value
 * arrives through any of three hooks. Each hook returns or ignores the value unchanged and goes
 * through refreshField.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.StringValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.callback.ValueValidatorHook;

import javax.swing.JComponent;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.ObjectGenobj;

/** refreshes the field this validator is attached to.
 *
 */
class FieldRefreshValidator extends ValidatorBase implements StringValidatorHook, FieldValidatorHook, ValueValidatorHook {

    public String validate( String strNew, ObjectGenobj objRef )
    {
        refreshField( strNew, objRef );

    	return strNew;
    }

    public void onFieldChanged( String strNew, ObjectGenobj objRef )
    {
        refreshField( strNew, objRef );
    }

    public void validate( String strNew, ObjectGenobj objRef, JComponent src, JfpAWTContainer dialogRef )
    {
        refreshField( strNew, objRef );
    }

	/** sends event 10 to the object, or 9 if the new value is blank; objects with a negative index are skipped */
	private void refreshField( String strNew, ObjectGenobj objRef )
    {
	boolean empty;
	int eventType;
	int objIdx;

        // A null object, or one with a negative UID, gets no message.
        if( null != objRef ) {
            objIdx = objRef.getUID();
            if( 0 <= objIdx ) {
                // Because of trim, a whitespace-only value such as "  " counts as empty and sends
                // Message.ACTIVATE; any other text sends Message.DEACTIVATE.
                empty = (0 == strNew.trim().length());

                eventType = Message.DEACTIVATE;
                if( empty ) {
                    eventType = Message.ACTIVATE;
                }
                // Only the event type is sent, with parameter 0, addressed by UID within the
                // object's own form.
                new MessageId( objIdx, eventType, 0, objRef.getForm() );
            }
        }

	}

}
