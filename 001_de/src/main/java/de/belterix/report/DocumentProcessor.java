/*
 * Builds a report from an XML controller document by walking its top-level tags in order and
 * feeding each to a shared Cluster, which collects pages, tables, frames and master pages;
 * getResult then turns that cluster into the finished FormDocument. Referenced documents are
 * fetched through a TemplateLoader, which by default is this class's own load method. That method
 * reads from a URL, a file (with a one-entry cache) or a JDBC table row. Named format tags are
 * kept in a registry that later table tags draw their styles from. Errors are both logged and
 * written as red text into the output.
 */
package de.belterix.report;

import de.belterix.util.Util;
import de.belterix.commons.core.FjdCreatesFonts;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;
import de.belterix.xml.XmlDocument;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 *  the main class of the engine
 */
public class DocumentProcessor implements TemplateLoader {

    static Reporter log = Reporter.create("Engine");

    /**
     * the working instance
     */
    Cluster cluster = new Cluster();
    /**
     * the actual set of variables to resolve in strings
     */
    Variables variables = new Variables();

    /**
     * cached document object
     */
    FormDocument cachedDoc = null;

    /**
     * filename of cached document
     */
    String cachedFile = "";
    /**
     * the actual set of format Tags
     */
    Hashtable formats = new Hashtable();

    /**
     * the font creator interface
     */
    FjdCreatesFonts fontCreator;

    /**
     * private constructor
     */
    private DocumentProcessor(){}

    /**
     * set the fontCreator
     * @param fontFactory the font creator
     */
    public DocumentProcessor(FjdCreatesFonts fontFactory){
        // Construction fails with a NullPointerException when no font creator is given; every text
        // layout in this class passes this creator on.
        fontCreator = fontFactory;
        if (null==fontFactory) throw new NullPointerException("FjdCreatesFonts fontcreator must not be null");
    }

    /**
     * send an error message to the result
     * @param des
     */
    void reportError(String des){
        // Error output goes to the log and also into the report itself as a new frame with two red
        // flow-text lines, a fixed banner and then the message, appended at the current flow
        // position so it appears where processing stopped.
        TextStyle ts=new TextStyle();
        ts.fontRed=255;
        ts.fontBlue=0;
        ts.fontGreen=0;
        log.error(des);
        Frame2 errframe=cluster.createObject();
        errframe.addFlowText(0.00,150.00,"",ts,"----- Cirali COM3 Ulupinar Engine Error -----",fontCreator);
        errframe.addFlowText(0.00,150.00,"",ts,des,fontCreator);
        cluster.addObject(errframe);

    }


   /**
     * load a <format> tag in the document registry
     * @param n the tag
     */
    void registerFormat(DomCursor n){
        // Formats are keyed by their name attribute, and a later tag with the same name replaces
        // the earlier entry; a duplicate cursor is stored so that the caller moving n afterwards
        // does not change the stored tag.
        String fname=n.getAttribute("name","");
        formats.put(fname,n.duplicate());
    }


    /**
     * convert an controller document
     * @param filename
     */
    public boolean loadFromFile(String filename){
        // The controller runs with no template variables and no connection, so any document or
        // frame tag with iftrue is skipped (its value is the empty string, parsed with default
        // false), and database-sourced tags fail in load.
        XmlDocument controllerDoc=new XmlDocument();
        if (! controllerDoc.loadFromFile(filename))  {
            log.error("unable to read controller document from file");
            return false;
        }
        return process(controllerDoc,( Variables ) null);
    }


    /**
     * main function to create the report
     * @param filename name of the docuemnt controller
     * @param conn  connection to resolve data retrievals
     * @param tablename name of the table holding the data
     * @return success of the operation
     */
    public boolean processFile(String filename,Connection conn, String tablename){
        // This instance is passed as the loader, so every document, frame and master source is
        // resolved by load below using conn and tablename.
        XmlDocument controllerDoc=new XmlDocument();
        if (! controllerDoc.loadFromFile(filename))  {
            log.error("unable to read controller document from file");
            return false;
        }
       return processDocument(controllerDoc,conn,tablename,this,null);
    }

