/*
 * Shows a small fixed-size dialog with a message label, a prefilled text field and save and cancel
 * buttons, and hands the outcome back through public fields. Each constructor stores the title,
 * message and initial text, then builds the panel and sizes the window. Button clicks reach
 * actionPerformed, which sets result and, on save, copies the field's text into enteredText before
 * disposing. Callers read result and enteredText once the dialog has closed.
 */
package de.belterix.jfp.dialogs;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog
    extends JDialog
    implements ActionListener {

  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;
  /**
   * Starts as RESULT_CANCEL, so closing the window with its frame button leaves a cancel result
   * and an empty enteredText.
   */
  public int result = RESULT_CANCEL;
  public String enteredText = "";

  private JButton cancelButton;
  private JButton saveButton;
  private JLabel messageLabel;
  private JTextField textField;
  
  static String cancelCaption = "Abbrechen";
  static String saveCaption = "Speichern";

  private JPanel contentPanel = null;

  final int DIALOG_WIDTH = 440;
  final int DIALOG_HEIGHT = 150;

  String titleText;
  String messageText;
  String initialData;

  /**
   * Built only once, on the first call; the null layout means every component gets absolute bounds
   * that must fit inside the 440 by 150 window.
   */
  private JPanel getContentPanel() {
    if(contentPanel == null) {
      contentPanel = new JPanel();
      contentPanel.setLayout(null);
      saveButton = new JButton();
      cancelButton = new JButton();
      messageLabel = new JLabel();
      textField = new JTextField();

      saveButton.setText(saveCaption);
      contentPanel.add(saveButton);
      saveButton.setBounds(190, 90, 90, 23);
      saveButton.addActionListener(this);

      cancelButton.setText(cancelCaption);
      contentPanel.add(cancelButton);
      cancelButton.setBounds(290, 90, 90, 23);
      cancelButton.addActionListener(this);

      messageLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
      messageLabel.setText(messageText);
      contentPanel.add(messageLabel);
      messageLabel.setBounds(20, 10, 360, 30);

      contentPanel.add(textField);
      textField.setBounds(20, 50, 360, 25);
      textField.setText(initialData);
    }

    return contentPanel;
  }

  public InputDialog(JDialog parent, String strTitel, String strText, String strData) {
    super(parent);
    titleText = strTitel;
    messageText = strText;
    // The fields are assigned before initDialog because getContentPanel reads messageText and
    // initialData when it builds the panel.
    initialData = strData;

    initDialog();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public InputDialog(Frame parent, String strTitel, String strText, String strData) {
    super(parent);
    titleText = strTitel;
    messageText = strText;
    initialData = strData;
    
    initDialog();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  private void initDialog() {
    this.setResizable(false);
    setContentPane(getContentPanel());
    setBounds(0, 0, DIALOG_WIDTH, DIALOG_HEIGHT);
    this.setTitle(titleText);
  }


  @Override
  public void actionPerformed(ActionEvent e){
    // A JButton's action command defaults to its text, so the two captions also serve as the
    // command values matched here.
    if (e.getActionCommand().equals(cancelCaption)) {
      result = RESULT_CANCEL;
      close();
    }

    if (e.getActionCommand().equals(saveCaption)) {
      result = RESULT_OK;
      enteredText =  textField.getText();
      
      close();
    }
  }

  public void close() {
    disposeDialog();
  }


  public boolean disposeDialog(){
    dispose();
    return true;
  } // disposeDialog()

}
