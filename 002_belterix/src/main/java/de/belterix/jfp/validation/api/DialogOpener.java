package de.belterix.jfp.validation.api;

import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceErfasseDatumPerDialog;
import javax.swing.JComponent;

/**
 * Ereignis des ValidatorSet (openDialog); reicht den Aufruf des Programms (erfasseDatumPerDialog) an den 002-Namen weiter.
 */
public interface DialogOpener extends ParamAcceptor, ValidatorInterfaceErfasseDatumPerDialog {
	String openDialog(JComponent field, int UID, String cont, JfpAWTContainer c, int xofs_onScreen, int yofs_onScreen);

	default String erfasseDatumPerDialog(JComponent field, int UID, String cont, JfpAWTContainer c, int xofs_onScreen, int yofs_onScreen) {
		return openDialog(field, UID, cont, c, xofs_onScreen, yofs_onScreen);
	}
}
