/*
 * Implements a multi-line form text field that keeps its content inside a fixed box by shrinking
 * the font from fsbase down to fsmin as text is inserted, and that prints the text with optional
 * ruled guide lines. configure reads the field's XML node and builds an EditorTextArea backed by a
 * LimitedDocument; it leaves m_settingup true until refresh clears it. While m_settingup is true,
 * content that does not fit is still accepted and no "field full" dialogs appear. Each insertion
 * goes through LimitedDocument.insertString, which calls fitFontToContent; that lowers
 * fontSpec.fontSize and calls refreshLayout, which rebuilds currentAtomizer and the Swing font.
 * The same fontSpec.fontSize is changed by the popup menu and the Ctrl+/- keys, clamped by
 * prepareSerialize and used by print, while message serves the form's message protocol.
 */
package de.belterix.jfp.objects;

import de.belterix.util.LinkUrl;
import de.belterix.util.Util;
import de.belterix.render.core.BoundingBox;
import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.AppUtils;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;
import de.belterix.jfp.FormPrinter;
import de.belterix.jfp.fonts.PageUnits;
import de.belterix.jfp.fonts.TextAtomizer;
import de.belterix.jfp.fonts.TextBlock;
import de.belterix.jfp.fonts.TextMetrics;
import de.belterix.jfp.fonts.TextToken;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.validation.ValidatorChain;
import de.belterix.jfp.callback.ValidatorBase;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Multi-line text input field. The font size shrinks between fsbase and fsmin so that the content fits into the area.
 */
