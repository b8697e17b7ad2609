/*
 * Keeps String keys and values in a HashMap and offers lookups with a default plus typed getters
 * for int, double and boolean. Each typed getter reads through find, passing its default as text,
 * so a missing key parses the default itself. A parse failure also falls back to the default
 * instead of throwing. Flush swaps in a new map instead of clearing the old one, and subclasses
 * reach the keys through getKeySet.
 */
package de.belterix.commons.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FjdStringMap implements FjdStringMapInterface
    {

    private static Logger log = Logger.getLogger( "FjdStringMap" );

    /**
     * Raw map holding only String values; find casts them back.
     */
    private Map map = new HashMap();

    public FjdStringMap()
        {
        super();
        }

    public int size()
        {
        return this.map.size();
        }

    /**
     * Replaces the map object, so a key set taken earlier from getKeySet still shows the old
     * entries.
     */
    public void Flush()
        {
        this.map = new HashMap();
        }

    /**
     * Always returns true; an existing value for the key is overwritten.
     */
    public boolean addreplace( String key,
            String value )
        {
        if ( this.map.containsKey( key ) )
            {
            this.map.remove( key );
            }
        this.map.put( key, value );
        return true;
        }

    public boolean remove( String key2BeFound )
        {
        if ( this.map.containsKey( key2BeFound ) )
            {
            this.map.remove( key2BeFound );
            return true;
            }
        return false;
        }

    /**
     * Tests the value rather than the key, so a key stored with a null value counts as absent
     * here, although remove still finds it.
     */
    public boolean contains( String key2BeFound )
        {
        return null != this.map.get( key2BeFound );
        }

    /**
     * Returns strDefault both for a missing key and for a key mapped to null.
     */
    public String find( String key2BeFound,
            String strDefault )
        {
        Object o = this.map.get( key2BeFound );

        if ( null != o )
            {
            return (String) o;
            }

        return strDefault;
        }

    @Override
    public String toString()
        {
        return "" + this.map;
        }

    public void log()
        {
        log.debug( this.toString() );
        }

    public boolean getBoolean( String key2BeFound,
            boolean def )
        {
        boolean RetVal = def;

        try
            {
            // Missing key: the default is turned into "true" or "false" and parsed back. If
            // FjdBoolean.string2Boolean throws a RuntimeException, def is returned instead.
            RetVal = FjdBoolean.string2Boolean( find( key2BeFound, "" + def ) );
            }
        catch ( RuntimeException e )
            {
            log.debug( "base_getBoolean - caught an exception: " + e.getMessage() );
            RetVal = def;
            }
        return RetVal;
        }

    public int getInt( String key2BeFound,
            int def )
        {
        int RetVal = def;
        try
            {
            // For value "abc" with def 7, parseInt throws NumberFormatException, which is caught,
            // and 7 is returned.
            RetVal = Integer.parseInt( find( key2BeFound, "" + def ) );
            }
        catch ( RuntimeException e )
            {
            log.debug( "base_getInt - caught an exception: " + e.getMessage() );
            RetVal = def;
            }

        return RetVal;
        }

    public double getDouble( String key2BeFound,
            double def )
        {
        double RetVal = def;

        try
            {
            RetVal = Double.parseDouble( find( key2BeFound, "" + def ) );
            }
        catch ( RuntimeException e )
            {
            log.debug( "base_getDouble caught an exception: " + e.getMessage() );
            RetVal = def;
            }

        return RetVal;
        }

    /**
     * used by internal derivates
     */
    protected Set getKeySet()
        {
        // Live key view of the current map; it changes as entries are added or removed.
        return this.map.keySet();
        }

    }
