/*
 * Lets the user pick a year and a purpose from lists read from the parent's configuration, and
 * type a numeric AS-ID. Each value is checked and then handed to the parent through setJahr,
 * setZweck and setAsid. The combo boxes commit their own value on selection or on Enter/Tab. The
 * AS-ID field (Enter or double click) and the start button commit all three in turn. A valid AS-ID
 * then clicks the OK button, which sets result and closes the dialog.
 */
package de.synevan.lal.ifk;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Ein Dialogfenster fuer Eingabe von Jahr, Zweck und As-Id.
 * Erbt von {@link javax.swing.JDialog}.
 */
public class StartDialog extends JDialog implements ActionListener {
	
	private JLabel lJahr;
	private JLabel lZweck;
	private JLabel lAsid;
	private JComboBox cbYear;
	private JComboBox cbZweck;
	private JTextField piField;
	private InVeKoSFormularKomponente parent;
	/**
	 * Static, so every new dialog overwrites the value seen by all instances; jbInit reads the
	 * year and purpose lists from it.
	 */
	private static ConfigProperties cp = null;
	/**
	 * Set only in actionPerformed; stays false until an action has closed the dialog.
	 */
	protected boolean result;
	protected String asid;
	protected Integer jahr;
	protected String zweck;
	protected JButton btnOK = new JButton("OK");
	protected JButton btnCancel = new JButton("Abbruch");
	protected JButton btnStart = new JButton("Programmstart");
	
	/**
	 * Konstruktor fuer ein modales Dialog-Fenster.
	 * @param parent   {@link InVeKoSFormularKomponente}
	 * @param title    Titel
	 */
	
	public StartDialog(InVeKoSFormularKomponente parent, String title) {
		
		super(parent.getLivingFrame(), title, true);
		this.parent = parent;
		this.setSize(200, 160);
		this.setLocationRelativeTo(parent);
		
		// Konfigurationsdatei auslesen
		try {
			// cp must be assigned before jbInit, which builds the combo boxes from it. Any
			// exception, including one that jbInit rethrows after its error box, is only printed,
			// so the dialog is still created.
			cp = parent.initProperties();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Konstruktor.
	 * @param parent   {@link InVeKoSFormularKomponente}
	 * @param title    Titel
	 * @param modal    modales Dialog-Fenster
	 */
	public StartDialog(InVeKoSFormularKomponente parent, String title, 
			boolean modal) {
		
		super(parent.getLivingFrame(), title, modal);
		this.parent = parent;
		this.setLocationRelativeTo(parent);
		
		// Konfigurationsdatei auslesen
		try {
			cp = parent.initProperties();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Standard {@link ActionListener}.
	 */
	
	public void actionPerformed(ActionEvent event) {
		
		// A JButton's default action command is its text, so btnOK ("OK") yields true and a button
		// labelled "Abbruch" would yield false.
		result = event.getActionCommand().equals("OK");
		setVisible(false);
		dispose();
	}
	
	/**
	 * Liefert <code>true</code> oder <code>false</code> zurueck.
	 * @return boolean
	 */
	
	public boolean getResult() {
		return result;
	}
	
	/**
	 * Erzeugen des Dialog-Panel mit Comboboxen.
	 * Die Klasse {@link de.synevan.lal.ifk.SpringUtilities} erzeugt ein 
	 * "Grid" aus einem geeigneten Layout-Manager (hier {@link javax.swing.SpringLayout}).
	 *
	 */
	
	private void jbInit() throws Exception {
		try {
			
			this.getContentPane().setLayout(new BorderLayout());
			String[] labels = {"Jahr: ", "Zweck: ", "AS-ID: "};
			
			//	Einlesen der Listen fuer Jahr und Zweck
			JPanel p = new JPanel(new SpringLayout());
			
			lJahr = new JLabel(labels[0], JLabel.TRAILING);
			p.add(lJahr);
			
			
			Object[] jahre = cp.getJahresListe();
			cbYear = new JComboBox(jahre);
			// With an empty year list this throws IllegalArgumentException, which ends in the
			// error box at the end of jbInit.
			cbYear.setSelectedIndex(0);
			cbYear.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// Selection events are ignored while the combo box is not validated, so only
					// changes made in the laid-out dialog push the year to the parent.
					if (cbYear.isValid()) {
						acceptJahrSelection(cbYear.getSelectedItem().toString());
					}
				}
				
			});
			cbYear.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					if (ev.getKeyCode() == KeyEvent.VK_ENTER ||
						ev.getKeyCode() == KeyEvent.VK_TAB) {
						acceptJahrSelection(cbYear.getSelectedItem().toString());
						// Moves focus on to the next component after the value has been committed,
						// imitating normal Tab behaviour.
						cbYear.transferFocus();
					}
				}
				
			});
			p.add(cbYear);
			
