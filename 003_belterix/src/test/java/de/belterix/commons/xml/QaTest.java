package de.belterix.commons.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.belterix.jfp.FormTestSupport;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Qa reads c:/tmp/baum.xml (relative to the working folder on this system) and shows its tree.
 */
public class QaTest {

	@Test
	public void showsTheTreeOfBaumXml() throws Exception {
		File baum = new File("c:/tmp/baum.xml");
		boolean made = !baum.exists();
		if (made) {
			baum.getParentFile().mkdirs();
			Files.write(baum.toPath(), "<baum><ast name=\"links\"><blatt/></ast><ast/></baum>".getBytes(StandardCharsets.UTF_8));
		}
		try {
			Qa.main(new String[0]);
			JTree tree = null;
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && "The Understatement FJD XML Browser".equals(f.getTitle())) {
					tree = FormTestSupport.find(((JFrame) f).getContentPane(), JTree.class);
					SwingUtilities.invokeAndWait(f::dispose);
				}
			assertNotNull(tree);
			Object root = tree.getModel().getRoot();
			if (made) {
				assertEquals("baum", root.toString());
				assertEquals(2, tree.getModel().getChildCount(root));
				assertEquals("ast name=links", tree.getModel().getChild(root, 0).toString());
			}
		} finally {
			if (made) {
				baum.delete();
				baum.getParentFile().delete();
				new File("c:").delete();
			}
		}
	}
}
