/*
 * Extracts the numeric status code from a URLConnection's raw status line, returning -1 whenever
 * that line is missing, does not start with HTTP/1., or cannot be parsed.
 */
package de.belterix.cirali.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;


public class JfpUrlConnectionGetHttpResponse
{


  public static int getResponseCode (URLConnection con) throws IOException
  {
    final int COULD_NOT_CONNECT = -1;
    int responseCode = COULD_NOT_CONNECT;

    if (responseCode != -1) { return responseCode; }


    Exception exc = null;
    InputStream is = null;
    try
    {
      // an error status (e.g. 404 or 500) makes getInputStream throw, but the status line can still be read
      try { is = con.getInputStream(); } catch (IOException e) { }
      // Header index 0 is the status line.
      String statusLine = con.getHeaderField(0);

      if (statusLine == null) { return COULD_NOT_CONNECT; }

      if (!statusLine.startsWith("HTTP/1.")) { return COULD_NOT_CONNECT; }

      // Example: 'HTTP/1.1 404 Not Found' has its first space at 8 and the next at 12, so the
      // parsed code is 404; a line with no reason phrase is read up to its end.
      int codePos = statusLine.indexOf(' ');
      if (codePos <= 0) { return COULD_NOT_CONNECT; }

      int phrasePos = statusLine.indexOf(' ', codePos + 1);
      if (phrasePos < 0) { phrasePos = statusLine.length(); }

      try
      {
        responseCode = Integer.parseInt(statusLine.substring(codePos + 1, phrasePos));
        return responseCode;
      }
      catch (NumberFormatException e) { return COULD_NOT_CONNECT; }
    }
    catch (Exception ex)
    {
      exc = ex;
      return COULD_NOT_CONNECT;
    }
    finally { if (null != is) { is.close(); is = null; } }
  }
}
