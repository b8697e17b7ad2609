/*
 * Provides a form field built on a Swing JComboBox whose popup shows one list of strings while the
 * edit field and the reported value use a parallel list at the same positions. prvsetup reads
 * attributes and ITEM/VALUE children from the XML cursor, creates the combobox, installs
 * JfpListModel and fills both lists through the private refillCombobox. Later refills arrive as
 * DROPDOWN_REFILL messages, either as a helper object or as a comma-separated parameter string.
 * The model switches between the two lists on popup open and close events, and selection changes
 * go through stateChanged, which a static flag mutes during setup and while a notification is
 * being handled. Focus listeners on the combobox or on its editor run validator sets and plugin
 * callbacks, message() answers form messages, and prepareSerialize and print write the value back
 * to XML or paint it.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpRefillDropdownHelperClass;
import de.belterix.cirali.core.JfpStringList;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.VMVersion;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.textmetrics.LayoutUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.validation.JfpParamParser;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.ValidatorSetList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dropdown form object, optionally editable, with separate lists for the
 * values shown in the popup menu and the values shown in the edit field.
 */
class ObjectDropdown extends ObjectGenobj implements FocusListener,
		ItemListener, ActionListener, GenobjLateConstruct,
		JfpObjectInterfaceRefill, MouseListener {

	private static Logger logger = Logger
			.getLogger(ObjectDropdown.class.getName());

	/**
	 * Font attributes parsed from the XML in prvsetup; they drive the Swing font, the underline
	 * stroke and the printed text.
	 */
	CiraliFont xmlFont = new CiraliFont();

	/**
	 * Font data set by updateJavasideFontsize and measured by bFitsInWidth; until the first
	 * rescale(true) it is null, and the width check then logs an error and accepts the text.
	 */
	JfpTextmetricsFontData m_currentFontData = null;

	/**
	 * True during prvsetup, so the editor document takes the XML value in full even when it is too
	 * long or too wide; late_construct sets it back to false, after which text that does not fit
	 * is refused with a beep.
	 */
	protected boolean m_bAllowContentOverfilling = false;

	/**
	 * the dropdown pane
	 */
	JComboBox combobox;

	/**
	 * maximum number of characters accepted by an editable dropdown
	 */
	int maxlen = 255;

	/**
	 * the values used for the popup part
	 */
	JfpStringList m_popupmenu_values = new JfpStringList();

	/**
	 * the values used for the editable editfield in the dropdown
	 */
	JfpStringList m_editfield_values = new JfpStringList();

	/**
	 * Per-item validator sets, added in ITEM order during prvsetup and looked up by the selected
	 * index in stateChanged.
	 */
	ValidatorSetList m_ITEMvset = new ValidatorSetList();

	/**
	 * From the "editable" attribute; decides whether the value comes from the editor text or from
	 * the selection, and which component gets the listeners.
	 */
	boolean xmlEditable = false;

	/**
	 * The "nobarrier" attribute: passed as tooltip text on the setup refill, and when non-blank it
	 * turns tooltips on and is passed as a flag to the borderless editor field.
	 */
	String xmlNobarrier;

	/**
	 * Holds the VALUE child after prvsetup, or the second-to-last entry of the last string refill.
	 */
	String xmlCurrentValue;

	/**
	 * Trimmed value taken after setup or on UPDATE_INITIAL_VALUE; isChanged compares the current
	 * trimmed value against it.
	 */
	String initialValue;

	/**
	 * will be filled if there is a VALIDATOR in the
	 * "&ltGENOBJ&gt"-configuration-part.
	 * this one affects the entire dropdown
	 * (means: the result may affect all combobox-items)
	 */
	ValidatorSet vset = null;

	/**
	 * Plugin callback ids, -1 meaning none; set by the PLUGIN*METHOD messages and reset by
	 * PLUGIN_DISCONNECT.
	 */
	int plugin_setfocus = -1;

	int plugin_killfocus = -1;

	int plugin_change = -1;

	Object selected;

	/**
	 * The model installed in prvsetup; it reads the two list fields directly, so a refill that
	 * swaps them is seen at once.
	 */
	JfpListModel m_model;

	Stroke oldstroke = null;

	/**
	 * Underline width for the current zoom; recomputed by rescale and onFontsizeChanged, which
	 * also drop the cached stroke so print builds a new one.
	 */
	double scaled_underline_linesize;

	Stroke scaled_underline_stroke = null;

	/**
	 * Background colour parts from the XML, each defaulting to 255, so a field without colour
	 * attributes is white.
	 */
	private int xmlRed;

	private int xmlGreen;

	private int xmlBlue;

	// blocks state change notifications while set
	private static boolean bStateChangedBlocker = true;

	/**
	 * When true the box height is the location height plus 4; when false onFontsizeChanged derives
	 * it from the font. Cirali versions 2 and 3 read it from "ignorefontheight", all others set it
	 * to true.
	 */
	boolean apply_given_boxheight = false;

	/**
	 * Combobox model that serves the popup list while the popup is open and the edit-field list
	 * otherwise. The constructor registers it as popup listener on combobox, so it can only be
	 * built after the combobox exists.
	 */
	class JfpListModel extends AbstractListModel implements ComboBoxModel,
			PopupMenuListener {
		boolean bIsMenuVisible = false;

		/**
		 * Index of the current selection in whichever list was active when it was matched, -1 if
		 * not found; because the lists are parallel, the same index links a popup entry to its
		 * edit-field entry.
		 */
		int	lastIdx = 0;

		/**
		 * Last string given to setSelectedItem; getSelectedItem falls back to it when lastIdx is
		 * out of range, so text typed freely into an editable dropdown still reads back.
		 */
		Object	current_selection;

		JfpListModel() {
			combobox.addPopupMenuListener(this);
		}

		@Override
		public int getSize() {
			// prvsetup and the string refill build both lists pairwise, so they have the same
			// length and the popup size also bounds the edit-field list.
			return m_popupmenu_values.size();
		}

		@Override
		public Object getElementAt(int index) {
			// JComboBox may ask for index -1 when nothing is selected; this returns an empty
			// string for it instead of failing.
			String RetVal = "";
			if (index >= 0) {
				if (bIsMenuVisible) {
					RetVal = m_popupmenu_values.get(index);
				} else {
					RetVal = m_editfield_values.get(index);
				}
			}
			return RetVal;
		}

		@Override
		public void setSelectedItem(Object obj) {

			// Null or non-string objects are ignored: no index update, no state change, no event.
			if (null != obj && obj instanceof String) {
				boolean bPropagateChangedState = true;

				// Reselecting the same string skips stateChanged, but the index is still searched
				// again and contentsChanged still fires, so the view keeps in step.
				if (null != current_selection
						&& ((String) obj).equals(current_selection)) {
					logger.debug(logName()
							+ "setSelectedItem - this change notification gets blocked - the current selection is already: \""
							+ current_selection + "\"");
					bPropagateChangedState = false;
				} else {
					logger.info(logName()
							+ "setSelectedItem - this change notification gets propagated - the new selecion is: \""
							+ current_selection + "\"");
				}

				current_selection = obj;
				String str = (String) obj;
				// Linear search from the start with the first match winning, so duplicates map to
				// the first position; for edit values [A, B, A], selecting "A" gives lastIdx 0.
				lastIdx = -1;
				if (bIsMenuVisible) {
					for (int i = 0; i < m_popupmenu_values.length()
							&& -1 == lastIdx; i++) {
						if (str.equals(m_popupmenu_values.get(i))) {
							lastIdx = i;
						}
					}
				} else {
					for (int i = 0; i < m_editfield_values.length()
							&& -1 == lastIdx; i++) {
						if (str.equals(m_editfield_values.get(i))) {
							lastIdx = i;
						}
					}
				}

				// stateChanged itself may still return early because of the static blocker flag.
				if (true == bPropagateChangedState) {
					stateChanged();
				}

				// The -1/-1 range is the usual combobox-model signal for a selection change;
				// JComboBox reacts to it by updating its selection and firing item and action
				// events.
				fireContentsChanged(this, -1, -1);
			}
		}

		@Override
		public Object getSelectedItem() {
			// The index is checked against the edit-field list and the entry is taken from the
			// active list: with popup "Germany" and edit "DE" at index 1, the result is "DE" while
			// closed and "Germany" while open.
			Object RetValSelected = current_selection;
			if (null != m_editfield_values
					&& lastIdx >= 0
					&& lastIdx < m_editfield_values.length()) {
				if (bIsMenuVisible) {
					RetValSelected = m_popupmenu_values.get(lastIdx);
				} else {
					RetValSelected = m_editfield_values.get(lastIdx);
				}
			}
			return RetValSelected;
		}

		/**
		 * Width is the larger of the combobox width and the widest popup string plus 10 pixels;
		 * the height stays that of the combobox.
		 */
		public Dimension getPopupSize(JComboBox combobox) {
			Dimension size = combobox.getSize();
			FontMetrics fm = combobox.getFontMetrics(combobox.getFont());

			if (null != fm && null != m_popupmenu_values) {
				for (int i = 0; i < m_popupmenu_values.size(); i++) {
					size.width = Math.max(size.width, 10
							+ fm.stringWidth(m_popupmenu_values.get(i)));
				}
			}

			return new Dimension(size.width, size.height);
		}

		@Override
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

			// Set before the events fire, so list views that reload through getElementAt read
			// popup values.
			bIsMenuVisible = true;

			// The remove/add pair makes the list UI reload every row from the now active list;
			// both fire only when the list has at least two entries.
			int oldSize = m_editfield_values.length();

			if (oldSize - 1 > 0) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}

			if (m_popupmenu_values.length() - 1 > 0) {
				fireIntervalAdded(this, 0, m_popupmenu_values.length() - 1);
			}

			if (e.getSource() instanceof JComboBox) {
				JComboBox box = (JComboBox) e.getSource();

				// get the popup from the AccessibleChild of the combobox
				Object obj = box.getUI().getAccessibleChild(box, 0);

				if (!(obj instanceof JPopupMenu)) {
					return;
				}

				JPopupMenu popupMenu = (JPopupMenu) obj;

				FontMetrics fm = popupMenu.getFontMetrics(popupMenu.getFont());

				if (null != fm) {

					// The popup's first component is expected to be the scroll pane around the
					// list; widening its preferred size lets the longest popup entry show in full.
					obj = popupMenu.getComponent(0);

					if (!(obj instanceof JScrollPane)) {
						return;
					}
					JScrollPane scrollPane = (JScrollPane) popupMenu
							.getComponent(0);
					Dimension size = scrollPane.getPreferredSize();
					size.width = Math.max(getPopupSize(box).width, size.width);
					scrollPane.setPreferredSize(size);
				}
			}

		}

		@Override
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			// Both events use the edit-field list length, since that list becomes active again.
			int oldSize = m_editfield_values.length();

			if (oldSize - 1 > 0) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}

			if (m_editfield_values.length() - 1 > 0) {
				fireIntervalAdded(this, 0, m_editfield_values.length() - 1);
			}

			// The flag is cleared first, so the reselection matches against the edit-field values.
			bIsMenuVisible = false;
			if (lastIdx >= 0 && lastIdx < m_editfield_values.length()) {
				setSelectedItem(m_editfield_values.get(lastIdx));
			}
		}

		@Override
		public void popupMenuCanceled(PopupMenuEvent e) {
			// Same reload as on closing, but without reselecting, so a cancelled popup leaves
			// lastIdx and the selection unchanged.
			int oldSize = m_editfield_values.length();
			if (oldSize > 1) {
				fireIntervalRemoved(this, 0, oldSize - 1);
			}

			if (m_editfield_values.length() > 1) {
				fireIntervalAdded(this, 0, m_editfield_values.length() - 1);
			}

			bIsMenuVisible = false;
		}

	}

	/**
	 * Editor for editable dropdowns: its text field gets a document limited by length and width,
	 * and its focus and key events run the validator set and plugin callbacks.
	 */
	class JfpComboboxEditor extends BasicComboBoxEditor implements FocusListener,
			KeyListener {

		// the owning dropdown, used for its width and length limits
		private ObjectDropdown field;

		public class JfpComboboxEditorDocument extends PlainDocument {
			/**
			 * Besides creating the document, this replaces the inherited editor field with a
			 * borderless text field of 9 columns; the outer constructor then installs this
			 * document on it. xmlNobarrier must already be set, since trim is called on it.
			 */
			public JfpComboboxEditorDocument(ObjectDropdown _field, boolean hasTab) {
				JfpComboboxEditor.this.field = _field;

				editor = new ObjectDropdown_JVM_15_Compat.JfpBorderlessTextField("", 9, hasTab,
						_field.xmlNobarrier.trim().length() > 0);
				editor.setBorder(null);
			}

			public Component getEditorComponent() {
				return editor;
			}

			@Override
			public void insertString(int offset, String str, AttributeSet a)
					throws BadLocationException {

				// Without an owning dropdown no text is inserted at all.
				if (null == field) {
					return;
				}

				int i = 0;

				if (null != str && str.length() > 0) {

					// The full text the document would hold after the insert, used to detect
					// whether any input was cut off.
					String targetText = getText(0, offset) + str
							+ getText(offset, getLength() - offset);

					// insert char by char while the length limit and the field width allow it
					for (; (0 == field.getMaxLen() || getLength() + 1 <= field
							.getMaxLen())
							&& i <= str.length() - 1
							&& field.bFitsInWidth(getText(0, getLength())
									+ str.substring(i, i + 1)); i++) {
						super.insertString(offset + i, str.substring(i, i + 1),
								a);
					}

					// A shortfall either forces the rest in (during setup) or just beeps, leaving
					// the cut text.
					if (false == targetText.equals(getText(0, getLength()))) {
						// insert the remaining input by force if overfilling is allowed,
						// otherwise ring the bell.
						if (field.m_bAllowContentOverfilling) {
							super.insertString(offset + i, str.substring(i, str
									.length()), a);
						} else {
							Toolkit.getDefaultToolkit().beep();
						}

						// Still differs after the forced insert, so expected and actual text are
						// logged.
						if (false == targetText.equals(getText(0, getLength()))) {
							logger.error(field.logName()
									+ " insertString - cutted content: "
									+ "\nsoll: >" + targetText + "<" + "\nist:  >"
									+ getText(0, getLength()) + "<");
							return;
						}
					}
				}
			}
		}

		public JToolTip createToolTip() {
			return new ObjectToolTip();
		}

		/**
		 * super() creates the default editor field, the document constructor replaces it, and only
		 * then are the document and this listener attached, so all of them end up on the field
		 * that is shown.
		 */
		JfpComboboxEditor(final ObjectDropdown aObjectDropdown, final boolean hasTab) {
			super();

			JfpComboboxEditorDocument document = new JfpComboboxEditorDocument(aObjectDropdown, hasTab);
			editor.setDocument(document);
			editor.addFocusListener(this);
			editor.addKeyListener(this);
		}

		@Override
		public void focusGained(FocusEvent e) {
			// Focus events count only when the form has this uid marked as the grab-focus object;
			// the mark is then cleared with -1.
			if (false == form.equalsGrabFocusObjectUID(uid)) {
				return;
			}

			form.setGrabFocusObjectUID(-1);

			// Temporary focus changes, such as those caused by popup windows, leave border, value
			// and plugins untouched.
			if (e.isTemporary()) {
				return;
			}

			combobox.setBorder(form.bInFocusBorder);
			if (vset != null) {
				// The stored value is reformatted by the validator when the field is entered.
				setValue(vset.preformat(getValue("")));
			}
			if (plugin_setfocus != -1) {
				new MessagePlugin(plugin_setfocus, editor.getText(), form);
			}

			centerIfGone();
		}

		@Override
		public void focusLost(FocusEvent e) {
			if (false == form.equalsGrabFocusObjectUID(uid)) {
				return;
			}

			if (e.isTemporary()) {
				return;
			}

			// A non-empty value the validator rejects gets the focus back, shows a modal message
			// with the validator's error text and marks this uid for the next focus grab; the
			// border stays in focus state and postformat and plugins are skipped. Empty values are
			// not checked.
			if (vset != null) {
				if ((getValue("")).length() != 0
						&& !vset.checkValidityAfterPreformat(getValue(""),
								field)) {
					editor.requestFocus();

					Frame frame = form.getBean().getFrame();
					JOptionPane optionPane = new JOptionPane(vset.getErrtext(),
							JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
					JDialog dialog = optionPane.createDialog(frame,
							"Ung\u00fcltige Eingabe");
					dialog.show();
					dialog.dispose();

					form.setGrabFocusObjectUID(uid);

					return;
				}
				setValue(vset.postformat(getValue("")));
				vset.focusLost(getValue(""), field, combobox,
						form.getAWTContainer());
			}
			if (plugin_killfocus != -1) {
				new MessagePlugin(plugin_killfocus, editor.getText(), form);
			}

			combobox.setBorder(form.bStandardBorder);
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Runs on every key release, navigation keys included, so the form, the group and the
			// change plugin hear about each keystroke.
			onDocumentContentChanged();

			if (null != vset && null != form) {
				vset.keyReleased(field.getValue(""), field);
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			// At maxlen any typed key except backspace is consumed with a beep; otherwise the
			// validator may swap the character first, then refuse it, in which case the event is
			// consumed.
			if (0 != maxlen && editor.getText().length() >= maxlen
					&& e.getKeyChar() != '\b') {
				e.consume();
				JfpCt.beep();
			} else {
				if (vset != null) {
					char ch = e.getKeyChar();
					e.setKeyChar(ch = vset.charReplacement(ch));
					if (!vset.checkCharRefusal(ch, editor.getText(),
							editor.getCaretPosition(), editor.getSelectedText())) {
						e.consume();
						return;
					}
				}
			}
			return;
		}
	}

	/**
	 * Only the type id is set here; all other state is built in prvsetup.
	 */
	public ObjectDropdown() {
		xmlType = JfpObjectType.DROPDOWN.getTypeID();
	}

	@Override
	public JComponent getComponent() {
		return combobox;
	}

	/**
	 * The component that actually receives focus, enablement and colours: the editor field for
	 * editable dropdowns, otherwise the combobox.
	 */
	public Component getResolvedEditorComponent() {
		Component retval;
		if (xmlEditable) {
			retval = combobox.getEditor().getEditorComponent();
		} else {
			retval = combobox;
		}
		return retval;
	}

	/**
	 * Stores the given list objects themselves and detaches listeners first, so the programmatic
	 * selection below does not run itemStateChanged and the focus and mouse listeners are not
	 * added twice.
	 */
	private void refillCombobox(JfpStringList editfield_values,
			JfpStringList popupmenu_values, String curvalue,
			String strToolTipText) {
		this.m_popupmenu_values = popupmenu_values;
		this.m_editfield_values = editfield_values;

		// detach the listeners before the content and editor get replaced
		if (xmlEditable) {
			combobox.getEditor().getEditorComponent().removeMouseListener(this);
		} else {
			combobox.removeFocusListener(this);
			combobox.removeMouseListener(this);
		}

		combobox.removeItemListener(this);

		if (xmlEditable) {
			// The selection is cleared before a fresh editor replaces the old one; setItem then
			// writes the text, and setSelectedItem goes through the model, which may call
			// stateChanged.
			combobox.setSelectedIndex(-1);
			// each refill gets its own editor instance
			combobox.setEditor(new JfpComboboxEditor(this, xmlTab));
			combobox.getEditor().setItem(curvalue);
			combobox.setSelectedItem(curvalue);

			// A new editor has default colours, so the XML background is applied again on each
			// refill.
			combobox.getEditor().getEditorComponent().setBackground(
					new Color(xmlRed, xmlGreen, xmlBlue));
			combobox.getEditor().getEditorComponent().addMouseListener(this);
		} else {
			combobox.setSelectedItem(curvalue);

			combobox.addFocusListener(this);
			combobox.addMouseListener(this);
		}

		combobox.setToolTipText(strToolTipText);
		combobox.addItemListener(this);
	}

	/**
	 * Parses pairs of edit value and popup value followed by current value and tooltip, each entry
	 * run through JfpParamParser. Example: "A,Alpha,B,Beta,B,tip" gives 6 entries, edit [A, B],
	 * popup [Alpha, Beta], current "B", tooltip "tip".
	 */
	@Override
	public boolean refillCombobox(String _params,
			JfpGlobVarReadInterface varpool) {
		// masked commas ("\,") are replaced so they do not split the entries
		String params = Jre131.replaceAll(_params, "\\,",
				"--maskiertesKomma--");

		int ctrmax;
		String strResult;

		ctrmax = 0;
		// Counts the entries by asking Ct.parseEntry for increasing indexes until it returns null.
		while ((strResult = Ct.parseEntry(params, ctrmax, ",")) != null) {
			ctrmax++;
		}

		logger.info(logName() + "counted " + ctrmax + " items.");

		// With fewer than 2 entries every entry is logged and false is returned; the current lists
		// stay untouched.
		if (ctrmax < 2) {
			logger.error(logName() + "' method refillCombobox - number of params is :"
					+ ctrmax + ". Expecting at least 4 params.");
			// iterate to show the results
			ctrmax = 0;
			while ((strResult = Ct.parseEntry(params, ctrmax, ",")) != null) {
				logger.error(logName() + "#" + ctrmax + " : " + strResult);
				ctrmax++;
			}

			return false;
		}

		// An odd count cannot form pairs plus value and tooltip, so it is logged and rejected the
		// same way.
		if (1 == ctrmax % 2) {
			logger.error(logName() + "' method refillCombobox - number of params is :" + ctrmax
					+ ". Only a even number of params is acceptable.");
			logger
					.error(logName() + "evtl. wurde ein komma nicht maskiert. bitte \\, verwenden um Kommas zu maskieren");
			// iterate to show the results
			ctrmax = 0;
			while ((strResult = Ct.parseEntry(params, ctrmax, ",")) != null) {
				logger.error(logName() + "#" + ctrmax + " : " + strResult);
				ctrmax++;
			}
			return false;
		}

		JfpParamParser helper = new JfpParamParser();
		int idx = 0;
		JfpStringList editfield_values = new JfpStringList();
		// The limit ctrmax - 2 keeps the last two entries out of the lists; with 6 entries the
		// edit values come from 0 and 2 and the popup values from 1 and 3.
		while ((strResult = Ct.parseEntry(params, idx, ",")) != null
				&& idx < ctrmax - 2) {
			// let the entry run through the parser ...
			strResult = helper.parse(strResult, varpool, form);
			// ... and fall back to an empty string if there was no result
			strResult = (null == strResult) ? "" : strResult;
			editfield_values.add(strResult);
			idx += 2;
		}

		idx = 1;
		JfpStringList popupmenu_values = new JfpStringList();
		while ((strResult = Ct.parseEntry(params, idx, ",")) != null
				&& idx < ctrmax - 2) {
			// let the entry run through the parser ...
			strResult = helper.parse(strResult, varpool, form);
			// ... and fall back to an empty string if there was no result
			strResult = (null == strResult) ? "" : strResult;
			popupmenu_values.add(strResult);
			idx += 2;
		}

		// The last two entries give the current value and the tooltip.
		xmlCurrentValue = helper.parse(Ct.parseEntry(params, ctrmax - 2, ","),
				varpool, form);
		String strToolTipText = helper.parse(Ct.parseEntry(params, ctrmax - 1,
				","),
				varpool, form);

		refillCombobox(editfield_values, popupmenu_values, xmlCurrentValue,
				strToolTipText);

		return true;
	}

	/**
	 * Writes the value into a VALUE child, creating it if absent, then overwrites existing ITEM
	 * children in order and adds new ones when they run out. The map attribute holds the popup
	 * value and is removed when it equals the edit value, which matches how prvsetup defaults map
	 * to the value.
	 */
	@Override
	public void prepareSerialize() {
		XmlCursor c;

		c = xmlCursor.locate("VALUE");

		if (!c.isValid()) {
			c = xmlCursor.addChild("VALUE", "");
		}

		c.setValue(getValue(""));

		c = xmlCursor.locate("ITEM");

		logger.info(logName() + "' prepareSerialize()");
		logger.info(logName() + "popupmenu_values are: "
				+ m_popupmenu_values.toString());
		logger.info(logName() + "editfield_values are: "
				+ m_editfield_values.toString());

		int idx;

		for (idx = 0; idx < m_popupmenu_values.length(); idx++) {
			if (!c.isValid()) {
				c = xmlCursor.addChild("ITEM", "");
			}

			if (m_popupmenu_values.get(idx).equals(
					m_editfield_values.get(idx))) {
				c.setValue(m_editfield_values.get(idx));
				c.removeAttribute("map");
			} else {
				c.setValue(m_editfield_values.get(idx));
				c.setAttribute("map", m_popupmenu_values.get(idx));
			}

			c.nextEqual();
		}

		// ITEM children beyond the current list are deleted; the cursor moves on before the copy
		// is deleted, so the loop continues with the next sibling.
		while (c.isValid()) {
			XmlCursor copy;

			copy = c.copy();
			c.nextEqual();

			logger.debug(logName()+"removing item: " + copy.getDottedName(true)
					+ " value: " + copy.getValue(""));

			copy.delete();
		}

		if (vset != null) {
			vset.prepareSerialize(getValue(""), this, combobox, form
					.getAWTContainer());
		}
	}

	@Override
	public boolean isVisibleWithPrinting() {

		// A blank or whitespace-only value is never printed.
		if (0 == getValue("").trim().length()) {
			return false;
		}

		return !xmlHidden && xmlPrint;
	}

	/**
	 * Combobox that answers wantsTab with the flag given at construction.
	 */
	public class JfpComboBox extends JComboBox implements WantsTabReturnable {
		private boolean hasTab;

		public JfpComboBox(final boolean hasTab) {
			this.hasTab = hasTab;
		}

		@Override
		public boolean wantsTab() {
			return hasTab;
		}

		// createToolTip() has to exist in the Popup *AND* in the Component
		@Override
		public JToolTip createToolTip() {
			return new ObjectToolTip();
		}

	}

	/**
	 * An editable dropdown always refuses the tab key; otherwise the XML tab flag applies.
	 */
	private boolean mightAcceptTabOnlyIfNotAnEditableDropdown(
			final boolean xmlEditable, final boolean xmlTab) {
		return (true == xmlEditable) ? false : xmlTab;
	}

	@Override
	public void prvsetup(XmlCursor cursor, int uidP) {
		try {
			// Both flags are set before anything can fire events, so the XML value enters
			// unchecked and no change notifications go out during setup.
			m_bAllowContentOverfilling = true;

			// block state change notifications during setup
			bStateChangedBlocker = true;

			xmlCurrentValue = "";

			xmlFont.xmlParseAttributes(cursor);

			xmlEditable = cursor.getBoolAttribute("editable", false);
			maxlen = cursor.getIntAttribute("maxlen", 255);
			xmlGroup = cursor.getIntAttribute("group", 0);
			xmlRed = cursor.getIntAttribute("red", 255);
			xmlGreen = cursor.getIntAttribute("green", 255);
			xmlBlue = cursor.getIntAttribute("blue", 255);

			xmlNobarrier = cursor.getStringAttribute("nobarrier", "");

			// an editable dropdown never accepts the tab key
			combobox = new JfpComboBox(mightAcceptTabOnlyIfNotAnEditableDropdown(xmlEditable, xmlTab));

			combobox.setEditable(xmlEditable);
			combobox.setBorder(form.bStandardBorder);

			switch (form.getCiraliVersion().getID()) {
			case 2:
			case 3:
				apply_given_boxheight = cursor.getBoolAttribute(
						"ignorefontheight", false);
				break;
			default:
				apply_given_boxheight = true;
				break;
			}

			// rescale(true) sets font, bounds and m_currentFontData before the editor document
			// measures text widths.
			rescale(true);

			form.add(combobox);
			combobox.addActionListener(this);

			JfpStringList popupmenu_values, editfield_values;

			popupmenu_values = new JfpStringList();
			editfield_values = new JfpStringList();

			String map, value;

			XmlCursor c;

			c = cursor.copy();

			c.firstChild();

			// gather ITEMs and VALUE tags
			while (c.isValid()) {

				if (c.getName().equals("VALUE"))
					xmlCurrentValue = c.getValue("");
				else {
					// Sentinel default that tells an absent map attribute apart from an empty one.
					String strNO_VALUE = "--GrummblFix-OisIsHi--";

					map = c.getStringAttribute("map", strNO_VALUE);
					value = c.getValue("");

					if (map.equals(strNO_VALUE)) {
						map = value;
					}

					popupmenu_values.add(map);
					editfield_values.add(value);

					// Per-item and dropdown-wide validators are parsed only when the form wants
					// validators run in setup; otherwise vset stays null and all validator calls
					// are skipped.
					if (form.isValidatorSet2BeExecutedInPrvSetup()) {
						m_ITEMvset.add(ValidatorSet.parse(c, xmlName + "<ITEM>"
								+ value + "</ITEM>"));
					}
				}
				c.nextSibling();
			}

			if (form.isValidatorSet2BeExecutedInPrvSetup()) {
				vset = ValidatorSet.parse(cursor, xmlName);
			}

			m_model = new JfpListModel();
			combobox.setModel(m_model);

			// The validator may transform the XML value before it is shown.
			if (vset != null)
				xmlCurrentValue = vset.construct(xmlCurrentValue);

			// set ItemStrings into editor and popupmenu
			refillCombobox(editfield_values, popupmenu_values,
					xmlCurrentValue, xmlNobarrier);
			// Set without group propagation; a non-editable dropdown ignores values missing from
			// its list.
			setValue(xmlCurrentValue, false);
			// the value from the xml is the base for change detection
			initialValue = getValue("").trim();

			// Enabled only when the XML allows it and the container allows enabling; focusable
			// only when both enabled and visible.
			setEnabled(cursor.getBoolAttribute("active", true)
					&& form.isContainerAllowingEnabling());

			setVisible(xmlView && !xmlHidden);
			setFocusable(combobox.isEnabled() && combobox.isVisible());

			rescale(false);
			activateToolTips(xmlNobarrier.trim().length() > 0);
		} finally {
			// re-enable state change notifications
			bStateChangedBlocker = false;
		}
	}

	/**
	 * The box extends 2 pixels beyond the location on each side. Example: left 100, top 50, width
	 * 200, height 16 with the given box height gives bounds (98, 48, 204, 20).
	 */
	protected void onFontsizeChanged() {
		int dJTextFieldHeight = (int) loc.uHeight + 4;
		if (false == apply_given_boxheight) {
			dJTextFieldHeight = ObjectTextfield.getPreferredHeight(
					combobox.getFont(), true, (int) loc.uHeight + 4) - 1;
		}

		combobox.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4,
				dJTextFieldHeight);

		// The editor field has its own font, so it must follow the combobox font explicitly.
		if (xmlEditable) {
			Component editor = combobox.getEditor().getEditorComponent();
			editor.setFont(combobox.getFont());
		}

		scaled_underline_linesize = LayoutUnits.scaledLineSize(
				xmlFont.size, form.getZoomFactorsPhysicalValue());
		scaled_underline_stroke = null;
	}

	@Override
	public void rescale(boolean withcomponents) {

		if (withcomponents) {
			updateJavasideFontsizeWithBoxHeight();
		}

		scaled_underline_linesize = LayoutUnits.scaledLineSize(
				xmlFont.size, form.getZoomFactorsPhysicalValue());
		scaled_underline_stroke = null;
	}

	/**
	 * Unnamed fields add nothing; otherwise "&name=value" is appended with both parts URL-encoded.
	 * Example: "a=1" with name "land" and value " DE " yields "a=1&land=DE".
	 */
	@Override
	public String httpDataCollect(String str) {

		if (xmlName.length() == 0) {
			return str;
		}

		String strValue = getValue("").trim();

		logger.info(logName() + "httpDataCollect Name: '" + xmlName
				+ "' value: '" + strValue + "'");

		return str + "&" + JfpUrlRef.encode4URL(xmlName) + "="
				+ JfpUrlRef.encode4URL(strValue);

	}

	/**
	 * Called from the editor's key release; reports the edited text to the form, to the group as
	 * SET_GROUPVALUE and to the change plugin.
	 */
	public void onDocumentContentChanged() {
		form.objectValueChanged(this);

		if (xmlGroup != 0) {
			new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup,
					Message.SET_GROUPVALUE, getValue(""), form);
		}
		// notify application via plugin
		if (plugin_change != -1) {
			new MessagePlugin(plugin_change, getValue(""), form);
		}
	}

	/**
	 * Editable: the editor text, listed or not. Otherwise the default when nothing is selected,
	 * else the selected item, which the model reports as the edit-field entry while the popup is
	 * closed.
	 */
	@Override
	public String getValue(String def) {

		String retVal = "";

		if (xmlEditable) {
			retVal = (String) combobox.getEditor().getItem();
		} else {
			if (combobox.getSelectedIndex() == -1) {
				retVal = def;
			} else {
				retVal = (String) combobox.getSelectedItem();
			}
		}

		return retVal;
	}

	@Override
	public void destruct() {
		form.remove(combobox);
	}

	/**
	 * Prints the value through the text atomizer with the underline stroke set when the font is
	 * underlined, restoring the previous stroke at the end.
	 */
	@Override
	public void print(Graphics2D g) {
		// blank forms are printed without content
		if (true == form.isBlankoPrint()) {
			return;
		}

		oldstroke = null;

		if (null != xmlFont && xmlFont.underline) {
			oldstroke = g.getStroke();

			if (null == scaled_underline_stroke) {
				scaled_underline_stroke = new BasicStroke(
						(float) scaled_underline_linesize, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_ROUND);
			}

			g.setStroke(scaled_underline_stroke);
		}

		JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();

		// A true result means fonts had to be created while printing, which is only logged.
		if (true == atomizer.atomize(form.getBean().getFontcreator(),
				getValue(""), xmlFont, form.textmetrics, form
						.getZoomFactorsPhysicalValue(), true)) {
			logger.error(logName()
					+ "new Fonts created during printing process.");
		}

		atomizer.lineAssemblerMm(loc.wWidth, 1.0);

		// newer versions center the text vertically in the box
		Location loc2BeUsed = loc;
		// Cirali versions above 3 move the top down by half the free space: top 10, bottom 20 and
		// box height 6 give top 12.
		if (form.getCiraliVersion().getID() > 3) {
			Location vertCentered = new Location(loc);
			vertCentered.wTop += (vertCentered.wBottom - vertCentered.wTop - getBoxHeight2BeUsed(
					xmlFont)) / 2.0d;
			vertCentered.transformToUser(form.getZoomFactor(), 0/* height */,
					0.0d /* yShift*/);
			loc2BeUsed = vertCentered;
		}

		atomizer.renderFramePrecise(g, loc2BeUsed, 1 /* fontsize */,
				1.0d /*line-distance*/, false /* setfont*/, form
						.getZoomFactorsPhysicalValue(), false /* centerTextVertically */,
				true /* scaled */);

		if (null != oldstroke) {
			g.setStroke(oldstroke);
		}

	}

	/**
	 * The dropdown-wide validator hears every index change, even while blocked. The flag is then
	 * set for the rest of the call, so group messages sent from here cannot re-enter it; index -1
	 * (all entries removed) only notifies the form. The change plugin receives the index, not the
	 * value.
	 */
	public void stateChanged() {

		int index = combobox.getSelectedIndex();

		// this one is not blocked by the notification blocker
		if (vset != null && -1 != index) {
			vset.dropdownIndexChanged(index, this);
		}

		if (true == bStateChangedBlocker) {
			return;
		}

		try {
			bStateChangedBlocker = true;

			form.objectValueChanged(this);

			// event may performed by -1 case whenever
			// all the entries get removed from dropdown
			if (-1 == index) {
				return;
			}

			if (xmlGroup != 0) {
				new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup,
						Message.SETITEMINDEX, index, form);
			}

			if (index == -1) {
				return;
			}

			ValidatorSet ITEMvset;
			if (null != m_ITEMvset && null != (ITEMvset = m_ITEMvset.get(index, null))) {
				ITEMvset.dropdownIndexChanged(index, this);
			}
			// plugin
			if (plugin_change != -1) {
				new MessagePlugin(plugin_change, Integer.toString(index),
						form);
			}
		} finally {
			bStateChangedBlocker = false;
		}
	}

	/**
	 * Only SELECTED events reach the validator, so each change is reported once and not also for
	 * the deselected item.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

		if (e.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}

		if (vset != null) {
			vset.contentChanged(getValue(""), this);
		}
	}

	// ComboBoxEditorListener
	@Override
	public void actionPerformed(ActionEvent e) {
		// JComboBox fires "comboBoxEdited" when the editor confirms its text, for instance with
		// Enter; the text then goes to the group.
		if (e.getActionCommand().equals("comboBoxEdited") && xmlGroup != 0) {
			String newValue = getValue("");
			new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup,
					Message.SETVALUE, newValue, form);
		}

	}

	/**
	 * The font is set first because the box height may depend on it.
	 */
	protected void updateJavasideFontsizeWithBoxHeight() {
		updateJavasideFontsize();
		onFontsizeChanged();
	}

	protected void updateJavasideFontsize() {
		m_currentFontData = getFontDataFromAtomizer(xmlFont);

		combobox.setFont(m_currentFontData.getFont());
	}

	/**
	 * Handles one form message and returns true when it was handled; query messages return their
	 * results in the message fields.
	 */
	@Override
	public boolean message(Message msg) {
		switch (msg.cmd) {
		case Message.SETVALUE:

			logger.info(logName() + "received Message.SETVALUE message: " + msg.spar1);

			// An unchanged value returns early; since setting propagates to the group, this stops
			// group members from echoing the value back and forth.
			if (msg.spar1.equals(getValue(""))) {
				return true;
			}
			setValue(msg.spar1, true);

			return true;

		case Message.SETITEMINDEX:
			// select the entry at the given position
			if (combobox.getModel().getSize() <= msg.ipar1) {
				return false;
			}
			String newValue = (String) combobox.getItemAt(msg.ipar1);
			if (newValue.equals(getValue(""))) {
				return true;
			}
			setValue(newValue, false);
			return true;

		case Message.GRABFOCUS:
			getResolvedEditorComponent().requestFocus();
			return true;

		case Message.GETVALUE:
			msg.spar1 = getValue("");
			return true;

		case Message.ACTIVATE:
			if (form.isContainerAllowingActivation()) {
				setEnabled(true);
			}

			return true;

		case Message.DEACTIVATE:
			setEnabled(false);
			return true;

		case Message.RESET:
			// erase the text or select the first entry

			if (xmlEditable) {
				combobox.getEditor().setItem("");
			} else {
				ComboBoxModel model = combobox.getModel();
				if (null != model && model.getSize() > 0) {
					combobox.setSelectedIndex(0);
				} else {
					logger.info(logName() + " is empty");
				}
			}

			return true;

		case Message.SHOW:
			setVisible(true);
			return true;

		// Sets xmlHidden as well, so isVisibleWithPrinting leaves the field out.
		case Message.HIDE:
			combobox.setVisible(false);
			xmlHidden = true;
			return true;

		case Message.PLUGINKILLFOCUSMETHOD:
			logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: "
					+ msg.ipar1);
			plugin_killfocus = msg.ipar1;
			return true;

		case Message.PLUGINSETFOCUSMETHOD:
			logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: "
					+ msg.ipar1);
			plugin_setfocus = msg.ipar1;
			return true;

		case Message.PLUGINCHANGEMETHOD:
			logger.info(logName() + " PLUGINCHANGEMETHOD assigned: "
					+ msg.ipar1);
			plugin_change = msg.ipar1;
			return true;

			// ----- GET XML PROPERTY STATE -----

		case Message.GETFLAGPRINT:
			msg.bpar1 = xmlPrint;
			return true;

		case Message.GETFLAGVIEW:
			msg.bpar1 = xmlView;
			return true;

		case Message.GETFLAGACTIVE:
			msg.bpar1 = xmlActive;
			return true;

		case Message.GETFLAGHIDDEN:
			msg.bpar1 = xmlHidden;
			return true;

		case Message.GETGROUP:
			msg.ipar1 = xmlGroup;
			return true;

		case Message.GETPAGE:
			msg.ipar1 = xmlPage;
			return true;

		case Message.GETTYPE:
			msg.ipar1 = xmlType;
			return true;

		case Message.GETSUBTYPE:
			msg.ipar1 = xmlSubtype;
			return true;

		case Message.GETFOCUSSTATE:
			// focus owner query
			if (VMVersion.isVM_Version_Lower_1_4_0_00()) {
				msg.bpar1 = Jre131Focus.isFocusOwner(getResolvedEditorComponent());
			} else {
				msg.bpar1 = getResolvedEditorComponent().isFocusOwner();
			}

			return true;

		case Message.TRIGGER:

			if (vset != null) {
				// The validator supplies a new value, which is sent as SETVALUE to this object's
				// uid and arrives through the SETVALUE case.
				String newval = vset.contentFeeder("", this);
				logger.info(logName() + "Message.TRIGGER new value is: " + newval);
				new MessageId(uid, Message.SETVALUE, newval, form);
			}
			return true;

		case Message.GETSTATE_ENABLED:
			msg.bpar1 = getResolvedEditorComponent().isEnabled();
			return true;

		case Message.GETSTATE_FOCUSABLE:
			msg.bpar1 = getResolvedEditorComponent().isFocusable();
			return true;

		case Message.GETSTATE_VISIBLE:
			msg.bpar1 = getResolvedEditorComponent().isVisible();
			return true;

		case Message.GLOBVAR_IN:
		{
			// take the value from the given variable pool
			JfpGlobVarReadInterface globVarPool = null;

			if (null != msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface) {
				globVarPool = (JfpGlobVarReadInterface) msg.obj1;
			}

			if (vset != null) {
				vset.auswahlSetzen(this, globVarPool);
			}

			// Takes the variable named like this field, if present, after the validator has had
			// the pool; equal values return early.
			if (xmlName.length() > 0 && null != globVarPool && true == globVarPool.contains(xmlName)) {
				String strNewValue = globVarPool.getValue(xmlName, "");
				if (strNewValue.equals(getValue(""))) {
					return true;
				}
				setValue(strNewValue, false);
			}
		}

			return true;

		case Message.GLOBVAR_OUT:

			logger.info(logName() + "received a GLOBVAR_OUT Message");
			globVarOutWorker(msg.obj1, xmlName, getValue(""));

			return true;


		case Message.PREPARE_GRABFOCUS:

			if (isGrabFocusable()) {
				new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
				return true;
			}

			return false;

		case Message.DROPDOWN_REFILL:

			logger.info(logName() + "received Message.COMBOBOX_REFILL message");

			// A helper object with ready-made lists takes precedence; otherwise spar1 is parsed as
			// a parameter string using the form's variable pool. Either way the combobox is
			// invalidated and repainted.
			if (null != msg.obj1) {
				JfpRefillDropdownHelperClass ahelper = null;

				if (msg.obj1 instanceof JfpRefillDropdownHelperClass) {
					ahelper = (JfpRefillDropdownHelperClass) msg.obj1;
					refillCombobox(ahelper.m_editfield_values,
							ahelper.m_popupmenu_values, ahelper.m_curvalue,
							ahelper.m_strToolTipText);
					combobox.invalidate();
					combobox.repaint();
					return true;
				}
			}

			if (null != msg.spar1) {
				refillCombobox(msg.spar1, form.getGlobVarReadInterface());
				combobox.invalidate();
				combobox.repaint();
				return true;
			}

			return false;

		case Message.GETATTRIBUTE:
		{
			// extended attribute query
			boolean bRetVal = true;
			// Unknown attribute ids return false with spar1 unchanged.
			switch (msg.ipar1) {
			case ObjectAttribute.ATT_XML_ACTIVE:
				msg.spar1 = FjdBoolean.getValueAsString(xmlActive);
				break;

			case ObjectAttribute.ATT_XML_HIDDEN:
				msg.spar1 = FjdBoolean.getValueAsString(xmlHidden);
				break;

			case ObjectAttribute.ATT_XML_VIEW:
				msg.spar1 = FjdBoolean.getValueAsString(xmlView);
				break;

			case ObjectAttribute.ATT_XML_PRINT:
				msg.spar1 = FjdBoolean.getValueAsString(xmlPrint);
				break;

			case ObjectAttribute.ATT_XML_TAB:
				msg.spar1 = FjdBoolean.getValueAsString(xmlTab);
				break;

			case ObjectAttribute.ATT_X_POS_SCREEN:
				msg.spar1 = Integer.toString(getScreenPosLT().x);
				break;

			case ObjectAttribute.ATT_Y_POS_SCREEN:
				msg.spar1 = Integer.toString(getScreenPosLT().y);
				break;

			default:
				bRetVal = false;
				break;
			}
			return bRetVal;
		}

		case Message.GET_OBJECT_TYPE:
			msg.ipar1 = JfpObjectType.DROPDOWN.getTypeID();
			return true;

		case Message.PLUGIN_DISCONNECT:
			// remove all plugin callbacks
			if (Logger.debug) {
				if (-1 != plugin_change) {
					plugin_change = -1;
					logger.info(logName() + " removed plugin_change callback-method.");
				}
				if (-1 != plugin_setfocus) {
					plugin_setfocus = -1;
					logger.info(logName() + " removed plugin_setfocus callback-method.");
				}
				if (-1 != plugin_killfocus) {
					plugin_killfocus = -1;
					logger.info(logName() + " removed plugin_killfocus callback-method.");
				}
			} else {
				plugin_killfocus = -1;
				plugin_setfocus = -1;
				plugin_change = -1;
			}

			return true;

		case Message.GETSELECTEDVALUE:
		{
			// Always the edit-field entry at the selected index, whether or not the popup is open.
			int index = combobox.getSelectedIndex();

			if (-1 != index) {
				msg.spar1 = m_editfield_values.get(index);
				return true;
			}

			return false;
		}

		case Message.CHECK_VALI_VALIDITY:
			msg.retval = check_validity();

			return true;

		case Message.CENTER_IF_GONE:
			centerIfGone();
			return true;

		case Message.IS_FILLED:
			msg.bpar1 = getValue("").trim().length() > 0;
			return true;

		// Makes the current value the new base for IS_CHANGED and tells the validator about it.
		case Message.UPDATE_INITIAL_VALUE:
			// take the current value as the new initial value
			initialValue = getValue("").trim();

			if (null != vset && null != form) {
				vset.initialValueChanged(getValue(""), this);
			}
			return true;

		case Message.IS_CHANGED:
			msg.bpar1 = isChanged();

			return true;

		default:
			return false;
		}
	}

	/**
	 * checks whether the given text fits into the width of the field
	 * 
	 * @param str
	 * @param fontdata
	 * @return
	 */
	protected /* inline */boolean bFitsInWidth(String str,
			JfpTextmetricsFontData fontdata) {

		// The measured width is compared with the location width multiplied by 2.84495; missing
		// font data counts as fitting.
		if (null != fontdata) {
			double dWidth = fontdata.width(str), dAvailableSpace = loc.wWidth
					* 2.84495;
			if (dWidth > dAvailableSpace) {
				return false;
			}
		} else
			logger.error(logName() + "bFitsInWidth - encountered a null -fontdata");

		return true;
	}

	/**
	 * checks whether the given text fits into the width of the field
	 * 
	 * @param strContent
	 * @return
	 */
	protected boolean bFitsInWidth(final String strContent) {

		// Empty text fits without being measured.
		if (0 == strContent.length()) {
			return true;
		}

		return bFitsInWidth(strContent, m_currentFontData);
	}

	@Override
	public void late_construct() {
		// From here on, insertions that do not fit are refused instead of forced in.
		m_bAllowContentOverfilling = false;
	}

	/**
	 * @return the maxlen
	 */
	public int getMaxLen() {
		return maxlen;
	}

	// __ FocusListener

	@Override
	public void focusGained(FocusEvent e) {

		if (false == form.equalsGrabFocusObjectUID(uid)) {
			return;
		}

		form.setGrabFocusObjectUID(-1);

		if (e.isTemporary()) {
			return;
		}

		combobox.setBorder(form.bInFocusBorder);

		if (plugin_setfocus != -1) {
			new MessagePlugin(plugin_setfocus, getValue(""), form);
		}

		centerIfGone();
	}

	@Override
	public void focusLost(FocusEvent e) {

		if (false == form.equalsGrabFocusObjectUID(uid)) {
			return;
		}

		if (e.isTemporary()) {
			return;
		}

		// An invalid value returns at once, leaving the in-focus border and skipping postformat
		// and plugin.
		if (false == check_validity()) {
			return;
		}

		if (vset != null) {
			setValue(vset.postformat(getValue("")));
			vset.focusLost(getValue(""), this, combobox, form.getAWTContainer());
		}

		if (plugin_killfocus != -1) {
			new MessagePlugin(plugin_killfocus, getValue(""), form);
		}

		combobox.setBorder(form.bStandardBorder);
	}

	/**
	 * Without an initial value (before setup finishes) it reports unchanged.
	 */
	private boolean isChanged() {
		if (null == initialValue) {
			logger
					.error("as <initialValue> is null, isChanged() always returns the default value (=false=!!");
			return false;
		}
		return !getValue("").trim().equals(initialValue);
	}

	/**
	 * Validates non-empty values only; on failure a dialog is shown and the field is re-marked for
	 * focus, except in automated mode, where false comes back silently.
	 */
	private boolean check_validity() {

		if (vset != null && (getValue("")).length() != 0
				&& !vset.checkValidityAfterPreformat(getValue(""), this)) {

			// no dialog in automated mode
			if (!form.isAutomated()) {
				combobox.requestFocus();

				Frame frame = form.getBean().getFrame();
				JOptionPane optionPane = new JOptionPane(vset.getErrtext(),
						JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
				JDialog dialog = optionPane.createDialog(frame,
						"Ung\u00fcltige Eingabe");
				dialog.show();
				dialog.dispose();

				form.setGrabFocusObjectUID(uid);

			}

			return false;
		}

		return true;
	}

	// __end focuslistener

	public void setFocusable(boolean bNewValue) {
		// The editor field needs its own setting, since it receives focus in editable dropdowns.
		Jre131Focus.setFocusable(combobox, bNewValue);

		if (xmlEditable) {
			Jre131Focus.setFocusable(combobox.getEditor().getEditorComponent(),
					bNewValue);
		}
	}

	@Override
	public boolean setValue(String newValue) {
		return setValue(newValue, false);
	}

	/**
	 * sets the given value and optionally notifies a listening group.
	 * 
	 * @param newValue
	 * @param bPropagateTheChangedValue
	 */
	public boolean setValue(String newValue, boolean bPropagateTheChangedValue) {

		// Editable: the text is always set and sent to the group when asked, and it is selected
		// only if listed. Non-editable: unlisted values are ignored. The result is always true.
		if (xmlEditable) {

			combobox.getEditor().setItem(newValue);

			if (xmlGroup != 0 && true == bPropagateTheChangedValue) {
				new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(),
						xmlGroup, Message.SETVALUE, newValue, form);
			}

			if (isStringContainedInList(combobox, newValue)) {
				combobox.setSelectedItem(newValue);
			}
		} else {

			// a non-editable dropdown only accepts values from its current list
			if (isStringContainedInList(combobox, newValue)) {
				combobox.setSelectedItem(newValue);

				if (xmlGroup != 0 && true == bPropagateTheChangedValue) {
					new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, newValue, form);
				}
			}
			else {
				logger.debug(logName() + "setValue - as the dropdown is not editable " +
						"AND the new value: '" + newValue + "' " + "could'nt found in the current list "
						+ "the newvalue gets ignored-.");
			}
		}

		return true;
	}

	/**
	 * Checks every item through the model, so it compares against the active list, normally the
	 * edit-field values.
	 */
	public boolean isStringContainedInList(JComboBox combobox, String str) {

		boolean retval = false;
		int count = combobox.getItemCount();

		for (int i = 0; i < count; i++)
			if (str.equals(combobox.getItemAt(i))) {
				retval = true;
			}

		return retval;
	}

	/**
	 * Enabled fields use the XML colour, disabled ones the form's disabled colour.
	 */
	public void setEnabled(boolean bNewValue) {
		xmlActive = bNewValue;

		combobox.setEnabled(bNewValue);

		if (xmlEditable) {
			combobox.getEditor().getEditorComponent().setEnabled(bNewValue);
		}

		setFocusable(combobox.isEnabled() && combobox.isVisible());

		if (bNewValue) {
			setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
		} else {
			setBackground(form.getBackgroundColorDisabledField());
		}
	}

	public void setBackground(Color newColor) {
		getResolvedEditorComponent().setBackground(newColor);
	}

	/**
	 * @param bNewValue
	 */
	public void setVisible(boolean bNewValue) {

		if (true == bNewValue) {
			xmlHidden = false;
		}

		combobox.setVisible(bNewValue);

		if (xmlEditable) {
			combobox.getEditor().getEditorComponent().setVisible(bNewValue);
		}

		setFocusable(combobox.isEnabled() && combobox.isVisible());
	}

	@Override
	public boolean isGrabFocusable() {
		return isGrabFocusable(getResolvedEditorComponent());
	}

	//	-------- context menu support --------

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks on the combobox or its editor are passed to the bean as context-menu callbacks,
		// but only when it has such listeners.
		if (getForm().getBean().hasContextMenuListeners()) {
			getForm().getBean().onContextMenu(
					JfpContextMenuCallback.getInstance(e, this));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	//	-------- end context menu support --------

}
