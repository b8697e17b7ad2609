package de.belterix.jfp.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.FormTestSupport;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.PhaselisPlugin;

import java.awt.event.FocusEvent;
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
 * the fields carry validateN/valparamN, and the test types or sets values as the user would.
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
		focus("ziffern", FocusEvent.FOCUS_GAINED); // the form gives its first field the focus
	}

	private Message send(String name, int cmd) {
		return new MessageName(name, cmd, 0, form).msg;
	}

	/** the field's focus listeners get the event, as Swing delivers it */
	private void focus(String name, int id) {
		FormTestSupport.focus(bean, name, id == FocusEvent.FOCUS_GAINED);
	}

	/** the user enters the field, types the value and leaves it */
	private void type(String name, String value) {
		focus(name, FocusEvent.FOCUS_GAINED);
		bean.formSetObjectValue(name, value);
		focus(name, FocusEvent.FOCUS_LOST);
	}

	private String checkError(String name, String value) {
		bean.formSetObjectValue(name, value);
		send(name, Message.CHECK_VALI_VALIDITY);
		Message dirty = send(name, Message.GETDIRTY);
		return dirty.bpar1 ? dirty.spar1 : "";
	}

	/** as Swing does for a typed key: the field's key listeners first, then insert unless consumed */
	private void keys(String name, String chars) throws Exception {
		final JTextComponent field = (JTextComponent) form.findObjectByName(name).getComponent();
		SwingUtilities.invokeAndWait(() -> {
			for (char c : chars.toCharArray()) {
				KeyEvent e = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
				for (KeyListener l : field.getKeyListeners())
					l.keyTyped(e);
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
		type("datum", "29.2.24");
		assertEquals("29.02.2024", bean.formGetObjectValue("datum", "?"));
		bean.formSetObjectValue("datum", "");
		focus("datum", FocusEvent.FOCUS_GAINED);
		keys("datum", "5/3/41"); // '/' becomes '.', a two-digit year past 40 lies in the 1900s
		focus("datum", FocusEvent.FOCUS_LOST);
		assertEquals("05.03.1941", bean.formGetObjectValue("datum", "?"));
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "29.02.2023"));
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "29.02.1900"));
		assertEquals("Dieses Datum existiert nicht.", checkError("datum", "31.04.2024"));
	}

	@Test
	public void computedDateSkipsHolidays() {
		type("start", "14.4.22");
		assertEquals("14.04.2022", bean.formGetObjectValue("start", "?"));
		// Karfreitag, weekend, Ostermontag; Fronleichnam 16.06.2022 only in Bavaria
		assertEquals("19.04.2022", bean.formGetObjectValue("fristbund", "?"));
		assertEquals("17.06.2022", bean.formGetObjectValue("fristbay", "?"));
		type("start", "13.6.24"); // 63 days on: Mariae Himmelfahrt, a fixed holiday in Bavaria only
		assertEquals("16.08.2024", bean.formGetObjectValue("fristbay", "?"));
	}

	@Test
	public void sumIsComputedIntoAnotherField() {
		type("a", "1234,5");
		assertEquals("1.234,50", bean.formGetObjectValue("a", "?"));
		assertEquals("2469,50", bean.formGetObjectValue("summe", "?"));
	}

	@Test
	public void fieldsShownEnabledAndFilledByOthers() {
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
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void buttonsJumpToPageAndObjectAndSetTheFocus() throws Exception {
		bean.setViewport(new JScrollPane(bean).getViewport());
		assertEquals(1, bean.formGetCurrentPage());
		click("weiter");
		assertEquals(2, bean.formGetCurrentPage());
		click("sprung"); // to a field on page 1
		assertEquals(1, bean.formGetCurrentPage());
		bean.formSetObjectValue("ziel", "abc");
		click("fokus");
		assertEquals("the field takes the focus with its text selected", "abc",
			((JTextComponent) form.findObjectByName("ziel").getComponent()).getSelectedText());
	}

	/** a plugin class the form names in callplugin */
	public static class Gerufen extends PhaselisPlugin {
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
		mustfill.setAccessible(true);
		assertEquals("Bitte den Namen angeben", mustfill.invoke(name));
		assertTrue(checkError("wert", "3").startsWith("Satzfehler im Formular.\nValidator Wertebereich"));
	}
}
