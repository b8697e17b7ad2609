/*
 * Swing dialog for editing a block of text. A constructor stores the title and initial text, then
 * builds a fixed-size, null-layout panel holding a wrapping text area and Save/Cancel buttons.
 * Save copies the area's text into the public text field and sets result to RESULT_SAVE, while
 * Cancel sets RESULT_CANCEL. Both buttons dispose the dialog, after which a caller reads result
 * and text.
 */
package de.belterix.jfp.dialog;

import de.belterix.util2.Reporter;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultilineEditDialog extends JDialog implements ActionListener
{
    static Reporter LOG = Reporter.create("DlgEditMultilineField");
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
     * Written only on Save, so after Cancel or a window close it still holds its previous value,
     * which starts out empty.
     */
    public String text = "";

    /**
     * Labels
     */
    static String CANCEL_LABEL = "Abbrechen";
    /**
     * Both labels double as action commands, because a JButton's default action command is its
     * text; actionPerformed compares against these same constants.
     */
    static String SAVE_LABEL = "Speichern";
    private JPanel panel = null;
    final int WIDTH = 540;
    final int HEIGHT = 350;

    String title; // init from constructor
    String initialText; // init from constructor
    private JButton cancelButton;
    private JButton saveButton;
    private JScrollPane scrollPane;
    private JTextArea textArea;

    private JPanel createPanel()
    {
        // The panel is built once, and later calls return the same panel without reloading
        // initialText.
        if (panel == null)
        {
            panel = new JPanel();
            // Null layout means every child is positioned by setBounds, with coordinates sized to
            // fit the 540x350 window.
            panel.setLayout(null);
            saveButton = new JButton();
            cancelButton = new JButton();
            textArea = new JTextArea();
            textArea.setLineWrap(true);
            saveButton.setText(SAVE_LABEL);
            panel.add(saveButton);
            saveButton.setBounds(322, 280, 90, 23);
            saveButton.addActionListener(this);
            cancelButton.setText(CANCEL_LABEL);
            panel.add(cancelButton);
            cancelButton.setBounds(422, 280, 90, 23);
            cancelButton.addActionListener(this);
            scrollPane = new JScrollPane();
            // With line wrapping on and no horizontal scrollbar, long lines wrap instead of
            // scrolling sideways.
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            textArea.setText(initialText);
            scrollPane.setViewportView(textArea);
            panel.add(scrollPane);
            scrollPane.setBounds(22, 22, 490, 250);
        }
        return panel;
    }

    public MultilineEditDialog(JDialog f, String title, String initialText)
    {
        super(f);
        this.title = title;
        this.initialText = initialText;
        // setupDialog must run after both fields are assigned, because createPanel copies
        // initialText into the text area and setupDialog reads title.
        setupDialog();
        // Closing through the window frame disposes the dialog without touching result, so it
        // stays RESULT_CANCEL.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public MultilineEditDialog(Frame f, String title, String initialText)
    {
        super(f);
        this.title = title;
        this.initialText = initialText;
        setupDialog();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void setupDialog()
    {
        this.setResizable(false);
        this.setContentPane(createPanel());
        this.setBounds(0, 0, WIDTH, HEIGHT);
        this.setTitle(title);
    }

    /**
     * Standart action handler
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals(CANCEL_LABEL))
        {
            result = RESULT_CANCEL;
            close();
        }
        if (e.getActionCommand().equals(SAVE_LABEL))
        {
            result = RESULT_SAVE;
            // The text is captured before dispose, so a caller can still read it after the dialog
            // is gone.
            text = textArea.getText();
            LOG.debug("returning: " + text);
            close();
        }
    }

    public void close()
    {
        closeDialog();
    }

    public boolean closeDialog()
    {
        dispose();
        return true;
    }
}
