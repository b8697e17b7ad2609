/*
 * Collects JavaScriptAction objects and writes them as a dictionary whose /Names array holds name
 * and reference pairs sorted by scriptName. Sorting happens at write time on a copy, so items
 * keeps its insertion order.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class NameTree extends PdfObject {
    ArrayList items = new ArrayList();
    
    public void addItem(JavaScriptAction aScriptFunction) {
        items.add(aScriptFunction);
    }
    
    class NameComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Uses String.compareTo, so ordering is case-sensitive by UTF-16 code units: "B" sorts
            // before "a".
            return ((JavaScriptAction)o1).scriptName.compareTo(((JavaScriptAction)o2).scriptName);
        }
    }
    
    @Override
    int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc)
    throws IOException {
        int wlen = writeHeader(os);  
        xref.addEntry(pos,0,'n');
        wlen += writeString(os,"<<\n");
        
        Object[] sortedObjects = new PdfObject[items.size()];
        for (int i=0; i<items.size(); i++)
            sortedObjects[i] = items.get(i);
        // A PDF name tree needs its keys in ascending order, hence the sort; equal names are all
        // written.
        Arrays.sort(sortedObjects,new NameComparator());
        
        wlen += writeString(os,"/Names [ ");
        for (int i=0; i< sortedObjects.length; i++) {
            if (sortedObjects[i] instanceof JavaScriptAction) {
                JavaScriptAction aScriptFunction = (JavaScriptAction)sortedObjects[i];
                // Each name goes between parentheses unchanged, followed by a reference built from
                // the action's object number and generation; an empty list yields "/Names [ ]".
                wlen += writeString(os, "("+aScriptFunction.scriptName+")"+
                                    aScriptFunction.objectNumber+" "+
                                    aScriptFunction.generation+" R ");
            }
        }
        wlen += writeString(os,"]\n");
        wlen += writeString(os,">>\nendobj\n");
        return wlen;
    }
}
