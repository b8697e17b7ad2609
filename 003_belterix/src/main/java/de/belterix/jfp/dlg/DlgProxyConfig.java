/*
 * Edits the proxy settings held by a Config. The constructor loads it, copies each value into the
 * form, lays out the controls and then shows the dialog modally, so the call blocks until the
 * dialog is disposed. On OK, actionPerformed writes every field back and saves; if save reports
 * failure it keeps the dialog open with an error message, and cancel discards edits. The radio
 * buttons switch the manual fields between editable and read-only through setManualConfigReadonly.
 * The checkbox and keyReleased keep the HTTPS host and port mirrored from the HTTP ones.
 */
package de.belterix.jfp.dlg;

import de.belterix.jfp.config.Config;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DlgProxyConfig extends JDialog implements ActionListener,
        KeyListener {

    /**
     * Loaded once per dialog; OK writes the form into this same instance before saving it.
     */
    private Config conf;

    private JButton btnOk = new JButton("OK");

    private JButton btnCancel = new JButton("Abbrechen");

    private JRadioButton rbUseSystemProxySettings = new JRadioButton("Systemeinstellungen verwenden");

    private JRadioButton rdUseManualProxySettings = new JRadioButton("Manuelle Proxy-Einstellungen verwenden");

    private JCheckBox cbUseHttpProxyForAllProts = new JCheckBox("Http-Proxy-Einstellungen f\u00ef\u00bf\u00bdr alle Protokolle verwenden");

    private JTextField tfHostHttp = new JTextField();

    private JTextField tfPortHttp = new JTextField();

    private JTextField tfHostHttps = new JTextField();

    private JTextField tfPortHttps = new JTextField();

    private JTextField tfAuthUserName = new JTextField();

    private JTextField tfAuthPassword = new JTextField();

    public DlgProxyConfig(Frame parent) {
        super(parent, true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Proxy-Konfiguration");

        Container c = getContentPane();
        GridBagLayout gbl = new GridBagLayout();
        // JDialog forwards setLayout to its content pane, which is the container c that
        // addComponent fills.
        setLayout(gbl);

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        ButtonGroup group = new ButtonGroup();
        group.add(rbUseSystemProxySettings);
        group.add(rdUseManualProxySettings);

        conf = new Config();
        conf.load();
        tfHostHttp.setText(conf.getProxyConfig().getHttpHost());
        tfPortHttp.setText(conf.getProxyConfig().getHttpPort());
        tfHostHttps.setText(conf.getProxyConfig().getHttpsHost());
        tfPortHttps.setText(conf.getProxyConfig().getHttpsPort());
        tfAuthUserName.setText(conf.getProxyConfig().getAuthUserName());
        tfAuthPassword.setText(conf.getProxyConfig().getAuthPassword());
        cbUseHttpProxyForAllProts.setSelected(conf.getProxyConfig().isUseHttpProxyForAllProt());
        // Because both buttons are in one group, a config marking both modes active ends with
        // manual selected, since the later call wins. If neither is marked, both stay unselected
        // and the fields remain editable.
        rbUseSystemProxySettings.setSelected(conf.getProxyConfig().isUseSystemProxySettings());
        rbUseSystemProxySettings.addActionListener(this);
        rbUseSystemProxySettings.addActionListener(this);
        rdUseManualProxySettings.setSelected(conf.getProxyConfig().isUseManualProxSettings());
        rdUseManualProxySettings.addActionListener(this);
        cbUseHttpProxyForAllProts.addActionListener(this);
        // Only the HTTP fields need key listeners, since their text is what gets copied into the
        // HTTPS fields while mirroring is on.
        tfHostHttp.addKeyListener(this);
        tfPortHttp.addKeyListener(this);

        // Columns are label, host, label, port. Row 3 is left empty, and GridBagLayout gives an
        // empty row no height.
        addComponent(c, gbl, rbUseSystemProxySettings, 0, 0, 4, 1, 1.0, 1.0);
        addComponent(c, gbl, rdUseManualProxySettings, 0, 1, 4, 1, 1.0, 1.0);

        addComponent(c, gbl, new JLabel("HTTP-Proxy"), 0, 2, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfHostHttp, 1, 2, 1, 1, 2.0, 1.0);
        addComponent(c, gbl, new JLabel("HTTP-Port"), 2, 2, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfPortHttp, 3, 2, 1, 1, 1.0, 1.0);

        addComponent(c, gbl, cbUseHttpProxyForAllProts, 0, 4, 4, 1, 1.0, 1.0);

        addComponent(c, gbl, new JLabel("HTTPS-Proxy"), 0, 5, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfHostHttps, 1, 5, 1, 1, 2.0, 1.0);
        addComponent(c, gbl, new JLabel("HTTPS-Port"), 2, 5, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfPortHttps, 3, 5, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, new JLabel("Benutzername"), 0, 6, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfAuthUserName, 1, 6, 3, 1, 1.0, 1.0);
        addComponent(c, gbl, new JLabel("Passwort"), 0, 7, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, tfAuthPassword, 1, 7, 3, 1, 1.0, 1.0);

        addComponent(c, gbl, btnOk, 2, 8, 1, 1, 1.0, 1.0);
        addComponent(c, gbl, btnCancel, 3, 8, 1, 1, 1.0, 1.0);

        // Applies the loaded mode once so the form starts in the matching editable state; the
        // radio handlers repeat this on every switch.
        setManualConfigReadonly(conf.getProxyConfig().isUseSystemProxySettings());

        setSize(600, 300);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (btnOk.equals(e.getSource())) {
            // Every value, ports included, is stored as the raw field text; nothing is parsed or
            // checked here.
            conf.getProxyConfig().setHttpHost(tfHostHttp.getText());
            conf.getProxyConfig().setHttpPort(tfPortHttp.getText());
            conf.getProxyConfig().setHttpsHost(tfHostHttps.getText());
            conf.getProxyConfig().setHttpsPort(tfPortHttps.getText());
            conf.getProxyConfig().setUseHttpProxyForAllProt(cbUseHttpProxyForAllProts.isSelected());
            conf.getProxyConfig().setUseSystemProxySettings(rbUseSystemProxySettings.isSelected());
            conf.getProxyConfig().setUseManualProxSettings(rdUseManualProxySettings.isSelected());
            conf.getProxyConfig().setAuthUserName(tfAuthUserName.getText());
            conf.getProxyConfig().setAuthPassword(tfAuthPassword.getText());

            // On failure the dialog stays open with its edits, so the user can retry or cancel.
            if (!conf.save()) {
                JOptionPane.showMessageDialog(this,
                        "Das Speichern der Konfiguration ist fehlgeschlagen.",
                        "Speichern fehlgeschlagen",
                        JOptionPane.ERROR_MESSAGE);
            } else {
                this.dispose();
            }
        } else if (btnCancel.equals(e.getSource())) {
            this.dispose();
        } else if (rbUseSystemProxySettings.equals(e.getSource())) {
            setManualConfigReadonly(true);
        } else if (rdUseManualProxySettings.equals(e.getSource())) {
            setManualConfigReadonly(false);
        } else if (cbUseHttpProxyForAllProts.equals(e.getSource())) {
            // The checkbox is disabled in system mode, so clicks reach this only while the manual
            // fields are editable. Switching mirroring on copies the current HTTP values at once.
            if (cbUseHttpProxyForAllProts.isSelected()) {
                tfHostHttps.setText(tfHostHttp.getText());
                tfPortHttps.setText(tfPortHttp.getText());
                tfHostHttps.setEditable(false);
                tfPortHttps.setEditable(false);
            } else {
                tfHostHttps.setEditable(true);
                tfPortHttps.setEditable(true);
            }
        }
    }

    /**
     * Sets the manual fields to the opposite of isReadonly, then overrides the HTTPS pair so it is
     * editable only in manual mode with mirroring off. For example, isReadonly false with the
     * checkbox selected leaves HTTP editable and HTTPS locked.
     */
    private void setManualConfigReadonly(boolean isReadonly) {
        tfHostHttp.setEditable(!isReadonly);
        tfPortHttp.setEditable(!isReadonly);
        tfHostHttps.setEditable(!isReadonly);
        tfPortHttps.setEditable(!isReadonly);
        cbUseHttpProxyForAllProts.setEnabled(!isReadonly);
        tfAuthUserName.setEditable(!isReadonly);
        tfAuthPassword.setEditable(!isReadonly);

        tfHostHttps.setEditable(!cbUseHttpProxyForAllProts.isSelected() && !isReadonly);
        tfPortHttps.setEditable(!cbUseHttpProxyForAllProts.isSelected() && !isReadonly);
    }

    /**
     * Places one component at cell (x, y), spanning width by height cells, filling its cell both
     * ways with a 2-pixel margin. The host columns, weighted 2.0, take twice the spare width of
     * the others.
     */
    static void addComponent(Container cont, GridBagLayout gbl, Component c,
            int x, int y, int width, int height, double weightx, double weighty) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.insets = new Insets(2, 2, 2, 2);

        gbl.setConstraints(c, gbc);
        cont.add(c);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * On keyReleased the field already contains the typed character, so each keystroke overwrites
     * the matching HTTPS field while mirroring is on.
     */
    public void keyReleased(KeyEvent e) {
        if (tfHostHttp.equals(e.getSource()) && cbUseHttpProxyForAllProts.isSelected()) {
            tfHostHttps.setText(tfHostHttp.getText());
        } else if (tfPortHttp.equals(e.getSource()) && cbUseHttpProxyForAllProts.isSelected()) {
            tfPortHttps.setText(tfPortHttp.getText());
        }
    }
}
