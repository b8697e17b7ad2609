/*
 * Fetches an HTTP URL once, records its status and a fixed set of response headers, and caches the
 * body in a JfpUrlConnectionContent before disconnecting. getInstance is the entry point:
 * tryToConnect turns a failed construction into null, and getInstance throws unless a status code
 * was read and a non-empty body was cached. Later queries such as getInputStream and
 * hasCiraliFormAsResponse work on that cached copy rather than the network.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;


public class JfpUrlConnection
{
   private static Logger logger = Logger.getLogger(Ct.shortname(JfpUrlConnection.class));

  String urlString;  
  /**
   * -1 means no status code was obtained; hasSuccessfullyConnected2Server tests for exactly this
   * value.
   */
  private int httpResponseCode               = -1;
  private String httpResponseMessage;
  private String httpServer;
  private String httpDate;
  private String httpLastModified;
  private String httpContentType;
  private String httpTitle;
  private String httpLink;
  private String httpContentLength;
  /**
   * Set only as the last step of read_HttpHeader; hasServer_Returned_a_HttpBody checks it for null
   * before use.
   */
  private JfpUrlConnectionContent cached_HttpBody_Content = null;  
  

  public static JfpUrlConnection getInstance (String urlstr, int maxCacheSizeInBytes)throws IOException 
  {
    JfpUrlConnection con = tryToConnect(urlstr, maxCacheSizeInBytes);
    // Requires both a finished construction and isValid, i.e. a status code other than -1 plus at
    // least one cached body byte.
    if(null != con && false != con.isValid()) return con;
    throw new IOException ("Es konnte keine Verbindung mit dem HTTPServer hergestellt werden.");
  }

  private static JfpUrlConnection tryToConnect (String urlstr, int maxCacheSizeInBytes)
  {
    JfpUrlConnection con = null;
    // An IOException from the connection or the body read is logged at debug level and becomes a
    // null return.
    try { con = new JfpUrlConnection(urlstr, maxCacheSizeInBytes);logger.debug("\nDie Verbindung mit der url: '"+ urlstr+"' wurde erfolgreich hergestellt: \n" + con); }
    catch (IOException ex) { logger.debug("\ntry to connect using url: '" + urlstr + "' failed:\n"+ ex); }
    return con;
  }


  private JfpUrlConnection (String urlstr, int maxCacheSizeInBytes) throws IOException
  {
    super();
    // All network work happens during construction, so an instance either holds a completed
    // response or is never created.
    read_HttpHeader(urlstr, maxCacheSizeInBytes);
  } 
  
  private void read_HttpHeader (String urlstr, int maxCacheSizeInBytes) throws IOException
  {
    HttpURLConnection uc = null;
    try
    {
      URL u = new URL (urlstr);
      urlString = urlstr;
      uc = (HttpURLConnection)u.openConnection();
      // Reading the status code sends the request; HttpURLConnection gives -1 when no valid status
      // line can be read.
      httpResponseCode = uc.getResponseCode();
      httpResponseMessage = uc.getResponseMessage();

      String header,key;
      // Index 0 holds the status line, so scanning starts at 1 and stops at the first index
      // lacking a value or key; if a header repeats, its last occurrence wins.
      for (int i = 1; (header = uc.getHeaderField(i)) != null &&(key =  uc.getHeaderFieldKey(i)) != null; i++)         
      {
        if (key.equalsIgnoreCase ("Server")) { httpServer = header;}
        else if (key.equalsIgnoreCase("Date")) { httpDate = header;}
        else if (key.equalsIgnoreCase("Last-modified")) { httpLastModified = header;}
        else if (key.equalsIgnoreCase("Content-Type")) { httpContentType = header;}
        else if (key.equalsIgnoreCase("Title")) { httpTitle = header;}
        else if (key.equalsIgnoreCase("Link")) { httpLink = header;}
        else if (key.equalsIgnoreCase("Content-Length")) { httpContentLength = header;}
        else { logger.debug("'" + key + "': '" + header + "'"); }
      }
      // The body is read and its stream closed by JfpUrlConnectionContent, limited to
      // maxCacheSizeInBytes.
      cached_HttpBody_Content = new JfpUrlConnectionContent (httpResponseCode, urlstr, uc.getInputStream(), maxCacheSizeInBytes);
    }
    finally
    {
      // Runs whether or not reading succeeded; the live connection is no longer needed because the
      // body is cached.
      if(null != uc) { uc.disconnect(); uc = null; }
    }
  } 


  public boolean isValid ()
  {
    return ( hasSuccessfullyConnected2Server() && hasServer_Returned_a_HttpBody() );
  }

  
  public boolean hasCiraliFormAsResponse () throws MalformedURLException, IOException
  {
    boolean retval = false;
    if (hasServer_Returned_a_HttpBody() )
    {
      // A declared XML type is enough; only otherwise are the cached body bytes inspected.
      if ( isServerReturning_a_ContentType() && isServerReturning_a_XMLContentType() ) { retval = true; }
      else
      {
        logger.debug("\nas the http-server does not return a xml content-type to us, we are about to download a part of the content from the URL\nin order to pre-check if the returned bytes belong to a CIRALI XML FORM.\n");
        retval = isCiraliFormContained_in_Contentstream();
      }
    }
    else { logger.debug("the http-server did not return a http body"); }
    return retval;
  }


  public void log_FirstBytes_of_HttpBody (int numBytes) { cached_HttpBody_Content.log_FirstBytes_of_HttpBody(numBytes); }

  public String getUrlStr () { return urlString; }
  public String getHttpResponseMessage () { return httpResponseMessage; }
  public String getHttpContentType () { return httpContentType; }


  public String toString ()
  {
    // Headers the server did not send print as null.
    String retVal = "\nthe url is:\n'" + this.urlString + "'\nthe urls http-response is:\n{\n";
             retVal+= "HTTP/1.x " + this.httpResponseCode + " " + this.httpResponseMessage + "\n";
             retVal+= "Server: " + this.httpServer + "\n";
             retVal+= "Date: " + this.httpDate + "\n";
             retVal+= "Last-Modified: " + this.httpLastModified + "\n";
             retVal+= "Content-Type: " + this.httpContentType + "\n";
             retVal+= "Content-Length: " + this.httpContentLength + "\n";
             retVal+= "Title: " + this.httpTitle + "\n";
             retVal+= "Link: " + this.httpLink + "\n";
             retVal+= "}\n";
    return retVal;
  }

  

  private boolean hasSuccessfullyConnected2Server ()
  {
    final int COULD_NOT_CONNECT = -1;
    return ( !( COULD_NOT_CONNECT == getHttpResponseCode() ) );
  }



  private boolean isServerReturning_a_ContentType ()
  {
    return ( null != getHttpContentType() && getHttpContentType().trim().length() > 0);
  }

  private boolean isServerReturning_a_XMLContentType ()
  {
    if( isServerReturning_a_ContentType() )
    {
      String contToUpr = getHttpContentType().toUpperCase();
      // Case-insensitive prefix test, so 'text/xml; charset=UTF-8' matches while
      // 'application/atom+xml' does not.
      if ( contToUpr.startsWith("TEXT/XML") || contToUpr.startsWith ("APPLICATION/XML") )
      {
        return true;
      }
      else { logger.debug("the content type, returned by the server was: '" + getHttpContentType() + "'."); }
    }
    return false;
  }
   

  private int getHttpResponseCode () { return this.httpResponseCode; }


  private boolean isCiraliFormContained_in_Contentstream () throws MalformedURLException, IOException
  {
    boolean retval = false;
    int num_CONTENT_BYTES_BEING_ANALYZED = 256;
    // Converts at most 256 cached bytes using the platform default charset; a shorter body yields
    // a shorter string.
    String cont = new String ( cached_HttpBody_Content.getContentFirstBytes( num_CONTENT_BYTES_BEING_ANALYZED ) );
    logger.debug("\nThe first " + cont.length() + " bytes from the URL are:\n"+ cont+"\n");
    String cont_upr = cont.toUpperCase();
    // Both markers must appear somewhere in that prefix, case-insensitively; a document whose root
    // element starts after byte 256 is not recognized.
    if((-1 != cont_upr.indexOf("<?XML")) && (-1 != cont_upr.indexOf("<CIRALI")))
    {
      logger.debug("either the substring '<?XML' or '<CIRALI' was found in the first " + cont.length() + " bytes" );
      retval = true;
    }
    else
    {
      logger.debug("\nAs we could not find the substrings '<?XML' and '<CIRALI' in the first " + cont.length() + " bytes, we have to assume,\nthat the returned content does not belong to a CIRALI XML form.");
    }
    return retval;
   }


  public boolean hasServer_Returned_a_HttpBody ()
  {
    if( null == cached_HttpBody_Content){ logger.debug("cached_HttpBody_Content is null"); return false; }
    // The cache stays empty when the status was neither 200 nor 404, when reading failed, or when
    // the body exceeded the cache limit.
    if( cached_HttpBody_Content.bodySize() <= 0){ logger.debug("cached_HttpBody_Content.bodySize is <= 0"); return false; }
    return true;
  }

  /**
   * Each call returns a new stream over the same cached bytes, so the body can be read more than
   * once.
   */
  public InputStream getInputStream () { return cached_HttpBody_Content.getInputStream(); }

}
