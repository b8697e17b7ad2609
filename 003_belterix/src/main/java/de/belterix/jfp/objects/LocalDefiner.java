package de.belterix.jfp.objects;

// Hilfsklasse für lokale Konstanten
class LocalDefiner
{
	static final int OBJSIGMA = 250000;
	/**
	 * Millimetres per inch. This is exact, since the inch is defined as 25.4 mm.
	 */
	static final double MM_PER_INCH = 25.4;

	// Name der Action zum Einfügen eines Feldes
	static final String strActionInsertField = "Feld einfügen";
}
