package de.belterix.jfp.validation;

import javax.swing.JComponent;

import de.belterix.jfp.events.FieldEvent;
import de.belterix.jfp.objects.DialogHost;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.FieldValidatorHook;
import de.belterix.jfp.validation.hooks.StringValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;
import de.belterix.jfp.validation.hooks.ValueValidatorHook;

/** refreshes the field this validator is attached to.
 *
 */
class FieldRefreshValidator extends ValidatorBase implements   StringValidatorHook, FieldValidatorHook, ValueValidatorHook
{

    /**
     * The value passes through unchanged; the refresh is only a side effect.
     */
    public String transform( String strNew, JfpObject objRef )
    {
        refreshField( strNew, objRef );

    	return strNew;
    }

    public void refresh( String strNew, JfpObject objRef )
    {
        refreshField( strNew, objRef );
    }

    public void refresh( String strNew, JfpObject objRef, JComponent src, DialogHost dialogRef )
    {
        refreshField( strNew, objRef );
    }

	/** sends event 10 to the object, or 9 if the new value is blank; objects with a negative index are skipped */
	private void refreshField( String strNew, JfpObject objRef )
    {
	boolean empty;
	int eventType;
	int objIdx;

        // A null object or a negative index sends nothing.
        if( null != objRef ) {
            objIdx = objRef.getIndex();
            if( 0 <= objIdx ) {
                // A whitespace-only value counts as blank, so it sends 9.
                empty = (0 == strNew.trim().length());

                eventType = 10;
                if( empty ) {
                    eventType = 9;
                }
                new FieldEvent( objIdx, eventType, 0, objRef.getForm() );
            }
        }

	}

}
