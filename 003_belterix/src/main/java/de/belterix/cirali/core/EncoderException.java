/*
 * Checked exception that only passes a message string to Exception.
 */
package de.belterix.cirali.core;

public class EncoderException extends Exception
{
    public EncoderException(String pMessage)
    {
		super(pMessage);
    }
}
