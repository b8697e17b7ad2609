/*
 * Loads small generated forms that each name one plugin in CONTROLLER.CODE and sets field values
 * through the bean. It fires focus-lost events where needed, then checks the computed fields, the
 * saved file or the message boxes shown. form builds the XML with one text field per name. A Swing
 * Timer runs from before to after each test and disposes every shown JOptionPane dialog every 200
 * ms, counting it. This keeps modal messages from blocking, and tests compare the count before and
 * after a call.
 */
package de.belterix.jfp.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.AttrString;

/**
 * Plugins as a form names them in CONTROLLER.CODE, driven through the form's own events.
 */
public class PluginJobsTest {

	/**
	 * volatile because the timer writes these on the event thread while the test thread reads
	 * them.
	 */
	private volatile int closedBoxes = 0;
	private volatile Object lastMessage;

	/** closes the plugins' message boxes, as a user would */
	private final Timer closer = new Timer(200, e -> {
		// A dialog counts only if it is showing and its first content-pane component is a
		// JOptionPane; other windows are left open.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
				&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
				// Only the message of the most recently closed box is kept.
				lastMessage = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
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

	/**
	 * Field i sits at x 20, y = 20 + 10·i on page 0, so the fourth name lands at y 50. With no
	 * names, OBJECTS stays empty.
	 */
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
		// Leaving row 3 triggers the sum: 12,50 plus nothing for the empty row 2 plus 1.000,25
		// gives 1012,75. The result is written without a thousands separator.
		FormTestSupport.focus(bean, row + "3", false);
		assertEquals("1012,75", bean.formGetObjectValue(row + "SUMME", null));
	}

	@Test
	public void beihilfeCountsARowHoldingNoNumberAsZero() throws Exception {
		String row = "HOEXTER.SEITE3.SPALTE5.RECHBETR.";
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.Beihilfe", row + "1", row + "2", row + "3", row + "SUMME"));
		bean.formSetObjectValue(row + "1", "12,50");
		// A dash in row 2 adds nothing, so the sum is the same 1012,75.
		bean.formSetObjectValue(row + "2", "-");
		bean.formSetObjectValue(row + "3", "1.000,25");
		FormTestSupport.focus(bean, row + "3", false);
		assertEquals("1012,75", bean.formGetObjectValue(row + "SUMME", null));
	}

	@Test
	public void beihilfe2RoundsTheRowBenefitToCents() throws Exception {
		String betrag = "HOEXTER.SEITE5.SPALTE7.BETRAG.1", leistung = "HOEXTER.SEITE5.SPALTE6.LEISTUNG.BETR.1";
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.Beihilfe2", "HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.1", betrag, leistung));
		bean.formSetObjectValue("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.1", "50,5");
		bean.formSetObjectValue(betrag, "12,35");
		FormTestSupport.focus(bean, betrag, false);
		assertEquals("6,24", bean.formGetObjectValue(leistung, null)); // 50,5 % of 12,35 = 6,23675
		// Second case: 50 % of 13 is 6,5, shown with two decimals as 6,50.
		bean.formSetObjectValue("HOEXTER.SEITE3.SPALTE6.LEISTUNG.PRO.1", "50");
		bean.formSetObjectValue(betrag, "13");
		FormTestSupport.focus(bean, betrag, false);
		assertEquals("6,50", bean.formGetObjectValue(leistung, null));
	}

	@Test
	public void beihilfe2MovesTheRowAmountWhenTheRecipientChanges() throws Exception {
		// The dropdown with items A, E and K is placed in front of the text fields by replacing
		// the OBJECTS start tag.
		String empfaenger = "HOEXTER.SEITE5.SPALTE3.EMPFAENGER.1", betrag = "HOEXTER.SEITE5.SPALTE7.BETRAG.1";
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.Beihilfe2", betrag, "HOEXTER.SEITE5.SPALTE8.BETRAG.1", "HOEXTER.SEITE5.SPALTE9.BETRAG.1",
			"HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME", "HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME").replace("<OBJECTS>", "<OBJECTS><DROPDOWN name=\"" + empfaenger
			+ "\" x=\"100\" y=\"20\" width=\"20\" height=\"6\" page=\"0\"><ITEM>A</ITEM><ITEM>E</ITEM><ITEM>K</ITEM></DROPDOWN>"));
		bean.formSetObjectValue(empfaenger, "A");
		bean.formSetObjectValue(betrag, "100,00");
		// With recipient A, the row amount goes to column 8 and its sum.
		FormTestSupport.focus(bean, betrag, false);
		assertEquals("100,00", bean.formGetObjectValue("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME", null));
		// After switching to E, leaving the amount again moves it. Column 9 and its sum get
		// 120,00, column 8's row is emptied, and its sum reads 0.
		bean.formSetObjectValue(empfaenger, "E");
		bean.formSetObjectValue(betrag, "120,00");
		FormTestSupport.focus(bean, betrag, false);
		assertEquals("120,00", bean.formGetObjectValue("HOEXTER.SEITE5.SPALTE9.BETRAG.SUMME", null));
		assertEquals("the amount stands in column 9 only", "", bean.formGetObjectValue("HOEXTER.SEITE5.SPALTE8.BETRAG.1", null));
		assertEquals("0", bean.formGetObjectValue("HOEXTER.SEITE5.SPALTE8.BETRAG.SUMME", null));
	}

	@Test
	public void torpedoSavesUnderTheNameBuiltFromItsFields() throws Exception {
		File dir = Files.createTempDirectory("torpedo").toFile();
		// Year, month and day join to 20240501, the blank in the measure is dropped and the dot in
		// OE removed. This gives the single file name the assertion expects.
		String[][] values = { { "PERSONALMASSNAHME", "Neu einstellung" }, { "ZEITPUNKT_JAHR", "2024" }, { "ZEITPUNKT_MONAT", "05" },
			{ "ZEITPUNKT_TAG", "01" }, { "NACHNAME", "Muster" }, { "VORNAME", "Max" }, { "OE", "A.1" } };
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.kundenplugin.lramuc.Torpedo", Stream.of(values).map(v -> v[0]).toArray(String[]::new)));
		for (String[] v : values) bean.formSetObjectValue(v[0], v[1]);
		// The saved file appears in this folder under the built name, not as the requested
		// anders.cirali.
		bean.setAttribute(AttrString.JFP_CURRENT_DIR, dir.getAbsolutePath());
		assertEquals(0, bean.formSaveAsFile(new File(dir, "anders.cirali").getAbsolutePath(), false));
		assertArrayEquals(new String[] { "Neueinstellung_20240501_Muster_Max_A1.cirali" }, dir.list());
		// The bean then takes that file as its form name and marks the form unchanged.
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
		// The plugin refuses both save paths: -2 from formSaveAsFile and 2 from the save-as dialog
		// call. Nothing is written, and each refusal shows one box that the timer closes and
		// counts.
		assertEquals(-2, bean.formSaveAsFile(new File(dir, "w.cirali").getAbsolutePath(), false));
		assertEquals(2, bean.formSaveToHarddiscWithSaveAsDialog());
		assertEquals(0, dir.list().length);
		assertEquals("one box for each refused save", boxes + 2, closedBoxes);
	}

	@Test
	public void testPluginComputesTheSocialInsuranceShareUpToTheLimit() throws Exception {
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.TestPlugin", "LohnGehalt", "VWL", "AV_SATZ", "AV_Grenze", "GesamtBrutto", "AV_AN"));
		bean.formSetObjectValue("AV_SATZ", "3,00");
		bean.formSetObjectValue("AV_Grenze", "5200,00");
		bean.formSetObjectValue("VWL", "40,00");
		// LohnGehalt is set last. GesamtBrutto is 6000 + 40 = 6040,00. Since 6000 exceeds the
		// limit 5200, AV_AN is 5200 × 3 % / 2 = 78,00.
		bean.formSetObjectValue("LohnGehalt", "6000,00");
		assertEquals("6040,00", bean.formGetObjectValue("GesamtBrutto", null));
		assertEquals("half of 3 % of the limit", "78,00", bean.formGetObjectValue("AV_AN", null));
	}

	@Test
	public void qaPluginLogsItsEventsAlsoForDottedNames() throws Exception {
		// The dotted name tf4.focus checks that logging covers such names. The log field receives
		// the plugin's latest log line.
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.plugin.QaPlugin", "tf1", "tf4.focus", "log"));
		try {
			bean.formSetObjectValue("tf1", "x");
			assertEquals("change tf1", bean.formGetObjectValue("log", null));
			bean.formSetObjectValue("tf4.focus", "stop");
			// Leaving tf4.focus while it holds stop makes the plugin log a focus move to tf1.
			FormTestSupport.focus(bean, "tf4.focus", false);
			assertEquals("focus moves to tf1", bean.formGetObjectValue("log", null));
		} finally {
			Logger.plugin_info = Logger.plugin_debug = false; // QaPlugin switches every plugin's logging on
		}
	}

	@Test
	public void lampeCountsTheTravelAllowanceDays() throws Exception {
		String[] days = { "EinTag8", "EinTag24", "ErsterTag8", "ErsterTag24", "GanzeTage24", "LetzterTag8", "LetzterTag24" };
		String[] fields = { "HinfahrtDatum", "HinfahrtUhrzeit", "RueckkehrDatum", "RueckkehrUhrzeit", "time_calc" };
		// The five trip fields come first, then the seven day counters; time_calc is the last trip
		// value set.
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.kundenplugin.Lampe910514", Stream.concat(Stream.of(fields), Stream.of(days)).toArray(String[]::new)));
		Supplier<String> counts = () -> Stream.of(days).map(d -> bean.formGetObjectValue(d, null)).collect(Collectors.joining(","));
		// From 14:00 on the 14th to 10:30 on the 17th gives one first day and one last day, both
		// in the 8-hour columns, and the 15th and 16th as two whole days.
		String[] trip = { "14.05.2024", "14:00", "17.05.2024", "10:30", "1" };
		for (int i = 0; i < trip.length; i++) bean.formSetObjectValue(fields[i], trip[i]);
		assertEquals("first day, two whole days, last day", "0,0,1,0,2,1,0", counts.get());
		// 08:00 to 17:00 on the same day is nine hours, counted once in EinTag8.
		String[] oneDay = { "14.05.2024", "08:00", "14.05.2024", "17:00", "2" };
		for (int i = 0; i < oneDay.length; i++) bean.formSetObjectValue(fields[i], oneDay[i]);
		assertEquals("more than 8 hours on one day", "1,0,0,0,0,0,0", counts.get());
	}

	@Test
	public void solConfirmsTheSave() throws Exception {
		JfpBean bean = FormTestSupport.load(form("de.belterix.jfp.kundenplugin.sol.SOLGeneral", "NAME"));
		bean.formSetObjectValue("NAME", "x");
		int boxes = closedBoxes;
		// The save shows one confirmation box; the timer closes it and records its text.
		assertEquals(0, bean.formSave());
		assertEquals(boxes + 1, closedBoxes);
		assertEquals("Dokument erfolgreich gespeichert.", lastMessage);
		assertFalse(bean.isFormChanged());
	}
}
