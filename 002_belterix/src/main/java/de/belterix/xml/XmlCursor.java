package de.belterix.xml;

import de.belterix.util.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Node-Cursor fuer XML-Dokumente.
 */
public class XmlCursor
{
  /**
   * Interne Nodereferenz, null bedeutet nicht gesetzt, Tree-Ende.
   */
  public Node node = null;

  /**
   * Internes Attributehashmap
   */
  NamedNodeMap attributes = null;

  /**
   * Das Dokument, aus dem dieser Cursor stammt, wird bei Ausuebung von Funktionen, die einen neuen Cursor
   * ergeben automatisch weitergereicht
   */
  Document document = null;

  /**
   * Aliases of the DOM constants, so callers can compare getNodeType() results without importing
   * Node.
   */
  public static final int TEXT_TYPE    = Node.TEXT_NODE;
  public static final int ELEMENT_TYPE = Node.ELEMENT_NODE;

  /**
   * Returns an empty string at tree end; getNodeNameOr lets the caller choose the fallback
   * instead.
   */
  public String getNodeName() { if (node == null) return ""; return node.getNodeName(); }

  /**
   * @return den aktuellen Cursor als Elementcursor aufgefasst
   */
  public XmlCursor2 asElement() {return new XmlCursor2(document, (Element) node);}

  /**
   * The document is passed on unchanged to every cursor derived from this one.
   */
  public XmlCursor (Document document, Node n) {this.document=document; this.node = n;}

  public boolean hasNode() { return (node != null); }

  /**
   * Liefert den Wert des aktuellen Knotens, wobei &amp;amp; und &amp;lt; zurueckgewandelt werden.
   * @param def Defaultwert, falls Knoten oder Knotenwert nicht gesetzt
   * @return Knotenwert oder Defaultwert falls Knoten oder Knotenwert nicht gesetzt
   */
  public String getValue(String def) {
    String ret="";
    if (node == null)
      return def;
    // DOM gives a null value for element and document nodes, so for these def is returned, just as
    // for a missing node.
    ret = node.getNodeValue();
    if (ret==null)
      return def;

    // Only these two entities are turned back; others such as &gt; stay in the text as they are.
    ret = StringUtils.replaceAll(ret, "&lt;", "<");
    ret = StringUtils.replaceAll(ret, "&amp;", "&");

    return ret;
  }

  /**
   * Der Cursor setzt sich auf nextSibling, so dass mittels get dieser Knoten gelesen werden kann
   * Bereich: Knoten
   * Vorbedingung: Knoten selbst gesetzt
   * Nachbedingung: Knoten, kann aber auch null sein
   * Seiteneffekte: setzt Knoten
   * @return true, wenn nextSibling erfolgreich gesetzt werden konnte
   */
  public boolean nextSibling() {
    if (node == null) return false;
    // Running past the last sibling leaves node null, so the cursor sits at tree end and later
    // moves also return false; call copy() first to keep the position.
    node = node.getNextSibling();
    if (node == null) return false;
    return true;
  }

  /**
   * Der Cursor setzt sich auf erstes Kind, so dass mittels get dieser Knoten gelesen werden kann
   * Bereich: Knoten
   * Vorbedingung: Knoten selbst gesetzt
   * Nachbedingung: Knoten, kann aber auch null sein
   * Seiteneffekte: setzt Knoten
   * @return true, wenn die Knotensuche erfolgreich war
   */
  public boolean firstChild() {
    if (node == null) return false;
    // The same holds for a node without children: node becomes null and the position is lost.
    node = node.getFirstChild();
    if (node == null) return false;
    return true;
  }

  /**
   * 0 is no DOM node type, so it marks a missing node.
   */
  public int getNodeType() { if (node == null) return 0; return node.getNodeType(); }

  public String getNodeNameOr(String def) { if (node == null) return def; return node.getNodeName(); }

  /**
   * Clont einen neuen Cursor um bei Bedarf z.B. Baum-Iteration durchfuehren zu koennen
   */
  public XmlCursor copy(){ return new XmlCursor(document, node);}


  /**
   * Dumpt die Children des aktuellen Nodes an stdout
   * Bereich: Debug
   * Vorbedingung: keine
   * Nachbedingung: -
   * Seiteneffekte: Erzeugt Ouput auf stdout
   */
  public void dumpChildren()
  {
    Node n;
    int item = 1;
    if (node == null) return;

    // Children are numbered from 1.
    if ((n = node.getFirstChild()) == null)
    {
      System.out.println("Substructure is empty");
      return;
    }

    while (n != null)
    {
      System.out.println("item "+ item++ + " name:" + n.getNodeName() + " value:"+ n.getNodeValue());
      n = n.getNextSibling();
    }

  }

}
