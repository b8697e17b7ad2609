/*
 * Reads and edits an XML DOM tree through a movable position: each cursor holds the owning
 * Document and a current Element, and a null element marks an invalid cursor that most methods
 * answer with a default, false, an empty string or another invalid cursor. firstChild, nextSibling
 * and nextEqual move the cursor in place and null the element when nothing matches, so callers
 * test isValid() after each step. locate, getParent, copy and the add methods return new cursors
 * instead. The typed attribute and value getters parse node text and fall back to the caller's
 * default on absent or unparsable input. New nodes are always created through the shared Document.
 */
package de.belterix.commons.xml;

import java.util.ArrayList;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Constructors and derived cursors accept a null element, so an invalid cursor can be passed
 * around and every query on it stays harmless.
 */
public class XmlCursor {
	// compile constants
	private static final String EMPTY     = "";
	private static final String DOT       = ".";
	/**
	 * A value read as boolean is true only when its lowercased text equals one of yes, oui, ja,
	 * true, on or 1; boolean writes use only yes or no, which reads back correctly.
	 */
	private static final String YES       = "yes";
	private static final String OUI       = "oui";
	private static final String JA        = "ja";
	private static final String TRUE      = "true";
	private static final String ON        = "on";
	private static final String NO        = "no";
	private static final String ONE       = "1";	
	/**
	 * Entity pairs used by the getValue variants to turn escaped text back into plain characters.
	 */
	private static final String AMP_LONG  = "&amp;";
	private static final String AMP       = "&";
	private static final String LT_LONG   = "&lt;";
	private static final String LT        = "<";
	
	/***************** Instance Variables ******************/
	
	public Element curelem = null;
	/**
	 * Scratch holder for the attribute map; each attribute reader overwrites it before use, so no
	 * value carries over between calls.
	 */
	NamedNodeMap nm = null;
	/**
	 * Used as the factory for every created node and passed on to each derived cursor, so new
	 * nodes belong to this document.
	 */
	Document doc;
	
	/***************** Constructors ******************/
	
	/** Create a XmlCursor */
	public XmlCursor(Document doc, Element el)
	{
	  this.doc = doc;
	  this.curelem = el;
	}

	/***************** Lifecycle ******************/

	public boolean isValid()
	{
	  // The navigation methods null the element when they find no match, so this is the loop
	  // condition after each move.
	  return (this.curelem != null);
	}

	/***************** Attributes ******************/	
	
	public void setAttribute(String name, String value)
	{
	  if (curelem == null) return;
	  curelem.setAttribute(name,value);
	}
	
	public void setAttribute(String name, int value)
	{
	  if (curelem == null) return;
	  curelem.setAttribute(name,Integer.toString(value));
	}
	
	public void setAttribute(String name, float value)
	{
	  if (curelem == null) return;
	  curelem.setAttribute(name,Float.toString(value));
	}
	
	public void setAttribute(String name, double value)
	{
	  if (curelem == null) return;
	  curelem.setAttribute(name,Double.toString(value));
	}
	
	public void setAttribute(String name, boolean value)
	{
	  if (curelem == null) return;
	  curelem.setAttribute(name,(value) ? YES : NO);
	}
	
	public void removeAttribute(String name)
	{
	  if (curelem == null) return;
	  curelem.removeAttribute(name);
	}
	
	public String getStringAttribute(String attrname, String def)
	{
	  if (curelem == null) return def;
	  // Missing element, missing map and missing attribute all yield def, so an attribute that is
	  // absent and one whose value equals def cannot be told apart here; hasAttribute separates
	  // them.
	  nm = curelem.getAttributes();
	  if (nm==null) return def;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return def;
	  return n.getNodeValue();
	}

	public boolean getBoolAttribute(String attrname, boolean def)
	{
	  if (curelem == null) return def;
	  nm = curelem.getAttributes();
	  if (nm==null) return def;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return def;
	  // Lowercasing makes "Yes", "ON" and "True" read as true; "2", "y" or an empty value read as
	  // false rather than as def.
	  String val = n.getNodeValue().toLowerCase();
	  if (val.equals(YES)||val.equals(JA)||val.equals(OUI)||val.equals(ONE)||val.equals(TRUE)||val.equals(ON)) return true;
	  return false;
	}

