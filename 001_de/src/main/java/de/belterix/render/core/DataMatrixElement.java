/*
 * Reads a matrix code's placement, value and options from a layout node, encodes the value into a
 * cell pattern and draws that pattern as filled quads. setup parses the node and configures a
 * GenericRDataMatrix. setValue or generate then encode the current value and set the empty,
 * outOfRange and usingErrorText flags. updateObject reads those flags and the pattern to decide
 * whether and where to draw. The encoder and pattern are state shared across these calls, so a
 * changed value needs a new generate before drawing.
 */
package de.belterix.render.core;

import de.belterix.xml.DomCursor;
import de.belterix.commons.genrenderer.GenericRDataMatrix;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * One matrix code element read from a layout node. setup must run first: generate and updateObject
 * throw IllegalStateException while the encoder is null, and setValue does so for a non-blank
 * value.
 */
public class DataMatrixElement {

    /**
     * These three flags are reset by each generate call and read by updateObject to decide whether
     * to skip drawing.
     */
    public boolean outOfRange = false;

    public boolean usingErrorText = false;

    public boolean empty = false;

    /**
     * Encoded cells indexed [column][row], where nonzero means set. It stays null until generate
     * encodes a non-empty value.
     */
    private int[][] pattern;

    private GenericRDataMatrix matrix = null;

    private String alignment;

    private int encoding;

    private int formatIndex;

    private String type;

    private double cellWidth = 0.3;

    private Color color;

    private String value = "";

    private String name = "";

    private String errorText = "";

    private int page;

    private boolean escapeTilde = false;

    private BoundingBox placement;

    public BoundingBox getPlacement() {
        return new BoundingBox(placement);
    }

    public String getErrorText() {
        return errorText;
    }

    public String getValue() {
        return value;
    }

    public int getPage() {
        return page;
    }

    public String getName() {
        return name;
    }

    /**
     * True once setup has built the encoder and some generate call has encoded a non-empty value.
     */
    public boolean isReady() {
        if (null == matrix || null == pattern) {
            return false;
        }
        return true;
    }

    public void setup(DomCursor n) {
        placement = new BoundingBox(n, false);
        page = n.getAttribute("page", 0);
        value = n.getText("").trim();
        name = n.getAttribute("name", "").trim();
        escapeTilde = n.getAttribute("escapetilde", false);

        {
            // Any value other than the three recognised names, including the default "left",
            // yields centermiddle.
            String alignment_name = n.getAttribute("align", "left").trim();
            alignment = "centermiddle";
            if (alignment_name.equals("lefttop")) alignment = "lefttop";
            if (alignment_name.equals("centermiddle")) alignment = "centermiddle";
            if (alignment_name.equals("rightbottom")) alignment = "rightbottom";
        }
        {
            // Unrecognised encoding names fall back to ASCII.
            String encoding_name = n.getAttribute("encoding", "ascii").trim();
            encoding = GenericRDataMatrix.E_ASCII;
            if (encoding_name.equals("ascii")) encoding = GenericRDataMatrix.E_ASCII;
            if (encoding_name.equals("c40")) encoding = GenericRDataMatrix.E_C40;
            if (encoding_name.equals("text")) encoding = GenericRDataMatrix.E_TEXT;
            if (encoding_name.equals("base256")) encoding = GenericRDataMatrix.E_BASE256;
            if (encoding_name.equals("auto")) encoding = GenericRDataMatrix.E_AUTO;
        }
        {
            // Format names map to the encoder's preferredFormat index: 0 to 23 are square sizes
            // and 24 to 29 rectangular ones. -1 stands for auto and also catches unknown names.
            String format_name = n.getAttribute("format", "auto").trim();
            formatIndex = -1;
            if (format_name.equals("auto")) formatIndex = -1;
            if (format_name.equals("c10x10")) formatIndex = 0;
            if (format_name.equals("c12x12")) formatIndex = 1;
            if (format_name.equals("c14x14")) formatIndex = 2;
            if (format_name.equals("c16x16")) formatIndex = 3;
            if (format_name.equals("c18x18")) formatIndex = 4;
            if (format_name.equals("c20x20")) formatIndex = 5;
            if (format_name.equals("c22x22")) formatIndex = 6;
            if (format_name.equals("c24x24")) formatIndex = 7;
            if (format_name.equals("c26x26")) formatIndex = 8;
            if (format_name.equals("c32x32")) formatIndex = 9;
            if (format_name.equals("c36x36")) formatIndex = 10;
            if (format_name.equals("c40x40")) formatIndex = 11;
            if (format_name.equals("c44x44")) formatIndex = 12;
            if (format_name.equals("c48x48")) formatIndex = 13;
            if (format_name.equals("c52x52")) formatIndex = 14;
            if (format_name.equals("c64x64")) formatIndex = 15;
            if (format_name.equals("c72x72")) formatIndex = 16;
            if (format_name.equals("c80x80")) formatIndex = 17;
            if (format_name.equals("c88x88")) formatIndex = 18;
            if (format_name.equals("c96x96")) formatIndex = 19;
            if (format_name.equals("c104x104")) formatIndex = 20;
            if (format_name.equals("c120x120")) formatIndex = 21;
            if (format_name.equals("c132x132")) formatIndex = 22;
            if (format_name.equals("c144x144")) formatIndex = 23;
            if (format_name.equals("c8x18")) formatIndex = 24;
            if (format_name.equals("c8x32")) formatIndex = 25;
            if (format_name.equals("c12x26")) formatIndex = 26;
            if (format_name.equals("c12x36")) formatIndex = 27;
            if (format_name.equals("c16x36")) formatIndex = 28;
            if (format_name.equals("c16x48")) formatIndex = 29;
        }
        cellWidth = n.getAttribute("cellwidth", 0.3);
        color = new Color(0, 0, 0);
        errorText = n.getAttribute("errortext", "").trim();
        type = n.getAttribute("type", "matrixcode").trim();
        // Only the matrixcode type is supported. Any other type aborts setup with a
        // RuntimeException, after the earlier fields have already been set.
        if (true == type.equals("matrixcode")) {
            matrix = new GenericRDataMatrix();
            matrix.dotPixels = 1;
            matrix.encoding = encoding;
            matrix.preferredFormat = formatIndex;
            matrix.barColor = Color.black;
            matrix.processTilde = escapeTilde;
        } else {
            throw new RuntimeException(getClass().getName() + " - " + type + '\n' + "Dieser Matrixcodetyp ist nicht implementiert.");
        }
    }

