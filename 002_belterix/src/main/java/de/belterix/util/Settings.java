/*
 * Declares read access to keyed settings: an entry count, a presence check, and typed getters that
 * each take a default value from the caller.
 */
package de.belterix.util;

public interface Settings {

	@Override
	public String toString();
	
	public int count();
	
    public boolean contains(String key);
    
    public String getString(String key, String defaultValue);

    public int getInt(String key, int defaultValue);

    public boolean getBoolean(String key, boolean defaultValue);

    public double getDouble(String key, double defaultValue);
	
	
	
}
