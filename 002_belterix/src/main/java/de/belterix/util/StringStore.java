package de.belterix.util;

/**
 * Schluessel-Wert-Speicher fuer Zeichenketten mit typisierten Lesern (umgesetzt von StringMap).
 */
public interface StringStore {
	int size();

	void clear();

	boolean put(String key, String value);

	boolean containsKey(String key2BeFound);

	String get(String key2BeFound, String strDefault);

	boolean getBoolean(String key2BeFound, boolean def);

	int getInt(String key2BeFound, int def);

	double getDouble(String key2BeFound, double def);
}
