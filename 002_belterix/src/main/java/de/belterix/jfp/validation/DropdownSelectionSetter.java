package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.html.RefillableObject;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.PoolAwareHandler;
import de.belterix.util.Logger;

/**
 * Refills a refillable object from the configured parameter string and the global variable pool. A
 * null object is ignored without a log entry; any other object type only logs an error.
 */
class DropdownSelectionSetter extends BaseValidator implements PoolAwareHandler {
	static Logger logger = Logger.create(DropdownSelectionSetter.class.getName());
	
	@Override
	public void apply(FormObject source_obj, JfpGlobVarReadInterface globVarPool) {
		boolean bHit = false;
		
		if ( null == source_obj )
			return;
		
		if ( source_obj instanceof RefillableObject) {
			RefillableObject dd = (RefillableObject)source_obj;
			dd.refill(this.getConfig(), globVarPool);
			bHit = true;
		 }
		
		if ( false == bHit )
			logger.error("DropdownAuswahlSetzen - wrong Objecttype! "
					+"only objectes supporting the JfpObjectInterfaceRefill "
					+"as 'ObjectDropdown' or 'ObjectDropdown_JVM_15_Compat' will match!");
	}
	
}
