package de.belterix.engine;

import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.FormDocument2;
import de.belterix.ulupinar4.PageFormat;

/**
 * A page collecting the objects of the frames placed on it.
 */
public class Page extends FormDocument2 {
	
	static DebugLog log = DebugLog.create("Page");
	int			pageNumber = 0;
	PageFormat	spec = new PageFormat();
	double		cursorY = 0.0;
	Cluster 	context;
	boolean		filled = false;
	
	public Page(Cluster context, PageFormat spec) {
		this.context = context;
		this.spec = spec;
		createRoot("PAGE");			// empty page 
		rootCursor().addChild("OBJECTS", "");
		// The vertical cursor starts at the top margin; isAtStart tests against the same value.
		cursorY = spec.tmargin;
	}
	
	public boolean isFilled() {
		return filled;
	} // isFilled()
	
	public int countObjects() {
		XmlCursor2 cursor = firstObject();
		int sigma = 0;
		while (cursor.exists()) {
			sigma++;
			cursor.nextElement();
		}
		return sigma;
	} // countObjects()
	
	/* Copies this content to a target page	*/
	
	public Page copy() {
		Page page = new Page(context, this.spec);
		XmlCursor2	c_dest = page.cursorAt("OBJECTS"), 
					c_src = firstObject();
		if (!c_dest.exists()) return page;
		while (c_src.exists()) {
			c_dest.appendCopy2(c_src);
			c_src.nextElement();
		}
		page.pageNumber = this.pageNumber;
		page.filled = this.filled;
		page.cursorY = this.cursorY;
		return page;
	} // copy()
	
	/* Copies this content to a target document	*/
	/* Will set the page of the copied objects	*/
	/* to this page number						*/
	
	public boolean transferTo(FormDocument2 destdoc) {
		XmlCursor2 c_dest = destdoc.cursorAt("OBJECTS"), 
					c_src = cursorAt("OBJECTS");
		c_src.firstChild();
		if (!c_dest.exists()) return false;
		while (c_src.exists()) {
			XmlCursor2 cursor = c_dest.appendCopy2(c_src);
			// Every copied object is stamped with this page number, replacing its own page value.
			cursor.setAttribute("page", this.pageNumber);
			c_src.nextElement();
		}
		return true;
	} // transferTo()
	
	/* Draws the given frame at the 
	 verticate cursor position  */

	public boolean addFrameBelow(Frame2 frame) {
		// Places the frame at the left margin without checking remainingHeight; the cursor
		// advances by the frame height even past the bottom margin.
		placeFrameAt(frame, spec.lmargin, cursorY);
		cursorY += frame.height;
		return true;
	} // addFrameBelow()
	
	/* Draws the given frame at a specific 
	 position on your document (absolut) */

	public boolean placeFrameAt(Frame2 frame, double xpos, double ypos) {
		return drawFrame(frame, xpos, ypos);
	} // placeFrameAt()
	
	/* Draws the frame onto your 
	 document (absolut) */

	public boolean placeFrame(Frame2 frame) {
		return drawFrame(frame, frame.x, frame.y);
	} // placeFrame()
	
	/* Draws the given frame at a specific 
	 position on your document (relative) */

	public boolean drawFrame(Frame2 frame, double xpos, double ypos) {
		XmlCursor2	c_dest = cursorAt("OBJECTS"), 
					c_src = frame.firstObject(),
					cursor;
		double		x, y;

		if (!c_dest.exists()) return false;
		while (c_src.exists()) {
			cursor = c_dest.appendCopy2(c_src);
			x = cursor.getDoubleAttribute("x", 0.0);
			// Frame coordinates are relative; adding the position and truncating to two decimals
			// gives page coordinates. A missing x2 or y2 is marked by Double.MAX_VALUE and left
			// out.
			cursor.setAttribute("x", (int) ((x + xpos) * 100) / 100.0);
			y = cursor.getDoubleAttribute("y", 0.0);
			cursor.setAttribute("y", (int) ((y + ypos) * 100) / 100.0);
			x = cursor.getDoubleAttribute("x2", Double.MAX_VALUE);
			if (x != Double.MAX_VALUE) {
				cursor.setAttribute("x2", (int) ((x + xpos) * 100) / 100F);
			}
			y = cursor.getDoubleAttribute("y2", Double.MAX_VALUE);
			if (y != Double.MAX_VALUE) {
				cursor.setAttribute("y2", (int) ((y + ypos) * 100) / 100F);
			}
			c_src.nextElement();
		}
		// Set even when the frame had no objects.
		filled = true;
		if (context.autoPageBreak) {
			// With autoPageBreak, a rectangle at the frame's position and size is added as well.
			this.addRectangle(xpos, ypos, frame.width, frame.height, 0, "", 0, 0, 0xff, false, 0.5);
		}
		return true;
	} // drawFrame()
	
	/* Return remaining height between current	*/
	/* vertical cursor position and bottom margin*/
	/* of the page.								*/
	
	public double remainingHeight() {
		// Negative once frames have been placed past the bottom margin.
		return (this.spec.height - this.cursorY - this.spec.bmargin);
	} // remainingHeight()
	
	/* Tells if your current document cursor	*/
	/* position is on the margin position		*/
	
	public boolean isAtStart() {
		// cursorY is a sum of doubles, so equality is tested within 0.001.
		if (Math.abs(this.cursorY - this.spec.tmargin) < 0.001) return true;
		return false;
	}
} // Page
