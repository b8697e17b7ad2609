/*
 * Turns a form description held in a CiraliXmlDocument into a PdfDocument with drawn content and,
 * unless print-only output is chosen, interactive fields and document-level JavaScript. transform
 * reads the document properties and the send and save settings first. It then walks the children
 * of OBJECTS once to create the pages and assign a pdfname to each object, adds the script
 * functions and the per-page system buttons, and walks the same children a second time to render
 * each one by its element name. Options set through setOption live in one PdfOptions instance that
 * the PdfDocument and the script engine also receive, so they have to be set before transform
 * runs. Text objects are split into atoms and lines by TextAtomizer and drawn by
 * renderAtomizedFrame.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Base64;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.GenericObjectBarcode;
import de.belterix.commons.genrenderer.GenericObjectMatrixcode;
import de.belterix.commons.genrenderer.GenericRendererObjectData;
import de.belterix.commons.genrenderer.GenericRendererTrafo;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.textmetrics.FontData;
import de.belterix.commons.textmetrics.TextAtom;
import de.belterix.commons.textmetrics.TextAtomizer;
import de.belterix.commons.textmetrics.TextEncodingInterface;
import de.belterix.commons.textmetrics.TextLine;
import de.belterix.commons.textmetrics.TextMetrics;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;

/**
 * public worker class to transform an XMLdocument to a PDFdocument.
 * The Constructor PdfDocument(..) of a PDF document uses the XML document as
 * metainformations (aka document properties)
 */
public class XmlToPdf
{

    /**
     * Option keys for setOption. Keys 1 to 13 each select one boolean flag of pdfOptions; key 14
     * is read only by the String overload, where it replaces the send button label.
     */
    public static final int PRINTONLY             = 1;
    public static final int GREYFIELDS            = 2;
    public static final int SHOWRECT              = 3;
    public static final int CLIPRECT              = 4;
    public static final int DEVINFO               = 5;
    public static final int ALLCHECKBOXRECT       = 6;
    public static final int FIELDLINES            = 7;
    public static final int INFOBUTTONS           = 8;
    public static final int USEDEFINEDFONTFACE    = 9;
    public static final int SHOWBORDER            = 10;
    public static final int DEFUSEDNAMES          = 11;
    public static final int LOG_OPTIONS           = 12;
    public static final int UNDERLINED_BOX        = 13;
    public static final int SET_SENDBUTTON_TEXT   = 14;
    
    /**
     * Alignment codes read by renderAtomizedFrame. They are a separate numbering from the option
     * keys above, even though the values overlap.
     */
    public static final int ALIGN_LEFT            = 1;
    public static final int ALIGN_RIGHT           = 2;
    public static final int ALIGN_JUSTIFY         = 3;
    public static final int ALIGN_CENTER          = 4;

    /**
     * The logger facility for this class.
     */
    static Logger logger = Logger.getLogger("XmlToPdf");
    
    
    /**
     * Created once for each XmlToPdf and passed to the PdfDocument and the PdfJavascriptEngine
     * that transform builds, so any flag changed through setOption applies to every later
     * transform on this instance.
     */
    PdfOptions pdfOptions = new PdfOptions();

    /**
     * Font metrics (character and string width)
     */
    TextMetrics metrics = new TextMetrics();

    /**
     * Constructor
     */
    public XmlToPdf()
    {
    }

    /**
     * Sets one boolean option by key. Keys without a case here, including SET_SENDBUTTON_TEXT,
     * fall through the switch and leave every option unchanged.
     */
    public void setOption(int option, boolean value)
    {
        switch (option)
        {
            case PRINTONLY:
                this.pdfOptions.printonly = value;
                // "true != printonly" is the negation of printonly: turning print-only on switches
                // off all five JavaScript generation flags, and turning it off switches them all
                // back on, overwriting any values those flags held before.
                pdfOptions.generate_javascript_for_opendoc = true     != pdfOptions.printonly;
                pdfOptions.generate_javascript_for_willprint = true   != pdfOptions.printonly;
                pdfOptions.generate_javascript_for_global_funcs = true!= pdfOptions.printonly;
                pdfOptions.generate_javascript_for_checkboxes = true  != pdfOptions.printonly;
                pdfOptions.generate_javascript_for_spaceBarWorkaround = true != pdfOptions.printonly;
                break;
            case GREYFIELDS:
                this.pdfOptions.greyfields = value;
                break;
            case SHOWRECT:
                this.pdfOptions.showrect = value;
                break;
            case CLIPRECT:
                this.pdfOptions.cliprect = value;
                break;
            case DEVINFO:
                this.pdfOptions.devinfo = value;
                break;
            case ALLCHECKBOXRECT:
                this.pdfOptions.allcheckboxrect = value;
                break;
            case FIELDLINES:
                this.pdfOptions.fieldlines = value;
                break;
            case INFOBUTTONS:
                this.pdfOptions.infobuttons = value;
                break;
            case USEDEFINEDFONTFACE:
                this.pdfOptions.usedefinedfontface = value;
                break;
            case SHOWBORDER:
                this.pdfOptions.showborder = value;
                break;
            case DEFUSEDNAMES:
                this.pdfOptions.defusednames = value;
                break;
            case LOG_OPTIONS:
                this.pdfOptions.log_options = value;
                break;
            case UNDERLINED_BOX :
                this.pdfOptions.underline_box = value;
                break;
        } // switch (option)
    } // public void setOption(int option, boolean value)
    
    /**
     * Caption given to every send button that transform creates, both the default pair on page one
     * and buttons taken from SYS_SEND_BUTTON frames.
     */
    private String strSENDBUTTON_TEXT = "Absenden";
    /**
     * String-valued options. Only SET_SENDBUTTON_TEXT is recognised, and its value is stored
     * exactly as passed; any other key is ignored.
     */
    public void setOption(int option, String value)
    {
        switch (option)
        {
            case SET_SENDBUTTON_TEXT:
                strSENDBUTTON_TEXT = value;
                break;
        } // switch (option)
    } // public void setOption(int option, String value)

    /**
     * Rounds to two decimals by scaling by 100, adding 0.5 and truncating through the int cast,
     * e.g. 128/255 = 0.50196 gives 50.196 + 0.5 = 50.696, truncated to 50, so 0.5. Because the
     * cast truncates toward zero, negative inputs round upward, e.g. -1.234 gives -122.9,
     * truncated to -122, so -1.22.
     */
    private double round(double in)
    {
        return (int)(in * 100 + 0.5) / 100.0;
    }

    /**
     * 
     * @param cursor
     * @param currFontsize
     * @return returns currFontsize if there is no fontdownsizing (aka fsbase==fsmin) otherwise 0
     */
    private double payAttention2FontDownsizing(XmlCursor cursor, double currFontsize)
    {
        // Starts from the caller's size, which is returned unchanged when neither attribute is
        // present, because both lookups then default to the same value.
        double retVal = currFontsize;
        
        try
        {
            double fsBase = cursor.getDoubleAttribute("fsbase", currFontsize);
            // A gap of more than 0.2 between fsbase and fsmin marks the field as downsizable, and
            // 0.0 is returned as its font size. For example, fsbase 10 with fsmin 8 returns 0.0,
            // while fsbase 10 with fsmin 10.1 returns currFontsize.
            if (Math.abs(fsBase - cursor.getDoubleAttribute("fsmin", currFontsize)) > 0.2 )
            {
                 retVal = 0.0;
            } // if fontsizes aren't nearly equal
        }
        catch(Exception ex)
        {
            // Any failure while reading the attributes falls back to the caller's size, so a
            // malformed value never turns into 0.
            retVal = currFontsize;
        }
            
        return retVal;
    } // private double payAttention2FontDownsizing(XmlCursor cursor, double currFontsize)
    
    
    private void renderTextObject(PdfDocument pdf, PdfPage page, PdfRect rect, CiraliFont font, String text, int alignment,
            double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder
    )
    {
        // Lays out plain text. The atomizer splits the text into atoms measured with the shared
        // metrics, lineAssemblerPt groups them into lines for the frame width and line height
        // factor, and renderAtomizedFrame draws the lines.
        TextAtomizer atomizer = new TextAtomizer();
        
        atomizer.atomize (text, font, metrics, createFontMgr, encoder);
        atomizer.lineAssemblerPt(rect.width(), lineheightfactor);
        renderAtomizedFrame(pdf, page, rect, atomizer, alignment, lineheightfactor);
    } // private void renderTextObject(...)
    
    private void renderTextObjectInsideBoxWidth(PdfDocument pdf, PdfPage page, PdfRect rect, CiraliFont font, String text, int alignment,
            double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder
    )
    {
        TextAtomizer atomizer = new TextAtomizer();
        
        // Unlike renderTextObject, this passes the frame width to atomize as well as to the line
        // assembler. The TEXTAREA print path uses it.
        atomizer.atomize (text, font, metrics, rect.width(), createFontMgr, encoder);
        atomizer.lineAssemblerPt(rect.width(), lineheightfactor);
        renderAtomizedFrame(pdf, page, rect, atomizer, alignment, lineheightfactor);
    } // private void renderTextObjectInsideBoxWidth(PdfDocument pdf, PdfPage page, PdfRect rect, CiraliFont font, String text, int alignment)

   
    
    private void renderTextclusterObject(PdfDocument pdf, PdfPage page, PdfRect rect, CiraliFont font, XmlCursor c_cluster, int alignment,
            double lineheightfactor, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder
    )
    {
        TextAtomizer atomizer = new TextAtomizer();
        // The atoms come from the cluster element that the cursor points to, so each part carries
        // its own font data. That is why transform passes a copy of its walking cursor here.
        atomizer.atomizeCluster(c_cluster, metrics, createFontMgr, encoder);
        atomizer.lineAssemblerPt(rect.width(), lineheightfactor);
        renderAtomizedFrame(pdf, page, rect, atomizer, alignment, lineheightfactor);
    } // private void renderTextclusterObject(PdfDocument pdf, PdfPage page, PdfRect rect, CiraliFont font, XmlCursor c_cluster, int alignment)
    
