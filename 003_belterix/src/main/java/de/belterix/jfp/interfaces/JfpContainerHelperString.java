package de.belterix.jfp.interfaces;

/**
 * Zeichenketten (Windows-Sonderordner), die die native Hilfsbibliothek liefert; ohne sie gilt der Vorgabewert.
 */
public enum JfpContainerHelperString
{
	CSIDL_COMMON_APPDATA( "" ),
	CSIDL_PROGRAM_FILES( "" );

	private final String defaultValue;

	JfpContainerHelperString( String defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public String getKey()
	{
		return name();
	}
}
