/*
 * Builds a page content stream as a list of PDF operator strings and writes it out as one stream
 * object. Each drawing method formats its operands, most of them rounded to two decimals, often
 * prefixes the current color or line mode, and appends one fragment. Nothing is written until
 * freeze, so the list order becomes the drawing order. Images and fonts are registered on the
 * owning page when the content first refers to them.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.core.Jre131;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class PdfStream extends PdfObject {
	/**
	 * Fragments in drawing order; freeze casts each entry to String, so only Strings may be added.
	 */
	ArrayList list = new ArrayList();
 	PdfPage mother;

	PdfColor color = new PdfColor();
	PdfLineMode linemode = new PdfLineMode();
	
	PdfStream(PdfPage mother) {
		this.mother = mother;
	}

	/**
	 * rounds the double to 2 digits maximum
	 */
	private double round(double in)
	{
		// Multiplies by 100, adds 0.5 and truncates: 3.14159 gives 314.659, then 314, then 3.14.
		return ((int)(in*100.0+0.5)) / 100.0;
	}
	
	/**
	 * draws an image to the stream.
	 */
	void addImage(byte[] data, PdfRect rect, int iwidth, int iheight, boolean isGrayscale) {
		String name = mother.registerImage(data, iwidth, iheight, isGrayscale);

		/* rect is the rect on the page
		   on this rectangle, the xobject is 'fitted' */
		double scale_x = (rect.right - rect.left) / iwidth;
		// Together with the later iwidth/iheight scale these map the image unit square onto the
		// rect: a 300-point-wide rect and iwidth 150 give scale_x 2, and 2 × 150 = 300.
		double scale_y = (rect.top - rect.bottom) / iheight;
		
		// q and Q bracket the three cm operators, so the translation and scaling apply only to
		// this image and do not carry into later fragments.
		String tmp = "q\n";
		tmp += "1 0 0 1 " + round(rect.left) + " " + round(rect.bottom) + " cm\n";
		tmp += scale_x + " 0 0 " + scale_y + " 0 0 cm\n";
		/*scale the unit square up to the image size */
		tmp += iwidth + " 0 0 " + iheight + " 0 0 cm\n";
		tmp += "/" + name + " Do\n";
		tmp += "s\n";
		tmp += "Q\n";
		
		list.add(tmp);
	}
	
	/* draw text with given properties */	
	void addText(double x, double y, String font, double size, String text) {
		// Backslashes are escaped before parentheses, because the reverse order would double the
		// backslash placed in front of each parenthesis; "a(b" must become "a\(b".
		String otext = Jre131.replaceAll(text, "\\", "\\\\");
		otext = Jre131.replaceAll(otext, "(", "\\" + "(");
		otext = Jre131.replaceAll(otext, ")", "\\" + ")");

		/* encode WinAnsi */
		otext = PdfEncoding.getWinAnsiEncodedString(otext);

		mother.registerFont(font); /* font has to be available */
		// BT/ET keep the text state local to this call; the text is placed with Td at x,y rounded
		// to two decimals, in the current color.
		String tmp = color.get() + "BT /" + font + " " + size + " Tf " + ((int)(x*100.0+0.5))/100.0 + " " + ((int)(y*100.0+0.5))/100.0 + " Td (" + otext + ") Tj ET\n";
		list.add(tmp);
	}
	
	/* draw text with given properties */	
	void addTransformedText(double a, double b, double c, double d, double e, double f, int x, int y, String font, double size, String text) {
		String otext = Jre131.replaceAll(text, "\\", "\\\\");
		otext = Jre131.replaceAll(otext, "(", "\\" + "(");
		otext = Jre131.replaceAll(otext, ")", "\\" + ")");
		mother.registerFont(font); /* font has to be available */
		// Tm sets the text matrix from a..f first, so the Td offset x,y is applied in that
		// transformed space; x and y are ints, so rounding leaves them whole.
		String tmp = color.get() + "BT " + a + " " + b + " " + c + " " + d + " " + e + " " + f + " Tm /" + font + " " + size + " Tf " + ((int)(x*100.0+0.5))/100.0 + " " + ((int)(y*100.0+0.5))/100.0 + " Td (" + otext + ") Tj ET\n";
		list.add(tmp);
	}
	
	/*
	 * concatenates the given matrix to the current transformation matrix CTM.
	 * a b 
	 * c d 
	 * e f 
	 * 
	 * matrix at the end will be:
	 * 
	 * a b 0
	 * c d 0
	 * e f 1
	 * 
	 */
	void SetCTM(double a, double b, double c, double d, double e, double f)
	{
		// The cm stays in effect for every later fragment until a Q restores an earlier state, so
		// it must be bracketed by pushGraphicsState and popGraphicsState to stay local.
		String tmp = ""+a+" "+b+" "+c+" "+d+" "+e+" "+f+" cm S\n";
		list.add(tmp);
	}
	
	void pushGraphicsState()
	{
		list.add(" q\n");
	}

	void popGraphicsState()
	{
		list.add(" Q\n");
		// Q restores the graphics state saved at the matching q, color included, so the tracked
		// color may no longer match the page; setChanged flags this for the next color.get().
		color.setChanged();
	}

	
	//draw line with current properties
	void addLine(double x1, double y1, double x2, double y2) {
		// Each call is its own stroked path, so addRect and addTriangle produce separate segments
		// rather than one closed outline.
		String tmp = color.get() + linemode.get()
		             + ((int)(x1*100.0+0.5))/100.0 + " " + ((int)(y1*100.0+0.5))/100.0 + " m " 
				     + ((int)(x2*100.0+0.5))/100.0 + " " + ((int)(y2*100.0+0.5))/100.0 + " l S\n";
		list.add(tmp);
	}

	void lineTo(double x, double y) {
		String tmp = " " + color.get() + ((int)(x*100.0+0.5))/100.0 + " " + ((int)(y*100.0+0.5))/100.0 + " l\n";
		list.add(tmp);
	}

	/**
	 * moveTo, lineTo and fill build a path piece by piece; a path must start with moveTo and end
	 * with fill to form valid content, as addSolidRect does.
	 */
	void moveTo(double x, double y) {
		String tmp = " " + ((int)(x*100.0+0.5))/100.0 + " " + ((int)(y*100.0+0.5))/100.0 + " m\n";
		list.add(tmp);
	}
	
	void fill() {
		list.add(" f\n");
	}
	
	/**
	 * fills and strokes the closed polygon through the given points.
	 */
    void addSolidClosedPolygon(Point2D[] aTransformedPoints) {

		// Both branches draw the same path at zero line width and end with b, which closes, fills
		// and strokes it. An empty array fails at index 0.
		if (4 == aTransformedPoints.length)
		{
			list.add(color.get() + "0 w\n" + ((int)(aTransformedPoints[0].getX()*100.0+0.5))/100.0 + " "
						+ ((int)(aTransformedPoints[0].getY()*100.0+0.5))/100.0 + " m\n"
			        + ((int)(aTransformedPoints[1].getX()*100.0+0.5))/100.0 + " "
					+ ((int)(aTransformedPoints[1].getY()*100.0+0.5))/100.0 + " l\n"
			        + ((int)(aTransformedPoints[2].getX()*100.0+0.5))/100.0 + " "
					+ ((int)(aTransformedPoints[2].getY()*100.0+0.5))/100.0 + " l\n"
			        + ((int)(aTransformedPoints[3].getX()*100.0+0.5))/100.0 + " "
					+ ((int)(aTransformedPoints[3].getY()*100.0+0.5))/100.0 + " l\nb\n");
		}
		else
		{
			String tmp;

			tmp = color.get() + "0 w\n";
			tmp += round(aTransformedPoints[0].getX()) + " "
						+ round(aTransformedPoints[0].getY()) + " m\n";
			for (int i = 1; i < aTransformedPoints.length; ++i)
			{
				tmp += round(aTransformedPoints[i].getX()) + " "
							+ round(aTransformedPoints[i].getY()) + " l\n";
			}
			tmp += "b\n";
			list.add(tmp);
	   }
	}
	
	void addSolidRect(PdfRect rect) {
		moveTo(rect.left, rect.top);
		lineTo(rect.right, rect.top);
		lineTo(rect.right, rect.bottom);
		lineTo(rect.left, rect.bottom);
		lineTo(rect.left, rect.top);
		fill();
	}
	
	void addRect(PdfRect rect) {
		addLine(rect.left, rect.top, rect.right, rect.top);
		addLine(rect.right, rect.top, rect.right, rect.bottom);
		addLine(rect.right, rect.bottom, rect.left, rect.bottom);
		addLine(rect.left, rect.bottom, rect.left, rect.top);
	}

	/* orientation: r=right, l=left, t=top, b=bottom */
	void addTriangle(PdfRect rect, String orientation) {
		// The orientation is the direction the apex points: for "r" the base is the left edge and
		// the apex sits at the right edge's vertical midpoint. Any other string, upper case
		// included, draws nothing.
		if (orientation.equals("r")) {
			addLine(rect.left, rect.top, rect.left, rect.bottom);
			addLine(rect.left, rect.top, rect.right, rect.top-rect.height/2);
			addLine(rect.left, rect.bottom, rect.right, rect.top-rect.height/2);
			return;
		}
		if (orientation.equals("l")) {
			addLine(rect.right, rect.top, rect.right, rect.bottom);
			addLine(rect.right, rect.top, rect.left, rect.top-rect.height/2);
			addLine(rect.right, rect.bottom, rect.left, rect.top-rect.height/2);
			return;
		}
		if (orientation.equals("t")) {
			addLine(rect.left, rect.bottom, rect.right, rect.bottom);
			addLine(rect.left, rect.bottom, rect.left+rect.width/2, rect.top);
			addLine(rect.right, rect.bottom, rect.left+rect.width/2, rect.top);
			return;
		}
		if (orientation.equals("b")) {
			addLine(rect.left, rect.top, rect.right, rect.top);
			addLine(rect.left, rect.top, rect.left+rect.width/2, rect.bottom);
			addLine(rect.right, rect.top, rect.left+rect.width/2, rect.bottom);
			return;
		}
	}
	
	void addSolidTriangle(PdfRect rect, String orientation) {
		if (orientation.equals("r")) {
			moveTo(rect.left, rect.top);
			lineTo(rect.left, rect.bottom);
			lineTo(rect.right, rect.top-rect.height/2);
			lineTo(rect.left, rect.top);
			fill();
			return;
		}
		if (orientation.equals("l")) {
			moveTo(rect.right, rect.top);
			lineTo(rect.right, rect.bottom);
			lineTo(rect.left, rect.top-rect.height/2);
			lineTo(rect.right, rect.top);
			fill();
			return;
		}
		if (orientation.equals("t")) {
			moveTo(rect.left, rect.bottom);
			lineTo(rect.right, rect.bottom);
			lineTo(rect.left+rect.width/2, rect.top);
			lineTo(rect.left, rect.bottom);
			fill();
			return;
		}
		if (orientation.equals("b")) {
			moveTo(rect.left, rect.top);
			lineTo(rect.right, rect.top);
			lineTo(rect.left+rect.width/2, rect.bottom);
			lineTo(rect.left, rect.top);
			fill();
			return;
		}
	}
	
	void addCircle(PdfRect rect) {
		// Center and radii come from the rect: left 10, top 50, width 20 and height 20 give center
		// (20, 40) and radii 10.
		addCircle(rect.left + rect.width/2.0, rect.top -rect.height/2.0, rect.width()/2.0, rect.height/2.0, false);
	}

	void addSolidCircle(PdfRect rect) {
		addCircle(rect.left + rect.width/2.0, rect.top - rect.height/2.0, rect.width()/2.0, rect.height/2.0, true);
	}


	//ellipse approximated by four Bezier curves, control points at k = 4*(sqrt(2)-1)/3 of the radius
	void addCircle(double x, double y, double rx, double ry, boolean fill) {
		// k is about 0.5523. The path starts at the rightmost point and runs four quarter arcs
		// counterclockwise through top, left and bottom back to the start. B fills and strokes, S
		// only strokes. These coordinates are not rounded.
		final double k = 4.0 * (Math.sqrt(2.0) - 1.0) / 3.0;
		String tmp = color.get() + linemode.get() + (x+rx) + " " + y + " m\n";
		     tmp+= (x+rx) + " " + (y+ry*k) + " " + (x+rx*k) + " " + (y+ry) + " " + x + " " + (y+ry) + " c\n";
		     tmp+= (x-rx*k) + " " + (y+ry) + " " + (x-rx) + " " + (y+ry*k) + " " + (x-rx) + " " + y + " c\n";
		     tmp+= (x-rx) + " " + (y-ry*k) + " " + (x-rx*k) + " " + (y-ry) + " " + x + " " + (y-ry) + " c\n";
		     tmp+= (x+rx*k) + " " + (y-ry) + " " + (x+rx) + " " + (y-ry*k) + " " + (x+rx) + " " + y + " c";
		if (fill) tmp += " B\n";
		else tmp += " S\n";
		list.add(tmp);
	}
	
	//set color with RGB and 8 Bits per color
	void setColor(int r, int g, int b) {
		// Maps 0-255 channels onto PDF's 0.0-1.0 range, so 255 gives 1.0 and 51 gives 0.2.
		color.set(r/255.0, g/255.0, b/255.0);
	}
	
	void setLineMode(double width, double on, double off) {
		linemode.set(round(width), on, off);
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		/* dumps a stream */
		int length = 0;
		// /Length must be known before the body is written, so the first pass sums String.length()
		// of the fragments and the second writes the same strings. An empty list writes the
		// placeholder "q\ns\nQ\n", so its length, 6, is used.
		int wlen = freezeHead(os);
		
		/* an empty stream gets placeholder content */
		if (list.size() == 0) length = "q\ns\nQ\n".length(); 
		else {
			for(int ctr=0; ctr<list.size(); ctr++) {
				String tmp = (String) list.get(ctr);
				length += tmp.length();
			}
		}

		// Records this object's offset pos in the cross-reference table before its dictionary is
		// written.
		xref.register(pos, 0, 'n');
		wlen += write(os, "<< /Length " + length + " >>\nstream\n");
		if (list.size() == 0) wlen += write(os, "q\ns\nQ\n");
		else {
			for(int ctr=0; ctr<list.size(); ctr++) {
				String tmp = (String) list.get(ctr);
				wlen += write(os, tmp);
			}
		}
		wlen += write(os, "endstream\nendobj\n");
		return wlen;
	}
}
