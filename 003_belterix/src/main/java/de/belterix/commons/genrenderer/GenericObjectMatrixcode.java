/*
 * Turns a value from an XML element into a two-dimensional cell code and paints it. prvsetup reads
 * the element's attributes through an XmlCursor and configures a GenericRDataMatrix. setValue or
 * generateMatrix then encodes the value, checks that the cells fit the element's location at
 * cellwidth each, and may swap in the error text instead. update_Object paints the set cells
 * through a GenericRendererTrafo. The three public flags carry the outcome of the last encoding to
 * update_Object, so the calls must come in that order.
 */
package de.belterix.commons.genrenderer;

import java.awt.Color;
import java.awt.geom.Point2D;

public class GenericObjectMatrixcode
{
	/**
	 * generateMatrix resets all three flags on every run, so they describe only the last encoding,
	 * and update_Object reads them to decide whether to draw.
	 */
	public boolean bFired_MatrixcodeIsOutOfSpace = false;
	public boolean bFired_ErrorcodeMatrixGenerated = false;
	public boolean bFired_EmptyMatrixcodeOmitted = false;
	
	private GenericRDataMatrix datamatrix = null;
	private String         xml_align;
	private int            xml_encoding;
	private int            xml_format;
	private String         xml_type;
	/**
	 * Side length of one cell in the location's world units; the drawn code measures this times
	 * the column and row counts.
	 */
	private double         xml_cellwidth = 0.3;
	private Color          xml_ForegroundColor;
	private String         xml_Value = Definer.strEmptyString;
	private String         xml_Name = Definer.strEmptyString;
	private String         xml_ErrorText = Definer.strEmptyString;
	private int            xml_Page;
	private boolean        xml_processTilde = false;
	private de.belterix.commons.genrenderer.Location loc;
	/**
	 * Cell grid from the encoder, indexed column first as [col][row], where non-zero entries are
	 * drawn; it stays null until a non-empty value is encoded.
	 */
	private int[][] encoded_matrix = (int[][])null;

