/*
 * Checks field values looked up by name in a TupelListe. A field counts as filled or ticked when
 * its value is neither null nor an empty string.
 */
package de.synevan.lal.ga;

import de.synevan.lal.ifk.TupelListe;

public class GA_2009 {

	public GA_2009() {
	}

	/*
	 * Prueft ob beide Felder angekreuzt sind
	 */
	public Boolean sindBeideFelderAngekreuzt(TupelListe liste, String ankreuz_feld1, String ankreuz_feld2)
	{
		// Holen der Ankreuzfelder
		String obj1 = liste.getValue(ankreuz_feld1, null);
		String obj2 = liste.getValue(ankreuz_feld2, null);
		
		// Both values must pass; if either lookup returns null or "", the result is false.
		if (obj1 != null && !obj1.equals("") && obj2 != null && !obj2.equals("")) {
			return true;
		}
		else
			return false;
	}	
	
	/*
	 * Prueft, ob Feld gefuellt ist
	 */
	public Boolean istFeldGefuellt(TupelListe liste, String ankreuz_feld)
	{
		// Holen der Ankreuzfelder
		String obj1 = liste.getValue(ankreuz_feld, null);
		
		if (obj1 != null && !obj1.equals("")) {
			return true;
		}
		else
			return false;
	}	
	
	
	/**
	 * Schnelle (und dreckige) Testerei
	 */
	public static void main(String[] args) 
	{
		TupelListe tupelListe = TupelListe.getInstance();
		GA_2009 ga_2009 = new GA_2009();
		
		// Looks up two fixed field names in the list from getInstance and prints the Boolean
		// result.
		Boolean ergebnis = ga_2009.sindBeideFelderAngekreuzt(tupelListe, "huhu", "hallo");
		
		System.out.println("Funktion ausgef\u00fchrt, Ergebnis: " + ergebnis.toString());
	}

}
