package de.belterix.jfp.validation.api;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownAuswahlSetzen;

/**
 * Ereignis des ValidatorSet (loadGlobals); reicht den Aufruf des Programms (auswahlSetzen) an den 002-Namen weiter.
 */
public interface PoolAwareHandler extends ParamAcceptor, ValidatorInterfaceDropdownAuswahlSetzen {
	void loadGlobals(ObjectGenobj source_obj, JfpGlobVarReadInterface globVarPool);

	default void auswahlSetzen(ObjectGenobj source_obj, JfpGlobVarReadInterface globVarPool) {
		loadGlobals(source_obj, globVarPool);
	}
}
