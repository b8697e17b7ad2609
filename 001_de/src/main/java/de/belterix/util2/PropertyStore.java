package de.belterix.util2;

/**
 * A store of string properties with typed reads, as FjdStringMap and the user preferences keep it.
 */
public interface PropertyStore {
  public int size();
  public void clear();
  public boolean hasKey(String key);
  public String getString(String key, String defaultVal);
  public boolean putString(String key, String value);
  public boolean getBoolean(String key, boolean defaultVal);
  public int getInt(String key, int defaultVal);
  public double getDouble(String key, double defaultVal);
}
