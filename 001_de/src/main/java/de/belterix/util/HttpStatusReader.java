package de.belterix.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * <pre>
 * HttpStatusReader
 * </pre>
 *
 */
public class HttpStatusReader {
	//
	//	getHeaderField does not always return the response-code!!
	//	for this case you can use the following stuff:
	//
	
	public static int getStatusCode(URLConnection connection) throws IOException {
		// Returns -1 whenever the code cannot be determined, including on any exception.
		int statusCode 			= -1;
		if (statusCode != -1) {
			return statusCode;
		}
		String	statusHeader 	= null;
		InputStream inputStream	= null;

		try {
			// Opening the stream makes the connection perform the request. The stream is closed in
			// the finally block.
			try {
				inputStream = connection.getInputStream();
			} catch (IOException e) {
				// an error status (e.g. 404 or 500) makes getInputStream throw,
				// but the status line can still be read from the header fields.
			}
			
			//
			//	we try to get the first http response message by using the
			//  getHeaderField(0) method of the connection.
			//
			statusHeader = connection.getHeaderField(0);
			
			//
			//	we can use the first header-field response to grep for the status message.
			//
			if (statusHeader == null) {
				//
				//	in this case, we could not get any information about the statuscode
				//	that can be retrieved from the connection.
				//
				return -1;
			}
	
			//
			//	determine the status code from the message header...
			//	
			if (!statusHeader.startsWith("HTTP/1.")) {
				// we expect a statusheader like "HTTP/1.x code message".
				// Anything else is indeed strange.			
				return -1;
			}
	
			//
			//	the status-code is to read from the response header:
			//
			int codePos =  statusHeader.indexOf(' ');
			// For "HTTP/1.1 404 Not Found", codePos is 8.
			if (codePos <= 0) {
				return -1;
			}
	
			//
			//	afterwards we will have the start position of the statuscode.
			//
			int endPos =  statusHeader.indexOf(' ', codePos + 1);
	
			// the status line may end right after the statuscode
			if (endPos < 0) {
				// "HTTP/1.0 200" has no reason phrase, so the code runs to the end of the line.
				endPos = statusHeader.length();
			}
	
			// we acquired the start- and the end-position of the statuscode;
			// thats what we need to get at the statuscode, that will be
			// returned to the calling routine.	
			try {
				// For "HTTP/1.1 404 Not Found", this parses substring(9, 12), which is "404".
				statusCode = Integer.parseInt(statusHeader.substring(codePos + 1, endPos));
			} catch (NumberFormatException e) {
				// A non-numeric code yields -1.
				return -1;
			}
		} catch(Exception e) {
			return -1;
		} finally {
			if (null != inputStream) {
				inputStream.close();
				inputStream = null;
			}
		}
		return statusCode;
	}
}
