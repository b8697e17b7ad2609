package de.belterix.support;

 /**
  * Throwable to signal problems with Jar..
  */

public class PluginJarException extends Exception {
	/**
	 * Only a message is carried; no cause is chained.
	 */
	public PluginJarException(String pMessage) {
		super(pMessage);
	} // ctor
} // PluginJarException
