package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The PdfField class provides a form field: a single-line text field, a
 * multi-line text area, a check box, a button sending the form data to a URL
 * or a button showing a message in a JavaScript alert.
 */
class PdfField extends PdfObject {
    final static int TEXTFIELD = 1;
    final static int TEXTAREA = 2;
    final static int CHECKBOX = 3;
    final static int SENDBUTTON = 5;
    final static int INFO = 6;
    PdfRect rect = new PdfRect(); //coordinates
    PdfPage page; //containing page
    String value; //field value
    String name; //field name, unique
    String deffont; //font abbreviation ("Cour" or "Helv")
    String url; //URL to send data to, if pressed
    double fontsize; //texfield only: font size, in points
    double lineheight; //line distance for textareas
    boolean onoff; //box only: checked or not?
    boolean hidden = false; //field is invisible
    boolean mustfill; // may not be empty
    boolean active;
    boolean border;
    int type; //field type, see above;
    PdfAppStream app; //user appearence stream
    PdfAppStream altapp; //alternate appearence stream
    int alignment; //text alignment: 4 centered, 2 right, otherwise left
    int maxlen = 255; // maximum length (textline)
    double red = 0;
    double green = 0;
    double blue = 0; // background color (r,g,b <= 1)
    String nobarrier; // accessibility tooltip (/TU)

    /**
     * Constructs a (textline/textarea) field.
     *
     * @param page PdfPage object containing the field
     * @param rect PdfRect-surrounding rectangle of the field
     * @param name String-unique name of the field
     * @param value String-default/start value
     * @param fontface String-fonttype
     * @param fontsize double-fontsize
     * @param multiline boolean-line/textarea
     * @param lineheight double-line distance in multiline fields
     * @param alignment int-text alignment of text within the field
     * @param hidden boolean-initially hidden
     * @param maxlen int-maximum length of field contents.
     * @param red double-red value of backcolor
     * @param green double-green value of backcolor
     * @param blue double-blue value of backcolor
     * @param mustfill boolean-is field data obligatory?
     * @param nobarrier String-accessibility tooltip
     * @param active boolean-is field active or dead ?
     * @param border boolean-field border
     */
    PdfField(final PdfPage page, final PdfRect rect, final String name, String value,
            final String fontface, final double fontsize,
            final boolean multiline, final double lineheight,
            final int alignment, final boolean hidden,
            final int maxlen, final double red, final double green,
            final double blue, final boolean mustfill, final String nobarrier, final boolean active, final boolean border) {
        // Copied so that later changes to the caller's rectangle do not move the field.
        this.rect = rect.copy();
        this.name = name;
        this.value = value;

        // Backslashes are doubled first. If this ran after the parenthesis steps, the backslashes
        // inserted there would be doubled again. Example: a(b\ becomes a\(b\\.
        this.value = Jre131.replaceAll(this.value, "\\", "\\\\"); // PDF string escaping
        this.value = Jre131.replaceAll(this.value, "(", "\\(");
        this.value = Jre131.replaceAll(this.value, ")", "\\)");
        // CR is dropped and LF becomes the PDF escape \r, so both CRLF and LF line ends become a
        // single \r.
        this.value = Jre131.replaceAll(this.value, "\r", "");
        this.value = Jre131.replaceAll(this.value, "\n", "\\r");
        // Encoding comes after escaping. translate leaves the backslash and parentheses unchanged,
        // so the escapes survive.
        this.value = PdfEncoding.getWinAnsiEncodedString(this.value);
        this.deffont = "Helv"; //Helvetica
        // Only Courier and Courier New (case-insensitive) choose the Courier resource; every other
        // face falls back to Helvetica. A null fontface throws NullPointerException.
        if (fontface.equalsIgnoreCase("Courier") || fontface.equalsIgnoreCase("Courier New")) {
            this.deffont = "Cour"; //Courier
        }
        this.fontsize = fontsize;
        this.lineheight = lineheight;
        this.alignment = alignment;
        this.hidden = hidden;
        this.maxlen = maxlen;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.mustfill = mustfill;
        this.nobarrier = nobarrier;
        // The tooltip gets the PDF escapes but no line-end handling or WinAnsi translation.
        this.nobarrier = Jre131.replaceAll(this.nobarrier, "\\", "\\\\");
        this.nobarrier = Jre131.replaceAll(this.nobarrier, "(", "\\(");
        this.nobarrier = Jre131.replaceAll(this.nobarrier, ")", "\\)");
        this.active = active;
        this.border = border;
        this.page = page;
        this.type = multiline ? TEXTAREA : TEXTFIELD;
        // The appearance stream is given this field, so it is created only after every other
        // member is assigned.
        this.app = new PdfAppStream(this, false);
    }

