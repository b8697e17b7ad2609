package de.belterix.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map of string keys to string values with typed getters.
 */
public class StringMap implements StringStore {

    /**
     * Resource for log output
     */
    private static DebugLog log = DebugLog.create("FjdStringMap");
    /**
     * This Member holds all the parameters as key/value pairs
     */
    private Map map = new HashMap();

    /**
     * Returns the number of entries in this map
     */
    @Override
    public int size() {
        return this.map.size();
    }

    /**
     * Removes all the entries from the map
     */
    @Override
    public void clear() {
        // Replaces the map instead of emptying it, so a set returned earlier by keys() still shows
        // the old entries.
        this.map = new HashMap();
    }

    @Override
    public boolean put(String key, String value) {
        // Overwrites any existing value; always returns true.
        if (this.map.containsKey(key)) {
            this.map.remove(key);
        }
        this.map.put(key, value);
        return true;
    }

    /**
     * deletes the key/value pair with the given name
     *
     * @param key2BeFound Key to be found
     */
    public boolean remove(String key2BeFound) {
        // Returns true when the key is present, even if it maps to null.
        if (this.map.containsKey(key2BeFound)) {
            this.map.remove(key2BeFound);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method checks for the existence of this key in the map
     *
     * @param key2BeFound Key to be found
     * @return true if a non-null value is stored for the key
     */
    @Override
    public boolean containsKey(String key2BeFound) {
        // A key mapped to null counts as absent here, although remove still finds it.
        return null != this.map.get(key2BeFound);
    }

    /**
     * This method is the base of all getters of the map.
     *
     * @param key2BeFound Key to be found
     * @param strDefault Value returned when the key is not found
     * @return the Value for the associated key
     */
    @Override
    public String get(
            final String key2BeFound,
            final String strDefault) {
        // A missing key and a null value both give strDefault. Only put adds values, so the cast
        // only ever sees Strings.
        final Object o = this.map.get(key2BeFound);
        if (null != o) {
            return (String) o;
        } else {
            return strDefault;
        }
    }

    @Override
    public String toString() {
        // Entries appear in HashMap order, which is not fixed.
        return "" + this.map;
    }

    public void logContents() {
        log.debug(this.toString());
    }

    /**
     * This method gets the Value as a boolean.
     *
     * @param key2BeFound Key to be found
     * @param def Value returned when key is not found or parameter cannot be converted to boolean
     * @return Value for the associated key
     */
    @Override
    public boolean getBoolean(
            final String key2BeFound,
            final boolean def) {
        // A missing key is looked up as ""+def, which stringToBoolean reads back as def. A stored
        // value that is not a known true word gives false, not def: "maybe" with def true returns
        // false.
        boolean RetVal = def;
        try {
            RetVal = BooleanStrings.stringToBoolean(this.get(key2BeFound, "" + def));
        } catch (final RuntimeException e) {
            log.debug("base_getBoolean - caught an exception: " + e.getMessage());
            RetVal = def;
        }
        return RetVal;
    }

    /**
     * This method gets the Value as an integer.
     *
     * @param key2BeFound Key to be found
     * @param def Value returned when key is not found or parameter cannot be converted to int
     * @return  Value for the associated key
     */
    @Override
    public int getInt(
            final String key2BeFound,
            final int def) {
        int RetVal = def;
        try {
            // A missing key parses ""+def back to def. parseInt does not trim, so " 12" and "12px"
            // both fall back to def.
            RetVal = Integer.parseInt(
                    this.get(key2BeFound, "" + def));
        } catch (final RuntimeException e) {
            log.debug("base_getInt - caught an exception: " + e.getMessage());
            RetVal = def;
        }
        return RetVal;
    }

    /**
     * This method gets the Value as a double.
     *
     * @param key2BeFound Key to be found
     * @param def Value returned when key is not found or parameter cannot be converted to double
     * @return Value for the associated key
     */
    @Override
    public double getDouble(
            final String key2BeFound,
            final double def) {
        double RetVal = def;
        try {
            // parseDouble trims blanks and accepts forms like "1e3" and "NaN"; anything else falls
            // back to def.
            RetVal = Double.parseDouble(
                    this.get(key2BeFound, "" + def));
        } catch (final RuntimeException e) {
            log.debug("base_getDouble caught an exception: " + e.getMessage());
            RetVal = def;
        }
        return RetVal;
    }

    /**
     * @return Set View on StringMap keys
     */
    protected Set keys() {
        // A live view: removing through it changes this map, until clear() swaps the map out.
        return this.map.keySet();
    }
}
// eof
