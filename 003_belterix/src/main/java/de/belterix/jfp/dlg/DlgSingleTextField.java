/*
 * Asks for one line of text under a caption. When the save button is pressed, it stores the
 * entered text in m_RetText and sets m_RetVal to RESULT_OK before disposing. The constructors
 * store the title, caption and initial text before initialize, which builds the content once
 * through getJContentPane and sizes the dialog to 440 by 150. Cancel or the window close button
 * leave m_RetVal at RESULT_CANCEL. The dialog is modeless and is not shown here, so results are
 * read after it closes.
 */
package de.belterix.jfp.dlg;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DlgSingleTextField extends JDialog implements ActionListener{
	public static final int RESULT_CANCEL =0;
	public static final int RESULT_OK =1;
	public int m_RetVal = RESULT_CANCEL;
	public String m_RetText = "";
	private JButton btnCancel;
	private JButton btnOK;
	private JLabel Text;
	private JTextField data;
	
	static String strCloseWindow = "Abbrechen"; 
	static String strOK = "Speichern"; 



	private JPanel jContentPane = null;

	 final int m_dWidth = 440;
	 final int m_dHeight = 150;

	 
	 String m_strTitel;
	 String m_strText;
	 String m_strData;

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// Null layout with fixed pixel bounds: the cancel button ends at 290+90=380, lining up
			// with the label and text field at 20+360=380.
			jContentPane.setLayout(null);
			
			btnOK = new JButton();
			btnCancel = new JButton();
			Text = new JLabel();
			data = new JTextField();
			
			btnOK.setText(strOK);
			jContentPane.add(btnOK);
			btnOK.setBounds(190,90,90,23);
			btnOK.addActionListener(this);
						
			btnCancel.setText(strCloseWindow);
			jContentPane.add(btnCancel);
			btnCancel.setBounds(290,90,90,23);		
			btnCancel.addActionListener(this);
			
			// If this font name is not installed, the Font constructor substitutes the Dialog
			// logical font.
			Text.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
			
			Text.setText(m_strText);
			jContentPane.add(Text);
			Text.setBounds(20,10,360,30);		
			
			jContentPane.add(data);
			data.setBounds(20,50,360,25);
			data.setText(m_strData);
		}
		return jContentPane;
	}

	/**
	 * @param parent
	 */
	public DlgSingleTextField(JDialog parent, String strTitel,String strText,String strData) {
		super(parent);
		m_strTitel = strTitel;
		m_strText = strText;
		m_strData = strData;
		initialize();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	/**
	 * @param parent
	 */
	public DlgSingleTextField(Frame parent, String strTitel,String strText,String strData) {
		super(parent);
		m_strTitel = strTitel;
		m_strText = strText;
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
		this.setBounds(0,0,m_dWidth,m_dHeight);
		this.setTitle(m_strTitel);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Matches on the action command, which defaults to the button label, so strOK and
		// strCloseWindow must differ. The window close button bypasses this handler entirely.
		if(e.getActionCommand().equals(strCloseWindow))	{ 
				m_RetVal = RESULT_CANCEL;
				OnAbbrechen();
		}
		if(e.getActionCommand().equals(strOK))	{
				m_RetVal = RESULT_OK; 
				m_RetText = data.getText();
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
