package de.belterix.barcode;

import de.belterix.commons.genrenderer.Definer;
import de.belterix.commons.genrenderer.GenericRDataMatrix;
import de.belterix.xml.XmlCursor2;

import java.awt.Color;
import java.awt.geom.Point2D;

/** Datenmatrixelement des XMLDraw Layouts
 * 
 *
 *
 * 
 *
 */
public class DataMatrixElement {
   // set if the generated matrix does not fit into the bounds of this element.
   public boolean tooSmall = false;
   // An errortext may be defined by the user inside the layout document
   // by the optional 'errortext' attribute of DataMatrix elements.
   // It is encoded instead of the value if the matrix of the value does not fit the bounds.
   public boolean usingErrorText = false;
   public boolean empty = false;
   // align attribute is either lefttop, centermiddle, rightbottom
   // if both the string layout and the data matrix is smaller
   // than the target rectangle.
   private String alignment;
   private int encoding;
   private int format;
   private String type; // should be matrixcode
   private double cellWidth = 0.3;
   private Color color;
   // default value, used as long as no value has been set
   private String value = Definer.strEmptyString;
   private String name = Definer.strEmptyString;
   private String errorText = Definer.strEmptyString;
   private int page;
   private boolean escapeTilde = false;
   private Rect bounds;
   // an index by [column] [row]
   private int[][] pattern = null;

   private  GenericRDataMatrix matrix = null;

