package de.belterix.jfp.validation;

import javax.swing.JComponent;

import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.jfp.events.CallbackConnection;
import de.belterix.jfp.events.PluginReceptor;
import de.belterix.jfp.objects.DialogHost;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.JfpObject;
import de.belterix.jfp.validation.hooks.BooleanValidatorHook;
import de.belterix.jfp.validation.hooks.ComponentValidatorHook;
import de.belterix.jfp.validation.hooks.FieldValidatorHook;
import de.belterix.jfp.validation.hooks.ReferenceValidatorHook;
import de.belterix.jfp.validation.hooks.ValidatorBase;
import de.belterix.jfp.validation.hooks.ValueValidatorHook;

/** Löst für jedes Feld aus der Komma separierten Parameterliste das Event 28 aus.
 */
class RecalculationValidator extends ValidatorBase implements   ValueValidatorHook, BooleanValidatorHook
    , FieldValidatorHook, ComponentValidatorHook, ReferenceValidatorHook
{
    static Reporter log = Reporter.create( "RecalculationTrigger" );

    public void refresh( String strNew, JfpObject objRef, JComponent src, DialogHost dialogRef )
    {
        // The form must implement PluginReceptor; otherwise this cast throws ClassCastException.
        refreshFields( (PluginReceptor)objRef.getForm() );
    }

    public void refresh( boolean newValue, JfpObject objRef )
    {
        refreshFields( (PluginReceptor)objRef.getForm() );
    }

    public void refresh( String strNew, JfpObject objRef )
    {
        refreshFields( (PluginReceptor)objRef.getForm() );
    }

    public void refresh( int newValue, JfpObject objRef )
    {
        refreshFields( (PluginReceptor)objRef.getForm() );
    }

    public void apply( JfpForm dialogRef )
    {
        refreshFields( (PluginReceptor)dialogRef );
    }

    public void refreshFields( PluginReceptor objRef  )
    {
    String objName;
    int idx = 0;

        objName = StringUtil.fieldAt( params, idx++, "," );

        while( objName != null )
        {
            // Empty entries, such as those from ",," or a trailing comma, are skipped. The rest
            // are posted in parameter order.
            if( 0 < objName.length() )
                // post it !!
                new CallbackConnection( objName, 28, 0, objRef );

            objName = StringUtil.fieldAt( params, idx++, "," );
        }
    }

//=== specific =====================================================================================================

}
