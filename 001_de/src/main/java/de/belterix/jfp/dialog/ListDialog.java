/*
 * Shows a fixed-size dialog with a message, a single-selection list over the caller's items, and
 * OK and Cancel buttons. The constructors store the title, message and items, then initLayout
 * builds the panel once. OK, a double-click on a row, or Cancel sets the public fields m_iResult
 * and m_selectedValue and disposes the dialog. Callers read those fields after the dialog closes.
 */
package de.belterix.jfp.dialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class ListDialog extends JDialog implements ActionListener {

    /**
     * Also the starting value of m_iResult, so closing the window by its frame leaves a cancel
     * result and a null selection.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_OK = 1;

    public int m_iResult= RESULT_CANCEL;
    public Object m_selectedValue = null;

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel messageLabel;
    JList list;

    private JScrollPane scrollPane;

    /**
     * Also used as the action commands that actionPerformed matches, because a JButton's action
     * command defaults to its text.
     */
    static String CANCEL_LABEL = "Abbrechen";
    static String OK_LABEL = "Ok";

    private JPanel panel = null;

    final int DIALOG_WIDTH = 530;
    final int DIALOG_HEIGHT = 350;

    String m_sTitle= null;
    String m_DisplayMessage= null;
    /**
     * Must be non-null before buildPanel runs, because the list model reads its length directly.
     */
    Object[] m_items= null;


    /**
     * Builds the panel on the first call and returns the cached panel afterwards.
     */
    private JPanel buildPanel() {
        if (panel == null) {
            panel = new JPanel();

            // A null layout means every component needs explicit setBounds within the 530x350
            // dialog.
            panel.setLayout(null);

            // componentes
            okButton = new javax.swing.JButton();
            cancelButton = new javax.swing.JButton();
            messageLabel = new javax.swing.JLabel();
            list = new JList();
            scrollPane = new JScrollPane();



            okButton.setText(OK_LABEL);
            panel.add(okButton);
            okButton.setBounds(330,280,90,23);
            okButton.addActionListener(this);

            cancelButton.setText(CANCEL_LABEL);
            panel.add(cancelButton);
            cancelButton.setBounds(430,280,90,23);
            cancelButton.addActionListener(this);

            messageLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.PLAIN, 16));
            messageLabel.setText(m_DisplayMessage);
            panel.add(messageLabel);
            messageLabel.setBounds(20,10,360,30);


            list.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
            // Reads the caller's array directly, so getSize and getElementAt reflect whatever
            // m_items holds when the list asks.
            list.setModel(new javax.swing.AbstractListModel() {
                // Liefere die Größe der Liste
                public int getSize() { return m_items.length; }

                // Liefer den Wert des Elements das auf dem Index liegt
                public Object getElementAt(int i) { return m_items[i]; }
            });
            // With single selection, getSelectedValue yields the one chosen item, or null when
            // nothing is selected.
            list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

            panel.add(scrollPane);

            scrollPane.setBounds(20,50,490,210);
            scrollPane.setViewportView(list);


            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    JList glist = (JList) e.getSource();
                    if (e.getClickCount() == 2) {
                        // Double-click detected
                        int iEventIndex = glist.locationToIndex(e.getPoint());
                        if (-1 != iEventIndex) {
                            // Selects the clicked row first, so the value read next belongs to
                            // that row.
                            glist.setSelectionInterval(iEventIndex, iEventIndex);
                            m_iResult= RESULT_OK;
                            m_selectedValue= list.getSelectedValue();
                            finish();
                        }
                    }
                    else if (e.getClickCount() == 3) {
                        // Triple-click detected
                    }
                }
            });



 		}
        return panel;
    }

    /**
     * The fields are assigned before initLayout, because buildPanel reads the message and the
     * items.
     */
    public ListDialog(JDialog parent, String sTitle, String sMessage,  Object[] items) {
        super(parent);
        m_sTitle= sTitle;
        m_DisplayMessage= sMessage;
        m_items= items;

        initLayout();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    }

    public ListDialog(Frame parent, String sTitle, String sMessage,  Object[] items) {
        super(parent);
        m_sTitle= sTitle;
        m_DisplayMessage= sMessage;
        m_items= items;
        initLayout();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    // Richte Komponenten im Layout ein
    private void initLayout() {

        // Not resizable, because the absolute bounds would not adapt to a new size.
        setResizable(false);
        setContentPane(buildPanel());
        setBounds(0, 0, DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(m_sTitle);
    }



    /**
     * The action command is the button text; OK and Cancel take separate, independent branches.
     */
    public void actionPerformed(ActionEvent e_oEvent) {
        // process the event

        if (e_oEvent.getActionCommand().equals(CANCEL_LABEL)) {
            m_iResult= RESULT_CANCEL;
            finish();
        }
        if (e_oEvent.getActionCommand().equals(OK_LABEL)) {
            m_iResult= RESULT_OK;
            // If OK is pressed with no selection, the result is RESULT_OK with a null
            // m_selectedValue.
            m_selectedValue= list.getSelectedValue();
            finish();
        }
    }

    public void finish() {
        closeDialog();
    }

    /**
     * Disposes the dialog and always returns true.
     */
    public boolean closeDialog() {
        this.dispose();
        return true;
    }
}
