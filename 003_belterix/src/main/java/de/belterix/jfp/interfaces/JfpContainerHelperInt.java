package de.belterix.jfp.interfaces;

/**
 * Ganzzahlige Werte, die die native Hilfsbibliothek liefert; ohne sie gilt der Vorgabewert.
 */
public enum JfpContainerHelperInt
{
	GETVERSION( 0 ),
	IS_VISTA( 0 );

	private final int defaultValue;

	JfpContainerHelperInt( int defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public int getDefaultValue()
	{
		return defaultValue;
	}
}
