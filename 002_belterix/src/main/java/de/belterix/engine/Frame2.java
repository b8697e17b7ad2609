package de.belterix.engine;

import de.belterix.support.DecimalFormatter;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.FormDocument2;
import de.belterix.ulupinar4.LookupInterface;

import java.util.ArrayList;

/**
 * A group of positioned objects that can be loaded from a source document,
 * populated from a datasource and combined with other frames.
 */
public class Frame2 extends FormDocument2 {
	
	static DebugLog log = DebugLog.create("Frame");
	double 		height = 0.0, width = 0.0, x = 0.0, y = 0.0;
	boolean 	loaded = false;
	boolean		master = false;
	String 		name = "";

	// Cells are allocated boxes with a label and resizeable
	private ArrayList	cells = new ArrayList();
	private Cluster 	context;
	
	/**
	 * A failed lookup leaves an empty frame with isLoaded() false; the constructor has no other
	 * way to report it.
	 */
	public Frame2(Cluster context, String framename, FormDocument2 sourcedoc) {
		this.context = context;
		loadFrame(framename, sourcedoc);
	}
	
	public Frame2(Cluster context, int pagenumber, FormDocument2 sourcedoc) {
		this.context = context;
		loadPage(pagenumber, sourcedoc);
	}
	
	public Frame2(Cluster context) {
		this.context = context;
		createRoot("FRAME");			// empty frame 
		rootCursor().addChild("OBJECTS", "");
	}
	
	/* Removes OBJECTS  */
	
	public void clear() {
		// Drops every object, including CELL elements; Cell objects already in the cells list are
		// kept.
		cursorAt("OBJECTS").remove();
		rootCursor().addChild("OBJECTS", "");
		loaded = false;
		width = 0.0;
		height = 0.0;
	} // clear()
	
	public void setHeight(double height) {
		this.height = height;
	}
	
	/* Copies this content to a target frame	*/
	/* This is useful in combination with 		*/
	/* the populate() method to make any		*/
	/* object individual						*/
	
	public Frame2 copy() {
		// Only OBJECTS is copied; the cells list of the copy starts empty.
		Frame2 frame = new Frame2(context);
		XmlCursor2	c_dest = frame.cursorAt("OBJECTS"), 
					c_src = firstObject();
		if (!c_dest.exists()) return frame;
		while (c_src.exists()) {
			c_dest.appendCopy2(c_src);
			c_src.nextElement();
		}
		frame.height = height; frame.width = width; frame.loaded = loaded;
		frame.name = name; frame.x = x; frame.y = y;
		return frame;
	}
			
	/* Copies this frame including it's cell elements  */
	
	private Frame2 copyWithCells() {
		// populate uses this result without a check, so populate requires a loaded frame.
		if (!loaded) return null;
		Frame2 frame = new Frame2(context);
		frame.height = height; frame.width = width; frame.loaded = true;
		frame.name = name; frame.x = x; frame.y = y;
		XmlCursor2	c_dest = frame.cursorAt("OBJECTS"), 
					c_src = cursorAt("OBJECTS");
		c_src.firstChild();
		while (c_src.exists()) {
			// CELL elements become Cell objects and stay out of OBJECTS; populate renders them
			// back once their sizes are known.
			if (c_src.getName().equals("CELL")) {
				frame.cells.add(new Cell(c_src));
			}
			else {
				c_dest.appendCopy2(c_src);
			}
			c_src.nextElement();
		}

		return frame;
	}
	
	/* Returns the calculated height of the current 	*/
	/* frame object. Height and width is set during 	*/
	/* the frame loading.								*/

	public double getHeight() {
		return height;
	}
	
	/* Returns the calculated width of the current 		*/
	/* frame object. Height and width is set during 		*/
	/* the frame loading.								*/

