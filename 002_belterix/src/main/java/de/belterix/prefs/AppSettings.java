package de.belterix.prefs;

import de.belterix.util.DebugLog;
import de.belterix.util.StringMap;
import de.belterix.util.StringStore;

import java.util.Arrays;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
* Store for application settings kept in the user preferences.
*/
public class AppSettings implements SettingsStore {
  private static DebugLog LOG = DebugLog.create(AppSettings.class.getName());
	/** key for the app data path */
	public static final String KEY_APPDATA_PATH = "APPDATA_PATH"; 
  /** key for read/write access to the html browser */
	public static final String KEY_HTML_BROWSER = "HTML_BROWSER"; 
	/** key for read/write access to the pdf reader */
  public static final String KEY_PDF_READER = "PDF_READER";

  /** List of all known keys */
  public static final String KEYS[] = {  KEY_APPDATA_PATH, KEY_HTML_BROWSER, KEY_PDF_READER  };
    
  private StringMap store = new StringMap();
  private Preferences prefs;
  private String rootPath;
  private String nodeName;
 
  /** 
   * Create / load settings with given parameters for rootpath and node
   * @param rootPath  rootpath for the repository
   * @param node  node name for the preferences
   */
  public AppSettings( final String rootPath,final String node ) {
    // Every key in KEYS is read at construction, with missing ones as "", so the store starts with
    // exactly the known keys.
    this.rootPath = rootPath;
    this.nodeName = node;
    for (Iterator it = Arrays.asList(KEYS).iterator(); it.hasNext();) {
      String key = (String) it.next();
      store.put( key, getPreferences().get(key, "") );
    }
  } // ctor
  
  /**
   * Save the settings
   * @return _TRUE_ if successfull
   */
  @Override public boolean save() {
    boolean retval = true;
    try {
      // Only keys in KEYS are written; values set under other names stay in memory. flush pushes
      // them to the backing store, and a failure there returns false.
      for (Iterator it = Arrays.asList(KEYS).iterator(); it.hasNext();) {
        String key = (String) it.next();
        this.getPreferences().put( key, store.get(key,"") );
      }
      getPreferences().flush();
    } catch (BackingStoreException e) {
      retval = false;
      LOG.logException(e);
      e.printStackTrace();
    }
    return retval;
  } // save

  // static methods
  public static boolean isKnownKey( final String key ) {
	  boolean retval = false;
		for (Iterator it = Arrays.asList(KEYS).iterator(); it.hasNext();) {
			String limitKey = (String) it.next();
			// Case is ignored here. key must not be null.
			if( key.equalsIgnoreCase( limitKey ) ) {
				retval = true;
				break;
			}
		}
		return retval;
	} // isKnownKey
	    
  /** 
   * Lazily opens the preferences node rootPath/nodeName
   * 
   * @return the preferences for this module
   */
  private Preferences getPreferences() {
	    // The node is opened once and then reused. nodeName lies below rootPath, both under the
	    // user root.
	    if( null == this.prefs ) {
	    	prefs = Preferences.userRoot();
	    	prefs = prefs.node( this.rootPath );
	    	prefs = prefs.node( this.nodeName );
	    }
	    return prefs;
	  }
	    // getPreferences

  //SettingsStore implementation
  /** @return _TRUE_ if the _KEY2BEFOUND_ is present in the store */
  @Override public boolean hasKey(final String key2BeFound) { return this.store.containsKey(key2BeFound); }
  @Override public String getString(final String key2BeFound,final String strDefault) { return this.store.get(key2BeFound,strDefault);  }
  @Override public boolean getBoolean(final String key2BeFound, final boolean def) { return this.store.getBoolean(key2BeFound,def);   }
  @Override public double getDouble(final String key2BeFound, final double def) { return this.store.getDouble(key2BeFound,def);  }
  @Override public int getInt(final String key2BeFound, final int def) { return this.store.getInt(key2BeFound,def); }
	@Override public int size() { return this.store.size(); }
	@Override public void clear() { this.store.clear(); }
	/**
	 * Changes only the in-memory value, which reaches the preferences on save.
	 */
	@Override public boolean setString(final String key, final String val) {  return this.store.put(key, val);	}
	@Override public String getNodeName() { return this.nodeName; }
	@Override public String getRootPath() { return this.rootPath; }

	/**
	 * The copy holds only the known keys, with "" for any that are unset.
	 */
	@Override public StringStore copy() {
		StringMap retval = new StringMap();
		// copy all known keys
		for (Iterator it = Arrays.asList( AppSettings.KEYS ).iterator(); it.hasNext();) {
			final String key = (String) it.next();
			retval.put(key, this.store.get(key,""));
		}
		return retval;
	}

	/**
	 * The store is cleared first, so a null argument leaves it empty. Only known keys are taken
	 * over.
	 */
	@Override public void replaceAll(final StringStore newValue) {
		this.store.clear();
		if( null == newValue ) return;
		for (Iterator it = Arrays.asList(KEYS).iterator(); it.hasNext();) {
			String key = (String) it.next();
			this.store.put(key,newValue.get(key, "") );
		}
	}


} // class
