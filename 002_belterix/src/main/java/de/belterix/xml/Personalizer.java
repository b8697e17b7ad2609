/*
 * Sets form object values in a FormDocument2 by object name and propagates their effects. The
 * constructor indexes the children of OBJECTS by their name attribute; if any name repeats,
 * setValue delegates to source.setElementValue instead. Otherwise setValue starts a fresh visited
 * set and applyToElement writes the value. It then copies the value to same-group siblings, and
 * inverted values to exclusive CHECKBOX siblings. Finally it runs up to six validate/valparam
 * pairs, which toggle the active or hidden state of named targets. applyAll walks a cursor tree
 * depth-first, calling setValue with each element's path and text.
 */
package de.belterix.xml;

import de.belterix.util.DebugLog;
import de.belterix.util.StringSplitter;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class Personalizer
{
	static DebugLog log=DebugLog.create("CiraliPersonalizer");

	/**
	 * Maps a name attribute to its Element; with repeated names the last element read wins, but
	 * then the map is bypassed by setValue.
	 */
	HashMap elementsByName;
	FormDocument2 source;

	/**
	 * Elements already written during the current setValue call; it is recreated per call, so
	 * applyToElement must only run after setValue has set it.
	 */
	HashSet visited;

	boolean hasDuplicateNames = false;

	public Personalizer(FormDocument2 source)
	{
		this.source=source;

		elementsByName=new HashMap();

		log.verbose("loading object namelist");

		XmlCursor2 cursor=source.findCursor("OBJECTS");
		// Without an OBJECTS element the map stays empty and every fast-path setValue returns
		// without changes.
		if(!cursor.exists()) return;

		cursor.firstChild();
		while(cursor.exists())
		{

			// Objects without a name attribute are all keyed under the empty string.
			String name=cursor.getAttribute("name","");

			if(!hasDuplicateNames && elementsByName.containsKey(name))
				hasDuplicateNames=true;

			elementsByName.put(name,cursor.element);

			cursor.nextElement();
		}
		if(hasDuplicateNames)
		{
			log.debug("Mehrere Objekte besitzen den gleichen Objektnamen. Es wird auf die langsamere Personalisierung umgeschaltet!!");
		}
		else
		{
			log.debug("Keine Objekte mit gleichen Objektnamen gefunden. Es wird die schnelle Personalisierung verwendet!!");
		}
	}

	public void setValue(String name, String value)
	{
		if(hasDuplicateNames)
		{
			source.setElementValue(name,value,true);
			return;
		}

		log.verbose("looking for object "+name);

		Element elem=(Element)elementsByName.get(name);
		// Names not present in the index are ignored.
		if(elem==null) return;

		XmlCursor2 cursor=new XmlCursor2(source.document,elem);

		visited=new HashSet();
		applyToElement(cursor,value,true);
	}

	private void applyToElement(XmlCursor2 cursor,String value,boolean allgroup)
	{
		// Works on a copy so the sibling loops that pass in their own cursor are not moved by this
		// call.
		cursor=cursor.duplicate();
		String elementname=cursor.getName();

		// Returning here, before setOnce, also skips siblings and validators for an element whose
		// content already matches.
		if(isContentEqual(cursor,value))
		{
			log.verbose(cursor.getName()+"["+cursor.getAttribute("name","")+"] has equal content. Doing nothing.");
			return;
		}
		if(!setOnce(cursor,value)) return;

		// Recursive calls pass false, so only the element named in setValue fans out to its
		// siblings.
		if(allgroup)
		{
			if(elementname.equals("CHECKBOX"))
				applyToExclusiveSiblings(cursor,value);
	
			applyToGroupSiblings(cursor,value);
		}

		// Validator attributes are numbered validate1 to validate6; an empty one is skipped.
		for(int ctr=1;ctr<=6;ctr++)
		{
			String validate=cursor.getAttribute("validate"+ctr,"");
			if(validate.length()==0) continue;
			String valparam=cursor.getAttribute("valparam"+ctr,"");

			applyValidator(cursor,validate,valparam);
		}

	}

	private void applyToGroupSiblings(XmlCursor2 cursor,String value)
	{
		log.verbose(cursor.getName()+"["+cursor.getAttribute("name","")+"] is searched for group siblings");

		int group=cursor.getIntAttribute("group",0);
		// Group 0 means no group; siblings must share the tag name and group number and be a
		// different element.
		if(group==0) return;

		XmlCursor2 c=source.findCursor("OBJECTS");
		if(!c.exists()) return;

		c.firstChild();
		while(c.exists())
		{
			if(c.getName().equals(cursor.getName()) && c.element!=cursor.element && c.getIntAttribute("group",0)==group)
			{
				log.verbose(c.getName()+"["+c.getAttribute("name","")+"] is a group sibling. recursing personalizer.");

				applyToElement(c,value,false);
			}
			c.nextElement();
		}
	}

	private void applyToExclusiveSiblings(XmlCursor2 cursor,String value)
	{
		log.verbose(cursor.getName()+"["+cursor.getAttribute("name","")+"] is searched for exclusive siblings");

		int group_exclusive=cursor.getIntAttribute("group_exclusive",0);
		if(group_exclusive==0) return;

		// Exclusive CHECKBOX siblings receive the opposite value: value "1" parsed as true sends
		// "0" to each sibling in the same group_exclusive, false sends "1".
		boolean bvalue=StringSplitter.parseBoolean(value,false);

		XmlCursor2 c=source.findCursor("OBJECTS");
		if(!c.exists()) return;

		c.firstChild();
		while(c.exists())
		{
			if(c.getName().equals("CHECKBOX") && c.element!=cursor.element)
			{
				int ge=c.getIntAttribute("group_exclusive",0);
				if(ge==group_exclusive)
				{
					log.verbose(c.getName()+"["+c.getAttribute("name","")+"] is an exclusive sibling. recursing personalizer.");

					applyToElement(c,(bvalue ? "0" : "1"),false);
				}
			}
			c.nextElement();
		}
	}

	private boolean setOnce(XmlCursor2 cursor,String value)
	{
		// Returns false for an element already written in this setValue call, which stops sibling
		// recursion from looping back.
		if(visited.contains(cursor.element))
		{
			log.verbose(cursor.getName()+"["+cursor.getAttribute("name","")+"] not set. Found in Hitlist.");
			return false;
		}
		visited.add(cursor.element);
		source.setObjectValue(cursor,value);
		log.verbose(cursor.getName()+"["+cursor.getAttribute("name","")+"] set to "+value);
		return true;

	}

	private boolean isContentEqual(XmlCursor2 cursor,String value)
	{
		String tagname=cursor.getName();

		// Checkboxes are compared as booleans with false as default; DROPDOWN and TEXTCLUSTER
		// compare the text of their VALUE or ATOM child, and other tags compare their own text.
		if(tagname.equals("CHECKBOX")) return StringSplitter.parseBoolean(value,false)==StringSplitter.parseBoolean(cursor.getText(""),false);
		if(tagname.equals("DROPDOWN"))
		{
			XmlCursor2 c=cursor.child("VALUE");
			return c.getText("").equals(value);
		}
		if(tagname.equals("TEXTCLUSTER"))
		{
			XmlCursor2 c=cursor.child("ATOM");
			return c.getText("").equals(value);
		}

		return cursor.getText("").equals(value);
	}

	private void applyValidator(XmlCursor2 c,String validate,String valparam)
	{
		// The first validator name that matches selects the helper; unmatched names are only
		// logged.
		if(validate.equals("AnzeigenWennBefüllt"))
		{
			showIfFilled(c,valparam);
			return;
		}
		if(validate.equals("AnzeigenWennMarkiert"))
		{
			showIfChecked(c,valparam);
			return;
		}
		if(validate.equals("AusschaltenWennBefüllt"))
		{
			disableIfFilled(c,valparam);
			return;
		}
		if(validate.equals("AusschaltenWennMarkiert"))
		{
			disableIfChecked(c,valparam);
			return;
		}
		if(validate.equals("EinschaltenWennBefüllt"))
		{
			enableIfFilled(c,valparam);
			return;
		}
		if(validate.equals("EinschaltenWennMarkiert"))
		{
			enableIfChecked(c,valparam);
			return;
		}
		if(validate.equals("VersteckenWennBefüllt"))
		{
			hideIfFilled(c,valparam);
			return;
		}
		if(validate.equals("VersteckenWennMarkiert"))
		{
			hideIfChecked(c,valparam);
			return;
		}

		log.verbose("Validator"+validate+" nicht behandelt.");
	}

	private void showIfChecked(XmlCursor2 c,String valparam)
	{
		// Targets become hidden when the element is not checked; valparam is split on commas until
		// nthPart returns null, skipping empty parts, so "a,,b" affects a and b.
		boolean checked=!c.getBooleanValue(false);

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) hide(target,checked);
		}
	}
	private void enableIfChecked(XmlCursor2 c,String valparam)
	{
		boolean checked=c.getBooleanValue(false);

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) activate(target,checked);
		}
	}
	private void disableIfChecked(XmlCursor2 c,String valparam)
	{
		// Targets become inactive when the element is checked.
		boolean checked=!c.getBooleanValue(false);

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) activate(target,checked);
		}
	}
	private void hideIfChecked(XmlCursor2 c,String valparam)
	{
		boolean checked=c.getBooleanValue(false);

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) hide(target,checked);
		}
	}
	private void enableIfFilled(XmlCursor2 c,String valparam)
	{
		boolean filled=c.getText("").length()!=0;

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) activate(target,filled);
		}
	}
	private void disableIfFilled(XmlCursor2 c,String valparam)
	{
		// Targets are active only when the element text is empty.
		boolean filled=c.getText("").length()==0;

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) activate(target,filled);
		}
	}
	private void showIfFilled(XmlCursor2 c,String valparam)
	{
		// Targets are hidden when the element text is empty.
		boolean filled=c.getText("").length()==0;

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) hide(target,filled);
		}
	}
	private void hideIfFilled(XmlCursor2 c,String valparam)
	{
		// Targets are hidden when the element text is non-empty.
		boolean filled=c.getText("").length()!=0;

		String target;
		for(int ctr=0;(target=StringSplitter.nthPart(valparam,ctr,","))!=null;ctr++)
		{
			if(target.length()>0) hide(target,filled);
		}
	}


	private void activate(String name,boolean activate)
	{
		log.verbose("activating "+name+" "+activate);

		Element elem=(Element)elementsByName.get(name);
		if(elem==null) return;

		XmlCursor2 c=new XmlCursor2(source.document,elem);
		// FRAME targets go through the document's own frame method; any other element gets the
		// active attribute directly, and unknown names are ignored.
		if(c.getName().equals("FRAME")) source.setFrameActive(c,activate);
		else c.setAttribute("active",activate);
	}
	private void hide(String name,boolean hide)
	{
		log.verbose("hiding "+name+" "+hide);

		Element elem=(Element)elementsByName.get(name);
		if(elem==null) return;

		XmlCursor2 c=new XmlCursor2(source.document,elem);
		// Same split as activate: FRAME through setFrameHidden, other elements through the hidden
		// attribute.
		if(c.getName().equals("FRAME")) source.setFrameHidden(c,hide);
		else c.setAttribute("hidden",hide);
	}

	public boolean applyAll(XmlCursor2 cursor)
	{
		
		while(cursor.exists())
		{
			XmlCursor2 cursor2=cursor.duplicate();
			// Children are applied before their parent, and the passed cursor is left after its
			// last sibling; the result is always true.
			if(cursor2.firstChild()) applyAll(cursor2);

		
			setValue(cursor.getPath(false),cursor.getText(""));

			cursor.nextElement();
		}
		return true;
	}
}