			lZweck = new JLabel(labels[1], JLabel.TRAILING);
			p.add(lZweck);
			
			Object[] zweck = cp.getZweckListe();
			cbZweck = new JComboBox(zweck);
			cbZweck.setSelectedIndex(0);
			cbZweck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					if (cbZweck.isValid()) {
						acceptZweckSelection(cbZweck.getSelectedItem().toString());
					}
				}
				
			});
			
			cbZweck.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					if (ev.getKeyCode() == KeyEvent.VK_ENTER ||
						ev.getKeyCode() == KeyEvent.VK_TAB) {
						acceptZweckSelection(cbZweck.getSelectedItem().toString());
						cbZweck.transferFocus();
					}
				}
				
			});
			p.add(cbZweck);
			
			lAsid = new JLabel(labels[2], JLabel.TRAILING);
			p.add(lAsid);
			
			piField = new JTextField(15);
			lAsid.setLabelFor(piField);
			piField.requestFocusInWindow();
			piField.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ev) {
					if (ev.getKeyCode() == KeyEvent.VK_ENTER ) {
						// Year and purpose are committed before the AS-ID, because a valid AS-ID
						// closes the dialog at once.
						acceptJahrSelection(cbYear.getSelectedItem().toString());
						acceptZweckSelection(cbZweck.getSelectedItem().toString());
						acceptPISelection(piField.getText());
					}
				}
			});
			piField.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent ev) {
					if (ev.getClickCount() > 1) {
						acceptJahrSelection(cbYear.getSelectedItem().toString());
						acceptZweckSelection(cbZweck.getSelectedItem().toString());
						acceptPISelection(piField.getText());
					}
				}
			});
			
			p.add(piField);
			
			// The empty label fills the left cell of the fourth row, so the start button lands
			// under the inputs. makeCompactGrid's 4x2 grid needs exactly eight children.
			JLabel fueller = new JLabel("");
			p.add(fueller);
			
			btnStart.addActionListener(new ActionListener () {
				
				public void actionPerformed(ActionEvent event) {
					acceptJahrSelection(cbYear.getSelectedItem().toString());
					acceptZweckSelection(cbZweck.getSelectedItem().toString());
					acceptPISelection(piField.getText());
				}
				
			});
			
			p.add(btnStart);
			
			p.setOpaque(true);
			this.getContentPane().add(p, BorderLayout.CENTER);
			
			//Lay out the panel.
			SpringUtilities.makeCompactGrid(p,
			                                4, 2,    //rows, cols
			                                10, 10, 10, 10); //initX, initY, xPad, yPad
			
			btnOK.addActionListener(this);
			
		} catch (Exception e) {
			// The message is shown here and the exception is passed on to the constructor, which
			// prints it.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
			throw e;
		}
	}
	
	protected void acceptPISelection(String text) {
		
		try {
			asid = text;
			// The AS-ID must be 1 to 16 characters. For example, "" fails here, while "12a" passes
			// the length check but fails the digit test below and is echoed in the message. asid
			// is stored before the checks, so it keeps rejected text too.
			if (text.length() > 16 || text.length() < 1) {
				throw (new NumberFormatException("AS-ID 1- bis 16-stellig!"));
			}
			if (!text.matches("[0-9]+")) {
				throw (new NumberFormatException(text));
			}
			
			parent.setAsid(asid);
			// doClick fires btnOK's listener, this dialog's actionPerformed, with command "OK", so
			// result becomes true and the dialog is disposed.
			btnOK.doClick();
			
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,
				"AS-ID muss eine Zahl sein!\n" + ex.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	protected void acceptZweckSelection(String text) {
		
		zweck = text;
		// The purpose is passed on unchecked; it always comes from the purpose list's selected
		// item.
		parent.setZweck(zweck);
		
	}
	
	protected void acceptJahrSelection(String text) {
		
		try {
			// Parsing happens before the length test. For example, "abc" fails with the parser's
			// message, "123" parses but is rejected as not four digits, and "-123" passes both.
			// jahr keeps the parsed number even when the value is rejected.
			jahr = Integer.parseInt(text);
			if (text.length() != 4) {
				throw (new NumberFormatException("Jahr 4-stellig!"));
			}
			parent.setJahr(jahr);
			
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this,
				"Jahr muss eine Zahl sein!\n" + ex.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	

}
