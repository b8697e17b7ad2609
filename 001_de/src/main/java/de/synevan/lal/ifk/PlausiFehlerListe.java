/*
 * Wraps a findings vector without copying it, so later changes to the vector show through
 * iteration, index access, the count and toArray, which returns a new array for the list widget.
 */
package de.synevan.lal.ifk;

import java.util.Iterator;
import java.util.Vector;

public class PlausiFehlerListe implements Iterable<PlausiFehler> {
	private final Vector<PlausiFehler> plausiFehlerListe;

	public PlausiFehlerListe(Vector<PlausiFehler> plausiFehlerListe) {
		this.plausiFehlerListe = plausiFehlerListe;
	}
	
	@Override
	public Iterator<PlausiFehler> iterator() {
		return plausiFehlerListe.iterator();
	}
	
	public PlausiFehler getFehler(int index) {
		return plausiFehlerListe.get(index);
	}

	public int getAnzahlFehler() {
		return plausiFehlerListe.size();
	}

	public Object[] toArray() {
		return plausiFehlerListe.toArray();
	}
}
