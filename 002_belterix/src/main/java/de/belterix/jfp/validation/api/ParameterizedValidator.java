package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;

/**
 * Ereignis des ValidatorSet (process); reicht den Aufruf des Programms (contentFeeder) an den 002-Namen weiter.
 */
public interface ParameterizedValidator extends ParamAcceptor, ValidatorInterfaceContentFeeder {
	String process(String cont, ObjectGenobj source_obj);

	default String contentFeeder(String cont, ObjectGenobj source_obj) {
		return process(cont, source_obj);
	}
}
