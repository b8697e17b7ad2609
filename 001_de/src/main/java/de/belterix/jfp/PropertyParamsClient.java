/*
 * Holds client settings from an XML property file whose root's direct children carry values for
 * PDF printing, toolbar visibility, logging, zoom, a local directory and an HTML browser. The
 * constructor stores the path and logging defaults, then runs loadProperties and logParams, so
 * once construction returns the fields hold either file values or their initialisers. The typed
 * getClientParam overloads read these fields by case-insensitive key. The setClientParam overloads
 * write them and can persist through setProperty, which calls storeProperties to create the file
 * if needed, check its root tag and version, and insert or update one child element.
 * updateLoggingModes copies the DEBUG and INFO values into Reporter's static switches, which
 * affects every logger in the process.
 */
package de.belterix.jfp;

import de.belterix.jfp.exceptions.ValidationException;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.util.Util;
import de.belterix.util2.AppUtils;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.XmlDocument;

import java.io.File;

public class PropertyParamsClient implements JfpParamsClientInterface {
    /**
     * One Reporter shared by every instance; all loading, storing and accessor calls log through
     * it.
     */
    static Reporter log = Reporter.create(PropertyParamsClient.class.getName());

    /**
     * Root element name that setProperty passes to storeProperties; loadProperties walks the
     * root's children without checking this name.
     */
    public static final String ROOT_TAG = "CIRALI_JFP_PROPERTIES";

    protected boolean printPdf = false;
    protected String pdfPath = "";
    /**
     * logParams compares against this exact initial text (ignoring case) to decide whether the
     * value is worth logging, so a changed initial value must be changed there too.
     */
    protected String pdfOptions = " /p ";
    protected String pdfArg1 = "";
    protected String pdfArg2 = "";
    protected String pdfArg3 = "";
    protected boolean viewToolbar = true;
    /**
     * loadProperties clamps file values into 0.1..3.0; setClientParam with a double stores
     * whatever it is given.
     */
    protected double zoomFactor = 1.0;
    protected String localDir = "";
    protected String htmlBrowser = "";
    protected String propertyFilePath = "";
    protected boolean debug = false;
    protected boolean info = false;
    /**
     * When these are true, updateLoggingModes never switches the matching Reporter mode off, even
     * if the user setting is false.
     */
    protected boolean debugDefault = false;
    protected boolean infoDefault = false;

    /**
     * Logs only values that differ from the field initialisers, so a missing or empty property
     * file produces no output here.
     */
    public void logParams() {
        if (true == printPdf)
        {
            log.notice("PDF_PRINT is: " + printPdf);
        }
        if (pdfPath.length() > 0)
        {
            log.notice("PDF_PATH is: " + pdfPath);
        }
        if (false == pdfOptions.equalsIgnoreCase(" /p "))
        {
            log.notice("PDF_OPTIONS is: " + pdfOptions);
        }
        if (pdfArg1.length() > 0)
        {
            log.notice("PDF_ARG1 is: " + pdfArg1);
        }
        if (pdfArg2.length() > 0)
        {
            log.notice("PDF_ARG2 is: " + pdfArg2);
        }
        if (pdfArg3.length() > 0)
        {
            log.notice("PDF_ARG3 is: " + pdfArg3);
        }
        if (false == viewToolbar)
        {
            log.notice("VIEW_TOOLBAR is: " +viewToolbar);
        }
        if (true == debug)
        {
            log.notice("DEBUG is: " + debug);
        }
        if (true == info)
        {
            log.notice("INFO is: " + info);
        }

        // Both the test and the logged number use the value from Util.roundToCents rather than the
        // raw field.
        if (1.0 != Util.roundToCents(zoomFactor))
        {
            log.notice("ZOOMFACTOR is: " + Util.roundToCents(zoomFactor));
        }
        if (localDir.length() > 0)
        {
            log.notice("LOCALDIR is: " + localDir);
        }
        if (htmlBrowser.length() > 0)
        {
            log.notice("HTMLBROWSER is: " + htmlBrowser);
        }
    }

    public final String getFullPath2PropertyFile(){
        return propertyFilePath;
    }

