/*
 * Builds the Swing views for a text component's document by element name. Content, paragraph and
 * section elements get views that are handed the owning TextAreaField, and component and icon
 * elements get the standard Swing views. Any other or unnamed element becomes a plain LabelView.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

class AtomViewFactory
  implements ViewFactory
{
   static Reporter logger = Reporter.create(AtomViewFactory.class.getName());
   TextAreaField owner;
   
   public AtomViewFactory(TextAreaField textView)
   {
     owner = textView;
   }

   /**
    * Always returns a non-null view: the name tests leave view null for a null or unrecognised
    * name, and the fallback below then supplies a LabelView.
    */
   public View create(Element elem)
   {
     View         view     = null;
     final String elemName = elem.getName();

     if (elemName != null)
     {
       if(elemName.equals(AbstractDocument.ContentElementName))
       {
         view = new LabelView2(elem, owner);
       }
       else
       if (elemName.equals(AbstractDocument.ParagraphElementName))
       {
         view = new LineSpacingParagraphView(elem, owner);
       }
       else
       if (elemName.equals(AbstractDocument.SectionElementName))
       {
          view = new TextareaSectionView(elem, View.Y_AXIS, owner);
       }
       else
       if (elemName.equals(StyleConstants.ComponentElementName))
       {
         view = new ComponentView(elem);
       }
       else
       if (elemName.equals(StyleConstants.IconElementName))
       {
         view = new IconView(elem);
       }
     }

    if (null == view) {
      view = new LabelView(elem);
    } 
    return view;
   }


}
