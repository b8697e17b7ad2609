/*
 * Wraps a DOM node for display in a tree view. toString gives a one-line label, content gives an
 * HTML view of the attributes and text, and child, childCount and index count element children
 * only, so text and comment nodes never appear as tree children.
 */
package de.belterix.commons.xml;

import de.belterix.commons.core.Jre131;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomBrowserAdapter {

	Node  domNode;
	
	public DomBrowserAdapter(Node node) {
		this.domNode = node;
	}

	/**
	 * Label is the node name, each attribute as name=value, and the first child's text in
	 * parentheses if that child is a text node with more than whitespace.
	 */
	public String toString() {
		
		String ret = "";
		NamedNodeMap nm = domNode.getAttributes();

		ret += domNode.getNodeName();
		
		if (nm== null || nm.getLength() == 0) {
		} else {
			for (int ctr=0; ctr<nm.getLength(); ctr++) {
				Node n = nm.item(ctr);
				ret += " " + n.getNodeName() + "=" + n.getNodeValue();				
			}
		}
		
		
		// append the first text child, unless it is only whitespace
		Node n;
		if ( (n = domNode.getFirstChild()) == null) return ret;
		if (n.getNodeType() == Node.TEXT_NODE) {
			if (n.getNodeValue().length() == 0) return ret;
			String tmp = n.getNodeValue();
			tmp = Jre131.replaceAll(tmp,"\n"," ");
			tmp = Jre131.replaceAll(tmp,"\r","");			
			if (tmp.trim().length() == 0) return ret;
			ret += " (" + n.getNodeValue() + ")";
		}

		
		return ret;
	}
	
	/**
	 * Element children add nothing here because they show as tree children; comments, processing
	 * instructions and other types are dropped, and entity references show as a placeholder.
	 */
	public String content() {
		String s = "";
		NamedNodeMap nm = domNode.getAttributes();
		if ( nm != null && nm.getLength() != 0) {
			s += "<b>Attributes:</b><br>";
		    for (int ctr = 0; ctr < nm.getLength(); ctr++) {
		        Node n = nm.item(ctr);
		        s += n.getNodeName() + "=" + escapeHtml(n.getNodeValue()) + "<br>";
		    }
		    s += "<hr>";
		}
		
	    NodeList nodeList = domNode.getChildNodes();	    
		for (int ctr = 0; ctr < nodeList.getLength(); ctr++) {
			Node node = nodeList.item(ctr);
			
			switch (node.getNodeType()) {
			    case Node.ELEMENT_NODE:
			        break;
			    case Node.TEXT_NODE:
			        s += escapeHtml(node.getNodeValue());
			        break;
			    case Node.CDATA_SECTION_NODE:
			        s += escapeHtml(node.getNodeValue());
			        break;
			    case Node.ENTITY_REFERENCE_NODE:
			        s += "[ENTITY_REFERENCE_NODE]";
			        break;
	
				case Node.COMMENT_NODE:
				case Node.DOCUMENT_NODE:
				case Node.ATTRIBUTE_NODE:
				case Node.ENTITY_NODE:
				case Node.DOCUMENT_FRAGMENT_NODE:
				case Node.PROCESSING_INSTRUCTION_NODE:
			        
				default:
				    break;
				}
			 
			}

		return s;
	}

	/**
	 * Escapes the five HTML-special characters; a null argument becomes the text "null" through
	 * String.valueOf.
	 */
	public static String escapeHtml(String v) {
		String in = String.valueOf(v);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < in.length(); i++) {
			char c = in.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
	

	/**
	 * Compares wrapped nodes by identity and returns -1 if not found; each step calls child, which
	 * rescans the child list.
	 */
	public int index(DomBrowserAdapter child) {
		int count = childCount();
		for (int i = 0; i < count; i++) {
			DomBrowserAdapter n = this.child(i);
			if (child.domNode == n.domNode) {
				return i;
			}
		}
		return -1;
	}

	// searchIndex counts element children only
	public DomBrowserAdapter child(int searchIndex) {
		Node node = this.domNode.getChildNodes().item(searchIndex);
		int elementNodeIndex = 0;
		for (int i = 0; i < this.domNode.getChildNodes().getLength(); i++) {
			node = this.domNode.getChildNodes().item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (elementNodeIndex++ == searchIndex) {
					break;
				}
			}
		}

		return new DomBrowserAdapter(node);
	}
	
	/**
	 * Counts element children only, matching the index that child uses.
	 */
	public int childCount() {
		int count = 0;
		for (int i = 0; i < this.domNode.getChildNodes().getLength(); i++) {
			Node node = this.domNode.getChildNodes().item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				count++;
			}
		}
		return count;
	}
	
	
	
}
