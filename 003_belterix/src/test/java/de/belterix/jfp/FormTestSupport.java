package de.belterix.jfp;

import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComponent;

/**
 * Loads a form into a bean as the application does and delivers focus events to its objects as
 * AWT does.
 */
public class FormTestSupport {

	public static JfpBean load(String xml) throws IOException {
		File f = File.createTempFile("form", ".xml");
		f.deleteOnExit();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		JfpBean bean = JfpBean.getInstance();
		assertTrue(bean.formLoadFromFile(f.getAbsolutePath()));
		return bean;
	}

	/** enter (gained) or exit (lost) of the named object, once the focus the form grabbed has arrived */
	public static void focus(JfpBean bean, String name, boolean gained) {
		bean.getForm().setGrabFocusObjectUID(-1);
		JComponent c = bean.getForm().findObjectByName(name).getComponent();
		FocusEvent e = new FocusEvent(c, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		for (FocusListener l : c.getFocusListeners()) {
			if (gained) l.focusGained(e); else l.focusLost(e);
		}
	}
}