	public double getWidth() {
		return width;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	/* Adjusting all object below the given point		*/

	private void shiftBelow(Cell sc, double ys) {
		int ctr;
		for (ctr = 0; ctr < cells.size(); ctr++) {
			Cell cell = (Cell) cells.get(ctr);
			// The cell passed in matches this first test itself, so its own height grows by ys
			// here; populate never adds delta to the cell separately.
			if (cell.y <= sc.y && cell.y + cell.height > sc.y) {
				cell.height += ys;
			} else if (cell.y > sc.y) {
				cell.y += ys;
			}
		}
		XmlCursor2 c = rootCursor(); c.firstChild();
		c.firstChild();	// descend from OBJECTS to its first object
		while (c.exists()) {
			// Images keep their place unless the page is locked.
			if (c.getName().equals("IMAGE") && !context.pageLocked) {
				c.nextElement();
				continue;
			}
			double oy, oy2, oh;
			if (c.getName().equals("LINE")) {
				oy = c.getDoubleAttribute("y", 0.0);
				oy2 = c.getDoubleAttribute("y2", 10.0);
				// A line spanning sc.y is stretched at its lower end; a line lying wholly below
				// sc.y moves down as a whole.
				if (oy <= sc.y && oy2 > sc.y) {
					oy2 += ys;
					c.setAttribute("y2", round(oy2));
				} else if (oy > sc.y && oy2 > sc.y) {
					c.setAttribute("y", round(oy + ys));
					c.setAttribute("y2", round(oy2 + ys));
				}
			} else {
				oy = c.getDoubleAttribute("y", 0.0);
				oh = c.getDoubleAttribute("height", 10.0);
				// A missing height counts as 10, the same default loadFrame uses.
				if (oy <= sc.y && oy + oh > sc.y) {
					oh += ys;
					c.setAttribute("height", round(oh));
				} else if (oy > sc.y) {
					c.setAttribute("y", round(oy + ys));
				}
			}
			c.nextElement();
		}
	} // shiftBelow()
	
	/* Loads a frame from a source frame set	*/
	/* Filtering source document and adds 		*/
	/* all objects from region to self document	*/
	/* Height and width will be taken from		*/
	/* the bounding box.						*/
	
	public boolean loadFrame(String framename, FormDocument2 sourcedoc) {
		double frame_x2, frame_y2;
		double x, y, y2, x2, w, h;
		int	frame_page;
		
		// State is reset before the lookup, so on failure the frame is empty and unloaded while x,
		// y, width and height keep their earlier values.
		loaded = false;
		master = false; 
		name = framename; createRoot("FRAME");
		XmlCursor2 c_nd_objects = rootCursor();
		c_nd_objects = c_nd_objects.addChild("OBJECTS", "");
		XmlCursor2 c_frame = sourcedoc.findObject(framename), cursor;
		if (!c_frame.exists()) {
			log.info("Frame " + framename + " not found");
			return false;
		}
		if (c_frame.getName().equals("FRAME") == false) {
			log.info("Object named " + framename + " which is not a frame");
			return false;
		}
		master = c_frame.getBooleanAttribute("master", false);
		this.x = c_frame.getDoubleAttribute("x", 0.0);
		this.y = c_frame.getDoubleAttribute("y", 0.0);
		width = c_frame.getDoubleAttribute("width", 100.0);
		height = c_frame.getDoubleAttribute("height", 10.0);

		frame_x2 = round(this.x + width);
		frame_y2 = round(this.y + height);
		frame_page = c_frame.getIntAttribute("page", 0);
		
		cursor = sourcedoc.cursorAt("OBJECTS"); cursor.firstChild();
		while (cursor.exists()) {
			// Objects without a page attribute read as -1 and are skipped unless the frame itself
			// sits on page -1.
			if (cursor.getIntAttribute("page", -1) != frame_page) {
				cursor.nextElement();
				continue;	// only same pages
			}
			if (cursor.getName().equals("LINE")) {
				x = cursor.getDoubleAttribute("x", 0.0);
				y = cursor.getDoubleAttribute("y", 0.0);
				x2 = cursor.getDoubleAttribute("x2", 100.0);
				y2 = cursor.getDoubleAttribute("y2", 10.0);
				// A line needs both endpoints inside the frame box, any other object its whole
				// extent; the edges count as inside.
				if (x >= this.x && x <= frame_x2 && x2 >= this.x && x2 <= frame_x2
					&& y >= this.y && y <= frame_y2 && y2 >= this.y && y2 <= frame_y2
				) {
					c_nd_objects.appendCopy2(cursor);
				}
			} else {
				x = cursor.getDoubleAttribute("x", 0.0);
				y = cursor.getDoubleAttribute("y", 0.0);
				w = cursor.getDoubleAttribute("width", 100.0);
				h = cursor.getDoubleAttribute("height", 10.0);
				if (x >= this.x && y >= this.y && x + w <= frame_x2 && y + h <= frame_y2) {
					c_nd_objects.appendCopy2(cursor);
				}
			}
			cursor.nextElement();
		}
		
		// filter objects positions relative to region position
		
		cursor = cursorAt("OBJECTS"); cursor.firstChild();
		while (cursor.exists()) {
			// objects inside a frame carry no page
			cursor.setAttribute("page", 0);

			// adjust y position
			
			y = cursor.getDoubleAttribute("y", 0.0);
			// Coordinates become relative to the frame origin, rounded to two decimals: y 35.678
			// in a frame at y 20 gives 1567.8, rounded to 1568, stored as 15.68. Halves
			// round up.
			cursor.setAttribute("y", Math.round((y - this.y) * 100) / 100.0);
			
			// adjust x position
			
			x = cursor.getDoubleAttribute("x", 0.0);
			cursor.setAttribute("x", Math.round((x - this.x) * 100) / 100.0);
			
			// adjust y2 if available
			
			y = cursor.getDoubleAttribute("y2", -1.0);

			// -1.0 marks a missing y2, so a y2 of exactly -1.0 is left unshifted.
			if (y != -1.0) {
				cursor.setAttribute("y2", Math.round((y - this.y) * 100) / 100.0);
			}
			
			// adjust x2 if available
			
			x = cursor.getDoubleAttribute("x2", -1.0);
			
			if (x != -1.0) {
				cursor.setAttribute("x2", Math.round((x - this.x) * 100) / 100.0);
			}
			cursor.nextElement();
		}
		loaded = true;
		return true;
	} // loadFrame()

	/* Loads a complete frame from a source frame set	*/
	/* Filtering source document by page and adds 		*/
	/* all objects from this page to self document.		*/
	/* Does not calculate frame dimension.				*/
	
	public boolean loadPage(int pagenumber, FormDocument2 sourcedoc) {
		loaded = false;
		
		// Unlike loadFrame, objects keep their absolute x, y and page attribute, and width and
		// height keep whatever values they had.
		name = "PAGE";
		this.y = 0; this.x = 0;
		
		createRoot("FRAME");			// empty frame
		XmlCursor2 c_dest = rootCursor();
		
		c_dest = c_dest.addChild("OBJECTS", "");
		
		XmlCursor2 c_src = sourcedoc.firstObject();
		
		while (c_src.exists()) {
			if (c_src.getIntAttribute("page", -1) == pagenumber) {
				c_dest.appendCopy2(c_src);
			}
			c_src.nextElement();
		}
		loaded = true;
		return true;
	} // loadPage()
	
	/* Adds some text to your frame			*/
	
	public boolean addText(double x, double y, double objwidth, double objheight,
		String fontface, int fontsize, String align, String objname, String value
	) {
		
		addTextObject(x, y, objwidth, objheight, fontface, fontsize, 0, align, objname, value, 0);
		// Extents only grow, to the far edge of the new object; they never shrink.
		if (y + objheight > this.height) this.height = y + objheight;
		if (x + objwidth > this.width) this.width = x + objwidth;
		return true;
	} // addText()
	
	/* Adds some text to your frame			*/
	
	public boolean addFormatted(double x, double y, double objwidth, double objheight,
		String objname, TextStyle format, String value
	) {
		
		addTextObject(x, y, objwidth, objheight, format.fontFace, format.fontSize, 0,
			format.align, objname, value, 0);
		if (y + objheight > this.height) this.height = y + objheight;
		if (x + objwidth > this.width) this.width = x + objwidth;
		return true;
		
	} // addFormatted()
	
	/* Adds some text to your frame			*/
	
	public boolean addWrappedText(double x, double y, double objwidth, String objname, 
		TextStyle format, String value, FjdCreatesFonts fontcreator
	) {
		double objheight;
		
		// context.variables holds shared layout state, so layout, wrap and getTextHeight must run
		// in this order for this value.
		context.variables.atomize(value, format.toFont(), context.resources, fontcreator, null);
		context.variables.layoutMm(objwidth, format.lineHeight);
		objheight = context.variables.getHeightMm();
		XmlCursor2 c = addTextObject(x, y, objwidth, objheight,
			format.fontFace, format.fontSize, 0, format.align, objname, value, 0);
		
		// save style overhead (only if element deviates basic values)
		
		if (format.fontRed != 0) c.setAttribute("fontred", format.fontRed);
		if (format.fontGreen != 0) c.setAttribute("fontgreen", format.fontGreen);
		if (format.fontBlue != 0) c.setAttribute("fontblue", format.fontBlue);
		if (format.bold == true) c.setAttribute("bold", true);
		if (format.underline == true) c.setAttribute("underline", true);
		if (format.italic == true) c.setAttribute("italic", true);
		if (y + objheight > this.height) this.height = y + objheight;
		if (x + objwidth > this.width) this.width = x + objwidth;
		return true;
		
	} // addWrappedText()

	/* Adds some text to your frame			*/
	
	public boolean appendText(double x, double objwidth, String objname, 
		TextStyle format, String value, FjdCreatesFonts fontcreator
	) {
		double objheight;
		
		context.variables.atomize(value, format.toFont(), context.resources, fontcreator, null);
		context.variables.layoutMm(objwidth, format.lineHeight);
		objheight = context.variables.getHeightMm();
		// The text is placed at the current height, so successive calls stack downward; height
		// grows by the wrapped text height whatever x is.
		XmlCursor2 c = addTextObject(x, height, objwidth, objheight,
			format.fontFace, format.fontSize, 0, format.align, objname, value, 0);
		
		// save style overhead (only if element deviates basic values)
		
		if (format.fontRed != 0) c.setAttribute("fontred", format.fontRed);
		if (format.fontGreen != 0) c.setAttribute("fontgreen", format.fontGreen);
		if (format.fontBlue != 0) c.setAttribute("fontblue", format.fontBlue);
		if (format.bold == true) c.setAttribute("bold", true);
		if (format.underline == true) c.setAttribute("underline", true);
		if (format.italic == true) c.setAttribute("italic", true);
		height += objheight;
		if (x + objwidth > width) width = x + objwidth;
		return true;
		
	} // appendText()
	
	/* Creates a copy of this frame with its datafields	*/
	/* and cells resolved from the datasource. Cells	*/
	/* growing beyond their height push the objects		*/
	/* below them down.									*/
	
	public Frame2 populate(LookupInterface datasource, FjdCreatesFonts fontcreator) {
		// Works on a copy; the XML and the cells of this frame stay unchanged.
		Frame2		frame = copyWithCells(); 		// target container
		XmlCursor2 	c = frame.cursorAt("OBJECTS");
		int 		ctr;
		
		c.firstChild();
		while (c.exists()) {
			// Nested FRAME elements and unnamed objects keep their content; a null value from the
			// datasource also leaves the object as it was.
			if (!c.getName().equals("FRAME")) {
				String objname = c.getAttribute("name", "");
				if (objname.length() != 0) {
					String value;
					if (datasource != null) {
						value = datasource.lookup(objname);
					}
					else {
						value = null;
					}
					if (value != null) frame.setObjectValue(c, value);
				}
			}
			c.nextElement();
		}
		// Populating cells inside this frame
		for (ctr = 0; ctr < frame.cells.size(); ctr++) {
			double	h_des;
			double	delta;
			Cell		cell = (Cell) frame.cells.get(ctr);
			String 	value;
			
			if (datasource != null) {
				value = datasource.lookup(cell.name);
			}
			else {
				value = null;
			}
			
			// No datasource value means constant value.

			if (value == null) value = cell.value;
			
			log.debug("Cell " + cell.name + " (" + c.getName() + ") replaced with " + value);
			// With grouping, cell.value keeps the text returned by layoutAligned; otherwise it
			// keeps the raw value.
			if (context.grouping) {
				cell.value = context.variables.atomizeWrapped(
					value, cell.style.toFont(), context.resources,
					cell.contentWidth() / 0.3515, fontcreator, null
				);
			}
			else {
				cell.value = value;
				context.variables.atomize(value, cell.style.toFont(), context.resources, fontcreator, null);
			}
			context.variables.layoutMm(cell.contentWidth(), cell.style.lineHeight);
			cell.usedHeight = context.variables.getHeightMm();
			
			// expand cell space occupation
			
			if (context.variables.lineCount != 1 || context.validating) {
				
				h_des = round(cell.usedHeight + cell.verticalMargins());
				
				// enlarge cell space and adapt frame height to new value
				
				if (h_des > cell.height) {
					delta = round(h_des - cell.height);
					frame.height += delta;
					// move down all objects below frame cell
					frame.shiftBelow(cell, delta);
				}
			}


		} // for ()
		// render the cells into the frame
		c = frame.rootCursor(); c.firstChild();
		for (ctr = 0; ctr < frame.cells.size(); ctr++) {
			Cell cell = (Cell) frame.cells.get(ctr);
			// Rendering waits until every shift is done, so each cell is drawn at its final
			// position and height.
			cell.render(frame, context.pageAdvance);
		}
		return frame;
	} // populate()
		
	/* Appends a complete frame beneath the		*/
	/* current frame. Will respect the			*/
	/* offset in height attribute.				*/

	public boolean appendFrame(Frame2 frame) {
		XmlCursor2	c_dest = cursorAt("OBJECTS"), 
					c_src = frame.firstObject(),
					cursor;
		double		y;
					
		// An empty source frame changes nothing and returns false, even if its height is nonzero.
		if (!c_src.exists()) return false;
		while (c_src.exists()) {
			cursor = c_dest.appendCopy2(c_src);
			y = cursor.getDoubleAttribute("y", 0.0);
			// Offsets by the current height, truncated to two decimals: y 3.456 below a height of
			// 40 becomes 43.45.
			cursor.setAttribute("y", (int) ((y + this.height) * 100) / 100.0);
			
			// Double.MAX_VALUE marks a missing y2; x and x2 are not shifted.
			y = cursor.getDoubleAttribute("y2", Double.MAX_VALUE);
			if (y != Double.MAX_VALUE) {
				cursor.setAttribute("y2", (int) ((y + this.height) * 100) / 100.0);
			}
			c_src.nextElement();
		}
		
		this.height += frame.height;
		// Width becomes the wider of the two frames.
		if (this.width < frame.width) this.width = frame.width;
		return true;
	} // appendFrame()

	/* Appends a complete frame beneath the		*/
	/* current frame. Will respect the			*/
	/* offset in height attribute.				*/
	/* Will draw a extra space between both		*/
	/* frames by the value of <yofs>			*/

	public boolean appendFrameAt(Frame2 frame, double yofs) {
		XmlCursor2	c_dest = cursorAt("OBJECTS"), 
					c_src = frame.firstObject(),
					cursor;
		double		y;
					
		if (!c_src.exists()) return false;
		while (c_src.exists()) {
			cursor = c_dest.appendCopy2(c_src);
			y = cursor.getDoubleAttribute("y", 0.0);
			// yofs is added to every y and to the height; a negative yofs makes the frames
			// overlap.
			cursor.setAttribute("y", (int) ((y + this.height + yofs) * 100) / 100.0);
			y = cursor.getDoubleAttribute("y2", Double.MAX_VALUE);
			if (y != Double.MAX_VALUE) {
				cursor.setAttribute("y2", (int) ((y + this.height + yofs) * 100) / 100.0);
			}
			c_src.nextElement();
		}
		this.height += frame.height + yofs;
		if (this.width < frame.width) this.width = frame.width;
		return true;
	} // appendFrameAt()

	/* Appends a complete frame beside the		*/
	/* current frame. Will respect the			*/
	/* offset in width attribute.				*/

	public boolean appendFrameBeside(Frame2 frame) {
		XmlCursor2	c_dest = cursorAt("OBJECTS"), 
					c_src = frame.firstObject(),
					cursor;
		double		x;
					
		if (!c_src.exists()) return false;
		while (c_src.exists()) {
			cursor = c_dest.appendCopy2(c_src);
			x = cursor.getDoubleAttribute("x", 0.0);
			// Mirror of appendFrame on the x axis: x values are offset by the current width and
			// the height becomes that of the taller frame.
			cursor.setAttribute("x", (int) ((x + this.width) * 100) / 100.0);
			x = cursor.getDoubleAttribute("x2", Double.MAX_VALUE);
			if (x != Double.MAX_VALUE) {
				cursor.setAttribute("x2", (int) ((x + this.width) * 100) / 100.0);
			}
			c_src.nextElement();
		}
		
		// update width info
		
		this.width += frame.width;
		if (this.height < frame.height) this.height = frame.height;
		return true;
	} // appendFrameBeside()

	/* Appends a complete frame beside the		*/
	/* current frame. Will respect the			*/
	/* offset in width attribute.				*/
	/* Will draw a extra space between both		*/
	/* frames by the value of <xofs>			*/

	public boolean appendFrameBesideAt(Frame2 frame, double xofs) {
		XmlCursor2	c_dest = cursorAt("OBJECTS"), 
					c_src = frame.firstObject(),
					cursor;
		double		x;
					
		if (!c_src.exists()) return false;
		while (c_src.exists()) {
			cursor = c_dest.appendCopy2(c_src);
			x = cursor.getDoubleAttribute("x", 0.0);
			cursor.setAttribute("x", (int) ((x + this.width + xofs) * 100) / 100.0);
			x = cursor.getDoubleAttribute("x2", Double.MAX_VALUE);
			if (x != Double.MAX_VALUE) {
				cursor.setAttribute("x2", (int) ((x + this.width + xofs) * 100) / 100.0);
			}
			c_src.nextElement();
		}
		
		// update width info
		
		this.width += frame.width + xofs;
		if (this.height < frame.height) this.height = frame.height;
		return true;
	} // appendFrameBesideAt()

	
	/* Replaces the frame content by copies of	*/
	/* the children of the given cursor.		*/
	/* Returns the number of copied objects.	*/
	
	public int loadObjects(String framename, XmlCursor2 c_src) {
		// Width, height, x and y are not recomputed and keep their earlier values; loaded is set
		// even when nothing was copied.
		XmlCursor2 c_dst; int sigma = 0;
		
		name = framename;
		createRoot("FRAME");
		c_dst = rootCursor();
		c_dst = c_dst.addChild("OBJECTS", "");
		c_src = c_src.duplicate();
		c_src.firstChild();
		while (c_src.exists()) {
			c_dst.appendCopy2(c_src);
			sigma++;
			c_src.nextElement();
		}
		loaded = true;
		return sigma;
	} // loadObjects()
		
	/* Replaces all occurences of an @variable@	*/
	/* inside a frame with a new value			*/
	
	public void replaceTag(String var, String rep) {
		XmlCursor2 c = cursorAt("OBJECTS"); 
		c.firstChild();
		while (c.exists()) {
			// Only element text is searched, not attributes, and only direct children of OBJECTS.
			String value = c.getText("");
			if (value.indexOf("@" + var + "@") != -1) {
				value = StringUtils.replaceAll(value, "@" + var + "@", rep);
				c.setText(value);
			}
			c.nextElement();
		}
	} // replaceTag()
	
	/* Replaces all occurences of an parameter-hash 		*/
	/* inside a frame with a new value			*/
	
	public void replaceParams(ParameterTable parameter) {
		String 	var, value;
		XmlCursor2 	c = cursorAt("OBJECTS"); 
		c.firstChild();
		while (c.exists()) {
			// After each replacement findTag scans the rewritten text again; names missing from
			// the table become "[name]". The loop ends only when findTag returns null.
			for (
				value = c.getText(""), var = DecimalFormatter.findTag(value); 
				var != null; var = DecimalFormatter.findTag(value) 
			) {
				value = StringUtils.replaceAll(value, "@" + var + "@", 
					parameter.getOrDefault(var, "[" + var + "]")
				);
				c.setText(value);
			}
			c.nextElement();
		}
	} // replaceParams()
	
} // Frame2
