/*
 * Adds a readable toString to FjdStringMap, printing each key=value pair on its own line, indented
 * by one space, between braces; an empty map prints "{", an empty line and "}".
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.FjdStringMap;

import java.util.Iterator;
import java.util.Set;

public class JfpStringMap extends FjdStringMap
{
  public String toString()
  {
    String strRetVal = "{\n";

    String strKey = "";
    String strValue = "";

    int i = 0;

    Set aSet = getKeySet();
    for (Iterator it = aSet.iterator(); it.hasNext(); )
    {
      if (0 != i) strRetVal += "\n";
      strKey = (String)it.next();
      strValue = find(strKey, "");
      // certificate values are shortened to their first 20 characters
      if ( -1 != strKey.toUpperCase().indexOf("INTERMED_CER") ||
          -1 != strKey.toUpperCase().indexOf("BACKEND_CER"))
      {
        // The key test ignores case, so "backend_cer_1" is shortened too; a 1500-character value
        // prints as its first 20 characters followed by " ...".
        strRetVal += " "+strKey+"="+strValue.substring(0, Math.min(20, strValue.length()))+" ...";
      }
      else
      {
        strRetVal += " "+strKey+"="+ strValue;
      }
      i++;
    }

    return strRetVal+"\n}";
  }
}