    /**
     * The order matters: loadProperties must run before logParams so the log shows file values. A
     * missing, unparsable or malformed file leaves the initialisers in place and does not throw.
     */
    public PropertyParamsClient(final String propertyFilePath, boolean debugDefault, boolean infoDefault) {
        this.propertyFilePath = propertyFilePath;
        this.debugDefault = debugDefault;
        this.infoDefault = infoDefault;

        loadProperties();
        logParams();
    }

    /**
     * Walks the root's direct children and tests each tag against every known name, with no else
     * between the tests; unknown tags are skipped. If a tag repeats, the later value wins. Fields
     * are not reset first, so calling this again only overwrites keys that are present. A
     * RuntimeException part way through is logged, and the fields assigned before it are kept.
     */
    public void loadProperties() {
        try {
            final File file = new File(propertyFilePath);

            if (file.exists()) {
                log.debug("property file found at: " + propertyFilePath);
                XmlDocument doc = new XmlDocument();

                if (true == doc.loadFromFile(propertyFilePath)) {
                    DomCursor root = doc.getRootNode();

                    // The cursor moves onto the first child; the loop below ends when
                    // moveToNextSibling leaves it on no element.
                    root.moveToFirstChild();
                    while (root.hasElement()) {
                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_PRINT")) {
                            // When the element has no text, "0" is handed to BooleanFlags.fromFlag
                            // as the fallback.
                            printPdf = BooleanFlags.fromFlag(
                                    root.getText("0"));
                        }
                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_PATH")) {
                            // The path is accepted only if it names something that exists on disk;
                            // otherwise pdfPath keeps its earlier value. The text is read twice,
                            // once for the check and once for the assignment.
                            if ((new File(root.getText("")))
                                .exists()) {
                                pdfPath = root.getText("");
                            }

                        }

                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_OPTIONS")) {
                            // The current field value is passed as getText's fallback, so the
                            // string initialisers serve as defaults here and for the other string
                            // tags below.
                            pdfOptions = root.getText(pdfOptions);
                        }

                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_ARG1")) {
                            pdfArg1 = root.getText(pdfArg1);
                        }

                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_ARG2")) {
                            pdfArg2 = root.getText(pdfArg2);
                        }

                        if (root.getTagName().equalsIgnoreCase(
                                "PDF_ARG3")) {
                            pdfArg3 = root.getText(pdfArg3);
                        }

                        if (root.getTagName().equalsIgnoreCase(
                                "VIEW_TOOLBAR")) {
                            viewToolbar = BooleanFlags.fromFlag(
                                    root.getText("true"));
                        }

                        if (root.getTagName().equalsIgnoreCase("DEBUG")) {
                            debug = BooleanFlags.fromFlag(
                                    root.getText("false"));
                        }
                        if (root.getTagName().equalsIgnoreCase("INFO")) {
                            info = BooleanFlags.fromFlag(root.getText(
                                    "false"));
                        }
                        if (root.getTagName().equalsIgnoreCase(
                                "ZOOMFACTOR")) {
                            // Example: 5.0 becomes 3.0, 0.05 becomes 0.1, and 1.5 is kept as it
                            // is.
                            zoomFactor = root.getDoubleValue(1.0);
                            if (zoomFactor < .1) {
                                zoomFactor = .1;
                            }
                            if (zoomFactor > 3.0) {
                                zoomFactor = 3.;
                            }

                        }
                        if (root.getTagName().equalsIgnoreCase(
                                "LOCALDIR")) {
                            localDir = root.getText(localDir);

                        }
                        if (root.getTagName().equalsIgnoreCase(
                                "HTMLBROWSER")) {
                            htmlBrowser = root.getText(htmlBrowser);

                        }
                        // Font mappings are only logged when both attributes are non-empty;
                        // nothing is stored in this object.
                        if (root.getTagName().equalsIgnoreCase(
                                "FONT_MAPPING")) {
                            final String ciraliFont = root.
                                    getAttribute("ciralifont", "");
                            final String systemFont = root.
                                    getAttribute("systemfont", "");
                            if (ciraliFont.length() > 0 &&
                                systemFont.length() > 0) {
                                log.notice("User maps ciralifont: \'" +
                                           ciraliFont +
                                           "' to systemfont: \'" +
                                           systemFont + "\'.");
                            }
                        }

