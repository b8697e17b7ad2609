/*
 * Loads ifk.properties when constructed, either from the konfiguration folder under the working
 * directory or from a given directory, and keeps the values for the getters. Both constructors go
 * through readConfigProperties, which fills every field in one pass. An IOException is printed and
 * rethrown, so no half-read object is returned. The Prod flag chooses between the test and
 * production connection strings.
 */
package de.synevan.lal.ifk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class ConfigProperties {
	  private String[] jahresListe        = null;
	  private String[] zweckListe         = null;
	  private String dateiPfad            = null;
	  private String tupelPfad            = null;
	  private String pruefDateiPfad       = null;
	  private String dbConnectString      = null;
	  private String ofBegrDatei          = null;
	  private int loglevel=0;

	  // Property mit konfiguration url der Konfiguration
	  public final static String PARAM_URL_CONFIG = "urlconfig";

	  public ConfigProperties() throws Exception{
		  try {		    
			  // The file name is resolved against the directory URL. File.toURL ends that URL with
			  // a slash only if the folder exists; otherwise ifk.properties resolves next to it,
			  // in the working directory.
			  readConfigProperties(new URL(getConfigurationDir(),"ifk.properties"));
		  }catch (IOException ioe){
			  System.out.println("Properties-Datei nicht gefunden!"+ioe);
			  throw ioe;
		  }
	  }
	  
	  /**
	   * Konstruktor der es erlaubt eine konfigurations datei unabhängig von konfiguration/ifk.properties zu laden.
	   * @param confDir File
	   * @throws Exception
	   */
	  public ConfigProperties(File confDir) throws Exception{
		  try {		    
			  File configFile = new File(confDir, "ifk.properties");
			  readConfigProperties(configFile.toURL());
		  }catch (IOException ioe){
			  System.out.println("Properties-Datei nicht gefunden!"+ioe);
			  throw ioe;
		  }
	  }

	  // bildet eine URL auf das verzeichnis konfiguration 
	  private URL getConfigurationDir() throws MalformedURLException {
		  String strConfig = System.getProperty("user.dir") + File.separator + "konfiguration";
		  return new File(strConfig).toURL();
	  }
	  
	  // lest die datei ifk.properties unter der angegebenen
	  // url ein. Dabei wird eine properties instanz temporär erzeugt, die dann verworfen wird
	  private void readConfigProperties(URL url) throws IOException{
		  // Hole props
		  InputStream in = null;
		  try{
			  in = new BufferedInputStream(url.openStream());
			  Properties props = new Properties();

			  props.load(in);
			  // Values are split on commas with no trimming, so "2008, 2009" yields "2008" and "
			  // 2009". A missing key makes getProperty return null and the split throw
			  // NullPointerException.
			  jahresListe = props.getProperty("Jahre").split(",");
			  zweckListe  = props.getProperty("Verwendungszweck").split(",");
			  dateiPfad   = props.getProperty("CiraliPfad");
			  tupelPfad   = props.getProperty("TupelPfad");
			  pruefDateiPfad = props.getProperty("PruefDateiPfad");
			  ofBegrDatei = props.getProperty("OFBegruendungen");  
			  // LogLevel must be an integer string; otherwise parseInt throws
			  // NumberFormatException, which this method does not catch.
			  loglevel    = Integer.parseInt(props.getProperty("LogLevel"));
			  
			  // The comparison ignores case, so "true" or "True" selects psConnectProd and any
			  // other value selects psConnectTest.
			  if(props.getProperty("Prod").toUpperCase().equals("TRUE")){
				  dbConnectString = props.getProperty("psConnectProd");
			  } else{
				  dbConnectString = props.getProperty("psConnectTest");
			  }

		 }finally{
			 // Closing in finally releases the stream even when loading or parsing throws.
			 if(in != null){
				 in.close();
				 in = null;
			 }
		 }
	  }

	  public String[] getJahresListe(){
		  return jahresListe;
	  }
	  public String[] getZweckListe(){
		  return zweckListe;
	  }
	  public String getCiraliDateiPfad(){
		  return dateiPfad;
	  }
	  public String getTupelSpeicherPfad(){
		  return tupelPfad;
	  }
	  public String getPsConnection(){
		  return dbConnectString;
	  }
	  public String getPruefDateiPfad(){
		  return pruefDateiPfad;
	  }
	  
	  public String getOFBegruendungen(){
		  return ofBegrDatei;
	  }
	  
	  public int getLogLevel() {
		  return loglevel;
	  }

}
