/*
 * Builds a push button form object from an XML element and keeps its Swing state in line with the
 * object's flags. prvsetup reads the label, font, colours, active flag, optional validator set and
 * tooltip, then sizes and shows the button. late_construct lets the validator set rework the
 * stored label value after all objects are read, and prepareSerialize writes that value back to
 * the cursor. The message switch reads and sets the selected state, toggles active and hidden
 * flags, answers queries and stores plugin callback ids. Clicks run the validator set and the
 * change plugin; focus changes fire the set-focus and kill-focus plugins.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Kontroll-Knopf (JButton)
 */
class ObjectButton extends ObjectGenobj implements FocusListener, ActionListener,
        GenobjLateConstruct
{
  private static Logger logger = Logger.getLogger(ObjectButton.class.getName());

  /**
   * Stays null unless the form asks for validators to be parsed in prvsetup; while null,
   * late_construct and actionPerformed skip validation.
   */
  private ValidatorSet vset = null;

  CiraliFont xmlFont = new CiraliFont();
  private JButton button;
  /**
   * Enabled background colour, each part defaulting to 192; setEnabled and
   * payAttentionToComponentState restore it when the object becomes active again.
   */
  private int xmlRed, xmlGreen, xmlBlue;
  /**
   * Element value used as the button label; late_construct may replace it and prepareSerialize
   * writes it back.
   */
  private String xmlValue;
  /**
   * Plugin callback ids; -1 means no callback. The PLUGIN*METHOD messages set them and
   * PLUGIN_DISCONNECT resets all three to -1.
   */
  private int plugin_change = -1;
  private int plugin_setfocus = -1;
  private int plugin_killfocus = -1;

  public ObjectButton()
  {
    xmlType = JfpObjectType.BUTTON.getTypeID();
  }

  @Override
  public JComponent getComponent()
  {
    return button;
  }

  /**
   * Nach dem Einlesen der gesamten Objektliste abarbeiten.
   */
  @Override
  public void late_construct()
  {
    // The validator set returns the value to keep, which replaces xmlValue.
    if (vset != null) {
      xmlValue = vset.late_construct(xmlValue, this);
    }
  }

  /**
   * Extension of JButton that reports the TAB attribute through wantsTab()
   * and shows multi-line tooltips.
   */
  public class JfpButton extends JButton implements WantsTabReturnable
  {

    /**
     * Taken from the object's xmlTab flag at construction and reported unchanged by wantsTab.
     */
    private boolean hasTab;

    public JfpButton(boolean hasTab)
    {
      super();
      this.hasTab = hasTab;
    }

    @Override
    public boolean wantsTab()
    {
      return this.hasTab;
    }

    @Override
    public JToolTip createToolTip()
    {
      // Every tooltip this button shows is an ObjectToolTip rather than the default JToolTip.
      return new ObjectToolTip();
    }
  }

  @Override
  public void prvsetup(XmlCursor cursor, int uidP)
  {
    // The button must exist before rescale and setEnabled run below, since both dereference it.
    button = new JfpButton(xmlTab);
    button.addFocusListener(this);
    button.setBorder(form.bStandardBorder);

    xmlValue = cursor.getValue("");
    button.setText(xmlValue);
    xmlFont.xmlParseAttributes(cursor);
    button.setForeground(new Color(xmlFont.red, xmlFont.green, xmlFont.blue));
    button.setBorderPainted(true);
    form.add(button);
    // rescale(true) uses xmlFont, so the font attributes must be parsed first, as they are above.
    this.rescale(true);

    xmlRed = cursor.getIntAttribute("red", 192);
    xmlGreen = cursor.getIntAttribute("green", 192);
    xmlBlue = cursor.getIntAttribute("blue", 192);
    button.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
    button.addActionListener(this);

    // The button starts enabled only if the active attribute (default true) is set and the
    // container allows enabling; setEnabled also sets focusability and background.
    this.setEnabled(cursor.getBoolAttribute("active", true)
        && form.isContainerAllowingEnabling());

    if (form.isValidatorSet2BeExecutedInPrvSetup()) {
      vset = ValidatorSet.parse(cursor, xmlName);
    }

    // A non-empty nobarrier attribute becomes the tooltip text.
    if (cursor.getStringAttribute("nobarrier", "").length() != 0) {
      button.setToolTipText(cursor.getStringAttribute("nobarrier", ""));
    }

    // Shown only when viewable and not hidden; focusable only when both enabled and visible.
    button.setVisible(xmlView && (false == xmlHidden));
    Jre131Focus.setFocusable(button, button.isEnabled() && button.isVisible());

    // Tooltips are activated only if nobarrier has text other than whitespace, so a blank-only
    // value sets tooltip text without activating it.
    activateToolTips(cursor.getStringAttribute("nobarrier", "").trim().length() > 0);

  }


  @Override
  public void rescale(boolean withcomponents)
  {
    if (withcomponents) {
      // Scales the XML font size by the zoom factor and rounds to nearest by adding 0.5 before
      // truncating, e.g. size 10 at zoom 1.25 gives 12.5 + 0.5 = 13.
      int javasideFontsize = (int) (xmlFont.size *
          form.getZoomFactorsPhysicalValue() + 0.5);
      button.setFont(form.createFontPreferrablyUsingFontManager(xmlFont.face,
                                                      xmlFont.getAWTFontAttributes(),
                                                      javasideFontsize));
      // The bounds are shifted 2 up and left and grown by 1, e.g. left 100, top 50, width 80,
      // height 20 gives (98, 48, 81, 21).
      button.setBounds(loc.uiLeft - 2, loc.uiTop - 2,
                     loc.uiWidth + 1, loc.uiHeight + 1);
    }
  }

  @Override
  public String httpDataCollect(String str)
  {
    // Anonymous objects add nothing to the request string.
    if (xmlName.length() == 0) { // anonymes Objekt
      return str;
    }
    // Appends "&name=value", both URL-encoded; the value comes from getValue with the boolean
    // false string as default, trimmed.
    return str + "&" + JfpUrlRef.encode4URL(xmlName) + "="
        + JfpUrlRef.encode4URL(getValue(FjdBoolean.getValueAsString(false)).trim());
  }

  @Override
  public void destruct()
  {
    form.remove(button);
  }

  @Override
  public void print(Graphics2D g)
  {
    // A 0.5 point line is converted to millimetres (0.5 / 72 * 25.4, about 0.176) and then scaled
    // to user units with the zoom factor; the result is kept at 0.01 or more.
    double unscaled_linesize = 0.5;
    double scaled_linesize = Location.scaleToUser(
        form.getZoomFactorsPhysicalValue(),
        (unscaled_linesize / 72.0) * 25.4);

    if (scaled_linesize < 0.01) {
      scaled_linesize = 0.01;
    }
    this.showRect(g, Color.black, scaled_linesize);

    // *********************************************************
    // DRAW DIAGONAL - BUTTON
    if (button.isSelected() && (true != form.isBlankoPrint())) {
      Color   oldcolor = g.getColor();
      Stroke oldStroke = g.getStroke();
      g.setColor(Color.black);
      g.setStroke(new BasicStroke((float)scaled_linesize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
      // The line width, rounded to an int, insets the diagonals from the rectangle edges.
      int slsai = (int)(scaled_linesize + 0.5);
      g.drawLine(loc.uiLeft+slsai, loc.uiTop+slsai,       loc.uiRight-slsai, loc.uiBottom-slsai);
      g.drawLine(loc.uiLeft+slsai, loc.uiBottom-slsai, loc.uiRight-slsai, loc.uiTop+slsai);
      // Restores the caller's colour and stroke so later drawing is unaffected.
      if (null != oldStroke) {
        g.setStroke(oldStroke);
      }
      if (null != oldcolor) {
        g.setColor(oldcolor);
      }
    }
  }

  @Override
  public void prepareSerialize()
  {
    xmlCursor.setValue(xmlValue);
  }


  // ////////////////////////////////////////////////////////////////////////
  //
  // EVENT HANDLING
  //
  // ////////////////////////////////////////////////////////////////////////


  @Override
  public void focusGained(FocusEvent evt)
  {
    // Focus events matter only while this object is the form's grab-focus target; gaining focus
    // clears the target to -1, and temporary focus changes are ignored after that.
    if (false == form.equalsGrabFocusObjectUID(this.uid)) {
      return;
    }
    form.setGrabFocusObjectUID(-1);
    if (evt.isTemporary()) {
      return;
    }

    // *MAY* be the source for plugin-control
    if (plugin_setfocus != -1) {
      // The set-focus plugin receives the current value.
      new MessagePlugin(plugin_setfocus, getValue(""), form);
    } // END plugin_setfocus

    centerIfGone(); // Immer zentrieren

    button.setBorder(form.bInFocusBorder);
  }


  @Override
  public void focusLost(FocusEvent evt)
  {
    // Because focusGained clears the target to -1, this proceeds only if the target has been set
    // to this uid again.
    if (false == form.equalsGrabFocusObjectUID(this.uid)) {
      return;
    }
    if (evt.isTemporary()) {
      return;
    }

    button.setBorder(form.bStandardBorder);

    if (plugin_killfocus != -1) {
      new MessagePlugin(plugin_killfocus, getValue(""), form);
    } // END plugin_killfocus


  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Only events whose action command equals the label are handled; Swing returns the label as
    // the command when none was set explicitly.
    if (e.getActionCommand().equals(button.getText())) {
      payAttentionToComponentState();

      // Validierung
      if (vset != null) {
        vset.function_trigger(form);
      }

      // plugin_change
      if (plugin_change != -1) {
        // The change plugin is notified with true.
        new MessagePlugin(plugin_change, true, form);
      }

    }
  }


  @Override
  public boolean message(Message msg)
  {// start message

    switch (msg.cmd) {
    case Message.PREPARE_GRABFOCUS: // grab the focus if possible
      // Asks the form to make this object the grab-focus target; returns false when the button
      // cannot take focus.
      if (this.isGrabFocusable(this.button)) {
        new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, this.uid, this.form);
        return true;
      }
      return false;
      /**
       * Setzt ggf. einen Butttons auf state-on.
       */
    case Message.SETVALUE:
      // setSelected is called only when the requested state differs from the current one.
      if (button.isSelected() == msg.bpar1) {
        return true;
      }
      button.setSelected(msg.bpar1);
      return true;

    case Message.GETVALUE: // selected state
      msg.bpar1 = button.isSelected();
      return true;

    case Message.RESET: // deselect
      button.setSelected(false);
      return true;

      /**
       * Fokus anfordern, ohne weitere Rueckfragen.
       */
    case Message.GRABFOCUS:
      // Requests focus without checking grab-focusability, logging the component state before and
      // after.
      this.dumpstate("GRABFOCUS - before requestFocus", button);
      button.requestFocus();
      this.dumpstate("GRABFOCUS - after  requestFocus", button);
      return true;

    case Message.ACTIVATE: // activate
      // The message is reported handled but ignored when the container disallows activation;
      // DEACTIVATE below always applies.
      if (!form.isContainerAllowingActivation()) {
        return true;
      }
      this.xmlActive = true;
      this.payAttentionToComponentState();
      return true;
    case Message.DEACTIVATE: // deactivate
      this.xmlActive = false;
      this.payAttentionToComponentState();
      return true;
    case Message.GETFLAGACTIVE:
      msg.bpar1 = xmlActive;
      return true;
    case Message.GETFLAGVIEW:
      msg.bpar1 = xmlView;
      return true;
    case Message.GETFLAGHIDDEN:
      msg.bpar1 = xmlHidden;
      return true;
    case Message.HIDE: // hide
      xmlHidden = true;
      this.payAttentionToComponentState();
      return true;
    case Message.SHOW: // show
      xmlHidden = false;
      this.payAttentionToComponentState();
      return true;
    case Message.GETFLAGPRINT:
      msg.bpar1 = xmlPrint;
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
      msg.bpar1 = button.isFocusOwner();
      return true;
      // button enabled for press!
    case Message.GETSTATE_ENABLED:
      msg.bpar1 = button.isEnabled();
      return true;
    case Message.GETSTATE_FOCUSABLE:
      msg.bpar1 = button.isFocusable();
      return true;
    case Message.GETSTATE_VISIBLE:
      msg.bpar1 = button.isVisible();
      return true;
    case Message.PLUGINCHANGEMETHOD:
      logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
      plugin_change = msg.ipar1;
      return true;
    case Message.PLUGINSETFOCUSMETHOD:
      logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + msg.ipar1);
      plugin_setfocus = msg.ipar1;
      return true;
    case Message.PLUGINKILLFOCUSMETHOD:
      logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + msg.ipar1);
      plugin_killfocus = msg.ipar1;
      return true;

    case Message.GETATTRIBUTE: // attribute query, attribute id in ipar1
    {
      // Unknown attribute ids make the message return false; positions come from world left and
      // screen top-left.
      boolean bRetVal = true;
      switch (msg.ipar1) {

        case ObjectAttribute.ATT_X_POS_WORLD:
          msg.spar1 = loc.wLeft + "";
          break;
        case ObjectAttribute.ATT_X_POS_SCREEN:
          msg.spar1 = getScreenPosLT().x + "";
          break;
        case ObjectAttribute.ATT_Y_POS_SCREEN:
          msg.spar1 = getScreenPosLT().y + "";
          break;
        case ObjectAttribute.ATT_XML_NAME:
          msg.spar1 = xmlName + "";
          break;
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
        case ObjectAttribute.ATT_VALPARAMS_1: // parameters of the first validator
          msg.spar1 = "";
          // Empty unless a validator set exists and its first entry is a ValidatorBaseclass, whose
          // parameters are returned.
          if (null != vset) {
            if (vset.list.size() > 0) {
              Object obj = vset.list.get(0);
              if (obj instanceof ValidatorBaseclass) {
                ValidatorBaseclass vto = (ValidatorBaseclass) obj;
                msg.spar1 = vto.getParams();
              }
            }
          }
          logger.debug(logName() + "Returnwert f\u00fcr " +
                       "Message.GETATTRIBUTE" +
                       "(" + "ATT_VALPARAMS_1" + ") ist:'" + msg.spar1 + "'");
          break;
        default:
          bRetVal = false;
          break;
      }

      return bRetVal;
    }

    case Message.GET_OBJECT_TYPE:
      msg.ipar1 = JfpObjectType.BUTTON.getTypeID();
      return true;

    case Message.CENTER_IF_GONE:
      this.centerIfGone();
      return true;

    case Message.PLUGIN_DISCONNECT: // release plugin callbacks
      // Both branches reset all three ids to -1; the debug branch also logs each id that was set.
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
        plugin_change = -1;
        plugin_setfocus = -1;
        plugin_killfocus = -1;
      }
      return true;

    default:
      return false;
    }// End switch
  }// end message

  public void setEnabled(boolean bNewValue)
  {
    // Updates xmlActive as well, so later payAttentionToComponentState calls keep this enabled
    // state.
    xmlActive = bNewValue;
    button.setEnabled(bNewValue);
    this.setFocusable(button.isEnabled() && button.isVisible());
    if (bNewValue) {
      this.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
    } else {
      this.setBackground(form.getBackgroundColorDisabledField());
    }
  }

  public void setBackground(Color newColor)
  {
    button.setBackground(newColor);
  }

  public void setFocusable(boolean bNewValue)
  {
    Jre131Focus.setFocusable(button, bNewValue);
  }


  public void payAttentionToComponentState()
  {
    // Reapplies enabled, visible, focusable and background from the xml flags after any flag
    // change.
    JComponent aC = button;
    aC.setEnabled(xmlActive);
    aC.setVisible(xmlView && (false == xmlHidden));
    Jre131Focus.setFocusable(aC, button.isEnabled() && button.isVisible());

    // This second setFocusable call replaces the first, so the final focusable flag is active and
    // not hidden, without regard to xmlView.
    Jre131Focus.setFocusable(aC, xmlActive && (false == xmlHidden));
    if (xmlActive) {
      aC.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
    } else {
      aC.setBackground(form.getBackgroundColorDisabledField());
    }

  }// payAttentionToComponentState()


  @Override
  public boolean isGrabFocusable()
  {
    return this.isGrabFocusable(this.button);
  }

}// Ende class
