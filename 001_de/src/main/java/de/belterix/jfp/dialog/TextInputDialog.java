/*
 * Asks for one line of text below a message and reports the outcome through the public result and
 * enteredText fields, which the caller reads after the dialog is disposed. Save copies the field's
 * text and sets RESULT_SAVED, and cancel sets RESULT_CANCELLED. Both then dispose the dialog
 * through accept and close.
 */
package de.belterix.jfp.dialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextInputDialog extends JDialog implements ActionListener 
{
  public static final int RESULT_CANCELLED = 0;
  public static final int RESULT_SAVED = 1;
  public int result = RESULT_CANCELLED;
  /**
   * Keeps "" unless Save is clicked. Cancel and the window's close button leave it unchanged.
   */
  public String enteredText = ""; 
  private JButton cancelButton;
  private JButton saveButton;
  private JLabel messageLabel;
  private JTextField inputField;
  static String CANCEL_TEXT = "Abbrechen"; 
  static String SAVE_TEXT = "Speichern"; 
  private JPanel contentPanel = null;
  final int WIDTH = 440;
  final int HEIGHT = 150;
  String dialogTitle;
  String message;
  String initialText;

  // contentpanel
  private JPanel createContentPanel()
  {
    // Built only once. message and initialText must be set before the first call, as both
    // constructors do, or the label and field receive null.
    if (contentPanel == null)
    {
      contentPanel = new JPanel();
      contentPanel.setLayout(null);
      saveButton = new JButton();
      cancelButton = new JButton();
      messageLabel = new JLabel();
      inputField = new JTextField();

      saveButton.setText(SAVE_TEXT);
      contentPanel.add(saveButton);
      saveButton.setBounds(190, 90, 90, 23);
      saveButton.addActionListener(this);

      cancelButton.setText(CANCEL_TEXT);
      contentPanel.add(cancelButton);
      cancelButton.setBounds(290, 90, 90, 23);
      cancelButton.addActionListener(this);

      messageLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
      messageLabel.setText(message);
      contentPanel.add(messageLabel);
      messageLabel.setBounds(20, 10, 360, 30);

      contentPanel.add(inputField);
      inputField.setBounds(20, 50, 360, 25);
      inputField.setText(initialText);
    }
    return contentPanel;
  }

  /**
   * The JDialog-owner and Frame-owner constructors run the same steps, and the fields are assigned
   * before initDialog reads them.
   */
  public TextInputDialog(JDialog owner, String dialogTitle, String message, String initialText) 
  {
    super(owner);
    this.dialogTitle = dialogTitle;
    this.message = message;
    this.initialText = initialText;
    initDialog();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  public TextInputDialog(Frame owner, String dialogTitle, String message, String initialText) 
  {
    super(owner);
    this.dialogTitle = dialogTitle;
    this.message = message;
    this.initialText = initialText;
    initDialog();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  private void initDialog()
  {
    setResizable(false);
    setContentPane(createContentPanel());
    setBounds(0, 0, WIDTH, HEIGHT);
    setTitle(dialogTitle);
  } 

  /**
   * Routing goes by button label, so each *_TEXT constant both labels a button and selects its
   * branch here.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getActionCommand().equals(CANCEL_TEXT)) 
    {
      result = RESULT_CANCELLED;
      accept();
    }
    if (e.getActionCommand().equals(SAVE_TEXT)) 
    {
      result = RESULT_SAVED;
      this.enteredText = this.inputField.getText();
      accept();
    }
  }

  public void accept()
  {
    this.close();
  }

  /**
   * Always returns true after disposing.
   */
  public boolean close()
  {
    dispose();
    return true;
  }
}
