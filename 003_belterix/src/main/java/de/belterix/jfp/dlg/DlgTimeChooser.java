/*
 * Shows a spinner for choosing a time of day in HH:mm, preset from the given string or, if that
 * can't be parsed, from the current time. Both constructors share initialize, which hands the
 * spinner and this listener to DateChooser.layoutDialog. Any action disposes the dialog. Only an
 * action whose command is "OK" first sets m_RetVal to RESULT_OK and m_RetObject to the chosen
 * time.
 */
package de.belterix.jfp.dlg;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Dialog zur Auswahl einer Uhrzeit (HH:MM). Nach dem Schliessen steht in m_RetVal
 * RESULT_OK oder RESULT_CANCEL und in m_RetObject die gewaehlte Uhrzeit.
 */
public class DlgTimeChooser extends JDialog implements ActionListener {
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_OK = 1;
	/**
	 * Stays RESULT_CANCEL unless an "OK" command arrives, so closing through any other action
	 * reports a cancel.
	 */
	public int m_RetVal = RESULT_CANCEL;
	public String m_RetObject = "";
	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");

	public DlgTimeChooser(Frame parent, String strTitel, String strUhrzeit) {
		super(parent, strTitel);
		initialize(strUhrzeit);
	}

	public DlgTimeChooser(JDialog parent, String strTitel, String strUhrzeit) {
		super(parent, strTitel);
		initialize(strUhrzeit);
	}

	private void initialize(String strUhrzeit) {
		spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
		try {
			// Trimming lets padded text such as " 08:30 " parse; the parsed Date carries only that
			// time of day.
			spinner.setValue(format.parse(strUhrzeit.trim()));
		} catch (ParseException e) {
			// Text that doesn't parse as HH:mm presets the spinner to the current time instead.
			spinner.setValue(new Date());
		}
		DateChooser.layoutDialog(this, spinner, this);
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			m_RetVal = RESULT_OK;
			// Formats the spinner value back to HH:mm, so a value at 08:30 yields "08:30" whatever
			// its date part.
			m_RetObject = format.format((Date) spinner.getValue());
		}
		dispose();
	}
}
