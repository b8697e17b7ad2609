/*
 * Contract for senders: initialise with form and transport names, then query results.
 */
package de.belterix.ejector;

import de.belterix.jfp.objects.JfpForm;

public interface JfpEjectorInterface
{
	void init( JfpForm form, String strProtocol, String strEncryption);

	public String getTAN();

	boolean isDone();

	String getSendModus();

	String getRedirect();
}
