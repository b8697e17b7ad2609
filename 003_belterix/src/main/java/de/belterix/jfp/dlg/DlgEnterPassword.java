/*
 * Asks for a password in a field that shows '*' for each character and starts with the given text.
 * OK stores the typed text in m_RetText and sets RESULT_OK, while Cancel or closing the window
 * leaves RESULT_CANCEL; all of these dispose the dialog, and the caller reads the public fields
 * afterward.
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
import javax.swing.JPasswordField;

public class DlgEnterPassword extends JDialog implements ActionListener
{
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;

  private JButton BtnCancel;
  private JButton BtnOK;
  private JLabel Text;
  public int m_RetVal = RESULT_CANCEL;
  public String m_RetText = "";

  private JPasswordField data;

  /**
   * The button labels are also the action commands that actionPerformed compares.
   */
  static String strCloseWindow = "Abbrechen";
  static String strOK = "Speichern";

  private JPanel jContentPane = null;

  final int m_dWidth = 440;

  final int m_dHeight = 150;

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane()
  {
    // Reads m_strText and m_strData, so the constructors must set them before calling
    // initialize().
    if (jContentPane == null)
    {
      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      BtnOK = new JButton();
      BtnCancel = new JButton();

      Text = new JLabel();
      data = new JPasswordField();
      data.setEchoChar('*');

      BtnOK.setText(strOK);
      jContentPane.add(BtnOK);
      BtnOK.setBounds(190, 90, 90, 23);
      BtnOK.addActionListener(this);

      BtnCancel.setText(strCloseWindow);
      jContentPane.add(BtnCancel);
      BtnCancel.setBounds(290, 90, 90, 23);
      BtnCancel.addActionListener(this);

      Text.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
      Text.setText(m_strText);
      jContentPane.add(Text);
      Text.setBounds(20, 10, 360, 30);

      jContentPane.add(data);
      data.setBounds(20, 50, 360, 25);
      data.setText(m_strData);
    }

    return jContentPane;
  }

  String m_strTitel;

  String m_strText;

  String m_strData;

  public DlgEnterPassword(JDialog parent,
                          String strTitel,
                          String strText,
                          String strData)
  {
    super(parent);

    m_strTitel = strTitel;
    m_strText = strText;
    m_strData = strData;

    this.initialize();
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  public DlgEnterPassword(Frame parent,
                          String strTitel,
                          String strText,
                          String strData)
  {
    super(parent);

    m_strTitel = strTitel;
    m_strText = strText;
    m_strData = strData;

    this.initialize();
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  /**
   * This method initializes this
   *
   * @return void
   */
  private void initialize()
  {
    this.setResizable(false);
    this.setContentPane(getJContentPane());

    this.setBounds(0, 0, m_dWidth, m_dHeight);

    this.setTitle(m_strTitel);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(strCloseWindow))
    {
      m_RetVal = RESULT_CANCEL;

      OnAbbrechen();
    }
    if (e.getActionCommand().equals(strOK))
    {
      m_RetVal = RESULT_OK;
      // The text is copied before dispose(), so m_RetText stays readable after the window is gone.
      m_RetText = data.getText();

      OnAbbrechen();
    }
  }

  /**
   * Both buttons come through here; it only disposes the dialog and does not change m_RetVal.
   */
  public void OnAbbrechen()
  {
    closeDown();
  }

  public boolean closeDown()
  {
    dispose();
    return true;
  }

}
