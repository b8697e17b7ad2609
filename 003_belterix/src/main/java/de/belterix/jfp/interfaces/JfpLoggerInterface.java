/*
 * Logging sink with error, info, debug and note levels; error accepts either a message or an
 * exception.
 */
package de.belterix.jfp.interfaces;

/**
 * Protokollausgabe.
 */
public interface JfpLoggerInterface
{
	public void error(String strMessage);

	public void error(Exception e);

	public void info(String strMessage);

	public void debug(String strMessage);

	public void note(String strMessage);

	public void debug_once(String strMessage);
}
