package de.belterix.report;

import java.util.Hashtable;

/**
* A collection of named values.
* Implementations of the Resolver interface.
*/
public class Variables implements Resolver
{
  public Hashtable values = new Hashtable();
  
  public void put(String name, String value)
  {
    values.put(name, value);
  }
  
  public void clear()
  {
    // A new table replaces the old one instead of emptying it, so code still holding the old
    // public table keeps its entries.
    values = new Hashtable();
  }
  
  public void copyFrom(Variables v)
  {
    // Later puts on either table do not affect the other.
    values = (Hashtable)(v.values.clone());
  }

  /**
  * Returns the value for name or default if no such name
  * exists.
  */
  public String getOrDefault(String name, String defaultValue)
  {
    String val = (String)(values.get(name));
    if (val == null)
      return defaultValue;
    else
      return val;
  }
  
  // From Resolver
  public String resolve(String what)
  {
  	// Returns null for an unknown name, which fillCells treats as keeping the existing text.
  	return ((String) ( values.get(what) ));
  }
  
  /**
  * Returns an array (Object[]) containing the keys to the
  * set of Variables.
  */
  public Object[] keys()
  {
    return values.keySet().toArray();
  }
}
