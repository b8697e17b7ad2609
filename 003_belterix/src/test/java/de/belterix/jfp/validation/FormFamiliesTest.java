/*
 * Each test starts from a fresh JfpBean that has loaded validatoren.xml, with its form switched to
 * automated mode. The first part works as a user would: focus events, typed keys, set values and
 * button clicks on the event thread, with results read back through formGetObjectValue or through
 * form messages. The later tests build ValidatorSets with addValidator and call their hooks
 * directly (preformat, postformat, checkCharRefusal, checkValidityAfterPreformat,
 * checkboxStateChanged), using fields of the loaded form as their context. Dates, times and the
 * parameter parser are also tested on their own.
 */
package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.interfaces.JfpPointInTime;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.PhaselisPlugin;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * Each validator family in a form (src/test/resources/.../validatoren.xml) loaded into a JfpBean:
 * the fields carry validateN/valparamN, and the test types or sets values as the user would;
 * then the rules of single validators and dates.
 */
public class FormFamiliesTest {
	private JfpBean bean;
	private JfpForm form;

	@Before
	public void loadForm() throws Exception {
		bean = new JfpBean();
		assertTrue(bean.formLoadFromStream("validatoren", getClass().getResourceAsStream("validatoren.xml")));
		form = FormTestSupport.form(bean);
		form.setAutomated(true);
		focus("ziffern", true); // the form gives its first field the focus
	}

	/**
	 * Callers read the reply from the returned message's bpar1 and spar1.
	 */
	private Message send(String name, int cmd) {
		return new MessageName(name, cmd, 0, form).msg;
	}

	/** the field's focus listeners get the event, as Swing delivers it */
	private void focus(String name, boolean gained) {
		FormTestSupport.focus(bean, name, gained);
	}

	/** the user enters the field, types the value and leaves it */
	private void type(String name, String value) {
		focus(name, true);
		bean.formSetObjectValue(name, value);
		focus(name, false);
	}

	private String checkError(String name, String value) {
		bean.formSetObjectValue(name, value);
		// The check must run before GETDIRTY is asked, because GETDIRTY's answer reports its
		// result: bpar1 says whether an error is pending and spar1 holds its text. For example,
		// "29.02.2023" yields "Dieses Datum existiert nicht.".
		send(name, Message.CHECK_VALI_VALIDITY);
		Message dirty = send(name, Message.GETDIRTY);
		return dirty.bpar1 ? dirty.spar1 : "";
	}

	/** as Swing does for a typed key: the field's key listeners first, then insert unless consumed */
	private void keys(String name, String chars) throws Exception {
		final JTextComponent field = (JTextComponent) form.findObjectByName(name).getComponent();
		// Runs on the event thread and waits, so the field's content is read only after every
		// character has been handled.
		SwingUtilities.invokeAndWait(() -> {
			for (char c : chars.toCharArray()) {
				KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
				for (KeyListener l : field.getKeyListeners())
					l.keyTyped(e);
				// A key that a listener consumed is never inserted; that is how "1a2" leaves "12"
				// in ziffern.
				if (!e.isConsumed())
					field.replaceSelection(String.valueOf(e.getKeyChar()));
			}
		});
	}

	@Test
	public void nurziffernRefusesATypedLetter() throws Exception {
		keys("ziffern", "1a2");
		assertEquals("12", bean.formGetObjectValue("ziffern", "?"));
	}

