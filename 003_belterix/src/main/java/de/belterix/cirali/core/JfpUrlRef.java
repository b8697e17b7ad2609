/*
 * Parses a reference string of the form url,target,name1,name2,... into a URL, a target and a tail
 * of field names, and builds a query URL from it. getExpandedUrl looks up each tail name in a
 * JfpForm through MessageName and appends name=value pairs, both percent-encoded by encode4URL.
 * valueWithNewUrl copies the parsed parts with only the URL replaced, and getPreparedRawURL
 * separately turns a file name into URL-style slashes with encoded spaces.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;

public class JfpUrlRef
{
  private static Logger logger = Logger.getLogger("JfpUrlRef");
  
  /**
   * The raw reference string as given to the public constructor; valueWithNewUrl copies it
   * unchanged, so it may not match strURL.
   */
  String strParams = "";

  String strURL    = "";

  String strTarget = "";

  String strTail   = "";

  public JfpUrlRef(String strParams) { reInit(strParams); }

  /**
   * Used only by valueWithNewUrl, which fills the fields itself.
   */
  private JfpUrlRef() { }

  private void reInit(String strParams)
  {
    this.strParams = strParams;

    logger.debug("reInit - strParams are: "+strParams);

    strTail = "";
    strTarget = "";
    strURL = "";

    strURL = Jre131.parseEntry(strParams,0,",");
    // A missing entry is stored as an empty string rather than null.
    if(null == strURL) strURL="";

    strTarget = Jre131.parseEntry(strParams,1,",");
    if(null == strTarget) strTarget="";

    // everything after the second comma is the tail
    int numKomma = 0;
    // Example: 'page.jsp,_blank,name,city' gives the tail 'name,city'; setting i to the length
    // ends the loop once the tail is taken, and fewer than two commas leave it empty.
    for(int i=0;i<strParams.length();i++)
    {
      if (2 == numKomma){ strTail = strParams.substring(i,strParams.length()); i = strParams.length(); }
      else { if (',' == strParams.charAt(i)) { numKomma++; } }
    }
    logger.debug("reInit - strURL is: "+strURL);
    logger.debug("reInit - strTarget is: "+strTarget);
    logger.debug("reInit - strTail is: "+strTail);
  }

  public String getUrl()
  {
    return strURL;
  }

  public JfpUrlRef valueWithNewUrl(String strNewUrl)
  {
    JfpUrlRef retValue = new JfpUrlRef();
    retValue.strParams=strParams;
    retValue.strURL=strNewUrl;
    retValue.strTarget=strTarget;
    retValue.strTail=strTail;
    return retValue;
  }

  public String getTarget()
  {
    return strTarget;
  }

  public String getTail()
  {
    return strTail;
  }

  public String getExpandedUrl(JfpForm form)
  {
    String strRetVal=strURL;
    String obj = "";
    String strData ="";
    logger.debug("getExpandedUrl - strTail is: "+strTail);
    // The loop ends when parseEntry returns null; empty names are skipped.
    for (int ctr = 0; (obj = Jre131.parseEntry(getTail(),ctr,",")) != null; ctr++)
    {
      if (obj.length() > 0)
      {
        String strContent = "";
        MessageName m = new MessageName(obj, 6, 0, form);
        // When m.msg.retval is false the name is still appended, with an empty value.
        if(true==m.msg.retval) strContent = m.msg.spar1;
          
        if(0== strData.trim().length())
        {
          // The first pair opens the query with '?' unless the URL already has one: 's.jsp?x=1'
          // with tail 'name' holding 'A B' becomes 's.jsp?x=1&name=A%20B'.
          if (-1 == getUrl().indexOf('?'))
            strData += "?" + encode4URL(obj) + "=" + encode4URL (strContent);
          else
            strData += "&" + encode4URL(obj) + "=" + encode4URL (strContent);
          }
        else
          strData += "&" +encode4URL(obj) + "=" + encode4URL (strContent);
      }
    }
    strRetVal+=strData;
    logger.debug("getExpandedUrl - strRetVal is: "+strRetVal);
    return strRetVal;
  }

	public static String encode4URL(String strIn)
	{
		String strRetVal = "";
		for (int i = 0; i < strIn.length(); i++)
		{
			char c = strIn.charAt(i);
			
			// Character 0 is dropped entirely; codes 1 to 15 get a leading zero (a tab becomes
			// %09), while 16 to 31 and 127 to 255 become two hex digits of the code itself rather
			// than UTF-8 bytes, so 'é' becomes %E9.
			if (c > 0)
			{
				if (c < 16)
				{
					strRetVal = strRetVal + "%0" + java.lang.Integer.toHexString(c).toUpperCase();
				}
				else if (c <= 31)
				{
					strRetVal = strRetVal + "%" + java.lang.Integer.toHexString(c).toUpperCase();
				}
				else if ((c >= 127) && (c <= 255))
				{
					strRetVal = strRetVal + "%" + java.lang.Integer.toHexString(c).toUpperCase();
				}
				else
				{
					switch (strIn.charAt(i))
					{
						case ' ':
							strRetVal = strRetVal + "%20";
							break;
						case '!':
							strRetVal = strRetVal + "%21";
							break;
						case '"':
							strRetVal = strRetVal + "%22";
							break;
						case '#':
							strRetVal = strRetVal + "%23";
							break;
						case '$':
							strRetVal = strRetVal + "%24";
							break;
						case '%':
							strRetVal = strRetVal + "%25";
							break;
						case '&':
							strRetVal = strRetVal + "%26";
							break;
						case '\'':
							strRetVal = strRetVal + "%27";
							break;
						case '(':
							strRetVal = strRetVal + "%28";
							break;
						case ')':
							strRetVal = strRetVal + "%29";
							break;
						case '*':
							strRetVal = strRetVal + "%2A";
							break;
						case '+':
							strRetVal = strRetVal + "%2B";
							break;
						case ',':
							strRetVal = strRetVal + "%2C";
							break;
						case '-':
							strRetVal = strRetVal + "%2D";
							break;
						case '.':
							strRetVal = strRetVal + "%2E";
							break;
						case '/':
							strRetVal = strRetVal + "%2F";
							break;
						case ':':
							strRetVal = strRetVal + "%3A";
							break;
						case ';':
							strRetVal = strRetVal + "%3B";
							break;
						case '<':
							strRetVal = strRetVal + "%3C";
							break;
						case '=':
							strRetVal = strRetVal + "%3D";
							break;
						case '>':
							strRetVal = strRetVal + "%3E";
							break;
						case '?':
							strRetVal = strRetVal + "%3F";
							break;
						case '@':
							strRetVal = strRetVal + "%40";
							break;
						case '[':
							strRetVal = strRetVal + "%5B";
							break;
						case '\\':
							strRetVal = strRetVal + "%5C";
							break;
						case ']':
							strRetVal = strRetVal + "%5D";
							break;
						case '^':
							strRetVal = strRetVal + "%5E";
							break;
						case '_':
							strRetVal = strRetVal + "%5F";
							break;
						case '`':
							strRetVal = strRetVal + "%60";
							break;
						case '{':
							strRetVal = strRetVal + "%7B";
							break;
						case '|':
							strRetVal = strRetVal + "%7C";
							break;
						case '}':
							strRetVal = strRetVal + "%7D";
							break;
						case '~':
							strRetVal = strRetVal + "%7E";
							break;
						default:
							// Letters, digits, characters above 255 and any other unlisted
							// character pass through unchanged, while '-', '.', '_' and '~' are
							// encoded by the cases above.
							strRetVal = strRetVal + strIn.charAt(i);
							break;
					}
				}
			}
		}
		return strRetVal;
	}

  public static String getPreparedRawURL(String _filename)
  {
    // Backslashes become forward slashes before the result goes to JfpCt.withEncodedSpaces.
    String urlstr = JfpCt.replaceSubstring (_filename, "\\", "/");
           urlstr = JfpCt.withEncodedSpaces(urlstr);
    return urlstr;
  }
}
