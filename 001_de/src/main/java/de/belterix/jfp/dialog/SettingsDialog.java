/*
 * Swing editor for client settings read and written through a JfpParamsClientInterface. The
 * constructor sizes the window, binds Escape to dispose, builds a null-layout form, and then loads
 * the browser path, zoom factor, PDF print flag, PDF path and options, and debug and info flags
 * into it. Save sets result to RESULT_SAVE, writes every field back with setClientParam, clamps
 * the zoom to 0.1–3.0, keeps zoomFactor and acrobatPath for the getters, and disposes. Cancel only
 * disposes. The two "..." buttons open file choosers that fill the browser or Acrobat path field.
 */
package de.belterix.jfp.dialog;

import de.belterix.util2.Reporter;
import de.belterix.jfp.exception.JfpExceptionAccessDenied;
import de.belterix.jfp.interfaces.JfpParamsClientInterface;
import de.belterix.util.DocumentFileFilter;
import de.belterix.util.Util;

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

public class SettingsDialog extends JDialog implements ActionListener
{
    static Reporter LOG = Reporter.create("DlgJfpSettings");
    /**
     * Status
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_SAVE = 1;
    /**
     * Kommunikation
     */
    public int result = RESULT_CANCEL;
    /**
     * Labels
     */
    static String CANCEL_LABEL = "Abbrechen";
    /**
     * The labels also serve as action commands, because a JButton's default command is its text;
     * actionPerformed compares against these constants.
     */
    static String SAVE_LABEL = "Speichern";
    /**
     * Sizes
     */
    final int WIDTH = 580;
    /**
     * The window is fixed at this size, and every setBounds below is laid out to fit within it.
     */
    final int HEIGHT = 430;

    JfpParamsClientInterface params;

    // Daten speichern
    double zoomFactor;
    /**
     * Assigned only during Save, so it stays null until then.
     */
    String acrobatPath;

    private JButton saveButton;
    private JButton cancelButton;
    private JButton browseBrowserButton;
    private JButton browseAcrobatButton;
    private JCheckBox printCheckBox;
    private JLabel unusedLabel;
    private JTextField browserField;
    private JLabel settingsPathLabel;
    private JTextField acrobatPathField;
    private JTextField zoomField;
    private JLabel browserLabel;
    private JLabel storageLabel;
    private JLabel pdfOptionsLabel;
    private JTextField pdfOptionsField;
    private JLabel acrobatPathLabel;
    private JLabel titleLabel;
    private JLabel zoomLabel;
    private JCheckBox debugCheckBox;
    private JCheckBox infoCheckBox;

    /**
     * Starting directory of the Acrobat chooser, and the fallback start for the browser chooser.
     */
    String baseDir;

    public SettingsDialog(Frame f, JfpParamsClientInterface clientParams, String baseDirectory)
    {
        super(f);
        params = clientParams;
        baseDir = baseDirectory;
        setupWindow();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Components must exist before loadValues writes into them, so buildComponents comes
        // first.
        buildComponents();
        loadValues();
    }

