package de.belterix.util;
import de.belterix.util2.AppUtils;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

/**
 * Splits a link string of the form "url,target,tail". The tail is a comma-separated list of GUIDs
 * that expandUrl turns into query parameters.
 */
public class LinkUrl
{
	private static Reporter log = Reporter.create("JfpUrlRef");

	String rawParams;
	String url;
	String target;
	String tail;

	public LinkUrl(String inString)
	{	this.rawParams = "";
		this.url = "";
		this.target = "";
		this.tail = "";

		this.parse(inString);
	}

	/**
	 * Leaves every field null. Only withUrl uses it, and it sets all four fields.
	 */
	private LinkUrl()
	{
	}

	private void parse(String strParams)
	{
		rawParams = strParams;
		log.debug("reInit - strParams are: " + strParams);

		tail = "";
		target = "";
		url = "";

		// die URL ist der bis zum ersten Komma,
		url = AppUtils.fieldAt(strParams, 0, ",");
		// getField yields null when the field is absent, so a missing url or target becomes "" and
		// the getters never return null.
		if (null == url) url = "";

		// das Target bis zum zweiten
		target = AppUtils.fieldAt(strParams, 1, ",");
		if (null == target) target = "";

		// der "Rest" ist der Teil, in dem die GUIDs stehen, hinter dem zweiten Komma
		int iCount = 0;
		// Everything after the second comma is the tail, commas included. For example,
		// "a.htm,_blank,G1,G2" gives the tail "G1,G2". With fewer than two commas, or nothing
		// after the second one, the tail stays "".
		for (int i = 0; i < strParams.length(); i++)
		{
			if (2 == iCount)
			{
				tail = strParams.substring(i, strParams.length());
				// Setting i to the length ends the loop right after the tail is captured.
				i = strParams.length();
			}
			else
			{
				if (',' == strParams.charAt(i))
					iCount++;
			}
		}

		log.debug("reInit - strURL is: " + url);
		log.debug("reInit - strTarget is: " + target);
		log.debug("reInit - strTail is: " + tail);
	}

	public String getUrl()
	{	return url;
	}
	
	/**
	 * Returns a new object with only the url replaced, and this object is unchanged. rawParams
	 * keeps the string originally parsed.
	 */
	public LinkUrl withUrl(String aString)
	{	LinkUrl retVal = new LinkUrl();

		retVal.rawParams = rawParams;
		retVal.url = aString;
		retVal.target = target;
		retVal.tail = tail;

		return retVal;
	}
	
	public String getTarget()
	{	return target;
	}

	public String getTail()
	{	return tail;
	}

	/**
	 * Appends one "guid=value" pair per non-empty tail entry. For example, url "p.htm" with tail
	 * "G1,G2" gives "p.htm?G1=v1&G2=v2". If the url already holds '?', the first pair starts with
	 * '&'. An empty tail returns the url unchanged.
	 */
	public String expandUrl(JfpForm context)
	{
		String strRetVal = url;

		String strURL = "";	// enthält die aus den GUIDs gebildeten Parameter
		String strGUID = "";// enthält einen einzelnen Eintrag, welcher dann ein GUID sein sollte
		int i;

		String strTail = "";	// enthält den Rest

		// dieser Rest besteht aus durch Komma getrennten GUIDs oder auch nicht
		// letzteres jedoch sorgt lediglich dafür, daß die eigentliche URL unberührt bleibt
		strTail = getTail();

		log.debug("getExpandedUrl - strTail is: " + strTail);

		// jetzt arbeiten wir uns durch diese Liste
		for (i = 0;;i++)
		{	MessageName cConnection = null;
			String strValue = "";
			strGUID = AppUtils.fieldAt(getTail(), i, ",");

			// die Liste ist erschöpft
			if (null == strGUID) break;
			// Empty entries, as in "G1,,G2", are skipped without ending the list. The loop ends
			// only when getField returns null.
			if (strGUID.length() <= 0) continue;

			// ein Element, also der zur GUID gehörige Inhalt, muß geholt werden
			cConnection = new MessageName(strGUID, 6, 0, context);

			if (cConnection.msg.retval == true)
			{
				// The value is the fetched content only for a dynamic document. Otherwise the GUID
				// is still appended, with an empty value.
				strValue = cConnection.msg.spar1;
			}

			// die Liste ist noch leer
			if (0 == strURL.trim().length())
			{
				// enthält die URL noch kein Fragezeichen, beginnt die Parameterliste damit
				if (-1 == getUrl().indexOf('?'))
				{
					strURL = strURL + "?" + urlEncode(strGUID) + "=" + urlEncode(strValue);
				}
				// die URL hat bereits ein Fragezeichen, also mit & anhängen
				else
				{
					strURL = strURL + "&" + urlEncode(strGUID) + "=" + urlEncode(strValue);
				}
			}
			// die Liste ist bereits begonnen, es kommt also gleich ein & , welches zwei Werte trennt
			else
			{
				strURL = strURL + "&" + urlEncode(strGUID) + "=" + urlEncode(strValue);
			}
		}

		strRetVal = strRetVal + strURL;

		log.debug("getExpandedUrl - strRetVal is: " + strRetVal);

		return strRetVal;
	}

