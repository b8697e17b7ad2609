package de.belterix.jfp.validation;

/**
 * RegEx Interface für den JFP
 */

interface JfpREInterface
{	/**
	 * Checkt, ob der übergebene String dem RegEx entspricht
	 * @param currText
	 * @return true, falls ja
	 */
	boolean match(String currText);

	/** 
	 * Liefert die Anzahl der Groups, also "()", zzgl. der komplette String = group 0
	 * @return Anzahl der Gruppen zzgl. Gruppe 0 (kompletter String)
	 */
	int getParenCount();

	/**
	 * Liefert den Inhalt einer Group.
	 * @param idxGroup Gruppe, deren Inhalt zu holen ist
	 * @return Inhalt der Gruppe
	 */
	String getParen(int idxGroup);

}
