package de.belterix.jfp;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Meldet sich mit Benutzername und Passwort aus der Proxy-Konfiguration beim Proxy an.
 */
class ProxyAuthenticator extends Authenticator
{
	private final String user;
	private final String password;

	ProxyAuthenticator( String user, String password )
	{
		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication()
	{
		if ( getRequestorType() != RequestorType.PROXY )
		{
			return null;
		}
		return new PasswordAuthentication( user, password.toCharArray() );
	}
}