    /**
     * Draws lines that the atomizer has already assembled, from the top of the frame downward.
     * ypos starts at rect.top and falls with each line, which assumes rect is already in page
     * coordinates where y grows upward (rect.convert is applied before this is called). Only atoms
     * of type 1 are drawn, except in the stretched justify branch, where every atom is drawn.
     */
    private void renderAtomizedFrame(PdfDocument pdf, PdfPage page, PdfRect rect, TextAtomizer atomizer, int alignment, double lineheightfactor)
    {
        String    strPdfFont = null;
        double    xofs, ypos;
        TextAtom  atom;
        TextLine  line;
        double    delta;

        ypos = rect.top;
        // linesigma is the number of assembled lines, and getLine(ctr) returns them in order from
        // top to bottom.
        for (int ctr = 0; ctr < atomizer.linesigma; ctr++)
        {
            line = atomizer.getLine(ctr);

            // The first baseline sits one full line height below the top; each later line steps
            // down by its height times the factor. For example, top 800, line height 12 and factor
            // 1.5 give baselines at 788, 770 and 752.
            if (ctr > 0)
                ypos = ypos - line.lineheight * lineheightfactor;
            else
                ypos = ypos - line.lineheight;
            switch (alignment)
            {
                // Left alignment: each word starts where the previous one ended, plus that word's
                // trailing whitespace width (wswidth). Atoms of other types are skipped and do not
                // move xofs.
                case ALIGN_LEFT:
                    xofs = rect.left;
                    for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    {
                        atom = (TextAtom)line.atoms.get(atomctr);
                        if (atom.type == 1) // word atom
                        {
                            // The font is registered for each atom because atoms in one line may
                            // differ in family or style. The returned resource name is what
                            // addText needs.
                            strPdfFont = pdf.registerFont(atom.fontData.family, atom.fontData.bold, atom.fontData.italic, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            page.stream.setColor(atom.red, atom.green, atom.blue);
                            // baseOffset shifts this atom vertically against the common baseline,
                            // so atoms of different sizes in one line share that baseline.
                            page.stream.addText(xofs, ypos + atom.fontData.baseOffset(),
                                    strPdfFont, atom.fontData.getSize(), atom.text);
                            if(atom.underline) 
                            {
                                // The underline stroke is one thirteenth of the font size wide (13
                                // pt text gives 1.0) and runs along the baseline itself, not the
                                // shifted text position.
                                page.stream.setLineMode(atom.fontData.getSize() / 13.0, 0.0, 0.0);
                                // Every atom's underline except the line's last atom also covers
                                // the trailing whitespace, so consecutive underlined words join
                                // into one stroke without running past the last word.
                                if (atomctr < (line.atoms.size() -1))
                                    page.stream.addLine(xofs, ypos, xofs + atom.width + atom.wswidth, ypos);
                                else
                                    page.stream.addLine(xofs, ypos, xofs + atom.width, ypos);
                            }
                            xofs = xofs + atom.width + atom.wswidth;
                        } // if (atom.type == 1)
                    } // for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    break;
                case ALIGN_RIGHT:
                    // Right alignment starts the line so that its measured width ends at
                    // rect.right, e.g. right 200 with line width 50 starts at 150. Word placement
                    // then works as in the left case.
                    xofs = rect.right - line.width;
                    for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    {
                        atom = (TextAtom)line.atoms.get(atomctr);
                        if (atom.type == 1) // word atom
                        {
                            strPdfFont = pdf.registerFont(atom.fontData.family, atom.fontData.bold, atom.fontData.italic, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            page.stream.setColor(atom.red, atom.green, atom.blue);
                            page.stream.addText(xofs, ypos + atom.fontData.baseOffset(),
                                    strPdfFont, atom.fontData.getSize(), atom.text);
                            if(atom.underline)
                            {
                                page.stream.setLineMode(atom.fontData.getSize() / 13.0, 0.0, 0.0);
                                if (atomctr < (line.atoms.size() -1))
                                    page.stream.addLine(xofs, ypos, xofs + atom.width + atom.wswidth, ypos);
                                else
                                    page.stream.addLine(xofs, ypos, xofs + atom.width, ypos);

                            } // if(atom.underline)
                            xofs = xofs + atom.width + atom.wswidth;
                        } // if (atom.type == 1)
                    } // for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    break;
                // Justify stretches the gaps between atoms so that the line fills the frame. An
                // empty line draws nothing.
                case ALIGN_JUSTIFY:
                    int numatoms = line.atoms.size();
                    if (numatoms > 0)
                    {
                        // Looks at the last atom of the line to decide whether this line may be
                        // stretched.
                        atom = (TextAtom)line.atoms.get(numatoms - 1);
                        int textAlignMode = line.mode;
                        // no justification for lines ending with an atom of type 2, single atom lines,
                        // the last line and lines of mode 2
                        if (atom.type == 2 || numatoms < 2 || ctr == atomizer.linesigma - 1 || textAlignMode == 2)
                        {
                            // Lines that are not stretched are drawn exactly as in ALIGN_LEFT.
                            xofs = rect.left;
                            for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                            {
                                atom = (TextAtom)line.atoms.get(atomctr);
                                if (atom.type == 1) // word atom
                                {
                                    strPdfFont = pdf.registerFont(atom.fontData.family, atom.fontData.bold, atom.fontData.italic, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                                    page.stream.setColor(atom.red, atom.green, atom.blue);
                                    page.stream.addText(xofs, ypos + atom.fontData.baseOffset(),
                                            strPdfFont, atom.fontData.getSize(), atom.text);
                                    if(atom.underline)
                                    {
                                        page.stream.setLineMode(atom.fontData.getSize() / 13.0, 0.0, 0.0);
                                        if (atomctr < (line.atoms.size() -1))
                                            page.stream.addLine(xofs, ypos, xofs + atom.width + atom.wswidth, ypos);
                                        else
                                            page.stream.addLine(xofs, ypos, xofs + atom.width, ypos);

                                    } // if(atom.underline)
                                    xofs = xofs + atom.width + atom.wswidth;
                                } // if (atom.type == 1)
                            } // for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                        }
                        else
                        {
                            delta = (rect.width() - line.width) / (numatoms - 1);
                            xofs = rect.left;
                            // In this branch every atom is drawn and advances xofs, whatever its
                            // type.
                            for (int atomctr = 0; atomctr < numatoms; atomctr = atomctr + 1)
                            {
                                atom = (TextAtom)line.atoms.get(atomctr);
                                strPdfFont = pdf.registerFont(atom.fontData.family, atom.fontData.bold, atom.fontData.italic, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                                page.stream.setColor(atom.red, atom.green, atom.blue);
                                page.stream.addText(xofs, ypos + atom.fontData.baseOffset(),
                                        strPdfFont, atom.fontData.getSize(), atom.text);
                                // Underlines here include the added gap, so a stretched underlined
                                // phrase stays continuous. The last atom's underline ends at its
                                // text.
                                if(atom.underline)
                                {
                                    page.stream.setLineMode(atom.fontData.getSize() / 13.0, 0.0, 0.0);
                                    if (atomctr < (line.atoms.size() -1))
                                        page.stream.addLine(xofs, ypos, xofs + atom.width + atom.wswidth + delta, ypos);
                                    else
                                        page.stream.addLine(xofs, ypos, xofs + atom.width, ypos);

                                } // if(atom.underline)
                                xofs = xofs + atom.width + atom.wswidth + delta;
                            } // for (int atomctr = 0; atomctr < numatoms; atomctr = atomctr + 1)
                        } // if ((atom.type == 2) || (numatoms < 2) || (ctr == atomizer.linesigma - 1) || (textAlignMode == 2))
                    } // if (numatoms > 0)
                    break;
                case ALIGN_CENTER:
                    // Centering puts half of the spare width before the line, e.g. left 50, frame
                    // width 100 and line width 60 start at 70.
                    xofs = rect.left + (rect.width() - line.width) / 2;
                    for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    {
                        atom = (TextAtom)line.atoms.get(atomctr);
                        if (atom.type == 1) // word atom
                        {
                            strPdfFont = pdf.registerFont(atom.fontData.family, atom.fontData.bold, atom.fontData.italic, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            page.stream.setColor(atom.red, atom.green, atom.blue);
                            page.stream.addText(xofs, ypos + atom.fontData.baseOffset(),
                                    strPdfFont, atom.fontData.getSize(), atom.text);
                            if(atom.underline)
                            {
                                page.stream.setLineMode(atom.fontData.getSize() / 13.0, 0.0, 0.0);
                                if (atomctr < (line.atoms.size() -1))
                                    page.stream.addLine(xofs, ypos, xofs + atom.width + atom.wswidth, ypos);
                                else
                                    page.stream.addLine(xofs, ypos, xofs + atom.width, ypos);

                            } // if(atom.underline)
                            xofs = xofs + atom.width + atom.wswidth;
                        } // if (atom.type == 1)
                    } // for (int atomctr = 0; atomctr < line.atoms.size(); atomctr = atomctr + 1)
                    break;
            } // switch (alignment)
            // With CLIPRECT set, output stops once a baseline has dropped below the frame bottom.
            // The check runs after the line is drawn, so that first overflowing line is still on
            // the page.
            if (pdfOptions.cliprect && ypos < rect.bottom)
                return;
        } // for ctr
        
    } // private void renderAtomizedFrame(PdfDocument pdf, PdfPage page, PdfRect rect, TextAtomizer atomizer, int alignment, double lineheightfactor)
   
    /**
     * Replaces every character that is not allowed in a PDF name by an underscore.
     * @param strIN the original name
     * @return the PDF compatible name
     */
    static public String strGetPDFCompatName(String strIN)
    {
        // Keeps ASCII letters, digits, underscores and dots that are not the last character; every
        // other character becomes '_'. For example, "Name 1." becomes "Name_1_". The length never
        // changes, so different inputs can map to one result ("a b" and "a-b" both give "a_b"),
        // which getUniqueName then resolves. A null argument throws at the indexOf call.
        String retVal = strIN;
        
        // Only logs a dot followed by a space when debug logging is on. That dot is still kept,
        // and the space becomes '_'.
        if (Logger.debug && -1 != strIN.indexOf(". "))
        {
            logger.debug("strGetPDFCompatName in: " + strIN + " the dot is used in an invalid manner.");
        }

        // Works on a char copy of the input, so the String itself is left as it is and a new one
        // is built only when something was replaced.
        char[] Chars    = strIN.toCharArray();
        boolean bNameChanged = false;
        
        for(int i = 0; i < Chars.length; i++)
        {
            char currentChar = Chars[i];
            
            if (    (    ( currentChar >= 'a') && ( currentChar <= 'z')) ||
                    (    ( currentChar >= 'A') && (currentChar <= 'Z' )) ||
                    (    ( currentChar >= '0')    && (currentChar <= '9'))  ||
                    (     '.' == currentChar && (i < Chars.length -1 ) ) ||
                    (     '_' == currentChar )
            )
            {
            } // no operation
            else
            {
                Chars[i] = '_';
                bNameChanged=true;
            } // weirdo char found
        } // for(int i = 0; i < Chars.length; i++)
            
        if (bNameChanged)
        {
            retVal = new String(Chars);
        } // if (bNameChanged)
        
        // The result differs from the input only when a character was replaced, so this logs
        // exactly the names that were changed.
        if (false == strIN.equals(retVal))
        {
            if (Logger.info)
                logger.info("strGetPDFCompatName in: " + strIN + " out: " + retVal);
        } // if (false == strIN.equals(retVal))
        
        return retVal;
    } // static public String strGetPDFCompatName(String strIN)


    /**
     * Both fields belong to the instance; transform() clears them at its start, so a later
     * transform() on the same XmlToPdf gets the same names.
     * Access to them is serialized only because transform() is synchronized.
     */
    HashSet m_nameMap = new HashSet();
    /**
     * Collision counter for getUniqueName. It is shared by all names in one transform, so suffixes
     * keep counting across different base names instead of starting again for each one.
     */
    long    m_UniqueNameMapID = 0;
    
    /**
     * Returns the sanitised name when it is still free and records it in m_nameMap. The first
     * collision appends the next counter value, e.g. a second "Feld" becomes "Feld1" when the
     * counter was 0. If that is taken too, digits 1 to 1999 are appended ("Feld11", "Feld12", and
     * so on), and the object index as text is the final fallback.
     */
    private String getUniqueName(String strNameIn, int objnum)
    {
        String pdfCompatName = strGetPDFCompatName(strNameIn);
        
        if (false == m_nameMap.contains(pdfCompatName))
        {
            m_nameMap.add(pdfCompatName);
            return pdfCompatName;
        } // if (false == m_nameMap.contains(pdfCompatName))
        
        m_UniqueNameMapID = m_UniqueNameMapID + 1;
        // The counter is incremented before use, so the first suffix ever appended is 1. A later
        // collision on any name gets 2, 3, and so on.
        pdfCompatName += m_UniqueNameMapID + "";
        
        if (false == m_nameMap.contains(pdfCompatName))
        {
            m_nameMap.add(pdfCompatName);
            return pdfCompatName;
        } // if (false == m_nameMap.contains(pdfCompatName))
        
        // the last ressort:
        int maxTries = 2000;
        for (int i = 1; i < maxTries; i++)
        {
            if  (false == m_nameMap.contains(pdfCompatName + i))
            {
                m_nameMap.add(pdfCompatName + i);
                return pdfCompatName + i;
            } // if  (false == m_nameMap.contains(pdfCompatName + i))
        } // for i
        // Reached only when all 1999 extra suffixes are already taken.
        return objnum + "";
    } // private String getUniqueName(String strNameIn, int objnum)
   
    // Determines the line height of the font by laying out a sample word.
    private double getFontheihtWorkaround(CiraliFont font, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
    {
        // Measures the line height of a font by laying out one short fixed word in a 100-wide
        // frame with factor 1 and reading the first line's height. A new atomizer is built on each
        // call, so callers that repeat the call inside loops redo the measurement each time.
        TextAtomizer atomizer = new TextAtomizer();

        atomizer.atomize ("egal", font, metrics, createFontMgr, encoder);
        atomizer.lineAssemblerPt(100.0, 1.0);
        
        TextLine currLine = atomizer.getLine(0);
        
        return currLine.lineheight;
    } // private double getFontheihtWorkaround(CiraliFont font)
    
    /**
     * public worker method to transform an XMLdocument 'xml' to a PDFdocument.
     * @param xml The XMLdocument.
     * @param createFontMgr The font creator used for the text metrics.
     * @param encoder The text encoder used for the text metrics.
     * @return A PDFdocument.
     */
    public synchronized PdfDocument transform(CiraliXmlDocument xml, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)
    {
        // Clears the name registry so that names handed out by an earlier transform on this
        // instance do not force suffixes now. Because the method is synchronized, concurrent calls
        // on one instance take turns with these fields and with metrics.
        m_nameMap.clear();
        m_UniqueNameMapID = 0;
        // Erzeuge erst einmal das PDF-Dokument...
        PdfDocument pdf = new PdfDocument(xml, pdfOptions);
        PdfRect rect = new PdfRect();
        CiraliFont font = new CiraliFont();
        // Highest page index created so far. It starts at -1 so that an object on page 0 creates
        // the first page. After the first pass it holds the last page index and is handed to the
        // content filter of every text value.
        int highpane = -1;

        // ----------------------------------------------------------------
        // "Powerfeatures"-Initialisierung...
        // ----------------------------------------------------------------
        String url = "";
        // formid and mandantid are filled only when a transponder PROCESS element exists. Later
        // they become hidden-value text fields on page one, next to the process value.
        String formid = "";
        String mandantid = "";
        String process = "";
        String savepdfurl = "";
        // While true, the first FRAME whose name starts with SYS_SEND_BUTTON is taken as a
        // user-placed send button. The flag below records that, so that the default send buttons
        // are left out and such frames are rendered as buttons.
        boolean bSYS_SEND_BUTTON_2_BE_FOUND = true;
        boolean bSYS_SEND_BUTTON_FRAME_WAS_FOUND = false;
        
        XmlCursor cursor;

        // The script engine reads the same options object as the document, so the JavaScript flags
        // set through PRINTONLY affect what it generates.
        PdfJavascriptEngine ecmaengine = new PdfJavascriptEngine(pdfOptions);

        // Both managers stay null in print-only mode. Each later use either checks for null or
        // sits in a branch that runs only for interactive output.
        PdfJavascriptCheckboxManager     javascriptCBManager = null;
        PdfMustfillCheckboxManager  mustfillCheckboxManager = null;
        
        // ----------------------------------------------------------------
        // Setze Dokumenteigenschaften
        // ----------------------------------------------------------------
        
        cursor = xml.locate("FORMINFO.FORMSERVER.FORMNAME");
        pdf.setTitle(cursor.getValue(""));
        
        cursor = xml.locate("FORMINFO.FORMSERVER.COPYRIGHT");
        pdf.setAuthor(cursor.getValue(""));

        // With LOG_OPTIONS set, the options are logged together with the font manager and encoder
        // that this call received.
        if (pdfOptions.log_options)
        {
            this.pdfOptions.logArguments(createFontMgr, encoder);
        }
        
        // nach Informationen zum Absende-Button suchen...
        cursor = xml.locate("WORKFLOW.TRANSPONDER.PROCESS");
        
        // A send URL is built only when a transponder PROCESS element exists and the protocol is
        // HTTP, compared without regard to case. For other protocols url stays empty, which later
        // disables the send button search and the default send buttons.
        if (cursor.isValid())
        {
            process = cursor.getValue("");
            String host = xml.locate("WORKFLOW.TRANSPONDER.HOST").getValue("");
            String port = xml.locate("WORKFLOW.TRANSPONDER.PORT").getValue("");
            String protocol = xml.locate("WORKFLOW.TRANSPONDER.PROTOCOL").getValue("");
            String service = xml.locate("WORKFLOW.TRANSPONDER.SERVICE").getValue("");
            String encryption = xml.locate("WORKFLOW.TRANSPONDER.ENCRYPTION").getValue("");
            formid = xml.locate("FORMINFO.FORMSERVER.FORMID").getValue("");
            mandantid = xml.locate("FORMINFO.FORMSERVER.MANDANTID").getValue("");
            
            // The scheme is https when ENCRYPTION is SSL (any case) and http otherwise. The host
            // follows directly, then ":port" when a port is given, then the service value appended
            // as it is, with no separator added.
            if (protocol.equalsIgnoreCase("HTTP"))
            {
                if (encryption.equalsIgnoreCase("SSL"))
                {
                    url = "https://" + host;
                }
                else
                {
                    url = "http://" + host;            
                } 
                
                if (port.length() != 0 ) url = url + ":" + port;

                url += service;

                // The finished URL is handed to the document as its send target.
                pdf.setSendOption(url);
            }
        }    
        
        cursor = xml.locate("WORKFLOW.SAVEPDF");
        if (cursor.isValid())
        {
            // A non-empty save URL adds two save buttons to every page in the interactive case.
            savepdfurl =  cursor.getValueChain("");
        }
        
        
        cursor = xml.locate("FORMINFO.PAGESIZE");
        // The page size is read in the same units as the object coordinates. It defaults to 210 by
        // 297, the A4 size in millimetres, and is multiplied by PdfDefiner.ROUGHPICAPERMM and
        // rounded to hundredths to get the PDF page size.
        double pageheight = cursor.getDoubleAttribute("height", 297.0);
        double pagewidth = cursor.getDoubleAttribute("width", 210.0);
        
        final double fConstMmToPt = PdfDefiner.ROUGHPICAPERMM;
        
        pageheight = round(pageheight * fConstMmToPt);
        pagewidth = round(pagewidth * fConstMmToPt);
        
        // Print-only output and a missing send URL both switch off the search for a
        // SYS_SEND_BUTTON frame.
        if (true == pdfOptions.printonly || 0 == url.length())
        {
            bSYS_SEND_BUTTON_2_BE_FOUND = false;
        }
        
        // ----------------------------------------------------------------
        // Erzeuge Seiten...
        // ----------------------------------------------------------------
        cursor = xml.locate("OBJECTS");
        // First pass over the objects. A second cursor stays on the first object because the
        // content filter of text values needs it. It remains null when OBJECTS has no children.
        cursor.firstChild();
        XmlCursor cursor2FirstObject = null;
        if (cursor.isValid())
        {
            cursor2FirstObject = xml.locate("OBJECTS");
            cursor2FirstObject.firstChild();
        } // if (cursor.isValid())

        // Pages are stored at the index of their page attribute. The while loops below create any
        // pages up to and including the current object's page, so objects on pages 0 and 2 alone
        // still produce pages 0, 1 and 2, and the order of objects does not matter.
        ArrayList pageList = new ArrayList();

        if (pdfOptions.printonly)
        {
            while (cursor.isValid())
            {
                int page = cursor.getIntAttribute("page", 0);
                while (highpane < page)
                {
                    highpane++;
                    PdfPage pdfPage = pdf.createPage(highpane, pagewidth, pageheight, xml); // page height is used for coordinate conversion...
                    // In print-only mode each new page starts with a light grey fill colour, which
                    // the grey field boxes below then use. No other drawing happens on the page
                    // before this pass ends.
                    pdfPage.stream.setColor(240, 240, 240);
                    pageList.add(pdfPage);
                }

                if  (
                        (true == bSYS_SEND_BUTTON_2_BE_FOUND) &&
                        "FRAME".equals(cursor.getName()) &&
                        cursor.getStringAttribute("name", "").startsWith("SYS_SEND_BUTTON")
                    )
                {
                    bSYS_SEND_BUTTON_FRAME_WAS_FOUND =  true;
                    bSYS_SEND_BUTTON_2_BE_FOUND = false;
                }
                else if (pdfOptions.greyfields)
                {
                    // Hidden and non-printing objects get no grey box, but the pages they refer to
                    // have already been created above.
                    if (cursor.getBoolAttribute("hidden", false))
                    {
                        cursor.nextSibling();
                        continue;
                    }
                    
                    if (!cursor.getBoolAttribute("print", true))
                    {
                        cursor.nextSibling();
                        continue;
                    } // if (!cursor.getBoolAttribute("print", true))

                    String elem = cursor.getName();
                    // Only the input elements get a grey box. Its rectangle comes from x, y, width
                    // and height and is turned into page coordinates by convert, using the page
                    // height in points.
                    if
                    (
                        elem.equals("TEXTFIELD") || 
                        elem.equals("TEXTAREA") ||
                        elem.equals("CHECKBOX") || 
                        elem.equals("DROPDOWN") 
                    )
                    {
                        rect.left   = cursor.getDoubleAttribute("x", 0.0);
                        rect.top    = cursor.getDoubleAttribute("y", 0.0);
                        rect.right  = rect.left + cursor.getDoubleAttribute("width", 0.0);
                        rect.bottom = rect.top + cursor.getDoubleAttribute("height", 0.0);
                        rect.convert(pageheight);
                        // This page exists because the while loop above has just run for this
                        // object's page index.
                        PdfPage pdfPage = (PdfPage)pageList.get(page);
                        pdfPage.stream.addSolidRect(rect);
                    }
                }
                cursor.nextSibling();
            }
        }
        else
        {
            // reserve the name of the system dummy object
            m_nameMap.add("SYSTEM_P1_DUMMY");
            // Position of the object among all OBJECTS children, passed to getUniqueName as its
            // last fallback name.
            int objnum = 0;
            while (cursor.isValid())
            {
                // Each object gets a pdfname attribute written back into the XML, and the second
                // pass reads that attribute as its field name. Without DEFUSEDNAMES, a non-empty
                // name is used exactly as it is, even when it repeats or contains characters that
                // strGetPDFCompatName would replace, and it is only recorded so that generated
                // names avoid it.
                String originalName = cursor.getStringAttribute("name", "");
                if (originalName.length() > 0)
                {
                    if (false == pdfOptions.defusednames)
                    {
                        cursor.setAttribute("pdfname", originalName);
                        m_nameMap.add(originalName);
                    }
                    else
                    {
                        // With DEFUSEDNAMES each name is sanitised and made unique. The
                        // SYS_SEND_BUTTON prefix consists only of allowed characters, so it
                        // survives and the second pass still recognises such frames.
                        cursor.setAttribute("pdfname", getUniqueName(originalName, objnum));
                    } // else -> if (false == pdfOptions.defusednames)
                } // if (originalName.length() > 0)
                else
                {
                    // Unnamed objects draw from the base "PDFOBJ": the first one gets it plainly,
                    // later ones get it with the next counter value appended.
                    cursor.setAttribute("pdfname", getUniqueName("PDFOBJ", objnum));
                }
                

                int page = cursor.getIntAttribute("page", 0);
                while (highpane < page)
                {
                    highpane = highpane + 1;
                    PdfPage pdfPage = pdf.createPage(highpane, pagewidth, pageheight, xml); // page height is used for coordinate conversion...
                    pageList.add(pdfPage);
                } // while highpane
                
                // Only the first matching frame changes the flags. After that, every FRAME whose
                // pdfname starts with the prefix is rendered as a send button in the second pass.
                if  (
                        (true == bSYS_SEND_BUTTON_2_BE_FOUND) &&
                        "FRAME".equals(cursor.getName()) &&
                        cursor.getStringAttribute("name", "").startsWith("SYS_SEND_BUTTON")
                    )
                    {
                        bSYS_SEND_BUTTON_FRAME_WAS_FOUND =  true;
                        bSYS_SEND_BUTTON_2_BE_FOUND = false;
                    }

                // objnum is counted for every child, so it matches the object's position in
                // OBJECTS.
                cursor.nextSibling();
                objnum++;

            } // while cursor.isValid()
        } // if (pdfOptions.printonly)
       

        // The checkbox managers are built only for interactive output. InitCBStructs starts at the
        // first CHECKBOX child, and the mustfill manager works on the checkbox array that this
        // produces.
        if (false == pdfOptions.printonly)
        {
            
            javascriptCBManager = new PdfJavascriptCheckboxManager();
            XmlCursor c= xml.locate("OBJECTS.CHECKBOX" );
            javascriptCBManager.InitCBStructs(c);

            mustfillCheckboxManager = new PdfMustfillCheckboxManager(javascriptCBManager.getCheckboxArray());
        }
            
        // ----------------------------------------------------------------
        // Erzeuge JavaScript-Subroutinen...
        // ----------------------------------------------------------------
        if (true == pdfOptions.generate_javascript_for_global_funcs)
        {
            // These document scripts are generated when the global-functions flag is on. Setting
            // PRINTONLY to false switches that flag on.
            pdf.catalog.addDocScriptObject("getBgColor", PdfJavascriptEngine.getMemorizeBgColorsSource(xml));
            if (pdfOptions.showborder)
            {
                // With SHOWBORDER the border colour script is built from the form, taking the
                // DEFUSEDNAMES setting into account; otherwise a variant without borders is used.
                pdf.catalog.addDocScriptObject("getBorderColor", PdfJavascriptEngine.getMemorizeBorderColorsSource_Borders_Yes(xml, pdfOptions.defusednames));
            } // if (pdfOptions.showborder)
            else
            {
                pdf.catalog.addDocScriptObject("getBorderColor", PdfJavascriptEngine.getMemorizeBorderColorsSource_Borders_No());
            }
            
            
            
            // The mustfill checkbox handler scripts are added only when the manager exists and has
            // at least one handler. The null check covers this block running in print-only mode.
            if (    null != mustfillCheckboxManager &&
                    mustfillCheckboxManager.getNumCBHandlers() > 0
               )
            {
                // der Manager liefert die Quelltexte der Checkbox-Handler
                pdf.catalog.addDocScriptObject ("SYS_CB_HDL_CLR"   , mustfillCheckboxManager.getMUFI_CB_CLR_HANDLER_SourceCode());
                pdf.catalog.addDocScriptObject ("SYS_CB_HDL_STATE" , mustfillCheckboxManager.getMUFI_CB_STATE_HANDLER_SourceCode());
                pdf.catalog.addDocScriptObject ("SYS_IS_MUFI_CB"   , mustfillCheckboxManager.getSYS_IS_MUFI_CB_SourceCode());
            } 
        
            // Helper functions are registered under fixed names. Generated field scripts call them
            // by these names; for example, every checkbox function below ends with a call to
            // SYS_PA2_SUBMIT.
            pdf.catalog.addDocScriptObject("SYS_FILL", PdfJavascriptEngine.getFILLCOLOR_SourceCode());
            
            pdf.catalog.addDocScriptObject("SYS_EWM", PdfJavascriptEngine.getEinschaltenWennMarkiertSourceCode());
            pdf.catalog.addDocScriptObject("SYS_AWM", PdfJavascriptEngine.getAusschaltenWennMarkiertSourceCode());
            pdf.catalog.addDocScriptObject("SYS_EWB", PdfJavascriptEngine.getEinschaltenWennBefuelltSourceCode());
            
            
            pdf.catalog.addDocScriptObject("SYS_PA2_SUBMIT", PdfJavascriptEngine.get_PAY_ATTENTION_2_SUBMIT_BUTTNS_SourceCode());
            
            
            
            // Stays an empty array in print-only mode. Otherwise it holds the mustfill checkbox
            // handler names, which both the required-field check and the colour reset scripts
            // receive.
            String[] namesOfCheckboxHandlers = new String[0];
            // In this branch print-only is off, so the mustfill manager was created above and is
            // not null.
            if ( false == pdfOptions.printonly )
            {
                mustfillCheckboxManager.addDocScriptObjects(pdf);
                namesOfCheckboxHandlers = mustfillCheckboxManager.getAllHandlers();
            }
            pdf.catalog.addDocScriptObject("SYS_CHECK_MF_FIELDS", PdfJavascriptEngine.get_FUNCNAME_PFLICHTFELDER_FILLED_SourceCode(namesOfCheckboxHandlers));
            
            // The reset script receives its own function name so that its source can define that
            // function.
            pdf.catalog.addDocScriptObject("SYS_RESET_BG_COLORS_UPON_ALL_PAGES", PdfJavascriptEngine.getSourceCode_Reset_BG_Colors("SYS_RESET_BG_COLORS_UPON_ALL_PAGES", namesOfCheckboxHandlers));
        }

        // ----------------------------------------------------------------
        // Bringe die Seiten in die Stacks ein...
        // ----------------------------------------------------------------
        for (int curpage = 0; curpage < pageList.size(); curpage++)
        {
            // Per-page system controls are added before any object is drawn.
            PdfPage pdfPage = (PdfPage)pageList.get(curpage);
            // Page numbers in the generated button names start at 1, e.g. the first page gives the
            // suffix "_p1".
            int pageOneBased = curpage + 1; // ab jetzt muessen wir 1 basiert denken...
            if (!pdfOptions.printonly)
            {
                // With a save URL, every page gets two save buttons at x 125 to 150, one in the
                // top strip (1 to 7) and one in the bottom strip (289 to 295), in the same units
                // as the object coordinates. Their names SEND3 and SEND4 are the same on every
                // page.
                if (savepdfurl.length() > 0)
                {
                    rect.left = 125;
                    rect.top = 1;
                    rect.right = 125+25;
                    rect.bottom = 7;
                    rect.convert(pageheight);
                    pdf.catalog.fields.addSaveButton(pdfPage, rect, "SEND3", "Speichern", savepdfurl);                
                }
                if (savepdfurl.length() > 0)
                {
                    rect.left = 125;
                    rect.top = 289;
                    rect.right = 125+25;
                    rect.bottom = 295;
                    rect.convert(pageheight);
                    pdf.catalog.fields.addSaveButton(pdfPage, rect, "SEND4", "Speichern", savepdfurl);                
                }

                // nur auf der ersten seite...
                if (url.length() != 0 && curpage == 0 && !pdfOptions.printonly) 
                {
                    // Only page one gets send controls. The two default send buttons at x 98 to
                    // 123 in the top and bottom strips are added only when no SYS_SEND_BUTTON
                    // frame was found in the first pass.
                    if (false == bSYS_SEND_BUTTON_FRAME_WAS_FOUND)
                    {
                        logger.dev("Placing send button to " + url);
                        rect.left = 98;
                        rect.top = 1;
                        rect.right = 98+25;
                        rect.bottom = 7;
                        rect.convert(pageheight);
                        pdf.catalog.fields.addSendButton(pdfPage, rect, "SYS_SEND_BUTTON1_p" + pageOneBased, strSENDBUTTON_TEXT, url);

                        rect.left = 98;
                        rect.top = 289;
                        rect.right = 98+25;
                        rect.bottom = 295;
                        rect.convert(pageheight);
                        pdf.catalog.fields.addSendButton(pdfPage, rect, "SYS_SEND_BUTTON2_p" + pageOneBased, strSENDBUTTON_TEXT, url);
                    }

                    // Each of the three value fields is placed 40 units to the right of the
                    // rectangle that rect last held, so they sit in a row.
                    rect.left = rect.left + 40;
                    rect.right = rect.right + 40;

                    // Carries the process value from the transponder settings as a text field
                    // named PROCESS at font size 10. MANDANTID and FORMID follow with their values
                    // in the same way.
                    pdf.catalog.fields.addTextfield(pdfPage, rect, "PROCESS", process, "Helvetica",
                            10.0,   /* fontsize */
                            false, 1.0, 0x00, true, 10, 0.0, 0.0, 0.0, false, "" , false, false);

                    rect.left = rect.left + 40;
                    rect.right = rect.right + 40;
                    pdf.catalog.fields.addTextfield(pdfPage, rect, "MANDANTID", mandantid, "Helvetica",
                            10.0,   /* fontsize */
                            false, 1.0, 0x00, true, 10, 0.0, 0.0, 0.0, false, "" , false, false);

                    rect.left = rect.left + 40;
                    rect.right = rect.right + 40;
                    pdf.catalog.fields.addTextfield(pdfPage, rect, "FORMID", formid, "Helvetica",
                            10.0,   /* fontsize */
                            false, 1.0, 0x00, true, 10, 0.0, 0.0, 0.0, false, "" , false, false);
                }
            }

        }

        // ----------------------------------------------------------------
        // Erzeuge einzelnen Objekte...
        // ----------------------------------------------------------------
        cursor = xml.locate("OBJECTS");
        // Second pass: each object is now drawn onto the page chosen by its page attribute. Every
        // branch ends with nextSibling, so the loop always advances.
        cursor.firstChild();
        int objnum = 0;
        while (cursor.isValid())
        {
            // Hidden objects are skipped in both output modes.
            if (cursor.getBoolAttribute("hidden", false))
            {
                cursor.nextSibling();
                continue;
            }
            // Only print-only output drops objects marked print="false"; interactive output keeps
            // them.
            if (cursor.getBoolAttribute("print", true) || !pdfOptions.printonly)
            {
                int page = cursor.getIntAttribute("page", 0);
                // The page exists because the first pass created pages up to every object's page
                // index.
                PdfPage pdfPage = (PdfPage)pageList.get(page);

                String elem = cursor.getName();
                String name;
                // In print-only mode the name is empty, which also suppresses the name labels that
                // DEVINFO draws. Otherwise it is the pdfname assigned in the first pass, trimmed.
                if (pdfOptions.printonly)
                    name = "";
                else
                    name = cursor.getStringAttribute("pdfname", "").trim();
                // Maximum input length for text fields, 255 when the attribute is missing.
                int maxlen = cursor.getIntAttribute("maxlen", 255);

                // The single font object is refilled from each object's attributes before that
                // object is rendered.
                font.xmlParseAttributes(cursor);

                // The shared rect is rebuilt for each object from x, y, width and height,
                // converted into page coordinates and rounded. The branches below rely on this
                // order.
                rect.left = cursor.getDoubleAttribute("x", 0.0);
                rect.top = cursor.getDoubleAttribute("y", 0.0);
                rect.right = rect.left + cursor.getDoubleAttribute("width", 0.0);
                rect.bottom = rect.top + cursor.getDoubleAttribute("height", 0.0);
                rect.convert(pageheight);
                rect.round();

                // SHOWRECT outlines every drawn object's box in light grey, 0.25 wide.
                if (pdfOptions.showrect)
                {
                    pdfPage.stream.setColor(192, 192, 192);
                    pdfPage.stream.setLineMode(0.25, 1.0, 1.0);
                    pdfPage.stream.addRect(rect);
                }

                // align values other than right, justify and center, and a missing attribute, give
                // left alignment.
                if (elem.equals("TEXT"))
                {
                    double angle = cursor.getDoubleAttribute("angle", 0.0);
                    String align = cursor.getStringAttribute("align", "left");
                    double lineheightfactor = cursor.getDoubleAttribute("lineheight", 1.0);
                    int alignment = ALIGN_LEFT;

                    if (align.equals("right")) alignment = ALIGN_RIGHT;
                    if (align.equals("justify")) alignment = ALIGN_JUSTIFY;
                    if (align.equals("center")) alignment = ALIGN_CENTER;

                    // Only zero versus non-zero matters here: every non-zero angle takes the
                    // rotated branch with the same fixed matrix.
                    if (angle == 0.0)
                    {
                        boolean resetPreformattedContent = false;
                        // The text is passed through the content filter with the reset flag false,
                        // together with the last page index and the first-object cursor, before it
                        // is laid out.
                        String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                        renderTextObject(pdf, pdfPage, rect, font, strContent, alignment, lineheightfactor, createFontMgr, encoder);
                    }    
                    else
                    {
                        pdfPage.stream.pushGraphicsState();
                        // The matrix (0, 1, -1, 0, e, f) rotates by 90 degrees counter-clockwise,
                        // mapping (x, y) to (e - y, f + x). For example, rect left 100, bottom
                        // 500, width 40, height 200 gives e = 640 and f = 400, and the rotated
                        // frame at 100..300 by 500..540 maps exactly onto the original box, with
                        // text running upward. The push/pop pair restores the previous matrix
                        // afterwards.
                        pdfPage.stream.SetCTM(0.0, 1.0, -1.0, 0.0, rect.right + rect.bottom, -rect.left + rect.bottom);
                        PdfRect rotated = new PdfRect();
                        rotated.left = rect.left;
                        // The rotated frame keeps left and bottom and swaps width with height, so
                        // its top is bottom + width, e.g. 500 + 40 = 540 in the example.
                        rotated.top = rect.top - rect.height + rect.width;
                        rotated.width = rect.height;
                        rotated.height = rect.width;
                        rotated.right = rotated.left + rotated.width;
                        rotated.bottom = rotated.top - rotated.height;
                        boolean resetPreformattedContent = false;
                        String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                        renderTextObject(pdf, pdfPage, rotated, font, strContent, alignment, lineheightfactor, createFontMgr, encoder);
                        pdfPage.stream.popGraphicsState();
                    }
                    // The cursor advances only after rendering, because the content filter read
                    // the current object.
                    cursor.nextSibling();
                }
                else if (elem.equals("TEXTCLUSTER"))
                {
                    double angle = cursor.getDoubleAttribute("angle", 0.0);
                    double lineheightfactor = cursor.getDoubleAttribute("lineheight", 1.0);
                    String align = cursor.getStringAttribute("align", "left");
                    int alignment = ALIGN_LEFT;

                    if (align.equals("right")) alignment = ALIGN_RIGHT;
                    if (align.equals("justify")) alignment = ALIGN_JUSTIFY;
                    if (align.equals("center")) alignment = ALIGN_CENTER;

                    if (angle == 0.0)
                    {
                        // A copy is handed over so that the atomizer can walk inside the cluster
                        // without moving the cursor that this loop advances.
                        renderTextclusterObject(pdf, pdfPage, rect, font, cursor.copy(), alignment, lineheightfactor, createFontMgr, encoder);
                    }
                    else
                    {
                        pdfPage.stream.pushGraphicsState();
                        pdfPage.stream.SetCTM(0.0, 1.0, -1.0, 0.0, rect.right + rect.bottom, -rect.left + rect.bottom);
                        PdfRect rotated = new PdfRect();
                        rotated.left = rect.left;
                        rotated.top = rect.top - rect.height + rect.width;
                        rotated.width = rect.height;
                        rotated.height = rect.width;
                        rotated.right = rotated.left + rotated.width;
                        rotated.bottom = rotated.top - rotated.height;
                        renderTextclusterObject(pdf, pdfPage, rotated, font, cursor.copy(), alignment, lineheightfactor, createFontMgr, encoder);
                        pdfPage.stream.popGraphicsState();
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("DROPDOWN"))
                {
                    // Field colours come from 0 to 255 attributes, white by default, and are
                    // scaled to 0..1 and rounded to hundredths for the field, e.g. 128 gives 0.5.
                    boolean active 	= cursor.getBoolAttribute("active", true);
                    int alignment 	= ALIGN_LEFT;
                    int red 		= cursor.getIntAttribute("red", 255);
                    int green 		= cursor.getIntAttribute("green", 255);
                    int blue 		= cursor.getIntAttribute("blue", 255);
                    boolean mustfill    = cursor.getBoolAttribute("mustfill", false);
                    String nobarrier 	= cursor.getStringAttribute("nobarrier", "");

                    // Print-only output shows just the selected VALUE as left-aligned text with
                    // factor 1, and only when it is not empty.
                    if (pdfOptions.printonly)
                    {
                        if (cursor.locate("VALUE").getValue("").length() != 0)
                        {
                            boolean resetPreformattedContent = false;
                            String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.locate("VALUE").getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                            renderTextObject(pdf, pdfPage, rect, font, strContent, alignment, 1.0, createFontMgr, encoder);
                        }

                    }
                    else
                    {
                        // The ITEM children are counted first to size the array and then read into
                        // it in order. With no items the field gets a single empty option.
                        int isigma = 0;
                        XmlCursor c = cursor.locate("ITEM");
                        isigma = 0;
                        while (c.isValid())
                        {
                            isigma = isigma + 1;
                            c.nextEqual();
                        }
                        
                        String opts[] = new String[isigma];
                        if (isigma == 0)
                        {
                            opts = new String[1];
                            opts[0] = "";
                        }
                        else
                        {
                            c = cursor.locate("ITEM");
                            isigma = 0;
                            while (c.isValid())
                            {
                                opts[isigma++] = c.getValue("");
                                c.nextEqual();
                            }
                            
                        }
                        
                        // Interactive fields run the content filter with the reset flag set to
                        // true.
                        boolean resetPreformattedContent = true;
                        String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.locate("VALUE").getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                        // The returned field object is needed so that textfieldScript can attach
                        // the scripts for this field.
                        PdfObject pdfobj = pdf.catalog.fields.addChoiceField(pdfPage, rect, name, font.face, font.size, opts, strContent, cursor.getBoolAttribute("editable", false), round(red / 255.0), round(green / 255.0), round(blue / 255.0), mustfill, nobarrier, active);

                        ecmaengine.textfieldScript(pdfobj, xml, cursor, name, mustfill, elem);

                    } // if (pdfOptions.printonly)
                    

                    // DEVINFO outlines the box in blue and writes the field name in 6 pt type just
                    // inside its top.
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - font.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("TEXTFIELD"))
                {
                    // Text fields only take left, right or center; "justify" stays left here.
                    String align = cursor.getStringAttribute("align", "left");
                    double linesize = cursor.getDoubleAttribute("linesize", 0.0);
                    int alignment = ALIGN_LEFT;
                    boolean active = cursor.getBoolAttribute("active", true);
                    int red = cursor.getIntAttribute("red", 255);
                    int green = cursor.getIntAttribute("green", 255);
                    int blue = cursor.getIntAttribute("blue", 255);
                    if (align.equals("right")) alignment = ALIGN_RIGHT;
                    if (align.equals("center")) alignment = ALIGN_CENTER;
                    boolean mustfill = cursor.getBoolAttribute("mustfill", false);
                    String nobarrier = cursor.getStringAttribute("nobarrier", "");
                    // Border flag, true by default, handed to addTextfield.
                    boolean border = cursor.getBoolAttribute("border", true);

                    if (pdfOptions.printonly)
                    {
                        // If there is a text to be sent, generate it.
                        if (cursor.getValue("").length() != 0)
                        {
                            boolean resetPreformattedContent = false;
                            String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                            // Printed text field content uses a line height factor of 0.8.
                            renderTextObject(pdf, pdfPage, rect, font, strContent, alignment, 0.8, createFontMgr, encoder);
                        }
                        // If a line is to be sent, generate it also.
                        if (linesize != 0.0)
                        {
                            metrics.registerFont(font, createFontMgr);
                            CiraliFont font_copy_fsbase = font;
                            // fsbase defaults to the font size rounded up, e.g. 9.5 gives 10. A
                            // gap of more than 0.2 from the actual size makes the underline
                            // position be measured with a copy of the font at the fsbase size, so
                            // downsized text still gets its line where the base size would put it.
                            int fsbase = cursor.getIntAttribute("fsbase", (int) Math.ceil(font.size));
                            if (Math.abs(fsbase - font.size) > 0.2 )
                            {
                                font_copy_fsbase = new CiraliFont(font);
                                font_copy_fsbase.size = fsbase;
                            } // if fontsizes aren't nearly equal

                            pdfPage.stream.setLineMode(linesize, 0.0, 0.0);
                            pdfPage.stream.setColor(0, 0, 0);
                            // The line lies one measured line height below the top, moved down by
                            // half its own width so that the stroke's upper edge meets that
                            // height. Its ends are inset by half the width so the stroke stays
                            // within the box.
                            double yHelp = rect.top - getFontheihtWorkaround(font_copy_fsbase, createFontMgr, encoder) - 0.5 * linesize;
                            pdfPage.stream.addLine(rect.left + 0.5 * linesize,  yHelp , rect.right - 0.5 * linesize,  yHelp );
                        }
                    }
                    else
                    {
                        if (linesize != 0.0)
                        {
                            double yHelp;
                            // UNDERLINED_BOX puts the line near the bottom of the box instead,
                            // e.g. top 700, height 20 and linesize 1 give 680.75.
                            if (pdfOptions.underline_box)
                            {
                                yHelp = rect.top - rect.height + 0.75 * linesize;
                            } // if (pdfOptions.underline_box)
                            else
                            {
                                metrics.registerFont(font, createFontMgr);
                                CiraliFont font_copy_fsbase = font;
                                int fsbase = cursor.getIntAttribute("fsbase", (int) Math.ceil(font.size));
                                if (Logger.info)
                                {
                                    logger.info("linesize is: " + linesize);
                                    logger.info("font.size is: " + font.size);
                                    logger.info("fsbase is: " + fsbase);
                                }
                                // The line position is measured with the fixed face named here at
                                // the fsbase size whenever the size differs from fsbase by more
                                // than 0.2 or the object uses another face.
                                if  (
                                        (Math.abs(fsbase - font.size) > 0.2) || (false ==  font.face.equalsIgnoreCase("Helvetica"))
                                    )
                                {
                                    font_copy_fsbase = new CiraliFont(font);
                                    font_copy_fsbase.face = "Helvetica";
                                    font_copy_fsbase.size = fsbase;
                                    
                                    if (Logger.info)
                                    {
                                        logger.info("note that the downsized font has been registered using it's base fontsize");
                                        logger.info("fontdatafsbase.toString() is: v" + getFontheihtWorkaround(font_copy_fsbase, createFontMgr, encoder));
                                    } // Logger.info
                                }

                                yHelp = rect.top - getFontheihtWorkaround(font_copy_fsbase, createFontMgr, encoder);

                                
                                // The line is never placed lower than the underline-box position.
                                // For example, top 700, height 20, linesize 1 and a measured
                                // height of 25 give 675, which is raised to 680.75.
                                if (yHelp < rect.top - rect.height + 0.75 * linesize)
                                    yHelp = rect.top - rect.height + 0.75 * linesize;
                                
                                if (Logger.info)
                                {
                                    logger.info("TEXTFIELD's name is: " + name);
                                    logger.info("rect.top is: " + rect.top);
                                    logger.info("fontdatafsbase.realHeight() is: " + getFontheihtWorkaround(font_copy_fsbase, createFontMgr, encoder));
                                    logger.info("yHelp is: " + yHelp);
                                    
                                    double rectleft  = rect.left + linesize;
                                    double rectright = rect.right - linesize;
                                    
                                    logger.info("addLine-Rest x1: " + rectleft + " y1: " + yHelp + " x2: " + rectright + " y2: " + yHelp);
                                } // Logger.info
                            } // if (pdfOptions.underline_box) -> else
                            pdfPage.stream.setLineMode(linesize, 0.0, 0.0);
                            pdfPage.stream.setColor(0, 0, 0);
                            // In interactive output the ends are inset by the full line width.
                            pdfPage.stream.addLine(rect.left + linesize, yHelp, rect.right - linesize, yHelp);
                        }
                        // If there is a field to be generated, create it.
                        boolean resetPreformattedContent = true;
                        String strContent = PdfJavascriptEngine.payAttention2FieldContentModifyingValis(cursor.getValue(""), cursor, highpane, cursor2FirstObject, resetPreformattedContent);
                        // The field font size goes through payAttention2FontDownsizing, so a
                        // downsizable field gets 0.0 instead of its own size.
                        PdfObject pdfobj = pdf.catalog.fields.addTextfield(pdfPage, rect,
                                                                            name, strContent, font.face,
                                                                            payAttention2FontDownsizing(cursor, font.size),
                                                                            false, 1.0, alignment, false, maxlen, round(red / 255.0), round(green / 255.0), round(blue / 255.0), mustfill, nobarrier, active, border);
                            
                        ecmaengine.textfieldScript(pdfobj, xml, cursor, name, mustfill, elem);

                    }
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - font.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("TEXTAREA"))
                {
                    // A copy is used so that downsizing and the face replacement below do not
                    // change the shared font that later objects start from.
                    CiraliFont dsFont = new CiraliFont(font);

                    // TEXTAREA supports PDF and Print independent font downsizing:
                    double downsizedFontsize = cursor.getDoubleAttribute("pdf_and_print_fontdownsizing", 0.0) ;
                    // The downsized size is truncated to a whole number, e.g. 8.7 becomes 8. A
                    // value of 0 keeps the object's own size.
                    if (0.0 != downsizedFontsize)
                        dsFont.size = (int)downsizedFontsize;
                    
                    // Text areas default to a line height factor of 0.85, tighter than other text.
                    double lineheightfactor = cursor.getDoubleAttribute("lineheight", 0.85);
                    double linesize = cursor.getDoubleAttribute("linesize", 0.0);

                    boolean active = cursor.getBoolAttribute("active", true);
                    int red = cursor.getIntAttribute("red", 255);
                    int green = cursor.getIntAttribute("green", 255);
                    int blue = cursor.getIntAttribute("blue", 255);
                    boolean mustfill = cursor.getBoolAttribute("mustfill", false);
                    String nobarrier = cursor.getStringAttribute("nobarrier", "");
                    boolean border = cursor.getBoolAttribute("border", true);
                    
                    if (pdfOptions.printonly)
                    {
                        // If there is a text to be sent, generate it.
                        if (cursor.getValue("").length() != 0)
                        {
                            renderTextObjectInsideBoxWidth(pdf, pdfPage, rect, dsFont, cursor.getValue(""), ALIGN_LEFT, lineheightfactor, createFontMgr, encoder);
                        }
                        // If a line is to be sent, generate it also.
                        if (linesize != 0.0)
                        {
                            pdfPage.stream.setLineMode(linesize, 0.0, 0.0);
                            pdfPage.stream.setColor(0, 0, 0);
                            double yHelp = rect.top - getFontheihtWorkaround(dsFont, createFontMgr, encoder) - 0.5 * linesize;
                            // At most 1 + floor(height / (line height × factor)) lines are
                            // allowed. Because the counter is tested before it is decremented, one
                            // more stroke than that may be drawn, though the bottom check usually
                            // stops earlier. For example, height 50, line height 10 and factor
                            // 0.85 give 6.
                            int maxLines = 1 + (int)(rect.height / ( getFontheihtWorkaround(dsFont, createFontMgr, encoder) * lineheightfactor));
                            while ((yHelp > rect.bottom) && (maxLines-- >= 0 ))
                            {
                                pdfPage.stream.addLine(rect.left + 0.5 * linesize,  yHelp , rect.right - 0.5 * linesize,  yHelp );
                                // Each following line steps down by the measured line height times
                                // the factor.
                                yHelp = yHelp - (getFontheihtWorkaround(dsFont, createFontMgr, encoder) * lineheightfactor);
                            } // while yHelp
                        }
                            
                    }
                    else
                    {
                        // If a line is to be sent, generate it also.
                        ArrayList groupnames = null;
                        int group = cursor.getIntAttribute("group", 0);
                        if (group != 0)
                        {
                            groupnames = ecmaengine.getGroupTypeNamelist(xml, "TEXTAREA", group);
                            if (groupnames.size() == 1) groupnames = null;
                        }
                        
                        
                        FontData fontdata = metrics.registerFont(dsFont, createFontMgr);
                        // Interactive text areas get ruling lines only when FIELDLINES is set as
                        // well as a line size. The first line sits one measured height below the
                        // top, and the spacing uses the registered font data's height.
                        if ((linesize != 0.0) && pdfOptions.fieldlines)
                        {
                            fontdata = metrics.registerFont(dsFont, createFontMgr);
                            int maxLines;
                            pdfPage.stream.setLineMode(linesize, 0.0, 0.0);
                            pdfPage.stream.setColor(0, 0, 0);                           
                            double yHelp = rect.top - getFontheihtWorkaround(dsFont, createFontMgr, encoder);
                            maxLines = 1 + (int)(rect.height / (fontdata.height() * lineheightfactor));
                            while ((yHelp > rect.bottom) && (maxLines-- >= 0 ))
                            {
                                pdfPage.stream.addLine(rect.left + linesize,  yHelp , rect.right - linesize,  yHelp );
                                yHelp = yHelp - (fontdata.height() * lineheightfactor);
                            }
                        }
                        // Without USEDEFINEDFONTFACE the copy switches to a fixed face. This
                        // affects only the measured height below; the field itself is given
                        // font.face.
                        if (false == pdfOptions.usedefinedfontface)
                            dsFont.face = "Courier New";
                        
                        double fonts_realheight = getFontheihtWorkaround(dsFont, createFontMgr, encoder);
                        // A factor below 1 shrinks the field font size and the line height passed
                        // to addTextfield by one each, e.g. size 10 becomes 9, or 0 when
                        // downsizing applies.
                        if (lineheightfactor < 1.0) 
                        {
                            PdfObject pdfobj = pdf.catalog.fields.addTextfield(pdfPage, rect,
                                                                                name, cursor.getValue(""), font.face,
                                                                                payAttention2FontDownsizing(cursor, font.size - 1.0),
                                                                                true, fonts_realheight - 1.0, ALIGN_LEFT, false, maxlen, round(red / 255.0), round(green / 255.0), round(blue / 255.0), mustfill, nobarrier, active, border);
                            ecmaengine.textfieldScript(pdfobj, xml, cursor, name, mustfill, elem);
                        } // if lineheightfactor < 1
                        else
                        {
                            PdfObject pdfobj = pdf.catalog.fields.addTextfield(pdfPage, rect,
                                                                                name, cursor.getValue(""), font.face,
                                                                                payAttention2FontDownsizing(cursor, font.size),
                                                                                true, fonts_realheight, ALIGN_LEFT, false, maxlen, round(red / 255.0), round(green / 255.0), round(blue / 255.0), mustfill, nobarrier, active, border);
                            ecmaengine.textfieldScript(pdfobj, xml, cursor, name, mustfill, elem);
                        }
                    }
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - dsFont.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("CHECKBOX"))
                {
                    boolean active = cursor.getBoolAttribute("active", true);
                    int red = cursor.getIntAttribute("red", 255);
                    int green = cursor.getIntAttribute("green", 255);
                    int blue = cursor.getIntAttribute("blue", 255);
                    String nobarrier =  cursor.getStringAttribute("nobarrier", "");
                    if (pdfOptions.printonly)
                    {
                        String shape;
                        // ALLCHECKBOXRECT forces square boxes; otherwise the shape attribute
                        // decides, and only "round" gives a circle.
                        if (pdfOptions.allcheckboxrect)
                            shape = "rect";
                        else
                            shape = cursor.getStringAttribute("shape", "rect");
                        pdfPage.stream.setLineMode(1.0, 0.0, 0.0);
                        pdfPage.stream.setColor(0, 0, 0);
                        if (cursor.getBoolAttribute("printborder", true))
                        {
                            if (shape.equals("round"))
                                pdfPage.stream.addCircle(rect.left + rect.width() / 2.0, rect.top - rect.height() / 2.0, rect.width() / 2.0, rect.height() / 2.0, false);
                            else
                                pdfPage.stream.addRect(rect);
                        }
                        // A checked box is printed as a cross of two 2-wide strokes inset 2 units
                        // from each corner.
                        if (cursor.getValue(false))
                        {
                            pdfPage.stream.setLineMode(2.0, 0.0, 0.0);
                            pdfPage.stream.addLine(rect.left + 2.0, rect.top - 2.0, rect.right - 2.0, rect.bottom + 2.0);
                            pdfPage.stream.addLine(rect.left + 2.0, rect.bottom + 2.0, rect.right - 2.0, rect.top - 2.0);
                        }
                    }
                    else
                    {
                        PdfObject pdfobj = pdf.catalog.fields.addCheckbox(pdfPage, rect, cursor.getValue(false), name, round(red / 255.0), round(green / 255.0), round(blue / 255.0), nobarrier, active);
                        // Scripts are attached only to named checkboxes. In this branch print-only
                        // is off, so both checkbox managers exist.
                        if (name.length() > 0)
                        {
                            PdfJavascriptCheckboxRetVal aScriptRetVal = new PdfJavascriptCheckboxRetVal();

                            String scriptcode = ecmaengine.checkboxScript(pdfobj, xml, cursor, name, javascriptCBManager, aScriptRetVal);
                            
                            // Handlers of the checkboxes that this one affects, as reported
                            // through aScriptRetVal, are added to its script.
                            String handlers[] = mustfillCheckboxManager.getAllHandlers(aScriptRetVal.getDependandCheckboxNames());

                            // A checkbox function is created only when there is generated code or
                            // at least one handler, and the checkbox JavaScript flag is on.
                            if  (
                                    (
                                        scriptcode.trim().length() > 0 ||
                                        handlers.length > 0
                                    )
                                    &&
                                    (
                                            true == pdfOptions.generate_javascript_for_checkboxes
                                    )
                                )
                            {
                                for (int i = 0; i < handlers.length; i++)
                                {
                                    if (handlers[i].trim().length() > 0)
                                    {
                                        // Each non-blank handler is called with true, then
                                        // SYS_PA2_SUBMIT runs. For example, name "A", script
                                        // "x();" and handler "H1" give a function SYS_CB_A with
                                        // body "x();H1(true);SYS_PA2_SUBMIT();" when the
                                        // compatible name is unchanged.
                                        scriptcode += handlers[i].trim() + "(true);";
                                    }
                                } // for (int i = 0; i < handlers.length; i++)
                                scriptcode +="SYS_PA2_SUBMIT();";
                                
                                // Funktion fuer diese Checkbox anlegen...
                                String compatiblePdfFunctionName = PdfJavascriptEngine.getCompatibleJavaScriptFunctionName("SYS_CB_" + name);
                                // The function is stored as a document script, and the checkbox's
                                // action only calls it by name.
                                pdf.catalog.addDocScriptObject(compatiblePdfFunctionName, "function " + compatiblePdfFunctionName + "()" + "{" + scriptcode + "}");
                                
                                // Event feuern lassen...
                                pdfobj.getActionHandler().add(compatiblePdfFunctionName + "();");

                                // The space bar workaround is added for this checkbox only when
                                // its flag is on, and PRINTONLY switches that flag together with
                                // the other script flags.
                                if (pdfOptions.generate_javascript_for_spaceBarWorkaround)
                                {
                                    pdf.catalog.payAttention2SpaceBarWorkaround(pdfPage, name);
                                } // if (generate_javascript_for_spaceBarWorkaround)

                            } // if (scriptcode.trim().length() > 0)
                            
                            
                            
                        } // if(name.length() > 0)
                    } // if (pdfOptions.printonly)
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            // Checkbox names are written to the right of the box instead of inside
                            // it.
                            pdfPage.stream.addText(rect.right + 0.5, rect.top, fontname, 6.0, name);
                        }
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("LINE"))
                {
                    pdfPage.stream.setLineMode(cursor.getDoubleAttribute("linesize", 1.0), 0.0, 0.0);
                    pdfPage.stream.setColor(0, 0, 0);
                    int red = cursor.getIntAttribute("red", 0);
                    int green = cursor.getIntAttribute("green", 0);
                    int blue = cursor.getIntAttribute("blue", 0);
                    // The colour comes from the object, black by default, and replaces the black
                    // set just before.
                    pdfPage.stream.setColor(red, green, blue);
                    // Lines reuse rect for their two end points (x, y) and (x2, y2) instead of a
                    // box, so convert turns both points into page coordinates.
                    rect.left = cursor.getDoubleAttribute("x", 0.0);
                    rect.top = cursor.getDoubleAttribute("y", 0.0);
                    rect.right = cursor.getDoubleAttribute("x2", 0.0);
                    rect.bottom = cursor.getDoubleAttribute("y2", 0.0);
                    rect.convert(pageheight);

                    pdfPage.stream.addLine(rect.left, rect.top, rect.right, rect.bottom);
                    cursor.nextSibling();
                }
                else if (elem.equals("INFO"))
                {
                    // Info buttons appear only with INFOBUTTONS set and in interactive output.
                    if (pdfOptions.infobuttons && !pdfOptions.printonly)
                        pdf.catalog.fields.addInfo(pdfPage, rect, cursor.getValue(""), name);
                    cursor.nextSibling();
                }
                else if (elem.equals("RECTANGLE"))
                {
                    int red = cursor.getIntAttribute("red", 0);
                    int green = cursor.getIntAttribute("green", 0);
                    int blue = cursor.getIntAttribute("blue", 0);
                    String shape = cursor.getStringAttribute("shape", "");
                    pdfPage.stream.setColor(red, green, blue);
                    // Without a shape attribute a rectangle is drawn. A solid one is filled first
                    // and then outlined only when its line size is not zero, with a tolerance of
                    // 0.001.
                    if (shape.length() == 0) // Rect
                    {
                        if (cursor.getStringAttribute("drawtype", "").equals("solid"))
                        {
                            double linsiz = cursor.getDoubleAttribute("linesize", 0.0);
                            pdfPage.stream.setLineMode(linsiz, 0.0, 0.0);
                            pdfPage.stream.addSolidRect(rect);
                            if (Math.abs(0.0 - linsiz) > 0.001)
                                pdfPage.stream.addRect(rect);
                        }
                        else
                        {
                            pdfPage.stream.setLineMode(cursor.getDoubleAttribute("linesize", 1.0), 0.0, 0.0);
                            pdfPage.stream.addRect(rect);
                        }
                    }
                    else
                    {
                        if (shape.equals("triangle"))
                        {
                            // Triangles point in the direction given by orientation, "r" by
                            // default, and are filled and outlined by the same rules as
                            // rectangles.
                            String orientation = cursor.getStringAttribute("orientation", "r");
                            if (cursor.getStringAttribute("drawtype", "").equals("solid"))
                            {
                                double linsiz = cursor.getDoubleAttribute("linesize", 0.0);
                                pdfPage.stream.setLineMode(linsiz, 0.0, 0.0);
                                pdfPage.stream.addSolidTriangle(rect, orientation);
                                if (0.0 != linsiz)
                                    pdfPage.stream.addTriangle(rect, orientation);
                            }
                            else
                            {
                                pdfPage.stream.setLineMode(cursor.getDoubleAttribute("linesize", 1.0), 0.0, 0.0);
                                pdfPage.stream.addTriangle(rect, orientation);
                            }
                        } // Dreieck

                        // An unknown shape draws nothing, although the colour has already been set
                        // on the stream.
                        if (shape.equals("circle"))
                        {
                            if (cursor.getStringAttribute("drawtype", "").equals("solid"))
                            {
                                double linsiz = cursor.getDoubleAttribute("linesize", 0.0);
                                pdfPage.stream.setLineMode(linsiz, 0.0, 0.0);
                                pdfPage.stream.addSolidCircle(rect);
                                if (0 != linsiz) pdfPage.stream.addCircle(rect);
                            }
                            else
                            {
                                pdfPage.stream.setLineMode(cursor.getDoubleAttribute("linesize", 1.0), 0.0, 0.0);
                                pdfPage.stream.addCircle(rect);
                            }
                        } // kreis
                    } // if (shape.length() == 0)

                    cursor.nextSibling();
                }
                else if (elem.equals("IMAGE"))
                {
                    // The image is painted into a copy, so rect keeps the full box for the DEVINFO
                    // outline.
                    PdfRect rectImagePaint = rect.copy();
                    
                    String value = cursor.getValue("");
                    byte[] base64data = value.getBytes();
                    // The element text is base64 image data. ImageIcon loads it to get the pixel
                    // size that scaling and addImage need.
                    byte[] data = Base64.decodeBase64(base64data, true);
                    
                    ImageIcon image = new ImageIcon(data);
                    String tmp = cursor.getStringAttribute("sizetype", "proportional");
                    // With sizetype "proportional", the default, the image is fitted inside the
                    // box keeping its aspect ratio and centred along the free axis. Any other
                    // sizetype stretches it over the whole box.
                    if (tmp.equals("proportional")) // default
                    {
                        int imagewidth = image.getIconWidth();
                        int imageheight = image.getIconHeight();
                        double scale_x = rect.width / imagewidth;
                        double scale_y = rect.height / imageheight;
                        // If scaling to the box height leaves the width within the box, the height
                        // is used and the image is centred horizontally. For example, a 100×50 box
                        // with a 100×100 image gives width 50 and a left inset of 25.
                        if (scale_y * imagewidth <= rect.width) // scale by y...
                        {
                            double newWidth = scale_y * imagewidth;
                            double delta = rect.width - newWidth;
                            rectImagePaint.left = rect.left + (int)(delta * 0.5);
                            rectImagePaint.top = rect.top;
                            rectImagePaint.width = (int)newWidth;
                            rectImagePaint.height = rect.height;
                            rectImagePaint.right = rectImagePaint.left + rectImagePaint.width;
                        }
                        else
                        {
                            // Otherwise the width is used and the image is centred vertically. For
                            // example, a 100×50 box with a 400×100 image gives height 25 and a top
                            // lowered by 12, the half gap truncated by the int cast.
                            double newHeight = scale_x * imageheight;
                            double delta = rect.height - newHeight;
                            rectImagePaint.left = rect.left;
                            rectImagePaint.top = rect.top - (int)(delta * 0.5);
                            rectImagePaint.width = rect.width;
                            rectImagePaint.height = newHeight;
                            rectImagePaint.bottom = rectImagePaint.top - rectImagePaint.height;
                        } // if (scale_y * imagewidth <= rect.width) -> else
                    } // if (tmp.equals("proportional"))
                    boolean isGrayscale = cursor.getBoolAttribute("grayscale", false);
                    // The pixel size is passed along with the target box, and "grayscale" selects
                    // a grey image.
                    pdfPage.stream.addImage(data, rectImagePaint, image.getIconWidth(), image.getIconHeight(), isGrayscale);
                    
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - font.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    }
                    cursor.nextSibling();
                }
                else if (elem.equals("BARCODE"))
                {
                    pdfPage.stream.setLineMode(0.01, 1.0, 1.0);
                    
                    GenericObjectBarcode genBarcode = new GenericObjectBarcode();
                    
                    // The barcode reads its own position, page and angle from the element, and it
                    // is drawn at that position rather than at rect.
                    genBarcode.prvsetup(cursor);

                    // The generic renderer draws through an adapter onto this page's stream, which
                    // is given the page height for its coordinates.
                    GenericRendererGraphicsPDF g2D = new GenericRendererGraphicsPDF (pdfPage, pageheight);
                    GenericRendererTrafo trafo = new GenericRendererTrafo (g2D, g2D);
                    trafo.beginObject (new GenericRendererObjectData (   genBarcode.loc.wLeft, genBarcode.loc.wTop,
                                                                    genBarcode.loc.wRight, genBarcode.loc.wBottom,
                                                                    genBarcode.xml_Page, genBarcode.xml_angle, 0));
                    genBarcode.update_Object (trafo, null);
                    
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - font.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    } // if (pdfOptions.devinfo)
                    
                    cursor.nextSibling();
                    
                } // if (elem.equals("BARCODE"))
                else if (elem.equals("MATRIXCODE"))
                {
                    pdfPage.stream.setLineMode(0.01, 1.0, 1.0);
                    
                    GenericObjectMatrixcode genMatrixcode = new GenericObjectMatrixcode();
                    
                    genMatrixcode.prvsetup(cursor);
                    // The matrix is generated before rendering so that the out-of-space and empty
                    // flags below are already set. Rendering goes ahead in every case.
                    genMatrixcode.generateMatrix();
                    
                    if (genMatrixcode.bFired_MatrixcodeIsOutOfSpace)
                    {
                        logger.error("Das Matrixcodeobjekt: '" + genMatrixcode.getXmlName() + "' verf\u00fcgt \u00fcber zu wenig Fl\u00e4che.");
                        if (genMatrixcode.bFired_ErrorcodeMatrixGenerated)
                        {
                            logger.debug("Es wurde ersatzweise der Fehlertext: '" +
                                    genMatrixcode.getErrorText() +
                                    "' verkodiert.");
                        } // if (genMatrixcode.bFired_ErrorcodeMatrixGenerated)
                        else
                        {
                            logger.debug("Da beim Satz von '" + genMatrixcode.getXmlName() + "'kein Fehlertext angegeben wurde, entf\u00e4llt die Darstellung des Matrixcodes ersatzlos.");
                        } // if (genMatrixcode.bFired_ErrorcodeMatrixGenerated)
                    } // if (genMatrixcode.bFired_MatrixcodeIsOutOfSpace)
                    
                    if (genMatrixcode.bFired_EmptyMatrixcodeOmitted)
                    {
                        logger.debug("Da das Matrixcodeobjekt: '" + genMatrixcode.getXmlName() + "' inhaltlich leer ist, wird es nicht dargestellt.");
                    }
                    
                    GenericRendererGraphicsPDF g2D = new GenericRendererGraphicsPDF (pdfPage, pageheight);
                    GenericRendererTrafo trafo = new GenericRendererTrafo (g2D, g2D);
                    // Matrix codes are placed by their own location and page, always with angle 0.
                    Location matrixcodeLocation = genMatrixcode.getLocation();
                    trafo.beginObject (new GenericRendererObjectData (   matrixcodeLocation.wLeft, matrixcodeLocation.wTop,
                                                                         matrixcodeLocation.wRight, matrixcodeLocation.wBottom,
                                                                         genMatrixcode.getXmlPage(), 0, 0));
                    genMatrixcode.update_Object (trafo);
                    
                    if (pdfOptions.devinfo)
                    {
                        rect.inline();
                        pdfPage.stream.setColor(0, 0, 255);
                        pdfPage.stream.setLineMode(0.1, 1.0, 1.0);
                        pdfPage.stream.addRect(rect);
                        if (!name.equals(""))
                        {
                            String fontname = pdf.registerFont("Courier", false, false, PdfFontEncodingInterface.PdfFontEncoding.WINANSI);
                            pdfPage.stream.setColor(0, 0, 255);
                            pdfPage.stream.addText(rect.left + 0.2, rect.top - font.size * PdfDefiner.MMPERPICA - 1.0, fontname, 6.0, name);
                        }
                    } // if (pdfOptions.devinfo)
                    
                    cursor.nextSibling();
                } // if (elem.equals("MATRIXCODE"))
                else if (    "FRAME".equals(elem) &&
                                (
                                        true == bSYS_SEND_BUTTON_FRAME_WAS_FOUND
                                ) &&
                                name.startsWith("SYS_SEND_BUTTON")
                        )
                {
                    // Frames named with the SYS_SEND_BUTTON prefix become send buttons with the
                    // configured caption and URL, but only when the first pass found such a frame.
                    pdf.catalog.fields.addSendButton(pdfPage, rect, name, strSENDBUTTON_TEXT, url);
                    
                    cursor.nextSibling();
                } // if (elem.equals("FRAME") && name.startsWith("SYS_SEND_BUTTON"))
                else
                {
                    // not supported object-type
                    cursor.nextSibling();
                }
            }
            else
            {
                // Reached only in print-only mode, for objects marked print="false".
                cursor.nextSibling();
            }
            objnum++;

        }
        
        // The document is returned fully built; pages, fields and scripts were all added to it
        // during this call.
        return pdf;
    } // public synchronized PdfDocument transform(CiraliXmlDocument xml, FjdCreatesFonts createFontMgr, TextEncodingInterface encoder)

} // public class XmlToPdf
