/*
 * Runs Qa.main through FormTestSupport.baumTree with a small XML text and checks the JTree shown:
 * the root label, its two children, and a child labelled with element name and attribute.
 */
package de.belterix.commons.xml;

import static org.junit.Assert.assertEquals;

import de.belterix.jfp.FormTestSupport;

import javax.swing.JTree;

import org.junit.Test;

/** Qa reads c:/tmp/baum.xml and shows its tree in the XML browser. */
public class QaTest {

	@Test
	public void showsTheTreeOfBaumXml() throws Exception {
		JTree tree = FormTestSupport.baumTree("<baum><ast name=\"links\"><blatt/></ast><ast/></baum>", () -> Qa.main(new String[0]));
		Object root = tree.getModel().getRoot();
		assertEquals("baum", root.toString());
		assertEquals(2, tree.getModel().getChildCount(root));
		assertEquals("ast name=links", tree.getModel().getChild(root, 0).toString());
	}
}
