package de.belterix.jfp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * This class associates an action component with an action.
 *
 */
class ActionItem {

  private Action theAction;

  /**
   *  The window text of this action item and a help text that is to be shown when the mouse pointer is over the
   *  iconic representation of this action item  (icon in toolbar, for example).
   *
   */
  public String strWindowText, strHelp;

  /**
   * You can place this link especially to enable/disable the components derived from this link registered button!
   * This is the case if you have a Toolbar-Button which has a popup menu attached.
   */
  private javax.swing.JButton m_ToolbarBtn_EnableStateListener = null;

  /**
   *
   * @return The Action, if any, associated with this ActionItem.
   */
  public Action getAction(){
    return theAction;
  }

  public void setAction(javax.swing.Action newAction) {
    theAction = newAction;
  }
  /**
   * Menu items built from the shared action follow its enabled state. The one registered toolbar
   * button does not, so it is switched here as well. invalidate and repaint make that change show
   * at once.
   */
  public void setEnabled(boolean bNewValue) {
    if (null != theAction) {
      theAction.setEnabled(bNewValue);
    }
    if (null != m_ToolbarBtn_EnableStateListener) {
      m_ToolbarBtn_EnableStateListener.setEnabled(bNewValue);
      m_ToolbarBtn_EnableStateListener.invalidate();
      m_ToolbarBtn_EnableStateListener.repaint();
    }
  }

  /**
   * Only one button is held. A later call replaces the earlier one.
   */
  public void addEnableStateListener(JButton aBtn) {
    m_ToolbarBtn_EnableStateListener = aBtn;
  }

  public ActionItem(String _strAction,String _strHelp){
    strHelp = _strHelp;strWindowText = _strAction;
    // The built-in action does nothing when fired. It only carries the name. Clicks reach callers
    // through the listener that addList2Menu attaches to each menu item.
    theAction = new AbstractAction(_strAction) {                            // dummy ActionListener
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    };
  }

  /**
  * Take two arrays of ActionItem-"records" and create a big array that
   * includes both of the two (presented) arrays as regular sub-arrays in the new, bigger array
 * @param oben the array containing upper elements
 * @param unten the array containing the lower elements
 * @return joined array
 */
public static ActionItem[] addItemArrays(ActionItem[] oben, ActionItem[] unten) {
  // If either array is null, oben comes back as is, possibly null. Otherwise the result is a new
  // array holding the same ActionItem objects: 3 upper plus 2 lower items give 5 slots, upper at
  // 0..2 and lower at 3..4.
  ActionItem[] retVal = oben; // fallback-value if something does not work well ;-)
  if (null != oben && null != unten) {
    retVal = new ActionItem[oben.length + unten.length];
    int count = 0;
    // Oben / top
    for (int idx = 0; idx < oben.length; idx++) {
      retVal[count++] = oben[idx];
    }
    // Unten/bottom
    for (int idx = 0; idx < unten.length; idx++) {
      retVal[count++] = unten[idx];
    }
  }
  return retVal;
}

  /**
   *
   * @param menu a menu component to which the items are to be added
   * @param items the array of items to be added
   * @param l ActionListener which will be attached to each new JMenuItem.
   */
  public static void addList2Menu(JMenu menu,ActionItem[] items, ActionListener l){
    // items must not be null. A null entry becomes a separator, and l may be null.
    for (int i = 0; i<items.length; i++) {
      if(null == items[i]) {
        menu.addSeparator();
      }
      else {
        // The menu item takes its text and enabled state from the shared action, so
        // ActionItem.setEnabled also greys it.
        JMenuItem menuitem = new JMenuItem(items[i].getAction());
        if(null != items[i].strHelp) menuitem.setToolTipText(items[i].strHelp);
        if(null != l) menuitem.addActionListener(l);
        menu.add(menuitem);
      }
    }
  }
}
