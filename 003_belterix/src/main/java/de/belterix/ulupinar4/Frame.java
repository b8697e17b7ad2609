/*
 * Frame is an XML document with a FRAME root holding one OBJECTS element, plus width, height and
 * origin fields that track the extent of what it holds. It is filled in one of three ways: by
 * cutting a named frame's rectangle out of a source document and rebasing its objects to the
 * frame's origin, by copying a whole page, or by appending text objects one at a time. A master
 * frame is turned into a filled frame by inflate, which uses splitCopy to separate CELL entries
 * into the cells list, looks up values, measures cell text and stretches later objects down.
 * Frames are then joined below or beside each other with merge and mergeRight, which shift the
 * incoming coordinates by the current extent.
 */
package de.belterix.ulupinar4;

import de.belterix.cirali.core.JfpCt;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;

public class Frame extends CiraliXmlDocument
{ static Logger logger = Logger.getLogger("Frame"); //$NON-NLS-1$
	
	/**
	 * Extent of the content, grown by the addText and merge methods and reset to 0 by flush; org_x
	 * and org_y hold the frame's position in its source page, set by parseFrame.
	 */
	double height = 0;
	double width  = 0;
	double org_x  = 0;
	double org_y  = 0;
	
	/**
	 * Set only after a parse method finishes; splitCopy refuses to work on a frame where it is
	 * false.
	 */
	boolean isvalid  = false;
	boolean ismaster = false;

	String name = ""; //$NON-NLS-1$

	/**
	 * Filled only by splitCopy from CELL children, so it is empty on frames built any other way.
	 */
	private ArrayList cells = new ArrayList();
	private Cluster cluster;

	public Frame(Cluster cluster, String framename,CiraliXmlDocument sourcedoc)
	{ this.cluster = cluster;

		parseFrame(framename,sourcedoc);
	}

	public Frame(Cluster cluster,int pagenumber,CiraliXmlDocument sourcedoc)
	{ this.cluster = cluster;

		parsePage(pagenumber,sourcedoc);
	}

