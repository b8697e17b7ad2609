package de.belterix.jfp.interfaces;

/**
 * Schluessel der Bean-Attribute vom Typ int mit ihrem Vorgabewert.
 */
public enum AttrInt
{
	MAX_SCROLL_UNIT_INCREMENT( 0 ),
	MAX_WAIT_MILLIS_AWT_QUEUE_SYNC( 0 );

	private final int defaultValue;

	AttrInt( int defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public int getDefaultValue()
	{
		return defaultValue;
	}
}
