/*
 * Passes a dropdown's new value to an object that can check it against a global variable. A null
 * object is ignored silently. A GlobVarCheck gets evaluate with the base class's stored value and
 * the new value, and any other type is only logged as an error.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.DropdownValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.util2.Reporter;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.GlobVarCheck;
import de.belterix.jfp.objects.ObjectGenobj;

/** Interner Validator, der die DropdownAuswahlSetzen-Funktion bildet
 *
 */
class DropdownSelectValidator extends ValidatorBase implements DropdownValidatorHook {

    static Reporter log = Reporter.create( DropdownSelectValidator.class.getName() );

//=== specific =====================================================================================================

	public void validate( ObjectGenobj objRef, JfpGlobVarReadInterface newValue )
    {
    boolean processed = false;

        if( null == objRef )
            return;

        if( objRef instanceof GlobVarCheck )
        {
            ((GlobVarCheck)objRef).evaluate( getStoredValue(), newValue );
            processed = true;
        }

        // processed is true only when the GlobVarCheck branch ran.
        if( false == processed )
		  log.error( "DropdownAuswahlSetzen - wrong Objecttype! only objectes supporting the JfpObjectInterfaceRefill as 'ObjectDropdown' or 'ObjectDropdown_JVM_15_Compat' will match!" );
    }

}
