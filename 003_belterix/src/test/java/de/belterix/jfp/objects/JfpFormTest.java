package de.belterix.jfp.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.dlg.DlgMultilineField;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.references.JfpRef;
import de.belterix.jfp.references.JfpRef_Attachment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * testform.xml holds one object of each kind on a 210 x 297 mm page.
 */
public class JfpFormTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void noMessageBoxes() {
    JfpBean.setShowUserFeedbackMessageBoxes(false);
  }

  private File testform() throws Exception {
    File f = new File(tmp.getRoot(), "testform.xml");
    Files.copy(JfpFormTest.class.getResourceAsStream("testform.xml"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return f;
  }

  private static JfpBean bean() {
    JfpBean bean = JfpBean.getInstance();
    bean.initBeanContainerProxy();
    return bean;
  }

  private static JfpForm read(File f) {
    JfpForm form = new JfpForm(bean());
    assertTrue(form.formLoadFromFile(f.getAbsolutePath()));
    return form;
  }

  /** as the bean's formSetObjectValue does it */
  private static void set(JfpForm form, String name, String value) {
    assertTrue(name, new MessageName(name, 3, value, form).msg.retval);
  }

  @Test
  public void typedValuesAreWrittenAndReadBack() throws Exception {
    JfpForm form = read(testform());
    assertFalse(form.isFormChanged());
    set(form, "Name", "M\u00fcller");
    assertTrue("asks to save on close", form.isFormChanged());
    set(form, "Bemerkung", "Zeile 1\nZeile 2");
    set(form, "Zustimmung", "1");
    set(form, "Farbe", "blau");
    File saved = new File(tmp.getRoot(), "saved.cirali");
    assertTrue(form.formSave(saved.getPath()));
    assertFalse(form.isFormChanged());

    JfpForm again = read(saved);
    assertEquals("M\u00fcller", again.findObjectByName("Name").getValue(""));
    assertEquals("Zeile 1\nZeile 2", again.findObjectByName("Bemerkung").getValue(""));
    assertEquals("1", again.findObjectByName("Zustimmung").getValue(""));
    assertEquals("blau", again.findObjectByName("Farbe").getValue(""));
  }

  @Test
  public void veiledSaveWithReadAfterWriteIsReadBack() throws Exception {
    File f = testform();
    JfpBean bean = bean();
    bean.setAttribute(AttrBoolean.READ_AFTER_WRITE, true);
    bean.setAttribute(AttrBoolean.VEIL_LOCALS, true);
    assertTrue(bean.formLoadFromFile(f.getAbsolutePath()));
    bean.formSetObjectValue("Name", "M\u00fcller");
    assertEquals(0, bean.formSave());
    String saved = new String(Files.readAllBytes(f.toPath()), "UTF-8");
    assertTrue(saved.contains("SECUREOBJECTS"));
    assertFalse(saved.contains("M\u00fcller"));
    assertEquals("M\u00fcller", read(f).findObjectByName("Name").getValue(""));
    assertEquals("a file that could not be written is not saved", -3,
        bean.formSaveAsFile(new File(tmp.getRoot(), "fehlt/x.cirali").getPath(), false));
  }

  @Test(timeout = 60000)
  public void noteIsInsertedWhereTheUserClicks() throws Exception {
    File f = testform();
    JfpBean bean = bean();
    assertTrue(bean.formLoadFromFile(f.getAbsolutePath()));
    JFrame frame = new JFrame();
    frame.add(bean);
    frame.setSize(800, 800);
    frame.setVisible(true);
    answerNoteDialog("Neue Notiz");
    bean.formInsertMemo();
    bean.mousePressed(new MouseEvent(bean, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 500, 600, 1, false, MouseEvent.BUTTON1));
    bean.mouseReleased(new MouseEvent(bean, MouseEvent.MOUSE_RELEASED, 0, 0, 500, 600, 1, false, MouseEvent.BUTTON1));
    assertEquals(0, bean.formSave());
    frame.dispose();
    assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("Neue Notiz"));
  }

  /** types the text into the note dialog once it shows, then presses OK */
  private static void answerNoteDialog(final String text) {
    Thread t = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          if (w instanceof DlgMultilineField && w.isShowing()) {
            SwingUtilities.invokeLater(() -> press((Container) w, text));
            return;
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          return;
        }
      }
    });
    t.setDaemon(true);
    t.start();
  }

  private static void press(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JTextArea) {
        ((JTextArea) child).setText(text);
      } else if (child instanceof Container) {
        press((Container) child, text);
      }
    }
    for (Component child : c.getComponents()) {
      if (child instanceof JButton && !"Abbrechen".equals(((JButton) child).getText())) {
        ((JButton) child).doClick();
      }
    }
  }

  @Test
  public void attachmentTravelsWithTheForm() throws Exception {
    File data = tmp.newFile("anhang.txt");
    Files.write(data.toPath(), "Inhalt des Anhangs".getBytes("UTF-8"));
    JfpForm form = read(testform());
    form.setAttRefs(new JfpRef[] { new JfpRef_Attachment(data.getPath()) });
    File saved = new File(tmp.getRoot(), "saved.cirali");
    assertTrue(form.formSave(saved.getPath()));

    JfpRef_Attachment[] atts = read(saved).getAttachments();
    assertEquals(1, atts.length);
    assertEquals("anhang.txt", atts[0].getFilename());
    File out = new File(tmp.getRoot(), "out.txt");
    assertEquals(0, atts[0].saveAsFile(null, out.getPath(), false));
    assertEquals("Inhalt des Anhangs", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
  }

  @Test
  public void objectsAreDrawnAndFollowTheZoom() throws Exception {
    JfpBean bean = bean();
    assertTrue(bean.formLoadFromFile(testform().getAbsolutePath()));
    double pxPerMm = bean.getPreferredSize().width / 210.0;
    BufferedImage img = paint(bean);
    assertTrue("barcode bars", changesAlongRow(img, 15, 75, 97, pxPerMm) > 20);
    assertTrue("matrix code modules", darkPixels(img, 100, 120, 90, 110, pxPerMm) > 20);
    assertEquals("image", Color.RED.getRGB(), img.getRGB((int) (160 * pxPerMm), (int) (50 * pxPerMm)));

    bean.setZoomFactor(2.0);
    SwingUtilities.invokeAndWait(() -> { }); // the form rescales its objects on the event thread
    double zoomedPxPerMm = bean.getPreferredSize().width / 210.0;
    assertEquals(2 * pxPerMm, zoomedPxPerMm, 0.1);
    img = paint(bean);
    assertEquals("image at the new scale", Color.RED.getRGB(), img.getRGB((int) (165 * zoomedPxPerMm), (int) (55 * zoomedPxPerMm)));
  }

  private static BufferedImage paint(JfpBean bean) {
    bean.setSize(bean.getPreferredSize());
    BufferedImage img = new BufferedImage(bean.getWidth(), bean.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    bean.paint(g);
    g.dispose();
    return img;
  }

  private static boolean dark(BufferedImage img, int x, int y) {
    return (img.getRGB(x, y) & 0xff) < 64;
  }

  private static int changesAlongRow(BufferedImage img, double x1, double x2, double y, double pxPerMm) {
    int changes = 0;
    int py = (int) (y * pxPerMm);
    for (int px = (int) (x1 * pxPerMm); px < (int) (x2 * pxPerMm); px++) {
      if (dark(img, px, py) != dark(img, px + 1, py)) {
        changes++;
      }
    }
    return changes;
  }

  private static int darkPixels(BufferedImage img, double x1, double x2, double y1, double y2, double pxPerMm) {
    int count = 0;
    for (int px = (int) (x1 * pxPerMm); px < (int) (x2 * pxPerMm); px++) {
      for (int py = (int) (y1 * pxPerMm); py < (int) (y2 * pxPerMm); py++) {
        if (dark(img, px, py)) {
          count++;
        }
      }
    }
    return count;
  }
}
