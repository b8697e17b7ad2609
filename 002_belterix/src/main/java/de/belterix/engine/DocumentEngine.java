package de.belterix.engine;

import de.belterix.support.DecimalFormatter;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;
import de.belterix.xml.FormDocument2;
import de.belterix.ulupinar4.PageFormat;
import de.belterix.xml.XmlDocument2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * DocumentEngine processes a "Cirali Controller" XML Document.
 * Operations defined in the controller are text-output, placing
 * external Documents in various places on the result document.
 */
public class DocumentEngine implements DocumentSource 
{
	static DebugLog log 							= DebugLog.create("Engine");
	Cluster writer 							= new Cluster();
	ParameterTable params 					= new ParameterTable();
	FormDocument2 cachedDoc 					= null;
	String cachedFile 						= "";
	Hashtable formats						= new Hashtable();
	FjdCreatesFonts fontcreator;
	
	/**
	 * Private Constructor so default constructor is hidden
	 */
	private DocumentEngine()
	{
	}
	
	/**
	 * @param creator font creator, must not be null
	 */
	public DocumentEngine(FjdCreatesFonts creator)
	{
		fontcreator = creator;
		if (null == creator)
			throw new NullPointerException("FjdCreatesFonts fontcreator must not be null");
	}


	/**
	 * Logs the given error and adds a frame showing it to the output.
	 * @param str error message
	 */
	void reportError(String str)
	{
		// Error frames use red text so they stand out in the output.
		TextStyle at = new TextStyle();
		at.fontRed = 255;
		at.fontBlue = 0;
		at.fontGreen = 0;
		log.error(str);
		Frame2 errframe = writer.newFrame();
		errframe.appendText(0,150, "", at, "----- Cirali COM3 Ulupinar Engine Error -----", fontcreator);
		errframe.appendText(0,150, "", at, str, fontcreator);
		writer.addFrame(errframe);
		
	}

	/**
	 * store the given fragment in the storage of this engine
	 */
	void storeFormat(XmlCursor2 c)
	{
		String name = c.getAttribute("name", "");
		formats.put(name, c.duplicate());
	}
	
	
	
	/**
	 * Process the given file as a controller and write result to writer.
	 * @return false in case of an error
	 */
	public boolean processFile(String filename)
	{
		XmlDocument2 controller = new XmlDocument2();
		if (!controller.loadFile(filename))
		{
			log.error("unable to read controller document from file");
			return false;
		}
		return process( controller, (ParameterTable)null);
	}

	/**
	 * Process the given file as a controller and write result to writer.
	 * @return false in case of an error
	 */
	public boolean processFileWithDb(String filename, Connection conn, String sqltable)
	{
		XmlDocument2 controller = new XmlDocument2();
		if (!controller.loadFile(filename))
		{
			log.error("unable to read controller document from file");
			return false;
		}
		return processController( controller, conn, sqltable, this, (ParameterTable)null);
	}

	
	
	/**
	 * Process the given XmlDocument2 as a controller. Results will be written to writer.
	 * @return false in case of an error
	 */
	public boolean process(XmlDocument2 controller, ParameterTable globalparam)
	{
		// No database is used; documents are fetched by this engine itself.
		return processController( controller, null, "", this, globalparam);
	}

