/*
 * Presents an array of objects in a single-selection scrolling list inside a fixed 980 by 480
 * dialog and reports the choice through the public result and selectedItem fields. Each
 * constructor stores the title, message and items, then initDialog builds the panel once. A choice
 * is made either with the Ok button, handled in actionPerformed, or by double-clicking a row,
 * handled by a mouse listener. Both paths set RESULT_OK, read the list's selected value and
 * dispose, while Cancel or closing the window leaves RESULT_CANCEL and a null selectedItem.
 */
package de.belterix.jfp.dialogs;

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
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class ListDialog
    extends JDialog
    implements ActionListener {

  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;
  public int result = RESULT_CANCEL;
  /**
   * Stays null on cancel, and can also be null with RESULT_OK when Ok is pressed while no row is
   * selected.
   */
  public Object selectedItem = null;

  private JButton cancelButton;
  private JButton okButton;
  private JLabel messageLabel;
  private JList itemList;
  private JScrollPane scrollPane;
  
  static String cancelCaption = "Abbrechen";
  static String okCaption = "Ok";

  private JPanel contentPanel = null;

  final int DIALOG_WIDTH = 980;
  final int DIALOG_HEIGHT = 480;

  String titleText;
  String messageText;
  Object[] items = null;

  private JPanel getContentPanel() {
    if(contentPanel == null) {
      contentPanel = new JPanel();
      contentPanel.setLayout(null);
      okButton = new JButton();
      cancelButton = new JButton();
      messageLabel = new JLabel();
      itemList = new JList();
      scrollPane = new JScrollPane();

      okButton.setText(okCaption);
      contentPanel.add(okButton);
      okButton.setBounds(780, 410, 90, 23);
      okButton.addActionListener(this);

      cancelButton.setText(cancelCaption);
      contentPanel.add(cancelButton);
      cancelButton.setBounds(430, 410, 90, 23);
      cancelButton.addActionListener(this);

      messageLabel.setFont(new Font("MS Sans Serif", Font.PLAIN, 16));
      messageLabel.setText(messageText);
      contentPanel.add(messageLabel);
      messageLabel.setBounds(20, 10, 810, 30);

      itemList.setBorder(new BevelBorder(BevelBorder.RAISED));
      // The model reads the items field on every call, so items must not be null, and the list
      // shows the same array the constructor was given.
      itemList.setModel(new AbstractListModel() {
        @Override
        public int getSize() { return items.length; }
        @Override
        public Object getElementAt(int i) { return items[i]; }
      });
      itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      contentPanel.add(scrollPane);
      scrollPane.setBounds(20, 50, 940, 340);
      scrollPane.setViewportView(itemList);
      itemList.addMouseListener( // handle user selecting items from list
          new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
              JList list = (JList) evt.getSource();
              if (evt.getClickCount() == 2) { // double-click

                // Get index of item clicked
                int index = list.locationToIndex(evt.getPoint());
                // JList returns -1 here only when the list is empty; a click below the last row
                // maps to the nearest row.
                if(-1 != index) {
                  // The row is selected first so that getSelectedValue below returns the
                  // double-clicked item, e.g. a double-click on the third row yields items[2].
                  list.setSelectionInterval(index, index); // select the clicked item

                  result = RESULT_OK;
                  selectedItem = itemList.getSelectedValue();
                  close();
                }
              } else if (evt.getClickCount() == 3) { // triple clicks are ignored
              }
            }
          });

    }

    return contentPanel;
  }

  public ListDialog(JDialog parent, String strTitel, String strText, Object[] items) {
    super(parent);
    titleText = strTitel;
    messageText = strText;

    // Set before initDialog because the list model built in getContentPanel reads this field.
    this.items = items;

    initDialog();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public ListDialog(Frame parent, String strTitel, String strText, Object[] items) {
    super(parent);
    titleText = strTitel;
    messageText = strText;
    this.items = items;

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
    if (e.getActionCommand().equals(cancelCaption)) {
      result = RESULT_CANCEL;
      close();
    }

    // Matches the Ok button's default action command, which is its text.
    if (e.getActionCommand().equals(okCaption)) {
      result = RESULT_OK;
      selectedItem =  itemList.getSelectedValue();
      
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
