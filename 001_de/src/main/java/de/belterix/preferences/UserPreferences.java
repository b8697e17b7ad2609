/*
 * Keeps the settings in an in-memory map and mirrors the entries named in KEYS to the
 * java.util.prefs node userRoot/vendorName/appName. The constructor loads each key, save writes
 * the keys back and flushes, and copy and restore move only those keys.
 */
package de.belterix.preferences;

import de.belterix.util2.Reporter;
import de.belterix.util2.PropertyStore;
import de.belterix.util2.FjdStringMap;

import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Benutzereinstellungen, abgelegt über java.util.prefs.
 */
public class UserPreferences
implements Settings
{
	private static Reporter log= Reporter.create(UserPreferences.class.getName());
	
	/**
	 * Das Datenverzeichnis.
	 */
	public static final String KEY_APPDATA_PATH        = "APPDATA_PATH";
	
	/**
	 * Zu verwendender Hypertextbrowser.
	 */
	public static final String KEY_HTML_BROWSER        = "HTML_BROWSER";
	
	/**
	 * Zu verwendender PDF-Reader.
	 */
	public static final String KEY_PDF_READER          = "PDF_READER";
	
	/**
	 * Neutrale Schlüsselworte, die verwendet werden können.
	 */
	public static final String[] KEYS = {
			 KEY_APPDATA_PATH
			,KEY_HTML_BROWSER
			,KEY_PDF_READER
			};
		
	/**
	 * Working copy read by every getter; keys outside KEYS may be put here but are never saved,
	 * copied or restored.
	 */
	private FjdStringMap values= new FjdStringMap();
  private String vendorName;
  private String appName;

  private Preferences prefsNode;

  /**
   * Konstruktor
   * @param vendorName
   * @param appName
   */
  public UserPreferences(String vendorName, String appName)
  {
    super();

    this.vendorName= vendorName;
    this.appName= appName;
    
    // ... die Werteliste mit den Elementen aus KEYS füllen bzw. aktualisieren.
    for(String s:Arrays.asList(KEYS))
    {
    	// A key that is absent from the store is loaded as "", so each KEYS entry exists in values
    	// after construction.
    	values.putString(s,node().get(s, ""));
    }
    
  }
  
  /**
   * Einstellungen permanent speichern.
   *
   */
  public boolean save()
  {
	  boolean result= true;
	  try
	  {
	    // Only KEYS are written, with "" where values lacks one; flush pushes the node to the
	    // backing store, and a BackingStoreException is logged and makes save return false.
	    for(String s:Arrays.asList(KEYS))
	    {
	    	node().put(s,values.getString(s, ""));
	    }
	    node().flush();
	  }
	  catch(BackingStoreException e)
	  {
	    result= false;
	    log.logException(e);
	    e.printStackTrace();
	  }
	  return result;
  }
  
  
  public static boolean isKnownKey(String key)
  {
	  for(String s:KEYS)
	  {
		  // The match ignores case, so "pdf_reader" counts as known; a null key throws a
		  // NullPointerException.
		  if(key.equalsIgnoreCase(s))
		  {
			  return true;
		  }
	  }
	  return false;
  }
  
  
  /**
   * Knoten vendorName/appName unterhalb von userRoot, bei Bedarf angelegt.
   */
  private Preferences node()
  {
    // Created on first use and cached afterwards; Preferences.node creates any missing path node
    // below the user root.
    if(null==prefsNode)
    {
      prefsNode= Preferences.userRoot();
      prefsNode= prefsNode.node(this.vendorName);
      prefsNode= prefsNode.node(this.appName);
    }
    return prefsNode;
  }
  
  public boolean hasKey(String key)
  {
    return values.hasKey(key);
  }
  
  public String getString(String key,String def)
  {
    return values.getString(key,def);
  }

  public boolean getBoolean(String key,boolean def)
  {
    return values.getBoolean(key,def);
  }

  public double getDouble(String key,double def)
  {
    return values.getDouble(key,def);
  }

  public int getInt(String key,int def)
  {
    return values.getInt(key,def);
  }

  /**
   * @return size
   */
  public int size()
  {
    return values.size();
  }

  /**
   * clear
   */
  public void clear()
  {
    values.clear();
  }

  /**
   * @param key
   * @param value
   */
  public boolean putString(String key,String value)
  {
    return values.putString(key,value);
  }
  
  public String getAppName()
  {
    return appName;
  }
  
  public String getVendorName()
  {
    return vendorName;
  }
  
  public PropertyStore copy()
  {
  	FjdStringMap result= new FjdStringMap();
  	// Kopie der Eigenschaften ...
  	for(String s:Arrays.asList(KEYS))
  	{
  		// The snapshot is a new map holding only the KEYS entries, with "" where a value is unset.
  		result.putString(s,values.getString(s,""));
  	}
  	return result;
  }
  
  /**
   * @param props
   */
  public void restore(PropertyStore props)
  {
  	// Clearing first means a null props leaves an empty map; otherwise each KEYS entry is taken
  	// from props, with "" where props lacks it.
  	values.clear();  // *Alle* Eigenschaften entfernen.
  	    	
  	if(null==props)
  	{
  		return;
  	}

  	// Kopie der Eigenschaften ...
  	for(String s:Arrays.asList(KEYS))
  	{
  		values.putString(s,props.getString(s,""));
  	}
  }
}
