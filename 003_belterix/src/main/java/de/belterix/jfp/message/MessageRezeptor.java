/*
 * Receives a filled Message and returns the answer that senders store in retval.
 */
package de.belterix.jfp.message;

public interface MessageRezeptor
{
	public boolean messageRezeptor(Message msgi);
}