    private void setupWindow()
    {
        this.setResizable(false);
        this.setBounds(0, 0, WIDTH, HEIGHT);
        this.setTitle("Einstellungen");
        // Escape hides and disposes the dialog directly, bypassing actionPerformed, so result
        // stays RESULT_CANCEL and nothing is saved.
        ActionListener escapisCancelis = new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                SettingsDialog.this.setVisible(false);
                SettingsDialog.this.dispose();
            }
        };
        // The third argument true fires the stroke on key release rather than on press.
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever field inside the dialog
        // has focus.
        this.getRootPane().registerKeyboardAction(escapisCancelis, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private void buildComponents()
    {
        titleLabel = new JLabel();
        browserLabel = new JLabel();
        browserField = new JTextField();
        browseBrowserButton = new JButton();
        zoomLabel = new JLabel();
        zoomField = new JTextField();
        // accepts only digits, backspace, delete and a single comma
        zoomField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                char ch = e.getKeyChar();
                // keyTyped reports backspace and delete as chars 8 and 127, which are the same
                // values as VK_BACK_SPACE and VK_DELETE, so comparing char to key code works here.
                if (!Character.isDigit(ch) &&
                        ch != KeyEvent.VK_BACK_SPACE &&
                        ch != KeyEvent.VK_DELETE)
                {
                    // A comma passes only when the field has none yet; for example, typing ','
                    // into "1,5" beeps and the key is consumed.
                    if (ch != ',' || -1 != ((JTextField)e.getSource()).getText().indexOf(','))
                    {
                        getToolkit().beep();
                        e.consume();
                    }
                }
            }
        });
        printCheckBox = new JCheckBox();
        acrobatPathLabel = new JLabel();
        acrobatPathField = new JTextField();
        browseAcrobatButton = new JButton();
        storageLabel = new JLabel();
        settingsPathLabel = new JLabel();
        pdfOptionsLabel = new JLabel();
        pdfOptionsField = new JTextField();
        unusedLabel = new JLabel();
        saveButton = new JButton();
        cancelButton = new JButton();
        debugCheckBox = new JCheckBox();
        infoCheckBox = new JCheckBox();

        // Null layout means each component below is placed purely by its setBounds call.
        getContentPane().setLayout(null);

        titleLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 18));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("Die lokalen Einstellungen des Java Formularprozessors");
        getContentPane().add(titleLabel);
        titleLabel.setBounds(0, 5, 560, 40);

        browserLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        browserLabel.setText("HTML-Browser: ");
        getContentPane().add(browserLabel);
        browserLabel.setBounds(0, 60, 190, 20);

        getContentPane().add(browserField);
        browserField.setBounds(190, 60, 340, 20);

        browseBrowserButton.setText("...");
        getContentPane().add(browseBrowserButton);
        browseBrowserButton.setBounds(530, 60, 30, 20);
        browseBrowserButton.addActionListener(this);

        zoomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        zoomLabel.setText("Zoomfaktor: ");
        getContentPane().add(zoomLabel);
        zoomLabel.setBounds(0, 100, 190, 20);

        // This placeholder is shown until loadValues replaces it, and it remains if loading fails
        // on the browser parameter before the zoom is read.
        zoomField.setText("1,0");
        getContentPane().add(zoomField);
        zoomField.setBounds(190, 100, 150, 20);

        printCheckBox.setText("Acrobat Reader als Ausdruckhilfe.");
        getContentPane().add(printCheckBox);
        printCheckBox.setBounds(190, 180, 380, 23);

        acrobatPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        acrobatPathLabel.setText("Pfad a.d. Acrobat Reader: ");
        getContentPane().add(acrobatPathLabel);
        acrobatPathLabel.setBounds(4, 220, 190, 20);

        getContentPane().add(acrobatPathField);
        acrobatPathField.setBounds(190, 220, 340, 20);

        browseAcrobatButton.setText("...");
        getContentPane().add(browseAcrobatButton);
        browseAcrobatButton.setBounds(530, 220, 30, 20);
        browseAcrobatButton.addActionListener(this);

        storageLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        storageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Left blank here and filled in only by loadValues in debug mode.
        storageLabel.setText("");
        getContentPane().add(storageLabel);
        storageLabel.setBounds(20, 320, 170, 20);

        settingsPathLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        getContentPane().add(settingsPathLabel);
        settingsPathLabel.setBounds(190, 320, 380, 20);

        pdfOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        pdfOptionsLabel.setText("PDF-Ausdruckoptionen: ");
        getContentPane().add(pdfOptionsLabel);
        pdfOptionsLabel.setBounds(10, 260, 180, 20);

        pdfOptionsField.setText("");
        getContentPane().add(pdfOptionsField);
        pdfOptionsField.setBounds(190, 260, 370, 20);
        getContentPane().add(unusedLabel);
        unusedLabel.setBounds(190, 260, 360, 20);

        debugCheckBox.setText("Debugmodus");
        getContentPane().add(debugCheckBox);
        debugCheckBox.setBounds(190, 290, 200, 23);

        infoCheckBox.setText("Infomodus");
        getContentPane().add(infoCheckBox);
        infoCheckBox.setBounds(400, 290, 200, 23);

        saveButton.setText(SAVE_LABEL);
        getContentPane().add(saveButton);
        saveButton.setBounds(320, 360, 110, 23);
        saveButton.addActionListener(this);

        cancelButton.setText(CANCEL_LABEL);
        getContentPane().add(cancelButton);
        cancelButton.setBounds(440, 360, 120, 23);
        cancelButton.addActionListener(this);
    }


    private void loadValues()
    {
        // The storage path label and its value are filled in only when debug reporting is on;
        // otherwise both stay blank.
        if (Reporter.debugOn == true)
        {
            storageLabel.setText("Lokaler Speicherort: ");
            settingsPathLabel.setText(params.getFullPath2PropertyFile());
        }
        // One try block: a ValidationException on any parameter leaves all later fields at their
        // build-time defaults, so Save is then disabled.
        try
        {
            browserField.setText(params.getClientParam("HTMLBROWSER", ""));
            // The stored double is rounded and shown in comma notation, matching what Save later
            // parses back through normalizeGermanNumber.
            double fac = Util.roundToCents(params.getClientParam("ZOOMFACTOR", 1.0));
            zoomField.setText(Util.toGermanNumber("" + fac));
            printCheckBox.setSelected(params.getClientParam("PDF_PRINT", false));
            debugCheckBox.setSelected(params.getClientParam("DEBUG", false));
            infoCheckBox.setSelected(params.getClientParam("INFO", false));
            acrobatPathField.setText(params.getClientParam("PDF_PATH", ""));
            pdfOptionsField.setText(params.getClientParam("PDF_OPTIONS", ""));
        }
        catch (JfpExceptionAccessDenied e)
        {
            LOG.error("initializeValues - caught an exception");
            LOG.error(e.getMessage());
            // Cancel, Escape and the two browse buttons still work after Save is disabled.
            saveButton.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(CANCEL_LABEL))
        {
            // Save and Cancel are matched by action command, meaning their label text.
            result = RESULT_CANCEL;
            closeDialog();
        }
        if (e.getActionCommand().equals(SAVE_LABEL))
        {
            // Set before any write, so result reads RESULT_SAVE even when a write below fails.
            result = RESULT_SAVE;

            try
            {
                // The writes run in order, and an access-denied failure on one skips every later
                // write, including the zoom factor, though the dialog still closes.
                params.setClientParam("DEBUG",
                                      debugCheckBox.isSelected(), true);
                params.setClientParam("INFO",
                                      infoCheckBox.isSelected(), true);
                params.setClientParam("PDF_PRINT",
                                      printCheckBox.isSelected(), true);
                // Captured for getAcrobatPath only when the three flag writes above have
                // succeeded.
                acrobatPath = acrobatPathField.getText();
                params.setClientParam("PDF_PATH", acrobatPath, true);
                params.setClientParam("PDF_OPTIONS", pdfOptionsField.getText(), true);
                params.setClientParam("HTMLBROWSER", browserField.getText(), true);
                try
                {
                    // Doubles aus Numberfeldern sind etwas
                    // tricky....
                    String n = Util.normalizeGermanNumber(zoomField.getText());
                    zoomFactor = Double.parseDouble(n);
                    zoomFactor = Util.roundToCents(zoomFactor);

                    // The clamp comes after rounding, so an entry of 5 is stored as 3.0 and an
                    // entry of 0 as 0.1.
                    if (zoomFactor < 0.1)
                        zoomFactor = 0.1;
                    if (zoomFactor > 3.0)
                        zoomFactor = 3.0;
                    params.setClientParam("ZOOMFACTOR",
                                          zoomFactor, true);
                }
                catch (NumberFormatException ne)
                {
                    LOG.error("actionPerformed:" + SAVE_LABEL +
                              " - caught an exception - number is: " + zoomField.getText());
                    LOG.error(ne.getMessage());
                }

            }
            catch (JfpExceptionAccessDenied ve)
            {
                LOG.error("actionPerformed:" + SAVE_LABEL +
                          " - caught an exception");
                LOG.error(ve.getMessage());
            }
            // The dialog closes whether or not the writes succeeded, and failures are only logged.
            closeDialog();
        }
        // Both browse buttons carry the label "...", so they are told apart by event source rather
        // than by action command.
        if (browseAcrobatButton == e.getSource())
        {
            JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File(baseDir));
            fc.setFileFilter(DocumentFileFilter.ALL_FILES);
            int action = fc.showDialog(null, "Angabe des Acrobatpfades ");
            // If the chooser is cancelled the path field is left unchanged.
            if (JFileChooser.APPROVE_OPTION == action)
            {
                String file = fc.getSelectedFile().getAbsolutePath();
                LOG.debug("manually entered acrobat path is: " + file);
                acrobatPathField.setText(file);
                fc.hide();
            }
        }
        if (browseBrowserButton == e.getSource())
        {
            JFileChooser fc = new JFileChooser();

            // The browser chooser starts at the first filesystem root when one is available, and
            // otherwise in baseDir, because listRoots may return null or an empty array.
            File roots[] = File.listRoots();
            if ((null != roots) && roots.length > 0 && null != roots[0])
                fc.setCurrentDirectory(roots[0].getAbsoluteFile());
            else
                fc.setCurrentDirectory(new File(baseDir));
            fc.setFileFilter(DocumentFileFilter.ALL_FILES);
            int action = fc.showDialog(null, "Angabe des Standardbrowserpfades ");
            if (JFileChooser.APPROVE_OPTION == action)
            {
                String file = fc.getSelectedFile().getAbsolutePath();
                LOG.debug("manually entered browserpath is: " + file);
                browserField.setText(file);
                fc.hide();
            }
        }
    }


    public boolean closeDialog()
    {
        // Used by both Save and Cancel; result has already been set by the branch that calls it,
        // and the method returns true unconditionally.
        this.dispose();
        return true;
    }

    public double getZoomFactor()
    {
        // Meaningful only after Save: the rounded, clamped value, or 0.0 if Save never ran or the
        // zoom text failed to parse on the first Save.
        return this.zoomFactor;
    }

    public String getAcrobatPath()
    {
        // Null unless a Save got past the three flag writes.
        return acrobatPath;
    }
}
