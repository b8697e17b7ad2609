/*
 * Refills a dropdown-like source object from the global variable pool by passing the configured
 * params to its refillCombobox. Any other object type only logs an error.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.objects.JfpObjectInterfaceRefill;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.PoolAwareHandler;
import de.belterix.util.DebugLog;

class DropdownSelectionSetter extends BaseValidator implements PoolAwareHandler {
	static DebugLog logger = DebugLog.create(DropdownSelectionSetter.class.getName());
	
	@Override
	public void loadGlobals(ObjectGenobj source_obj, JfpGlobVarReadInterface globVarPool) {
		boolean bHit = false;
		
		// A null source returns silently, without the type error logged below.
		if ( null == source_obj )
			return;
		
		if ( source_obj instanceof JfpObjectInterfaceRefill) {
			JfpObjectInterfaceRefill dd = (JfpObjectInterfaceRefill)source_obj;
			dd.refillCombobox(this.params, globVarPool);
			// bHit records that the refill ran, so the error below is logged only for objects that
			// cannot be refilled.
			bHit = true;
		 }
		
		if ( false == bHit )
			logger.error("DropdownAuswahlSetzen - wrong Objecttype! "
					+"only objectes supporting the JfpObjectInterfaceRefill "
					+"as 'ObjectDropdown' or 'ObjectDropdown_JVM_15_Compat' will match!");
	}
	
}
