/*
 * Wraps one DOM element as a movable cursor for reading and building XML. Typed getters read an
 * attribute or the element's text, and they fall back to a caller-given default when the cursor is
 * empty or the value is missing. The move methods change this cursor in place. They visit element
 * nodes only, skipping text and comments, and set element to null when nothing is found, so loops
 * run while hasElement() is true. Lookup and creation methods instead return a new DomCursor,
 * which holds a null element on failure rather than being null. Nodes this cursor creates or
 * imports come from its document field, so they belong to that document.
 */
package de.belterix.xml;

import java.util.ArrayList;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import de.belterix.util.Util;

public class DomCursor {
  /**
   * Returned by getTagName and getPath for an empty cursor, and used as the starting prefix in
   * printPaths.
   */
  private final static String EMPTY  = "";
  private final static String DOT    = ".";
  /**
   * YES and NO are what the boolean setters write; a read accepts any of the six true spellings
   * below.
   */
  private final static String YES    = "yes";
  private final static String OUI    = "oui";
  private final static String JA     = "ja";
  private final static String TRUE   = "true";
  private final static String ON     = "on";
  private final static String NO     = "no";
  private final static String ONE    = "1";

  private final static String AMP_ENTITY = "&amp;";
  private final static String AMP        = "&";
  private final static String LT_ENTITY  = "&lt;";
  private final static String LT         = "<";

  /**
   * Public so another cursor's element can be read directly, as appendAllCopies and removeChildren
   * do; null means the cursor points nowhere.
   */
  public Element element = null;
  /**
   * attributes is scratch state: each attribute read or list call overwrites it with the current
   * element's map before using it.
   */
  NamedNodeMap attributes = null;  Document document;

  public DomCursor (Document document, Element element) {
    this.document = document;
    this.element = element;
  }

  /**
   * Points at c.curelem and takes its owner document, so nodes created later land in the same
   * document as that element.
   */
  public DomCursor (de.belterix.commons.xml.XmlCursor c) {
    this(c.curelem.getOwnerDocument(), c.curelem);
  }


  public boolean hasElement () {
    return (element != null);
  }

  public void setAttribute (String name, String value) {
    if (element == null) return;
    element.setAttribute(name, value);
  }

  public void setAttribute (String name, int value) {
    if (element == null) return;
    element.setAttribute(name, Integer.toString(value));
  }

  public void setAttribute (String name, float value) {
    if (element == null) return;
    element.setAttribute(name, Float.toString(value));
  }

  public void setAttribute (String name, double value) {
    if (element == null) return;
    element.setAttribute(name, Double.toString(value));
  }

  public void setAttribute (String name, boolean value) {
    if (element == null) return;
    // Writes "yes" or "no", which the boolean getAttribute reads back as true or false.
    element.setAttribute(name, (value ? "yes" : "no"));
  }

  public void removeAttribute (String name) {
    if (element == null) return;
    element.removeAttribute(name);
  }

  public String getAttribute (String name, String defaultValue) {
    if (element == null) return defaultValue;
    attributes = element.getAttributes();
    if (attributes == null) return defaultValue;
    Node node = attributes.getNamedItem(name);
    if (node == null) return defaultValue;
    else return node.getNodeValue();
  }

  /**
   * The default applies only when the cursor is empty or the attribute is absent. A present value
   * is lowercased and compared to the six spellings, so "TRUE" or "Ja" gives true, while "maybe"
   * or "" gives false, not defaultValue.
   */
  public boolean getAttribute (String name, boolean defaultValue) {
    if (element == null) return defaultValue;
    attributes = element.getAttributes();
    if (attributes == null) return defaultValue;
    Node node = attributes.getNamedItem(name);
    if (node == null) return defaultValue;
    String textValue = node.getNodeValue().toLowerCase();
    if ( (textValue.equals(YES))  ||
         (textValue.equals(JA))   ||
         (textValue.equals(OUI))  ||
         (textValue.equals(ONE))  ||
         (textValue.equals(TRUE)) ||
         (textValue.equals(ON)))
    {
      return true;
    }

    else return false;
  }

