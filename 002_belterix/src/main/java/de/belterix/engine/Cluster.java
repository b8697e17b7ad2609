package de.belterix.engine;

import de.belterix.xml.XmlCursor2;
import de.belterix.xml.FormDocument2;
import de.belterix.ulupinar4.LookupInterface;
import de.belterix.ulupinar4.PageFormat;
import de.belterix.text.TextAtomizer;
import de.belterix.text.TextMetrics;
import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Collects the pages of a document. The last page in the list may be an unfilled open page;
 * getPageCount does not count it, and appendCluster drops it before appending.
 */
public class Cluster
{
	static DebugLog log = DebugLog.create("Cluster");

	Page currentPage = null;
	TextAtomizer variables = new TextAtomizer();
	TextMetrics resources = new TextMetrics();
	ArrayList pages = new ArrayList(); 
	PageFormat settings = new PageFormat();
	boolean autoPageBreak = false;
	boolean pageLocked = false;
	boolean pageAdvance = true;
	boolean validating = true;
	boolean grouping = false;
	Frame2 masterFrame = new Frame2(this);
	
	int pageNumber = 0;
	ParameterTable placeholders = new ParameterTable(); // for master template placeholders like 'PAGENUMBER' etc. 

	public Cluster()
	{
		currentPage = new Page(this, settings);
		pages.add(currentPage);
	}
	
	public void setAutoPageBreak(boolean newval)
	{
		autoPageBreak = newval;
	}

	public void setPageLocked(boolean newval)
	{
		pageLocked = newval;
	}
	
	public void setPageAdvance(boolean newval)
	{
		pageAdvance = newval;
	}

	public void setValidating(boolean newval)
	{
		validating = newval;
	}

	public void setGrouping(boolean newval)
	{
		grouping = newval;
	}
	
	public void setSettings(PageFormat settings)
	{
		this.settings = settings;
		// The unfilled page is replaced so the new format takes effect at once. This expects
		// currentPage to be the last page. A filled page keeps the old format.
		if(currentPage.filled == false)
		{
			pages.remove(pages.size()-1);
			newPage();
		}
	}
	
	public Frame2 newFrame()
	{
		return new Frame2(this);
	}
	
	public Frame2 newFrameAt(int index, FormDocument2 sourcedoc)
	{
		return new Frame2(this, index, sourcedoc);
	}
	
	public Frame2 newNamedFrame(String framename, FormDocument2 sourcedoc)
	{
		return new Frame2(this, framename, sourcedoc);
	}

	public Frame2 openFrame(String framename, FormDocument2 sourcedoc)
	{
		Frame2 frame = new Frame2(this, framename, sourcedoc);
		if(!frame.isLoaded())
			return null;
		else
			return frame;
	}

	public double currentPageHeight()
	{
		return currentPage.remainingHeight();
	}
	
	public boolean currentPageHasContent()
	{
		return currentPage.isAtStart();
	}
	
	public boolean addFrame(Frame2 frame)
	{
		if(currentPage.remainingHeight()<frame.height && !currentPageHasContent())
		{
			newPage();
		}
		return currentPage.addFrameBelow(frame);
	}
	
	public boolean addFrameSet(FrameSet frameset)
	{
		// The combined height is tested once before any frame is placed; addFrame then repeats its
		// own test for each frame.
		if(currentPage.remainingHeight() < frameset.getHeight() && !currentPageHasContent())
		{
			newPage();
		}
		for(int ctr=0;ctr<frameset.frames.size();ctr++)
		{
			Frame2 frame = (Frame2)frameset.frames.get(ctr);
			addFrame(frame);
		}
		return true;
	}

	public boolean addFrameAtOrigin(Frame2 frame)
	{
		// The frame gets a page to itself at 0,0, and a new page is opened afterwards so later
		// content does not land on it.
		if(!currentPageHasContent())
			newPage();
		currentPage.drawFrame(frame, 0, 0);
		newPage();
		return true;
	}
	
