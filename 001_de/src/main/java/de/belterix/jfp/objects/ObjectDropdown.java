/*
 * Drives a form dropdown field that is configured from a DOM node, shown as a Swing combo box,
 * printed as plain text and written back to the DOM. Each entry has two parallel texts at the same
 * index: editValues, shown in the closed box and returned as the value, and popupValues, shown
 * while the list is open. The model switches between the two lists as the popup opens and closes.
 * Selection, focus and key events run through optional validator chains and group or callback
 * messages to the bean. A static flag keeps those handlers quiet while a field initializes and
 * while a selection change is being handled.
 */
package de.belterix.jfp.objects;

import de.belterix.util.LinkUrl;
import de.belterix.util.ListPair;
import de.belterix.util.StringList;
import de.belterix.util.Util;
import de.belterix.render.core.BoundingBox;
import de.belterix.util2.AppUtils;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.util2.VMVersion;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.fonts.FontRenderer;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.fonts.TextMetrics;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.messages.ActionMessage;
import de.belterix.jfp.messages.CallbackMessage;
import de.belterix.jfp.messages.FieldEvent;
import de.belterix.jfp.messages.MenuCommand;
import de.belterix.jfp.messages.ValueMessage;
import de.belterix.jfp.validation.ItemList;
import de.belterix.jfp.validation.ParamParser;
import de.belterix.jfp.validation.ValidatorChain;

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

import javax.accessibility.Accessible;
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
 * The field object itself: it builds the combo box, holds the two entry lists and the callback
 * ids, and is the focus, item, action and mouse listener of the combo box or of its editor.
 */
