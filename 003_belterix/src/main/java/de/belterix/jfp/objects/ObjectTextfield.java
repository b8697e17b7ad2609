/*
 * Binds one form element to a Swing text input. prvsetup reads the element's XML attributes (font,
 * size limits, alignment, colours, border, mustfill, validator set) and builds a JfpTextField
 * backed by a custom document; late_construct then switches that document from accepting any input
 * to cutting input that exceeds maxlen or the box width. Each insertion and removal goes through
 * onDocumentContentChanged, which notifies the form, group peers and the change plugin, while
 * setValue batches its changes so only one notification results. When fsbase and fsmin differ, the
 * font shrinks one point at a time toward fsmin to keep the text inside the box, and the user can
 * also resize it with Ctrl+minus/plus or a context menu. The form drives the object through
 * message(), and print and prepareSerialize produce the printed and stored forms, with print
 * placing the text according to the base font size.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.AttrBoolean;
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
import de.belterix.jfp.validation.JfpValiHelperButton;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class ObjectTextfield extends ObjectGenobj implements FocusListener, KeyListener, ActionListener, MouseListener, GenobjMustfill, GenobjLateConstruct, DocumentListener {
  /**
   * One-shot switch read by print(): when true, the next print logs box heights for three font
   * families and clears it again.
   */
  private static boolean bCED_Boxheight_List_2BeGenerated = false;
  // eingabefeld
  JTextField field;

  /**
   * Shared measuring field used only by getPreferredHeight, created on its first call and reused
   * by every instance.
   */
  static JTextField m_statfield;

  // maximale laenge
  int maxlen = 255;

  // logger
  static Logger logger = Logger.getLogger(ObjectTextfield.class.getName());

  // validator
  ValidatorSet vset = null;

  // xml attribute
  int xmlAlign = 1;
  CiraliFont xmlFont = new CiraliFont();
  JfpTextmetricsFontData m_currentFontData = null;

  /**
   * While true, ObjectTextfieldDocument inserts text without checking maxlen or width; prvsetup
   * sets it, late_construct clears it, and message() raises it briefly around externally supplied
   * values so they are never cut.
   */
  protected boolean m_bAllowContentOverfilling = false;

  // font size limits for dynamic resizing
  int xmlfsbase;
  /**
   * Together with xmlfsbase above, these whole point sizes bound the dynamic font shrinking; when
   * the two are equal, dynamic resizing is off (see isFontEnabled2ResizeDynamically).
   */
  int xmlfsmin;

  public double getFontsize() {
    return xmlFont.size;
  }

  protected int getfsbase() {
    return xmlfsbase;
  }

  protected void setfsbase(int newValue) {
    xmlfsbase = newValue;
  }

  protected int getfsmin() {
    return xmlfsmin;
  }

  protected void setfsmin(int newValue) {
    xmlfsmin = newValue;
  }

  /**
   * When true, onFontsizeChanged sizes the component to the box height from loc; when false, to
   * the field's preferred height for its current font. prvsetup chooses it by form version.
   */
  boolean apply_given_boxheight = false;

  /**
   * Holds the trimmed value captured after setup or on UPDATE_INITIAL_VALUE; isChanged compares
   * the trimmed current value against it, and it stays null until prvsetup finishes.
   */
  String initialValue; // used by isChanged();

  boolean xmlMustfill = false;
  boolean xmlBorder = true;
  int xmlRed, xmlGreen, xmlBlue;
  Color xmlColor, oldcolor;
  /**
   * Plugin callback ids assigned by the PLUGIN*METHOD messages; -1 means no plugin message is
   * sent, which PLUGIN_DISCONNECT restores.
   */
  int plugin_setfocus = -1, plugin_killfocus =
    -1, plugin_change = -1;
  double xmlLinesize = 0.5;
  /**
   * Width in user units of the underline-box stroke; rescale recomputes it and nulls stroke, so
   * print_underline rebuilds the stroke lazily.
   */
  double scaled_linesize;
  Stroke stroke = null, oldstroke = null;

  /**
   * Same pattern for the font underline: the width follows font size and zoom, and print rebuilds
   * the stroke after rescale or onFontsizeChanged has set it to null.
   */
  double scaled_underline_linesize;
  Stroke scaled_underline_stroke = null;
  // Ende xml attribute

  JPopupMenu m_ContextMenu = null;

  /**
   * Context menu items, created lazily by getContextMenu and only when dynamic resizing is
   * enabled; otherwise they stay null.
   */
  JMenuItem m_MenuItem_FontsizeReduce = null;
  JMenuItem m_MenuItem_FontsizeEnlarge = null;
  JMenuItem m_MenuItem_FontsizeReset = null;
  /**
   * These labels double as the action commands that actionPerformed compares against, because a
   * JMenuItem's default action command is its text; changing a label changes the match.
   */
  public static final String strFONTSIZE_REDUCE = "Schrift verkleinern",
    strFONTSIZE_ENLARGE = "Schrift vergroessern",
    strFONTSIZE_RESET = "Schrift zurücksetzen";

  // Document Members
  private void beginCompoundOperation() {
    // Starts a batch. While the flag is set, onDocumentContentChanged only counts changes, and
    // endCompoundOperation sends a single notification if the count is above zero. setValue
    // brackets field.setText with this pair because replacing text fires both a removal event and
    // an insertion event.
    m_bCompoundOperation = true;
    m_dNumOfContentChangesInCompoundOperation = 0;
  }

  private void endCompoundOperation() {
    m_bCompoundOperation = false;
    if (m_dNumOfContentChangesInCompoundOperation > 0) onDocumentContentChanged();
  }

  /**
   * The pair does not nest: beginCompoundOperation resets the counter, and an inner
   * endCompoundOperation would clear the flag for the outer batch.
   */
  private boolean m_bCompoundOperation = false;
  private int m_dNumOfContentChangesInCompoundOperation = 0;

  /**
   * Plain document that enforces maxlen and the box width on insertion; removals pass through
   * unchanged.
   */
  class ObjectTextfieldDocument extends PlainDocument {
    private ObjectTextfield field;

    public ObjectTextfieldDocument(ObjectTextfield _field) {
      super();
      field = _field;
    }

    /**
     * Builds the text as it would read after the insertion and accepts the inserted characters one
     * by one while the length stays within maxlen and the candidate still fits the width. Example:
     * maxlen 5, current length 3, inserting "abc": i=0 and i=1 pass (4 and 5 are <= 5), i=2 fails
     * (6 > 5), so only "ab" is inserted and a beep sounds. The width test can shrink the font as a
     * side effect.
     */
    public void insertString(int offset, String inserted, AttributeSet attributes) throws BadLocationException {
      // the field doesn't exist anymore
      if (null == field) {
        // A document whose owner reference is null silently drops every insertion.
        return;
      }

      if ((null != inserted) && (inserted.length() > 0)) {
        int i = 0;
        String virtualContentPre = getText(0, offset);
        String virtualContentPost = getText(offset, getLength() - offset);

        String targetText = virtualContentPre + inserted + virtualContentPost;

        // getLength() does not change during the loop, so getLength()+i+1 is the length the text
        // would reach once character i is added.
        while ((getLength() + i + 1 <= field.getMaxLen()) && (i <= inserted.length() - 1)) {
          // Each candidate is pre plus one character plus post, so the width check measures the
          // whole resulting line, not only the inserted part.
          if (!field.bFitsInWidth(virtualContentPre + inserted.substring(i, i + 1) + virtualContentPost)) {
            break;
          } else {
            virtualContentPre += inserted.substring(i, i + 1);
          }
          i++;
        }
        // If every character was accepted, pre+post equals the target and the whole string is
        // inserted; otherwise only the accepted prefix goes in. When overfilling is allowed,
        // everything is inserted even past the limits, although the loop above still ran its width
        // checks.
        if ((true != targetText.equals(virtualContentPre + virtualContentPost)) && (!field.m_bAllowContentOverfilling)) {
          if (i > 0) {
            super.insertString(offset, inserted.substring(0, i), attributes);
          }
          if (Logger.info) logger.info(field.logName() + " insertString - cutted content: \n" + "soll: >" + targetText + "<\n" + "ist:  >" + getText(0, getLength()) + "<");
          Toolkit.getDefaultToolkit().beep();
        } else {
          super.insertString(offset, inserted, attributes);
        }
      }
    }
  }

  // Document Members Ende

  public ObjectTextfield() {
    super();
    // Stores the textfield type id in xmlType, which the GETTYPE message reports.
    xmlType = JfpObjectType.TEXTFIELD.getTypeID();
  }

  // interface mustfillfield
  public JComponent getComponent() {
    // Returns the Swing field, which is null until prvsetup has created it.
    return field;
  }

  /**
   * Hidden or non-printing objects never take part in printing; otherwise any non-blank content,
   * or an underline box thicker than 0.001, makes the field count as printed.
   */
  public boolean isVisibleWithPrinting() {
    if (true == xmlHidden) {
      return false;
    } else {
      if (false == xmlPrint) {
        return false;
      }
    }

    if (getValue("").trim().length() > 0) return true;

    // auswertung der visualisierungskomponente des textfeldes
    if (xmlLinesize > 0.001) {
      return true;
    }

    return false;
  }

  // Methoden welche Feldabhaengig sind (insb. Behandlung der begleitetxte)

  protected boolean isFontEnabled2ResizeDynamically() {
    // The limits are ints, so this is true exactly when fsbase and fsmin differ; for example base
    // 12 and min 12 turn off both shrinking and the resize menu.
    return Math.abs(getfsbase() - getfsmin()) > 0.01;
  }

  /**
   * Widens the limits rather than changing the font. With font size 10.5, an fsbase of 10 becomes
   * ceil(10.5)=11, and an fsmin of 11 becomes floor(10.5)=10.
   */
  protected void normalizeFontsizeRelations() {
    // keep fsmin <= current font size <= fsbase
    if (getfsbase() < xmlFont.size) {
      logger.error(logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizebase:" + getfsbase() + " was lower than the current fontsize:" + xmlFont.size);
      setfsbase((int) Math.ceil(xmlFont.size));
    }

    if (getfsmin() > xmlFont.size) {
      logger.error(logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizemin:" + getfsmin() + " was larger than the current fontsize:" + xmlFont.size);
      setfsmin((int) Math.floor(xmlFont.size));
    }
  }

  /**
   * Applies only when the form's container supports font shrinking. A fontdownsizing value gives
   * the maximum shrink: font 12 with fontdownsizing 3 sets fsmin to floor(12-3)=9, and a
   * downsizedFontsize of 8.5 lowers it further to floor(8.5)=8. Both helper attributes are removed
   * from the cursor. The derived fsmin or fsbase is written back only when the cursor had no
   * explicit fsmin or fsbase.
   */
  protected void payAttention2eformulareFontShrinkFeature(final XmlCursor cursor) {
    if (true == form.getBean().getAttribute(AttrBoolean.CONTAINER_USED_TO_SUPPORT_FONTSHRINKING)) {

      if (cursor.hasAttribute("fontdownsizing")) {
        final double dMaxShrink = Math.abs(cursor.getDoubleAttribute("fontdownsizing", 0.0));
        cursor.removeAttribute("fontdownsizing");
        logger.debug("payAttention2eformulareFontShrinkFeature - removed attribute: 'fontdownsizing'");

        if (false == cursor.hasAttribute("fsmin")) {
          // derive fsmin from the maximum shrink amount
          if (dMaxShrink > 0.0) setfsmin((int) Math.floor(xmlFont.size - dMaxShrink));

          // fsmin must not exceed an already downsized font size
          final double dCurrFontSize = cursor.getDoubleAttribute("downsizedFontsize", xmlFont.size);
          if (dCurrFontSize < getfsmin()) {
            logger.debug(logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizemin:" + getfsmin() + " was larger than the current fontsize:" + dCurrFontSize);
            setfsmin((int) Math.floor(dCurrFontSize));
          }
          cursor.setAttribute("fsmin", getfsmin());
          logger.debug("payAttention2eformulareFontShrinkFeature - new fsmin-value is: " + getfsmin());
        }
      }

      if (cursor.hasAttribute("downsizedFontsize")) {
        cursor.removeAttribute("downsizedFontsize");
        logger.debug("payAttention2eformulareFontShrinkFeature - removed attribute: 'downsizedFontsize'");

        if (false == cursor.hasAttribute("fsbase")) {
          setfsbase((int) Math.ceil(xmlFont.size));
          cursor.setAttribute("fsbase", getfsbase());
          logger.debug("payAttention2eformulareFontShrinkFeature - new fsbase-value is: " + getfsbase() + " new xmlFont.size-value is: " + xmlFont.size);
        }
      }
    }
  }

  /**
   * Runs after every unbatched content change: once the field is empty, the font jumps back to
   * fsbase so the next input starts at full size.
   */
  protected void resetFontSizeIfFieldEmpty() {
    // check if dynamic content reducement is enabled.
    if ((true == isFontEnabled2ResizeDynamically()) && (0 == getValue("").length())) {
      xmlFont.size = getfsbase();
      on_XML_FontSize_Changed();
      logger.debug(logName() + " removeUpdate - resetting fontsize to fsbase: " + getfsbase());
    }
  }

  // Methoden welche Feldabhaengig sind (insb. Behandlung der begleitetxte) Ende

  public class JfpTextField extends JTextField implements WantsTabReturnable {
    private boolean hasTab;

    /**
     * hasTab is what wantsTab reports for WantsTabReturnable; prvsetup passes xmlTab here.
     */
    public JfpTextField(String string, int i, boolean hasTab) {
      super(string, i);
      this.hasTab = hasTab;
    }

    public boolean wantsTab() {
      return hasTab;
    }

    public JToolTip createToolTip() {
      // Tooltips use ObjectToolTip instead of the default JToolTip.
      return new ObjectToolTip();
    }
  }

  /**
   * Order matters here. Font and size limits are read first; the field is then created and wired
   * to its document and listeners; border and version flags are read before the first rescale,
   * which positions the field; and the value is set only after the field is added to the form.
   * Overfilling is allowed throughout, so the stored value is not cut, and late_construct turns it
   * off.
   */
  public void prvsetup(XmlCursor cursor, int uidP) {

    m_bAllowContentOverfilling = true;
    xmlFont.xmlParseAttributes(cursor);

    // font size limits, defaulting to the rounded font size
    setfsbase(cursor.getIntAttribute("fsbase", (int) Math.ceil(xmlFont.size)));
    setfsmin(cursor.getIntAttribute("fsmin", (int) Math.floor(xmlFont.size)));

    // Runs after the defaults above, so a cursor without fsmin first gets floor(font size) and
    // then the value derived from fontdownsizing; normalizeFontsizeRelations afterwards widens any
    // limit that still excludes the current size.
    payAttention2eformulareFontShrinkFeature(cursor);
    normalizeFontsizeRelations(); // Korrigiere falsche Gegebenheiten

    // The result is discarded; the tab flag passed to JfpTextField is xmlTab.
    cursor.getBoolAttribute("tab", true); // TAB index

    field = new JfpTextField("", 1000, xmlTab);
    // Read before any value is set, since the document asks getMaxLen on every insertion.
    maxlen = cursor.getIntAttribute("maxlen", 255);
    ObjectTextfieldDocument aObjectTextfieldDocument = new ObjectTextfieldDocument(this);

    aObjectTextfieldDocument.addDocumentListener(this);
    field.setDocument(aObjectTextfieldDocument);

    field.addFocusListener(this);
    field.addKeyListener(this);
    field.addMouseListener(this);

    xmlLinesize = cursor.getDoubleAttribute("linesize", 0.0);

    // set tooltip
    if (cursor.getStringAttribute("nobarrier", "").length() != 0) {
      field.setToolTipText(cursor.getStringAttribute("nobarrier", ""));
    }

    // alignment of text
    String tmp = cursor.getStringAttribute("align", "left");
    // Alignment codes kept in xmlAlign for print are 1 left, 2 right and 4 center; an unknown
    // value keeps code 1 while the Swing field keeps its default alignment.
    if (tmp.equalsIgnoreCase("left")) {
      xmlAlign = 1;
      field.setHorizontalAlignment(JTextField.LEFT);
    }
    if (tmp.equalsIgnoreCase("right")) {
      xmlAlign = 2;
      field.setHorizontalAlignment(JTextField.RIGHT);
    }
    if (tmp.equalsIgnoreCase("center")) {
      xmlAlign = 4;
      field.setHorizontalAlignment(JTextField.CENTER);
    }

    // group
    xmlGroup = cursor.getIntAttribute("group", 0);

    // get colors
    xmlRed = cursor.getIntAttribute("red", 255);
    xmlGreen = cursor.getIntAttribute("green", 255);
    xmlBlue = cursor.getIntAttribute("blue", 255);
    // Each colour channel defaults to 255 when absent; payAttentionToComponentState later swaps
    // this background for the form's disabled colour whenever the field is inactive.
    field.setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
    field.setOpaque(true != cursor.getBoolAttribute("transparent", false));
    // The font colour serves both as foreground and as disabled text colour, so disabling the
    // field does not grey its text.
    xmlColor = new Color(xmlFont.red, xmlFont.green, xmlFont.blue);
    field.setForeground(xmlColor);

    // Feature: Disabled Textfields
    field.setDisabledTextColor(xmlColor);

    // mustfillfield/boxhoehen behandlung
    xmlMustfill = cursor.getBoolAttribute("mustfill", false);

    // VERSIONSABHAENGIGE INITIALISIERUNG
    switch (form.getCiraliVersion().getID()) {
      // Versions 2 and 3 use the box height only when ignorefontheight is set and otherwise the
      // preferred height; every other version always uses the box height.
      case 2:
      case 3:
        apply_given_boxheight = cursor.getBoolAttribute("ignorefontheight", false);
        break;
      default:
        apply_given_boxheight = true;
    }

    // border BEFORE rescaling
    xmlBorder = cursor.getBoolAttribute("border", true);

    // rescale with components to work with proper coords
    rescale(true);

    // add field to AWT Container
    logger.info("About to add '" + this.xmlName + "' to the awtcontainer");
    // The field is added only after rescale(true) has given it its font and bounds.
    form.add(field);

    // VALIDATORSET hinzufuegen
    if (form.isValidatorSet2BeExecutedInPrvSetup()) {
      // The validator set is parsed only when the form asks for it here; otherwise vset stays null
      // and every validator hook in this class is skipped.
      vset = ValidatorSet.parse(cursor, xmlName);
    }

    // Feature: Disabled Textfields
    if (false == field.isEnabled()) {
      field.setBackground(form.getBackgroundColorDisabledField());
    }

    // set border and view after adding
    field.setVisible(xmlView && !xmlHidden);
    // The field is focusable only when it is both enabled and visible;
    // payAttentionToComponentState reapplies this rule later.
    Jre131Focus.setFocusable(field, field.isEnabled() && field.isVisible());
    field.setBorder(getBorder());

    // With a validator, the stored value passes through vset.construct first; setValue then trims
    // it.
    if (vset != null) setValue(vset.construct(cursor.getValue("")));
    else setValue(cursor.getValue(""));

    // Captured after the value is set, so a freshly loaded form reports isChanged as false.
    initialValue = getValue("").trim();

    // State is applied before the second rescale, which reruns font shrinking now that the value
    // is present; the first rescale ran on an empty field. Tooltips are activated only when the
    // nobarrier text is non-blank.
    payAttentionToComponentState();

    // b.) initiale aenderung der groesse
    rescale(true);
    activateToolTips(cursor.getStringAttribute("nobarrier", "").trim().length() > 0);
  }

  /**
   * Lets the validator rework the text with access to this object, after which the document starts
   * enforcing maxlen and width.
   */
  public void late_construct() {
    if (vset != null) {
      setValue(vset.late_construct(field.getText(), this));
    }
    payAttentionToComponentState();
    m_bAllowContentOverfilling = false;
  }

  public int getMaxLen() {
    return maxlen;
  }

  // implementationen der listener tretten in kraft
  public void focusGained(FocusEvent evt) {
    // Continues only when the form's equalsGrabFocusObjectUID check passes for this uid, and then
    // resets the form's grab-focus id to -1. Temporary focus changes, such as a window losing
    // activation, are ignored.
    if (false == this.form.equalsGrabFocusObjectUID(uid)) {
      return;
    } else {
      this.form.setGrabFocusObjectUID(-1);
    }
    if (evt.isTemporary()) return;
    field.setBorder(getBorder());

    // The validator may reformat the value for editing before it gets its own focus notification
    // with the updated text.
    if (vset != null) {
      setValue(vset.preformat(getValue("")));
      vset.focusGained(uid, field, field.getText(), form);
    }

    // plugin message
    if (plugin_setfocus != -1) new MessagePlugin(plugin_setfocus, getValue(""), form);
    centerIfGone();
  }

  /**
   * Unlike focusGained, this leaves the grab-focus id unchanged. When focus moves to a
   * JfpValiHelperButton, no validation runs here.
   */
  public void focusLost(FocusEvent evt) {
    if (false == this.form.equalsGrabFocusObjectUID(uid)) {
      return;
    }
    if (evt.isTemporary()) return;
    if ((null != evt.getOppositeComponent()) && (evt.getOppositeComponent() instanceof JfpValiHelperButton)) {
      return;
    }

    // validation with moving focus
    if (vset != null) {
      // preformat and postformat the content before validating it
      setValue(vset.preformat(getValue("")));
      // Preformat and then postformat run in this order before the validator's focusLost, the same
      // sequence prepareSerialize uses.
      setValue(vset.postformat(getValue("")));
      vset.focusLost(getValue(""), this, field, form.getAWTContainer());
    }
    // On an invalid value the method stops here, so dirty stays true, the border is not refreshed
    // and the kill-focus plugin is not called.
    if (false == check_validity()) return;
    dirty = false;
    field.setBorder(getBorder());

    // plugin message
    if (plugin_killfocus != -1) new MessagePlugin(plugin_killfocus, getValue(""), form);
  }

  /**
   * Empty content is always valid, as is any content when there is no validator set. An invalid
   * value sets dirty. Interactive forms then put focus back on the field, make this uid the form's
   * grab-focus id (the id that focusGained and focusLost check), and show a modal information
   * dialog with the validator's error text, which blocks until it is closed. Automated forms get
   * only the false result.
   */
  private boolean check_validity() {
    final String strContent = getValue("");

    if ((vset != null) && (0 != strContent.length()) && (!vset.checkValidityAfterPreformat(getValue(""), this))) {
      // an invalid value marks the field as dirty
      dirty = true;

      if (!form.isAutomated()) {
        field.requestFocus();
        this.form.setGrabFocusObjectUID(uid);

        final Frame frame = form.getBean().getFrame();
        JOptionPane optionPane = new JOptionPane(vset.getErrtext(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dialog = optionPane.createDialog(frame, "Ungültige Eingabe");
        dialog.setVisible(true);
        dialog.dispose();
      }

      return false;
    }
    return true;
  }

  public int getEffectiveLength() {
    // Length after trimming, so blank content counts as 0 for the mustfill and border decisions.
    return getValue("").trim().length();
  }

  public void onDocumentContentChanged() {
    // Inside a setValue batch, changes are only counted. Otherwise the form is told, group peers
    // receive the untrimmed text through SET_GROUPVALUE when the field belongs to a group, the
    // change plugin gets the value, the font resets if the field became empty, and the component
    // state is refreshed.
    if (m_bCompoundOperation) {
      m_dNumOfContentChangesInCompoundOperation++;
    } else {
      // Sequence for messaging
      form.objectValueChanged(this);
      if (xmlGroup != 0) {
        new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, field.getText(), form);
      }

      if (plugin_change != -1) new MessagePlugin(plugin_change, getValue(""), form);

      this.resetFontSizeIfFieldEmpty();
      payAttentionToComponentState();
    }
  }

  // attribute changed
  public void changedUpdate(DocumentEvent e) {
  }

  // eingabe
  public void insertUpdate(DocumentEvent e) {
    // Insertions and removals both route here, while changedUpdate (attribute changes only) does
    // nothing.
    this.onDocumentContentChanged();
  }

  // loeschungen
  public void removeUpdate(DocumentEvent e) {
    this.onDocumentContentChanged();
  }

  // HTTP Data Collection
  public String httpDataCollect(String collected) {
    // Fields without a name contribute nothing; otherwise "&name=value" is appended, with the
    // value trimmed and both parts passed through JfpUrlRef.encode4URL.
    if (xmlName.length() == 0) return collected;
    String strValue = getValue("").trim();
    logger.info(logName() + "httpDataCollect Name: '" + xmlName + "' value: '" + strValue + "'");
    return collected + "&" + JfpUrlRef.encode4URL(xmlName) + "=" + JfpUrlRef.encode4URL(strValue);
  }

  // GenobjMustfill
  public boolean isMustFillField() {
    // True only when mustfill is set, the trimmed content is empty, and the field is both enabled
    // and visible.
    boolean bRetVal = xmlMustfill;
    if (getEffectiveLength() > 0) {
      bRetVal = false;
    }
    if (false == field.isEnabled()) {
      bRetVal = false;
    }
    if (false == field.isVisible()) {
      bRetVal = false;
    }
    return bRetVal;
  }

  public Border getBorder() {
    // While printing, a bevel border drawn in the background colour on both sides is used, and
    // fields without a border get null. Otherwise the border is picked by a bit mask: 8 focus
    // owner, 1 mustfill, 2 non-empty, 4 enabled. Example: a focused, enabled, empty mustfill field
    // yields 8+1+4=13.
    Border RetVal = form.bStandardBorder;
    if (form.isPrinting()) {
      RetVal = BorderFactory.createBevelBorder(0, field.getBackground(), field.getBackground());
    } else {
      if (xmlBorder) {
        // focus owner?
        int Mode = 0;
        if (Jre131Focus.isFocusOwner(field)) Mode += 8;

        // mustfill?
        if (xmlMustfill) Mode += 1;
        // nonempty
        if (getEffectiveLength() > 0) Mode += 2;

        // enabled
        if (field.isEnabled()) Mode += 4;

        RetVal = getCorrespondingBorder(Mode);
      } else {
        RetVal = null;
      }
    }
    return RetVal;
  }

  protected void onFontsizeChanged() {
    // either use the given box height or the preferred height of the field
    if (xmlBorder) {
      if (true == apply_given_boxheight) {
        // With a border, the component grows by 2 pixels on each side: loc 100,50 with size 200x20
        // gives bounds 98,48 with size 204x24. When the box height does not apply, the height is
        // the preferred height minus 2, the same rule getPreferredHeight uses.
        field.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, loc.uiHeight + 4);
      } else {
        field.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, field.getPreferredSize().height - 2);
      }
    } else {
      // Without a border, the margin is set to the current insets with top and bottom zeroed, so
      // the text can use the full box height.
      Insets is = field.getInsets();
      is.bottom = 0;
      is.top = 0;
      field.setMargin(is);

      if (true == apply_given_boxheight) {
        field.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
      } else {
        field.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, field.getPreferredSize().height - 2);
      }
    }

    // Validators are told the new bounds after every resize.
    if (vset != null) vset.boundsChanged(field);

    // rescale underline linesize
    scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, form.getZoomFactorsPhysicalValue());
    scaled_underline_stroke = null; // will be regenerated as needed
  }

  public void rescale(boolean withcomponents) {
    // rescale(true) first applies the current font. When content exists and resizing is enabled,
    // it repeats while the font is above fsmin and the content does not fit, and bFitsInWidth does
    // the actual stepping down. The bounds are then updated. rescale(false) only recomputes the
    // stroke widths.
    if (withcomponents) {
      // schriftreduzierung
      updateJavasideFontsize();

      final String strContent = getValue("");
      if ((true == isFontEnabled2ResizeDynamically()) && (strContent.length() > 0)) {
        boolean bFits = false;

        while ((xmlFont.size > getfsmin()) && (false == bFits)) {
          if (false == (bFits = bFitsInWidth(strContent))) {
            xmlFont.size = Math.max(xmlFont.size - 1.0, getfsmin());
            updateJavasideFontsize();
          }
        }
      }

      // sizeit
      onFontsizeChanged();
    }
    // Converts the configured line size from 1/72 inch to mm (xmlLinesize/72*25.4; 0.5 gives about
    // 0.176) before scaling to user units, with a floor of 0.01.
    scaled_linesize = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), xmlLinesize / 72.0 * 25.4);

    // minimum line size
    if (scaled_linesize < 0.01) {
      scaled_linesize = 0.01;
    }

    stroke = null; // will be regenerated as needed

    // rescale underline linesize
    scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, form.getZoomFactorsPhysicalValue());
    scaled_underline_stroke = null; // will be regenerated as needed
  }

  // high level interface
  public XmlCursor GetXmlClusterCursor() {
    return null;
  }

  /**
   * Null becomes empty and the value is trimmed. Nothing happens when the trimmed value equals
   * getValue(""), which returns "" for blank text, so blank text counts as equal to "". The change
   * is batched so listeners see one notification. Always returns true.
   */
  public boolean setValue(String _newValue) {
    String newValue = _newValue;

    if (null == newValue) {
      newValue = "";
    }
    String oldText = this.getValue("");
    if (!oldText.equals(newValue.trim())) {
      this.beginCompoundOperation();
      field.setText(newValue.trim());
      this.endCompoundOperation();
      invalidate();
    }
    return true;
  }

  public String getValue(String _defaultValue) {
    // Returns the untrimmed text, or the default when the field does not exist yet or its text is
    // blank.
    String RetVal = _defaultValue;

    if (null != field) {
      RetVal = field.getText();

      if (RetVal.trim().length() <= 0) {
        RetVal = _defaultValue;
      }
    }
    return RetVal;
  }

  public void prepareSerialize() {
    // The validator normalizes the value before it is written to the cursor. With dynamic resizing
    // on, the current size is stored clamped to [fsmin, fsbase] (with fsmin 8 and fsbase 12, a
    // size of 7.5 is saved as 8), together with both limits for prvsetup to read back.
    if (vset != null) {
      setValue(vset.preformat(getValue("")));
      setValue(vset.postformat(getValue("")));
      vset.prepareSerialize(getValue(""), this, field, form.getAWTContainer());
    }
    xmlCursor.setValue(getValue(""));

    if (true == isFontEnabled2ResizeDynamically()) {
      double downsizedFontsize = xmlFont.size;

      // clamp the stored font size to [fsmin, fsbase]
      downsizedFontsize = Math.max(downsizedFontsize, getfsmin());
      downsizedFontsize = Math.min(downsizedFontsize, getfsbase());

      xmlCursor.setAttribute("fontsize", downsizedFontsize);
      xmlCursor.setAttribute("fsbase", getfsbase());
      xmlCursor.setAttribute("fsmin", getfsmin());
    }
  }

  public void destruct() {
    // Validator cleanup runs before the field is removed from the form.
    if (null != vset) {
      vset.destruct(form.getAWTContainer());
    }
    form.remove(field);
  }

  public void print_underline(Graphics2D g) {
    // Draws the underline-box line. Its vertical position comes from the font at fsbase rather
    // than the current size, so the line does not move when the text has shrunk. The caller's
    // stroke and colour are restored afterwards.
    oldcolor = g.getColor();
    g.setColor(xmlColor);
    oldstroke = g.getStroke();

    // rescale nulls the stroke, so it is rebuilt here with the current scaled width.
    if (null == stroke) {
      stroke = new BasicStroke((float) (scaled_linesize), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
    }
    g.setStroke(stroke);
    int ypos = loc.uiTop;

    // berechnung der true zero position

    CiraliFont dsFont = new CiraliFont(xmlFont);
    dsFont.size = getfsbase();

    JfpTextmetricsFontData curfontdata = form.textmetrics.registerFont(form.getBean().getFontcreator(), dsFont, form.getZoomFactorsPhysicalValue(), true);

    // line position below the base font size, scaled by the physical zoom factor
    final int ypos_l = (int) ((curfontdata.getSize() + curfontdata.descent()) * form.getZoomFactorsPhysicalValue());

    g.drawLine(loc.uiLeft, ypos + ypos_l, loc.uiRight, ypos + ypos_l);

    // PROVIDE OLD GRAPHICS CONDITIONS AS WE GOT THEM
    if (null != oldstroke) g.setStroke(oldstroke);
    if (null != oldcolor) g.setColor(oldcolor);
  }

  public void print(Graphics2D g) {
    // The underline box prints even on blank forms, but the text does not. A font with underline
    // temporarily gets the scaled underline stroke, which is restored after rendering.
    if (xmlLinesize > 0.001) print_underline(g);

    if (true == form.isBlankoPrint()) return;

    // underline font
    oldstroke = null;
    if (null != xmlFont && xmlFont.underline) {
      oldstroke = g.getStroke(); // keep original stroke

      if (null == scaled_underline_stroke) {
        scaled_underline_stroke = new BasicStroke((float) scaled_underline_linesize, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
      }

      g.setStroke(scaled_underline_stroke);
    }

    JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
    // atomize returns true when it had to register new fonts, and that case is logged as an error.
    if (atomizer.atomize(form.getBean().getFontcreator(), getValue(""), xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true)) {
      logger.error("new Fonts created during printing process.");
    }

    atomizer.lineAssemblerMm(loc.wWidth, 1.0); // zerlegt den text in linien

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // IMPORTANT: is there a difference between the current fontsize and the one we want to print ?
    ////////////////////////////////////////////////////////////////////////////////////////////////

    CiraliFont dsFont = new CiraliFont(xmlFont);
    dsFont.size = getfsbase();

    // vertical centering of the content within the box height
    Location loc2BeUsed = loc;
    // For versions above 3, the text block is centred vertically using the box height for the base
    // font: top 10, bottom 20 and box height 6 move the top to 10+(10-6)/2=12, which is then
    // converted to user units.
    if (form.getCiraliVersion().getID() > 3) {
      Location vertCentered = new Location(loc);
      vertCentered.wTop += (vertCentered.wBottom - vertCentered.wTop - getBoxHeight2BeUsed(dsFont)) / 2.0;
      vertCentered.transformToUser(form.getZoomFactor(), 0, 0.0);

      loc2BeUsed = vertCentered;
    }

    /////////////////////////////////////////////////
    // create or own private location copy
    /////////////////////////////////////////////////
    Location loc_copy = new Location(loc2BeUsed);

    // When the current size differs from fsbase by more than 0.2, the text is moved down by the
    // difference in font size (base minus current) times the physical zoom factor.
    if (Math.abs(getfsbase() - xmlFont.size) > 0.2) {
      // shift the text by the size difference between base font and current font

      JfpTextmetricsFontData curfontdata = form.textmetrics.registerFont(form.getBean().getFontcreator(), dsFont, form.getZoomFactorsPhysicalValue(), true);

      JfpTextmetricsFontData unshrinked_fontdata = form.textmetrics.registerFont(form.getBean().getFontcreator(), xmlFont, form.getZoomFactorsPhysicalValue(), true);

      double delta = curfontdata.getSize() - unshrinked_fontdata.getSize();

      delta *= form.getZoomFactorsPhysicalValue();

      loc_copy.uTop += delta;
      loc_copy.uiTop = (int) loc_copy.uTop;
    }

    // The last argument is true only when no underline box is drawn.
    atomizer.renderFramePrecise(g, loc_copy, xmlAlign, 1.0, false, form.getZoomFactorsPhysicalValue(), false, !(xmlLinesize > 0.001));

    if (null != oldstroke) g.setStroke(oldstroke);

    // One-shot diagnostic: the flag is cleared first, then box heights for sizes 1 to 100 are
    // logged for Helvetica, Courier and Times New Roman.
    if (true == bCED_Boxheight_List_2BeGenerated) {
      bCED_Boxheight_List_2BeGenerated = false;

      // log the box heights for several font families
      CiraliFont aFont = new CiraliFont();
      final int MAXSIZE = 100;
      aFont.face = "Helvetica";
      logger.note("Fontlist for fontfamily: " + aFont.face);
      for (int i = 1; i <= MAXSIZE; i++) {
        aFont.size = i;
        logger.note("Font: '" + aFont.face + "' ptsize: '" + i + " boxsize2BeUsed: '" + getBoxHeight2BeUsed(aFont) + "'.");
      }

      aFont.face = "Courier";
      logger.note("Fontlist for fontfamily: " + aFont.face);
      for (int i = 1; i <= MAXSIZE; i++) {
        aFont.size = i;
        logger.note("Font: '" + aFont.face + "' ptsize: '" + i + " boxsize2BeUsed: '" + getBoxHeight2BeUsed(aFont) + "'.");
      }

      aFont.face = "Times New Roman";
      logger.note("Fontlist for fontfamily: " + aFont.face);
      for (int i = 1; i <= MAXSIZE; i++) {
        aFont.size = i;
        logger.note("Font: '" + aFont.face + "' ptsize: '" + i + " boxsize2BeUsed: '" + getBoxHeight2BeUsed(aFont) + "'.");
      }
    }
  }

  // Listener Routinen
  // keylistener
  public void keyPressed(KeyEvent e) {
    // Ctrl+minus (or keypad subtract) and Ctrl+plus (or keypad add) do the same as the context
    // menu items, each only when the matching check allows it.
    if (e.isControlDown() && ((KeyEvent.VK_MINUS == e.getKeyCode()) || (KeyEvent.VK_SUBTRACT == e.getKeyCode()))
      && isFontsizeReducePossible()) {
      payAttention2FontsizeReduce();
    }
    if (e.isControlDown() && ((KeyEvent.VK_PLUS == e.getKeyCode()) || (KeyEvent.VK_ADD == e.getKeyCode()))
      && isFontsizeEnlargePossible()) {
      payAttention2FontsizeEnlarge();
    }
  }

  public void keyReleased(KeyEvent e) {
    // The validator is first notified with the value and this object. The second call, with the
    // key details, returns a value that is broadcast as SETVALUE for this uid when the field is
    // active.
    if ((null != vset) && (null != form)) {
      vset.keyReleased(getValue(""), this);
    }

    if (vset != null) {
      final int keycode = e.getKeyCode();
      String newval = vset.keyReleased(field, getUID(), keycode, e.getKeyChar(), field.getText(), form.getAWTContainer(),
                                       field.getX(), field.getY());
      if (true == xmlActive) new MessageId(uid, Message.SETVALUE, newval, form);
    }
    payAttentionToComponentState();
  }

  public void keyTyped(KeyEvent e) {
    // The validator may replace the typed character before it reaches the document; a refused
    // character is consumed and never inserted. The check sees the value, caret and selection as
    // they were before the key.
    if (vset != null) {
      char ch = e.getKeyChar();
      ch = vset.charReplacement(ch);
      e.setKeyChar(ch);

      if (!vset.checkCharRefusal(ch, getValue(""), field.getCaretPosition(), field.getSelectedText())) {
        e.consume();
      }
    }
  }

  // actionlistener
  public void actionPerformed(ActionEvent e) {
    // Menu clicks arrive with the item label as command; unknown commands are only logged.
    boolean bActionExecuted = false;

    logger.debug("xmlFont.size is:" + xmlFont.size);

    // the action command is the text of the context menu item
    if (e.getActionCommand().equals(strFONTSIZE_REDUCE)) {
      bActionExecuted = true;
      payAttention2FontsizeReduce();
    }
    if (e.getActionCommand().equals(strFONTSIZE_ENLARGE)) {
      bActionExecuted = true;
      payAttention2FontsizeEnlarge();
    }
    if (e.getActionCommand().equals(strFONTSIZE_RESET)) {
      bActionExecuted = true;
      payAttention2FontsizeReset();
    }
    if (false == bActionExecuted) {
      logger.debug("ignored the unknown action: " + e.getActionCommand());
    }
  }

  protected void on_XML_FontSize_Changed() {
    // Sequence for a changed size: new font on the component, then new bounds and strokes, then
    // the form is told of the attribute change.
    updateJavasideFontsize();
    onFontsizeChanged();
    form.objectAttributeChanged(this);
  }

  protected void updateJavasideFontsize() {
    // Keeps m_currentFontData in step with xmlFont; bFitsInWidth(String) measures with it, so
    // every size change has to pass through here.
    m_currentFontData = getFontDataFromAtomizer(xmlFont);
    this.field.setFont(m_currentFontData.getFont());
  }

  public double calcTracking(Font f) {
    // Measures the width of the current value with AWT metrics for the given font, using the
    // container's graphics context (disposed afterwards); missing metrics give 0.
    double dRetVal = 0;

    FontMetrics fm = field.getFontMetrics(f);
    if (null != fm) {
      Graphics g = form.getAWTContainer().getGraphics();
      Rectangle2D w = fm.getStringBounds(getValue(""), g);
      if (null != g) g.dispose();
      dRetVal = w.getWidth();
    }
    return dRetVal;
  }

  protected boolean bFitsInWidth(String str, JfpTextmetricsFontData fontdata) {
    // Compares the text width from the font data with the box width wWidth multiplied by 2.84495;
    // null font data is logged and treated as fitting.
    if (null != fontdata) {
      double dWidth = fontdata.width(str);
      double dAvailableSpace = this.loc.wWidth * 2.84495;
      if (dWidth > dAvailableSpace) {
        return false;
      }
    } else {
      logger.error(logName() + "bFitsInWidth - encountered a null -fontdata");
    }
    return true;
  }

  protected boolean bFitsInWidth(final String strContent) {
    // Empty text always fits. Otherwise the font is lowered one point at a time, never below
    // fsmin, with the component updated at each step, until the text fits. If it still does not
    // fit at fsmin, false is returned and the font stays at fsmin. Example: size 11, fsmin 9, text
    // fitting only at 9: tries 10, then 9, and returns true.
    if (0 == strContent.length()) {
      return true;
    } else {
      if (false == bFitsInWidth(strContent, m_currentFontData)) {
        while (xmlFont.size > getfsmin()) {
          xmlFont.size = Math.max(xmlFont.size - 1.0, getfsmin());
          on_XML_FontSize_Changed();
          if (true == bFitsInWidth(strContent, m_currentFontData)) {
            return true;
          }
        }
        return false;
      } else {
        return true;
      }
    }
  }

  // mouselistener
  public void mouseClicked(MouseEvent e) {
    // validator callback
    if (vset != null && xmlView && !xmlHidden) {
      // Focus is requested before the validator sees the click, and the position passed is the
      // field's position relative to the container's visible area. The returned value is broadcast
      // as SETVALUE when the field is active.
      Rectangle rect = form.getAWTContainer().getVisibleRect();
      field.requestFocusInWindow();
      String newval = vset.mouseEvent(field, getUID(), field.getText(), e,
                                      form.getAWTContainer(), field.getX() - rect.x, field.getY() - rect.y);
      if (xmlActive) new MessageId(uid, Message.SETVALUE, newval, form);
    }

    // jfp contextmenu callback
    if (getForm().getBean().hasContextMenuListeners()) {
      getForm().getBean().onContextMenu(JfpContextMenuCallback.getInstance(e, this));
    }
  }

  private JPopupMenu getContextMenu() {
    // check if feature is available
    if (true == isFontEnabled2ResizeDynamically()) {
      if (null == m_ContextMenu) {
        m_ContextMenu = new JPopupMenu("Einstellungen");

        m_MenuItem_FontsizeReduce = new JMenuItem(strFONTSIZE_REDUCE);
        m_MenuItem_FontsizeReduce.addActionListener(this);
        m_ContextMenu.add(m_MenuItem_FontsizeReduce);
        m_MenuItem_FontsizeReduce.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, ActionEvent.CTRL_MASK));

        m_MenuItem_FontsizeEnlarge = new JMenuItem(strFONTSIZE_ENLARGE);
        m_MenuItem_FontsizeEnlarge.addActionListener(this);
        m_ContextMenu.add(m_MenuItem_FontsizeEnlarge);
        m_MenuItem_FontsizeEnlarge.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, ActionEvent.CTRL_MASK));

        m_MenuItem_FontsizeReset = new JMenuItem(strFONTSIZE_RESET);
        m_MenuItem_FontsizeReset.addActionListener(this);
        m_ContextMenu.add(m_MenuItem_FontsizeReset);
      }

      if (null != m_MenuItem_FontsizeReduce) {
        m_MenuItem_FontsizeReduce.setEnabled(this.isFontsizeReducePossible());
      }
      if (null != m_MenuItem_FontsizeEnlarge) {
        m_MenuItem_FontsizeEnlarge.setEnabled(this.isFontsizeEnlargePossible());
      }
      if (null != m_MenuItem_FontsizeReset) {
        m_MenuItem_FontsizeReset.setEnabled(this.isFontsizeResetPossible());
      }

      return m_ContextMenu;
    }
    return null;
  }

  protected void payAttention2PopupMenu(MouseEvent e) {
    JPopupMenu menu = this.getContextMenu();
    if (null != menu) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    // The popup trigger is checked on both press and release because platforms differ in which of
    // the two events carries it.
    if (e.isPopupTrigger()) {
      payAttention2PopupMenu(e);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      payAttention2PopupMenu(e);
    }
  }

  protected boolean isFontsizeReducePossible() {
    // True while above fsmin; making text smaller needs no fit test.
    return (xmlFont.size > getfsmin());
  }

  protected void payAttention2FontsizeReduce() {
    if ((true == isFontEnabled2ResizeDynamically()) && (xmlFont.size > getfsmin())) {
      xmlFont.size = Math.max(xmlFont.size - 1.0, getfsmin());
      on_XML_FontSize_Changed();
    }
  }

  protected boolean isFontsizeEnlargePossible() {
    // False at fsbase. Otherwise it checks that the content fits one point larger, capped at
    // fsbase: size 9.5 with fsbase 12 is tested at 10.5.
    boolean bRetVal = true;
    if (getfsbase() == xmlFont.size) {
      bRetVal = false; // basefontsize is reached
    } else {
      CiraliFont dsFont = new CiraliFont(xmlFont);
      dsFont.size = Math.min(xmlFont.size + 1.0, getfsbase());
      bRetVal = bFitsInWidth(getValue(""), getFontDataFromAtomizer(dsFont));
    }
    return bRetVal;
  }

  protected void payAttention2FontsizeEnlarge() {
    if ((true == isFontEnabled2ResizeDynamically()) && (xmlFont.size < getfsbase())) {
      xmlFont.size = Math.min(xmlFont.size + 1.0, getfsbase());
      on_XML_FontSize_Changed();
    }
  }

  protected boolean isFontsizeResetPossible() {
    // Same as the enlarge check, but tests the content directly at fsbase.
    boolean bRetVal = true;
    if (getfsbase() == xmlFont.size) {
      bRetVal = false; // basefontsize is reached
    } else {
      CiraliFont dsFont = new CiraliFont(xmlFont);
      dsFont.size = getfsbase();
      bRetVal = bFitsInWidth(getValue(""), getFontDataFromAtomizer(dsFont));
    }
    return bRetVal;
  }

  protected void payAttention2FontsizeReset() {
    // Jumps straight to fsbase without a fit check; the menu item is guarded by
    // isFontsizeResetPossible, but this method itself is not.
    if ((true == isFontEnabled2ResizeDynamically())) {
      xmlFont.size = getfsbase();
      on_XML_FontSize_Changed();
      logger.debug(logName() + "new value of xmlFont.size is: " + xmlFont.size);
    }
  }

  // Messagesystem
  public boolean message(Message msg) {
    // Returns true for handled messages and false to leave a message to the base class. For
    // SETVALUE and SET_GROUPVALUE, the group is set to 0 during setValue so
    // onDocumentContentChanged sends no group message, and overfilling is allowed so the value is
    // not cut. Afterwards only SETVALUE is forwarded to the group, so a group update is not echoed
    // back.
    switch (msg.cmd) {
      case Message.SETVALUE: // set value
      case Message.SET_GROUPVALUE: // group content changed
        // Unchanged text is acknowledged with no side effects.
        if (field.getText().equals(msg.spar1)) return true;

        // suppress group propagation while setting the value
        final int oldGroup = xmlGroup;
        xmlGroup = 0;
        m_bAllowContentOverfilling = true;
        setValue(msg.spar1);
        m_bAllowContentOverfilling = false;
        xmlGroup = oldGroup;

        if ((xmlGroup != 0) && (Message.SET_GROUPVALUE != msg.cmd)) {
          new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, field.getText(), form);
        }

        if ((null != vset) && (null != form)) {
          vset.contentChanged(getValue(""), this);
        }
        payAttentionToComponentState();
        return true;
      case Message.GRABFOCUS: // grab focus
        // The caret moves to the start and the whole content is selected, so typing replaces it.
        field.requestFocusInWindow();
        field.setCaretPosition(0);
        field.selectAll();
        return true;
      case Message.GETVALUE: // get value
        msg.spar1 = field.getText();
        return true;
      case Message.ACTIVATE: // activate
        // Activation needs the container's permission; deactivation is unconditional.
        if (form.isContainerAllowingActivation()) {
          xmlActive = true;
          payAttentionToComponentState();
        }
        return true;
      case Message.DEACTIVATE: // deactivate
        xmlActive = false;
        payAttentionToComponentState();
        return true;
      case Message.RESET: // clear value
        // Clearing an already empty field sends nothing; otherwise grouped fields also send an
        // empty SET_GROUPVALUE.
        if (field.getText().equals("")) return true;
        setValue("");
        if (xmlGroup != 0) new MessageGroup(JfpObjectType.TEXTFIELD.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, "", form);
        payAttentionToComponentState();
        return true;
      case Message.SHOW: // show
        xmlHidden = false;
        payAttentionToComponentState();
        return true;
      case Message.HIDE: // hide
        xmlHidden = true;
        payAttentionToComponentState();
        return true;
      case Message.PLUGINKILLFOCUSMETHOD:
        logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + msg.ipar1);
        plugin_killfocus = msg.ipar1;
        return true;
      case Message.PLUGINSETFOCUSMETHOD:
        logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + msg.ipar1);
        plugin_setfocus = msg.ipar1;
        return true;
      case Message.PLUGINCHANGEMETHOD:
        logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
        plugin_change = msg.ipar1;
        return true;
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
      case Message.GETDIRTY: // dirty state
        msg.bpar1 = dirty;
        // The error text is supplied only for dirty fields that have a validator set.
        if (dirty && (vset != null)) {
          msg.spar1 = vset.getErrtext();
        }
        return true;
      case Message.GETFOCUSSTATE:
        msg.bpar1 = field.isFocusOwner();
        return true;
      case Message.TRIGGER: // content feed
        if (vset != null) {
          String newval = vset.contentFeeder("", this);
          new MessageId(uid, Message.SETVALUE, newval, form);
        }
        return true;
      case Message.GETSTATE_ENABLED:
        msg.bpar1 = field.isEnabled();
        return true;
      case Message.GETSTATE_FOCUSABLE:
        msg.bpar1 = field.isFocusable();
        return true;
      case Message.GETSTATE_VISIBLE:
        msg.bpar1 = field.isVisible();
        return true;

      case Message.GETSTATE_MUSTFILL: // mustfill state
        msg.bpar1 = isMustFillField();
        return true;

      case Message.GLOBVAR_IN: // global variables in

        // Cast Parameter OBJ1 to our tailored base interface
        JfpGlobVarReadInterface globVarPool = null;
        // Values from the global variable pool apply only to named fields present in the pool,
        // with overfilling allowed. The validator may then supply a value in msg.spar1, which is
        // sent as SETVALUE.
        if ((null != msg.obj1) && msg.obj1 instanceof JfpGlobVarReadInterface) {
          globVarPool = (JfpGlobVarReadInterface) msg.obj1;
        }

        if ((xmlName.length() > 0) && (null != globVarPool) && (true == globVarPool.contains(xmlName))) {
          final String strNewValue = globVarPool.getValue(xmlName, "");
          if (false == field.getText().equals(strNewValue)) {
            m_bAllowContentOverfilling = true;
            setValue(strNewValue);
            m_bAllowContentOverfilling = false;
          }
        }

        if ((vset != null) && (true == vset.messageRezeptor(msg, form))) {
          new MessageId(uid, Message.SETVALUE, msg.spar1, form);
        }

        payAttentionToComponentState();

        return true;

      case Message.GLOBVAR_OUT: // global variables out
        logger.info(logName() + "received a GLOBVAR_OUT Message");
        globVarOutWorker(msg.obj1, xmlName, field.getText());
        return true;

      case Message.PREPARE_GRABFOCUS: // check for grab focus opportunity
        if (isGrabFocusable(field)) {
          // Only a field that can take focus asks the form to make it the grab-focus object;
          // otherwise false is returned.
          new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
          return true;
        } else {
          return false;
        }


      case Message.GETATTRIBUTE: // get attribute
        boolean bRetVal = true;
        switch (msg.ipar1) {
          case 1:
            msg.spar1 = field.getText();
            break;

          case ObjectAttribute.ATT_VALPARAMS_1:
            msg.spar1 = "";
            if ((null != vset) && (vset.list.size() > 0)) {
              final Object obj = vset.list.get(0);
              if (obj instanceof ValidatorBaseclass) {
                msg.spar1 = ((ValidatorBaseclass) obj).getParams();
              }
            }
            logger.info(logName() + "Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + msg.spar1 + "'");

            break;

          case ObjectAttribute.ATT_RECHTER_TEXTRAND: // absolute right text margin

            // Right text edge in pixels: the field's left position plus the width of the current
            // value in the component font.
            double dRechterTextrand = loc.uiLeft + calcTracking(field.getFont());
            msg.spar1 = "" + dRechterTextrand;
            logger.info(logName() + "Returnwert für Message.ATT_RECHTER_TEXTRAND ist:'" + msg.spar1 + "'");

            break;
          case ObjectAttribute.ATT_HEIGHT:
            msg.spar1 = "" + loc.wHeight;
            break;

          case ObjectAttribute.ATT_X_POS_WORLD:
            msg.spar1 = "" + loc.wLeft;
            break;
          case ObjectAttribute.ATT_INHALT:
            msg.spar1 = field.getText();
            break;

          case ObjectAttribute.ATT_FONT_FACE_AND_SIZE:
            msg.spar1 = "" + xmlFont.face + " " + xmlFont.size;
            logger.info(logName() + "Returnwert für Message.ATT_RECHTER_TEXTRAND ist:'" + msg.spar1 + "'");

            break;

          case ObjectAttribute.ATT_X_POS_SCREEN: // screen position x
            msg.spar1 = "" + this.getScreenPosLT().x;
            break;
          case ObjectAttribute.ATT_Y_POS_SCREEN: // screen position y
            msg.spar1 = "" + this.getScreenPosLT().y;
            break;

          case ObjectAttribute.ATT_BASELINE: {
            // vertically centered baseline position
            final JfpTextmetricsFontData metrics = getFontDataFromAtomizer(xmlFont);

            // Centres the font height in the box and subtracts the base offset: wTop 10, wHeight
            // 8, font height 4 and base offset 1 give 10 + 2 + 4 - 1 = 15.
            double fontheight = metrics.fontmetrics.getHeight() / 28.4495; // fontmetrics in 1/72
            // inch, loc in mm
            double baseoffset = metrics.baseOffset() / 2.84495; // bottom in 1/72 inch

            double remainingSpace = loc.wHeight - fontheight;
            double newValue = loc.wTop + remainingSpace * 0.5 + fontheight - baseoffset;

            msg.spar1 = "" + newValue;
          }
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
          case ObjectAttribute.ATT_XML_NAME:
            msg.spar1 = "" + xmlName;
            break;
          default:
            // superchecker has not the command ... so send msg to base class
            bRetVal = false;
        }
        return bRetVal;

      case Message.SETATTRIBUTE: // set attribute
        // bRetVal is the local declared in the GETATTRIBUTE case; a switch block shares one scope,
        // and it is assigned here before use.
        bRetVal = true;
        switch (msg.ipar1) {
          case ObjectAttribute.ATT_HEIGHT:
            try {
              // A new height moves the bottom edge and triggers rescale(true), which refits the
              // font and resets the bounds. A non-numeric value throws before any assignment, so
              // loc stays unchanged and false is returned.
              loc.wHeight = Double.parseDouble(msg.spar1);
              loc.wBottom = loc.wTop + loc.wHeight;
              rescale(true); // IMPORTANT: SIZEIT DONE, NOW RELAYOUT !!!
            } catch (NumberFormatException Ex) {
              logger.error("SETATTRIBUTE- height-argument is invalid: " + Ex.toString());
              bRetVal = false;
            }
            break;
          default:
            // superchecker has not the command ... so send msg to base class
            bRetVal = false;
        }
        return bRetVal;

      case Message.EDIT_MODE_CHANGED:
        payAttentionToComponentState();
        return true;

      case Message.GET_OBJECT_TYPE: // relevant object type
        msg.ipar1 = JfpObjectType.TEXTFIELD.getTypeID();
        return true;

      case Message.PLUGIN_DISCONNECT: // remove plugin callbacks
        // Both branches clear all three callbacks; with debug logging on, each removal is also
        // logged.
        if (true == Logger.debug) {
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


      case Message.POSTFORMAT:
        if (null != vset) {
          setValue(vset.postformat(getValue("")));
        }
        return true;

      case Message.CHECK_VALI_VALIDITY: // check validity
        // Runs the same check as focus loss, which can show a dialog on interactive forms.
        msg.retval = check_validity();
        return true;

      case Message.CENTER_IF_GONE:
        centerIfGone();
        return true;

      case Message.IS_FILLED: // has content
        msg.bpar1 = (field.getText().trim().length() > 0);
        return true;

      case Message.UPDATE_INITIAL_VALUE: // take current value as initial value
        // Makes the current trimmed value the new baseline for IS_CHANGED and informs the
        // validator.
        initialValue = getValue("").trim();
        if ((null != vset) && (null != form)) {
          vset.initialValueChanged(getValue(""), this);
        }
        return true;

      case Message.IS_CHANGED: // is changed
        msg.bpar1 = isChanged();
        return true;
    }
    return false;
  }

  private boolean isChanged() {
    // Before any initial value exists, this logs an error and returns false.
    if (null == initialValue) {
      logger.error("as <initialValue> is null, isChanged() always returns the default value (=false) !!");
      return false;
    } else {
      return !getValue("").trim().equals(initialValue);
    }
  }

  // set view
  public void payAttentionToComponentState() {
    // Hidden or non-viewable fields become invisible, disabled and non-focusable. Visible fields
    // are enabled and focusable only when active and the container allows activation, and inactive
    // ones get the form's disabled background. The border is recomputed because it depends on the
    // enabled state.
    JComponent aC = field;

    if ((false == xmlHidden) && (true == xmlView)) {
      //////////////////
      // Sichtbar
      /////////////////
      aC.setVisible(true);
      boolean bActive = xmlActive && form.isContainerAllowingActivation();
      aC.setEnabled(bActive);
      Jre131Focus.setFocusable(aC, bActive);
      aC.setBorder(getBorder());
      aC.setBackground((bActive) ? new Color(xmlRed, xmlGreen, xmlBlue) : form.getBackgroundColorDisabledField());
    } else {
      ////////////////////////////////////////////////////
      // (unsichtbar)
      ////////////////////////////////////////////////////
      aC.setVisible(false);
      aC.setEnabled(false);
      Jre131Focus.setFocusable(aC, false);
    }
  }

  public static int getPreferredHeight(Font scaledFont, boolean withBorder, int defaultRetVal) {
    // Measures with the shared static field, which is created on first use and keeps the last font
    // set on it. Without a border, top and bottom insets are removed for the measurement and the
    // old margin is restored afterwards. Both variants subtract 2, matching onFontsizeChanged.
    int dRetVal = defaultRetVal;

    if (null == m_statfield) {
      m_statfield = new JTextField("", 1000);
    }

    if (null != m_statfield) {
      m_statfield.setFont(scaledFont);

      if (withBorder) {
        dRetVal = m_statfield.getPreferredSize().height - 2;
      } else {
        Insets oldMargin = m_statfield.getMargin();
        Insets is = m_statfield.getInsets();
        is.bottom = 0;
        is.top = 0;
        m_statfield.setMargin(is);
        dRetVal = m_statfield.getPreferredSize().height - 2;
        m_statfield.setMargin(oldMargin);
      }
    }

    return dRetVal;
  }

  public String getMustFillMessage() {
    // Returns an empty message when there is no validator set.
    if (vset != null) {
      return vset.getMustfillMessage(form);
    }
    return "";
  }

  public boolean isGrabFocusable() {
    return isGrabFocusable(field);
  }
}