	public de.belterix.commons.genrenderer.Location getLocation()
	{
		return new de.belterix.commons.genrenderer.Location(loc);
	}
	public String getErrorText() { return this.xml_ErrorText; }
	public String getValue() { return this.xml_Value; }
	public int    getXmlPage() { return this.xml_Page; }
	public String getXmlName() { return this.xml_Name; }
	/**
	 * True only after prvsetup created the encoder and a non-empty value has been encoded at least
	 * once.
	 */
	public boolean isMatrixReady()
	{
		if (   (null != this.datamatrix)
			 && (null != this.encoded_matrix)	)
		{ return true; }
		return false;
	}
	public GenericObjectMatrixcode() { super(); }
	public void prvsetup(de.belterix.commons.xml.XmlCursor cursor)
	{
		this.loc = new de.belterix.commons.genrenderer.Location(cursor, false);
		this.xml_Page = cursor.getIntAttribute("page", 0);
		String tmp = Definer.strEmptyString;
		{ this.xml_Value = cursor.getValue(Definer.strEmptyString).trim();	}
		this.xml_Name = cursor.getStringAttribute("name", "").trim();
		this.xml_processTilde = cursor.getBoolAttribute("escapetilde", false);
		tmp = cursor.getStringAttribute("align", "left").trim();
		// Any align value other than the three listed, including the attribute default "left",
		// leaves centermiddle; unknown encodings likewise fall back to E_ASCII.
		this.xml_align  = "centermiddle";
		if (tmp.equals("lefttop"))
		{ this.xml_align  = "lefttop"; }
		if (tmp.equals("centermiddle"))
		{ this.xml_align  = "centermiddle"; }
		if (tmp.equals("rightbottom"))
		{ this.xml_align  = "rightbottom"; }
		tmp = cursor.getStringAttribute("encoding", "ascii").trim();
		this.xml_encoding = GenericRDataMatrix.E_ASCII;
		if (tmp.equals("ascii"))
		{ this.xml_encoding = GenericRDataMatrix.E_ASCII; }
		if (tmp.equals("c40"))
		{ this.xml_encoding = GenericRDataMatrix.E_C40; }
		if (tmp.equals("text"))
		{ this.xml_encoding = GenericRDataMatrix.E_TEXT; }
		if (tmp.equals("base256"))
		{ this.xml_encoding = GenericRDataMatrix.E_BASE256; }
		if (tmp.equals("auto"))
		{ this.xml_encoding = GenericRDataMatrix.E_AUTO; }
		tmp = cursor.getStringAttribute("format", "auto").trim();
		// -1, also the result for unknown names, leaves the size choice to the encoder; the names
		// below map to 0..29 in order, square sizes first and rectangular ones from 24.
		this.xml_format = -1;
		if (tmp.equals("auto"))
		{ this.xml_format = -1; }
		if (tmp.equals("c10x10"))
		{ this.xml_format = 0; }
		if (tmp.equals("c12x12"))
		{ this.xml_format = 1; }
		if (tmp.equals("c14x14"))
		{ this.xml_format = 2; }
		if (tmp.equals("c16x16"))
		{ this.xml_format = 3; }
		if (tmp.equals("c18x18"))
		{ this.xml_format = 4; }
		if (tmp.equals("c20x20"))
		{ this.xml_format = 5; }
		if (tmp.equals("c22x22"))
		{ this.xml_format = 6; }
		if (tmp.equals("c24x24"))
		{ this.xml_format = 7; }
		if (tmp.equals("c26x26"))
		{ this.xml_format = 8; }
		if (tmp.equals("c32x32"))
		{ this.xml_format = 9; }
		if (tmp.equals("c36x36"))
		{ this.xml_format = 10; }
		if (tmp.equals("c40x40"))
		{ this.xml_format = 11; }
		if (tmp.equals("c44x44"))
		{ this.xml_format = 12; }
		if (tmp.equals("c48x48"))
		{ this.xml_format = 13; }
		if (tmp.equals("c52x52"))
		{ this.xml_format = 14; }
		if (tmp.equals("c64x64"))
		{ this.xml_format = 15; }
		if (tmp.equals("c72x72"))
		{ this.xml_format = 16; }
		if (tmp.equals("c80x80"))
		{ this.xml_format = 17; }
		if (tmp.equals("c88x88"))
		{ this.xml_format = 18; }
		if (tmp.equals("c96x96"))
		{ this.xml_format = 19; }
		if (tmp.equals("c104x104"))
		{ this.xml_format = 20; }
		if (tmp.equals("c120x120"))
		{ this.xml_format = 21; }
		if (tmp.equals("c132x132"))
		{ this.xml_format = 22; }
		if (tmp.equals("c144x144"))
		{ this.xml_format = 23; }
		if (tmp.equals("c8x18"))
		{ this.xml_format = 24; }
		if (tmp.equals("c8x32"))
		{ this.xml_format = 25; }
		if (tmp.equals("c12x26"))
		{ this.xml_format = 26; }
		if (tmp.equals("c12x36"))
		{ this.xml_format = 27; }
		if (tmp.equals("c16x36"))
		{ this.xml_format = 28; }
		if (tmp.equals("c16x48"))
		{ this.xml_format = 29; }
		this.xml_cellwidth = cursor.getDoubleAttribute("cellwidth", 0.3);
		// The foreground is always black, and update_Object paints with it.
		this.xml_ForegroundColor = new Color(0, 0, 0);
		this.xml_ErrorText = cursor.getStringAttribute("errortext", "").trim();
		this.xml_type = cursor.getStringAttribute("type", "matrixcode").trim();
		// Only type matrixcode is supported; any other type throws and leaves datamatrix null.
		if (true == this.xml_type.equals("matrixcode"))
		{
			this.datamatrix = new GenericRDataMatrix();
			this.datamatrix.dotPixels = 1;
			this.datamatrix.encoding = this.xml_encoding;
			this.datamatrix.preferredFormat = this.xml_format;
			this.datamatrix.barColor = java.awt.Color.black;
			this.datamatrix.processTilde = this.xml_processTilde;
		}
		else
		{ throw new RuntimeException(getClass().getName()+" - "+this.xml_type+"\nDieser Matrixcodetyp ist nicht implementiert."); }
	}

