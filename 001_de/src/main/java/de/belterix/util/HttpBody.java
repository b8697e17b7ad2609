/*
 * Keeps one HTTP response body in memory, read once in the constructor and capped at cacheSize
 * bytes. Only 200 and 404 responses have their body read; for other codes, or when reading fails,
 * body stays an empty array, so a getLength of 0 means no content. Callers then read the body
 * through firstBytes and openStream.
 */
package de.belterix.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

class HttpBody {
	static private Reporter LOG	= Reporter.create(AppUtils.simpleNameOf(HttpBody.class));
	private byte [] body = new byte [0];
	private String url;
	
	
	/**
	 * Read failures, including a body larger than cacheSize, are only logged; the object is still
	 * built, with an empty body.
	 */
	public HttpBody(int responseCode, String url, InputStream bodyStream, long cacheSize) {
		this.url = url;
		try {
			switch (responseCode) {
				case HttpURLConnection.HTTP_OK:
				case HttpURLConnection.HTTP_NOT_FOUND:
					body = readLimited(bodyStream, cacheSize);
					break;
				default:
			}
			logBody(200);
		} catch (Exception e) {
			LOG.debug("failed to read data from http-body of url: \n'" + url + "'.");
		}
	}
	

	byte [] firstBytes(int numberOfBytes) {
		byte [] firstBytes	= new byte[0];
		// A request for 256 bytes from a 100-byte body copies 100; zero or a negative count yields
		// an empty array.
		int n = Math.min(numberOfBytes, getLength());
		if (n > 0) {
			firstBytes	= new byte [n];
			for (int i = 0; i < n; i++) {
				firstBytes[i] = body[i];
			}
		}
		return firstBytes;
	}
    	
	
	
	/**
	 * @param stream a http bodyStream
	 * @param maxBytes the largest accepted number of bytes
	 * @throws IOException if the content is larger than maxBytes
	 */
	private byte [] readLimited(InputStream stream, long maxBytes) throws MalformedURLException, IOException {
		byte [] bytes = new byte[0];
		try {
			// Asking for one byte more than allowed exposes an oversized body: with maxBytes 1000,
			// a 1001-byte result throws.
			bytes = Util.readBytesUpTo(stream, maxBytes + 1);		
			if (bytes.length > maxBytes) {
				throw new IOException("the http content received from the URL : '" + url + "'" +
						          " is larger than the given cachesize of '" + maxBytes + "'" +
						          " bytes.");
			}
		} finally {
			if (null != stream) {
				stream.close();
				stream = null;
			}
		}
		return bytes;
	}
	
	public int getLength() {
		return body.length;
	}

	
	public void logBody(int firstBytes) {
		StringBuffer msg = new StringBuffer();
		if (getLength() > 0) {
			int n = Math.min(firstBytes, getLength());
			msg.append("\n");
			msg.append("the first " + n + " bytes of the http body received from the URL : '" + url + "' follow:");
			msg.append("\n");
			msg.append(new String(firstBytes(n)));
			LOG.debug(msg.toString());
		}
		else {
			msg.append("\n");
			msg.append("The http request upon the URL : '" + url + "' did not return any content in the http body.");
			LOG.debug(msg.toString());
		}
	}


	/**
	 * Each call returns a fresh stream over the same array, so the body can be read repeatedly.
	 */
	public InputStream openStream() {
		return new ByteArrayInputStream(body);
	}
}
