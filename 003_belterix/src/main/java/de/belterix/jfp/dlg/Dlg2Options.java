/*
 * Shows a fixed-size dialog with a text line, two mutually exclusive options and OK/Cancel
 * buttons, then records the user's choice in the public m_RetVal. The constructors store the
 * strings and call initialize(), which builds the content pane lazily and wires both buttons to
 * actionPerformed. actionPerformed sets m_RetVal and disposes the dialog. A caller reads m_RetVal
 * once the dialog has closed.
 */
package de.belterix.jfp.dlg;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Dlg2Options extends JDialog implements ActionListener {
	private JPanel jContentPane = null;
	private JButton BtnOK,BtnCancel;

	
	public final static int RESULT_CANCEL=0;
	public final static int RESULT_OPT1=1;
	public final static int RESULT_OPT2=2;
	/**
	 * Starts as RESULT_CANCEL, so closing through the title bar also yields cancel, because that
	 * path never reaches actionPerformed.
	 */
	public int m_RetVal=RESULT_CANCEL;
	final int m_dWidth=570;
	final int m_dHeight=210;
	String m_strTitel;
	String m_strText;
	String m_strOPT1;
	String m_strOPT2;
	private JLabel Text;
	private JRadioButton jRadioOpt1;
	private JRadioButton jRadioOpt2;
	private ButtonGroup buttonGroup1;
	
	/**
	 * These labels double as the action commands compared in actionPerformed, so renaming a button
	 * text changes the matching too.
	 */
	static String strCloseWindow="Abbrechen";
	static String strOK="Ok";
	
	public boolean closeDown() {
		dispose();
		return true;
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the components only on the first call, so BtnOK and the radio buttons exist only
		// after this has run once.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// A null layout means every component is placed by the absolute setBounds calls below,
			// all fitted inside the 570x210 window.
			jContentPane.setLayout(null);
			BtnOK=new JButton();
			BtnCancel=new JButton();		
			Text=new JLabel();
			jRadioOpt1=new JRadioButton();
			jRadioOpt2=new JRadioButton();
			
			BtnOK.setText(strOK);
			jContentPane.add(BtnOK);
			BtnOK.setBounds(140,150,130,23);
			BtnCancel.setText(strCloseWindow);
			jContentPane.add(BtnCancel);
			BtnCancel.setBounds(300,150,130,23);
			
			Text.setFont(new Font("MS Sans Serif",Font.PLAIN,12));
			Text.setText(m_strText);
			jContentPane.add(Text);

			
			Text.setBounds(20,10,530,30);

			Font RadioBtnFont=new Font("MS Sans Serif",Font.PLAIN,12);

	
			jRadioOpt1.setText(m_strOPT1);
			jContentPane.add(jRadioOpt1);
			jRadioOpt1.setBounds(20,50,500,23);
			jRadioOpt1.setFont(RadioBtnFont);
			

			jRadioOpt2.setText(m_strOPT2);
			jContentPane.add(jRadioOpt2);
			jRadioOpt2.setBounds(20,90,500,23);
			jRadioOpt2.setFont(RadioBtnFont);
			
			
			buttonGroup1=new ButtonGroup();
			buttonGroup1.add(jRadioOpt1);
			buttonGroup1.add(jRadioOpt2);
			// Preselecting the first option means OK always yields RESULT_OPT1 or RESULT_OPT2,
			// never cancel.
			jRadioOpt1.setSelected(true);
		}
		return jContentPane;
	}

	
	public Dlg2Options(Dialog parent,String strTitel,String strText,String strOPT1,String strOPT2)
	{
		super(parent);
		m_strTitel=strTitel;
		m_strText=strText;
		m_strOPT1=strOPT1;
		m_strOPT2=strOPT2;
		initialize();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public Dlg2Options(Frame parent,String strTitel,String strText,String strOPT1,String strOPT2)
	{
		super(parent);
		m_strTitel=strTitel;
		m_strText=strText;
		m_strOPT1=strOPT1;
		m_strOPT2=strOPT2;
		initialize();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}


	private void initialize() {
		this.setResizable(false);
		// Must run before the addActionListener calls, since BtnOK and BtnCancel are created
		// inside getJContentPane and would still be null otherwise.
		setContentPane(getJContentPane());
		BtnOK.addActionListener(this);
		BtnCancel.addActionListener(this);
		this.setBounds(0,0,m_dWidth,m_dHeight);
		setTitle(m_strTitel);
	}
	public void actionPerformed(ActionEvent e) {
		// A JButton's action command defaults to its text, so "Abbrechen" identifies Cancel and
		// "Ok" identifies OK.
		if (e.getActionCommand().equals(strCloseWindow)) {
			m_RetVal=RESULT_CANCEL;
			closeDown();
		}
		if (e.getActionCommand().equals(strOK)) {
			// The button group keeps exactly one option selected, so exactly one of these two
			// assignments takes effect.
			if (jRadioOpt1.isSelected()) m_RetVal=RESULT_OPT1;
			if (jRadioOpt2.isSelected()) m_RetVal=RESULT_OPT2;
			closeDown();
		}
	}

}
