package de.belterix.jfp;

/**
 * holds static information of a fix character which is used all over the
 * package.
 */
public class Definer
{

	/**
	 * current version-String
	 */
	private static final String version = "B1-0768";
	
	/**
	 * Nothing here assigns it, so getContainerVersion always returns "unknown".
	 */
	private static String containerVersion = "unknown";
	
	/**
	 * Properties-String for the profile-dialog
	 */
	public static final String strProfildateiExtension = ".profil.xml";

	/**
	 * Returns the fixed build string.
	 */
	public static String getVersion()
	{
		return Definer.version;
	}

	public static String getContainerVersion()
	{
		return Definer.containerVersion;
	}

}
