/*
 * Writes a value into a named form object and lets the change spread to related objects. The
 * constructor maps each child of OBJECTS by its name attribute and notes whether any name repeats;
 * if one does, personalize hands the work to the form's own setObjectValues. Otherwise the named
 * element is set, then its siblings with the same group or, for checkboxes, the same exclusive
 * group. Each changed object's validators then switch the hidden or active flags of other named
 * objects. A visited set, reset on each personalize call, keeps any element from being set twice
 * in one call.
 */
package de.belterix.xml;

import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class Personalizer
   {
   static Reporter logger=Reporter.create("CiraliPersonalizer");
   /**
    * Name to element; with repeated names a later element replaces an earlier one, which is why
    * duplicateNames switches lookups off.
    */
   HashMap objectsByName;
   FormDocument form;
   HashSet visited;
   boolean duplicateNames=false;

   public Personalizer(FormDocument form)
      {
      this.form=form;
      objectsByName=new HashMap();
      logger.divider("loading object namelist");
      DomCursor n=form.getCursor("OBJECTS");
      // Without an OBJECTS element the map stays empty, so every fast-path personalize call finds
      // nothing and returns.
      if (!n.hasElement()) return;
      n.moveToFirstChild();
      while (n.hasElement())
         {
         // Objects without a name attribute are all stored under the empty string.
         String s=n.getAttribute("name","");
         if (!duplicateNames && objectsByName.containsKey(s)) duplicateNames=true;
         objectsByName.put(s,n.element);
         n.moveToNextSibling();
         }
      if (duplicateNames) logger.debug("Mehrere Objekte besitzen den gleichen Objektnamen. Es wird auf die langsamere Personalisierung umgeschaltet!!");
      else logger.debug("Keine Objekte mit gleichen Objektnamen gefunden. Es wird die schnelle Personalisierung verwendet!!");
      }

   public void personalize(String objectName,String value)
      {
      if (duplicateNames)
         {
         form.setObjectValues(objectName,value,true);
         return;
         }
      logger.divider("looking for object "+objectName);
      Element element=(Element)objectsByName.get(objectName);
      if (element==null) return;
      DomCursor n=new DomCursor(form.document,element);
      visited=new HashSet();
      personalizeNode(n,value,true);
      }

   private void personalizeNode(DomCursor n,String value,boolean isMainObject)
      {
      // Works on a copy so the caller's cursor is not moved.
      DomCursor n1=n.duplicate();
      String objectType=n1.getTagName();
      // An object that already holds the value is not marked visited and does not propagate or run
      // its validators.
      if (isAlreadySet(n1,value))
         {
         logger.divider(n1.getTagName()+"["+n1.getAttribute("name","")+"] has equal content. Doing nothing.");
         return;
         }
      if (!markVisited(n1,value)) return;

      // Only the directly named object spreads to siblings; siblings are called with isMainObject
      // false, so the spreading stops one level down.
      if (isMainObject)
         {
         if (objectType.equals("CHECKBOX")) personalizeExclusiveSiblings(n1,value);
         personalizeGroupSiblings(n1,value);
         }

      // Validators sit in attributes validate1 to validate6, each with its parameter in the
      // matching valparam attribute; gaps are skipped.
      for (int i=1;i<=6;i++)
         {
         String valName=n1.getAttribute("validate"+i,"");
         if (valName.length()==0) continue;
         String valParam=n1.getAttribute("valparam"+i,"");
         applyValidator(n1,valName,valParam);
         }
      }

   private void personalizeGroupSiblings(DomCursor n,String value)
      {
      logger.divider(n.getTagName()+"["+n.getAttribute("name","")+"] is searched for group siblings");
      // Group 0 or a missing group attribute means the object is in no group.
      int group=n.getAttribute("group",0);
      if (group==0) return;
      DomCursor n1=form.getCursor("OBJECTS");
      if (!n1.hasElement()) return;
      n1.moveToFirstChild();
      while (n1.hasElement())
         {
         if (n1.getTagName().equals(n.getTagName()) && n1.element!=n.element && n1.getAttribute("group",0)==group)
            {
            logger.divider(n1.getTagName()+"["+n1.getAttribute("name","")+"] is a group sibling. recursing personalizer.");
            personalizeNode(n1,value,false);
            }
         n1.moveToNextSibling();
         }
      }

   private void personalizeExclusiveSiblings(DomCursor n,String value)
      {
      logger.divider(n.getTagName()+"["+n.getAttribute("name","")+"] is searched for exclusive siblings");
      int group=n.getAttribute("group_exclusive",0);
      if (group==0) return;
      // When the value parses as true, every other checkbox in the same exclusive group is given
      // "0"; otherwise each is given "1".
      boolean checked=AppUtils.parseBoolean(value,false);
      DomCursor n1=form.getCursor("OBJECTS");
      if (!n1.hasElement()) return;
      n1.moveToFirstChild();
      while (n1.hasElement())
         {
         if (n1.getTagName().equals("CHECKBOX") && n1.element!=n.element && n1.getAttribute("group_exclusive",0)==group)
            {
            logger.divider(n1.getTagName()+"["+n1.getAttribute("name","")+"] is an exclusive sibling. recursing personalizer.");
            personalizeNode(n1,checked?"0":"1",false);
            }
         n1.moveToNextSibling();
         }
      }

   private boolean markVisited(DomCursor n1,String value)
      {
      if (visited.contains(n1.element))
         {
         logger.divider(n1.getTagName()+"["+n1.getAttribute("name","")+"] not set. Found in Hitlist.");
         return false;
         }
      visited.add(n1.element);
      form.setValue(n1,value);
      logger.divider(n1.getTagName()+"["+n1.getAttribute("name","")+"] set to "+value);
      return true;
      }

   private boolean isAlreadySet(DomCursor n1,String value)
      {
      String objectType=n1.getTagName();
      // Checkboxes compare as booleans, so two different spellings that parse to the same truth
      // value count as already set.
      if (objectType.equals("CHECKBOX")) return AppUtils.parseBoolean(value,false)==AppUtils.parseBoolean(n1.getText(""),false);
      if (objectType.equals("DROPDOWN"))
         {
         // Dropdowns compare against the text of their VALUE child, text clusters against their
         // ATOM child, and all other types against their own text.
         String val=n1.getChild("VALUE").getText("");
         return val.equals(value);
         }
      if (objectType.equals("TEXTCLUSTER"))
         {
         String val=n1.getChild("ATOM").getText("");
         return val.equals(value);
         }
      return n1.getText("").equals(value);
      }


   private void applyValidator(DomCursor n1,String valName,String valParam)
      {
      // Unknown validator names are only logged. Each handler works out the flag it writes, not
      // the state of the source: for example AnzeigenWennMarkiert passes hidden=true when the
      // source is unchecked.
      if (valName.equals("AnzeigenWennBefüllt")) showIfFilled(n1,valParam);
      else if (valName.equals("AnzeigenWennMarkiert")) showIfChecked(n1,valParam);
      else if (valName.equals("AusschaltenWennBefüllt")) disableIfFilled(n1,valParam);
      else if (valName.equals("AusschaltenWennMarkiert")) disableIfChecked(n1,valParam);
      else if (valName.equals("EinschaltenWennBefüllt")) enableIfFilled(n1,valParam);
      else if (valName.equals("EinschaltenWennMarkiert")) enableIfChecked(n1,valParam);
      else if (valName.equals("VersteckenWennBefüllt")) hideIfFilled(n1,valParam);
      else if (valName.equals("VersteckenWennMarkiert")) hideIfChecked(n1,valParam);
      else logger.divider("Validator"+valName+" nicht behandelt.");
      }


   private void showIfChecked(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=!n1.getBooleanValue(false);
      // Walks the comma-separated object names until fieldAt returns null; empty fields are
      // skipped.
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) hideObject(ss,checked);
      }

   private void enableIfChecked(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=n1.getBooleanValue(false);
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) activateObject(ss,checked);
      }

   private void disableIfChecked(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=!n1.getBooleanValue(false);
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) activateObject(ss,checked);
      }

   private void hideIfChecked(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=n1.getBooleanValue(false);
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) hideObject(ss,checked);
      }

   private void enableIfFilled(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=n1.getText("").length()!=0;
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) activateObject(ss,checked);
      }

   private void disableIfFilled(DomCursor n1,String valParam)
      {
      String ss;
      // When the text is empty the targets get active=true, and once it is filled they get
      // active=false.
      boolean checked=n1.getText("").length()==0;
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) activateObject(ss,checked);
      }

   private void showIfFilled(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=n1.getText("").length()==0;
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) hideObject(ss,checked);
      }

   private void hideIfFilled(DomCursor n1,String valParam)
      {
      String ss;
      boolean checked=n1.getText("").length()!=0;
      for (int i=0;(ss=AppUtils.fieldAt(valParam,i,","))!=null;i++) if (ss.length()>0) hideObject(ss,checked);
      }

   /**
    * Names missing from the map are ignored; FRAME objects go through the form so it can handle
    * them, and other objects just get an active attribute.
    */
   private void activateObject(String ss,boolean checked)
      {
      logger.divider("activating "+ss+" "+checked);
      Element element=(Element)objectsByName.get(ss);
      if (element==null) return;
      DomCursor n1=new DomCursor(form.document,element);
      if (n1.getTagName().equals("FRAME")) form.setFrameActive(n1,checked);
      else n1.setAttribute("active",checked);
      }

   private void hideObject(String ss,boolean checked)
      {
      logger.divider("hiding "+ss+" "+checked);
      Element element=(Element)objectsByName.get(ss);
      if (element==null) return;
      DomCursor n1=new DomCursor(form.document,element);
      if (n1.getTagName().equals("FRAME")) form.setFrameHidden(n1,checked);
      else n1.setAttribute("hidden",checked);
      }

   /**
    * Depth first: a node's children are personalized before the node itself, each keyed by its
    * path and given its own text. Always returns true.
    */
   public boolean personalizeAll(DomCursor n)
      {
      while (n.hasElement())
         {
         DomCursor n1=n.duplicate();
         if (n1.moveToFirstChild()) personalizeAll(n1);
         personalize(n.getPath(false),n.getText(""));
         n.moveToNextSibling();
         }
      return true;
      }

   }
