/*
 * Checked exception that only passes a message string to Exception.
 */
package de.belterix.cirali.core;

public class DecoderException extends Exception
{
    public DecoderException(String pMessage)
    {
		super(pMessage);
    }
}
