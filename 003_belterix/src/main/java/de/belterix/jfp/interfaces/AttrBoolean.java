/*
 * Lists the keys of boolean bean attributes, each carrying a default stored once by the
 * constructor. Every constant shown defaults to false, so an attribute that nothing sets reads as
 * off. getDefaultValue returns that stored value.
 */
package de.belterix.jfp.interfaces;

/**
 * Schluessel der Bean-Attribute vom Typ boolean mit ihrem Vorgabewert.
 */
public enum AttrBoolean
{
	ANTIALIASING( false ),
	AUTOMATED( false ),
	CLIENT_MODE( false ),
	CONTAINER_USED_TO_SUPPORT_FONTSHRINKING( false ),
	CUSTOM_ICONS( false ),
	DEBUG( false ),
	DEBUG_SOAP( false ),
	DIRECTLY_OVERWRITES_LOCAL_FORMS( false ),
	DO_SERVER_SIDE_HANDSHAKE( false ),
	EJECT_AUTO_START( false ),
	FORM_VERSION_AUTO_MIX_IN_DATA( false ),
	FORM_VERSION_AUTO_UPDATE( false ),
	FORM_VERSION_CHECK( false ),
	FORM_VERSION_DATA_MIX_IN( false ),
	FORM_VERSION_USER_CHECKS_CONTENT( false ),
	INFO( false ),
	INFO_TABBING( false ),
	INTERACTIVE_PDF( false ),
	IS_SERVER_SIDE_STORAGE( false ),
	JETFORM( false ),
	MUSTFILL_BEFORE_PRINT( false ),
	NO_FILE_OPEN( false ),
	NO_FILE_PRINT( false ),
	NO_FILE_SAVE( false ),
	NO_FILE_SEND( false ),
	NO_HELPER_BUTTON( false ),
	NO_MUSTFILL( false ),
	NO_SAVE_AS_PDF( false ),
	NO_URL_CONN_USER_ACTION_ALLOWED( false ),
	READ_AFTER_WRITE( false ),
	READ_ONLY( false ),
	REFRESH_JNI_DLL_EACH_SESSION( false ),
	STRIP_STATIC( false ),
	TAN_POPUP( false ),
	TEXTAREA_IGNORE_XMLLINESIZE( false ),
	VALI_INIT( false ),
	VEIL_LOCALS( false ),
	WITHOUT_INFO_MENU( false );

	/**
	 * Final and set once per constant; enum constants are shared by all users, so this value must
	 * not change at run time.
	 */
	private final boolean defaultValue;

	AttrBoolean( boolean defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public boolean getDefaultValue()
	{
		return defaultValue;
	}
}
