/*
 * Holds the application's configuration and reads and writes it as an XML file, by default
 * jfp_config.xml in the user's home directory. load resolves the path and replaces both
 * sub-configurations with fresh objects. When the file exists and parses, it then copies the
 * product and version attributes and the proxy settings from it. save writes the proxy settings
 * back to the same path, so it depends on load having run first, since load sets both the path and
 * the proxy configuration.
 */
package de.belterix.jfp.config;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.Definer;

import java.io.File;
import java.security.AccessControlException;

public class Config
{
	static Logger	logger = Logger.getLogger( Config.class.getName() );

	private static final String		configFileName = "jfp_config.xml";
	private static final String		ROOT_ELEMENT = "config";
	private static final String		ATTRIB_VERSION = "version";
	private static final String		ATTRIB_PRODUCT = "product";

	private static final String		PRODUCT = "jfp";

	/**
	 * Target of both load and save; stays null until load fills in the default.
	 */
	private String	filePath;

	/**
	 * Read from the root attributes of the file; load does not reset them, so values from an
	 * earlier load survive a later file that lacks them.
	 */
	private String	product = "";
	private String	version = "";
	
	// Sub-Config:
	private ProxyConfig	proxyConfig;
	private JfpProperties	jfpProperties;
	private String		jfpUserHomeDir;




	public String getProduct()
	{
		return this.product;
	}

