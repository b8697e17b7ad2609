/*
 * Keeps one DOM tree per instance, filled by parsing a stream, URL, file, string or byte array, by
 * building an empty tree, or by importing a node, each time through a fresh builder from
 * createBuilder. Every successful parse replaces the static converter, shared by all instances,
 * with one made by XmlConverterFactory for this document. The whole-document writers pass the tree
 * through that converter before serializing with an indenting XML transformer, while the cursor
 * writers serialize an element unchanged. The value accessors resolve a dotted path such as
 * "a.b.c" from the root element by taking the first child element with each name in turn; the
 * setters create the missing elements on that path.
 */
package de.belterix.xml;

import de.belterix.document.Document2;
import de.belterix.util.FjdException;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.core.convert.DomConverter;
import de.belterix.core.convert.XmlConverterFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* Holds a DOM document; reads it from several sources, writes it through the converter and
* reads or edits values addressed by dotted tag paths below the root element.
*/
public class XmlDocument2 extends Document2
{
 /**
  * Stays null until a create, set or parse call succeeds; the writers check it and report failure
  * instead of serializing, and a failed parse leaves the previous tree in place.
  */
 public Document document = null;
 
  /**
   * Shared by all instances; receives the exceptions that the load and write methods catch and
   * turn into false or null results.
   */
  static DebugLog log = DebugLog.create(XmlDocument2.class.getName()); 
  /**
   * Chooses the Xerces parser instead of the JAXP default.
   */
  public static boolean useXerces = true;

 /**
  * Builds a new DocumentBuilder on each call, so parses share no parser state. Returns null when
  * the factory cannot be configured, and each caller checks for that and returns false.
  */
 public static DocumentBuilder createBuilder()
 {
   try
   {
     DocumentBuilder db;
     DocumentBuilderFactory factory;
     // The static flag is read at every call, so changing it affects only builders created
     // afterwards.
     if (useXerces)
     {
       factory = new DocumentBuilderFactoryImpl();
     }
     else
     {
       factory = DocumentBuilderFactory.newInstance();
     }
     // external entities are not resolved, so parsed documents cannot pull in local files or remote content
     try
     {
       factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
     }
     catch (ParserConfigurationException e)
     {
       // the parser does not know these features; it is used as it is
     }
     db = factory.newDocumentBuilder();
     return db;
   }
   catch (ParserConfigurationException el)
   {
     log.logException("XML Document build failed", el);
     return null;
   }
   catch (FactoryConfigurationError el)
   {
     log.logException("XML Document build failed", el);
     return null;
   }
 }

 /**
 * Converts the document before it is written.
 */
 private static XmlConverter converter = new DomConverter();


 /**
  * Sets the fields inherited from Document2 that describe the file kind; no tree exists until one
  * of the load or create methods runs.
  */
 public XmlDocument2()
 {
  extension = ".xml";
  contentType = "text/xml";
  charset = "utf-8";
 }

  /**
  * Creates an empty document with a root element of the given name.
 */
 public boolean createDocument(String rootelemname)
 {
   // A null builder means the error was already logged, so this only reports false.
   DocumentBuilder db = createBuilder();
   if (null == db)
   {
     return false;
   }
   // Replaces any earlier tree; the new root is the only child of the document, which the path
   // methods need because they all start from getDocumentElement.
   document = db.newDocument();
   Element elem = document.createElement(rootelemname); 
   document.appendChild(elem);
   return true;
 }
 
 /**
  * The document must be set first, since the root element is read from it directly.
  */
 public XmlCursor2 getCursor()
 {
   return new XmlCursor2(document, document.getDocumentElement());
 }


 public FormatVersion getVersion()
 {
   if (null == document) return FormatVersion.UNPARSED;
   // Reads the version attribute of the root element. A missing attribute passes "[unknown]" to
   // FormatVersion.parse.
   return FormatVersion.parse(getCursor().getAttribute("version", "[unknown]"));
 }

