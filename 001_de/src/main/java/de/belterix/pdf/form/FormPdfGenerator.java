/*
 * Converts a form document into a PdfDocument by walking the children of its OBJECTS node twice.
 * The first pass creates one PdfPage per page number up to the highest "page" attribute. In
 * print-only mode it also draws grey boxes; otherwise it assigns each object a "pdfname" attribute
 * and notes whether the form brings its own SYS_SEND_BUTTON frame. Between the passes,
 * generateForm adds document-level scripts and the per-page save, send and info fields. The second
 * pass draws each object by tag, either as page content or as an AcroForm field. The options set
 * through setOption, plus the usedNames and nameCounter fields that each run resets, are the state
 * the methods share.
 */
package de.belterix.pdf.form;

import de.belterix.render.core.BarcodeObject;
import de.belterix.render.core.BoundingBox;
import de.belterix.render.core.DataMatrixElement;
import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.render.core.RenderingTrafo;
import de.belterix.text.MeasuredFont;
import de.belterix.text.TextAtom;
import de.belterix.text.TextAtomizer;
import de.belterix.text.TextLine;
import de.belterix.text.TextMeasurer;
import de.belterix.text.TextMetrics;
import de.belterix.xml.XmlCursor2;
import de.belterix.text.TextTransform;
import de.belterix.commons.core.Base64;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FontStyle;
import de.belterix.xml.FormDocument;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;

/**
 * Translates a FormDocument (the XML-based form description) into a
 * {@link PdfDocument}: page content, form fields and document scripts.
 */
public class FormPdfGenerator {

    /**
     * Selector values for setOption, not bit flags: each one picks a single boolean of the options
     * object, so they cannot be OR-ed together.
     */
    public static final int OPT_PRINT_ONLY          = 1;
    public static final int OPT_GREY_FIELDS         = 2;
    public static final int OPT_SHOW_RECT           = 3;
    public static final int OPT_CLIP_RECT           = 4;
    public static final int OPT_DEV_INFO            = 5;
    public static final int OPT_ALL_CHECKBOX_RECT   = 6;

    /**
     * Like the values above, these are plain case labels. A value that no case matches changes
     * nothing.
     */
    public static final int OPT_SHOW_BORDER         = 7;
    public static final int OPT_INFO_BUTTONS        = 8;
    public static final int OPT_DEF_USED_NAMES      = 9;
    public static final int OPT_SHOW_BORDER_LINES   = 10;
    public static final int OPT_DEF_USED_NAMES_FLAG = 11;
    public static final int OPT_UNUSED              = 12;
    public static final int OPT_UNDERLINE_BOX       = 13;

    /**
     * These are the "al" values that generateForm derives from a node's align attribute, and the
     * cases that renderLines switches on. With any other value renderLines draws nothing but still
     * moves down line by line.
     */
    public static final int ALIGN_LEFT    = 1;
    public static final int ALIGN_RIGHT   = 2;
    public static final int ALIGN_JUSTIFY = 3;
    public static final int ALIGN_CENTER  = 4;

    /** Sets one of the OPT_* flags. */
    public void setOption(int type, boolean setting) {
        // Each OPT_* constant switches the options field it is named after. Type values without
        // a case are ignored.
        switch (type) {
            case OPT_PRINT_ONLY:
                // OPT_PRINT_ONLY also sets five more fields to the opposite of printOnly,
                // overwriting any earlier value they had. Later calls for other OPT_* types do not
                // touch these five fields.
                options.printOnly = setting;
                // The values set here are separate from greyFields and infoButtons, which
                // OPT_GREY_FIELDS and OPT_INFO_BUTTONS set. generateForm tests greyFields and
                // infoButtons for the grey boxes and info buttons.
                options.showGreyFields = true != options.printOnly;
                options.showInfoButtons = true != options.printOnly;
                options.showUnderlineBox = true != options.printOnly;
                // generateForm reads showUnderlineBox to decide whether to add the document
                // scripts, and useDefinedFontFace and fieldLines to decide whether checkbox
                // scripts and their extra catalog entries are attached.
                options.useDefinedFontFace = true != options.printOnly;
                options.fieldLines = true != options.printOnly;
                break;
            case OPT_GREY_FIELDS:
                options.greyFields = setting;
                break;
            case OPT_SHOW_RECT:
                options.showRect = setting;
                break;
            case OPT_CLIP_RECT:
                // Read by renderLines, which stops drawing a text block once a baseline drops
                // below the rectangle's bottom.
                options.clipRect = setting;
                break;
            case OPT_DEV_INFO:
                options.devInfo = setting;
                break;
            case OPT_ALL_CHECKBOX_RECT:
                // Only the print-only checkbox drawing reads this.
                options.allCheckBoxRect = setting;
                break;
            case OPT_SHOW_BORDER:
                // In interactive mode, ruled lines inside TEXTAREA fields are drawn only when this
                // is set and the node has a non-zero linesize.
                options.showBorder = setting;
                break;
            case OPT_INFO_BUTTONS:
                options.infoButtons = setting;
                break;
            case OPT_DEF_USED_NAMES:
                // When false, the TEXTAREA branch measures its field height with the face "Courier
                // New" instead of the node's own face.
                options.defUsedNames = setting;
                break;
            case OPT_SHOW_BORDER_LINES:
                options.showBorderLines = setting;
                break;
            case OPT_DEF_USED_NAMES_FLAG:
                // False makes the first pass copy each node's name into "pdfname" unchanged. True
                // passes it through uniqueFieldName. The value is also handed to the border colour
                // script builder.
                options.defUsedNamesFlag = setting;
                break;
            case OPT_UNUSED:
                // When true, generateForm asks the options object to log itself at the start of a
                // run.
                options.unused = setting;
                break;
            case OPT_UNDERLINE_BOX:
                // Decides where an interactive TEXTFIELD's ruled line goes: at the field's bottom,
                // or below the first text line.
                options.underlineBox = setting;
                break;
        }
    }

    /** Rounds a number to two decimals (round half-up). */
    private double roundTo2(double value) {
        // The cast truncates toward zero after adding 0.5. For example 0.506 becomes 50.6 + 0.5 =
        // 51.1, then 51, then 0.51. A colour of 200/255 = 0.7843 gives 78.93, then 78, then 0.78.
        int iv = (int) ((value * 100) + .5);
        return ((double) iv) / 100.0;
    }

    /**
     * Returns 0 (automatic size) when the field's base and minimum font sizes
     * differ by more than 0.2, otherwise the given size.
     */
    private double adjustFontSize(DomCursor cu, double fontSize) {
        // Starts from the caller's size. A missing fsbase or fsmin attribute defaults to that
        // size, so the difference is zero and the size comes back unchanged. With fsbase 10 and
        // fsmin 8, the gap of 2 exceeds 0.2 and the result is 0. Any exception while reading falls
        // back to the given size.
        double value = fontSize;
        try {
            double adjustedFontSize = cu.getAttribute("fsbase", fontSize);
            double minimumFontSize = cu.getAttribute("fsmin", fontSize);
            if (Math.abs(adjustedFontSize - minimumFontSize) > 0.2) {
                value = 0.0;
            }
        } catch (Exception e) {
            value = fontSize;
        }
        return value;
    }

    /** Lays out text in the given font and draws it onto a page content stream. */
    private void renderTextWithFont(PdfDocument pdf, PdfPage page, PageRect rc,
                                    FontStyle font, String str, int nAlign,
                                    double section, FjdCreatesFonts fontFactory,
                                    TextTransform tt) {
        // Breaks the string into atoms in one font, then lays them out for the rectangle's width.
        // "section" is the line spacing factor that renderLines applies to every line after the
        // first.
        TextAtomizer sa = new TextAtomizer();
        sa.atomize(str, font, textMetrics, fontFactory, tt);
        sa.layoutPt(rc.getWidth(), section);
        renderLines(pdf, page, rc, sa, nAlign, section);
    }

    /** Lays word-wrapped text onto a page content stream. */
    private void renderTextBlock(PdfDocument pdf, PdfPage page, PageRect rc,
                                 FontStyle font, String str, int nAlign,
                                 double section, FjdCreatesFonts fontFactory,
                                 TextTransform tt) {
        // Unlike renderTextWithFont, this atomizer is also given the width up front, so it breaks
        // words at the rectangle's width before layout. The TEXTAREA print-only branch uses this
        // variant.
        TextAtomizer sa = new TextAtomizer();
        sa.atomizeWrapped(str, font, textMetrics, rc.getWidth(), fontFactory, tt);
        sa.layoutPt(rc.getWidth(), section);
        renderLines(pdf, page, rc, sa, nAlign, section);
    }

    /** Lays the text read from a node onto a page content stream. */
    private void renderTextNode(PdfDocument pdf, PdfPage page, PageRect rc,
                                FontStyle font, DomCursor cc, int nAlign,
                                double section, FjdCreatesFonts fontFactory,
                                TextTransform tt) {
        // The atomizer reads the node's marked-up content through a cursor built on the element
        // and its owner document. Fonts therefore come from the node's children, and the font
        // passed in is not used here.
        TextAtomizer sa = new TextAtomizer();
        sa.atomizeCluster(new XmlCursor2(cc.element.getOwnerDocument(), cc.element), textMetrics, fontFactory, tt);
        sa.layoutPt(rc.getWidth(), section);
        renderLines(pdf, page, rc, sa, nAlign, section);
    }

