package de.belterix.pdf;

import java.util.ArrayList;

/**
 * Collects the JavaScript for one handler key; toAction renders it as " /K << /S /JavaScript /JS
 * (...) >>" for key K.
 */
public class ScriptAction {
  private static final int NONE = 0;
  private static final int KEYSTROKE = 1;
  private static final int FORMAT = 2;
  private static final int VALIDATE = 3;
  private static final int BLUR = 4;

  int eventType = NONE;
  ArrayList scriptParts = new ArrayList();
  String fieldName = "";

  boolean memorized = false;

  public void memorizeValue() {
    memorized = true;
  }

  /**
   * Opens a block that addEpilogue must close. Both switch on the same eventType, so a key gets an
   * opening brace only when it also gets a closing one.
   */
  public void addPrologue() {
    /*
     * explaning script: ------------------ always use curly-brackets around your code, and always
     * terminate statements by a semikolon !!! --> avoid problems with conditional statements ...
     */
    switch (eventType) {
      case KEYSTROKE:
        // Keystroke code runs only when the change is non-empty and event.rc is still true.
        addScript("if( (event.change!=\"\") && (true==event.rc) ) {");
        // only WHEN NOT EMPTY && VALID,
        // also do NOT FILTER/DFLT.
        break;
      case FORMAT:
      case VALIDATE:
      case BLUR:
        // For viewer versions below 6, event.rc is forced to true before the value check.
        addScript("  if(" + PdfConstants.VIEWER_VERSION_PROP + "<6) event.rc = true;\n");
        addScript("if (event.value != \"\") { ");
        break;
    }
  }

  public void addEpilogue() {
    switch (eventType) {
      case KEYSTROKE:
      case FORMAT:
      case VALIDATE:
      case BLUR:

        addScript("}");
        break;

    }
  }

  /**
   * The key is matched case-insensitively; any other key keeps NONE and gets no prologue, epilogue
   * or memorize code.
   */
  public ScriptAction(final String fieldName) {
    this.fieldName = fieldName;

    if (fieldName.equalsIgnoreCase("K")) {
      eventType = KEYSTROKE;
    }
    if (fieldName.equalsIgnoreCase("F")) {
      eventType = FORMAT;
    }
    if (fieldName.equalsIgnoreCase("V")) {
      eventType = VALIDATE;
    }
    if (fieldName.equalsIgnoreCase("BL")) {
      eventType = BLUR;
    }
  }

  public void addScript(final String scriptpart) {
    // Each part is escaped when it is added, so toAction joins the parts without escaping them
    // again.
    scriptParts.add(PdfFormScripts.escapeJs(scriptpart));
  }

  public String toAction() {
    String ret = " /" + fieldName + " << ";
    ret += "/S /JavaScript /JS (";

    // The value is saved before the user parts run, so it can be restored if they reject it.
    if (memorized) {
      switch (eventType) {
        case KEYSTROKE:
          break;
        case FORMAT:
          ret += "var memorized_eventvalue=event.value;";
          break;
        case VALIDATE:
          ret += "var memorized_eventvalue=event.value;";
          break;
        case BLUR:
          ret += "var memorized_eventvalue=event.value;";
          break;
      }
    }

    // Every part starts on a new line.
    for (int ctr = 0; ctr < scriptParts.size(); ctr++) {
      ret += "\n";
      ret += scriptParts.get(ctr);
    }

    // If the script set event.rc to false, the value is still accepted: the saved value is
    // restored, the viewer beeps and the focus stays on the field. Keystroke handlers get no such
    // block.
    if (memorized) {
      switch (eventType) {
        case KEYSTROKE:
          break;
        case FORMAT:
          ret += "if(false==event.rc)";
          ret += "{    event.rc=true; "; // test if set event.rc==true legally
          ret += "     event.value=memorized_eventvalue;"; // .. else allow NON-VALIDATED data to
          // commit into pdf
          ret += "     app.beep(0);"; // .. but inform the users
          ret += "     event.target.setFocus();"; // .. and stick in the field
          ret += "}";

          break;
        case VALIDATE:
          ret += "if(false==event.rc)";
          ret += "{    event.rc=true; "; // test if set event.rc==true legally
          ret += "     event.value=memorized_eventvalue;"; // .. else allow NON-VALIDATED data to
          // commit into pdf
          ret += "     app.beep(0);"; // .. but inform the users
          ret += "     event.target.setFocus();"; // .. and stick in the field
          ret += "}";
          break;
        case BLUR:
          ret += "if(false==event.rc)";
          ret += "{    event.rc=true; "; // test if set event.rc==true legally
          ret += "     event.value=memorized_eventvalue;"; // .. else allow NON-VALIDATED data to
          // commit into pdf
          ret += "     app.beep(0);"; // .. but inform the users
          ret += "     event.target.setFocus();"; // .. and stick in the field
          ret += "}";
          break;
      }
    }

    ret += ") >>\n";
    return ret;
  }

}
