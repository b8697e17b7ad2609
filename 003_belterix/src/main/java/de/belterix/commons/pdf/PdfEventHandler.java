package de.belterix.commons.pdf;

import java.util.ArrayList;

/**
 * The PdfEventHandler class describes an action handler triggered by an event.
 */
public class PdfEventHandler {
    private static final int UNKNOWN_HANDLERTYPE = 0;
    private static final int K_TYPE = 1;
    private static final int F_TYPE = 2;
    private static final int V_TYPE = 3;
    private static final int Bl_TYPE = 4;
    int dHandlerType = UNKNOWN_HANDLERTYPE;
    ArrayList script = new ArrayList();
    String event = "";
    boolean bValueRestaurationOnValiFailure = false;
    /**
     * Makes {@link #get()} memorize the event value before the script runs and
     * restore it (with a beep and refocusing the field) when the script sets
     * event.rc to false. Only effective for F, V and Bl handlers.
     */
    public void switchValueRestaurationOn() {
        bValueRestaurationOnValiFailure = true;
    }
    /**
     * Initialise a javascript code block.
     */
    public void beginJavascriptBlock() {
        // Must be paired with endJavascriptBlock. The K branch and the F, V and Bl branches each
        // open a brace that only the end method closes. Unknown types emit nothing from either
        // method.
        switch (dHandlerType) {
            case K_TYPE:
                // The keystroke body runs only when the key actually changed the text and no
                // earlier check has rejected it.
                add("if( (event.change!=\"\") && (true==event.rc) ) {");
                break;
            case F_TYPE:
            case V_TYPE:
            case Bl_TYPE:
                // viewers older than version 6 always accept the value
                add("  if(" + PdfDefiner.strViewerVersion + "<6) event.rc = true;\n");
                // The validation body is skipped for an empty value, so empty fields pass.
                add("if (event.value != \"\") { ");
                break;
            case UNKNOWN_HANDLERTYPE:
            default:
                break;
        }
    }
    /**
     * Close a javascript code block.
     */
    public void endJavascriptBlock() {
        switch (dHandlerType) {
            case K_TYPE:
            case F_TYPE:
            case V_TYPE:
            case Bl_TYPE:
                add("}");
                break;
            case UNKNOWN_HANDLERTYPE:
            default:
                break;
        }
    }
    /**
     * Constructs a PDF Event Handler.
     * @param event String defining the PdfEventHandlerType
     */
    public PdfEventHandler(String event) {
        // The event name is kept exactly as given for the /key written by get, while the type
        // match below ignores case. A name that matches none stays UNKNOWN_HANDLERTYPE. A null
        // name throws NullPointerException.
        this.event = event;
        if (event.equalsIgnoreCase("K")) {
            dHandlerType = K_TYPE;
        }
        if (event.equalsIgnoreCase("F")) {
            dHandlerType = F_TYPE;
        }
        if (event.equalsIgnoreCase("V")) {
            dHandlerType = V_TYPE;
        }
        if (event.equalsIgnoreCase("Bl")) {
            dHandlerType = Bl_TYPE;
        }
    }
    /**
     * Adds a JavaScript line to the action handler.
     * @param scriptpart a line of JavaScript.
     */
    public void add(String scriptpart) {
        script.add(PdfJavascriptEngine.codeEscaper(scriptpart));
    }
    /**
     * Builds the PDF action entry for this event.
     * @return String representing the JavaScript action entry for this event.
     */
    public String get() {
        String ret = " /" + event + " << ";
        ret += "/S /JavaScript /JS (";
        if (bValueRestaurationOnValiFailure) {
            switch (dHandlerType) {
                case F_TYPE:
                case V_TYPE:
                case Bl_TYPE:
                    // Declared before the script lines so that the restore code appended after
                    // them can read it.
                    ret += "var memorized_eventvalue=event.value;";
                    break;
                default:
                    break;
            }
        }
        final int maxlen = script.size();
        for (int ctr = 0; ctr < maxlen; ctr++) {
            // Each part starts on its own line. Escaping was already done in add.
            ret += "\n";
            ret += script.get(ctr);
        }
        if (bValueRestaurationOnValiFailure) {
            switch (dHandlerType) {
                case F_TYPE:
                case V_TYPE:
                case Bl_TYPE:
                    // This code is not passed through codeEscaper. Its parentheses are balanced,
                    // which a PDF literal string accepts unescaped, so any edit must keep them
                    // balanced.
                    ret += "if(false==event.rc)";
                    ret += "{    event.rc=true; ";
                    ret += "     event.value=memorized_eventvalue;";
                    ret += "     app.beep(0);";
                    ret += "     event.target.setFocus();";
                    ret += "}";
                    break;
                default:
                    break;
            }
        }
        ret += ") >>\n";
        return ret;
    }
}
