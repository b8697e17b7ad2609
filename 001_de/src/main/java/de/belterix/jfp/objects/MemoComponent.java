package de.belterix.jfp.objects;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.accessibility.Accessible;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.Message;

class MemoComponent extends JComponent
        implements MouseListener, KeyListener, FocusListener, ActionListener, PointTest, Accessible {

  private static Reporter LOG = Reporter.create(MemoComponent.class.getName());
  MemoObject memo;
  /**
   * Set by a left click that arrives without focus, then consumed or cleared by the next
   * focusGained or by Enter/Space.
   */
  boolean openEditOnFocus = false;

  // hold a popupmenu for memos
  JPopupMenu popupMenu =  null;
  JMenuItem deleteItem = null;

  public final static String DELETE_COMMAND = "Notiz l\u00f6schen";

  public MemoComponent(MemoObject o) {
    super();
    this.memo = o;

    this.setFocusable(true);

    this.addMouseListener(this);
    this.addFocusListener(this);
    this.addKeyListener(this);


  }

  public void mouseClicked(MouseEvent e) {

    if (0 != (e.getModifiers() & InputEvent.BUTTON1_MASK)) {
      // left button was clicked
      if (this.hasFocus())
        this.memo.editNote();
      else {
        this.openEditOnFocus = true;
        this.grabFocus();
      }
    }


  }

  // build or access the popupmenu for this memo.
  private JPopupMenu buildPopupMenu() {

    // No popup appears while the form bean is in edit mode; otherwise the menu is built once and
    // reused.
    if (this.memo.form.getBean().isInEditMode())
      return null;

    // build and install the popup menu
    if (null == this.popupMenu) {
      this.popupMenu = new JPopupMenu("Einstellungen");
      this.deleteItem = new JMenuItem(DELETE_COMMAND);
      this.deleteItem.addActionListener(this);
      this.popupMenu.add(this.deleteItem);
    }
    return this.popupMenu;
  }

  protected void showPopup(MouseEvent e) {
    JPopupMenu menu = buildPopupMenu();
    if (null != menu) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }


  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {

    // Both press and release check isPopupTrigger because platforms differ in which of the two
    // events triggers a popup.
    if (0 != (e.getModifiers() & InputEvent.BUTTON3_MASK)) {
      if (e.isPopupTrigger()) {
        this.showPopup(e);
      }
    }

  }

  public void mouseReleased(MouseEvent e) {

    if (0 != (e.getModifiers() & InputEvent.BUTTON3_MASK)) {
      if (e.isPopupTrigger()) {
        this.showPopup(e);
      }
    }
  }

  public void focusGained(FocusEvent e) {

    if (false == this.memo.form.equalsGrabFocusObjectUID(this.memo.uid)) {
      this.openEditOnFocus = false;
      return;
    }

    // Resetting the grab-focus UID to -1 means this one focus gain uses up the request.
    this.memo.form.setGrabFocusObjectUID(-1);


    if (e.isTemporary()) {
      // when coming back from windows or other popups, don't pass this original event
      this.openEditOnFocus = false;
      return;
    }

    // A callback id of -1 means none is registered.
    if (this.memo.focusCallbackId != -1) {
      new MessagePlugin(this.memo.focusCallbackId, "", this.memo.form);
    }
    this.memo.centerIfGone();
    this.repaint();


    if (true == this.openEditOnFocus) {
      this.openEditOnFocus = false;
      this.memo.editNote();
    }
  }


  public void focusLost(FocusEvent e) {

    if (false == this.memo.form.equalsGrabFocusObjectUID(this.memo.uid)) {
      return;
    }

    if (e.isTemporary()) {
      // when going to new windows or other popups, don't pass this event
      return;
    }

    if (this.memo.killFocusCallbackId != -1) {
      new MessagePlugin(this.memo.killFocusCallbackId, "", this.memo.form);
    }
    this.repaint();
  }

  protected void paintComponent(Graphics gv) {

    // Paints nothing but a red border while focused; the -1 on width and height keeps the right
    // and bottom edges inside the memo's UI size.
    if (this.isFocusOwner()) {
      Graphics dc = gv.create();
      dc.setColor(java.awt.Color.RED);
      dc.drawRect(0, 0, this.memo.loc.uiWidth - 1, this.memo.loc.uiHeight - 1);
      dc.dispose();
    }
  }

  public void keyPressed(KeyEvent e) {

    int code = e.getKeyCode();

    if (KeyEvent.VK_ENTER == code ||
            KeyEvent.VK_SPACE == code) {
      this.openEditOnFocus = false;
      this.memo.editNote();
    }


  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void actionPerformed(ActionEvent e) {
    boolean handled = false;

    // The delete item was created with DELETE_COMMAND as its text, which Swing returns as the
    // action command when none is set.
    if (e.getActionCommand().equals(DELETE_COMMAND)) {
      handled = true;
      if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this.memo.form.getBean().getOwnerFrame(),
              "Möchten Sie diese Notiz wirklich löschen?",
              "Notiz löschen",
              JOptionPane.YES_NO_OPTION)) {

        new MessageForm(Message.FORM_REMOVE_OBJECT, this.memo.uid, this.memo.form);
      }
    }

    if (!handled) {
      LOG.debug("ignored the unknown action: " + e.getActionCommand());
    }
  }

  public boolean containsPoint(Point p) {

    // On a hit, the component is moved so its top-left corner sits at p, keeping its current size.
    if (true == this.memo.containsPoint(p)) {
      this.setBounds(p.getLocation().x, p.getLocation().y, this.getWidth(), this.getHeight());
      return true;
    }

    return false;
  }

}
