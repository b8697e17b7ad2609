package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;

/*-----------------------------------------------------------------------------
** Basisklasse fuer alle PDF-Objekte
**---------------------------------------------------------------------------*/
abstract class PdfObject
{
	int objectNumber=0;
	int generation=0;
	EventActions actions=null;
	ScriptAction javaScript=null;


	/* Zuweisung einer Objektnummer. Liefert die naechste freie Nummer zurueck */
	int assignObjectNumber(int number)
	{
		// Post-increment: 7 gives the object number 7 and returns 8 as the next free number.
		objectNumber=number++;
	
		return number;
	}

	
	/* Jedes Objekt muss ueber eine write Routine verfuegen, diese schreibt das Objekt in den */
	/* Output-Stream und liefert die Anzahl geschriebener Bytes */
	abstract int write(OutputStream os,
					   XrefTable xref,
					   int pos,
					   PdfDocument doc)
		  throws IOException;


	/* Schreibt den Objektkopf ("Nummer Generation obj") in den Stream */
	int writeHeader(OutputStream os) throws IOException
	{
		// Writes for example "7 0 obj\n"; the byte count feeds the caller's offsets.
		byte[] bin=(objectNumber+" "+generation+" obj\n").getBytes("ISO-8859-1");

		os.write(bin);

		return bin.length;
	}

	/* Hilfsroutine zum Schreiben von Stringdaten in den Stream */
	int writeString(OutputStream os,String cont) throws IOException
	{
		// ISO-8859-1 gives one byte per char, so the count equals the string length; chars above
		// U+00FF become '?'.
		byte[] bin=cont.getBytes("ISO-8859-1");

		os.write(bin);

		return bin.length;
	}

	/* Hilfsroutine zum Schreiben von Bytedaten in den Stream */
	int writeBytes(OutputStream os,byte[] cont) throws IOException
	{
		os.write(cont);

		return cont.length;
	}


	/* Escapes a string */

	String escape(String text)
	{
		// Backslashes go first so the ones added for parentheses are not doubled.
		text=StringUtils.replaceAll(text,"\\","\\\\");
		text=StringUtils.replaceAll(text,"(","\\(");
		text=StringUtils.replaceAll(text,")","\\)");
		
		return text;
	}

	/**
	 * Escapes a string
	 */

	public String escapeText(String text)
	{
		text=StringUtils.replaceAll(text,"\\","\\\\");
		text=StringUtils.replaceAll(text,"(","\\(");
		text=StringUtils.replaceAll(text,")","\\)");
		// Unlike escape, this drops carriage returns and turns newlines into backslash r.
		text=StringUtils.replaceAll(text,"\r","");
		text=StringUtils.replaceAll(text,"\n","\\r");
		
		return text;
	}

	/**
     * Liefere ein Additional-Actions - Dictionary fuer das Objekt
     */
    public EventActions getActions()
    {
    	if(actions!=null)
    		return actions;
    	
    	// Created on first call and kept, so after any call actions is non-null.
    	actions=new EventActions();
    	
    	return actions;
    }
    
	/**
     * Liefere das Script-Element des Objekts, bei Bedarf wird es angelegt
     */
    public ScriptAction getJavaScript()
    {
    	if(javaScript!=null)
    		return javaScript;
    	
    	javaScript=new ScriptAction("A");
    	
    	return javaScript;
    }

	
}
