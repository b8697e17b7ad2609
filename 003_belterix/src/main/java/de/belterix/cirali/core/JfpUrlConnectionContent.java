/*
 * Holds an HTTP response body in memory, limited to a byte count, and serves copies and fresh
 * streams of it. The constructor reads only for status 200 or 404; any failure, including a body
 * larger than the limit, is logged and leaves the cache as an empty array, so a bodySize of 0
 * stands for no usable body.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

class JfpUrlConnectionContent
{
    private static Logger logger = Logger.getLogger(Ct.shortname(JfpUrlConnectionContent.class));
    private byte[] cache = new byte[0];
    private String urlString;

    public JfpUrlConnectionContent (int httpResponseCode, String urlString, InputStream is, long maxCacheSizeInBytes)
    {
        this.urlString = urlString;
        final int HTTP_OK = 200;
        final int HTTP_PAGE_NOT_FOUND = 404;
        try
        {
            switch (httpResponseCode)
            {
            // 200 falls through to the 404 case; any other status leaves the cache empty without
            // reading the stream.
            case (HTTP_OK):
            case (HTTP_PAGE_NOT_FOUND):
                cache = getContentFirstBytes(is, maxCacheSizeInBytes);
            }
            // The HTTP_OK constant doubles here as a byte count, so up to 200 bytes are logged.
            log_FirstBytes_of_HttpBody (HTTP_OK);
        }
        catch (Exception ex) { logger.debug("failed to read data from http-body of url: \n'" + urlString + "'."); }
    }

    byte[] getContentFirstBytes (int numBytes)
    {
        byte[] retval = new byte[0];
        // Clamped to the cached length; zero or negative requests yield an empty array.
        int numCopieable = Math.min(numBytes, bodySize());
        if(numCopieable >0)
        {
            retval = new byte [numCopieable];
            for (int i = 0; i < numCopieable; i++) { retval[i] = cache[i]; }
        }
        return retval;
    }


    private byte[] getContentFirstBytes (InputStream is, long numOfFirstBytes) throws MalformedURLException, IOException
    {
        byte [] retval = new byte[0];
        try
        {
            // Asking for one byte beyond the limit detects overflow: with a limit of 1000, a
            // 1000-byte body is kept while a 1001-byte read throws.
            retval = JfpCt.getFirstBytesFromStream(is, numOfFirstBytes + 1);
            if(retval.length > numOfFirstBytes ){ throw new IOException ("the http content received from the URL : '" + urlString + "' is larger than the given cachesize of '" + numOfFirstBytes + "' bytes."); }
        }
        finally
        {
            // The stream is closed even when the size check throws.
            if(null != is) { is.close(); is = null; }
        }
        return retval;
    }


    public int bodySize () { return cache.length; }


    public void log_FirstBytes_of_HttpBody (int numBytes)
    {
        if (bodySize() > 0)
        {
            int numLoggable = Math.min(numBytes, bodySize());
            logger.debug("\nthe first " + numLoggable + " bytes of the http body received from the URL : '" + urlString + "' follow:\n" +  new String ( getContentFirstBytes(numLoggable) ) );
        }
        else
        { logger.debug("\nThe http request upon the URL : '" + urlString + "' did not return any content in the http body."); } 
    }

    public InputStream getInputStream () { return new ByteArrayInputStream(cache); }
}
