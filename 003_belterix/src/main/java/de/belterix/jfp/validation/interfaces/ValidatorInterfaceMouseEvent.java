/*
 * Validator hook given the field, its UID, current content, the mouse event, container and
 * offsets; it answers with a content string.
 */
package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Mausereignis im Feld; liefert den neuen Inhalt.
 */
public interface ValidatorInterfaceMouseEvent extends ValidatorInterfaceBase {
	String mouseEvent(JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs);
}
