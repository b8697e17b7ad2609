/*
 * Wraps a W3C DOM node to give a one-line label, an HTML description of its attributes and text,
 * and child access that counts only element children. childElement, countElementChildren and
 * indexOfChild skip text, comment and other non-element nodes, so their indexes match one another
 * but not getChildNodes positions.
 */
package de.belterix.xml;

import de.belterix.commons.xml.DomBrowserAdapter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import de.belterix.util.StringUtils;

public class DomNodeWrapper
{
	Node node;


	public DomNodeWrapper(Node node)
	{
		this.node=node;
	}
	@Override
	public String toString()
	{
		// The label is the node name plus "name=value" for each attribute, then the first child's
		// text in parentheses if that child is a text node, e.g. <a x="1">hi</a> gives "a x=1
		// (hi)".
		String ret="";
		NamedNodeMap nm=node.getAttributes();
		ret+=node.getNodeName();

		if(nm!=null && nm.getLength() != 0)
		{

			for(int ctr=0;ctr<nm.getLength();ctr++)
			{
				Node n=nm.item(ctr);
				ret+=" "+n.getNodeName() + "=" +n.getNodeValue();
			}
		}

		Node n;
		if((n=node.getFirstChild())==null) return ret;
		if(n.getNodeType()!=Node.TEXT_NODE) return ret;
		if(n.getNodeValue().length()==0) return ret;

		String tmp=n.getNodeValue();
		tmp= StringUtils.replaceAll(tmp,"\n"," ");
		tmp= StringUtils.replaceAll(tmp,"\r","");
		if(tmp.trim().length()==0) return ret;

		ret+=" ("+n.getNodeValue()+")";
		return ret;
	}

	public String describeHtml()
	{
		// Attribute values and text or CDATA content go through escapeHtml; entity references
		// become a fixed placeholder, and element, comment and other children add nothing.
		String s="";

		NamedNodeMap nm=node.getAttributes();
		if(nm!=null && nm.getLength() != 0)
		{
			s+="<b>Attributes:</b><br>";
			for(int ctr=0;ctr<nm.getLength();ctr++)
			{
				Node n=nm.item(ctr);
				s+=n.getNodeName() + "=" +DomBrowserAdapter.escapeHtml(n.getNodeValue())+"<br>";
			}
			s+="<hr>";
		}

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node child=nodeList.item(i);
			switch (child.getNodeType())
			{
				case Node.TEXT_NODE:
					s+=DomBrowserAdapter.escapeHtml(child.getNodeValue());
					break;
				case Node.CDATA_SECTION_NODE:
					s+=DomBrowserAdapter.escapeHtml(child.getNodeValue());
					break;
				case Node.ENTITY_REFERENCE_NODE:
					s+="[ENTITY_REFERENCE_NODE]";
					break;
			}
		}

		return s;
	}


	public int indexOfChild(DomNodeWrapper child)
	{

		// Returns -1 when the argument is not an element child; the match is by node identity, and
		// each childElement call rescans the child list.
		int count = countElementChildren();
		for (int i = 0; i < count; i++)
		{
			DomNodeWrapper n = childElement(i);
			if (child.node == n.node) return i;
		}
		return -1;
	}
	
	public DomNodeWrapper childElement(int searchIndex)
	{
		Node node=this.node.getChildNodes().item(searchIndex);
		int elementNodeIndex = 0;
		for(int i=0;i<this.node.getChildNodes().getLength();i++)
		{
			node=this.node.getChildNodes().item(i);	
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{	
				// The post-increment compares the element's 0-based position before counting it,
				// so searchIndex 0 stops at the first element child.
				if(elementNodeIndex++ == searchIndex) break;
			}
		}

		return new DomNodeWrapper(node);
	}
	
	public int countElementChildren()
	{
		int count=0;
		for(int i=0;i<node.getChildNodes().getLength();i++)
		{
			Node node=this.node.getChildNodes().item(i);	
			if (node.getNodeType() == Node.ELEMENT_NODE) count++;
		}
		return count;
	}
	

}
