/*
 * Gives dialogs a parent Frame, either their own or the owner's, a titled message box, and
 * centring of one component relative to another.
 */
package de.belterix.jfp.interfaces;

import java.awt.Component;
import java.awt.Frame;

/**
 * Dienste fuer Dialoge: Elternfenster und Meldungen.
 */
public interface JfpDialogServicesInterface
{
	public Frame getFrame();

	public Frame getOwnerFrame();

	public void showMessage(String _strTitle, String _strMsg);

	public void center(Component componentToBeCentered, Component referencedComponent);
}
