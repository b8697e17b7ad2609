/*
 * Lists the keys of String bean attributes, each with a default stored by the constructor. Every
 * constant shown defaults to the empty string, so the default alone doesn't tell an unset
 * attribute from one set to empty.
 */
package de.belterix.jfp.interfaces;

/**
 * Schluessel der Bean-Attribute vom Typ String mit ihrem Vorgabewert.
 */
public enum AttrString
{
	ACTION( "" ),
	CONTAINER_NAME( "" ),
	DEBUG_DIR( "" ),
	FORMNAME_UNKNOWN( "" ),
	FORM_NAME_FILTER( "" ),
	JFP_APP_PATH( "" ),
	JFP_ATTACHMENT_DIR( "" ),
	JFP_BASE_DIR( "" ),
	JFP_CURRENT_DIR( "" ),
	JFP_DEFAULT_CURRENT_DIR( "" ),
	JFP_TEMP_DIR( "" ),
	JFP_USER_HOME_DIR( "" ),
	OPEN_DLG_DIR( "" ),
	PARAM1( "" ),
	PATH_2_ADOBE_READER_EXE( "" ),
	PATH_2_ADOBE_READER_EXE_USER_PREF( "" ),
	PATH_2_HTML_BROWSER_EXE( "" ),
	PROFILE( "" ),
	PROFILE_DIR( "" ),
	PROFILE_EXT( "" ),
	SERVER_SIDE_STORAGE_URL( "" );

	private final String defaultValue;

	AttrString( String defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}
}
