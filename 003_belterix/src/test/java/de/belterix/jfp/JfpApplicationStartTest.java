package de.belterix.jfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The desktop start: JfpApplication's parameters and main frame open a form file, as main does;
 * main itself without an argument and with a missing form file.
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
    FormTestSupport.initialFocus();
    return frame.getJfpBean();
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

    FormTestSupport.type(FormTestSupport.find(bean, JTextField.class), "abc");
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

    AbstractButton next = FormTestSupport.all(frame, AbstractButton.class).stream()
        .filter(b -> DefinerLocal.strActionNextPage.equals(b.getActionCommand())).findFirst().get();
    SwingUtilities.invokeAndWait(next::doClick);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, bean.formGetCurrentPage());

    JMenuItem previous = FormTestSupport.menuItem(frame, DefinerLocal.strActionPreviousPage);
    SwingUtilities.invokeAndWait(previous::doClick);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, bean.formGetCurrentPage());
  }

  @Test
  public void withoutArgumentShowsTheUsageAndAnEmptyWindow() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setErr(new PrintStream(printed, true));
    try {
      JfpApplication.main(new String[0]);
    } finally {
      System.setErr(err);
    }
    frame = JfpApplication.frame;
    assertTrue(printed.toString(), printed.toString().contains("Usage:\njfp [-debug] [-info] -form <formfile>"));
    assertTrue(frame.isShowing());
    assertEquals("JFP-Applikation", frame.getTitle());
    assertNull(frame.getJfpBean().getForm());
  }

  @Test
  public void missingFormFileIsReported() throws Exception {
    String missing = new File(System.getProperty("java.io.tmpdir"), "fehlt/formular.cirali").getAbsolutePath();
    JfpApplication.main(new String[] { "-form", missing });
    frame = JfpApplication.frame;
    JOptionPane message = FormTestSupport.shown(JOptionPane.class);
    SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
    assertEquals("Das zu ladende Formular: \n'" + missing + "'\nkonnte nicht gefunden werden.", String.valueOf(message.getMessage()));
    assertTrue(frame.isShowing());
    assertNull(frame.getJfpBean().getForm());
  }
}
