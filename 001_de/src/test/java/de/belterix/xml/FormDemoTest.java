/*
 * Checks round trips through the form-document classes. A bounding box is saved onto another node,
 * and stylesheet fonts are loaded through two loaders. A font style is written and reloaded, and
 * FormDemo must show an XML file as a tree whose shape follows the elements.
 */
package de.belterix.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.render.core.BoundingBox;

import javax.swing.JTree;

import org.junit.Test;

/** FormDemo reads c:/tmp/baum.xml and shows its element tree in the XML browser. */
public class FormDemoTest {

  @Test
  public void boxReadWithCornersIsSavedWithCorners() {
    FormDocument doc = new FormDocument();
    assertTrue(doc.loadXmlString("<CIRALI><LINE x=\"10\" y=\"20\" x2=\"50\" y2=\"20\"/><COPY/></CIRALI>"));
    DomCursor copy = doc.findNode("COPY");
    // LINE's box is saved onto COPY and read back with the same flag, so COPY's right edge must be
    // LINE's x2 of 50.
    new BoundingBox(doc.findNode("LINE"), true).save(copy);
    assertEquals(50.0, new BoundingBox(copy, true).right, 0.0);
  }

  /**
   * The timeout ends a load that never finishes. Two FONT entries must give a last index of 1, and
   * entry 1 carries the second entry's size of 12.
   */
  @Test(timeout = 10000)
  public void loadsEachStylesheetEntryOnce() {
    FormDocument doc = new FormDocument();
    assertTrue(doc.loadXmlString("<CIRALI><STYLESHEET><FONT bold=\"true\"/><FONT fontsize=\"12\"/></STYLESHEET></CIRALI>"));
    StyleSheetList list = new StyleSheetList();
    assertTrue(list.load(doc));
    assertEquals(1, list.lastIndex());
    assertEquals(12.0, list.getSheet(1).fontSize, 0.0);
  }

  /**
   * This is the same check through XmlDocument2 and StyleSheet. Two FONT entries give a last index
   * of 1, and font 1 has size 14.
   */
  @Test(timeout = 10000)
  public void loadsEachStyleSheetFontOnce() {
    XmlDocument2 doc = new XmlDocument2();
    assertTrue(doc.parseString("<CIRALI><STYLESHEET><FONT italic=\"true\"/><FONT fontsize=\"14\"/></STYLESHEET></CIRALI>"));
    StyleSheet sheet = new StyleSheet();
    assertTrue(sheet.loadStyleSheet(doc));
    assertEquals(1, sheet.getLastIndex());
    assertEquals(14.0, sheet.getFont(1).fontSize, 0.0);
  }

  @Test
  public void savedFontStyleDropsBoldTurnedOff() {
    FormDocument doc = new FormDocument();
    assertTrue(doc.loadXmlString("<CIRALI><ATOM bold=\"yes\" fontred=\"255\"/></CIRALI>"));
    DomCursor atom = doc.findNode("ATOM");
    // A default FontStyle is written over an ATOM that has bold and a red value. Reloading must
    // equal a fresh default, so those old attributes must not survive the save.
    new FontStyle().saveTo(atom);
    FontStyle reloaded = new FontStyle();
    reloaded.loadFrom(atom);
    assertEquals(new FontStyle().toString(), reloaded.toString());
  }

  @Test
  public void showsBaumXmlAsATree() throws Exception {
    // baumTree gets the XML and FormDemo's main. The returned tree must mirror the XML: root
    // "baum", two "ast" children, and one child under the first.
    JTree tree = FormTestSupport.baumTree("<baum><ast name=\"a\"><blatt/></ast><ast/></baum>", () -> FormDemo.main(new String[0]));
    Object root = tree.getModel().getRoot();
    assertEquals("baum", root.toString());
    assertEquals(2, tree.getModel().getChildCount(root));
    assertEquals(1, tree.getModel().getChildCount(tree.getModel().getChild(root, 0)));
  }
}
