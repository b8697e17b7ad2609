package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

public class JfpUrlHelper
{
  static Logger logger = Logger.getLogger(JfpUrlHelper.class.getName());

  public static final String strFILE_SHORT = "file:";
  public static final String strHTTP_SHORT = "http:";
  public static final String strHTTPs_SHORT="https:";
  public static final String strFILE_FULL  = "file://";
  public static final String strHTTP_FULL  = "http://";
  public static final String strHTTPs_FULL = "https://";

  /**
   * Needs the slashes, unlike hasHttpPrefix; since 'https:' does not start with 'http:',
   * hasHttpPrefix and hasHttpsPrefix never both hold.
   */
  public static boolean hasHttpOrHttpsPrefix(String strIn)
    { return (strIn.toLowerCase().startsWith(strHTTP_FULL) || strIn.toLowerCase().startsWith(strHTTPs_FULL) ); }

  public static boolean hasFilePrefix(String strIn)  { return strIn.toLowerCase().startsWith(strFILE_SHORT); }
  public static boolean hasHttpPrefix(String strIn)  { return strIn.toLowerCase().startsWith(strHTTP_SHORT); }
  public static boolean hasHttpsPrefix(String strIn) { return strIn.toLowerCase().startsWith(strHTTPs_SHORT); }

  protected static String normalizeURLPrefix(String strURL2BeNormalized, String _strShort, String _strFull)
  {
    String strRetVal = strURL2BeNormalized;

    if (strURL2BeNormalized.toLowerCase().startsWith(_strShort.toLowerCase()) )
    {
      strRetVal = strURL2BeNormalized.substring(_strShort.length(), strURL2BeNormalized.length());

      while(strRetVal.startsWith("/"))
        strRetVal = strRetVal.substring(1,strRetVal.length());
      
      strRetVal = _strFull + strRetVal;
      }

    logger.info("normalizeURLPrefix("+strURL2BeNormalized+","+_strShort+","+_strFull+")"+" result is: "+strRetVal);
    return strRetVal;
  }
  
  
  public static String convert2AbsolutePath (String strApplicationPath, String strURL)
  {
    // Without a recognized prefix the application path and URL are simply concatenated.
    String strRetVal = strApplicationPath + strURL;
    
    if (hasFilePrefix(strURL))
    {
      String strNormalizedURL = normalizeURLPrefix(strURL,strFILE_SHORT,strFILE_FULL);

      strRetVal = strFILE_FULL + strApplicationPath + strNormalizedURL.substring(strFILE_FULL.length(), strNormalizedURL.length());
    }
    
    if(hasHttpPrefix(strURL))
    {
      String strNormalizedURL = normalizeURLPrefix(strURL,strHTTP_SHORT,strHTTP_FULL);

      if(hasHttpPrefix(strApplicationPath))
      {
        strRetVal = strApplicationPath + strNormalizedURL.substring(strHTTP_FULL.length(), strNormalizedURL.length());
      }
      else
      {
        strRetVal = strHTTP_FULL + strApplicationPath + strNormalizedURL.substring(strHTTP_FULL.length(), strNormalizedURL.length());
      }
    }

    if(hasHttpsPrefix(strURL))
    {
      String strNormalizedURL = normalizeURLPrefix(strURL,strHTTPs_SHORT,strHTTPs_FULL);

      if(hasHttpsPrefix(strApplicationPath))
      {
        strRetVal = strApplicationPath + strNormalizedURL.substring(strHTTPs_FULL.length(), strNormalizedURL.length());
      }
      else
      {
        strRetVal = strHTTPs_FULL + strApplicationPath + strNormalizedURL.substring(strHTTPs_FULL.length(), strNormalizedURL.length());
      }
    }
    
    logger.debug("convert2AbsolutePath("+strApplicationPath+","+strURL+")"+" result is: "+strRetVal);
    return strRetVal;
  }


}
