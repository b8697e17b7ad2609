package de.belterix.jfp;

import de.belterix.util.log.JfpLogger;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.AttrInt;
import de.belterix.jfp.interfaces.AttrString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** This class implements a map of configuration attributes.
 * It has three specialised types and methods for indivdual 
 * storing of boolean, int and string attributes.
 * 
 */
class AttributeMap
{
    JfpLogger      log         = JfpLogger.create (AttributeMap.class.getName());
    /**
     * Keys are AttrBoolean, AttrInt or AttrString. Getters fall back to the key's default when a
     * key is absent or holds a value of another type.
     */
    private Map    values      = new HashMap();
    
    /** size of the map.
     * 
     * @return 	int 	Number of stored objects.
     * */
    public int size()
    {
        return values.size();
    }
    
    /** Removes all mappings from this map.
     * 
     */
    public void clear()
    {
        // Replaces the map rather than emptying it.
        values = new HashMap();
    }
    
    /**
     * True if map contain mapping of a key which is defined by
     * given parameter. False if not.
     * 
     */
    public boolean containsKey (Object key2BeFound)
    {
        if (null == key2BeFound)
            throw new NullPointerException ("Object key2BeFound is null");
        // The setters never store null, so a null lookup here means the key is absent.
        return (null != values.get(key2BeFound));
    }
    
    /** Sets boolean type.
     * 
     * If a NULL reference is assigned to the second parameter this
     * will remove the stored objekt from the map.
     * 
     * @param   key 	    Attribute type.
     * @param   bNewValue   new value.
     * @return  boolean     Previous value. 
     */
    public boolean setBoolean (AttrBoolean key, Boolean bNewValue)
    {
        if (null == key)
            throw new NullPointerException ("AttrBoolean (key) is null");
        
        // Read before the change. For an absent key this is the default, so callers cannot tell
        // "absent" from "set to the default".
        boolean bRetValue = getBoolean( key);
        
        
        // es liegt eine referenz auf NULL vor
        if (null ==  bNewValue)
        {
            // prüfe, ob der Key existiert
            if ( values.containsKey(key))
            {
                // key existiert und es liegt eine Referenz auf null vor 
                values.remove(key);
            }
            return bRetValue;
        }
        
        // nichts oben hat gegriffen "normal" behandeln
        values.put(key, bNewValue);

        return bRetValue;
    }
    
    /** Gets boolean type.
     * 
     * If the given key does not exist a default value is returned.
     * There is no check for preventing you from mixing up same types in the same map. 
     *
     * @param   key2BeFound Attribute type.
     * @return  boolean There is no return of NULL.
     */
    public boolean getBoolean (AttrBoolean key2BeFound)
    {
        if (null == key2BeFound)
            throw new NullPointerException ("AttrBoolean (key2BeFound) is null");
        
        Object o = values.get(key2BeFound);
        // A value of the wrong type yields the default instead of a ClassCastException.
        if (null == o || (! (o instanceof Boolean)))
            return key2BeFound.getDefaultValue();
        
        return ((Boolean) o).booleanValue();
    }

    /** Sets int type.
     * 
     * If a NULL reference is assigned to the second parameter this
     * will remove the stored objekt from the map.
     * 
     * @param   key 	    Attribute type.
     * @param   dNewValue   new value.
     * @return  int     Previous value. 
     */
    public int setInt (AttrInt key, Integer dNewValue)
    {
        if (null == key)
            throw new NullPointerException ("AttrInt (key) is null");
        
        // Same rules as setBoolean: a null value removes the key, and the value returned is the
        // previous one or the default.
        int dRetValue = getInt( key);
        
        
        // es liegt eine referenz auf NULL vor
        if (null ==  dNewValue)
        {
            // prüfe, ob der Key existiert
            if ( values.containsKey(key))
            {
                // key existiert und es liegt eine Referenz auf null vor 
                values.remove(key);
            }
            return dRetValue;
        }
        
        // nichts oben hat gegriffen "normal" behandeln
        values.put(key, dNewValue);

        return dRetValue;
        
    }
    
    /** Gets int type.
     * 
     * If the given key does not exist a default value is returned.
     * There is no check for preventing you from mixing up same types in the same map. 
     *
     * @param   key2BeFound Attribute type.
     * @return  int There is no return of NULL.
     */
    public int getInt (AttrInt key2BeFound)
    {
        if (null == key2BeFound)
            throw new NullPointerException ("AttrInt (key2BeFound) is null");
        
        Object o = values.get (key2BeFound);
        if (null == o || (! (o instanceof Integer)))
            return key2BeFound.getDefaultValue();
        
        return ((Integer) o).intValue();
    }
    
    
    /** Sets string type.
     * 
     * If a NULL reference is assigned as second parameter this
     * will remove the stored objekt from the map.
     * 
     * @param   key 	    Attribute type.
     * @param   strNewValue   new value.
     * @return  String      Previous value. 
     */
    public String setString (AttrString key, String strNewValue)
    {
        if (null == key)
            throw new NullPointerException ("AttrString (key) is null");

        // Same rules as setBoolean: a null value removes the key, and the value returned is the
        // previous one or the default.
        String strRetValue = getString( key);

        // es liegt eine referenz auf NULL vor
        if (null ==  strNewValue)
        {
            // prüfe, ob der Key existiert
            if ( values.containsKey(key))
            {
                // key existiert und es liegt eine Referenz auf null vor 
                values.remove(key);
            }
            return strRetValue;
        }
        
        // nichts oben hat gegriffen "normal" behandeln
        values.put(key, strNewValue);
        return strRetValue;
    }
    
    /** Gets string type.
     * 
     * If the given key does not exist a default value is returned.
     * There is no check for preventing you from mixing up same types in the same map. 
     *
     * @param   key2BeFound Attribute type.
     * @return  String There is no return of NULL.
     */
    public String getString (AttrString key2BeFound)
    {
        if (null == key2BeFound)
            throw new NullPointerException ("AttrString (key2BeFound) is null");
        
        Object o = values.get(key2BeFound);
        // Never returns null unless the key's default is null.
        if (null == o || (! (o instanceof String)))
            return key2BeFound.getDefaultValue();

        return (String) o;
    }

    
    /** 
     * This method implements an AttributeMap dump.
     * It can be used for debugging purpose.
     */
    @Override
    public String toString()
    {
        String  strRetVal   = "{\n";
        String  strValue    = "";
        int     i           = 0;
        
        // Entries appear in HashMap iteration order, which is unspecified.
        Set aSet        = values.keySet();
        Iterator it     = aSet.iterator();
        while( it.hasNext())
        {
            // A newline goes before every entry except the first.
            if (0 != i)
                strRetVal += "\n";
                
            Object o = it.next(); 

            if (o instanceof AttrBoolean)
            {
                strValue = "" + getBoolean( (AttrBoolean) o);
            }
            
            if (o instanceof AttrInt)
            {
                // Int values are quoted and boolean and string values are not, e.g. ='5' versus
                // =true.
                strValue = "'" + getInt( (AttrInt) o) + "'";
            }

            if (o instanceof AttrString)
            {
                strValue =  "" + getString( (AttrString) o);
            }

            strRetVal += " " + o + "=" + strValue;
            i++;
        }
        strRetVal += "\n}";
        
        return strRetVal;
    }

}
