package de.belterix.xml;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import de.belterix.util.StringUtils;

/**  
 * XmlCursor allows basic access to XML documents based on DOM cursors.
 * XmlCursor2 is for documents possibly initially created in memory with XmlDocument2.
 *  
 */
public class XmlCursor2
{
   // definitions for getXXXValue
   private static final String EMPTY = "";
   private static final String DOT = ".";
   private static final String YES = "yes";
   private static final String OUI = "oui";
   private static final String JA = "ja";
   private static final String TRUE = "true";
   private static final String ON = "on";
   private static final String NO = "no";
   private static final String ONE = "1";
   private static final String AMP_ENTITY = "&amp;";
   private static final String AMP = "&";
   private static final String LT_ENTITY = "&lt;";
   private static final String LT = "<";

   /**
    * The underlying DOM element.
    */
   public Element element;
   /**
    * This holds only the attribute map of the most recent lookup. Every getter overwrites it, so
    * it carries no state from one call to the next.
    */
   NamedNodeMap attributes;
   Document document;

   /**
    * @param document
    *           the document the element belongs to.
    * @param element
    *           the element the cursor points to, may be null.
    */
   public XmlCursor2(Document document, Element element)
   {
      this.element = null;
      attributes = null;
      this.document = document;
      this.element = element;
   }

   // Grundlegende Struktur- und Inhaltsabfragen
   /**
    * Check whether this cursor points to an existing XML element. Cursors
    * pointing to non-existant elements cannot be moved anywhere (nextElement,
    * firstChild, ...).
    * 
    */
   public boolean exists()
   {
      // A null element is the only state of a non-existent cursor. All getters then return their
      // default, and setters do nothing.
      return (element != null);
   }

   /**
    * Set attribute.
    * 
    * @param name
    *           the name of the attribute.
    * @param value
    *           the value of the attribute.
    * 
    * @see <code>getAttribute</code>,<code>removeAttribute</code>
    */
   public void setAttribute(String name, String value)
   {
      if (element == null)
      {
         return;
      }
      element.setAttribute(name, value);
   }

   /**
    * Set attribute.
    * 
    * @param name
    *           the name of the attribute.
    * @param value
    *           the value of the attribute.
    * 
    * @see <code>getAttribute</code>,<code>removeAttribute</code>
    */
   public void setAttribute(String name, int value)
   {
      if (element == null)
      {
         return;
      }
      // Integer.toString gives e.g. "-5", which getIntAttribute parses back unchanged.
      element.setAttribute(name, Integer.toString(value));
   }

   /**
    * Set attribute.
    * 
    * @param name
    *           the name of the attribute.
    * @param value
    *           the value of the attribute.
    * 
    * @see <code>getAttribute</code>,<code>removeAttribute</code>
    */
   public void setAttribute(String name, float value)
   {
      if (element == null)
      {
         return;
      }
      element.setAttribute(name, Float.toString(value));
   }

   /**
    * Set attribute.
    * 
    * @param name
    *           the name of the attribute.
    * @param value
    *           the value of the attribute.
    * 
    * @see <code>getAttribute</code>,<code>removeAttribute</code>
    */
   public void setAttribute(String name, double value)
   {
      if (element == null)
      {
         return;
      }
      element.setAttribute(name, Double.toString(value));
   }

   /**
    * Set attribute.
    * 
    * @param name
    *           the name of the attribute.
    * @param value
    *           the value of the attribute.
    * 
    * @see <code>getAttribute</code>,<code>removeAttribute</code>
    */
   public void setAttribute(String name, boolean value)
   {
      if (element == null)
      {
         return;
      }
      // "yes" and "no" are written, so getBooleanAttribute reads the value back as the same
      // boolean.
      element.setAttribute(name, value ? "yes" : "no");
   }

   /**
    * Remove attribute.
    * 
    * @param name
    *           the name of the attribute.
    * 
    * @see <code>setAttribute</code>,<code>getAttribute</code>
    */
   public void removeAttribute(String name)
   {
      if (element == null)
      {
         return;
      }
      element.removeAttribute(name);
   }