	public boolean placeFrame(Frame2 frame, double xpos, double ypos)
	{
		return currentPage.drawFrame(frame, xpos, ypos);
	}

	public boolean addFrameToPage(Frame2 frame)
	{
		return currentPage.placeFrame(frame);
	}

	public boolean importDocument(FormDocument2 ldoc)
	{
		// Two passes: the first finds the highest page attribute, the second copies objects page
		// by page. An object without a page attribute counts as page 0. Every number from 0 to the
		// highest gets an output page, even if no object carries it.
		int highpage = 0;
		if(!currentPageHasContent())
			newPage();

		// determine highest page number in the source document
		XmlCursor2 srcCursor = ldoc.firstObject();
		while(srcCursor.exists())
		{
			int curpage = srcCursor.getIntAttribute("page", 0);
			if(curpage > highpage)
				highpage = curpage;
			srcCursor.nextElement();
		}

		// for every page in the source document
		for(int curpage=0;curpage<=highpage;curpage++)
		{
			// create a new section for the objects
			XmlCursor2 dstCursor = currentPage.cursorAt("OBJECTS");
						
			// copy every object into the dest doc, with a formfeed, whose
			// 'page' property is equal to the current page number 
			srcCursor = ldoc.firstObject();
			while(srcCursor.exists())
			{
				if(srcCursor.getIntAttribute("page", 0) == curpage)
					dstCursor.appendCopy2(srcCursor);
				srcCursor.nextElement();
			}
			// Marked filled so the page is counted even when no object carried this page number.
			currentPage.filled=true;
			newPage();
		}
		return true;
	}

	public boolean importDocumentWithLookup(FormDocument2 ldoc, LookupInterface lookup)
	{
		return importDocumentWithGrouping(ldoc, lookup, false, new GroupCounter(0));
	}
	
	public boolean importDocumentWithGrouping(FormDocument2 ldoc, LookupInterface lookup, boolean dyngrouping, GroupCounter groupctr)
	{
		// Same two-pass copy as importDocument, plus optional group renumbering and value
		// replacement from the lookup.
		int highpage = 0;
		int group = 0;
		Hashtable ht = new Hashtable();
		if(!currentPageHasContent())
			newPage();

		// determine highest page number in the source document
		XmlCursor2 srcCursor = ldoc.firstObject();
		while(srcCursor.exists())
		{
			int curpage = srcCursor.getIntAttribute("page", 0);
			if(curpage > highpage)
				highpage = curpage;
			srcCursor.nextElement();
		}

		// for every page in the source document
		for(int curpage=0;curpage<=highpage;curpage++)
		{
			// create a new section for the objects
			XmlCursor2 dstCursor = currentPage.cursorAt("OBJECTS");
						
			// copy every object into the dest doc, with a formfeed, whose
			// 'page' property is equal to the current page number 
			srcCursor = ldoc.firstObject();
			while(srcCursor.exists())
			{
				if(srcCursor.getIntAttribute("page", 0) == curpage)
				{
					XmlCursor2 cursor = dstCursor.appendCopy2(srcCursor);

					if(dyngrouping)
					{
						group = cursor.getIntAttribute("group",0);							
						if(group!=0)
						{
							if( ht.containsKey(String.valueOf(group)) )
							{						
								cursor.setAttribute("group", (String)ht.get(String.valueOf(group)));								
							}
							else
							{
								// Group numbers are renumbered per import; groupctr persists
								// between calls, so different documents never share a group. With
								// the counter at 3, the first group 5 becomes 4, and every later
								// group 5 in this import also becomes 4. Group 0 is left
								// unchanged.
								groupctr.value++;									
								cursor.setAttribute("group", groupctr.value);
								ht.put( String.valueOf(group), String.valueOf(groupctr.value) );
							}
						}
					}

					// A named object takes its value from the lookup; a null result leaves the
					// copied value.
					String objname = cursor.getAttribute("name", "");
					if(objname.length() != 0)
					{
						String value = lookup.lookup(objname);
						if( value != null )
						{
							currentPage.setObjectValue(cursor, value);
						}
					}
					
					// if object has validation set to "comimp", expand its template from the lookup
					for(int ctr=1;ctr<=6;ctr++) // max 6 fields per object
					{
						// Only validate1 to validate6 are scanned, stopping at the first missing
						// one. A comimp entry replaces any lookup value set above with the
						// expanded valparam template.
						String vali = cursor.getAttribute("validate"+ctr, "");
						if( vali.length()==0 )
							break;
						if( vali.equals("comimp") ) // expand template to composite value from fields
						{
							vali = cursor.getAttribute("valparam"+ctr,"");
							String newdata = expandTemplate( vali, lookup );
							currentPage.setObjectValue(cursor, newdata);
							break;
						} // end if "comimp"
					} // end for			
				}
				srcCursor.nextElement();
			}
			currentPage.filled=true;
			newPage();
		}
		return true;
	}
	
