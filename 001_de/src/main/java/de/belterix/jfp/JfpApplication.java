/*
 * Entry point for running the form processor as a desktop application. main parses the
 * command-line arguments into the shared static JfpConfig, then picks a mode. In print mode it
 * prints the named form and exits. Otherwise it logs a welcome, checks the JVM, sets the system
 * look and feel on Windows, and builds an instance whose constructor opens the maximized main
 * frame. Any exception thrown along the way is only logged.
 */
package de.belterix.jfp;

import de.belterix.util.FileUtil;
import de.belterix.util.LoggerAdapter;
import de.belterix.font.DefaultFontFactory;
import de.belterix.util2.AppUtils;
import de.belterix.xml.FormDocument;
import de.belterix.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.objects.JfpForm;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** Javaanwendung fuer die Verwendung des Applets als Anwendung */

public class JfpApplication {
	static JfpLoggerInterface logger = LoggerAdapter
			.create(JfpApplication.class.getName());

	static JfpMainFrame mainWindow;

	public static int m_NumInstances = 0;

	public JfpApplication() {
		m_NumInstances++;

		// Reads the static jfpReadParams, so main must fill it before an instance is created;
		// otherwise the frame gets null.
		mainWindow = new JfpMainFrame(jfpReadParams, false);

		// maximize the window
		mainWindow.setExtendedState(JFrame.MAXIMIZED_BOTH);
		
		mainWindow.setVisible(true);
	}

	private static void printUsage() {
		String s = "Java FormProcessor JFP - Copyright Example Software GmbH - All rights reserved\n"
				+ "Usage:\njfp [-debug] [-info] -form <formfile>\n\n"
				+ "jfp -form \"c:\\CiraliTest.xml\"\nsimply opens the form \"c:\\CiraliTest.xml\"\n";
			System.err.println(s);
	}

	protected static void logWelcome() {
		logger.note("Welcome to the JFP-Applikation");
	}

	/**
	 * converts the given form to a PDF file
	 */
	private static void convertToPdf() {
		String formName = jfpReadParams.getForm();
		if (FileUtil.fileExists(formName)) {
			FormDocument formDocument;
			formDocument = new FormDocument();
			formDocument.loadFromFile(formName);

			// Strips a known extension, ignoring case, before adding ".pdf": "Form.XML" loses 4
			// characters and becomes "Form.pdf", and "a.Cirali" loses 7 and becomes "a.pdf".
			String pdfName = formName;
			
			String lcFormName = formName.toLowerCase(); 
			if (lcFormName.endsWith(".xml".toLowerCase())) {
				pdfName = pdfName.substring(0, pdfName.length() - 4);
			}
			if (lcFormName.endsWith(".CIRALI".toLowerCase())) {
				pdfName = pdfName.substring(0, pdfName.length() -7);
			}
			pdfName = pdfName + ".pdf";
			// Interactive PDFs are rendered with the full print-option list, all others with the
			// short list.
			if (true == jfpReadParams.isInteractivePdf()) {
				JfpForm.renderPdf(DefaultFontFactory.getInstance(), formDocument, pdfName, PrintOption.getFullList());
			} else {
				JfpForm.renderPdf(DefaultFontFactory.getInstance(), formDocument, pdfName, PrintOption.getShortList());
			}
		} else {
			String m = "Die ins PDF-Format zu konvertierende Datei:\n'"
					+ formName + "'\nkonnte nicht im Dateisystem gefunden werden.";
			// A missing source file is both logged and shown in a blocking error dialog with no
			// parent window.
			logger.error(m);
			(new JOptionPane(m, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION)).createDialog(
					null,
					"Fehler").show();
		}
	}

	/**
	 * Druckt das in den Parametern angegebene Formular.
	 */
	private static void printForm() {
		String formName = jfpReadParams.getForm();
		if (FileUtil.fileExists(formName)) {
			JfpBean jfpBean = new JfpBean();
			jfpBean.formLoadFromFile(formName);
			JfpForm form = jfpBean.form;
			// Editing is switched off on the loaded form before it goes to the print dialog.
			form.setEditing(false);

			logger.debug("formPrint(): about to call printFormWithDialog");

			FormPrinter.printFormWithDialog2(jfpBean, form, "Formular ausdrucken");
		} else {
			String m = "Das zu druckende Formular :\n'" + formName
					+ "'\nkonnte nicht im Dateisystem gefunden werden.";
			logger.error(m);
			(new JOptionPane(m, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION)).createDialog(
					null,
					"Fehler").show();
		}
	}

	public static JfpConfig jfpReadParams;

	/** Die main-methode, die diese Anwendung als Anwendung startet */
	public static void main(String[] args) {
		try {
			XmlDocument.useXercesParser = false;
			// With no arguments the usage text is printed, but execution goes on and JfpConfig is
			// still built from the empty array.
			if (args.length < 1) {
				printUsage();
			}
			jfpReadParams = new JfpConfig(args, JfpMainFrame.getJarName());
			jfpReadParams.convertPdf = false;
			// System.exit stops the JVM, so in print mode the GUI is never started.
			if (true == jfpReadParams.printForm) {
				printForm();
				System.exit(0);
				return;
			}
			if (true == jfpReadParams.convertPdf) {
				convertToPdf();
				System.exit(0);
				return;
			}
			logWelcome();
			// If the JVM check fails, main returns without opening any window.
			if (false == JfpBean.isJVM_Sufficient()) {
				return;
			}
			// Only Windows gets the system look and feel; other platforms keep the Swing default.
			if (AppUtils.isWindows()){
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			new JfpApplication();
		} catch (Exception e) {
			logger.error(e);
		}
	}

}
