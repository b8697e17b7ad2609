package de.belterix.ejector;

/**
 * An ejector that sends by itself, without the JfpEjectDialog (JfpEjectorOSCI).
 */
public interface JfpEjectorDirectSendInterface
{
	/**
	 * @return true when the form was sent.
	 */
	boolean send();
}