class ObjectDropdown extends JfpObject
    implements FocusListener, ItemListener, ActionListener, Refreshable, GlobVarCheck,
               MouseListener  {
  private static Reporter logger = Reporter.create(ObjectDropdown.class.getName());

  /**
   * Font settings read from the node; fontSize also sets the underline stroke width.
   */
  FontStyle style = new FontStyle();
  /**
   * Metrics for the current font, refreshed by updateFont; fitsInField measures with them.
   */
  TextMetrics fontData = null;
  /**
   * True from initialize until refresh runs; while set, EditorDocument keeps text that would
   * otherwise be cut off.
   */
  protected boolean initializing = false;
  JComboBox combo;
  /**
   * Upper bound on editor text length; 0 disables the limit in both keyTyped and
   * EditorDocument.insertString.
   */
  int maxLength = 255;
  /**
   * Texts shown while the popup is open, index-aligned with editValues.
   */
  StringList popupValues = new StringList();
  /**
   * Texts shown in the closed box and returned by getValue; prepareSerialize4 writes them as ITEM
   * text.
   */
  StringList editValues = new StringList();
  /**
   * One validator chain per item, built only when the bean is printing, looked up by selected
   * index in onSelectionChanged.
   */
  ItemList itemHandlers = new ItemList();
  boolean editable = false;
  String noBarrier;
  ValidatorChain validator = null;
  /**
   * Callback ids set by menu commands 15, 14 and 16; -1 means no callback is sent.
   */
  int setFocusMethod = -1, killFocusMethod = -1, changeMethod = -1;
  Object currentValue;
  DropdownListModel model;
  /**
   * Stroke of the Graphics2D saved before underlining, restored at the end of printObject.
   */
  Stroke savedStroke = null;
  double strokeWidth;
  /**
   * Lazily built underline stroke; set to null whenever the width is recomputed, so the next print
   * rebuilds it at the current zoom.
   */
  Stroke stroke = null;
  /**
   * Background colour components used while the field is active; each defaults to 255 when the
   * attribute is missing.
   */
  private int red;
  private int green;
  private int blue;
  String selectedValue;
  /**
   * Static, so one flag is shared by every dropdown: while true, onSelectionChanged stops after
   * the validator step and sends no messages or callbacks.
   */
  private static boolean suppressEvents = true;
  /**
   * When true, layoutComponent sizes the combo from the bounds alone instead of from the font
   * height.
   */
  boolean ignoreFontHeight = false;

  public ObjectDropdown() {
    typeId = JfpObjectType.DROPDOWN.getTypeID();
  }

  public JComponent getComponent() {
    return combo;
  }

  /**
   * Replaces both entry lists and sets value and tooltip; the model reads the lists directly, so
   * assigning them is enough to change the entries. The listeners are removed before the selection
   * is set and added again after, so setting the value does not reach itemStateChanged. An
   * editable box also gets a new DropdownEditor, which then carries the colour and mouse listener.
   */
  private void setItems(StringList editValues, StringList popupValues,
      String value, String tooltip) {
    this.popupValues = popupValues;
    this.editValues = editValues;
    if (editable) {
      combo.getEditor().getEditorComponent().removeMouseListener(this);
    }
    else {
      combo.removeFocusListener(this);
      combo.removeMouseListener(this);
    }
    combo.removeItemListener(this);
    if (editable) {
      // Clears the selection before the new editor is installed, so the old selection is not
      // carried into the new editor.
      combo.setSelectedIndex( -1);
      combo.setEditor(new DropdownEditor(this, this, highlightEnabled));
      combo.getEditor().setItem(value);
      combo.setSelectedItem(value);
      combo.getEditor().getEditorComponent().setBackground(new Color(red, green, blue));
      combo.getEditor().getEditorComponent().addMouseListener(this);
    }
    else {
      combo.setSelectedItem(value);
      combo.addFocusListener(this);
      combo.addMouseListener(this);
    }
    combo.setToolTipText(tooltip);
    combo.addItemListener(this);
  }

  /**
   * Parses a comma list of the form item, item, ..., value, tooltip and fills the box from it;
   * each field goes through ParamParser, and a null result becomes an empty string. Example:
   * "a,A,b,B,x,tip" gives 6 fields, so even indexes 0 and 2 give a and b, odd indexes 1 and 3 give
   * A and B, field 4 gives the selected value x and field 5 the tooltip. Returns false and logs
   * every field when there are fewer than 2 fields or an odd count.
   */
  public boolean evaluate(String params, JfpGlobVarReadInterface jgvri) {
    // Escaped commas are swapped for a placeholder first so that fieldAt does not split on them.
    params = StringUtil.replace(params, "\\,", "--maskiertesKomma--");
    String param;
    int numberOfParams = 0;
    // Counts fields by asking fieldAt for index 0, 1, 2 ... until it returns null.
    while (null != (param = AppUtils.fieldAt(params, numberOfParams, ","))) {
      numberOfParams++;
    }
    logger.info(getLogPrefix() + "counted " + numberOfParams + " items.");

    if (numberOfParams < 2) {
      int i = 0;
      logger.error(getLogPrefix()
          + "' method refillCombobox - number of params is :" + numberOfParams
          + ". Expecting at least 4 params.");
      while (null != (param = AppUtils.fieldAt(params, i, ","))) {
        logger.error(getLogPrefix() + "#" + i + " : " + param);
        i++;
      }
      return false;
    }
    else if (1 == numberOfParams % 2) {
      int i = 0;
      logger
          .error(getLogPrefix()
              + "' method refillCombobox - number of params is :"
              + numberOfParams + ". Only a even number of params is acceptable.");
      logger
          .error(getLogPrefix()
              + "evtl. wurde ein komma nicht maskiert. bitte \\, verwenden um Kommas zu maskieren");
      while (null != (param = AppUtils.fieldAt(params, i, ","))) {
        logger.error(getLogPrefix() + "#" + i + " : " + param);
        i++;
      }
      return false;
    }

    ParamParser pp = new ParamParser();


    int i = 0;
    StringList primaryList = new StringList();
    // The two items of a pair are collected in two passes; both stop before the last two fields,
    // which hold the value and the tooltip.
    while ( (null != (param = AppUtils.fieldAt(params, i, ","))) && (i < numberOfParams - 2)) {
      String parsedPrimary = pp.resolveParam(param, jgvri, bean);
      if (null == parsedPrimary) {
        parsedPrimary = "";
      }
      primaryList.add(parsedPrimary);
      i += 2;
    }

    StringList secondaryList = new StringList();
    i = 1;
    while ( (null != (param = AppUtils.fieldAt(params, i, ","))) && (i < numberOfParams - 2)) {
      String parsedSecondary = pp.resolveParam(param, jgvri, bean);
      if (null == parsedSecondary) {
        parsedSecondary = "";
      }
      secondaryList.add(parsedSecondary);
      i += 2;
    }

    selectedValue = pp.resolveParam(AppUtils.fieldAt(params, numberOfParams - 2, ","),
                                    jgvri,
                                    bean);
    String toolTip = pp.resolveParam(AppUtils.fieldAt(params, numberOfParams - 1, ","),
                                     jgvri,
                                     bean);

    // The even-index list becomes editValues and the odd-index list becomes popupValues.
    setItems(primaryList, secondaryList, selectedValue, toolTip);
    return true;
  }

  /**
   * Writes the field state into its DOM node: VALUE holds the current value, and the existing ITEM
   * children are reused in order, one per entry. ITEM text is the edit value, and a map attribute
   * with the popup value is written only when the two texts differ. Example: popup "1", edit "One"
   * gives an ITEM with text One and map 1. ITEM nodes left over after the last entry are removed.
   */
  public void prepareSerialize4() {
    DomCursor fieldValue = cursor.getChild("VALUE");
    if (false == fieldValue.hasElement()) {
      fieldValue = cursor.addChild("VALUE", "");
    }
    fieldValue.setText(getValue(""));

    DomCursor item = cursor.getChild("ITEM");

    logger.info(getLogPrefix() + "' prepareSerialize()");
    logger.info(getLogPrefix() + "popupmenu_values are: " + popupValues.toString());
    logger.info(getLogPrefix() + "editfield_values are: " + editValues.toString());

    for (int index = 0; index < popupValues.size(); index++) {
      // Once the cursor has run past the existing ITEM nodes, every further entry gets a new node
      // appended.
      if (false == item.hasElement()) {
        item = cursor.addChild("ITEM", "");
      }

      if (popupValues.get(index).equals(editValues.get(index))) {
        item.setText(editValues.get(index));
        item.removeAttribute("map");
      }
      else {
        item.setText(editValues.get(index));
        item.setAttribute("map", popupValues.get(index));
      }

      item.moveToNextSameName();
    }

    // drop ITEM nodes left over from a longer previous list
    while (true == item.hasElement()) {
      // The cursor is copied and moved on before removal, so the walk can go on after the node it
      // pointed at is gone.
      DomCursor toDelete = item.duplicate();
      item.moveToNextSameName();
      logger.debug(getLogPrefix() + "removing item: " + toDelete.getPath(true)
          + " value: " + toDelete.getText(""));
      toDelete.removeElement();
    }
  }

  /**
   * Counts as filled only when the trimmed value is non-empty and the field is neither hidden nor
   * disabled.
   */
  public boolean isFilled() {
    if (0 == getValue("").trim().length()) {
      return false;
    }
    return ! (hidden == true) && (enabled == true);
  }

  /**
   * Returns finalFlag unless ignoreCondition is set. initialize uses it so that an editable box
   * never highlights the combo itself; the editor field gets the highlight flag instead.
   */
  private boolean pickFlag(boolean ignoreCondition, boolean finalFlag) {
    if (true == ignoreCondition) {
      return false;
    }
    return finalFlag;
  }

  /**
   * Builds the combo box from the node: it reads the attributes, sizes the box, reads the VALUE
   * and ITEM children, installs the model and items, and then sets value, active, visible and
   * enabled state. suppressEvents stays true for the whole run and is reset in finally, so no
   * selection messages or callbacks fire during setup even if a step throws.
   */
  public void initialize(DomCursor domNode, int zf) {
    try {
      initializing = true;
      suppressEvents = true;
      selectedValue = "";
      this.style.load(domNode);

      editable = domNode.getAttribute("editable", false);
      maxLength = domNode.getAttribute("maxlen", 255);
      group = domNode.getAttribute("group", 0);
      red = domNode.getAttribute("red", 255);
      green = domNode.getAttribute("green", 255);
      blue = domNode.getAttribute("blue", 255);
      noBarrier = domNode.getStringAttribute("nobarrier", "");

      // The combo must exist before updateLayout, because refreshView sets its font and bounds.
      combo = new DropdownComboBox(this, pickFlag(editable, highlightEnabled));
      combo.setEditable(editable);
      combo.setBorder(bean.normalBorder);

      switch (bean.getRenderer().getMode()) {
        // Only renderer modes 2 and 3 honour the ignorefontheight attribute; every other mode
        // ignores the font height.
        case 2:
        case 3:
          ignoreFontHeight = domNode.getAttribute("ignorefontheight", false);
          break;
        default:
          ignoreFontHeight = true;
          break;
      }

      // Layout runs once here with font update and again at the end without, after items and state
      // are in place.
      updateLayout(true);

      bean.attachComponent(combo);
      combo.addActionListener(this);

      StringList primaryValuesList = new StringList();
      StringList secondaryValuesList = new StringList();
      DomCursor item_node = domNode.duplicate();
      for (item_node.moveToFirstChild(); item_node.hasElement(); item_node.moveToNextSibling()) {
        if (item_node.getTagName().equals("VALUE")) {
          selectedValue = item_node.getText("");
        }
        else {
          // sentinel marking a missing "map" attribute
          String map_value = item_node.getStringAttribute("map", "--GrummblFix-OisIsHi--");
          String edit_value = item_node.getText("");
          if (true == map_value.equals("--GrummblFix-OisIsHi--")) {
            map_value = edit_value;
          }
          primaryValuesList.add(map_value);
          secondaryValuesList.add(edit_value);

          if (true == bean.isPrinting()) {
            itemHandlers.add(ValidatorChain.createFromConfig(
                item_node, name + "<ITEM>" + edit_value + "</ITEM>"));
          }
        }
      }


      if (true == bean.isPrinting()) {
        validator = ValidatorChain.createFromConfig(domNode, name);
      }


      // The model's constructor registers it as popup listener on the combo, so it must be created
      // after the combo.
      model = new DropdownListModel(this);
      combo.setModel(model);
      if (null != this.validator) {
        // The stored value goes through the validator's input transform before it is matched
        // against the items.
        selectedValue = validator.transformInput(selectedValue);
      }
      // Here the item texts become editValues and the map values popupValues; the nobarrier text
      // doubles as tooltip.
      setItems(secondaryValuesList, primaryValuesList, selectedValue, noBarrier);
      // valueChanged false, so loading the value sends no group message.
      setValueAndNotify(selectedValue, false);
      setActive(domNode.getAttribute("active", true) && bean.isActiveAllowed());
      setVisibleState(visible && ! hidden);
      setEnabledState(combo.isEnabled() && combo.isVisible());
      updateLayout(false);
      setHasBarrier(noBarrier.trim().length() > 0);
    }
    finally {
      suppressEvents = false;
    }
  }

  /**
   * Places the combo 2 pixels outside the field bounds on each side, so it is 4 pixels wider and
   * taller than the printed box. Unless ignoreFontHeight is set, the height comes from the
   * text-field height for the font, minus 1.
   */
  protected void layoutComponent() {


    int boundsHeight = (int) this.bounds.devHeight + 4;
    if (false == ignoreFontHeight) {
      boundsHeight = ObjectTextField.getTextfieldHeight(combo.getFont(), true,
          (int) bounds.devHeight + 4) -
          1;
    }
    combo.setBounds(bounds.pixLeft - 2, bounds.pixTop - 2, bounds.pixWidth + 4,
                    boundsHeight
                    );
    if (editable) {
      combo.getEditor().getEditorComponent().setFont(combo.getFont());
    }
    strokeWidth = PageUnits.computeSize(style.fontSize, bean.getZoom());
    stroke = null;
  }

  public void updateLayout(boolean updateFonts) {
    if (updateFonts) {
      refreshView();
    }
    strokeWidth = PageUnits.computeSize(this.style.fontSize, bean.getZoom());
    stroke = null;
  }

  /**
   * Appends "&name=value" with both parts URL-encoded and the value trimmed; a field without a
   * name adds nothing.
   */
  public String appendHttpData(String httpData) {
    if (name.length() == 0) {
      return httpData;
    }
    String value = getValue("").trim();
    logger.info(getLogPrefix() + "httpDataCollect Name: '" + name + "' value: '" +
                value + "'");
    return httpData + "&" + LinkUrl.urlEncode(name) + "="
        + LinkUrl.urlEncode(value);
  }

  /**
   * Selects this field in the bean, then sends the current value as group message 36 and to the
   * change callback when they are set. The editor calls it on every key release.
   */
  public void fireValueChanged() {
    bean.selectObject(this);
    if (group != 0) {
      new ValueMessage(JfpObjectType.DROPDOWN.getTypeID(),
                       group,
                       36,
                       getValue(""), bean);
    }
    if (changeMethod != -1) {
      new CallbackMessage(changeMethod, getValue(""), bean);
    }
  }

  /**
   * An editable box returns the editor text, which may match no entry; a non-editable one returns
   * the selected entry, or defaultValue when nothing is selected.
   */
  public String getValue(String defaultValue) {
    String result;
    if (editable) {
      result = (String) combo.getEditor().getItem();
    }
    else {
      if (combo.getSelectedIndex() == -1) {
        result = defaultValue;
      }
      else {
        result = (String) combo.getSelectedItem();
      }
    }
    return result;
  }

  public void addToContainer() {
    bean.addComponent(combo);
  }

  /**
   * Prints the current value as text in the field bounds instead of the Swing component,
   * underlined with the cached stroke when the style asks for it.
   */
  public void printObject(Graphics2D g2) {
    if (true == bean.isHidden()) {
      return;
    }
    savedStroke = null;
    if ( (null != this.style) && (this.style.underline)) {
      savedStroke = g2.getStroke();
      if (null == stroke) {
        stroke = new BasicStroke( (float) strokeWidth, BasicStroke.CAP_SQUARE,
                                 BasicStroke.JOIN_ROUND);
      }
      g2.setStroke(stroke);
    }
    FontRenderer fr = new FontRenderer();
    boolean changedFonts = fr.createFonts(bean.getContext().getFontcreator(), getValue(""), this.style,
                                          bean.renderFlags,
                                          bean.getZoom(), true);
    if (true == changedFonts) {
      logger.error(getLogPrefix() + "new Fonts created during printing process.");
    }
    fr.setScale(this.bounds.width, 1.0);
    // In renderer modes above 3 the text is centred vertically on a copy of the bounds. Example:
    // top 10, bottom 20, font height 6 gives a new top of 10 + (10 - 6) / 2 = 12.
    BoundingBox localBounds = bounds;
    if (this.bean.getRenderer().getMode() > 3) {
      // center the text vertically
      localBounds = new BoundingBox(bounds);
      localBounds.top = localBounds.top +( (localBounds.bottom - localBounds.top) -
                      this.getFontHeight(style)) / 2.0;
      localBounds.updateDevice(bean.getDpi(), 0, 0.0);
    }
    fr.drawText(g2, localBounds, 1, 1.0, false, bean.getZoom(), false, true);

    if (null != savedStroke) {
      g2.setStroke(savedStroke);
    }
  }

  /**
   * Called by the model when the selection really changes. The validator hears about it even while
   * events are suppressed; the rest runs only when the flag is clear. The flag is then set for the
   * duration, so selection changes made by the handlers themselves do not recurse. It sends group
   * message 4 with the index, runs the item's own chain and sends the index as text to the change
   * callback.
   */
  public void onSelectionChanged() {
    int primarySelection = combo.getSelectedIndex();
    if ( (null != validator) && (-1 != primarySelection)) {
      validator.onIndexChanged(primarySelection, this);
    }

    if (true == suppressEvents) {
      return;
    }
    try {
      suppressEvents = true;

      bean.selectObject(this);

      if (primarySelection == -1) {
        return;
      }

      if (this.group != 0) {
        new ValueMessage(JfpObjectType.DROPDOWN.getTypeID(), group,
                         4, primarySelection, bean);
      }
      if (primarySelection == -1) {
        return;
      }

      ValidatorChain itemHandler;
      // getOrDefault returns null when no chain was loaded for this index, for example when the
      // bean was not printing.
      if ( (null != itemHandlers) && (null != (itemHandler = itemHandlers.getOrDefault(primarySelection, null)))) {
        itemHandler.onIndexChanged(primarySelection, this);
      }
      if (changeMethod != -1) {
        new CallbackMessage(changeMethod, Integer.toString(primarySelection),
                            bean);
      }
    }
    finally {
      suppressEvents = false;
    }
  }

  /**
   * A change of selection raises both a DESELECTED and a SELECTED event; only the latter reaches
   * the validator, so it runs once per change.
   */
  public void itemStateChanged(ItemEvent arg0) {
    if (arg0.getStateChange() == ItemEvent.DESELECTED) {
      return;
    }
    if (null != validator) {
      validator.onFieldChanged(getValue(""), this);
    }

  }

  /**
   * Swing sends "comboBoxEdited" when the editor text is committed; only then is the edited text
   * sent to the group with type 3.
   */
  public void actionPerformed(ActionEvent arg0) {
    if (arg0.getActionCommand().equals("comboBoxEdited")) {
      if (group != 0) {
        String value = getValue("");
        new ValueMessage(JfpObjectType.DROPDOWN.getTypeID(), group,
                         3, value, bean);
      }
    }
  }



  /**
   * Font first, then layout, because layoutComponent uses the combo font for the height and the
   * editor font.
   */
  protected void refreshView() {
    updateFont();
    layoutComponent();
  }

  protected void updateFont() {

    fontData = getTextMetrics(this.style);


    combo.setFont(fontData.getFont());
  }

  /**
   * Handles bean messages by type code and returns true when the message was handled. Query
   * messages return their answer in the message fields text, intValue or booleanValue.
   */
  public boolean handleMessage(MenuCommand msg) {
    switch (msg.type) {
      case 28: {
        if (null != validator) {
          // The TRIGGER message has the validator compute a new value and sends it back as field
          // event 3; it counts as handled even without a validator.
          String newValue = validator.transformCalculated("", this);
          logger.info(getLogPrefix() + "Message.TRIGGER "
                      + "new value is: " + newValue);
          new FieldEvent(fieldId, 3, newValue, bean);
        }
        return true;
      }
      case 49: {
        logger.info(getLogPrefix()
                    + "received Message.COMBOBOX_REFILL message");
        // A ListPair payload wins over text: its primary list becomes editValues, its secondary
        // list popupValues, primaryTitle the value and secondaryTitle the tooltip.
        if (null != msg.payload) {
          if (msg.payload instanceof ListPair) {
            ListPair list = (ListPair) msg.payload;
            setItems(list.primaryList, list.secondaryList, list.primaryTitle,
                     list.secondaryTitle);
            combo.invalidate();
            combo.repaint();
            return true;
          }
        }
        if (null != msg.text) {
          // Text is parsed by evaluate; the message counts as handled even if evaluate rejects the
          // parameter count.
          evaluate(msg.text, bean.getGlobVars());
          combo.invalidate();
          combo.repaint();
          return true;
        }
        return false;
      }
      case 14: {
        logger.info(getLogPrefix() + " PLUGINKILLFOCUSMETHOD assigned: "
                    + msg.intValue);
        killFocusMethod = msg.intValue;
        return true;
      }
      case 15: {
        logger.info(getLogPrefix() + " PLUGINSETFOCUSMETHOD assigned: "
                    + msg.intValue);
        setFocusMethod = msg.intValue;
        return true;
      }
      case 16: {
        logger.info(getLogPrefix() + " PLUGINCHANGEMETHOD assigned: "
                    + msg.intValue);
        changeMethod = msg.intValue;
        return true;
      }
      case 35:
        logger.info(getLogPrefix() + "received a GLOBVAR_OUT Message");
        setGlobalVarOut(msg.payload, name, getValue(""));
        return true;
      case 34:
        // Global variables are read from the payload; when it holds a variable named like this
        // field with a different value, that value is set without a group message.
        JfpGlobVarReadInterface gdoghar = null;
        if ( (null != msg.payload) && (msg.payload instanceof JfpGlobVarReadInterface)) {
          gdoghar = (JfpGlobVarReadInterface) msg.payload;
        }
        if (null != validator) {
          validator.onGlobalVarsRead(this, gdoghar);
        }
        if ( (name.length() > 0) && ( null != gdoghar)
            && (true == gdoghar.contains(name))) {
          String value = gdoghar.getValue(name, "");
          if (value.equals(getValue(""))) {
            return true;
          }
          setValueAndNotify(value, false);
        }
        return true;
      case 66: {
        // Returns the edit text of the selected entry, or false when nothing is selected.
        int index = combo.getSelectedIndex();
        if (-1 != index) {
          msg.text = editValues.get(index);
          return true;
        }
        return false;
      }
      case 5:
        if (editable) {
          combo.getEditor().getEditorComponent().requestFocus();
        }
        else {
          combo.requestFocus();
        }
        return true;
      case 11:
        // Clearing empties an editable box but selects the first entry of a non-editable one,
        // which has no empty state.
        if (editable) {
          combo.getEditor().setItem("");
        }
        else {
          ComboBoxModel m = combo.getModel();
          if ( (null != m) && (m.getSize() > 0)) {
            combo.setSelectedIndex(0);
          }
          else {
            logger.info(getLogPrefix() + " is empty");
          }
        }
        return true;
      case 3: {
        logger.info(getLogPrefix() + "received Message.SETVALUE message: " +
                    msg.text);
        // A value equal to the current one is accepted without a change, so no group message is
        // sent; otherwise type 3 is sent to the group.
        if (msg.text.equals(getValue(""))) {
          return true;
        }
        setValueAndNotify(msg.text, true);
        return true;
      }
      case 4: {
        // Selects by index; an index at or past the end is rejected with false.
        if (combo.getModel().getSize() <= msg.intValue) {
          return false;
        }

        String value = (String) combo.getItemAt(msg.intValue);
        if (value.equals(getValue(""))) {
          return true;
        }
        setValueAndNotify(value, false);
        return true;
      }
      case 6:
        msg.text = getValue("");
        return true;
      case 9:
        if (bean.canEdit()) {
          setActive(true);
        }
        return true;
      case 10:
        setActive(false);
        return true;
      case 13:
        // Hiding sets hidden directly, while showing goes through setVisibleState, which clears
        // it.
        combo.setVisible(false);
        hidden = true;
        return true;
      case 12:
        setVisibleState(true);
        return true;
      case 71:
        msg.booleanValue = getValue("").trim().length() > 0;
        return true;
      case 70:
        refreshFocus();
        return true;
      case 27:
        // Java versions before 1.4 lack isFocusOwner, so focus is checked through FormPrinter
        // there.
        if (VMVersion.isBeforeJava14()) {
          if (editable) {
            msg.booleanValue = FormPrinter.hasFocus(combo.getEditor().getEditorComponent());
          }
          else {
            msg.booleanValue = FormPrinter.hasFocus(combo);
          }
        }
        else {
          if (editable) {
            msg.booleanValue = combo.getEditor().getEditorComponent().isFocusOwner();
          }
          else {
            msg.booleanValue = combo.isFocusOwner();
          }
        }
        return true;
      case 45:{
        // Sends action message 44 for this field only when it holds focus; otherwise the message
        // is reported as not handled.
        if (isFocusOwner2()) {
          new ActionMessage(44, fieldId,
                            bean);
          return true;
        }
        return false;
      }
      case 17:
        msg.booleanValue = enabled;
        return true;
      case 18:
        msg.booleanValue = visible;
        return true;
      case 19:
        msg.booleanValue = active;
        return true;
      case 20:
        msg.booleanValue = hidden;
        return true;
      case 21:
        msg.intValue = group;
        return true;
      case 22:
        msg.intValue=tabIndex;
        return true;
      case 23:
        msg.intValue = typeId;
        return true;
      case 24:
        msg.intValue=index;
        return true;
      case 59:
        msg.intValue =JfpObjectType.DROPDOWN.getTypeID();
        return true;
      // Returns one property as text, chosen by intValue; unknown codes leave text unchanged and
      // return false.
      case 50:
        boolean found=true;
        switch (msg.intValue) {
          case 8:
            msg.text = BooleanFlags.toFlag(this.active);
            break;
          case 9:
            msg.text = BooleanFlags.toFlag(this.hidden);
            break;
          case 10:
            msg.text = BooleanFlags.toFlag(this.visible);
            break;
          case 11:
            msg.text = BooleanFlags.toFlag(this.enabled);
            break;
          case 12:
            msg.text = BooleanFlags.toFlag(this.highlightEnabled);
            break;
          case 18:
            msg.text = "" + getPosition().x;
            break;
          case 19:
            msg.text = "" + getPosition().y;
            break;
          default:
            found=false;
            break;
        }
        return found;
      case 63:
        // Clears all three callback ids; with debugging on, each one actually removed is logged.
        if (Reporter.debugOn) {
          if (-1 != changeMethod) {
            changeMethod = -1;
            logger.info(getLogPrefix() + " removed plugin_change callback-method.");
          }
          if (-1 != setFocusMethod) {
            setFocusMethod = -1;
            logger.info(getLogPrefix() + " removed plugin_setfocus callback-method.");
          }
          if (-1 != killFocusMethod) {
            killFocusMethod = -1;
            logger.info(getLogPrefix() + " removed plugin_killfocus callback-method.");
          }
        }
        else {
          killFocusMethod = -1;
          setFocusMethod = -1;
          changeMethod = -1;
        }
        return true;

      default:
        return false;
    }
  }

  /**
   * Text fits when its measured width does not exceed the bounds width times the fixed factor.
   * Missing metrics are logged and treated as fitting, so input is not blocked.
   */
  protected boolean fitsInWidth(String text,
                                TextMetrics fontData) {
    boolean result = true;
    if (null != fontData) {
      if (fontData.measureText(text) > this.bounds.width * 2.84495) {
        result = false;
      }
    }
    else {
      logger.error(getLogPrefix() + "bFitsInWidth - encountered a null -fontdata");
    }
    return result;
  }

  /**
   * The empty string always fits, even without font metrics.
   */
  protected boolean fitsInField(String text) {
    if (0 == text.length()) {
      return true;
    }
    return fitsInWidth(text, fontData);
  }

  /**
   * Ends the initializing phase, after which EditorDocument cuts over-long input instead of
   * keeping it.
   */
  public void refresh() {
    initializing = false;
  }

  public int getMaxLength() {
    return maxLength;
  }

  /**
   * Focus handling for a non-editable box; an editable box uses DropdownEditor instead. Inactive
   * fields ignore focus. The bean's focused field is cleared before the temporary check, and only
   * a permanent gain sets the focus border, sends the set-focus callback and refreshes focus.
   */
  public void focusGained(FocusEvent e) {
    if (false == bean.isFieldActive(fieldId)) {
      return;
    }
    bean.setFocusedField( -1);
    if (e.isTemporary() == true) {
      return;
    }
    combo.setBorder(bean.focusBorder);
    if (setFocusMethod != -1) {
      new CallbackMessage(setFocusMethod, getValue(""), bean);
    }
    this.refreshFocus();
  }

  /**
   * On permanent focus loss a non-empty value that fails validation takes focus back and shows the
   * validator's message in a modal dialog. The bean is told this field keeps focus and the method
   * returns early, so the focus border stays and no callback is sent. Otherwise the value is
   * reformatted, the validator is told, the kill-focus callback fires and the normal border
   * returns.
   */
  public void focusLost(FocusEvent e) {
    if (false == bean.isFieldActive(fieldId)) {
      return;
    }
    if (e.isTemporary() == true) {
      return;
    }
    if (validator != null) {
      if ( 0 != getValue("").length() && !validator.validate(getValue(""), this)) {
        combo.requestFocus();
        Frame dummy = this.bean.getContext().getFrame();
        JOptionPane pane = new JOptionPane(validator.getErrorMessage(),
                                           JOptionPane.INFORMATION_MESSAGE,
                                           JOptionPane.DEFAULT_OPTION);
        JDialog dialog = pane.createDialog(dummy, "Ung\u00fcltige Eingabe");
        dialog.show();
        dialog.dispose();
        bean.setFocusedField(fieldId);
        return;
      }
      setValue(validator.transformFormat(getValue("")));
      validator.onComponentEvent(getValue(""), this, combo,
                                 bean.getPageNumber());
    }
    if (this.killFocusMethod != -1) {
      new CallbackMessage(killFocusMethod, getValue(""), bean);
    }
    combo.setBorder(bean.normalBorder);
  }

  /**
   * Only focusability changes here; the enabled state of the combo is set in setActive.
   */
  public void setEnabledState(boolean newState) {
    FormPrinter.setFocusable(combo, newState);
    if (editable) {
      FormPrinter.setFocusable(combo.
                               getEditor().getEditorComponent(), newState);
    }
  }

  public boolean setValue(String newValue) {
    return setValueAndNotify(newValue, false);
  }

  /**
   * An editable box always takes the text and also selects a matching entry; a non-editable one
   * ignores values that are not in the list. Group message 3 is sent only when valueChanged is
   * true and the value was taken. Always returns true, even when the value was ignored.
   */
  public boolean setValueAndNotify(String newValue, boolean valueChanged) {
    if (editable) {
      combo.getEditor().setItem(newValue);
      if (group != 0 && true == valueChanged) {
        new ValueMessage(JfpObjectType.DROPDOWN.getTypeID(), group,
                         3, newValue, bean);
      }
      if (containsItem(combo, newValue)) {
        combo.setSelectedItem(newValue);
      }
    }
    else {
      if (containsItem(combo, newValue)) {
        combo.setSelectedItem(newValue);
        if (group != 0 && true == valueChanged) {
          new ValueMessage(JfpObjectType.DROPDOWN.getTypeID(), group,
                           3, newValue, bean);
        }
      }
      else {
        logger.debug(getLogPrefix() + "setValue - as the dropdown is not editable " +
                  "AND the new value: '" + newValue +
                  "' could'nt found in the current list the newvalue "
                  + "gets ignored-" + ".");
      }
    }
    return true;
  }

  /**
   * Linear scan comparing theValue with every item through equals; the result is true if any item
   * matches.
   */
  public boolean containsItem(JComboBox obj, String theValue) {
    int z = obj.getItemCount();
    boolean ret = false;
    for (int i = 0; i < z; i++) {
      if (theValue.equals(obj.getItemAt(i))) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Active fields get the configured background colour and inactive ones the bean background.
   * Focusability is then reset to enabled and visible, so an inactive field cannot take focus.
   */
  public void setActive(boolean activeState) {
    active = activeState;
    combo.setEnabled(activeState);
    if (editable) {
      combo.getEditor().getEditorComponent().setEnabled(activeState);
    }
    setEnabledState(combo.isEnabled() && combo.isVisible());

    if (activeState) {
      setBackgroundColor(new Color(this.red, this.green, this.blue));
    }
    else {
      setBackgroundColor(bean.getBackgroundColor());
    }

  }

  public void setBackgroundColor(Color theColor) {
    if (editable) {
      combo.getEditor().getEditorComponent().setBackground(theColor);
    }
    else {
      combo.setBackground(theColor);
    }
  }

  /**
   * Showing clears hidden; hiding leaves the hidden flag as it was, so only message 13 marks a
   * field hidden.
   */
  public void setVisibleState(boolean shownState) {
    if (true == shownState) {
      hidden = false;
    }

    combo.setVisible(shownState);
    if (editable) {
      combo.getEditor().getEditorComponent().setVisible(shownState);
    }
    setEnabledState(combo.isEnabled() && combo.isVisible());
  }

  /**
   * Checks focus on the editor component for an editable box and on the combo itself otherwise,
   * since only that one receives focus.
   */
  public boolean isFocusOwner2() {
    if (editable) {
      if (hasFocus(combo.getEditor().getEditorComponent())) {
        return true;
      }
    }
    else {
      if (hasFocus(combo)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A click opens the context menu only when the bean context has listeners for it.
   */
  public void mouseClicked(MouseEvent e) {
    if (this.getBean().getContext().hasContextMenuListeners()) {
      this.getBean().getContext().onContextMenu(ContextMenuInfo.create(e, this));
    }
  }

  public void mousePressed(MouseEvent e) {

  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * Editor for editable boxes: it installs an EditorDocument that enforces the length and width
   * limits. It handles focus like the outer class and runs the validator on keys. owner is set by
   * the EditorDocument constructor, outer by this constructor; both refer to the dropdown.
   */
  static class DropdownEditor extends BasicComboBoxEditor implements
      FocusListener, KeyListener {
    private ObjectDropdown owner;
    private final ObjectDropdown outer;


    public JToolTip newToolTip() {
      return new ObjectToolTip();
    }

    DropdownEditor(ObjectDropdown owner, ObjectDropdown obj, boolean highlightEnabled) {
      super();
      outer = owner;
      // The document must be built before setDocument, because its constructor replaces the
      // inherited editor field with a new EditorField; the document and both listeners then go
      // onto that new field.
      EditorDocument document = new EditorDocument(this, obj, highlightEnabled);
      editor.setDocument(document);
      editor.addFocusListener(this);
      editor.addKeyListener(this);
    }

    /**
     * Like the outer focusGained, but on a permanent gain the value is also run through the
     * validator's output transform before the callback receives the editor text.
     */
    public void focusGained(FocusEvent e) {
      if (false == outer.bean.isFieldActive(outer.fieldId)) {
        return;
      }
      outer.bean.setFocusedField( -1);
      if (e.isTemporary() == true) {
        return;
      }
      outer.combo.setBorder(outer.bean.focusBorder);
      if (outer.validator != null) {
        outer.setValue(outer.validator.transformOutput(outer.getValue("")));
      }

      if (outer.setFocusMethod != -1) {
        new CallbackMessage(outer.setFocusMethod, editor.getText(),
                            outer.bean);
      }
      outer.refreshFocus();
    }

    /**
     * Mirrors the outer focusLost for the editor: an invalid non-empty value keeps focus and shows
     * the dialog, a valid one is reformatted and passed to the validator, then the kill-focus
     * callback receives the editor text.
     */
    public void focusLost(FocusEvent e) {
      if (false == outer.bean.isFieldActive(outer.fieldId)) {
        return;
      }
      if (e.isTemporary() == true) {
        return;
      }
      if (outer.validator != null) {
        if ( 0 != outer.getValue("").length()
            && !outer.validator.validate(outer.getValue(""), owner)) {
          editor.requestFocus();
          Frame dummy = outer.bean.getContext().getFrame();
          JOptionPane pane = new JOptionPane(outer.validator.getErrorMessage(),
                                             JOptionPane.INFORMATION_MESSAGE,
                                             JOptionPane.DEFAULT_OPTION);
          JDialog dialog = pane.createDialog(dummy, "Ung\u00fcltige Eingabe");
          dialog.show();
          dialog.dispose();
          outer.bean.setFocusedField(outer.fieldId);
          return;
        }

        outer.setValue(outer.validator.transformFormat(outer.getValue("")));
        outer.validator.onComponentEvent(outer.getValue(""), owner,
                                         outer.combo,
                                         outer.bean.getPageNumber());

      }

      if (outer.killFocusMethod != -1) {
        new CallbackMessage(outer.killFocusMethod, editor.getText(), outer.bean);
      }
      outer.combo.setBorder(outer.bean.normalBorder);
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Every key release counts as a value change: group message 36 and change callback through
     * fireValueChanged, then the validator's text-change hook.
     */
    public void keyReleased(KeyEvent e) {
      outer.fireValueChanged();
      if ( (null != outer.validator) && (null != outer.bean)) {
        outer.validator.onTextChanged(owner.getValue(""), owner);
      }
    }

    /**
     * Blocks typing at maxLength with a beep, letting backspace through. The validator may replace
     * the typed character and then reject it given the text, caret position and selection. A
     * consumed event inserts nothing.
     */
    public void keyTyped(KeyEvent e) {

      if ( (outer.maxLength != 0) && (editor.getText().length() >= outer.maxLength) &&
          (e.getKeyChar() != KeyEvent.VK_BACK_SPACE)) {
        e.consume();
        Util.beep();
        return;
      }
      if (outer.validator != null) {
        char key2 = outer.validator.transformChar(e.getKeyChar());
        e.setKeyChar(key2);
        if ( !outer.validator.checkCharacter(e.getKeyChar(),
                                             editor.getText(),
                                             editor.getCaretPosition(),
                                             editor.getSelectedText())) {
          e.consume();
          return;
        }
      }

    }

    /**
     * Document of the editor field: it inserts text one character at a time and stops at the
     * length limit or when the field width would overflow.
     */
    public static class EditorDocument extends PlainDocument {
      private final DropdownEditor dropdownEditor;

      public EditorDocument(DropdownEditor owner, ObjectDropdown obj, boolean highlight) {
        super();
        this.dropdownEditor = owner;
        owner.owner = obj;
        owner.editor = new ObjectInputField.EditorField("", 9, highlight,
                                       obj.noBarrier.trim().length() > 0);
        owner.editor.setBorder(null);
      }

      public Component getEditorComponent() {
        return dropdownEditor.editor;
      }

      /**
       * Builds the expected text first, then inserts characters while the length stays within
       * maxLength (0 means no limit) and the current text plus the next character still fits.
       * Example: maxLength 5, text "abc", pasting "xyz" inserts x and y and stops. The remainder
       * is inserted anyway during initializing so loaded values stay whole; otherwise the system
       * beeps, and any remaining mismatch is logged.
       */
      public void insertString(int offset, String str, AttributeSet att)
          throws BadLocationException {
        int start = 0;

        // Until the constructor has set the dropdown on the editor, all inserts are dropped.
        if (null == dropdownEditor.owner) {
          return;
        }
        if ( (null == str) || (str.length() <= 0)) {
          return;
        }
        String neu = getText(0, offset) + str + getText(offset, getLength() -
            offset);


        // insert char by char while the length limit and the field width allow it
        for (;
             (dropdownEditor.owner.getMaxLength() == 0 || getLength() + 1 <= dropdownEditor.owner.getMaxLength()) &&
             start <= str.length() - 1
             && dropdownEditor.owner.fitsInField(getText(0, getLength()) +
                                                 str.substring(start, start + 1)); start++) {
          super.insertString(offset + start, str.substring(start, start + 1), att);
        }
        if (false == neu.equals(getText(0, getLength()))) {
          if (true == this.dropdownEditor.owner.initializing) {
            super.insertString(offset + start, str.substring(start, str.length()), att);
          }
          else {
            Toolkit.getDefaultToolkit().beep();
          }
          if (false == neu.equals(getText(0, getLength()))) {
            logger.error(dropdownEditor.owner.getLogPrefix() + " insertString - cutted content: \n" +
                         "soll: >" +
                         neu + "<\n" +
                         "ist:  >" +
                         getText(0, getLength()) + "<");
          }
        }
      }
    }
  }


  /**
   * Combo model over the dropdown's two lists: entries come from popupValues while the popup is
   * open and from editValues otherwise. It listens to popup events to flip between them and tells
   * the list to reload at each switch.
   */
  static class DropdownListModel
      extends AbstractListModel
      implements ComboBoxModel, PopupMenuListener {
    boolean popupOpen;
    int selectedIndex;
    Object selectedObject;

    private final ObjectDropdown outer;

    DropdownListModel(ObjectDropdown owner) {
      outer = owner;
      popupOpen = false;
      selectedIndex = 0;
      owner.combo.addPopupMenuListener(this);
    }

    /**
     * The size always comes from popupValues, so both lists must have the same length.
     */
    public int getSize() {

      return outer.popupValues.count();
    }

    /**
     * A negative index yields an empty string instead of an entry.
     */
    public Object getElementAt(int index) {
      String ret = "";
      if (index >= 0) {
        if (popupOpen == true) {
          ret = outer.popupValues.get(index);
        }
        else {
          ret = outer.editValues.get(index);
        }
      }
      return ret;
    }

    /**
     * Accepts only String items. Selecting the same text again still recomputes the index and
     * fires a contents change but does not call onSelectionChanged. The index is the first match
     * in whichever list is currently shown, or -1 when none matches.
     */
    public void setSelectedItem(Object anObject) {
      if ( (null != anObject) && (anObject instanceof String)) {
        boolean bChange=true;
        if (null != selectedObject && ((String) anObject).equals(selectedObject)) {
          logger.debug(outer.getLogPrefix() +
                    "setSelectedItem - this change notification " +
                    "gets blocked - the current selection is " +
                    "already: \"" + selectedObject + "\"");
          bChange=false;
        } else {
          logger.info(outer.getLogPrefix() +
                    "setSelectedItem - this change notification gets propagated - the new selecion is: \"" +
                    anObject + "\"");
        }
        selectedObject = anObject;
        String anItem = (String) anObject;
        selectedIndex = -1;
        if (popupOpen) {
          for (int i = 0; i < outer.popupValues.size() && selectedIndex == -1; i++) {
            if (anItem.equals(outer.popupValues.get(i))) {
              selectedIndex = i;
            }
          }
        }
        else {
          for (int i = 0; i < outer.editValues.size() && selectedIndex == -1; i++) {
            if (anItem.equals(outer.editValues.get(i))) {
              selectedIndex = i;
            }
          }
        }
        if (bChange) {
          outer.onSelectionChanged();
        }
        fireContentsChanged(this, -1, -1);
      }
    }

    /**
     * With a valid index it returns the entry from the list currently shown, so the same selection
     * reads as the popup text while open and as the edit text when closed; without one it returns
     * the raw selected object.
     */
    public Object getSelectedItem() {
      Object returnValue;
      returnValue = selectedObject;

      if (outer.editValues != null && selectedIndex >= 0 &&
          selectedIndex < outer.editValues.size()) {
        if (popupOpen == true) {
          returnValue = outer.popupValues.get(selectedIndex);
        }
        else {
          returnValue = outer.editValues.get(selectedIndex);
        }
      }
      return returnValue;
    }

    /**
     * Width is the combo width or the widest popup value plus 10 pixels, whichever is larger.
     * Example: combo 80, widest text 100 gives 110; the height stays that of the combo.
     */
    public Dimension getPopupSize(JComboBox box) {
      Dimension size = box.getSize();

      FontMetrics fm = box.getFontMetrics(box.getFont());

      if ( (fm == null) || (outer.popupValues == null)) {
        return new Dimension(size.width, size.height);
      }
      for (int i = 0; i < outer.popupValues.count(); i++) {

        size.width = Math.max(size.width, 10 +
                              fm.stringWidth(outer.popupValues.get(i)));

      }
      return new Dimension(size.width,
                           size.height);
    }

    /**
     * Removing and re-adding the whole range makes the list re-read its entries after the switch
     * back to edit values.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
      int limit = outer.editValues.size();
      if (limit > 1) {
        fireIntervalRemoved(this, 0, limit - 1);
      }
      if (outer.editValues.size() > 1) {
        fireIntervalAdded(this, 0, outer.editValues.size() - 1);
      }
      popupOpen = false;

    }

    /**
     * Switches back to edit values and reselects by index, which turns a choice made in the popup
     * into its edit text. When the two texts differ this second call is a new selection and
     * reaches onSelectionChanged again.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      int limit = outer.editValues.size();
      if (limit - 1 > 0) {
        fireIntervalRemoved(this, 0, limit - 1);
      }
      if (outer.editValues.size() - 1 > 0) {
        fireIntervalAdded(this, 0, outer.editValues.size() - 1);
      }
      // Runs after popupOpen is cleared, so the item text is matched against editValues.
      popupOpen = false;
      if ( (selectedIndex >= 0) && (selectedIndex < outer.editValues.size())) {
        setSelectedItem(outer.editValues.get(selectedIndex));
      }


      popupOpen = false;
    }

    /**
     * popupOpen is set before the list is told to reload, so the reload reads popupValues.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      popupOpen = true;

      int limit = outer.editValues.size();
      if (limit - 1 > 0) {
        fireIntervalRemoved(this, 0, limit - 1);
      }
      if (outer.popupValues.size() - 1 > 0) {
        fireIntervalAdded(this, 0, outer.popupValues.size() - 1);
      }

      // widen the popup so that the longest popup value fits
      if (e.getSource() instanceof JComboBox) {
        JComboBox box = (JComboBox) e.getSource();
        // With the basic combo UI the first accessible child is the popup, whose first component
        // is the scroll pane holding the list; any other layout is left as it is.
        Accessible popup = box.getUI().getAccessibleChild(box, 0);
        if (!(popup instanceof JPopupMenu)) {
          return;
        }
        JPopupMenu menu = (JPopupMenu) popup;
        if (null != menu.getFontMetrics(menu.getFont())) {
          if (!(menu.getComponent(0) instanceof JScrollPane)) {
            return;
          }
          JScrollPane scrollPane = (JScrollPane) menu.getComponent(0);
          Dimension preferredSize = scrollPane.getPreferredSize();
          preferredSize.width = Math.max(getPopupSize(box).width, preferredSize.width);
          scrollPane.setPreferredSize(preferredSize);
        }
      }
    }

  }

  /**
   * Combo box that reports a fixed highlight flag set at construction and uses ObjectToolTip for
   * its tooltips.
   */
  public static class DropdownComboBox
      extends JComboBox
      implements Highlightable {
    private final ObjectDropdown outer;
    private boolean highlighted;

    public DropdownComboBox(ObjectDropdown owner, boolean higlighted) {
      outer = owner;
      this.highlighted = higlighted;
    }


    public boolean isHighlighted() {
      return highlighted;
    }

    public JToolTip createToolTip() {
      return new ObjectToolTip();
    }
  }
}
