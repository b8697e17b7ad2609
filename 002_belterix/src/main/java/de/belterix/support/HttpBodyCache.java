package de.belterix.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;

/**
 * a cache for the http response body - here we read all the
 * http body from the given input stream to a local byte array.
 */
class HttpBodyCache
{
  private static DebugLog LOG = DebugLog.create(StringSplitter.className(HttpBodyCache.class));
  private byte[] body = new byte[0];
  private String url = null;

  /**Create a new HttpBodyCache, reading the response body from the given stream,
   * provided, that the http servers response code is OK or NOT FOUND.<p>
   * Read failures are only logged.
   */
  public HttpBodyCache(int httpResponseCode, String pUrl, InputStream pIs, long numMaxCacheBytes)
  {
    url = pUrl;
    final int HTTP_OK = HttpURLConnection.HTTP_OK;
    final int HTTP_PAGE_NOT_FOUND = HttpURLConnection.HTTP_NOT_FOUND;

    try
    {
      switch(httpResponseCode)
      {
        case HTTP_OK:
        case HTTP_PAGE_NOT_FOUND:
          body = readBody(pIs, numMaxCacheBytes);
          break;
        default:
          break;
      }
      // HTTP_OK is used as the preview length, so at most 200 bytes are logged.
      logBodyPreview(HTTP_OK);
    }
    catch(Exception ex)
    {
      LOG.debug("failed to read data from http-body of url: \n'" + pUrl + "'.");
    }
  }
  /**
   * Returns at most numBytes leading bytes, or an empty array when the body is empty or numBytes
   * is not positive.
   */
  byte[] copyPrefix(int numBytes)
  {
    byte[] retval = new byte[0];
    final int numCopieable = Math.min(numBytes, this.size());
    if (numCopieable > 0)
    {
      retval = new byte[numCopieable];
      for (int i = 0; i < numCopieable; i++)
      {
        retval[i] = body[i];
      }
    }
    return retval;
  }
  /**Read all byte-content from the given http Body-Stream and close it.
   *
   * @return the bytes read from the http response body
   * @throws IOException if the response body could not be read or is larger
   * than the given number of bytes.<p>
   */
  private byte[] readBody(InputStream pIs, long numOfFirstBytes) throws MalformedURLException, IOException
  {
    byte[] retval = new byte[0];
    try
    {
      // Reads one byte past the limit so an oversized body can be detected. With a limit of 1000,
      // up to 1001 bytes are read, and 1001 means too large.
      retval = DecimalFormatter.readBytes(pIs, numOfFirstBytes + 1);
      if(retval.length > numOfFirstBytes)
      {
         throw new IOException("the http content received from the URL : '" + url + "' is larger than the given cachesize of '" + numOfFirstBytes + "' bytes.");
      }
    }
    finally
    {
      // The stream is closed even when reading fails or the size check throws.
      if(null != pIs)
      {
        pIs.close();
        pIs = null;
      }
    }
    return retval;
  }
  public int size()
  {
    return body.length;
  }
  public void logBodyPreview(int numBytes)
  {
    if(this.size() > 0)
    {
      final int numLoggable = Math.min(numBytes, this.size());
      LOG.debug("\nthe first " + numLoggable + " bytes of the http body received from the URL : '" + url + "' follow:\n" + new String(this.copyPrefix(numLoggable)));
    } else
    {
      LOG.debug("\nThe http request upon the URL : '" + url + "' did not return any content in the http body.");
    }
  }
  /**
   * Each call returns a new stream over the cached bytes, so the body can be read any number of
   * times.
   */
  public InputStream getStream()
  {
    return new ByteArrayInputStream(this.body);
  }
}