   /**
    * Takes the given tree as it is, without copying, so later edits through either reference show
    * in both; the converter is not replaced here, unlike the parse methods.
    */
   public boolean setDocument(Document docp)
   {
     document = docp;
     return true;
   }

 /**
 * imports a node with all its children into a new Document.
 */
 public boolean setFromNode(Node node)
 {
  if (node == null) return false;
  try
  {
    // The node is deep-copied into a new tree instead of adopted, so the source document stays
    // unchanged and a node from any document can become the root.
    DocumentBuilder db = createBuilder();
    if (null == db)
    {
      return false;
    }
    document = db.newDocument();
    // A Document node cannot be imported under the DOM rules, so passing one ends in the
    // DOMException branch and returns false.
    Node n = document.importNode(node, true);   //recursively importing all children.
    if (n != null)
    {
      document.appendChild(n);
    }
    return true;
  }
  catch (DOMException e)
  {
    log.logException(e);
    return false;
  }
 }



 @Override
 public boolean loadStream(InputStream stream)
 {
  try
  {
   // All the parse methods follow the same steps: new builder, two log lines naming the parser
   // class, parse, then a converter from the factory. The document field is assigned only after
   // parse returns, so on any exception the previous tree is kept.
   DocumentBuilder db = createBuilder();
   if (null == db)
   {
     return false;
   }
   log.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
   if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
   {
     log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
   }
   document = db.parse(stream);
  }
  catch (SAXParseException e)
  {
   log.logException(e);
   return false;
  }
  catch (SAXException e)
  {
   log.logException(e);
   return false;
  }
  catch (IOException e)
  {
   log.logException(e);
   return false;
  }
  // Runs only after a successful parse; it swaps the static converter, so every instance writes
  // through the converter created for the document loaded last.
  converter = XmlConverterFactory.create(this);  
  return true;
 }

 
 /**
  * Same steps as loadStream, but parse errors and I/O errors return false without logging the
  * exception; the info and debug lines about the parser are still written.
  */
 public boolean parseStreamQuietly(InputStream stream)
 {
  try
  {
   DocumentBuilder db = createBuilder();
   if (null == db)
   {
     return false;
   }
   log.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
   if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
   {
     log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
   }
   document = db.parse(stream);
  }
  catch (SAXParseException e)
  {
   return false;
  }
  catch (SAXException e)
  {
   return false;
  }
  catch (IOException e)
  {
   return false;
  }
  converter = XmlConverterFactory.create(this);
  return true;
 }
 
