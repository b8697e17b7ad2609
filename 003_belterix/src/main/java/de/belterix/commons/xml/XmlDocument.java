package de.belterix.commons.xml;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.documents.FjdDocument;
import de.belterix.commons.security.EncryptorFactory;
import de.belterix.commons.security.EncryptorNullObject;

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
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * doc may be null until create, a parse or takeDocument succeeds. Most methods then return false,
 * null or a default; exportWriter throws instead.
 */
public class XmlDocument extends FjdDocument
{
	public Document doc                     = null;		// XML document	

	static Logger logger = Logger.getLogger(XmlDocument.class.getName());

	
	/**
	 * Use Xerces as xml parser
	 */
	public static boolean usexerces = true;


    /*
     * Encryptor applied on export, set when a document is parsed
     */
    private static AsEncryptorUsable encryptor = new EncryptorNullObject();


    /**
     * Construct a new document builder based on the configured parameter.
     * @return a new DocumentBuilder
     */
    public static DocumentBuilder getDocumentBuilder() {
        try {
            DocumentBuilder db ;
            DocumentBuilderFactory dbf;
            // usexerces is static and is read on every call, so changing it switches the parser
            // for all later parses in the process.
            if (usexerces == true ) 
				dbf = new org.apache.xerces.jaxp.DocumentBuilderFactoryImpl();
			else
				dbf = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the factory does not support one of these features, setFeature throws
			// ParserConfigurationException and this method returns null, so create and every parse
			// method then return false.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
			return db;
		} catch(javax.xml.parsers.ParserConfigurationException e1) {
			logger.error("XML Document build failed",e1);
			return null;
		} catch(javax.xml.parsers.FactoryConfigurationError e1) {
			logger.error("XML Document build failed",e1);
			return null;
		}
		
    }





       /**
        * Null constructor
        */
        public XmlDocument() {
        	// Defaults for the inherited fields, used by code that handles documents in general.
        	extension = ".xml";
        	mime = "text/xml";
        	encoding = "utf-8";
        }
	 
      /**
       * Create new XML Document
       * @param rootelemname Name of the document's root elenent
       * @return true upon success, false otherwise
       */
        public boolean create(String rootelemname) {
			DocumentBuilder			db;

			if((db=getDocumentBuilder()) == null)
				return false;
			doc = db.newDocument();
			doc.appendChild(doc.createElement(rootelemname));

			return true;
		}

		public XmlCursor getCursor()
		{
			// doc must not be null here; getDocumentElement would throw.
			return new XmlCursor(doc,doc.getDocumentElement());
		}	

		public CiraliVersion getCiraliXMLVersion()
		{
			// Without a document, a sentinel is returned and no attribute is read.
			if ( null == doc){ return CiraliVersion.VERSIONNUMBER_NOT_YET_PARSED;}
			// Reads the version attribute of the root element. A missing attribute passes
			// "[unknown]" to the version parser.
			return CiraliVersion.parseCirali_Formatstring(
				this.getCursor().getStringAttribute("version","[unknown]"));
		}
        
		public boolean takeDocument(Document docp)
		{

			// The caller's document is used as given. The encryptor is not re-derived, unlike
			// after parsing.
			doc = docp;
			return true;
		}
      /**
       * Import a node from another XML file and use it as new document's root node 
       * @param node Node to import
       * @return true upon success, false otherwise
       */
        public boolean parseNode(Node node) {
			DocumentBuilder			db;
			Node                    n;

			if(node == null)
				return false;
			try {
					if((db=getDocumentBuilder()) == null)
						return false;
					// doc is replaced before the import. If importNode or appendChild throws, for
					// example when appending a non-element node to the document, doc stays an
					// empty document, not the previous one.
					doc = db.newDocument();
					// Deep copy, so the new document does not share nodes with the source. Unlike
					// the parse methods, this does not touch the encryptor.
					n = doc.importNode(node,true);
					if(n != null)
						doc.appendChild(n);
					return true;
				} catch(DOMException e1) {
					logger.error(e1);
					return false;
                }
		}

