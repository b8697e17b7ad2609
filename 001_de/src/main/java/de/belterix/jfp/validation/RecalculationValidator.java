/*
 * Fires Message.TRIGGER at each object named in the comma-separated parameters whenever one of
 * five hooks runs: value, boolean, field-changed, component or form reference. The four
 * object-based hooks use the form of the object they were given, while the form hook uses its form
 * directly. All of them go through refreshFields, which walks the list in order.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.BooleanValidatorHook;
import de.belterix.jfp.callback.ComponentValidatorHook;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.jfp.callback.ValueValidatorHook;
import de.belterix.util2.AppUtils;

import javax.swing.JComponent;

import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;

/** Löst für jedes Feld aus der Komma separierten Parameterliste das Event 28 aus.
 */
class RecalculationValidator extends ValidatorBase implements ValueValidatorHook, BooleanValidatorHook, FieldValidatorHook, ComponentValidatorHook, ReferenceValidatorHook {
    static Reporter log = Reporter.create( "RecalculationTrigger" );

    public void validate( String strNew, ObjectGenobj objRef, JComponent src, JfpAWTContainer dialogRef )
    {
        // objRef.getForm() is called directly, so these hooks need a non-null object.
        refreshFields( objRef.getForm() );
    }

    public void validate( boolean newValue, ObjectGenobj objRef )
    {
        refreshFields( objRef.getForm() );
    }

    public void onFieldChanged( String strNew, ObjectGenobj objRef )
    {
        refreshFields( objRef.getForm() );
    }

    public void validate( int newValue, ObjectGenobj objRef )
    {
        refreshFields( objRef.getForm() );
    }

    public void validate( JfpForm dialogRef )
    {
        refreshFields( dialogRef );
    }

    /**
     * A JfpForm is passed in here, so the form itself is the MessageRezeptor the trigger messages
     * are routed through.
     */
    public void refreshFields( MessageRezeptor objRef  )
    {
    String objName;
    int idx = 0;

        // Example: params "sum,,total" triggers sum, then total; the empty field is skipped, and
        // fieldAt returning null ends the loop.
        objName = AppUtils.fieldAt( params, idx++, "," );

        while( objName != null )
        {
            if( 0 < objName.length() )
                // post it !!
                new MessageName( objName, Message.TRIGGER, 0, objRef );

            objName = AppUtils.fieldAt( params, idx++, "," );
        }
    }

//=== specific =====================================================================================================

}
