package de.belterix.jfp.dlg;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Modaler Dialog zur Auswahl eines Datums (TT.MM.JJJJ). select liefert das gewaehlte Datum
 * oder null bei Abbruch.
 */
public class DateChooser extends JDialog implements ActionListener {
	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());
	private Date m_RetDate = null;

	public DateChooser(Frame parent, String strTitel) {
		super(parent, strTitel, true);
		initialize();
	}

	public DateChooser(Dialog parent, String strTitel) {
		super(parent, strTitel, true);
		initialize();
	}

	private void initialize() {
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
		layoutDialog(this, spinner, this);
	}

	/** legt Spinner und OK/Abbrechen-Knoepfe in den Dialog d; auch fuer DlgTimeChooser */
	static void layoutDialog(JDialog d, JSpinner spinner, ActionListener l) {
		JPanel buttons = new JPanel();
		for (String s : new String[] {"OK", "Abbrechen"}) {
			JButton b = new JButton(s);
			b.addActionListener(l);
			buttons.add(b);
		}
		d.getContentPane().add(spinner, BorderLayout.CENTER);
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		d.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		d.pack();
	}

	/** zeigt den Dialog mit dem heutigen Datum */
	public Date select() {
		return select(new Date());
	}

	/** zeigt den Dialog mit dem Datum d und wartet, bis er geschlossen wird */
	public Date select(Date d) {
		spinner.setValue(d);
		setVisible(true);
		return m_RetDate;
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			m_RetDate = (Date) spinner.getValue();
		}
		dispose();
	}
}
