/*
 * Read-only view of a String-to-String map: size, presence checks, lookup with a fallback value,
 * and typed getters that return the given default when a key is missing.
 */
package de.belterix.commons.core;

public interface FjdStringMapReadInterface
    {

    /**
     * @return String representation
     */
    public abstract String toString();

    public abstract int size();

    public abstract boolean contains( String key2BeFound );

    public abstract String find( String key2BeFound,
            String strDefault );

    /**
     * FjdStringMap returns def when the key is missing or its value fails to parse.
     */
    public abstract int getInt( String key2BeFound,
            int def );

    public abstract boolean getBoolean( String key2BeFound,
            boolean def );

    public abstract double getDouble( String key2BeFound,
            double def );

    /* **************************************************
     * 
     * DO NOT PUT DEPENDENCIES TO classes outside java.*
     * !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
     * **************************************************/
    }
