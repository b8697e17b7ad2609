/*
 * Sends one HTTP request for a URL string, records the status and selected response headers, and
 * keeps the response body in memory through HttpBodyCache, up to a byte limit. Callers start with
 * open. open calls tryConnect, whose constructor runs fetch, and it rejects the result unless both
 * a status code and a non-empty body were obtained. The cached body can then be tested for a
 * Cirali XML form, by content type or by scanning its first bytes, and it can be re-read as often
 * as needed.
 */
package de.belterix.support;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;

public class HttpUrlConnection
{
  private static DebugLog LOG = DebugLog.create(StringSplitter.className(HttpUrlConnection.class));
  String url;
  /**
   * HttpURLConnection.getResponseCode also returns -1 when the reply is not valid HTTP, so this
   * value doubles as the "no status" marker.
   */
  private int responseCode = -1;
  private String responseMessage;
  private String server;
  private String date;
  private String lastModified;
  private String contentType;
  private String title;
  private String link;
  private String contentLength;
  /**
   * Assigned at the end of fetch. A failing fetch aborts the constructor, so every instance that
   * exists has a cache, though the cache may be empty.
   */
  private HttpBodyCache cachedBody = null;
  
  public static HttpUrlConnection open(String urlstr, int numMaxCacheBytes) throws IOException
  {
    // tryConnect turns an IOException into null, so a failed fetch and a fetch without status or
    // body both end in the same IOException here.
    HttpUrlConnection con = tryConnect(urlstr, numMaxCacheBytes);
    if((null == con     ) ||
       (false == con.isAvailable()))
    {
      throw new IOException("Es konnte keine Verbindung mit dem HTTPServer hergestellt werden.");
    }
    return con;
  }
  private static HttpUrlConnection tryConnect(String urlstr, int numMaxCacheBytes)
  {
    HttpUrlConnection con = null;
    try
    {
      con = new HttpUrlConnection(urlstr, numMaxCacheBytes);
      LOG.debug("\nDie Verbindung mit der url: '" + urlstr + "' wurde erfolgreich hergestellt: \n" + con);
    }
    catch(IOException ex)
    {
      LOG.debug("\ntry to connect using url: '" + urlstr + "' failed:\n" + ex);
    }
    return con;
  }
  private HttpUrlConnection(String urlstr, int numMaxCacheBytes) throws IOException
  {
    fetch(urlstr, numMaxCacheBytes);
  }
  private void fetch(String urlstr, int numMaxCacheBytes) throws IOException
  {
    HttpURLConnection uc = null;
    try
    {
      URL u = new URL(urlstr);
      this.url = urlstr;
      uc = (HttpURLConnection)u.openConnection();
      // This call performs the connection and the request; an unreachable host throws IOException
      // out of fetch.
      responseCode=uc.getResponseCode();
      responseMessage=uc.getResponseMessage();
      // Header index 0 is the status line, whose key is null, so the loop starts at 1 and stops at
      // the first index that lacks a key or a value.
      for (int j=1; ; j++) 
      {
        String header = uc.getHeaderField(j);
        String key = uc.getHeaderFieldKey(j);
        if (null==header || null==key) { break; }
        // Keys are compared case-insensitively. A repeated header overwrites the earlier value,
        // and unrecognised headers are only logged.
        if(key.equalsIgnoreCase("Server")) { server = header; } 
        else if (key.equalsIgnoreCase("Date")) { date = header; }
        else if (key.equalsIgnoreCase("Last-modified")) { lastModified = header; }
        else if (key.equalsIgnoreCase("Content-Type")) { contentType = header; }
        else if (key.equalsIgnoreCase("Title")) { title = header; }
        else if (key.equalsIgnoreCase("Link")) { link = header; }
        else if (key.equalsIgnoreCase("Content-Length")) { contentLength = header; }
        else { LOG.debug("'" + key + "': '" + header + "'"); }
      }
      // getInputStream is evaluated before the cache is built. For error statuses
      // HttpURLConnection throws from it, so fetch then fails with an IOException.
      cachedBody = new HttpBodyCache(responseCode, urlstr, uc.getInputStream(), numMaxCacheBytes);
    } finally
    {
      // Disconnect runs on success and failure alike; by then the cache has already read the whole
      // body into memory.
      if(null != uc)
      {
        uc.disconnect();
        uc = null;
      }
    }
  }
  public boolean isAvailable()
  {
    // Needs both a status and at least one body byte, so an empty 200 reply counts as unavailable.
    return this.hasResponseCode() && this.hasBody();
  }
  /**
   * A declared XML content type is accepted without inspecting the bytes; otherwise the first 256
   * cached bytes decide, and no new request is made.
   */
  public boolean isCiraliForm() throws MalformedURLException, IOException
  {
    boolean retval = false;
    if(this.hasBody())
    {
      if(hasContentType() && isXmlContentType())
      {
        retval = true;
      }
      else
      {
        LOG.debug("\nas the http-server does not return a xml " +
                    "content-type to us, we are about to download " +
                    "a part of the content from the URL\n" +
                    "in order to pre-check if the returned bytes belong to a CIRALI XML FORM.\n");
        retval  = this.checkCiraliSignature();
      }
    }
    else
    {
      LOG.debug("the http-server did not return a http body");
    }
    return retval;
  }
  public void logBody(int numBytes)
  {
    cachedBody.logBodyPreview(numBytes);
  }
  