	/**
	 * Builds an empty FRAME/OBJECTS document, the starting point that copy and splitCopy fill.
	 */
	public Frame(Cluster cluster)
	{ this.cluster = cluster;

    create("FRAME"); //$NON-NLS-1$
		XmlCursor curs = getCursor();

		curs.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Drops and recreates OBJECTS so every object is gone, but keeps name and origin.
	 */
	public void flush()
	{ locate("OBJECTS").delete(); //$NON-NLS-1$

		XmlCursor curs = getCursor();
		curs.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$

		isvalid = false;
		width   = 0;
		height  = 0;
	}

	public void setHeight(double height)
	{ this.height = height;
	}

	public Frame copy()
	{ Frame retframe = new Frame(cluster);

		XmlCursor c_dest = retframe.locate("OBJECTS"); //$NON-NLS-1$
		XmlCursor c_src  = locateFirstObject();

		// If the new frame has no OBJECTS, it is returned without objects and with its size fields
		// left at 0.
		if (!c_dest.isValid()) return retframe;

		while (c_src.isValid()) { c_dest.addSubtree(c_src); c_src.nextSibling(); }

		retframe.height = height;
		retframe.width  = width;
		retframe.isvalid = isvalid;
		retframe.name    = name;
		retframe.org_x   = org_x;
		retframe.org_y   = org_y;

		return retframe;
	}

	/**
	 * Copies the frame but turns each CELL child into a Cell in the cells list instead of copying
	 * it as XML; returns null for a frame that was never successfully parsed.
	 */
	private Frame splitCopy()
	{ if (!isvalid) return null;

	  Frame retframe = new Frame(cluster);

		retframe.height  = height;
		retframe.width   = width;
		retframe.isvalid = true;
		retframe.name    = name;
		retframe.org_x   = org_x;
		retframe.org_y   = org_y;

		XmlCursor c_dest = retframe.locate("OBJECTS"); //$NON-NLS-1$
		XmlCursor c_src  = locate("OBJECTS");          //$NON-NLS-1$

		c_src.firstChild();
		while (c_src.isValid())
		{ if (c_src.getName().equals("CELL"))  //$NON-NLS-1$
		  { retframe.cells.add(new Cell(c_src));
		  }else{ c_dest.addSubtree(c_src);
		  }

			c_src.nextSibling();
		}

		return retframe;
	}

	public double getHeight() { return height; }
	public double getWidth()  { return width;  }

	public boolean isValid() { return isvalid; }

	/**
	 * Makes room for growth at sc.y: entries that start at or above sc.y and extend past it grow
	 * by ys, entries that start below it move down by ys, and entries wholly above it stay.
	 * Example with sc.y 30 and ys 5: an object at y 25 with height 10 grows to height 15, one at y
	 * 40 moves to 45, one at y 10 with height 10 is untouched.
	 */
	private void stretch(Cell sc,double ys)
	{ for (int ctr=0; ctr<cells.size(); ctr++)
	  { Cell cell = (Cell)cells.get(ctr);

			if ((cell.y <= sc.y)&&(cell.y+cell.h > sc.y)) cell.h+=ys;
			else if (cell.y > sc.y) { cell.y+=ys; }
		}

		// Two firstChild steps move from the root to OBJECTS and then to its first object.
		XmlCursor c = getCursor();
		c.firstChild();
		c.firstChild();

		while (c.isValid())
		{ if (   (c.getName().equals("IMAGE")) //$NON-NLS-1$
			 &&(!cluster.stretchimage)
			 ) { c.nextSibling(); continue; }

		  			// Lines are tested on their y and y2 ends rather than on a height, so a line
		  			// crossing sc.y only has its lower end pushed down.
		  			if (c.getName().equals("LINE")) //$NON-NLS-1$
					{ double oy = c.getDoubleAttribute("y",0);   //$NON-NLS-1$
					  double oy2 = c.getDoubleAttribute("y2",10); //$NON-NLS-1$

						if ((oy <= sc.y)&&(oy2 > sc.y))
					  { oy2+=ys;
				    	c.setAttribute("y2",round(oy2)); //$NON-NLS-1$

				    	c.nextSibling();
				    	continue;
					  }else if ((oy > sc.y)&&(oy2 > sc.y))
						{ c.setAttribute("y",round(oy+ys)); //$NON-NLS-1$
							c.setAttribute("y2",round(oy2+ys)); //$NON-NLS-1$
						}
					}else{ double oy = c.getDoubleAttribute("y",0);   //$NON-NLS-1$
					  // The defaults of 0 and 10 apply when the attributes are missing, matching
					  // those used when the frame was parsed.
					  double oh = c.getDoubleAttribute("height",10); //$NON-NLS-1$

						if ((oy <= sc.y)&&(oy+oh > sc.y))
					  { oh+=ys;
				    	c.setAttribute("height",round(oh)); //$NON-NLS-1$

				    	c.nextSibling();
				    	continue;
					  }else if (oy > sc.y)
						{ c.setAttribute("y",round(oy+ys)); //$NON-NLS-1$
						}
					}

					c.nextSibling();
		}
	}

	/**
	 * Recreates the document before the lookup, so a frame name that is not found or is not a
	 * FRAME leaves an empty OBJECTS and isvalid false.
	 */
	public boolean parseFrame(String framename,CiraliXmlDocument sourcedoc)
	{ isvalid = false; ismaster = false;

		name          = framename;

		XmlCursor c_nd_objects;
		create("FRAME"); //$NON-NLS-1$
		c_nd_objects = getCursor();
		c_nd_objects = c_nd_objects.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$

		XmlCursor c_frame = sourcedoc.locateName(framename);
		if (!c_frame.isValid())
		{ logger.info("Frame "+framename+" not found"); //$NON-NLS-1$ //$NON-NLS-2$
    	return false;
		}

		if (!c_frame.getName().equals("FRAME")) //$NON-NLS-1$
		{ logger.info("Object named "+framename+" which is not a frame"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}

		ismaster = c_frame.getBoolAttribute("master",false); //$NON-NLS-1$

		org_x  = c_frame.getDoubleAttribute("x",0); //$NON-NLS-1$
		org_y  = c_frame.getDoubleAttribute("y",0); //$NON-NLS-1$
		width  = c_frame.getDoubleAttribute("width",100); //$NON-NLS-1$
		height = c_frame.getDoubleAttribute("height",10); //$NON-NLS-1$

		double frame_x2 = round(org_x+width);
		double frame_y2 = round(org_y+height);
		// Only objects on the frame's own page are considered; objects without a page attribute
		// read as -1.
		int frame_page = c_frame.getIntAttribute("page",0); //$NON-NLS-1$

		XmlCursor cursor = sourcedoc.locate("OBJECTS"); //$NON-NLS-1$
		cursor.firstChild();

		while (cursor.isValid())
		{ if (cursor.getIntAttribute("page",-1) == frame_page) //$NON-NLS-1$
		  { if (cursor.getName().equals("LINE")) //$NON-NLS-1$
		    { double x  = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
				  double y  = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
				  double x2 = cursor.getDoubleAttribute("x2",100); //$NON-NLS-1$
				  double y2 = cursor.getDoubleAttribute("y2",10); //$NON-NLS-1$

				  // A line is taken only when both of its ends lie inside the frame rectangle,
				  // edges included.
				  if ((x >= org_x)&&(x <= frame_x2)&&(x2 >= org_x)&&(x2 <= frame_x2)
				     &&(y >= org_y)&&(y <= frame_y2)&&(y2 >= org_y)&&(y2 <= frame_y2))
				    	c_nd_objects.addSubtree(cursor);
				}else{ double x = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
				  		 double y = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
                         double w = cursor.getDoubleAttribute("width",100); //$NON-NLS-1$
				  		 double h = cursor.getDoubleAttribute("height",10); //$NON-NLS-1$

				  		 // Other objects must fit wholly inside, using the default width 100 and
				  		 // height 10 when absent, so an object reaching past the edge is dropped
				  		 // rather than clipped.
				  		 if ((x >= org_x)&&(y >= org_y)
		               &&((x + w) <= frame_x2)&&((y + h) <= frame_y2))
				    	c_nd_objects.addSubtree(cursor);
				}
			}
			cursor.nextSibling();
		}

    // Second pass rebases every copied object to frame-relative coordinates and to page 0.
    cursor = locate("OBJECTS");  //$NON-NLS-1$
    cursor.firstChild();
    while (cursor.isValid())
		{ cursor.setAttribute("page",0); //$NON-NLS-1$

	  	 		 double y = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
	  	 		 // Subtracting the origin and then truncating to two decimals: y 57.456 with org_y
	  	 		 // 20 gives 3745.6, cut to 3745, stored as 37.45.
	  	 		 cursor.setAttribute("y",(int)((y - org_y)*100)/100.0); //$NON-NLS-1$

	  	 		 double x = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
	  	 		 cursor.setAttribute("x",(int)((x - org_x)*100)/100.0); //$NON-NLS-1$

         // The -1 default stands for a missing y2, so objects without that attribute get none
         // added.
         y = cursor.getDoubleAttribute("y2",-1); //$NON-NLS-1$
         if (y != -1) cursor.setAttribute("y2",(int)((y - org_y)*100)/100.0); //$NON-NLS-1$

         x = cursor.getDoubleAttribute("x2",-1); //$NON-NLS-1$
         if (x != -1) cursor.setAttribute("x2",(int)((x - org_x)*100)/100.0); //$NON-NLS-1$

    	cursor.nextSibling();
		}

		isvalid = true;
    return true;
	}

	/**
	 * Takes every object of the page with no rectangle test and no coordinate shift, with the
	 * origin set to 0.
	 */
	public boolean parsePage(int pagenumber,CiraliXmlDocument sourcedoc)
	{ isvalid = false;

		name = "PAGE"; //$NON-NLS-1$
		org_y = 0; org_x = 0;

		XmlCursor c_dest;
		create("FRAME"); //$NON-NLS-1$
		c_dest = getCursor(); c_dest = c_dest.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$

		XmlCursor c_src  = sourcedoc.locateFirstObject();

		while (c_src.isValid())
		{ if (c_src.getIntAttribute("page",-1) == pagenumber) //$NON-NLS-1$
		  { c_dest.addSubtree(c_src);
		  }
			c_src.nextSibling();
		}

		isvalid = true;
    return true;
	}

	public boolean addText(double x,double y,
		                     double objwidth,double objheight,
		                     String fontface,int fontsize,String align,
		                     String name,String value)
	{ addTextObject(x,y,objwidth,objheight,fontface,fontsize,0,align,name,value,0);

		// Grows the extent so it covers the new box; it never shrinks.
		if (y+objheight > height) height = y+objheight;
		if (x+objwidth  > width )  width = x+objwidth;
		return true;
	}

	public boolean addText(double x,double y,
		                   double objwidth,double objheight,
		                   String name,Attributes format,String value)
	{ addTextObject(x,y,objwidth,objheight,format.face,format.size,0,format.align,name,value,0);

		if (y+objheight > height) height = y+objheight;
		if (x+objwidth  > width )  width = x+objwidth;

		return true;
	}

	/**
	 * Measures value with the cluster's atomizer at the given width so the stored height is the
	 * height the wrapped text needs, then adds colour and style attributes only when they differ
	 * from 0 or false.
	 */
	public boolean addText(double x,double y,double objwidth,
	                              String name,Attributes format,String value,
	                              FjdCreatesFonts fontcreator)
	{ cluster.atomizer.atomize(value, format.extractFont(), cluster.metrics, fontcreator,null);
	  cluster.atomizer.lineAssemblerMm(objwidth,format.lineheight);
	  double objheight = cluster.atomizer.getFrameHeightInMm();

	  XmlCursor c = addTextObject(x,y,objwidth,objheight,format.face,format.size,0,
	              	        format.align,name,value,0);

		if (format.red   != 0) c.setAttribute("fontred",format.red); //$NON-NLS-1$
		if (format.green != 0) c.setAttribute("fontgreen",format.green); //$NON-NLS-1$
		if (format.blue  != 0) c.setAttribute("fontblue",format.blue); //$NON-NLS-1$

		if (format.bold)      c.setAttribute("bold",true); //$NON-NLS-1$
		if (format.underline) c.setAttribute("underline",true); //$NON-NLS-1$
		if (format.italic)    c.setAttribute("italic",true); //$NON-NLS-1$

	  if (y+objheight > height) height = y+objheight;
	  if (x+objwidth  > width ) width  = x+objwidth;

	  return true;
	}

	/**
	 * Places the text directly below everything added so far by using the current height as y, so
	 * repeated calls stack text blocks.
	 */
	public boolean addText(double x,double objwidth,
	                              String name,Attributes format,String value,
	                              FjdCreatesFonts fontcreator)
	{ cluster.atomizer.atomize(value,format.extractFont(), cluster.metrics, fontcreator,null);
	  cluster.atomizer.lineAssemblerMm(objwidth,format.lineheight);
	  double objheight = cluster.atomizer.getFrameHeightInMm();

	  XmlCursor c = addTextObject(x,height,objwidth,objheight,format.face,format.size,0,
	              	        format.align,name,value,0);

	  if (format.red   != 0) c.setAttribute("fontred",format.red); //$NON-NLS-1$
	  if (format.green != 0) c.setAttribute("fontgreen",format.green); //$NON-NLS-1$
	  if (format.blue  != 0) c.setAttribute("fontblue",format.blue); //$NON-NLS-1$

	  if (format.bold)      c.setAttribute("bold",true); //$NON-NLS-1$
	  if (format.underline) c.setAttribute("underline",true); //$NON-NLS-1$
	  if (format.italic)    c.setAttribute("italic",true); //$NON-NLS-1$

	  // Height grows by the measured height: at height 12 with an 8 high block the text sits at y
	  // 12 and height becomes 20.
	  height+=objheight;
	  if (x+objwidth  > width ) width  = x+objwidth;

	  return true;
	}

	/**
	 * inflate a master Frame into a real frame
	 * @param datasource looked up with each object's name attribute and each cell's name
	 * @param fontcreator used when measuring cell text
	 * @return copy of the master Frame with looked up values and cells stretched to fit their text.
	 */
	public Frame inflate(LookupInterface datasource,FjdCreatesFonts fontcreator)
	{ String value;

	 	// Works on a split copy so the master frame stays unchanged and can be inflated again with
	 	// other data.
	 	Frame retframe = splitCopy();
	  XmlCursor c = retframe.locate("OBJECTS"); //$NON-NLS-1$

	  int ctr;

    c.firstChild();
	  // Fills named non-FRAME objects from the data source; objects whose lookup returns null keep
	  // their current value.
	  while (c.isValid())
	  { if (!c.getName().equals("FRAME")) //$NON-NLS-1$
	  	{ String objname = c.getStringAttribute("name",""); //$NON-NLS-1$ //$NON-NLS-2$
	  	  if (objname.length() != 0)
	  	  { if (datasource != null) value = datasource.lookup(objname); else value = null;
	  	    if (value != null) retframe.setCiraliValue(c,value);
		  	}
		  }
	  	c.nextSibling();
	  }

	  for (ctr=0; ctr<retframe.cells.size(); ctr++)
	  { Cell cell = (Cell)retframe.cells.get(ctr);

	    if (datasource != null) value = datasource.lookup(cell.name); else value = null;

	    // A cell with no looked-up value keeps its own text.
	    if (value == null) value = cell.text;

		  logger.debug("Cell "+cell.name+" ("+c.getName()+") replaced with "+value); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	    // With hardbreakcells the text stored in the cell is what atomize returns at the cell's
	    // inner width converted by Definer.MMPERPICA; otherwise the value is kept as given and
	    // only measured.
	    if (cluster.hardbreakcells)
	    { cell.text=cluster.atomizer.atomize(value,cell.attributes.extractFont(),cluster.metrics,cell.innerWidth()/Definer.MMPERPICA,fontcreator, null);
	    }else{ cell.text = value; cluster.atomizer.atomize(value,cell.attributes.extractFont(),cluster.metrics,fontcreator, null); }

	    cluster.atomizer.lineAssemblerMm(cell.innerWidth(),cell.attributes.lineheight);
	    cell.tm_height = cluster.atomizer.getFrameHeightInMm();

	    // Cells are grown only when linesigma is not 1 or stretchmonoline is set.
	    if (   (cluster.atomizer.linesigma != 1)
	  	  || (cluster.stretchmonoline))
	    { double h_des = round(cell.tm_height + cell.marginHeight());

	  	    // Needed height is text height plus margins; only a shortfall counts, e.g. 14 plus 2
	  	    // against cell.h 12 gives a delta of 4 before rounding, added to the frame height and
	  	    // pushed into stretch.
	  	    if (h_des > cell.h)
	  	 	  { double delta = round(h_des - cell.h);

	  	 	    retframe.height+=delta;
	  	 	    retframe.stretch(cell,delta);
	  	 	  }
	    }
	  }

		c = retframe.getCursor();
		c.firstChild();

	  // Rendering waits until every cell is measured, because a later cell's stretch still changes
	  // y and h on other entries of the cells list.
	  for (ctr=0; ctr<retframe.cells.size(); ctr++)
	  { Cell cell = (Cell)retframe.cells.get(ctr);

		  cell.render(retframe,cluster.inflatewithnames);
	  }


	  return retframe;
	}

	/**
	 * Appends the other frame's objects below the current content by adding the current height to
	 * y and y2, truncated to two decimals: height 50 and y 3.5 give 53.5.
	 */
	public boolean merge(Frame frame)
	{ XmlCursor c_dest  = locate("OBJECTS");
	  XmlCursor c_src   = frame.locateFirstObject();

	  // A frame with no objects is rejected, so its height is not added either.
	  if (!c_src.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

  	  double y = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
      cursor.setAttribute("y",(int)((y+height)*100)/100.0); //$NON-NLS-1$

      // Double.MAX_VALUE marks a missing y2, so only objects carrying y2 are shifted at that end.
      y = cursor.getDoubleAttribute("y2",Double.MAX_VALUE); //$NON-NLS-1$
      if (y!=Double.MAX_VALUE) cursor.setAttribute("y2",(int)((y+height)*100)/100.0); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

		// Heights add up while width becomes the larger of the two.
		height+=frame.height;
		if (width < frame.width) width = frame.width;

	  return true;
	}

	/**
	 * Same as merge but with a gap of yofs, which also counts toward the new height.
	 */
	public boolean merge(Frame frame,double yofs)
	{ XmlCursor c_dest  = locate("OBJECTS");
	  XmlCursor c_src   = frame.locateFirstObject();

	  if (!c_src.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

  	  double y = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
      cursor.setAttribute("y",(int)((y+height+yofs)*100)/100.0); //$NON-NLS-1$

      y = cursor.getDoubleAttribute("y2",Double.MAX_VALUE); //$NON-NLS-1$
      if (y!=Double.MAX_VALUE) cursor.setAttribute("y2",(int)((y+height+yofs)*100)/100.0); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

		height+=frame.height + yofs;
		if (width < frame.width) width = frame.width;

	  return true;
	}

	/**
	 * Horizontal counterpart of merge: shifts x and x2 by the current width, adds the widths and
	 * keeps the larger height.
	 */
	public boolean mergeRight(Frame frame)
	{ XmlCursor c_dest  = locate("OBJECTS");
	  XmlCursor c_src   = frame.locateFirstObject();

	  if (!c_src.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

  	  double x = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
      cursor.setAttribute("x",(int)((x+width)*100)/100.0); //$NON-NLS-1$

      x = cursor.getDoubleAttribute("x2",Double.MAX_VALUE); //$NON-NLS-1$
      if (x!=Double.MAX_VALUE) cursor.setAttribute("x2",(int)((x+width)*100)/100.0); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

		width+=frame.width;
		if (height < frame.height) height = frame.height;

	  return true;
	}

	public boolean mergeRight(Frame frame,double xofs)
	{ XmlCursor c_dest  = locate("OBJECTS");
	  XmlCursor c_src   = frame.locateFirstObject();

	  if (!c_src.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

  	  double x = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
      cursor.setAttribute("x",(int)((x+width+xofs)*100)/100.0); //$NON-NLS-1$

      x = cursor.getDoubleAttribute("x2",Double.MAX_VALUE); //$NON-NLS-1$
      if (x!=Double.MAX_VALUE) cursor.setAttribute("x2",(int)((x+width+xofs)*100)/100.0); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

		width+=frame.width + xofs;
		if (height < frame.height) height = frame.height;

	  return true;
	}

  /**
   * Rebuilds the document from the children under c_src and returns how many were copied; width
   * and height are not set.
   */
  public int parseChild(String framename,XmlCursor c_src)
  { int sigma = 0;

  	name = framename;
		create("FRAME"); //$NON-NLS-1$
  	XmlCursor c_dst = getCursor();
		c_dst = c_dst.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$

		// Moves a copy of the cursor, not the one the caller passed in.
		c_src = c_src.copy();
  	c_src.firstChild();
  	while (c_src.isValid()) { c_dst.addSubtree(c_src); sigma++; c_src.nextSibling(); }
  	isvalid=true;

  	return sigma;
  }

  public void replaceVar(String var,String rep)
  { XmlCursor c = locate("OBJECTS"); //$NON-NLS-1$
	  c.firstChild();
	  while (c.isValid())
	  { String value = c.getValue(""); //$NON-NLS-1$
	  	if (value.indexOf("@"+var+"@") != -1) //$NON-NLS-1$ //$NON-NLS-2$
	  	{ value = Jre131.replaceAll(value,"@"+var+"@",rep); c.setValue(value); //$NON-NLS-1$ //$NON-NLS-2$
	  	}
		  c.nextSibling();
	  }
  }

  public void replaceVars(Parameter parameter)
	{ XmlCursor c = locate("OBJECTS"); //$NON-NLS-1$
	  c.firstChild();
	  while (c.isValid())
	  { String value = c.getValue(""); //$NON-NLS-1$
	  	String var = JfpCt.findFirstVar(value);

	  	// Repeats until no marker is left; a missing parameter becomes the variable name in square
	  	// brackets.
	  	while (var != null)
	  	{ value = Jre131.replaceAll(value,"@"+var+"@",parameter.get(var,"["+var+"]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	  	  c.setValue(value);

	  	  var = JfpCt.findFirstVar(value);
	  	}

		  c.nextSibling();
	  }
	}
}
