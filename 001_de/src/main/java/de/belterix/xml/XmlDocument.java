package de.belterix.xml;

import de.belterix.util2.Reporter;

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
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import de.belterix.base.BaseDocument;
import de.belterix.security.EncryptorRegistry;
import de.belterix.commons.security.EncryptorNullObject;
import de.belterix.util2.AppUtils;
import de.belterix.util2.FjdException;
import de.belterix.util.Util;

/**
 * This is the model class representing the content of a xml file.
 * It loads, saves and stores the file and allows navigating within the content ("nodes").
 *
 * <p>The following Methods allow navigation through the tree-branches from
 * element to element, finding elements and getting element-values (text-content of nodes)</p>
 * <ul>
 *   <li>findNode(path) finds a element for a given path, using "." delimited path</li>
 *   <li>setText(path, value) sets an element to a specified value. If the element does not exist it will be created</li>
 *   <li>getText(path, default) and all other getXXX - methods</li>
 * </ul>
 */
public class XmlDocument extends BaseDocument {

   /** Our xml document this model represents */
   public Document document = null;

   static Reporter log = Reporter.create (XmlDocument.class.getName() );


   /**
    * shall we use the xerces parser
    */
   public static boolean useXercesParser = true;


   /**
    * Source that supplies the document to be written. Defaults to a
    * EncryptorNullObject and is replaced via the EncryptorRegistry after each
    * successful load.
    */
   private static DocumentSource unveiler = new  EncryptorRegistry( new EncryptorNullObject() );


   /**
    * Returns an instance of {@link DocumentBuilder}, the class controlling the
    * process of loading the xml document
    * @return a new instance of DocumentBuilder or null, if none could be created
    */
   public static DocumentBuilder createBuilder() {
      try {
         DocumentBuilderFactory dfac = null;
         // The flag is static, so it switches the parser for every later builder in all instances.
         if ( useXercesParser ) {
            dfac = new DocumentBuilderFactoryImpl();
         }
         else {
            dfac = DocumentBuilderFactory.newInstance();
         }

         // external entities are never resolved
         dfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
         dfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

         return dfac.newDocumentBuilder();
      }
      catch ( ParserConfigurationException e ) {
         log.logExceptionWithMessage ("XML Document build failed", e);
      }
      catch ( FactoryConfigurationError e1 ) {
         log.logExceptionWithMessage ("XML Document build failed", e1);
      }

      // Callers treat null as failure, and every load and create method returns false on it.
      return null;
   }


   public XmlDocument() {
      extension = ".xml";
      contentType = "text/xml";
      charset = "utf-8";
   }


   /**
    * Creates a new XML document
    */
   public boolean createDocument( String rootTag ) {

      DocumentBuilder db = createBuilder();
      if (null == db ) return false;

      // The previous document is dropped before the root element is created. An invalid rootTag
      // throws DOMException out of this method and leaves an empty document behind. Unlike the
      // loaders, this does not replace the shared encryptor.
      document = db.newDocument();

      Element e = document.createElement( rootTag );
      document.appendChild( e );

      return true;
   }


   /**
    * Returns the Node that represents the "root" tag in the loaded xml document.
    * @see #getVersion()
    */
   public DomCursor getRootNode() {
      // A loaded or created document is required, because document is read without a null check.
      return new DomCursor(document, document.getDocumentElement() );
   }


   /**
    * Returns the encoded version of the current xml file - based on the version attribute of the root tag
    * @see #getRootNode()
    */
   public CiraliVersion getVersion(){
      // Without a document, DEFAULT is returned. A root without a version attribute hands
      // "[unknown]" to parse.
      if ( null == document ) return CiraliVersion.DEFAULT;
      DomCursor readtag = getRootNode();
      return CiraliVersion.parse(readtag.getAttribute("version", "[unknown]"));
   }


   /**
    * Sets our Document object to be represented by the given Document section
    * @param doc
    * @return success
    */
   public boolean setDocument( Document doc ) {
      // Only the field is replaced; the shared encryptor chosen by the last load stays as it is.
      document = doc;
      return true;
   }


