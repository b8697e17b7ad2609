package de.belterix.jfp.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.AttrString;

/**
 * Plugins as a form names them in CONTROLLER.CODE, driven through the form's own events.
 */
public class PluginJobsTest {

	private volatile int closedBoxes = 0;

	/** closes the plugins' message boxes, as a user would */
	private final Timer closer = new Timer(200, e -> {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
				&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				closedBoxes++;
				w.dispose();
			}
	});

	@Before
	public void startClosing() {
		closer.start();
	}

	@After
	public void stopClosing() {
		closer.stop();
	}

	static String form(String plugin, String... fields) {
		StringBuilder objects = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
			objects.append("<TEXTFIELD name=\"").append(fields[i]).append("\" x=\"20\" y=\"").append(20 + 10 * i)
				.append("\" width=\"60\" height=\"6\" page=\"0\"/>");
		return "<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE height=\"297\" width=\"210\"/><PAGESIGMA>1</PAGESIGMA></FORMINFO><WORKFLOW/>"
			+ "<CONTROLLER><CODE>" + plugin + "</CODE></CONTROLLER><OBJECTS>" + objects + "</OBJECTS></CIRALI>";
	}

	@Test
	public void beihilfeSumsItsRowsOnLeavingAnAmount() throws Exception {
		String row = "HOEXTER.SEITE3.SPALTE5.RECHBETR.";
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.Beihilfe", row + "1", row + "2", row + "3", row + "SUMME"));
		bean.formSetObjectValue(row + "1", "12,50");
		bean.formSetObjectValue(row + "3", "1.000,25");
		FormTestSupport.focus(bean, row + "3", false);
		assertEquals("1012,75", bean.formGetObjectValue(row + "SUMME", null));
	}

	@Test
	public void torpedoSavesUnderTheNameBuiltFromItsFields() throws Exception {
		File dir = Files.createTempDirectory("torpedo").toFile();
		String[][] values = { { "PERSONALMASSNAHME", "Neu einstellung" }, { "ZEITPUNKT_JAHR", "2024" }, { "ZEITPUNKT_MONAT", "05" },
			{ "ZEITPUNKT_TAG", "01" }, { "NACHNAME", "Muster" }, { "VORNAME", "Max" }, { "OE", "A.1" } };
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++) names[i] = values[i][0];
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.kundenplugin.lramuc.Torpedo", names));
		for (String[] v : values) bean.formSetObjectValue(v[0], v[1]);
		bean.setAttribute(AttrString.JFP_CURRENT_DIR, dir.getAbsolutePath());
		assertEquals(0, bean.formSaveAsFile(new File(dir, "anders.cirali").getAbsolutePath(), false));
		assertArrayEquals(new String[] { "Neueinstellung_20240501_Muster_Max_A1.cirali" }, dir.list());
		assertEquals(new File(dir, dir.list()[0]).getPath(), bean.getFormname());
		assertFalse(bean.isFormChanged());
	}

	@Test
	public void wismarRefusesTheSave() throws Exception {
		File dir = Files.createTempDirectory("wismar").toFile();
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.kundenplugin.wismar.WismarGeneral", "NAME"));
		bean.formSetObjectValue("NAME", "x");
		bean.setAttribute(AttrString.JFP_CURRENT_DIR, dir.getAbsolutePath());
		int boxes = closedBoxes;
		assertEquals(-2, bean.formSaveAsFile(new File(dir, "w.cirali").getAbsolutePath(), false));
		assertEquals(2, bean.formSaveToHarddiscWithSaveAsDialog());
		assertEquals(0, dir.list().length);
		assertEquals("one box for each refused save", boxes + 2, closedBoxes);
	}
}
