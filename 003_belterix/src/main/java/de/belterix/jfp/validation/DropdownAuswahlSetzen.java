/*
 * Refills a dropdown's choices from the validator parameters and the global variable pool. Only
 * source objects implementing JfpObjectInterfaceRefill are handled; a null source returns silently
 * and any other type is logged as an error.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpObjectInterfaceRefill;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownAuswahlSetzen;

class DropdownAuswahlSetzen extends ValidatorBaseclass
                    implements ValidatorInterfaceDropdownAuswahlSetzen
{
	static Logger logger = Logger.getLogger(DropdownAuswahlSetzen.class.getName());
	
	public void auswahlSetzen(ObjectGenobj source_obj, JfpGlobVarReadInterface globVarPool)
	{
		boolean bHit = false;
      if (null == source_obj)
      	return;

		// refillCombobox receives the raw parameter string from getParams together with the pool;
		// bHit records that the type matched, so the error below is skipped.
		if (source_obj instanceof JfpObjectInterfaceRefill )
		{
			((JfpObjectInterfaceRefill)source_obj).refillCombobox(getParams(), globVarPool);
			bHit = true;
		}

      if (false == bHit)
		{
			logger.error("DropdownAuswahlSetzen - wrong Objecttype! only objectes supporting the "+
              "JfpObjectInterfaceRefill as 'ObjectDropdown' or 'ObjectDropdown_JVM_15_Compat' "+
              "will match!");
		}

	}

}