 /**
  * The string is handed to the builder as a URI, so it is fetched and resolved by the parser, not
  * read as a file path.
  */
 public boolean parseUrl(String urlstr)
 {
  try
  {
    DocumentBuilder db = createBuilder();
    if (null == db)
    {
      return false;
    }
    log.info("about to call doc=db.parse('" + urlstr + "'). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
    {
      log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    }
    document = db.parse(urlstr);
  }
  catch (SAXParseException e)
  {
   log.logException(e);
   return false;
  }
  catch (SAXException e)
  {
   log.logException(e);
   return false;
  }
  catch (IOException e)
  {
   log.logException(e);
   return false;
  }
  converter = XmlConverterFactory.create(this);
  return true;
 }

 /**
  * Parses the file at the given path.
  */
 @Override
 public boolean loadFile(String path)
 {
  try
  {
    DocumentBuilder db = createBuilder();
    if (null == db)
    {
      return false;
    }
    log.info("about to call doc=db.parse('" + path + "'). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
    {
      log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    }
    document = db.parse(new File(path));
  }
  catch (SAXParseException e)
  {
   log.logException(e);
   return false;
  }
  catch (SAXException e)
  {
   log.logException(e);
   return false;
  }
  catch (FileNotFoundException e)
  {
   return false;
  }
  catch (IOException e)
  {
   log.logException(e);
   return false;
  }
  // Logged only after the parse succeeded, just before the converter is replaced.
  log.info("about to call unveil()");
  converter = XmlConverterFactory.create(this);
  return true;
 }


 public boolean parseString(String str)
 {
  try
  {
    DocumentBuilder db = createBuilder();
    if (null == db)
    {
      return false;
    }
    log.info("about to call doc=db.parse(<string>). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
    {
      log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    }
    // The parser reads already decoded characters from the reader, so the encoding named in an XML
    // declaration inside the string does not change how the text is decoded.
    document = db.parse(new InputSource(new StringReader(str)));
  }
  catch (SAXParseException e)
  {
   log.logException(e);
   return false;
  }
  catch (SAXException e)
  {
   log.logException(e);
   return false;
  }
  catch (IOException e)
  {
   log.logException(e);
   return false;
  }
  converter = XmlConverterFactory.create(this);
  return true;
 }



 @Override
 public boolean loadBytes(byte[] bytes)
 {
  try
  {
    // A null array returns false before a builder is made; an empty array reaches the parser and
    // fails there.
    if (bytes==null) return false;
    DocumentBuilder db = createBuilder();
    if (null == db)
    {
      return false;
    }
    log.info("about to call doc=db.parse(<byte[]>). You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    if (-1 == db.getClass().getName().toLowerCase().indexOf("xerces"))
    {
      log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '"+ db.getClass().getName() + "'.");
    }
    // Given as bytes, the parser detects the encoding from a byte order mark or the XML
    // declaration itself.
    document = db.parse(new InputSource(new ByteArrayInputStream(bytes)));
  }
  catch (SAXParseException e)
  {
   log.logException(e);
   return false;
  }
  catch (SAXException e)
  {
   log.logException(e);
   return false;
  }
  catch (IOException e)
  {
   log.logException(e);
   return false;
  }
  converter = XmlConverterFactory.create(this);
  return true;
 }



 /**
 * Writes the bytes produced by toBytes() to a file.
 */
 @Override
 public boolean saveToFile(String filename)
 {
   // Stays false unless the bytes were written and the stream closed without an exception.
   boolean retval = false;
   if (document == null) {log.error("attempt to write empty document to file"); return false;}
   // The bytes are produced by toBytes, so the file is the converted, indented UTF-8 form; a null
   // result means the error was already logged and nothing is written.
   byte[] bytesOfForm = toBytes();
   if (null != bytesOfForm)
   {
     try
     {
       OutputStream fos = new BufferedOutputStream(new FileOutputStream(filename));
       try
       {
         fos.write(bytesOfForm);
       }
       finally
       {
         // Closing in finally releases the file handle even when write fails; an exception from
         // close also lands in the catch below and leaves the result false.
         fos.close();
       }
       retval = true;
     }
     catch (IOException e1)
     {
       e1.printStackTrace();
       log.logException(e1);
     }
   }
   return retval;
 }



 /**
  * Streams the converted document straight to the file as indented UTF-8, without building a byte
  * array first.
  */
 public boolean exportFile(String filename)
 {
   boolean rc = false;
   if (document == null) {log.error("attempt to write empty document to file"); return false;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     // The converter is applied before the file is opened, so a conversion exception leaves no
     // file created or truncated.
     Source source = new DOMSource(converter.convert(this));
     OutputStream fos = new FileOutputStream(filename);
     try
     {
       Result result = new StreamResult(fos);
       xf.setOutputProperty(OutputKeys.INDENT, "yes");
       xf.setOutputProperty(OutputKeys.METHOD, "xml");
       xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
       xf.transform(source, result);
     }
     finally
     {
       // A failure while closing is only logged; rc is still set to true after the transform has
       // finished.
       try { fos.close(); } catch (IOException ce) { log.logException(ce); }
     }
     rc = true;
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   catch (FileNotFoundException e)
   {
     if (null != filename)
     {
        log.error("exportFile - FileNotFoundException: " + filename);
     }
     log.logException(e);
   }
   return rc;
 }



  /**
  * If you need a string out of it, better using a StringWriter which buffers to a string.
  */
 @Override
 public boolean writeTo(Writer writer)
 {
   boolean rc = false;
   // Unlike the other writers, a missing tree is reported by throwing FjdException rather than by
   // returning false.
   if (document == null) {throw new FjdException("Attempt to write an empty document");}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     xf.setOutputProperty(OutputKeys.INDENT, "yes");
     xf.setOutputProperty(OutputKeys.METHOD, "xml");
     // With a Writer as the target, the transformer writes characters, so this setting only shapes
     // the encoding named in the XML declaration; the caller's Writer decides the bytes.
     xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
     Source source = new DOMSource(converter.convert(this));
     // The writer is neither flushed nor closed here; that stays with the caller.
     Result result = new StreamResult(writer);
     xf.transform(source, result);
     rc = true;
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   return rc;
 }

 /**
  * Returns the converted document as an indented XML string; def is returned both when there is no
  * tree and when any transformer step fails, so callers cannot tell the two apart.
  */
 public String asString(String def)
 {
   StringWriter sw = new StringWriter();
   if (document == null) {log.error("attempt to write empty document to string"); return def;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     xf.setOutputProperty(OutputKeys.INDENT, "yes");
     xf.setOutputProperty(OutputKeys.METHOD, "xml");
     xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
     Source source = new DOMSource(converter.convert(this));
     Result result = new StreamResult(sw);

     xf.transform(source, result);
     return sw.toString();
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
     return def;
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
     return def;
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
     return def;
   }
   catch (TransformerException e)
   {
     log.logException(e);
     return def;
   }
 }





 @Override
 public boolean writeToStream(OutputStream stream)
 {
   // The stream belongs to the caller and is left open after the transform; rc turns true only
   // when the transform returns normally.
   boolean rc = false;
   if (document == null) {log.error("attempt to write empty document to file"); return false;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     xf.setOutputProperty(OutputKeys.INDENT, "yes");
     xf.setOutputProperty(OutputKeys.METHOD, "xml");
     xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
     Source source = new DOMSource(converter.convert(this));
     Result result = new StreamResult(stream);
     xf.transform(source, result);
     rc = true;
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   return rc;
 }



 @Override
 public byte[] toBytes()
 {
   // Null marks both a missing tree and a transformer failure; saveToFile relies on that null to
   // skip writing.
   if (document == null) {log.error("attempt to write empty document to file"); return null;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     ByteArrayOutputStream os = new ByteArrayOutputStream();
     xf.setOutputProperty(OutputKeys.INDENT, "yes");
     xf.setOutputProperty(OutputKeys.METHOD, "xml");
     xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
     // Whatever node the converter returns is what gets serialized; the document field itself is
     // only read by the converter here.
     Source source = new DOMSource(converter.convert(this));

     Result result = new StreamResult(os);

     xf.transform(source, result);
     return os.toByteArray();
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   return null;
 }


 /**
  * Writes the cursor's node as UTF-8 xml, without passing it through the converter.
  */
 public byte[] cursorToBytes(XmlCursor2 cursor)
 {
   // Only the document field is checked; the cursor's element is passed to the transformer as
   // given.
   if (document == null) {log.error("attempt to write empty document to file"); return null;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     ByteArrayOutputStream os = new ByteArrayOutputStream();
     xf.setOutputProperty(OutputKeys.INDENT, "yes");
     xf.setOutputProperty(OutputKeys.METHOD, "xml");
     xf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
     // Serializing an element gives just that subtree, with an XML declaration added by the
     // transformer; the converter is bypassed, so the bytes may differ from the same part of
     // toBytes.
     Source source = new DOMSource(cursor.element);
     Result result = new StreamResult(os);

     xf.transform(source, result);
     return os.toByteArray();
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   return null;
 }


  /**
  * Same as cursorToBytes, with the given output encoding.
  */
  public byte[] cursorToBytesWithEncoding(XmlCursor2 cursor, String encoding) {
    if (document == null) {
      log.error("attempt to write empty document to file");
      return null;
    }
    try {
      Transformer xf = TransformerFactory.newInstance().newTransformer();
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      xf.setOutputProperty(OutputKeys.INDENT, "yes");
      xf.setOutputProperty(OutputKeys.METHOD, "xml");
      // The name is handed to the transformer unchanged; "ISO-8859-1", for example, gives the same
      // subtree as cursorToBytes in that encoding.
      xf.setOutputProperty(OutputKeys.ENCODING, encoding) ;

      Source source = new DOMSource(cursor.element);

      Result result = new StreamResult(os);

      xf.transform(source, result);
      return os.toByteArray();
    }
    catch (FactoryConfigurationError e1) {
      log.logException(e1);
    }
    catch (TransformerConfigurationException e) {
      log.logException(e);
    }
    catch (TransformerFactoryConfigurationError e) {
      log.logException(e);
    }
    catch (TransformerException e) {
      log.logException(e);
    }
    return null;
  }

  public XmlCursor2 setBoolean(String tagname, boolean value)
  {
    // Goes through appendValue, so on a path that already exists each call adds a further sibling
    // element instead of changing the existing value.
    return appendValue(tagname, value?"true":"false");
  }



  public XmlCursor2 appendInt(String tagname, int value)
  {
    // Also appends; appendInt("a.n", 5) on a tree that already has a.n adds a second n element
    // holding "5".
    return appendValue(tagname, Integer.toString(value));
  }


  /**
  * Appends an element at the dotted tag path, creating missing elements on the way.
  * If the whole path exists already, a sibling of the last element is added.
  */
  public XmlCursor2 appendValue(String tagname, String value)
  {
    // The value must not be null, since its length is read before a text node is added.
    String token[] = StringUtils.split(tagname, ".");
    int ctr;
    Node node = null;
    Element parent;
    Element el;
    if (document == null) return new XmlCursor2(document, null);
    node = document.getDocumentElement();
    parent = (Element) node;
    ctr = 0;
    // Each pass looks only among the direct children of the element matched last; when one name
    // occurs several times, the first one in document order is followed.
    while (ctr < token.length)
    {
      // If the break happens, node keeps the matched element, and the next pass of the outer loop
      // starts from its first child, which descends one level.
      for (node = node.getFirstChild(); node != null; node = node.getNextSibling())
      {
        if (node.getNodeType() == Node.ELEMENT_NODE)
          if (token[ctr].equals(node.getNodeName()))
          {
            parent = (Element) node;
            break;
          }
      }
      if (node != null)
        ctr++; //continue parsing the existing tree.
      else
      {
        // From the first missing name on, every remaining name is created as a nested element. For
        // "a.b.c" where only a exists, b goes under a and c under b, c gets the text, and a cursor
        // on c is returned.
        while (ctr < token.length)
        {
          if (ctr == token.length-1)
          {
            try { el = document.createElement(token[ctr]);}
            catch (DOMException e)
            {
              return new XmlCursor2(document, null);
            }
            parent.appendChild(el);
            // An empty value leaves the new element without any child, rather than adding an empty
            // text node.
            if (value.length()!=0)
              el.appendChild(document.createTextNode(value));
            return new XmlCursor2(document, el);
          }
          else
          {
            try { el = document.createElement(token[ctr]);}
            catch (DOMException e)
            {
              return new XmlCursor2(document, null);
            }
            parent.appendChild(el);
            parent=el;
          }
          ctr++;
        }
        node = null;
      }
    }
    // Reached only when every name matched, so ctr equals the path length and parent is the last
    // matched element. For "a.b" with a and b present, a new b holding the value is appended under
    // a, after the existing children.
    if (node != null)
    {
      try { el = document.createElement(token[ctr-1]);}
      catch (DOMException e)
      {
        return new XmlCursor2(document, null);
      }
      // The new element is added under the parent of the matched element, making it a sibling; a
      // one-name path such as "x" therefore adds it under the root element.
      parent.getParentNode().appendChild(el);
      if (value.length() != 0)
      {
        el.appendChild(document.createTextNode(value));
      }
      parent = el;
    }
    return new XmlCursor2(document, parent);
  }

  /**
  * Sets the text of the element at the dotted tag path, creating missing elements on the way.
  * An empty value removes the existing text.
  */
  public XmlCursor2 setValue(String tagname, String value)
  {
    // The path walk matches appendValue exactly; the difference is what happens when the whole
    // path already exists.
    String token[] = StringUtils.split(tagname, ".");
    int ctr;
    Node node = null;
    Element parent;
    Element el;
    if (document == null) return new XmlCursor2(document, null);
    node = document.getDocumentElement();
    parent = (Element) node;
    ctr = 0;
    while (ctr < token.length)
    {
      for (node = node.getFirstChild(); node != null; node = node.getNextSibling())
      {
        if (node.getNodeType() == Node.ELEMENT_NODE)
          if (token[ctr].equals(node.getNodeName()))
          {
            parent = (Element) node;
            break;
          }
      }
      if (node != null)
        ctr++; //continue parsing the existing tree.
      else
      {
        while (ctr < token.length)
        {
          if (ctr == token.length-1)
          {
            try { el = document.createElement(token[ctr]);}
            catch (DOMException e)
            {
               return new XmlCursor2(document, null);
            }
            parent.appendChild(el);
            // A missing path is created just as appendValue does and ends with the value in the
            // new last element.
            if (value.length()!=0)
              el.appendChild(document.createTextNode(value));
            return new XmlCursor2(document, el);
          }
          else
          {
            try { el = document.createElement(token[ctr]);}
            catch (DOMException e)
            {
              return new XmlCursor2(document, null);
            }
            parent.appendChild(el);
            parent=el;
          }
          ctr++;
        }
        node = null;
      }
    }
    if (node != null)
    {
      // node is the last matched element; only its first child is examined, so text after other
      // child nodes is not touched.
      parent = (Element) node;
      node = node.getFirstChild();
      if (node == null)
      {
        // An element without children gets a text node even for an empty value, so setValue("a",
        // "") on an empty a adds an empty text child.
        parent.appendChild(document.createTextNode(value));
      }
      else
      {
        // An empty value removes the first child whatever its type. A non-empty value is written
        // through setNodeValue, which replaces the text when the first child is a text node.
        if (value.length() == 0)
          parent.removeChild(node);
        else
        {
          node.setNodeValue(value);
        }
      }
    }
    return new XmlCursor2(document, parent);
  }
  
  public XmlCursor2 setLong(String tagname, long value)
  {
    return setValue(tagname, Long.toString(value));
  }
  
  public XmlCursor2 setInt(String tagname, int value)
  {
    return setValue(tagname, Integer.toString(value));
  }

  public XmlCursor2 setDouble(String tagname, double value)
  {
    // Double.toString gives Java's form, so 0.5 is stored as "0.5" and 1e10 as "1.0E10".
    return setValue(tagname, Double.toString(value));
  }

  /**
   * Only reads the tree; nothing is created. The cursor carries a null element when the document
   * is missing or any name on the path has no matching child.
   */
  public XmlCursor2 findCursor(String tagname)
  {
    String token[] = StringUtils.split(tagname, ".");
    int ctr;
    Node node = null;

    if (document == null) return new XmlCursor2(document, null);
    node = document.getDocumentElement();
    ctr = 0;
    while (ctr < token.length)
    {
      for (node = node.getFirstChild(); node != null; node = node.getNextSibling())
      {
        if (node.getNodeType() == Node.ELEMENT_NODE)
          if (token[ctr].equals(node.getNodeName())) break;
      }
      // For "a.b.c" where a has no b child, the walk stops here, without looking at c.
      if (node == null) return new XmlCursor2(document, null);
      ctr++;
    }

    if (node == null) return new XmlCursor2(document, null);
    return new XmlCursor2(document, (Element)node);
  }

 public String getString(String tagname, String def)
 {
   XmlCursor2 cursor = findCursor(tagname);
   // The existence check keeps def for a missing path; for an existing element the fallback is up
   // to getText.
   if (!cursor.exists()) return def;
   return cursor.getText(def);
 }
 
 public String getText(String tagname, String def)
 {
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   // Reads through getAllText instead of getText; the missing-path handling matches getString.
   return cursor.getAllText(def);
 }

 public String getStringUpper(String tagname, String def)
 {
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   // The case change uses the default locale and also applies to def when getText falls back to
   // it; a missing path returns def unchanged.
   return cursor.getText(def).toUpperCase();
 }

 public String getStringLower(String tagname, String def)
 {
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   return cursor.getText(def).toLowerCase();
 }

 public int getInt(String tagname, int def)
 {
   int ret = def;
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   try
   {
     // The fallback text is def in decimal, so a fallback parses back to def; text such as "12"
     // gives 12, while "abc" or a value beyond int range goes to the catch and returns def.
     ret = Integer.parseInt(cursor.getText(Integer.toString(def)));
   }
   catch (NumberFormatException e)
   {
     return def;
   }
   return ret;
 }

 public long getLong(String tagname, long def)
 {
   long ret = def;
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   try
   {
     // Same handling as getInt with the long range; "9000000000" parses here but would fall back
     // to def in getInt.
     ret = Long.parseLong(cursor.getText(Long.toString(def)));
   }
   catch (NumberFormatException e)
   {
     return def;
   }
   return ret;
 }

 public boolean getBoolean(String tagname, boolean def)
 {
   XmlCursor2 cursor = findCursor(tagname);
   if (!cursor.exists()) return def;
   // The fallback is "yes" or "no" chosen from def, so an element whose text falls back keeps def
   // after the comparison below.
   String val = cursor.getText(def ? "yes" : "no");
   val = val.toLowerCase();
   // Matching ignores case after lowering, so "JA", "Yes", "1" and "TRUE" give true; any other
   // text, such as "2" or "no", gives false even when def is true.
   if (val.equals("oui") || val.equals("ja") || val.equals("yes")
     || val.equals("1") || val.equals("true")) return true;
   return false;
 }

 public void showInBrowser()
 {
   // Returns without action when nothing has been loaded.
   if (document == null) return;
   XmlBrowser browser = new XmlBrowser();
   browser.show(document);
 }

 public void insertProcessingInstruction(String target, String data)
 {
   // The instruction goes directly before the root element, so each new call places it after those
   // added earlier and the call order is kept; the document and its root must exist.
   document.insertBefore(
     document.createProcessingInstruction(target, data),
     document.getDocumentElement());
 }

 /**
  * Works like exportFile, but the output is written in ISO-8859-1 instead of UTF-8.
  */
 public boolean exportFileIso(String filename)
 {
   boolean rc = false;
   log.debug(" exportFileWithNotepadEncoding - filename: " + filename);
   if (document == null) {log.error("attempt to write empty document to file"); return false;}
   try
   {
     Transformer xf = TransformerFactory.newInstance().newTransformer();
     // The converter runs before the file is opened, just as in exportFile.
     Source source = new DOMSource(converter.convert(this));
     OutputStream fos = new FileOutputStream(filename);
     try
     {
       Result result = new StreamResult(fos);
       xf.setOutputProperty(OutputKeys.INDENT, "yes") ;
       xf.setOutputProperty(OutputKeys.METHOD, "xml") ;
       xf.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1") ;
       xf.transform(source, result);
     }
     finally
     {
       // A close failure is only logged; rc still becomes true once the transform is done.
       try { fos.close(); } catch (IOException ce) { log.logException(ce); }
     }
     rc = true;
   }
   catch (FactoryConfigurationError e1)
   {
     log.logException(e1);
   }
   catch (TransformerConfigurationException e)
   {
     log.logException(e);
   }
   catch (TransformerFactoryConfigurationError e)
   {
     log.logException(e);
   }
   catch (TransformerException e)
   {
     log.logException(e);
   }
   catch (FileNotFoundException e)
   {
     if (null != filename)
     {
        log.error("exportFile - FileNotFoundException: " + filename);
     }
     log.logException(e);
   }
   return rc;
 }

  /**
   * Sets the converter for every instance at once; the next successful parse by any instance
   * replaces it again with a factory-made one.
   */
  public static void setConverter(XmlConverter newConverter)
  {
    converter = newConverter;
  }

  public static XmlConverter getConverter()
  {
    return converter;
  }


}