   /**
    * Retrieve an attribute of the current element.
    * 
    * @param attrname
    *           the name of the attribute.
    * @param def
    *           return this if the attribute does not exist.
    */
   public String getAttribute(String attrname, String def)
   {
      if (element == null)
      {
         return def;
      }
      Node n;
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return def;
      }
      if ((n = attributes.getNamedItem(attrname)) == null)
      {
         return def;
      }
      // An attribute that is present but empty returns "", not def. Use hasAttribute to tell the
      // two cases apart.
      return n.getNodeValue();
   }

   /**
    * Retrieve an attribute of the current element as boolean. The attribute
    * value is returned true only if the value matches yes, true, ja, oui, on or 1.
    * 
    * @param attrname
    *           the name of the attribute.
    * @param def
    *           return this if the attribute does not exist.
    * 
    * @return true or false
    */
   public boolean getBooleanAttribute(String attrname, boolean def)
   {
      if (element == null)
      {
         return def;
      }
      Node n;
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return def;
      }
      if ((n = attributes.getNamedItem(attrname)) == null)
      {
         return def;
      }

      // The value is lowercased first, so "YES" or "True" count as true. Surrounding spaces are
      // not trimmed, so " yes" is false. Any value that is present but not recognised gives false,
      // not def.
      String val = n.getNodeValue().toLowerCase();

      if (val.equals(YES) || val.equals(JA) || val.equals(OUI) || val.equals(ONE) || val.equals(TRUE) || val.equals(ON))
      {
         return true;
      }
      return false;
   }

   /**
    * Retrieve an attribute of the current element as int.
    * 
    * @param attrname
    *           the name of the attribute.
    * @param def
    *           return this if the attribute does not exist.
    * 
    * @return the value, or the default if invalid (contains no strict integer
    *         value)
    */
   public int getIntAttribute(String attrname, int def)
   {
      int ret;

      if (element == null)
      {
         return def;
      }
      Node n;
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return def;
      }
      if ((n = attributes.getNamedItem(attrname)) == null)
      {
         return def;
      }
      try
      {
         // Integer.parseInt is strict: "12.0", " 12" and values beyond the int range all return
         // def.
         ret = Integer.parseInt(n.getNodeValue());
      }
      catch (NumberFormatException e)
      {
         return def;
      }
      catch (org.w3c.dom.DOMException e)
      {
         return def;
      }
      return ret;
   }

   /**
    * Retrieve an attribute of the current element as float.
    * 
    * @param attrname
    *           the name of the attribute.
    * @param def
    *           return this if the attribute does not exist.
    * 
    * @return the value, or the default if invalid (contains no valid float
    *         value)
    */
   public float getFloatAttribute(String attrname, float def)
   {
      float ret;

      if (element == null)
      {
         return def;
      }
      Node n;
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return def;
      }
      if ((n = attributes.getNamedItem(attrname)) == null)
      {
         return def;
      }
      try
      {
         // Float.parseFloat trims surrounding whitespace, so " 1.5 " is accepted here, unlike in
         // the int variant.
         ret = Float.parseFloat(n.getNodeValue());
      }
      catch (NumberFormatException e)
      {
         return def;
      }
      catch (org.w3c.dom.DOMException e)
      {
         return def;
      }
      return ret;
   }

   /**
    * Retrieve an attribute of the current element as double.
    * 
    * @param attrname
    *           the name of the attribute.
    * @param def
    *           return this if the attribute does not exist.
    * 
    * @return the value, or the default if invalid (contains no valid double
    *         value)
    */
   public double getDoubleAttribute(String attrname, double def)
   {
      double ret;

      if (element == null)
      {
         return def;
      }
      Node n;
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return def;
      }
      if ((n = attributes.getNamedItem(attrname)) == null)
      {
         return def;
      }
      try
      {
         ret = Double.parseDouble(n.getNodeValue());
      }
      catch (NumberFormatException e)
      {
         return def;
      }
      catch (org.w3c.dom.DOMException e)
      {
         return def;
      }
      return ret;
   }

   /**
    * Step to the next element of the current hierarchy level.
    * 
    * @return true if an element was found, false if no more elements exist
    */
   public boolean nextElement()
   {
      Node node;

      node = element;

      if (element == null)
      {
         return false;
      }
      node = node.getNextSibling();
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            element = (Element)node;
            return true;
         }
         node = node.getNextSibling();
      }
      // A failed step clears the element. The cursor cannot return to where it was, so callers
      // that need the old position should duplicate first.
      element = null;
      return false;
   }

   /**
    * Step to the first child element.
    * 
    * @return true if the element has children, false if there are no children
    * @see #hasChild
    */
   public boolean firstChild()
   {
      Node node;

      node = element;

      if (element == null)
      {
         return false;
      }
      node = node.getFirstChild();
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            element = (Element)node;
            return true;
         }
         node = node.getNextSibling();
      }
      // As in nextElement, having no child element leaves this cursor non-existent instead of
      // keeping the parent.
      element = null;
      return false;
   }

   /**
    * Check if current element has at least one child element.
    * 
    * @return true if a child element exists
    */
   public boolean hasChild()
   {
      Node node;

      node = element;

      if (element == null)
      {
         return false;
      }
      node = node.getFirstChild();
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            return true;
         }
         node = node.getNextSibling();
      }
      return false;
   }

   /**
    * Step to the next sibling of same type.
    * 
    * @return true if an element was found, false if no more elements are found.
    */
   public boolean nextSameName()
   {
      String name;
      Node node;

      if (element == null)
      {
         return false;
      }

      node = element;
      name = node.getNodeName();
      node = node.getNextSibling();
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            if (node.getNodeName().equals(name))
            {
               element = (Element)node;
               return true;
            }
         }
         node = node.getNextSibling();
      }
      // Siblings with other names are skipped. The cursor only stops on the next element whose
      // node name is exactly the same.
      element = null;
      return false;
   }

   /**
    * Step to the child element of the given name.
    * 
    * @param name
    *           the name of the element to step to.
    * @return an XmlCursor that points to the required element if it exists,
    *         otherwise a non-existant cursor is returned.
    */
   public XmlCursor2 child(String name)
   {
      Node node;

      node = element;

      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      // The first loop skips leading non-element nodes. The second loop tests names from that
      // element onward, so the first direct child with a matching name wins. Deeper descendants
      // are never searched.
      node = node.getFirstChild();
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            break;
         }
         node = node.getNextSibling();
      }
      if (node == null)
      {
         return new XmlCursor2(document, null);
      }
      while (node != null)
      {
         if (node.getNodeType() == Node.ELEMENT_NODE)
         {
            if (node.getNodeName().equals(name))
            {
               return new XmlCursor2(document, (Element)node);
            }
         }
         node = node.getNextSibling();
      }
      return new XmlCursor2(document, null);
   }

   /**
    * Returns a cursor to the parent element.
    */
   public XmlCursor2 parent()
   {
      Node node;

      node = element;

      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      node = node.getParentNode();
      if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
      {
         return new XmlCursor2(document, null);
      }
      return new XmlCursor2(document, (Element)node);
   }

   /**
    * Retrieve the name of the element the cursor points to.
    */
   public String getName()
   {
      if (element == null)
      {
         return EMPTY;
      }
      return element.getNodeName();
   }

   /**
    * Retrieve the content of the text node of the cursor.
    * 
    * @param def
    *           return this if the text does not exist
    */
   public String getText(String def)
   {
      Node n;
      String ret = EMPTY;

      if (element == null)
      {
         return def;
      }
      // Only the first child node is read. If it is an element or another node without a value,
      // getNodeValue gives null and def is returned.
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      ret = n.getNodeValue();
      if (ret == null)
      {
         return def;
      }
      // "&lt;" is replaced before "&amp;", so "&amp;lt;" comes back as "&lt;".
      ret = StringUtils.replaceAll(ret, LT_ENTITY, LT);
      ret = StringUtils.replaceAll(ret, AMP_ENTITY, AMP);
      return ret;
   }

   /**
    * Retrieve all atoms of an inleaved element (normally you would not want to
    * use this)
    * 
    * @param def
    *           return this if the text does not exist
    */
   public String getAllText(String def)
   {
      Node n;
      // ret starts empty and only text node values are appended, so it never becomes null. An
      // element without text children gives "" rather than def. CDATA sections are not text nodes
      // here and are left out.
      String ret = EMPTY;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      while (n != null)
      {
         if (n.getNodeType() == Node.TEXT_NODE)
         {
            ret += n.getNodeValue();
         }
         n = n.getNextSibling();
      }
      if (ret == null)
      {
         return def;
      }
      return ret;
   }

   /**
    * Retrieve a text node of the cursor as lowercase string.
    * 
    * @param def
    *           return this if the text does not exist
    */
   public String getLowerText(String def)
   {
      Node n;
      String ret = EMPTY;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      ret = n.getNodeValue();
      if (ret == null)
      {
         return def;
      }
      ret = StringUtils.replaceAll(ret, LT_ENTITY, LT);
      ret = StringUtils.replaceAll(ret, AMP_ENTITY, AMP);
      return ret.toLowerCase();
   }

   /**
    * Retrieve a text node of the cursor as uppercase string.
    * 
    * @param def
    *           return this if the text does not exist
    */
   public String getUpperText(String def)
   {
      Node n;
      String ret = EMPTY;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      ret = n.getNodeValue();
      if (ret == null)
      {
         return def;
      }
      ret = StringUtils.replaceAll(ret, LT_ENTITY, LT);
      ret = StringUtils.replaceAll(ret, AMP_ENTITY, AMP);
      return ret.toUpperCase();
   }

   /**
    * Retrieve the content of the text node of an XML element as a boolean
    * value. The element value is true only if the value matches yes, true, ja,
    * oui, on or 1.
    * 
    * @param def
    *           return this if the text does not exist
    * 
    * @return true or false
    */
   public boolean getBooleanValue(boolean def)
   {
      Node n;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      String val = n.getNodeValue();
      if (val == null)
      {
         return def;
      }
      val = val.toLowerCase();
      if (val.equals(YES) || val.equals(JA) || val.equals(OUI) || val.equals(ONE) || val.equals(TRUE) || val.equals(ON))
      {
         return true;
      }
      return false;
   }

   /**
    * Retrieve the content of the text node of an XML element as int.
    * 
    * @param def
    *           return this if the text does not exist
    * 
    * @return the int value
    */
   public int getIntValue(int def)
   {
      Node n;
      String sret = EMPTY;
      int iret;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      sret = n.getNodeValue();
      if (sret == null)
      {
         return def;
      }
      try
      {
         iret = Integer.parseInt(sret);
      }
      catch (NumberFormatException e)
      {
         return def;
      }
      return iret;
   }

   /**
    * Retrieve the content of the text node of an XML element as double.
    * 
    * @param def
    *           return this if the text does not exist
    * 
    * @return the double value
    */
   public double getDoubleValue(double def)
   {
      Node n;
      String sret = EMPTY;
      double dret;

      if (element == null)
      {
         return def;
      }
      if ((n = element.getFirstChild()) == null)
      {
         return def;
      }
      sret = n.getNodeValue();
      if (sret == null)
      {
         return def;
      }
      try
      {
         dret = Double.parseDouble(sret);
      }
      catch (NumberFormatException e)
      {
         return def;
      }
      return dret;
   }

   // Inhalte ändern
   /**
    * Set text node of current element.
    */
   public boolean setText(String value)
   {
      Node n;

      if (element == null)
      {
         return false;
      }
      // With no child, a new text node is appended. Otherwise the first child is overwritten in
      // place, and any further children stay as they are.
      if ((n = element.getFirstChild()) == null)
      {
         element.appendChild(document.createTextNode(value));
         return true;
      }
      n.setNodeValue(value);
      return true;
   }

   /**
    * Retrieve the dotted path to the cursor.
    * 
    * @param full
    *           include the root element in the path
    * 
    * @return a path like email.To.Address
    */
   public String getPath(boolean full)
   {
      String ret = EMPTY;
      Node n;

      n = element;
      if (element == null)
      {
         return ret;
      }
      ret = getName();
      // Ancestor names are prepended one at a time. For Address under To under the root email,
      // full gives "email.To.Address", and without full the root is left out, giving "To.Address".
      while ((n = n.getParentNode()) != null)
      {
         if (full)
         {
            // With full, only the document node ends the walk. A subtree that is not attached to a
            // document keeps all of its ancestors.
            if (n.getNodeType() == Node.DOCUMENT_NODE)
            {
               return ret;
            }
         }
         else
         {
            // Without full, the walk stops at the node whose parent is the document or which has
            // no parent. That node is the top of the tree and is never added.
            if (n.getParentNode() == null)
            {
               return ret;
            }
            if (n.getParentNode().getNodeType() == Node.DOCUMENT_NODE)
            {
               return ret;
            }
         }
         ret = n.getNodeName() + DOT + ret;
      }
      return ret;
   }

   /**
    * Add a comment at the end of the current element.
    * 
    * @param comment
    *           the text for the comment. The brackets '<!-- ... -->' are added
    * 
    * @return success value
    */
   public boolean appendComment(String comment)
   {
      Node n;

      if (element == null)
      {
         return false;
      }
      n = document.createComment(comment);
      element.appendChild(n);
      return true;
   }

   /**
    * Add a comment before the current element.
    * 
    * @param comment
    *           the text for the comment. The brackets '<!-- ... -->' are added
    * 
    * @return success value
    */
   public boolean insertCommentBefore(String comment)
   {
      Node n;

      if (element == null)
      {
         return false;
      }
      n = document.createComment(comment);
      // On the root element the parent is the document node, and the comment lands before the root
      // at document level.
      element.getParentNode().insertBefore(n, element);
      return true;
   }

   /**
    * Add a sibling to the current element. The cursor itself does not move.
    * 
    * @param name
    *           the name of the new element.
    * @param value
    *           the text of the content.
    * 
    * @return a cursor to the new element, or a non-existant cursor if this
    *         cursor does not exist.
    */
   public XmlCursor2 addSibling(String name, String value)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Element el;
      Node n;

      el = document.createElement(name);
      // The new element goes to the end of the parent's children, not directly after the current
      // element.
      n = element.getParentNode().appendChild(el);
      // value must not be null. An empty string creates the element without a text node, so
      // getText on it returns def.
      if (value.length() != 0)
      {
         n.appendChild(document.createTextNode(value));
      }
      return new XmlCursor2(document, el);
   }

   /**
    * Add child to the current element. After the call, the cursor does not move
    * (still points to same element as before).
    * 
    * @param name
    *           the name of the new element.
    * @param value
    *           the text of the content.
    * 
    * @return a cursor to the new element, or a non-existant cursor if this
    *         cursor does not exist.
    */
   public XmlCursor2 addChild(String name, String value)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Element el;
      Node n;

      el = document.createElement(name);
      n = element.appendChild(el);
      if (value.length() != 0)
      {
         n.appendChild(document.createTextNode(value));
      }
      return new XmlCursor2(document, el);
   }

   /**
    * Add a child element of the name provided and a content of yes or no. After 
    * the call, the cursor does not move (still points to same element as before).
    * 
    * @param name
    *           name of the new child element
    * @param value
    *           value of the content, yes or no
    * 
    * @return a cursor to the new element, or a non-existant cursor if this
    *         cursor does not exist.
    */
   public XmlCursor2 addChild(String name, boolean value)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Element el;
      Node n;

      el = document.createElement(name);
      n = element.appendChild(el);
      // Text is written as "yes" or "no", which getBooleanValue reads back as the same boolean.
      n.appendChild(document.createTextNode(value ? "yes" : "no"));
      return new XmlCursor2(document, el);
   }

   /**
    * Add child to the current element. After the call, the cursor does not move
    * (still points to same element as before).
    * 
    * @param name
    *           the name of the new element.
    * @param value
    *           the integer value of the content converted internally to string!
    * 
    * @return a cursor to the new element, or a non-existant cursor if this
    *         cursor does not exist.
    */
   public XmlCursor2 addChild(String name, int value)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Element el;
      Node n;

      el = document.createElement(name);
      n = element.appendChild(el);
      // The number is stored as text, e.g. 42 becomes "42", and getIntValue reads it back.
      n.appendChild(document.createTextNode(Integer.toString(value)));
      return new XmlCursor2(document, el);
   }

   /**
    * Add a copy ot the node and all child nodes to an XMLCursor2 tree.
    */
   public XmlCursor2 appendCopy(XmlCursor2 cursor)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Node el;

      // importNode copies deeply into this document, so the source tree stays unchanged. The
      // returned cursor points to the copy, not to the original.
      el = document.importNode(cursor.element, true);
      element.appendChild(el);
      return new XmlCursor2(document, (Element)el);
   }
   /**
    * Add a copy ot the node and all child nodes to an XMLCursor2 tree.
    * Behaves the same as appendCopy.
    */
   public XmlCursor2 appendCopy2(XmlCursor2 cursor)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      Node el;

      el = document.importNode(cursor.element, true);
      element.appendChild(el);
      return new XmlCursor2(document, (Element)el);
   }

   /**
    * Add copies of all child elements of the given cursor (with their child
    * nodes) to an XMLCursor2 tree. The given cursor is moved.
    * 
    * @return a cursor to the last copy
    */
   public XmlCursor2 appendCopies(XmlCursor2 cursor)
   {
      Node el = null;

      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      // This moves the given cursor. When the loop ends, that cursor is non-existent and the
      // caller cannot use it any more. Only element children are copied; text and comments between
      // them are not.
      cursor.firstChild();
      while (cursor.exists())
      {
         el = document.importNode(cursor.element, true);
         element.appendChild(el);
         cursor.nextElement();
      }
      // If the source has no child element, el is still null here, and the result is a
      // non-existent cursor.
      return new XmlCursor2(document, (Element)el);
   }

   /**
    * Add a copy ot the node and all child nodes to an XMLCursor2 tree.
    */
   public XmlCursor2 appendCopy(Element other)
   {
      if (element == null)
      {
         return new XmlCursor2(document, null);
      }
      if (other == null)
      {
         return new XmlCursor2(document, null);
      }
      Node el;

      // A null element gives a non-existent cursor here, where the cursor overload has no such
      // check.
      el = document.importNode(other, true);
      element.appendChild(el);
      return new XmlCursor2(document, (Element)el);
   }

   /**
    * Copy the cursor.
    */
   public XmlCursor2 duplicate()
   {
      // Both cursors share the same DOM element, but each keeps its own position, so moving one
      // does not move the other.
      return new XmlCursor2(document, element);
   }

   // Manipulation und Tests
   /**
    * Remove the current node and the child nodes.
    */
   public boolean remove()
   {
      if (element == null)
      {
         return false;
      }
      element.getParentNode().removeChild(element);
      // After removal the cursor is non-existent. The detached element is no longer reachable
      // through it.
      element = null;
      return true;
   }

   /**
    * Remove the child nodes of the current node but not the current node itself.
    */
   public boolean removeChildren()
   {
      if (element == null)
      {
         return false;
      }
      XmlCursor2 c = duplicate();
      c.firstChild();
      while (c.exists())
      {
        // The cursor is duplicated again from this element on every pass. Once its element is
        // removed it has no next sibling, so nextElement could not continue. Restarting at the
        // first child element ends the loop only when no element child is left. Text and comment
        // children are skipped by firstChild and remain.
        c.element.getParentNode().removeChild(c.element);
        c = duplicate();
        c.firstChild();
      }
      return true;
   }
   
   /**
    * Dump children of cursor with names.
    */
   public void dump()
   {
      Node n;
      int item = 1;
      if (element == null)
      {
         return;
      }
      if ((n = element.getFirstChild()) == null)
      {
         System.out.println("Substructure is empty");
         return;
      }
      while (n != null)
      {
         // Every child node is listed, including text and comments. Elements have no node value,
         // so they print "null".
         System.out.println("item " + (item++) + " name:" + n.getNodeName() + " value:"
               + n.getNodeValue());
         n = n.getNextSibling();
      }
   }

   /**
    * Return an XmlCursor for the same document and element, e.g. to write to
    * the XML document.
    */
   public XmlCursor getWriter()
   {
      return new XmlCursor(document, element);
   }

   /**
    * Demo traversing. Walks recursively through all elements starting at this cursor.
    */
   public void traverse()
   {
      // A duplicate is walked, so this cursor keeps its position. The walk covers this element and
      // all following siblings, not only its children, and recursion goes as deep as the element
      // nesting.
      traverseChildren(duplicate(),"");
   }
   private static void traverseChildren(XmlCursor2 cursor, String base)
   {
      while (cursor.exists())
      {
         XmlCursor2 c_child = cursor.duplicate();
         c_child.firstChild();
         if (c_child.exists())
         {
            traverseChildren(c_child,base + cursor.getName() + DOT);
         }
         cursor.nextElement();
      }
   }

   /**
    * To create a new XmlDocument from a cursor, e.g. to expand own node structures with existing trees.
    */
   public XmlDocument2 toTree()
   {
      XmlDocument2 xml = new XmlDocument2();
      
      // The new root takes this element's name and receives copies of the child elements. Text
      // directly under this element is not copied.
      xml.createDocument(getName());
      xml.getCursor().appendCopies(duplicate());
      
      // This needs an existing cursor. The attributes are copied to the new root after the
      // children are appended.
      attributes = element.getAttributes();
      
      if (attributes != null)
      {
         XmlCursor2 c = xml.getCursor();
         for (int ctr = 0; ctr < attributes.getLength(); ctr++)
         {
            c.setAttribute(attributes.item(ctr).getNodeName(), attributes.item(ctr).getNodeValue());
         }
      }
      
      return xml;
   }

   /**
    * Check whether the current element has the given attribute.
    * 
    * @param attrname
    *           the name of the attribute.
    * 
    * @return true if the attribute exists
    */
   public boolean hasAttribute(String attrname)
   {
      Node n;
      if (element == null)
      {
         return false;
      }
      attributes = element.getAttributes();
      if (attributes == null)
      {
         return false;
      }
      // Only presence is tested; an empty value still counts as existing.
      n = attributes.getNamedItem(attrname);
      if (n == null)
      {
         return false;
      }
      return true;
   }

   /**
    * Retrieve all attributes as an ArrayList of XmlAtttribute objects.
    *
    */
   public ArrayList getAttributeList()
   {
      // An empty list is returned for a non-existent cursor. Entries follow the order of the
      // NamedNodeMap, which DOM does not define.
      ArrayList list = new ArrayList();
      if (element == null)
      {
         return list;
      }
      XmlAttribute e;
      
      attributes = element.getAttributes();

      if (attributes != null)
      {
         Node n;
         for (int ctr = 0; ctr < attributes.getLength(); ctr++)
         {
            n = attributes.item(ctr);
            e = new XmlAttribute();
            e.name = n.getNodeName();
            e.value = n.getNodeValue();
            list.add(e);
         }
      }      
      return list;
   }
}
