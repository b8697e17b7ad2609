package de.belterix.jfp;
import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.commons.core.FjdStringMapReadInterface;
import de.belterix.commons.core.Logger;
import de.belterix.ejector.JfpEjectorAbstract;
import de.belterix.ejector.JfpEjectorDirectSendInterface;
import de.belterix.ejector.JfpEjectorHttp;
import de.belterix.ejector.JfpEjectorHttps;
import de.belterix.ejector.JfpEjectorInterface;
import de.belterix.ejector.JfpEjectorSoap;
import de.belterix.ejector.JfpGetOSCIEjectorInterface;
import de.belterix.jfp.config.Config;
import de.belterix.jfp.config.ProxyConfig;
import de.belterix.jfp.dlg.JfpEjectDialog;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.interfaces.JfpActionPerformedExInterface;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackExecuteUICommand;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackFormSave;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackOnFormClose;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackSetUIState;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromEnvironment;
import de.belterix.jfp.interfaces.JfpBeanContainerDeliverImageFromURL;
import de.belterix.jfp.interfaces.JfpBeanContainerGetParamsClientInterface;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Swing panel that hosts the loaded JfpForm and handles its PDF export, printing and sending; most
 * actions only show a status message and return when no form is loaded.
 */
public class JfpBean extends JPanel implements Printable, MouseListener, MouseMotionListener, MouseWheelListener,
        KeyListener, MessageRezeptor, Scrollable, ComponentListener, JfpBeanContainerGetParamsClientInterface,
        JfpActionPerformedExInterface, JfpDialogServicesInterface, JfpBeanContainerDeliverImageFromEnvironment,
        JfpBeanContainerDeliverImageFromURL, JfpBeanContainerCallbackOnFormClose, JfpBeanContainerCallbackFormSave,
        JfpAWTContainer, Serializable, JfpBeanContainerCallbackSetUIState, JfpBeanContainerCallbackExecuteUICommand,
        JfpBeanContainerCallbackContextMenuListener {
    static Logger logger = Logger.getLogger(JfpBean.class.getName());

    JfpForm form;

    private JfpEjectDialog aJfpDlgProgressMonitor;

    private static JfpPdfOption[] XML2PDFOptions;

    /**
     * Argument list: reader path, PDF_OPTIONS split on whitespace, the platform-conform PDF path,
     * then PDF_ARG1 to PDF_ARG3. Returns true as soon as the process starts; it does not wait for
     * the reader.
     */
    public boolean printFileInAcrobatReader(String strAcroPath, String strPDFFile) {
        boolean bAcroAutoStarted = false;
        Process aRT = null;
        try {
            List<String> aCommand = new ArrayList<String>();
            aCommand.add(strAcroPath);

            String strPDF_OPTIONS = getJfpParamsClientInterface().getClientParam("PDF_OPTIONS", "");
            if (null != strPDF_OPTIONS && strPDF_OPTIONS.trim().length() > 0) {
                // The value is trimmed before splitting because " /p /h".split("\\s+") gives ["",
                // "/p", "/h"], and the empty first token would become an empty argument.
                aCommand.addAll(Arrays.asList(strPDF_OPTIONS.trim().split("\\s+")));
            }
            aCommand.add(JfpCt.makePlattformConform(strPDFFile));

            String strPDF_ARG1 = getJfpParamsClientInterface().getClientParam("PDF_ARG1", "");
            // PDF_ARG values are added whole, not split, so a value containing spaces stays one
            // argument; they always follow the file path.
            if (null != strPDF_ARG1 && strPDF_ARG1.length() > 0) {
                aCommand.add(strPDF_ARG1);
            }
            String strPDF_ARG2 = getJfpParamsClientInterface().getClientParam("PDF_ARG2", "");
            if (null != strPDF_ARG2 && strPDF_ARG2.length() > 0) {
                aCommand.add(strPDF_ARG2);
            }
            String strPDF_ARG3 = getJfpParamsClientInterface().getClientParam("PDF_ARG3", "");

            if (null != strPDF_ARG3 && strPDF_ARG3.length() > 0) {
                aCommand.add(strPDF_ARG3);
            }

            logger.info("printFileInAcrobatReader(...) commandline is: '" + aCommand + "'");
            logger.info("Trying to launch the Acrobat Reader-.");
            // exec with an array passes arguments without a shell, so no quoting is needed.
            aRT = Runtime.getRuntime().exec(aCommand.toArray(new String[aCommand.size()]));
            if (null != aRT) {
                bAcroAutoStarted = true;
            }
        } catch (JfpExceptionAccessDenied ex) {
            logger.error("printFileInAcrobatReader: - caught an exception");
            logger.error(ex.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bAcroAutoStarted;
    }

    /**
     * Wraps the conversion in startEierUhr/stopEierUhr and always passes the static
     * XML2PDFOptions.
     */
    public void formConvert2PdfAndShowInPdfReader() {
        startEierUhr();
        formConvert2PdfAndShowInPdfReader(XML2PDFOptions);
        stopEierUhr();
    }

    /**
     * Repeats the save dialog until a save succeeds, the chooser is cancelled, or Cancel is chosen
     * on the overwrite prompt; a non-null strPDFFilePath ends the loop.
     */
    void formConvert2PdfAndShowInPdfReader(JfpPdfOption[] xmlOptions) {
        if (null == form) {
            logger.info("Es ist dezeit kein Formular geladen.");
            showStatus("Es ist dezeit kein Formular geladen.");
            logger.info("leaving formConvert2PdfAndShowInPdfReader()");
            return;
        }

        // try to generate a reasonable default name
        String newName = form.getFormname();
        // The suffix checks use the unmodified lowercase name, e.g. "Antrag.XML" becomes
        // "Antrag.pdf" and "a.cirali" becomes "a.pdf".
        String strLowerCase = newName.toLowerCase();

        if (strLowerCase.endsWith(".xml".toLowerCase())) {
            newName = newName.substring(0, newName.length() - 4);
        }
        if (strLowerCase.endsWith(".CIRALI".toLowerCase())) {
            newName = newName.substring(0, newName.length() - 7);
        }
        newName = newName + ".pdf";
        logger.info("newName is: " + newName);

        JFileChooser dlg = new JFileChooser();
        dlg.setCurrentDirectory(new File(getAttribute(AttrString.JFP_CURRENT_DIR)));
        dlg.setSelectedFile(new File(newName));
        dlg.setFileFilter(JfpFileFilter.theJfpPdfFileFilter);
        center(dlg, getOwnerFrame());

        boolean bABORT = false;
        String strPDFFilePath = null;
        while (false == bABORT && null == strPDFFilePath
                && 0 == dlg.showDialog(getFrame(), "PDF Dokument speichern")) {
            strPDFFilePath = dlg.getSelectedFile().getPath();
            // The check ignores case, so "Report.PDF" is kept and not turned into
            // "Report.PDF.pdf".
            if (false == strPDFFilePath.toLowerCase().endsWith(".pdf".toLowerCase())) {
                strPDFFilePath += ".pdf";
            }
            File aFileView = new File(strPDFFilePath);

            if (true == aFileView.exists()) {
                Frame frame = getFrame();
                int RetValOptionPane = JOptionPane.showConfirmDialog(frame, "'" + strPDFFilePath
                        + "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
                        "Dokument Speichern", JOptionPane.YES_NO_CANCEL_OPTION);

                switch (RetValOptionPane) {
                    case JOptionPane.YES_OPTION:
                        if (false == form.formSavePdf(strPDFFilePath, XML2PDFOptions)) {
                            if (JfpBean.getShowUserFeedbackMessageBoxes()) {
                                showMessage(
                                        "In PDF umwandeln",
                                        "<html><P><font color=blue>Das Formular konnte nicht nach: '"
                                                + strPDFFilePath + "' exportiert werden.\n'"
                                                + strPDFFilePath
                                                + "' k\u00f6nnte schreibgesch\u00fctzt oder bereits ge\u00f6ffnet sein.</html>");
                            }
                            // Resetting to null keeps the loop running so another path can be
                            // picked after a failed write.
                            strPDFFilePath = null;
                        }
                        break;
                    case JOptionPane.CANCEL_OPTION:
                        logger.info("user used cancel button-.");
                        strPDFFilePath = null;
                        bABORT = true;
                        break;
                    // Covers No and closing the prompt (CLOSED_OPTION); the chooser is shown
                    // again.
                    default:
                        strPDFFilePath = null;
                        logger.info("User doesn't want to overwrite the existing pdf file: "
                                + dlg.getSelectedFile().getPath()
                                + " ==> repeating: show FileDialog to USER");
                } // endOf switch
            }// endof if
            else {
                if (false == form.formSavePdf(strPDFFilePath, XML2PDFOptions)) {
                    if (JfpBean.getShowUserFeedbackMessageBoxes()) {
                        showMessage(
                                "In PDF umwandeln",
                                "<html><P><font color=blue>Das Formular konnte nicht nach: '"
                                        + strPDFFilePath + "' exportiert werden.\n'"
                                        + strPDFFilePath
                                        + "' k\u00f6nnte schreibgesch\u00fctzt oder bereits ge\u00f6ffnet sein.</html>");
                    }
                    strPDFFilePath = null;
                }
            }

            // Opening is offered only after a successful save of an existing file; Desktop.open
            // uses the system's default handler for the file type.
            if (null != strPDFFilePath && JfpFileSystem.bFileExists(strPDFFilePath)) {
                switch (JOptionPane.showConfirmDialog(getFrame(),
                        "Soll das Formular mit dem Acrobat Reader ge\u00f6ffnet werden?",
                        "In PDF umwandeln", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE)) {
                    case JOptionPane.YES_OPTION:
                        File file = new File(JfpCt.makePlattformConform(strPDFFilePath));
                        try {
                            Desktop.getDesktop().open(file);
                        } catch (IOException e) {
                            showMessage("In PDF umwandeln",
                                    "Auf Ihrem System konnte keine Acrobatreader-Installation gefunden werden.");
                            e.printStackTrace();
                        }
                        break; // YES_OPTION

                }// endof switch
            }// endof if

        } // endof while
    } // endof Methode

    /**
     * Returns 0 when the reader started, 1 when the user declined, -1 when no reader exists at the
     * configured path, and -3 when it exists but the launch failed. Null or a missing file throws
     * before any dialog is shown.
     */
    public int payAttention2PdfReaderLaunch(String strPDFFilePath) {
        if (null == strPDFFilePath) {
            logger.debug("payAttention2PdfReaderLaunch - Der Parameter 'strPDFFilePath' ist null.");
            throw new NullPointerException(
                    "payAttention2PdfReaderLaunch - Der Parameter 'strPDFFilePath' ist null.");
        }

        if (false == JfpFileSystem.bFileExists(strPDFFilePath)) {
            logger.debug("payAttention2PdfReaderLaunch - Die Datei '" + strPDFFilePath
                    + "' konnte im Dateisystem nicht gefunden werden.");
            throw new IllegalArgumentException(
                    "payAttention2PdfReaderLaunch - Die Datei '"
                            + strPDFFilePath
                            + "' konnte im Dateisystem nicht gefunden werden.");
        }

        int bRetVal = -1;
        switch (JOptionPane.showConfirmDialog(getFrame(),
                "Soll das Formular mit dem Acrobat Reader ge\u00f6ffnet werden?",
                "In PDF umwandeln", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            case JOptionPane.YES_OPTION:
                String strAcroReader = getPDFReaderPath2BeUsed();
                if (JfpFileSystem.bFileExists(strAcroReader)) {
                    if (false == launchFileInAcrobatReader(strAcroReader, strPDFFilePath)) {
                        logger.error("Der Acrobat Reader im Verzeichnis: " + strAcroReader
                                + " konnte das Formular: " + strPDFFilePath + " nicht \u00f6ffnen.");
                        // der Reader wurde gefunden, konnte die Datei aber nicht oeffnen
                        bRetVal = -3;
                    } else {
                        bRetVal = 0;
                    }
                } else {
                    showMessage("In PDF umwandeln",
                            "Auf Ihrem System konnte keine Acrobatreader-Installation gefunden werden.");
                    logger.note("use JfpBean::setPath2PDFReaderExe(...)");
                    bRetVal = -1;
                }
                break; // YES_OPTION
            // Covers No and closing the dialog.
            default:
                bRetVal = 1; // der USER wollte das nicht
        }
        return bRetVal;
    }

    /**
     * Prints through the reader at strAcroPath using a temporary PDF. If the path is null,
     * temp-file creation fails, or the launch fails, it falls back to a save dialog.
     */
    public void formConvert2PdfAndPrintWithPdfReader(JfpPdfOption[] xmlOptions, String strAcroPath) {
        logger.info("entering formSavePdf()");
        if (null == form) {
            logger.info("Es ist dezeit kein Formular geladen.");
            showStatus("Es ist dezeit kein Formular geladen.");
            logger.info("leaving formSavePdf()");
            return;
        }

        boolean bAcroFound = null != strAcroPath;
        File temp = null;

        if (bAcroFound) {
            try {
                // der Acrobat Reader wird mit einer temporaeren Datei gefuettert,
                // die beim Beenden geloescht wird
                if (form.getFormname().length() > 0) {
                    // The temp name reuses the form file's name only when that file exists;
                    // otherwise a fixed prefix is used.
                    File f = new File(form.getFormname());
                    if (f.exists()) {
                        temp = File.createTempFile(f.getName(), ".pdf");
                    }
                }
                if (null == temp) {
                    temp = File.createTempFile("de_belterix_jfpbean", ".pdf");
                }

                logger.info("The temporary Pdf-File is named: " + temp.getAbsolutePath());

                if (null != temp) {
                    // deleteOnExit removes the file when the JVM exits, not when the reader
                    // finishes, so the reader can still read it.
                    temp.deleteOnExit();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                /* try without acroreader */
                bAcroFound = false;
            }
        } else {
            logger.info("Acrobat Reader could not be found.");
        }

        boolean bAcroAutoStarted = false;

        if (bAcroFound) {
            form.formSavePdf(temp.getPath(), xmlOptions);
            bAcroAutoStarted = printFileInAcrobatReader(strAcroPath, temp.getPath());
        }

        if (false == bAcroAutoStarted) {
            startEierUhr();
            JFileChooser dlg = new JFileChooser();
            dlg.setCurrentDirectory(new File(getAttribute(AttrString.JFP_CURRENT_DIR)));
            dlg.setFileFilter(JfpFileFilter.theJfpPdfFileFilter);
            center(dlg, getOwnerFrame());
            stopEierUhr();

            // Unlike the show-in-reader variant, one save attempt ends the loop whatever its
            // result; only No on the overwrite prompt shows the chooser again.
            boolean bFileWasSaved_Or_OP_ABORTED = false;
            while (false == bFileWasSaved_Or_OP_ABORTED
                    && 0 == dlg.showDialog(getFrame(), "PDF Dokument speichern")) {
                File aFileView = new File(dlg.getSelectedFile().getPath());
                if (true == aFileView.exists()) {
                    Frame frame = getFrame();
                    int RetValOptionPane = JOptionPane.showConfirmDialog(frame, "'"
                            + dlg.getSelectedFile().getPath()
                            + "' besteht bereits.\nM\u00f6chten Sie sie \u00fcberschreiben?",
                            "Dokument Speichern", JOptionPane.YES_NO_CANCEL_OPTION);

                    switch (RetValOptionPane) {
                        case JOptionPane.YES_OPTION:
                            form.formSavePdf(dlg.getSelectedFile().getPath(), xmlOptions);
                            bFileWasSaved_Or_OP_ABORTED = true;
                            break;
                        case JOptionPane.CANCEL_OPTION:
                            logger.info("user used cancel button-.");
                            bFileWasSaved_Or_OP_ABORTED = true;
                            break;
                        default:
                            logger.info("User doesn't want to overwrite the existing pdf file: "
                                    + dlg.getSelectedFile().getPath()
                                    + " ==> repeating: show FileDialog to USER");
                    } // endOf switch
                }// endof if
                else {
                    form.formSavePdf(dlg.getSelectedFile().getPath(), xmlOptions);
                    bFileWasSaved_Or_OP_ABORTED = true;
                }

            } // endof while
        }

        logger.info("leaving formSavePdf() (last line of funccode)");
    } // end of formConvert2PdfAndPrintWithPdfReader()

    /**
     * Proxy settings from Config go into JVM-wide system properties and the default Authenticator,
     * so they apply to every later connection in the process and stay after return. They are
     * applied before the null-form check, even when nothing is sent.
     */
    private boolean formEjectWorker() {
        // Config Lesen
        final Config conf = new Config();
        conf.load();

        // auslesen
        ProxyConfig pc = conf.getProxyConfig();
        boolean activateproxy = pc.isUseManualProxSettings();
        if (activateproxy == true) {
            // Systemweite Proxy-Properties setzen

            String proxyip = pc.getHttpsHost();
            String sslproxyip = pc.getHttpsHost();
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric port; this
            // runs outside the try, so the exception reaches formEject, whose finally block still
            // runs.
            int sslproxyport = Integer.parseInt(pc.getHttpsPort());
            int proxyport = Integer.parseInt(pc.getHttpPort());
            boolean proxyauth = pc.isUseAuthentification();
            logger.debug("Versand \u00c3\u00bcber manuellen eingestellten Proxy: ProxyIP=" + proxyip
                    + " ProxyPort=" + proxyport);

            // Proxy Authentication setzen (falls notwendig)
            if (proxyauth) {
                String proxyuser = pc.getAuthUserName();
                String proxypassword = pc.getAuthPassword();
                logger.debug("Proxy-Authentifizierung: Username=" + proxyuser);
                Authenticator.setDefault(new ProxyAuthenticator(proxyuser, proxypassword));
            }
            Properties system_properties = System.getProperties();
            system_properties.setProperty("http.proxyHost", proxyip);
            system_properties.setProperty("http.proxyPort", "" + proxyport);

            system_properties.setProperty("https.proxyHost", sslproxyip);
            system_properties.setProperty("https.proxyPort", "" + sslproxyport);
        }

        if (null == form) {
            showStatus("Es ist dezeit kein Formular geladen.");
            return false;
        }

        FjdStringMapReadInterface theStringMap = form.getStringMapReadInterface();
        boolean bSendSuccess = false; // das Ding geht mit der Annahme
        // auf UN
        // erfolgreich-Versand

        JfpEjectorInterface ej = null; // relevante Objectreferenz
        try {
            String protocol = form.getProtocol();
            stopEierUhr();

            String strSendModus = protocol; // das wird ggf. noch um den
            // Encryptiontype ergaenzt
            String strSendEncryption = theStringMap.find("ENCRYPTION", "");
            // Blank or "UNKNOWN" encryption leaves the shown mode unchanged; protocol "HTTP" with
            // ENCRYPTION "SSL" is shown as "HTTP (SSL)" and goes through the HTTPS ejector.
            if (strSendEncryption.trim().length() > 0
                    && false == strSendEncryption.equalsIgnoreCase("UNKNOWN")) {
                strSendModus += " (" + theStringMap.find("ENCRYPTION", "") + ")";
                logger.debug("ENCRYPTION equals: " + theStringMap.find("ENCRYPTION", ""));
            }
            logger.info("About to return the form using \"" + protocol + "\" in \""
                    + strSendEncryption + "\" mode");

            // Protocol names match case-insensitively; any value starting with "OSCI" takes the
            // OSCI branch, and an unmatched protocol leaves ej null.
            if (protocol.equalsIgnoreCase("HTTP")) {
                // HTTP mit ENCRYPTION=SSL wird per HTTPS versendet
                if (strSendEncryption.equalsIgnoreCase("SSL")) {
                    ej = new JfpEjectorHttps();
                } else {
                    ej = new JfpEjectorHttp();
                }
            }
            if (protocol.equalsIgnoreCase("HTTPS")) {
                ej = new JfpEjectorHttps();
            }
            if (protocol.equalsIgnoreCase("SOAP")) {
                ej = new JfpEjectorSoap();
            }
            if (protocol.toUpperCase().startsWith("OSCI", 0)) {
                // An OSCI ejector exists only when the container supplies one through
                // JfpGetOSCIEjectorInterface.
                if (getContainerEx() instanceof JfpGetOSCIEjectorInterface) {
                    ej = ((JfpGetOSCIEjectorInterface) getContainerEx()).getOSCI_Ejector();
                }
                if (null == ej) {
                    logger.debug("sorry, your system does not support the OSCI protocol.");
                    showMessage("Formular versenden", "Diese JFP Anwendung: \""
                            + getAttribute(AttrString.CONTAINER_NAME)
                            + "\" unterst\u00fctzt die Versendung von Formularen mit dem OSCI Protokoll nicht.");
                }
            }

            if (null != ej) {
                ej.init(form, protocol, strSendEncryption);
                logger.info("After init() the protocol is:" + ej.getSendModus());

                // Runs after init() and before either send path, so both the direct send and the
                // dialog send use the refreshed hash.
                form.refreshHash_FormSend(); // den Hash neu errechnen lassen

                if (ej instanceof JfpEjectorDirectSendInterface) {
                    logger.debug("ej instanceof JfpEjectorDirectSendInterface");
                    ((JfpEjectorDirectSendInterface) ej).send();
                } else {
                    logger.debug("ej NOT instanceof JfpEjectorDirectSendInterface");
                    aJfpDlgProgressMonitor = new JfpEjectDialog((JfpEjectorAbstract) ej,
                            getOwnerFrame(), strSendModus, form.isEjectAutoStart(),
                            form.isTanPopup());
                    center(aJfpDlgProgressMonitor, getOwnerFrame());
                    // The dialog's existing comment says showing it starts the send; the redirect
                    // is read only after setVisible returns. getRedirect must not return null, and
                    // an empty string means no redirect.
                    aJfpDlgProgressMonitor.setVisible(true); // startet
                    // zugleich
                    // auch den
                    // Versandvorgang

                    String redirect = ej.getRedirect();

                    if (redirect.length() != 0) {
                        httpRedirect(redirect);
                    }

                }

                // Success is judged only by isDone(); when that is false the TAN is set to a
                // single space, not left as before.
                if (true == ej.isDone()) {
                    form.setTAN(ej.getTAN());
                    bSendSuccess = true;
                } else {
                    form.setTAN(" ");
                }
            } else {
                logger.debug("Warning: The ejector for protocol: " + protocol
                        + " could not be found.");
                showMessage("Dokument versenden",
                        "Das Formular konnte nicht \u00fcbertragen werden. (Protokolltyp: "
                                + protocol + " - fehlender Ejector)");
            }
        } catch (Exception e) {
            // Any exception during sending yields false with a beep; the finally block clears the
            // dialog field on every path.
            bSendSuccess = false;
            JfpCt.beep();
            e.printStackTrace();
            logger.debug(e.getMessage());
            return bSendSuccess;
        } finally {
            aJfpDlgProgressMonitor = null;
        }

        return bSendSuccess;
    }

    public boolean isFormEjectPossible() {
        return (null != form) ? form.isFormEjectPossible() : false; // delegierte
        // Methode
    }

    /**
     * Order is: eject allowed, formEjectRequest, Mufi violation check, validation, then send.
     * formEjectFinished is called only once the try is entered, so the two early returns before it
     * skip that call. The send result is not used here.
     */
    public void formEject() {
        if (null == form) {
            showStatus("Es ist dezeit kein Formular geladen.");
            return;
        }

        if (isFormEjectPossible()) {
            if (false == form.formEjectRequest()) { // go ?
                return;
            }

            if (form.payAttention2MufiViolations("Formular versenden", 20)) {
                return;
            }

            try {
                startEierUhr();

                logger.debug("before CHECK_VALI_VALIDITY.");

                if (false == form.validate("")) {
                    logger.note("Der Sendevorgang wird abgebrochen, weil die Formularvalidierung fehlgeschlagen ist.");
                    return;
                }

                if (false == formEjectWorker()) {}
            } finally {
                stopEierUhr();
                form.formEjectFinished();
            }
        } else {
            showMessage(
                    "Formular versenden",
                    "<html><P><font color=blue>Eine Versendung dieses Dokumentes ist <b>nicht</b> vorgesehen.</P></html>");
        }
    } // endof formEject

    public void initalFocusAssignmentPreparation() {
        requestFocusInWindow();
    }

    /**
     * Takes the first direct child in getComponents order that is focusable, enabled and visible;
     * nested components are not searched. Returns null and requests no focus when none qualifies.
     */
    public Component initalFocusAssignment() {
        Component[] allComps = getComponents();
        Component firstFocusable = null;

        // grab the first focusable
        for (int i = 0; i < allComps.length && null == firstFocusable; i++) {
            if (Jre131Focus.isFocusable(allComps[i]) == true
                    && allComps[i].isEnabled() == true && allComps[i].isVisible()) {
                firstFocusable = allComps[i];
            }
        }
        if (null != firstFocusable) {
            firstFocusable.requestFocus();
        }
        return firstFocusable;
    }

    public void assignInitalFocus() {
        if (null != getForm()) {
            getForm().assignInitialFocus();
        }
    }
}
