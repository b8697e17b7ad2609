/*
 * Builds a multi-page layout as a list of Page objects, with one current page that receives all
 * flowing content. Frames, framesets and table rows flow: when the remaining space is smaller than
 * the item and the current page is not on top, addPage starts a new page. addPage also stamps a
 * copy of the master frame carrying the next page number and the master parameters. Whole XML
 * documents can be imported page by page, with optional group renumbering and value lookup by
 * object name. render writes every valid page into one CiraliXmlDocument sized from the first
 * page's format.
 */
package de.belterix.ulupinar4;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.commons.textmetrics.TextAtomizer;
import de.belterix.commons.textmetrics.TextMetrics;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.commons.xml.XmlCursor;

import java.util.ArrayList;
import java.util.Hashtable;

public class Cluster

{
static Logger logger = Logger.getLogger("Cluster");

/**
 * Page that flowing content goes to; addPage and addPage(Page) set it to the page they append, so
 * it is normally the last list entry, though merge can leave it elsewhere.
 */
Page currentpage = null;
TextAtomizer atomizer = new TextAtomizer();
TextMetrics metrics = new TextMetrics();
/**
 * All pages in order; a trailing page that is not valid is an empty one waiting for content, left
 * out by getPagesigma and render and dropped by setPageFormat and merge.
 */
ArrayList<Page> pagelist = new ArrayList<>();
PageFormat pageformat = new PageFormat();

boolean blueframes = false;
boolean stretchimage = false;
boolean inflatewithnames = true;
boolean stretchmonoline = true;
boolean hardbreakcells = false;

/**
 * Template copied onto each new page by addMaster; it is only used while its isvalid flag is true.
 */
Frame master_frame = new Frame(this);
/**
 * Next value substituted for PAGENUMBER; addMaster post-increments it for each stamped page.
 */
int pagenumber = 0;
/**
 * Name/value pairs substituted into every master copy after PAGENUMBER.
 */
Parameter master_param = new Parameter();

//-------------------------------------------------------------------------------------------------------------------------------------------------

public
Cluster()