   public Rect getBounds() {
      return new Rect(bounds);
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
    * indicates whether the DataMatrixElement is ready for drawing requests.
    * Programmers should check for ensuring valid setup - use it.
    *
    * @return boolean - true if DataMatrixElement is setup up and can be drawn, else false
    */
   public boolean isReady() {
      if (null==matrix || null==pattern) return false;
      else return true;
   }

   // Instantiates an object from a given DOM DataMatrix Element
   // If something is wrong runtime error is thrown.
   //
   public void setup(XmlCursor2 cursor) {
         // Bounds are read from x/y/width/height, never from x2/y2 corners; the cell-fit check in
         // generateMatrix compares against them.
         bounds = new Rect(cursor, false);
         page = cursor.getIntAttribute("page", 0);
         String tmp = Definer.strEmptyString;
         // the data matrix content, trimmed
         value = cursor.getText(Definer.strEmptyString).trim();
         name = cursor.getAttribute("name", "").trim();
         escapeTilde = cursor.getBooleanAttribute("escapetilde", false);
         tmp = cursor.getAttribute("align", "left").trim();
         // Any align value other than the three known ones falls back to centermiddle. This
         // includes the attribute default "left".
         alignment = "centermiddle";
         if (tmp.equals("lefttop")) alignment = "lefttop";
         if (tmp.equals("centermiddle")) alignment = "centermiddle";
         if (tmp.equals("rightbottom")) alignment = "rightbottom";
         // further attributes:
         // 'cellwidth' specifies the cell size in mm of a single bit of the data matrix, 'encoding', 'format', 'type'
         tmp = cursor.getAttribute("encoding", "ascii").trim();
         // Unknown encoding names silently fall back to ASCII.
         encoding = GenericRDataMatrix.E_ASCII;
         if (tmp.equals("ascii")) encoding = GenericRDataMatrix.E_ASCII;
         if (tmp.equals("c40")) encoding = GenericRDataMatrix.E_C40;
         if (tmp.equals("text")) encoding = GenericRDataMatrix.E_TEXT;
         if (tmp.equals("base256")) encoding = GenericRDataMatrix.E_BASE256;
         if (tmp.equals("auto")) encoding = GenericRDataMatrix.E_AUTO;
         // format index: -1 is automatic, 0..23 square, 24..29 rectangular symbols
         tmp = cursor.getAttribute("format", "auto").trim();
         // Unknown format names silently fall back to -1, the automatic size.
         format = -1;
         if (tmp.equals("auto")) format = -1;
         if (tmp.equals("c10x10")) format = 0;
         if (tmp.equals("c12x12")) format = 1;
         if (tmp.equals("c14x14")) format = 2;
         if (tmp.equals("c16x16")) format = 3;
         if (tmp.equals("c18x18")) format = 4;
         if (tmp.equals("c20x20")) format = 5;
         if (tmp.equals("c22x22")) format = 6;
         if (tmp.equals("c24x24")) format = 7;
         if (tmp.equals("c26x26")) format = 8;
         if (tmp.equals("c32x32")) format = 9;
         if (tmp.equals("c36x36")) format = 10;
         if (tmp.equals("c40x40")) format = 11;
         if (tmp.equals("c44x44")) format = 12;
         if (tmp.equals("c48x48")) format = 13;
         if (tmp.equals("c52x52")) format = 14;
         if (tmp.equals("c64x64")) format = 15;
         if (tmp.equals("c72x72")) format = 16;
         if (tmp.equals("c80x80")) format = 17;
         if (tmp.equals("c88x88")) format = 18;
         if (tmp.equals("c96x96")) format = 19;
         if (tmp.equals("c104x104")) format = 20;
         if (tmp.equals("c120x120")) format = 21;
         if (tmp.equals("c132x132")) format = 22;
         if (tmp.equals("c144x144")) format = 23;
         if (tmp.equals("c8x18")) format = 24;
         if (tmp.equals("c8x32")) format = 25;
         if (tmp.equals("c12x26")) format = 26;
         if (tmp.equals("c12x36")) format = 27;
         if (tmp.equals("c16x36")) format = 28;
         if (tmp.equals("c16x48")) format = 29;
         // now get cell width after having parsed and decoded format and encoding
         cellWidth = cursor.getDoubleAttribute("cellwidth", 0.30);
         color = new Color(0, 0, 0);
         // if the matrix does not fit into the bounds, the errortext will be encoded instead.
         errorText = cursor.getAttribute("errortext", "").trim();
         // so far, only matrixcode type is supported.
         type = cursor.getAttribute("type", "matrixcode").trim();

         if (true == type.equals("matrixcode")) {
            matrix = new GenericRDataMatrix();
            // The symbol works in whole modules. Scaling to mm happens only in draw, through
            // cellWidth.
            matrix.dotPixels = 1;
            matrix.encoding = encoding;
            matrix.preferredFormat = format;
            matrix.barColor = Color.black;
            matrix.processTilde = escapeTilde;
         }
         else throw new RuntimeException(getClass().getName()+" - "+type+"\n"+"Dieser Matrixcodetyp ist nicht implementiert.");
   } // -setup 1

   /**
    * Sets a new content value and regenerates the matrix.
    *
    * @param newXmlValue
    */
   public void setValue(String newXmlValue) {
      // Null is rejected, but an empty or blank value is accepted even before setup.
      // generateMatrix returns early for empty values without touching matrix.
      if (null==newXmlValue) {
         throw new NullPointerException("setValue - null Argument not allowed for Parameter 'newXmlValue'");
      }
      if (newXmlValue.trim().length()>0 && null==matrix) {
         throw new IllegalStateException("setValue - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
      }
      value = newXmlValue.trim();
      generateMatrix();
   } // setValue 2

   /** calls matrix.getMatrix() and stores the resulting pattern.
    *  The current 'this.value' content is used for setting up the matrix

    @note this method has to be used upon first setup of a data matrix and
          then upon any change of content values.
    */
   public void generateMatrix() {
      // All three flags are reset first, so a previous tooSmall or error-text state never survives
      // a new value.
      empty = false;
      tooSmall = false;
      usingErrorText = false;
      // An empty value leaves the previous pattern in place. draw checks empty first, so that
      // pattern is not drawn.
      if (value.length()<=0) {
         empty = true;
         return;
      }
      if (null==matrix) {
         throw new IllegalStateException("generateMatrix - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
      }
      matrix.code = value;
      pattern = matrix.getMatrix();
      // errortext is handled here to avoid violation of the target area
      if (Math.abs(Math.abs(bounds.width))<(cellWidth *matrix.getCols()) ||
          (Math.abs(bounds.height)<(cellWidth*matrix.getRows()))) {
         tooSmall = true;
         if (errorText.trim().length() <= 0) {
            // Without an error text, the oversized pattern stays stored. draw skips it because
            // tooSmall is set while usingErrorText is not.
            return;
         }
         usingErrorText=true;
         matrix.code = errorText;
         pattern = matrix.getMatrix();
      }
   } // generateMatrix 0

   /** Draws the generated matrix pattern using the given transform.
     <p>
   @param transform - the transformation to be used for object's placement and layout.

   A matrix has to be generated before this is called.
   @see #generateMatrix()
   @see #setValue(String)

    */
   public void draw(RenderingTransform transform) {
      // nothing to draw
      if (true==empty) return;
      // An oversized value with no error text is silently not drawn.
      if (true == tooSmall && false==usingErrorText) return;
      if (null==matrix)     throw new IllegalStateException("update_Object - Programmer or Configuration Error: the internal matrix pattern object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing.");
      if (null == pattern) {
         throw new IllegalStateException("Programmer Error: You have to call: '"+DataMatrixElement.class.getName()+"::generateMatrix() or ~::setValue(...) at least once, before you call: '"+DataMatrixElement.class.getName()+"::update_Object()");
      }
      // The current color is restored in the finally block, so an exception while drawing does not
      // leak the matrix color. A null previous color is left unrestored.
      Color oldcolor = transform.resources.getColor();
      transform.resources.setColor(color);
      try {
      double xpos=0.;
      Point2D ptDim = transform.getSize();
      double xl = 0, xr = ptDim.getX(),yt = -ptDim.getY(),yb = 0;
      xpos = xl;
      // handle alignment
      if (alignment.equals("centermiddle")) {
         // Centering example: a 20 mm wide area holding 10 columns of 0.3 mm gives an offset of
         // 0.5 * (20 - 3) = 8.5 mm.
         xpos += 0.5*(Math.abs(xr-xl) - cellWidth * matrix.getCols());
         yt +=  0.5*(Math.abs(yt-yb) - cellWidth * matrix.getRows());
      };
      if (alignment.equals("rightbottom")) {
         xpos += 1.*(Math.abs(xr-xl) - cellWidth * matrix.getCols());
         yt +=  1.*(Math.abs(yt-yb) - cellWidth * matrix.getRows());
      }
      int rows = matrix.getRows();
      int cols = matrix.getCols();
      for (int j1=0; j1 < rows; j1++) {
         for (int i1=0; i1 < cols; i1++) {
            // The pattern is indexed [column][row], so the inner loop walks across one row.
            if (pattern[i1][j1] != 0) {
               // Consecutive black cells in a row are merged into one rectangle. For cells 1,1,1,0
               // starting at column 0, lastblackcell ends at 3 and one rectangle 3 * cellWidth
               // wide is filled.
               int lastblackcell = i1+1;
               while (lastblackcell < cols) {
                  if (0 != pattern[lastblackcell][j1]) lastblackcell++;
                  else break;
               } // while lastblackcell

               transform.drawRectangle(
                     new Point2D.Double(xpos + i1 * cellWidth, yt+ j1 *cellWidth),
                     new Point2D.Double(xpos + i1 * cellWidth + (lastblackcell-i1)*cellWidth, yt+ j1 *cellWidth+cellWidth)
                     );
               // This skips to the last cell of the run; the loop increment then moves past it. In
               // the example above, i1 becomes 2, then 3.
               i1 += (lastblackcell-i1)-1;
            } // if i'th black cell
         } // for i1 = all columns
      } // for j1 = all rows
      }
      finally {
         if (null != oldcolor) transform.resources.setColor(oldcolor);
      }
   } // draw


} // DataMatrixElement