	@Test
	public void datumFormatsARightDateAndRejectsAWrongOne() throws Exception {
		// The two-digit year 24 becomes 2024, and day and month gain leading zeros.
		type("datum", "29.2.24");
		assertEquals("29.02.2024", bean.formGetObjectValue("datum", "?"));
		bean.formSetObjectValue("datum", "");
		focus("datum", true);
		keys("datum", "5/3/41"); // '/' becomes '.', a two-digit year past 40 lies in the 1900s
		focus("datum", false);
		assertEquals("05.03.1941", bean.formGetObjectValue("datum", "?"));
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "29.02.2023"));
		// 1900 is not a leap year because it is a century year not divisible by 400, and April has
		// only 30 days.
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "29.02.1900"));
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "31.04.2024"));
	}

	@Test
	public void computedDateSkipsHolidays() {
		// Typing start also fills the computed fields fristbund and fristbay.
		type("start", "14.4.22");
		assertEquals("14.04.2022", bean.formGetObjectValue("start", "?"));
		// Karfreitag, weekend, Ostermontag; Fronleichnam 16.06.2022 only in Bavaria
		assertEquals("19.04.2022", bean.formGetObjectValue("fristbund", "?"));
		assertEquals("17.06.2022", bean.formGetObjectValue("fristbay", "?"));
		type("start", "13.6.24"); // 63 days on: Mariae Himmelfahrt, a fixed holiday in Bavaria only
		assertEquals("16.08.2024", bean.formGetObjectValue("fristbay", "?"));
	}

	/** the field "a" names its validators in validate1, validate3 (after a gap) and validate7 (past the last, not read) */
	@Test
	public void sumIsComputedIntoAnotherField() {
		// a shows the value with thousands dots and two decimals, and summe gets twice the value:
		// -1234567,5 * 2 = -2469134,50, written without dots.
		type("a", "-1234567,5");
		assertEquals("-1.234.567,50", bean.formGetObjectValue("a", "?"));
		assertEquals("-2469134,50", bean.formGetObjectValue("summe", "?"));
		type("a", "1");
		assertEquals("0,0001", bean.formGetObjectValue("anteil", "?")); // Double.toString gives "1.0E-4"
	}

	@Test
	public void fieldsShownEnabledAndFilledByOthers() {
		// angezeigt stays hidden while gefuellt is empty and becomes visible once gefuellt has
		// content; likewise, eingeschaltet is enabled by haken = "1".
		assertFalse(send("angezeigt", Message.GETSTATE_VISIBLE).bpar1);
		bean.formSetObjectValue("gefuellt", "x");
		assertTrue(send("angezeigt", Message.GETSTATE_VISIBLE).bpar1);
		assertFalse(send("eingeschaltet", Message.GETSTATE_ENABLED).bpar1);
		bean.formSetObjectValue("haken", "1");
		assertTrue(send("eingeschaltet", Message.GETSTATE_ENABLED).bpar1);
		bean.formSetObjectValue("quelle", "kopie");
		assertEquals("kopie", bean.formGetObjectValue("ziel", "?"));
	}

	private void click(String button) throws Exception {
		JButton b = (JButton) form.findObjectByName(button).getComponent();
		SwingUtilities.invokeAndWait(() -> b.doClick());
		// The empty task queues behind anything the click posted to the event thread, so the page
		// and focus are settled once it returns.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void buttonsJumpToPageAndObjectAndSetTheFocus() throws Exception {
		// The bean is given the viewport of a scroll pane before the page buttons are clicked.
		bean.setViewport(new JScrollPane(bean).getViewport());
		assertEquals(1, bean.formGetCurrentPage());
		click("weiter");
		assertEquals(2, bean.formGetCurrentPage());
		click("sprung"); // to a field on page 1
		assertEquals(1, bean.formGetCurrentPage());
		bean.formSetObjectValue("ziel", "abc");
		click("fokus");
		// Focusing selects the field's whole text, so the selection equals the value set just
		// before.
		assertEquals("the field takes the focus with its text selected", "abc",
			((JTextComponent) form.findObjectByName("ziel").getComponent()).getSelectedText());
	}

	/** a plugin class the form names in callplugin */
	public static class Gerufen extends PhaselisPlugin {
		/**
		 * setRezeptor comes before set, so the value lands in the form that called the plugin;
		 * clicking plugin makes ziel read "hallo".
		 */
		public void rufe(JfpForm gerufenVon, String wert) {
			setRezeptor(gerufenVon);
			set("ziel", wert);
		}
	}

	@Test
	public void callpluginCallsTheNamedMethodWithTheForm() throws Exception {
		click("plugin");
		assertEquals("hallo", bean.formGetObjectValue("ziel", "?"));
	}

	@Test
	public void mandatoryFieldMessageAndBadParameter() throws Exception {
		Object name = form.findObjectByName("name");
		Method mustfill = name.getClass().getMethod("getMustFillMessage");
		// The method is called reflectively on an object held as Object; setAccessible lets the
		// call work even when the declaring class is not public.
		mustfill.setAccessible(true);
		assertEquals("Bitte den Namen angeben", mustfill.invoke(name));
		// A bad valparam shows up as a form error naming the validator, not as an ordinary range
		// message.
		assertTrue(checkError("wert", "3").startsWith("Satzfehler im Formular.\nValidator Wertebereich"));
	}

	// validators wired as a form does it, addValidator(keyword, valparam), then the field's events

	private static ValidatorSet set(String keyword, String params) {
		ValidatorSet vs = new ValidatorSet();
		// The keyword is the assertion message, so a failed addValidator names the validator that
		// was not added.
		assertTrue(keyword, vs.addValidator(keyword, params));
		return vs;
	}

	@Test
	public void dayDifferencesOverLeapDays() {
		// 2024 is a leap year, so 28.2 to 1.3 is 2 days against 1 day in 2023; the year 23 is
		// taken as 2023.
		assertEquals(2, new JfpDate(28, 2, 2024).differenceInDays(new JfpDate(1, 3, 2024)));
		assertEquals(1, new JfpDate(28, 2, 23).differenceInDays(new JfpDate(1, 3, 2023)));
		assertEquals(1, new JfpDate(25, 3, 2023).differenceInDays(new JfpDate(26, 3, 2023)));
		// 366 days across the leap year 2024. 2100 is not a leap year, and counting backwards
		// gives -1.
		assertEquals(366, new JfpDate(1, 1, 24).differenceInDays(new JfpDate(1, 1, 2025)));
		assertEquals(-1, new JfpDate(1, 3, 2100).differenceInDays(new JfpDate(28, 2, 2100)));
		JfpPointInTime hin = new JfpPointInTime(new JfpDate(31, 12, 2023), new JfpTime(0, 30, 23));
		JfpPointInTime zurueck = new JfpPointInTime(new JfpDate(1, 1, 2024), new JfpTime(0, 15, 8));
		// compare is called on an instance but takes both points; the earlier point comes first
		// and gives a negative result.
		assertTrue(hin.compare(hin, zurueck) < 0);
		assertTrue(hin.compare(zurueck, hin) > 0);
	}

	@Test
	public void timeDifferenceInHours() {
		bean.formSetObjectValue("ziel", "0:42");
		bean.formSetObjectValue("angezeigt", "0:00");
		ValidatorUhrzeitDifference v = new ValidatorUhrzeitDifference();
		assertTrue(v.setParams("\"positive_or_empty(h)\",ziel,angezeigt"));
		// 0:42 - 0:00 is 42 minutes = 0.7 hours, written with a decimal comma; 9:09 - 8:00 is 69
		// minutes = 1.15 hours.
		assertEquals("0,7", v.contentFeeder("", form.findObjectByName("ziel")));
		bean.formSetObjectValue("ziel", "9:09");
		bean.formSetObjectValue("angezeigt", "8:00");
		assertEquals("1,15", v.contentFeeder("", form.findObjectByName("ziel")));
	}

	@Test
	public void checkedBoxSetsTheOnValueAlsoWhenAnOffValueIsGiven() {
		ValidatorSet vs = set("inhaltsetzenwennmarkiert", "ziel, \"an\",\"aus\"");
		// Checking writes the on value "an", and unchecking writes the off value "aus".
		vs.checkboxStateChanged(true, form.findObjectByName("haken"));
		assertEquals("an", bean.formGetObjectValue("ziel", "?"));
		vs.checkboxStateChanged(false, form.findObjectByName("haken"));
		assertEquals("aus", bean.formGetObjectValue("ziel", "?"));
	}

	@Test
	public void paramsNameASecondFieldAfterCommaAndBlank() {
		bean.formSetObjectValue("ziel", "Max");
		bean.formSetObjectValue("seite2", "Muster");
		// The parser joins the field ziel, the literal blank and the field seite2; the blank after
		// the comma before seite2 only separates the parameters.
		assertEquals("Max Muster", new JfpParamParser().parse("ziel, \" \", seite2", form.getGlobVarReadInterface(), form));
	}

	@Test
	public void dateAfterAFieldForgetsTheClearedReference() {
		ValidatorSet vs = set("datumgroesseralsfeld", "datum");
		bean.formSetObjectValue("datum", "10.05.2024");
		// 01.05.2024 is not after the reference 10.05.2024, so it fails; once datum is empty, the
		// same value passes. ziffern only serves as the checked field.
		assertFalse(vs.checkValidityAfterPreformat("01.05.2024", form.findObjectByName("ziffern")));
		bean.formSetObjectValue("datum", "");
		assertTrue(vs.checkValidityAfterPreformat("01.05.2024", form.findObjectByName("ziffern")));
	}

	@Test
	public void decimalComma() {
		ValidatorSet fk = set("fließkomma", "2");
		// preformat drops the thousands dot and postformat pads to the 2 configured decimals:
		// "1.234,5" becomes "1234,50".
		assertEquals("1234,50", fk.postformat(fk.preformat("1.234,5")));
		// checkCharRefusal returns false for each of these keys: a second comma, a third decimal
		// digit, and a minus typed into a betrag field.
		assertFalse(fk.checkCharRefusal(',', "1,2", 3, null));
		assertFalse(fk.checkCharRefusal('9', "1,25", 4, null));
		assertFalse(set("betrag", "").checkCharRefusal('-', "12", 1, null));
	}

	@Test
	public void bankleitzahlHasEightDigits() {
		ValidatorSet vs = set("bankleitzahl", "");
		// Eight digits are grouped 3-3-2; seven digits fail, with an error text naming the count
		// found.
		assertEquals("123 456 78", vs.postformat("12345678"));
		assertTrue(vs.checkValidityAfterPreformat("123 456 78", null));
		assertFalse(vs.checkValidityAfterPreformat("1234567", null));
		assertTrue(vs.getErrtext().contains("7 Stellen"));
		assertFalse(vs.checkCharRefusal('9', "12345678", 8, null));
		// A lampekontonummer is grouped as 3 digits, a blank, then the rest.
		assertEquals("123 4567890", set("lampekontonummer", "").postformat("1234567890"));
	}

	@Test
	public void unknownOrBadlyParametrisedValidatorIsNotAdded() {
		ValidatorSet vs = new ValidatorSet();
		// None of these is added: an unknown keyword, a class that is not a validator,
		// uebertrageinhalt without parameters, and a date rule with a non-numeric parameter. The
		// list therefore stays empty.
		assertFalse(vs.addValidator("gibtsnicht", ""));
		assertFalse(vs.addValidator("java.lang.String", ""));
		assertFalse(vs.addValidator("uebertrageinhalt", ""));
		assertFalse(vs.addValidator("berechnedatumohnebundfeiertage", "01.01.2024,x,0,0"));
		assertEquals(0, vs.list.size());
	}
}
