/*
 * Shows a text area prefilled with a given string. When the save button is pressed, it copies the
 * edited text into m_RetText and sets m_RetVal to RESULT_OK before disposing itself. The
 * constructors store the title and text first, because initialize builds the content once through
 * getJContentPane and reads m_strData there. Cancel or the window close button dispose the dialog
 * without touching m_RetText, which leaves m_RetVal at RESULT_CANCEL. The dialog is created
 * modeless and is never made visible here, so its two public results are meaningful only after it
 * has closed.
 */
package de.belterix.jfp.dlg;

import de.belterix.commons.core.Logger;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class DlgMultilineField extends JDialog implements ActionListener {
	static Logger logger = Logger.getLogger("DlgEditMultilineField");

	public static final int RESULT_CANCEL = 0;

	public static final int RESULT_OK = 1;

	public int m_RetVal = RESULT_CANCEL;

	public String m_RetText = "";

	private JButton BtnCancel;

	private JButton BtnOK;

	private JScrollPane jScrollPane1;

	private JTextArea textarea;

	static String strCloseWindow = "Abbrechen";

	static String strOK = "Speichern";

	private JPanel jContentPane = null;

	final int m_dWidth = 540;

	final int m_dHeight = 350;

	String m_strTitel;

	String m_strData;

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// Null layout: every child is placed by setBounds. The right edges line up at 512
			// (scroll pane 22+490, cancel button 422+90) inside the 540-wide dialog.
			jContentPane.setLayout(null);
			BtnOK = new JButton();
			BtnCancel = new JButton();
			textarea = new JTextArea();
			textarea.setLineWrap(true);
			BtnOK.setText(strOK);
			jContentPane.add(BtnOK);
			BtnOK.setBounds(322, 280, 90, 23);
			BtnOK.addActionListener(this);
			BtnCancel.setText(strCloseWindow);
			jContentPane.add(BtnCancel);
			BtnCancel.setBounds(422, 280, 90, 23);
			BtnCancel.addActionListener(this);
			jScrollPane1 = new JScrollPane();
			// Together with setLineWrap, disabling the horizontal bar makes long lines wrap at the
			// 490-pixel width instead of scrolling sideways.
			jScrollPane1
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			textarea.setText(m_strData);
			jScrollPane1.setViewportView(textarea);
			jContentPane.add(jScrollPane1);
			jScrollPane1.setBounds(22, 22, 490, 250);
		}
		return jContentPane;
	}

	/**
	 * @param parent
	 */
	public DlgMultilineField(JDialog parent, String strTitel, String strData) {
		super(parent);
		m_strTitel = strTitel;
		m_strData = strData;
		initialize();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * @param parent
	 */
	public DlgMultilineField(Frame parent, String strTitel, String strData) {
		super(parent);
		m_strTitel = strTitel;
		m_strData = strData;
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
		this.setTitle(m_strTitel);
	}

	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by their action command, which defaults to the button text. The
		// two labels must therefore stay distinct and unchanged after the buttons are built.
		if (e.getActionCommand().equals(strCloseWindow)) {
			m_RetVal = RESULT_CANCEL;
			OnAbbrechen();
		}
		if (e.getActionCommand().equals(strOK)) {
			m_RetVal = RESULT_OK;
			m_RetText = textarea.getText();
			logger.debug("returning: " + m_RetText);
			OnAbbrechen();
		}
	}

	public void OnAbbrechen() {
		closeDown();
	}

	public boolean closeDown() {
		dispose();
		return true;
	}

}
