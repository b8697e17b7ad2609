/*
 * Declares a named settings store of string keys and values, with typed getters that each take a
 * default, saving, and copying or replacing the whole content as a StringStore.
 */
package de.belterix.prefs;

import de.belterix.util.StringStore;

/**
 * Einstellungen einer Anwendung unter einem Knoten der Benutzer-Preferences (umgesetzt von AppSettings).
 */
public interface SettingsStore {
	boolean save();

	boolean hasKey(String key2BeFound);

	String getString(String key2BeFound, String strDefault);

	boolean getBoolean(String key2BeFound, boolean def);

	double getDouble(String key2BeFound, double def);

	int getInt(String key2BeFound, int def);

	int size();

	void clear();

	boolean setString(String key, String val);

	String getNodeName();

	String getRootPath();

	StringStore copy();

	void replaceAll(StringStore newValue);
}
