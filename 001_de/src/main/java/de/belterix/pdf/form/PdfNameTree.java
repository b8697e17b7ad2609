/*
 * Collects JavaScriptAction entries and writes them as one name-tree dictionary whose single
 * /Names array lists (name) and reference pairs sorted by name.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
* name tree für Pdf.
*/
public class PdfNameTree extends PdfObject
{
	/**
	 * Die Name-Fields für das Objekt.
	 */
	ArrayList entries= new ArrayList();

	/**
	 * Konstruktor
	 */
	public PdfNameTree()
	{
		// keine weiteren Elemente zur Initialisierung notwendig
	}

	/**
	 * Füge neues Feld hinzu.
	 */
	public void addEntry(JavaScriptAction field)
	{
		entries.add(field);
	}

    int writeAnnotation(OutputStream file,XrefTable xref,int objectNumber,PdfDocument doc)
	throws IOException
	{
		int N=0;

		N+=writeObjectHeader(file);
		xref.addEntry(objectNumber,0,'n');

		N+=writeString(file,"<<\n");

		// The entries are sorted in a copied array, so the list keeps insertion order; an entry
		// that is not a PdfObject fails the cast, and the comparator casts again to
		// JavaScriptAction.
		Object[] sortedEntries= new PdfObject[entries.size()];
		
		for(int k= 0; k < entries.size(); k++)
		{
			sortedEntries[k]= (PdfObject)entries.get(k);
		}
		// Nach Namen sortieren
		Arrays.sort(sortedEntries,new NameComparator());


		N+=writeString(file,"/Names [ "); // open Names
		
		for(int k= 0; k < sortedEntries.length; k++)
		{
			if(sortedEntries[k] instanceof JavaScriptAction)
			{
				JavaScriptAction field= (JavaScriptAction)sortedEntries[k];
				N+=writeString(file,"("+field.name+")"+field.objectNumber+" "+field.generation+" R ");
			}
		}
		N+=writeString(file,"]\n"); // close Names

		N+=writeString(file,">>\n");
		N+= writeString(file,"endobj\n");
  		return N;
	}

  class NameComparator
  implements Comparator
  {
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object arg0,Object arg1)
		{
				JavaScriptAction a0= ((JavaScriptAction)arg0);
				JavaScriptAction a1= ((JavaScriptAction)arg1);
				
				// Plain String order by UTF-16 code units, so case matters: "Zeta" sorts before
				// "alpha". Equal names keep insertion order because Arrays.sort on objects is
				// stable, and a null name throws.
				return a0.name.compareTo(a1.name);
		}
	}

}