  /**
   * Integer.parseInt rejects surrounding whitespace, so " 7 " yields defaultValue, and so does a
   * value beyond the int range.
   */
  public int getAttribute (String name, int defaultValue) {
    if (element == null) return defaultValue;
    attributes = element.getAttributes();
    if (attributes == null) return defaultValue;
    Node node = attributes.getNamedItem(name);
    if (node == null) return defaultValue;
    else {
      try {
        return Integer.parseInt(node.getNodeValue());
      }
      catch (NumberFormatException e) {
        return defaultValue;
      }
      catch (DOMException ed) {
        return defaultValue;
      }
    }
  }

  /**
   * Float.parseFloat trims whitespace, so " 2.5 " gives 2.5f, unlike the int variant.
   */
  public float getAttribute (String name, float defaultValue) {
    if (element == null) return defaultValue;
    attributes = element.getAttributes();
    if (attributes == null) return defaultValue;
    Node node = attributes.getNamedItem(name);
    if (node == null) return defaultValue;
    else {
      try {
        return Float.parseFloat(node.getNodeValue());
      }
      catch (NumberFormatException e) {
        return defaultValue;
      }
      catch (DOMException ed) {
        return defaultValue;
      }
    }
  }

  public double getAttribute (String name, double defaultValue) {
    if (element == null) return defaultValue;
    attributes = element.getAttributes();
    if (attributes == null) return defaultValue;
    Node node = attributes.getNamedItem(name);
    if (node == null) return defaultValue;
    else {
      try {
        return Double.parseDouble(node.getNodeValue());
      }
      catch (NumberFormatException e) {
        return defaultValue;
      }
      catch (DOMException ed) {
        return defaultValue;
      }
    }
  }

