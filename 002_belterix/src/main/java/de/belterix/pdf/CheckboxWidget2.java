/*
 * Builds a push-button widget annotation with its own drawn look and scripts. The constructor
 * escapes the caption for a PDF literal string, stores the bounds and field data, and paints two
 * form XObjects: a normal and a pressed appearance. It also registers a script handler under key
 * "E" that focuses the field by name and calls SYS_PA2_SUBMIT. write later emits the annotation
 * dictionary, which refers to the page and both appearances by object number, so those numbers
 * must be assigned before write runs.
 */
package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;

public class CheckboxWidget2 extends PdfObject {
  Rect bounds = new Rect();

  PdfPage page;
  String fieldName;
  String caption;
  String tooltip;

  FormXObject normalAppearance;
  FormXObject downAppearance;

  CheckboxWidget2(PdfPage page, Rect bounds, final String fieldName, final String caption,
      final String tooltip) {
    super();
    this.caption = caption;

    // Backslashes are doubled before parentheses are escaped, so the backslashes added for "(" and
    // ")" are not doubled again; "a(b" becomes "a\(b".
    this.caption = StringUtils.replaceAll(this.caption, "\\", "\\\\");
    this.caption = StringUtils.replaceAll(this.caption, "(", "\\(");
    this.caption = StringUtils.replaceAll(this.caption, ")", "\\)");

    // Carriage returns are dropped and each newline becomes the literal-string escape \r, so
    // "A\r\nB" ends as "A\rB", one line break.
    this.caption = StringUtils.replaceAll(this.caption, "\r", ""); // remove possible \r!!
    this.caption = StringUtils.replaceAll(this.caption, "\n", "\\r");

    this.fieldName = fieldName;
    this.bounds = bounds.copy(); // keep a copy !!
    this.page = page;
    this.tooltip = tooltip;

    // Both appearance streams are sized to the widget, so their drawing coordinates run from 0,0
    // to the width and height of the bounds.
    this.normalAppearance = page.document.catalog.forms.addFormXObject(bounds.width, bounds.height);
    this.downAppearance = page.document.catalog.forms.addFormXObject(bounds.width, bounds.height);

    // draw the background
    normalAppearance.setGray(.75);
    normalAppearance.rectangle(0, 0, bounds.width, bounds.height);
    normalAppearance.fill();

    // draw the border and inner rect
    normalAppearance.setGray(.25);
    normalAppearance.rectangle(2, 2, bounds.width, bounds.height);
    normalAppearance.fill();
    normalAppearance.setGray(.5);
    normalAppearance.rectangle(2, 2, bounds.width - 4, bounds.height - 4);
    normalAppearance.fill();
    normalAppearance.stroke();

    // draw the caption
    normalAppearance.setColor(0xff, 0xff, 0x00);
    normalAppearance.drawText(18, 6, "HeBo", 8, caption);

    // draw the background
    downAppearance.setGray(.5);
    // The pressed look swaps the normal look's shades (background 0.5 and inner 0.75 instead of
    // 0.75 and 0.5), so the button appears inverted while held down.
    downAppearance.rectangle(0, 0, bounds.width, bounds.height);
    downAppearance.fill();

    // draw the border and inner rect
    downAppearance.setGray(.25);
    downAppearance.rectangle(2, 2, bounds.width, bounds.height);
    downAppearance.fill();
    downAppearance.setGray(.75);
    downAppearance.rectangle(2, 2, bounds.width - 4, bounds.height - 4);
    downAppearance.fill();
    downAppearance.stroke();

    // draw the caption
    downAppearance.setColor(0xff, 0xff, 0x00);
    downAppearance.drawText(18, 6, "HeBo", 8, caption);

    // add javascript action
    EventActions actions = getActions();
    // The script is built as prologue, body, then epilogue; fieldName is JS-escaped because it
    // sits inside a double-quoted JavaScript string.
    ScriptAction action = actions.getHandler("E", true);

    action.addPrologue();

    action.addScript("getField(\"" + escapeJsString(fieldName) + "\").setFocus();\n");
    action.addScript("SYS_PA2_SUBMIT();\n");

    action.addEpilogue();
  }

  @Override
  int write(final OutputStream os, final XrefTable xref, int pos, final PdfDocument doc)
      throws IOException {

    int wlen = writeHeader(os);

    xref.addEntry(pos, 0, 'n');

    // An empty name becomes "OBJ" plus the object number, so object 42 gets /T (OBJ42); the number
    // must already be assigned here.
    if (fieldName.length() == 0) {
      fieldName = "OBJ" + objectNumber;
    }

    wlen += writeString(os, "<<\n");
    wlen += writeString(os, "/Type /Annot\n");
    wlen += writeString(os, "/Subtype /Widget\n");
    wlen +=
        writeString(os, "/Rect [ " + bounds.llx + " " + bounds.lly + " " + bounds.urx + " "
            + bounds.ury + " ]\n");
    wlen += writeString(os, "/F 4\n");
    wlen += writeString(os, "/P " + page.objectNumber + " 0 R\n");
    wlen += writeString(os, "/T (" + escapePdfString(fieldName) + ")\n");
    wlen += writeString(os, "/FT /Btn\n");
    wlen += writeString(os, "/Ff 65536\n");// push button
    // A null tooltip is written as the text null. The following click action escapes the tooltip
    // for JavaScript first and PDF second, so He said "hi" becomes He said \\"hi\\" in the file
    // and the viewer reads back the JS string He said \"hi\".
    wlen += writeString(os, "/TU(" + escapePdfString(tooltip) + ")\n");
    wlen +=
        writeString(os, "/AP << /N  " + normalAppearance.objectNumber + " 0 R /D "
            + downAppearance.objectNumber + " 0 R >>\n");

    // click event to display tooltip
    wlen +=
        writeString(os, "/A << /S /JavaScript /JS (app.alert\\(\""
            + escapePdfString(escapeJsString(tooltip)) + "\",3\\);) >> \n");
    // The caption is used as the constructor escaped it, with no further escapePdfString call.
    wlen +=
        writeString(os, "/MK << /BC [ 0.50195 0.50195 0.50195 ] /CA (" + caption
            + ")/BG [ 0.75293 0.75293 0.75293 ] >>\n");

    if (actions != null) {
      wlen += writeString(os, actions.actionDictionary());
    }

    wlen += writeString(os, ">>\nendobj\n");

    return wlen;

  }

  @Override
  int assignObjectNumber(final int objectNumber) {
    return super.assignObjectNumber(objectNumber);
  }

  /**
   * Escapes for a PDF literal string; backslash goes first so later added backslashes stay single.
   * A null input returns null.
   */
  private static String escapePdfString(String s) {
    if (s == null) {
      return null;
    }
    s = StringUtils.replaceAll(s, "\\", "\\\\");
    s = StringUtils.replaceAll(s, "(", "\\(");
    s = StringUtils.replaceAll(s, ")", "\\)");
    s = StringUtils.replaceAll(s, "\r", "\\r");
    s = StringUtils.replaceAll(s, "\n", "\\n");
    return s;
  }

  /**
   * Escapes for a double-quoted JavaScript string, backslash first for the same reason as in
   * escapePdfString.
   */
  private static String escapeJsString(String s) {
    if (s == null) {
      return null;
    }
    s = StringUtils.replaceAll(s, "\\", "\\\\");
    s = StringUtils.replaceAll(s, "\"", "\\\"");
    s = StringUtils.replaceAll(s, "\r", "\\r");
    s = StringUtils.replaceAll(s, "\n", "\\n");
    return s;
  }

}
