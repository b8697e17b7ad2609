package de.belterix.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

/**
 * Fetches a URL once, at construction. It keeps the status, selected headers and the body in
 * memory and disconnects afterwards.
 */
public class HttpConnection {
	static private Reporter LOG	= Reporter.create(AppUtils.simpleNameOf(HttpConnection.class));
	
	String url;
	
	//
	//	status line and header fields of the http response
	//
	private int responseCode = -1;
	private String responseMessage;
	private String server;
	private String date;
	private String lastModified;
	private String contentType;
	private String title;
	private String link;
	private String contentLength;
	
	private HttpBody body	= null;


	/**
	 * @param url
	 * @return
	 * @throws IOException wenn keine Verbindung zur url hergestellt werden konnte.
	 */
	public static HttpConnection open(String url, int cacheSize) throws IOException  {
		// Succeeds only when a response code was read and the body is non-empty. Otherwise it
		// throws, including when tryOpen returned null.
		HttpConnection con	= tryOpen	(url, cacheSize);
		if (  (null != con) && (false != con.isConnected()) ) {
			return con;
		}
		else {
			// in diesem Fall haut das Ding nicht hin, daher muessen wir uns eine Fehlermeldung ersinnen:
			throw new IOException("Es konnte keine Verbindung mit dem HTTPServer hergestellt werden.");
		}
	}

	/**
	 * @param url
	 */
	private static HttpConnection tryOpen(String url, int cacheSize) {
		// Returns null instead of throwing when connecting or reading fails.
		HttpConnection con	= null;
		try {
			con		= new HttpConnection	(url, cacheSize);
			LOG.debug("\nDie Verbindung mit der url: '" + url + "' wurde erfolgreich hergestellt: \n" + con );		
		} catch (IOException e ) {
			LOG.debug("\ntry to connect using url: '" + url +"' failed:\n" + e);
		}
		return con;
	}	
	

	private HttpConnection(String urlStrg, int cacheSize) throws IOException	{
		connect(urlStrg, cacheSize);
	}
	
	/**
	 * @param urlString
	 * @param cacheSize
	 * @throws IOException
	 */
	private void connect(String urlString, int cacheSize) throws IOException {
		HttpURLConnection conn	= null;
		URL url;
		try {
			url		= new URL(urlString);
			this.url = urlString;
			conn = (HttpURLConnection)url.openConnection(); 

			responseCode	= conn.getResponseCode();
			responseMessage	= conn.getResponseMessage();

			//	getHeaderField(0) returns the status line,
			//	so the header fields start at index = 1.
			//
			int index = 1;
			while(true) {
				String value	= conn.getHeaderField(index);
				String key		= conn.getHeaderFieldKey(index);
				// If this one fails, we are definitely out.
				if ( (null != value) && (null != key) ) {
					if ( key.equalsIgnoreCase("Server") ) {
						server 	= value;	
					} else if ( key.equalsIgnoreCase("Date") ) {
						date 	= value;
					} else if ( key.equalsIgnoreCase("Last-modified") ) {
						lastModified = value;
					} else if ( key.equalsIgnoreCase("Content-Type") ) {
						contentType = value;
					} else if ( key.equalsIgnoreCase("Title") ) {
						title	= value;
					} else if ( key.equalsIgnoreCase("Link") ) {
						link	= value;
					} else if ( key.equalsIgnoreCase("Content-Length") ) {
						contentLength	= value;
					} else {
						LOG.debug("'" + key + "': '" + value + "'");
					}
					index++;
				} else {
					break;
				}
			}
			
			// now we read the body, limited by the cache size.
			InputStream in = (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) ? conn.getErrorStream() : conn.getInputStream();
			if (null != in) {
				body = new HttpBody(responseCode, urlString, in, cacheSize);	
			}

		} finally {
			// The body is already copied into memory, so getBodyStream and logBody still work
			// after disconnecting.
			if (null != conn) {
				conn.disconnect();
				conn = null;
			}
		}
	}	
	
	
	
	/**
	 * we are connected to the server, if 
	 * a) it returns a response at all (this may be an error, but in any case 
	 * 		something is somewhere, at which we are connected) and if
	 * b) it returns a body actually
	 * @return
	 */
	public boolean isConnected() {
		return hasResponseCode() && hasBody();

	}
	
