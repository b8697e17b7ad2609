/*
 * Shows and edits the local client settings stored through a JfpParamsClientInterface: browser
 * path, zoom factor, PDF printing flag, Acrobat path, PDF print options, and the debug and info
 * flags. The constructor stores the interface and home directory, then calls initialize for the
 * window frame and Escape binding, initComponents to build the absolutely positioned controls, and
 * initializeValues to fill them from the stored parameters. That order matters because
 * initializeValues writes into components that initComponents creates. actionPerformed routes Save
 * and Cancel by action command and the two "..." browse buttons by event source. Afterwards
 * callers can read m_RetVal, getNewZoomFactorValue and getPDF_PATH.
 */
package de.belterix.jfp.dlg;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * DlgJfpSettings.java
 * 
 * configure the Java-FormularProzessor on the client machine
 *
 */

public class DlgJfpSettings extends JDialog implements ActionListener {

    /** for logging */
    static Logger logger = Logger.getLogger("DlgJfpSettings");

    /**
     * Result codes for m_RetVal; only the Save branch of actionPerformed sets RESULT_OK.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_OK = 1;

    /**
     * Starts as RESULT_CANCEL, so closing by Escape or the window's close box leaves it at cancel.
     */
    public int m_RetVal = RESULT_CANCEL;

    /**
     * These labels are also the action commands that actionPerformed compares against, so changing
     * a button text changes which branch fires. Both "..." buttons carry the same text, so they
     * are told apart by source instead.
     */
    static String strCloseWindow = "Abbrechen";
    static String strOK = "Speichern";

    /**
     * Fixed window size; setResizable(false) keeps it from being stretched away from the absolute
     * layout built in initComponents.
     */
    final int m_dWidth = 580;
    final int m_dHeight = 430;

    private JButton btnOK;
    private JButton btnCancel;
    private JButton jButton_BROWSER;
    private JButton jButton_PDF_PATH;
    private JCheckBox jCheckBox_PDF_PRINT;
    private JLabel jLabel1;
    private JTextField jfield_BROWSER;
    private JLabel jfield_LOCATION;
    private JTextField jfield_PDF_PATH;
    private JTextField jfield_ZOOMFAKTOR;
    private JLabel jtxt_BROWSER;
    private JLabel jtxt_LOCATION;
    private JLabel jtxt_PDF_OPTIONS;
    private JTextField jfield_PDF_OPTIONS;
    private JLabel jtxt_PDF_PATH;
    private JLabel jtxt_TITEL;
    private JLabel jtxt_ZOOMFAKTOR;

    private JCheckBox jCheckBox_DebugFlag;
    private JCheckBox jCheckBox_InfoFlag;

    // the home directory of the user
    String m_strJfpUserHomeDir;

    // instance of the client interface - to access/modify the local settings of the JFP
    JfpParamsClientInterface m_JfpParamsClientInterface;

    // returnvalue for the new zoom factor value
    double m_dNewZoomFactorValue;
    
    /**
     * Set only in the Save branch, from the text field; until then it is null, and getPDF_PATH
     * returns that.
     */
    String m_PDF_PATH;

    // constructor
    public DlgJfpSettings(Frame parent, 
    		JfpParamsClientInterface newJfpParamsClientInterface, 
    		String newStrJfpUserHomeDir) {

        // constructor of JDialog
        super(parent);

        // Both values must be stored before initializeValues reads the interface and before the
        // Acrobat browse button uses the home directory.
        m_JfpParamsClientInterface = newJfpParamsClientInterface;
        m_strJfpUserHomeDir = newStrJfpUserHomeDir;

        initialize();
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Must precede initializeValues, which fills these components and may disable btnOK.
        initComponents();
        initializeValues();
    } // DlgJfpSettings