    /**
     * Writes the atomised lines onto the page content stream.
     * nAlign: 1 left, 2 right, 3 justify, 4 center.
     */
    private void renderLines(PdfDocument pdf, PdfPage page, PageRect rc,
                             TextAtomizer sa, int nAlign, double section) {

        // fx and fy are the pen position in page coordinates. fy starts at the rectangle's top and
        // moves down, so top must lie above bottom.
        double fx = 0;
        double fy = 0;
        TextLine ti = null;
        TextAtom sta = null;
        ContentStream cb = page.contents;


        fy = rc.top;

        for (int n = 0; n < sa.lineCount; n++) {

            ti = sa.getLine(n);

            // The first line moves down by its full height. Later lines move by height times
            // section. For example, with top 700, height 12 and section 0.8, the first baseline is
            // at 688 and the second at 688 - 9.6 = 678.4.
            if (n > 0) {
                fy = fy - ti.height * section;
            } else {
                fy = fy - ti.height;
            }

            switch (nAlign) {

                case ALIGN_LEFT:
                    fx = rc.left;
                    for (int ii = 0; ii < ti.atoms.size(); ii++) {
                        sta = (TextAtom) ti.atoms.get(ii);

                        // Only atoms of type 1 are drawn. Other atoms add no width, so the pen
                        // does not move for them.
                        if (sta.type == 1) {
                            // The font resource is looked up per atom from family, bold and
                            // italic, always with WIN_ANSI encoding. Mixed fonts in one line
                            // therefore each get their own resource.
                            String fn = pdf.getFontResource(sta.fontInfo.family, sta.fontInfo.bold,
                                    sta.fontInfo.italic, PdfConstants.PdfEncoding.WIN_ANSI);
                            cb.setRgb(sta.fontSize, sta.fontStyle, sta.decoration);
                            // Text is placed at the baseline plus the font's leading, while the
                            // underline below is drawn on the baseline itself.
                            cb.drawText(fx, fy + sta.fontInfo.getLeading(), fn,
                                    sta.fontInfo.getPointSize(), sta.text);

                            // trailingFlag atoms get a line on the baseline. Its first setting
                            // scales with point size (13 pt gives 1.0), the same slot other calls
                            // fill with a linesize.
                            if (sta.trailingFlag) {
                                cb.setRgbFraction(sta.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
                                // The underline runs across the trailing space too, except on the
                                // line's last atom. This way a run of underlined words joins up,
                                // but nothing sticks out past the end of the line.
                                if (ii < ti.atoms.size() - 1) {
                                    cb.drawLine(fx, fy, fx + sta.width + sta.trailingSpace, fy);
                                } else {
                                    cb.drawLine(fx, fy, fx + sta.width, fy);
                                }
                            }
                            fx = fx + sta.width + sta.trailingSpace;
                        }
                    }
                    break;

                case ALIGN_RIGHT:
                    // Starting at right minus the laid-out line width makes the drawn atoms end at
                    // the right edge.
                    fx = rc.right - ti.width;
                    for (int ii = 0; ii < ti.atoms.size(); ii++) {
                        sta = (TextAtom) ti.atoms.get(ii);

                        if (sta.type == 1) {
                            String fn = pdf.getFontResource(sta.fontInfo.family, sta.fontInfo.bold,
                                    sta.fontInfo.italic, PdfConstants.PdfEncoding.WIN_ANSI);
                            cb.setRgb(sta.fontSize, sta.fontStyle, sta.decoration);
                            cb.drawText(fx, fy + sta.fontInfo.getLeading(), fn,
                                    sta.fontInfo.getPointSize(), sta.text);

                            if (sta.trailingFlag) {
                                cb.setRgbFraction(sta.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
                                if (ii < ti.atoms.size() - 1) {
                                    cb.drawLine(fx, fy, fx + sta.width + sta.trailingSpace, fy);
                                } else {
                                    cb.drawLine(fx, fy, fx + sta.width, fy);
                                }
                            }
                            fx = fx + sta.width + sta.trailingSpace;
                        }
                    }
                    break;

                case ALIGN_JUSTIFY:
                    int count = ti.atoms.size();
                    if (count > 0) {
                        TextAtom last = (TextAtom) ti.atoms.get(count - 1);

                        // A line is spread only if it has at least two atoms, is not the block's
                        // last line, its last atom is not of type 2 and the line itself is not of
                        // type 2. Any other line falls back to left alignment.
                        if (last.type != 2 && count >= 2
                                && n != sa.lineCount - 1
                                && ti.type != 2) {

                            // The free width is shared over the count - 1 gaps. For example, a
                            // width of 200, a line width of 170 and 4 atoms give add = 10 after
                            // each atom.
                            double add = (rc.getWidth() - ti.width) / (count - 1);
                            fx = rc.left;

                            // Unlike the other branches, this loop draws every atom regardless of
                            // its type, and each atom moves the pen by its width, trailing space
                            // and add.
                            for (int ii = 0; ii < count; ii++) {
                                sta = (TextAtom) ti.atoms.get(ii);
                                String fn = pdf.getFontResource(sta.fontInfo.family, sta.fontInfo.bold,
                                        sta.fontInfo.italic, PdfConstants.PdfEncoding.WIN_ANSI);
                                cb.setRgb(sta.fontSize, sta.fontStyle, sta.decoration);
                                cb.drawText(fx, fy + sta.fontInfo.getLeading(), fn,
                                        sta.fontInfo.getPointSize(), sta.text);

                                if (sta.trailingFlag) {
                                    cb.setRgbFraction(sta.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
                                    if (ii < ti.atoms.size() - 1) {
                                        // Inside a justified line the underline also covers the
                                        // added gap, so underlined words stay joined after
                                        // spreading.
                                        cb.drawLine(fx, fy, fx + sta.width + sta.trailingSpace + add, fy);
                                    } else {
                                        cb.drawLine(fx, fy, fx + sta.width, fy);
                                    }
                                }
                                fx = fx + sta.width + sta.trailingSpace + add;
                            }
                        } else {
                            // Non-justified lines, including the last line of a justified block,
                            // are drawn exactly as in ALIGN_LEFT.
                            fx = rc.left;
                            for (int ii = 0; ii < ti.atoms.size(); ii++) {
                                sta = (TextAtom) ti.atoms.get(ii);

                                if (sta.type == 1) {
                                    String fn = pdf.getFontResource(sta.fontInfo.family, sta.fontInfo.bold,
                                            sta.fontInfo.italic, PdfConstants.PdfEncoding.WIN_ANSI);
                                    cb.setRgb(sta.fontSize, sta.fontStyle, sta.decoration);
                                    cb.drawText(fx, fy + sta.fontInfo.getLeading(), fn,
                                            sta.fontInfo.getPointSize(), sta.text);

                                    if (sta.trailingFlag) {
                                        cb.setRgbFraction(sta.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
                                        if (ii < ti.atoms.size() - 1) {
                                            cb.drawLine(fx, fy, fx + sta.width + sta.trailingSpace, fy);
                                        } else {
                                            cb.drawLine(fx, fy, fx + sta.width, fy);
                                        }
                                    }
                                    fx = fx + sta.width + sta.trailingSpace;
                                }
                            }
                        }
                    }
                    break;

                case ALIGN_CENTER:
                    // Half of the free width goes before the line. For example, a width of 200 and
                    // a line width of 150 start the line at left + 25.
                    fx = rc.left + (rc.getWidth() - ti.width) / 2;
                    for (int ii = 0; ii < ti.atoms.size(); ii++) {
                        sta = (TextAtom) ti.atoms.get(ii);

                        if (sta.type == 1) {
                            String fn = pdf.getFontResource(sta.fontInfo.family, sta.fontInfo.bold,
                                    sta.fontInfo.italic, PdfConstants.PdfEncoding.WIN_ANSI);
                            cb.setRgb(sta.fontSize, sta.fontStyle, sta.decoration);
                            cb.drawText(fx, fy + sta.fontInfo.getLeading(), fn,
                                    sta.fontInfo.getPointSize(), sta.text);

                            if (sta.trailingFlag) {
                                cb.setRgbFraction(sta.fontInfo.getPointSize() / 13.0, 0.0, 0.0);
                                if (ii < ti.atoms.size() - 1) {
                                    cb.drawLine(fx, fy, fx + sta.width + sta.trailingSpace, fy);
                                } else {
                                    cb.drawLine(fx, fy, fx + sta.width, fy);
                                }
                            }
                            fx = fx + sta.width + sta.trailingSpace;
                        }
                    }
                    break;

            }
            // With clipRect (OPT_CLIP_RECT), drawing stops after the first line whose baseline
            // falls below the bottom. That line has already been drawn.
            if (options.clipRect) {
                // fy is the baseline of the line just drawn, so one line that crosses the bottom
                // is still drawn before the method returns.
                if (fy < rc.bottom) {
                    return;
                }
            }
        }

    }

    /**
     * Replaces characters that PDF field names cannot contain with underscores.
     */
    public static String toPdfCompatName(String origName) {
        // With debug logging on, a dot followed by a space is only reported, not changed. The loop
        // below still turns the space into an underscore.
        if (Reporter.debugOn) {
            if (-1 != origName.indexOf(". ")) {
                log.debug("strGetPDFCompatName in: " + origName + " the dot is used in an invalid manner.");
            }
        }
        String newname = origName;
        boolean transrequired = false;
        char[] chars = newname.toCharArray();
        int i = 0;
        // Only A-Z, a-z, 0-9, '.' and '_' are kept, and every other char becomes '_'. For example,
        // "Name ä-1" becomes "Name___1". A null argument throws NullPointerException when its
        // chars are read.
        while (i < chars.length) {
            boolean isauco = ((chars[i] >= 'A') && (chars[i] <= 'Z'));
            boolean isalco = ((chars[i] >= 'a') && (chars[i] <= 'z'));
            boolean isnuco = ((chars[i] >= '0') && (chars[i] <= '9'));
            boolean ispuco = '.' == chars[i];
            boolean isulco = '_' == chars[i];
            if (false == (isauco || isalco || isnuco || ispuco || isulco)) {
                chars[i] = '_';
                transrequired = true;
            }
            i++;
        }

        // When nothing had to be replaced, the same String instance is returned and nothing is
        // logged.
        if (transrequired) {
            String trans = new String(chars);
            if (Reporter.infoOn) {
                log.info("strGetPDFCompatName in: " + origName + " out: " + trans);
            }
            return trans;
        } else {
            return origName;
        }
    }

    /**
     * Every name handed out or reserved during generation goes into this set. generateForm clears
     * it and the counter at its start, so a second run on the same instance gets the same names.
     */
    HashSet usedNames = new HashSet();
    /**
     * Incremented once for every collision in a run, whatever the name. Suffix numbers can
     * therefore skip: after one collision on "A", a collision on "B" gives "B2", not "B1".
     */
    long nameCounter = 0;

    /**
     * Makes a name unique and PDF-compatible.
     */
    private String uniqueFieldName(String name, int defValue) {
        // The name is made PDF-compatible before the lookup, so "A B" and "A-B" both map to "A_B"
        // and collide.
        String rval = toPdfCompatName(name);

        if (false == usedNames.contains(rval)) {
            usedNames.add(rval);
            return rval;
        }

        // On a collision the counter value is appended. If "A_B" is taken and the counter becomes
        // 1, the candidate is "A_B1".
        nameCounter++;
        rval = rval + "" + nameCounter;

        if (false == usedNames.contains(rval)) {
            usedNames.add(rval);
            return rval;
        }

        // If that is also taken, the candidates are the suffixed name plus 1 to 1999: "A_B11",
        // "A_B12" and so on. The first free one is reserved and returned.
        for (int i = 1; i < 2000; i++) {
            if (false == usedNames.contains(rval + i)) {
                usedNames.add(rval + i);
                return rval + i;
            }
        }

        // After all tries fail, the caller's number is returned as decimal text. It is not added
        // to usedNames.
        return defValue + "";
    }

    /**
     * Turns a field name into a JavaScript identifier part. Characters other than ASCII letters,
     * digits and '_' become '$' followed by four hex digits.
     */
    static String toScriptName(String name) {
        // Each kept char is appended as is. For example, "a.b" becomes "a$002eb" because '.' is
        // 0x2e. The result is only a part: a leading digit stays in front.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_') {
                sb.append(c);
            } else {
                sb.append('$').append(String.format("%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Height of one laid-out line of sample text in the given font.
     */
    private double measureFontHeight(FontStyle font, FjdCreatesFonts fontFactory, TextTransform tt) {
        // Lays out a fixed sample word at width 100 and spacing 1.0, then returns the height of
        // the first line. The result depends on the font and transform, and every call repeats the
        // full layout.
        TextAtomizer ee = new TextAtomizer();
        ee.atomize("egal", font, textMetrics, fontFactory, tt);
        ee.layoutPt(100, 1.0);
        TextLine sa = ee.getLine(0);
        return sa.height;
    }

    /**
     * Generates the PDF document for a form.
     *
     * @param doc         the XML form document.
     * @param fontFactory the font factory used for text layout.
     * @param tt          a text transformation for the font.
     *
     * @return the generated {@link PdfDocument}.
     */
    public synchronized PdfDocument generateForm(FormDocument doc, FjdCreatesFonts fontFactory, TextTransform tt) {

        // Resetting both fields makes naming depend only on this document. The method is
        // synchronized because runs share usedNames, nameCounter, options and the text measuring
        // objects.
        usedNames.clear();
        nameCounter = 0;
        // The same options object goes to the PdfDocument and, below, to the script engine. Flags
        // set through setOption therefore also reach them.
        PdfDocument result = new PdfDocument(doc, options);

        PageRect rc = new PageRect();
        FontStyle font = new FontStyle();

        // Starting at -1 makes the first object create page 0. Afterwards lastPage holds the
        // highest page created, and it is also passed to computeDefaultValue.
        int lastPage = -1;
        DomCursor cc = null;
        // cx is a second cursor left on the first object, or null when OBJECTS has no children.
        // Every computeDefaultValue call receives it.
        DomCursor cx = null;

        ArrayList pages = new ArrayList();

        String transponderActionUrl = "";
        String process = "";
        String mandantId = "";
        String formId = "";
        String saveBtnUrl = "";
        // A value of 1 means a FRAME named SYS_SEND_BUTTON... may still be taken from the form. It
        // is forced to 0 in print-only mode or when no transponder URL exists, and that turns the
        // search off.
        int anzSubmitBtns = 1;
        // Becomes 1 only while the search is on, so a value of 1 also means transponderActionUrl
        // is non-empty.
        int sysSendBtnFound = 0;

        PdfJavascriptEngine scriptBuilder = new PdfJavascriptEngine(options);

        CheckboxManager checkboxManager = null;
        MustfillScriptBuilder mustfillScriptBuilder = null;

        result.setTitle(doc.findNode("FORMINFO.FORMSERVER.FORMNAME").getText(""));
        result.setAuthor(doc.findNode("FORMINFO.FORMSERVER.COPYRIGHT").getText(""));

        if (options.unused) {
            options.logOptions(fontFactory, tt);
        }

        /*
         * Get some transponder informations
         */

        cc = doc.findNode("WORKFLOW.TRANSPONDER.PROCESS");
        // All transponder values are read only when a PROCESS node exists. Without it, process,
        // formId and mandantId stay empty.
        if (cc.hasElement()) {
            process = cc.getText("");

            String host = doc.findNode("WORKFLOW.TRANSPONDER.HOST").getText("");
            String port = doc.findNode("WORKFLOW.TRANSPONDER.PORT").getText("");
            String protocol = doc.findNode("WORKFLOW.TRANSPONDER.PROTOCOL").getText("");
            String service = doc.findNode("WORKFLOW.TRANSPONDER.SERVICE").getText("");
            String encryption = doc.findNode("WORKFLOW.TRANSPONDER.ENCRYPTION").getText("");

            formId = doc.findNode("FORMINFO.FORMSERVER.FORMID").getText("");
            mandantId = doc.findNode("FORMINFO.FORMSERVER.MANDANTID").getText("");

            // A URL is built only for the protocol HTTP, in any case. SSL encryption picks https.
            // The port is added after a colon when non-empty, and the service follows with nothing
            // inserted between. The URL also becomes the document subject.
            if (protocol.equalsIgnoreCase("HTTP")) {
                String h = "";
                if (encryption.equalsIgnoreCase("SSL")) {
                    h = "https://" + host;
                } else {
                    h = "http://" + host;
                }
                if (port.length() != 0) {
                    h = h + ":" + port;
                }
                transponderActionUrl = h + service;
                result.setSubject(transponderActionUrl);
            }
        }

        cx = doc.findNode("WORKFLOW.SAVEPDF");
        if (cx.hasElement()) {
            saveBtnUrl = cx.getConcatenatedText("");
        }

        cc = doc.findNode("FORMINFO.PAGESIZE");
        // Defaults are the A4 portrait size in millimetres. Both sides are converted to points and
        // rounded to two decimals, and pageHeight2 is later passed to every scaleAndFlip call.
        double pageHeightMm = cc.getAttribute("height", 297.0);
        double pageWidthMm = cc.getAttribute("width", 210.0);

        // millimetres to points
        double pageHeight2 = roundTo2(pageHeightMm * PdfConstants2.POINTS_PER_MM);
        double pageWidth2 = roundTo2(pageWidthMm * PdfConstants2.POINTS_PER_MM);

        if (true == options.printOnly) {
            anzSubmitBtns = 0;
        }
        if (0 == transponderActionUrl.length()) {
            anzSubmitBtns = 0;
        }

        /*
         * Create the pages up to the last used one
         */

        cc = doc.findNode("OBJECTS");
        // cc moves to the first object. If there is none, cx is set to null and neither object
        // loop runs.
        cc.moveToFirstChild();
        if (cc.hasElement()) {
            cx = doc.findNode("OBJECTS");
            cx.moveToFirstChild();
        } else {
            cx = null;
        }

        if (options.printOnly) {

            while (cc.hasElement()) {
                String strTagName = "";
                int currPage = cc.getAttribute("page", 0);

                // Pages are created for every number up to the object's page, including numbers no
                // object uses. Index n in pages is therefore page n, which the later
                // pages.get(page) calls rely on. A lower page number adds nothing.
                while (lastPage < currPage) {
                    lastPage++;
                    PdfPage tp = result.addPage(lastPage, pageWidth2, pageHeight2, doc);
                    pages.add(tp);
                    // Each new print-only page gets the light grey colour set at once, before any
                    // grey box is drawn on it.
                    tp.contents.setRgb(240, 240, 240);
                }


                if (1 == anzSubmitBtns) {
                    if ("FRAME".equals(cc.getTagName())) {
                        if (cc.getAttribute("name", "").startsWith("SYS_SEND_BUTTON")) {
                            anzSubmitBtns = 0;
                            sysSendBtnFound = 1;
                            continue;
                        }
                    }
                }


                // Grey boxes are drawn only when greyFields is set (OPT_GREY_FIELDS). Hidden objects
                // and those with print="false" get none.
                if (options.greyFields) {
                    if (cc.getAttribute("hidden", false)) {
                        cc.moveToNextSibling();
                        continue;
                    }
                    if (!cc.getAttribute("print", true)) {
                        cc.moveToNextSibling();
                        continue;
                    }

                    strTagName = cc.getTagName();
                    if (strTagName.equals("TEXTFIELD") || strTagName.equals("TEXTAREA")
                            || strTagName.equals("CHECKBOX") || strTagName.equals("DROPDOWN")) {

                        // Position and size come from the node's x, y, width and height.
                        // scaleAndFlip converts them with the page height so that top lies above
                        // bottom, the order the drawing code expects.
                        rc.left = cc.getAttribute("x", 0.0);
                        rc.top = cc.getAttribute("y", 0.0);
                        rc.right = rc.left + cc.getAttribute("width", 0.0);
                        rc.bottom = rc.top + cc.getAttribute("height", 0.0);
                        rc.scaleAndFlip(pageHeight2);

                        PdfPage page = (PdfPage) pages.get(currPage);
                        page.contents.drawRect(rc);
                    }

                }
                cc.moveToNextSibling();
            }
        } else {
            /*
             * reserve the system dummy name
             */
            usedNames.add("SYSTEM_P1_DUMMY");
            // n is the object's index among the OBJECTS children. It is only used as
            // uniqueFieldName's last-resort name.
            int n = 0;
            while (cc.hasElement()) {
                String currName = cc.getAttribute("name", "");
                if (currName.length() > 0) {
                    // Without the flag, a name is stored unchanged, not made PDF-compatible, and
                    // only recorded so that generated names avoid it. Two objects with the same
                    // name keep the same pdfname.
                    if (false == options.defUsedNamesFlag) {
                        cc.setAttribute("pdfname", currName);
                        usedNames.add(currName);
                    } else {
                        cc.setAttribute("pdfname", uniqueFieldName(currName, n));
                    }
                } else {
                    // Unnamed objects get PDFOBJ names. The first is "PDFOBJ"; the next collision
                    // raises nameCounter, giving for example "PDFOBJ1" and then "PDFOBJ2", unless
                    // other collisions used numbers in between.
                    cc.setAttribute("pdfname", uniqueFieldName("PDFOBJ", n));
                }

                int currPage = cc.getAttribute("page", 0);

                while (lastPage < currPage) {
                    lastPage++;
                    PdfPage tp = result.addPage(lastPage, pageWidth2, pageHeight2, doc);
                    pages.add(tp);
                }

                // The first FRAME whose name starts with SYS_SEND_BUTTON sets the found flag and
                // stops the search. Every later such frame is still handled by the second pass.
                if (1 == anzSubmitBtns) {
                    if ("FRAME".equals(cc.getTagName())) {
                        if (cc.getAttribute("name", "").startsWith("SYS_SEND_BUTTON")) {
                            sysSendBtnFound = 1;
                            anzSubmitBtns = 0;
                        }
                    }
                }
                cc.moveToNextSibling();
                n++;
            }
        }

        /*
         * check the checkbox group configuration
         */
        if (false == options.printOnly) {
            // Checkbox groups and mandatory-field handlers exist only in interactive mode. In
            // print-only mode both stay null, which the code below checks.
            checkboxManager = new CheckboxManager();
            checkboxManager.load(doc.findNode("OBJECTS.CHECKBOX"));
            mustfillScriptBuilder = new MustfillScriptBuilder(checkboxManager.getEntries());
        }

        /*
         * Shared document-level scripts
         */
        if (true == options.showUnderlineBox) {

            // These scripts are added only when showUnderlineBox is set. Setting OPT_PRINT_ONLY to
            // true turns that off.
            result.catalog.addScript("getBgColor", PdfJavascriptEngine.buildBgColorScript(doc));

            // showBorderLines is set by OPT_SHOW_BORDER_LINES. Without it a fixed border colour function is
            // used instead of one built from the document.
            if (options.showBorderLines) {
                result.catalog.addScript("getBorderColor", PdfJavascriptEngine.buildBorderColorScript(doc, options.defUsedNamesFlag));
            } else {
                result.catalog.addScript("getBorderColor", PdfJavascriptEngine.borderColorFunction());
            }

            // In print-only mode the builder is null, and a builder without fields adds none of
            // its three callback scripts.
            if (null != mustfillScriptBuilder) {
                if (mustfillScriptBuilder.getFieldCount() > 0) {
                    result.catalog.addScript("SYS_CB_HDL_CLR", mustfillScriptBuilder.colorCallbackScript());
                    result.catalog.addScript("SYS_CB_HDL_STATE", mustfillScriptBuilder.stateScript());
                    result.catalog.addScript("SYS_IS_MUFI_CB", mustfillScriptBuilder.mufiCheckScript());
                }
            }

            result.catalog.addScript("SYS_FILL", PdfJavascriptEngine.fillScript());
            result.catalog.addScript("SYS_EWM", PdfJavascriptEngine.ewmScript());
            result.catalog.addScript("SYS_AWM", PdfJavascriptEngine.awmScript());
            result.catalog.addScript("SYS_EWB", PdfJavascriptEngine.ewbScript());

            result.catalog.addScript("SYS_PA2_SUBMIT", PdfJavascriptEngine.submitScript());

            String[] mustfillFieldNames = new String[0];
            // The builder is non-null only in interactive mode, so this guard is needed even
            // inside the showUnderlineBox block. In print-only mode the two scripts below get an
            // empty name list.
            if (false == options.printOnly) {
                mustfillScriptBuilder.addScripts(result);
                mustfillFieldNames = mustfillScriptBuilder.allHandlerNames();
            }

            result.catalog.addScript("SYS_CHECK_MF_FIELDS", PdfJavascriptEngine.checkMandatoryFieldsScript(mustfillFieldNames));
            result.catalog.addScript("SYS_ON_PAGE_OPEN", PdfJavascriptEngine.onPageOpenScript(mustfillFieldNames));

        }

        /*
         * prepare the submit- and save-buttons
         */
        for (int pageno = 0; pageno < pages.size(); pageno++) {

            // zaehler is the 1-based page number, used only in the generated send button names.
            PdfPage page = (PdfPage) pages.get(pageno);
            int zaehler = pageno + 1;

            // When a save URL exists, every page gets two save buttons, one in a top strip and one
            // in a bottom strip. Each gets the same name on every page, SEND3 and SEND4.
            if (!options.printOnly) {
                if (saveBtnUrl.length() > 0) {
                    rc.left = 125;
                    rc.top = 1;
                    rc.right = 150;
                    rc.bottom = 7;
                    rc.scaleAndFlip(pageHeight2);
                    result.catalog.acroForm.addSaveButton(page, rc, "SEND3", "Speichern", saveBtnUrl);
                }
                if (saveBtnUrl.length() > 0) {
                    rc.left = 125;
                    rc.top = 289;
                    rc.right = 150;
                    rc.bottom = 295;
                    rc.scaleAndFlip(pageHeight2);
                    result.catalog.acroForm.addSaveButton(page, rc, "SEND4", "Speichern", saveBtnUrl);
                }
            }


            if (0 != transponderActionUrl.length()) {
                if (!options.printOnly) {

                    if (pageno == 0) {

                        // Default send buttons are placed only on the first page, and only when
                        // the form brings no SYS_SEND_BUTTON frame. One goes in the top strip and
                        // one in the bottom strip, left of the save buttons.
                        if (0 == sysSendBtnFound) {
                            log.error("Placing send button to " + transponderActionUrl);
                            rc.left = 98;
                            rc.top = 1;
                            rc.right = 123;
                            rc.bottom = 7;
                            rc.scaleAndFlip(pageHeight2);
                            result.catalog.acroForm.addButton(page, rc, "SYS_SEND_BUTTON1_p" + zaehler, "Absenden", transponderActionUrl);

                            rc.left = 98;
                            rc.top = 289;
                            rc.right = 123;
                            rc.bottom = 295;
                            rc.scaleAndFlip(pageHeight2);
                            result.catalog.acroForm.addButton(page, rc, "SYS_SEND_BUTTON2_p" + zaehler, "Absenden", transponderActionUrl);
                        }
                        // rc still holds the last rectangle set above: the bottom send button's,
                        // or else this page's bottom save button's. Each of the three fields below
                        // moves that rectangle 40 units further right in scaled page units,
                        // keeping its width.
                        rc.left = rc.left + 40;
                        rc.right = rc.right + 40;
                        result.catalog.acroForm.addTextField(page, rc, "PROCESS", process, "Helvetica", 10.0, false, 1.0, 0,
                                true, 10, 0.0, 0.0, 0.0,
                                false, "", false, false);


                        rc.left = rc.left + 40;
                        rc.right = rc.right + 40;
                        result.catalog.acroForm.addTextField(page, rc, "MANDANTID", mandantId, "Helvetica", 10.0, false, 1.0, 0,
                                true, 10, 0.0, 0.0, 0.0,
                                false, "", false, false);


                        rc.left = rc.left + 40;
                        rc.right = rc.right + 40;
                        result.catalog.acroForm.addTextField(page, rc, "FORMID", formId, "Helvetica", 10.0, false, 1.0, 0,
                                true, 10, 0.0, 0.0, 0.0,
                                false, "", false, false);

                    }
                }
            }

        }

        /*
         * iterate
         */

        cc = doc.findNode("OBJECTS");
        // The second pass restarts at the first object, independent of where the first pass left
        // cc.
        cc.moveToFirstChild();

        int zaehlerI = 0;

        while (cc.hasElement()) {

            // Hidden objects are skipped in both modes. print="false" objects are skipped only in
            // print-only mode and are otherwise built as fields.
            if (false == cc.getAttribute("hidden", false)) {

                if ((cc.getAttribute("print", true)) || (false == options.printOnly)) {

                    String strXmlTag = "";
                    String pdfName = "";
                    String align = "";

                    int pageno = cc.getAttribute("page", 0);
                    // Each page number was created by the first pass, which saw the same objects,
                    // so this lookup finds a page.
                    PdfPage page = (PdfPage) pages.get(pageno);

                    strXmlTag = cc.getTagName();

                    // An empty pdfName in print-only mode turns off the devInfo name labels and
                    // the checkbox script block.
                    if (options.printOnly) {
                        pdfName = "";
                    } else {
                        pdfName = cc.getAttribute("pdfname", "").trim();
                    }

                    // Only TEXTFIELD and TEXTAREA pass this limit on. 255 is used when the node
                    // has none.
                    int maxlen = cc.getAttribute("maxlen", 255);

                    // A single FontStyle instance is reloaded from every object. Branches that
                    // need a changed size or face copy it first instead of changing it.
                    font.loadFrom(cc);

                    rc.left = cc.getAttribute("x", 0.0);
                    rc.top = cc.getAttribute("y", 0.0);
                    rc.right = rc.left + cc.getAttribute("width", 0.0);
                    rc.bottom = rc.top + cc.getAttribute("height", 0.0);
                    // The rectangle is rebuilt for every object, which undoes the shrink done by
                    // earlier devInfo outlines.
                    rc.scaleAndFlip(pageHeight2);
                    rc.roundToHundredths();

                    if (options.showRect) {
                        page.contents.setRgb(192, 192, 192);
                        page.contents.setRgbFraction(.25, 1.0, 1.0);
                        page.contents.drawBox(rc);
                    }

                    /*
                     * Text
                     */
                    if (strXmlTag.equals("TEXT")) {

                        // Any non-zero angle takes the rotated path. The value itself is used only
                        // in this zero test.
                        double drehung = cc.getAttribute("angle", 0.0);
                        align = cc.getAttribute("align", "left");

                        double lineHeight = cc.getAttribute("lineheight", 1.0);

                        // Unknown or missing align values keep 1 (left).
                        int al = 1;
                        if (align.equals("right")) {
                            al = 2;
                        }
                        if (align.equals("justify")) {
                            al = 3;
                        }
                        if (align.equals("center")) {
                            al = 4;
                        }

                        // Only unrotated text goes through computeDefaultValue. The rotated branch
                        // draws the node's raw text.
                        if (drehung == 0.0) {

                            renderTextWithFont(result, page, rc, font,
                                    PdfJavascriptEngine.computeDefaultValue(cc.getText(""), cc, lastPage, cx),
                                    al, lineHeight, fontFactory, tt);

                        } else {

                            /*
                             * rotated: lay out in a swapped rectangle
                             */
                            page.contents.saveState();
                            // The fixed coefficients 0, 1, -1, 0 and an offset built from the
                            // rectangle are passed between saveState and restoreState. This keeps
                            // the change out of the content drawn after this object.
                            page.contents.strokeTransformedLine(0, 1, -1, 0, rc.right + rc.bottom, -rc.left + rc.bottom);

                            PageRect nrc = new PageRect();
                            nrc.left = rc.left;
                            // The rotated box swaps width and height. For example, left 100, top
                            // 500, width 200 and height 50 give top 650, width 50, height 200,
                            // right 150 and bottom 450.
                            nrc.top = rc.top - rc.height + rc.width;
                            nrc.width = rc.height;
                            nrc.height = rc.width;
                            nrc.right = nrc.left + nrc.width;
                            nrc.bottom = nrc.top - nrc.height;

                            renderTextWithFont(result, page, nrc, font, cc.getText(""),
                                    al, lineHeight, fontFactory, tt);
                            page.contents.restoreState();
                        }
                        cc.moveToNextSibling();
                    } else {

                        /*
                         * Textcluster
                         */
                        if (strXmlTag.equals("TEXTCLUSTER")) {

                            // Handled like TEXT, but the content comes from the node's child
                            // markup through renderTextNode. Rotation follows the same fixed
                            // pattern.
                            double drehung = cc.getAttribute("angle", 0.0);
                            double lineHeight = cc.getAttribute("lineheight", 1.0);

                            align = cc.getAttribute("align", "left");

                            int al = 1;
                            if (align.equals("right")) {
                                al = 2;
                            }
                            if (align.equals("justify")) {
                                al = 3;
                            }
                            if (align.equals("center")) {
                                al = 4;
                            }

                            if (drehung == 0.0) {

                                renderTextNode(result, page, rc, font, cc.duplicate(), al, lineHeight,
                                        fontFactory, tt);
                            } else {

                                page.contents.saveState();
                                page.contents.strokeTransformedLine(0, 1, -1, 0, rc.right + rc.bottom, -rc.left + rc.bottom);

                                PageRect nrc = new PageRect();
                                nrc.left = rc.left;
                                nrc.top = rc.top - rc.height + rc.width;
                                nrc.width = rc.height;
                                nrc.height = rc.width;
                                nrc.right = nrc.left + nrc.width;
                                nrc.bottom = nrc.top - nrc.height;

                                renderTextNode(result, page, nrc, font, cc.duplicate(), al, lineHeight,
                                        fontFactory, tt);

                                page.contents.restoreState();

                            }

                            cc.moveToNextSibling();
                        } else {

                            if (strXmlTag.equals("DROPDOWN")) {

                                // Colour attributes are 0 to 255, default white, and become
                                // fractions rounded by roundTo2 before they reach the field.
                                boolean active = cc.getAttribute("active", true);
                                int al = 1;
                                int red = cc.getAttribute("red", 255);
                                int green = cc.getAttribute("green", 255);
                                int blue = cc.getAttribute("blue", 255);
                                boolean mustFill = cc.getAttribute("mustfill", false);
                                String noBarrier = cc.getAttribute("nobarrier", "");

                                // In print-only mode a dropdown is drawn as the text of its VALUE
                                // child, left aligned with spacing 1.0, and only when that text is
                                // non-empty.
                                if (options.printOnly) {

                                    if (cc.getChild("VALUE").getText("").length() != 0) {

                                        renderTextWithFont(result, page, rc, font,
                                                PdfJavascriptEngine.computeDefaultValue(cc.getChild("VALUE").getText(""), cc, lastPage, cx),
                                                al, 1.0,
                                                fontFactory, tt);
                                    }

                                } else {

                                    // The ITEM children are counted first to size the array, then
                                    // read in a second walk. With no items the choice list holds
                                    // one empty string.
                                    int anz = 0;
                                    DomCursor cu = cc.getChild("ITEM");

                                    while (cu.hasElement()) {
                                        anz++;
                                        cu.moveToNextSameName();
                                    }
                                    String[] strings = new String[anz];
                                    if (anz == 0) {
                                        strings = new String[1];
                                        strings[0] = "";
                                    } else {
                                        cu = cc.getChild("ITEM");
                                        int ii = 0;
                                        while (cu.hasElement()) {
                                            strings[ii++] = cu.getText("");
                                            cu.moveToNextSameName();
                                        }
                                    }

                                    String strSelected = PdfJavascriptEngine.computeDefaultValue(cc.getChild("VALUE").getText(""), cc, lastPage, cx);

                                    PdfObject info = result.catalog.acroForm.addChoiceField(page, rc, pdfName, font.fontFace, font.fontSize, strings,
                                                                               strSelected,
                                                                               cc.getAttribute("editable", false),
                                                                               roundTo2(red / 255.0),
                                                                               roundTo2(green / 255.0),
                                                                               roundTo2(blue / 255.0),
                                                                               mustFill, noBarrier, active);

                                    // Validation scripts are added for the choice field under the
                                    // same pdfName.
                                    scriptBuilder.applyValidations(info, doc, cc, pdfName, mustFill, strXmlTag);

                                }

                                if (options.devInfo) {
                                    // rc is shrunk before the outline. This is harmless because
                                    // the next object rebuilds rc. The label is printed in 6 pt
                                    // Courier below the top, offset by the font size.
                                    rc.shrink();

                                    page.contents.setRgb(0, 0, 255);
                                    page.contents.setRgbFraction(.10, 1.0, 1.0);
                                    page.contents.drawBox(rc);

                                    if (!pdfName.equals("")) {
                                        String fontname = result.getFontResource("Courier", false, false,
                                                PdfConstants.PdfEncoding.WIN_ANSI);
                                        page.contents.setRgb(0, 0, 255);
                                        page.contents.drawText(rc.left + 0.2, (rc.top) - font.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                6, pdfName);
                                    }
                                }

                                cc.moveToNextSibling();

                            } else {

                                /*
                                 * Textfield One-Liner
                                 */
                                if (strXmlTag.equals("TEXTFIELD")) {

                                    // Only right and center are mapped here, so "justify" gives a
                                    // left-aligned text field.
                                    align = cc.getAttribute("align", "left");
                                    double lineSize = cc.getAttribute("linesize", 0.0);

                                    int al = 1;
                                    boolean active = cc.getAttribute("active", true);
                                    int red = cc.getAttribute("red", 255);
                                    int green = cc.getAttribute("green", 255);
                                    int blue = cc.getAttribute("blue", 255);

                                    if (align.equals("right")) {
                                        al = 2;
                                    }
                                    if (align.equals("center")) {
                                        al = 4;
                                    }

                                    boolean mustFill = cc.getAttribute("mustfill", false);
                                    String noBarrier = cc.getAttribute("nobarrier", "");
                                    boolean border = cc.getAttribute("border", true);

                                    if (options.printOnly) {
                                        if (cc.getText("").length() != 0) {
                                            // The printed value uses the fixed spacing 0.8 and no
                                            // rotation.
                                            renderTextWithFont(result, page, rc, font,
                                                    PdfJavascriptEngine.computeDefaultValue(cc.getText(""), cc, lastPage, cx),
                                                    al, .8, fontFactory, tt);
                                        }

                                        if (lineSize != 0.0) {

                                            fontManager.fontForState(font, fontFactory);

                                            FontStyle fontdatafsbase = font;
                                            // fsbase defaults to the font size rounded up. For
                                            // example, size 9.5 gives 10, a gap of 0.5, so the
                                            // line is placed for 10 pt. Size 9.9 gives a gap of
                                            // 0.1 and keeps the font.
                                            int fsbase = cc.getAttribute("fsbase", (int) Math.ceil(font.fontSize));
                                            if (Math.abs(fsbase - font.fontSize) > 0.2) {
                                                fontdatafsbase = new FontStyle(font);
                                                fontdatafsbase.fontSize = fsbase;
                                            }

                                            page.contents.setRgbFraction(lineSize, 0, 0);
                                            page.contents.setRgb(0, 0, 0);

                                            // The line sits one measured line height below the
                                            // top, minus half the stroke. It is inset by half a
                                            // stroke at each end, so a thick line stays inside the
                                            // rectangle.
                                            double yHelp = (rc.top
                                                            - measureFontHeight(fontdatafsbase, fontFactory, tt)
                                                            -
                                                            (0.5 * lineSize)
                                            );
                                            page.contents.drawLine(rc.left + 0.5 * lineSize,
                                                    yHelp,
                                                    rc.right - 0.5 * lineSize,
                                                    yHelp);

                                        }

                                    } else {

                                        if (lineSize != 0.0) {
                                            double yHelp = 0;
                                            // underlineBox is set by OPT_UNDERLINE_BOX. It puts the
                                            // line at the bottom of the field, raised by three
                                            // quarters of the stroke.
                                            if (options.underlineBox) {
                                                yHelp = (rc.top
                                                         - rc.height
                                                         +
                                                         (0.75 * lineSize)
                                                        );
                                            } else {
                                                fontManager.fontForState(font, fontFactory);
                                                FontStyle fontdatafsbase = font;
                                                int fsbase = cc.getAttribute("fsbase", (int) Math.ceil(font.fontSize));

                                                if (Reporter.infoOn) {
                                                    log.info("linesize is: " + lineSize);
                                                    log.info("font.size is: " + font.fontSize);
                                                    log.info("fsbase is: " + fsbase);
                                                }

                                                // Besides a size gap, any face other than Helvetica
                                                // is also replaced, by a Helvetica copy at size
                                                // fsbase, for measuring the line position.
                                                if (Math.abs(fsbase - font.fontSize) > 0.2
                                                        || false == font.fontFace.equalsIgnoreCase("Helvetica")) {
                                                    fontdatafsbase = new FontStyle(font);

                                                    fontdatafsbase.fontFace = "Helvetica";
                                                    fontdatafsbase.fontSize = fsbase;

                                                    if (Reporter.infoOn) {
                                                        log.info("note that the downsized font has been registered using it's base fontsize");
                                                        log.info("fontdatafsbase.toString() is: v" + measureFontHeight(fontdatafsbase, fontFactory, tt));
                                                    }
                                                }
                                                yHelp = (rc.top
                                                         - measureFontHeight(fontdatafsbase, fontFactory, tt)
                                                        );
                                                // The line is never placed lower than bottom plus
                                                // three quarters of the stroke. With top 500, height
                                                // 15, a measured height of 20 and a stroke of 1, the
                                                // line moves from 480 up to 485.75.
                                                if (yHelp < (rc.top - rc.height +
                                                        (0.75 * lineSize))) {
                                                    yHelp = (rc.top - rc.height +
                                                             (0.75 * lineSize));
                                                }
                                                if (Reporter.infoOn) {
                                                    log.info("TEXTFIELD's name is: " + pdfName);
                                                    log.info("rect.top is: " + rc.top);
                                                    log.info("fontdatafsbase.realHeight() is: " + measureFontHeight(fontdatafsbase, fontFactory, tt));
                                                    log.info("yHelp is: " + yHelp);
                                                    double x1 = (rc.left + lineSize);
                                                    double x2 = (rc.right - lineSize);
                                                    log.info("addLine-Rest x1: " + x1 + " y1: " + yHelp + " x2: " + x2 + " y2: " + yHelp);

                                                }

                                            }

                                            page.contents.setRgbFraction(lineSize, 0, 0);
                                            page.contents.setRgb(0, 0, 0);
                                            // The interactive line is inset by a full stroke at
                                            // each end, while the print-only line is inset by half
                                            // a stroke.
                                            page.contents.drawLine(rc.left + lineSize,
                                                    yHelp,
                                                    rc.right - lineSize,
                                                    yHelp);


                                        }
                                        String defaultValue = PdfJavascriptEngine.computeDefaultValue(cc.getText(""), cc, lastPage, cx);

                                        // The font size goes through adjustFontSize, so a node
                                        // whose fsbase and fsmin differ by more than 0.2 gets size
                                        // 0.
                                        PdfObject info = result.catalog.acroForm.addTextField(page, rc, pdfName, defaultValue,
                                                                                 font.fontFace,
                                                                                 adjustFontSize(cc,
                                                                                         font.fontSize),
                                                                                 false,
                                                                                 1.0, al, false, maxlen,
                                                                                 roundTo2(red / 255.0),
                                                                                 roundTo2(green / 255.0),
                                                                                 roundTo2(blue / 255.0),
                                                                                 mustFill, noBarrier, active, border);

                                        scriptBuilder.applyValidations(info, doc, cc, pdfName, mustFill, strXmlTag);
                                    }

                                    if (options.devInfo) {
                                        rc.shrink();

                                        page.contents.setRgb(0, 0, 255);
                                        page.contents.setRgbFraction(.10, 1.0, 1.0);
                                        page.contents.drawBox(rc);

                                        if (!pdfName.equals("")) {
                                            String fontname = result.getFontResource("Courier", false, false,
                                                    PdfConstants.PdfEncoding.WIN_ANSI);
                                            page.contents.setRgb(0, 0, 255);
                                            page.contents.drawText(rc.left + 0.2, (rc.top) - font.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                    6, pdfName);
                                        }
                                    }

                                    cc.moveToNextSibling();

                                } else {

                                    /*
                                     * Multiliner Textfield
                                     */
                                    if (strXmlTag.equals("TEXTAREA")) {
                                        FontStyle fontdatafsbase = new FontStyle(font);

                                        // A non-zero pdf_and_print_fontdownsizing replaces the
                                        // copy's size, cut to an integer: 9.5 becomes 9. The
                                        // original font is kept for the field itself.
                                        double fsbase = cc.getAttribute("pdf_and_print_fontdownsizing", 0.0);
                                        if (0.0 != fsbase) {
                                            fontdatafsbase.fontSize = (int) fsbase;
                                        }

                                        double lineHeight = cc.getAttribute("lineheight", 0.85);
                                        double lineSize = cc.getAttribute("linesize", 0.0);

                                        boolean active = cc.getAttribute("active", true);
                                        int red = cc.getAttribute("red", 255);
                                        int green = cc.getAttribute("green", 255);
                                        int blue = cc.getAttribute("blue", 255);

                                        boolean mustFill = cc.getAttribute("mustfill", false);
                                        String noBarrier = cc.getAttribute("nobarrier", "");
                                        boolean border = cc.getAttribute("border", true);
                                        if (options.printOnly) {

                                            if (cc.getText("").length() != 0) {

                                                // Printed textarea content is always word-wrapped
                                                // and left aligned, whatever align says, and is laid
                                                // out with the possibly downsized copy.
                                                renderTextBlock(result, page, rc, fontdatafsbase,
                                                        cc.getText(""), 1, lineHeight,
                                                        fontFactory, tt);
                                            }


                                            if (lineSize != 0.0) {
                                                page.contents.setRgbFraction(lineSize, 0, 0);
                                                page.contents.setRgb(0, 0, 0);

                                                double yHelp = (rc.top
                                                                - measureFontHeight(fontdatafsbase, fontFactory, tt)
                                                                -
                                                                (0.5 * lineSize)
                                                );
                                                // The cap is 1 plus the height divided by one line
                                                // step. For a height of 100, a line height of 12 and
                                                // a factor of 0.85, 100 / 10.2 = 9.8, giving 10.
                                                // Because the test is post-decrement, at most cap +
                                                // 1 lines are drawn, and drawing stops earlier once
                                                // the bottom is passed.
                                                int nLinien = ((int) (1 + (rc.height / (measureFontHeight(fontdatafsbase, fontFactory, tt) * lineHeight))));
                                                while (yHelp > (rc.bottom)) {
                                                    if (nLinien-- < 0) {
                                                        break;
                                                    }
                                                    page.contents.drawLine(rc.left + 0.5 * lineSize,
                                                            yHelp,
                                                            rc.right - 0.5 * lineSize,
                                                            yHelp);
                                                    yHelp = yHelp - (measureFontHeight(fontdatafsbase, fontFactory, tt) * lineHeight);
                                                }
                                            }


                                        } else {

                                            int group = cc.getAttribute("group", 0);

                                            // A non-zero group attribute makes the engine look up
                                            // the TEXTAREA group members. The returned list's size
                                            // is computed and nothing else is done with it.
                                            if (group != 0) {
                                                // the group members are looked up, the result is not used
                                                scriptBuilder.getGroupMembers(doc, "TEXTAREA", group).size();
                                            }

                                            fontManager.fontForState(fontdatafsbase, fontFactory);

                                            // Interactive ruled lines need showBorder as well
                                            // (OPT_SHOW_BORDER). Their step uses getLineHeight2 rather
                                            // than measureFontHeight.
                                            if (lineSize != 0.0 && options.showBorder) {
                                                MeasuredFont fontdata = fontManager.fontForState(fontdatafsbase, fontFactory);
                                                page.contents.setRgbFraction(lineSize, 0, 0);
                                                page.contents.setRgb(0, 0, 0);

                                                double yHelp = (rc.top
                                                                - measureFontHeight(fontdatafsbase, fontFactory, tt));

                                                // The first line uses the measured height without
                                                // the half-stroke offset. Later steps and the cap
                                                // use getLineHeight2 times lineHeight.
                                                int nLinien = ((int) (1 + (rc.height / (fontdata.getLineHeight2() * lineHeight))));
                                                while (yHelp > (rc.bottom)) {
                                                    if (nLinien-- < 0) {
                                                        break;
                                                    }
                                                    page.contents.drawLine(rc.left + lineSize,
                                                            yHelp,
                                                            rc.right - lineSize,
                                                            yHelp);
                                                    yHelp = yHelp - (fontdata.getLineHeight2() * lineHeight);
                                                }
                                            }

                                            // The face change comes after the ruled lines, so only
                                            // the realHeight measurement below uses "Courier New".
                                            // The field still gets font.fontFace.
                                            if (false == options.defUsedNames) {
                                                fontdatafsbase.fontFace = "Courier New";
                                            }

                                            double realHeight = measureFontHeight(fontdatafsbase, fontFactory, tt);

                                            PdfObject info;
                                            // Line heights below 1.0, including the 0.85 default,
                                            // make the field one point smaller, pass realHeight
                                            // minus 1, and still run the size through
                                            // adjustFontSize.
                                            if (lineHeight < 1.0) {

                                                info = result.catalog.acroForm.addTextField(page, rc, pdfName, cc.getText(""),
                                                                          font.fontFace,
                                                                          adjustFontSize(cc,
                                                                                  font.fontSize - 1.0), true,
                                                                          realHeight - 1,
                                                                          1, false,
                                                                          maxlen,
                                                                          roundTo2(red / 255.0),
                                                                          roundTo2(green / 255.0),
                                                                          roundTo2(blue / 255.0),
                                                                          mustFill, noBarrier, active, border);

                                            } else {
                                                info = result.catalog.acroForm.addTextField(page,
                                                                          rc,
                                                                          pdfName,
                                                                          cc.getText(""),
                                                                          font.fontFace,
                                                                          adjustFontSize(cc, font.fontSize),
                                                                          true,
                                                                          realHeight,
                                                                          1,
                                                                          false,
                                                                          maxlen,
                                                                          roundTo2(red / 255.0),
                                                                          roundTo2(green / 255.0),
                                                                          roundTo2(blue / 255.0),
                                                                          mustFill,
                                                                          noBarrier,
                                                                          active,
                                                                          border);
                                            }

                                            scriptBuilder.applyValidations(info, doc, cc, pdfName, mustFill, strXmlTag);

                                        }

                                        if (options.devInfo) {
                                            rc.shrink();

                                            page.contents.setRgb(0, 0, 255);
                                            page.contents.setRgbFraction(.10, 1.0, 1.0);
                                            page.contents.drawBox(rc);

                                            if (!pdfName.equals("")) {
                                                String fontname = result.getFontResource("Courier", false, false,
                                                        PdfConstants.PdfEncoding.WIN_ANSI);
                                                page.contents.setRgb(0, 0, 255);
                                                page.contents.drawText(rc.left + 0.2, (rc.top) - fontdatafsbase.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                        6, pdfName);
                                            }
                                        }
                                        cc.moveToNextSibling();
                                    } else {
                                        if (strXmlTag.equals("CHECKBOX")) {
                                            boolean active = cc.getAttribute("active", true);
                                            int red = cc.getAttribute("red", 255);
                                            int green = cc.getAttribute("green", 255);
                                            int blue = cc.getAttribute("blue", 255);
                                            String noBarrier = cc.getAttribute("nobarrier", "");
                                            if (options.printOnly) {

                                                String shape;
                                                // allCheckBoxRect (OPT_ALL_CHECKBOX_RECT) forces square boxes
                                                // even where the node asks for "round".
                                                if (options.allCheckBoxRect) {
                                                    shape = "rect";
                                                } else {
                                                    shape = cc.getAttribute("shape", "rect");
                                                }

                                                // Print-only checkboxes are drawn in black with
                                                // stroke 1, whatever their colour attributes say.
                                                page.contents.setRgbFraction(1, 0, 0);
                                                page.contents.setRgb(0, 0, 0);

                                                if (cc.getAttribute("printborder", true)) {
                                                    if (shape.equals("round")) {
                                                        // The ellipse is centred in the rectangle, with
                                                        // radii of half its width and half its height.
                                                        page.contents.appendEllipse(rc.left + (rc.getWidth() / 2.0),
                                                                rc.top - (rc.getHeight() / 2.0),
                                                                (rc.getWidth() / 2.0),
                                                                (rc.getHeight() / 2.0), false);
                                                    } else {
                                                        page.contents.drawBox(rc);
                                                    }

                                                }

                                                // A checked box gets a cross of two diagonals with
                                                // stroke 2, inset 2 units from each edge.
                                                if (cc.getBooleanValue(false)) {
                                                    page.contents.setRgbFraction(2.0, 0.0, 0.0);
                                                    page.contents.drawLine(rc.left + 2.0, rc.top - 2.0, rc.right - 2.0, rc.bottom + 2);
                                                    page.contents.drawLine(rc.left + 2.0, rc.bottom + 2, rc.right - 2.0, rc.top - 2);
                                                }

                                            } else {

                                                PdfObject fieldInfo = result.catalog.acroForm.addCheckBox(page, rc, cc.getBooleanValue(false), pdfName,
                                                                                        roundTo2(red / 255.0),
                                                                                        roundTo2(green / 255.0),
                                                                                        roundTo2(blue / 255.0),
                                                                                        noBarrier, active);

                                                // Scripts are attached only to named checkboxes. pdfName
                                                // is empty in print-only mode, but this branch is
                                                // interactive only.
                                                if (pdfName.length() > 0) {

                                                    FieldScriptResult affectedFields = new FieldScriptResult();

                                                    // buildCheckboxScript fills affectedFields with the
                                                    // fields the checkbox touches. Their mustfill
                                                    // handler names are looked up next.
                                                    String script = scriptBuilder.buildCheckboxScript(fieldInfo, doc, cc, pdfName, checkboxManager, affectedFields);

                                                    String[] fieldHandlers = mustfillScriptBuilder.handlerNamesFor(affectedFields.getNames());

                                                    if (script.trim().length() > 0 || fieldHandlers.length > 0) {
                                                        // useDefinedFontFace is one of the fields
                                                        // OPT_PRINT_ONLY sets to the opposite of printOnly.
                                                        // Without it, no checkbox scripts are attached.
                                                        if (options.useDefinedFontFace) {
                                                            for (int i = 0; i < fieldHandlers.length; i++) {
                                                                if (fieldHandlers[i].trim().length() > 0) {
                                                                    // Every non-blank handler is appended as a call with
                                                                    // true, then the submit helper. For example, "x();"
                                                                    // with handler H becomes
                                                                    // "x();H(true);SYS_PA2_SUBMIT();".
                                                                    script = script + fieldHandlers[i].trim() + "(true);";
                                                                }
                                                            }
                                                            script = script + "SYS_PA2_SUBMIT();";

                                                            // The document function is named from the field name
                                                            // made into an identifier, so dots and other chars
                                                            // become $xxxx escapes.
                                                            String cbName = "SYS_CB_" + toScriptName(pdfName);
                                                            result.catalog.addScript(cbName, "function " + cbName + "() {" + script + "}");

                                                            // The call to the new function is registered through
                                                            // the checkbox's getFont object, so the field runs
                                                            // the document-level function.
                                                            fieldInfo.getFont().addLine(cbName + "();");

                                                            if (options.fieldLines) {
                                                                result.catalog.addTextField(page, pdfName);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (options.devInfo) {
                                                rc.shrink();

                                                page.contents.setRgb(0, 0, 255);
                                                page.contents.setRgbFraction(.10, 1.0, 1.0);
                                                page.contents.drawBox(rc);

                                                if (!pdfName.equals("")) {
                                                    String fontname = result.getFontResource("Courier", false, false,
                                                            PdfConstants.PdfEncoding.WIN_ANSI);
                                                    page.contents.setRgb(0, 0, 255);

                                                    // Checkbox labels go to the right of the box at its
                                                    // top edge, not inside like the other labels.
                                                    page.contents.drawText(rc.right + .5, rc.top, fontname,
                                                            6, pdfName);
                                                }
                                            }


                                            cc.moveToNextSibling();

                                        } else {

                                            if (strXmlTag.equals("LINE")) {

                                                // The first colour call sets black, and the node's
                                                // colour (default black) then replaces it.
                                                double lineSize = cc.getAttribute("linesize", 1.0);
                                                page.contents.setRgbFraction(lineSize, 0, 0);
                                                page.contents.setRgb(0, 0, 0);

                                                int red = cc.getAttribute("red", 0);
                                                int green = cc.getAttribute("green", 0);
                                                int blue = cc.getAttribute("blue", 0);

                                                page.contents.setRgb(red, green, blue);
                                                // For LINE, the node's x, y and x2, y2 are the two
                                                // end points. The rectangle fields only carry them
                                                // through scaleAndFlip.
                                                rc.left = cc.getAttribute("x", 0.0);
                                                rc.top = cc.getAttribute("y", 0.0);
                                                rc.right = cc.getAttribute("x2", 0.0);
                                                rc.bottom = cc.getAttribute("y2", 0.0);
                                                rc.scaleAndFlip(pageHeight2);
                                                page.contents.drawLine(rc.left, rc.top, rc.right, rc.bottom);
                                                cc.moveToNextSibling();
                                            } else {

                                                if (strXmlTag.equals("INFO")) {

                                                    // Info buttons appear only with infoButtons
                                                    // (OPT_INFO_BUTTONS) and never in print-only mode.
                                                    if (options.infoButtons) {
                                                        if (!options.printOnly) {
                                                            // The field uses the node's text, the current
                                                            // rectangle and the pdfName.
                                                            result.catalog.acroForm.addField(page, rc, cc.getText(""), pdfName);
                                                        }
                                                    }
                                                    cc.moveToNextSibling();

                                                } else {

                                                    if (strXmlTag.equals("RECTANGLE")) {
                                                        int red = cc.getAttribute("red", 0);
                                                        int green = cc.getAttribute("green", 0);
                                                        int blue = cc.getAttribute("blue", 0);
                                                        String shape = cc.getAttribute("shape", "");
                                                        page.contents.setRgb(red, green, blue);

                                                        // Without a shape, "solid" fills the rectangle and
                                                        // then outlines it only if linesize is not about 0
                                                        // (tolerance 0.001). Other drawtypes just outline it
                                                        // with linesize, default 1.
                                                        if (shape.length() == 0) {
                                                            if (cc.getAttribute("drawtype", "").equals("solid")) {
                                                                double lineSize = cc.getAttribute("linesize", 0.0);
                                                                page.contents.setRgbFraction(lineSize, 0, 0);
                                                                page.contents.drawRect(rc);
                                                                if (Math.abs(0.0 - lineSize) > 0.001) {
                                                                    page.contents.drawBox(rc);
                                                                }
                                                            } else {
                                                                page.contents.setRgbFraction(cc.getAttribute("linesize", 1.0), 0, 0);
                                                                page.contents.drawBox(rc);
                                                            }
                                                        } else {
                                                            if (shape.equals("triangle")) {
                                                                // Triangles point the way the orientation attribute
                                                                // says, default "r". As with rectangles, solid ones
                                                                // are filled and outlined only for a non-zero
                                                                // linesize.
                                                                String orientation = cc.getAttribute("orientation", "r");
                                                                if (cc.getAttribute("drawtype", "").equals("solid")) {
                                                                    double lineSize = cc.getAttribute("linesize", 0.0);
                                                                    page.contents.setRgbFraction(lineSize, 0, 0);
                                                                    page.contents.drawBorderFill(rc, orientation);
                                                                    if (0.0 != lineSize) {
                                                                        page.contents.drawBorderLines(rc, orientation);
                                                                    }
                                                                } else {
                                                                    page.contents.setRgbFraction(cc.getAttribute("linesize", 1.0), 0, 0);
                                                                    page.contents.drawBorderLines(rc, orientation);
                                                                }
                                                            }
                                                            // A shape other than triangle or circle sets the
                                                            // colour but draws nothing.
                                                            if (shape.equals("circle")) {
                                                                if (cc.getAttribute("drawtype", "").equals("solid")) {
                                                                    double lineSize = cc.getAttribute("linesize", 0.0);
                                                                    page.contents.setRgbFraction(lineSize, 0, 0);
                                                                    page.contents.fillEllipse(rc);
                                                                    if (0.0 != lineSize) {
                                                                        page.contents.drawEllipse(rc);
                                                                    }
                                                                } else {
                                                                    page.contents.setRgbFraction(cc.getAttribute("linesize", 1.0), 0, 0);
                                                                    page.contents.drawEllipse(rc);
                                                                }
                                                            }
                                                        }
                                                        cc.moveToNextSibling();

                                                    } else {

                                                        if (strXmlTag.equals("IMAGE")) {
                                                            PageRect rc2 = rc.copy();

                                                            // The node text is decoded from Base64 to image
                                                            // bytes. The same bytes feed both the size query
                                                            // through ImageIcon and the embedded image.
                                                            byte[] dec = Base64.decodeBase64(cc.getText("").getBytes(), true);

                                                            ImageIcon i = new ImageIcon(dec);
                                                            String proport = cc.getAttribute("sizetype", "proportional");
                                                            // "proportional" scales the image by whichever
                                                            // factor fits and centres it. Any other sizetype
                                                            // stretches it over the whole rectangle.
                                                            if (proport.equals("proportional")) {

                                                                int x = i.getIconWidth();
                                                                int y = i.getIconHeight();
                                                                double faktor1 = rc.width / (double) x;
                                                                double faktor2 = rc.height / (double) y;
                                                                // Height-bound case: for an image of 100 by 100 in a
                                                                // box of 200 by 100, the scale is 1, 100 ≤ 200 and
                                                                // the free 100 is split, so left moves by 50 and
                                                                // width becomes 100. The offset and the width are
                                                                // cut to whole units.
                                                                if (faktor2 * x <= rc.width) {
                                                                    double zusatz = rc.width - (faktor2 * x);
                                                                    rc2.left = rc.left + (int) (zusatz * 0.5);
                                                                    rc2.top = rc.top;
                                                                    rc2.width = ((int) (faktor2 * x));
                                                                    rc2.height = rc.height;
                                                                    rc2.right = rc2.left + rc2.width;
                                                                } else {
                                                                    // Width-bound case: for an image of 400 by 100 in a
                                                                    // box of 200 by 100, the scale is 0.5. The height
                                                                    // becomes 50, the free 50 is split, so top moves
                                                                    // down by 25 and bottom is set from the new height.
                                                                    double zusatz = rc.height - (faktor1 * y);

                                                                    rc2.left = rc.left;
                                                                    rc2.top = rc.top - (int) (zusatz * 0.5);
                                                                    rc2.width = rc.width;
                                                                    rc2.height = faktor1 * y;
                                                                    rc2.bottom = rc2.top - rc2.height;
                                                                }
                                                            }
                                                            boolean grayscale = cc.getAttribute("grayscale", false);
                                                            page.contents.drawImage(dec, rc2, i.getIconWidth(), i.getIconHeight(), grayscale);

                                                            if (options.devInfo) {
                                                                rc.shrink();

                                                                page.contents.setRgb(0, 0, 255);
                                                                page.contents.setRgbFraction(.10, 1.0, 1.0);
                                                                page.contents.drawBox(rc);

                                                                if (!pdfName.equals("")) {
                                                                    String fontname = result.getFontResource("Courier", false, false,
                                                                            PdfConstants.PdfEncoding.WIN_ANSI);
                                                                    page.contents.setRgb(0, 0, 255);
                                                                    page.contents.drawText(rc.left + 0.2, (rc.top) - font.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                                            6, pdfName);
                                                                }
                                                            }

                                                            cc.moveToNextSibling();
                                                        } else {
                                                            if (strXmlTag.equals("BARCODE")) {

                                                                page.contents.setRgbFraction(0.01, 1.0, 1.0);
                                                                // The barcode takes its position, page and angle
                                                                // from its own configured bounds, not from rc. rc is
                                                                // used only for the devInfo outline.
                                                                BarcodeObject bco = new BarcodeObject();
                                                                bco.configure(cc);

                                                                PdfGraphicsRenderer go = new PdfGraphicsRenderer(page, pageHeight2);
                                                                RenderingTrafo trafo = new RenderingTrafo(go, go);
                                                                trafo.setState(new GenericRendererObjectData(bco.bounds.left,
                                                                        bco.bounds.top,
                                                                        bco.bounds.right,
                                                                        bco.bounds.bottom,
                                                                        bco.page,
                                                                        bco.angle, 0));
                                                                bco.draw(trafo, null);

                                                                if (options.devInfo) {
                                                                    rc.shrink();

                                                                    page.contents.setRgb(0, 0, 255);
                                                                    page.contents.setRgbFraction(.10, 1.0, 1.0);
                                                                    page.contents.drawBox(rc);

                                                                    if (!pdfName.equals("")) {
                                                                        String fontname = result.getFontResource("Courier", false, false,
                                                                                PdfConstants.PdfEncoding.WIN_ANSI);
                                                                        page.contents.setRgb(0, 0, 255);
                                                                        page.contents.drawText(rc.left + 0.2, (rc.top) - font.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                                                6, pdfName);
                                                                    }
                                                                }
                                                                cc.moveToNextSibling();


                                                            } else {

                                                                if (strXmlTag.equals("MATRIXCODE")) {

                                                                    page.contents.setRgbFraction(0.01, 1.0, 1.0);
                                                                    final DataMatrixElement mco = new DataMatrixElement();
                                                                    mco.setup(cc);
                                                                    mco.generate();

                                                                    // An out-of-range or empty matrix code is only
                                                                    // logged. Placement and updateObject below still run
                                                                    // for it.
                                                                    if (mco.outOfRange) {
                                                                        log.error("Das Matrixcodeobjekt: '"
                                                                                  + mco.getValue()
                                                                                  + "' verfügt über zu wenig Fläche.");

                                                                        if (mco.usingErrorText) {

                                                                            log.debug("Es wurde ersatzweise der Fehlertext: '"
                                                                                      + mco.getErrorText()
                                                                                      + "' verkodiert.");
                                                                        } else {
                                                                            log.debug("Da beim Satz von '"
                                                                                      + mco.getValue()
                                                                                      + "'kein Fehlertext angegeben wurde, entfällt die Darstellung des Matrixcodes ersatzlos.");
                                                                        }
                                                                    }

                                                                    if (mco.empty) {
                                                                        log.debug("Da das Matrixcodeobjekt: '"
                                                                                  + mco.getValue()
                                                                                  + "' inhaltlich leer ist, wird es nicht dargestellt.");
                                                                    }

                                                                    final PdfGraphicsRenderer go = new PdfGraphicsRenderer(page, pageHeight2);
                                                                    final RenderingTrafo trafo = new RenderingTrafo(go, go);
                                                                    final BoundingBox pfBb = mco.getPlacement();

                                                                    // The matrix code is placed by its own placement box
                                                                    // and page, with angle 0.
                                                                    trafo.setState(new GenericRendererObjectData(pfBb.left,
                                                                            pfBb.top,
                                                                            pfBb.right,
                                                                            pfBb.bottom,
                                                                            mco.getPage(),
                                                                            0.0,
                                                                            0));

                                                                    mco.updateObject(trafo);

                                                                    if (options.devInfo) {
                                                                        rc.shrink();

                                                                        page.contents.setRgb(0, 0, 255);
                                                                        page.contents.setRgbFraction(.10, 1.0, 1.0);
                                                                        page.contents.drawBox(rc);

                                                                        if (!pdfName.equals("")) {
                                                                            String fontname = result.getFontResource("Courier", false, false,
                                                                                    PdfConstants.PdfEncoding.WIN_ANSI);
                                                                            page.contents.setRgb(0, 0, 255);
                                                                            page.contents.drawText(rc.left + 0.2, (rc.top) - font.fontSize * PdfConstants2.PIXEL_SIZE_MM - 1, fontname,
                                                                                    6, pdfName);
                                                                        }
                                                                    }

                                                                    cc.moveToNextSibling();
                                                                } else {

                                                                    // Only in interactive mode, since pdfName is empty
                                                                    // in print-only mode. A frame found by the first
                                                                    // pass makes every frame named SYS_SEND_BUTTON... a
                                                                    // submit button with the transponder URL, which is
                                                                    // non-empty whenever the found flag is 1.
                                                                    if (strXmlTag.equals("FRAME") && 1 == sysSendBtnFound
                                                                            && pdfName.startsWith("SYS_SEND_BUTTON")) {
                                                                        // reuse the form's own send button frame
                                                                        result.catalog.acroForm.addButton(page, rc, pdfName, "Absenden", transponderActionUrl);
                                                                        cc.moveToNextSibling();
                                                                    } else {
                                                                        // Any tag not handled above, including other FRAMEs,
                                                                        // is skipped without output.
                                                                        cc.moveToNextSibling();
                                                                    }
                                                                }        // Matrixcode
                                                            }        // Barcode
                                                        }        // Image
                                                    }        // Rectangle
                                                }        // Info
                                            }        // Linie
                                        }        // Checkbox
                                    }        // Textarea
                                }        // Textfield
                            }        // Dropdown
                        }        // Textcluster
                    }        // Text
                }
                // print
                else {
                    // Reached only in print-only mode, for objects with print="false".
                    cc.moveToNextSibling();
                }
            }
            // hidden
            else {
                cc.moveToNextSibling();
            }
            zaehlerI++;
        }        // Iterate cc

        return result;
    }


    /**
     * Shared across runs. The TEXTFIELD and TEXTAREA branches ask it for fonts before placing
     * ruled lines.
     */
    TextMeasurer fontManager = new TextMeasurer();
    /**
     * Given to every TextAtomizer this class creates, so all text layout is measured with the same
     * metrics.
     */
    TextMetrics textMetrics = new TextMetrics();
    /**
     * The flags set by setOption. generateForm reads them throughout and hands the same object to
     * the PdfDocument and the script engine.
     */
    PdfOptions options = new PdfOptions();

    static Reporter log = Reporter.create("XmlToPdf");

}
