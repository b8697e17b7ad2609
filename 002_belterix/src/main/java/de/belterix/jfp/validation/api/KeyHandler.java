package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased2;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (onKey); reicht den Aufruf des Programms (keyReleased) an den 002-Namen weiter.
 */
public interface KeyHandler extends ParamAcceptor, ValidatorInterfaceKeyReleased2 {
	String onKey(JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs);

	default String keyReleased(JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs) {
		return onKey(field, UID, keyCode, keyChar, cont, c, xofs, yofs);
	}
}