class TextAreaField extends ObjectGenobj implements FocusListener, KeyListener, java.awt.event.ActionListener, MouseListener, MouseMotionListener, NamedValue, Refreshable,
		DocumentListener {

	/**
	 * Static so that the nested LimitedDocument can log through TextAreaField.log as well.
	 */
	static Reporter log = Reporter.create(TextAreaField.class.getName());
	public EditorTextArea textArea;
	public int maxLines = 2;
	/**
	 * Enforced one character at a time in LimitedDocument.insertString through getMaxLength.
	 */
	int maxLength = 0; // 0 means unlimited
	/**
	 * Factor applied to the font's line height for layout, fit checks, guide-line spacing and
	 * countFittingLines; read from the lineheight attribute.
	 */
	double lineHeightRatio = 0.85;
	boolean mustFill = false;
	boolean bordered = true;
	boolean customizable = false;
	/**
	 * r, g and b hold the configured background colour (red/green/blue attributes, default 255
	 * each); refreshComponent reuses it whenever the field is enabled.
	 */
	int r;
	int g;
	int b;
	/**
	 * Built from the font colour in fontSpec during configure; used as the Swing foreground and as
	 * the colour of the printed guide lines.
	 */
	Color textColor;
	/**
	 * Holds the Graphics2D colour while drawLineGuides runs, so that it can be restored
	 * afterwards.
	 */
	Color savedColor;
	FontStyle fontSpec = new FontStyle();
	/**
	 * currentFont and currentAtomizer are replaced on every rescale by updateJavasideFont.
	 * doesContentFit and atomizeText re-atomize currentAtomizer with other text, so its lines
	 * reflect the last text laid out, not necessarily the displayed text.
	 */
	TextMetrics currentFont = null;
	public TextAtomizer currentAtomizer = null;
	/**
	 * True from configure until refresh, and briefly around programmatic setText calls in message.
	 * While true, LimitedDocument keeps content that overflows, doesContentFit shows no dialogs
	 * and resetFontSizeIfEmpty does nothing.
	 */
	protected boolean m_settingup = false;
	public TextareaSectionView support;

	/**
	 * Returns the current, possibly shrunk size, not fsbase.
	 */
	public double getFontSize() {
		return fontSpec.fontSize;
	}

	/**
	 * @return Returns the fontSizeBase.
	 */
	protected int getFontSizeBase() {
		return this.fontSizeBase;
	}
	/**
	 * @param fontsize_I The fontSizeBase to set.
	 */
	protected void setFontSizeBase(int fontsize_I) {
		this.fontSizeBase = fontsize_I;
	}
	/**
	 * @return Returns the fontSizeMin.
	 */
	protected int getFontSizeMin() {
		return this.fontSizeMin;
	}
	/**
	 * @param fontSizeMin_I The fontSizeMin to set.
	 */
	protected void setFontSizeMin(int fontSizeMin_I) {
		this.fontSizeMin = fontSizeMin_I;
	}
	/**
	 * fontSizeBase is the upper and fontSizeMin the lower bound for fontSpec.fontSize; configure
	 * defaults them to the ceiling and floor of the configured size, and normalizeFontSizes keeps
	 * min <= current <= base.
	 */
	int fontSizeBase;
	int fontSizeMin;
	/**
	 * Created in configure only when the form runs validators during prvsetup; it can stay null,
	 * and every use below checks for null first.
	 */
	ValidatorChain validator = null;

	/**
	 * Plugin callback ids; -1 means no callback. They are set by the PLUGIN*METHOD messages and
	 * reset by PLUGIN_DISCONNECT.
	 */
	int setFocusMethodId = -1;
	int killFocusMethodId = -1;
	int changeMethodId = -1;
	/**
	 * Guide-line width in points: rescale divides by 72 and multiplies by MM_PER_INCH. Values up
	 * to 0.001 mean no guide lines, both in print and in isVisibleWithPrinting.
	 */
	double lineSize = 0.5;
	/**
	 * lineSize converted and scaled to the current zoom, never below 0.01, so the guide stroke
	 * never has zero width.
	 */
	double lineSizeMm;
	/**
	 * Used as the stroke width when bold text is printed.
	 */
	double fontHeightMm;
	/**
	 * The strokes are created lazily; rescale resets lineStroke and highlightStroke to null so
	 * they are rebuilt for the new zoom.
	 */
	Stroke lineStroke = null;
	Stroke savedStroke = null;
	Stroke highlightStroke = null;

	/**
	 * Built once by buildPopupMenu; an item stays null when its menu section was not added.
	 */
	JPopupMenu popupMenu = null;
	JMenuItem decreaseItem = null;
	JMenuItem increaseItem = null;
	JMenuItem resetItem = null;

	JMenuItem clearItem = null;
	JMenuItem resizeItem = null;
	/**
	 * These labels double as action commands: actionPerformed compares the event's command against
	 * them.
	 */
	public static final String SMALLER_LABEL = "Schrift verkleinern";
	public static final String BIGGER_LABEL = "Schrift vergroessern";

	public static final String RESET_LABEL = "Schrift zur\u00fccksetzen";
	public static final String RESIZE_LABEL = "Gr\u00f6\u00dfe oder Position ver\u00e4ndern";
	public static final String CLEAR_LABEL = "Feld l\u00f6schen";

	public TextAreaField() {
		super();
		this.xmlType = JfpObjectType.TEXTAREA.getTypeID();
	}

	/**
	 * Hidden or non-printing fields never print. Otherwise the field prints if it has non-blank
	 * text or guide lines to draw, so an empty ruled field still appears on a blank form.
	 */
	public boolean isVisibleWithPrinting() {
		if (true == this.xmlHidden)
			return false;
		if (false == this.xmlPrint)
			return false;

		if (this.getValue("").trim().length() > 0)
			return true;

		if (this.lineSize > 0.001)
			return true;

		return false;
	}

	/**
	 * The two bounds are ints, so the tolerance just means "unequal". For example, base 10 and min
	 * 8 gives true, while base 10 and min 10 gives false, and then the decrease, increase and
	 * reset actions do nothing.
	 */
	protected boolean canResizeFont() {
		return Math.abs(this.getFontSizeBase() - this.getFontSizeMin()) > 0.01;
	}

	/**
	 * Widens the range so that the current size lies inside it. For example, with fontsize 11.5
	 * and fsbase 10, the base becomes 12; with fsmin 12, the min becomes 11.
	 */
	protected void normalizeFontSizes() {
		if (this.getFontSizeBase() < this.fontSpec.fontSize) {
			log.error(this.logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizebase:" + this.getFontSizeBase()
					+ " was lower than the current fontsize:" + this.fontSpec.fontSize);
			setFontSizeBase((int)Math.ceil(this.fontSpec.fontSize));
		}
		if (this.getFontSizeMin() > this.fontSpec.fontSize) {
			log.error(this.logName() + "normalizeFontsizeRelations - autocorrect a misrelation - the fontsizemin:" + this.getFontSizeMin()
					+ " was larger than the current fontsize:" + this.fontSpec.fontSize);
			setFontSizeMin((int)Math.floor(this.fontSpec.fontSize));
		}
	}

	/**
	 * resets a font size reduction on a focused but empty area.
	 */
	protected void resetFontSizeIfEmpty() {
		// Skipped during setup so that loading text does not undo a stored reduced size.
		if (true == this.m_settingup) {
			return;
		}
		if (null == this.textArea) {
			return;
		}
		// The size is reset only when the area is focused, empty and has a range; notifyChanged
		// calls this after deletions only.
		if (null != this.textArea && false != FormPrinter.hasFocus(this.textArea)) {
			if (this.canResizeFont() && 0 == this.getValue("").length()) {
				this.fontSpec.fontSize = this.getFontSizeBase();
				this.refreshLayout();
				log.debug("resetFontSizeIfFieldEmpty - " + this.logName() + " resetting fontsize to fsbase: " + this.getFontSizeBase());
			}
			return;
		}
		log.debug(this.logName() + "abort fontsize-reset cause area has not the focus");
	}

	public void configure(DomCursor dom, int level) {
		this.m_settingup = true;

		// fontSpec must be loaded first because the fsbase and fsmin defaults are derived from its
		// size.
		fontSpec.loadFrom(dom);

		this.setFontSizeBase(dom.getAttribute("fsbase", (int)Math.ceil(this.fontSpec.fontSize)));
		this.setFontSizeMin(dom.getAttribute("fsmin", (int)Math.floor(this.fontSpec.fontSize)));
		this.normalizeFontSizes();

		lineHeightRatio = dom.getAttribute("lineheight", 0.85);

		xmlGroup = dom.getAttribute("group", 0);
		mustFill = dom.getAttribute("mustfill", false);
		bordered = dom.getAttribute("border", true);
		customizable = dom.getAttribute("customizable", false);
		maxLines = dom.getAttribute("lines", 2);

		// The area must exist before rescale, which sets its bounds and font. At this point the
		// area is still empty, so updateJavasideFont lays out the default "Text".
		textArea = new EditorTextArea(this, this, this.xmlTab);
		maxLength = dom.getAttribute("maxlen", 0);
		rescale(true);

		// The document listener is registered before setText, so the initial text already fires
		// insertUpdate and notifyChanged. Because m_settingup is true here, insertString keeps
		// initial content even if it overflows.
		LimitedDocument doc = new LimitedDocument(this, this);
		doc.addDocumentListener(this);
		textArea.setDocument(doc);
		textArea.addFocusListener(this);
		textArea.addKeyListener(this);
		textArea.addMouseListener(this);
		textArea.addMouseMotionListener(this);
		form.add(textArea);
		textArea.setText(dom.getText(""));

		r = dom.getAttribute("red", 255);
		g = dom.getAttribute("green", 255);
		b = dom.getAttribute("blue", 255);
		textArea.setBackground(new Color(r, g, b));

		// The area is opaque unless the transparent attribute is set.
		textArea.setOpaque(true != dom.getAttribute("transparent", false));
		// The area is enabled only when the node says active and the container allows enabling.
		textArea.setEnabled(dom.getAttribute("active", true) && form.isContainerAllowingEnabling());
		if (false == textArea.isEnabled()) {
			// background is same as the form background
			textArea.setBackground(form.getBackgroundColorDisabledField());
		}
		textColor = new Color(fontSpec.fontRed, fontSpec.fontGreen, fontSpec.fontBlue);
		textArea.setForeground(textColor);

		lineSize = dom.getAttribute("linesize", 0.0);
		// When the bean ignores XML line sizes, 0 is also written back to the node, so a later
		// serialization carries no guide lines.
		if (true == this.form.getBean().getAttribute(AttrBoolean.TEXTAREA_IGNORE_XMLLINESIZE)) {
			this.lineSize = 0.0;
			dom.setAttribute("linesize", 0.0);
		}

		// The nobarrier attribute, when present, becomes the tooltip text and also switches
		// tooltips on at the end of configure.
		if (dom.getAttribute("nobarrier", "").length() != 0) {
			textArea.setToolTipText(dom.getAttribute("nobarrier", ""));
		}
		if (form.isValidatorSet2BeExecutedInPrvSetup()) {
			validator = ValidatorChain.createFromConfig(dom, xmlName);
		}
		textArea.setVisible(xmlView && !this.xmlHidden);
		FormPrinter.setFocusable(textArea, textArea.isEnabled() && textArea.isVisible());

		// This replaces the raw node text with the validator's display form; the new text passes
		// through LimitedDocument again, still in setup mode.
		if (null != validator) {
			textArea.setText(validator.transformDisplay(dom.getText("")));
		}

		textArea.setBorder(this.createBorder());

		// The second rescale runs after the text and border are set, so the Swing font is derived
		// from the loaded text instead of the placeholder.
		this.refreshComponent();
		this.rescale(true);
		this.activateToolTips(dom.getAttribute("nobarrier", "").trim().length() > 0);
	}

	/**
	 * Applies the validator's initial transform while still in setup mode, so that value may
	 * overflow. It then refreshes the component and ends the setup phase; configure must run
	 * before this.
	 */
	public void refresh() {
		if (null != validator)
			textArea.setText(validator.applyInit(textArea.getText(), this));
		refreshComponent();
		m_settingup = false;
	}

	/**
	 * A null value is treated as empty, and the text is stored trimmed. setText is called only
	 * when the trimmed value differs from getValue(""), so an unchanged value fires no document
	 * events. The result is always true.
	 */
	public boolean setValue(String s) {
		if (null == s) {
			s = "";
		}
		if (!this.getValue("").equals(s.trim()))
			textArea.setText(s.trim());
		return true;
	}

	// returns the text of the area, or the default value if the area is empty.
	public String getValue(String defaultvalue) {
		String s = defaultvalue;
		if (null != textArea) {
			s = new String(textArea.getText());
			if (s.trim().length() <= 0)
				s = defaultvalue;
		}

		// On any OS name that does not contain "WINDOWS XP", repeated carriage returns are
		// collapsed until none remain. For example, "a\r\r\rb" becomes "a\rb", and "\r\n\r" is
		// rewritten to "\n\r".
		if (-1 == AppUtils.getOsName().toUpperCase().indexOf("WINDOWS XP")) {
			log.debug("doing #13; correction");
			while (-1 != s.indexOf("\r\r")) {
				s = Util.replace(s, "\r\r", "\r");
			}
			while (-1 != s.indexOf("\r\n\r")) {
				s = Util.replace(s, "\r\n\r", "\n\r");
			}
		}
		if (Reporter.infoOn)
			log.info(this.logName() + "getValue returns: " + s);

		return s;
	}

	public boolean isBordered() {
		return bordered;
	}

	public int getObjectKind() {
		return 2;
	}

	/**
	 * Writes the text into the node; the font attributes are written only when the size range is
	 * non-empty.
	 */
	public void prepareSerialize() {
		this.xmlCursor.setValue(this.getValue(""));
		if (this.canResizeFont()) {
			// the stored fontsize must not be smaller than fsmin and not larger than fsbase.
			double realFontsize = Math.min(Math.max(fontSpec.fontSize, this.getFontSizeMin()), this.getFontSizeBase());
			this.xmlCursor.setAttribute("fontsize", realFontsize);

			// ensure transient font attributes are present.
			this.xmlCursor.setAttribute("fsbase", this.getFontSizeBase());
			this.xmlCursor.setAttribute("fsmin", this.getFontSizeMin());
		}
	}

	/**
	 * Whitespace-only text counts as 0; the result is never -1, because getValue("") replaces the
	 * initial value.
	 */
	public int getTextLength() {
		int retval = -1;
		String s = this.getValue("");
		retval = s.trim().length();
		return retval;
	}

	public JComponent getComponent() {
		return textArea;
	}

	/**
	 * countFittingLines counts the lines of the first block's font that fit into the area height.
	 *
	 * @param atomizer    - must not be null.
	 * @return number of lines fitting into the area.
	 */
	public int countFittingLines(TextAtomizer atomizer) {
		// Precondition: the atomizer has at least one line with one word.
		double dFontHeightMm;
		int retval = 10;
		// The step is the first token's line height times lineHeightRatio times the zoom. The
		// count is uiHeight divided by that step, truncated. For example, line height 4, ratio
		// 0.85 and zoom 1 give a step of 3.4, and a uiHeight of 20 gives 5 lines.
		dFontHeightMm = ((TextToken)atomizer.getLine(0).getWords().get(0)).font.getLineHeight() * this.getLineHeight() * this.getForm().getZoomFactor();
		retval = (int)(this.loc.uiHeight / dFontHeightMm);
		return retval;
	}

	/**
	 * Every font size change goes through this method: first re-layout, then tell the form that
	 * the object's attributes changed.
	 */
	protected void refreshLayout() {
		this.rescale();
		this.form.objectAttributeChanged(this);
	}

	protected void rescale() {
		// The atomizer and Swing font are rebuilt before the bounds are set.
		this.updateJavasideFont();
		if (bordered) {
			// A bordered area grows by 2 pixels on each side so the border lies outside the layout
			// box. For example, left 100 and width 50 give x 98 and width 54.
			textArea.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, loc.uiHeight + 4);
		} else {
			textArea.setBounds(loc.uiLeft, loc.uiTop, loc.uiWidth, loc.uiHeight);
		}
		if (Reporter.debugOn) {
			Rectangle rect = this.textArea.getBounds();
			log.info("rescale - new width is: " + rect.width + " new height: " + rect.height);
		}
		this.fontHeightMm = PageUnits.computeSize(fontSpec.fontSize, this.form.getZoomFactorsPhysicalValue());
		this.highlightStroke = null;
	}

	/**
	 * updateFontMetrics recomputes the zoom dependent line and font sizes.
	 * @param rescaleNeccessary - if *rescaleNeccessary* is true, the rescale()-procedure is called first.
	 */
	public void rescale(boolean rescaleNeccessary) {
		// Besides the optional full rescale, this converts lineSize from points to millimetres,
		// scales it to the zoom, and clears the cached strokes so they pick up the new sizes.
		if (rescaleNeccessary) {
			this.rescale();
		}
		this.lineSizeMm = Location.scaleToUser(this.form.getZoomFactorsPhysicalValue(), lineSize / 72 * FieldConstants.MM_PER_INCH);
		if (lineSizeMm < 0.01)
			lineSizeMm = 0.01;
		this.lineStroke = null;
		this.fontHeightMm = PageUnits.computeSize(fontSpec.fontSize, this.form.getZoomFactorsPhysicalValue());
		this.highlightStroke = null;
	}

	public double getLineHeight() {
		return lineHeightRatio;
	}

	/**
	 * creates the local border dependent of the actual object state. The border-layouts differs between inactive, active, normal and important.
	 * @return reference to a border, null if the area has no border.
	 */
	public Border createBorder() {
		Border retval = form.bStandardBorder;
		// When printing, the border is a bevel drawn in the area's own background colour.
		if (form.isPrinting()) {
			retval = BorderFactory.createBevelBorder(BevelBorder.RAISED, textArea.getBackground(), textArea.getBackground());
		} else {
			if (bordered) {
				// The style id is a bit sum: 8 for focused, 1 for mustFill, 2 for non-blank text
				// and 4 for enabled. For example, an enabled, empty, unfocused mustFill field
				// gives 5, which getCorrespondingBorder maps to a border.
				int borderStyleId = 0;
				if (FormPrinter.hasFocus(this.textArea)) {
					borderStyleId = borderStyleId + 8;
				}
				if (mustFill) {
					borderStyleId++;
				}
				if (this.getTextLength() > 0) {
					borderStyleId += 2;
				}
				if (textArea.isEnabled()) {
					borderStyleId += 4;
				}
				retval = getCorrespondingBorder(borderStyleId);
			} else {
				retval = null;
			}
		}
		return retval;
	}

	public boolean isCustomizable() {
		return customizable;
	}

	/**
	 * True only when mustFill is set and the field is empty, enabled and visible.
	 */
	public boolean isMustFillMissing() {
		boolean retval = mustFill;
		if (getTextLength() > 0)
			retval = false;
		if (false == this.textArea.isEnabled())
			retval = false;
		if (false == this.textArea.isVisible())
			retval = false;
		return retval;
	}

	/**
	 * The form is notified first. Group peers get the raw text as SET_GROUPVALUE, and the change
	 * plugin gets getValue(""). isHotreplace is true only for removals, so the font is reset on
	 * emptying only after deletions.
	 */
	public void notifyChanged(boolean isHotreplace) {
		form.objectValueChanged(this);
		if (xmlGroup != 0) {
			new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, textArea.getText(), form);
		}
		if (changeMethodId != -1) {
			new MessagePlugin(changeMethodId, this.getValue(""), form);
		}
		if (true == isHotreplace) {
			this.resetFontSizeIfEmpty();
		}

	}

	/**
	 * Attribute-only changes are not treated as value changes; only insertions and removals call
	 * notifyChanged.
	 */
	public void changedUpdate(DocumentEvent event) {
	}

	public void insertUpdate(DocumentEvent event) {
		this.notifyChanged(false);
	}

	public void removeUpdate(DocumentEvent event) {
		this.notifyChanged(true);
	}

	/**
	 * An unnamed field adds nothing. Otherwise the method appends "&name=value", URL-encoded, with
	 * the value trimmed. For example, name note with text " hi " appends "&note=hi".
	 */
	public String httpDataCollect(String paramstring) {
		if (xmlName.length() == 0)
			return paramstring;

		String svalue = getValue("").trim();
		log.info(this.logName() + "httpDataCollect Name: '" + xmlName + "' value: '" + svalue + "'");
		paramstring += "&" + LinkUrl.urlEncode(xmlName) + "="
				+ LinkUrl.urlEncode(svalue);
		return paramstring;
	}

	public DomCursor getAttributes() {
		return null;
	}

	public void destruct() {
		form.remove(textArea);
	}

	/**
	 * Saves the colour and stroke, draws one horizontal rule per line that fits, then restores
	 * both. The number of lines comes from currentAtomizer's first font, while the spacing comes
	 * from metrics created for fontSpec at the current zoom.
	 */
	public void drawLineGuides(Graphics2D graphics2D) {
		savedColor = graphics2D.getColor();
		graphics2D.setColor(textColor);
		savedStroke = graphics2D.getStroke();
		if (null == lineStroke) {
			lineStroke = new BasicStroke((float)this.lineSizeMm, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
		}
		graphics2D.setStroke(lineStroke);
		TextMetrics highlightFont = form.textMeasurer.createMetrics(this.form.getBean().getFontcreator(), fontSpec, this.form.getZoomFactorsPhysicalValue(), true);
		// Each rule sits ascent plus descent below its line's top, so it falls under the text of
		// that line instead of at its top edge.
		int lineOffset = (int)((highlightFont.getAscent() + highlightFont.getDescent()) * this.form.getZoomFactorsPhysicalValue());

		int startY = loc.uiTop, stopY;
		int lines = countFittingLines(this.currentAtomizer);
		for (int line = 0; line < lines; line++) {
			if (line > 0) {
				startY += highlightFont.getLineHeight() * this.lineHeightRatio * this.form.getZoomFactorsPhysicalValue();
			}
			stopY = startY;
			graphics2D.drawLine(loc.uiLeft, startY + lineOffset, loc.uiRight, stopY + lineOffset);
		}
		if (null != savedStroke) {
			graphics2D.setStroke(savedStroke);
		}
		if (null != savedColor) {
			graphics2D.setColor(savedColor);
		}
	}

	public void print(Graphics2D graphics2D) {
		// Guide lines are drawn even on blank-form prints, before the early return below.
		if (lineSize > 0.001) {
			this.drawLineGuides(graphics2D);
		}

		// the text itself is only drawn if not printing
		if (true == this.form.isBlankoPrint()) {
			return;
		}
		// savedStroke is reset because drawLineGuides already used it and restored it; from here
		// on it is set only when bold text replaces the stroke.
		savedStroke = null;
		if (null != fontSpec && fontSpec.bold) {
			savedStroke = graphics2D.getStroke();
			if (null == highlightStroke) {
				highlightStroke = new BasicStroke((float)this.fontHeightMm, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
			}
			graphics2D.setStroke(highlightStroke);
		}
		String text_to_print = this.getValue("");
		{
			String s1 = Util.replace(text_to_print, "\r", "\\r");
			s1 = Util.replace(s1, "\n", "\\n");
			log.debug("about to print: '" + s1 + "'");

			log.debug("Neu 25.01.2008 - entferne nun alle '\r'-Zeichen aus dem Printstrom-.");
			// All carriage returns are removed before atomizing; for example, "a\r\nb" becomes
			// "a\nb".
			text_to_print = Util.replace(text_to_print, "\r", "");
		}
		// A fresh atomizer is used, so printing leaves currentAtomizer and the on-screen layout
		// untouched.
		TextAtomizer atomizer = new TextAtomizer();

		if (true == atomizer.atomizeText(this.form.getBean().getFontcreator(), text_to_print, fontSpec, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), true)) {
			log.debug(this.logName() + "one or more new fonts created during printing process.");
		}

		atomizer.layoutScaled(loc.wWidth, lineHeightRatio);
		// The last argument is true when the field has no guide lines.
		atomizer.paint(graphics2D, deviceBox(loc), 1, lineHeightRatio, false, this.form.getZoomFactorsPhysicalValue(), false, !(lineSize > 0.001));
		if (null != savedStroke) {
			graphics2D.setStroke(savedStroke);
		}
	}

	/**
	 * Returns true for each handled command and false for unknown ones, or when PREPARE_GRABFOCUS
	 * or GETATTRIBUTE could not be served.
	 */
	public boolean message(Message message) {
		switch (message.cmd) {
			case Message.SETVALUE:
			case Message.SET_GROUPVALUE:
				// Identical text is ignored, so peers echoing the same value end there.
				if (textArea.getText().equals(message.spar1))
					return true;
				// The group id is zeroed while setText runs, so the notifyChanged fired by the
				// document does not broadcast to the group. m_settingup keeps overflowing values
				// and suppresses the fit dialogs.
				int tmp_groupId = xmlGroup;
				xmlGroup = 0;
				this.m_settingup = true;
				textArea.setText(message.spar1);
				this.m_settingup = false;
				xmlGroup = tmp_groupId;

				// Only a direct SETVALUE is forwarded to the group; a SET_GROUPVALUE received from
				// a peer is not sent again.
				if (xmlGroup != 0 && Message.SET_GROUPVALUE != message.cmd) {
					new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, textArea.getText(), form);
				}

				if (null != this.validator && null != this.form) {
					this.validator.onFieldChanged(this.getValue(""), this);
				}

				refreshComponent();
				return true;
			case Message.GRABFOCUS:
				textArea.requestFocus();
				return true;
			case Message.GETVALUE:
				message.spar1 = textArea.getText();
				return true;
			case Message.ACTIVATE:
				if (form.isContainerAllowingActivation()) {
					xmlActive = true;
					refreshComponent();
				}
				return true;
			case Message.DEACTIVATE:
				xmlActive = false;
				refreshComponent();
				return true;
			case Message.RESET:
				// An already empty field sends nothing.
				if (textArea.getText().equals("")) {
					return true;
				}
				textArea.setText("");

				if (xmlGroup != 0) {
					new MessageGroup(JfpObjectType.TEXTAREA.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, textArea.getText(), form);
				}
				return true;
			case Message.SHOW:
				xmlHidden = false;
				refreshComponent();
				return true;
			case Message.HIDE:
				xmlHidden = true;
				refreshComponent();
				return true;
			case Message.PLUGINKILLFOCUSMETHOD:
				log.info(this.logName() + " PLUGINKILLFOCUSMETHOD assigned: " + message.ipar1);
				killFocusMethodId = message.ipar1;
				return true;
			case Message.PLUGINSETFOCUSMETHOD:
				log.info(this.logName() + " PLUGINSETFOCUSMETHOD assigned: " + message.ipar1);
				setFocusMethodId = message.ipar1;
				return true;
			case Message.PLUGINCHANGEMETHOD:
				log.info(this.logName() + " PLUGINCHANGEMETHOD assigned: " + message.ipar1);
				changeMethodId = message.ipar1;
				return true;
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

			// Focus abfragen.
			case Message.GETFOCUSSTATE:
				message.bpar1 = textArea.isFocusOwner();
				return true;

			// The computed value is posted to this object as SETVALUE, so it takes the SETVALUE
			// path above.
			case Message.TRIGGER:
				if (null != validator) {
					String s = validator.transformCalculated("", this);
					new MessageId(uid, Message.SETVALUE, s, form);
				}
				return true;
			case Message.GETSTATE_MUSTFILL:
				message.bpar1 = isMustFillMissing();
				return true;
			case Message.GLOBVAR_IN:
				// Only a named field takes a value, and only from an obj1 that implements
				// JfpGlobVarReadInterface. The text is set in setup mode so it is not cut.
				JfpGlobVarReadInterface globvar = null;
				if (null != message.obj1 && message.obj1 instanceof JfpGlobVarReadInterface) {
					globvar = (JfpGlobVarReadInterface)message.obj1;
				}
				if (xmlName.length() > 0) {
					if (null != globvar && true == globvar.contains(xmlName)) {
						String value = globvar.getValue(xmlName, "");
						if (false == textArea.getText().equals(value)) {
							m_settingup = true;
							textArea.setText(value);
							m_settingup = false;
						}
					}
				}
				if (null != validator && true == validator.check(message, form)) {
					new MessageId(uid, Message.SETVALUE, message.spar1, form);
				}
				return true;
			case Message.GLOBVAR_OUT:
				log.info(this.logName() + "received a GLOBVAR_OUT Message");
				globVarOutWorker(message.obj1, xmlName, this.textArea.getText());
				return true;
			// The field registers itself as the form's grab-focus object; focusGained and
			// focusLost compare against that uid. It returns false when the area cannot take the
			// focus.
			case Message.PREPARE_GRABFOCUS:
				if (isGrabFocusable(this.textArea)) {
					new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, uid, form);
					return true;
				}
				return false;
			case Message.GETATTRIBUTE:
				boolean doneIt = true;
				// ipar1 selects the attribute; unknown ids set doneIt to false, so the message is
				// reported as unhandled.
				switch (message.ipar1) {
					case 1:
						message.spar1 = textArea.getText();
						break;
					case 3:
						message.spar1 = "" + loc.wTop;
						break;
					case AttributeNames.FONT:
						message.spar1 = "" + fontSpec.fontFace + " " + fontSpec.fontSize;
						log.info(this.logName() + "Returnwert f\u00fcr Message.ATT_RECHTER_TEXTRAND ist:'" + message.spar1 + "'");
						break;
					case AttributeNames.VAL_PARAM_1:
						message.spar1 = "";
						if (null != validator && validator.validators.size() > 0) {
							Object obj = validator.validators.get(0);
							if (obj instanceof ValidatorBase) {
								message.spar1 = ((ValidatorBase)obj).getStoredValue();
							}
						}
						log.info(this.logName() + "Returnwert f\u00fcr Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'" + message.spar1 + "'");
						break;
					case AttributeNames.XML_NAME:
						message.spar1 = "" + xmlName;
						break;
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
					case AttributeNames.LINE_SIGMA:
						message.spar1 = "-1";
						// "-1" means no atomizer yet; otherwise this is the line count of the text
						// last laid out in currentAtomizer.
						if (null != currentAtomizer) {
							message.spar1 = "" + currentAtomizer.lineCount;
						}
						break;
					case AttributeNames.HEIGHT:
						message.spar1 = "" + loc.wHeight;
						break;
					case AttributeNames.X_POS_SCREEN:
						message.spar1 = "" + this.getScreenPosLT().x;
						break;
					case AttributeNames.Y_POS_SCREEN:
						message.spar1 = "" + this.getScreenPosLT().y;
						break;
					default:
						doneIt = false;
						break;
				}
				return doneIt;
			case Message.EDIT_MODE_CHANGED:
				this.refreshComponent();
				return true;
			case Message.GET_OBJECT_TYPE:
				message.ipar1 = JfpObjectType.TEXTAREA.getTypeID();
				return true;
			case Message.PLUGIN_DISCONNECT:
				// Both branches reset all three ids to -1; the debug branch also logs each one
				// that was set.
				if (Reporter.debugOn) {
					if (-1 != changeMethodId) {
						changeMethodId = -1;
						log.info(this.logName() + " removed plugin_change callback-method.");
					}
					if (-1 != setFocusMethodId) {
						setFocusMethodId = -1;
						log.info(this.logName() + " removed plugin_setfocus callback-method.");
					}
					if (-1 != killFocusMethodId) {
						killFocusMethodId = -1;
						log.info(this.logName() + " removed plugin_killfocus callback-method.");
					}
				} else {
					killFocusMethodId = setFocusMethodId = changeMethodId = -1;
				}
				return true;

			case Message.CENTER_IF_GONE:
				this.centerIfGone();
				return true;
			case Message.IS_FILLED:
				message.bpar1 = this.textArea.getText().trim().length() > 0;
				return true;
			default:
				return false;
		}

	}

	public int getMaxLength() {
		return this.maxLength;
	}

	/**
	 * Focus is acted on only when this field is the form's registered grab-focus object, and the
	 * registration is cleared before temporary focus changes are filtered out.
	 */
	public void focusGained(FocusEvent focusEvent) {
		if (false == form.equalsGrabFocusObjectUID(this.uid)) {
			return;
		}
		form.setGrabFocusObjectUID(-1);
		if (focusEvent.isTemporary()) {
			return;
		}
		if (null != validator) {
			// The validator's preprocessed value goes through setValue, so the text is only
			// replaced (and trimmed) when it differs.
			this.setValue(validator.preprocess(this.getValue("")));
		}
		if (setFocusMethodId != -1) {
			new MessagePlugin(setFocusMethodId, this.getValue(""), this.form);
		}

		this.centerIfGone();

		// The border is rebuilt so that it includes the focused style bit.
		textArea.setBorder(this.createBorder());
	}

	public void focusLost(FocusEvent focusEvent) {
		if (false == form.equalsGrabFocusObjectUID(this.uid)) {
			return;
		}
		if (focusEvent.isTemporary()) {
			return;
		}

		if (null != validator) {
			// Empty text is never validated. When validation fails, the focus is pulled back and
			// the field registers again as the grab-focus object, so the next focusGained passes
			// its check. The dialog is shown unless the form is automated, and the early return
			// skips the border update and the kill-focus plugin.
			if (0 != this.getValue("").length() && !validator.validate(this.getValue(""), this)) {
				textArea.requestFocus();
				form.setGrabFocusObjectUID(uid);
				if (false == form.isAutomated()) {
					Frame fr = form.getBean().getFrame();
					JOptionPane pane = new JOptionPane(validator.getErrorMessage(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
					JDialog dial = pane.createDialog(fr, "Ung\u00fcltige Eingabe");
					dial.show();
					dial.dispose();
				}
				return;
			}
			String query = this.getValue("");
			// The formatted value is written only when it differs from the current text, which
			// avoids needless document events.
			String replacedText = validator.format(query);
			if (false != query.equals(replacedText)) {
				// unchanged
			} else {
				this.setValue(replacedText);
			}
			validator.onComponentEvent(this.getValue(""), this, textArea, this.form.getAWTContainer());
		}
		textArea.setBorder(this.createBorder());
		if (killFocusMethodId != -1) {
			new MessagePlugin(killFocusMethodId, this.getValue(""), form);
		}
	}

	/**
	 * Runs after every key release, so the validator sees each edit and the border picks up the
	 * has-text bit.
	 */
	public void keyReleased(KeyEvent arg0) {
		if (null != this.validator && null != this.form) {
			this.validator.notifyFieldChange(this.getValue(""), this);
		}
		this.refreshComponent();
	}

	public void keyPressed(KeyEvent param) {
		// Ctrl+minus (main or keypad) shrinks the font and Ctrl+plus grows it, each only when the
		// matching can* check allows it; the + key thus gets the fit check that increaseFont
		// itself lacks.
		if (param.isControlDown() && (KeyEvent.VK_MINUS == param.getKeyCode() || KeyEvent.VK_SUBTRACT == param.getKeyCode())) {
			if (this.canDecreaseFont()) {
				this.decreaseFont();
			}
		}
		if (param.isControlDown() && (KeyEvent.VK_PLUS == param.getKeyCode() || KeyEvent.VK_ADD == param.getKeyCode())) {
			if (this.canIncreaseFont()) {
				this.increaseFont();
			}
		}
	}

	public void keyTyped(KeyEvent arg0) {
	}

	public void refreshComponent() {
		JComponent comp = textArea;
		// The area is shown only when it is not hidden and is viewable. Enabling requires
		// xmlActive and a container that allows activation, and the background switches between
		// the configured colour and the form's disabled colour.
		if (false == this.xmlHidden && true == xmlView) {
			comp.setVisible(true);
			boolean enabled = this.xmlActive && this.form.isContainerAllowingActivation();
			comp.setEnabled(enabled);
			FormPrinter.setFocusable(comp, enabled);
			comp.setBorder(this.createBorder());
			comp.setBackground(enabled ? new Color(r, g, b) : this.form.getBackgroundColorDisabledField());
		} else {
			comp.setVisible(false);
			comp.setEnabled(false);
			FormPrinter.setFocusable(comp, false);
		}
	}

	/**
	 * Returns null when there is no atomizer or when the form or its bean is missing or invalid.
	 * Otherwise it re-lays out currentAtomizer with the given text, overwriting its previous
	 * layout, and returns the first line, which may itself be null.
	 */
	public TextBlock atomizeText(String text) {
		if (null == this.currentAtomizer) {
			return null;
		}
		if (null != this.getForm() && false != this.getForm().isValid() && null != this.getForm().getBean()
				&& false != this.getForm().getBean().isValid()) {
			currentAtomizer.atomizeText(this.form.getBean().getFontcreator(), text, fontSpec, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), false);
			currentAtomizer.layoutScaled(loc.wWidth, lineHeightRatio);
			TextBlock result = null;
			TextBlock ablock = null;
			if (null != (ablock = currentAtomizer.getLine(0))) {
				result = ablock;
			}
			return result;
		}
		return null;
	}

	/**
	 * Runs three checks in order: the padded layout height against wHeight, the line count against
	 * linesFitting (where -1 means no limit), and words wider than the box. A failure of one of
	 * the first two shows the "field full" message; the overflow check runs only if those two
	 * passed. Messages appear only when doTell is true outside setup, and currentAtomizer keeps
	 * the candidate layout afterwards.
	 */
	protected boolean doesContentFit(String text, boolean doTell) {
		boolean retval = true;

		currentAtomizer.atomizeText(this.form.getBean().getFontcreator(), text, fontSpec, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), false);
		currentAtomizer.layoutScaled(loc.wWidth, lineHeightRatio);

		if (currentAtomizer.getPaddedHeight() > loc.wHeight) {
			retval = false;
			log.debug("bDoesContentFitIntoTheBox - m_currentAtomizer.getTextAreaFrameHeightInMm() is: " + currentAtomizer.getPaddedHeight() + " loc.wHeight is: "
					+ loc.wHeight);
		}

		if (true == retval) {
			int maxAtomizerLines = currentAtomizer.linesFitting(loc.wHeight, lineHeightRatio);
			if (-1 != maxAtomizerLines) {
				if (currentAtomizer.lineCount > maxAtomizerLines) {
					retval = false;
					log.debug("bDoesContentFitIntoTheBox - m_currentAtomizer.linesigma is: " + currentAtomizer.lineCount + " maxAtomizerLines is:"
							+ maxAtomizerLines);
				}
			}
		}

		if ((true == doTell) && (false == retval)) {
			if (false == m_settingup) {
				form.getBean().showMessage("Einf\u00fcgeoperation",

				"Das Eingabefeld ist voll.\n"
						+ "Bevor Sie mit dem Einf\u00fcgen weiterer Zeichen/Zeilen fortfahren m\u00fcssen Sie einige Zeichen/Zeilen aus dem Eingabefeld entfernen.");
			}
		}
		if (true == retval) {
			if (currentAtomizer.isOverflow()) {
				retval = false;
				log.debug("bDoesContentFitIntoTheBox - an atom is larger than the box width -.");
				if ((true == doTell) && (false == m_settingup)) {
					form.getBean().showMessage("Einf\u00fcgeoperation",
					"Ein Wort ist breiter als die Feldbreite-.\nBitte f\u00fcgen Sie ein Leerzeichen ein oder k\u00fcrzen Sie das \u00fcberlange Wort - bevor Sie weitere Zeichen einf\u00fcgen.");

				}
			}
		}
		return retval;
	}

	/**
	 * applies a smaller font size until the text fits into the object dimension or the lower bound is reached.
	 * @param text - parameter - the new text.
	 * @return true if the text fits, else false.
	 */
	public boolean fitFontToContent(String text) {
		// Shrinks the font one point at a time, never below fsmin, and never grows it back. For
		// example, at 12 with fsmin 9, a failing text is tried at 12, 11, 10 and 9; a size of 11.5
		// steps to 10.5, 9.5 and then 9. The user is told only at the last step. Each step calls
		// refreshLayout, which lays out the displayed text again, before doesContentFit lays out
		// the candidate text.
		boolean bRetval = true;
		// Empty text always fits and is not checked.
		if (0 == text.length()) {
			return true;
		}
		// the user is only told when the font can not shrink any further
		boolean doTell = (false == (this.fontSpec.fontSize > this.getFontSizeMin()));
		bRetval = doesContentFit(text, doTell);

		if (false == bRetval) {
			while (this.fontSpec.fontSize > this.getFontSizeMin()) {
				this.fontSpec.fontSize = Math.max(this.fontSpec.fontSize - 1, this.getFontSizeMin());
				this.refreshLayout();
				doTell = (false == (this.fontSpec.fontSize > this.getFontSizeMin()));
				bRetval = doesContentFit(text, doTell);
				if (true == bRetval) {
					break;
				}
			}
		}
		return bRetval;
	}

	public void mouseClicked(MouseEvent m) {
		// With a validator on a visible field, the click is turned into a value by transformMouse,
		// using the area's position relative to the bean's visible rectangle. The value is posted
		// as SETVALUE only when the field is active.
		if (validator != null && true == xmlView && false == xmlHidden) {
			Rectangle visR = form.getBean().getVisibleRect();
			if (true == xmlActive) {
				textArea.grabFocus();
			}
			String validatorName = validator.transformMouse(textArea, getUID(), textArea.getText(), m, this.form.getAWTContainer(),
					textArea.getX() - visR.x, textArea.getY() - visR.y);
			if (true == xmlActive) {
				new MessageId(uid, Message.SETVALUE, validatorName, form);
			}
		}
		// Context-menu listeners are told about every click, whether or not a validator ran.
		if (this.getForm().getBean().hasContextMenuListeners()) {
			this.getForm().getBean().onContextMenu(ContextMenuInfo.create(m, this));
		}
	}

	/**
	 * Returns null in edit mode. The menu is built once: a font section when the size range
	 * exists, then a customize section, separated from the font section when both are present.
	 * When neither applies, popupMenu stays null and building is tried again on each call. The
	 * item enabled states are refreshed on every call.
	 */
	private JPopupMenu buildPopupMenu() {
		if (this.form.getBean().isInEditMode()) {
			return null;
		}

		if (null == this.popupMenu) {
			if (this.canResizeFont()) {
				if (null == this.popupMenu) {
					this.popupMenu = new JPopupMenu("Einstellungen");
				}
				this.decreaseItem = new JMenuItem(this.SMALLER_LABEL);
				this.decreaseItem.addActionListener(this);
				this.popupMenu.add(this.decreaseItem); // index=0
				decreaseItem.setAccelerator(KeyStroke.getKeyStroke('-', InputEvent.CTRL_MASK));

				this.increaseItem = new JMenuItem(this.BIGGER_LABEL);
				this.increaseItem.addActionListener(this);
				this.popupMenu.add(this.increaseItem); // index=1
				increaseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, InputEvent.CTRL_MASK));

				this.resetItem = new JMenuItem(this.RESET_LABEL);
				this.resetItem.addActionListener(this);
				this.popupMenu.add(this.resetItem); // index=2
			}
			if (this.isCustomizable()) {
				if (null == this.popupMenu) {
					this.popupMenu = new JPopupMenu("Einstellungen");
				} else {
					this.popupMenu.addSeparator();
				}
				this.resizeItem = new JMenuItem(this.RESIZE_LABEL);
				this.resizeItem.addActionListener(this);
				this.popupMenu.add(this.resizeItem);

				this.clearItem = new JMenuItem(this.CLEAR_LABEL);
				this.clearItem.addActionListener(this);
				this.popupMenu.add(this.clearItem);
			}
		}
		if (null != this.decreaseItem) {
			this.decreaseItem.setEnabled(this.canDecreaseFont());
		}
		if (null != this.increaseItem) {
			this.increaseItem.setEnabled(this.canIncreaseFont());
		}
		if (null != this.resetItem) {
			this.resetItem.setEnabled(this.canResetFont());
		}
		return this.popupMenu;
	}

	protected void showPopupMenu(MouseEvent mouseEvent) {
		JPopupMenu popup = this.buildPopupMenu();
		if (null != popup) {
			popup.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
		}

	}

	public void mouseEntered(MouseEvent arg0) {
	}
	public void mouseExited(MouseEvent arg0) {
	}
	public void mousePressed(MouseEvent mouseEvent) {
		// Both press and release are checked because isPopupTrigger is true on press on some
		// platforms and on release on others; the right button is required as well.
		if (0 == (mouseEvent.getModifiers() & MouseEvent.BUTTON3_MASK))
			return;
		if (true != mouseEvent.isPopupTrigger()) {
			return;
		}
		this.showPopupMenu(mouseEvent);
	}

	public void mouseReleased(MouseEvent mouseEvent) {
		if (0 == (mouseEvent.getModifiers() & MouseEvent.BUTTON3_MASK))
			return;
		if (true != mouseEvent.isPopupTrigger()) {
			return;
		}
		this.showPopupMenu(mouseEvent);
	}

	protected boolean canDecreaseFont() {
		return (fontSpec.fontSize > this.getFontSizeMin());
	}

	/**
	 * Lowers the size by one, but not below fsmin; for example, 8.5 with fsmin 8 becomes 8.
	 */
	protected void decreaseFont() {
		if (false != canResizeFont()) {
			if (fontSpec.fontSize > this.getFontSizeMin()) {
				fontSpec.fontSize = Math.max(fontSpec.fontSize - 1, this.getFontSizeMin());
				this.refreshLayout();
			}
		}
	}

	/**
	 * Lays out the current text on a copy of fontSpec one point larger, capped at fsbase, so
	 * currentAtomizer is not disturbed. It returns false if the result is taller than wHeight or
	 * the size is already fsbase.
	 */
	protected boolean canIncreaseFont() {
		boolean bRetval = true;
		if (fontSpec.fontSize == this.getFontSizeBase()) {
			bRetval = false;
		} else {
			TextAtomizer tmpAtomizer = new TextAtomizer();
			FontStyle tmpFontSpecs = new FontStyle(fontSpec);
			tmpFontSpecs.fontSize = Math.min(fontSpec.fontSize + 1, this.getFontSizeBase());

			tmpAtomizer.atomizeText(this.form.getBean().getFontcreator(), this.getValue(""), tmpFontSpecs, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), false);
			tmpAtomizer.layoutScaled(loc.wWidth, lineHeightRatio);
			if (tmpAtomizer.getPaddedHeight() > loc.wHeight) {
				bRetval = false;
			}
		}
		return bRetval;
	}

	/**
	 * Does no fit check of its own; keyPressed and the menu item's enabled state rely on
	 * canIncreaseFont.
	 */
	protected void increaseFont() {
		if (false != canResizeFont()) {
			if (this.fontSpec.fontSize < this.getFontSizeBase()) {
				this.fontSpec.fontSize = Math.min(fontSpec.fontSize + 1, this.getFontSizeBase());
				this.refreshLayout();
			}
		}
	}

	/**
	 * Same trial layout as canIncreaseFont, but at the full fsbase size.
	 */
	protected boolean canResetFont() {
		boolean bRetval = true;
		if (fontSpec.fontSize == this.getFontSizeBase()) {
			bRetval = false;
		} else {
			TextAtomizer tmpAtomizer = new TextAtomizer();
			FontStyle tmpFontSpecs = new FontStyle(fontSpec);
			tmpFontSpecs.fontSize = this.getFontSizeBase();

			tmpAtomizer.atomizeText(this.form.getBean().getFontcreator(), this.getValue(""), tmpFontSpecs, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), false);
			tmpAtomizer.layoutScaled(loc.wWidth, lineHeightRatio);
			if (tmpAtomizer.getPaddedHeight() > loc.wHeight) {
				bRetval = false;
			}
		}
		return bRetval;
	}

	protected void onActivate() {
	}

	/**
	 * Jumps straight to fsbase without a fit check; the reset menu item is enabled only when
	 * canResetFont passed.
	 */
	protected void resetFont() {
		if (false != canResizeFont()) {

			fontSpec.fontSize = this.getFontSizeBase();
			this.refreshLayout();
		}
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		boolean usedHandler = false;

		// Commands are matched against the menu labels; unmatched commands are only logged.
		if (e.getActionCommand().equals(this.SMALLER_LABEL)) {
			usedHandler = true;
			this.decreaseFont();
		}

		if (e.getActionCommand().equals(this.BIGGER_LABEL)) {
			usedHandler = true;
			this.increaseFont();
		}

		if (e.getActionCommand().equals(this.RESET_LABEL)) {
			usedHandler = true;

			this.resetFont();
		}

		if (e.getActionCommand().equals(this.CLEAR_LABEL)) {
			usedHandler = true;
			// After confirmation, the whole object is removed from the form through
			// FORM_REMOVE_OBJECT, not just its text.
			int result = JOptionPane.showConfirmDialog(this.form.getBean().getOwnerFrame(), "Soll dieses Feld wirklich gel\u00f6scht werden ?", CLEAR_LABEL,
					JOptionPane.YES_NO_OPTION);
			if (JOptionPane.YES_OPTION == result) {
				new MessageForm(Message.FORM_REMOVE_OBJECT, this.uid, form);
			}
		}
		if (e.getActionCommand().equals(this.RESIZE_LABEL)) {
			usedHandler = true;
			ObjectResizeMode.startEditMode(form, this);
		}
		if (!usedHandler) {
			log.debug("ignored the unknown action: " + e.getActionCommand());
		}
	}

	protected void updateJavasideFont() {
		// atomize the current text to get the matching font.
		currentAtomizer = new TextAtomizer();
		// getValue("Text") supplies placeholder text for an empty field, so the layout always has
		// a first token whose font can be read. The Swing font then copies that font's family,
		// style and size.
		currentAtomizer.atomizeText(this.form.getBean().getFontcreator(), this.getValue("Text"), fontSpec, this.form.textMeasurer, form.getZoomFactorsPhysicalValue(), false);
		currentAtomizer.layoutScaled(loc.wWidth, lineHeightRatio);
		currentFont = ((TextToken)currentAtomizer.getLine(0).getWords().get(0)).font;
		// compute the corresponding fontsize
		int originalSize = currentFont.getFont().getSize();
		int renderSize = originalSize;
		textArea.setFont(new Font(currentFont.getFont().getFamily(), currentFont.getFont().getStyle(), renderSize));
		if (originalSize != renderSize) {
			log.debugOnce("updateJavasideFontsize -using atomizer fs - decremented : " + renderSize);
		} else {
			log.debugOnce("updateJavasideFontsize - using atomizer fs: " + renderSize);
		}
	}

	/**
	 * Dragging and moving both forward the pointer position to moveEditShadow.
	 */
	public void mouseDragged(MouseEvent m) {
		moveEditShadow(m.getX(), m.getY());
	}

	public void mouseMoved(MouseEvent m) {
		moveEditShadow(m.getX(), m.getY());
	}

	/**
	 * Without a validator the title is empty.
	 */
	public String getTitle() {
		if (null != this.validator) {
			return this.validator.collect(this.form);
		}
		return "";
	}

	public boolean isComponentFocused() {
		return isGrabFocusable(this.textArea);
	}

	/** Called by the form (ObjectGenobj.setup): the object's node goes on to configure. */
	public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) {
		configure(new DomCursor(c), uidP);
	}

	/** The atomizer paints into a BoundingBox by its device fields; this one holds the given screen location. */
	static BoundingBox deviceBox(Location l) {
		// Copies the user-space u* fields of the location one-to-one into the box's dev* fields.
		BoundingBox bb = new BoundingBox();
		bb.devLeft = l.uLeft;
		bb.devTop = l.uTop;
		bb.devRight = l.uRight;
		bb.devBottom = l.uBottom;
		bb.devWidth = l.uWidth;
		bb.devHeight = l.uHeight;
		return bb;
	}

	/**
	 * A styled document that admits inserted text only one character at a time, while the length
	 * limit and fitFontToContent allow it. configure passes the same field as outer and owner.
	 */
	public static class LimitedDocument extends javax.swing.text.DefaultStyledDocument {

		private TextAreaField owner;
		private final TextAreaField outer;

		public LimitedDocument(TextAreaField outer, TextAreaField owner) {
			super();
			this.outer = outer;
			this.owner = owner;
		}

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

			// nothing to do as long as the text area does not exist.
			if (null == this.outer.textArea) {
				return;
			}
			int i = 0;

			// Null or empty strings insert nothing.
			if (null != str && str.length() > 0) {
				String SlCurrentAreaContent = this.getText(0, offs);
				String SlRestContent = this.getText(offs, this.getLength() - offs);

				String SlWholeString = SlCurrentAreaContent + str + SlRestContent;

				String s_2Check = null;
				// insert character by character as long as the length limit allows it and the text still fits.
				while ((0 == this.owner.getMaxLength() || this.getLength() + 1 <= this.owner.getMaxLength()) && i <= str.length() - 1
						&& this.owner.fitFontToContent(SlCurrentAreaContent + str.substring(i, i + 1) + SlRestContent)) {
					s_2Check = str.substring(i, i + 1);
					SlCurrentAreaContent = SlCurrentAreaContent + s_2Check;
					super.insertString(offs + i, s_2Check, a);
					i++;
				}

				// When not everything fitted, setup mode replaces the whole content with the
				// intended string through the unchecked super methods, while editing mode keeps
				// the cut text and beeps.
				if (false == SlWholeString.equals(this.getText(0, this.getLength()))) {

					if (true == this.owner.m_settingup) {
						super.remove(0, this.getLength());
						super.insertString(0, SlWholeString, a);
						TextAreaField.log.debug(this.owner.logName() + " applying content overfilling");
					} else {
						java.awt.Toolkit.getDefaultToolkit().beep();
						TextAreaField.log
								.debug(this.owner.logName() + " content cut !!! overfilling the box is not allowed outside setup phase");
					}

					if (false == SlWholeString.equals(this.getText(0, this.getLength()))) {
						TextAreaField.log.debug(this.owner.logName() + " insertString - cutted content - space is not sufficient");
						return;
					}
				}
			}
		}
	}

	/**
	 * The Swing editor for the field, with AtomTextPaneUI installed in place of the default UI;
	 * Tab keys move the focus instead of inserting a tab.
	 */
	static class EditorTextArea extends TextareaEditPane implements Highlightable {

		private boolean editable;

		private final TextAreaField outer;

		public EditorTextArea(TextAreaField outer, TextAreaField owner, boolean editable) {
			super(owner);

			this.outer = outer;
			this.editable = editable;
			LOG.debugOnce("default UI is: " + this.getUI().getClass().getName());
			super.setUI(new AtomTextPaneUI(owner));
		}

		/**
		 * Reports the flag passed as editable, which configure supplies from xmlTab.
		 */
		public boolean isHighlighted() {
			return this.editable;
		}

		public JToolTip createToolTip() {
			return new ObjectToolTip();
		}

		/**
		 * Left empty, so caret movement never asks an enclosing container to scroll.
		 */
		public void scrollRectToVisible(Rectangle r) {
		}

		protected void processComponentKeyEvent(KeyEvent e) {
			super.processComponentKeyEvent(e);
			// the tab key moves the focus instead of inserting a tab.
			if ((e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar() == '\t') && (e.getID() == KeyEvent.KEY_PRESSED)) {
				// Shift+Tab moves backwards and plain Tab forwards; the event is consumed only on
				// KEY_PRESSED.
				if ((e.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
					FocusManager.getCurrentManager().focusPreviousComponent(this);
				} else {
					FocusManager.getCurrentManager().focusNextComponent(this);
				}
				e.consume();
			}
		}

		protected void processKeyEvent(KeyEvent e) {
			super.processKeyEvent(e);
			// the tab key is handled in processComponentKeyEvent.
			if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar() == '\t') {
				e.consume();
			}
		}
	}
}