	/**
	 * Process the given XmlDocument2 as a controller. Results will be written to writer.
	 * @return false in case of an error
	 */
	public boolean processWithSource(XmlDocument2 controller, DocumentSource docsource, ParameterTable globalparam)
	{
		return processController( controller, null, "", docsource, globalparam);
	}

	
	
	
	/**
	 * Process the given XmlDocument2 as a controller. Results will be written to writer.
	 * Documents may be fetched from the database
	 * @return false in case of an error
	 */
	public boolean processController(XmlDocument2 controller, Connection conn, String sqltable, DocumentSource docsource, ParameterTable globalparam)
	{
		boolean abspos=false;
		// One counter is shared by all document tags of a run, so dynamic grouping continues its
		// count from one document to the next.
		GroupCounter groupctr = new GroupCounter(0);
		// Writer and formats are cleared so each run starts empty and formats from a previous run
		// are not visible.
		writer.reset();
		formats = new Hashtable();
		XmlCursor2 fragment = controller.getCursor();
		fragment.firstChild();
		if (!fragment.exists())
		{
			reportError("could not find any processing tags in controller document");
			return false;
		}
		// Tags are handled in document order, so a format must come before the table or cell that
		// names it. Unknown tag names are passed over.
		while (fragment.exists())
		{
			if (fragment.getName().equals("pageformat"))
			{
				PageFormat nformat = new PageFormat();
				// Defaults are 210 by 297 with margins of 20, i.e. A4 portrait in millimetres.
				nformat.width   	= fragment.getDoubleAttribute("width", 210.0f);
				nformat.height  	 	= fragment.getDoubleAttribute("height", 297.0f);
				nformat.bmargin 	= fragment.getDoubleAttribute("bmargin", 20.0f);
				nformat.tmargin 		= fragment.getDoubleAttribute("tmargin", 20.0f);
				nformat.lmargin	= fragment.getDoubleAttribute("lmargin", 20.0f);
				nformat.rmargin	= fragment.getDoubleAttribute("rmargin", 20.0f);
				// A missing colour keeps PageFormat's own default.
				nformat.red 	= fragment.getIntAttribute("red", nformat.red);
				nformat.green 	= fragment.getIntAttribute("green", nformat.green);
				nformat.blue 	= fragment.getIntAttribute("blue", nformat.blue);
				writer.setSettings(nformat);
			}

			if (fragment.getName().equals("format"))
			{
				String name = fragment.getAttribute("name", "");
				// A later format with the same name replaces the earlier one. A missing name is
				// stored under "".
				formats.put(name, fragment.duplicate());
			}

			if (fragment.getName().equals("eject"))
			{
				writer.newPage();
			}

			if (fragment.getName().equals("table"))
			{
				Table table = new Table(writer);
				table.loadTable(fragment.duplicate(), formats, fontcreator);
				// Double.MAX_VALUE marks a missing y. Only whether y was given is passed on, as
				// the absolute-placement flag.
				double y = fragment.getDoubleAttribute("y", Double.MAX_VALUE);
				writer.addTable(table, y!= Double.MAX_VALUE);
			}
			
			if (fragment.getName().equals("init"))
			{
				storeFormat(fragment);
			}
			
			if (fragment.getName().equals("master"))
			{
				// Without framename the fragment itself is the master. With one, the master is
				// fetched through docsource.
				String framename = fragment.getAttribute("framename", "");
				if (0 == framename.length())
				{
					writer.loadMaster(fragment);
				} else {
					// Cleared first so variables of an earlier master do not remain.
					writer.clearVariables();
					FormDocument2 xmldoc = docsource.fetchDocument(fragment, conn, sqltable);
					if (null == xmldoc)
					{
						log.error("unable to gather master frame "+framename);
						return false;
					}
					XmlCursor2 data = fragment.duplicate();
					data.firstChild();
					while (data.exists())
					{
						writer.setVariable(data.getName(), data.getText(""));
						data.nextElement();
					}
					Frame2 iframe = new Frame2(writer, framename, xmldoc);
					if (null==iframe)
					{
						reportError("failed to extract frame "+framename+" from Document");
						return false;
					}
					if (!iframe.isLoaded())
					{
						reportError("failed to extract frame "+framename+" from Document");
						return false;
					}
					writer.setMasterFrame(iframe, fragment);
				}
			}
			if (fragment.getName().equals("text"))
			{
				TextStyle attribs = new TextStyle(fragment);
				Frame2 oframe = new Frame2(writer);
				
				double x = fragment.getDoubleAttribute("x", 0.0f);
				double y = fragment.getDoubleAttribute("y", Double.MAX_VALUE);
				double width = fragment.getDoubleAttribute("width", 110.0f);
				double height = fragment.getDoubleAttribute("height", Double.MAX_VALUE);
				// Without a height the text wraps to width at the frame origin, ignoring x. With a
				// height it goes into a fixed box at x.
				if (height == Double.MAX_VALUE)
					oframe.addWrappedText(0,0, width, "", attribs, fragment.getText(""), fontcreator);
				else 
					oframe.addFormatted(x,0, width, height, "", attribs, fragment.getText(""));
				// No y appends the frame in the flow; a given y places it at x, y.
				if (y == Double.MAX_VALUE)
				{
					if (!writer.addFrame(oframe))
					{
						reportError("failed to add frame: <text> from File");
						return false;
					}
				} else {
					if (!writer.placeFrame(oframe, x,y))
					{
						reportError("failed to add frame absolute: <text> from File");
						return false;
					}
				}
			}
			if (fragment.getName().equals("document"))
			{
				String condition = fragment.getAttribute("iftrue", "");
				// "iftrue" names a parameter in globalparam. The document is skipped unless that
				// value parses as true, so a missing parameter also skips it.
				if ((0 != condition.length()) && (null == globalparam || !DecimalFormatter.parseBoolean(globalparam.getOrDefault(condition, ""), false)))
				{
					// skip this
				} else {
					FormDocument2 xmldoc = docsource.fetchDocument(fragment, conn, sqltable);
					if (null==xmldoc || null==xmldoc.document)
					{
						log.error("unable to gather document");
						return false;
					}
					// params is reused for every tag. It is reset or recopied from the globals
					// each time, so child values from one tag never reach the next. Child elements
					// override globals of the same name.
					if (null==globalparam)
						params.clear();
					else
						params.copyFrom(globalparam);
					
					XmlCursor2 data = fragment.duplicate();
					data.firstChild();
					while (data.exists())
					{
						params.set(data.getName(), data.getText(""));
						data.nextElement();
					}
	
					if (!writer.importDocumentWithGrouping(xmldoc, params, fragment.getBooleanAttribute("dyngrouping", false), groupctr))
					{
						reportError("failed to add document");
						return false;
					}
				} // else document tag
			}
			if (fragment.getName().equals("frame"))
			{
				String condition = fragment.getAttribute("iftrue", "");
				if ((0 != condition.length()) && (null == globalparam || !DecimalFormatter.parseBoolean(globalparam.getOrDefault(condition, ""), false)))
				{
					// skip this
				} else {
					FormDocument2 xmldoc = docsource.fetchDocument(fragment, conn, sqltable);
					if (null==xmldoc || null==xmldoc.document)
					{
						log.error("unable to gather frame");
						return false;
					}
					if (null==globalparam)
						params.clear();
					else
						params.copyFrom(globalparam);
					XmlCursor2 data = fragment.duplicate();
					data.firstChild();
					while (data.exists())
					{
						params.set(data.getName(), data.getText(""));
						data.nextElement();
					}
					
					String framename = fragment.getAttribute("framename", "");
					if (0 == framename.length())
					{
						reportError("Framename attribute missing in Tag frame");
						return false;
					}
					Frame2 iframe = new Frame2(writer, framename, xmldoc);
					if (null==iframe)
					{
						reportError("failed to extract frame "+framename+" from Document");
						return false;
					}
					if (!iframe.isLoaded())
					{
						reportError("failed to extract frame "+framename+" from Document");
						return false;
					}
					// A master frame becomes the page master, filled with variables from the child
					// elements, instead of being placed in the flow.
					if (iframe.master)
					{
						writer.clearVariables();
						data = fragment.duplicate();
						data.firstChild();
						while (data.exists())
						{
							writer.setVariable(data.getName(), data.getText(""));
							data.nextElement();
						}
						writer.setMasterFrame(iframe, fragment);
					} else {
						// Global params are applied to the frame first, then it is populated with
						// the merged params.
						iframe.replaceParams(globalparam);
						Frame2 oframe = iframe.populate(params, fontcreator);
						// Reset for each frame tag so an earlier frame's abspos cannot carry over.
						abspos=false;
						double x=0;
						double y=0;
						
						// The fetched document's OBJECTS list is searched for the FRAME with this
						// name. Its "abspos" flag decides whether that entry's x/y override the
						// tag's position. If OBJECTS has no children, an error frame is written
						// but processing goes on.
						XmlCursor2 objects = xmldoc.getCursor();
						objects = objects.child("OBJECTS");
						if (objects.exists()) {
						if (objects.firstChild()) {
							while (objects.exists() ) {
								if ( (objects.getName().equals("FRAME")) &&
									 (objects.getAttribute("name", "").equals(framename)) ) {
									abspos = objects.getBooleanAttribute("abspos", false);
									break;
								}
								objects.nextElement();
								}
							} else {
								reportError("failed to add frame-object attributs from frame: "+framename+" from Document");
							}
						}
		
						// objects still points at the matching FRAME here, because the loop breaks
						// on it.
						if (abspos) {
							log.info("Absolutpositionierung wird aus dem Formularobjekt ausgelesen");
							x = objects.getDoubleAttribute("x", 0.0f);
							y = objects.getDoubleAttribute("y", 0.0f);                   
		
							if (!writer.placeFrame(oframe, x,y))
							{
								reportError("failed to add frame absolute: "+framename+" from Document");
								return false;
							}
						} else {
							x = fragment.getDoubleAttribute("x", 0.0f);
							y = fragment.getDoubleAttribute("y", Double.MAX_VALUE);
							
							if (y == Double.MAX_VALUE)
							{			
								if (!writer.addFrame(oframe))
								{
									reportError("failed to add frame "+framename+" from Document");
									return false;
								}
							} else  {
								if (!writer.placeFrame(oframe, x,y))
								{
									reportError("failed to add frame absolute: "+framename+" from Document");
									return false;
								}
							}
						}
					}
				} // else frame tag
			}
			fragment.nextElement();
		}
		// An empty trailing page, e.g. after a final eject, is dropped. A lone page is kept even
		// if empty.
		if (writer.getPageCount() > 1)
		{
			Page lastpage = writer.getPage(writer.getPageCount()-1);
			if (lastpage.isAtStart())
			{
				writer.removeLastPage();
			}
			
		}
		// Any earlier false return leaves the output written so far in the writer.
		return true;
	}

	
	