    /**
     * Constructs a checkbox.
     *
     * @param page PdfPage-Page object containing the field
     * @param rect PdfRect-surrounding rectangle of the field
     * @param onoff boolean-check (pre-check) field
     * @param name String-unique name of the field
     * @param red double-red value of backcolor
     * @param green double-green value of backcolor
     * @param blue double-blue value of backcolor
     * @param nobarrier String-accessibility tooltip
     * @param active boolean-is field active or dead ?
     */
    PdfField(final PdfPage page, final PdfRect rect, final boolean onoff, final String name,
            final double red, final double green, final double blue, final String nobarrier,
            final boolean active) {
        this.name = name;
        this.rect = rect.copy();
        this.onoff = onoff;
        this.page = page;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.nobarrier = nobarrier;
        this.nobarrier = Jre131.replaceAll(this.nobarrier, "\\", "\\\\");
        this.nobarrier = Jre131.replaceAll(this.nobarrier, "(", "\\(");
        this.nobarrier = Jre131.replaceAll(this.nobarrier, ")", "\\)");
        this.active = active;
        this.type = CHECKBOX;
        this.app = new PdfAppStream(this, false);
        // There are two appearances: freeze writes app as /Yes and altapp as /Off.
        this.altapp = new PdfAppStream(this, true);
    }

    /**
     * Constructs a pushbutton to send data to a URL.
     *
     * @param page PdfPage-page object containing the field
     * @param rect PdfRect-surrounding rectangle of the field
     * @param name String-unique name of the field
     * @param value String-button text
     * @param url String-URL to send data to
     */
    PdfField(final PdfPage page, final PdfRect rect, final String name, String value, final String url) {
        // nobarrier stays null for this type. freeze reads it only for text fields and checkboxes.
        this.value = value;

        this.value = Jre131.replaceAll(this.value, "\\", "\\\\");// PDF string escaping
        this.value = Jre131.replaceAll(this.value, "(", "\\(");
        this.value = Jre131.replaceAll(this.value, ")", "\\)");
        this.value = Jre131.replaceAll(this.value, "\r", "");
        this.value = Jre131.replaceAll(this.value, "\n", "\\r");
        this.value = PdfEncoding.getWinAnsiEncodedString(this.value);

        this.name = name;
        this.rect = rect.copy();
        this.page = page;
        this.url = url;
        this.type = SENDBUTTON;
        this.app = new PdfAppStream(this, false);
        // freeze uses altapp as the /D (pressed) appearance.
        this.altapp = new PdfAppStream(this, true);
    }

    /**
     * Constructs a button that shows a message in an alert box.
     *
     * @param page PdfPage-page object containing the field
     * @param rect PdfRect-position of the field
     * @param name String-name of the alert field
     * @param value String-message to be displayed
     */
    PdfField(final PdfPage page, final PdfRect rect, final String name, String value) {
        this.value = value;
        this.value = Jre131.replaceAll(this.value, "\\", "\\\\\\\\");// PDF and JavaScript string escaping
        this.value = Jre131.replaceAll(this.value, "(", "\\(");
        this.value = Jre131.replaceAll(this.value, ")", "\\)");
        this.value = Jre131.replaceAll(this.value, "\r", "");
        // The value ends up in a JavaScript string inside a PDF literal string. Line ends and
        // quotes therefore get a double backslash; the PDF string reduces it to one, leaving \r
        // and \" for JavaScript. The quote step must follow the backslash step so its own
        // backslashes are not doubled again. Example: Say "hi" is stored as Say \\"hi\\", read
        // from the PDF string as Say \"hi\", and shown as Say "hi".
        this.value = Jre131.replaceAll(this.value, "\n", "\\\\r");
        this.value = Jre131.replaceAll(this.value, "\"", "\\\\\"");
        this.value = PdfEncoding.getWinAnsiEncodedString(this.value);
        this.name = name;
        this.rect = rect.copy();
        this.page = page;
        this.type = INFO;
        this.app = new PdfAppStream(this, false);
        this.altapp = new PdfAppStream(this, true);
    }