	public void reset()
	{
		pages = new ArrayList();
		settings = new PageFormat();
		currentPage = new Page(this, settings);
		pages.add(currentPage);
	}

	public boolean appendCluster(Cluster srccluster)
	{		
		// Source pages are moved, not shared: the source is reset afterwards. A source that holds
		// only one unfilled page adds nothing, and an unfilled last page here is removed first so
		// no blank page sits between them.
		if(srccluster==null)
			return false;
		if(srccluster.pages.size()==0)
			return true;
		Page page = (Page) srccluster.pages.get(srccluster.pages.size()-1);
		if(!page.filled && srccluster.pages.size()==1)
		{
			return true;
		}
		
		// check if last page of current cluster is empty
		// if so remove it
		page = (Page) pages.get(pages.size()-1);		
		if(page.filled == false)
		{
			pages.remove(pages.size()-1);
		}
		
		for(int ctr=0;ctr<srccluster.pages.size();ctr++)
		{
			page = (Page) srccluster.pages.get(ctr);
			pages.add(page);
		}
		currentPage = (Page) pages.get(pages.size()-1);
		srccluster.reset();
		return true;
	}
	
	public Page getPage(int pageindex)
	{
		if(pageindex>=pages.size())
			return null;
		return (Page)pages.get(pageindex);
	}
	
	public int getPageCount()
	{
		// An unfilled last page is the open page still waiting for content, so it is not counted.
		if(pages.size()==0)
			return 0;
		Page page = (Page) pages.get(pages.size()-1);
		if( page.filled ) 
			return pages.size();
		return pages.size()-1;
	}
	
	public void removeLastPage()
	{
		pages.remove(pages.size()-1);
	}
	
	public Page newPage()
	{
		currentPage = new Page(this, settings);
		pages.add(currentPage);
		fillMasterPage();
		return currentPage;
	}
	
	public boolean addPage(Page page)
	{
		pages.add(page);
		currentPage = page;
		return true;
	}
	
	public FormDocument2 toDocument()
	{
		FormDocument2 doc = new FormDocument2();
		// Needs at least one page, because get(0) throws on an empty list. Page size and background
		// come from the first page only.
		Page page = (Page)pages.get(0);
		doc.setPageSize(page.spec.width,page.spec.height);
		doc.setBackground(page.spec.red, page.spec.green, page.spec.blue);
		for(int ctr=0;ctr<pages.size();ctr++)
		{
			page = (Page)pages.get(ctr);
			// Page numbers are reassigned by list position from 0; pages without objects keep a
			// number but write nothing.
			page.pageNumber = ctr;
			if(page.isFilled())
				page.transferTo(doc);
		}
		return doc;
	}
	
	public void printCluster()
	{
			System.out.println("Cluster: " + this.toString() + " contains " + pages.size() + " pages:");
		for(int ctr=0;ctr<pages.size();ctr++)
		{
			Page page = (Page)pages.get(ctr);
			System.out.println("Page: " + page.toString() + " with " + page.countObjects() + " objects valid=" + page.filled);
		}
	}
	
