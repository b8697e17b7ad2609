package de.belterix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import de.belterix.jfp.FormTestSupport;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * FormDemo reads the fixed path c:/tmp/baum.xml (on Linux a relative path under the working
 * folder) and tidies it: its element tree is shown in the XML browser.
 */
public class FormDemoTest {

  @Test
  public void tidiesBaumXmlIntoTheTree() throws Exception {
    File baum = new File("c:/tmp/baum.xml");
    assumeFalse("a c:/ folder is already here", new File("c:").exists());
    baum.getParentFile().mkdirs();
    Files.write(baum.toPath(), "<baum><ast name=\"a\"><blatt/></ast><ast/></baum>".getBytes(StandardCharsets.UTF_8));
    JTree tree = null;
    try {
      FormDemo.main(new String[0]);
      for (Frame f : Frame.getFrames())
        if (f.isShowing() && "The Understatement FJD XML Browser".equals(f.getTitle())) {
          tree = FormTestSupport.find(f, JTree.class);
          SwingUtilities.invokeAndWait(f::dispose);
        }
    } finally {
      baum.delete();
      baum.getParentFile().delete();
      new File("c:").delete();
    }
    Object root = tree.getModel().getRoot();
    assertEquals("baum", root.toString());
    assertEquals(2, tree.getModel().getChildCount(root));
    assertEquals(1, tree.getModel().getChildCount(tree.getModel().getChild(root, 0)));
  }
}