    /**
     * A blank value is accepted even before setup, because generate then stops at the empty check.
     * A non-blank value needs the encoder.
     */
    public void setValue(String xmlValue) {
        if (null == xmlValue) {
            throw new NullPointerException("setValue - null Argument not allowed for Parameter 'newXmlValue'");
        }
        if (xmlValue.trim().length() > 0 && null == matrix) {
            throw new IllegalStateException("setValue - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
        }
        value = xmlValue.trim();
        generate();
    }

    /**
     * An empty value only marks the element as empty and leaves any earlier pattern in place.
     */
    public void generate() {
        empty = false;
        outOfRange = false;
        usingErrorText = false;
        if (value.length() <= 0) {
            empty = true;
            return;
        }
        if (null == matrix) {
            throw new IllegalStateException("generateMatrix - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
        }
        matrix.code = this.value;
        this.pattern = matrix.getMatrix();
        // fall back to the error text when the matrix does not fit into the placement
        if (Math.abs(Math.abs(placement.width)) < cellWidth * matrix.getCols() ||
            Math.abs(placement.height) < cellWidth * matrix.getRows()) {
            // The symbol needs cellWidth per column and per row. With cellWidth 0.3 and 18 columns
            // it needs 5.4, so a placement 5.0 wide is out of range.
            outOfRange = true;
            // Without error text, the oversized pattern stays stored but updateObject draws
            // nothing.
            if (errorText.trim().length() <= 0) return;
            usingErrorText = true;
            // The error text is encoded with the same settings and is not checked against the
            // placement again.
            matrix.code = errorText;
            this.pattern = matrix.getMatrix();
        }
    }

    /**
     * Draws into the trafo's area, with x running from 0 to its width and y from minus its height
     * to 0. It uses the element's color and afterwards restores the previous color if that was not
     * null.
     */
    public void updateObject(RenderingTrafo trafo) {
        if (true == empty) return;
        if (true == outOfRange && false == usingErrorText) return;
        if (null == matrix) {
            throw new IllegalStateException("update_Object - Programmer or Configuration Error: the internal matrix pattern object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
        }
        if (null == pattern) {
            throw new IllegalStateException("Programmer Error: You have to call: '" + DataMatrixElement.class.getName() + "::generateMatrix() or ~::setValue(...) at least once, before you call: '" + DataMatrixElement.class.getName() + "::update_Object()");
        }
        Color oldColor = trafo.style.getColor();
        trafo.style.setColor(color);
        // The try block makes sure the color is restored even if drawing throws.
        try {
            double startX = 0.0, endX = 0.0;
            double startY = 0.0, endY = 0.0;
            {
                Point2D trafoSize = trafo.getSize();
                startX = 0.0;
                endX = trafoSize.getX();
                startY = -trafoSize.getY();
                endY = 0.0;
            }
            //  adjust for alignment
            if (alignment.equals("centermiddle")) {
                // Centering shifts each start by half the slack. For a 10 by 10 area and an
                // 18-cell symbol with cellWidth 0.3, the slack is 10 - 5.4 = 4.6, so startX
                // becomes 2.3 and startY becomes -10 + 2.3 = -7.7. lefttop applies no shift, and
                // rightbottom applies the full slack.
                startX += 0.5 * (Math.abs(endX - startX) - cellWidth * matrix.getCols());
                startY += 0.5 * (Math.abs(startY - endY) - cellWidth * matrix.getRows());
            }
            if (alignment.equals("rightbottom")) {
                startX += 1.0 * (Math.abs(endX - startX) - cellWidth * matrix.getCols());
                startY += 1.0 * (Math.abs(startY - endY) - cellWidth * matrix.getRows());
            }
            int height = matrix.getRows();
            int width = matrix.getCols();
            nextI:
            for (int i = 0; i < height; i++) {
                nextJ:
                for (int j = 0; j < width; j++) {
                    if (0 == pattern[j][i]) continue nextJ;
                    if (0 != pattern[j][i]) {
                        // merge consecutive set cells of a row into one quad
                        int l = j + 1;
                        // l stops at the first clear cell or at the row end. For a row starting 1,
                        // 1, 1, 0 it stops at 3, and one quad three cells wide is drawn.
                        while (l < width && 0 != pattern[l][i]) {
                            l++;
                        }
                        trafo.drawQuad(new Point2D.Double(startX + j * cellWidth, startY + i * cellWidth), new Point2D.Double(startX + j * cellWidth + (l - j) * cellWidth, startY + i * cellWidth + cellWidth));
                        // Moves j to l - 1 so that the loop increment lands on the clear cell at
                        // l, skipping the cells just merged.
                        j += l - j - 1;
                        continue nextJ;
                    }
                }
            }
        } finally {
            // Restore state.
            if (null != oldColor) {
                trafo.style.setColor(oldColor);
            }
        }
    }

}