  public String getUrl()
  {
    return url;
  }
  public String getResponseMessage()
  {
    return responseMessage;
  }
  public String getContentType()
  {
    return contentType;
  }
  /**
   * Headers the server did not send print as null.
   */
  public String toString() 
  { 
    String retVal = 
    "\nthe url is:\n'"+url+"'\n"+
    "the urls http-response is:\n{\n"+
    "HTTP/1.x "+responseCode + " "+ responseMessage + "\n" +
    "Server: "+ server + "\n" +
    "Date: "+ date + "\n" +
    "Last-Modified: "+ lastModified + "\n" +
    "Content-Type: "+ contentType + "\n" +
    "Content-Length: "+ contentLength + "\n" +
    "Title: "+ title + "\n" +
    "Link: "+ link + "\n" +
    "}\n";
    return retVal;
  }
  private boolean hasResponseCode()
  {
    final int COULD_NOT_CONNECT = -1;
    return COULD_NOT_CONNECT != getResponseCode();
  }
  private boolean hasContentType()
  {
    // A content type made only of whitespace counts as absent.
    return null != getContentType() && getContentType().trim().length() > 0;
  }
  private boolean isXmlContentType()
  {
    if(hasContentType())
    {
      // Only the prefix is compared, so "text/xml; charset=UTF-8" matches while
      // "application/atom+xml" does not.
      String contToUpr = getContentType().toUpperCase();
      if(!contToUpr.startsWith("TEXT/XML") &&
         !contToUpr.startsWith("APPLICATION/XML"))
      {
        LOG.debug("the content type, returned by the server was: '" + this.getContentType() + "'.");
        return false;
      }
      else
      {
        return true;
      }
    }
    else
    {
      return false;
    }
  }
  private int getResponseCode()
  {
    return responseCode;
  }
  private boolean checkCiraliSignature() throws MalformedURLException, IOException
  {
    boolean retval = false;
    final int num_CONTENT_BYTES_BEING_ANALYZED = 256;
    // Takes at most 256 bytes, fewer if the body is shorter, and decodes them with the platform
    // default charset.
    final String cont = new String(cachedBody.copyPrefix(num_CONTENT_BYTES_BEING_ANALYZED));
      LOG.debug("\nThe first " + cont.length() + " bytes from the URL are:\n" + cont + "\n");
      final String cont_upr = cont.toUpperCase();
      // Both markers must appear, case-insensitively, somewhere in the prefix; "<?xml
      // version='1.0'?><cirali ...>" passes, while content with only an XML header fails.
      if(-1 != cont_upr.indexOf("<?XML") &&
         -1 != cont_upr.indexOf("<CIRALI"))
      {
        LOG.debug("either the substring '<?XML' or '<CIRALI' was found in the first " + cont.length() + " bytes");
        retval = true;
      }
      else
      {
        LOG.debug("\nAs we could not find the substrings '<?XML' and '<CIRALI' in the " +
                    "first " + cont.length() + " bytes, we have to assume,\n" +
                    "that the returned content does not belong to a CIRALI XML form.");
      }
      return retval;
  }
  public boolean hasBody()
  {
    if(null == cachedBody)
    {
      LOG.debug("cached_HttpBody_Content is null");
      return false;
    }
    if(cachedBody.size() <= 0)
    {
      LOG.debug("cached_HttpBody_Content.bodySize is <= 0");
      return false;
    }

    return true;
  }

  /**
   * Each call returns a fresh stream over the same cached bytes, so the body can be read more than
   * once.
   */
  public InputStream getBodyStream()
  {
    return cachedBody.getStream();
  }
}
