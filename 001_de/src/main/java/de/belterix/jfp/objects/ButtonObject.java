/*
 * Represents a form button object. prvsetup builds a Swing button from the object's XML node and
 * registers this object as its focus and action listener; after that the form drives it through
 * message commands, rescale, print and serialisation. The active, view and hidden flags inherited
 * from the base object hold its state, and refreshState or setEnabledState push them onto the
 * button together with the matching background colour. Focus and click events forward to plugin
 * callbacks whose ids are set by PLUGIN* messages, with -1 meaning no callback. The button's
 * selected flag is the object's value for GETVALUE, SETVALUE, RESET and printing.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.xml.FontStyle;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util.LinkUrl;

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

class ButtonObject
   extends ObjectGenobj
   implements FocusListener, ActionListener, Refreshable
{
    private static Reporter logger = Reporter.create(ButtonObject.class.getName());
    private JButton button;
    /**
     * Built only in prvsetup and only when the form asks for validators there; otherwise it stays
     * null, and every use checks for null.
     */
    private ValidatorChain validator = null;
    FontStyle style = new FontStyle();
    /**
     * Background colour of the enabled button, read from the node in prvsetup; the disabled state
     * uses the form's disabled-field colour instead.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * Button caption as read from the node; prepareSerialize writes it back and refresh passes it
     * through the validator's init step.
     */
    private String text;
    /**
     * Plugin callback ids; -1 means no callback is connected and skips the MessagePlugin call.
     */
    private int changeMethodId = -1;
    private int focusMethodId = -1, killFocusMethodId = -1;

    public ButtonObject()
    {
        xmlType = JfpObjectType.BUTTON.getTypeID();
    }

    public JComponent getComponent()
    {
        return button;
    }

    public void refresh()
    {
        // Without a validator the text stays as it is.
        if (validator != null) {
            text = validator.applyInit(text, this);
        }
    }

    public void prvsetup(XmlCursor cursor, int uidP)
    {
        DomCursor node = new DomCursor(cursor);
        // The tab flag decides the component's highlighted flag; see ButtonComponent.
        button = new ButtonComponent(this,xmlTab);
        button.addFocusListener(this);
        button.setBorder(form.bStandardBorder);

            text = node.getText("");
            button.setText(text);

        // The style must be loaded before rescale below, which builds the font from its face,
        // flags and size.
        style.loadFrom(node );
        button.setForeground(new Color(style.fontRed, style.fontGreen, style.fontBlue));
        button.setBorderPainted(true);

        form.add(button);

        // At this point the button exists and the style is loaded; rescale(true) sets both the
        // font and the bounds.
        rescale(true);

        // Each channel defaults to 0xC0, giving grey 192,192,192 when the node has no colour
        // attributes. These fields must be set before setEnabledState, which paints the enabled
        // background from them.
        red = node.getAttribute("red", 0xC0);
        green = node.getAttribute("green", 0xC0);
        blue = node.getAttribute("blue", 0xC0);
        button.setBackground(new Color(red, green, blue));

        button.addActionListener(this);
        // The button is enabled only if the node's active attribute (default true) holds and the
        // form's container allows enabling.
        setEnabledState(node.getAttribute("active",true) && form.isContainerAllowingEnabling());

        if (form.isValidatorSet2BeExecutedInPrvSetup()) {
            validator = ValidatorChain.createFromConfig(node,xmlName);
        }
        // The nobarrier attribute, when present, becomes the tooltip; tooltips are activated only
        // if it is non-blank after trimming.
        if (node.getAttribute("nobarrier", "").length() != 0) {
            button.setToolTipText(node.getAttribute("nobarrier", ""));
        }
        button.setVisible(xmlView && !xmlHidden);

        // Keyboard focus is offered only when the button ended up both enabled and visible.
        FormPrinter.setFocusable(button, button.isEnabled() && button.isVisible());
        activateToolTips(node.getAttribute("nobarrier", "").trim().length()>0);
    }

    public void rescale(boolean sizechanged)
    {
        if (sizechanged) {
            // Rounds half up: a 10-point font at zoom 1.25 gives (int)(0.5+12.5) = 13.
            int pointSize = (int)(0.5+style.fontSize*form.getZoomFactorsPhysicalValue());
            button.setFont(form.createFontPreferrablyUsingFontManager(style.fontFace, style.getStyleFlags(), pointSize));
            // The component box starts 2 pixels left of and above the object's area and is 1 pixel
            // wider and taller than it.
            button.setBounds( loc.uiLeft-2, loc.uiTop-2, loc.uiWidth+1, loc.uiHeight+1);
        }
    }

    public String httpDataCollect(String buf)
    {
        // Objects without a name contribute nothing to the request data.
        if (xmlName.length() == 0) {
            return buf;
        }

        // Appends one URL-encoded pair: for example, name ok with trimmed value yes gives &ok=yes.
        return buf + "&" + LinkUrl.urlEncode(xmlName) + "=" + LinkUrl.urlEncode(getValue(BooleanFlags.toFlag(false)).trim());
    }

    /**
     * Only removes the button from the form; the listeners and the fields of this object are left
     * as they are.
     */
    public void destruct()
    {
        form.remove(button);
    }

    public void print(Graphics2D g)
    {
        // Line width of half a printer's point (0.5/72 inch, about 0.176 mm) scaled to user space,
        // floored at 0.01 so a tiny zoom still gives a non-zero stroke.
        double borderWidth = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), 0.5/72*FieldConstants.MM_PER_INCH);
        if (borderWidth < 0.01) {
            borderWidth = 0.01;
        }
        showRect(g, Color.black, borderWidth);

        // A selected button is marked with an X across its box, except on blank-form printing; the
        // graphics colour and stroke are restored afterwards.
        if (button.isSelected() == true && true != form.isBlankoPrint()) {
            Color savedColor = g.getColor();
            Stroke savedStroke = g.getStroke();

            g.setColor(Color.black);
            g.setStroke(new BasicStroke((float)borderWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

            // Rounded inset that keeps the diagonals inside the border; for example, borderWidth
            // 0.7 gives 1 pixel.
            int pixBorder = (int)(0.5+borderWidth);

            g.drawLine(loc.uiLeft+pixBorder,
                    loc.uiTop+pixBorder,
                    loc.uiRight-pixBorder,
                    loc.uiBottom-pixBorder);
            g.drawLine(loc.uiLeft+pixBorder,
                    loc.uiBottom-pixBorder,
                    loc.uiRight-pixBorder,
                    loc.uiTop+pixBorder);

            if (null != savedStroke) {
                g.setStroke(savedStroke);
            }
            if (null != savedColor) {
                g.setColor(savedColor);
            }
        }
    }

    public void prepareSerialize()
    {
        // Stores the caption, not the selected flag, as the node's value.
        xmlCursor.setValue(text);
    }

    public void focusGained(FocusEvent e)
    {
        // Focus events are handled only for the object the form has marked to grab focus; the mark
        // is cleared on the first such gain, even a temporary one.
        if (false == form.equalsGrabFocusObjectUID(uid)) {
            return;
        }
        form.setGrabFocusObjectUID(-1);

        // Temporary focus changes fire no plugin and leave the border unchanged.
        if (true == e.isTemporary()) {
            return;
        }

        if (-1 != focusMethodId) {
            new MessagePlugin(focusMethodId, getValue(""), form);
        }

        centerIfGone();

        button.setBorder(form.bInFocusBorder);
    }

    public void focusLost(FocusEvent e)
    {
        // Uses the same grab-focus check as focusGained but leaves the form's mark unchanged.
        if (false == form.equalsGrabFocusObjectUID(uid)) {
            return;
        }

        if (true == e.isTemporary()) {
            return;
        }

        button.setBorder(form.bStandardBorder);


        if (-1 != killFocusMethodId) {
            new MessagePlugin(killFocusMethodId, getValue(""), form);
        }
    }

   public void actionPerformed(ActionEvent e)
   {
        // JButton uses its text as the action command unless another one is set, so this matches
        // clicks on the button itself.
        if (e.getActionCommand().equals(button.getText())) {
            // Order: the button state is refreshed first, then the validator records the form,
            // then the change plugin is notified.
            refreshState();
            if (null != validator) {
                validator.onRecord(form);
            }
            if (-1 != changeMethodId) {
                new MessagePlugin(changeMethodId, true, form);
            }
        }
   }


    public boolean message(Message mc)
    {
        // Returns true when the command is handled for this button and false for any other
        // command, so the caller can tell unsupported requests apart.
        switch (mc.cmd) {
         // grab the keyboard focus
         case Message.GRABFOCUS: {
            dumpstate("GRABFOCUS - before requestFocus", button);
            button.requestFocus();
            dumpstate("GRABFOCUS - after  requestFocus", button);
            return true;
         }

         // activate, only if the form may be edited
         case Message.ACTIVATE: {
            // ACTIVATE is ignored, but still reported as handled, when the container does not
            // allow activation; DEACTIVATE always applies.
            if (form.isContainerAllowingActivation() == true) {
                xmlActive = true;
                refreshState();
            }
            return true;
         }
         // deactivate
         case Message.DEACTIVATE: {
            xmlActive = false;
            refreshState();
            return true;
         }
         // reset
         case Message.RESET: {
            // RESET clears the selection only; flags and callbacks stay as they are.
            button.setSelected(false);
            return true;
         }

         // read the selection
         case Message.GETVALUE: {
            // The button's selected flag is its value; results go back in the message's parameter
            // fields.
            mc.bpar1 = button.isSelected();
            return true;
         }
         // set the selection
         case Message.SETVALUE: {
            // Setting the same selection again changes nothing.
            if (button.isSelected() == mc.bpar1) {
                return true;
            }

            button.setSelected(mc.bpar1);
            return true;
         }
         // show
         case Message.SHOW: {
            xmlHidden = false;
            refreshState();
            return true;
         }
         // hide
         case Message.HIDE: {
            xmlHidden = true;
            refreshState();
            return true;
         }
         case Message.PLUGINSETFOCUSMETHOD: {
            logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + mc.ipar1);
            focusMethodId = mc.ipar1;
            return true;
         }
         case Message.PLUGINKILLFOCUSMETHOD: {
            logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + mc.ipar1);
            killFocusMethodId = mc.ipar1;
            return true;
         }
         case Message.PLUGINCHANGEMETHOD: {
            logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + mc.ipar1);
            changeMethodId = mc.ipar1;
            return true;
         }
         // drop all plugin callbacks
         case Message.PLUGIN_DISCONNECT: {
            // Both branches clear all three callback ids; with debugging on, each one that was set
            // is also logged.
            if (true == Reporter.debugOn) {
                if (-1 != changeMethodId) {
                    changeMethodId = -1;
                    logger.info(logName() + " removed plugin_change callback-method.");
                }
                if (-1 != focusMethodId) {
                    focusMethodId = -1;
                    logger.info(logName() + " removed plugin_setfocus callback-method.");
                }
                if (-1 != killFocusMethodId) {
                    killFocusMethodId = -1;
                    logger.info(logName() + " removed plugin_killfocus callback-method.");
                }
            } else {
                killFocusMethodId = -1;
                focusMethodId = -1;
                changeMethodId = -1;
            }
            return true;
         }
         case Message.CENTER_IF_GONE: {
            centerIfGone();
            return true;
         }
         case Message.GETFLAGPRINT: {
            mc.bpar1 = xmlPrint;
            return true;
         }
         case Message.GETFLAGVIEW: {
            mc.bpar1 = xmlView;
            return true;
         }
         case Message.GETFLAGACTIVE: {
            mc.bpar1 = xmlActive;
            return true;
         }
         case Message.GETFLAGHIDDEN: {
            mc.bpar1 = xmlHidden;
            return true;
         }
         case Message.GETGROUP: {
            mc.ipar1 = xmlGroup;
            return true;
         }
         case Message.GETPAGE: {
            mc.ipar1 = xmlPage;
            return true;
         }
         case Message.GETTYPE: {
            mc.ipar1 = xmlType;
            return true;
         }

         case Message.GETSUBTYPE: {
            mc.ipar1 = xmlSubtype;
            return true;
         }
         // read an attribute as text
         case Message.GETATTRIBUTE: {
            boolean ret = true;

            // Attribute values are returned as text in spar1; an unknown attribute id leaves spar1
            // untouched and makes the message unhandled.
            switch (mc.ipar1) {
                case AttributeNames.X_POSITION: {
                    mc.spar1 = "" + loc.wLeft;
                    break;
                }
                case AttributeNames.VAL_PARAM_1: {
                    // Defaults to empty; only a first validator that is a ValidatorBase supplies
                    // its stored value.
                    mc.spar1 = "";
                    if (null != validator && validator.validators.size() > 0) {
                        Object thisVal = validator.validators.get(0);
                        if (thisVal instanceof ValidatorBase) {
                            mc.spar1 = ((ValidatorBase)thisVal).getStoredValue();
                        }
                    }
                    logger.debug(logName() + "Returnwert f\u00fcr Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + mc.spar1 + "'");
                    break;
                }
                 case AttributeNames.X_POS_SCREEN: {
                    mc.spar1 = "" + getScreenPosLT().x;
                    break;
                }
                 case AttributeNames.Y_POS_SCREEN: {
                    mc.spar1 = "" + getScreenPosLT().y;
                    break;
                }
                 case AttributeNames.XML_NAME: {
                    mc.spar1 = "" + xmlName;
                    break;
                }
                case AttributeNames.ACTIVE: {
                    // Boolean flags are encoded through BooleanFlags.toFlag.
                    mc.spar1 = BooleanFlags.toFlag(xmlActive);
                    break;
                }
                case AttributeNames.HIDDEN: {
                    mc.spar1 = BooleanFlags.toFlag(xmlHidden);
                    break;
                }
                case AttributeNames.VIEW: {
                    mc.spar1 = BooleanFlags.toFlag(xmlView);
                    break;
                }
                case AttributeNames.PRINT: {
                    mc.spar1 = BooleanFlags.toFlag(xmlPrint);
                    break;
                }
                case AttributeNames.TAB: {
                    mc.spar1 = BooleanFlags.toFlag(xmlTab);
                    break;
                }
                default: {
                    ret = false;
                    break;
                }
            }
            return ret;
         }

        case Message.GET_OBJECT_TYPE: {
            mc.ipar1 = JfpObjectType.BUTTON.getTypeID();
            return true;
        }
        case Message.PREPARE_GRABFOCUS: {
            // Registers this object with the form as the one to take focus next; focusGained
            // checks that mark. Returns false when the button cannot take focus.
            if (isGrabFocusable(button)) {
                new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
                return true;
            }
            return false;
         }

         case Message.GETFOCUSSTATE:{
             mc.bpar1 = button.isFocusOwner();
             return true;
          }

         case Message.GETSTATE_ENABLED: {
            mc.bpar1 = button.isEnabled();
            return true;
         }


         case Message.GETSTATE_FOCUSABLE: {
            mc.bpar1 = button.isFocusable();
            return true;
         }

         case Message.GETSTATE_VISIBLE: {
            mc.bpar1 = button.isVisible();
            return true;
         }

        }
        return false;
    }

   /**
    * Stores the flag, enables the button, updates focusability from the resulting enabled and
    * visible state, and switches between the node colour and the form's disabled colour.
    */
   public void setEnabledState(boolean enab)
   {
      xmlActive = enab;
      button.setEnabled(xmlActive);

      updateAccessibility(button.isEnabled() && button.isVisible());

      if (xmlActive) {

        setBackgroundColor(new Color(red, green, blue));
      }
      else {
          setBackgroundColor(form.getBackgroundColorDisabledField());
      }
   }

   public void setBackgroundColor(Color color) {
        button.setBackground(color);
   }

   public void updateAccessibility(final boolean bState)
   {
    FormPrinter.setFocusable(button, bState);
   }

   /**
    * Re-applies the enabled, visible and focusable state and the background from the active, view
    * and hidden flags; message handlers call it after changing any of them.
    */
   public void refreshState() {
        final JComponent c = button;
        c.setEnabled(xmlActive);
        c.setVisible(xmlView && !xmlHidden);
        FormPrinter.setFocusable(c, button.isEnabled() && button.isVisible());
        FormPrinter.setFocusable(c, xmlActive && !xmlHidden);

        if (xmlActive) {
            c.setBackground(new Color(red, green, blue));
        } else {
            c.setBackground(form.getBackgroundColorDisabledField());
        }
   }

   /**
    * Delegates to the base class check on the Swing button.
    */
   public boolean isGrabFocusable() {
    return isGrabFocusable(button);
   }



    /**
     * The Swing button for ButtonObject. Its highlighted flag is fixed at construction, and its tooltips are
     * ObjectToolTip instances.
     */
    public static class ButtonComponent extends JButton implements Highlightable
    {
        private boolean highlighted;
        private final ButtonObject owner;

        public ButtonComponent(final ButtonObject owner, final boolean bDraw)
        {
            super();
            this.owner = owner;
            highlighted = bDraw;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public JToolTip createToolTip() {
            return new ObjectToolTip();
        }
    }
}
