/*
 * Collects JavaScript fragments and the names of affected fields; names are map keys, so
 * duplicates collapse.
 */
package de.belterix.pdf;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ScriptResult {
  String declarations = "";
  String updates = "";

  public HashMap touched = new HashMap();

  /**
   * Copies the map values in HashMap iteration order, which is not insertion order.
   */
  public String[] getTouchedNames() {
    String[] retval = new String[this.touched.size()];

    Collection c = touched.values();
    int pos = 0;
    for (Iterator i = c.iterator(); i.hasNext();) {
      retval[pos++] = (String) i.next();
    }
    return retval;
  }

}
