package de.belterix.jfp.dlg;

import de.belterix.commons.core.Logger;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * DlgHtmlBrowser.java
 * view the html document in an extra window (usually for analyzis)
 * 
 */

public class DlgHtmlBrowser extends JDialog implements ActionListener,
		CtrlHtmlBrowserListener {

	// wrapping class name for logging
	public static Logger logger = Logger.getLogger("DlgHtmlBrowser");

	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_OK = 1;

	/**
	 * Nothing in this class sets RESULT_OK. The Ok button and the window close both leave
	 * RESULT_CANCEL.
	 */
	public int m_RetVal = RESULT_CANCEL;
	public String m_RetText = "";

	private JButton BtnCancel;
	private JLabel Text;
	private JTextField data;
	private CtrlHtmlBrowser ctrlHtmlBrowser;

	static String strCloseWindow = "Ok";

	private JPanel jContentPane = null;

	final int borderwidth = 0;

	final int contentwidth = 760;
	final int contentheight = 425;

	final int Buttonwidth = 90;
	final int Buttonheight = 23;

	final int m_dHeight = 498;

	final int rechts = 670;
	final int unten = 435;

	final int m_dWidth = 765;

	String _m_strTitel;
	String m_strURL2BeShown;

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);

			BtnCancel = new JButton();

			Text = new JLabel();
			data = new JTextField();

			BtnCancel.setText(strCloseWindow);
			jContentPane.add(BtnCancel);
			// Absolute layout: the button spans x 670..760, flush with the right edge of the
			// 760-wide browser. It sits at y 435, just below the browser's 425-pixel height.
			BtnCancel.setBounds(rechts, unten, Buttonwidth, Buttonheight);
			BtnCancel.addActionListener(this);

			Text.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
			Text.setText(m_strURL2BeShown);
			// The label fills the row left of the button (width 670). It is always created, even
			// when not added, so changedURL2 can always set its text.
			Text.setBounds(0, unten, rechts, Buttonheight);
			if (true == Logger.debug)
				jContentPane.add(Text);

			ctrlHtmlBrowser = new CtrlHtmlBrowser(m_strURL2BeShown, this);
			jContentPane.add(ctrlHtmlBrowser);
			ctrlHtmlBrowser.setBounds(0, 0, contentwidth, contentheight);
		}
		return jContentPane;
	}

	/**
	 * This is the constructor for the class.
	 */
	// constructor
	public DlgHtmlBrowser(JDialog parent, String strTitel, String strURL2BeShown) {
		// constructor of JDialog
		super(parent);
		// Assigned before initialize(), because the label and the browser control read this field
		// when the pane is built.
		m_strURL2BeShown = strURL2BeShown;
		initialize();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	/**
	 * This is the constructor for the class.
	 */
	// constructor
	public DlgHtmlBrowser(Frame parent, String strTitel, String strURL2BeShown) {
		// constructor of JDialog
		super(parent);
		m_strURL2BeShown = strURL2BeShown;
		initialize();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	/**
	 * initialize
	 */
	private void initialize() {
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		this.setBounds(0, 0, m_dWidth, m_dHeight);
	}

	/**
	 * actionPerformed(ActionEvent e) ActionListener routine for the
	 * DlgHtmlBrowser dialog buttonclicks.
	 */
	public void actionPerformed(ActionEvent e) {
		// A button's text is its default action command, so the match follows strCloseWindow if
		// the label changes.
		if (e.getActionCommand().equals(strCloseWindow)) {
			m_RetVal = RESULT_CANCEL;
			OnAbbrechen();
		}

	}

	/**
	 * OnAbbrechen() Closedown the DlgHtmlBrowser dialog
	 */
	public void OnAbbrechen() {
		this.closeDown();
	}

	/**
	 * closeDown() Closedown the DlgHtmlBrowser dialog
	 * 
	 */
	public boolean closeDown() {
		this.dispose();
		return true;
	}

	/**
	 * changedURL2 shows the new URL in the label
	 */
	public void changedURL2(String strNewUrl) {
		Text.setText(strNewUrl);

	}

	/**
	 * changedTitle loads a new title into the Dialog
	 */
	public void changedTitle(String strNewUrl) {
		setTitle(strNewUrl);
		this.setTitle(strNewUrl);
	}

}
