/*
 * Validator hook given the field, its UID, current content, container and screen offsets; it
 * answers with a content string.
 */
package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpAWTContainer;
import javax.swing.JComponent;

/**
 * Erfasst den Inhalt (Datum, Uhrzeit) per Dialog.
 */
public interface ValidatorInterfaceErfasseDatumPerDialog extends ValidatorInterfaceBase {
	String erfasseDatumPerDialog(JComponent field, int UID, String cont, JfpAWTContainer c, int xofs_onScreen, int yofs_onScreen);
}