	public int getIntAttribute(String attrname, int def)
	{
	  if (curelem == null) return def;
	  nm = curelem.getAttributes();
	  if (nm==null) return def;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return def;
	  // Integer.parseInt does not trim, so "12" gives 12 but " 12" or "12.5" throws
	  // NumberFormatException and def is returned.
	  try {
			return Integer.parseInt(n.getNodeValue());
	  } catch (java.lang.NumberFormatException e) {
	    return def;
	  } catch (org.w3c.dom.DOMException e) {
	    return def;	  	  	  	  	  
	  }
	}

	public float getFloatAttribute(String attrname, float def)
	{
	  if (curelem == null) return def;
	  nm = curelem.getAttributes();
	  if (nm==null) return def;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return def;
	  try {
			// Float.parseFloat trims whitespace and accepts forms such as "1e3", so " 1.5 " gives
			// 1.5; only text it cannot parse falls back to def.
			return Float.parseFloat(n.getNodeValue());
	  } catch (java.lang.NumberFormatException e) {
	    return def;
	  } catch (org.w3c.dom.DOMException e) {
	    return def;	  	  	  	  	  
	  }	  
	}

	public double getDoubleAttribute(String attrname, double def)
	{
	  if (curelem == null) return def;
	  nm = curelem.getAttributes();
	  if (nm==null) return def;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return def;
	  try {
			return Double.parseDouble(n.getNodeValue());
	  } catch (java.lang.NumberFormatException e) {
	    return def;
	  } catch (org.w3c.dom.DOMException e) {
	    return def;	  	  	  	  	  
	  }	  	  
	}	
	
	/***************** Traversal ******************/
	
	/** Navigate sequentially over all siblings of this element */
	public boolean nextSibling()
	{
	  // Skips text and comment siblings and stops on the next element; once no element follows,
	  // the cursor becomes invalid and cannot step back.
	  Node node = curelem;
	  if (curelem == null) return false;	  

	  node = node.getNextSibling();
	  while (node != null)
	  {
		if (node.getNodeType() == node.ELEMENT_NODE)
		{
		  curelem = (Element) node;
		  return true;
		} else
		node = node.getNextSibling();
	  }
	  
	  curelem = null;
	  return false;
	}

	/** Navigate to the first child of this element */
	public boolean firstChild()
	{
	  Node node = curelem;
	  if (curelem == null) return false;	  
	  
	  // Moves down in place, so a caller that needs the parent position afterwards works on
	  // copy(), as deleteChildren and recurseParser do.
	  node = node.getFirstChild();
	  while (node != null)
	  {
		if (node.getNodeType() == node.ELEMENT_NODE)
		{
		  curelem = (Element) node;
		  return true;
		} else
		node = node.getNextSibling();
	  }

	  curelem = null;
	  return false;
	}		

	/** Does this element has a child element? */
	public boolean hasChild()
	{
	  // Runs the same scan as firstChild but leaves the cursor where it is.
	  Node node = curelem;
	  if (curelem == null) return false;	  
	  
	  node = node.getFirstChild();
	  while (node != null)
	  {
		if (node.getNodeType() == node.ELEMENT_NODE)
		{
		  return true;
		} else
		node = node.getNextSibling();
	  }

	  return false;
	}	
	
	/** Navigate to the next sibling with the same name */
	public boolean nextEqual()
	{
	  if (curelem == null) return false;
	  Node node = curelem;
	  // Matches on getNodeName, which includes any namespace prefix, so "x:item" and "item" count
	  // as different names.
	  String name = node.getNodeName();
	  
	  node = node.getNextSibling();
	  while (node != null)
	  {
		if ((node.getNodeType() == node.ELEMENT_NODE) &&
			(node.getNodeName().equals(name)) )
		{
		  curelem = (Element) node;
		  return true;
		} else
		node = node.getNextSibling();
	  }

	  curelem = null;
	  return false;
	}
	
	/** Returns a cursor on the first child element with the specified name */
	public XmlCursor locate(String name)
	{
	  Node node = curelem;
	  if (curelem == null) return new XmlCursor(doc,null);	  
	  
	  node = node.getFirstChild();
	  // The first loop finds the first element child; if there is none, an invalid cursor is
	  // returned before the name scan. The original cursor never moves.
	  while (node != null && node.getNodeType()!=node.ELEMENT_NODE)
		node = node.getNextSibling();
	  if (node ==null) return new XmlCursor(doc,null);
	  
	  while (node != null)
	  {
		if ((node.getNodeType() == node.ELEMENT_NODE) &&
			(node.getNodeName().equals(name)) )
		{
		  return new XmlCursor(doc,(Element)node);
		} else
		node = node.getNextSibling();
	  }
	  
	  return new XmlCursor(doc,null);
	}
	  