      /**
       * Parse an XML file from an inputstream
       * @param stream Inputstream to parse
       * @return true upon success, false otherwise
       */
		@Override
		public boolean parseStream(InputStream stream ) {
			
			DocumentBuilder	db;
			String sparsernameLC;
			
			try {
				if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
				
				sparsernameLC = (db.getClass().getName()).toLowerCase();
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				// doc is assigned only on success. After a failed parse, doc still holds the
				// previous document and the encryptor is left unchanged.
				doc = db.parse(stream);
				
			} catch(org.xml.sax.SAXParseException e2){
				logger.error(e2);
				return false;

			} catch(org.xml.sax.SAXException e1){
				logger.error(e1);
				return false;

			} catch(IOException e1){
				logger.error(e1);
				return false;
			}
			
			// encryptor is static, so this result applies to every instance: the last successful
			// parse anywhere decides how all documents are encrypted on export. It runs only after
			// a successful parse, never on a failed one.
			encryptor = EncryptorFactory.decryptDocument( this);
			return true;
		}
        
		// clone of parseStream without error logging
		
		public boolean parseStreamSilent(InputStream stream ) {
			
			DocumentBuilder	db;
			String sparsernameLC;
			
			try {
				if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse('stream'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
				
				sparsernameLC = (db.getClass().getName()).toLowerCase();
				
				// Only error logging is dropped: these info and debug lines are still written.
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				
				
				doc = db.parse(stream);
				
				
			} catch(org.xml.sax.SAXParseException e2){
				return false;

			} catch(org.xml.sax.SAXException e1){
				return false;

			} catch(IOException e1){
				return false;
			}
			
			encryptor = EncryptorFactory.decryptDocument( this);
			return true;
		}

		
		
      /**
       * Open an URL and parse its XML 
       * @param urlstr URL to read XML from
       * @return true upon success, false otherwise
       */
		public boolean parseUrl(String urlstr)
		{
			DocumentBuilder db;
			String sparsernameLC;
			

			try {
				if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse('" + urlstr +
					"'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
				
				sparsernameLC = (db.getClass().getName()).toLowerCase();
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				doc = db.parse(urlstr);
				
			} catch(org.xml.sax.SAXParseException e2){
				logger.error(e2);
				return false;

			} catch(org.xml.sax.SAXException e1){
				logger.error(e1);
				return false;

			} catch(IOException e1){
				logger.error(e1);
				return false;
			}
			
			encryptor = EncryptorFactory.decryptDocument(this);
			return true;
		}

      /**
       * Open a file and parse its XML 
       * @param path Pathname to read XML file from
       * @return true upon success, false otherwise
       */
		@Override
		public boolean parseFile(String path)
		{
			DocumentBuilder db;
			String sparsernameLC;
			
			try {
					if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse('" + path +
					"'). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");
				
				
				sparsernameLC = (db.getClass().getName()).toLowerCase();
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				// A null path throws from the File constructor, and that exception is not caught.
				doc = db.parse(new File(path));
        
			} catch(org.xml.sax.SAXParseException e2){
				logger.error(e2);
				return false;

			} catch(org.xml.sax.SAXException e1){
				logger.error(e1);
				return false;

			} catch(FileNotFoundException e1){
				// a missing file is reported only through the return value
				return false;

			} catch(IOException e1){
				logger.error(e1);
				return false;
			}
			
			logger.info("about to call unveil()");
			encryptor = EncryptorFactory.decryptDocument(this);
			return true;
		}
        
      /**
       * Parse XML from a String
       * @param string String to parse into XML
       * @return true upon success, false otherwise
       */
		public boolean parseString(String string) {
			DocumentBuilder	db;
			String sparsernameLC;

			try {
				if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse(<string>). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				sparsernameLC = (db.getClass().getName()).toLowerCase();
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				// A null string throws from StringReader, and that exception is not caught.
				doc = db.parse(new InputSource(new StringReader(string)));
				
			} catch(org.xml.sax.SAXParseException e2){
				logger.error(e2);
				return false;

			} catch(org.xml.sax.SAXException e1){
				logger.error(e1);
				return false;

			} catch(IOException e1){
				logger.error(e1);
				return false;
			}
			
			encryptor = EncryptorFactory.decryptDocument(this);
			return true;
		}

      /**
       * Parse XML from a byte array
       * @param data Bytes to parse into XML
       * @return true upon success, false otherwise
       */
		@Override
		public boolean parseByteArray(byte[] data) {
			DocumentBuilder	db;
			String sparsernameLC;

			try {
				if(data == null)
					return false;
				if((db=getDocumentBuilder()) == null)
						return false;
				
				logger.info("about to call doc=db.parse(<byte[]>). You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				sparsernameLC = (db.getClass().getName()).toLowerCase();
				if (-1 == sparsernameLC.indexOf("xerces"))
						logger.debug("Non Xerces xml-parsers might refuse unveiling any files!" +
						" You're currently using the foll. xml parser: '" + db.getClass().getName() + "'.");

				doc = db.parse(new InputSource(new ByteArrayInputStream(data)));
				
			} catch(org.xml.sax.SAXParseException e2){
				logger.error(e2);
				return false;

			} catch(org.xml.sax.SAXException e1){
				logger.error(e1);
				return false;

			} catch(IOException e1){
				logger.error(e1);
				return false;
			}
			
			encryptor = EncryptorFactory.decryptDocument(this);
			return true;
		}

    
      /**
       * Write the parsed document to a file
       * This one write the XML You Got into the file and performs newlines and indents.
       * @param filename Pathname to write XML file to
       * @return true upon success, false otherwise
       */
      @Override
      public boolean exportFile(final String filename)
      {
         boolean retval = false;
         if (doc == null)
         {
            logger.error("attempt to write empty document to file");
            return false;
         }

            // The whole document, including the encryptor and UTF-8 output, is serialized into
            // memory before the file is opened, so a failed transform leaves an existing file
            // untouched.
            byte[] bytesOfForm = exportByteArray();
            if (  null != bytesOfForm ){
           
               try {
                  OutputStream fos = new BufferedOutputStream(new FileOutputStream(filename));
                  try {
                     fos.write(bytesOfForm);
                  }
                  finally {
                     fos.close();
                  }
                  retval = true;
               }
               catch (IOException e1) {
                  e1.printStackTrace();
                  logger.error(e1);
               }
            }

         return retval;
      }   
      /**
       * Write the parsed document to a file
       * @param filename Pathname to write XML file to
       * @return true upon success, false otherwise
       */
			public boolean exportFile_RAW(String filename)
			{
                Source			source;
                Result			result;
                boolean			rc = false;
                
                if(doc == null) {
						logger.error("attempt to write empty document to file");
                    return false;
                }
                FileOutputStream out = null;
				try {
						Transformer	xf = TransformerFactory.newInstance().newTransformer();
                    source = new DOMSource(encryptor.encryptDocument( this));
                    // The file is created or truncated here, before transform runs, so a failed
                    // transform can leave it empty or partial.
                    out = new FileOutputStream(filename);
                    result = new StreamResult(out);
                    xf.setOutputProperty(OutputKeys.INDENT,"yes");
                    xf.setOutputProperty(OutputKeys.METHOD,"xml");
                    xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
                    xf.transform(source,result);
                    rc = true;
				} catch(javax.xml.parsers.FactoryConfigurationError e1) {
					logger.error(e1);
				} catch(javax.xml.transform.TransformerConfigurationException e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerException e) {
					logger.error(e);
				} catch(FileNotFoundException e) {
					if (null != filename)
							logger.error("exportFile - FileNotFoundException: " + filename);
					logger.error(e);
				} finally {
					if (null != out) try { out.close(); } catch (IOException e) { logger.error(e); rc = false; }
				}
                
                return rc;
            }

     /** Write the parsed document to a Writer 
       * @param writer Writer to write XML to
       * @return true upon success, false otherwise
       */
		@Override
		public boolean exportWriter(Writer writer)
		{
			javax.xml.transform.Result result;
			javax.xml.transform.Source source;
			boolean					rc = false;

            // Unlike the other exports, a missing document throws here instead of returning false.
            if(doc == null)
                throw new de.belterix.commons.core.FjdException("Attempt to write an empty document");
			try {
				Transformer	xf = TransformerFactory.newInstance().newTransformer();
                xf.setOutputProperty(OutputKeys.INDENT,"yes");
                xf.setOutputProperty(OutputKeys.METHOD,"xml");
                xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				source = new DOMSource( encryptor.encryptDocument( this));
				result = new StreamResult(writer);
				xf.transform(source,result);
				rc = true;
			} catch(javax.xml.parsers.FactoryConfigurationError e1) {
				logger.error(e1);
			} catch(javax.xml.transform.TransformerConfigurationException e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerException e) {
				logger.error(e);
			}
            
			return rc;
		}
	  
		public String exportString(String def)
		{
			StringWriter			sw= new StringWriter();
			javax.xml.transform.Result result;
			javax.xml.transform.Source source;

			if(doc == null) {
				logger.error("attempt to write empty document to string");
				// def is returned both for a missing document and for any transform failure, so
				// callers cannot tell the two apart.
				return def;
			}
			try {
				Transformer	xf = TransformerFactory.newInstance().newTransformer();
				xf.setOutputProperty(OutputKeys.INDENT,"yes");
				xf.setOutputProperty(OutputKeys.METHOD,"xml");
				xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				source = new DOMSource( encryptor.encryptDocument( this));
				result = new StreamResult(sw);
				xf.transform(source,result);
				return sw.toString();
			} catch(javax.xml.parsers.FactoryConfigurationError e1) {
				logger.error(e1);
				return def;
			} catch(javax.xml.transform.TransformerConfigurationException e) {
				logger.error(e);
				return def;
			} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
				logger.error(e);
				return def;
			} catch(javax.xml.transform.TransformerException e) {
				logger.error(e);
				return def;
			}
		}

       /** Write the parsed document to a stream 
       * @param stream Stream to write XML to
       * @return true upon success, false otherwise
       */
		@Override
		public boolean exportStream(OutputStream stream)
		{
			javax.xml.transform.Result result;
			javax.xml.transform.Source source;
			boolean					rc = false;

			if(doc == null) {
				logger.error("attempt to write empty document to file");
				return false;
			}
			try {
				Transformer	xf = TransformerFactory.newInstance().newTransformer();
				xf.setOutputProperty(OutputKeys.INDENT,"yes");
				xf.setOutputProperty(OutputKeys.METHOD,"xml");
				xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				source = new DOMSource( encryptor.encryptDocument( this));
				result = new StreamResult(stream);
				xf.transform(source,result);
				rc = true;
			} catch(javax.xml.parsers.FactoryConfigurationError e1) {
				logger.error(e1);
			} catch(javax.xml.transform.TransformerConfigurationException e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerException e) {
				logger.error(e);
			}
            
			return rc;
		}

      /** Get document as byte array
       * @return Byte[] representing document in an XML format
       */
		@Override
		public byte[] exportByteArray()
		{
				javax.xml.transform.Result result;
				javax.xml.transform.Source source;
         
         if(doc == null) {
            logger.error("attempt to write empty document to file");
            return null;
         }
				try {
					Transformer			xf = TransformerFactory.newInstance().newTransformer();
					ByteArrayOutputStream	os = new ByteArrayOutputStream();
					xf.setOutputProperty(OutputKeys.INDENT,"yes");
					xf.setOutputProperty(OutputKeys.METHOD,"xml");
					xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
					source = new DOMSource( encryptor.encryptDocument( this));
					result = new StreamResult(os);
					xf.transform(source,result);
					return os.toByteArray();
				} catch(javax.xml.parsers.FactoryConfigurationError e1) {
					logger.error(e1);
				} catch(javax.xml.transform.TransformerConfigurationException e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerException e) {
					logger.error(e);
			}
            
			return null;
		}

		public byte[] exportByteArray(XmlCursor c)
		{
			javax.xml.transform.Result result;
			javax.xml.transform.Source source;
         
			if(doc == null) {
				logger.error("attempt to write empty document to file");
				return null;
			}
			try {
				Transformer			xf = TransformerFactory.newInstance().newTransformer();
				ByteArrayOutputStream	os = new ByteArrayOutputStream();
				xf.setOutputProperty(OutputKeys.INDENT,"yes");
				xf.setOutputProperty(OutputKeys.METHOD,"xml");
				xf.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				// Export from a cursor skips the encryptor and writes the cursor's element as it
				// is. The doc null check covers only this document, not the cursor's.
				source = new DOMSource(c.curelem);     // current cursor is the node to be dumped
   			result = new StreamResult(os);
				xf.transform(source,result);
				return os.toByteArray();
			} catch(javax.xml.parsers.FactoryConfigurationError e1) {
				logger.error(e1);
			} catch(javax.xml.transform.TransformerConfigurationException e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerException e) {
				logger.error(e);
			}
			return null;
		}
		
		public byte[] exportByteArray(XmlCursor c, String encoding )
		{
      
			if(doc == null) {
				logger.error("attempt to write empty document to file");
				return null;
			}
			try {
				Transformer			xf = TransformerFactory.newInstance().newTransformer();
				ByteArrayOutputStream	os = new ByteArrayOutputStream();
				xf.setOutputProperty(OutputKeys.INDENT,"yes");
				xf.setOutputProperty(OutputKeys.METHOD,"xml");
				// This encoding names both the declaration and the byte encoding of the output.
				xf.setOutputProperty(OutputKeys.ENCODING,encoding);
								
            Source source = new DOMSource(c.curelem); // current cursor is the node to be dumped

				Result result = new StreamResult(os);
				xf.transform(source,result);
				return os.toByteArray();
			} catch(javax.xml.parsers.FactoryConfigurationError e1) {
				logger.error(e1);
			} catch(javax.xml.transform.TransformerConfigurationException e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
				logger.error(e);
			} catch(javax.xml.transform.TransformerException e) {
				logger.error(e);
			}
			return null;
		}


				public XmlCursor add(String tagname, boolean value) {
			return add(tagname,value ? "true" : "false");
		}

         /**
          * Adds an element to the document.
          * <code>.</code> may be used to navigate to child elements. For example
          * <code>parent.child1.target</code>
          */
				public XmlCursor add(String tagname, int value) {
			return add(tagname,Integer.toString(value));
		}

         /**
          * Adds an element to the document.
          * <code>.</code> may be used to navigate to child elements. For example
          * <code>parent.child1.target</code>
          */
				public XmlCursor add(String tagname, String value) {
			String[]			token;
			int				ctr;
			Node			node = null;
			Element			el,parent;

			// Splitting happens before the null check, so the tagname is split even when no
			// document exists.
			token = Jre131.split(tagname,"."); // plain ".", not escaped
			if(doc == null) {
				return new XmlCursor(doc,null);
			}
			node = doc.getDocumentElement();
			parent = (Element)node;
			for(ctr = 0; ctr < token.length; ctr++) {
				for(node = node.getFirstChild(); node!=null; node=node.getNextSibling()) {
					if((node.getNodeType() == Node.ELEMENT_NODE) &&
					token[ctr].equals(node.getNodeName())) {
						parent = (Element)node;
						break;
					}
				}
				// From the first missing token on, the remaining tokens are created as a fresh
				// nested chain with no further lookup. Example: root holding a, add("a.c.d","x")
				// creates a/c/d with d holding x, and returns a cursor on d.
				if(node==null) { // Rest muss neu erzeugt werden
					for(; ctr < token.length; ctr++) {
						if(ctr == token.length-1) { // Wert muss gesetzt werden
							try {
								el = doc.createElement(token[ctr]);
							} catch(DOMException e) {
								// createElement throws on an illegal name. Elements created for
								// earlier tokens stay appended, so a failed add can still leave
								// new empty elements behind.
								return new XmlCursor(doc,null);
							}
							parent.appendChild(el);
							// An empty value leaves the element without a text child. A null value
							// throws here, after the element is already appended.
							if(value.length() != 0)
								el.appendChild(doc.createTextNode(value));
							return new XmlCursor(doc,el);
						} else {
							try {
								el = doc.createElement(token[ctr]);
							} catch(DOMException e) {
								return new XmlCursor(doc,null);
							}
							parent.appendChild(el);
							parent = el;
						}
					}
					node = null;
					break;
				}
			}

			// Reached only when every token already existed. A new element named after the last
			// token is then added next to the existing one, so add never overwrites. Example: root
			// holding a/b, add("a.b","x") gives a with two b children, the second holding x.
			if(node != null) {
				try {
					el = doc.createElement(token[ctr-1]);
				} catch(DOMException e) {
					return new XmlCursor(doc,null);
				}
				// parent is the last matched element, so appending to its parent makes the new
				// element its sibling, placed after all existing children.
				parent.getParentNode().appendChild(el);
				if(value.length() != 0)
					el.appendChild(doc.createTextNode(value));
				parent = el;
			}

			return new XmlCursor(doc,parent);
		}
      /**
       * Replaces an element
       * <code>.</code> may be used to navigate to child elements. For example
       * <code>parent.child1.target</code>
       */
		public XmlCursor replace(String tagname, String value) {
			String[]			token;
			int				ctr;
			Node			node = null;
			Element			el,parent;

			token = Jre131.split(tagname,"."); // plain ".", not escaped
			if(doc == null) {
				return new XmlCursor(doc,null);
			}
			node = doc.getDocumentElement();
			parent = (Element)node;
			for(ctr = 0; ctr < token.length; ctr++) {
				for(node = node.getFirstChild(); node!=null; node=node.getNextSibling()) {
					if((node.getNodeType() == Node.ELEMENT_NODE) &&
					token[ctr].equals(node.getNodeName())) {
						parent = (Element)node;
						break;
					}
				}
				if(node==null) { // Rest muss neu erzeugt werden
					for(; ctr < token.length; ctr++) {
						if(ctr == token.length-1) { // Wert muss gesetzt werden
							try {
								el = doc.createElement(token[ctr]);
							} catch(DOMException e) {
								return new XmlCursor(doc,null);
							}
							parent.appendChild(el);
							if(value.length() != 0)
								el.appendChild(doc.createTextNode(value));
							return new XmlCursor(doc,el);
						} else {
							try {
								el = doc.createElement(token[ctr]);
							} catch(DOMException e) {
								return new XmlCursor(doc,null);
							}
							parent.appendChild(el);
							parent = el;
						}
					}
					node = null;
					break;
				}
			}

			if(node != null) {
				parent = (Element)node;
				// Only the first child is looked at. If it is an element, not text, setNodeValue
				// has no effect by DOM rules, while an empty value removes that child element.
				node = node.getFirstChild();
				// With no child, the text node is appended even when value is empty.
				if(node == null)
					parent.appendChild(doc.createTextNode(value));
				else {
					if(value.length() == 0)
						parent.removeChild(node);
					else
						node.setNodeValue(value);
				}
			}
			return new XmlCursor(doc,parent);
		}

         /**
          * Replaces an element
          * <code>.</code> may be used to navigate to child elements. For example
          * <code>parent.child1.target</code>
          */
				public XmlCursor replace(String tagname, long value) {
			return replace(tagname,Long.toString(value));
		}
         /**
          * Replaces an element
          * <code>.</code> may be used to navigate to child elements. For example
          * <code>parent.child1.target</code>
          */
				public XmlCursor replace(String tagname, int value) {
			return replace(tagname,Integer.toString(value));
		}
         /**
          * Replaces an element
          * <code>.</code> may be used to navigate to child elements. For example
          * <code>parent.child1.target</code>
          */
				public XmlCursor replace(String tagname, double value) {
			// Double.toString may give exponent form: 10000000.0 becomes "1.0E7", 0.5 becomes
			// "0.5".
			return replace(tagname,Double.toString(value));
		}

      /**
       * Returns the element specified by the tagname
       * <code>.</code> may be used to navigate to child elements. For example
       * <code>parent.child1.target</code>
       */

		public XmlCursor locate(String tagname)
		{
			String[]			token;
			int				ctr;
			Node			node = null;

			token = Jre131.split(tagname,"."); // plain ".", not escaped
			if(doc == null)
				return new XmlCursor(doc,null);            //  this returns a new (invalid) cursor
			node = doc.getDocumentElement();
			// At each level the first child element with an exactly matching name (case-sensitive)
			// is taken; later siblings with the same name are never reached.
			for(ctr = 0; ctr < token.length; ctr++) {
				for(node = node.getFirstChild(); node!=null; node=node.getNextSibling()) {
					if((node.getNodeType() == Node.ELEMENT_NODE) && token[ctr].equals(node.getNodeName()))
						break;
				}
				// Any missing token yields an invalid cursor; nothing is created.
				if(node == null)
					return new XmlCursor(doc,null);            // this returns a new (invalid) cursor
			}
			if(node == null)
				return new XmlCursor(doc,null);
			else
				return new XmlCursor(doc,(Element)node);      // this returns a valid cursor
		}
		
		/**
         * Returns the value for the given tag name
         * @param tagname  The tagname to find. Use . to navigate to a child element
         * @param def	The default value if not found
         * @return The value or the default if not found
         */
		public String getValue(String tagname, String def) {
			XmlCursor cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			return cursor.getValue(def);
		}
		
		public String getValueChain(String tagname, String def)
		{
			XmlCursor cursor;
			
			cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			return cursor.getValueChain(def);
		}

        /**
          * Returns the value for the given tag name in upper case
          * @param tagname  The tagname to find. Use . to navigate to a child element
          * @param def	The default value if not found
          * @return The value or the default if not found
          */
		public String getValueUppercase(String tagname, String def)
		{
			XmlCursor cursor;
			cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			// toUpperCase uses the default locale, so the result can vary by locale.
			return cursor.getValue(def).toUpperCase();
		}
        
        /**
          * Returns the value for the given tag name in low case
          * @param tagname  The tagname to find. Use . to navigate to a child element
          * @param def	The default value if not found
          * @return The value or the default if not found
          */
		public String getValueLowercase(String tagname, String def)
		{
			XmlCursor cursor;
			cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			return cursor.getValue(def).toLowerCase();
		}

    /**
     * Returns the integer value for the given tag name
     * @param tagname The tagname to find
     * @param def The default value if not found
     * @return The value or the default if not found
     */
		public int getValueInt(String tagname, int def)
		{
			int	ret = def;

			XmlCursor cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			try {
				// def is passed in as text so that an empty value parses back to def. Text out of
				// int range, such as "3000000000", or padded, such as " 42", throws and yields
				// def.
				ret = Integer.parseInt(cursor.getValue(Integer.toString(def)));
			} catch(NumberFormatException e) {
				return def;
			}
			return ret;
		}
        
    /**
     * Returns the long value for the given tag name
     * @param tagname The tagname to find
     * @param def The default value if not found
     * @return The value or the default if not found
     */
		public long getValueLong(String tagname, long def)
		{
			long	ret = def;

			XmlCursor cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			try {
				// Same rule as getValueInt, with the long range up to 9223372036854775807.
				ret = Long.parseLong(cursor.getValue(Long.toString(def)));
			} catch(NumberFormatException e) {
				return def;
			}
			return ret;
		}

    /**
     * Returns the boolean value for the given tag name
     * oui, ja, yes, 1 and true (any case) are accepted as true
     * @param tagname The tagname to find
     * @param def The default value if not found
     * @return The value or the default if not found
     */
		public boolean getValueBool(String tagname, boolean def)
		{
			XmlCursor cursor;
			String			val;
            
			cursor = locate(tagname);
			if(!cursor.isValid())
				return def;
			// def is mapped to "yes" or "no" so an empty value falls back to it. Any other text,
			// such as "on", returns false whatever def is.
			val = cursor.getValue((def == true) ? "yes" : "no");
			// toLowerCase uses the default locale.
			val = val.toLowerCase();
			if(val.equals("oui") || val.equals("ja") ||
			   val.equals("yes") || val.equals("1") || val.equals("true"))
				return true;
			return false;
		}
		

		/**
		 * Displays the document in a Swing DOM browser. 
		 */
		public void launchSwingBrowser()
		{
			if(doc == null)
				return;
			de.belterix.xml.XmlBrowser browser = new de.belterix.xml.XmlBrowser();
			browser.show(doc);
		}
        
		public void addProcessingInstruction(String target,String data)
        {
            // Each call inserts directly before the root, so instructions keep the order of the
            // calls. doc must not be null.
            doc.insertBefore(doc.createProcessingInstruction(target,data),doc.getDocumentElement());
        }

    /**
     * Write the parsed document to a file
     * @param filename Pathname to write XML file to
     * @return true upon success, false otherwise
     */
			public boolean exportFileWithNotepadEncoding(String filename)
			{
				javax.xml.transform.Result	result;
				javax.xml.transform.Source	source;
				boolean						rc = false;

				logger.debug(" exportFileWithNotepadEncoding - filename: " + filename);
				if(doc == null) {
					logger.error("attempt to write empty document to file");
					return false;
				}
				FileOutputStream out = null;
				try {
					Transformer	xf = TransformerFactory.newInstance().newTransformer();
					source = new DOMSource( encryptor.encryptDocument( this));
					out = new FileOutputStream(filename);
					result = new StreamResult(out);
					xf.setOutputProperty(OutputKeys.INDENT,"yes");
					xf.setOutputProperty(OutputKeys.METHOD,"xml");
					// Unlike the other file exports, the output is declared and encoded as
					// ISO-8859-1.
					xf.setOutputProperty(OutputKeys.ENCODING,"ISO-8859-1");
					xf.transform(source,result);
					rc = true;
				} catch(javax.xml.parsers.FactoryConfigurationError e1) {
					logger.error(e1);
				} catch(javax.xml.transform.TransformerConfigurationException e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerFactoryConfigurationError e) {
					logger.error(e);
				} catch(javax.xml.transform.TransformerException e) {
					logger.error(e);
				} catch(FileNotFoundException e) {
					if (null != filename)
							logger.error("exportFile - FileNotFoundException: " + filename);
					logger.error(e);
				} finally {
					if (null != out) try { out.close(); } catch (IOException e) { logger.error(e); rc = false; }
				}
                
				return rc;
			}

			public static void setEncryptor(AsEncryptorUsable newEncryptor)
			{
				// The value is shared by all instances, and the next successful parse replaces it.
				encryptor = newEncryptor;
			}
			
			public static AsEncryptorUsable getEncryptor()
			{
				return encryptor;
			}
			
		}
