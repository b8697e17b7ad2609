/*
 * Wraps a DOM node as a movable cursor. moveToNext and moveToFirstChild replace the held node in
 * place and report whether one remains, so copy is needed to keep a position before moving. The
 * accessors handle a null node by returning a default, 0 or false instead of throwing. The
 * document travels with the node so that asElement can hand the same position to a DomCursor.
 */
package de.belterix.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import de.belterix.util.Util;

	/**
		* Wraps XML nodes which are low level, without doing a lot of
		* checking.
		*/

	public class XmlNode {
		public Node node = null;
		NamedNodeMap attributes = null;
		Document document = null;
		public static final int TEXT_TYPE = Node.TEXT_NODE;
		public static final int ELEMENT_TYPE = Node.ELEMENT_NODE;
		public String getName() { if(node == null) return ""; else return node.getNodeName(); }
		/** Transfer to the view focused on tree navigation */
		public DomCursor asElement()  {return new DomCursor(document, (Element)node); }
		public XmlNode(Document d, Node node) {
			this.document = d;
			this.node = node;
		}
		public boolean hasNode() { return (node != null); }
		/**
			* Get the value with &amp;amp; and &amp;lt; unescaped. */
		public String getUnescapedValue(String defaultValue) {
			String unescaped = "";
			if(node == null) return defaultValue;
			String value = node.getNodeValue();
			// Nodes without a value, such as elements, return the default.
			if(value == null) return defaultValue;
			// &lt; is replaced first, so "&amp;amp;lt;" ends up as "&amp;lt;".
			unescaped = Util.replaceAll(Util.replaceAll(value, "&lt;", "<"), "&amp;", "&");
			return unescaped;
		}
		/**
		 * After a false return the node is null and every later move also returns false; the
		 * earlier position is lost.
		 */
		public boolean moveToNext() {
			if(node == null) return false;
			node = node.getNextSibling();
			if(node == null) return false;
			else return true;
		}
		public boolean moveToFirstChild() {
			if(node == null) return false;
			node = node.getFirstChild();
			if(node == null) return false;
			else return true;
		}
		public int getNodeType() {
			// 0 is not a DOM node type, so it marks an empty cursor.
			if(node == null) return 0;
			else return node.getNodeType();
		}
		public String getNameOr(String defaultValue) {
			if(node == null) return defaultValue;
			else return node.getNodeName();
		}
		/**
		 * The copy holds the same node, so moving it leaves this cursor where it is.
		 */
		public XmlNode copy() { return new XmlNode(document, node); }

		/**
		 * Prints each direct child's name and value, numbered from 1; an empty cursor prints
		 * nothing, and a childless node prints a notice.
		 */
		public void dumpChildren() {
			if(node == null) {
				return;
			}
			Node current = node.getFirstChild();
			if(current == null) {
				System.out.println("Substructure is empty");
				return;
			}
			int itemNum = 1;
			while (current != null) {
				System.out.println("item " + itemNum++ + " name:" + current.getNodeName() + " value:" + current.getNodeValue());
				current = current.getNextSibling();
			}
		}
	} // end class XmlNode