    /**
     * main function to be called from an XmlDocument like a template
     * variables wgere substituted by the calling template
     * @param controllerDoc the controller document
     * @param tplVars the current tremplate variables
     * @return the result
     */
    public boolean process(XmlDocument controllerDoc,Variables tplVars){
       // Runs without a connection, so with this instance as loader only url and file sources can
       // succeed.
       return processDocument(controllerDoc,null,"",this,tplVars);
    }

     /**
     * main function to be called from an XmlDocument
     * documents could be loaded using the TemplateLoader loader
     * @param controllerDoc the controller document
     * @param loader a template loader instance
     * @param tplVars the current tremplate variables
     * @return the result
     */
    public boolean processWith(XmlDocument controllerDoc,TemplateLoader loader,Variables tplVars){
       // A caller-supplied loader resolves the document, frame and master sources in place of load
       // below.
       return processDocument(controllerDoc,null,"",loader,tplVars);
    }


    /**
     * load the document controller
     * @param controllerDoc
     * @param conn
     * @param tablename
     * @return  success of the operation
     */
    public boolean processDocument(XmlDocument controllerDoc,Connection conn, String tablename,TemplateLoader loader,Variables tplVars){
        // Each run starts from an empty cluster and format registry; cntr is shared by every
        // document import in this run so its count carries over from one document to the next.
        int groupCounter=0;
        Counter cntr=new Counter(0);
        cluster.reset();
        formats=new Hashtable();
        DomCursor n=controllerDoc.getRootNode();//get main file document
        // Controller tags are the root's child elements, processed strictly in document order, so
        // pageformat and format tags only affect tags that come after them.
        n.moveToFirstChild();
        if (!n.hasElement()) {
            reportError("could not find any processing tags in controller document");
            return false;
        }

        while(n.hasElement()){//loop through controller tags

          // Missing attributes fall back to 210 x 297 with 20 on each margin, and the colours keep
          // the PageSettings defaults.
          if (n.getTagName().equals("pageformat")) {
              PageSettings ps=new PageSettings();
              ps.pageWidth= n.getAttribute("width",210.0d);
              ps.pageHeight= n.getAttribute("height",297.0d);
              ps.marginBottom= n.getAttribute("bmargin",20.0d);
              ps.marginRight= n.getAttribute("rmargin",20.0d);
              ps.marginLeft= n.getAttribute("lmargin",20.0d);
              ps.marginTop= n.getAttribute("tmargin",20.0d);
              ps.colorRed= n.getAttribute("red",ps.colorRed);
              ps.colorGreen= n.getAttribute("green",ps.colorGreen);
              ps.colorBlue= n.getAttribute("blue",ps.colorBlue);

              cluster.setSettings(ps);
          }
          if (n.getTagName().equals("format")) {
              String fname=n.getAttribute("name","");
              formats.put(fname,n.duplicate());
          }
          // An eject tag forces the cluster onto a new page before the next tag is placed.
          if (n.getTagName().equals("eject")) {
              cluster.newPage();
          }

          if (n.getTagName().equals("table")) {
              Table t=new Table(cluster);
              t.load(n.duplicate(),formats,fontCreator);
              // Double.MAX_VALUE serves as the marker for a missing attribute: only the presence
              // of a y attribute makes the table absolute, and its value is not read here.
              double absy=n.getAttribute("y",Double.MAX_VALUE);
              boolean absolute=absy!=Double.MAX_VALUE;
              cluster.addTable(t,absolute);
          }

          if (n.getTagName().equals("init")) {
              registerFormat(n);
          }

          // Without framename the tag node itself goes to the cluster as the page definition. With
          // one, the named frame is taken from a loaded document, and the tag's child elements
          // become cluster variables (tag name to text) before the frame becomes the master page.
          if (n.getTagName().equals("master")) {
            String framename=n.getAttribute("framename","");
            if ( framename.length()==0 ) {

                cluster.applyPageNode(n);

            }else{

                // Cluster variables are cleared first so that values from an earlier master do not
                // carry over.
                cluster.clearVariables();
                FormDocument tdoc=loader.load(n,conn,tablename);//gather the document
                if (tdoc==null) {
                    log.error("unable to gather master frame "+framename);
                    return false;
                }
                DomCursor rolist=n.duplicate();
                rolist.moveToFirstChild();
                while (rolist.hasElement()) {
                    cluster.setVariable(rolist.getTagName(),rolist.getText(""));
                    rolist.moveToNextSibling();
                }
                Frame2 masterF=new Frame2(cluster,framename,tdoc);
                if (masterF==null) {
                    reportError("failed to extract frame "+framename+" from Document");
                    return false;
                }
                if (! masterF.isLoaded()) {
                    reportError("failed to extract frame "+framename+" from Document");
                    return false;
                }
                cluster.useMasterPage(masterF,n);
              }

          }

          // With no height the text wraps at width w (default 110); with a height it becomes a
          // fixed box at x. With no y the frame joins the flow, otherwise it is placed at (x, y).
          // Example: y="50" width="80" gives text wrapped at 80 placed at x 0, y 50.
          if (n.getTagName().equals("text")) {
              TextStyle ts=new TextStyle(n);
              Frame2 f=new Frame2(cluster);
              double x=n.getAttribute("x",0.0d);
              double y=n.getAttribute("y",Double.MAX_VALUE);
              double w=n.getAttribute("width",110.0d);
              double h=n.getAttribute("height",Double.MAX_VALUE);
              if (h==Double.MAX_VALUE) {
                  f.addWrappedText(0.00,0.00,w,"",ts,n.getText(""),fontCreator);
              }else{
                  f.addStyledBox(x,0.0d,w,h,"",ts,n.getText(""));
              }
              if (y==Double.MAX_VALUE) {
                  if (! cluster.addObject(f)) {
                      reportError("failed to add frame: <text> from File");
                      return false;
                   }
              }else{
                  if (! cluster.addObjectAt(f,x,y)) {
                      reportError("failed to add frame absolute: <text> from File");
                      return false;
                   }
              }
          }

          // iftrue names a template variable, and the tag is skipped unless that value parses as
          // true. The sibling step before continue is required because continue bypasses the
          // advance at the bottom of the loop, and without it the loop would revisit this node
          // forever.
          if (n.getTagName().equals("document")) {
              FormDocument tdoc=null;
              String iftrue=n.getAttribute("iftrue","");
              if (iftrue.length()!=0){//process conditions
                    String value = tplVars==null ? "" : tplVars.getOrDefault(iftrue, "");
                    if (! Util.parseBoolean(value, false) ){
                        n.moveToNextSibling();
                        continue;
                    }
               }
               tdoc=loader.load(n,conn,tablename);//gather the document
               if (tdoc==null || tdoc.document==null) {
                 log.error("unable to gather document");
                 return false;
              }
              // Variables are rebuilt for each tag: template variables first, if any, then the
              // tag's child elements (tag name to text), which override template entries of the
              // same name.
              if (tplVars==null) {
                  variables.clear();
              } else {
                  variables.copyFrom(tplVars);
              }

              DomCursor rolist=n.duplicate();
              rolist.moveToFirstChild();
              while (rolist.hasElement()) {
                  variables.put(rolist.getTagName(),rolist.getText(""));
                  rolist.moveToNextSibling();
              }
              // Grouping is switched on per tag by the dyngrouping attribute, which defaults to
              // false.
              if (! cluster.importDocumentGrouped(tdoc,variables,n.getAttribute("dyngrouping",false),cntr)) {
                  reportError("failed to add document");
                  return false;
               }
          }

          // Frame tags follow the same iftrue skipping, source loading and variable merging as
          // document tags, but they extract a single named frame.
          if (n.getTagName().equals("frame")) {
              FormDocument tdoc=null;
              String iftrue=n.getAttribute("iftrue","");
              if (iftrue.length()!=0){//process conditions
                    String value = tplVars==null ? "" : tplVars.getOrDefault(iftrue, "");
                    if (! Util.parseBoolean(value, false) ){
                        n.moveToNextSibling();
                        continue;
                    }
               }

               tdoc=loader.load(n,conn,tablename);//gather the document
               if (tdoc==null || tdoc.document==null) {
                 log.error("unable to gather frame");
                 return false;
              }
              if (tplVars==null) {
                  variables.clear();
              } else {
                  variables.copyFrom(tplVars);
              }

              DomCursor rolist=n.duplicate();
              rolist.moveToFirstChild();
              while (rolist.hasElement()) {
                  variables.put(rolist.getTagName(),rolist.getText(""));
                  rolist.moveToNextSibling();
              }

              // A frame tag cannot work without framename, so its absence ends the whole run with
              // an error.
              String framename=n.getAttribute("framename","");
              if ( framename.length()==0 ) {
                reportError("Framename attribute missing in Tag frame");
                return false;
              }

              Frame2 f=new Frame2(cluster,framename,tdoc);
              if (f==null) {
                  reportError("failed to extract frame "+framename+" from Document");
                  return false;
              }
              if (! f.isLoaded()) {
                  reportError("failed to extract frame "+framename+" from Document");
                  return false;
              }
              // A frame flagged as master is not placed. Its tag's child elements become cluster
              // variables, and the frame is installed as the master page.
              if (f.master) {

                  cluster.clearVariables();
                  DomCursor rolist2=n.duplicate();
                  rolist2.moveToFirstChild();
                  while (rolist2.hasElement()) {
                      cluster.setVariable(rolist2.getTagName(),rolist2.getText(""));
                      rolist2.moveToNextSibling();
                  }

                  cluster.useMasterPage(f,n);

              }else{
                  // Markers are resolved with the caller's template variables, while cells are
                  // filled from the merged set; the frame returned by fillCells, not f, is the one
                  // that gets placed.
                  f.resolveMarkers(tplVars);
                  Frame2 cf= f.fillCells(variables,fontCreator);
              boolean fabspos=false;
              double fx=0.0d;
              double fy=0.0d;
              // Placement can come from the source document. The FRAME entry under OBJECTS whose
              // name matches framename is searched, and if its abspos is true the loop breaks with
              // the cursor still on that entry, so its x and y are used.
              DomCursor donode=tdoc.getRootNode().getChild("OBJECTS");

              if (donode.hasElement()) {
                  if ( donode.moveToFirstChild() ) {
                        while ( donode.hasElement() ) {
                              if ( donode.getTagName().equals("FRAME") ) {
                                  if ( donode.getAttribute("name","").equals(framename) ) {
                                      fabspos=donode.getAttribute("abspos",false);
                                      break;
                                  }
                              }
                              donode.moveToNextSibling();
                        }
                  }else{
                      // An OBJECTS element without children is reported into the output, but
                      // processing continues using the tag's own placement.
                      reportError("failed to add frame-object attributs from frame: "+framename+" from Document");
                  }
              }

              if (fabspos) {
                  log.info("Absolutpositionierung wird aus dem Formularobjekt ausgelesen");
                  double x=donode.getAttribute("x",0.0d);
                  double y=donode.getAttribute("y",0.0d);
                  if (! cluster.addObjectAt(cf,x,y)) {
                      reportError("failed to add frame absolute: "+framename+" from Document");
                      return false;
                  }

              }else{

                  // This uses the same missing-y marker as text tags: no y means flow placement,
                  // and a y places the frame at (x, y), with x defaulting to 0.
                  double x=n.getAttribute("x",0.0d);
                  double y=n.getAttribute("y",Double.MAX_VALUE);
                  if (y==Double.MAX_VALUE) {
                      if (! cluster.addObject(cf)) {
                          reportError("failed to add frame "+framename+" from Document");
                          return false;
                      }
                  }else{
                      if (! cluster.addObjectAt(cf,x,y)) {
                          reportError("failed to add frame absolute: "+framename+" from Document");
                          return false;
                      }
                  }
             }
          }

        }

        // Tags of any kind advance here, and unrecognised tag names are simply passed over.
        n.moveToNextSibling();

        }

        // A trailing page without content is dropped only when more than one page exists, so a
        // single empty page is kept.
        if (cluster.getFullPageCount() > 1) { // remove last page if blank
            if ( !cluster.getPage(cluster.getFullPageCount()-1).isPopulated() )
                cluster.removePage();
        }

        return true;
    }


