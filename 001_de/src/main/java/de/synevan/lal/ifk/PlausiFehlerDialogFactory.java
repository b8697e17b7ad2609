/*
 * Keeps one dialog per factory: the first showDialog builds it through the creator, and later
 * calls refresh its list and show it again.
 */
package de.synevan.lal.ifk;

import javax.swing.JOptionPane;

public class PlausiFehlerDialogFactory {
	protected PlausiFehlerDialogCreator creator;
	private PlausiFehlerDialog plausiFehlerDialog;
	protected InVeKoSFormularKomponente ifk;
	
	/**
	 * setCreator must be called first; swapping the creator later only changes the list, since the
	 * existing dialog keeps its title and form component.
	 */
	public void showDialog() {
		if (plausiFehlerDialog == null)
			plausiFehlerDialog = this.creator.createPlausiFehlerDialog();
		else
			plausiFehlerDialog.updateFehlerListe(this.creator.getPlausiFehlerListe());

		plausiFehlerDialog.setVisible(true);
	}
	
	public void setCreator(PlausiFehlerDialogCreator creator) {
		this.creator = creator;
	}
	
	public void showKeineFehlerVorhandenDialog() {
		JOptionPane.showMessageDialog(ifk, "Alles in Ordnung, keine Plausi-Fehler vorhanden!",
				"Plausiprüfung", JOptionPane.INFORMATION_MESSAGE);
	}
	public void setIfk(InVeKoSFormularKomponente ifk) {
		this.ifk = ifk;
	}
}