	public boolean addTable(Table table, boolean fixed)
	{
		if(fixed)
		{
			// Fixed tables are drawn at absolute positions, stacking rows down from table.y
			// without any page break.
			double ypos = table.y;
			for(int ctr=0;ctr<table.rowCount;ctr++)
			{
				TableRow row = (TableRow) table.rows.get(ctr);
				Frame2 frame = row.toFrame(0,0);
				currentPage.drawFrame(frame, table.x, ypos);
				ypos = ypos + frame.height;
			}
			currentPage.filled = true;
		}
		else
		{
			// we have to add the topmargin _before_ the frame, so the frame can decide
			// if a page break should be done or not (if the page remainder is too small,
			// then the table is pushed to the next page)
			if(!currentPage.isAtStart())
				currentPage.cursorY += table.topMargin;
			
			// Every row goes through addFrame, so a table may break between rows.
			for(int ctr=0;ctr<table.rowCount;ctr++)
			{
				TableRow row = (TableRow) table.rows.get(ctr);
				Frame2 frame = row.toFrame(0,0);
				addFrame(frame);
			}
		}
		return true;
	}
	
	public void loadMaster(XmlCursor2 masterCursor)
	{
		// A master without objects is marked unloaded, which makes fillMasterPage do nothing.
		if(masterFrame.loadObjects("master", masterCursor)==0)
			masterFrame.loaded = false;
		pageNumber = masterCursor.getIntAttribute("pagenumber", 1);
		placeholders.clear();
		fillMasterPage();
	}
	
	public void setMasterFrame(Frame2 master, XmlCursor2 masterCursor)
	{
		pageNumber = masterCursor.getIntAttribute("pagenumber", 1);
		masterFrame = master;
		masterFrame.loaded = true;
		fillMasterPage();
	}
	
	public void clearVariables()
	{
		placeholders.clear();
	}

	public void setVariable(String name, String value)
	{
		placeholders.set(name, value);
	}

	public void fillMasterPage()
	{
		if(!masterFrame.loaded)
			return;
		
		// The copy is filled in, so the master keeps its placeholder tags for the next page.
		Frame2 mastercopy = masterFrame.copy();
		
		// Post-increment: each filled master page uses one number, counting up from the pagenumber
		// attribute (default 1).
		mastercopy.replaceTag("PAGENUMBER", pageNumber++ + "" );

		Object[] keys = placeholders.keys();
		for(int ctr=0;ctr<keys.length;ctr++)
			mastercopy.replaceTag((String)keys[ctr], placeholders.getOrDefault((String)keys[ctr],""));
		
		currentPage.placeFrame(mastercopy);
	}

	// builds a value from a comma separated template of quoted constants and lookup names
	private String expandTemplate(String in, LookupInterface lookup)
	{
		// Segments are separated by commas. A quoted segment is a constant, and any other segment
		// is a lookup name whose null result adds nothing. A constant containing commas is
		// rejoined: "a,b" yields a,b. An unclosed quote takes the rest of the template.
		String out = "";
		boolean goon = false;
		String frag;
		for(int ctr=0;(frag=StringSplitter.getSegment(in, ctr, ","))!=null;ctr++)
		{
			if(frag.startsWith("\"")) // string constant starts: read until the closing quote is found
			{
				if(frag.endsWith("\"") && frag.length()>1 )
				{
					out = out + frag.substring(1,frag.length()-1);
				}
				else
				{
					frag = frag.substring(1);
					out = out + frag + ",";
					goon = true;
					while(goon)
					{
						ctr++;
						frag = StringSplitter.getSegment(in, ctr, ",");
						if(frag==null)
							break;
						if(frag.endsWith("\""))
						{
							frag = frag.substring(0,frag.length()-1);
							goon = false;
						}
						else
							frag = frag + ",";
						out = out + frag;
					}
				}
			}
			else // standard str1+str2... expansion
			{
				String value = lookup.lookup(frag); 
				if( value != null )
					out = out + value;
			}
		}

		return out;
	}
}