	// Wandelt einen String in eine URL-codierte Form
	public static String urlEncode(String inString)
	{
		// Each character in 0x01-0x1F, 0x7F-0xFF or in the listed punctuation becomes one %XX.
		// Letters, digits and characters above 0xFF pass unchanged. For example, "a b&c" gives
		// "a%20b%26c", and 'ä' (0xE4) gives "%E4". A space is always "%20", never '+'.
		String strRetVal = "";

		for (int i = 0; i < inString.length(); i++)
		{
			// NULL-Bytes werden ausgelassen
			if (0 == inString.charAt(i)) continue;

			// Steuerzeichen mit einstelliger Hex-Darstellung,
			// 0x01 bis 0x0f
			if (inString.charAt(i) > 0 && inString.charAt(i) < 0x10)
			{
				// toHexString gives a single digit here, so the zero pads it to two, e.g. 0x0A
				// becomes "%0A".
				strRetVal = strRetVal + "%0" + Integer.toHexString(inString.charAt(i)).toUpperCase();
			}
			// übrige Steuerzeichen,
			// 0x10 bis 0x1f
			else if (inString.charAt(i) >= 0x10 && inString.charAt(i) <= 0x1f)
			{
				strRetVal = strRetVal + "%" + Integer.toHexString(inString.charAt(i)).toUpperCase();
			}
			else if (inString.charAt(i) >= 0x7f && inString.charAt(i) <= 0xff)
			{
				strRetVal = strRetVal + "%" + Integer.toHexString(inString.charAt(i)).toUpperCase();
			}
			else
			{
				switch(inString.charAt(i))
				{
					case ' ': strRetVal = strRetVal + "%20"; break;
					case '!': strRetVal = strRetVal + "%21"; break;
					case '"': strRetVal = strRetVal + "%22"; break;
					case '#': strRetVal = strRetVal + "%23"; break;
					case '$': strRetVal = strRetVal + "%24"; break;
					case '%': strRetVal = strRetVal + "%25"; break;
					case '&': strRetVal = strRetVal + "%26"; break;
					case '\'': strRetVal = strRetVal + "%27"; break;
					case '(': strRetVal = strRetVal + "%28"; break;
					case ')': strRetVal = strRetVal + "%29"; break;
					case '*': strRetVal = strRetVal + "%2A"; break;
					case '+': strRetVal = strRetVal + "%2B"; break;
					case ',': strRetVal = strRetVal + "%2C"; break;
					case '-': strRetVal = strRetVal + "%2D"; break;
					case '.': strRetVal = strRetVal + "%2E"; break;
					case '/': strRetVal = strRetVal + "%2F"; break;
					case ':': strRetVal = strRetVal + "%3A"; break;
					case ';': strRetVal = strRetVal + "%3B"; break;
					case '<': strRetVal = strRetVal + "%3C"; break;
					case '=': strRetVal = strRetVal + "%3D"; break;
					case '>': strRetVal = strRetVal + "%3E"; break;
					case '?': strRetVal = strRetVal + "%3F"; break;
					case '@': strRetVal = strRetVal + "%40"; break;

					case '[': strRetVal = strRetVal + "%5B"; break;
					case '\\':strRetVal = strRetVal + "%5C"; break;
					case ']': strRetVal = strRetVal + "%5D"; break;
					case '^': strRetVal = strRetVal + "%5E"; break;
					case '_': strRetVal = strRetVal + "%5F"; break;
					case '`': strRetVal = strRetVal + "%60"; break;

					case'{': strRetVal = strRetVal + "%7B"; break;
					case'|': strRetVal = strRetVal + "%7C"; break;
					case'}': strRetVal = strRetVal + "%7D"; break;
					case'~': strRetVal = strRetVal + "%7E"; break;

					default: strRetVal = strRetVal + inString.charAt(i); break;
				}
			}
		}

		return strRetVal;
	}

	public static String normalizePath(String inString)
	{
		// zuerst den rückwärts-Slash durch einen Slash ersetzen,
		// das ist erstmal die interne Repräsentation für Pfade
		String strRetVal = Util.replaceAll(inString, "\\", "/");

		// dann die Leerstellen
		strRetVal = Util.encodeSpaces(strRetVal);

		return strRetVal;
	}
}
