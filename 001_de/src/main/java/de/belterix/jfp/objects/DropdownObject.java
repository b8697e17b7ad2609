/*
 * Implements a form dropdown that reads its items, initial value, colour, maximum length and flags
 * from an XML element, then shows them in a Swing combo box with its own model, UI, editor and
 * popup. Each item carries two texts kept at the same index: editValues are shown in the closed
 * box and returned as the value, popupValues are shown while the popup is open. prvsetup drives
 * construction: loadAttributes fills the lists, then the box, fonts, bounds, validator chain and
 * listeners are set up, and setupItems selects the value. After that, values change through
 * setValue, the message() dispatcher (group sync, refill, global variables, focus, flag queries)
 * and the focus and key handlers, which run an optional ValidatorChain and send plugin callbacks.
 * prepareSerialize writes the value and item lists back into the XML, and print renders the value
 * text onto a Graphics2D.
 */
package de.belterix.jfp.objects;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.validation.ItemList;
import de.belterix.jfp.validation.ParamParser;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.commons.genrenderer.Location;
import de.belterix.util.LinkUrl;
import de.belterix.util.ListPair;
import de.belterix.util.StringList;
import de.belterix.util.Util;
import de.belterix.util2.AppUtils;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.util2.VMVersion;
import de.belterix.xml.DomCursor;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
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
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Form object for a dropdown. It is its own focus, item, action and mouse listener, and the nested
 * model, editor and UI classes reach back into its fields through an outer reference.
 */
class DropdownObject extends ObjectGenobj implements FocusListener, ItemListener, ActionListener, Refreshable, GlobVarCheck, MouseListener {


    static Reporter log = Reporter.create(DropdownObject.class.getName());

    /**
     * Created in prvsetup. Most methods dereference it without a null check, so they must only run
     * after prvsetup.
     */
    DropdownBox comboBox;

    /**
     * Serves editValues or popupValues depending on whether the popup is open. prvsetup creates it
     * twice: the first instance is passed to the DropdownBox constructor, and the second replaces
     * it through setModel.
     */
    ItemListModel model;

    /**
     * The UI's popup menu, found lazily by ItemListModel.attachPopup the first time the model is
     * asked for popup data. It stays null until then.
     */
    JPopupMenu popupMenu;
    CiraliFont fontSpec = new CiraliFont();
    JfpTextmetricsFontData fontData = null;
    /**
     * Set to true in prvsetup and cleared only by refresh(). While it is true,
     * EditorDocument.insertString inserts text that overflows the length or width limit instead of
     * beeping.
     */
    protected boolean loading = false;
    /**
     * Character limit for the editable field, 255 unless the "maxlen" attribute says otherwise.
     * Both insertString and keyTyped treat 0 as no limit.
     */
    int maxLength = 255;
    /**
     * Popup texts, index-aligned with editValues. ItemListModel.getSize counts this list, and
     * prepareSerialize and getSelectedItem read both lists with the same index.
     */
    StringList popupValues = new StringList();
    /**
     * Texts shown in the closed box and returned by getValue for a non-editable box.
     */
    StringList editValues = new StringList();
    /**
     * Per-item validator chains, filled only when the form runs validators during setup.
     * onSelectionChanged looks them up by selection index.
     */
    ItemList itemMap = new ItemList();
    boolean editable = false;
    /**
     * Comes from the "nobarrier" attribute. It is used as the tooltip text, and a non-blank value
     * turns on tooltip registration.
     */
    String labelText;
    /**
     * Initial value from the VALUE child element. evaluate replaces it with the refill default,
     * and prvsetup passes it through dataHandler.transformDisplay.
     */
    String value;
    ValidatorChain dataHandler = null;
    /**
     * Plugin callback ids, with -1 meaning none. The PLUGIN*METHOD messages set them and
     * PLUGIN_DISCONNECT resets them.
     */
    int setFocusCallback = -1;
    int killFocusCallback = -1;
    int changeCallback = -1;

    Object tag;
    /**
     * The stroke g2 had before print replaced it for underlining. print restores it afterwards; it
     * stays null when no underline was drawn.
     */
    Stroke savedStroke = null;

    /**
     * Derived from the font size and the physical zoom. updateBounds and rescale recompute it and
     * set stroke to null, so the next print builds a BasicStroke of the new width.
     */
    double strokeWidth;

    Stroke stroke = null;

    /**
     * Background colour components for the active state. Each defaults to 255, which gives white.
     */
    private int red;
    private int green;
    private int blue;

    /**
     * Static, so it is shared by every dropdown instance. It starts true, so no selection handling
     * runs before the first prvsetup reaches its finally block.
     */
    private static boolean suppressEvents = true;

    /**
     * When true, updateBounds sizes the box from loc.uHeight alone instead of from the font.
     */
    boolean ignoreFontHeight = false;

    public DropdownObject() {
        // The type id stored here is what the GETTYPE message reports.
        xmlType = JfpObjectType.DROPDOWN.getTypeID();
    }

    // Refreshable contract
    public JComponent getComponent() {
        return comboBox;
    }

    /**
     * Reads attributes with defaults: maxlen 255, editable false, group 0, and colour 255/255/255.
     * It then walks the child elements: the VALUE child sets the initial value and every other
     * child becomes one item.
     */
    protected void loadAttributes(DomCursor cursor) {
        // The font specification is parsed from the same element through an XmlCursor wrapper.
        fontSpec.xmlParseAttributes(new XmlCursor(cursor.element.getOwnerDocument(), cursor.element));
        maxLength = cursor.getAttribute("maxlen", 255);
        editable = cursor.getAttribute("editable", false);
        xmlGroup = cursor.getAttribute("group", 0);

        red = cursor.getAttribute("red", 255);
        green = cursor.getAttribute("green", 255);
        blue = cursor.getAttribute("blue", 255);

        // Resetting value to "" means an element without a VALUE child starts empty.
        labelText = cursor.getAttribute("nobarrier", "");
        value = "";
        DomCursor cursor2 = cursor.duplicate();
        cursor2.moveToFirstChild();
        while (cursor2.hasElement()) {

            if ((cursor2.getTagName()).equals("VALUE"))
                value = cursor2.getText("");
            else {
                // without a "map" attribute the popup value equals the item text
                String key = cursor2.getAttribute("map", "--GrummblFix-OisIsHi--");
                String item = cursor2.getText("");
                if (key.equals("--GrummblFix-OisIsHi--"))
                    key = item;

                // For example, a child "Germany" with map="DE" adds "DE" to popupValues and
                // "Germany" to editValues, always at the same index.
                popupValues.add(key);
                editValues.add(item);
                if (form.isValidatorSet2BeExecutedInPrvSetup()) {
                    // Builds one validator chain per item. Its name is xmlName followed by the
                    // item text, and each chain is stored in itemMap at the item's position.
                    itemMap.add(ValidatorChain.createFromConfig(cursor2, xmlName + "<ITEM>" + item + "</ITEM>"));
                }
            }
            cursor2.moveToNextSibling();
        } // while (cursor2.hasElement()) ...
    } // method loadAttributes