	/**
	 * If a content type is present, it alone decides and the body is not inspected. Only without
	 * one are the first 256 body bytes scanned.
	 */
	public boolean isCiraliForm() throws MalformedURLException, IOException {
		// CIRALI_FORMHEADER_01 ::= '<?xml'{Whitespace})'<CIRALIFORM'
		boolean rc	= false;
		if (true == hasBody()) {
			// check the content-type or analyse the bodyStream.

			if (true == hasContentType()) {
				// this is fine, at least if we receive a xml content type
				rc	= isXmlContentType();
			} else {
				// the http server does not return a content-type; so we must
				// check the bodyStream itself to derive the information if it is
				// a ralis.
				LOG.debug("\nas the http-server does not return the content-type to us, we are about to download a part of the content from the URL\n" +
						"in order to pre-check if the returned bytes belong to a CIRALI XML FORM.\n");
				rc = checkBodyPrefix();
			}
			
		}
		return rc;
	}



	/**
	 * Requires a body, which is always present once open has returned.
	 */
	public void logBody(int first) {
		body.logBody(first);
	}


	// responses
	public String getUrl()				{ return url; }
	public String getResponseMessage()	{ return responseMessage; }
	public String getContentType()		{ return contentType; }

	/**
	 * Headers the server did not send appear as "null".
	 */
	public String toString()	{
		StringBuffer ret = new StringBuffer();
		
		ret.append("\nthe url is:\n'" + url + "'\n");
		ret.append("the urls http-response is:\n" +
		      "{\n");
		// die hier ausgegebenen Parameter fangen "uppercase" an.	      
	    ret.append("HTTP/1.x " + responseCode + " " +responseMessage + "\n");
	    ret.append("Server: " + server + "\n");
	    ret.append("Date: " + date + "\n");
	    ret.append("Last-Modified: " + lastModified + "\n");
	    ret.append("Content-Type: " + contentType + "\n");
	    ret.append("Content-Length: " + contentLength + "\n");
	    ret.append("Title: " + title + "\n");
	    ret.append("Link: " + link + "\n");
	    ret.append("}\n");
		return ret.toString();
	}
	
	
	/**
	 * -1 is the initial value and means no response code was recorded.
	 */
	private boolean hasResponseCode() {
		return -1 != getResponseCode();
	}

	private boolean hasContentType	() {
		return (null != getContentType()) && (getContentType().trim().length() > 0); 
	}
	
	/**
	 * a content-type returned by a http server may start with 
	 * Content-Type: text/html; etc.
	 * we are able to use this information, in order to derive if
	 * we either have to go on or not.
	 * accepted values for Content-Type are those starting with:
	 * 		application/xml
	 *	or	text/xml
	 * @return
	 */
	private boolean isXmlContentType() {
		// Matches the start of the type, ignoring case. For example, "text/xml; charset=UTF-8" is
		// accepted and "application/xhtml+xml" is not.
		boolean rc = false;
		if (true == hasContentType()) {
			String ct = getContentType().toUpperCase();
			rc = ( ( ct.startsWith("TEXT/XML") ) || ( ct.startsWith("APPLICATION/XML") ) );
		}
		return rc;
	}
	
	private int getResponseCode() {
		return responseCode;
	}


	
	private boolean checkBodyPrefix() throws MalformedURLException, IOException {
		boolean rc	= false;
		// if we get no content-type, we try to check the bodyStream;
		// as we have a valid cirali form header it should read something like:
		// <?xml version="1.0" encoding="UTF-8"?>
		// <CIRALIFORM ...
		int numberOfBytes	= 256;
		byte [] firstBytes	= body.firstBytes	(numberOfBytes);
		String first		= new String(firstBytes);
		LOG.debug("\nThe first " + numberOfBytes + " bytes from the URL are:\n" + first + "\n");

		// Upper-cased so that the markers match in any case.
		String myFirst = first.toUpperCase();
		if ( (-1 != myFirst.indexOf("<?XML")) && (-1 != myFirst.indexOf("<CIRALI")) ) {
			rc = true;
		} else {
			LOG.debug("\nAs we could not find the substrings '<?XML' and '<CIRALI' in the first " + numberOfBytes + " bytes, we have to assume,\n" +
							"that the returned content does not belong to a CIRALI XML form.");
		}
		
		return rc;
	}

	public boolean hasBody() {
		return ( null != body ) && ( body.getLength() > 0 );
	}
	

	
	/**
	 * Each call returns a new stream over the same in-memory bytes.
	 */
	public InputStream getBodyStream() {
		return body.openStream();
	}
}
