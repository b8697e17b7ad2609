package de.belterix.pdf.form;

import java.util.ArrayList;

/** Collects the JavaScript lines for one pdf event of a field and builds the action entry.
*/
public class FieldScript {
  private static final int NONE=0;
  private static final int KEYSTROKE=1;
  private static final int FORMAT=2;
  private static final int VALIDATE=3;
  private static final int BLUR=4;
  
  /**
   * Set from the event key in the constructor. Keys other than K, F, V and BL keep NONE.
   */
  int mode=NONE;
  
  ArrayList lines=new ArrayList();
  String fieldName="";
  
  boolean memorize=false;

  /** Make the script restore the previous value when the check fails. **/
  public void markMemorized() {
    memorize=true;
  }

  /**
   * Call this before writing anything into this script builder.
   **/
   
  public void beginScript() {
    // NONE adds no opening line, and endScript then adds no closing brace, so the pair stays
    // balanced.
    switch( mode ) {
      case KEYSTROKE :
        // Keystroke scripts run only when text was typed and no earlier check has rejected it.
        addLine("if( (event.change!=\"\") && (true==event.rc) ) {");
      break;
      case FORMAT :
      case VALIDATE:
      case BLUR :
        addLine("  if("+PdfConstants2.VIEWER_VERSION_PROPERTY+"<6) event.rc = true;\n");
        // Format, validate and blur scripts skip an empty value.
        addLine( "if (event.value != \"\") { ");
      break;
    }
  }
  
  /**
   * The script builder needs notification when the script is ready.
   **/
  public void endScript() {
    switch( mode ) {
      case KEYSTROKE :
      case FORMAT :
      case VALIDATE:
      case BLUR :
        addLine( "}" );
      break;
    }
    
  }
  
/** Create a Script buffer for the  appropriate event 
@param fieldName A pdf event key like K,F etc.
*/
  public FieldScript(String fieldName) {
    this.fieldName=fieldName;
    // The key comparison ignores case, but build writes the key exactly as given.
    if( fieldName.equalsIgnoreCase("K")) mode=KEYSTROKE;
    if( fieldName.equalsIgnoreCase("F")) mode=FORMAT;
    if( fieldName.equalsIgnoreCase("V")) mode=VALIDATE;
    if( fieldName.equalsIgnoreCase("BL")) mode=BLUR;

  }

/** Add a line of JavaScript. The String may contain embedded newline characters.
* @param code JavaScript code.
*/
  public void addLine(String code) {
    // Lines are escaped when added, so build does not escape them again.
    lines.add( PdfJavascriptEngine.escape(code) );
  }

/** Build the annotation script for the associated pdf event.
*/
  public String build() {
    String ret=" /"+fieldName+" << ";
    ret+="/S /JavaScript /JS (";

    // Only F, V and BL scripts save the value before the lines run.
    if(memorize) {
      switch( mode ) {
        case FORMAT :
        case VALIDATE:
        case BLUR :
          ret+="var memorized_eventvalue=event.value;";
        break;
        default :
      }
    
    }
    for(int i=0;i<lines.size();i++) {
      ret+="\n";
      ret+=lines.get(i);
    }
    
    // If a check set event.rc to false, rc is set back to true, the old value is restored, the
    // viewer beeps and focus returns to the field.
    if(memorize) {
      switch( mode ) {
        case FORMAT :
        case VALIDATE:
        case BLUR :
          ret+="if(false==event.rc)";
          ret+="{    event.rc=true; ";
          ret+="     event.value=memorized_eventvalue;";
          ret+="     app.beep(0);";
          ret+="     event.target.setFocus();";
          ret+="}";
        break;
        default :
      }
    
    }
    ret+=") >>\n";
    return ret;
  }

}