    /**
     * Replaces both item lists, rewires the listeners for the current mode, selects the value and
     * sets the tooltip. It is called from prvsetup, evaluate and DROPDOWN_REFILL, so removing the
     * listeners first keeps repeated calls from registering this object twice.
     */
    private void setupItems(StringList editVals, StringList popupVals, String value, String tooltip) {

        popupValues = popupVals;
        editValues = editVals;

        // detach the listeners first, they are attached again below
        if (editable) {
            comboBox.getEditor().getEditorComponent().removeMouseListener(this);
        } else {
            comboBox.removeFocusListener(this);
            comboBox.removeMouseListener(this);
        }
        // With the item listener detached, the programmatic selection below does not reach
        // itemStateChanged and dataHandler.onFieldChanged. The model still calls
        // onSelectionChanged directly.
        comboBox.removeItemListener(this);
        if (editable) {
            // Clears the selection before a fresh ComboEditor is installed. The editor item and
            // the selected item are then both set to the value so the editor text and the model
            // agree.
            comboBox.setSelectedIndex(-1);
            // Every call installs a new editor whose EditorDocument enforces maxLength and the
            // field width. xmlTab is passed as the editor's tooltip flag.
            comboBox.setEditor(new ComboEditor(this, this, xmlTab));
            comboBox.getEditor().setItem(value);
            comboBox.setSelectedItem(value);
            comboBox.getEditor().getEditorComponent().setBackground(new Color(red, green, blue));
            comboBox.getEditor().getEditorComponent().addMouseListener(this);
        } else {
            // A non-editable box gets focus and mouse events on the box itself. An editable box
            // gets them on the editor component, where ComboEditor listens for focus.
            comboBox.setSelectedItem(value);
            comboBox.addFocusListener(this);
            comboBox.addMouseListener(this);
        }
        comboBox.setToolTipText(tooltip);
        comboBox.addItemListener(this);
    } // setupItems

    /**
     * Parses a refill specification made of comma-separated pairs of edit text and popup text,
     * followed by the default value and the tooltip. For example, "Yes,Y,No,N,No,Pick" gives count
     * 6, editVals [Yes, No], popupVals [Y, N], value "No" and tooltip "Pick". Each field goes
     * through ParamParser with rcp and the form. It returns false and logs every field when the
     * count is below 2 or odd.
     */
    public boolean evaluate(String value, JfpGlobVarReadInterface rcp) {

        // Step1 check params; escaped commas ("\,") are masked before splitting
        String newValue = Util.replaceAll(value, "\\,", "--maskiertesKomma--");
        // Escaped commas ("\,") are replaced with a marker first, so AppUtils.fieldAt does not
        // split on them.
        String singleParam;
        int count = 0;
        // Counts the fields by calling fieldAt with increasing indexes until it returns null.
        while ((singleParam = AppUtils.fieldAt(newValue, count, ",")) != null)
            count++;

        log.info(logName() + "refillCombobox(...) : counted " + count + " items.");

        // Since odd counts are rejected next, the smallest accepted count is 2: no items at all,
        // only a default value and a tooltip.
        if (count < 2) {
            log.error(logName() + "' method refillCombobox" + " - number of params is :" + count + ". Expecting at least 4 params.");
            for (int i = 0; ((singleParam = AppUtils.fieldAt(newValue, i, ",")) != null); i++) {
                log.error(logName() + "#" + i + " : " + singleParam);
            }
            return false;
        }

        if (1 == (count % 2)) {
            log.error(logName() + "' method refillCombobox" + " - number of params is :" + count + ". Only a even number of params is acceptable.");
            log.error(logName() + "evtl. wurde ein komma nicht maskiert. bitte \\, verwenden um Kommas zu maskieren");
            for (int i = 0; ((singleParam = AppUtils.fieldAt(newValue, i, ",")) != null); i++) {
                log.error(logName() + "#" + i + " : " + singleParam);
            }
            return false;
        }

        ParamParser paramParser = new ParamParser();

        StringList editVals = new StringList();

        // Even indexes below count-2 are edit texts. A null parse result becomes "" so the list
        // keeps its alignment with popupVals.
        for (int i = 0; ((singleParam = AppUtils.fieldAt(newValue, i, ",")) != null)
                && (i < count - 2); i += 2) {
            String parsedParam = paramParser.parse(singleParam, rcp, form);
            editVals.add((parsedParam == null) ? "" : parsedParam);
        }

        StringList popupVals = new StringList();

        // Odd indexes below count-2 are popup texts, which gives exactly as many entries as
        // editVals.
        for (int i = 1; ((singleParam = AppUtils.fieldAt(newValue, i, ",")) != null)
                && (i < count - 2); i += 2) {
            String parsedParam = paramParser.parse(singleParam, rcp, form);
            popupVals.add((parsedParam == null) ? "" : parsedParam);
        }

        // the last two params are the default value and the tooltip
        this.value = paramParser.parse(AppUtils.fieldAt(newValue, count - 2, ","), rcp, form);

        // The last field becomes the tooltip handed to setupItems.
        String label = paramParser.parse(AppUtils.fieldAt(newValue, count - 1, ","), rcp, form);

        setupItems(editVals, popupVals, this.value, label);
        return true;

    } // method evaluate


    /**
     * Prints only when the current value is non-blank, the object is not hidden and its print flag
     * is set.
     */
    public boolean isVisibleWithPrinting() {
        if (0 == (getValue("").trim().length())) return false;
        if ((true == xmlHidden) || (false == xmlPrint)) return false;
        return true;
    } // method isComplete

    /**
     * Returns false when bLastStep is true and bState otherwise. prvsetup passes editable as
     * bLastStep, so an editable box gets a DropdownBox flag of false and its EditorField carries
     * xmlTab instead.
     */
    private boolean pickFlag(boolean bLastStep, boolean bState) {
        return (true == bLastStep) ? false : bState;
    }

    /**
     * Builds the whole component from the XML element. It sets loading and suppressEvents, loads
     * the attributes, creates the model and box, selects the initial value, sizes the font and
     * bounds, builds the validator chain, installs a fresh model, calls setupItems, applies the
     * active and visible state and adds the box to the form. loading stays true after this method
     * until refresh() is called.
     */
    public void prvsetup(XmlCursor xmlcursor, int uidP) {
        DomCursor cursor = new DomCursor(xmlcursor);

        try {
            loading = true;
            suppressEvents = true;

            loadAttributes(cursor);
            model = new ItemListModel(this);

            // Only the edit texts are the box's items here, because the popup is closed and
            // getElementAt reads editValues.
            comboBox = new DropdownBox(this, model, pickFlag(editable, xmlTab));
            comboBox.setEditable(editable);
            comboBox.setBorder(form.bStandardBorder);
            comboBox.addActionListener(this);
            comboBox.addItemListener(this);

            // This runs before setupItems, with the popup closed, so the value is matched against
            // editValues. A non-editable box ignores a value that is not an item.
            setValue(value, false);

            // Versions 2 and 3 take "ignorefontheight" from the XML. Every other version ignores
            // the font height, so the box is always loc.uHeight + 4 pixels high.
            switch (form.getCiraliVersion().getID()) {
                case 2:
                case 3:
                    ignoreFontHeight = cursor.getAttribute("ignorefontheight", false);
                    break;

                default:
                    ignoreFontHeight = true;
                    break;
            }
            // rescale(true) runs updateFont and then updateBounds, which need comboBox to exist.
            rescale(true);

            if (form.isValidatorSet2BeExecutedInPrvSetup()) {
                dataHandler = ValidatorChain.createFromConfig(cursor, xmlName);
            }

            // The new model is also registered as a popup listener on the box, so it can switch
            // between the edit list and the popup list.
            model = new ItemListModel(this);
            comboBox.setModel(this.model);
            comboBox.addPopupMenuListener(model);
            if (dataHandler != null) {
                // The display transform is applied before setupItems selects the value.
                value = dataHandler.transformDisplay(value);
            }
            setupItems(editValues, popupValues, value, labelText);
            // The box is active only if both the "active" attribute and the form's container allow
            // it.
            setActive(cursor.getAttribute("active", true) && form.isContainerAllowingEnabling());
            setVisibleState(xmlView && !xmlHidden);
            // The box is focusable only while it is both enabled and visible.
            setComponentEnabled(comboBox.isEnabled() && comboBox.isVisible());
            form.add(comboBox);
            // Bounds are recomputed after the box joins the form.
            rescale(true);
            activateToolTips(labelText.trim().length() > 0);
        } finally {
            // suppressEvents is cleared even when setup throws. Otherwise every dropdown, because
            // the flag is static, would keep skipping selection handling.
            suppressEvents = false;
        }

    } // method initialize