    /**
     * initialize
     */
    private void initialize() {
        this.setResizable(false);
        this.setBounds(0, 0, m_dWidth, m_dHeight);
        this.setTitle("Einstellungen");

        // Cancel aktivieren in dem man ESCAPE-Taste registriert
        // register Escape listener
        ActionListener abbruch = new java.awt.event.ActionListener() {
            // Closes without touching m_RetVal, so Escape reports the same result as Cancel.
            public final void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };

        // The true argument makes the stroke fire on key release. WHEN_IN_FOCUSED_WINDOW triggers
        // it whichever child component holds the focus.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().registerKeyboardAction(abbruch, escape,
            JComponent.WHEN_IN_FOCUSED_WINDOW);

    } // initialize

    /**
     * initComponents
     */
    private void initComponents() {
        jtxt_TITEL = new JLabel();
        jtxt_BROWSER = new JLabel();
        jfield_BROWSER = new JTextField();
        jButton_BROWSER = new JButton();
        jtxt_ZOOMFAKTOR = new JLabel();
        jfield_ZOOMFAKTOR = new JTextField();
        jfield_ZOOMFAKTOR.addKeyListener(
        new KeyAdapter() {
            // keyTyped sees the typed character, and a consumed event is not inserted into the
            // field. The comma test looks at the field's current text: typing ',' into "1,0" is
            // rejected because indexOf(',') returns 1, while typing it into "15" is accepted.
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();

                // accept only digits, backspace, delete and a single decimal comma
                if (!(Character.isDigit(c)
                        || (c == KeyEvent.VK_BACK_SPACE)
                        || (c == KeyEvent.VK_DELETE)
                        || (c == ',') && ((-1) == (((JTextField) e.getSource()).getText()).indexOf(','))
                   )
                )
                {
                    // Notify the user of the error by beeping.
                    getToolkit().beep();

                    // Tell the source not to process this event.
                    e.consume();
                }
            }
        });
        
        jCheckBox_PDF_PRINT = new JCheckBox();
        jtxt_PDF_PATH = new JLabel();
        jfield_PDF_PATH = new JTextField();
        jButton_PDF_PATH = new JButton();
        jtxt_LOCATION = new JLabel();
        jfield_LOCATION = new JLabel();
        jtxt_PDF_OPTIONS = new JLabel();
        jfield_PDF_OPTIONS = new JTextField();
        jLabel1 = new JLabel();
        btnOK = new JButton();
        btnCancel = new JButton();
        jCheckBox_DebugFlag = new JCheckBox();
        jCheckBox_InfoFlag = new JCheckBox();

        // With a null layout, each component below is placed only by its setBounds call.
        getContentPane().setLayout(null);

        jtxt_TITEL.setFont(new java.awt.Font("MS Sans Serif", 0, 18));
        jtxt_TITEL.setHorizontalAlignment(SwingConstants.CENTER);
        jtxt_TITEL.setText(
            "Die lokalen Einstellungen des Java Formularprozessors");
        getContentPane().add(jtxt_TITEL);
        jtxt_TITEL.setBounds(0, 5, 560, 40);

        jtxt_BROWSER.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxt_BROWSER.setText("HTML-Browser: ");
        getContentPane().add(jtxt_BROWSER);
        jtxt_BROWSER.setBounds(0, 60, 190, 20);

        getContentPane().add(jfield_BROWSER);
        jfield_BROWSER.setBounds(190, 60, 340, 20);

        jButton_BROWSER.setText("...");
        getContentPane().add(jButton_BROWSER);
        jButton_BROWSER.setBounds(530, 60, 30, 20);
        jButton_BROWSER.addActionListener(this);

        jtxt_ZOOMFAKTOR.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxt_ZOOMFAKTOR.setText("Zoomfaktor: ");
        getContentPane().add(jtxt_ZOOMFAKTOR);
        jtxt_ZOOMFAKTOR.setBounds(0, 100, 190, 20);

        // Uses the comma form the key filter allows; Save passes this text through
        // JfpCt.FrickelPointsIn before Double.parseDouble.
        jfield_ZOOMFAKTOR.setText("1,0");
        getContentPane().add(jfield_ZOOMFAKTOR);
        jfield_ZOOMFAKTOR.setBounds(190, 100, 150, 20);

        jCheckBox_PDF_PRINT.setText("Acrobat Reader als Ausdruckhilfe.");
        getContentPane().add(jCheckBox_PDF_PRINT);
        jCheckBox_PDF_PRINT.setBounds(190, 180, 380, 23);

        jtxt_PDF_PATH.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxt_PDF_PATH.setText("Pfad a.d. Acrobat Reader: ");
        getContentPane().add(jtxt_PDF_PATH);
        jtxt_PDF_PATH.setBounds(4, 220, 190, 20);

        getContentPane().add(jfield_PDF_PATH);
        jfield_PDF_PATH.setBounds(190, 220, 340, 20);

        jButton_PDF_PATH.setText("...");
        getContentPane().add(jButton_PDF_PATH);
        jButton_PDF_PATH.setBounds(530, 220, 30, 20);
        jButton_PDF_PATH.addActionListener(this);

        jtxt_LOCATION.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
        jtxt_LOCATION.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxt_LOCATION.setText("");
        getContentPane().add(jtxt_LOCATION);
        // Stays empty unless initializeValues runs in debug mode, so the location row is blank
        // otherwise.
        jtxt_LOCATION.setBounds(20, 320, 170, 20);

        jfield_LOCATION.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
        getContentPane().add(jfield_LOCATION);
        jfield_LOCATION.setBounds(190, 320, 380, 20);

        jtxt_PDF_OPTIONS.setHorizontalAlignment(SwingConstants.TRAILING);
        jtxt_PDF_OPTIONS.setText("PDF-Ausdruckoptionen: ");
        getContentPane().add(jtxt_PDF_OPTIONS);
        jtxt_PDF_OPTIONS.setBounds(10, 260, 180, 20);

        jfield_PDF_OPTIONS.setText("");
        getContentPane().add(jfield_PDF_OPTIONS);
        jfield_PDF_OPTIONS.setBounds(190, 260, 370, 20);

        getContentPane().add(jLabel1);
        jLabel1.setBounds(190, 260, 360, 20);

        jCheckBox_DebugFlag.setText("Debugmodus");
        getContentPane().add(jCheckBox_DebugFlag);
        jCheckBox_DebugFlag.setBounds(190, 290, 200, 23);

        jCheckBox_InfoFlag.setText("Infomodus");
        getContentPane().add(jCheckBox_InfoFlag);
        jCheckBox_InfoFlag.setBounds(400, 290, 200, 23);

        btnOK.setText(strOK);
        getContentPane().add(btnOK);
        btnOK.setBounds(320, 360, 110, 23);
        btnOK.addActionListener(this);

        btnCancel.setText(strCloseWindow);
        getContentPane().add(btnCancel);
        btnCancel.setBounds(440, 360, 120, 23);
        btnCancel.addActionListener(this);

    } // initComponents


    private void initializeValues()
    {
        // Shows the full path of the property file only while Logger.debug is set.
        if (true == Logger.debug) {
            // show the path only in the debugmode
            jtxt_LOCATION.setText("Lokaler Speicherort: ");
            jfield_LOCATION.setText(m_JfpParamsClientInterface.getFullPath2PropertyFile());
        }

        // On JfpExceptionAccessDenied the remaining reads are skipped and Save is disabled, so the
        // defaults left in the other fields, e.g. zoom "1,0", cannot overwrite the stored values.
        try {
            jfield_BROWSER.setText(m_JfpParamsClientInterface.getClientParam("HTMLBROWSER", ""));
            // Reads the stored zoom with 1.0 as the default argument and rounds it with
            // JfpCt.round. It is then turned into a string by concatenation, e.g. 1.0 becomes
            // "1.0", before JfpCt.FrickelPointsOut formats it for the field.
            double dLogicalZoomFactor = JfpCt.round(m_JfpParamsClientInterface.getClientParam("ZOOMFACTOR", 1.0));
            jfield_ZOOMFAKTOR.setText(JfpCt.FrickelPointsOut("" + dLogicalZoomFactor));
            // Each flag passes false as its default argument to getClientParam.
            jCheckBox_PDF_PRINT.setSelected(m_JfpParamsClientInterface.getClientParam("PDF_PRINT", false));
            jCheckBox_DebugFlag.setSelected(m_JfpParamsClientInterface.getClientParam("DEBUG", false));
            jCheckBox_InfoFlag.setSelected(m_JfpParamsClientInterface.getClientParam("INFO", false));

            jfield_PDF_PATH.setText(m_JfpParamsClientInterface.getClientParam("PDF_PATH", ""));
            jfield_PDF_OPTIONS.setText(m_JfpParamsClientInterface.getClientParam("PDF_OPTIONS", ""));
        }
        catch (JfpExceptionAccessDenied ex) {
            logger.error("initializeValues - caught an exception");
            logger.error(ex.getMessage());
            btnOK.setEnabled(false);
        }

    } // initializeValues

    /**
     * The branches are separate ifs rather than else-ifs. Save and Cancel match by command text,
     * which the "..." buttons never match, and the browse branches match only by source.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(strCloseWindow)) {
            m_RetVal = RESULT_CANCEL;
            closeDownDialog();
        }

        if (e.getActionCommand().equals(strOK)) {
            m_RetVal = RESULT_OK;

            try {
                // Writes run in sequence: if one throws JfpExceptionAccessDenied, every later
                // write, including the zoom factor, is skipped and m_dNewZoomFactorValue keeps its
                // earlier value.
                m_JfpParamsClientInterface.setClientParam("DEBUG", jCheckBox_DebugFlag.isSelected(), true);
                m_JfpParamsClientInterface.setClientParam("INFO", jCheckBox_InfoFlag.isSelected(), true);
                m_JfpParamsClientInterface.setClientParam("PDF_PRINT", jCheckBox_PDF_PRINT.isSelected(), true);
                // Assigned before its write, so getPDF_PATH returns the field text even when this
                // setClientParam call throws.
                m_PDF_PATH = jfield_PDF_PATH.getText();
                m_JfpParamsClientInterface.setClientParam("PDF_PATH", m_PDF_PATH, true);
                m_JfpParamsClientInterface.setClientParam("PDF_OPTIONS", jfield_PDF_OPTIONS.getText(), true);
                m_JfpParamsClientInterface.setClientParam("HTMLBROWSER", jfield_BROWSER.getText(), true);

                // now set the zoom factor
                try {
                    // read and parse the new zoom factor
                    m_dNewZoomFactorValue = JfpCt.round(Double.parseDouble(JfpCt.FrickelPointsIn(jfield_ZOOMFAKTOR.getText())));
                
                    // if < 0.1, we set a value of 0.1
                    if ( m_dNewZoomFactorValue < 0.1) {
                        // Clamping happens after rounding, so any stored zoom lies between 0.1 and
                        // 3.0; for example, a parsed 0.05 is stored as 0.1.
                        m_dNewZoomFactorValue = 0.1;
                    }
                    // if > 3.0, we set a value of 3.0
                    if ( m_dNewZoomFactorValue > 3.0) {
                        // For example, a parsed 4.5 is stored as 3.0.
                        m_dNewZoomFactorValue = 3.0;
                    }
                    // now set the new zoom factor
                    m_JfpParamsClientInterface.setClientParam("ZOOMFACTOR", m_dNewZoomFactorValue, true);
                }
                catch (java.lang.NumberFormatException ex) {
                    // Unparsable text skips the ZOOMFACTOR write only. The dialog still closes and
                    // m_dNewZoomFactorValue takes the stored zoom factor.
                    logger.error("actionPerformed:" + strOK + " - caught an exception - number is: " + jfield_ZOOMFAKTOR.getText());
                    logger.error(ex.getMessage());
                    m_dNewZoomFactorValue = JfpCt.round(m_JfpParamsClientInterface.getClientParam("ZOOMFACTOR", 1.0));
                }
            }
            catch (JfpExceptionAccessDenied ex) {
                // m_RetVal stays RESULT_OK here even though later writes were skipped, so m_RetVal
                // alone does not show that saving was only partial.
                logger.error("actionPerformed:" + strOK + " - caught an exception");
                logger.error(ex.getMessage());
            }

            // Reached after both a full and a partly failed save, so Save always closes the
            // dialog.
            closeDownDialog();
        }

        // The Acrobat chooser opens in the user's home directory with the all-extensions filter.
        if ( jButton_PDF_PATH == e.getSource() ) {
          // browse to the acrobat reader

            JFileChooser dlg = new JFileChooser();
            // set directory
            dlg.setCurrentDirectory(new File(m_strJfpUserHomeDir));
            // set the file filter to all file extensions
            dlg.setFileFilter( JfpFileFilter.allFileExtensions );

            // choose and handle
            if (JFileChooser.APPROVE_OPTION == dlg.showDialog(null, "Angabe des Acrobatpfades ")) {
                // Cancelling the chooser leaves the field unchanged.
                String strResult = dlg.getSelectedFile().getAbsolutePath();
                logger.debug("manually entered acrobat path is: " + strResult);

                jfield_PDF_PATH.setText(strResult);
                dlg.hide();
            }


        }

        if ( jButton_BROWSER == e.getSource() ) {
          // browse to the browser
            JFileChooser dlg = new JFileChooser();
            // set directory
            File[] roots = File.listRoots();
            // Starts the browser chooser at the first file-system root. It falls back to the home
            // directory when listRoots returns null, an empty array, or a null first entry.
            if ( (null != roots) && (roots.length > 0) && (null != roots[0]) ) {
               dlg.setCurrentDirectory(roots[0].getAbsoluteFile());
            }
            else {
               dlg.setCurrentDirectory(new File(m_strJfpUserHomeDir));
            }
            // set the file filter to all file extensions
            dlg.setFileFilter(JfpFileFilter.allFileExtensions);

            // choose and handle
            if (JFileChooser.APPROVE_OPTION == dlg.showDialog(null, "Angabe des Standardbrowserpfades ")) {
                // Cancelling this chooser also leaves the browser field unchanged.
                String strResult = dlg.getSelectedFile().getAbsolutePath();
                logger.debug("manually entered browserpath is: " + strResult);

                jfield_BROWSER.setText(strResult);
                dlg.hide();
            }


        }
    }

    /**
     * closeDownDialog() Closedown the settings dialog
     */
    public boolean closeDownDialog() {
        // Disposing releases the window, but the result fields stay readable on this object. The
        // return value is always true.
        this.dispose();
        return true;
    }

    // get the new zoom factor value for other uses (i.e. resize the actual document)
    public double getNewZoomFactorValue() {
        // Stays 0.0 unless Save reached the zoom step, e.g. after Cancel or Escape, so check
        // m_RetVal first.
        return m_dNewZoomFactorValue;
    } // getNewZoomFactorValue

    /**
     * get the acrobat path
     * 
     * @return the acrobat path saved by this dialog
     */
    public String getPDF_PATH()
    {
    	// Holds the text taken from the field at Save, whether or not the write that followed
    	// succeeded.
    	return m_PDF_PATH;
    	
    } // getPDF_PATH
    
} // class DlgJfpSettings