    /**
     * Writes the field object followed by its appearance streams.
     *
     * @param os OutputStream
     * @param xref PdfXref-containing xref table
     * @param pos int-position in the file
     * @param doc PdfDocument-containing document
     * @throws IOException
     * @return number of bytes written.
     */
    @Override
    int freeze(final OutputStream os, final PdfXref xref, final int pos, final PdfDocument doc) throws IOException {
        int wlen;
        wlen = this.freezeHead(os);
        // Registers the byte offset pos of this object as an in-use entry ('n') with generation 0.
        xref.register(pos, 0, 'n');
        // A field with an empty name gets one derived from its object id, so /T is never empty. A
        // null name throws NullPointerException.
        if (this.name.length() == 0) {
            this.name = "PDFOBJ" + this.id;
        }
        wlen += this.write(os, "<<\n");
        wlen += this.write(os, "/Type /Annot\n");
        wlen += this.write(os, "/Subtype /Widget\n");
        wlen += this.write(os, "/Rect [ " + this.rect.left + " " + this.rect.bottom + " " + this.rect.right + " " + this.rect.top + " ]\n");
        // Annotation flag 2 is Hidden and 4 is Print. A hidden field is therefore also not
        // printed.
        if (this.hidden) {
            wlen += this.write(os, "/F 2\n"); //Hidden ?
        } else {
            wlen += this.write(os, "/F 4\n"); //Print!
        }
        wlen += this.write(os, "/P " + this.page.id + " 0 R\n");
        wlen += this.write(os, "/T (" + escapePdfString(this.name) + ")\n");
        switch (this.type) {
            case TEXTFIELD: //Fall through;
            case TEXTAREA: {
                    int flags;
                    if (this.type == TEXTFIELD) {
                        // 12582912 is 0x00C00000: bit 23 DoNotSpellCheck (4194304) plus bit 24
                        // DoNotScroll (8388608). A text area adds bit 13, Multiline (4096).
                        flags = 12582912; //do not spell check, do not scroll
                    } else {
                        flags = 0x00c00000 + 4096; //same plus multi line
                    }
                    // Bit 2 (value 2) is Required and bit 1 (value 1) is ReadOnly. Each is added
                    // at most once, so the sum equals the bitwise OR.
                    if (this.mustfill) {
                        flags += 2; //empty not accepted
                    }
                    if (false == this.active) {
                        flags += 1; //dead !
                    }
                    wlen += this.write(os, "/Ff " + flags + "\n");
                    wlen += this.write(os, "/FT /Tx\n"); // Text, typ
                    // Only 4 (centered, /Q 1) and 2 (right, /Q 2) write /Q. Any other value leaves
                    // the default, which is left-aligned.
                    if (4 == this.alignment) {
                        wlen += this.write(os, "/Q 1\n");
                    }
                    if (2 == this.alignment) {
                        wlen += this.write(os, "/Q 2\n");
                    }
                    wlen += this.write(os, "/DA (/" + this.deffont + " " + this.fontsize + " Tf 0 g)\n");
                    //white background is omitted
                    if (this.red != 1 || this.green != 1 || this.blue != 1) {
                        wlen += this.write(os, "/MK << /BG [ " + this.red + " " + this.green + " " + this.blue + " ] >> \n");
                    }
                    if (this.type == TEXTFIELD) {
                        wlen += this.write(os, "/DV (" + this.value + ")\n"); //default value;
                    }
                    if (this.type == TEXTAREA) {
                        wlen += this.write(os, "/DV ()\n"); //TEXTAREA has no default value
                    }
                    // value was already escaped by the constructor and is written unchanged,
                    // unlike name and url, which are escaped here.
                    wlen += this.write(os, "/V (" + this.value + ")\n"); //value;
                    if (this.nobarrier.length() > 0) {
                        wlen += this.write(os, "/TU (" + this.nobarrier + ")\n"); //tooltip
                    }
                    wlen += this.write(os, "/AP << /N " + this.app.id + " 0 R >>\n"); //Appearence stream
                    // MaxLen is written for single-line fields only; text areas get no length
                    // limit.
                    if (this.type != TEXTAREA) {
                        wlen += this.write(os, "/MaxLen " + this.maxlen + "\n");
                    }
                    if (this.additionalActions != null) {
                        wlen += this.write(os, this.additionalActions.get());
                    }
                    break;
                }
            case CHECKBOX: {
                    if (false == this.active) {
                        wlen += this.write(os, "/Ff 1\n"); //ReadOnly!
                    }
                    wlen += this.write(os, "/FT /Btn\n"); //button type
                    wlen += this.write(os, "/DV /" + (this.onoff ? "Yes" : "Off") + "\n"); // default: initial state
                    if (this.onoff) {
                        wlen += this.write(os, "/V /Yes\n"); //setcheckbox
                    }
                    // The checked state /Yes uses app and /Off uses altapp. /AS must name one of
                    // these two keys.
                    wlen += this.write(os, "/AP << /N << /Yes " + this.app.id + " 0 R /Off " + this.altapp.id + " 0 R >> >>\n");
                    wlen += this.write(os, "/AS /" + (this.onoff ? "Yes" : "Off") + "\n");
                    if (this.nobarrier.length() > 0) {
                        wlen += this.write(os, "/TU (" + this.nobarrier + ")\n"); //tooltip
                    }
                    if (this.actionhandler != null) {
                        wlen += this.write(os, this.actionhandler.get());
                    }
                    break;
                }
            case SENDBUTTON: {
                    wlen += this.write(os, "/FT /Btn\n"); //button type
                    wlen += this.write(os, "/AP << /N  " + this.app.id + " 0 R /D " + this.altapp.id + " 0 R >>\n");
                    wlen += this.write(os, "/A << /S /SubmitForm\n");
                    wlen += this.write(os, "/F << /FS /URL /F (" + escapePdfString(this.url) + ") >>\n"); //url
                    // Submit flags 5 are bit 1 (1) plus bit 3 (4). Bit 3 selects HTML form format.
                    wlen += this.write(os, "/Flags 5 >>\n");
                    break;
                }
            case INFO: {
                    wlen += this.write(os, "/FT /Btn\n"); //button type
                    // 65536 is bit 17, Pushbutton, so this button holds no on/off state.
                    wlen += this.write(os, "/Ff 65536\n"); // push button
                    wlen += this.write(os, "/H /P\n"); // push highlighting
                    wlen += this.write(os, "/AP << /N  " + this.app.id + " 0 R /D " + this.altapp.id + " 0 R >>\n");
                    // The parentheses around the alert arguments are escaped for the PDF literal
                    // string. The value inside was prepared for this nesting by its constructor.
                    wlen += this.write(os, "/A << /S /JavaScript /JS (app.alert\\(\"" + this.value + "\",3\\);) >> \n");
                    break;
                }
            default:
                break;
        }
        wlen += this.write(os, ">>\nendobj\n");
        // The appearance streams follow the field object. Each gets pos plus the bytes written so
        // far, which is its own file offset for the xref.
        wlen += this.app.freeze(os, xref, pos + wlen, doc);
        if (this.altapp != null) {
            wlen += this.altapp.freeze(os, xref, pos + wlen, doc);
        }
        return (wlen);
    }

    /**
     * Escapes backslashes and parentheses for use inside a PDF literal string.
     *
     * @param s String to escape
     * @return the escaped string
     */
    static String escapePdfString(final String s) {
        if (s == null) {
            return s;
        }
        String r = Jre131.replaceAll(s, "\\", "\\\\");
        r = Jre131.replaceAll(r, "(", "\\(");
        return Jre131.replaceAll(r, ")", "\\)");
    }

    /**
     * renumber PDF objects.
     *
     * @see PdfObject#renumber
     * @param id int-starting object number
     * @return current number
     */
    @Override
    /*package*/ int renumber(int id) {
        // Numbers are taken in the order freeze writes the objects: the field, then app, then
        // altapp.
        id = super.renumber(id);
        id = this.app.renumber(id);
        if (this.altapp != null) {
            id = this.altapp.renumber(id);
        }
        return (id);
    }
}
