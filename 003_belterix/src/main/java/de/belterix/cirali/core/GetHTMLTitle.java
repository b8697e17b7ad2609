/*
 * Extracts a page title by running an HTML Reader through Swing's ParserDelegator with a callback.
 * The start-tag handler raises a flag at TITLE, the text handler keeps text only while that flag
 * is up, and the end-tag handler lowers it again. getTitle returns the captured text, or an empty
 * string if parsing throws.
 */
package de.belterix.cirali.core;

import de.belterix.commons.core.Logger;

import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class GetHTMLTitle extends HTMLEditorKit.ParserCallback
{
	public static Logger logger = Logger.getLogger("GetHTMLTitle");
	
	private boolean titleFound;
	public String strTitle;
	public GetHTMLTitle()
	{
		titleFound = false;
		strTitle= "";
	}
	
	/**
	 * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleStartTag(Tag, MutableAttributeSet, int)
	 */
	public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos)
	{
		if(tag.equals(HTML.Tag.TITLE))
		{
			titleFound = true;
		}
	}

	/**
	 * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleText(char[], int)
	 */
	public void handleText(char[] data, int pos)
	{
		// The empty-length check keeps only the first text chunk, so later text inside TITLE is
		// ignored.
		if(titleFound && 0 == strTitle.length())
		{
			strTitle= new String(data);
			System.out.println(strTitle);
		}
	}

	/**
	 * @see javax.swing.text.html.HTMLEditorKit.ParserCallback#handleEndTag(Tag, int)
	 */
	public void handleEndTag(HTML.Tag tag, int pos)
	{
		if(tag.equals(HTML.Tag.TITLE))
		{
			titleFound = false;
		}
	}
	
	public String getTitle(Reader pSourceReader)
	{
		try 
		{
			logger.debug("parser start");
			// Parsing goes into a fresh callback, so this instance's own fields stay untouched.
			GetHTMLTitle callback = new GetHTMLTitle();
			ParserDelegator swingFileChooser = new ParserDelegator();
			swingFileChooser.parse(pSourceReader,callback , true);
			logger.debug("Title is: " + callback.strTitle);
			return callback.strTitle;
		} 
		catch (Exception e) 
		{
			System.out.println(e);
			return ("");
		}
		
	}
	
}
