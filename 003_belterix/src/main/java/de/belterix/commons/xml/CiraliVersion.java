/*
 * Turns a form's format string into an immutable version object carrying the raw string, a
 * description and an ID constant. The string is parsed as a double and placed in a band: below
 * 3.0, 3.0 up to under 4.0, 4.0 up to under 5.0, or 5.0 and above; text that does not parse gets
 * the illegal ID.
 */
package de.belterix.commons.xml;

import de.belterix.commons.core.Logger;


public class CiraliVersion {

	private static Logger logger = Logger.getLogger(CiraliVersion.class
			.getName());

	private final String format_String;

	private final String version_desc;

	private final int enumID;

	public static final int ID_VERSIONNUMBER_NOT_YET_PARSED = 0;

	public static final int ID_VERSION_NUMBER_ILLEGAL = 1;

	public static final int ID_BELOW_VERSION_3 = 2;

	public static final int ID_VERSION_3 = 3;

	public static final int ID_VERSION_4 = 4;

	public static final int ID_DEFAULT = 5;

	private CiraliVersion(String newFormatString, String newVersion_desc,
			int newEnumID) {
		this.format_String = newFormatString;
		this.version_desc = newVersion_desc;
		this.enumID = newEnumID;
	}

	public int getID() {
		return this.enumID;
	}

	public String getVersionDescription() {
		return this.version_desc;
	}

	public String getFormatString() {
		return this.format_String;
	}

	public String toString() {
		return "formatversion: '" + this.format_String + "' "
				+ "version description: '" + this.version_desc + "'";
	}

	/**
	 * Shared instance with an empty format string and ID 0.
	 */
	public static final CiraliVersion VERSIONNUMBER_NOT_YET_PARSED = new CiraliVersion(
			"",
			"Defaultwert, die Formatzeichenkette des CiraliXML-Formulares wurde bis jetzt noch nicht 'geparsed'.",
			ID_VERSIONNUMBER_NOT_YET_PARSED);

	/**
	 * Each call creates a new instance, so results should be compared with getID, not with ==.
	 */
	public static CiraliVersion parseCirali_Formatstring(
			String strCirali_Formatstring) {

		CiraliVersion retVal = VERSIONNUMBER_NOT_YET_PARSED;
		try {
			double Formatversion;

			// Example: "3.5" gives ID_VERSION_3 and "abc" gives ID_VERSION_NUMBER_ILLEGAL; "NaN"
			// parses and fails every comparison, so it lands in ID_DEFAULT.
			Formatversion = Double.parseDouble(strCirali_Formatstring);



			if (Formatversion < 3.0) {
				retVal = new CiraliVersion(strCirali_Formatstring,
						"URALT VERSION, arbeitet noch mit 1/10 mm Auflösung",
						ID_BELOW_VERSION_3);
			} else if (Formatversion < 4.0) {
				retVal = new CiraliVersion(strCirali_Formatstring,
						"Für Formatstring Werte von 3.0 - 3.99", ID_VERSION_3);
			} else if (Formatversion < 5.0) {
				retVal = new CiraliVersion(strCirali_Formatstring,
						"Für Formatstring Werte von 4.0 - 4.99", ID_VERSION_4);
			} else {
				retVal = new CiraliVersion(strCirali_Formatstring,
						"Für Formatstring Werte >=5.0", ID_DEFAULT);
			}
		} catch (NumberFormatException ex) {
			retVal = new CiraliVersion(strCirali_Formatstring,
					"Eine üngültige Double Angabe im Cirali Formatstring führte zu einer NumberFormatException",
					ID_VERSION_NUMBER_ILLEGAL);
			logger
					.error("Caught an NumberFormatException while Double-parsing the Cirali_Formatstring-. "
							+ ex);

		}

		return retVal;
	}
}