	/** Returns a cursor on the parent if exists */
	public XmlCursor getParent()
	{
	  Node node = curelem;
	  if (curelem == null) return new XmlCursor(doc,null);	  
	  
	  
	  node = node.getParentNode();
	  // The root element's parent is the Document node, so getParent on the root gives an invalid
	  // cursor.
	  if ((node ==null) || (node.getNodeType() != Node.ELEMENT_NODE)) return new XmlCursor(doc,null);
  	  return new XmlCursor(doc,(Element)node);
	}
	
	/***************** Values ******************/
	
	public String getName()
	{
	  if (curelem == null) return EMPTY;	  
	  return curelem.getNodeName();
	}

	public String getValue(String def)
	{
	  String ret = EMPTY;
	  if (curelem == null) return def;	  
	  
	  Node n;
	  // Only the first child is read: if it is an element or null-valued node def comes back, and
	  // text split by a comment yields just its first part; getValueChain joins the pieces.
	  if ((n=curelem.getFirstChild())==null) return def;
	  ret = n.getNodeValue();
	  if (ret==null) return def;
	  // Replaces "&lt;" before "&amp;", so "a &amp; b" comes back as "a & b" and "&amp;lt;" as "&lt;".
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,LT_LONG,LT);
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,AMP_LONG,AMP);
	  return ret;
	}
	
	public String getValueChain(String def)
	{
	  String ret = EMPTY;
	  if (curelem == null) return def;	  
	  
	  Node n;
	  if ((n=curelem.getFirstChild())==null) return def;
	  // Joins only TEXT_NODE children and skips elements, comments and CDATA sections;
	  // "<a>x<b/>y</a>" gives "xy". No entity replacement is applied, and an element with only
	  // element children gives "" rather than def.
	  for (; n != null; n = n.getNextSibling())
	  {
	    if (n.getNodeType() == Node.TEXT_NODE)
	    {
	  	  ret += n.getNodeValue();
	    }
	  }
	  if (ret==null) return def;
	  return ret;
	}	
	
	public String getValueLowercase(String def)
	{
	  String ret = EMPTY;
	  if (curelem == null) return def;	  
	  
	  Node n;
	  if ((n=curelem.getFirstChild())==null) return def;
	  ret = n.getNodeValue();
	  if (ret==null) return def;
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,LT_LONG,LT);	  
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,AMP_LONG,AMP);
	  // Case is changed after the entity replacement, so the entity names are matched in their
	  // lowercase form first.
	  return ret.toLowerCase();
	}	

	public String getValueUppercase(String def)
	{
	  String ret = EMPTY;
	  if (curelem == null) return def;	  
	  
	  Node n;
	  if ((n=curelem.getFirstChild())==null) return def;
	  ret = n.getNodeValue();
	  if (ret==null) return def;
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,LT_LONG,LT);	  	  	  
	  ret = de.belterix.commons.core.Jre131.replaceAll(ret,AMP_LONG,AMP);
	  return ret.toUpperCase();
	}			
	
	public boolean getValue(boolean def)
	{
	  if (curelem == null) return def;
	  
	  Node n;	  	  
	  if ((n=curelem.getFirstChild())==null) return def;
	  // Uses the same true-word set as getBoolAttribute; a first child that is not text has a null
	  // value and yields def.
	  String val = n.getNodeValue();
	  if (val==null) return def;
	  val = val.toLowerCase();
	  if (val.equals(YES)||val.equals(JA)||val.equals(OUI)||val.equals(ONE)||val.equals(TRUE)||val.equals(ON)) return true;
	  return false;
	}

	public int getValue(int def)
	{
	  String sret = EMPTY;
	  if (curelem == null) return def;
	  
	  int iret;
	  Node n;
	  if ((n=curelem.getFirstChild())==null) return def;
	  sret = n.getNodeValue();
	  if (sret==null) return def;
	  try {
	  	  // No trimming here either, so "<n> 5 </n>" returns def instead of 5.
	  	  iret = Integer.parseInt(sret);
	  } catch (java.lang.NumberFormatException e) {
	    return def;
	  }
	  
	  return iret;
	}
	
	public double getValue(double def)
	{
	  String sret = EMPTY;
	  if (curelem == null) return def;
	  
	  double dret;
	  Node n;
	  if ((n=curelem.getFirstChild())==null) return def;
	  sret = n.getNodeValue();
	  if (sret==null) return def;
	  try {
	  	  // Double.parseDouble trims whitespace, so " 5 " gives 5.0, unlike the int variant.
	  	  dret = Double.parseDouble(sret);
	  } catch (java.lang.NumberFormatException e) {
	    return def;
	  }
	  
	  return dret;	  
	}	
	
	public boolean setValue(String value)
	{
	  if (curelem == null) return false;
	  
	  Node n;
	  // With no children a text node is appended; otherwise the first child's value is overwritten
	  // whatever its node type, and true is returned in both cases.
	  if ((n=curelem.getFirstChild())==null)
	  	{
		  Node tn = doc.createTextNode(value);		  
		  curelem.appendChild(tn);
	  	  return true;
	  	}
	  n.setNodeValue(value);
	  return true;
	}
		
	/**
	 * For <root><a><b/></a></root> with the cursor on b, full=true climbs to the Document and
	 * gives "root.a.b". full=false stops when the parent's parent is the Document and gives "a.b",
	 * omitting the root name. On root itself, full=false returns "root".
	 */
	public String getDottedName(boolean full)
	{
  	  String ret = EMPTY;
	  Node n = curelem;
	  if (curelem == null) return ret;
	  ret = getName();
	  
	  while ((n=n.getParentNode())!=null)
	  {
	  	if (full)
	  	{
	  	  if (n.getNodeType()==Node.DOCUMENT_NODE) return ret;
	  	} else {
	  	  if (n.getParentNode()==null) return ret;
	  	  if (n.getParentNode().getNodeType()==Node.DOCUMENT_NODE) return ret;	  	  	
	  	}
	  	ret = n.getNodeName() + DOT + ret;
	  }
	  
	  return ret;	  
	}
	
	public boolean addComment(String comment)
	{
		if (curelem == null) return false;
		// The comment goes in as the last child of the current element.
		Comment co = doc.createComment(comment);
		curelem.appendChild(co);
		return true;
	}

	public boolean addCommentBefore(String comment)
	{
		if (curelem == null) return false;
		// Places the comment directly before the current element inside its parent, so the element
		// is expected to have a parent.
		curelem.getParentNode().insertBefore(doc.createComment(comment),curelem);
		return true;
	}
	
	
	public XmlCursor addSibling(String name, String value)
	{
		Node n;
		if (curelem == null) return new XmlCursor(doc,null);
		Element el = doc.createElement(name);
		// The new element is appended as the last child of the parent, not right after the current
		// element. An empty value creates no text node, and a null value throws on length().
		n = curelem.getParentNode().appendChild(el);
		if (value.length()!=0) {
			n.appendChild(doc.createTextNode(value));
		}
		return new XmlCursor(doc,el);
	}
	
	public XmlCursor addChild(String name, String value)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		Element el = doc.createElement(name);
		Node n = curelem.appendChild(el);
		if (value.length()!=0) {
			n.appendChild(doc.createTextNode(value));			
		}
		return new XmlCursor(doc,el);
	}
	
	public XmlCursor addChild(String name, boolean value)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		Element el = doc.createElement(name);
		Node n = curelem.appendChild(el);
		// Written as yes or no, which getValue(boolean) and getBoolAttribute read back correctly.
		n.appendChild(doc.createTextNode((value) ? YES : NO));
		return new XmlCursor(doc,el);
	}
	
	public XmlCursor addChild(String name, int value)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		Element el = doc.createElement(name);
		Node n = curelem.appendChild(el);
		n.appendChild(doc.createTextNode(Integer.toString(value)));
		return new XmlCursor(doc,el);
	}	
	
	public XmlCursor addChildSubtree(XmlCursor cursor)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		// importNode makes a deep copy owned by this document, so the source cursor's tree stays
		// unchanged.
		Node el = doc.importNode(cursor.curelem, true);
		curelem.appendChild(el);
		return new XmlCursor(doc,(Element) el);
	}
	
	public XmlCursor addSubtree(XmlCursor cursor)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		Node el = doc.importNode(cursor.curelem, true);
		curelem.appendChild(el);
		return new XmlCursor(doc,(Element) el);
	}
	
	public XmlCursor addSubtreeChildren(XmlCursor cursor)
	{
		Node el = null;
		if (curelem == null) return new XmlCursor(doc,null);

		// Steps the caller's own cursor, which is invalid after the loop. The returned cursor sits
		// on the last imported element, or is invalid when the source had no element children.
		cursor.firstChild();
		while (cursor.isValid())
		{
			el = doc.importNode(cursor.curelem, true);
			curelem.appendChild(el);
			cursor.nextSibling();
		}
		return new XmlCursor(doc,(Element) el);
	}
	
	public XmlCursor addChildSubtree(Element eli)
	{
		if (curelem == null) return new XmlCursor(doc,null);
		if (eli == null) return new XmlCursor(doc,null);
		Node el = doc.importNode(eli, true);
		curelem.appendChild(el);
		return new XmlCursor(doc,(Element) el);
	}
	
	public XmlCursor copy()
	{
	  // The copy shares the element but not the position, so moving the copy leaves this cursor
	  // where it was.
	  return new XmlCursor(doc,curelem);
	}
	
	/***************** State changing ******************/

	public boolean delete()
	{
	  if (curelem==null) return false;
	  // Detaches the element from its parent and leaves this cursor invalid.
	  curelem.getParentNode().removeChild(curelem);
	  curelem = null;
	  return true;
	}
	
	public boolean deleteChildren()
	{
	  if (curelem==null) return false;
	  // Each round removes the current first element child and then starts a fresh copy from this
	  // element, so the next element child becomes first. Text and comment children stay in place.
	  XmlCursor c = copy();
	  c.firstChild();
	  while (c.isValid())
	  {
		c.curelem.getParentNode().removeChild(c.curelem);
		c=copy();c.firstChild();
	  }
	  return true;
	}	
	
	/***************** statistic *******************/
	public void logSubstructure()
	{
	  // Lists every child node, text and comments included, numbered from 1; element children
	  // print a null value.
	  int item = 1;
	  if (curelem==null) return;
	  Node n;
	  if ((n=curelem.getFirstChild())==null)
	  {
	  	System.out.println("Substructure is empty");
	  	return;
	  }
	  for (;n!=null;n=n.getNextSibling())
	  {
	  	System.out.println("item "+item++ + " name:" + n.getNodeName()+" value:"+n.getNodeValue());
	  }
	}	
	
	
	/** Return a node cursor */
	public de.belterix.xml.XmlNode getNodeCursor()
	{
		return new de.belterix.xml.XmlNode(doc,curelem);
	}
	
	/***************** debugging ******************/
	
	public void dump()
	{
	    // Works on a copy so this cursor keeps its position.
	    recurseParser(copy(),"");
	}

	private static void recurseParser(XmlCursor c, String base)
	{
	    XmlCursor c_child;

	    // Walks c and each following sibling, recursing depth-first into any element children with
	    // the parent's dotted name added to base.
	    while (c.isValid())
	    {
			c_child=c.copy();
			c_child.firstChild();
			if (c_child.isValid())
			{
			    recurseParser(c_child,base + c.getName()+".");
			}
			c.nextSibling();
		}
	}	
	
	/***************** archiving *******************/
	
	public XmlDocument createSubdocument()
	{
		// The new document takes the current element's name and gets deep copies of its element
		// children through a copy of this cursor, so this cursor is not moved.
		XmlDocument xml = new XmlDocument();
		xml.create(getName());
		xml.getCursor().addSubtreeChildren(copy());
		// also add the attributes of the current node
		nm = curelem.getAttributes();
		if (nm!=null)
		{
			XmlCursor c = xml.getCursor();
			// Attributes are copied one by one as name and string value onto the new document's
			// cursor.
			for (int ctr = 0; ctr < nm.getLength(); ctr++)
			c.setAttribute(nm.item(ctr).getNodeName(), nm.item(ctr).getNodeValue());
		}
		return xml;
	}		
	
	public boolean hasAttribute(String attrname)
	{
	  // Unlike getStringAttribute, this tells a missing attribute apart from one whose value is
	  // empty.
	  if (curelem == null) return false;
	  nm = curelem.getAttributes();
	  if (nm==null) return false;
	  Node n = nm.getNamedItem(attrname);
	  if (n==null) return false;
	  return true;
	}	
	
	public ArrayList getAttributeList()
	{
		// An invalid cursor yields an empty list; entries follow the NamedNodeMap index order,
		// which DOM does not tie to source order.
		ArrayList list = new ArrayList();
		
		if (curelem == null) return list;
		nm = curelem.getAttributes();
		if (nm!=null)
		{
			for (int ctr = 0; ctr < nm.getLength(); ctr++)
			{
				Node n = nm.item(ctr);
				AttributeEntry e = new AttributeEntry();
				e.name = n.getNodeName();
				e.value = n.getNodeValue();
				list.add(e);				
			}
		}
		return list;
	}
	
}
