package de.belterix.jfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The desktop start: JfpApplication's parameters and main frame open a form file, as main does.
 */
public class JfpApplicationStartTest {

  private JfpApplicationMainFrame frame;

  private JfpBean open(String form) throws Exception {
    String path = new File(getClass().getResource("/forms/" + form).toURI()).getAbsolutePath();
    JfpApplication.jfpReadParams = new JfpParamsServer(new String[] { "-form", path },
        JfpApplicationMainFrame.getDefaultModulename());
    SwingUtilities.invokeAndWait(() -> {
      frame = new JfpApplicationMainFrame(JfpApplication.jfpReadParams, false);
      frame.setVisible(true);
    });
    assertTrue(frame.getTitle(), frame.getTitle().endsWith(path));
    // the opened window gives its first field the focus, which scrolls that field into view
    for (int i = 0; i < 50 && null == KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> { });
    return frame.getJfpBean();
  }

  private static <T> T find(Container c, Class<T> type, String actionCommand) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)
          && (null == actionCommand || actionCommand.equals(((AbstractButton) child).getActionCommand())))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, actionCommand);
        if (null != found)
          return found;
      }
    }
    return null;
  }

  private JMenuItem menuItem(String actionCommand) {
    JMenuBar bar = frame.getJMenuBar();
    for (int m = 0; m < bar.getMenuCount(); m++)
      for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
        JMenuItem item = bar.getMenu(m).getItem(i);
        if (null != item && actionCommand.equals(item.getActionCommand()))
          return item;
      }
    return null;
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  @Test
  public void opensOnePageFormAndTakesTypedText() throws Exception {
    JfpBean bean = open("einseitig.cirali");
    assertEquals(1, bean.getNumberOfPages());
    assertEquals("gruen", bean.formGetObjectValue("FARBE", null));
    assertEquals("1", bean.formGetObjectValue("ERKLAERUNG", null));

    JTextField field = find(bean, JTextField.class, null);
    SwingUtilities.invokeAndWait(() -> {
      for (char c : "abc".toCharArray())
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
            KeyEvent.VK_UNDEFINED, c));
    });
    // the field's validator "nurgroßschrift" turns every typed letter into a capital
    assertEquals("ABC", bean.formGetObjectValue("NAME", null));
  }

  @Test
  public void toolbarAndPageMenuMoveBetweenTwoPages() throws Exception {
    JfpBean bean = open("zweiseitig.cirali");
    assertEquals(2, bean.getNumberOfPages());
    // a window lower than a page, so that the view can scroll to the top of page 2
    SwingUtilities.invokeAndWait(() -> {
      frame.setExtendedState(java.awt.Frame.NORMAL);
      frame.setSize(800, 400);
      frame.validate();
    });
    // the bean counts the page in view from 1
    assertEquals(1, bean.formGetCurrentPage());

    AbstractButton next = find(frame, AbstractButton.class, DefinerLocal.strActionNextPage);
    SwingUtilities.invokeAndWait(next::doClick);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, bean.formGetCurrentPage());

    JMenuItem previous = menuItem(DefinerLocal.strActionPreviousPage);
    SwingUtilities.invokeAndWait(previous::doClick);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, bean.formGetCurrentPage());
  }
}
