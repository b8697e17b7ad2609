/*
 * Shows a transaction number in a bordered text field under a fixed explanation, with one button
 * that disposes the dialog; it returns no result. The constructors store the title, server
 * response and number, then initialize builds the content once through getJContentPane. That
 * method also sets the window title, so these fields must be assigned before initialize runs. The
 * dialog is modeless and is not shown here.
 */
package de.belterix.jfp.dlg;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JfpDlgSuccessfulTransmission extends JDialog implements ActionListener {

    static String strCloseWindow = "Dialog Schlie\u00dfen";

    private JPanel jContentPane = null;

    final int m_dWidth = 640;

    final int m_dHeight = 150;

    String m_strTan;

    String m_strTitle;

    String m_strServerResponse;

    private JTextField field;

    public boolean closeDown() {
        dispose();

        return true;
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(null);
            // Rows are stacked by advancing cury: label at y 10, field at 30, second label at 50.
            // A 20-pixel gap then puts the button at 90, ending at 118 inside the 150-pixel-high
            // dialog.
            int xStart = 10;
            int yLineHeight = 20;
            int cury = 10;
            // Dialog Title
            setTitle(m_strTitle);
            JLabel mainLabel2 = new JLabel("Die eindeutige Transaktionsnummer (TAN) des Vorgangs lautet:");
            mainLabel2.setFont(new Font("Verdana", Font.PLAIN, 12));
            mainLabel2.setForeground(Color.black);
            mainLabel2.setBounds(xStart, cury, m_dWidth, yLineHeight);
            jContentPane.add(mainLabel2);
            cury += yLineHeight;
            // A text field rather than a label, so the number can be selected and copied. The 70
            // columns only set a preferred size, which setBounds overrides with 610 pixels.
            field = new JTextField(70);
            field.setFont(new Font("Verdana", Font.BOLD, 12));
            field.setForeground(Color.black);
            field.setBorder(BorderFactory.createEtchedBorder());
            field.setText(m_strTan);
            field.setBounds(xStart, cury, m_dWidth - 30, yLineHeight);
            jContentPane.add(field);
            cury += yLineHeight;
            JLabel mainLabel3 = new JLabel("Bitte notieren Sie sich diese Nummer für Ihren Unterlagen.");
            mainLabel3.setFont(new Font("Verdana", Font.BOLD, 12));
            mainLabel3.setForeground(Color.black);
            mainLabel3.setBounds(xStart, cury, m_dWidth, yLineHeight);
            jContentPane.add(mainLabel3);
            cury += yLineHeight + 20;
            JButton okButton = new JButton(strCloseWindow);
            okButton.addActionListener(this);
            okButton.setFont(new Font("Verdana", Font.BOLD, 12));
            okButton.setForeground(Color.black);
            // x is 640-230-40=370, so the 250-wide button ends at 620, the same right edge as the
            // text field (10+610).
            okButton.setBounds(m_dWidth - 230 - 40, cury, 250, 28);
            jContentPane.add(okButton);

        }

        return jContentPane;
    }

    public JfpDlgSuccessfulTransmission(Dialog parent, String strTitle, String strServerResponse,
                                        String strTan) {
        super(parent);

        m_strTitle = strTitle;
        m_strServerResponse = strServerResponse;
        m_strTan = strTan;
        initialize();
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public JfpDlgSuccessfulTransmission(Frame parent, String strTitle, String strServerResponse,
                                        String strTan) {
        super(parent);
        m_strTitle = strTitle;
        m_strServerResponse = strServerResponse;
        m_strTan = strTan;
        initialize();
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.setResizable(false);
        this.setContentPane(getJContentPane());
        this.setBounds(0, 0, m_dWidth, m_dHeight);
    }

    public void actionPerformed(ActionEvent e) {
        // The button's action command is its label, so this comparison depends on strCloseWindow
        // staying the button text.
        if (e.getActionCommand().equals(strCloseWindow)) {
            OnAbbrechen();
        }
    }

    public void OnAbbrechen() {
        closeDown();
    }
}
