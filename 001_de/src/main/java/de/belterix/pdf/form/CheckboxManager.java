package de.belterix.pdf.form;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

/**
** This describes a set of checkboxes. Some may be mutually exclusive.
*/
public class CheckboxManager {
  private static Reporter log=Reporter.create( CheckboxManager.class.getName() );
  
  /** The Fields included in here **/
  private FieldOptions [] entries=null;

/** Return the Field Options of this Checkbox block.  **/
  public FieldOptions[] getEntries() {
    // Stays null until load finds at least one element.
    return entries;
  }

/** Reset all check states **/
  public void resetStates() {
    if( null!= entries) {
      for(int i=0; i<entries.length; i++) {
        // 0 means not yet handled by buildExclusionScript, which sets -1 for pending and 1 for
        // done.
        entries[i].state=0;
      }
    }
  }
/**
* Read out all fields from the cursor and its following elements of the same name.
*/
  public void load( DomCursor csr ) {
    // Cleared first, so a cursor without an element leaves entries null.
    entries=null;
    
    if( false == csr.hasElement() )  {
      return;
  
    }
// Erst mal zählen wie viele es sind
    DomCursor count=csr.duplicate();
    int numFields=0;
    while( count.hasElement() ) {
      numFields++;
      count.moveToNextSameName();
    }
  
  if( numFields<0) {
    return;
  }
  
  entries= new FieldOptions[numFields];
  
  DomCursor list=csr.duplicate();

  int i=0;
  FieldOptions options=null;
  while( list.hasElement() ) {
     
    FieldOptions field=new FieldOptions();
    field.load(list);
    this.entries[i++]=field;

    list.moveToNextSameName();
  }

 
}
/**
** Create a bunch of scripts that will enforce exclusive sets of checkboxes.
** The strategy will be, that we check for each field 
** if it is contained in some mutual exclusive checkbox group. 
** Modify the array of checkbox field and mark those that have been already dealt with.
*/
  public FieldScriptResult buildExclusionScript(FieldOptions fieldOptions, FieldScriptResult consume) {
    // Returns null for missing input, an unknown field or any exception, so callers must check the
    // result.
    if( (null ==consume) ||  (null == entries) || ( 0==entries.length) ) {
      log.error("Entry failure" );
      return null;
    }
    try {
      
      int selfIdx=0;
      // Find me
      selfIdx=-1;
      for( int i=0; i<entries.length; i++) {
        // Fields match by pdfName. When names are duplicated, the last match is used.
        if( fieldOptions.pdfName.equals( entries[i].pdfName ) ) {
          selfIdx=i;
        }
      }
      if(-1== selfIdx) {
        log.error("Field (self) not found");
        return null;
      }
      
      boolean found=false;
      
      // first check exclusive groups
      if( 0 != fieldOptions.groupExclusive ) {
              
        for( int i=0; i<entries.length; i++) {
          // Only entries in state 0 are taken, so no field is scripted twice.
          if( (i != selfIdx  ) && ( 0 == entries[i].state ) && (0 !=fieldOptions.groupExclusive ) ) {
            if( entries[i].groupExclusive == fieldOptions.groupExclusive) 
            { 
              // If this one is checked, all others of the group are unchecked
              consume.declarations=consume.declarations+"var F"+i+"=getField(\""+entries[i].pdfName+"\");";
              
              // Variables are named F plus the entry index, so a field keeps the same variable
              // across recursive calls. Example: entry 2 is set Off when F0 is Yes.
              consume.updates=consume.updates+"if(\"Yes\"==F"+selfIdx+".value){F"+i+".value=\"Off\";};";
              entries[i].state=-1;
              
              consume.names.put( entries[i].pdfName, entries[i].pdfName);
              found=true;
            }
          }    
        }
      }
      
      // Dann Gruppen insgesamt
      
      if( 0 != fieldOptions.group ) {
        
              
        for( int i=0; i<entries.length; i++) {
          if( (i != selfIdx  ) && ( 0 == entries[i].state ) && (0 !=fieldOptions.group ) ) {
            if( entries[i].group == fieldOptions.group) 
            { 
              // All others of the group take over the value of this one
              consume.declarations=consume.declarations+"var F"+i+"=getField(\""+entries[i].pdfName+"\");";
              
              // Other members of the group copy this field's value.
              consume.updates=consume.updates+"F"+i+".value=F"+selfIdx+".value;";
              
              
              entries[i].state=-1;
              consume.names.put( entries[i].pdfName, entries[i].pdfName);
              found=true;
            }
          }    
        }
      
      }
      
      if( true==found) {
          
          // Declares self only if it has not been handled yet.
          if( 0 == fieldOptions.state ) {
            consume.declarations=consume.declarations+"var F"+selfIdx+"=getField(\""+fieldOptions.pdfName+"\");";
                
            entries[selfIdx].state=1;
            
              
            consume.names.put( fieldOptions.pdfName, fieldOptions.pdfName );
          }
          
          // Each pending entry is marked done before recursing, so every entry recurses at most
          // once and the recursion ends. Its own groups add members reached only through it.
          for( int i=0; i<entries.length; i++ ) {
            // Nun alle, deren State -1 hat, auf 1 und auch rekursiv scripts holen
            if( entries[i].state < 0 ) {
              
              entries[i].state=1;
              // A null result from a nested call replaces consume, and the later nested calls then
              // also return null.
              consume=buildExclusionScript( entries[i], consume);

              
            }            
          }
          
        }
      
    }  catch( Exception e) {
      log.logException(e);
      return null;
    }
    
    return consume;
  }
}