	/**
	 * Get the document built by the writer cluster during the last run of processController().
	 * @return The resulting document.
	 */
	public FormDocument2 getDocument()
	{
		return writer.toDocument();
	}
	

	/**
	 * Get an XmlDocument described by the given fragment Cursor. Fragment may provide a url,
	 * a file name (the last parsed file is cached) or a name or an id of a document
	 * stored in the given database table.
	 *  
	 * @param fragment
	 * @param conn
	 * @param table
	 * 
	 * @return The fetched document, or null if no document was found
	 * or the Document could not be parsed.
	 */
	@Override
	public FormDocument2 fetchDocument(XmlCursor2 fragment, Connection conn, String table)
	{
		PreparedStatement stmt	= null;
		ResultSet rs 		= null;
		byte[] rawformdata 	= null;
		FormDocument2 xmldoc = new FormDocument2();
		fragment.traverse();
		
		// load given url, if any 
		String filename = fragment.getAttribute("url", "");
		// Sources are checked in a fixed order: "url" first, then "file", then the database. The
		// database is used only when both url and file are empty.
		if (0 != filename.length())
		{
			if (!xmldoc.parseUrl(filename))
			{
				log.error("unable to parse url: "+filename);
				return null;
			}
		} else {
			filename = fragment.getAttribute("file", "");			
			if (0 == filename.length())
			{
				if (null==conn)
				{
					log.error("no useable source information found. Given JDBC Connection is null" );
					return null;
				}
				// we are in SQL mode
				String sqlname = fragment.getAttribute("name", "");							
				String sqlid = fragment.getAttribute("id", "");
				String select = "";
				
				if (0 != sqlname.length())
					select = "select ciralidoc from "+table+" where name = ?";
				// When both name and id are given, the id query replaces the name query. This
				// matches the binding below, which also prefers the id.
				if (0 != sqlid.length())
					select = "select ciralidoc from "+table+" where id = ?";

				if (0 ==select.length())
				{
					log.error("no useable source information found" );
				}
				log.info(select);
				try {
				stmt = conn.prepareStatement(select);
				// the id takes precedence over the name
				if (0 != sqlid.length())
					stmt.setLong(1, Long.parseLong(sqlid));
				else if (0 != sqlname.length())
					stmt.setString(1, sqlname);
				rs = stmt.executeQuery();
				if (!rs.next()) {
					log.error("document not found in table"+select);
					stmt.close();
					return null;
				}
		
				// The first column ("ciralidoc") is read as raw bytes and parsed. A row whose
				// column is null yields null.
				rawformdata = rs.getBytes(1);
				if (null == rawformdata)
				{
					log.error("document in table returns null content"+select);
					stmt.close();
					return null;
				}
									
				xmldoc.loadBytes(rawformdata);
				} catch (SQLException e) { 
					log.logException("SQL Error", e);
					return null;
				} catch (NumberFormatException e) {
					log.error("invalid document id: "+sqlid);
					return null;
				} finally {
					try { if (null != rs) rs.close(); } catch (SQLException e) { }
					try { if (null != stmt) stmt.close(); } catch (SQLException e) { }
				}
			} else { // if not file
				// Only the most recently loaded file is cached. Naming the same file again returns
				// that same XmlDocument instance without reparsing. URL and database sources are
				// always parsed fresh.
				if (cachedFile.equals(filename))
				{
					return cachedDoc;
				}
								
				if (!xmldoc.loadFile(filename))
				{
					log.error("unable to parse file: "+filename);
					return null;
				}
				
				cachedDoc = xmldoc;
				cachedFile = filename;
			}
		} // else if not URL
		return xmldoc;
	}


	/**
	 * @return resulting page count
	 */
	public int getPageCount() {
		return writer.getPageCount();
	}

	
}
