/*
 * Dialog that shows a list of entries with a single close button. Either constructor takes an
 * owner frame or dialog, a title and an ArrayList, then populate builds a null-layout panel
 * holding a single-selection list inside a scroll pane plus the button. Every list element is
 * appended in order. The close button and the window frame both dispose the dialog.
 */
package de.belterix.jfp.dialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** einfacher Protokolldialog **/
public class ProtocolDialog extends JDialog implements ActionListener {
   static final String CLOSE_LABEL = "Dialog Schließen";
   static final int WIDTH = 640;
   static final int HEIGHT = 400;

   private JPanel panel = null;
   private JScrollPane scrollPane = null;
   private JList list = null;
   /**
    * The model is created in createPanel, so configure has to run before populate adds any
    * elements, or addElement would hit null.
    */
   DefaultListModel listModel = null;

   public boolean close() {
    dispose();
    return true;
   }

   private JPanel createPanel(String title) {
      // The panel is built only once, and the title is applied only on that first build.
      if (panel == null) {
          panel = new JPanel();
          panel.setLayout(null);

          setTitle(title);

          list = new JList();
          list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          listModel = new DefaultListModel();
          list.setModel(listModel);

          scrollPane = new JScrollPane();
          scrollPane.setViewportView(list);
          panel.add(scrollPane);
          // Sizes are derived from WIDTH and HEIGHT: the scroll pane is 620x300 at (10,10) and the
          // button is 620x30 at y=330.
          scrollPane.setBounds(10, 10, WIDTH - 20, HEIGHT - 100);

          JButton closeButton = new JButton(CLOSE_LABEL);
          closeButton.addActionListener (this);
          closeButton.setFont(new Font ("Verdana", Font.BOLD, 12));
          closeButton.setForeground (Color.black);
          panel.add(closeButton);
          closeButton.setBounds(10, HEIGHT - 70, WIDTH - 20, 30);
      }
      return panel;
   }

   /**
    * o must not be null; elements are added as they are, and the default list renderer shows each
    * one through its toString.
    */
   private void populate (String title, ArrayList o) {
      configure(title);
      for (int i = 0; i < o.size(); i++) {
         listModel.addElement(o.get(i));
      }
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
   }

   public ProtocolDialog (Frame jf, String title, ArrayList o) {
       super (jf);
       populate(title, o);
   }

   public ProtocolDialog (Dialog jf, String title, ArrayList o) {
       super (jf);
       populate(title, o);
   }

   private void configure(String title) {
      this.setResizable(false);
      this.setContentPane(createPanel(title));
      this.setBounds(0, 0, WIDTH, HEIGHT);
   }

   public void actionPerformed(ActionEvent e) {
        // The comparison uses the button text, which is its default action command.
        if (e.getActionCommand().equals(CLOSE_LABEL)) {
            dispose();
        }
   }
}
