package de.belterix.jfp.validation.interfaces;

import de.belterix.jfp.objects.JfpForm;
import javax.swing.JComponent;

/**
 * Das Feld hat den Fokus bekommen.
 */
public interface ValidatorInterfaceFocusGained extends ValidatorInterfaceBase {
	void focusGained(int uid, JComponent formfield, String cont, JfpForm aJfpForm);
}