	public void setValue(String newXmlValue)
	{
		// Null is rejected, but a blank value is allowed even before prvsetup, because
		// generateMatrix returns at the empty check before it needs datamatrix.
		if (null == newXmlValue) { throw new NullPointerException("setValue - null Argument not allowed for Parameter 'newXmlValue'"); }
		if (   (newXmlValue.trim().length() > 0)
			   && (null == this.datamatrix)	)
		{ throw new IllegalStateException("setValue - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing."); }
		this.xml_Value = newXmlValue.trim();
		this.generateMatrix();
	}
	public void generateMatrix()
	{
		this.bFired_EmptyMatrixcodeOmitted     = false;
		this.bFired_MatrixcodeIsOutOfSpace     = false;
		this.bFired_ErrorcodeMatrixGenerated   = false;
		// An empty value only raises the omitted flag; encoded_matrix keeps whatever an earlier
		// run produced, and update_Object skips drawing because of the flag.
		if (this.xml_Value.length() <= 0)
		{
			this.bFired_EmptyMatrixcodeOmitted = true;
			return;
		}
		if (null == this.datamatrix) { throw new IllegalStateException("generateMatrix - Programmer or Configuration Error: the internal matrix object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing."); }
		this.datamatrix.code = this.xml_Value;
		this.encoded_matrix = this.datamatrix.getMatrix();
		// With wWidth 5, cellwidth 0.3 and 18 columns, the code needs 5.4, which exceeds 5, so the
		// flag is raised.
		if (   (Math.abs(Math.abs(this.loc.wWidth)) < this.xml_cellwidth * this.datamatrix.getCols())
			  || (Math.abs(this.loc.wHeight) < this.xml_cellwidth * this.datamatrix.getRows()))
		{
			this.bFired_MatrixcodeIsOutOfSpace = true;
			// Without error text the oversized encoding stays in encoded_matrix but is not drawn;
			// with error text, that text is encoded instead and drawn.
			if (this.xml_ErrorText.trim().length() <= 0) { return; }
			this.bFired_ErrorcodeMatrixGenerated = true;
			this.datamatrix.code = this.xml_ErrorText;
			this.encoded_matrix = this.datamatrix.getMatrix();
		}		 
	}
	public void update_Object(de.belterix.commons.genrenderer.GenericRendererTrafo g)
	{
		if (	 (true==this.bFired_EmptyMatrixcodeOmitted)	) { return; }
		if (   (true==this.bFired_MatrixcodeIsOutOfSpace)
			  && (false==this.bFired_ErrorcodeMatrixGenerated)	) { return; }
		if (null == this.datamatrix) { throw new IllegalStateException("update_Object - Programmer or Configuration Error: the internal matrix pattern object: 'datamatrix' is null!!! A preceding call upon prvsetup(...) is missing."); }
		if (null == this.encoded_matrix) { throw new IllegalStateException("Programmer Error: You have to call: '"+GenericObjectMatrixcode.class.getName()+ "::generateMatrix() or ~::setValue(...) at least once, before you call: '"+GenericObjectMatrixcode.class.getName()+ "::update_Object()"); }
		// The renderer's colour is switched and restored in finally even if drawing throws; a null
		// previous colour is not restored.
		Color oldcolor = g.m_resources.getColor();
		g.m_resources.setColor(this.xml_ForegroundColor);
		try
		{
			double xpos = 0.;
			// Local frame: x runs from 0 to the unrotated width and y from minus the height up to
			// 0, which the trafo maps onto the object's box.
			Point2D ptDim = g.getSizeWithoutRotation();
			double xl =  0.;
			double xr =  ptDim.getX();
			double yt = -ptDim.getY();
			double yb =  0.;
			xpos = xl;
			// Offsets are the free space times 0.5 or 1. For example, a 10 by 10 box with 20x20
			// cells of 0.3 holds a 6 by 6 code, so centermiddle starts at x 2 and y -8, while
			// lefttop stays at x 0 and y -10.
			if (this.xml_align.equals("centermiddle"))
			{
				xpos += 0.5 * (Math.abs(xr-xl) - (this.xml_cellwidth * this.datamatrix.getCols()));
				yt   += 0.5 * (Math.abs(yt-yb) - (this.xml_cellwidth * this.datamatrix.getRows()));
			}
			if (this.xml_align.equals("rightbottom"))
			{
				xpos += 1.  * (Math.abs(xr-xl) - (this.xml_cellwidth * this.datamatrix.getCols()));
				yt   += 1.  * (Math.abs(yt-yb) - (this.xml_cellwidth * this.datamatrix.getRows()));
			}
			int rowCount = this.datamatrix.getRows();
			int colCount = this.datamatrix.getCols();
			for(int row=0; row<rowCount; row++)
			{
				for(int col=0; col<colCount; col++)
				{
					if(0 != this.encoded_matrix[col][row])
					{
						// merge consecutive black cells of a row into one rectangle
						int lastblackcell;
						for(lastblackcell=col+1;
									(lastblackcell < colCount) &&
							(!(0 == this.encoded_matrix[lastblackcell][row]))
									;++lastblackcell);
						g.fillRect(	new Point2D.Double(xpos+ col*this.xml_cellwidth, yt+row*this.xml_cellwidth),
												new Point2D.Double(xpos+ col*this.xml_cellwidth+(lastblackcell-col)*this.xml_cellwidth, yt+row*this.xml_cellwidth+this.xml_cellwidth)	);
						// Moves col to the run's last set cell, so the loop increment lands on
						// lastblackcell, which is clear or past the end; cells 3 to 5 set with 6
						// clear give one rectangle 3 cells wide, and the scan continues at 6.
						col += lastblackcell-col-1;
					}
				}
			}
		}
		finally
		{ if (null != oldcolor) { g.m_resources.setColor(oldcolor); } }
	}
}
