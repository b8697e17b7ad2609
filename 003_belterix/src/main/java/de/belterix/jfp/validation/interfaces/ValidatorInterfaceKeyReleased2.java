package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;
import javax.swing.JComponent;

/**
 * Eine Taste wurde losgelassen; liefert den neuen Inhalt.
 */
public interface ValidatorInterfaceKeyReleased2 extends ValidatorInterfaceBase {
	String keyReleased(JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs);
}
