/*
 * Stores string keys and string values in a HashMap and reads them back as text or parsed into
 * boolean, int or double. Each typed getter goes through get and passes the default rendered as
 * text, so a missing key yields a string that parses back to the caller's default. Any
 * RuntimeException thrown while parsing is logged, and the default is returned.
 */
package de.belterix.util2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * the Type contract is limited to String to String.
 */
public class FjdStringMap implements PropertyStore {

  private static Reporter LOG = Reporter.create("FjdStringMap");
  /**
   * Only put writes this raw map, so every stored value is a String and the cast in get holds.
   */
  private Map entries = new HashMap();

  public int size() {
    return entries.size();
  }

  /**
   * remove all stored entries
   */
  public void clear() {
    // Replaces the map instead of emptying it, so a Set taken from keys() before this call still
    // shows the old entries.
    this.entries = new HashMap();
  }

  /**
   * Returns true whether the key was new or its value was replaced.
   */
  public boolean put(final String key, final String value) {
    if (entries.containsKey(key)) {
      entries.remove(key);
    }
    entries.put(key, value);
    return true;
  }

  /** remove with distinguishable return value */
  public boolean remove(final String key) {
    if (entries.containsKey(key)) {
      entries.remove(key);
      return true;
    }
    return false;
  }

  public boolean containsKey(final String key) {
    // Tests the value, not the key, so a key stored with a null value counts as absent here, and
    // get returns the default for it.
    return null != entries.get(key);
  }

  public String get(final String key, final String defaultVal) {
    final Object obj = entries.get(key);
    if (null != obj) {
      return (String) obj;
    }
    return defaultVal;
  }

  public String toString() {
    return "" + entries;
  }

  public void dump() {
    LOG.debug(this.toString());
  }

  /**
   * boolean datatype component. throws no exceptions
   */
  public boolean getBoolean(final String key, final boolean defaultVal) {
    boolean retVal = defaultVal;
    try {
      retVal = BooleanFlags.fromFlag(get(key, "" + defaultVal));
    } catch (final RuntimeException e) {
      LOG.debug("base_getBoolean - caught an exception: " + e.getMessage());
    }
    return retVal;
  } // getBoolean()

  /**
   * integer accessor. throws no exceptions
   */
  public int getInt(final String key, final int defaultVal) {
    int retVal = defaultVal;
    try {
      final String tmp = get(key, "" + defaultVal);
      // For example, "42" gives 42. "4.2" or "abc" throws NumberFormatException, which is caught,
      // so defaultVal is returned.
      retVal = Integer.parseInt(tmp);
    } catch (final RuntimeException e) {
      LOG.debug("base_getInt - caught an exception: " + e.getMessage());
    }
    return retVal;
  }

  /**
   * double datatype accessor. throws no exceptions
   */
  public double getDouble(final String key, final double defaultVal) {
    double retVal = defaultVal;
    try {
      final String tmp = get(key, "" + defaultVal);
      retVal = Double.parseDouble(tmp);
    }
    catch (final RuntimeException e) {
      LOG.debug("base_getDouble caught an exception: " + e.getMessage());
    }
    return retVal;
  }

  protected Set keys() {
    return entries.keySet();
  }
  public boolean hasKey(final String key) { return containsKey(key); }

  public String getString(final String key, final String defaultVal) { return get(key, defaultVal); }

  public boolean putString(final String key, final String value) { return put(key, value); }

} // class FjdStringMap
