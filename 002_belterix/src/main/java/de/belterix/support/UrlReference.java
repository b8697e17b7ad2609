package de.belterix.support;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;

/**
 * Class for parsing, modifying and returning the url, target and tail
 * out of a comma separated parameter String.<p>
 *
 * Such a parameter String may look like this:
 * <pre>"https://forms.example/submit?gender=online","_blank","vorname,nachname,plz"</pre>
 * The tail names the form values which are appended to the url,
 * with special characters translated into their %hex representation.<p>
 */
public class UrlReference
{
  private static DebugLog LOG = DebugLog.create("JfpUrlRef");

  String params = "";
  String url = "";
  String target = "";
  String tail = "";

  public UrlReference(String strParams){parse(strParams);}
  private UrlReference(){}
  /**
   * strParams must not be null, because the comma scan calls length() on it. Unlike url and
   * target, missing parts default to "" here.
   */
  private void parse(String strParams)
  {
    params = strParams;
    LOG.debug("reInit - strParams are: "+strParams);
    tail = "";
    target = "";
    url = "";
    url = StringUtils.getSegment(strParams,0,",");
    if(null == url){url="";}
    target = StringUtils.getSegment(strParams,1,",");
    if(null == target){target="";}
    // the tail is everything after the second comma
    int numKomma = 0;
    for(int ctr = 0; (ctr < strParams.length()); ctr++)
    {
      if(2 == numKomma)
      {
		tail = strParams.substring(ctr,strParams.length());
        // Pushing ctr to the end stops the scan once the tail is taken.
        ctr = strParams.length();
      }
      else
      {
        if(',' == strParams.charAt(ctr))
        {
          numKomma++;
        }
      }
    }

    LOG.debug("reInit - strURL is: "+url);
    LOG.debug("reInit - strTarget is: "+target);
    LOG.debug("reInit - strTail is: "+tail);
  }
  /**Get the original URL.<p>
   * For example, this could be something like<p>
   * "https://forms.example/submit?gender=online",
   *
   * @return the url with which the class was initialized.
   */
  public String getUrl()
  {
    return url;
  }
  /**
   * Returns a new instance and leaves this one unchanged. params still holds the original string,
   * so it no longer matches the returned url.
   */
  public UrlReference withUrl(String strNewUrl)
  {
    UrlReference retValue = new UrlReference();
    retValue.params = this.params;
    retValue.url    = strNewUrl;
	retValue.target = this.target;
	retValue.tail   = this.tail;
    return retValue;
  }
  /**Get the original Target.<p>
   * For example, this could be something like the String: "_blank".
   *
   * @return the target with which the class was initialized.
   */
  public String getTarget()
  {
    return target;
  }
  public String getTail()
  {
    return tail;
  }
  /**
   * Return the instances initialized URL, having the data-suffix appended,
   * which is taken from the given input Form.
   *
   * @param form the form used for retrieving the data-values.
   * @return the url with the form-data expanded
   */
  public String getExpandedUrl(JfpForm form)
  {
    String strRetVal = url;
    String obj = "";
    String strData = "";
    LOG.debug("getExpandedUrl - strTail is: "+tail);
    for(int ctr = 0; (obj = StringUtils.getSegment(getTail(),ctr,",")) != null; ctr++)
    {
      if(obj.length() > 0)
	  {
        String strContent = "";
        NamedObjectMessage m = new NamedObjectMessage(obj,6,0,form);
        if(true == m.message.retval)
        {
          strContent = m.message.spar1;
        }
        // Only the first pair may start with '?', and only if the url has no query yet. All later
        // pairs use '&'.
        if(0 == strData.trim().length())
        {
          if((-1) == getUrl().indexOf('?'))
          {
            strData = strData + "?" + urlEncode(obj) + "=" + urlEncode(strContent);
          }
          else
          {
            strData = strData + "&" + urlEncode(obj) + "=" + urlEncode(strContent);
          }
        }
        else
        {
          strData = strData + "&" + urlEncode(obj) + "=" + urlEncode(strContent);
        }
      }
    }
    strRetVal = strRetVal + strData;
    LOG.debug("getExpandedUrl - strRetVal is: "+strRetVal );
    return strRetVal;
  }
  /**
   * Works per char, not per UTF-8 byte. For example, 'ü' (0xFC) becomes "%FC". Chars above 0xFF
   * pass through unchanged, and NUL chars are dropped. '-', '.', '_' and '~' are escaped too. For
   * example, "a b" becomes "a%20b". strIn must not be null.
   */
  public static String urlEncode(String strIn)
  {
    String strRetVal = "";
    for(int ctr = 0; ctr < strIn.length(); ctr++)
    {
      char c = strIn.charAt(ctr);
      if(c > 0)
      {
        // Codes below 0x10 need a leading zero to keep two hex digits, so 0x0A becomes "%0A".
        if(c < 0x10)
        {
          strRetVal = strRetVal + "%0"+Integer.toHexString(c).toUpperCase();
        }
        else
        {
          if(c <= 0x1f)
          {
            strRetVal = strRetVal + "%"+Integer.toHexString(c).toUpperCase();
          }
          else
          {
            if(c >= 0x7f && c <= 0xff)
            {
               strRetVal = strRetVal + "%"+Integer.toHexString(c).toUpperCase();
            }
            else
            {
              switch(strIn.charAt(ctr))
              {
                case ')': strRetVal = strRetVal + "%29"; break;
                case '(': strRetVal = strRetVal + "%28"; break;
                case '@': strRetVal = strRetVal + "%40"; break;
                case '*': strRetVal = strRetVal + "%2A"; break;
                case '-': strRetVal = strRetVal + "%2D"; break;
                case '.': strRetVal = strRetVal + "%2E"; break;
                case '_': strRetVal = strRetVal + "%5F"; break;
                case ' ': strRetVal = strRetVal + "%20"; break;
                case '!': strRetVal = strRetVal + "%21"; break;
                case '"': strRetVal = strRetVal + "%22"; break;
                case '#': strRetVal = strRetVal + "%23"; break;
                case '$': strRetVal = strRetVal + "%24"; break;
                case '%': strRetVal = strRetVal + "%25"; break;
                case '&': strRetVal = strRetVal + "%26"; break;
                case '\'':strRetVal = strRetVal + "%27"; break;
                case '+': strRetVal = strRetVal + "%2B"; break;
                case ',': strRetVal = strRetVal + "%2C"; break;
                case '/': strRetVal = strRetVal + "%2F"; break;
                case ':': strRetVal = strRetVal + "%3A"; break;
                case ';': strRetVal = strRetVal + "%3B"; break;
                case '<': strRetVal = strRetVal + "%3C"; break;
                case '=': strRetVal = strRetVal + "%3D"; break;
                case '>': strRetVal = strRetVal + "%3E"; break;
                case '?': strRetVal = strRetVal + "%3F"; break;
                case '[': strRetVal = strRetVal + "%5B"; break;
                case '\\':strRetVal = strRetVal + "%5C"; break;
                case ']': strRetVal = strRetVal + "%5D"; break;
                case '^': strRetVal = strRetVal + "%5E"; break;
                case '`': strRetVal = strRetVal + "%60"; break;
                case '{': strRetVal = strRetVal + "%7B"; break;
                case '|': strRetVal = strRetVal + "%7C"; break;
                case '}': strRetVal = strRetVal + "%7D"; break;
                case '~': strRetVal = strRetVal + "%7E"; break;
                default : strRetVal = strRetVal + strIn.charAt(ctr); break;
              }
            }
          }
        }
      }
    }
    return strRetVal;
  }
  public static String toUrlPath(String _filename)
  {
    // Backslashes become forward slashes before normalizing.
    String urlstr = DecimalFormatter.replace(_filename, "\\", "/");
    urlstr = DecimalFormatter.normalizePath(urlstr);
    return urlstr;
  }

}
