package de.belterix.pdf.form;

import java.util.HashMap;
import java.util.Iterator;

/**
** Collects the parts of a script built for a set of fields.
*/
public class FieldScriptResult {

/** Variable declarations to be added to a given field script */
  String declarations="";
/** Statements updating the referenced fields, to be added to a given field script */
  String updates="";
  
/** The names of the fields referenced by this script, each mapped to itself. */  
  public HashMap names=new HashMap();
  
  /**
   * The order follows the HashMap and is unspecified. Each name appears once because names are the
   * keys. An empty map gives an empty array.
   */
  public String []getNames() {
    String []list=new String[names.size()]; 
    
    int n=0;
    for(Iterator i=names.values().iterator();i.hasNext();) {
      list[n++]=(String) i.next();
    }
        
    
    return list;
  }

}
