package de.belterix.xml;

import static org.junit.Assert.assertEquals;

import de.belterix.jfp.FormTestSupport;

import javax.swing.JTree;

import org.junit.Test;

/** FormDemo reads c:/tmp/baum.xml and shows its element tree in the XML browser. */
public class FormDemoTest {

  @Test
  public void showsBaumXmlAsATree() throws Exception {
    JTree tree = FormTestSupport.baumTree("<baum><ast name=\"a\"><blatt/></ast><ast/></baum>", () -> FormDemo.main(new String[0]));
    Object root = tree.getModel().getRoot();
    assertEquals("baum", root.toString());
    assertEquals(2, tree.getModel().getChildCount(root));
    assertEquals(1, tree.getModel().getChildCount(tree.getModel().getChild(root, 0)));
  }
}
