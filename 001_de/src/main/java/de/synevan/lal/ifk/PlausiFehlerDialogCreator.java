/*
 * Holds the form component, title and findings vector needed to build the dialog, and hands out
 * the same findings wrapped as a PlausiFehlerListe.
 */
package de.synevan.lal.ifk;

import java.util.Vector;

public class PlausiFehlerDialogCreator {
	private final InVeKoSFormularKomponente inVeKoSFormularKomponente;
	private final String title;
	private final Vector<PlausiFehler> plausiFehlerVektor;
	private PlausiFehlerListe plausiFehlerListe;

	public PlausiFehlerDialogCreator(InVeKoSFormularKomponente inVeKoSFormularKomponente, String title, Vector<PlausiFehler> plausiFehlerVektor) {
		this.inVeKoSFormularKomponente = inVeKoSFormularKomponente;
		this.title = title;
		this.plausiFehlerVektor = plausiFehlerVektor;
	}
	
	public PlausiFehlerDialog createPlausiFehlerDialog() {
		// Dialogs made here always leave out the save button.
		return new PlausiFehlerDialog(inVeKoSFormularKomponente, title, plausiFehlerVektor, false);
	}

	
	public String getTitle() {
		return title;
	}
	
	public InVeKoSFormularKomponente getIfk() {
		return inVeKoSFormularKomponente;
	}

	/**
	 * Built once on first request; it wraps the same vector, so findings added to it later still
	 * show up.
	 */
	public PlausiFehlerListe getPlausiFehlerListe() {
		if (this.plausiFehlerListe == null)
			this.plausiFehlerListe = new PlausiFehlerListe(plausiFehlerVektor);
		
		return plausiFehlerListe;
	}
}
