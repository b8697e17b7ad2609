package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageType;
import de.belterix.jfp.message.MessageGroupExclusive;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util.LinkUrl;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToolTip;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *	Checkbox object
 */
class CheckBoxObject extends ObjectGenobj implements FocusListener,
	ItemListener, NamedValue, Refreshable, MouseListener {

	public int groupExclusive;

	private CheckBoxView checkBox;

	private static Reporter logger =
		Reporter.create(CheckBoxObject.class.getName());

	private String text;
	private boolean isRadio = false;

	private boolean printBorder = true;
	private String type;
	private boolean hasFocus = false;

	//-- State flags.
	private boolean uncheckPending = false;
	private ValidatorChain validator = null;

	private boolean mustFill = false;

	//-- Plugin callback ids, -1 if none is assigned.
	private int focusCallbackId = -1;
	private int killFocusCallbackId = -1;
	private int changeCallbackId = -1;

	//-- Background color components.
	private int red;
	private int green;
	private int blue;

	/**
	 *	Constructor
	 */
	public CheckBoxObject() {
		xmlType = JfpObjectType.CHECKBOX.getTypeID();
	}

	public JComponent getComponent() {

		return checkBox;
	}

	/**
	 * Feature-broker-method
	 */
	public void prvsetup(XmlCursor cursor, int uidP) {
		DomCursor xmlObjectNode = new DomCursor(cursor);

		//-- Create a checkbox component.
		checkBox = new CheckBoxView(this,xmlTab);
		checkBox.addFocusListener(this);
		checkBox.addMouseListener(this);
		checkBox.setBorderPainted(true);

		//-- Add the component to the panel.
		form.add(checkBox);
		rescale(true);

		//-- Query parameters identifier.
		xmlGroup = xmlObjectNode.getAttribute("group", 0);
		groupExclusive = xmlObjectNode.getAttribute("group_exclusive",0);
		this.isRadio = xmlObjectNode.getAttribute("radio", false);
		//-- Set the checkbox type.
		//-- "round" is a special type.
		type = xmlObjectNode.getAttribute("type", "");
		printBorder = xmlObjectNode.getAttribute("printborder", true);

		//-- Background color
		red = xmlObjectNode.getAttribute("red", 255);
		green = xmlObjectNode.getAttribute("green", 255);
		blue = xmlObjectNode.getAttribute("blue", 255);

		// Color rejects components outside 0..255 with IllegalArgumentException, so the red, green
		// and blue attributes must stay in that range. Missing attributes default to white.
		checkBox.setBackground(new Color(red, green, blue));

		//-- Add ourselves as a listener for the selection flag.
		checkBox.addItemListener(this);
		//-- Apply the selection flag.
		checkBox.setSelected(xmlObjectNode.getBooleanValue(false));
		// The box is enabled only if the object is active and the form is user editable.
		this.setEnabledState(xmlObjectNode.getAttribute("active",true)
			&& form.isContainerAllowingEnabling());

		this.mustFill = xmlObjectNode.getAttribute("mustfill", false);

		//-- A selected radio in an exclusive group is disabled.
		if (isRadio && 0 != groupExclusive && checkBox.isSelected()) {
			checkBox.setEnabled(false);
		}

		if (form.isValidatorSet2BeExecutedInPrvSetup()) {

			//-- Attach a validator (if defined).
			validator = ValidatorChain.createFromConfig(
				xmlObjectNode, xmlName);
		}

		//-- Barrierfree tool tip label.
		if (xmlObjectNode.getAttribute("nobarrier", "").length() != 0) {
			checkBox.setToolTipText(xmlObjectNode.getAttribute("nobarrier", ""));
		}

		checkBox.setVisible(xmlView && !xmlHidden);
		FormPrinter.setFocusable(checkBox, checkBox.isEnabled() && checkBox.isVisible());

		checkBox.setBorder(createBorder());

		// The tooltip above is set for any non-empty text, but barrier-free mode needs non-blank
		// text after trimming.
		activateToolTips(xmlObjectNode.getAttribute("nobarrier", "").trim().length() > 0);
	}

	/**
	 *	@return Returns a wonderful border object with different shading modes.
	 */
	public Border createBorder() {

		Border border = form.bStandardBorder;

		Border b_;

		int flatness;

		if(form.isPrinting()) {

			// Both bevel colors are the background, so the printed border shows no shading.
			b_ = BorderFactory.createBevelBorder(
					BevelBorder.RAISED, checkBox.getBackground(),
					checkBox.getBackground());

		} else {

			flatness = 0;

			if (FormPrinter.hasFocus(checkBox)) {
				// Flatness is a bit set from 0 to 15: 8 focus, 4 enabled, 2 must-fill not missing, 1
				// mustfill. For example, focused, enabled and mustfill while still unchecked gives
				// 8+4+1 = 13.
				flatness +=8;
			}

			if (mustFill) {
				flatness ++;
			}

			if (!isMustFillMissing(true)) {
				flatness +=2;
			}

			if (checkBox.isEnabled()) {
				flatness +=4;
			}

			b_ = getCorrespondingBorder(flatness);

		}

		return b_;
	}

	/**
	 *  Places the component at the object's bounds.
	 */
	public void rescale(boolean initializationPhase) {

		if (initializationPhase) {
			// Only applied during initialization; later calls leave the component where it is. For
			// example, bounds left 10, top 20, 30x12 give a component at 8,18 sized 31x13.
			checkBox.setBounds(
					loc.uiLeft-2,
					loc.uiTop-2,
					loc.uiWidth+1,
					loc.uiHeight+1);

		}
	}

	/**
	 *	@return The query string with the checkbox state appended.
	 */
	public String httpDataCollect(String queryString) {

		if (xmlName.length() == 0) {
			return queryString;
		}

		// Appends "&name=flag" with both parts URL-encoded. Unnamed objects add nothing.
		return queryString+"&"+LinkUrl.urlEncode
			(xmlName)+"="+LinkUrl.urlEncode(BooleanFlags.toFlag(
			checkBox.isSelected()));
	}

	/**
	 *	Remove the check box from the GUI.
	 */
	public void destruct() {

		form.remove(checkBox);
	}

	/**
	 * Draws the box and check mark.
	 */
	public void print(Graphics2D g2) {

		Color oldColor;
		Stroke oldStroke;

		// 0.2 pt expressed in millimetres (0.2/72*25.4 ≈ 0.07 mm), scaled to device units at the
		// current zoom. The result is clamped to at least .01 so the stroke never has zero width.
		double device = Location.scaleToUser(
			form.getZoomFactorsPhysicalValue(), .2/72.*FieldConstants.MM_PER_INCH);

		if (device < .01) {
			device = .01;
		}

		if (printBorder) {
			showRect(g2, Color.black, device);
		}

		if (checkBox.isSelected() &&
			true != form.isBlankoPrint()) {

			//-- Save old parameters.
			oldColor = g2.getColor();
			oldStroke = g2.getStroke();

			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(
				(float)(device), BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND));

			// Inset for the cross, rounded from the stroke width. For example, device 0.4 gives 0
			// and device 1.6 gives 2.
			int p = (int) (device+.5);

			g2.drawLine(
				loc.uiLeft+p, loc.uiTop+p,
				loc.uiRight-p, loc.uiBottom-p);

			g2.drawLine(
				loc.uiLeft+p, loc.uiBottom-p,
				loc.uiRight-p, loc.uiTop+p);

			//-- Restore old parameters.
			if (null!=oldStroke) {
				g2.setStroke(oldStroke);
			}
			if (null!=oldColor) {
				g2.setColor(oldColor);
			}
		}
	}

	/**
	 *	Writes the checkbox state as "yes" or "no".
	 */
	public void prepareSerialize() {

		xmlCursor.setValue(checkBox.isSelected() ? "yes" : "no");
	}

	/**
	 *	Reacts to a change of the selection state.
	 */
	public void itemStateChanged(
		ItemEvent e) {

		logger.info( logName() +
			"entering itemStateChanged");

		//-- Configure button state.
		form.objectValueChanged(this);
		refreshState();

		//-- Notify others of state change.
		if (xmlGroup != 0) {
			new MessageGroup(
				JfpObjectType.CHECKBOX.getTypeID(),
				xmlGroup,
				Message.SET_GROUPVALUE,
				checkBox.isSelected(),
				form);
		}

		//-- Act if this component is part of a group.
		if (0 != groupExclusive) {

			//-- If this checkbox is a member of a group request
			//-- all other group members to uncheck themselves.
			new MessageType(
				JfpObjectType.CHECKBOX.getTypeID(),
				Message.PREPAREBROADCAST,
				0,
				uid,
				form);

			//-- Now get all group members refreshed.
			uncheckPending = false;
			// Exclusive-group handshake: message 25 arms uncheckPending in the members, then
			// message 2 carries this object. An armed member with the same groupExclusive and a
			// different id clears its own selection if both are selected. The sender clears its
			// own flag first, so it ignores its own message 2.
			new MessageType(
				JfpObjectType.CHECKBOX.getTypeID(),
				Message.EXCLUSIVEGROUP,
				this,
				form);
		}

		//-- Revalidate validation rules.
		if (validator != null) {
			validator.onChecked(
				checkBox.isSelected(),
				this);
		}

		if (changeCallbackId != -1) {

			new MessagePlugin(
				changeCallbackId,
				checkBox.isSelected(),
				form);
		}

		logger.info( logName() +
			"leaving itemStateChanged");
	}

	/**
	Request to refresh itself.
	*/
	public void refresh() {

		if (null != validator) {
			validator.applyInit("", this);
		}

		//-- Configure button state.
		refreshState();
	}

	/**
	 * Focus listener.
	 */
	public void focusGained(
		FocusEvent e) {

		if (false == form.equalsGrabFocusObjectUID(uid)) {

			return;
		}

		// The grab is cleared even on a temporary focus change; only the work below is skipped for
		// those.
		form.setGrabFocusObjectUID(-1);

		if (e.isTemporary()) {

			return;
		}

		//-- Notify the validator about the init value.
		if (validator != null) {
			setValue(
				validator.preprocess(
					getValue("")));
		}

		if (focusCallbackId != -1) {

			new MessagePlugin(
				focusCallbackId,
				getValue(""),
				form);
		}

		//-- Update the query cache.
		centerIfGone();

		//-- Refresh the border for hilighting.
		checkBox.setBorder(createBorder());
	}

	public void focusLost(
		FocusEvent e) {

		if (false == form.equalsGrabFocusObjectUID(uid)) {

			return;
		}

		Frame w;
		String title;

		//-- Leave on temporary change of focus.
		if (e.isTemporary()) {

			return;
		}

		//-- Notify validator about new value.
		if (validator != null) {

			if (getValue("").length() != 0) {

				//-- User entered something: validate.

				if (!validator.validate(
					getValue(""), this)) {

					//-- Rewind the focus.
					checkBox.requestFocus();
					// Together with requestFocus this pulls focus back to the invalid box.
					// focusGained clears the grab again with -1.
					form.setGrabFocusObjectUID(uid);

					//-- No format-message on locked edit.
					if (!form.isAutomated()) {

						w = form.getBean().getFrame();

						title = "Ungültige Eingabe";

						JDialog dialog = new JOptionPane(
							validator.getErrorMessage(),
							JOptionPane.INFORMATION_MESSAGE,
							JOptionPane.DEFAULT_OPTION
							).createDialog(
							w, title);
						dialog.show();
						dialog.dispose();

					}

					// Leaving here skips formatting, the border refresh and the kill-focus
					// callback for a value that failed validation.
					return;
				}
			}

			//-- Format user input.
			setValue(validator.format(
				getValue("")));

			//-- Throw event about entry completion.
			validator.onComponentEvent(

				getValue(""),
				this,
				checkBox,
				form.getAWTContainer());
		}

		//-- Refresh the border for hilighting.
		checkBox.setBorder(createBorder());

		if (killFocusCallbackId != -1) {
			new MessagePlugin(
				killFocusCallbackId,
				checkBox.isSelected(),
				form);
		}
	}

	/**
	 *	Callback message handling.
	 */
	public boolean message(Message c) {

		switch (c.cmd) {

		case Message.EXCLUSIVEGROUP:

			//-- Refresh request from a group member.
			if (!uncheckPending) {
				return true;
			}

			uncheckPending = false;

			// The flag is consumed before the payload is checked, so each 25 arms at most one
			// message 2.
			if (c.obj1 instanceof CheckBoxObject) {

				CheckBoxObject other = (CheckBoxObject) c.obj1;

				if (groupExclusive != other.groupExclusive) {
					return true;
				}

				if (uid == other.uid) {
					return true;
				}

				refreshState();

				if (other.checkBox.isSelected() && checkBox.isSelected()) {
					checkBox.setSelected(false);
				}
			}
			break;

		case Message.SETVALUE:
		case Message.SET_GROUPVALUE:

			boolean newState;

			// A non-blank string flag takes precedence over booleanValue.
			if (c.spar1.trim().length()>0) {
				newState = BooleanFlags.fromFlag(c.spar1);
			} else {
				newState = c.bpar1;
			}

			//-- Avoid needless event generation
			//-- cycles.
			if (checkBox.isSelected() == newState) {
				return true;
			}

			//-- Disconnect from group.
			int savePos = xmlGroup;
			// Setting group to 0 while calling setSelected keeps the synchronous itemStateChanged
			// from broadcasting a MessageGroup. The broadcast below then happens at most once, and
			// never when the request was itself a group broadcast (36), so members do not echo
			// each other.
			xmlGroup = 0;

			checkBox.setSelected(newState);

			//-- Reconnect to group.
			xmlGroup = savePos;

			// Message 36 is the group broadcast, so it is not sent again when it is the one being
			// handled.
			if (xmlGroup != 0 && Message.SET_GROUPVALUE != c.cmd) {
				new MessageGroup(
					JfpObjectType.CHECKBOX.getTypeID(),
					xmlGroup,
					Message.SET_GROUPVALUE,
					checkBox.isSelected(),
					form);
			}

			//-- Refresh state due to the
			//-- previous setSelected() call.
			refreshState();
			break;

		case Message.GRABFOCUS:

			checkBox.requestFocus();
			break;

		case Message.GETVALUE:

			c.bpar1 = checkBox.isSelected();
			c.spar1 = BooleanFlags.toFlag(checkBox.isSelected());

			break;

		case Message.ACTIVATE:

			if (form.isContainerAllowingActivation()) {
				xmlActive = true;
				refreshState();
			}
			break;

		case Message.DEACTIVATE:

			xmlActive = false;
			refreshState();
			break;

		case Message.RESET:

			checkBox.setSelected(false);
			break;

		case Message.SHOW:

			xmlHidden = false;
			refreshState();

			break;

		case Message.HIDE:

			xmlHidden = true;
			refreshState();

			break;

		case Message.PLUGINKILLFOCUSMETHOD:

			logger.info( logName()+ " "+
				"PLUGINKILLFOCUSMETHOD assigned: " +
				c.ipar1);

			killFocusCallbackId = c.ipar1;
			break;

		case Message.PLUGINSETFOCUSMETHOD:

			logger.info( logName() + " "+
				"PLUGINSETFOCUSMETHOD assigned: " +
				c.ipar1);

			focusCallbackId = c.ipar1;

			break;

		case Message.PLUGINCHANGEMETHOD:

			logger.info( logName() +" "+
				"PLUGINCHANGEMETHOD assigned: " +
				c.ipar1);

			changeCallbackId = c.ipar1;

			break;

		case Message.GETFLAGPRINT:

			c.bpar1 = xmlPrint;
			break;

		case Message.GETFLAGVIEW:

			c.bpar1 = xmlView;
			break;

		case Message.GETFLAGACTIVE:

			c.bpar1 = xmlActive;
			break;

		case Message.GETFLAGHIDDEN:

			c.bpar1 = xmlHidden;
			break;

		case Message.GETGROUP:

			c.ipar1 = xmlGroup;
			break;

		case Message.GETPAGE:

			c.ipar1 = xmlPage;
			break;

		case Message.GETTYPE:

			c.ipar1 = xmlType;

			break;

		case Message.GETSUBTYPE:

			c.ipar1 = xmlSubtype;
			break;

		case Message.PREPAREBROADCAST:

			uncheckPending = true;
			break;

		case Message.GETFOCUSSTATE:

			c.bpar1 = checkBox.isFocusOwner();

			break;

		case Message.GETSTATE_ENABLED:

			c.bpar1 = checkBox.isEnabled();

			break;

		case Message.GETSTATE_FOCUSABLE:

			c.bpar1 = checkBox.isFocusable();

			break;

		case Message.GETSTATE_VISIBLE:

			c.bpar1 = checkBox.isVisible();

			break;

		case Message.GLOBVAR_IN:

			JfpGlobVarReadInterface qin = null;

			//-- To prevent a class cast exception.
			if ((null != c.obj1) &&
				(c.obj1 instanceof JfpGlobVarReadInterface)) {

				qin = (JfpGlobVarReadInterface)(
					c.obj1);
			}

			//-- Query it...
			if ((xmlName.length() > 0) &&
				(null != qin) &&
				(true == qin.contains(xmlName))) {

				String parm = qin.getValue(xmlName, "");

				//-- Is there a value?
				if (parm.length() > 0) {

					//-- Something's there, but
					//-- maybe it's unchanged.
					boolean b = BooleanFlags.fromFlag(parm);

					//-- Signal modification.
					if (b != checkBox.isSelected()) {

						//-- Set the new flag.
						checkBox.setSelected(b);
					}
				}
			}
			break;

		case Message.GLOBVAR_OUT:

			globVarOutWorker(
				c.obj1,
				xmlName,
				BooleanFlags.toFlag(checkBox.isSelected()));

			return true;

		case Message.GET_EXCL_GROUPVALUE:

			if (groupExclusive == c.objgroup) {

				// Uses false so the answer does not send another MessageGroupExclusive 37, which would
				// recurse through the group.
				return isMustFillMissing(false);
			}

			return false;

		case Message.PREPARE_GRABFOCUS:

			// Only a visible, enabled box raises action 44. Otherwise the message counts as
			// unhandled.
			if (isGrabFocusable(checkBox)) {

				new MessageForm(
					Message.FORM_SET_GRABFOCUS_OBJECT,
					uid,
					form);
			} else {

				return false;
			}
			break;

		case Message.GETATTRIBUTE:

			//-- Prepare return code.
			boolean wasHandled = true;

			switch (c.ipar1) {

			case AttributeNames.X_POSITION:

				c.spar1 = loc.wLeft+"";
				break;

			case AttributeNames.VAL_PARAM_1:

				//-- Perhaps we do not have a
				//-- ValidatorChain.
				c.spar1 = "";

				//-- Check for existence and
				//-- minimum requirement of a
				//-- ValidatorChain.
				if ((null != validator) &&
					(validator.validators.size()>0)) {

					// Only the first validator's parameter is reported. With no validator, or none
					// in the chain, the string stays empty.
					Object o = validator.validators.get(0);

					if (o instanceof ValidatorBase) {

						c.spar1 = (
							(ValidatorBase)
							o).getStoredValue();
					}
				}

				logger.info( logName() +
					"Returnwert für Message.GETATTRIBUTE" +
					"(ATT_VALPARAMS_1) ist:'"+c.spar1+"'");
				break;

			case AttributeNames.XML_NAME:

				c.spar1 = xmlName+"";
				break;

			case AttributeNames.ACTIVE:

				c.spar1 = BooleanFlags.toFlag(xmlActive);
				break;

			case AttributeNames.HIDDEN:

				c.spar1 = BooleanFlags.toFlag(xmlHidden);
				break;

			case AttributeNames.VIEW:

				c.spar1 = BooleanFlags.toFlag(xmlView);
				break;

			case AttributeNames.PRINT:

				c.spar1 = BooleanFlags.toFlag(xmlPrint);
				break;

			case AttributeNames.TAB:

				c.spar1 = BooleanFlags.toFlag(xmlTab);
				break;

			case AttributeNames.X_POS_SCREEN:

				c.spar1 = getScreenPosLT().x+"";
				break;

			case AttributeNames.Y_POS_SCREEN:

				c.spar1 = getScreenPosLT().y+"";
				break;

			default:

				//-- Signal problem.
				wasHandled = false;

				break;
			}

			// Reports whether the attribute id is known; unknown ids return false.
			return wasHandled;

		case Message.GET_OBJECT_TYPE:

			c.ipar1 = JfpObjectType.CHECKBOX.getTypeID();
			break;

		case Message.PLUGIN_DISCONNECT:

			if (Reporter.debugOn) {

				if ( -1 != changeCallbackId) {
					changeCallbackId = -1;
					logger.info(
						logName() +" "+
						"removed plugin_change callback-method.");
				}

				if ( -1 != focusCallbackId) {
					focusCallbackId = -1;
					logger.info(
						logName() +" "+
						"removed plugin_setfocus callback-method.");
				}

				if ( -1 != killFocusCallbackId) {
					killFocusCallbackId = -1;
					logger.info(
						logName() +" "+
						"removed plugin_killfocus callback-method.");
				}

			} else {
				killFocusCallbackId = -1;
				focusCallbackId = -1;
				changeCallbackId = -1;
			}

			break;

		case Message.CENTER_IF_GONE:

			centerIfGone();
			break;

		case Message.IS_FILLED:

			c.bpar1 = checkBox.isSelected();

			break;

		default:

			// Unhandled message ids return false.
			return false;
		}

		return true;
	}

	/**
	 *	Enable state handling.
	 */
	public void setEnabledState(
		boolean isEnabled) {

		xmlActive = isEnabled;
		checkBox.setEnabled(isEnabled);

		//-- Making sure that the field is focusable depends
		//-- on the visibility of the component.
		setComponentState(checkBox.isEnabled() &&
			checkBox.isVisible());

		if (isEnabled) {

			// An enabled box shows its configured color. A disabled one takes the form background.
			setBackgroundColor(new Color(red,green,blue));

		} else {

			setBackgroundColor(
				form.getBackgroundColorDisabledField());
		}
	}

	/**
	 *	Set the background color of the field.
	 */
	public void setBackgroundColor(Color c) {

		checkBox.setBackground(c);
	}

	/**
	 *	Set the input state to editable or not.
	 */
	public void setComponentState(
		boolean enabled) {

		FormPrinter.setFocusable(checkBox, enabled);
	}

	/**
	 * Applies the display state of the field.
	 */
	public void refreshState() {

		JComponent cb = checkBox;

		if (false == xmlHidden &&
			true == xmlView) {

			cb.setVisible(true);

			// A selected radio in an exclusive group stays disabled and unfocusable whatever
			// active says, so it cannot be clicked off. This matches the rule applied in
			// configure.
			if (isRadio && 0 != groupExclusive &&
				checkBox.isSelected()) {

				checkBox.setEnabled(false);
				FormPrinter.setFocusable(cb, false);

			} else {

				cb.setEnabled(xmlActive &&
					false==xmlHidden);

				FormPrinter.setFocusable(cb, xmlActive);
			}

			//-- Set border.
			cb.setBorder(createBorder());

			//-- Set color.
			cb.setBackground(xmlActive ?
				new Color(red,green,blue) :
				form.getBackgroundColorDisabledField());

		} else {

			cb.setVisible(false);
			cb.setEnabled(false);

			FormPrinter.setFocusable(cb, false);
		}
	}

	/**
	 *	@return A valid string.
	 */
	public String getValue(
		String replacement) {

		String s = replacement;

		// Before configure has created the component, the caller's replacement is returned.
		if (null!=checkBox) {

			s = BooleanFlags.toFlag(
				checkBox.isSelected());
		}

		return s;
	}

	/**
	 * Does this button needs to be set, as it has mustfill=y set.
	 */
	public boolean isMustFillMissing(boolean groupCheck) {

		//-- Return false if mustFill is false.
		if (false == this.mustFill) {

			return false;
		}

		//-- If I'm not checked I don't meet the requirement.
		boolean ok = true;

		if (checkBox.isSelected()) {
			ok = false;
		}

		//-- If I'm not enabled I don't count.
		if (false == checkBox.isEnabled()) {
			ok = false;
		}

		if (false == checkBox.isVisible()) {
			ok = false;
		}

		//-- For a grouped object ask the other group members.
		if (true==groupCheck &&
			0!=groupExclusive) {

			// Asks every member of the exclusive group (message 37). A member in another group
			// answers false, and so does any member without mustfill.
			MessageGroupExclusive qm = new MessageGroupExclusive(groupExclusive,
				Message.GET_EXCL_GROUPVALUE, 0, form);

			if (false == qm.msg.retval) {
				ok = false;
			}
		}

		return ok;
	}

	/**
	 * Return the objects title.
	 */
	public String getTitle() {

		if (null!=validator) {

			return validator.collect(form);

		} else {

			return "";
		}
	}

	/**
	 * Does this button needs to be set, as it has mustfill=y set.
	 */
	public boolean isMustFillMissing() {

		// Same result as isMustFillMissing with the group query enabled.
		return isMustFillMissing(true);
	}

	/**
	Is the component xmlView and enabled?
	*/
	public boolean isGrabFocusable() {

		return isGrabFocusable(checkBox);
	}

	public void mouseClicked(MouseEvent e) {

		// Raises the context menu only when the bean has listeners for it.
		if (getForm().getBean().hasContextMenuListeners()) {

			getForm().getBean().onContextMenu(ContextMenuInfo.create(e,this));
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	static class CheckBoxView extends JCheckBox implements Highlightable{

		private boolean highlighted;
		private final CheckBoxObject owner;

		public CheckBoxView(CheckBoxObject owner_, boolean highlighted_) {

			owner = owner_;
			highlighted = highlighted_;
		}

		public boolean isHighlighted() {

			return highlighted;
		}

		public JToolTip createToolTip() {

			return new ObjectToolTip();
		}

		protected void paintBorder(Graphics g) {

			// Round boxes draw their outline in paintRound, so the standard border is skipped for
			// them.
			if (!owner.type.equalsIgnoreCase("round")
				&& isBorderPainted()) {
				super.paintBorder(g);
			}
		}

		/**
		 * Draws the cross.
		 */
		protected void paintCross(Graphics g) {

			Stroke oldStroke = null;
			Color oldColor = null;
			Graphics2D g2 = (Graphics2D) g;

			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());

			if (model.isSelected()) {

				oldColor = g2.getColor();
				oldStroke = g2.getStroke();

				g2.setColor(Color.black);
				int c1 = 5;
				// With c1 = 5 the stroke is 3 wide. For example, a 20x20 box gets lines from 5,5
				// to 15,15 and from 5,15 to 15,5.
				g2.setStroke(new BasicStroke(
					c1 - 2, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
				g2.drawLine(c1, c1, getWidth() - c1,
					getHeight() - c1);
				g2.drawLine(c1, getHeight() - c1,
					getWidth() - c1, c1);

				//-- Restore old parameters.
				if (null!=oldStroke) {
					g2.setStroke(oldStroke);
				}
				if (null!=oldColor) {
					g2.setColor(oldColor);
				}
			}
		}

		/**
		 * Paints a round button's contents.
		 */
		protected void paintRound(Graphics g) {

			ButtonModel model = owner.checkBox.getModel();

			boolean selected = model.isSelected();

			Color innerColor;
			Color innerBorder;
			Color background = getBackground();
			Color foreground = getForeground();
			Color shadow = MetalLookAndFeel.getControlShadow();
			Color darkShadow = MetalLookAndFeel.getControlDarkShadow();
			Color highlight = MetalLookAndFeel.getControlHighlight();
			Color lightHighlight = MetalLookAndFeel.getControlHighlight();

			if (!model.isEnabled()) {
				innerColor = lightHighlight = background;
				innerBorder = foreground = shadow;
			} else if (model.isPressed() && model.isArmed()) {
				innerColor = background = shadow;
			}

			//-- Clear the old picture.
			g.setColor(owner.form.getBean().getBackground());
			// Clears two pixels beyond the bounds, matching the enlarged size set in updateBounds.
			g.fillRect(0, 0, owner.loc.uiWidth + 2, owner.loc.uiHeight + 2);

			//-- Paint the background.
			int dim__ = owner.loc.uiHeight;
			g.setColor(background);
			g.fillRoundRect(0, 0, dim__, dim__, dim__, dim__);

			//-- Paint the border.
			g.setColor(foreground);
			g.drawArc(0, 0, dim__, dim__, 0, 360);

			if (selected) {

				// Inner dot is half the height and inset a quarter, both rounded. For example,
				// height 15 gives dot 8 at inset 4.
				int dot = (int) (dim__ / 2. + .5);

				int inset = (int) (dim__ / 4. + .5);

				//-- Draw the selected state circle.
				g.setColor(foreground);
				g.fillRoundRect(inset, inset, dot, dot, dot, dot);
			}
		}

		protected void paintComponent(
			Graphics g) {

			if (owner.type.equalsIgnoreCase("round")) {

				paintRound(g);

			} else {

				paintCross(g);
			}
		}

		public Dimension getPreferredSize() {

			// Reports the current size so a layout keeps the bounds set by updateBounds.
			return new Dimension(getWidth(), getHeight());
		}
	}
}
