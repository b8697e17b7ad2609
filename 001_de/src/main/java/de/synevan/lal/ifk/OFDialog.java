/*
 * Builds a dialog for entering one record: an original value, an entry chosen from the combo box
 * filled from the parent's OFBegruendung, a free-text note, plus read-only user name and date
 * fields. The constructor builds the components via jbInit; callers may prefill through the
 * setters or setAll, show the dialog, then read getResult and the getters. Acceptance goes through
 * acceptSelection, which validates the inputs and then clicks the hidden OK button, whose listener
 * sets result to true and disposes the dialog. Cancel sets result to false.
 */
package de.synevan.lal.ifk;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public class OFDialog extends JDialog implements ActionListener {

    private JLabel lOrigWert;
    private JLabel lBegruendung;
    private JLabel lHinweis;
    private JLabel lUser;
    private JLabel lDate;
    private JComboBox begruendung;
    
    
    private JTextField origwert = new JTextField(10);
    private JTextArea hinweis = new JTextArea(10,3);
    private JTextField user = new JTextField(10);
    private JTextField datum = new JTextField(10);

    /**
     * True only after the OK button fired; actionPerformed compares the action command, which for
     * a JButton defaults to its text "OK".
     */
    protected boolean result;

    protected String oWertNeu = null;
    /**
     * -1 means no entry has been accepted; acceptSelection refuses to finish while it stays -1.
     */
    protected int begruendungNeu = -1;
    protected String hinweisNeu = null;
    protected String sachbearbeiter = "";
    protected Date erfDatum = null;

    protected JButton btnOK = new JButton("OK");
    protected JButton btnCancel = new JButton("Abbruch");
    protected JButton btnStart = new JButton( "Übernehmen" );

    private InVeKoSFormularKomponente parent;

    
    /**
     * This constructor always makes the dialog modal and sets a fixed size; the other one leaves
     * size to the caller.
     */
    public OFDialog(InVeKoSFormularKomponente parent, String title) {
        super(parent.getLivingFrame(), title, true);
        this.parent = parent;
        setSize(440,270);
        setLocationRelativeTo(parent);
        try {
            jbInit();
        } catch (Exception e) {
            Logger.msg(Logger.ERR, e.toString());
            e.printStackTrace();
        }
    }
    
    public OFDialog(InVeKoSFormularKomponente parent, String title, boolean modal) {
        super(parent.getLivingFrame(), title, modal);
        this.parent = parent;
        setLocationRelativeTo(parent);

        try {
            jbInit();
        } catch (Exception e) {
            Logger.msg(Logger.ERR, e.toString());
            e.printStackTrace();
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        result = e.getActionCommand().equals("OK");
        setVisible(false);
        dispose();
    }
    
    public boolean getResult() {
        return result;
    }

    /**
     * Clears the accepted values and the editable fields; the user and date fields keep their
     * text.
     */
    public void reset() {
        oWertNeu = null;
        begruendungNeu = -1;
        hinweisNeu = null;
        sachbearbeiter = "";
        erfDatum = null;

        origwert.setText("");
        // Index 0 is the empty entry that OFBegruendung puts first.
        begruendung.setSelectedIndex(0);
        hinweis.setText("");
    }
    
    public String getOrigWert() {
        return oWertNeu;
    }

    public int getBegruendung() {
        return begruendungNeu;
    }
    
    public String getHinweis() {
        return hinweisNeu;
    }
    

    public void setOrigWert(String oWert) {
        origwert.setText(oWert);
    }

    public void setBegruendung(int begr) {
        // Maps the entry number to its list position; an unknown number makes getIndex throw.
        begruendung.setSelectedIndex(parent.ofBegruendung.getIndex(begr));
    }

    public void setHinweis(String hint) {
        hinweis.setText(hint);
    }

    /**
     * date must not be null, since it is formatted directly.
     */
    public void setAll (String oWert, int begr, String hint, String user, Date date) {
        origwert.setText(oWert);
        begruendung.setSelectedIndex(parent.ofBegruendung.getIndex(begr));
        hinweis.setText(hint);
        this.user.setText(user);
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String fDatum = df.format(date);
        datum.setText(fDatum);
    }



    private void jbInit() throws Exception {

        try {
            this.getContentPane().setLayout(new BorderLayout());
            String[] labels = { "Originalwert: ", "Begründung: ", "Hinweis:", "Sachbearbeiter:", "Erfasst am:" };
            JPanel p = new JPanel(new SpringLayout());
            lOrigWert = new JLabel(labels[0], SwingConstants.TRAILING);
            p.add(lOrigWert);
            lOrigWert.setLabelFor(origwert);
            origwert.requestFocusInWindow();
            p.add(origwert);
            
            lBegruendung = new JLabel(labels[1], SwingConstants.TRAILING);
            p.add(lBegruendung);
            Object[] begr = parent.ofBegruendung.getBegrListe();
            begruendung = new JComboBox(begr);
            lBegruendung.setLabelFor(begruendung);
            begruendung.setSelectedIndex(0);
            p.add(begruendung);
            
            lHinweis = new JLabel(labels[2], SwingConstants.TRAILING);
            p.add(lHinweis);
            lHinweis.setLabelFor(hinweis);
            hinweis.requestFocusInWindow();

            // Doppelklick in den Hinweis uebernimmt die Eingaben
            hinweis.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent ev) {
                    if (ev.getClickCount() > 1)
                        acceptSelection();
                }
            });
            JScrollPane scrollPane = new JScrollPane(hinweis);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            p.add(scrollPane);
            
            
            lUser = new JLabel(labels[3], SwingConstants.TRAILING);
            p.add(lUser);
            lUser.setLabelFor(user);
            // jbInit runs from the constructor while sachbearbeiter is still "", so the field
            // always starts with the login name from the user.name property.
            if (sachbearbeiter.equals("")) {
                sachbearbeiter = System.getProperty("user.name");
            }
            user.setText(sachbearbeiter);
            user.setEditable(false);
            p.add(user);
            
            lDate = new JLabel(labels[4], SwingConstants.TRAILING);
            p.add(lDate);
            lDate.setLabelFor(datum);
            // erfDatum is still null here on construction, so the date field starts with the
            // current day unless setAll replaces it.
            if (erfDatum == null) {
               erfDatum = new Date(); 
            }
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String fDatum = df.format(erfDatum);
            datum.setText(fDatum);
            datum.setEditable(false);
            p.add(datum);
            btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent enent) {
                    result = false;
                    setVisible(false);
                    dispose();
                }
            });
            p.add(btnCancel);
            btnStart.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    acceptSelection();
                }
            });
            p.add(btnStart);
            p.setOpaque(true);
            getContentPane().add(p, BorderLayout.CENTER);
            // 6 rows by 2 columns match the twelve components added: five label/field pairs plus
            // the Cancel and Übernehmen buttons.
            SpringUtilities.makeCompactGrid(p, 6, 2, 10, 10, 10, 10);
            // btnOK is never added to the panel; it only serves as the target of doClick in
            // acceptSelection.
            btnOK.addActionListener(this);
        }
        catch (Exception e) {
            Logger.msg(Logger.ERR, e.toString());
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE );
            throw e;
        }
    }

    /**
     * Copies the inputs into the result fields and finishes the dialog only when both value and
     * entry are set; otherwise it shows an error message and the dialog stays open.
     */
    protected void acceptSelection() {
        try {
            oWertNeu = origwert.getText();
            // With the empty entry selected, begruendungNeu is set to -1.
            if (!begruendung.getSelectedItem().equals("")) {
                // For a selected item "12 - text", splitting at the first " - " gives "12", so
                // begruendungNeu becomes 12.
                begruendungNeu = Integer.parseInt(begruendung.getSelectedItem().toString().split(" - ", 2)[0]);
            } else {
                begruendungNeu = -1;
            }
            
            hinweisNeu = hinweis.getText();
                    
            if (oWertNeu == null || oWertNeu.equals("") || begruendungNeu == -1)
                throw new Exception("Wert und Begründung sind Pflichtfelder.");
            
            // Fires actionPerformed with command "OK", which sets result to true, hides and
            // disposes the dialog.
            btnOK.doClick();
        } catch (Exception ex) {
            Logger.msg(Logger.ERR, ex.toString());
            JOptionPane.showMessageDialog(this, "Es ist ein Fehler aufgetreten!\n"+ex.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

}