  /**
   * Skips text and comment siblings. With <a/> text <b/>, a cursor on a moves to b. If no element
   * sibling follows, the cursor becomes empty, and every later getter returns its default.
   */
  public boolean moveToNextSibling () {
    Node node = element;
    if (element == null) return false;
    node = node.getNextSibling();
    while (node != null) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        element = (Element) node;
        return true;
      }
      node = node.getNextSibling();
    }

    element = null;
    return false;
  }

  /**
   * On failure this cursor is emptied as well. Call it on a duplicate() when the current position
   * must survive.
   */
  public boolean moveToFirstChild () {
    Node node = element;
    if (element == null) return false;
    node = node.getFirstChild();
    while (node != null) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        element = (Element) node;
        return true;
      }
      node = node.getNextSibling();
    }
    element = null;
    return false;
  }

  /**
   * Same scan as moveToFirstChild, but the cursor is never moved.
   */
  public boolean hasChildElements () {
    Node node  = element;
    if (element == null) return false;
    node = node.getFirstChild();
    while (node != null) {
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        return true;
      }
      node = node.getNextSibling();
    }
    return false;
  }

  /**
   * Compares getNodeName, which includes any namespace prefix, so x:item and item do not match.
   */
  public boolean moveToNextSameName () {
    if (element == null) return false;
    Node node = element;
    String tagName = node.getNodeName();
    node = node.getNextSibling();
    while (node != null) {
      if (node.getNodeType() == Node.ELEMENT_NODE &&
          (node.getNodeName().equals(tagName)))
      {
        element = (Element) node;
        return true;
      }
      node = node.getNextSibling();
    }
    element = null;
    return false;

  }


  /**
   * Returns the first element child whose name equals nodeName; this cursor stays where it is. The
   * first loop only detects a childless element early, and the second does the actual search. The
   * result is never null, so check hasElement() on it.
   */
  public DomCursor getChild (String nodeName) {
    Node node = element;
    if (element == null) return new DomCursor(document, null);
    node = node.getFirstChild();
    while ((node != null) && (node.getNodeType() != Node.ELEMENT_NODE)) {
      node = node.getNextSibling();
    }
    if (node == null) return new DomCursor(document, null);
    while (node != null) {
      if ((node.getNodeType() == Node.ELEMENT_NODE)  &&
          (node.getNodeName().equals(nodeName)))
      {
        return new DomCursor(document, (Element) node);
      }
      node = node.getNextSibling();
    }
    return new DomCursor(document, null);
  }

  /**
   * The root element's parent is the document node, so calling this on the root yields an empty
   * cursor.
   */
  public DomCursor getParent () {
    Node node = element;
    if (element == null) return new DomCursor(document, null);
    node = node.getParentNode();
    if ((node == null) || (node.getNodeType() != Node.ELEMENT_NODE)) return new DomCursor(document, null);
    return new DomCursor(document, (Element) node);
  }

  public String getTagName () {
    if (element == null) return EMPTY;
    else return element.getNodeName();
  }

  /**
   * Reads only the first child. If that child is an element, its node value is null and
   * defaultValue is returned. Text split by a child element or comment is cut at the first piece;
   * getConcatenatedText joins the pieces.
   */
  public String getText (String defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    // The text runs through Util.replace with LT_ENTITY to LT, then AMP_ENTITY to AMP.
    textValue = Util.replace(textValue, LT_ENTITY, LT);
    return Util.replace(textValue, AMP_ENTITY, AMP);
  }


  /**
   * Joins the values of every direct TEXT_NODE child, so <a>x<b/>y</a> gives "xy". CDATA sections
   * and comments are skipped, and no entity replacement is done.
   */
  public String getConcatenatedText (String defaultValue) {
    Node node;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((node = element.getFirstChild()) == null) {

      return defaultValue;
    }

    while (node != null) {
      if (node.getNodeType() == Node.TEXT_NODE) {
        textValue = textValue + node.getNodeValue();
      }
      node = node.getNextSibling();
    }

    if (textValue == null) return defaultValue;

    return textValue;
  }

  /**
   * Same first-child lookup and entity replacement as getText, lowercased with the default locale.
   */
  public String getLowerText (String defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    textValue = Util.replace(textValue, LT_ENTITY, LT);
    textValue = Util.replace(textValue, AMP_ENTITY, AMP);
    return textValue.toLowerCase();
  }

  public String getUpperText (String defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    textValue = Util.replace(textValue, LT_ENTITY, LT);
    textValue = Util.replace(textValue, AMP_ENTITY, AMP);
    return textValue.toUpperCase();
  }


  /**
   * Uses the same true spellings as the boolean attribute read, applied to the first child's text.
   * Surrounding whitespace such as a newline makes the match fail, giving false.
   */
  public boolean getBooleanValue (boolean defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    textValue = textValue.toLowerCase();

    if ((textValue.equals(YES))  ||
        (textValue.equals(JA))   ||
        (textValue.equals(OUI))  ||
        (textValue.equals(ONE))  ||
        (textValue.equals(TRUE)) ||
        (textValue.equals(ON)))
    {
      return true;
    }

    else return false;
  }

  /**
   * Whitespace-padded or non-numeric text such as "\n 5\n" gives defaultValue.
   */
  public int getIntValue (int defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    try {
      return Integer.parseInt(textValue);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public double getDoubleValue (double defaultValue) {
    Node textNode;
    String textValue = EMPTY;
    if (element == null) return defaultValue;
    if ((textNode = element.getFirstChild()) == null) {

      return defaultValue;
    }

    textValue = textNode.getNodeValue();
    if (textValue == null) return defaultValue;
    try {
      return Double.parseDouble(textValue);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Only the first child is touched. An element with no children gets a new text node, and
   * otherwise that child's value is overwritten. Later text children stay as they are, so getText
   * reflects the change while getConcatenatedText may not.
   */
  public boolean setText (String text) {
    Node textNode;
    if (element == null) return false;
    if ((textNode = element.getFirstChild()) == null) {
      element.appendChild(document.createTextNode(text));
      return true;
    }
    else {
      textNode.setNodeValue(text);
      return true;
    }
  }

  /**
   * Builds a dotted name path upward. For document > config > db > host, a cursor on host gives
   * "config.db.host" with withRoot true. With withRoot false it gives "db.host", because the loop
   * returns when the next ancestor's parent is the document. On the root itself with withRoot
   * false, the result is just "config".
   */
  public String getPath (boolean withRoot) {
    String path = EMPTY;
    Node currentNode = element;
    if (element == null) return path;
    String result = getTagName();

    while ((currentNode = currentNode.getParentNode()) != null) {
      if (withRoot) {
        if (currentNode.getNodeType() == Node.DOCUMENT_NODE) {
          return result;
        }
      }
      else {
        if (currentNode.getParentNode() == null) {
          return result;
        }

        if (currentNode.getParentNode().getNodeType() == Node.DOCUMENT_NODE) {
          return result;
        }
      }

      result = currentNode.getNodeName() + DOT + result;
    }

    return result;

  }

  public boolean appendComment (String text) {
    if (element == null) return false;
    Comment comment = document.createComment(text);
    element.appendChild(comment);
    return true;
  }

  /**
   * Puts the comment directly before this element inside its parent, so it becomes the previous
   * sibling rather than a child.
   */
  public boolean insertCommentBefore (String text) {
    if (element == null) return false;
    Comment comment = document.createComment(text);
    element.getParentNode().insertBefore(comment, element);
    return true;
  }



  /**
   * The new element goes at the end of the parent's children, not directly after the current one.
   * An empty textValue adds no text node. This cursor stays put, and the returned cursor points at
   * the new element.
   */
  public DomCursor addSibling (String tagName, String textValue) {
    Node element2;
    if (element == null) return new DomCursor(document, null);
    Element newElement = document.createElement(tagName);
    element2 = element.getParentNode().appendChild(newElement);
    if (textValue.length() != 0) {
      element2.appendChild(document.createTextNode(textValue));
    }

    return new DomCursor(document, newElement);
  }


  public DomCursor addChild (String tagName, String textValue) {
    Node element2;
    if (element == null) return new DomCursor(document, null);
    Element newElement = document.createElement(tagName);
    element2 = element.appendChild(newElement);
    if (textValue.length() != 0) {
      element2.appendChild(document.createTextNode(textValue));
    }

    return new DomCursor(document, newElement);
  }

  /**
   * Writes the text child as "yes" or "no", the spellings getBooleanValue reads back as true or
   * false.
   */
  public DomCursor addBooleanChild (String tagName, boolean value) {
    if (element == null) return new DomCursor(document, null);
    Element newElement = document.createElement(tagName);
    element.appendChild(newElement).appendChild(
        document.createTextNode(value ? YES : NO));
    return new DomCursor(document, newElement);
  }

  public DomCursor addIntChild (String tagName, int value) {
    if (element == null) return new DomCursor(document, null);
    Element newElement = document.createElement(tagName);
    element.appendChild(newElement).appendChild(
      document.createTextNode(Integer.toString(value)));
    return new DomCursor(document, newElement);
  }



  /**
   * importNode with deep=true copies newItem's element, including its attributes and subtree, into
   * this document. The source stays in place, and the returned cursor points at the copy.
   */
  public DomCursor appendCopy (DomCursor newItem) {
    Node globalNode;
    if (element == null) return new DomCursor(document, null);
    globalNode = document.importNode(newItem.element, true);
    element.appendChild(globalNode);
    return new DomCursor(document, (Element) globalNode);
  }

  /**
   * Performs the same deep import as appendCopy(DomCursor).
   */
  public DomCursor appendDeepCopy (DomCursor newItem) {
    Node globalNode;
    if (element == null) return new DomCursor(document, null);
    globalNode = document.importNode(newItem.element, true);
    element.appendChild(globalNode);
    return new DomCursor(document, (Element) globalNode);
  }

  /**
   * Consumes the passed cursor: it is moved to its first child, then across the siblings, and ends
   * empty. Pass a duplicate() to keep it. The result points at the last copy, or is empty when
   * there were no child elements.
   */
  public DomCursor appendAllCopies (DomCursor cursor) {
    Node globalNode = null;
    if (element == null) return new DomCursor(document, null);
    cursor.moveToFirstChild();
    while (cursor.hasElement()) {
      globalNode = document.importNode(cursor.element, true);
      element.appendChild(globalNode);
      cursor.moveToNextSibling();
    }

    return new DomCursor(document, (Element) globalNode);
  }

  /**
   * The parameter shadows the field, hence this.element for the target. A null source yields an
   * empty cursor and appends nothing.
   */
  public DomCursor appendCopy (Element element) {
    if (this.element == null) return new DomCursor(document, null);
    if (element == null) return new DomCursor(document, null);
    Node globalNode = document.importNode(element, true);
    this.element.appendChild(globalNode);
    return new DomCursor(document, (Element) globalNode);
  }

  /**
   * Shares the same element and document, so moves on the copy leave this cursor where it is.
   */
  public DomCursor duplicate () {
    return new DomCursor (document, element);
  }

  /**
   * Detaches the element from its parent, then empties the cursor, since it no longer points into
   * the tree.
   */
  public boolean removeElement () {
    if (element == null) return false;
    element.getParentNode().removeChild(element);
    element = null;
    return true;
  }

  /**
   * Removes element children only; text and comment children remain. Each pass starts from a fresh
   * duplicate, because the previous copy's element was just detached. The loop ends when
   * moveToFirstChild finds none and empties that copy, never this cursor.
   */
  public boolean removeChildren () {
    if (element == null) return false;
    DomCursor cursor = duplicate();
    cursor.moveToFirstChild();
    while (cursor.hasElement()) {
      cursor.element.getParentNode().removeChild(cursor.element);
      cursor = duplicate();
      cursor.moveToFirstChild();
    }

    return true;
  }

  /**
   * Lists every child node, text and comments included, numbered from 1. Element nodes print a
   * null value.
   */
  public void printChildren () {
    Node node = element;
    if (element == null) return;
    node = node.getFirstChild();
    if (node == null) {
      System.out.println("Substructure is empty");
      return;
    }

    int i = 1;
    while (node != null) {
      System.out.println("item " + i++ + " name:" + node.getNodeName() +
                           " value:" + node.getNodeValue());
      node = node.getNextSibling();
    }
  }

  public XmlNode asIterator () {
    return new XmlNode(document, element);
  }

  public void printPaths () {
    printPathsFrom(duplicate(), EMPTY);
  }

  /**
   * Prints one dotted path per leaf element. For <a><b/><c><d/></c></a> starting on a, it prints
   * "a.b" and "a.c.d". The start cursor also moves across its own following siblings, so their
   * subtrees are printed too.
   */
  private static void printPathsFrom (DomCursor startCursor, String prefix) {
    DomCursor cursor = startCursor;
    while (cursor.hasElement()) {
      DomCursor cursor2 = cursor.duplicate();
      cursor2.moveToFirstChild();
      if (cursor2.hasElement()) {
        printPathsFrom(cursor2, prefix + cursor.getTagName() + DOT);
      }
      else {
        System.out.println(prefix + cursor.getTagName());
      }

      cursor.moveToNextSibling();
    }
  }


  /**
   * Creates a new document whose root takes this element's name. Child elements are copied via a
   * duplicate, so this cursor is not consumed, and the attributes are then copied onto the new
   * root. Text directly under this element is not copied.
   */
  public XmlDocument toBuilder () {
    XmlDocument builder = new XmlDocument();
    builder.createDocument(getTagName());
    builder.getRootNode().appendAllCopies(duplicate());
    attributes = element.getAttributes();
    if (attributes != null) {
      DomCursor builderPtr = builder.getRootNode();
      for (int i = 0; i < attributes.getLength(); i++) {
        builderPtr.setAttribute(attributes.item(i).getNodeName(),
                                attributes.item(i).getNodeValue());
      }
    }

    return builder;
  }

  public boolean hasAttribute (String name) {
    if (element == null) return false;
    attributes = element.getAttributes();
    if (attributes == null) return false;
    if (attributes.getNamedItem(name) == null) return false;
    return true;
  }

  /**
   * Returns one StringPair per attribute, holding its name and value, in NamedNodeMap order, which
   * the DOM does not define. An empty cursor gives an empty list.
   */
  public ArrayList getAttributeList () {
    ArrayList list = new ArrayList();
    if (element == null) return list;
    attributes = element.getAttributes();
    if (attributes == null) return list;
    for (int i = 0; i < attributes.getLength(); i++) {
      Node node = attributes.item(i);
      StringPair pair = new StringPair();
      pair.key = node.getNodeName();
      pair.value = node.getNodeValue();
      list.add(pair);
    }

    return list;
  }

}