    @SuppressWarnings({"ForLoopReplaceableByForEach"})
    private void layoutArrowButton(int buttonWidth, int boxWidth) {
        boolean found = false;
        Component components[] = comboBox.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JButton) {
                ((JButton) components[i]).setBounds(loc.uiWidth - buttonWidth + 2, 2, buttonWidth, boxWidth - 4);
                found = true;
            } else {
                log.info("subComp #" + i + ": " + components[i].getClass().getName() + " name:" + components[i].getName());
            }
        }
        if (false == found) {
            log.error("No JButton Component found in this ComboBox - " + VMVersion.describeCurrent());
        }
    }

    /**
     * The box extends 2 pixels beyond loc on each side. Its height is loc.uHeight + 4 unless the
     * font height counts, in which case ObjectTextField.getTextfieldHeight decides and one pixel
     * is subtracted. For example, uiWidth 100 and uHeight 16 give a 104 x 20 box, a 20-pixel arrow
     * button and an editor field of 79 x 16 at (2, 2).
     */
    protected void updateBounds() {
        int boxHeight = (int) loc.uHeight + 4;

        if (false == ignoreFontHeight) {
            boxHeight = ObjectTextField.getTextfieldHeight(comboBox.getFont(), true, (int) loc.uHeight + 4) - 1;
        }
        comboBox.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, boxHeight);
        int buttonWidth = Math.min(20, boxHeight); // width of the arrow button in pixels

        if (editable) {

            Component comp = comboBox.getEditor().getEditorComponent();
            // fontData is set by updateFont, which refreshAll runs first. Calling updateBounds
            // alone on an editable box before any updateFont would find fontData null.
            comp.setFont(fontData.getFont());

            comp.setBounds(2, 2, loc.uiWidth - buttonWidth - 1, boxHeight - 4);
        }

        // The arrow button is laid out by hand only when VMVersion.isJava16_12OrLater() holds.
        if (VMVersion.isJava16_12OrLater()) {
            layoutArrowButton(buttonWidth, boxHeight);
        }
        strokeWidth = PageUnits.computeSize(fontSpec.size, form.getZoomFactorsPhysicalValue());
        stroke = null;
        comboBox.invalidate();
        comboBox.repaint();
    }

    public void rescale(boolean full) {
        // With full set, fonts and bounds are rebuilt. The stroke width is recomputed in every
        // case, and clearing stroke makes print build a new one.
        if (full) refreshAll();
        strokeWidth = PageUnits.computeSize(fontSpec.size, form.getZoomFactorsPhysicalValue());
        stroke = null;
    } // method refreshLayout


    /**
     * Appends "&name=value" to the query, with both parts passed through LinkUrl.urlEncode and the
     * value trimmed. For example, query "a=1", name "land" and value " DE " give "a=1&land=DE".
     * Objects without a name add nothing.
     */
    public String httpDataCollect(String queryString) {
        if (xmlName.length() == 0) return queryString;

        String value = getValue("").trim();

        log.info(logName() + "httpDataCollect Name: '" + xmlName + "' value: '" + value + "'");
        return queryString + "&" + LinkUrl.urlEncode(xmlName) + "=" + LinkUrl.urlEncode(value);

    } // method appendHttpData


    /**
     * Runs on every key release in the editable field. It tells the form the value changed, sends
     * the value to the group with SET_GROUPVALUE, and calls the change plugin with the value text.
     */
    public void registerCallbacks() {
        form.objectValueChanged(this);
        if (xmlGroup != 0) {
            new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, getValue(""), form);
        }
        if (changeCallback != -1) {
            new MessagePlugin(changeCallback, getValue(""), form);
        }
    }

    /**
     * An editable box returns the editor's item, even if it is not a list entry. A non-editable
     * box with no selection returns parameter, and callers that pass "" therefore get "" for
     * nothing selected. Otherwise it returns the model's selected item, which is the edit text
     * while the popup is closed.
     */
    public String getValue(String parameter) {
        String myValue = "";
        if (editable)
            myValue = ((String) comboBox.getEditor().getItem());
        else if (comboBox.getSelectedIndex() == -1)
            myValue = parameter;
        else
            myValue = (String) comboBox.getSelectedItem();

        return myValue;
    } // method getValue

    public void destruct() {
        form.remove(comboBox);
    } // method unregister

    /**
     * Draws the value text into loc, or into a vertically centred copy of it for Cirali versions
     * above 3. Blank forms (isBlankoPrint) print nothing.
     */
    public void print(Graphics2D g2) {
        if (true == form.isBlankoPrint()) return;

        // Underlined fonts draw with a square-capped stroke of strokeWidth. The previous stroke is
        // kept in savedStroke and restored at the end.
        savedStroke = null;
        if ((null != fontSpec) && (fontSpec.underline)) {
            savedStroke = g2.getStroke();
            if (null == stroke)
                stroke = new BasicStroke((float) strokeWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
            g2.setStroke(stroke);
        }

        // Atomizing the text may create fonts. A true result only triggers a debug log.
        JfpTextmetricsTextAtomizer creator = new JfpTextmetricsTextAtomizer();
        if (true == creator.atomize(form.getBean().getFontcreator(), getValue(""), fontSpec, form.textmetrics, form.getZoomFactorsPhysicalValue(), true)) {
            log.debug(logName() + "one or more new Fonts created during printing process.");
        }

        // Breaks the text into lines no wider than the object's width in page units.
        creator.lineAssemblerMm(loc.wWidth, 1.0);

        Location activePrintingBox = loc;
        // Centring moves the top down by half the free height. For example, wTop 10, wBottom 18
        // and a box height of 5 give wTop 11.5, which is then transformed to user space with the
        // zoom.
        if (form.getCiraliVersion().getID() > 3) {
            Location bb2 = new Location(loc);
            bb2.wTop += ((bb2.wBottom - bb2.wTop - getBoxHeight2BeUsed(fontSpec)) / 2.0);
            bb2.transformToUser(form.getZoomFactor(), 0, 0.0);
            activePrintingBox = bb2;
        }

        creator.renderFramePrecise(g2, activePrintingBox, 1, 1.0, false, form.getZoomFactorsPhysicalValue(), false, true);
        if (null != savedStroke)
            g2.setStroke(savedStroke);
    }

    //
    // EVENT methods
    //
    public void onSelectionChanged() {


        // The data handler hears about every non-empty selection, even while events are
        // suppressed, because it runs before the guard.
        int idx = comboBox.getSelectedIndex();
        if ((null != dataHandler) && (-1 != idx))
            dataHandler.onIndexChanged(idx, this);

        // The static flag makes this guard block re-entry from any dropdown. While one box
        // propagates its change, onSelectionChanged in other boxes, and in this one, stops here.
        if (true == suppressEvents) return;

        try {
            suppressEvents = true;

            form.objectValueChanged(this);

            // Clearing the selection still notifies the form, but it sends no group message, item
            // validator call or plugin call.
            if (-1 == idx) {
                return;
            }

            if (xmlGroup != 0) {
                // Group members receive the index, not the text, and apply it through their
                // SETITEMINDEX case.
                new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETITEMINDEX, idx, form);
            }
            if (idx == -1) return;
            ValidatorChain vc = null;
            if (null != itemMap) {
                // The per-item validator chain for the selected index, if any, runs next.
                vc = itemMap.getOrDefault(idx, null);
                if (null != vc) {
                    vc.onIndexChanged(idx, this);
                }
            }
            if (changeCallback != -1) {
                // The change plugin receives the index as text here, whereas registerCallbacks
                // sends the value text.
                new MessagePlugin(changeCallback, Integer.toString(idx), form);
            }

        } finally {
            suppressEvents = false;
        }

    }

    public void itemStateChanged(ItemEvent icv) {
        // Swing fires a DESELECTED event for the old item and a SELECTED event for the new one.
        // Only the SELECTED event reaches the data handler.
        if (icv.getStateChange() == ItemEvent.DESELECTED) return;
        if (null != dataHandler) {
            dataHandler.onFieldChanged(getValue(""), this);
        }

    }

    /**
     * Writes the current value into the VALUE child, creating it if it is missing. The existing
     * ITEM children are then rewritten in order, with new ones appended when they run out and
     * surplus ones deleted. For example, three ITEM elements and two items leave two rewritten
     * elements, and the third is removed.
     */
    public void prepareSerialize() {
        DomCursor cursor = new DomCursor(xmlCursor);

        DomCursor curval = cursor.getChild("VALUE");
        if (!curval.hasElement()) curval = cursor.addChild("VALUE", "");
        curval.setText(getValue(""));

        DomCursor curit = cursor.getChild("ITEM");

        log.info(logName() + "' prepareSerialize()");
        log.info(logName() + "popupmenu_values are: " + popupValues.toString());
        log.info(logName() + "editfield_values are: " + editValues.toString());
        for (int idx = 0; idx < popupValues.size(); idx++) {
            if (!curit.hasElement())
                curit = cursor.addChild("ITEM", "");
            // When the popup text equals the edit text, the "map" attribute is dropped. This
            // matches loadAttributes, where a missing map makes both texts equal.
            if (popupValues.get(idx).equals(editValues.get(idx))) {
                curit.setText(editValues.get(idx));
                curit.removeAttribute("map");
            } else {
                curit.setText(editValues.get(idx));
                curit.setAttribute("map", popupValues.get(idx));
            }
            curit.moveToNextSameName();
        } // for idx ...
        // remove the surplus ITEM elements
        while (curit.hasElement()) {
            // The cursor advances before the element at the copied position is removed.
            DomCursor forDel = curit.duplicate();
            curit.moveToNextSameName();
            log.debug(logName() + "prepareSerialize(...) : removing item: " + forDel.getPath(true) + " value: " + forDel.getText(""));
            forDel.removeElement();
        } // while curit.hasElement() ...

    } // method prepareSerialize2

    /**
     * Both a selection change ("comboBoxChanged") and an edit confirmation ("comboBoxEdited") send
     * the current value to the group as SETVALUE.
     */
    public void actionPerformed(ActionEvent cmdevent) {

        if ((cmdevent.getActionCommand().equals("comboBoxChanged")
                || (cmdevent.getActionCommand().equals("comboBoxEdited")))) {
            if (xmlGroup != 0) {
                String varvalue = getValue("");
                new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, varvalue, form);
            }
        }

    } // method actionPerformed


    protected void refreshAll() {
        // The font has to come first because updateBounds reads fontData.
        updateFont();
        updateBounds();
    } // method refreshAll

    protected void updateFont() {
        fontData = getFontDataFromAtomizer(fontSpec);
        comboBox.setFont(fontData.getFont());
    } // method updateFont


    /**
     * Dispatches form messages by command. It returns true when the command was handled and false
     * for unknown commands or requests it cannot fulfil. Query commands write their answers into
     * the message's spar1, ipar1 or bpar1 fields.
     */
    public boolean message(Message message) {

        switch (message.cmd) {
            case Message.SETVALUE: {
                // An equal value returns early. This ends echo loops, because setValue with
                // propagation sends SETVALUE back to the group, and members that already hold the
                // value stop there.
                if (message.spar1.equals(getValue(""))) return true;
                setValue(message.spar1, true);
                return true;
            }
            case Message.SETITEMINDEX: {
                // An index at or beyond the item count is refused. A valid index selects that
                // item's current text without propagating, because onSelectionChanged already
                // forwards index changes to the group.
                if (comboBox.getModel().getSize() <= message.ipar1) return false;
                String newValue = (String) comboBox.getItemAt(message.ipar1);
                if (newValue.equals(getValue(""))) return true;
                setValue(newValue, false);
                return true;
            }

            case Message.GRABFOCUS: {
                // Focus goes to the component that accepts input: the editor field when editable,
                // otherwise the box.
                if (true == editable) comboBox.getEditor().getEditorComponent().requestFocus();
                else comboBox.grabFocus();
                return true;
            }

            case Message.GETVALUE:
                message.spar1 = getValue("");
                return true;

            case Message.ACTIVATE: {
                // Activation depends on the container, while deactivation always applies.
                if (form.isContainerAllowingActivation()) setActive(true);
                return true;
            }

            case Message.DEACTIVATE: {
                setActive(false);
                return true;
            }

            case Message.RESET: {
                // An editable box is cleared. A non-editable one falls back to its first item, or
                // only logs when it has no items.
                if (editable)
                    comboBox.getEditor().setItem("");
                else {
                    ComboBoxModel comboBoxModel = comboBox.getModel();
                    if ((null != comboBoxModel) && (comboBoxModel.getSize() > 0)) {
                        comboBox.setSelectedIndex(0);
                    } else {
                        log.info(logName() + " is empty");
                    }
                }
                return true;
            }

            case Message.SHOW: {
                // setVisibleState also clears xmlHidden and updates focusability.
                setVisibleState(true);
                return true;
            }

            case Message.HIDE: {
                // Only the box itself is hidden here, and xmlHidden is set.
                comboBox.setVisible(false);
                xmlHidden = true;
                return true;
            }

            case Message.PLUGINKILLFOCUSMETHOD: {
                log.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + message.ipar1);
                killFocusCallback = message.ipar1;
                return true;
            }

            case Message.PLUGINSETFOCUSMETHOD: {
                log.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + message.ipar1);
                setFocusCallback = message.ipar1;
                return true;
            }

            case Message.PLUGINCHANGEMETHOD: {
                log.info(logName() + " PLUGINCHANGEMETHOD assigned: " + message.ipar1);
                changeCallback = message.ipar1;
                return true;
            }

            // The GET* cases copy the object's stored flags and ids into the message for the
            // sender to read.
            case Message.GETFLAGPRINT:
                message.bpar1 = xmlPrint;
                return true;

            case Message.GETFLAGVIEW:
                message.bpar1 = xmlView;
                return true;

            case Message.GETFLAGACTIVE:
                message.bpar1 = xmlActive;
                return true;

            case Message.GETFLAGHIDDEN:
                message.bpar1 = xmlHidden;
                return true;

            case Message.GETGROUP:
                message.ipar1 = xmlGroup;
                return true;

            case Message.GETPAGE:
                message.ipar1 = xmlPage;
                return true;

            case Message.GETTYPE:
                message.ipar1 = xmlType;
                return true;

            case Message.GETSUBTYPE:
                message.ipar1 = xmlSubtype;
                return true;


            case Message.GETFOCUSSTATE: {
                // Before Java 1.4 focus is checked through FormPrinter.hasFocus, since
                // Component.isFocusOwner exists only from 1.4 on.
                if (VMVersion.isBeforeJava14()) {

                    if (true == editable)
                        message.bpar1 = FormPrinter.hasFocus(comboBox.getEditor().getEditorComponent());
                    else
                        message.bpar1 = FormPrinter.hasFocus(comboBox);
                } else {

                    if (true == editable)
                        message.bpar1 = comboBox.getEditor().getEditorComponent().isFocusOwner();
                    else
                        message.bpar1 = comboBox.isFocusOwner();
                }
                return true;
            }

            case Message.TRIGGER: {
                // The calculated value is sent to this object's own uid as SETVALUE through
                // MessageId, so it takes the same path as external value changes.
                if (null != dataHandler) {
                    String triggerNew = dataHandler.transformCalculated("", this);
                    log.info(logName() + "Message.TRIGGER new value is: " + triggerNew);
                    new MessageId(uid, Message.SETVALUE, triggerNew, form);
                }
                return true;
            }

            case Message.GLOBVAR_IN: {
                JfpGlobVarReadInterface jgv = null;
                // obj1 is used as the global variable source only if it implements
                // JfpGlobVarReadInterface. dataHandler.apply still runs with null otherwise.
                if ((null != message.obj1) && (message.obj1 instanceof JfpGlobVarReadInterface)) {
                    jgv = (JfpGlobVarReadInterface) message.obj1;
                }
                if (null != dataHandler) {
                    dataHandler.apply(this, jgv);
                }
                // A value from the global variables replaces the current one only when it differs,
                // and it is not sent to the group.
                if ((xmlName.length() > 0) && (null != jgv) && (true == jgv.contains(xmlName))) {
                    String newValue = jgv.getValue(xmlName, "");
                    if (newValue.equals(getValue(""))) return true;
                    setValue(newValue, false);
                }
                return true;
            }

            case Message.GLOBVAR_OUT: {
                log.info(logName() + "received a GLOBVAR_OUT Message");
                globVarOutWorker(message.obj1, xmlName, getValue(""));
                return true;
            }

            case Message.PREPARE_GRABFOCUS:
                // Registers this uid as the form's grab-focus object. The focus handlers act only
                // while that uid matches, so they depend on this step.
                if (isGrabFocusable()) {
                    new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
                    return true;
                }
                return false;

            case Message.DROPDOWN_REFILL: {
                log.info(logName() + "received Message.COMBOBOX_REFILL message");
                // A ListPair payload supplies the lists directly: primaryList becomes the edit
                // texts, secondaryList the popup texts, primaryTitle the value and secondaryTitle
                // the tooltip.
                if (null != message.obj1) {
                    ListPair listPair = null;
                    if (message.obj1 instanceof ListPair) {
                        listPair = (ListPair) message.obj1;
                        setupItems(listPair.primaryList, listPair.secondaryList, listPair.primaryTitle, listPair.secondaryTitle);
                        comboBox.invalidate();
                        comboBox.repaint();
                        return true;
                    } // instanceof ListPair
                } // payload != null

                // Without a ListPair, spar1 is parsed as an evaluate specification, resolved
                // against the form's global variables. With neither, false is returned.
                if (null != message.spar1) {
                    evaluate(message.spar1, form.getGlobVarReadInterface());
                    comboBox.invalidate();
                    comboBox.repaint();
                    return true;
                }
                return false;

            }

            case Message.GETATTRIBUTE: {
                boolean bResult = true;
                // Flag attributes are returned as text through BooleanFlags.toFlag, and screen
                // positions as decimal text. Any other attribute id gives false.
                switch (message.ipar1) {
                    case AttributeNames.ACTIVE:
                        message.spar1 = BooleanFlags.toFlag(xmlActive);
                        break;
                    case AttributeNames.HIDDEN:
                        message.spar1 = BooleanFlags.toFlag(xmlHidden);
                        break;
                    case AttributeNames.VIEW:
                        message.spar1 = BooleanFlags.toFlag(xmlView);
                        break;
                    case AttributeNames.PRINT:
                        message.spar1 = BooleanFlags.toFlag(xmlPrint);
                        break;
                    case AttributeNames.TAB:
                        message.spar1 = BooleanFlags.toFlag(xmlTab);
                        break;

                    case AttributeNames.X_POS_SCREEN:
                        message.spar1 = "" + getScreenPosLT().x;
                        break;
                    case AttributeNames.Y_POS_SCREEN:
                        message.spar1 = "" + getScreenPosLT().y;
                        break;

                    default:
                        bResult = false;
                }

                return bResult;
            }
            case Message.GET_OBJECT_TYPE:
                message.ipar1 = JfpObjectType.DROPDOWN.getTypeID();
                return true;


            case Message.PLUGIN_DISCONNECT: {

                // Both branches end with all three callback ids at -1. The debug branch only adds
                // a log line for each callback it removes.
                if (Reporter.debugOn) {
                    if (-1 != changeCallback) {
                        changeCallback = -1;
                        log.info(logName() + " removed plugin_change callback-method.");
                    }
                    if (-1 != setFocusCallback) {
                        setFocusCallback = -1;
                        log.info(logName() + " removed plugin_setfocus callback-method.");
                    }
                    if (-1 != killFocusCallback) {
                        killFocusCallback = -1;
                        log.info(logName() + " removed plugin_killfocus callback-method.");
                    }
                } else {
                    changeCallback = setFocusCallback = killFocusCallback = -1;
                }
                return true;
            }

            case Message.CENTER_IF_GONE:
                centerIfGone();
                return true;

            case Message.IS_FILLED:
                // The box counts as filled when its value is non-blank after trimming.
                boolean chk = getValue("").trim().length() > 0;
                message.bpar1 = chk;
                return true;

        } // switch message ...
        return false;
    } // method handleMessage

    /**
     * The text fits when its width is no more than wWidth times UNITS_PER_MM. With no font data it
     * logs an error and lets the text through.
     */
    protected boolean fitsInWidth(String string, JfpTextmetricsFontData cdata) {
        if (null != cdata) {
            if (cdata.width(string) > loc.wWidth * PageUnits.UNITS_PER_MM) return false;
        } else {
            log.error(logName() + "bFitsInWidth - encountered a null -fontdata");
        }
        return true;
    } // method fitsInWidth

    protected boolean fitsCurrentFont(String string) {
        // Empty text always fits, even before any font data is loaded.
        if (0 == string.length()) return true;
        return fitsInWidth(string, fontData);
    }

    public void refresh() {

        // Clears loading, so later input that overflows beeps instead of being inserted.
        loading = false;
    }


    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Registered only for non-editable boxes. It acts only when the form's grab-focus uid is this
     * object's, and it clears that uid to -1 before the temporary-focus check. Then it shows the
     * focus border, calls the set-focus plugin with the value and makes sure the box is in view.
     */
    public void focusGained(FocusEvent event) {
        if (false == form.equalsGrabFocusObjectUID(uid)) return;
        form.setGrabFocusObjectUID(-1);

        if (true == event.isTemporary()) return;

        comboBox.setBorder(form.bInFocusBorder);
        if (setFocusCallback != -1) {
            new MessagePlugin(setFocusCallback, getValue(""), form);
        }
        centerIfGone();
    } // method focusGained

    /**
     * Uses the same uid guard but keeps the uid. A non-empty value that fails validation pulls
     * focus back, shows the handler's error in a modal dialog and registers the uid again so the
     * next focusGained passes. It returns before formatting, the kill-focus plugin and the border
     * reset.
     */
    public void focusLost(FocusEvent event) {
        if (false == form.equalsGrabFocusObjectUID(uid)) return;
        if (true == event.isTemporary()) return;

        if (dataHandler != null) {
            if ((getValue("").length() != 0) && (!dataHandler.validate(getValue(""), this))) {
                comboBox.requestFocus();
                Frame parent = form.getBean().getFrame();
                final JOptionPane optionPane = new JOptionPane(dataHandler.getErrorMessage(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                final JDialog dialog = optionPane.createDialog(parent, "Ung\u00fcltige Eingabe");
                dialog.setVisible(true);
                dialog.dispose();

                form.setGrabFocusObjectUID(uid);
                return;
            }
            // The formatted value goes through setValue, so a non-editable box keeps its old
            // selection if the formatted text is not an item.
            setValue(dataHandler.format(getValue("")));
            dataHandler.onComponentEvent(getValue(""), this, comboBox, form.getAWTContainer());
        } // if dataHandler != null ...
        if (killFocusCallback != -1) {
            new MessagePlugin(killFocusCallback, getValue(""), form);
        }

        comboBox.setBorder(form.bStandardBorder);

    } // method focusLost

    public void setComponentEnabled(boolean bFlag) {
        // Focusability is applied to the box and, when editable, to the editor field that actually
        // takes focus.
        FormPrinter.setFocusable(comboBox, bFlag);
        if (editable)
            FormPrinter.setFocusable(comboBox.getEditor().getEditorComponent(), bFlag);
    }

    public boolean setValue(String value) {
        // Sets the value without notifying the group.
        return setValue(value, false);
    }

    /**
     * Always returns true, even when a non-editable box ignores the value. Only bPropagateGroup
     * sends a MessageGroup to a non-zero group.
     */
    public boolean setValue(String value, boolean bPropagateGroup) {

        if (editable) {
            // The editor text is always replaced, and the group hears about it before any
            // selection. The list selection changes only when the text is an item, so free text
            // stays in the editor.
            comboBox.getEditor().setItem(value);
            if (xmlGroup != 0 && true == bPropagateGroup) {
                new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, value, form);
            } // if group != 0 ...
            if (containsItem(comboBox, value)) {
                comboBox.setSelectedItem(value);
            }

        } else {
            // a non-editable dropdown only accepts values of its current list
            if (containsItem(comboBox, value)) {
                // For a non-editable box the group is notified only after a selection actually
                // happened.
                comboBox.setSelectedItem(value);

                if (xmlGroup != 0 && true == bPropagateGroup) {
                    new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, value, form);
                } // if group != 0 ...

            } else {
                log.debug(logName() + "setValue - as the dropdown is not editable AND the new value: '" + value + "' could'nt found in the current list the newvalue gets ignored-.");
            } // else !containsItem if
        } // else editable if
        return true;
    } // method setValue

    /**
     * Compares item against every getItemAt entry, which are the edit texts while the popup is
     * closed. It scans the whole list and does not stop at the first match.
     */
    public boolean containsItem(JComboBox box, String item) {
        boolean contains = false;
        int itemCount = box.getItemCount();
        for (int index = 0; index < itemCount; index++) {
            if (item.equals(box.getItemAt(index))) {
                contains = true;
            }
        }
        return contains;
    } // method containsItem

    /**
     * Stores the flag, enables the box and its editor, and recomputes focusability. An active box
     * gets the configured RGB background, an inactive one the form's disabled-field colour.
     */
    public void setActive(boolean bValue) {
        xmlActive = bValue;
        comboBox.setEnabled(xmlActive);
        if (editable) comboBox.getEditor().getEditorComponent().setEnabled(xmlActive);

        setComponentEnabled(comboBox.isEnabled() && comboBox.isVisible());
        if (bValue) setBackgroundColor(new Color(red, green, blue));
        else setBackgroundColor(form.getBackgroundColorDisabledField());

    } // method setActive

    public void setBackgroundColor(Color color) {

        // An editable box is coloured through its editor component, a non-editable one through the
        // box itself.
        if (editable)
            comboBox.getEditor().getEditorComponent().setBackground(color);
        else
            comboBox.setBackground(color);

    } // method setBackgroundColor

    public void setVisibleState(boolean visible) {
        // Showing clears xmlHidden, but hiding does not set it. Only the HIDE message does that.
        if (true == visible) xmlHidden = false;
        comboBox.setVisible(visible);
        if (editable) {
            comboBox.getEditor().getEditorComponent().setVisible(visible);
        }
        setComponentEnabled(comboBox.isEnabled() && comboBox.isVisible());

    } // method setVisibleState

    /**
     * Checks the component that actually takes focus: the editor field when editable, otherwise
     * the box.
     */
    public boolean isGrabFocusable() {
        if (true == editable) {
            if (isGrabFocusable(comboBox.getEditor().getEditorComponent())) return true;
        } else {
            if (isGrabFocusable(comboBox)) return true;
        }
        return false;
    }

    public void mouseClicked(MouseEvent e) {
        // Clicks are forwarded as context-menu requests only when the form's bean has context-menu
        // listeners.
        if (getForm().getBean().hasContextMenuListeners())
            getForm().getBean().onContextMenu(ContextMenuInfo.create(e, this));
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Editor for editable dropdowns. It installs an EditorDocument that limits input, and it
     * handles focus and keys for the editor field in place of DropdownObject's own focus listener.
     */
    @SuppressWarnings({"UnnecessaryThis", "NonStaticInnerClassInSecureContext"})
    static class ComboEditor extends BasicComboBoxEditor implements FocusListener, KeyListener {
        // Set by the EditorDocument constructor rather than by this class's constructor.
        // setupItems passes the same DropdownObject as outer and as dropdown.
        private DropdownObject dropdown;

        private final DropdownObject outer;

        ComboEditor(DropdownObject outer, DropdownObject dropdown,
                    boolean tooltipEnabled) {
            this.outer = outer;
            // The EditorDocument constructor replaces the inherited editor field with an
            // EditorField. setDocument and both listeners below therefore apply to that new field.
            EditorDocument document = new EditorDocument(this, dropdown,
                    tooltipEnabled);
            editor.setDocument(document);
            editor.addFocusListener(this);
            editor.addKeyListener(this);
        }

        // Mirrors DropdownObject.focusLost for the editor field, with the same uid guard,
        // validation dialog and grab-focus re-registration. The kill-focus plugin here receives
        // the editor's raw text.
        public void focusLost(FocusEvent e) {
            if (false == this.outer.form.equalsGrabFocusObjectUID(this.outer.uid))
                return;
            if (true == e.isTemporary()) return;

            if (this.outer.dataHandler != null) {
                if ((this.outer.getValue("").length() != 0)
                        && !this.outer.dataHandler.validate(this.outer.getValue(""), dropdown)) {
                    editor.requestFocus();
                    final Frame frame = this.outer.form.getBean().getFrame();
                    final JOptionPane optionPane = new JOptionPane(
                            this.outer.dataHandler.getErrorMessage(),
                            JOptionPane.INFORMATION_MESSAGE,
                            JOptionPane.DEFAULT_OPTION);
                    final JDialog dialog = optionPane.createDialog(frame,
                            "Ung\u00fcltige Eingabe");
                    dialog.setVisible(true);
                    dialog.dispose();

                    this.outer.form.setGrabFocusObjectUID(this.outer.uid);
                    return;
                }
                this.outer.setValue(this.outer.dataHandler.format(this.outer.getValue("")));
                this.outer.dataHandler.onComponentEvent(this.outer
                        .getValue(""), dropdown, this.outer.comboBox, this.outer.form
                        .getAWTContainer());
            }

            if (this.outer.killFocusCallback != -1) {
                new MessagePlugin(this.outer.killFocusCallback, editor
                        .getText(), this.outer.form);
            }

            this.outer.comboBox.setBorder(this.outer.form.bStandardBorder);

        }

        // Clears the grab-focus uid and sets the focus border. It then passes the current value
        // through dataHandler.preprocess before editing starts, and sends the editor text to the
        // set-focus plugin.
        public void focusGained(FocusEvent e) {
            if (false == this.outer.form.equalsGrabFocusObjectUID(this.outer.uid))
                return;
            this.outer.form.setGrabFocusObjectUID(-1);
            if (true == e.isTemporary()) return;

            this.outer.comboBox.setBorder(this.outer.form.bInFocusBorder);

            if (this.outer.dataHandler != null) {
                this.outer.setValue(this.outer.dataHandler.preprocess(this.outer.getValue("")));
            }
            if (this.outer.setFocusCallback != -1) {
                new MessagePlugin(this.outer.setFocusCallback, editor.getText(),
                        this.outer.form);
            }

            this.outer.centerIfGone();

        }

        // Document for the editor field that accepts inserted characters only while the text stays
        // within maxLength and the field width.
        public static class EditorDocument extends PlainDocument {
            private final ComboEditor comboEditor;

            public EditorDocument(ComboEditor comboEditor, DropdownObject dropdown, boolean enableTooltips) {
                super();
                this.comboEditor = comboEditor;
                this.comboEditor.dropdown = dropdown;
                // The new field has 9 columns and takes the tooltip flag. It registers for
                // tooltips only when the dropdown's label text is non-blank.
                this.comboEditor.editor = new EditorField("", 9, enableTooltips, dropdown.labelText.trim().length() > 0);
                this.comboEditor.editor.setBorder(null);
            }

            public Component getEditorComponent2() {
                return comboEditor.editor;
            }

            @SuppressWarnings({"TypeMayBeWeakened", "InstanceofInterfaces"})
            public void insertString(int off, String str, AttributeSet attrSet)
                    throws BadLocationException {
                // Inserts arriving before the dropdown reference is set are dropped.
                if (null == comboEditor.dropdown)
                    return;

                if (null == str || str.length() <= 0) return;

                // insert char by char as long as the text fits the max length and the field width
                String expectedStr = getText(0, off) + str + getText(off, getLength() - off);
                int i = 0;
                while (((0 == comboEditor.dropdown.getMaxLength()) || (getLength() + 1 <= comboEditor.dropdown.getMaxLength())) && (i <= str.length() - 1) && (comboEditor.dropdown.fitsCurrentFont(getText(0, getLength()) + str.substring(i, i + 1)))) {
                    super.insertString(off + i, str.substring(i, i + 1), attrSet);
                    i++;
                }
                if (false == expectedStr.equals(getText(0, getLength()))) {

                    // While loading, the rest is inserted anyway so stored values are not
                    // shortened. After loading the user only hears a beep.
                    if (comboEditor.dropdown.loading) {
                        super.insertString(off + i, str.substring(i, str.length()), attrSet);
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                    }
                    if (false == expectedStr.equals(getText(0, getLength()))) {
                        DropdownObject.log.error(comboEditor.dropdown.logName() + " insertString - cutted content: \nsoll: >" + expectedStr + "<\nist:  >" + getText(0, getLength()) + "<");
                    }

                }
                return;
            } // method insertString
        } // class EditorDocument

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            // Every key release notifies the form, the group and the change plugin, then tells the
            // data handler the field changed.
            this.outer.registerCallbacks();
            if ((null != this.outer.dataHandler) && (null != this.outer.form))
                this.outer.dataHandler.notifyFieldChange(dropdown.getValue(""), dropdown);
        }

        public void keyTyped(KeyEvent e) {
            // At the limit every key except backspace is swallowed with a beep; 0 disables the
            // limit. For example, with maxLength 3 and text "abc", typing 'd' is consumed.
            if ((0 != this.outer.maxLength) && (editor.getText().length() >= this.outer.maxLength) && (e.getKeyChar() != '\b')) {
                e.consume();
                Util.beep();
                return;
            } else if (null != this.outer.dataHandler) {
                char ch = e.getKeyChar();
                // The data handler may replace the typed character. It can also reject it, given
                // the text, caret position and selected text, in which case the key is consumed.
                ch = this.outer.dataHandler.transform(ch);
                e.setKeyChar(ch);
                if (!this.outer.dataHandler.accept(ch, editor.getText(),
                        editor.getCaretPosition(), editor.getSelectedText())) {
                    e.consume();
                    return;
                }
            }
        }
    } // Class ComboEditor

    /**
     * ComboBoxModel that shows popupValues while the popup is open and editValues otherwise. It
     * listens to popup events to switch between them.
     */
    static class ItemListModel extends AbstractListModel implements
            ComboBoxModel, PopupMenuListener {
        boolean popupVisible;
        /**
         * Index into both lists. It starts at 0, so before any setSelectedItem, getSelectedItem
         * reports the first edit text when the list is non-empty.
         */
        int selectedIndex;
        Object selectedItem;

        final private DropdownObject outer;

        ItemListModel(DropdownObject outer) {
            this.outer = outer;
            popupVisible = false;
            selectedIndex = 0;
        }

        //
        // javax.swing.ListModel Contract
        //
        public int getSize() {
            // Both lists have the same length, so counting the popup list gives the item count in
            // either mode.
            return this.outer.popupValues.count();
        } // method getSize

        // the open popup shows the popup values, the closed box the edit values
        public Object getElementAt(int parameter) {
            // A negative index returns "". While the popup is visible it also attaches to the
            // popup menu if that has not happened yet.
            String result = "";
            if (parameter >= 0) {
                if (popupVisible) {
                    if (null == this.outer.popupMenu) {
                        attachPopup();
                    }
                    result = this.outer.popupValues.get(parameter);
                } else {
                    result = this.outer.editValues.get(parameter);
                }

            }
            return result;
        } // method getElementAt

        //
        // javax.swing.ComboBoxModel Contract
        //
        public void setSelectedItem(Object anActiveObject) {

            // Only String selections are accepted, and null is ignored.
            if ((null == anActiveObject) || !(anActiveObject instanceof String))
                return;
            boolean bChange = true;
            // Selecting the already selected text suppresses onSelectionChanged. The index is
            // still recomputed and listeners are still notified.
            if ((null != selectedItem) && ((String) anActiveObject).equals(selectedItem)) {
                DropdownObject.log.debug(this.outer.logName()
                        + "setSelectedItem - this change notification gets blocked - the current selection is already: \"" + this.selectedItem + "\"");
                bChange = false;
            } else
                DropdownObject.log.info(this.outer.logName()
                        + "setSelectedItem - this change notification gets propagated - the new selecion is: \"" + this.selectedItem + "\"");

            selectedItem = anActiveObject;

            String newSelectedItem = (String) selectedItem;
            // Searches the list currently on display, and the first match wins. For example,
            // editValues [A, B, A] and "A" give index 0. Text found in neither list leaves the
            // index at -1.
            selectedIndex = -1;

            if (popupVisible) {
                if (null == this.outer.popupMenu) {
                    attachPopup();
                }
                if (null != this.outer.popupValues) {

                    for (int i = 0; ((i < this.outer.popupValues.size()) && (-1 == selectedIndex)); i++) {
                        if (newSelectedItem.equals(this.outer.popupValues.get(i))) {
                            selectedIndex = i;
                        }
                    }
                }
            } else {
                if (null != this.outer.editValues) {

                    for (int i = 0; ((i < this.outer.editValues.size()) && (-1 == selectedIndex)); i++) {
                        if (newSelectedItem.equals(this.outer.editValues.get(i))) {
                            selectedIndex = i;
                        }
                    }
                }

            }

            if (bChange)
                this.outer.onSelectionChanged();
            // A range of -1 to -1 is the usual ComboBoxModel signal that the selection changed.
            fireContentsChanged(this, -1, -1);
        } // method setSelectedItem

        public Object getSelectedItem() {
            Object myObject = selectedItem;

            // A valid index is mapped to the text of the list on display. Otherwise the stored
            // object is returned as is, such as free text typed into an editable box.
            if ((null != this.outer.editValues) && (selectedIndex >= 0)
                    && (selectedIndex < this.outer.editValues.size())) {
                if (popupVisible) {
                    if (null == this.outer.popupMenu) {
                        attachPopup();
                    }
                    myObject = this.outer.popupValues.get(selectedIndex);
                } else
                    myObject = this.outer.editValues.get(selectedIndex);
            }

            return myObject;
        } // method getSelectedItem

        public void attachPopup() {
            if (null != this.outer.popupMenu) return;

            Accessible ac;

            // Takes the UI's first accessible child, which is the popup for the basic combo UIs.
            // It is accepted only if its first component is a JScrollPane, and the model is then
            // registered on it as a popup listener.
            ac = this.outer.comboBox.getUI().getAccessibleChild(this.outer.comboBox, 0);
            if (ac instanceof JPopupMenu) {
                JPopupMenu popupMenu = (JPopupMenu) ac;
                if (!(popupMenu.getComponent(0) instanceof JScrollPane)) {
                    return;
                }
                this.outer.popupMenu = popupMenu;
                this.outer.popupMenu.addPopupMenuListener(this.outer.model);
            }

        } // method attachPopup

        //
        // javax.swing.event.PopupMenuListener Contract
        //
        public void popupMenuWillBecomeVisible(PopupMenuEvent r) {
            // Switches to the popup list and tells list listeners that the edit range was removed
            // and the popup range added, so the list rebuilds with popup texts.
            popupVisible = true;
            fireIntervalRemoved(this, 0, (this.outer.editValues.size() - 1));
            fireIntervalAdded(this, 0, (this.outer.popupValues.size() - 1));

            if (null == this.outer.popupMenu) {
                return;
            }

        }

        /**
         * Switches back to edit texts and re-selects the edit text at the chosen index, so the
         * closed box shows it. For example, picking popup text "DE" whose edit text is "Germany"
         * stores "DE". On close, setSelectedItem("Germany") differs from it and triggers
         * onSelectionChanged.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent r) {
            int size = this.outer.editValues.size();
            if (size - 1 > 0)
                fireIntervalRemoved(this, 0, size - 1);
            if (this.outer.editValues.size() - 1 > 0)
                fireIntervalAdded(this, 0, this.outer.editValues.size() - 1);
            popupVisible = false;
            if (selectedIndex >= 0 && selectedIndex < this.outer.editValues.size())
                setSelectedItem(this.outer.editValues.get(selectedIndex));
        }

        /**
         * A cancelled popup switches back to edit texts without re-selecting anything.
         */
        public void popupMenuCanceled(PopupMenuEvent r) {
            int size = this.outer.editValues.size();
            if (size > 1)
                fireIntervalRemoved(this, 0, size - 1);
            if (this.outer.editValues.size() > 1)
                fireIntervalAdded(this, 0, this.outer.editValues.size() - 1);
            popupVisible = false;
        }
    } //class ItemListModel

    /**
     * JComboBox using DropdownUI and ObjectToolTip. Its Highlightable answer is the flag set at
     * construction.
     */
    static class DropdownBox extends JComboBox implements Highlightable {
        private boolean flagged;

        private final DropdownObject outer;

        public boolean isHighlighted() {
            return flagged;
        }

        public JToolTip createToolTip() {
            return new ObjectToolTip();
        }


        public DropdownBox(DropdownObject outer, ComboBoxModel comboBoxModel, boolean enableTooltips) {
            super(comboBoxModel);
            this.outer = outer;
            this.setUI(new DropdownUI(outer));
            // Receives pickFlag's result, which is false for editable boxes.
            this.flagged = enableTooltips;
        }

        public DropdownBox(DropdownObject outer, Object[] parameter) {
            super(parameter);
            this.outer = outer;
            this.setUI(new DropdownUI(outer));
        }

        public DropdownBox(DropdownObject outer, Vector parameter) {
            super(parameter);
            this.outer = outer;
            this.setUI(new DropdownUI(outer));
        }

        @SuppressWarnings("Duplicates")
        public Dimension computePreferredSize() {
            // widen to the longest popup value
            Dimension dim = getSize();
            FontMetrics fm = getFontMetrics(getFont());
            if ((null != fm) && (null != fm) && (null != this.outer.popupValues)) {
                for (int ix = 0; ix < this.outer.popupValues.count(); ix++) {
                    dim.width = Math.max(dim.width, 10 + fm.stringWidth(this.outer.popupValues.get(ix)));
                }
            }
            return new Dimension(dim.width, dim.height);
        }

        public void processKeyEvent(KeyEvent evt) {
            // Tab closes the popup before normal key handling, so focus does not leave the box
            // with the list still open.
            if (evt.getKeyCode() == KeyEvent.VK_TAB) this.hidePopup();
            super.processKeyEvent(evt);
        }
    } // inner class DropdownBox

    @SuppressWarnings({"NonStaticInnerClassInSecureContext"})
    static class DropdownUI extends WindowsComboBoxUI {
        private final DropdownObject outer;

        DropdownUI(DropdownObject outer) {
            super();
            this.outer = outer;
        }

        protected ComboPopup createPopup() {

            Popup popup = new Popup(this, comboBox);
            // The popup's accessible parent is set to the combo box.
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            return popup;
        } // method createPopup

        static class Popup extends BasicComboPopup {
            private final DropdownUI outer;


            Popup(DropdownUI outer, JComboBox combo) {
                super(combo);
                this.outer = outer;
            }

            /**
             * Selection colours come from the UIManager defaults, and a plain
             * DefaultListCellRenderer is used for the list.
             */
            protected void configureList() {
                super.configureList();
                list.setSelectionForeground(javax.swing.UIManager.getColor("List.selectionForeground"));
                list.setSelectionBackground(javax.swing.UIManager.getColor("List.selectionBackground"));
                list.setCellRenderer(new DefaultListCellRenderer());
            } // method configureList

        } // class Popup

        // For a non-editable box, the label area grows by its offset on both sides and moves to
        // the edge. For example, (3, 3, 70, 14) becomes (-1, 0, 76, 20). An editable box keeps the
        // rectangle the UI computed.
        protected Rectangle rectangleForCurrentValue() {
            Rectangle rval = super.rectangleForCurrentValue();

            // a non-editable box uses the whole area for its label
            if (false == this.outer.editable) {
                DropdownObject.log.infoOnce("rectangleForCurrentValue vorher: " + rval);

                if (rval.y > 0) {
                    rval.height += rval.y + rval.y;
                    rval.y = 0;
                }
                if (rval.x > 0) {
                    rval.width += rval.x + rval.x;
                    rval.x = -1;
                }
                DropdownObject.log.infoOnce("rectangleForCurrentValue nachher: " + rval);
            }
            return rval;
        }
    } // class DropdownUI

    /**
     * Text field used as the editable dropdown's input component. It reports the tooltip flag as
     * its highlight state and registers for tooltips only when a label exists.
     */
    static class EditorField extends JTextField implements
            Highlightable, FocusListener {
        private boolean tooltipEnabled;

        public boolean isHighlighted() {
            return tooltipEnabled;
        }

        protected void registerTooltip(boolean bVisible) {
            EditorField temp = this;

            if (null != temp) {
                // Registers the field with, or removes it from, the shared ToolTipManager.
                ToolTipManager ttm = ToolTipManager.sharedInstance();

                if (bVisible)
                    ttm.registerComponent(temp);
                else
                    ttm.unregisterComponent(temp);
            }
        } // method registerTooltip

        public EditorField(String lastText, int arg, boolean enableTooltips, boolean bLabeled) {
            super(lastText, arg);
            this.tooltipEnabled = enableTooltips;

            addFocusListener(this);
            registerTooltip(bLabeled);
        }

        // an unchanged text is not set again
        public void setText(String t) {

            // Setting unchanged text is skipped, so the document is not emptied and refilled
            // through insertString's limits.
            if (getText().equals(t))
                return;
            super.setText(t);
        }

        /**
         * All border changes are ignored, including the setBorder(null) in EditorDocument and any
         * border the UI tries to set.
         */
        public void setBorder(Border b) {
        }

        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
        }
    }

} // Class DropdownObject
