/*
 * Presents a DOM node as a one-line text label or an HTML fragment, and gives indexed access to
 * its children. childAt, indexOf and elementCount count only element children, so an index skips
 * text, comment and other nodes. Wrappers are created on demand, and indexOf matches on the
 * wrapped node rather than on the wrapper.
 */
package de.belterix.xml;

import de.belterix.commons.xml.DomBrowserAdapter;

import de.belterix.util.Util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeWrapper
   {
   Node node;
   public NodeWrapper(Node node)
      {
      this.node=node;
      }

   public String toString()
      {
      // Label is the node name, then each attribute as " name=value", then the first child's text
      // in parentheses; for example <a id="x">hi</a> gives "a id=x (hi)".
      String classText="";
      org.w3c.dom.NamedNodeMap classAtr=node.getAttributes();
      classText+=node.getNodeName();
      if (classAtr!=null && classAtr.getLength()!=0)
         {
         for (int iClassAtr=0;iClassAtr<classAtr.getLength();iClassAtr++)
            {
            org.w3c.dom.Node anode=classAtr.item(iClassAtr);
            classText+=" "+anode.getNodeName()+"="+anode.getNodeValue();
            }
         }
        // Only the first child is looked at, so text that follows a leading element child never
        // shows.
        org.w3c.dom.Node fimmi=node.getFirstChild();
        if (fimmi==null) return classText;

        if (fimmi.getNodeType()!=org.w3c.dom.Node.TEXT_NODE) return classText;
        if (fimmi.getNodeValue().length()==0) return classText;

        // Line breaks are blanked only for the emptiness test; the appended text keeps its
        // original line breaks.
        String test=Util.replaceAll(fimmi.getNodeValue(),"\n"," ");
        test=Util.replaceAll(test,"\r","");
       if (test.trim().length()==0) return classText;
      classText+=" ("+fimmi.getNodeValue()+")";
        return classText;
      }

   public String toHtml()
      {
      String classText="";
      org.w3c.dom.NamedNodeMap classAtr=node.getAttributes();
      if (classAtr!=null && classAtr.getLength()!=0)
         {
         classText+="<b>Attributes:</b><br>";
         for (int iClassAtr=0;iClassAtr<classAtr.getLength();iClassAtr++)
            {
            org.w3c.dom.Node anode=classAtr.item(iClassAtr);
            classText+=anode.getNodeName()+"="+DomBrowserAdapter.escapeHtml(anode.getNodeValue())+"<br>";
            }
         classText+="<hr>";
         }

      // Text and CDATA children are HTML-escaped and joined without separators, entity references
      // become a marker, and element and comment children are left out.
      NodeList alist=node.getChildNodes();
      for (int a=0;a<alist.getLength();a++)
         {
         Node b=alist.item(a);
         int nodeType=b.getNodeType();
         switch (nodeType)
            {
            case Node.CDATA_SECTION_NODE:
               classText+=DomBrowserAdapter.escapeHtml(b.getNodeValue());
               break;
            case Node.TEXT_NODE:
               classText+=DomBrowserAdapter.escapeHtml(b.getNodeValue());
               break;
            case Node.ENTITY_REFERENCE_NODE:
               classText+="[ENTITY_REFERENCE_NODE]";
               break;

            } // end switch
         }
      return classText;
      }


   /**
    * Compares wrapped DOM nodes by identity, not by content; returns -1 when node1 is not an
    * element child here.
    */
   public int indexOf(NodeWrapper node1)
      {
      int iCount=elementCount();
      for (int i=0;i<iCount;i++)
         {
         NodeWrapper node2=childAt(i);
         if (node1.node==node2.node) return i;
         }
      return -1;
      }

   /**
    * Walks all child nodes and counts element nodes only until the count reaches index, so index 1
    * means the second element child.
    */
   public NodeWrapper childAt(int index)
      {
      org.w3c.dom.Node item=node.getChildNodes().item(index);
      int temp=0;
      for (int i=0;i<node.getChildNodes().getLength();i++)
         {
         item=node.getChildNodes().item(i);
         if (item.getNodeType()!=Node.ELEMENT_NODE) continue;
         if (temp++==index) break;
         }
      return new NodeWrapper(item);
      }

   public int elementCount()
      {
      int i=0;
      for (int j=0;j<node.getChildNodes().getLength();j++)
         {
         if (node.getChildNodes().item(j).getNodeType()==Node.ELEMENT_NODE) i++;
         }
      return i;
      }
   }
