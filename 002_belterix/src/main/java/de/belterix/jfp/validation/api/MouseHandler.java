package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (onMouse); reicht den Aufruf des Programms (mouseEvent) an den 002-Namen weiter.
 */
public interface MouseHandler extends ParamAcceptor, ValidatorInterfaceMouseEvent {
	String onMouse(JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs);

	default String mouseEvent(JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs) {
		return onMouse(field, UID, cont, e, c, xofs, yofs);
	}
}
