/*
 * Checked exception that carries only a message text.
 */
package de.belterix.util;

public class LoadException extends java.lang.Exception
{
	public LoadException(String aMessage)
	{	super(aMessage);
	}
}
