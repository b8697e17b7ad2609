/*
 * Serves as the command-line entry point of the form processor. main parses the arguments into the
 * shared static jfpReadParams. It then either prints the named form and exits, or checks the JVM
 * and opens a maximised main window on the Swing event thread. genPDF and printForm read
 * jfpReadParams, so main must assign it before either one runs.
 */
package de.belterix.jfp;

import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.cirali.core.JfpLogger;
import de.belterix.commons.core.Ct;
import de.belterix.commons.fontcreation.Jfp_Fontcreator_Standard_Singleton;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpLoggerInterface;
import de.belterix.jfp.objects.JfpForm;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class JfpApplication
	{
	static JfpLoggerInterface logger				= JfpLogger.getInstance(JfpApplication.class.getName());
	static JfpApplicationMainFrame	frame			= null;
	/**
	 * Counts constructor calls; nothing shown here ever decrements it.
	 */
	public static int		m_NumInstances	= 0;
	/**
	 * Set once in main; the constructor, genPDF and printForm all dereference it, so it must be
	 * assigned first.
	 */
	public static JfpParamsServer	jfpReadParams	= null;

	private static final String		usage			=
														"Java FormProcessor JFP - Copyright Sample Corp - All rights reserved\n"
																+ "Usage:\n"
																+ "jfp [-debug] [-info] -form <formfile>\n"
																+ "\n"
																+ "jfp -form \"c:\\CiraliTest.xml\"\n"
																+ "simply opens the form \"c:\\CiraliTest.xml\"\n";

	//----------------------------------------------
	public JfpApplication()
		{
		super();
		m_NumInstances += 1;
		// The frame receives the already parsed parameters, so argument parsing has to finish
		// before a window is built.
		frame = new JfpApplicationMainFrame(jfpReadParams, false);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
		}

	//------------------------------------------------------------
	private static void usage()
		{
		System.err.println(usage);
		}

	protected static void welcome()
		{
		logger.note("Welcome to the JFP-Applikation");
		}

	//-------------------------------------------------------------------------
	private static void genPDF()
		{
		String strFormname = jfpReadParams.getFormname();
		// A missing file is reported by a log entry and a modal dialog instead of an exception,
		// and the caller still exits afterwards.
		if (true == JfpFileSystem.bFileExists(strFormname))
			{
			// Datei existiert
			CiraliXmlDocument cirali = new CiraliXmlDocument();
			cirali.parseFile(strFormname);

			// Endung ".xml" bzw. ".cirali" entfernen und ".pdf" anhängen
			String newName = strFormname;
			// Both suffix checks test this lowercase copy of the original name, so at most one of
			// them applies. For example, "C:\a\Form.XML" loses 4 characters and becomes
			// "C:\a\Form.pdf", while "form.txt" matches neither check and becomes "form.txt.pdf".
			String strLowerCase = newName.toLowerCase();
			if (strLowerCase.endsWith(".xml".toLowerCase()))
				{
				newName = newName.substring(0, newName.length() - 4);
				}
			if (strLowerCase.endsWith(".CIRALI".toLowerCase()))
				{
				newName = newName.substring(0, newName.length() - 7);
				}
			newName += ".pdf";

			// Only the option set differs between the two branches; the output path is the same.
			if (jfpReadParams.isInteractivePDF())
				{
				JfpForm.convert2Pdf(
					Jfp_Fontcreator_Standard_Singleton.getSingleton(),
					cirali,
					newName,
					JfpPdfOption.getPDF_InteractiveOptions());
				}
			else
				{
				JfpForm.convert2Pdf(
					Jfp_Fontcreator_Standard_Singleton.getSingleton(),
					cirali,
					newName,
					JfpPdfOption.getPDF_ReadOnlyOptions());
				}
			}
		else
			{
			// Datei existiert nicht
			String strErrMsg =
				"Die ins PDF-Format zu konvertierende Datei:\n'"
					+ strFormname
					+ "'\nkonnte nicht im Dateisystem gefunden werden.";
			logger.error(strErrMsg);
			JOptionPane optionPane = new JOptionPane(strErrMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			// A null parent centres the dialog on the screen, and show() blocks until the user
			// closes it.
			final JDialog dialog = optionPane.createDialog((JFrame) null, "Fehler");
			dialog.show();
			}
		}

	//-------------------------------------------------------------------------
	private static void printForm()
		{
		String strFormname = jfpReadParams.getFormname();
		if (true == JfpFileSystem.bFileExists(strFormname))
			{
			JfpBean jfpBean = new JfpBean();
			jfpBean.formLoadFromFile(strFormname);
			JfpForm jfpForm = jfpBean.form;

			jfpForm.setBlankoPrint(false);
			logger.debug("formPrint(): about to call printFormWithDialog");

			//####################  MIT Systemdialog
			Jre131Focus.printFormWithSystemDialog(jfpBean, jfpForm, "Formular ausdrucken");
			}
		else
			{
			// Datei existiert nicht
			String strErrMsg =
				"Das zu druckende Formular :\n'"
					+ strFormname
					+ "'\nkonnte nicht im Dateisystem gefunden werden.";
			logger.error(strErrMsg);
			JOptionPane optionPane = new JOptionPane(strErrMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			final JDialog dialog = optionPane.createDialog((JFrame) null, "Fehler");
			dialog.show();
			}
		}

	//-------------------------------------------------------------------------
	public static void main(String[] args)
		{
		try
			{
			XmlDocument.usexerces = false;

			// Missing arguments only print the usage text; parsing and the later steps still run.
			if (args.length < 1)
				{
				usage();
				}

			jfpReadParams = new JfpParamsServer(args, JfpApplicationMainFrame.getDefaultModulename());
			jfpReadParams.genpdf = false;

			if (true == jfpReadParams.printForm)
				{
				printForm();
				// Exits right after printing so that no main window is opened.
				System.exit(0);
				return;
				}

			// Programmaufruf um XML Datei aus Ciralisoft in PDF-Datei zu konvertieren
			if (true == jfpReadParams.genpdf)
				{
				genPDF();
				System.exit(0);
				return;
				}

			welcome();

			// If the JVM check fails, main returns without a window and without any message.
			if ((false != JfpBean.isJVM_Sufficient()))
				{
				if (Ct.isRunningOnWin32Platform())
					{
					// The system look and feel is applied only on Windows, and before the frame is
					// built, so the frame is drawn with it.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					}

				// Built on the event thread, as Swing asks: a newer form version that loading the
				// initial form posts with invokeLater is then loaded after that load has finished.
				SwingUtilities.invokeAndWait(JfpApplication::new);
				}
			} catch (Exception e)
			{
			// Any exception from parsing, look-and-feel setup or invokeAndWait is only logged, and
			// main then returns normally.
			logger.error(e);
			}
		}
	};
