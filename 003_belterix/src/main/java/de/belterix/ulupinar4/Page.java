/*
 * Page is a PAGE document whose OBJECTS collect the objects of placed frames. Frames are copied in
 * with each object's x, y, x2 and y2 shifted by the placement position and truncated to two
 * decimals. addFrame stacks frames down from the top margin using currentypos, which
 * getRemainSpace and isOnTop read to decide fit. render finally copies all objects into a target
 * document, stamping each with pageindex.
 */
package de.belterix.ulupinar4;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

public class Page extends CiraliXmlDocument
{ static Logger logger = Logger.getLogger("Page"); //$NON-NLS-1$
	
	/**
	 * Written onto every object by render.
	 */
	int pageindex     = 0;
	PageFormat pageformat = new PageFormat();
	/**
	 * Next free vertical position, starting at the top margin and moved down by each stacked
	 * frame.
	 */
	double currentypos   = 0;

	Cluster cluster;

	boolean isvalid = false;

	public Page(Cluster cluster, PageFormat pageformat)
	{ this.cluster    = cluster;
		this.pageformat = pageformat;

		create("PAGE");  //$NON-NLS-1$

    XmlCursor c = getCursor();
    c.addChild("OBJECTS",""); //$NON-NLS-1$ //$NON-NLS-2$

    currentypos = pageformat.tmargin;
	}

  public boolean isValid() { return isvalid; }

	public int countObjects()
	{ XmlCursor c = locateFirstObject(); int sigma = 0;

	  while (c.isValid())
		{ sigma++;

		  c.nextSibling();
		}

		return sigma;
	}

  public Page copy()
  { Page newpage = new Page(cluster,pageformat);

	  XmlCursor c_dest = newpage.locate("OBJECTS"); //$NON-NLS-1$
	  XmlCursor c_src  = locateFirstObject();

	  if (!c_dest.isValid()) return newpage;

	  while (c_src.isValid()) { c_dest.addSubtree(c_src); c_src.nextSibling(); }

	  newpage.pageindex = pageindex;
	  newpage.isvalid   = isvalid;
	  newpage.currentypos = currentypos;

	  return newpage;
  }

	/**
	 * Returns false without copying when the target has no OBJECTS element.
	 */
	public boolean render(CiraliXmlDocument destdoc)
	{ XmlCursor c_dest = destdoc.locate("OBJECTS"); //$NON-NLS-1$
	  XmlCursor c_src  = locate("OBJECTS");  //$NON-NLS-1$
	  c_src.firstChild();

	  if (!c_dest.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

      cursor.setAttribute("page",pageindex); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

	  return true;
	}

	/**
	 * Places at the left margin and the current position, then advances by the frame's height; 20
	 * plus a 30 high frame gives 50.
	 */
	public boolean addFrame(Frame frame)
	{ addFrame(frame,pageformat.lmargin,currentypos);

		currentypos+=frame.height;
		return true;
	}

	public boolean addFrame(Frame frame, double xpos, double ypos)
	{ return addFrameAbsolute(frame,xpos,ypos);
	}

	/**
	 * Uses the frame's own origin, so a frame cut from a source page lands where it was there.
	 */
	public boolean addFrameAbsolute(Frame frame)
	{ return addFrameAbsolute(frame,frame.org_x,frame.org_y);
	}

	/**
	 * Objects without x2 or y2 read as Double.MAX_VALUE and keep that attribute absent.
	 */
	public boolean addFrameAbsolute(Frame frame,double xpos,double ypos)
	{ XmlCursor c_dest = locate("OBJECTS"); //$NON-NLS-1$
	  XmlCursor c_src  = frame.locateFirstObject();

	  if (!c_dest.isValid()) return false;

	  while (c_src.isValid())
		{ XmlCursor cursor = c_dest.addSubtree(c_src);

  	  double x = cursor.getDoubleAttribute("x",0); //$NON-NLS-1$
      cursor.setAttribute("x",(int)((x+xpos)*100)/100.0); //$NON-NLS-1$

  	  double y = cursor.getDoubleAttribute("y",0); //$NON-NLS-1$
      cursor.setAttribute("y",(int)((y+ypos)*100)/100.0); //$NON-NLS-1$

      x = cursor.getDoubleAttribute("x2",Double.MAX_VALUE); //$NON-NLS-1$
      if (x!=Double.MAX_VALUE) cursor.setAttribute("x2",(int)((x+xpos)*100)/100.0f); //$NON-NLS-1$
      y = cursor.getDoubleAttribute("y2",Double.MAX_VALUE); //$NON-NLS-1$
      if (y!=Double.MAX_VALUE) cursor.setAttribute("y2",(int)((y+ypos)*100)/100.0f); //$NON-NLS-1$

  	  c_src.nextSibling();
		}

		isvalid = true;

		// With blueframes set, adds a rectangle covering the placed frame's area.
		if (cluster.blueframes)
    { addRectangleObject(xpos,ypos,frame.width,frame.height,0,"",0,0,255,false,0.5); //$NON-NLS-1$
    }

    return true;
	}

	/**
	 * With the defaults, 297 minus 20 minus 20 leaves 257 on an empty page.
	 */
	public double getRemainSpace()
	{ return pageformat.height - currentypos - pageformat.bmargin;
	}

	/**
	 * Compares with a tolerance of 0.001 because currentypos is a sum of doubles.
	 */
	public boolean isOnTop()
	{ if (Math.abs(currentypos - pageformat.tmargin) < 0.001) return true;

		return false;
	}
}
