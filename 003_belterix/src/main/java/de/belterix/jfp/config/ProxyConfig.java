/*
 * Holds proxy settings as plain fields with getters and setters, none of which check or convert
 * what they store. By default the system settings are used, the manual settings are off, and every
 * host, port, user name and password is an empty string, so an unset value reads as "" rather than
 * null.
 */
package de.belterix.jfp.config;

/**
 * Die Proxy-Einstellungen aus jfp_config.xml (siehe Config). Ohne Datei gelten die Systemeinstellungen.
 */
public class ProxyConfig
{
	private boolean useSystemProxySettings = true;
	/**
	 * The two mode flags are separate fields, and nothing here keeps them exclusive, so a caller
	 * can set both to true.
	 */
	private boolean useManualProxSettings = false;
	private String httpHost = "";
	/**
	 * Ports are kept as text and never parsed here; an empty string means no port was set.
	 */
	private String httpPort = "";
	private String httpsHost = "";
	private String httpsPort = "";
	private boolean useHttpProxyForAllProt = false;
	private boolean useAuthentification = false;
	private String authUserName = "";
	private String authPassword = "";

	public boolean isUseSystemProxySettings() { return useSystemProxySettings; }
	public void setUseSystemProxySettings( boolean b ) { useSystemProxySettings = b; }
	public boolean isUseManualProxSettings() { return useManualProxSettings; }
	public void setUseManualProxSettings( boolean b ) { useManualProxSettings = b; }
	public String getHttpHost() { return httpHost; }
	public void setHttpHost( String s ) { httpHost = s; }
	public String getHttpPort() { return httpPort; }
	public void setHttpPort( String s ) { httpPort = s; }
	public String getHttpsHost() { return httpsHost; }
	public void setHttpsHost( String s ) { httpsHost = s; }
	public String getHttpsPort() { return httpsPort; }
	public void setHttpsPort( String s ) { httpsPort = s; }
	public boolean isUseHttpProxyForAllProt() { return useHttpProxyForAllProt; }
	public void setUseHttpProxyForAllProt( boolean b ) { useHttpProxyForAllProt = b; }
	public boolean isUseAuthentification() { return useAuthentification; }
	public void setUseAuthentification( boolean b ) { useAuthentification = b; }
	public String getAuthUserName() { return authUserName; }
	public void setAuthUserName( String s ) { authUserName = s; }
	public String getAuthPassword() { return authPassword; }
	public void setAuthPassword( String s ) { authPassword = s; }
}