    {
      // The first page is created directly rather than through addPage, so no master is stamped
      // here; setMaster stamps the current page when a master arrives.
      currentpage = new Page(this, pageformat);
      pagelist.add(currentpage);
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setBlueframes(boolean newval)

    { blueframes = newval; }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setStretchimage(boolean newval)

    { stretchimage = newval; }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setInflateWithNames(boolean newval)

    { inflatewithnames = newval; }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setStretchMonoline(boolean newval)

    { stretchmonoline = newval; }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setHardbreakCells(boolean newval)

    { hardbreakcells = newval; }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setPageFormat(PageFormat pageformat)

    {
      this.pageformat = pageformat;
      // Only an unused current page is replaced; once the page is valid the new format applies
      // only to pages created later. The removal assumes the current page is the last list entry.
      if (!currentpage.isvalid)
        {
          pagelist.remove(pagelist.size() - 1);
          addPage();
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Frame
createFrame()

    { return new Frame(this); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Frame
createFrame(int pagenumber, CiraliXmlDocument sourcedoc)

    { return new Frame(this, pagenumber, sourcedoc); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Frame
createFrame(String framename, CiraliXmlDocument sourcedoc)

    { return new Frame(this, framename, sourcedoc); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Frame
createFrameOrNull(String framename, CiraliXmlDocument sourcedoc)

    {
      Frame frame = new Frame(this, framename, sourcedoc);
      // Returns null instead of a frame whose isValid is false.
      if (!frame.isValid()) return null;
      return frame;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public double
getRemainSpace()

    { return currentpage.getRemainSpace(); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
isOnTop()

    { return currentpage.isOnTop(); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addFrame(Frame frame)

    {
      // Break rule: a new page only when the frame does not fit and the page is not on top, so a
      // frame taller than a page is still placed on a fresh page instead of opening empty pages
      // over and over. Example: 30 left, frame 40 high, page not on top: new page; on top: added
      // to the current page.
      if ((currentpage.getRemainSpace() < frame.height) && !isOnTop()) addPage();
      return currentpage.addFrame(frame);
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addFrameset(Frameset frameset)

    {
      // The whole set's height is checked first so the set moves to a new page together when it
      // does not fit; each frame then goes through addFrame, which can still break inside a set
      // taller than the remaining page.
      if ((currentpage.getRemainSpace() < frameset.getHeight()) && !isOnTop()) addPage();
      for (int ctr = 0; ctr < frameset.stack.size(); ctr++) addFrame((Frame) frameset.stack.get(ctr));
      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addPageframe(Frame frame)

    {
      // The frame gets a page of its own: a new page unless the current one is on top, the frame
      // at the origin, then another page so later content does not land on it.
      if (!isOnTop()) addPage();
      currentpage.addFrameAbsolute(frame, 0, 0);
      addPage();
      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addFrameAbsolute(Frame frame, double xpos, double ypos)

    { return currentpage.addFrameAbsolute(frame, xpos, ypos); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addFrameAbsolute(Frame frame)

    { return currentpage.addFrameAbsolute(frame); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addDocument(CiraliXmlDocument ldoc)

    {
      int curpage;
      int highpage = 0;
      XmlCursor c_src;
      XmlCursor c_dst;

      if (!isOnTop()) addPage();

      // First pass finds the highest page attribute, 0 when absent, so the second pass knows how
      // many pages to create.
      c_src = ldoc.locateFirstObject();
      while (c_src.isValid())
        {
          curpage = c_src.getIntAttribute("page", 0);
          if (curpage > highpage) highpage = curpage;
          c_src.nextSibling();
        }

      // One output page per source page number from 0 to highpage; a number without objects still
      // gives a valid empty page, and objects with a negative page number are never copied.
      // Example: objects on pages 0 and 2 give three pages, the middle one blank.
      for (curpage = 0; curpage <= highpage; curpage++)
        {
          c_dst = currentpage.locate("OBJECTS");
          c_src = ldoc.locateFirstObject();
          while (c_src.isValid())
            {
              if (c_src.getIntAttribute("page", 0) == curpage) c_dst.addSubtree(c_src);
              c_src.nextSibling();
            }
          // Marking the page valid before addPage keeps it counted and rendered even if nothing
          // was copied; the loop ends with a new unused current page.
          currentpage.isvalid = true;
          addPage();
        }
      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addDocument(CiraliXmlDocument ldoc, LookupInterface lookup)

    { return addDocument(ldoc, lookup, false, new GroupUID(0)); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addDocument(CiraliXmlDocument ldoc, LookupInterface lookup, boolean dyngrouping, GroupUID groupctr)

    {
      int curpage, highpage = 0;
      XmlCursor c_src, c_dst;
      int group = 0;
      Hashtable<String, String> ht = new Hashtable<>();
      String objname;
      String value;

      // Same two-pass page import as addDocument(ldoc), with grouping and value lookup applied to
      // each copied object.
      if (!isOnTop()) addPage();

      c_src = ldoc.locateFirstObject();
      while (c_src.isValid())
        {
          curpage = c_src.getIntAttribute("page", 0);
          if (curpage > highpage) highpage = curpage;
          c_src.nextSibling();
        }

      for (curpage = 0; curpage <= highpage; curpage++)
        {
          c_dst = currentpage.locate("OBJECTS");
          c_src = ldoc.locateFirstObject();
          while (c_src.isValid())
            {
              if (c_src.getIntAttribute("page", 0) == curpage)
                {
                  XmlCursor cursor = c_dst.addSubtree(c_src);
                  if (dyngrouping)
                    {
                      // ht maps each original nonzero group id to a fresh one drawn from the
                      // shared counter, so objects sharing a group keep sharing it, and later
                      // documents using the same counter get other ids. Example: counter at 5,
                      // groups 3, 3, 7 become 6, 6, 7. Group 0 is kept.
                      group = cursor.getIntAttribute("group", 0);
                      if (group != 0)
                        {
                          if (ht.containsKey(String.valueOf(group))) cursor.setAttribute("group", ht.get(String.valueOf(group)));
                          else
                            {
                              cursor.setAttribute("group", ++groupctr.index);
                              ht.put(String.valueOf(group), String.valueOf(groupctr.index));
                            }
                        }
                    }

                  // ------------- calculate ciralivalue from name for this imported variable

                  objname = cursor.getStringAttribute("name", "");
                  // Named objects take their value from the lookup; a null result leaves the
                  // copied value as it is.
                  if (objname.length() != 0)
                    {
                      value = lookup.lookup(objname);
                      if (value != null) currentpage.setCiraliValue(cursor, value);
                    }

                  // ------------------  calculate comimp string  -----------------------------------------------------------------------------

                  for (int ctr = 1; ctr <= 6; ctr++)
                    {
                      // Checks validate1 to validate6 in order and stops at the first empty one;
                      // only the first comimp counts, and its result replaces any value just set
                      // by the name lookup.
                      String vali = cursor.getStringAttribute("validate" + ctr, "");
                      if (vali.length() == 0) break;
                      if (vali.equals("comimp"))
                        {
                          vali = cursor.getStringAttribute("valparam" + ctr, "");
                          currentpage.setCiraliValue(cursor, replaceValidatorvariables(vali, lookup));
                          break;
                        }
                    }
                }

              c_src.nextSibling();
            }
          currentpage.isvalid = true;
          addPage();
        }
      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
reset()

    {
      // Starts over with one fresh page and a default format; the master frame, its parameters and
      // the page counter are kept, and no master is stamped on the new page.
      pagelist = new ArrayList<>();
      pageformat = new PageFormat();
      currentpage = new Page(this, pageformat);
      pagelist.add(currentpage);
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
merge(Cluster srccluster)

    {
      Page page;

      // A null source gives false; every other path gives true.
      if (srccluster == null) return false;
      // A source holding only an unused page adds nothing. This cluster's own unused last page is
      // removed first so no blank page is left between the two sets. The source is reset
      // afterwards so the two clusters never share pages. currentpage moves to the last page only
      // when its own page was removed.
      if (srccluster.pagelist.size() == 0) return true;

      page = srccluster.pagelist.get(srccluster.pagelist.size() - 1);
      if (!page.isvalid)
        {
          // With more pages, the source's unused last page is carried over too and ends up as the
          // last page here.
          if (srccluster.pagelist.size() == 1) return true;
        }

      // Requires at least one page in this cluster, otherwise get throws.
      page = pagelist.get(pagelist.size() - 1);
      if (!page.isvalid) pagelist.remove(pagelist.size() - 1);

      // The Page objects themselves are moved, not copied; after reset the source no longer lists
      // them.
      for (int ctr = 0; ctr < srccluster.pagelist.size(); ctr++)
        {
          page = srccluster.pagelist.get(ctr);
          pagelist.add(page);
        }
      if (!pagelist.contains(currentpage)) currentpage = pagelist.get(pagelist.size() - 1);
      srccluster.reset();

      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Page
getPage(int pageindex)

    {
      // Indexes past the end give null; a negative index reaches ArrayList.get, which throws.
      if (pageindex >= pagelist.size()) return null;
      return pagelist.get(pageindex);
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public int
getPagesigma()

    {
      // Counts pages but leaves out a trailing unused page: three pages with an invalid last one
      // give 2.
      if (pagelist.size() == 0) return 0;
      Page page = pagelist.get(pagelist.size() - 1);
      if (page.isvalid) return pagelist.size();
      return pagelist.size() - 1;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
deleteLastPage()

    { pagelist.remove(pagelist.size() - 1); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public Page
addPage()

    {
      // The new page must be current before addMaster, because addMaster places the master copy on
      // currentpage.
      currentpage = new Page(this, pageformat);
      pagelist.add(currentpage);
      addMaster();
      return currentpage;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
addPage(Page page)

    {
      // Appends a page built elsewhere and makes it current, without stamping the master or
      // advancing the page counter.
      pagelist.add(page);
      currentpage = page;
      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public CiraliXmlDocument
render()

    {
      CiraliXmlDocument doc = new CiraliXmlDocument();

      // Size and background come from the first page's format only; the list must not be empty.
      Page page = pagelist.get(0);

      doc.createForm(page.pageformat.height, page.pageformat.width);
      doc.setBackground(page.pageformat.red, page.pageformat.green, page.pageformat.blue);

      for (int ctr = 0; ctr < pagelist.size(); ctr++)
        {
          page = pagelist.get(ctr);
          // pageindex is set on every page, valid or not, so it equals the list position; only
          // valid pages are written.
          page.pageindex = ctr;
          if (page.isValid()) page.render(doc);
        }

      return doc;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
dump()

    {
      System.out.println("Cluster: " + toString() + " contains " + pagelist.size() + " pages:");
      for (int ctr = 0; ctr < pagelist.size(); ctr++)
        {
          Page page = pagelist.get(ctr);
          System.out.println("Page: " + page.toString() + " with " + page.countObjects() + " objects valid=" + page.isvalid);
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public boolean
renderTable(EngineTable table, boolean fixed)

    {
      int ctr;
      EngineTableRow row;
      Frame frame;
      double ypos;

      if (fixed)
        {
          // Rows are stacked from (table.x, table.y) on the current page with no page breaks; rows
          // of height 10 and 15 starting at 50 go to 50 and 60.
          ypos = table.y;

          for (ctr = 0; ctr < table.rowsigma; ctr++)
            {
              row = (table.rows.get(ctr));
              frame = row.render(0, 0);
              currentpage.addFrameAbsolute(frame, table.x, ypos);
              ypos += frame.height;
            }
          currentpage.isvalid = true;
        }
      else
        {
          // A flowing table keeps its top margin from earlier content, but not on top of a page;
          // rows then go through addFrame, so page breaks fall only between rows.
          if (!currentpage.isOnTop()) currentpage.currentypos += table.tmargin;

          for (ctr = 0; ctr < table.rowsigma; ctr++)
            {
              row = (table.rows.get(ctr));
              frame = row.render(0, 0);
              addFrame(frame);
            }
        }

      return true;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setMaster(XmlCursor c_master)

    {
      // A master without parsed children disables the master; otherwise its isvalid flag stays as
      // it was.
      if (master_frame.parseChild("master", c_master) == 0) master_frame.isvalid = false;
      // Numbering restarts at the pagenumber attribute, 1 when absent, and old master parameters
      // are cleared before the current page is stamped.
      pagenumber = c_master.getIntAttribute("pagenumber", 1);

      master_param.flush();
      addMaster();
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setMaster(Frame master, XmlCursor c_master)

    {
      pagenumber = c_master.getIntAttribute("pagenumber", 1);
      master_frame = master;
      // Unlike the XML variant, the master parameters are not cleared here.
      master_frame.isvalid = true;

      addMaster();
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
flushMasterParam()

    { master_param.flush(); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
setMasterParam(String name, String value)

    { master_param.set(name, value); }

//-------------------------------------------------------------------------------------------------------------------------------------------------

public void
addMaster()

    {
      if (!master_frame.isvalid) return;

      // Works on a copy so the template keeps its placeholders for later pages.
      Frame mastercopy = master_frame.copy();

      // Post-increment: with pagenumber 1 this page shows 1 and the next stamped page 2.
      mastercopy.replaceVar("PAGENUMBER", "" + pagenumber++);

      Object[] keys = master_param.getKeys();

      // A parameter without a value is replaced by the empty string.
      for (int ctr = 0; ctr < keys.length; ctr++) mastercopy.replaceVar((String) keys[ctr], master_param.get((String) keys[ctr], ""));

      currentpage.addFrameAbsolute(mastercopy);
    }

//-------------------------------------------------------------------------------------------------------------------------------------------------

private String
replaceValidatorvariables(String in, LookupInterface lookup)

    {
      String out = "", value;
      String frag;
      boolean goon;

      // Splits the comma list with Ct.parseEntry by index; quoted entries are copied without their
      // quotes, unquoted ones are resolved through lookup, and names resolving to null add
      // nothing.
      for (int ctr = 0; (frag = Ct.parseEntry(in, ctr, ",")) != null; ctr++)
        {
          if (frag.startsWith("\""))
            {
              // quoted literal containing commas: rejoin the following entries up to the closing quote
              if (!frag.endsWith("\"") || frag.length() == 1)
                {
                  // The comma split cut a quoted literal, so following entries are joined back
                  // with commas until one ends in a quote: the entries "a and b" become a,b.
                  frag = frag.substring(1);
                  out += frag + ",";
                  goon = true;

                  // Once the closing quote is found, goon short-circuits the condition so no extra
                  // entry is consumed; without a closing quote the rest of the input is taken
                  // literally.
                  while (goon && (((frag = Ct.parseEntry(in, ++ctr, ",")) != null)))
                    {
                      if (frag.endsWith("\""))
                        {
                          frag = frag.substring(0, frag.length() - 1);
                          goon = false;
                        }
                      else frag += ",";
                      out += frag;
                    }
                }
              else out += frag.substring(1, frag.length() - 1);

              continue;
            }

          value = lookup.lookup(frag);
          if (value != null) out += value;
        }

      return out;
    }
}
