package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;
import org.junit.Test;

/**
 * ContentChangeHandler exists only in part 002: a form names it by class name, and the program's
 * ValidatorSet loads it and calls it through its own interfaces.
 */
public class ContentChangeHandlerTest {

	@Test
	public void loadedByClassNameAndCalledThroughProgramInterfaces() {
		ValidatorSet set = new ValidatorSet();
		assertTrue(set.addValidator("de.belterix.jfp.validation.ContentChangeHandler", ""));
		Object vali = set.list.get(0);
		assertTrue(vali instanceof ValidatorInterfaceContentChanged);
		// without a field object nothing is sent and the content passes unchanged
		assertEquals("12", ((ValidatorInterfaceLateConstructWismar) vali).late_construct("12", null));
	}
}