    /**
     * return the assembled form document
     *
     * @return the final assembled document
     */
    public FormDocument getResult() {
    // The result reflects the most recent processDocument run, since each run resets the cluster.
    return cluster.toDocument();
  }


    /**
     * resolve a function to load a document
     */
    public FormDocument load(DomCursor node, Connection conn, String tablename) {
        // The source is chosen in this order: url, then file, then a database row. For the
        // database, id wins over name when both are set because its query is assigned last.
        String retfilename=null;
        Long retBytes=null;
        Resolver varResolver=null;
        FormDocument doc= new FormDocument();
        node.printPaths();
        String type=node.getAttribute("url","");
        if (type.length()!=0){
            if (! doc.loadUri(type))
            {
                log.error("unable to parse url: "+type);
                return null;
            }
            return doc;
        }
        type=node.getAttribute("file","");
        if (type.length()==0){

            // The database path needs a connection; without one no document can be produced.
            if (conn==null) {
               log.error("no useable source information found. Given JDBC Connection is null");
               return null;
           }
            String name=node.getAttribute("name","");
            String id=node.getAttribute("id","");
            String mysql="";
            boolean byId=false;
            if (name.length()!=0) {
                // For example, name "invoice" with tablename "docs" gives "select ciralidoc from
                // docs where name = ?" bound to "invoice".
                mysql="select ciralidoc from "+tablename+" where name = ?";
            }
            if (id.length()!=0) {
                mysql="select ciralidoc from "+tablename+" where id = ?";
                byId=true;
            }

            if (mysql.length()==0) {
                log.error("no useable source information found");
            }
            log.info(mysql);

            PreparedStatement stmt=null;
            try{
                stmt=conn.prepareStatement(mysql);
                if (byId) {
                    // The id is trimmed and then parsed as a long, so " 42" binds 42; a
                    // non-numeric id ends in the NumberFormatException handler, which returns
                    // null.
                    stmt.setLong(1,Long.parseLong(id.trim()));
                } else if (name.length()!=0) {
                    stmt.setString(1,name);
                }
                 ResultSet rs=stmt.executeQuery();
                 // Only the first matching row is used; with no row the method returns null.
                 if (! rs.next())  {
                     log.error("document not found in table"+mysql);
                     stmt.close();
                     return null;
                 }
                 // The first column's bytes are parsed into the new FormDocument; a null column
                 // value yields null.
                 byte[] bytes=rs.getBytes(1);
                 if (bytes!=null) {
                     doc.fromBytes(bytes);
                }else{
                    log.error("document in table returns null content"+mysql);
                    stmt.close();
                    return null;
                }

            }catch(SQLException e){
                log.logExceptionWithMessage("SQL Error",e);
                return null;
            }catch(NumberFormatException e){
                log.error("invalid document id: "+id);
                return null;
            }finally{
                // The statement is closed on every exit path, including after an exception.
                if (stmt!=null) {
                    try {
                        stmt.close();
                    } catch(SQLException e) {
                        log.logExceptionWithMessage("SQL Error",e);
                    }
                }
            }

          return doc;

        }
       else {
           // When the path matches the last successfully loaded file, the same FormDocument object
           // is returned again without re-reading; url and database results are never cached.
           if (cachedFile.equals(type)) {
               return cachedDoc;
           }
          if (! doc.loadFromFile(type))
          {
              log.error("unable to parse file: "+type);
              return null;
          }
        }
        // The cache is updated only after a successful file parse, so a failed load keeps the
        // previous entry.
        cachedDoc=doc;
        cachedFile=type;
        return doc;

    }

    /**
     * get resulting page count
     * @return page count
     */
    public int getPageCount(){
        // This count is read after processDocument has dropped any trailing blank page.
        return cluster.getFullPageCount();
    }


}
