package de.belterix.jfp.interfaces;

/**
 * Schluessel der Bean-Attribute vom Typ double mit ihrem Vorgabewert.
 */
public enum AttrDouble
{
	ZOOM_FACTOR( 1.0 );

	private final double defaultValue;

	AttrDouble( double defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public double getDefaultValue()
	{
		return defaultValue;
	}
}