   /**
    * Sets our Document object to be represented by the given Document section
    * @param n the node that is used as the root node for the new Document
    * @return success
    */
   public boolean setDocumentFromNode( Node n ) {
      if ( n == null ) {
         return false;
      }

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         document = db.newDocument();

         // importNode makes a deep copy owned by the new document; n and its own document are left
         // untouched.
         Node docNode = document.importNode( n, true );
         if ( docNode != null ) {
            document.appendChild( docNode );
         }

         return true;
      }
      catch ( DOMException err ) {
         // On a DOMException, document has already been replaced by the new empty document, so the
         // previous content is gone even though false is returned. An example is a Document node,
         // which cannot be imported.
         log.logException(err);
      }

      return false;
   }



   /**
    * loads an xml document from a stream and parses it.
    * Returns true on success
    */
   public boolean readFrom( InputStream str ) {

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         // A failed parse throws before this assignment, so document keeps its previous value.
         // DocumentBuilder rejects a null stream with IllegalArgumentException, which is not
         // caught here.
         document = db.parse( str );

      }
      catch ( SAXParseException err ) {
         // SAXParseException must stay ahead of SAXException, and FileNotFoundException ahead of
         // IOException in loadFromFile. Each is a subclass, so the later catch would otherwise be
         // unreachable.
         log.logException(err);
         return false;
      }
      catch ( SAXException e ) {
         log.logException(e);
         return false;
      }
      catch ( IOException e1 ) {
         log.logException(e1);
         return false;
      }

      // The encryptor is static and shared, so a successful load here changes which source every
      // XmlDocument instance writes through. This line is reached only after a successful parse.
      // Every failure returns earlier and leaves both the previous document and the previous
      // encryptor in place.
      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }


   /**
    * Loads an xml document from a stream and parses it without logging parse errors.
    * @param str
    * @return true on success
    */
   public boolean loadStreamQuietly( InputStream str ) {

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         document = db.parse( str );

      }
      catch ( SAXParseException err ) {
         // Same as readFrom, but every parse and I/O failure returns false without logging. The
         // shared encryptor is still replaced on success.
         return false;
      }
      catch ( SAXException e ) {
         return false;
      }
      catch ( IOException e1 ) {
         return false;
      }

      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }




   /**
    * loads an xml document from a file specified in uri and parses it.
    */
   public boolean loadUri( String filename_uri ) {

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse('" + filename_uri + "'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         // The argument is parsed as a URI, unlike loadFromFile, which takes a file system path.
         document = db.parse( filename_uri );

      }
      catch ( SAXParseException err ) {
         log.logException(err);
         return false;
      }
      catch ( SAXException e ) {
         log.logException(e);
         return false;
      }
      catch ( IOException e1 ) {
         log.logException(e1);
         return false;
      }

      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }

   /**
    * loads an xml document from a file and parses it.
    */
   public boolean loadFromFile( String filename ) {

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse('" + filename + "'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         document = db.parse( new File(filename) );

      }
      catch ( SAXParseException err ) {
         // A missing file returns false without a log entry; other I/O errors are logged.
         log.logException(err);
         return false;
      }
      catch ( SAXException e ) {
         log.logException(e);
         return false;
      }
      catch ( FileNotFoundException e1) {
         // missing file: fail without logging
         return false;
      }
      catch ( IOException e1 ) {
         log.logException(e1);
         return false;
      }

      log.info("about to call unveil()");

      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }


   /**
    * Loads an xml document from the contents of a string and parses it.
    */
   public boolean loadXmlString( String xml ) {

      try{
         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse(<string>). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         // Parsing from characters means the encoding named in the XML declaration is not used for
         // decoding. A null xml fails in the StringReader constructor before parsing.
         StringReader reader = new StringReader( xml );
         InputSource is = new InputSource( reader );
         document = db.parse( is );

      }
      catch ( SAXParseException err ) {
         log.logException(err);
         return false;
      }
      catch ( SAXException e ) {
         log.logException(e);
         return false;
      }
      catch ( IOException e1 ) {
         log.logException(e1);
         return false;
      }

      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }



   /**
    * Loads an xml document from the contents of a byte array and parses it.
    */
   public boolean fromBytes( byte[] rawBytes ) {

      try{
         // null is refused up front. An empty array still reaches the parser and fails as a parse
         // error.
         if ( rawBytes == null) {
            return false;
         }

         DocumentBuilder db = createBuilder();
         if (null == db ) return false;

         log.info("about to call doc=db.parse(<byte[]>). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         if ( -1 == db.getClass().getName().toLowerCase().indexOf("xerces") ) {
            log.debug("Non Xerces xml-parsers might refuse unveiling any files! You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
         }
         // Reading from bytes lets the parser detect the encoding itself, from a byte order mark
         // or the XML declaration.
         InputStream stream = new ByteArrayInputStream( rawBytes );
         InputSource is = new InputSource( stream );
         document = db.parse( is );

      }
      catch ( SAXParseException err ) {
         log.logException(err);
         return false;
      }
      catch ( SAXException e ) {
         log.logException(e);
         return false;
      }
      catch ( IOException e1 ) {
         log.logException(e1);
         return false;
      }

      unveiler = EncryptorRegistry.getEncryptor( this  );
      return true;
   }


   /**
    * Writes the assigned xml {@link #document} to given filename.
    * @return true on success
    */
   public boolean saveToFile( String filename )  {

      boolean ok = false;

      if (  document == null ) {
         log.error("attempt to write empty document to file");
         return false;
      }

      // read into byte[]
      byte[] by = toBytes();
      // toBytes yields null both for a missing document and for a failed transform, so either ends
      // with false. The bytes are UTF-8 and come through the shared source like the other writers.
      if ( null != by ) {
         ByteArrayInputStream strIn = new ByteArrayInputStream (by);
         if ( null != strIn ) {
            try {
               AppUtils.copyToFile (strIn, filename);
               ok = true;
            }
            catch ( IOException e ) {
               e.printStackTrace();
               log.logException(e);
            }
         }
      }

      return ok;
   }


   /**
    * Writes the assigned xml {@link #document} to given filename in UTF-8.
    * @return true on success
    */
   public boolean exportFile( String filename )  {

      boolean ok = false;
      if (  document == null ) {
         log.error("attempt to write empty document to file");
         return false;
      }
      Transformer transformer = null;
      FileOutputStream out = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();
         // The tree written is whatever the shared source returns for this instance, not
         // necessarily the document field as it stands.
         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         out = new FileOutputStream(filename);
         StreamResult result = new StreamResult ( out );

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");

         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");



         transformer.transform (source, result);
         ok = true;
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e6 ) {
         log.logException(e6);
      }
      catch ( FileNotFoundException e2 ) {
         if ( null != filename ) {
            log.error("exportFile - FileNotFoundException: " + filename);
         }
         log.logException(e2);
      }
      finally {
         if ( null != out ) {
            try {
               out.close();
            }
            catch ( IOException e5 ) {
               log.logException(e5);
               ok = false;
            }
         }
      }

      return ok;
   }


   /**
    * Writes this xml document to the given writer
    * @return true on sucess
    */
   public boolean writeContent( Writer writer )  {

      boolean ok = false;

      if (  document == null ) {
         // Unlike the other writers, a missing document throws here instead of returning false.
         throw new FjdException ( "Attempt to write an empty document" );
      }


      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");

         // With a Writer as target, this only sets the encoding named in the declaration; the
         // writer itself encodes the characters.
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         StreamResult result = new StreamResult ( writer );
         transformer.transform (source, result);
         ok = true;
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e6 ) {
         log.logException(e6);
      }

      return ok;
   }


   /*
    * Returns the xml {@link #document} as string, or the given default on failure
    * @return xml contents of this document as string
    *
    */
   public String toXmlString( String def ) {

      StringWriter strWrite = new StringWriter();

      if (  document == null ) {
         log.error("attempt to write empty document to string");
         // def is returned both for a missing document and for any transform failure. Callers
         // cannot tell either case apart from a document whose text equals def.
         return def;
      }
      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         // The declaration names UTF-8 even though the result is a Java string.
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         StreamResult result = new StreamResult ( strWrite );
         transformer.transform (source, result);
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
         return def;
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
         return def;
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
         return def;
      }
      catch ( TransformerException e6 ) {
         log.logException(e6);
         return def;
      }

      return strWrite.toString();
   }



   /**
    * Writes the internal xml document to the given OutputStream
    *  @param outStr
    *  @return true on sucess
    */
   public boolean writeTo( OutputStream outStr ) {

      boolean ok = false;

      if ( document == null ) {
         log.error("attempt to write empty document to file");
         return false;
      }
      // create XML from DOM
      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         StreamResult result = new StreamResult (outStr);
         transformer.transform (source, result);
         ok = true;
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e4 ) {
         log.logException(e4);
      }

      return ok;
   }


   /**
    * Exports this xml document to a byte array in UTF-8 format
    */
   public byte[] toBytes() {

      if (  document == null ) {
         log.error("attempt to write empty document to file");
         // null means either no document or a failed transform, and saveToFile relies on that.
         return null;
      }
      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();
         ByteArrayOutputStream outstr = new ByteArrayOutputStream();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         StreamResult result = new StreamResult ( outstr );
         transformer.transform (source, result);

         return outstr.toByteArray();
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e4 ) {
         log.logException(e4);
      }

      return null;
   }


   /**
    * Export ONLY the specified tag to byte[].
    * @param selectedNode the node to be exported.
    * @return UTF-8 of the node, null on failure
    */
   public byte[] toBytesOfNode( DomCursor selectedNode ) {

      if (  document == null ) {
         log.error("attempt to write empty document to file");
         return null;
      }
      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();
         ByteArrayOutputStream outstr = new ByteArrayOutputStream();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

         // Unlike toBytes, this serialises the cursor's element directly and does not go through
         // the shared source returned by getUnveiler.
         DOMSource source = new DOMSource ( selectedNode.element );
         StreamResult result = new StreamResult ( outstr );
         transformer.transform (source, result);

         return outstr.toByteArray();
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e4 ) {
         log.logException(e4);
      }

      return null;
   }


   /**
    * Export ONLY the specified tag to byte[].
    * @param selectedNode the node to be exported.
    * @param targetEncoding the encoding of the output
    * @return the node in the given encoding, null on failure
    */
   public byte[] toBytesOfNodeWithEncoding( DomCursor selectedNode, String targetEncoding ) {

      if (  document == null ) {
         log.error("attempt to write empty document to file");
         return null;
      }
      Transformer transformer = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();
         ByteArrayOutputStream outstr = new ByteArrayOutputStream();

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         // targetEncoding sets the output charset and is also named in the declaration.
         transformer.setOutputProperty(OutputKeys.ENCODING, targetEncoding);

         DOMSource source = new DOMSource ( selectedNode.element );
         StreamResult result = new StreamResult ( outstr );
         transformer.transform (source, result);

         return outstr.toByteArray();
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e4 ) {
         log.logException(e4);
      }

      return null;
   }


   /**
    * Same as {@link #setOrCreateText(String, String)} with the text
    * <tt>"true"</tt> or <tt>"false"</tt>.
    * @see #setOrCreateText(String, String)
    */
   public DomCursor setBoolean( String name, boolean flag )   {

      // getBoolean accepts "true", so a flag written here reads back as set.
      return setOrCreateText( name, flag ? "true" : "false" );
   }


   /**
    * Same as {@link #setOrCreateText(String, String)} with the
    * decimal representation of the given int.
    */
   public DomCursor appendInt ( String name, int val )   {

      // Unlike setInt, this goes through setOrCreateText, so calling it on an existing path
      // appends another element instead of replacing the value.
      return setOrCreateText( name, Integer.toString (val) );
   }


   /**
    * Finds a node with specified "path-name" (name is path
    * from the root node, elements separated by periods).
    *
    * Missing elements of the path are created, the last one holding
    * the given text. If the whole path already exists, a new element
    * with the last name of the path is appended next to the found one
    * and receives the text.
    *
    * An empty text adds no text node.
    */
   public DomCursor setOrCreateText( String name, String val )   {

      String[] strArr = name.split ("\\.", -1);


      Element mark   = null;
      Node node      = null;

      if ( document == null  ) {
         return new DomCursor(document, null);
      }


      node = document.getDocumentElement();
      mark = (Element) node;
      int i = 0;
      for ( ;   i < strArr.length;   ++i ) {

         // Only the first child element with a matching name is taken at each level; later
         // siblings with the same name are never visited. node also serves as the descent pointer,
         // so the next pass starts from the child found here.
         for ( node = node.getFirstChild(); node != null; node = node.getNextSibling() ) {
            if ( node.getNodeType() == Node.ELEMENT_NODE &&   strArr[i].equals( node.getNodeName() ) ) {
               mark = (Element) node;
               break;
            }
         }

         if ( node == null ) {
            // create path
            for ( ; i < strArr.length; ++i ) {

               // This loop shares i with the outer loop and always returns on the last name, so
               // the outer loop never resumes once creation has started. Example: path "a.b.c" on
               // <r><a/></r> finds a, creates b under a, then creates c under b holding the text.
               if ( i == strArr.length - 1 ) {
                  Element e = null;
                  try {
                     e = document.createElement( strArr[i] );
                  }
                  catch ( DOMException err ) {
                     // Elements already created for earlier names stay attached when a later name
                     // is not a valid element name; only the returned cursor is empty.
                     return new DomCursor(document, null);
                  }
                  mark.appendChild( e );
                  // val must not be null, because its length is read on every path that gets this
                  // far. An empty val leaves the new element without a text node.
                  if ( val.length() != 0 ) {
                     e.appendChild( document.createTextNode( val ) );
                  }
                  return new DomCursor(document, e);
               }
               else {

                  Element e = null;
                  try {
                     e = document.createElement( strArr[i] );
                  }
                  catch ( DOMException err ) {
                     return new DomCursor(document, null);
                  }
                  mark.appendChild( e );
                  mark = e;
               }
            }
         }
      }


      // Reached only when the whole path already exists. Example: on <r><a><b>x</b></a></r>, path
      // "a.b" with "y" leaves a with two b children, holding x and y. Repeated calls keep
      // appending, which setText does not do.
      if ( node != null ) {

         Element e = null;
         try {
            e = document.createElement( strArr[i-1] );
         }
         catch ( DOMException err ) {
            return new DomCursor(document, null);
         }
         mark.getParentNode().appendChild( e );
         if ( val.length() != 0 ) {

            e.appendChild( document.createTextNode(val) );
         }
         mark = e;
      }

      return new DomCursor(document, mark);
   }


   /**
    * Finds and returns a node with specified "path-name" (name is path
    * from the root node, elements separated by periods).  If it is
    * found it's content (=text) is set to the given string.  If it
    * can't be found it is created.
    *
    * The new value replaces the value of the element's first child.
    * If the string is empty that child is removed.
    */
   public DomCursor setText( String name, String val )   {

      String[] strArr = name.split ("\\.", -1);


      Node node      = null;

      if ( document == null  ) return new DomCursor(document, null);
      Element el = null;
      Element mark = null;


      node = document.getDocumentElement();
      mark = (Element) node;
      for ( int i = 0;   i < strArr.length;   ++i ) {

         for ( node = node.getFirstChild(); node != null; node = node.getNextSibling() ) {
            if ( node.getNodeType() == Node.ELEMENT_NODE &&   strArr[i].equals( node.getNodeName() ) ) {
               mark = (Element) node;
               break;
            }
         }

         if ( node == null ) {
            // create path
            for ( ; i < strArr.length; ++i ) {

               if ( i == strArr.length - 1 ) {
                  Element e = null;
                  try {
                     e = document.createElement( strArr[i] );
                  }
                  catch ( DOMException err ) {
                     return new DomCursor(document, null);
                  }
                  mark.appendChild( e );
                  if ( val.length() != 0 ) {
                     e.appendChild( document.createTextNode( val ) );
                  }
                  return new DomCursor(document, e);
               }
               else {

                  Element e = null;
                  try {
                     e = document.createElement( strArr[i] );
                  }
                  catch ( DOMException err ) {
                     return new DomCursor(document, null);
                  }
                  mark.appendChild( e );
                  mark = e;
               }
            }
         }
      }


      Node textNode = null;
      if ( node != null ) {
         el = mark;

         // The first child is taken whatever its type. An existing element with no children gets a
         // text node even when val is empty, unlike a newly created element.
         textNode = mark.getFirstChild();

         if ( textNode == null ) {
            Element e = mark;
            e.appendChild( document.createTextNode(val) );
         }
         else if (val.length() == 0){
            Element e = (mark);
            e.removeChild(textNode);
         }
         else{
            // Under DOM, setting the value of an element node has no effect, so the text changes
            // only when the first child holds text.
            textNode.setNodeValue(val);
         }
      }

      return new DomCursor(document, el);
   }



   /**
    * Finds and returns a node with specified "path-name" (name is path
    * from the root node, elements separated by periods).  If it is
    * found it's content (=text) is set to the representation of current
    * argument as string.  If it can't be found it is created.
    * @see #setText(String, String)
    */
   public DomCursor setLong( String name, long val ){

      return setText( name, Long.toString(val) );
   }


   /**
    * Finds and returns a node with specified "path-name" (name is path
    * from the root node, elements separated by periods).  If it is
    * found it's content (=text) is set to the representation of current
    * argument as string.  If it can't be found it is created.
    *
    * @see #setText(String, String)
    */
   public DomCursor setInt( String name, int val ){

      return setText( name, Integer.toString(val) );
   }


   /**
    * Finds and returns a node with specified "path-name" (name is path
    * from the root node, elements separated by periods).  If it is
    * found it's content (=text) is set to the representation of current
    * argument as string. If it can't be found it is created.
    * @see #setText(String, String)
    */
   public DomCursor setDouble( String name, double d ){

      // Double.toString may give "1.0" or exponent form such as "1.0E10", and getInt and getLong
      // reject both.
      return setText( name, Double.toString(d) );
   }


   /**
    * Finds and returns the requested node. If the node can't be found the
    * returned Element is null.
    * @param name Specify name of the branch which content you want in
    *             "path-delimiter" form. Path delimiter is a period (".").
    *             Example 1: "person.address.city" for
    *             city in /someUnspecified/person/address
    */
   public DomCursor findNode( String name ){

      String[] strArr = name.split ("\\.", -1);


      Node node = null;

      if ( document == null  ) return new DomCursor(document, null);
      node = document.getDocumentElement();

      for ( int i = 0;   i < strArr.length;   ++i ) {

         // Same first-match rule as setOrCreateText. The root element is not part of the path, so
         // "person.address.city" on root r matches r/person/address/city.
         for ( node = node.getFirstChild(); node != null; node = node.getNextSibling() ) {
            if ( node.getNodeType() == Node.ELEMENT_NODE &&   strArr[i].equals( node.getNodeName() ) ) {
               break;
            }
         }
         if ( node == null ) {
            return new DomCursor(document, null);
         }
      }

      if ( node == null ) {
         return new DomCursor(document, null);
      }

      // The cast holds because node is either the root element or a child that passed the
      // ELEMENT_NODE test.
      return new DomCursor(document, (Element) node);
   }


   /**
    * Returns the content of a Elements. If name could not be resolved to an node
    * the default will be delivered instead--
    */
   public String getText( String name, String def )   {

      DomCursor traversal = findNode( name  );
      // A missing path and a missing document both give a cursor without an element, so def is
      // returned in either case.
      if ( !traversal.hasElement()  ) {
         return def;
      }
      return traversal.getText( def );
   }


   /**
    * Returns the concatenated text content of the named element. If name could
    * not be resolved to an node the default will be delivered instead.
    */
   public String getRawText( String name, String def )   {

      DomCursor traversal = findNode( name  );
      if ( !traversal.hasElement() ) {
         return def;
      }
      return traversal.getConcatenatedText( def );
   }



   /**
    * Returns the content of a Element. If name could not be resolved to an node
    * the default will be delivered instead--
    * If content contains any characters they will be converted to uppercase
    */
   public String getTextUpper( String name, String def )   {

      DomCursor traversal = findNode( name  );
      if ( !traversal.hasElement()) {
         return def;
      }
      // A missing path returns def unchanged; the conversion applies only to what the cursor
      // returns, and uses the default locale.
      return traversal.getText( def ).toUpperCase();
   }


   /**
    * Returns the content of a Element. If name could not be resolved to an node
    * the default will be delivered instead--
    * If content contains any characters they will be converted to lowercase
    */
   public String getTextLower( String name, String def )   {

      DomCursor traversal = findNode( name );
      if ( !traversal.hasElement()) {
         return def;
      }
      // Lowercasing uses the default locale, as in getTextUpper.
      return traversal.getText( def ).toLowerCase();
   }


   /**
    * Returns the content of a Element. If name could not be resolved to an node
    * the default will be delivered instead--
    * The string will be converted to int. If that fails the default will be returned.
    */
   public int getInt( String name, int def ) {

      DomCursor traversal = findNode( name );
      if ( !traversal.hasElement()) {
         return def;
      }
      try{
         // The default is also passed as the text fallback, so a fallback parses back to def.
         // Integer.parseInt does not trim, so " 42" yields def, and so does "3000000000", which is
         // beyond int range.
         return Integer.parseInt( traversal.getText( Integer.toString(def) ) );
      }
      catch ( NumberFormatException err ) {
         return def;
      }
   }


   /**
    * Returns the content of a Element. If name could not be resolved to an node
    * the default will be delivered instead--
    * The string will be converted to long. If that fails the default will be returned.
    */
   public long getLong( String name, long def ) {

      DomCursor traversal = findNode( name );
      if ( !traversal.hasElement()) {
         return def;
      }
      try{
         // Same rules as getInt, but with long range.
         return Long.parseLong( traversal.getText ( Long.toString(def) ) );
      }
      catch ( NumberFormatException err ) {
         return def;
      }
   }



   /**
    * Returns the content of the named Elements interpreted as a boolean
    */
   public boolean getBoolean( String name, boolean def ) {

      DomCursor traversal = findNode( name );
      if ( !traversal.hasElement()) {
         return def;
      }
      // The fallback "yes" or "no" maps def through the same test below. Matching ignores case but
      // does not trim, so "YES" and "Ja" are true while " yes" and "on" are false.
      String erg = traversal.getText( def ? "yes" : "no" );
      erg = erg.toLowerCase();
      return ( erg.equals("oui") || erg.equals("ja") || erg.equals("yes") ||
            erg.equals("1") || erg.equals("true") );
   }


   /**
    * Shows the document in an {@link XmlBrowser}.
    */
   public void tidy() {

      if ( document == null ) {
         return;
      }

      XmlBrowser browser = new XmlBrowser();
      browser.show(document);


   }


   /**
    * Inserts a processing instruction before the root element, e.g.:
    * <xmp>
    * <?xml-stylesheet href="style.xsl" type="text/xsl"?>
    * </xmp>
    */
   public void addProcessingInstruction( String target, String data ) {

      ProcessingInstruction pi = document.createProcessingInstruction( target, data );

      // With no root element, the reference node is null, and DOM then appends the instruction at
      // the end. A document is required, since none is checked here.
      document.insertBefore( pi, document.getDocumentElement() );
   }


   /**
    * Writes the internal xml document to the given filename.
    * Unlike exportFile( String filename ), which writes an UTF-8 encoded
    * file, this writes an ISO-8859-1 file.
    */
   public boolean exportFileLatin1 (String filename) {
      boolean ok = false;
      log.debug(" exportFileWithNotepadEncoding - filename: " + filename );
      if (document == null ) {
         log.error("attempt to write empty document to file");
         return false;
      }

      Transformer transformer = null;
      FileOutputStream out = null;
      try {
         transformer = TransformerFactory.newInstance().newTransformer();

         DOMSource source = new DOMSource ( unveiler.encryptDocument( this  ) );
         out = new FileOutputStream( filename );
         StreamResult result = new StreamResult ( out );

         transformer.setOutputProperty(OutputKeys.INDENT, "yes");
         transformer.setOutputProperty(OutputKeys.METHOD, "xml");
         // Written through the same shared source as exportFile; only the output charset differs.
         transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
         transformer.transform (source, result);
         ok = true;
      }
      catch ( FactoryConfigurationError e3 ) {
         log.logException(e3);
      }
      catch ( TransformerConfigurationException e ) {
         log.logException(e);
      }
      catch ( TransformerFactoryConfigurationError e1 ) {
         log.logException(e1);
      }
      catch ( TransformerException e6 ) {
         log.logException(e6);
      }
      catch ( FileNotFoundException e2 ) {
         if ( null != filename ) {
            log.error("exportFile - FileNotFoundException: " + filename);
         }
         log.logException(e2);
      }
      finally {
         if ( null != out ) {
            try {
               out.close();
            }
            catch ( IOException e5 ) {
               log.logException(e5);
               ok = false;
            }
         }
      }

      return ok;
   }


   /**
    * Sets the source that supplies the document for writing
    */
   public static void setUnveiler(DocumentSource source){
      // This is static, so it replaces the source for all instances, and the next successful load
      // on any instance overwrites it again.
      unveiler = source;
   }

   /**
    * Returns the source that supplies the document for writing
    */
   public static  DocumentSource getUnveiler(){
      return unveiler;
   }

}
