/*
 * Shows a non-modal dialog that lists plausibility findings and lets the user jump to the form
 * field behind each one. The list is filled from the vector passed in and can later be replaced
 * through updateFehlerListe, so one dialog can be reused across check runs. Selecting an entry
 * passes its field name to the form component's focusControlForField. Hard findings are drawn red
 * and soft ones in the teal named in the help text. An optional save button sets a flag that
 * callers read with hasSaveBeenPressed after the dialog closes.
 */
package de.synevan.lal.ifk;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PlausiFehlerDialog extends javax.swing.JDialog {
    protected javax.swing.JList listbox;
    protected javax.swing.JLabel lblHelp;
    protected javax.swing.JButton btnSave;
    protected javax.swing.JButton btnCheck;
    protected javax.swing.JButton btnClose;

    /**
     * Set only by doSave; stays false when the dialog is closed any other way.
     */
    protected boolean bSave;

    private javax.swing.JPanel buttons;

    private final InVeKoSFormularKomponente ifk;
    private final Vector<PlausiFehler> plausiFehlerListe;


    protected PlausiFehlerDialog(InVeKoSFormularKomponente ifk, String title,
				 Vector<PlausiFehler> plausiFehlerListe,
				 boolean showSaveButton)
    {
	// The owner is the frame holding the form component, and false makes the dialog non-modal, so
	// setVisible returns at once and the form stays usable while the list is open.
	super(JOptionPane.getFrameForComponent(ifk), title, false);
	this.ifk = ifk;
	this.plausiFehlerListe = plausiFehlerListe;
	// Failures while building the UI are only logged, so the constructor still returns a dialog.
	try {
	    init(showSaveButton);
	    pack();
	    setLocationRelativeTo(ifk);
	}
	catch(Exception ex) {
	    Logger.msg(Logger.ERR, "PlausiPrueferDialog: |Exception| " + ex.getMessage());
	}
    }

    protected void init(boolean showSaveButton) throws Exception {
	setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

	final Container cp = getContentPane();
	cp.setLayout(new BorderLayout());

	JPanel main = new JPanel(new BorderLayout());
	main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	cp.add(main, BorderLayout.CENTER);

	// A fixed preferred width of 380 pixels makes the HTML text wrap instead of widening the
	// dialog; the height still follows the wrapped text.
	lblHelp = new JLabel() {
		public Dimension getPreferredSize() {
		    Dimension dim = super.getPreferredSize();
		    dim.width = 380;
		    return dim;
		}
	    };
	lblHelp.setText("<html>"+
			"<table valign=\"top\">"+
			"<td>Klicken Sie auf eine Meldung um zu dem entsprechenden Eintrag im Formular zu gelangen.<br>" +
			"<font color=\"#FF0000\">Rote</font> Meldungen sind Fehler, welche das Beenden der Bearbeitung verhindern. "+
			"<font color=\"#64B5B8\">Blaue</font> Meldungen sind Warnungen die auf womöglich fehlende oder falsche Daten hinweisen, "+
			"das Beenden der Bearbeitung aber nicht verhindern."+
			"</td></table>");
	lblHelp.setBorder(BorderFactory.createCompoundBorder(
							     BorderFactory.createCompoundBorder(
												BorderFactory.createEmptyBorder(5, 0, 5, 0),
												BorderFactory.createEtchedBorder()
												),
							     BorderFactory.createEmptyBorder(5, 2, 5, 2)
							     )
			  );
	main.add(lblHelp, BorderLayout.NORTH) ;

	listbox = new JList();
	listbox.setCellRenderer( new PlausiFehlerRenderer() );
	listbox.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

	listbox.addListSelectionListener( new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent ev) {
		    // Skips intermediate events while the selection is still changing, so the form is
		    // focused once per click.
		    if( ev.getValueIsAdjusting() )
			return;

		    int index = listbox.getSelectedIndex();
		    // -1 means nothing is selected, for example after setListData has replaced the
		    // entries.
		    if( index == -1 )
			return;

		    Object value = listbox.getModel().getElementAt(index);
		    if( !(value instanceof PlausiFehler) )
			return;

		    PlausiFehler pf = (PlausiFehler)value;
		    String gaFieldname = pf.getCiraliFeld();
		    // Findings without a field name are shown but cannot be navigated to.
		    if (pf.getCiraliFeld() != null) {
			ifk.focusControlForField(gaFieldname);
		    }
		}
	    });
	listbox.setListData(plausiFehlerListe);

	JScrollPane sp = new JScrollPane(listbox);
	sp.setPreferredSize( new Dimension(300, 220) );
	main.add(sp, BorderLayout.CENTER);


	JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	cp.add(bottom, BorderLayout.SOUTH);

	// One row with any number of columns and 10 px gaps gives all buttons the same width; the
	// right-aligned FlowLayout keeps the group at its preferred size.
	buttons = new JPanel(new GridLayout(1, 0, 10, 0));
	bottom.add(buttons);

	if (showSaveButton) {
	    btnSave  = new JButton("Speichern");
	    btnSave.addActionListener( new ActionListener() {
		    public void actionPerformed(ActionEvent ev) {
			doSave();
		    }
		});
	    buttons.add(btnSave);
	}

	btnClose = new JButton("Schließen");

	btnClose.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
		    doClose();
		}
	    });
	buttons.add(btnClose);
    }

    /**
     * The index is the position in the button row; with the save button present the close button
     * sits at index 1, otherwise at 0.
     */
    protected void addButton(javax.swing.JButton button, int index) {
	buttons.add(button, index);
    }

    protected void removeButton(javax.swing.JButton button) {
	buttons.remove(button);
    }

    protected void doClose() {
	dispose();
    }

    public JButton getButtonClose() {
	return btnClose;
    }

    /**
     * The flag is set before disposal, so a caller that checks hasSaveBeenPressed after the dialog
     * disappears sees true.
     */
    protected void doSave() {
	bSave = true;
	setVisible(false);
	dispose();
    }

    public boolean hasSaveBeenPressed() {
	return bSave;
    }

    /**
     * Replaces the shown entries with a fresh array taken from the given list; the new model
     * clears any current selection.
     */
    public void updateFehlerListe(final PlausiFehlerListe neuePlausiFehlerListe) {
	listbox.setListData(neuePlausiFehlerListe.toArray());
    }

    protected class PlausiFehlerRenderer extends JLabel implements ListCellRenderer {
	Color cWeichePlausi = new Color(100, 181, 184);
	Color cHartePlausi = Color.RED;

	public PlausiFehlerRenderer() {
	    setOpaque(true);
	    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}

	public Component getListCellRendererComponent(JList list, Object value,
						      int index, boolean isSelected, boolean cellHasFocus) {
	    // Plain strings use the list colors and are never drawn as selected.
	    if( value instanceof String ) {
		setBackground(listbox.getBackground());
		setForeground(listbox.getForeground());
		setText( (String)value );
	    }
	    else if( value instanceof PlausiFehler ) {
		PlausiFehler pf = (PlausiFehler)value;
		if(isSelected) {
		    setBackground((Color) UIManager.get("List.selectionBackground"));
		} else {
		    setBackground(listbox.getBackground());
		}
		// Severity alone chooses the text color; selection only changes the background.
		setForeground(pf.isHart() ? cHartePlausi : cWeichePlausi);
		setText("<html>" +
			"<table width=\"350\">" +
			"<tr>" +
			"<td width=\"10\" valign=\"top\">" +
			"<b>&nbsp;&nbsp;&nbsp;-</b>" +
			"</td>" +
			"<td>" +
			pf.getFehlermeldung()+
			"</td>"+
			"</tr>" +
			"</table>");
	    }
	    return this;
	}
    }
}
