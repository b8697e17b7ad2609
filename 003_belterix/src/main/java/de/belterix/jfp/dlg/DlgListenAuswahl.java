package de.belterix.jfp.dlg;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * let the user choose one entry from a list of objects
 */

public class DlgListenAuswahl extends JDialog implements ActionListener {
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_OK = 1;

	public int m_RetVal = RESULT_CANCEL;
	/**
	 * Meaningful only with RESULT_OK. Pressing Ok with nothing selected gives RESULT_OK with null
	 * here.
	 */
	public Object m_RetObject = null;

	private JButton BtnCancel;
	private JButton BtnOK;
	private JLabel Text;
	private JList jList;
	private JScrollPane jScrollPane;

	static String strCloseWindow = "Abbrechen";
	static String strOK = "Ok";

	private JPanel jContentPane = null;

	final int m_dWidth = 980;
	final int m_dHeight = 480;

	String m_strTitel;
	String m_strText;

	Object[] m_items = null;

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);

			BtnOK = new JButton();
			BtnCancel = new JButton();

			Text = new JLabel();
			jList = new JList();
			jScrollPane = new JScrollPane();

			BtnOK.setText(strOK);
			jContentPane.add(BtnOK);
			BtnOK.setBounds(780, 410, 90, 23);
			BtnOK.addActionListener(this);

			BtnCancel.setText(strCloseWindow);
			jContentPane.add(BtnCancel);
			BtnCancel.setBounds(430, 410, 90, 23);
			BtnCancel.addActionListener(this);

			Text.setFont(new java.awt.Font("MS Sans Serif", 0, 16));
			Text.setText(m_strText);
			jContentPane.add(Text);
			Text.setBounds(20, 10, 810, 30);

			jList.setBorder(new javax.swing.border.BevelBorder(
					javax.swing.border.BevelBorder.LOWERED));
			// The model reads the caller's array directly, not a copy. items must not be null, and
			// later changes to the array fire no list update.
			jList.setModel(new javax.swing.AbstractListModel() {
				public int getSize() {
					return m_items.length;
				}

				public Object getElementAt(int i) {
					return m_items[i];
				}
			});
			jList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			jContentPane.add(jScrollPane);
			jScrollPane.setBounds(20, 50, 940, 340);
			jScrollPane.setViewportView(jList);

			jList.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mouseClicked(java.awt.event.MouseEvent evt) {
					JList list = (JList) evt.getSource();
					if (evt.getClickCount() == 2) {
						// Doppelklick ausgeführt, herauskriegen welches Objekt markiert wurde
						int index = list.locationToIndex(evt.getPoint());

						// A double-click counts as selecting the entry and pressing Ok. -1 means
						// no cell was found at the click point.
						if (-1 != index) {
							// Es wurde ein Eintrag "gedoppelt" geklickt
							// das bedeutet daß der Doppelklick bei jedem
							// "normalen" Konzept das gleiche bedeut wie
							// vorher den Eintrag zu markieren und dann OK zu
							// klicken
							// als markiert markieren
							list.setSelectionInterval(index, index);

							m_RetVal = RESULT_OK;
							m_RetObject = jList.getSelectedValue();
							OnAbbrechen();
						}
					} else if (evt.getClickCount() == 3) {
					}
				}
			});

		}
		return jContentPane;
	}

	/**
	 * This is the constructor for the class.
	 */
	// constructor
	public DlgListenAuswahl(JDialog parent, String strTitel, String strText,
			Object[] items) {
		// constructor of JDialog
		super(parent);
		// Fields must be set before initialize(), which builds the pane and the title from them.
		m_strTitel = strTitel;
		m_strText = strText;
		m_items = items;
		initialize();

		// Closing the window disposes it without touching m_RetVal, so it reads RESULT_CANCEL.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	/**
	 * This is the constructor for the class.
	 */
	// constructor
	public DlgListenAuswahl(Frame parent, String strTitel, String strText,
			Object[] items) {
		// constructor of JDialog
		super(parent);
		m_strTitel = strTitel;
		m_strText = strText;
		m_items = items;
		initialize();

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	}

	/**
	 * initialize
	 */
	private void initialize() {
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		this.setBounds(0, 0, m_dWidth, m_dHeight);
		this.setTitle(m_strTitel);
	}

	/**
	 * actionPerformed(ActionEvent e) ActionListener routine for the
	 * DlgListenAuswahl dialog buttonclicks.
	 */
	public void actionPerformed(ActionEvent e) {
		// Buttons are matched by their label text, which is their default action command.
		if (e.getActionCommand().equals(strCloseWindow)) {
			m_RetVal = RESULT_CANCEL;
			OnAbbrechen();
		}

		if (e.getActionCommand().equals(strOK)) {
			m_RetVal = RESULT_OK;
			m_RetObject = jList.getSelectedValue();
			OnAbbrechen();
		}

	}

	/**
	 * OnAbbrechen() Closedown the DlgListenAuswahl dialog
	 */
	public void OnAbbrechen() {
		this.closeDown();
	}

	/**
	 * closeDown() Closedown the DlgListenAuswahl dialog
	 */
	public boolean closeDown() {
		this.dispose();
		return true;
	}

}