	public void setProduct( String product )
	{
		this.product = product;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setVersion( String version )
	{
		this.version = version;
	}



	public JfpProperties getJfpProperties() { return jfpProperties; }
	public ProxyConfig getProxyConfig() { return proxyConfig; }

	
	/**
	 * returns System.getProperty("user.home");
	 * this value is cashed. 
	 * 
	 * @return System.getProperty("user.home");
	 */
	public String getJFP_USER_HOME_DIR() {
		// The home directory is read once and cached; when the security manager denies the lookup
		// the error is logged, null is returned, and the next call tries again.
		try {
			if(jfpUserHomeDir == null) {
				jfpUserHomeDir = System.getProperty("user.home");
				logger.note("System.getProperty(\"user.home\") is:" + jfpUserHomeDir);
			}
		}
		catch(AccessControlException ex) {
			logger.error(ex);
		}
		return jfpUserHomeDir;
	}
	

	
	/**
	 * load the configuration into the instance of Config
	 */
	public void load()
	{
		
		// Only an unset path is defaulted, by appending the file name to the home directory.
		if( (filePath == null) || filePath.isEmpty()) {
			this.filePath = getJFP_USER_HOME_DIR();
			this.filePath = JfpCt.addSlashAtEndIfNeeded(this.filePath) + configFileName;
		}

		// Both sub-configurations are recreated on every load, so earlier proxy values are dropped
		// even when the file is missing or unreadable.
		jfpProperties = new JfpProperties();
		proxyConfig = new ProxyConfig();

		try
		{

			File    file = new File (filePath);

			if(file.exists())
			{
				logger.debug( "property file found at: " + filePath);
				XmlDocument	doc = new XmlDocument();

				if( true == ( doc.parseFile( filePath ) ) )
				{

					XmlCursor	c = doc.getCursor();

					// get the product from config-file ...
					if(c.hasAttribute( ATTRIB_PRODUCT ))
					{
						product = c.getStringAttribute(ATTRIB_PRODUCT, "");
					}

					// get the version from config-file ...
					if(c.hasAttribute( ATTRIB_VERSION ))
					{
						version = c.getStringAttribute(ATTRIB_VERSION, "");
					}

					
// ----- Start of parsing ProxyConfig:
					c = c.locate("proxyConfig");

					if(c.isValid())
					{
						// Any child under proxyConfig switches to manual settings and turns system
						// settings off; an empty element leaves ProxyConfig's own defaults.
						if( c.firstChild() )
						{
							proxyConfig.setUseManualProxSettings(true);
							proxyConfig.setUseSystemProxySettings(false);
							// Children are matched by name ignoring case; unknown names are
							// skipped, and for a repeated name the last occurrence wins.
							while (c.isValid()) {
								if(c.getName().equalsIgnoreCase("proxyHttp")) {
									proxyConfig.setHttpHost(c.getValue(""));
								}
								else if(c.getName().equalsIgnoreCase("portHttp")) {
									proxyConfig.setHttpPort(c.getValue(""));
								}
								else if(c.getName().equalsIgnoreCase("proxyHttps")) {
									proxyConfig.setHttpsHost(c.getValue(""));
								}
								else if(c.getName().equalsIgnoreCase("portHttps")) {
									proxyConfig.setHttpsPort(c.getValue(""));
								}
								else if(c.getName().equalsIgnoreCase("useHttpForEveryProt")) {
									proxyConfig.setUseHttpProxyForAllProt(c.getValue(true));
								}
								else if(c.getName().equalsIgnoreCase("proxyauth")) {
									// A copy walks the authentication children so the outer cursor
									// keeps its place among the children of proxyConfig.
									XmlCursor c2 = c.copy();
									if(c2.firstChild()) {
										proxyConfig.setUseAuthentification(true);
										while (c2.isValid()) {
											if(c2.getName().equalsIgnoreCase("username")) {
												proxyConfig.setAuthUserName(c2.getValue(""));
											}
											else if(c2.getName().equalsIgnoreCase("password")) {
												proxyConfig.setAuthPassword(c2.getValue(""));
											}
											c2.nextSibling();
										}
									}
								}
								c.nextSibling();
							}
						}
					}
				}
				else
				{
					logger.debug( "property file at: " + filePath + " could not be parsed-." );
				}
			}
			else
			{
				logger.debug( "no property file found at: " + filePath );
			}
		}
		catch(java.lang.RuntimeException ex)
		{
			logger.error("badly formed property file detected at: " + filePath + "err: "  + ex.getMessage() );
		}
	}
	
	public boolean save() {
		XmlDocument xmlDocument = new XmlDocument();
		
		xmlDocument.create(ROOT_ELEMENT);
		XmlCursor	cursor = xmlDocument.getCursor();


		// The written product and version are the constant and the running version from Definer,
		// not the fields read by load.
		cursor.setAttribute(ATTRIB_PRODUCT, PRODUCT);
		cursor.setAttribute(ATTRIB_VERSION, Definer.getVersion());

		cursor = cursor.addChild( "proxyConfig", "" );
		if(!cursor.isValid()) {
			logger.error("Konnte tag 'proxyConfig' nicht einf\u00ef\u00bf\u00bdgen!");
			return false;
		}	
		// Host, port and authentication children are written only in manual mode; otherwise
		// proxyConfig is saved empty, which load reads back without switching to manual settings.
		if(proxyConfig.isUseManualProxSettings()) {
			cursor.addChild( "proxyHttp", proxyConfig.getHttpHost() );
			cursor.addChild( "portHttp", proxyConfig.getHttpPort() );
			cursor.addChild( "proxyHttps", proxyConfig.getHttpsHost() );
			cursor.addChild( "portHttps", proxyConfig.getHttpsPort() );
			cursor.addChild( "useHttpForEveryProt", proxyConfig.isUseHttpProxyForAllProt() );
			// The cursor now points at proxyauth, so the credentials below become its children,
			// matching the nesting load expects.
			cursor = cursor.addChild( "proxyauth", "" );			
			if(!cursor.isValid()) {
				logger.error("Konnte tag 'proxyauth' nicht einf\u00ef\u00bf\u00bdgen!");
				return false;
			}				
			// Credentials are written only when a user name is set; without them the reloaded
			// authentication setting keeps ProxyConfig's default.
			if(!proxyConfig.getAuthUserName().isEmpty()) {				
				cursor.addChild( "username", proxyConfig.getAuthUserName() );
				cursor.addChild( "password", proxyConfig.getAuthPassword() );
			}
		}
		// Returns the export result; either missing element above also yields false.
		return xmlDocument.exportFile(filePath);

	}

}