                        // Advancing the cursor is required on every pass, including for unknown
                        // tags; without it the loop would never end.
                        root.moveToNextSibling();
                    }
                } else {
                    log.debug("property file at: " + propertyFilePath
                              + " could not be parsed-.");
                }

            } else {
                log.debug("no property file found at: " +
                          propertyFilePath);
            }
        } catch (RuntimeException ex) {
            log.error("badly formed property file detected at: " +
                      propertyFilePath +
                      "err: " + ex.getMessage());

        }
    }

    /**
     * The parameters shadow the propertyFilePath field and the ROOT_TAG constant, so this method
     * works on any file it is given. Returns true only when the key was written and the file
     * exported; a wrong root tag, a different version or a failed load returns false and leaves
     * the file unchanged.
     */
    public boolean storeProperties(final String propertyFilePath,
                                   final String ROOT_TAG,
                                   final String VERSION,
                                   final String key,
                                   final String value
    ) {
        boolean bReturn = false;

        final File file = new File(propertyFilePath);

        // A missing file is first created as a skeleton with the root element and a version
        // attribute. It is then loaded again below through the same path as an existing file.
        if (false == file.exists()) {
            log.debug("about to create property file at: " +
                      file.getAbsolutePath());

            XmlDocument doc = new XmlDocument();

            doc.createDocument(ROOT_TAG);
            doc.getRootNode().setAttribute("version", VERSION);

            // Windows gets a Latin-1 export and other systems get exportFile; the final write
            // below makes the same choice, so the two writes match.
            if (AppUtils.isWindows()) {
                doc.exportFileLatin1(file.getAbsolutePath());
            } else {
                doc.exportFile(file.getAbsolutePath());
            }

        }

        log.info("parsing file at: " + file.getAbsolutePath());

        XmlDocument doc = new XmlDocument();

        // If loading fails, an error is logged and false is returned without writing anything.
        if (true == doc.loadFromFile(file.getAbsolutePath())) {
            DomCursor root = doc.getRootNode();

            // Without a root element bReturn stays false, so nothing is exported.
            if (root.hasElement()) {
                String tag = ROOT_TAG;

                // The tag comparison is case-sensitive, unlike the case-insensitive tag matching
                // in loadProperties.
                if (false == root.getTagName().equals(tag)) {
                    log.error("'" + tag +
                              "'-TAG konnte nicht gefunden werden." +
                              "\nXML-Parserfehler oder Dateilesefehler in: "
                              + file.getAbsolutePath());
                    return false;
                }

                // VERSION is also the fallback for a missing attribute, so a root without a
                // version passes; only a different value is rejected.
                if (false == root.getAttribute("version", VERSION).equals(
                        VERSION)) {
                    log.error("Der '" + tag +
                              "'-TAG hat nicht die Version '" + VERSION +
                              "'." +
                              "\nXML-Parserfehler oder Dateilesefehler in: " +
                              file.getAbsolutePath());
                    return false;
                }

                // key/value pairs are stored directly below the root element
                DomCursor child = root.getChild(key);
                if (false == child.hasElement()) {
                    root.addChild(key, value);
                    bReturn = true;
                } else {
                    child.setText(value);
                    bReturn = true;
                }
            }

            // The file is rewritten only after a key was actually inserted or updated.
            if (true == bReturn) {
                if (AppUtils.isWindows()) {
                    doc.exportFileLatin1(file.getAbsolutePath());
                } else {
                    doc.exportFile(file.getAbsolutePath());
                }
                log.info("propertyfile has been written sucessfully: " +
                         file.getAbsolutePath());
            }
        } else {
            log.error("the file: " + file.getAbsolutePath() +
                      " could not be found-.");
        }

        return bReturn;

    }

    /**
     * Always writes version "1.0" under ROOT_TAG to the path given to the constructor. In-memory
     * fields are not changed; the setClientParam overloads update those before calling this.
     */
    public boolean setProperty(final String key, final String value) throws
            ValidationException {
        final boolean bStored =
            storeProperties(propertyFilePath, ROOT_TAG, "1.0", key, value);
        if (true == bStored) {
            log.debug("key : " + key + " - value: " + value +
                      " has been stored into: " +
                      propertyFilePath);
        } else {
            log.error("key : " + key + " - value: " + value +
                      " could not been stored into: " +
                      propertyFilePath);
        }
        return bStored;
    }

    /**
     * Every test runs, with no early return. A recognised key returns the field even when it is
     * empty, ignoring defaultValue; an unknown key returns defaultValue. Example: with pdfPath ""
     * the call getClientParam("pdf_path", "x") returns "".
     */
    public String getClientParam(final String key, final String defaultValue) throws
            ValidationException {
        String result = defaultValue;

        int i = 0;
        if (key.equalsIgnoreCase("HTMLBROWSER")) {
            result = htmlBrowser;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_PATH")) {
            result = pdfPath;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_OPTIONS")) {
            result = pdfOptions;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_ARG1")) {
            result = pdfArg1;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_ARG2")) {
            result = pdfArg2;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_ARG3")) {
            result = pdfArg3;
            i = 1;
        }
        if (key.equalsIgnoreCase("LOCALDIR")) {
            result = localDir;
            i = 1;
        }

        if (0 != i) {
            log.info("getClientParam String - key: " + key + " value: " +
                     result);
        } else {
            log.debug("getClientParam String - unknown key: " + key);
        }
        return result;
    }

    /**
     * Same rule as the String overload: a recognised key returns the field, and only an unknown
     * key returns defaultValue.
     */
    public boolean getClientParam(final String key,
                                  final boolean defaultValue) throws
            ValidationException {
        boolean result = defaultValue;

        int i = 0;
        if (key.equalsIgnoreCase("VIEW_TOOLBAR")) {
            result = viewToolbar;
            i = 1;
        }
        if (key.equalsIgnoreCase("PDF_PRINT")) {
            result = printPdf;
            i = 1;
        }
        if (key.equalsIgnoreCase("DEBUG")) {
            result = debug;
            i = 1;
        }
        if (key.equalsIgnoreCase("INFO")) {
            result = info;
            i = 1;
        }

        if (0 != i) {
            log.info("getClientParam boolean - key: " + key + " value: " +
                     BooleanFlags.toFlag(result));
        } else {
            log.debug("getClientParam boolean - unknown key: " + key);
        }
        return result;
    }


    public int getClientParam(final String key, final int defaultValue) throws
            ValidationException {
        int result = defaultValue;

        int i = 0;

        if (0 != i) {
            log.info("getClientParam int - key: " + key + " value: " +
                     result);
        } else {
            log.debug("getClientParam int - unknown key: " + key);
        }
        return result;
    }


    /**
     * ZOOMFACTOR is the only key recognised here; it returns the zoom held in memory, which was
     * clamped only if it came from the file.
     */
    public double getClientParam(final String key, final
                                 double defaultValue) throws ValidationException {
        double result = defaultValue;

        int i = 0;
        if (key.equalsIgnoreCase("ZOOMFACTOR")) {
            result = zoomFactor;
            i = 1;
        }

        if (0 != i) {
            log.info("getClientParam double - key: " + key + " value: " +
                     result);
        } else {
            log.debug("getClientParam double - unknown key: " + key);
        }
        return result;
    }


    /**
     * Updates the field for a recognised key and, on request, persists it under the key exactly as
     * given. The return value says only whether the key was recognised, not whether the write
     * succeeded. LOCALDIR can be read through getClientParam but is not accepted here, and
     * PDF_PATH is taken without the existence check that loadProperties applies.
     */
    public boolean setClientParam(final String key, final String value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        boolean i = false;

        if (key.equalsIgnoreCase("PDF_PATH")) {
            pdfPath = value;
            i = true;
        }
        if (key.equalsIgnoreCase("PDF_OPTIONS")) {
            pdfOptions = value;
            i = true;
        }
        if (key.equalsIgnoreCase("PDF_ARG1")) {
            pdfArg1 = value;
            i = true;
        }
        if (key.equalsIgnoreCase("PDF_ARG2")) {
            pdfArg2 = value;
            i = true;
        }
        if (key.equalsIgnoreCase("PDF_ARG3")) {
            pdfArg3 = value;
            i = true;
        }
        if (key.equalsIgnoreCase("HTMLBROWSER")) {
            htmlBrowser = value;
            i = true;
        }

        if (i) {
            if (bAlsoSaveIntoPropertyFile) {
                setProperty(key, value);
            }

            log.info("setClientParam String - key: " + key + " - value: " +
                     value);

        } else {
            log.debug("setClientParam String - unknown key: " + key);

        }
        return i;
    }

    /**
     * A recognised key is persisted as the text from BooleanFlags.toFlag. Changing DEBUG or INFO
     * here does not reach Reporter until updateLoggingModes is called.
     */
    public boolean setClientParam(final String key, final boolean value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        boolean i = false;

        if (key.equalsIgnoreCase("PDF_PRINT")) {
            printPdf = value;
            i = true;
        }
        if (key.equalsIgnoreCase("VIEW_TOOLBAR")) {
            viewToolbar = value;
            i = true;
        }
        if (key.equalsIgnoreCase("DEBUG")) {
            debug = value;
            i = true;
        }
        if (key.equalsIgnoreCase("INFO")) {
            info = value;
            i = true;
        }

        if (i) {
            if (bAlsoSaveIntoPropertyFile) {
                setProperty(key, BooleanFlags.toFlag(value));
            }

            log.info("setClientParam boolean - key: " + key + " - value: " +
                     value);

        } else {
            log.debug("setClientParam boolean - unknown key: " + key);

        }

        return i;
    }


    public boolean setClientParam(final String key, final int value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {
        int i = 0;


        if (0 != i) {
            if (bAlsoSaveIntoPropertyFile) {
                setProperty(key, "" + value);
            }

            log.info("setClientParam int - key: " + key + " - value: " +
                     value);

        } else {
            log.debug("setClientParam int - unknown key: " + key);

        }

        return false;
    }


    /**
     * The value is neither clamped nor rounded, and it is persisted through Java string
     * concatenation, e.g. 1.5 is written as "1.5".
     */
    public boolean setClientParam(final String key, final double value,
                                  boolean bAlsoSaveIntoPropertyFile) throws
            ValidationException {

        boolean i = false;
        if (key.equalsIgnoreCase("ZOOMFACTOR")) {
            zoomFactor = value;
            i = true;
        }

        if (i) {
            if (bAlsoSaveIntoPropertyFile) {
                setProperty(key, "" + value);
            }

            log.info("setClientParam double - key: " + key + " - value: " +
                     value);

        } else {
            log.debug("setClientParam double - unknown key: " + key);

        }

        return i;
    }


    /** sets the default of the DEBUG mode that updateLoggingModes keeps */
    public void setProgramDebugFlag(boolean bNewValue) {
        debugDefault = bNewValue;
    }

    /** sets the default of the INFO mode that updateLoggingModes keeps */
    public void setProgramInfoFlag(boolean bNewValue) {
        infoDefault = bNewValue;
    }

    /**
     * A true user setting turns the Reporter switch on, with a notice only if it was off. A false
     * setting turns it off only when the program default is false. Example: with debugDefault true
     * and DEBUG false, Reporter.debugOn is left as it is. In the off branch the deactivation
     * notice is logged on every call, even when the switch is already off.
     */
    public void updateLoggingModes() {
        try {
            if (true == this.getClientParam("DEBUG", false)) {
                if (false == Reporter.debugOn) {
                    log.notice("DEBUG mode activated by USER settings.");
                    Reporter.debugOn = true;
                }
            } else {
                if (false == debugDefault) {
                    log.notice("DEBUG mode deactivated again by the USER settings.");
                    Reporter.debugOn = false;
                }
            }
            if (true == this.getClientParam("INFO", false)) {
                if (false == Reporter.infoOn) {
                    log.notice("INFO mode activated by USER settings.");
                    Reporter.infoOn = true;
                }
            } else {
                if (false == infoDefault) {
                    log.notice("INFO mode deactivated again by the USER settings.");
                    Reporter.infoOn = false;
                }
            }
        } catch (ValidationException e) {
            e.printStackTrace();
            log.error(e.getMessage());
        }
    }
}
